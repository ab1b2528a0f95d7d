/*
 * Exercises client models of the mining workspace, each built from in-memory input. These are a
 * run status made from a name map, a results template query, a variables model over a mid tier
 * data table with its sortable table model, a results package read from a zip written to a
 * temporary folder, a CSV data model over byte streams, and decision equality. The CSV input has
 * column names on its first line and labels such as Name(C) on its second, before the data rows.
 * The pair helper builds the name and value cells of one data table row.
 */
package com.ralnoro.analytics.eminer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.impl.VariablesModelImpl;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTableMeta;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.util.OMSQueryUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientModelsTest {

	/** A diagram's run status as its callers read it: the pending codes and the node lists. */
	@Test
	void runStatusMapsStatusNamesAndNodeLists() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The lowercase name run_cancel_pending maps to RUN_CANCEL_PENDING, and NONE further down
		// maps to AVAILABLE.
		map.put("STATUS", "run_cancel_pending");
		// The comma-separated list "Tree, Reg" is split and trimmed into Tree and Reg; the
		// cancelled node list, absent from the map, gives an empty array.
		map.put("RUNNING", "Tree, Reg");
		MiningWorkspaceRunStatus s = new MiningWorkspaceRunStatus(map, 42);
		assertEquals(MiningWorkspace.RUN_CANCEL_PENDING, s.getStatus());
		assertArrayEquals(new String[] {"Tree", "Reg"}, s.getRunningNodes());
		assertEquals(0, s.getCancelledNodes().length);
		// The second constructor argument comes back as the last alive value.
		assertEquals(42, s.getLastAlive());
		map.put("STATUS", "NONE");
		assertEquals(MiningWorkspace.AVAILABLE, new MiningWorkspaceRunStatus(map, 0).getStatus());
	}

	/** The results search keeps only the values given, quoted. */
	@Test
	void resultsQueryQuotesTheValuesGiven() {
		Map<String, String> q = new LinkedHashMap<String, String>();
		q.put(OMSQueryUtil.MINING_FUNCTION, "CLASSIFICATION");
		// The apostrophe is doubled inside the quotes and the blank algorithm is left out. Name
		// comes before MiningFunction in the query even though the map holds them the other way
		// round.
		q.put(OMSQueryUtil.MINING_NAME, "O'Brien");
		q.put(OMSQueryUtil.MINING_ALGORITHM, " ");
		assertEquals("MiningResult[@Name='O''Brien' and @MiningFunction='CLASSIFICATION']", OMSQueryUtil.generateTemplateQuery(q));
		// An empty map gives the bare element name with no condition.
		assertEquals("MiningResult", OMSQueryUtil.generateTemplateQuery(new HashMap<String, String>()));
	}

	/** Variables over the mid tier's data table: sorted, edited through the table, frequency found. */
	@Test
	void variablesTableSortsAndWritesEditsToItsModel() throws Exception {
		DataTable dt = new DataTable();
		for (String c : new String[] {"NAME", "ROLE"}) {
			DataTableMeta m = new DataTableMeta();
			m.setName(c);
			m.setType("C");
			dt.getTableMetas().add(m);
		}
		String[][] rows = {{"AGE", "INPUT"}, {"WEIGHT", "FREQ"}, {"BAD", "TARGET"}};
		for (String[] r : rows) {
			DataRows dr = new DataRows();
			dr.getDataRow().add(pair("NAME", r[0]));
			dr.getDataRow().add(pair("ROLE", r[1]));
			dt.getTableRows().add(dr);
		}
		// The frequency variable is the row whose ROLE is FREQ, here WEIGHT.
		VariablesModelImpl model = new VariablesModelImpl(dt, null);
		assertEquals("WEIGHT", model.getFrequencyVariable());

		VariablesTableModel table = new VariablesTableModel(model);
		// Passing true sorts NAME in DESCENDING order: WEIGHT, BAD, AGE.
		table.sort("NAME", true);
		assertEquals("WEIGHT", table.getValueAt(0, 0));
		assertEquals(VariablesTableModel.DESCENDING, table.getSortOrder());
		// Table row 0 is WEIGHT, which sits at model row 1, so the edit lands there. With no FREQ
		// role left, the frequency variable becomes null.
		table.setValueAt("REJECTED", 0, 1);
		assertTrue(table.isModified());
		assertEquals("REJECTED", model.getValueAt(1, 1));
		assertNull(model.getFrequencyVariable());
	}

	/** The results package: entries by key with or without extension, a node's entries by description. */
	@Test
	void resultsPackageReadsEntriesByKeyAndNode(@TempDir File dir) throws Exception {
		File spk = new File(dir, "results.spk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(spk));
		for (String[] e : new String[][] {{"MiningResult.xml", "<_ROOT_/>"}, {"Tree/Report/OUTFIT.csv", "a,b"},
				{"Tree/Report/NODESTAT.csv", "c"}}) {
			zip.putNextEntry(new ZipEntry(e[0]));
			zip.write(e[1].getBytes("UTF-8"));
			zip.closeEntry();
		}
		// Closing writes the zip's central directory, which a zip reader needs before it can list
		// the entries.
		zip.close();
		EMResultPackage pkg = new EMResultPackage(spk.getPath());
		assertTrue(pkg.getMiningResult() != null);
		// Two entries lie under Tree/Report.
		assertEquals(2, pkg.getPackageEntries("Tree", "Report").length);
		// OUTFIT is found without its .csv extension.
		assertEquals("a,b", new BufferedReader(pkg.getPackageTextEntry("Tree", "Report", "OUTFIT")).readLine());
		// NODESTAT is found by node and name alone, without naming Report.
		assertEquals("c", new BufferedReader(pkg.getPackageTextEntry("Tree", "NODESTAT")).readLine());
		// A node with no entries gives null, and so does an unknown key.
		assertNull(pkg.getEMResultPackage("Reg"));
		assertNull(pkg.getEntry("Missing"));
	}

	/** A quoted CSV value is read whole. */
	@Test
	void csvModelKeepsQuotedValuesWhole() throws Exception {
		// The quotes around Bob and Ann are dropped. getValue takes the column first and then the
		// row, so (0, 1) is Ann.
		String csv = "NAME,AGE\nName(C),Age(N)\n\"Bob\",42\n\"Ann\",37\n";
		EMSgDataModelCSV model = new EMSgDataModelCSV(new InputStream[] {new ByteArrayInputStream(csv.getBytes("UTF-8"))});
		assertEquals(2, model.getNumObs());
		assertEquals("Bob", model.getValue(0, 0));
		assertEquals("Ann", model.getValue(0, 1));
	}

	/** A row whose last value is empty ends at its line break, so the next row stays a row of its own. */
	@Test
	void csvModelReadsRowsWithAnEmptyLastValue() throws Exception {
		// The row "37," has an empty NAME that reads as "", and "29,Eve" stays the third row, for
		// three observations in all.
		String csv = "AGE,NAME\nAge(N),Name(C)\n42,Bob\n37,\n29,Eve\n";
		EMSgDataModelCSV model = new EMSgDataModelCSV(new InputStream[] {new ByteArrayInputStream(csv.getBytes("UTF-8"))});
		assertEquals(3, model.getNumObs());
		assertEquals("", model.getValue(1, 1));
		assertEquals("Eve", model.getValue(1, 2));
	}

	/** The CSV stream is closed once its rows are read. */
	@Test
	void csvModelClosesItsStream() throws Exception {
		final boolean[] closed = {false};
		InputStream in = new ByteArrayInputStream("AGE\nAge(N)\n42\n".getBytes("UTF-8")) {
			@Override
			public void close() {
				// Records the close instead of closing anything.
				closed[0] = true;
			}
		};
		// One data row is read, and the stream is closed by the time getNumObs returns.
		assertEquals(1, new EMSgDataModelCSV(new InputStream[] {in}).getNumObs());
		assertTrue(closed[0]);
	}

	/** Decisions built by name alone, without label or cost variable, compare and hash. */
	@Test
	void decisionsWithoutLabelCompareAndHash() {
		Decision a = new Decision("BAD");
		Decision b = new Decision("BAD");
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
	}

	/**
	 * Builds one data row cell from a column name and its value.
	 */
	private static NameValuePair pair(String n, String v) {
		NameValuePair p = new NameValuePair();
		p.setName(n);
		p.setValue(v);
		return p;
	}
}
