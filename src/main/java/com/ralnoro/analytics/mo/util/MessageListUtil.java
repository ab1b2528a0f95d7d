package com.ralnoro.analytics.mo.util;

import java.util.ArrayList;

/**
 * Contains message list helper methods. 
 */
public class MessageListUtil {

	/**
	 * Creates a bulleted list string from a list of text messages.
	 * @param messages An arrayList of messages to add to the bullet.
	 * @return A multi-line bulleted list.
	 */
	public static String createBulletedList(ArrayList messages){
		String message = ""; //$NON-NLS-1$
		// A single message is returned as is, without a bullet or newline. An empty list throws
		// from get(0). Two messages give "- a", a newline, "- b", a newline.
		if(messages.size() > 1){
			StringBuffer b = new StringBuffer();
			for(int i = 0; i < messages.size(); i++){
				b.append("- "); //$NON-NLS-1$
				b.append(messages.get(i));
				b.append(Constants.NEWLINE);
			} //~ for
			message = b.toString();
		} else {
			message = (String)messages.get(0);
		}
		return message;		
	}
}
