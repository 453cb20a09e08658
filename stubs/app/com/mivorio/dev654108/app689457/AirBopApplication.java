package com.mivorio.dev654108.app689457;

import android.app.Application;

/**
 * Stand-in for the push-notification service's Application base, which can't be had here. It
 * registers for no pushes; the app runs as a plain Application.
 */
public class AirBopApplication extends Application {
}
