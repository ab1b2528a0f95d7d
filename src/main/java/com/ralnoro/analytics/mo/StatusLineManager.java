/*
 * A lazily created single instance that writes to a JFace IStatusLineManager, which must be
 * supplied through the package-private setStatusLineManager before use. displayMessage puts the
 * current time in front of a message and shows it with the broadcast icon.
 * updateBusinessContextText replaces the text of the contribution item with the businessContext
 * id, provided that item is a StatusLineContribution.
 */
package com.ralnoro.analytics.mo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.graphics.Image;

public class StatusLineManager
{
	public static final String BUSINESS_CONTEXT_CONTRIBUTION_ID = "businessContext";
	public static final String USER_STATUS_CONTRIBUTION_ID = "user";
	
	private final static String TIME_FORMAT_PATTERN = "HH:mm:ss";

	private static StatusLineManager instance;
	
	private IStatusLineManager statusLineManager;
	
	private StringBuffer statusText = new StringBuffer();
	
	/**
	 * SimpleDateFormat is not thread-safe, and this one instance is shared by every displayMessage
	 * call.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT_PATTERN);
	
	public static synchronized StatusLineManager getInstance()
	{
	   if( instance == null )
			instance = new StatusLineManager();

		return instance;
	}
	
	private StatusLineManager()
	{	
	}
	
	/*
	 * Set the IStatusLineManager instance to use to display status and progress information.
	 */
	void setStatusLineManager(IStatusLineManager statusLineManager)
	{
		this.statusLineManager = statusLineManager;
	}
	
	/*
	 * Displays the message, prefixed with the current time, in the status line manager.
	 */
	public void displayMessage(String message)
	{		
		Date now = new java.util.Date();
		// A message sent at 14:05:09 is shown as "14:05:09 " followed by the message.
		String dateString = dateFormat.format(now);

		StringBuffer newMessage = new StringBuffer();
		newMessage.append(dateString);
		newMessage.append(" ");	
		newMessage.append(message);
		
		Image image = ApplicationResources.getInstance().getBroadcastImage16();		
		// Unlike updateBusinessContextText, this method has no null check, so calling it before
		// setStatusLineManager throws a NullPointerException.
		statusLineManager.setMessage(image, newMessage.toString());
	}
	
	public void updateBusinessContextText(String text)
	{
		if ( statusLineManager != null )
		{
			IContributionItem contributionItem = statusLineManager.find( BUSINESS_CONTEXT_CONTRIBUTION_ID );
			// instanceof is false for null, so a missing item or one of another type leaves the
			// status line unchanged.
			if ( contributionItem instanceof StatusLineContribution )
			{
				StatusLineContribution statusLineContributionItem = (StatusLineContribution)contributionItem;
				statusLineContributionItem.setText(text);
			}
		}
	}
}
