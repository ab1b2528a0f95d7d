package com.ralnoro.analytics.crm.custdata.datapattern;

/**
 * Reads the extended attributes of an Information Map's data items that the
 * data item itself does not know, for the one that loads the map.
 */
public interface ExtendedAttributeParser
{
	/**
	 * @return true if the attribute was handled, false if it is unknown to this parser.
	 */
	public boolean handleDataItemAttribute(DataPatternVar dpVar, String name, String value);

	/**
	 * Called once every extended attribute of the data item has been read.
	 *
	 * @param parentAttributes the attributes of the folder holding the item, or null.
	 */
	public void doneParsing(DataPatternVar dpVar, NestedExtendedAttributes parentAttributes);
}
