package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.util.Names;

import java.util.ArrayList;
import java.util.List;

/*
 * General smart object methods
 */
public class SmartObjectUtil
{
	// Max smart object name length (after mapping to OMR object names)
	private static final int MAX_NAME_LENGTH = 60;

	/**
	 * Restricts the filter's search to the metadata server ("omi" protocol), with no template.
	 */
	public static void restrictFilterToMetadataServerOnly(Filter f)
	{
		List<String> metadataProtocol = new ArrayList<String>();
		metadataProtocol.add("omi");
		f.setProtocols(metadataProtocol);
	}

	/**
	 * Prepare the filters that will be used to get the smart objects
	 */
	public static void setFilterRestrictionsAndTemplate(Filter filter)
	{
		// Protocol restriction
		List<String> protocolList = new ArrayList<String>();
		// Only the "omi" protocol is searched; any earlier protocol setting on the filter is
		// replaced.
		protocolList.add("omi");
		filter.setProtocols(protocolList);

		// Setup template to include external identifier data
		String template = "<Templates>\n  <Document>\n    <Trees/>\n    <Properties/>\n    <ExternalIdentities/>\n  </Document>\n</Templates>";
		// This template asks for Trees and Properties as well as ExternalIdentities of each
		// Document.
		filter.setOMRTemplate(template);
	}
	
	/**
	 * Generate an OMR name from a name and an external database id
	 */
	public static String getWarrantyOMRName(String name, String databaseKey)
	{
		// Use the Names utility to make a kosher name
		String kosherOMRName = Names.mapNameToOMRObjectName(name);

		// Ensure that the name does not exceed permissible length
		if (kosherOMRName.length() >= (MAX_NAME_LENGTH - (databaseKey.length() + 1)))
		{
			// The name is cut so that name, underscore and key total at most 60 characters. With a
			// 10-character key, the name keeps 49 characters, giving 49 + 1 + 10 = 60. The key
			// must be under 60 characters, or the end index goes negative and substring throws.
			kosherOMRName = kosherOMRName.substring(0, (MAX_NAME_LENGTH - (databaseKey.length() + 1)));
		}

		// Add the database key and return
		kosherOMRName += "_" + databaseKey;
		return kosherOMRName;
	}

	/**
	 * Test code for above routine
	 */
	public static void main(String[] args)
	{
		// The input is 34 characters, so the expected lengths are 45, then 60 and 60 once
		// truncation applies.
		String inName = "SuperCaliFragilisticExpioladocious";
		String dbId = "A1B2C3D4E5";
		String outName = SmartObjectUtil.getWarrantyOMRName(inName, dbId);
		System.out.println("Out name: " + outName + " Length=" + outName.length());
		outName = SmartObjectUtil.getWarrantyOMRName(inName + inName, dbId);
		System.out.println("Out name: " + outName + " Length=" + outName.length());
		outName = SmartObjectUtil.getWarrantyOMRName(inName + inName + inName, dbId);
		System.out.println("Out name: " + outName + " Length=" + outName.length());
	}
}
