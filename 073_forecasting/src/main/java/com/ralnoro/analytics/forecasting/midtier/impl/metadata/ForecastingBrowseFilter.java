package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.services.information.Filter;

/**
 * 
 * This class represents a Browse filter. methods to generate the OMR
 * template, XML Select, and make a remotable instance.
 * 
 *
 */
public class ForecastingBrowseFilter extends Filter {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The contents variant also fetches SubDirectories and Parent, which are needed when projects
	 * and data specifications are loaded.
	 */
	private static final String OMR_TEMPLATE_CONTENTS = "<Templates><AnalyticContext Name=\"\" DirectoryName=\"\" Desc=\"\" MetadataCreated=\"\" MetadataUpdated=\"\" PublicType=\"\"><DeployedComponents/><Documents/><SubDirectories/><Parent/><Properties/></AnalyticContext><Document Name=\"\" URI=\"\" /><LogicalServer Name=\"\" /><Property DefaultValue=\"\" PropertyName=\"\" /></Templates>";
	private static final String OMR_TEMPLATE_NOCONTENTS = "<Templates><AnalyticContext Name=\"\" DirectoryName=\"\" Desc=\"\" MetadataCreated=\"\" MetadataUpdated=\"\" PublicType=\"\"><DeployedComponents/><Documents/><Properties/></AnalyticContext><Document Name=\"\" URI=\"\" /><LogicalServer Name=\"\" /><Property DefaultValue=\"\" PropertyName=\"\" /></Templates>";
	private static final String OMR_TYPE = "AnalyticContext";

	private String select = null;
	private String template = null;
	
	private ForecastingBrowseFilter(String environment, boolean loadContents) {
		super();
		// Same flag value as ForecastingContentBrowseFilter.
		setOMRFlags(-2146950780);
		select = makeXMLSelectString(environment);
		template = loadContents ? OMR_TEMPLATE_CONTENTS : OMR_TEMPLATE_NOCONTENTS;
	}
	
	private String makeXMLSelectString(String name) {
		StringBuffer sb = new StringBuffer();
		// With a null name, the select matches every FSEnvironment.
		sb.append("<XMLSelect search=\"*[@PublicType='FSEnvironment'");
		if (name != null) {
			sb.append(" and @Name=");
			appendLiteral(sb, name);
		}
		sb.append("]\"/>");
		
		return sb.toString();
    }

	/**
	 * Writes value as a quoted literal inside the search="..." attribute, so a raw double quote
	 * would end the attribute. Example: O'Brien becomes &quot;O'Brien&quot; and A&B becomes
	 * 'A&amp;B'. A value with both quote kinds throws IllegalArgumentException. A null value
	 * becomes the text null.
	 */
	private static void appendLiteral(StringBuffer sb, String value) {
		String text = String.valueOf(value);
		boolean hasApos = text.indexOf('\'') >= 0;
		if (hasApos && text.indexOf('"') >= 0) {
			throw new IllegalArgumentException("Name contains both quote characters: " + text);
		}
		String quote = hasApos ? "&quot;" : "'";
		sb.append(quote);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		sb.append(quote);
	}
    	
	public String getOMRTemplate()
	{
		return template;
	}
	
	public String getOMRType()
	{
		return OMR_TYPE;
	}
	
	public String getXMLSelectString()
	{
		return select;
	}
	
	public static Filter newRemotableInstance(String environment,
			boolean loadContents) {
		return MetadataUtility.newSnapshotFilter(new ForecastingBrowseFilter(environment,
				loadContents));
	}
}
