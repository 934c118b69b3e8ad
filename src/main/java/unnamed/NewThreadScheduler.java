/*
 * RxJava Scheduler whose createWorker returns a new NewThreadWorker on each call, built with the
 * supplied ThreadFactory or, by default, with one shared RxThreadFactory.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadWorker;
import io.reactivex.rxjava3.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler {

    public final static RxThreadFactory DEFAULT_FACTORY;
    public final ThreadFactory threadFactory;

    static {
        // The rx3.newthread-priority system property, which defaults to NORM_PRIORITY, is clamped
        // to the MIN_PRIORITY..MAX_PRIORITY range, so a value of 42 becomes 10 and -3 becomes 1.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx3.newthread-priority", Thread.NORM_PRIORITY)));
        DEFAULT_FACTORY = new RxThreadFactory("RxNewThreadScheduler", priority);
    }

    public NewThreadScheduler() {
        this(DEFAULT_FACTORY);
    }

    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @Override
    @NonNull
    public Worker createWorker() {
        return new NewThreadWorker(threadFactory);
    }
}
