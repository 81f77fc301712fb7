package com.amazon.android.tracking;

import java.util.Map;

/**
 * A metrics record, whose properties Kiwi's command pipeline delivers to the app store's metrics
 * service.
 */
public final class TrackingCommand {
    public final Map<String, Object> properties;

    public TrackingCommand(Map<String, Object> properties) {
        this.properties = properties;
    }
}
