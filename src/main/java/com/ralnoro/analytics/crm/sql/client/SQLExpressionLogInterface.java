package com.ralnoro.analytics.crm.sql.client;

/** Where the node tree of an SQL expression is logged, one message a line (at its depth in the tree). */
public interface SQLExpressionLogInterface {

    void logMessage(String message);

    void logMessage(int depth, String message);
}
