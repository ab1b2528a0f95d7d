/*
 * Builds a repository search filter that selects every Document whose TextRole equals one smart
 * object type. The constructor refuses a null or empty type, stores it, and has SmartObjectUtil
 * set the "omi" protocol and a template. The getters then report the type, template, flags and
 * select string.
 */
package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;

public class FindBySmartObjectDocumentTypeFilter extends Filter implements FilterInterface
{
	private static final long serialVersionUID = 16448L;

	protected static final int BUFFER_INIT = 128;

	protected String _smartObjectType;

	protected FindBySmartObjectDocumentTypeFilter()
	{
	}

	public FindBySmartObjectDocumentTypeFilter(String smartObjectType)
	{
		if (smartObjectType == null || smartObjectType.length() == 0)
			throw new IllegalArgumentException("Found empty smart object type for " + getClass().getName());
		_smartObjectType = smartObjectType;
		SmartObjectUtil.setFilterRestrictionsAndTemplate(this);
	}

	public int getOMRFlags()
	{
		// Gives the same 132 as the type-and-name filter; the parentheses around 4 change nothing.
		return BUFFER_INIT + (4);
	}

	/**
	 * Builds its template fresh on each call and does not read what the constructor stored through
	 * setOMRTemplate.
	 */
	public String getOMRTemplate()
	{
		StringBuffer gtemplate = new StringBuffer(BUFFER_INIT);
		gtemplate.append("<Templates><");
		gtemplate.append("Document");
		gtemplate.append("><");
		gtemplate.append("ExternalIdentities");
		gtemplate.append("/></");
		gtemplate.append("Document");
		gtemplate.append("></Templates>");
		String template = gtemplate.toString();
		return template;
	}

	public String getOMRType()
	{
		return "Document";
	}

	public String getXMLSelectString()
	{
		StringBuffer buffer = new StringBuffer(BUFFER_INIT);
		// For type "T" this yields <XMLSelect Search="Document[@TextRole='T']"/>.
		buffer.append("<XMLSelect Search=\"Document[@TextRole='");
		buffer.append(_smartObjectType);
		buffer.append("']\"/>");
		return buffer.toString();
	}
}
