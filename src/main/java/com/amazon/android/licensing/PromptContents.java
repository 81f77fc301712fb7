/*
 * Two fixed licence prompts, one for a general failure and one for an expired licence, each with a
 * single Quit button.
 */
package com.amazon.android.licensing;

import com.amazon.android.framework.prompt.PromptContent;

/**
 * The licence prompts. Their one button closes the app's screen.
 */
final class PromptContents {
    static final PromptContent GENERAL_PROMPT = new PromptContent("License Error",
            "This app's license could not be verified. Install the app again from the app store.", "Quit");
    static final PromptContent EXPIRATION_PROMPT = new PromptContent("License Expired",
            "This app's license has expired.", "Quit");

    /**
     * Private, since only the constants are used.
     */
    private PromptContents() {
    }
}
