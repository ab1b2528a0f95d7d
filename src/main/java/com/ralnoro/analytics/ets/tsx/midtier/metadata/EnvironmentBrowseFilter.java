/*
 * Describes a metadata server search for objects whose PublicType is TSSEnvironment, optionally
 * narrowed to one name. The private constructor picks the XMLSelect string and one of two
 * templates, and the template decides which attributes and associations each returned object
 * carries. newRemotableInstance is the only way to create an instance, and it wraps the filter
 * with MetadataUtility.newSnapshotFilter.
 */
package com.ralnoro.analytics.ets.tsx.midtier.metadata;

import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.information.Filter;

@SuppressWarnings("deprecation")
public class EnvironmentBrowseFilter extends Filter {

	private static final long serialVersionUID = 1L;
	
	private static final String OMR_TEMPLATE_CONTENTS = "<Templates><AnalyticContext Name=\"\" DirectoryName=\"\" Desc=\"\" MetadataCreated=\"\" MetadataUpdated=\"\" PublicType=\"\"><DeployedComponents/><Documents/><SubDirectories/><Parent/><Properties/></AnalyticContext><LogicalServer Name=\"\" /><Property DefaultValue=\"\" PropertyName=\"\" /></Templates>";
	/**
	 * Differs from the contents template only by leaving out SubDirectories and Parent, so results
	 * carry neither projects nor a parent.
	 */
	private static final String OMR_TEMPLATE_NOCONTENTS = "<Templates><AnalyticContext Name=\"\" DirectoryName=\"\" Desc=\"\" MetadataCreated=\"\" MetadataUpdated=\"\" PublicType=\"\"><DeployedComponents/><Documents/><Properties/></AnalyticContext><LogicalServer Name=\"\" /><Property DefaultValue=\"\" PropertyName=\"\" /></Templates>";
	
	private static final String OMR_TYPE = "AnalyticContext";
	
	private String select;
	private String template;
		
	private EnvironmentBrowseFilter(String environment, boolean loadContents) {
		// Same flag value as EnvironmentContentBrowseFilter.
		setOMRFlags(-2146950780);
		
		this.select = makeXMLSelectString(environment);
		this.template = loadContents ? OMR_TEMPLATE_CONTENTS : OMR_TEMPLATE_NOCONTENTS;
	}

	private String makeXMLSelectString(String name) {
		
        StringBuffer sb = new StringBuffer();
        sb.append("<XMLSelect ");
        sb.append("search=\"*[@PublicType='").append("TSSEnvironment").append("'");
        		
        // For example, a null name gives <XMLSelect search="*[@PublicType='TSSEnvironment']"/>,
        // while Retail adds and @Name='Retail' before the closing bracket.
        if(name != null)
        	sb.append(" and @Name=").append(quoteLiteral(name));
        
        sb.append("]\"/>");
        return sb.toString();	
	}
	
	/**
	 * Values containing an apostrophe are wrapped in &quot;, because the search sits inside a
	 * double-quoted attribute. For example, Q1's becomes &quot;Q1's&quot;. Values containing both
	 * quote kinds are rejected.
	 */
	private static String quoteLiteral(String value) {
		boolean hasApostrophe = value.indexOf('\'') >= 0;
		if(hasApostrophe && value.indexOf('"') >= 0)
			throw new IllegalArgumentException("Name cannot contain both single and double quotation marks: " + value);
		String quote = hasApostrophe ? "&quot;" : "'";
		// The ampersand is replaced first, so entities added by later replacements are not escaped
		// twice: R&D becomes 'R&amp;D'. The double-quote replacement applies only when there is no
		// apostrophe, so Say "hi" becomes 'Say &quot;hi&quot;'.
		String escaped = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		return quote + escaped + quote;
	}
	
	@Override
	public String getOMRTemplate() {
		return template;
	}
	
	@Override
	public String getOMRType() {
		return OMR_TYPE;
	}

	@Override
	public String getXMLSelectString() {
		return select;
	}
	
	public static Filter newRemotableInstance(String environment, boolean loadContents) {
		return MetadataUtility.newSnapshotFilter(new EnvironmentBrowseFilter(environment, loadContents));
	}
}
