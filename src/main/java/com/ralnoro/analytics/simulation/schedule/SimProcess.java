package com.ralnoro.analytics.simulation.schedule;

import java.util.ArrayList;

/**
 * 
 * <code>SimProcess</code> is an abstract extension of <code>Schedulable</code>
 * that requires sub-classes to have some implemented logics between 
 * <code>delay(double time)</code> and <code>passivate()</code>. Instead of using 
 * the <code>actions()</code> method, which is an abstract method of the parent class,
 * one or more their implementations shall invoke the introduced <code>delay(double time)</code> 
 * method at runtime; <code>suspend()</code> must not be used until yet available. 
 * <code>SimProcess</code> implementations require the controlling <code>Scheduler</code> with a set of 
 * special <code>Runner</code>s to generate unique threads dynamically for each schedulable-process. 
 * With prior scheduling by the Scheduler.schedule(Schedulable), it allows logics 
 * to be visualized as process-type scheduling by the <code>Runner</code>s. 
 * </br>For example:
<pre>
	public class ProcessExample extends SimProcess {
		public ProcessExample() {
			super();
		}
		public void actions() {
			while(true) {
				System.out.println( "time: " + getScheduler().getCurrentTime());
				delay( jz.StaticDoubleFormulas.random.nextDouble() * 10.0 );
			}
		}
		public static void main( String[] args ) {
			Scheduler scheduler = new Scheduler();
			ProcessExample process = new ProcessExample();
			scheduler.schedule( process, 0.0 );
			System.out.println( "scheduler starts..." );
			scheduler.dispatch();
		}
	}
</pre>
 * In the above example, you could replace the <code>double time</code> with <code>0.0</code> and push 
 * the runner to the extremes. </p>
 *
 * @see Runner
 * @see Schedulable
 * @see Scheduler#schedule(Schedulable, double)
 * @see Scheduler#dispatch()
 */
public abstract class SimProcess extends Schedulable {
	private Runner _myRunner;
	
	public SimProcess() {
		// Each process holds one runner thread, taken from the free pool or newly started, until
		// dispose returns it.
		Runner.assignTo( this );
	}
	
	public void dispose() {
		// Releasing an already released process throws IllegalArgumentException, which is
		// swallowed here, so dispose may be called repeatedly.
		try { Runner.releaseFrom( this ); } catch( Exception e ) {}
	}
	
	final void activate() {
		if( _myRunner == null ) throw new RuntimeException( "process not initialized yet" );
		_myRunner.activate();
	}
	
	final void passivate() {
		if( _myRunner == null ) throw new RuntimeException( "process not initialized yet" );
		_myRunner.passivate();
	}
	
	public final void delay( double time ) {
		// reschedule drops any pending entry first. passivate then blocks this process thread
		// until the scheduler activates it at the current time plus time.
		getScheduler().reschedule( this, time ); //ensure no more existing schedule for this instance
		passivate();
	}
	
	public final void suspend() {
		passivate();
	}
	
	public final void resume() {
		// Schedules the process again at the current time.
		getScheduler().reschedule( this, 0.0 );
	}
	
	public final void terminate() {
		dispose();
	}
	
	private static final class Runner implements Runnable {
		private static boolean DEBUG = false;
		
		private class RunnerDeath extends Error {
		}
		
		private static ArrayList _freeRunners = new ArrayList();
		private static ArrayList _busyRunners = new ArrayList();
		
		private SimProcess _myProcess;
		private Thread _myThread;
		
		private volatile boolean _isRunning;

		private static int _count;
		/**
		 * Taken from a counter that increments for each runner created. It is only used in debug
		 * output.
		 */
		private int _id = _count++;
		
		private Runner() {
			_myThread = new Thread( this );
			_myThread.setDaemon( true ); //required to ensure termination of a java program
			_myThread.start();
		}
		
		public static synchronized void assignTo( SimProcess p ) {
			if( p._myRunner != null ) throw new IllegalArgumentException( "process already has a runner" );

			Runner r;
			if( _freeRunners.size() > 0 ) {
				// Runners are reused, so the number of threads grows only with the number of
				// processes alive at once.
				r = (Runner)_freeRunners.remove( 0 );
			} else {
				r = new Runner();
			}
			r._myProcess = p;
			p._myRunner = r;
			_busyRunners.add( r );
			
			if( DEBUG ) 
				System.out.println( "number of runners: " + (_busyRunners.size() + _freeRunners.size()));
		}
		
		public static synchronized void releaseFrom( SimProcess p ) {
			if( p._myRunner == null ) 
				throw new IllegalArgumentException( "no runner assigned to this process" );
			if( p._myRunner._myProcess != p ) 
				throw new IllegalArgumentException( "runner is not assigned to this process" );

			Runner r = p._myRunner;
			p._myRunner = null;
			r._myProcess = null;
			_busyRunners.remove( r );
			_freeRunners.add( r );
		}
		
		public synchronized void killAllRunners() {
			for( int i=0; i<_freeRunners.size(); i++ ) {
			}
		}
		
		public synchronized void switchLocks() {
			// Handoff on this runner's monitor: wake the partner, then wait. The scheduler thread
			// and the process thread take turns, with one running while the other waits.
			// Interrupts are ignored.
			notify(); //make sure to notify the caller first
			try {
				if( DEBUG && Thread.currentThread() != _myThread )
					System.out.println( _id + "  caller to wait: " + _myProcess.getScheduler().getCurrentTime());
				wait();
				if( DEBUG && Thread.currentThread() != _myThread )
					System.out.println( _id + "  caller waked up: " + _myProcess.getScheduler().getCurrentTime());
			} catch( InterruptedException e ) {
				//do nothing
			}
		}

		public synchronized void run() {
			// activate waits on this flag until the thread has started.
			_isRunning = true;
			while( true ) {
				try {
					do {
						passivate();
						if( _myProcess != null ) {
							// actions runs on this runner's thread. Between delay calls, the
							// scheduler thread waits in switchLocks.
							_myProcess.actions();
							_myProcess.terminate();
							// terminate has normally released the runner already.
							if( _myProcess != null ) releaseFrom( _myProcess );
						}
					} while( true );
				} catch( RuntimeException e ) {
					e.printStackTrace();
					if( _myProcess != null ) _myProcess.terminate();
				}
			}
		}
		
		/**
		 * Waits for the thread to start, then hands control to the process and blocks the
		 * scheduler until the process passivates.
		 */
		public final synchronized void activate() {
			while( !_isRunning ) {
				try { wait(); } catch( InterruptedException e ) {}
			}
			if( DEBUG ) System.out.println( "runner.activate: " + _id );
			switchLocks();
		}
		
		public final void passivate() {
			if( DEBUG ) System.out.println( "runner.passivate: " + _id );
			switchLocks();
		}
	}
}
