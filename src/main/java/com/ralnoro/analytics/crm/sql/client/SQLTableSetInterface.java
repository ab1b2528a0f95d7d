package com.ralnoro.analytics.crm.sql.client;

/** A node of an SQL expression that stands for a set of table rows, with its optimization hints. */
public interface SQLTableSetInterface {

    void setForbidOptimization(boolean forbid);

    void setForceSelectIn(boolean force);
}
