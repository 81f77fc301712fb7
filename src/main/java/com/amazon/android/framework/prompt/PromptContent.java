package com.amazon.android.framework.prompt;

/**
 * What a prompt says: its title, its message and the label of its one button.
 */
public final class PromptContent {
    public final String title;
    public final String message;
    public final String buttonLabel;

    public PromptContent(String title, String message, String buttonLabel) {
        this.title = title;
        this.message = message;
        this.buttonLabel = buttonLabel;
    }
}
