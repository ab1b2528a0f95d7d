/*
 * Builds a repository search filter for Document objects matched both by TextRole, taken from a
 * smart object type, and by Name. The constructor rejects a null or empty value for either, stores
 * both, and lets SmartObjectUtil apply the "omi" protocol and a template. The select string joins
 * the two tests with AND inside one predicate rather than chaining two.
 */
package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;

public class FindBySmartObjectDocumentTypeAndNameFilter extends Filter implements FilterInterface
{
	private static final long serialVersionUID = 16448L;

	protected static final int BUFFER_INIT = 128;

	protected String _smartObjectType;

	private String _smartObjectName;

	protected FindBySmartObjectDocumentTypeAndNameFilter()
	{
	}

	public FindBySmartObjectDocumentTypeAndNameFilter(String smartObjectType, String smartObjectName)
	{
		if (smartObjectType == null || smartObjectType.length() == 0)
			throw new IllegalArgumentException("Found empty smart object type for " + getClass().getName());

		if (smartObjectName == null || smartObjectName.length() == 0)
			throw new IllegalArgumentException("Found empty name for " + getClass().getName());

		_smartObjectType = smartObjectType;
		_smartObjectName = smartObjectName;

		SmartObjectUtil.setFilterRestrictionsAndTemplate(this);
	}

	public int getOMRFlags()
	{
		// Returns BUFFER_INIT plus 4, i.e. 132, whereas the external-identity filters return 128.
		return BUFFER_INIT + 4;
	}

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
		// For type "T" and name "N" this yields <XMLSelect Search="Document[@TextRole='T' AND
		// @Name='N']"/>.
		buffer.append("<XMLSelect Search=\"Document[@TextRole='");
		buffer.append(_smartObjectType);
		buffer.append("' AND @Name='");
		buffer.append(_smartObjectName);
		buffer.append("']\"/>");
		String searhStr = buffer.toString();
		return searhStr;
	}
}
