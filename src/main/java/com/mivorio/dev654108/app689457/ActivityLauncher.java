/*
 * Starts the intent's screen from the given activity; the class holds only this static helper.
 */
package com.mivorio.dev654108.app689457;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
