package com.mivorio.dev654108.app689457;

/**
 * The app's settings, one instance for the process, created on first use.
 */
public final class AppSettings {

    private AppSettings() {
    }

    public static final class Holder {
        public static final AppSettings INSTANCE = new AppSettings();
    }
}
