package com.ralnoro.analytics.crm.integration.client;

/**
 * How the business context connects to the cloud integration: with a user name and password on its servers,
 * or with a tenant id and client secret through its API gateway. The business context keeps the type as a
 * string (getIntegrationConnectionTypeAsString), read back by getIntegrationConnectionTypeEnum.
 */
public enum IntegrationConnectionType {
    USER_NAME,
    TENANT_ID;

    public String getIntegrationConnectionTypeAsString() {
        return name();
    }

    /** The type that the string names, or null for an empty or unknown string. */
    public static IntegrationConnectionType getIntegrationConnectionTypeEnum(String type) {
        if (type != null) {
            for (IntegrationConnectionType t : values()) {
                if (t.getIntegrationConnectionTypeAsString().equalsIgnoreCase(type.trim())) {
                    return t;
                }
            }
        }
        return null;
    }
}
