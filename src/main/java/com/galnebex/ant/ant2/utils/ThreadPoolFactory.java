/*
 * Lazily creates one shared pool of three fixed threads and returns the same proxy on each call.
 * Tasks beyond three wait in the executor's queue.
 */
package com.galnebex.ant.ant2.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool that encodes and uploads files off the main thread.
 */
public class ThreadPoolFactory {

    private static ThreadPoolProxy normalPool;

    /**
     * Synchronized so that two first callers cannot build two pools.
     */
    public static synchronized ThreadPoolProxy getNormalThreadPool() {
        if (normalPool == null) {
            normalPool = new ThreadPoolProxy(Executors.newFixedThreadPool(3));
        }
        return normalPool;
    }

    public static class ThreadPoolProxy {
        private final ExecutorService executor;

        ThreadPoolProxy(ExecutorService executor) {
            this.executor = executor;
        }

        public void excute(Runnable task) {
            executor.execute(task);
        }
    }
}
