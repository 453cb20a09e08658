/*
 * Application subclass that installs MultiDex first, then in onCreate caches its Resources and
 * application Context in static fields for global access. onCreate also forces the AppSettings and
 * RemoteConfig holders to initialize and calls AdManager.init. The static getters return null
 * until onCreate has run.
 */
package com.mivorio.dev654108.app689457;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

public class MivorioApplication extends AirBopApplication {
    private static Resources resources;
    private static Context appContext;

    private com.squareup.a.a busInstance;

    public static Resources getAppResources() {
        return resources;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // MultiDex.install belongs in attachBaseContext so that secondary dex classes are loadable
        // before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        busInstance = com.squareup.a.a.a;

        resources = getResources();
        appContext = getApplicationContext();

        // Force AppSettings to start for quicker access
        AppSettings settings = AppSettings.Holder.INSTANCE;

        AdManager.init();

        // Force RemoteConfig onto the main thread.
        RemoteConfig remoteConfig = RemoteConfig.Holder.INSTANCE;
    }
}
