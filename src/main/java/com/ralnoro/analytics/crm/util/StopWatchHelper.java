/*
 * Starts, splits and stops a StopWatch, writing the title plus the watch text to the debug log, or
 * to standard output without a log.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.log.Log;

public class StopWatchHelper {

	/**
	 * Returns a reset, running watch to pass to splitTimer or stopTimer.
	 */
	public	static StopWatch startTimer(Log log) {
		
		StopWatch watch = new StopWatch();
		watch.reset();
		watch.start();
		
		return watch;
	}
	
	public static void stopTimer(StopWatch watch,String title,Log log) {

		watch.stop();

		if(log!=null){
			log.debug(title + watch.toString());
		} else {
			System.out.println(title + watch.toString());
		} 	
	}
	
	public static void splitTimer(StopWatch watch,String title,Log log) {

		watch.split();

		if(log!=null){
			log.debug(title + watch.toString());
		} else {
			System.out.println(title + watch.toString());
		} 	
	}

}
