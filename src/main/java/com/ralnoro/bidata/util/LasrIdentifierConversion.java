package com.ralnoro.bidata.util;

/**
 * Identifiers of tables given by their place in the in-memory server rather than by a metadata
 * path (see SbipConversion): "LASR://LIBRARY.TABLE".
 */
public class LasrIdentifierConversion
{
	private static final String IN_MEMORY_FILE_PREFIX = "LASR://";

	public static boolean startsWithInMemoryFileIdentifier(String identifier)
	{
		return identifier != null && identifier.regionMatches(true, 0, IN_MEMORY_FILE_PREFIX, 0, IN_MEMORY_FILE_PREFIX.length());
	}

	/**
	 * @return the "LIBRARY.TABLE" part of the identifier
	 */
	public static String extractLibraryAndTablenameFromIdentifier(String identifier)
	{
		return identifier.substring(IN_MEMORY_FILE_PREFIX.length());
	}
}
