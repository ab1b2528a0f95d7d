/*
 * Tests the table selector that MetaTreeListView.createTableSelector builds over a MetaLibrary
 * made entirely of dynamic proxies. The proxy helper answers chosen methods from a list of name
 * and value pairs and gives hashCode and equals by identity; member and library build SASFile and
 * Library proxies on top of it. The test builds two libraries, WORK and EMWS1, and filters members
 * to DATA and VIEW types with the system-library exclude pattern. It checks the number of root
 * rows and that nothing is selected at first. It then checks that selecting a member by its
 * LIBRARY.MEMBER name lists that library's kept members and selects the right one.
 */
package com.ralnoro.analytics.eminer.visuals.common.metalib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.LibraryRegexExcludeFilter;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.metalib.SASFile;
import com.ralnoro.analytics.eminer.metalib.SimpleMemberTypeFilter;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The table selector of the SAS table dialogs: the system libraries are left out, a library shows
 * its data sets and views only, and a table is selected by its LIBRARY.MEMBER name.
 */
class MetaTreeListViewTest {

	/**
	 * nameValues is read in pairs: an even index holds a method name and the next index holds the
	 * value that method returns, so proxy(SASFile.class, "getName", "V1") makes getName() return
	 * "V1". The pairs are checked before the hashCode and equals cases, so a pair can also answer
	 * those.
	 */
	private static <T> T proxy(Class<T> type, final Object... nameValues) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			for (int i = 0; i < nameValues.length; i += 2) {
				if (m.getName().equals(nameValues[i])) {
					return nameValues[i + 1];
				}
			}
			// hashCode and equals are answered by identity, so each proxy is equal only to itself
			// when it is used in collections or compared by the view.
			if (m.getName().equals("hashCode")) {
				return System.identityHashCode(p);
			}
			if (m.getName().equals("equals")) {
				return p == a[0];
			}
			// Any other method gets FALSE if it returns boolean and 0 if it returns int, so those
			// primitive returns can be unboxed; every other method gets null.
			return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
		}));
	}

	private static SASFile member(String name, String type) {
		return proxy(SASFile.class, "getName", name, "getType", type, "toString", name);
	}

	private static Library library(String name, SASFile... members) {
		// getPath is built from the name, so library("WORK") reports "/data/WORK". toString
		// returns the name so that a cell showing the library reads as its name.
		return proxy(Library.class, "getName", name, "getMembers", members, "getPath", "/data/" + name, "toString", name);
	}

	@Test
	void selectorKeepsUserLibrariesAndTheirTables() throws Exception {
		// WORK holds one member of each of three types; the CATALOG member FORMATS is the one the
		// "DATA VIEW" filter is expected to drop.
		Library work = library("WORK", member("SCORES", "DATA"), member("FORMATS", "CATALOG"), member("V1", "VIEW"));
		Library emws = library("EMWS1", member("IDS_DATA", "DATA"));
		final Library[] libs = { work, emws };
		MetaLibrary metaLibrary = proxy(MetaLibrary.class, "getLibraries", libs);

		MetaTreeListView view = MetaTreeListView.createTableSelector(metaLibrary, new SimpleMemberTypeFilter("DATA VIEW"),
				new LibraryRegexExcludeFilter(VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN));

		// the root shows the libraries that are not the client's own
		assertEquals(1, view.getTable().getRowCount());
		// Nothing is selected until setSelectedObject is called.
		assertNull(view.getSelectedObject());

		// The name is given in lower case while the library and member names are upper case; the
		// assertions below expect SCORES to be found anyway.
		view.setSelectedObject("work.scores");
		List<String> shown = new ArrayList<String>();
		// Column 0 of each row is turned into text with String.valueOf, which for these proxies is
		// the member name through toString.
		for (int r = 0; r < view.getTable().getRowCount(); r++) {
			shown.add(String.valueOf(view.getTable().getValueAt(r, 0)));
		}
		// After the selection the table lists WORK's members in their original order, with FORMATS
		// left out by the type filter.
		assertEquals(java.util.Arrays.asList("SCORES", "V1"), shown);
		// The selected object is the SCORES member proxy itself.
		assertEquals("SCORES", ((SASFile) view.getSelectedObject()).getName());
	}
}
