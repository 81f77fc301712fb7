package com.amazon.android.framework.task;

/**
 * A piece of work that a pipeline runs.
 */
public interface Task {
    void execute();
}
