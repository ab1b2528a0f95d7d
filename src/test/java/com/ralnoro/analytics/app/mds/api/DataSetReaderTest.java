/*
 * Checks DataSetReader.fillDataModel against a private in-memory H2 database: it must stop at the
 * row limit it is given, and it must copy a DATE column as text. Each test creates its own table,
 * runs one query through a scrollable, read-only statement, and reads the resulting SgDataModel
 * back.
 */
package com.ralnoro.analytics.app.mds.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * A result table read into a data model, as the scoring results and the report views read them: at most the rows asked
 * for, a date column as text.
 */
class DataSetReaderTest {

    @Test
    void readsNoMoreRowsThanAskedFor() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:")) {
            Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            statement.execute("CREATE TABLE SCORE (ID INT, P DOUBLE)");
            statement.execute("INSERT INTO SCORE VALUES (1, 0.1), (2, 0.2), (3, 0.3), (4, 0.4), (5, 0.5)");
            SgDataModel model = new SgDataModel();

            // Five rows exist and the limit is 2, so only the rows with IDs 1 and 2 are read.
            // ORDER BY fixes which two those are.
            DataSetReader.fillDataModel(statement.executeQuery("SELECT * FROM SCORE ORDER BY ID"), model, 2);

            assertEquals(2, model.getNumObs());
            // The arguments are column then row, both counted from zero: column 1 is P and row 1
            // is ID 2, so the value is 0.2.
            assertEquals(0.2, model.getDoubleValue(1, 1));
        }
    }

    @Test
    void readsADateColumnAsText() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:")) {
            Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            statement.execute("CREATE TABLE RUNS (ID INT, RUN_DATE DATE)");
            statement.execute("INSERT INTO RUNS VALUES (1, DATE '2024-03-01')");
            SgDataModel model = new SgDataModel();

            DataSetReader.fillDataModel(statement.executeQuery("SELECT * FROM RUNS"), model, 10);

            assertEquals(1, model.getNumObs());
            // Here column 0 is ID and row 1 would be a second row, but only one row exists. The
            // expected value is the date column's text, not a Date object.
            assertEquals("2024-03-01", model.getValue(1, 0));
        }
    }
}
