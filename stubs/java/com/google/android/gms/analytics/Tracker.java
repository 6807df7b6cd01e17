// Stand-in for Google Analytics' Tracker: records and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
