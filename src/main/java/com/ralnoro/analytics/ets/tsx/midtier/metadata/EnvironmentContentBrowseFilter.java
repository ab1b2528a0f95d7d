/*
 * Describes a metadata server search for one TSSProject object, by name, whose Parent is a
 * TSSEnvironment of a given name. Its fixed template returns the project's attributes, Properties
 * and Parent, which getProjectRegistration needs to rebuild the environment. Instances are made
 * only through newRemotableInstance, which wraps them with MetadataUtility.newSnapshotFilter.
 */
package com.ralnoro.analytics.ets.tsx.midtier.metadata;

import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.information.Filter;

@SuppressWarnings("deprecation")
public class EnvironmentContentBrowseFilter extends Filter {

	private static final long serialVersionUID = 1L;
	
	private static final String OMR_TEMPLATE = "<Templates><AnalyticContext Name=\"\" DirectoryName=\"\" Desc=\"\" MetadataCreated=\"\" MetadataUpdated=\"\" PublicType=\"\"><Properties/><Parent/></AnalyticContext><Property DefaultValue=\"\" PropertyName=\"\" /></Templates>";
	
	private static final String OMR_TYPE = "AnalyticContext";
	
	private String select;
	
	private EnvironmentContentBrowseFilter(String environment, String member) {
		// Same flag value as EnvironmentBrowseFilter.
		setOMRFlags(-2146950780);
		
		this.select = makeXMLSelectString(environment, member);
	}

	private String makeXMLSelectString(String environment, String member) {
		
        StringBuffer sb = new StringBuffer();
        sb.append("<XMLSelect ");
        sb.append("search=\"AnalyticContext[@PublicType='").append("TSSProject").append("'");
        // String.valueOf turns a null name into the text null, so a null argument searches for
        // that literal name rather than failing.
        sb.append(" and @Name=").append(quoteLiteral(String.valueOf(member))).append("]");
        // The second predicate restricts the Parent. For environment Retail and project Q1, the
        // result is <XMLSelect search="AnalyticContext[@PublicType='TSSProject' and
        // @Name='Q1'][Parent/AnalyticContext[@PublicType='TSSEnvironment' and @Name='Retail']]"/>.
        sb.append("[Parent/AnalyticContext[@PublicType='").append("TSSEnvironment").append("'");
        sb.append(" and @Name=").append(quoteLiteral(String.valueOf(environment))).append("]]\"/>");
        		
        return sb.toString();	
	}
	
	/**
	 * Quoting matches EnvironmentBrowseFilter: an apostrophe switches to &quot; delimiters, and
	 * values with both quote kinds are rejected.
	 */
	private static String quoteLiteral(String value) {
		boolean hasApostrophe = value.indexOf('\'') >= 0;
		if(hasApostrophe && value.indexOf('"') >= 0)
			throw new IllegalArgumentException("Name cannot contain both single and double quotation marks: " + value);
		String quote = hasApostrophe ? "&quot;" : "'";
		// The ampersand goes first, so entities from later replacements stay single-escaped: A&B
		// becomes 'A&amp;B'.
		String escaped = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		return quote + escaped + quote;
	}
	
	@Override
	public String getOMRTemplate() {
		return OMR_TEMPLATE;
	}
	
	@Override
	public String getOMRType() {
		return OMR_TYPE;
	}

	@Override
	public String getXMLSelectString() {
		return select;
	}
	
	public static Filter newRemotableInstance(String environment, String member) {
		return MetadataUtility.newSnapshotFilter(new EnvironmentContentBrowseFilter(environment, member));
	}
}
