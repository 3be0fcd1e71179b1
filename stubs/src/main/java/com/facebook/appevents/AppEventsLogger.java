// Stand-in for the Facebook Android SDK: the project only declares a field of this type.
package com.facebook.appevents;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }
}
