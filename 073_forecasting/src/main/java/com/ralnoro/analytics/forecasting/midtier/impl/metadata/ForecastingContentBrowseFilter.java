package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.services.information.Filter;

/**
 * 
 * This class represents a Browse filter. methods to generate the OMR
 * template, XML Select, and make a remotable instance.
 * 
 * Description of this specific OMR template:
 * <LI> AnalyticContext -  This section will return Folder AnalyticContext type
 * <LI> Property - property values are to be returned with the final result set
 * 
 * The name and metadata type are parameterized for this definition
 * 
 *
 */
public class ForecastingContentBrowseFilter extends Filter {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only names, dates, directory and properties are fetched. That is all the project and data
	 * specification converters read.
	 */
	private static final String OMR_TEMPLATE = "<Templates><AnalyticContext Name=\"\" DirectoryName=\"\" Desc=\"\" MetadataCreated=\"\" MetadataUpdated=\"\" PublicType=\"\"><Properties/></AnalyticContext><Property DefaultValue=\"\" PropertyName=\"\" /></Templates>";
	private static final String OMR_TYPE = "AnalyticContext";

	private String select = null;
	
	private ForecastingContentBrowseFilter(String environment, String member,
			boolean project) {
		super();
		// Same flag value as ForecastingBrowseFilter.
		setOMRFlags(-2146950780);
		select = makeXMLSelectString(environment, member, project);
	}
	
	private String makeXMLSelectString(String environment, String member,
			boolean project) {
		StringBuffer sb = new StringBuffer();
		// Example for project P in environment E: AnalyticContext[@PublicType='FSProject' and
		// @Name='P'][Parent/AnalyticContext[@PublicType='FSEnvironment' and @Name='E']].
		sb.append("<XMLSelect search=\"AnalyticContext[@PublicType='");
		sb.append(project ? "FSProject" : "FSDataSpec");
		sb.append("' and @Name=");
		appendLiteral(sb, member);
		sb.append("][Parent/AnalyticContext[@PublicType='FSEnvironment' and @Name=");
		appendLiteral(sb, environment);
		sb.append("]]\"/>");
		
		return sb.toString();
    }

	/**
	 * Same quoting rules as in ForecastingBrowseFilter: a value with both quote kinds throws, and
	 * a null value becomes the text null.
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
		return OMR_TEMPLATE;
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
			String member, boolean project) {
		return MetadataUtility.newSnapshotFilter(new ForecastingContentBrowseFilter(environment, member, project));
	}
}
