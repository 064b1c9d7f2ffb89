/*
 * Static helpers shared by the tests in this package. install registers a package with a label and
 * an optional system flag in the shadow package manager. prefs returns the default shared
 * preferences, which hold the keys the tests read and write. idle advances the main looper's
 * clock, running every task that falls due. nextStarted takes the next started activity off the
 * given activity's queue and returns its class name. It consumes the intent, so repeated calls see
 * later starts, and it throws when nothing was started.
 */
package net.brironor.booster;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: apps installed on the Robolectric phone, its preferences, its clock. */
class Phone {

    static void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Only system apps get FLAG_SYSTEM. Otherwise flags are 0.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle(long millis) {
        // Runs each posted or delayed main-thread task whose time falls within the given span, in
        // time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
