package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;

import java.io.Serializable;

/**
 * This filter class matches Documents by their TextRole (the Smart Object type) and by their name.
 */
public class FindBySmartObjectDocumentTypeAndNameFilter
    extends Filter implements FilterInterface, Serializable
{
    private static final long serialVersionUID = 0x4040;

    protected static final int BUFFER_INIT = 128;

    protected String _smartObjectType;
    private String _smartObjectName;

    /**
     * Constructor for serialization
     */
    protected FindBySmartObjectDocumentTypeAndNameFilter()
    {
    }

    /**
     * Constructor for the filter
     *
     * @param smartObjectType
     *      smart object type of the Documents that we are interested in
     * @param smartObjectName
     *      NAME of the Smart Object criteria being searched (e.g. not the id, or database key but the
     *      designation the user used as the name)
     */
    public FindBySmartObjectDocumentTypeAndNameFilter(final String smartObjectType,
                                                      final String smartObjectName)
    {
        // FIRST check the input type
        if ((smartObjectType == null) ||
            (smartObjectType.length() == 0))
        {
            // The type is checked first, so a call with both empty reports the type.
            throw new IllegalArgumentException("Found empty smart object type for " + this.getClass().getName());
        }
        if ((smartObjectName == null) || (smartObjectName.length() == 0))
        {
            throw new IllegalArgumentException("Found empty name for " + this.getClass().getName());
        }
        _smartObjectType = smartObjectType;
        _smartObjectName = smartObjectName;
        // Called only after both fields are set and validated.
        SmartObjectUtil.restrictFilterToMetadataServerOnly(this);
    }

    /**
     * Flags for the metadata server search.
     *
     * @return the OMR flags for an XMLSelect based search
     */
    public int getOMRFlags()
    {
        // Same value as the type-only filter. The filters that search on external identity return
        // 128.
        return 132;
    }

    /**
     * The OMR template describing which associations are returned with the Document.
     *
     * @return template that includes the external identities of the Document
     */
    public String getOMRTemplate()
    {
        StringBuffer gtemplate = new StringBuffer(BUFFER_INIT);
        // Builds "<Templates><Document><ExternalIdentities/></Document></Templates>", so matched
        // Documents include their external identities.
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

    /**
     * Method to return the type of object that will be filtered
     *
     * @return document metadata type name
     */
    public String getOMRType()
    {
        return "Document";
    }

    /**
     * Return the actual string content of the XMLSelect tag.
     * @return the XML treated string
     */
    public String getXMLSelectString()
    {
        StringBuffer buffer = new StringBuffer(BUFFER_INIT);
        // For type WarrantyProject and name Q1 this builds <XMLSelect
        // Search="Document[@TextRole='WarrantyProject' AND @Name='Q1']"/>.
        buffer.append("<XMLSelect Search=\"")
                .append("Document")
                .append("[")
                .append("@")
                .append("TextRole")
                .append("=")
                .append(searchLiteral(_smartObjectType))
                .append(" AND ")
                .append("@")
                .append("Name")
                .append("=")
                .append(searchLiteral(_smartObjectName))
                .append("]\"/>");
        String searchStr = buffer.toString();
        return searchStr;
    }

    /**
     * Quotes a value as a literal of the search expression and encodes it for the XML attribute.
     *
     * @param value the value to quote
     * @return the quoted and encoded literal
     */
    private static String searchLiteral(final String value)
    {
        // Prefers a single quote delimiter and switches to a double quote only when the value has
        // a single quote. A value with both is rejected.
        final char quote = (value.indexOf('\'') < 0) ? '\'' : '"';
        if (value.indexOf(quote) >= 0)
        {
            throw new IllegalArgumentException("Search value cannot contain both quote characters");
        }
        // The expression lives inside the double-quoted Search attribute, so a double quote
        // delimiter is written as &quot;.
        final String quoteText = (quote == '"') ? "&quot;" : "'";
        StringBuffer literal = new StringBuffer(value.length() + 16);
        literal.append(quoteText);
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                // Encodes &, <, > and " for the attribute. A single quote passes through because
                // it only appears under the double quote delimiter.
                case '&': literal.append("&amp;"); break;
                case '<': literal.append("&lt;"); break;
                case '>': literal.append("&gt;"); break;
                case '"': literal.append("&quot;"); break;
                default: literal.append(c);
            }
        }
        literal.append(quoteText);
        return literal.toString();
    }

}
