package com.ralnoro.bidata.util;

/**
 * Identifiers of tables given as metadata paths: "SBIP://METASERVER/folder/.../Name(Type)".
 */
public class SbipConversion
{
	private static final String SBIP_PREFIX = "SBIP://";

	public static boolean startsWithSBIP(String identifier)
	{
		return identifier != null && identifier.regionMatches(true, 0, SBIP_PREFIX, 0, SBIP_PREFIX.length());
	}

	/**
	 * @return the name of the object the path ends in, without its "(Type)" suffix
	 */
	public static String extractNameFromSBIP(String identifier)
	{
		String name = identifier.substring(identifier.lastIndexOf('/') + 1);
		if (name.endsWith(")"))
		{
			int typeStart = name.lastIndexOf('(');
			if (typeStart >= 0)
			{
				name = name.substring(0, typeStart);
			}
		}
		return name;
	}
}
