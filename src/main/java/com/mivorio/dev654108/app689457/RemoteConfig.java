package com.mivorio.dev654108.app689457;

/**
 * The remotely served configuration, one instance for the process, created on first use.
 */
public final class RemoteConfig {

    private RemoteConfig() {
    }

    public static final class Holder {
        public static final RemoteConfig INSTANCE = new RemoteConfig();
    }
}
