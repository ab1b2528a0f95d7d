/*
 * Tests the Refresh action: MetadataRefreshStrategy sets up a MetadataRefreshAction for English
 * with its name, mnemonic R and return status 2. The action is then linked to an
 * ActionSupportFilter that holds a RemoteFileServiceModelClientImpl under "model". It must expose
 * that same model as "tableModel", and performing it must leave the model flagged as needing a
 * refresh.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The model manager's Refresh action: set up by its strategy, it marks the folder list of its view for reading again. */
class MetadataRefreshStrategyTest {

	@Test
	void refreshMarksTheViewsModel() {
		MetadataRefreshAction action = new MetadataRefreshAction();
		// "DATA_CELL_AREA" is passed to the strategy as given, together with the locale that picks
		// the English name.
		new MetadataRefreshStrategy().initializeAction(action, "DATA_CELL_AREA", Locale.ENGLISH);
		assertEquals("Refresh", action.getValue("Name"));
		assertEquals(Integer.valueOf(KeyEvent.VK_R), action.getValue("MnemonicKey"));
		assertEquals(2, action.getReturnStatus());

		RemoteFileServiceModelClientImpl model = new RemoteFileServiceModelClientImpl(new RemoteFileServiceModelRmi());
		ActionSupportFilter view = new ActionSupportFilter();
		view.setAttribute("model", model);
		action.setActionSupportFilter(view);
		// The action must find the view's "model" attribute and expose the same object, not a
		// copy, as "tableModel".
		assertSame(model, action.getAttribute("tableModel"));

		action.actionPerformed(new ActionEvent(this, 0, "refresh"));
		// Performing the action only flags the model; the test checks the flag, not any reading of
		// folders.
		assertTrue(model.isRefreshNeeded());
	}
}
