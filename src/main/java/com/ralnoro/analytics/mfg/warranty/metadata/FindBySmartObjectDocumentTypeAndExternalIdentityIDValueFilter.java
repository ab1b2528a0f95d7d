package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;

import java.io.Serializable;

/**
 * This filter class matches Documents by their TextRole (the Smart Object type) and by the
 * identifier of their external identity.
 */
public class FindBySmartObjectDocumentTypeAndExternalIdentityIDValueFilter
    extends Filter implements FilterInterface, Serializable
{
    private static final long serialVersionUID = 0x4040;

    protected static final int BUFFER_INIT = 128;

    protected String _smartObjectType;
    private String _externalIdentityId;

    /**
     * Constructor for serialization
     */
    protected FindBySmartObjectDocumentTypeAndExternalIdentityIDValueFilter()
    {
    }

    /**
     * Constructor for the filter
     *
     * @param smartObjectType
     *      smart object type of the Documents that we are interested in
     * @param externalIdentifierId ExternalIdentity's Identifier text that must match the object to include it in the result set
     */
    public FindBySmartObjectDocumentTypeAndExternalIdentityIDValueFilter(final String smartObjectType,
                                                                         final String externalIdentifierId)
    {
        // FIRST check the input type
        if ((smartObjectType == null) ||
            (smartObjectType.length() == 0))
        {
            // The type is checked before the identifier, so a call with both empty reports the
            // type.
            throw new IllegalArgumentException("Found empty smart object type for " + this.getClass().getName());
        }
        if ((externalIdentifierId == null) || (externalIdentifierId.length() == 0))
        {
            throw new IllegalArgumentException("Found empty name for " + this.getClass().getName());
        }
        _smartObjectType = smartObjectType;
        _externalIdentityId = externalIdentifierId;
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
        // Same value as the identity-only filter. The type-only and type-and-name filters return
        // 132.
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
     *
     * @return the XML treated string
     */
    public String getXMLSelectString()
    {
        StringBuffer buffer = new StringBuffer(BUFFER_INIT);
        // Both bracketed conditions must hold. For type WarrantyProject and identifier 42 this
        // builds <XMLSelect
        // Search="*[@TextRole='WarrantyProject'][ExternalIdentities/ExternalIdentity[@Identifier='42']]"/>.
        buffer.append("<XMLSelect Search=\"*[")
                .append("@")
                .append("TextRole")
                .append("=")
                .append(searchLiteral(_smartObjectType))
                .append("][")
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
        // Prefers a single quote delimiter and falls back to a double quote only when the value
        // contains a single quote. A value containing both cannot be delimited and is rejected.
        final char quote = (value.indexOf('\'') < 0) ? '\'' : '"';
        if (value.indexOf(quote) >= 0)
        {
            throw new IllegalArgumentException("Search value cannot contain both quote characters");
        }
        // Inside the double-quoted Search attribute a double quote delimiter has to appear as
        // &quot;.
        final String quoteText = (quote == '"') ? "&quot;" : "'";
        StringBuffer literal = new StringBuffer(value.length() + 16);
        literal.append(quoteText);
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                // Encodes &, <, > and " so the value stays inside the attribute. Single quotes are
                // left as is, since they only reach here under the double quote delimiter.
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
