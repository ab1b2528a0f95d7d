package com.ralnoro.analytics.simulation.schedule;

/**
 * 
 * <code>SimEvent</code> is an abstract extension of <code>Schedulable</code> 
 * that requires implementations to override the <code>actions()</code> method 
 * instead of <code>activate()</code> and <code>passivate()</code>. <code>SimEvent</code> 
 * implementations expect the controlling <code>Scheduler</code> will invoke its 
 * <code>actions()</code> method immediately after they have been removed from the 
 * event scheduling list upon the expected ellapsed time. It's typically used for 
 * the implementations that have mono actions between the time they are initiated 
 * and the time the required ellapsed time is simulated. They also could be used for 
 * periodical event scheduling by resubmission of another instance replacement to the 
 * <code>Scheduler</code> within its <code>actions()</code> method.
 * </br>For examples:
 * <pre>
 * 	 private static final class MyEvent extends SimEvent {
 * 		Scheduler _scheduler;
 * 		MyEvent( Scheduler scheduler ) { 
 * 			_scheduler = scheduler;
 * 		}
 * 		public void actions() {
 * 			System.out.println( "a case of bad dispatching toast at time: " + _scheduler.getCurrentTime());
 *          System.out.println(" this is why just created a myEvent"); 
  *		    _scheduler.schedule( this, 1.0 ); 
 *        }
 *   }
 * 
 *   	MyEvent me = new MyEvent( scheduler );
 *  	scheduler.schedule( me, 1.0 );
 * 		System.out.println("first run...");
 * 		scheduler.dispatch();
 * 		me = new MyEvent( scheduler ); 
 * 		System.out.println("  second run...");
 * 		scheduler.schedule( me, 30.0 );
 * 		scheduler.dispatch();
 *  </pre>
 * 
 * @see Schedulable
 */
public abstract class SimEvent extends Schedulable {
	/**
	 * {@inheritDoc}
	 *
	 * <p>SimEvent initialization invokes the <code>actions()</code> 
	 * method.
	 *
	 * @see com.ralnoro.analytics.simulation.schedule.Schedulable#activate()
	 */
	final void activate() {
		// actions runs on the dispatching thread, inside Scheduler.dispatch, and must return
		// before the next schedulable runs. It runs once unless actions schedules an event again.
		actions();
	}
	
	/**
	 * {@inheritDoc}
	 *
	 * <p>This method has no effect.
	 * 
	 * @see com.ralnoro.analytics.simulation.schedule.Schedulable#passivate()
	 */
	final void passivate() {	
	}
}
