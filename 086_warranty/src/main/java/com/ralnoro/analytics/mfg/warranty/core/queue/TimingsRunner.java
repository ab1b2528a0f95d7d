/*
 * Times forty back-to-back executions of a JDBC throughput timings fetch for one session and
 * server type, adding each run's whole seconds to a running total that another thread can poll
 * through getCumulativeSeconds and isFinished while run is working.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.dview.FetchTimingsForJDBCThroughputCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;

/**
 * Runs jdbcservertiming fetches repeatedly and accumulates the time they take.
 */
public class TimingsRunner implements Runnable{

	private volatile boolean isFinished = false;
	private SessionInfo si;
	private int serverType;
	private volatile long cumulativeSeconds;

	public TimingsRunner(SessionInfo si, int serverType){
		this.si = si;
		this.serverType = serverType;
	}
	
	public long getCumulativeSeconds(){
		return this.cumulativeSeconds;
	}
	
	public boolean isFinished(){
		return isFinished;
	}
	
	/**
	 * Runs 40 timing fetches, pausing one second after each.
	 */
	public void run(){

		for (int i=0; i<40; i++){
			try{
				long startTests = System.currentTimeMillis();
				FetchTimingsForJDBCThroughputCommand cmd = new FetchTimingsForJDBCThroughputCommand(si, serverType);
				cmd.execute();
	        			
				long endTests = System.currentTimeMillis();
				// Integer division drops the fraction, so a 1,900 ms fetch counts as 1 and a 900
				// ms fetch as 0; the one-second pause below falls outside the measured span.
				long testSeconds = (endTests-startTests)/1000;
				try{
					Thread.sleep(1000);
				}catch(InterruptedException e){
				}
				cumulativeSeconds += testSeconds;
			}catch(Exception e){
				e.printStackTrace ();
			}
		} 
		// Reached after all forty passes, whether or not any of them threw.
		isFinished = true;
	}


}
