package com.mivorio.dev654108.app689457;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class AppConfig {

    private AppConfig() {
    }

    public static int getId(Context context) {
        return context.getResources().getInteger(R.integer.app_id);
    }

    /**
     * The action bar's Home (up) button closes the screen; other items are left unhandled.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
