package com.amazon.android.licensing;

/**
 * The names of the fields that a licence result may carry.
 */
final class LicenseFeature {
    static final String EXPIRATION = "EXPIRATION";

    private LicenseFeature() {
    }
}
