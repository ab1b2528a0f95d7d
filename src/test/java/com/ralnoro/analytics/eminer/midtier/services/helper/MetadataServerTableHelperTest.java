/*
 * Checks that loading column metadata for a physical table submits SAS code carrying each column's
 * format and informat. The language service is a proxy that records every line passed to
 * submitLines.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ralnoro.services.information.metadata.OMRColumn;
import com.ralnoro.services.information.metadata.OMRPhysicalTable;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

class MetadataServerTableHelperTest {

	@Test
	void columnMetadataCarriesTheColumnsFormatAndInformat() {
		OMRPhysicalTable table = new OMRPhysicalTable(null, "HMEQ", null);
		OMRColumn column = new OMRColumn("LOAN");
		column.setTable(table);
		column.getColumnAttributes().setSasFormat("DOLLAR12.");
		column.getColumnAttributes().setSasInformat("COMMA12.");
		table.addColumn(column);
		final List<String> submitted = new ArrayList<String>();
		LanguageServiceInterface language = (LanguageServiceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {LanguageServiceInterface.class}, (p, m, a) -> {
					if ("submitLines".equals(m.getName())) {
						submitted.addAll(((SubmitLinesType) a[0]).getSourceLine());
					}
					// Every call on the proxy returns null; only submitLines records anything.
					return null;
				});

		MetadataServerTableHelper.loadColumnMeta(table, language);

		// The lines are joined with newlines, and the check requires the format and the informat
		// side by side, in that order, each followed by a blank.
		String code = String.join("\n", submitted);
		assertTrue(code.contains(" DOLLAR12. COMMA12. "), code);
	}
}
