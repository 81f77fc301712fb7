/*
 * Chooses the prompt for a licensing failure: the expiration prompt when the failed license result
 * has an EXPIRATION field, and the general prompt otherwise.
 */
package com.amazon.android.licensing;

import com.amazon.android.framework.exception.KiwiException;
import com.amazon.android.framework.prompt.PromptContent;
import com.amazon.android.security.LicenseException;

final class ExpirationPromptSelector
implements PromptProvider {
    ExpirationPromptSelector() {
        this((byte) 0);
    }

    private ExpirationPromptSelector(byte unused) {
    }

    @Override
    public final PromptContent getPromptContent(KiwiException exception) {
        // The cast expects every exception passed in to be a LicenseException.
        if (((LicenseException) exception).result.fields.containsKey(LicenseFeature.EXPIRATION)) return PromptContents.EXPIRATION_PROMPT;
        return PromptContents.GENERAL_PROMPT;
    }
}
