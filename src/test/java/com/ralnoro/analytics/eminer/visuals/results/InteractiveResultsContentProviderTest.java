/*
 * Tests InteractiveResultsContentProvider over a workspace proxy whose every method returns null.
 * getToolResultSet is overridden to return null, and getActions and getData for node "Tree" must
 * then both give empty arrays.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.MiningWorkspace;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/** The results of a node in the project's workspace, as the results window asks for them. */
class InteractiveResultsContentProviderTest {

	@Test
	void aNodeWhoseResultsCannotBeBuiltHasNoActionsAndNoData() {
		MiningWorkspace ws = (MiningWorkspace) Proxy.newProxyInstance(MiningWorkspace.class.getClassLoader(),
				new Class[] { MiningWorkspace.class }, (proxy, method, args) -> null);
		InteractiveResultsContentProvider provider = new InteractiveResultsContentProvider(ws) {
			// Returning null here makes every lookup for the node find no result set.
			protected ToolResultSet getToolResultSet(String nodeid) {
				return null;
			}
		};
		assertEquals(0, provider.getActions("Tree").length);
		assertEquals(0, provider.getData("Tree").length);
	}
}
