/* Stand-in for the platform's value providers (com.ralnoro.storage.valueprovider.OLAPSearchCriteria), HAND written: a
 * search for the members under an OLAP member, named by its unique name. */
package com.ralnoro.storage.valueprovider;

public class OLAPSearchCriteria extends SearchCriteria {
    private final String uniqueMemberName;

    public OLAPSearchCriteria(String uniqueMemberName) { this.uniqueMemberName = uniqueMemberName; }

    public String getUniqueMemberName() { return uniqueMemberName; }
}
