package com.zalvalix.app;

import android.app.Application;
import android.graphics.Typeface;

public class MyApplication extends Application {

    private static Typeface lightFont;

    /**
     * The shared light font of the app's texts: the system's light sans-serif family.
     */
    public static Typeface getLightFont() {

        if (lightFont == null) {
            lightFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return lightFont;
    }
}
