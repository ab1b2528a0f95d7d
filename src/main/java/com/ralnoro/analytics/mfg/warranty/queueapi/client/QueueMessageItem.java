package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import java.io.Serializable;

/**
 * Generic container for messages that can be used for displaying messages
 * in a queue
 */
public class QueueMessageItem implements Serializable
{
	/**
	 * Changing this value breaks deserialization of instances written with the current value.
	 */
	private static final long serialVersionUID = 16448L;

	/**
	 * Flag indicating if this item represents a header item (such as 
	 * a column header for information being displayed.
	 */
	private boolean _isHeading = false;
	
	/**
	 * Message text contained in this item
	 */
	private String _message = null;
	
	/**
	 * Creates a displayable message item with the input message. This
	 * instance will be representing an actual content message.
	 * @param message Actual message to display
	 */
	public QueueMessageItem(String message)
	{
		// Items built this way are never headings.
		_message = message;
	}


	/**
	 * Creates a displayable message item with the input message. The
	 * heading flag tells if this instance represents a header message,
	 * such as a column title header.
	 * @param message Message text for the item
	 * @param isHeading Flag indicating if the item is a header element
	 */
	public QueueMessageItem(String message, boolean isHeading)
	{
		_message = message;
		_isHeading = isHeading;
	}
	
	/**
	 * Message text for this display item
	 * @return Message value
	 */
	public String getMessage() {
		return _message;
	}

	/**
	 * Indicates if this display item represents a header element
	 * @return Flag indicating if it's a header element
	 */
	public boolean isHeading() {
		return _isHeading;
	}
}
