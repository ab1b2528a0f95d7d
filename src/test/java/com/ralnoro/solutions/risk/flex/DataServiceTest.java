/*
 * Tests `DataService` against a stub `DataConnectionFactory` whose connections serve a three-row,
 * two-column table in pages of two. The first test opens `work.rates`, reads the row count, the
 * columns and the first page from the nested `data` map, then reads page 1. The second test uses a
 * connection whose pages can never be read, and expects `open` to propagate the error after
 * closing that connection. Each test puts a `RiskSession` in `RiskSessionHolder` before using the
 * service and clears it at the end.
 */
package com.ralnoro.solutions.risk.flex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.data.ColumnMetadata;
import com.ralnoro.risk.common.data.DataConnection;
import com.ralnoro.risk.common.data.DefaultColumnMetadata;
import com.ralnoro.risk.common.data.DefaultTableMetadata;
import com.ralnoro.risk.common.data.QueryOptions;
import com.ralnoro.risk.common.data.TableMetadata;
import com.ralnoro.solutions.risk.data.DataConnectionFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The data service of the Flex client opens a table through its connection factory, answers its columns and first
 * page, and keeps the connection in the session for the pages after it.
 */
class DataServiceTest
{
    /** A table of three rows read two at a time. */
    private static DataConnection table(final String name)
    {
        final List<Object[]> rows = Arrays.asList(new Object[] {"EUR", 1.1}, new Object[] {"GBP", 1.3}, new Object[] {"JPY", 0.007});
        final TableMetadata meta = new DefaultTableMetadata(name, Arrays.<ColumnMetadata>asList(
            new DefaultColumnMetadata("CURRENCY", "Currency", "C", 0), new DefaultColumnMetadata("RATE", "Rate", "N", 1)), rows.size());
        return new DataConnection()
        {
            public String getId() { return name; }
            public TableMetadata getMetadata() { return meta; }
            // Page n covers rows [min(2n, 3), min(2n + 2, 3)): page 0 is EUR and GBP, page 1 is
            // JPY alone, and page 2 and beyond are empty.
            public List<Object[]> readPage(int pageNo) { return rows.subList(Math.min(pageNo * 2, 3), Math.min(pageNo * 2 + 2, 3)); }
            // The formatted flag is ignored.
            public List<Object[]> readPage(int pageNo, boolean formatted) { return readPage(pageNo); }
            // Reports the full row count whatever the options.
            public int applyQueryOptions(QueryOptions options) { return rows.size(); }
            public QueryOptions getQueryOptions() { return null; }
            public void close() { }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    void opensATableAndPagesThroughIt() throws Exception
    {
        // The session is set before any service call.
        RiskSessionHolder.setSession(new RiskSession("user", Locale.US));
        DataService service = new DataService();
        service.setServiceHandler(new DataConnectionFactory()
        {
            // Any use of `query` fails loudly; these tests only open tables.
            public DataConnection query(RiskSession session, String query, int pageSize) { throw new UnsupportedOperationException(); }
            // The requested page size is ignored; the stub always pages by two.
            public DataConnection open(RiskSession session, String tableName, int pageSize) { return table(tableName); }
        });

        // The result map's `data` entry is itself a map holding `rowCount`, `columns` and the
        // first page under `data`.
        Map<String, Object> opened = (Map<String, Object>) service.open("work.rates", 2).get("data");
        // Three comes from the row count given to the table metadata.
        assertEquals(3, opened.get("rowCount"));
        List<Map<String, String>> columns = (List<Map<String, String>>) opened.get("columns");
        // Columns keep metadata order, so index 1 is `RATE`.
        assertEquals("RATE", columns.get(1).get("name"));
        // The first page is rows 0 and 1.
        assertEquals(2, ((List<Object[]>) opened.get("data")).size());

        List<Object[]> second = (List<Object[]>) service.readPage(1, "work.rates").get("data");
        // Page 1 covers rows 2 to 3, so its only row is JPY.
        assertEquals(Collections.singletonList("JPY"), Arrays.asList(second.get(0)[0]));
        // Clears the session so that it does not carry over past this test.
        RiskSessionHolder.setSession(null);
    }

    @Test
    void closesATableWhoseFirstPageCannotBeRead() throws Exception
    {
        RiskSessionHolder.setSession(new RiskSession("user", Locale.US));
        // A one-element array lets the anonymous connection record the close.
        final boolean[] closed = {false};
        DataService service = new DataService();
        service.setServiceHandler(new DataConnectionFactory()
        {
            public DataConnection query(RiskSession session, String query, int pageSize) { throw new UnsupportedOperationException(); }
            public DataConnection open(RiskSession session, final String tableName, int pageSize)
            {
                return new DataConnection()
                {
                    public String getId() { return tableName; }
                    // Metadata comes from the working stub, so `open` fails only when it reads the
                    // first page.
                    public TableMetadata getMetadata() throws Exception { return table(tableName).getMetadata(); }
                    public List<Object[]> readPage(int pageNo) { throw new IllegalStateException("table is locked"); }
                    public List<Object[]> readPage(int pageNo, boolean formatted) { return readPage(pageNo); }
                    public int applyQueryOptions(QueryOptions options) { return 0; }
                    public QueryOptions getQueryOptions() { return null; }
                    public void close() { closed[0] = true; }
                };
            }
        });

        // `open` surfaces the same exception type that `readPage` threw.
        assertThrows(IllegalStateException.class, () -> service.open("work.rates", 2));
        // The connection opened for the failed table must have been closed.
        assertTrue(closed[0]);
        RiskSessionHolder.setSession(null);
    }
}
