/*
 * Stand-in for the Google Analytics service, which these machines cannot reach: a plain stand-in
 * that lets the app run. Reports go nowhere.
 */
package com.google.android.gms.analytics;

public class Tracker {
}
