package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import java.text.DecimalFormat;
import java.text.FieldPosition;

/**
 * The StopWatch class captures elapsed time. The class marks the start 
 * and termination of the timed event using explicit member calls. While the
 * timer is running, the exact elapsed time in milliseconds can be retrieved.
 * At the termination of the timing operation, the final elapsed time may be
 * retrieved or printed.
 */
public class StopWatch 
{
	
	//***************************************************
	//  Class Variables
	//***************************************************
	
	private long startTime = -1;
	/**
	 * -1 means "not set". getElapsedTime returns 0 while startTime is -1, even if stop was called.
	 */
	private long stopTime = -1;
	private boolean running = false; 
	
	
	
	//**************************************************
	//  Constructor
	//**************************************************
	
	/**
	 * Constructor used to create the instance of this class.
	 */
	public StopWatch()
	{
		
	}
	
	/**
	 * Constructor used to create the instance of this class. Also,
	 * this constructor starts the timer if requested.
	 *
	 * @param start  indicates whether or not to start the timer.
	 */
	public StopWatch( boolean start )
	{
		if( start )
		{
			start();
		}
	}
	
	
	
	//**************************************************
	//  Class Methods
	//**************************************************
	
	/**
	 * Starts the timer. While the timer is running, calls to
	 * <code>getElapsedTime</code> will return the amount of time
	 * that has passed since this method was called.
	 */
	public StopWatch start()
	{
		// Calling start again restarts from now; earlier elapsed time is not accumulated.
		startTime = System.currentTimeMillis();
		running = true;

		return( this );
	}
	
	/**
	 * Stops the timer. Only the time that has passed between the
	 * starting of the timer and the stopping of the timer will
	 * be returned as the elapsed time.
	 */
	public StopWatch stop()
	{
		// Calling stop again moves stopTime, so the elapsed time grows.
		stopTime = System.currentTimeMillis();
		running = false;

		return( this );
	}

	/**
	 * Retrieves the elapsed time of the timer since the start time
	 * was set. If the stop method was used to stop the timer, then
	 * the elapsed time is calculated as the difference between the 
	 * stopped time and the start time.
	 *
	 * @return the amount of time that has passed in milliseconds
	 *      between the start and stop (or current time) of this timer.
	 */
	public long getElapsedTime()
	{
		if( startTime == -1 )
		{
			return( 0 );
		}
		// While running, time is measured up to now; after stop it stays fixed.
		if( running )
		{
			return( System.currentTimeMillis() - startTime );
		}
		else
		{
			return( stopTime - startTime );
		}
	}
	
	/**
	 * Resets the stop watch for a new trial. The start
	 * and end times are reset. The watch is placed in the
	 * stopped state.
	 */
	public StopWatch reset()
	{
		startTime = -1;
		stopTime = -1;
		running = false;

		return( this );
	}

	/**
	 * Returns a formatted string representation of the 
	 * elapsed time in minutes and seconds.
	 *
	 * @return a string representing the elapsed time.
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		FieldPosition fieldPos = new FieldPosition(0);
		// Example: 1500 ms becomes 1.5 seconds.
		double elapsed = ((double) getElapsedTime()) / 1000.0;
		
		DecimalFormat format = new DecimalFormat();
		
		if( elapsed < 60 )
		{
			result = format.format( elapsed, result, fieldPos );
			// The singular form is used only for values in [1, 2): 0.5 gives "0.5 seconds", 1.5
			// gives "1.5 second".
			if( elapsed < 2 && elapsed >= 1 )
			{
				result.append(" second");
			}
			else
			{
				result.append(" seconds");
			}
		}
		else
		{
			// Example: 125000 ms is 125 s, giving "2 minutes 5 seconds"; 90000 ms gives "1 minute
			// 30 seconds".
			double minutes = Math.floor( elapsed / 60 );
			double seconds = elapsed - (minutes * 60);

			// format appends to the same buffer, so the pieces join in order.
			result = format.format( minutes, result, fieldPos );
			if( minutes < 2 )
			{
				result.append(" minute ");
			}
			else
			{
				result.append(" minutes ");
			}
			result = format.format( seconds, result, fieldPos );
			if( seconds < 2 && seconds >= 1 )
			{
				result.append(" second");
			}
			else
			{
				result.append(" seconds");
			}
		}
		
		return( result.toString() );
	}
}
