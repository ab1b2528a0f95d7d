/*
 * Checks that StagingSqlResultsHandler.handleResultSet lets a SQLException raised while reading a
 * row reach its caller as a RuntimeException.
 */
package com.ralnoro.analytics.crm.ma.staging.task;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StagingSqlResultsHandlerTest
{
    /** A read that fails part way reaches the caller instead of leaving it with partial rows. */
    @Test
    void readErrorReachesTheCaller()
    {
        StagingSqlResultsHandler handler = new StagingSqlResultsHandler();
        // Gives the handler one column, SUBJECT_ID, to read from each row.
        handler.setColumnNames(new ArrayList<String>(Arrays.asList("SUBJECT_ID")));
        // A proxy ResultSet whose next always reports another row and whose every other method,
        // column reads included, throws SQLException, so the first read fails.
        ResultSet rows = (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(),
                new Class<?>[] { ResultSet.class }, (proxy, method, args) -> {
                    if ("next".equals(method.getName()))
                    {
                        return Boolean.TRUE;
                    }
                    throw new SQLException("connection reset");
                });

        assertThrows(RuntimeException.class, () -> handler.handleResultSet(rows));
    }
}
