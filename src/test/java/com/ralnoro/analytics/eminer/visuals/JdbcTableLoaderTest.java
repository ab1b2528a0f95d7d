package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * A table loaded from a query result that has fewer rows than the row limit holds exactly the rows
 * of the result.
 */
class JdbcTableLoaderTest {

	@Test
	void holdsOnlyTheRowsOfAShortResult() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:h2:mem:")) {
			Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			s.execute("CREATE TABLE T (X INT, NAME VARCHAR(8))");
			s.execute("INSERT INTO T VALUES (1, 'a'), (2, 'b'), (3, 'c')");
			SgDataModel model = new SgDataModel();
			JdbcTableLoader loader = new JdbcTableLoader(s.executeQuery("SELECT X, NAME FROM T ORDER BY X"), 10);
			loader.setModel(model);
			loader.loadData();

			assertEquals(3, model.getNumObs());
			assertEquals("c", model.getValue(1, 2));
		}
	}
}
