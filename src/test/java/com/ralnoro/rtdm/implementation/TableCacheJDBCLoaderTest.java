/*
 * Checks that `TableCacheJDBCLoader.delete` binds a named variable from its where clause and runs
 * the delete on the given connection. The test uses an in-memory H2 table holding IDs 1, 2 and 2
 * and binds variable `id` to 2. It expects two deleted rows and one remaining row.
 */
package com.ralnoro.rtdm.implementation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** The loader runs its statements on the given connection. */
class TableCacheJDBCLoaderTest
{
    /** A delete whose where clause names a variable removes the rows that match the variable's value. */
    @Test
    void deleteBindsTheWhereClauseValues() throws Exception
    {
        // A named in-memory H2 database lives only while a connection to it is open, so
        // try-with-resources also throws the table away.
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:loaderdelete"))
        {
            Statement stm = conn.createStatement();
            stm.execute("CREATE TABLE T (ID INT)");
            stm.execute("INSERT INTO T VALUES (1), (2), (2)");
            VariableList vars = VariableListLoader.createVariableList();
            // The INT variable is given a `Long` value.
            VariableListLoader.add(vars, new Variable("id", DataTypes.INT, false, Long.valueOf(2)));
            // The symbol table carries the variables that the where-clause text refers to as
            // `:id`.
            SymbolTable symbols = new SymbolTable(SymbolTable.ScopeType.Function, vars, new FunctionTable());

            int deleted = new TableCacheJDBCLoader().delete(conn, null, "T", new WhereClauseJDBC(symbols, "T", "ID EQ :id"), vars);

            // Both rows with ID 2 match, so 2 are removed, and 3 − 2 leaves the single row with ID
            // 1.
            assertEquals(2, deleted);
            ResultSet rs = stm.executeQuery("SELECT COUNT(*) FROM T");
            rs.next();
            assertEquals(1, rs.getInt(1));
        }
    }
}
