package com.ralnoro.analytics.datamining.provider.configuration;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The user and password with which the data mining jobs write to the results warehouse
 * (sas.datamining.warehouse.dbUser and sas.datamining.warehouse.dbPassword).
 */
@ConfigurationProperties(prefix = "sas.datamining.warehouse")
public class DataMiningWarehouseCredentials {

    private String dbUser;

    private String dbPassword;

    public String getDbUser() {
        return dbUser;
    }

    public void setDbUser(String dbUser) {
        this.dbUser = dbUser;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }
}
