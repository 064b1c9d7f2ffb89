/*
 * Builds three sans-serif Typefaces once, at application start, and keeps them in public static
 * fields that other code reads only after onCreate has run.
 */
package net.brironor.booster;

import android.app.Application;
import android.graphics.Typeface;

public class App extends Application {

    // Roboto is Android's own sans-serif family
    public static Typeface RobotoRegular, RobotoBold, RobotoLight;

    @Override
    public void onCreate() {
        super.onCreate();
        RobotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        RobotoBold = Typeface.create("sans-serif", Typeface.BOLD);
        // The light weight is chosen by family name, because Typeface style flags only offer
        // normal, bold and italic.
        RobotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
