package com.amazon.android.framework.task.pipeline;

import com.amazon.android.framework.task.Task;

final class PostToUiTask
implements Task {
    private ForegroundTaskPipeline pipeline;
    private Task task;

    PostToUiTask(ForegroundTaskPipeline foregroundTaskPipeline, Task task) {
        this.pipeline = foregroundTaskPipeline;
        this.task = task;
    }

    /**
     * Does not run the wrapped task itself; it passes it to the pipeline through postToUi.
     */
    @Override
    public final void execute() {
        ForegroundTaskPipeline.postToUi(this.pipeline, this.task);
    }

    @Override
    public final String toString() {
        // Prefixes the wrapped task's own text for log tracing.
        return "Future:PostToUITask: " + this.task.toString();
    }
}
