// Stand-in for the app store's licence service: it always refuses, and returns the fields of its refusal.
package com.amazon.appstore;

import java.util.HashMap;
import java.util.Map;

public final class LicenseService {
    private LicenseService() {
    }

    public static Response verify(String packageName) {
        Map<String, String> fields = new HashMap<>();
        fields.put("PACKAGE", packageName);
        fields.put("STATUS", "NOT_LICENSED");
        return new Response(false, fields);
    }

    public static final class Response {
        public final boolean licensed;
        public final Map<String, String> fields;

        Response(boolean licensed, Map<String, String> fields) {
            this.licensed = licensed;
            this.fields = fields;
        }
    }
}
