/*
 * A Statement that also exposes, extends and collapses the two statements it combines.
 */
package com.ralnoro.analytics.jdbc;

import java.sql.Statement;

public interface JoinedStatement extends Statement {
    Statement left();
    Statement right();
    void join(Statement statement);
    void decouple();
}
