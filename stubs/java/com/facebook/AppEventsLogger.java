// Stand-in for the Facebook SDK's AppEventsLogger: app activation and events are accepted and sent nowhere.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context) {
	}

	public static void activateApp(Context context, String applicationId) {
	}

	public static void deactivateApp(Context context) {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
	}
}
