/*
 * Builds metadata search filters for access control templates and for identities that belong to a
 * named identity group. Each method creates a Filter, ORs 0x10 into its existing flags, sets the
 * object type and supplies an XMLSELECT search string under the "omi" key. The group variants
 * differ only in public type, object type and group name.
 */
package com.ralnoro.ci.services.common.services;

import com.ralnoro.services.information.Filter;

public class AuthFilters {
	public static final String SUPER_USER_TEMPLATE = "Customer Intelligence Template";

	public static Filter accessTemplateFilter(final String actName) {
		final Filter filter = new Filter();
        
        filter.setOMRFlags(filter.getOMRFlags() | 0x10);

		// must find by exact name
        final String xml = "<XMLSELECT search=\"@Name='" + actName + "'\"/>";
		filter.setExplicitSearchString("omi", xml);

		filter.setType("AccessControlTemplate");
		return filter;
	}

	public static Filter superUserFilter() {
		return accessTemplateFilter(SUPER_USER_TEMPLATE);
	}

	/**
	 * everyone on the box who is in the specified identity group
	 */
	public static Filter ciIdentityPersonFilter() {
        // Selects persons whose public type is User and who belong to the Customer Intelligence:
        // Usage group.
        return buildGroupFilter("User", "Person", "Customer Intelligence: Usage");
	}

	public static Filter ciIdentityRoleFilter() {
        return buildGroupFilter("Role", "IdentityGroup", "Customer Intelligence: Usage");
	}

	public static Filter groupRoleFilter(final String role) {
        return buildGroupFilter("UserGroup", "IdentityGroup", role);
	}

	public static Filter ciIdentityGroupFilter() {
        return buildGroupFilter("UserGroup", "IdentityGroup", "Customer Intelligence: Usage");
	}

    private static Filter buildGroupFilter(final String publicType, final String filterType, final String roleName) {
        final Filter filter = new Filter();
        
        filter.setOMRFlags(filter.getOMRFlags() | 0x10);
        filter.setType(filterType);
        
        // For publicType User and role R this yields <xmlselect search="*[@PublicType='User'
        // ][IdentityGroups/IdentityGroup[@Name='R']]"/>, which selects objects of that public type
        // listing a group named R.
        String srch = new StringBuilder().append("<xmlselect search=\"")
                        .append("*[@PublicType='")
                        .append(publicType)
                        .append("' ][IdentityGroups/IdentityGroup")
                        .append("[@Name='")
                        .append(roleName)
                        .append("']]\"/>").toString();
        filter.setExplicitSearchString("omi", srch);
        return filter;
    }
}
