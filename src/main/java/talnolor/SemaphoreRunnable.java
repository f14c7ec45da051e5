/*
 * Runs a wrapped task and then releases one permit of the given semaphore.
 */
package talnolor;

import java.util.concurrent.Semaphore;

public final class SemaphoreRunnable implements Runnable {
    public final Runnable runnable;
    public final Semaphore semaphore;

    public SemaphoreRunnable(Runnable runnable, Semaphore semaphore) {
        this.runnable = runnable;
        this.semaphore = semaphore;
    }

    @Override
    public final void run() {
        // The finally block releases the permit even when the task throws, so a thread waiting to
        // acquire is not left blocked; the exception still propagates.
        try {
            this.runnable.run();
        } finally {
            this.semaphore.release();
        }
    }
}
