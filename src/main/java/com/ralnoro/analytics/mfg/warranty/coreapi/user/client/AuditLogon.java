package com.ralnoro.analytics.mfg.warranty.coreapi.user.client;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class AuditLogon implements Serializable
{
	private static final long serialVersionUID = 16448L;
	
	private Date logonTime;
	
	private Date logoutTime;
	
	private Number duration;
	
	private String exitMethod;
	/**
	 * Constructor - AuditLogon - sets the given properties and computes the duration
	 * 
	 */
	public AuditLogon(Date logonTime, Date logoutTime, String exitMethod)
	{
		setLogonTime(logonTime);
		setLogoutTime(logoutTime);
		setExitMethod(exitMethod);
		// Must run after both times are set, because setDuration() reads the fields rather than
		// the arguments.
		setDuration();
	}
	
	/**
	 * sets duration 
	 *
	 */
	private void setDuration()
	{		
		// If either time is null, duration stays null, so getDuration() can return null.
		if (logonTime != null && logoutTime != null)
		{		
			Calendar startTime = Calendar.getInstance();
			startTime.setTime(this.logonTime);
			Calendar endTime = Calendar.getInstance();
			endTime.setTime(this.logoutTime);
	
			// Millisecond values are taken as doubles so that the division below keeps fractions.
			double startMillis = startTime.getTimeInMillis();
			double endMillis = endTime.getTimeInMillis();
	
			double elapsedMillis = endMillis - startMillis;
			// Yields fractional minutes. For example, 90,000 ms / 60,000 = 1.5. The result is
			// negative when logout precedes logon.
			double minutes = elapsedMillis / (1000.00 * 60.00); // time shown in minute format
	
			setDuration(minutes);
		}
	}
	
	/**
	 * 
	 * @param duration of time in minutes
	 */
	protected void setDuration(double duration)
	{
		// Every computed duration is stored as a Double behind the Number type.
		this.duration = new Double(duration);
	}
	
	/**
	 * 
	 * @param logonTime as a Date
	 */
	protected void setLogonTime(Date logonTime)
	{
		this.logonTime = logonTime;
	}
	/**
	 * 
	 * @param logoutTime logoutTime as a Date object
	 */
	protected void setLogoutTime(Date logoutTime)
	{
		this.logoutTime = logoutTime;
	}
		
	/**
	 * 
	 * @param exitMethod is the reason user is exiting from the application
	 */
	protected void setExitMethod(String exitMethod)
	{
		this.exitMethod = exitMethod;
	}
	
	/**
	 * 
	 * @return Date object as the loginTime
	 */
	public Date getLogonTime()
	{
		return this.logonTime;
	}

	/**
	 * 
	 * @return Date as the date the user logged off
	 */
	public Date getLogoutTime() 
	{
		return this.logoutTime;
	}
	/**
	 * 
	 * @return number object as the time user has been logged on
	 */
	public Number getDuration() 
	{
		return this.duration;
	}
	/**
	 * 
	 * @return string value as to the reasons a user logs off	
	 */
	public String getExitMethod() 
	{
		return this.exitMethod;
	}
	/**
	 *  toString implementation
	 *  @return a string of class members (used for logging/debugging)
	 */
	public String toString()
	{
		return
			"LogonTime:" + this.getLogonTime() +
			" LogOutTime:" + this.getLogoutTime() +
			" Duration:" + this.getDuration() +
			" Exit Method:" + this.getExitMethod(); 
	}
}
