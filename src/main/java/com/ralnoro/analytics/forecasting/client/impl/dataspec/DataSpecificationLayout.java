/*
 * Holds the fixed file names for a data specification's library declarations and its XML
 * description.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

public abstract class DataSpecificationLayout
{
	static public final String LIBRARY_DECLARATIONS_FILE = "libraries_declaration.sas";
	static public final String DATA_SPECIFICATION_XML_FILE = "DataSpecification.xml";
}
