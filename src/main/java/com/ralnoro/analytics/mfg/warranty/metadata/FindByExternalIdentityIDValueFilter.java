package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;

import java.io.Serializable;

/**
 * This filter class accepts the external identity ID string of the Document Smart Object for matching.
 * There are no other criteria allowed for focus.
 */
public class FindByExternalIdentityIDValueFilter
    extends Filter implements FilterInterface, Serializable
{
    private static final long serialVersionUID = 0x4040;

    protected static final int BUFFER_INIT = 128;

    private String _externalIdentityId;

    /**
     * Constructor for serialization
     */
    protected FindByExternalIdentityIDValueFilter()
    {
    }

    /**
     * Constructor for the filter
     *
     * @param externalIdentifierId ExternalIdentity's Identifier text that must match the object to include it in the result set
     */
    public FindByExternalIdentityIDValueFilter(final String externalIdentifierId)
    {
        // A null or empty identifier is rejected before any search text can be built from it.
        if ((externalIdentifierId == null) || (externalIdentifierId.length() == 0))
        {
            throw new IllegalArgumentException("Found empty name for " + this.getClass().getName());
        }
        _externalIdentityId = externalIdentifierId;
        // Called only after the field is set and validated.
        SmartObjectUtil.restrictFilterToMetadataServerOnly(this);
    }

    /**
     * Flags for the metadata server search.
     *
     * @return the OMR flags for an XMLSelect based search
     */
    public int getOMRFlags()
    {
        // Same value as the type and identity filter. The type-only and type-and-name filters
        // return 132.
        return 128;
    }

    /**
     * The OMR template describing which associations are returned with the Document.
     *
     * @return template that includes the external identities of the Document
     */
    public String getOMRTemplate()
    {
        StringBuffer gtemplate = new StringBuffer(BUFFER_INIT);
        // Builds "<Templates><Document><ExternalIdentities/></Document></Templates>", so each
        // matched Document comes back with its external identities.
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
     * Return the actual string content of the XMLSelect tag
     *
     * @return the XML treated string
     */
    public String getXMLSelectString()
    {
        StringBuffer buffer = new StringBuffer(BUFFER_INIT);
        // For identifier ABC-1 this builds <XMLSelect
        // Search="*[ExternalIdentities/ExternalIdentity[@Identifier='ABC-1']]"/>.
        buffer.append("<XMLSelect Search=\"*[")
                .append("ExternalIdentities")
                .append("/")
                .append("ExternalIdentity")
                .append("[@")
                .append("Identifier")
                .append("=").append(searchLiteral(_externalIdentityId)).append("]")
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
        // A single quote is the preferred delimiter. A double quote is used only when the value
        // holds a single quote, and a value holding both is rejected.
        final char quote = (value.indexOf('\'') < 0) ? '\'' : '"';
        if (value.indexOf(quote) >= 0)
        {
            throw new IllegalArgumentException("Search value cannot contain both quote characters");
        }
        // The whole expression sits inside the double-quoted Search attribute, so a double quote
        // delimiter must be written as &quot;. For example, O'Neil becomes &quot;O'Neil&quot;.
        final String quoteText = (quote == '"') ? "&quot;" : "'";
        StringBuffer literal = new StringBuffer(value.length() + 16);
        literal.append(quoteText);
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                // Encodes XML specials so the value cannot close the attribute or tag. A single
                // quote passes unchanged because it only occurs when the delimiter is the double
                // quote.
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
