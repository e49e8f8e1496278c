/*
 * Every task runs on one fixed-size pool created when the class loads; tasks beyond the thread
 * count wait in the pool's unbounded queue.
 */
package com.lorvalin.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's background thread pool.
 */
public class TaskExecutor {

    /**
     * At least two threads: one core gives 2, eight cores give 8.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static void execute(Runnable task) {
        pool.execute(task);
    }
}
