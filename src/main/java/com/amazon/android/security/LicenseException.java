package com.amazon.android.security;

import com.amazon.android.framework.exception.KiwiException;

import java.util.Map;

/**
 * The licence service's refusal, whose result carries the fields that the service returned.
 */
public final class LicenseException extends KiwiException {
    public final Result result;

    public LicenseException(Map<String, String> fields) {
        super("License refused: " + fields);
        result = new Result(fields);
    }

    public static final class Result {
        public final Map<String, String> fields;

        Result(Map<String, String> fields) {
            this.fields = fields;
        }
    }
}
