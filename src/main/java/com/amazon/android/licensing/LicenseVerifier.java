package com.amazon.android.licensing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.amazon.android.Kiwi;
import com.amazon.android.framework.prompt.PromptContent;
import com.amazon.android.framework.task.Task;
import com.amazon.android.framework.task.pipeline.ForegroundTaskPipeline;
import com.amazon.android.security.LicenseException;
import com.amazon.appstore.LicenseService;

/**
 * The licence check that the application's CREATE starts. It asks the app store's licence service;
 * a refusal becomes a LicenseException, and the prompt that ExpirationPromptSelector picks for it
 * shows as a dialog on the foreground activity, whose one button finishes that activity.
 */
public final class LicenseVerifier {
    private LicenseVerifier() {
    }

    public static void verify(Context context, final ForegroundTaskPipeline pipeline) {
        LicenseService.Response response = LicenseService.verify(context.getPackageName());
        if (response.licensed) {
            return;
        }
        final PromptContent prompt = new ExpirationPromptSelector()
                .getPromptContent(new LicenseException(response.fields));
        pipeline.add(new Task() {
            @Override
            public void execute() {
                final Activity activity = Kiwi.getResumedActivity();
                // Paused again before the UI thread ran this: wait for the next resume.
                if (activity == null) {
                    pipeline.add(this);
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(prompt.title)
                        .setMessage(prompt.message)
                        .setCancelable(false)
                        .setPositiveButton(prompt.buttonLabel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        })
                        .show();
            }
        });
    }
}
