package com.ralnoro.analytics.mfg.queue.storedproc;

import java.io.InputStream;

/**
 * Container for stored process result data.
 */
public class Result
{

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            The name of the result.
	 * @param mimeType
	 *            The MIME type of the result.
	 * @param stream
	 *            Data for the result.
	 */
	public Result(String name, String mimeType, InputStream stream)
	{
		this.name = name;
		this.mimeType = mimeType;
		this.stream = stream;
	}

	/**
	 * Gets the MIME type.
	 * 
	 * @return The MIME type.
	 */
	public String getMimeType()
	{
		return this.mimeType;
	}

	/**
	 * Gets the name.
	 * 
	 * @return The name.
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Gets the stream.
	 * 
	 * @return The stream.
	 */
	public InputStream getStream()
	{
		return this.stream;
	}

	private String name;
	private String mimeType;
	private InputStream stream;
}
