/*
 * Builds a repository search filter for Documents whose TextRole equals a smart object type and
 * that carry an external identity with a given Identifier. Both values are checked for null or
 * empty before being stored. SmartObjectUtil then sets the "omi" protocol and a template on the
 * filter. getXMLSelectString chains the two conditions as successive predicates.
 */
package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;

public class FindBySmartObjectDocumentTypeAndExternalIdentityIDValueFilter extends Filter implements FilterInterface
{
	private static final long serialVersionUID = 16448L;

	protected static final int BUFFER_INIT = 128;

	/**
	 * Protected, unlike the id, so subclasses can read the type that goes into the TextRole
	 * predicate.
	 */
	protected String _smartObjectType;

	private String _externalIdentityId;

	protected FindBySmartObjectDocumentTypeAndExternalIdentityIDValueFilter()
	{
	}

	public FindBySmartObjectDocumentTypeAndExternalIdentityIDValueFilter(String smartObjectType, String externalIdentifierId)
	{
		// The type is checked first, so when both arguments are empty the message names the smart
		// object type.
		if (smartObjectType == null || smartObjectType.length() == 0)
			throw new IllegalArgumentException("Found empty smart object type for " + getClass().getName());

		if (externalIdentifierId == null || externalIdentifierId.length() == 0)
			throw new IllegalArgumentException("Found empty name for " + getClass().getName());

		_smartObjectType = smartObjectType;
		_externalIdentityId = externalIdentifierId;

		SmartObjectUtil.setFilterRestrictionsAndTemplate(this);
	}

	public int getOMRFlags()
	{
		return BUFFER_INIT;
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
		// For type "T" and id "7" this yields <XMLSelect
		// Search="*[@TextRole='T'][ExternalIdentities/ExternalIdentity[@Identifier='7']]"/>, where
		// both bracketed predicates must hold.
		buffer.append("<XMLSelect Search=\"*[@TextRole='");
		buffer.append(_smartObjectType);
		buffer.append("'][ExternalIdentities/ExternalIdentity[@Identifier='");
		buffer.append(_externalIdentityId);
		buffer.append("']]\"/>");
		String searhStr = buffer.toString();
		return searhStr;
	}
}
