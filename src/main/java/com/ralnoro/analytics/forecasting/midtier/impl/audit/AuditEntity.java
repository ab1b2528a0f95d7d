/*
 * Lists the kinds of object audited and the type string each one writes into an audit record.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.audit;

public enum AuditEntity {
    SESSION("forecastserversession"),
    PROJECT("forecastserverproject"),
    DATA_SPECIFICATION("forecastserverdataspecification"),
    ENVIRONMENT("forecastserverenvironment");
    
    public final String key;
    
    AuditEntity(String key) {
        this.key = key;
    }
}
