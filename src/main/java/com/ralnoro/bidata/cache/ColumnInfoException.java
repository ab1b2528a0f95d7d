package com.ralnoro.bidata.cache;

/**
 * Thrown when the column info of a table cannot be had from the column info cache.
 */
public class ColumnInfoException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ColumnInfoException(String message)
	{
		super(message);
	}

	public ColumnInfoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
