package com.amazon.android.licensing;

import com.amazon.android.framework.exception.KiwiException;
import com.amazon.android.framework.prompt.PromptContent;

/**
 * Picks the prompt that tells the user of a failure.
 */
interface PromptProvider {
    PromptContent getPromptContent(KiwiException exception);
}
