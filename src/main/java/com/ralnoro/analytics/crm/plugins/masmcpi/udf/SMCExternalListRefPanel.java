package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.app.udf.ExternalListRefPanel;
import com.ralnoro.analytics.crm.app.udf.LibraryDataProvider;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.BrowseLibrariesDialog;

import java.awt.Dialog;

public class SMCExternalListRefPanel extends ExternalListRefPanel {
	/**
	 * Creates the panel.
	 * @param externalListRef the <code>ExternalListRef</code> object.
	 * @param libraryProvider the <code>LibraryDataProvider</code> object.
	 */
	public SMCExternalListRefPanel(ExternalListRefDO externalListRef, LibraryDataProvider libraryProvider) {
		super(externalListRef, libraryProvider);
	}

	/**
	 * Uses the <code>BrowseLibrariesDialog</code> to search for tables that contain the list of values.
	 */
	protected ExternalListRefDO browseTables() {
		// Stays null when the browse dialog does not return 1, so callers can tell a cancelled
		// browse.
		ExternalListRefDO rval = null;
        // The cast requires this panel to sit inside a Dialog. Any other top-level ancestor throws
        // ClassCastException.
        BrowseLibrariesDialog dialog = new BrowseLibrariesDialog((Dialog) getTopLevelAncestor(),
		getExternalListRef(), getLibraryDataProvider());
		dialog.show();
		if (dialog.getReturnValue() == 1) {
			rval = dialog.getExternalListRef();
		}
		return rval;
	}
}
