package com.ralnoro.analytics.riskhp.mid.data;

/**
 * Acts as a storage object for table query data in its native xml form.
 */
public class ExportPDFXMLData extends ExportPDFData {
	/**
	 * The table query data as XML text, carried without parsing.
	 */
	public String xmlString;
}
