/*
 * Checks that a scenario write which fails part way is rolled back and that the connection's
 * earlier auto-commit setting is put back. The connection and statement are dynamic proxies. The
 * connection records every call except getAutoCommit, and the statement reports one row for each
 * update. The assertions compare the exact call sequence.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.VariablePerturbations;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

public class PostgresPersistorTest {

    @Test
    void aScenarioThatFailsMidWriteIsRolledBack() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // Reports auto-commit as on, and logs every other call by method name and arguments.
        final Connection connection = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Connection.class }, (proxy, method, args) -> {
                    if (method.getName().equals("getAutoCommit")) {
                        return true;
                    }
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        // Hands back the recording connection and reports one row changed for each executeUpdate;
        // other calls answer null.
        Statement statement = (Statement) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Statement.class }, (proxy, method, args) -> {
                    if (method.getName().equals("getConnection")) {
                        return connection;
                    }
                    return method.getName().equals("executeUpdate") ? 1 : null;
                });
        Scenario scenario = new Scenario();
        // An empty perturbations entry is what makes the write fail after it has begun.
        scenario.addToVarPerts(new VariablePerturbations());

        // Any exception type passes; the test checks what happens on the connection, not the
        // failure itself.
        assertThrows(Exception.class, () -> new PostgresPersistor(null, null, statement, "public")
                .createScenarios(Collections.singletonList(scenario), 1));

        // Auto-commit is turned off, the work is rolled back, and auto-commit is restored to the
        // true it reported; no commit appears.
        assertEquals(Arrays.asList("setAutoCommit[false]", "rollback", "setAutoCommit[true]"), calls);
    }
}
