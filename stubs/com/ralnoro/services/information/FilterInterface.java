// Stand-in for the platform's com.ralnoro.services.information.FilterInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information;

public interface FilterInterface
{
    default <T> T setDAVBase(java.lang.String base) { return null; }

    // ---- members used by the CRM core's referer filter (020)
    void setFilterComponent(FilterComponent component);

    void setType(String type);

    // ---- members used by the CRM stored-process runners: the filter as the search sends it
    default String getXMLSelectString() { return null; }
    default String getType() { return null; }
    default String getXPathString() { return null; }

    // ---- members used by the CRM persistence
    default void setDAVScope(int scope) { }
    default void setOMRFlags(int flags) { }
    default void addProtocol(String protocol) { }
    default void setOMRTemplate(String template) { }
    default void setExplicitSearchString(String type, String search) { }

    // ---- members used by the asset management parts
    /** Objects of one name only. */
    default void setName(String name) { }
}
