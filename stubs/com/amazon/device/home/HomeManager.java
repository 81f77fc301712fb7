// Stand-in for the device's home-screen widget service: it keeps the widget it is handed.
package com.amazon.device.home;

import android.content.Context;

public final class HomeManager {
    private static HomeManager instance;

    public HeroWidget widget;

    private HomeManager() {
    }

    public static synchronized HomeManager getInstance(Context context) {
        if (instance == null) {
            instance = new HomeManager();
        }
        return instance;
    }

    public void updateWidget(HeroWidget heroWidget) {
        widget = heroWidget;
    }
}
