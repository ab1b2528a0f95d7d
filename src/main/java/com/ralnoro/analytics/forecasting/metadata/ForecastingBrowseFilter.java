package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.services.information.Filter;

/**
 * A customized <code>Filter</code> implementation that enables browsing of
 * Forecasting environment objects in the metadata server, either globally
 * or by specific environment (i.e., by its name). Instances of this class
 * make it possible to browse and retrieve specific branches within the
 * metadata tree while limiting the amount of metadata retrieved from the
 * server. The <code>Filter</code> architecture also enables object
 * properties, associations between objects, and object attributes to be
 * retrieved prior to physically interrogating them with the server.
 */
public class ForecastingBrowseFilter extends Filter {
    /**
     * Besides servers, documents and properties, this template requests SubDirectories and Parent.
     * BrowseUtil.getProjectDescriptions needs them to find projects and data specs.
     */
    private static final String OMR_TEMPLATE_CONTENTS =
        "<Templates><AnalyticContext><DeployedComponents/><Documents/><SubDirectories/><Parent/><Properties/></AnalyticContext><Document></Document><LogicalServer></LogicalServer></Templates>";
    /**
     * The lighter template loads only the associations that EnvironmentDescription reads: deployed
     * components, documents and properties.
     */
    private static final String OMR_TEMPLATE_NOCONTENTS =
        "<Templates><AnalyticContext><DeployedComponents/><Documents/><Properties/></AnalyticContext><Document></Document><LogicalServer></LogicalServer></Templates>";
    private static final String OMR_TYPE = "AnalyticContext";

    /**
     * Both values are fixed in the constructor and never change afterwards.
     */
    private String select, template;

    /**
     * Creates a new instance of a browse filter using the search algorithm
     * that returns objects that are of type Forecasting environment. The
     * specified flag indicates whether the <code>AnalyticContext</code>
     * object should also have its directly-associated content and parent
     * folder loaded.
     * <p>
     * Deployed components, documents and properties are always loaded. When
     * <code>loadContents</code> is set, the sub-directories and the parent
     * are available through conventional methods (i.e., <code>get</code>) as
     * well.</p>
     *
     * @param environment The environment name to select, or <code>null</code> for all environments.
     * @param loadContents A flag to indicate whether contained objects should be materialized.
     */
    public ForecastingBrowseFilter(String environment, boolean loadContents) {

        select = makeXMLSelectString(environment);
        template = (loadContents ? OMR_TEMPLATE_CONTENTS : OMR_TEMPLATE_NOCONTENTS);
    }

    private String makeXMLSelectString(String name) {

        final StringBuffer sb = new StringBuffer();
        sb.append("<XMLSelect search=\"*[@PublicType='FSEnvironment'");
        if (name != null) {
            // A name containing an apostrophe is delimited by double quotes instead.
            final String quote = (name.indexOf('\'') < 0) ? "'" : "&quot;";
            sb.append(" and @Name=").append(quote);
            // The name lands inside a double-quoted XML attribute, so &, <, > and " are escaped
            // first.
            sb.append(escapeXml(name));
            sb.append(quote);
        }
        sb.append("]\"/>");
        return sb.toString();
    }

    /**
     * Escapes characters that would otherwise break the XML of the select string.
     */
    private static String escapeXml(String value) {

        // Example: the input A&B"C becomes A&amp;B&quot;C, and other characters are copied
        // unchanged.
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * OMR Template based on this filter.
     */
    public String getOMRTemplate() {
        return template;
    }

    /**
     * Type of the <code>OMRTemplate</code> based on this filter.
     */
    public String getOMRType() {
        return OMR_TYPE;
    }

    /**
     * An XML string repesnting selection criteria for this filter.
     */
    public String getXMLSelectString() {
        return select;
    }
}
