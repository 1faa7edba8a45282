/*
 * Every thread gets the same name with no number added, so a pool's threads share one name in
 * thread dumps.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.concurrent.ThreadFactory;

/**
 * Gives each thread it makes the given name.
 */
class NamedThreadFactory implements ThreadFactory {

    private final String name;

    NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
