/*
 * Implements EventLogger by forwarding every event name and Bundle unchanged to
 * AnalyticsClient.logEvent, always with "clx" as the first argument.
 */
package app.events;

import android.os.Bundle;

import app.analytics.AnalyticsClient;

public class AnalyticsEventLogger implements EventLogger {
    private final AnalyticsClient analyticsClient;

    public AnalyticsEventLogger(AnalyticsClient analyticsClient) {
        this.analyticsClient = analyticsClient;
    }

    @Override // app.events.EventLogger
    public void logEvent(String eventName, Bundle bundle) {
        this.analyticsClient.logEvent("clx", eventName, bundle);
    }
}
