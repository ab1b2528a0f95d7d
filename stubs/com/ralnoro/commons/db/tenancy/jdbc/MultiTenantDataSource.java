/* Stand-in for the platform's com.ralnoro.commons.db.tenancy.jdbc (outside code, not available): called members only. */
package com.ralnoro.commons.db.tenancy.jdbc;

/** A data source with one database per tenant; no bean of it exists here. */
public interface MultiTenantDataSource {

    /** Where the current tenant's database is. */
    interface ConnectionInformation {
        String getHost();

        Integer getPort();

        String getDatabase();

        String getSchema();
    }

    ConnectionInformation getDatabaseConnectionInformationForCurrentTenant();
}
