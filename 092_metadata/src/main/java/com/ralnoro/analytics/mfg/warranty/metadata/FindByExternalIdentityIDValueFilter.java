/*
 * Builds a repository search filter that matches Document objects carrying an external identity
 * with a given Identifier. The constructor validates and stores the id, then has SmartObjectUtil
 * set the "omi" protocol and a template on the filter. The getters then supply the type, template,
 * flags and an XMLSelect string that embeds the stored id.
 */
package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;

public class FindByExternalIdentityIDValueFilter extends Filter implements FilterInterface
{
	private static final long serialVersionUID = 16448L;

	protected static final int BUFFER_INIT = 128;

	private String _externalIdentityId;

	protected FindByExternalIdentityIDValueFilter()
	{
	}

	public FindByExternalIdentityIDValueFilter(String externalIdentifierId)
	{
		// Rejects null and empty ids up front, so any instance built through this constructor
		// always puts a non-empty Identifier into the search.
		if (externalIdentifierId == null || externalIdentifierId.length() == 0)
			throw new IllegalArgumentException("Found empty name for " + getClass().getName());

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
		// For id "ABC" the result is <XMLSelect
		// Search="*[ExternalIdentities/ExternalIdentity[@Identifier='ABC']]"/>, with the id
		// inserted verbatim.
		buffer.append("<XMLSelect Search=\"*[ExternalIdentities/ExternalIdentity[@Identifier='");
		buffer.append(_externalIdentityId);
		buffer.append("']]\"/>");
		String searhStr = buffer.toString();
		return searhStr;
	}
}
