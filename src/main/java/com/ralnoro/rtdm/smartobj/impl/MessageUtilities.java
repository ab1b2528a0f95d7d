package com.ralnoro.rtdm.smartobj.impl;

import com.ralnoro.rtdm.smartobj.serializable.RDMSmartObjectException;

public class MessageUtilities
{
	/**
	 * Build the message text for the given resource key, with the
	 * arguments substituted in.
	 * 
	 * @param resourceKey Key of the message resource.
	 * @param msgArgs Arguments substituted into the message.
	 * @return The substituted text.
	 */
	public static String getMessage(
			RDMSmartObjectException.ResourceKey resourceKey,
			Object[] msgArgs)
	{
		// The exception is built only to format the message text and is never thrown.
		RDMSmartObjectException ex = new RDMSmartObjectException(resourceKey, msgArgs);
		return ex.getMessage();
	}
}
