/*
 * Tests LASRDataManager against a dynamic proxy of LASRClientInterface that answers from memory.
 * The proxy records each table passed to directLASR and can be switched to make those loads throw.
 * One test checks that a loaded table is registered with its single ID column and that loading it
 * again does not call directLASR a second time; the other checks that a failing load reaches the
 * caller and leaves no table registered.
 */
package com.ralnoro.analytics.crm.lasr.data.impl.lasr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataTable;
import com.ralnoro.lasr.LASRClientInterface;
import com.ralnoro.lasr.messages.LASRColInfo;
import com.ralnoro.lasr.messages.LASRTableInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tables loaded into the in-memory server, with a client that answers from memory: a loaded table
 * has no partition variables and one column ID.
 */
class LASRDataManagerTest {

    /**
     * Table names passed to directLASR, in call order, including calls that then throw.
     */
    private final List<String> loadedFromHDFS = new ArrayList<String>();

    /**
     * When true, every directLASR call throws after its table name has been recorded.
     */
    private boolean loadsFail = false;

    /**
     * Answers by method name only; any method not listed returns null, which the proxy turns into
     * a NullPointerException for a method with a primitive return type.
     */
    private LASRClientInterface client() {
        return (LASRClientInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {LASRClientInterface.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "directLASR":
                        loadedFromHDFS.add((String) args[0]);
                        if (loadsFail) {
                            throw new IllegalStateException("table not found in HDFS");
                        }
                        return null;
                    case "getTableInfo":
                        return new LASRTableInfo();
                    case "getColumnInfoAsList":
                        // Every column query answers with one column named ID, which the first
                        // test reads back from the registered table.
                        return Collections.singletonList(new LASRColInfo() {
                            @Override
                            public String getName() {
                                return "ID";
                            }
                        });
                    case "getTableInfoAsList":
                        return Collections.emptyList();
                    default:
                        return null;
                    }
                });
    }

    @Test
    void aTableWithoutPartitionVariablesIsRegisteredOnceLoaded() {
        LASRDataManager manager = new LASRDataManager(client(), "HPS");

        manager.loadTables(Collections.singletonList("HPS.CUSTOMERS"));

        DynamicDataTable table = manager.getDataTable("HPS.CUSTOMERS");
        assertNotNull(table);
        assertEquals("ID", table.getColumns().get(0).getName());

        // A second load of the same table must not reach directLASR again, so loadedFromHDFS stays
        // at one entry.
        manager.loadTables(Collections.singletonList("HPS.CUSTOMERS"));
        assertEquals(1, loadedFromHDFS.size());
    }

    @Test
    void aLoadThatKeepsFailingIsReportedToTheCaller() {
        LASRDataManager manager = new LASRDataManager(client(), "HPS");
        // Set before loadTables so every directLASR call it makes throws; the failure is expected
        // to reach the caller as a RuntimeException.
        loadsFail = true;

        assertThrows(RuntimeException.class,
                () -> manager.loadTables(Collections.singletonList("HPS.CUSTOMERS")));
        // The failed load must leave nothing registered under the table name.
        assertNull(manager.getDataTable("HPS.CUSTOMERS"));
    }
}
