package com.ralnoro.analytics.mfg.warranty.core.export;

/**
 * Maps the id of an analysis data file (as the analysis meta XML names it) to the name of the XML
 * file that holds its data.
 */
public class DataFileToXmlFileMapping
{
	private final String id;
	private final String name;

	public DataFileToXmlFileMapping(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
