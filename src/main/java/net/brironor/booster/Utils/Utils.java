/*
 * Static helpers and shared static lists for a memory-boosting screen. They gather installed
 * non-system apps with their labels and icons, track which list positions are checked, collect
 * running processes and kill background processes. getinstalledapps fills packagess and
 * applicationName, then calls getAppIcons so that appIcons stays index-aligned with both.
 * getVersion must run before boostmobile, which uses versionkitKAT to pick either pmanager (filled
 * asynchronously by getProcess) or runningprocess (filled by kitkat_runningprocess).
 */
package net.brironor.booster.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.brironor.booster.ProcessManager.ProcessManager;

public class Utils {

    public static boolean versionkitKAT;

    public static ArrayList<PackageInfo> packagess;

    public static List<ProcessManager.Process> pmanager;

    public static ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess;

    /**
     * Positions toggled by CheckBox_Track; each position appears at most once because a second
     * toggle removes it.
     */
    public static ArrayList<Integer> check_cb = new ArrayList<>();

    public static ArrayList<Drawable> appIcons;
    public static ArrayList<String> applicationName, appMemoryUsage;

    public static long freemem = 0;
    public static ActivityManager manager;
    public static ArrayList<String> games = new ArrayList<String>();


    public static boolean openApp(Context c, String packageName) {
        PackageManager manager = c.getPackageManager();
        // A package without a launcher activity yields null, so nothing starts and the method
        // reports false.
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        c.startActivity(i);
        return true;
    }

    public static double boosted_RAM(Context context) {

        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memInfo);

        // availMem is in bytes and is divided with long integer division, so the fraction is
        // dropped before the result becomes a double; for example, 1610612736 bytes gives 1536,
        // and with freemem at 1024 the result is 512.
        double boostedmem = memInfo.availMem / (1048576L) - freemem;

        return boostedmem;
    }

    public static AudioManager SoundModeStatus(Context context) {

        return (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public static Float convertIntoFahrenheit(float i) {

        float finalValue = (((9 * i) / 5) + 32);
        // The value is formatted with Locale.US so the decimal separator is a dot that
        // Float.valueOf can parse; for example, 37.5 becomes 99.5, and the formatter keeps at most
        // three fraction digits.
        String formatted = NumberFormat.getNumberInstance(Locale.US).format(finalValue);
        return Float.valueOf(formatted);

    }

    public static void CheckBox_Track(int app_pos) {
        if (check_cb.contains(app_pos)) {
            // remove(int) removes by position, so the index of the stored Integer value is looked
            // up first.
            int index = check_cb.indexOf(app_pos);
            check_cb.remove(index);
        } else check_cb.add(app_pos);
    }

    // versionkitKAT is true for SDK 16 and below
    public static void getVersion() {
        if (Build.VERSION.SDK_INT > 16)
            versionkitKAT = false;
        else
            versionkitKAT = true;
    }

    public static void kitkat_runningprocess(Context ctx) {
        manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        runningprocess = new ArrayList<>();
        // The returned list is copied element by element into a fresh list, replacing the previous
        // snapshot.
        for (ActivityManager.RunningAppProcessInfo pid : manager.getRunningAppProcesses()) {
            runningprocess.add(pid);
        }

    }

    public static void getProcess(Context context) {

        new AsyncTask<Void, Void, List<ProcessManager.Process>>() {

            @Override
            protected List<ProcessManager.Process> doInBackground(Void... params) {
                return ProcessManager.getRunningApps();
            }

            @Override
            protected void onPostExecute(List<ProcessManager.Process> processes) {

                // onPostExecute runs on the main thread, so pmanager keeps its previous value
                // (null before the first run) until the task completes.
                pmanager = processes;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    public static void getAppIcons(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        appIcons = new ArrayList<>();
        Drawable icon;
        // One entry is added per package, with null when the icon lookup fails, so the indices
        // match packagess and applicationName.
        for (int i = 0; i < packagess.size(); i++) {
            try {
                // Only the text before the first colon is used as the package name.
                icon = pm.getApplicationIcon(packagess.get(i).packageName.split(":")[0]);
                appIcons.add(icon);
            } catch (PackageManager.NameNotFoundException e) {
                appIcons.add(null);
            }
        }


    }

    public static boolean isSystemPackage(PackageInfo packageInfo) {
        // This is a bitwise test of the FLAG_SYSTEM bit in the application flags.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static void getinstalledapps(Context context) {
        packagess = new ArrayList<>();
        applicationName = new ArrayList<>();

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        for (PackageInfo packageInfo : packages) {
            if (!isSystemPackage(packageInfo)) {
                // The booster's own package is also excluded from the list.
                if (!packageInfo.applicationInfo.packageName.equals("net.brironor.booster")) {
                    applicationName.add((packageInfo.applicationInfo.loadLabel(pm)).toString());
                    packagess.add(packageInfo);
                }
            }

        }

        // Icons are loaded only after packagess is complete, because getAppIcons iterates over it.
        getAppIcons(context);
    }

    public static void boostmobile(Context context) {

        try {

            manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Strip any ":subprocess" suffix to get the package name
            if (versionkitKAT == false) {
                // When versionkitKAT is false, the asynchronously collected pmanager list is used;
                // otherwise the runningprocess snapshot is used.
                for (int i = 0; i < pmanager.size(); i++) {
                     manager.killBackgroundProcesses(pmanager.get(i).getPackageName().split(":")[0]);
                }
            } else {
                for (int i = 0; i < runningprocess.size(); i++) {
                    manager.killBackgroundProcesses(runningprocess.get(i).processName.split(":")[0]);
                }

            }

        }
        catch (NullPointerException npe) {

            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
