/*
 * Schedules one task on a worker from NewThreadScheduler and checks that it runs on a thread other
 * than the test's own, with a name starting RxNewThreadScheduler-.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.rxjava3.core.Scheduler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class NewThreadSchedulerTest {

    @Test
    public void workerRunsWorkOnNewThreadFromItsFactory() throws Exception {
        Scheduler.Worker worker = new NewThreadScheduler().createWorker();
        AtomicReference<Thread> ran = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The wait is capped at five seconds, and the finally block disposes the worker even when
        // the wait fails or times out.
        try {
            worker.schedule(() -> {
                ran.set(Thread.currentThread());
                done.countDown();
            });
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } finally {
            worker.dispose();
        }
        assertNotSame(Thread.currentThread(), ran.get());
        // The name prefix shows that the thread came from the scheduler's own thread factory.
        assertTrue(ran.get().getName(), ran.get().getName().startsWith("RxNewThreadScheduler-"));
    }
}
