// Stand-in for the app store's metrics service: it keeps each record it is sent, in order.
package com.amazon.appstore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MetricsService {
    public static final List<Map<String, Object>> records = Collections.synchronizedList(new ArrayList<>());

    private MetricsService() {
    }

    public static void record(Map<String, Object> properties) {
        records.add(properties);
    }
}
