/*
 * Builds a repository search filter for SoftwareComponent objects whose ClassIdentifier equals a
 * given smart object type. The constructor validates and stores the type, then SmartObjectUtil
 * applies the "omi" protocol and a template. The getters report SoftwareComponent as both the type
 * and the template root.
 */
package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;

public class FindBySmartObjectSoftwareComponentTypeFilter extends Filter implements FilterInterface
{
	private static final long serialVersionUID = 16448L;

	protected static final int BUFFER_INIT = 128;

	protected String _smartObjectType;

	protected FindBySmartObjectSoftwareComponentTypeFilter()
	{
	}

	public FindBySmartObjectSoftwareComponentTypeFilter(String smartObjectType)
	{
		if (smartObjectType == null || smartObjectType.length() == 0)
			throw new IllegalArgumentException("Found empty class name for " + getClass().getName());
		_smartObjectType = smartObjectType;
		SmartObjectUtil.setFilterRestrictionsAndTemplate(this);
	}

	public int getOMRFlags()
	{
		// Sets bits 9 and 7, giving 512 + 128 = 640.
		return (1 << 9) + (1 << 7);
	}

	public String getOMRTemplate()
	{
		StringBuffer gtemplate = new StringBuffer(BUFFER_INIT);
		gtemplate.append("<Templates><");
		gtemplate.append("SoftwareComponent");
		gtemplate.append("/></Templates>");
		return gtemplate.toString();
	}

	public String getOMRType()
	{
		return "SoftwareComponent";
	}

	public String getXMLSelectString()
	{
		StringBuffer buffer = new StringBuffer(BUFFER_INIT);
		// For type "X" the result is <XMLSelect Search="*[@ClassIdentifier = 'X'] "/> followed by
		// a newline, keeping the spaces around = and before the closing quote.
		buffer.append("<XMLSelect Search=\"*");
		buffer.append("[@ClassIdentifier = '" + _smartObjectType + "']");
		buffer.append(" \"/>\n");
		String selectStr = buffer.toString();
		return selectStr;
	}
}
