package com.amazon.android.framework.task.pipeline;

import android.os.Handler;
import android.os.Looper;

import com.amazon.android.Kiwi;
import com.amazon.android.framework.task.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks on the UI thread while an activity is in the foreground. A task added while an
 * activity is resumed is posted at once; any other is held until the next RESUME.
 */
public final class ForegroundTaskPipeline {
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final List<Task> heldTasks = new ArrayList<>();

    public ForegroundTaskPipeline(Kiwi kiwi) {
        kiwi.addListener(new ForegroundResumeListener(this));
    }

    public synchronized void add(Task task) {
        Task postToUiTask = new PostToUiTask(this, task);
        if (Kiwi.getResumedActivity() != null) {
            postToUiTask.execute();
        } else {
            heldTasks.add(postToUiTask);
        }
    }

    /**
     * On each RESUME the held tasks go on, in the order they came.
     */
    static void runHeldTasks(ForegroundTaskPipeline pipeline) {
        List<Task> tasks;
        synchronized (pipeline) {
            tasks = new ArrayList<>(pipeline.heldTasks);
            pipeline.heldTasks.clear();
        }
        for (Task task : tasks) {
            task.execute();
        }
    }

    static void postToUi(ForegroundTaskPipeline pipeline, final Task task) {
        pipeline.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }
}
