package com.ralnoro.bidata.error;

/**
 * An exception that carries a message meant for the user (the text of an error that a remote
 * service reported), put in a DataError in place of a generic exception.
 */
public class MessageException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MessageException(String message)
	{
		super(message);
	}
}
