package com.talvovex.magicpaint;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsSampleApp extends Application {

    // The following line should be changed to include the correct property id.
    private static final String trackingId = "UA-00000000-0";
    public static int sessionCount = 0;

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     *
     * A single tracker is usually enough for most purposes. In case you do need multiple trackers,
     * storing them all in Application object helps ensure that they are created only once per
     * application instance.
     */
    public enum TrackerId {
        APP_TRACKER,
    }

    /**
     * Trackers are created lazily, one per TrackerId, and kept for the life of the Application
     * object.
     */
    HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    /**
     * Synchronized so two callers asking at once cannot both create a tracker; every call for an
     * id returns the same instance.
     */
    synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            trackers.put(trackerId, analytics.newTracker(trackingId));
        }
        return trackers.get(trackerId);
    }
}
