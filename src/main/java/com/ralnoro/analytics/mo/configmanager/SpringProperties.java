/*
 * Plain holder of server settings, filled in through its setters and read back through the
 * matching getters; no method checks, converts or links any value. Each Properties object is
 * stored and returned by reference, so a change a caller makes to a returned Properties is seen by
 * every later reader of that field. Fields never set keep Java defaults: null for the strings and
 * Properties, false for the flag and 0 for both sleep times.
 */
package com.ralnoro.analytics.mo.configmanager;

import java.util.Properties;

/**
 * The server settings that the Spring context sets: the JDBC library, the JNDI and JDBC
 * connection properties, the JMS names and the sleep times (in seconds) of the optimization and
 * refresh blocks.
 */
public class SpringProperties {

    /**
     * Null until setJdbcLibname is called; nothing here checks that the library exists.
     */
    private String jdbcLibname;
    /**
     * JNDI environment for the server's own lookups; maJndiProperties below is a separate
     * environment, and neither is derived from the other.
     */
    private Properties jndiProperties;
    /**
     * Two JDBC property sets are kept side by side, the plain one and the one named for SAS
     * formats; nothing here copies one into the other, so each must be set on its own.
     */
    private Properties connectionProperties;
    private Properties connectionPropertiesWithSasFormats;
    /**
     * The getter is named with get rather than is; JavaBeans introspection accepts either for a
     * boolean property.
     */
    private boolean maRunningInDifferentApplicationServerInstance;
    private Properties maJndiProperties;
    /**
     * The four JMS names are plain strings; no lookup or check against JNDI happens in this class.
     */
    private String jmsClientEventsTopicJndiName;
    private String jmsTopicConnectionFactoryJndiName;
    private String jmsQueueConnectionFactoryJndiName;
    private String jmsClientQueueJndiName;
    /**
     * Seconds, per the class comment; no range is enforced, so zero or a negative value is stored
     * as given.
     */
    private long optimizationBlockSleepTimeWaitingForTasksTofinish;
    private long refreshBlockSleepTimeWaitingForTasksTofinish;

    public String getJdbcLibname() {
        return jdbcLibname;
    }

    public void setJdbcLibname(String jdbcLibname) {
        this.jdbcLibname = jdbcLibname;
    }

    public Properties getJndiProperties() {
        return jndiProperties;
    }

    public void setJndiProperties(Properties jndiProperties) {
        this.jndiProperties = jndiProperties;
    }

    /**
     * Returns the stored object itself, not a copy.
     */
    public Properties getConnectionProperties() {
        return connectionProperties;
    }

    public void setConnectionProperties(Properties connectionProperties) {
        this.connectionProperties = connectionProperties;
    }

    public Properties getConnectionPropertiesWithSasFormats() {
        return connectionPropertiesWithSasFormats;
    }

    public void setConnectionPropertiesWithSasFormats(Properties connectionPropertiesWithSasFormats) {
        this.connectionPropertiesWithSasFormats = connectionPropertiesWithSasFormats;
    }

    public boolean getMaRunningInDifferentApplicationServerInstance() {
        return maRunningInDifferentApplicationServerInstance;
    }

    public void setMaRunningInDifferentApplicationServerInstance(boolean maRunningInDifferentApplicationServerInstance) {
        this.maRunningInDifferentApplicationServerInstance = maRunningInDifferentApplicationServerInstance;
    }

    public Properties getMaJndiProperties() {
        return maJndiProperties;
    }

    public void setMaJndiProperties(Properties maJndiProperties) {
        this.maJndiProperties = maJndiProperties;
    }

    public String getJmsClientEventsTopicJndiName() {
        return jmsClientEventsTopicJndiName;
    }

    public void setJmsClientEventsTopicJndiName(String jmsClientEventsTopicJndiName) {
        this.jmsClientEventsTopicJndiName = jmsClientEventsTopicJndiName;
    }

    public String getJmsTopicConnectionFactoryJndiName() {
        return jmsTopicConnectionFactoryJndiName;
    }

    public void setJmsTopicConnectionFactoryJndiName(String jmsTopicConnectionFactoryJndiName) {
        this.jmsTopicConnectionFactoryJndiName = jmsTopicConnectionFactoryJndiName;
    }

    public String getJmsQueueConnectionFactoryJndiName() {
        return jmsQueueConnectionFactoryJndiName;
    }

    public void setJmsQueueConnectionFactoryJndiName(String jmsQueueConnectionFactoryJndiName) {
        this.jmsQueueConnectionFactoryJndiName = jmsQueueConnectionFactoryJndiName;
    }

    public String getJmsClientQueueJndiName() {
        return jmsClientQueueJndiName;
    }

    public void setJmsClientQueueJndiName(String jmsClientQueueJndiName) {
        this.jmsClientQueueJndiName = jmsClientQueueJndiName;
    }

    public long getOptimizationBlockSleepTimeWaitingForTasksTofinish() {
        return optimizationBlockSleepTimeWaitingForTasksTofinish;
    }

    public void setOptimizationBlockSleepTimeWaitingForTasksTofinish(long optimizationBlockSleepTimeWaitingForTasksTofinish) {
        this.optimizationBlockSleepTimeWaitingForTasksTofinish = optimizationBlockSleepTimeWaitingForTasksTofinish;
    }

    public long getRefreshBlockSleepTimeWaitingForTasksTofinish() {
        return refreshBlockSleepTimeWaitingForTasksTofinish;
    }

    public void setRefreshBlockSleepTimeWaitingForTasksTofinish(long refreshBlockSleepTimeWaitingForTasksTofinish) {
        this.refreshBlockSleepTimeWaitingForTasksTofinish = refreshBlockSleepTimeWaitingForTasksTofinish;
    }

}
