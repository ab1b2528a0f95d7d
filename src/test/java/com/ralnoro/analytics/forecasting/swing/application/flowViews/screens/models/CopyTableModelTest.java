/*
 * Builds a copy table model over an adapter proxy that answers only the environment name and the
 * project list. It then swaps the list and refreshes, expecting one row per project with the
 * new-name column following the new order.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

/** The copy table's new-name column follows the project list after a refresh. */
class CopyTableModelTest {

	private static ProjectDescription project(String name) {
		ProjectDescription pd = new ProjectDescription();
		pd.setName(name);
		return pd;
	}

	@Test
	void newNamesFollowTheRefreshedProjectList() throws Exception {
		// The list is held in a one-element array, so the proxy lambda sees the replacement made
		// later in the test.
		final ProjectDescription[][] projects = { { project("Sales") } };
		PluginAdapter adapter = (PluginAdapter) Proxy.newProxyInstance(PluginAdapter.class.getClassLoader(),
				new Class[] { PluginAdapter.class }, (proxy, method, args) -> {
					if (method.getName().equals("getCurrentEnvironmentName")) {
						return "Env";
					}
					if (method.getName().equals("getProjectDescriptions")) {
						return projects[0];
					}
					// Any other adapter call throws, so the test fails if the model needs more
					// than these two.
					throw new UnsupportedOperationException(method.getName());
				});
		CopyTableModel model = new CopyTableModel(adapter, 1, null, new ArrayList<ProjectDescription>());
		assertEquals("Sales_Copy_1", model.getValueAt(0, 2));

		projects[0] = new ProjectDescription[] { project("Budget"), project("Sales") };
		model.refreshProjectList();

		assertEquals(2, model.getRowCount());
		assertEquals("Budget_Copy_1", model.getValueAt(0, 2));
		assertEquals("Sales_Copy_1", model.getValueAt(1, 2));
	}
}
