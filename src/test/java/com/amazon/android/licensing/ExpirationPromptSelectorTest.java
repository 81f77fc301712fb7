/*
 * Checks that ExpirationPromptSelector picks the expiration prompt when a LicenseException's data
 * holds the LicenseFeature.EXPIRATION key, and the general prompt for any other data. assertSame
 * requires the shared constants themselves, not equal copies.
 */
package com.amazon.android.licensing;

import static org.junit.Assert.assertSame;

import com.amazon.android.security.LicenseException;

import java.util.Map;

import org.junit.Test;

public class ExpirationPromptSelectorTest {
    @Test
    public void anExpirationFieldGetsTheExpirationPromptAndAnyOtherResultTheGeneralOne() {
        PromptProvider selector = new ExpirationPromptSelector();
        assertSame(PromptContents.EXPIRATION_PROMPT, selector.getPromptContent(
                new LicenseException(Map.of(LicenseFeature.EXPIRATION, "2026-01-01", "STATUS", "EXPIRED"))));
        assertSame(PromptContents.GENERAL_PROMPT, selector.getPromptContent(
                new LicenseException(Map.of("STATUS", "NOT_LICENSED"))));
    }
}
