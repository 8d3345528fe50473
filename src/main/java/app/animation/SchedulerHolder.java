/*
 * Builds the default scheduler when the class loads. Four Callables each return a scheduler from
 * their own holder class, and each is null-checked and handed to ox1.a. Only the result for
 * SingleCallable is kept, in defaultScheduler; the other three results are not stored here. Since
 * every holder class is loaded only when first referenced, a scheduler is built only once its
 * Callable's call runs.
 */
package app.animation;

import e.l.a.d.g.a.ox1;

import java.util.concurrent.Callable;

/**
 * Static utility class that sets up the standard Scheduler
 * implementations.
 */
public final class SchedulerHolder {
  
	public static final Scheduler defaultScheduler;
	static {		
		Callable<Object> scheduler;
		
		scheduler = new SingleCallable();
        Preconditions.requireNonNull(scheduler, "Scheduler Callable can't be null");
        if (ox1.m != null) {
            ox1.d(scheduler);
            throw null;
        } else {
            // defaultScheduler is static final, so this is its only assignment, and it must happen
            // during class initialization.
            defaultScheduler = ox1.a(scheduler);
        }

		scheduler = new ComputationCallable();
		Preconditions.requireNonNull(scheduler, "Scheduler Callable can't be null");
		if (ox1.l != null) {
			ox1.d(scheduler);
			throw null;
		} else {
			ox1.a(scheduler);
		}


		scheduler = new NewThreadCallable();
        Preconditions.requireNonNull(scheduler, "Scheduler Callable can't be null");
        if (ox1.k != null) {
            ox1.d(scheduler);
            throw null;
        } else {
            ox1.a(scheduler);
        }


		scheduler = new IoCallable();
        Preconditions.requireNonNull(scheduler, "Scheduler Callable can't be null");
        if (ox1.n != null) {
            ox1.d(scheduler);
            throw null;
        } else {
            ox1.a(scheduler);
        }
	}
  
	public static final class SingleCallable implements Callable<Object> {
    
		@Override
		public Object call() {
			// The first reference to SingleHolder loads that class, so the SingleScheduler is
			// built on the first call and the same instance is returned afterwards.
			return SingleHolder.scheduler;
		}
	  
	}
  
	public static final class ComputationCallable implements Callable<Object> {
    
		public ComputationCallable() {
		}

		@Override
		public Object call() {
			return ComputationHolder.scheduler;
		}
	  
	}
  
	/**
	 * Defers the creation of the actual scheduler to the first use via
	 * this direct call.
	 *
	 */
	public static final class SingleHolder {
    
		public static final Scheduler scheduler = new SingleScheduler();
	  
	}

	/**
	 * Like the other holders, it builds its scheduler only when ComputationCallable first reads
	 * it.
	 */
	public static final class ComputationHolder {

		public static final Scheduler scheduler = new ComputationScheduler();

	}

	public static final class NewThreadCallable implements Callable<Object> {

		@Override
		public Object call() {
			return NewThreadHolder.scheduler;
		}

	}

	public static final class NewThreadHolder {

		public static final Scheduler scheduler = new NewThreadScheduler();

	}

	public static final class IoCallable implements Callable<Object> {

		@Override
		public Object call() {
			return IoHolder.scheduler;
		}

	}
   
	/**
	 * Defers the creation of the actual scheduler to the first use via
	 * this direct call.
	 *
	 */
	public static final class IoHolder {

		public static final Scheduler scheduler = new IoScheduler();

	}

}
