package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.app.udf.EditUDFListPanel;
import com.ralnoro.analytics.crm.app.udf.ExternalListRefPanel;
import com.ralnoro.analytics.crm.app.udf.LibraryDataProvider;
import com.ralnoro.analytics.crm.app.udf.ListValuesPanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

/**
 * Swaps in SMC subclasses for the manual and external sub-panels through the base class factory
 * methods.
 */
public class SMCEditUDFListPanel extends EditUDFListPanel {
	/**
	 * Creates the panel.
	 * @param fieldInfo the<code>FieldInfoDO</code> that holds the field properties.
	 * @param libraryProvider the <code>LibraryDataProvider</code> that contains methods for retrieving library
	 * and table information.
	 */
	public SMCEditUDFListPanel(FieldInfoDO fieldInfo, LibraryDataProvider libraryProvider) {
		super(fieldInfo, libraryProvider);
	}

	/**
	 * Creates an instance of a panel for working with manual list references.
	 * @return an instance of SMCListValuesPanel which has been instrumented with extended behavior.
	 */
	protected ListValuesPanel newManualPanel() {
		// Passes on the same library provider, so the import action can reach the libraries.
		return new SMCListValuesPanel(getLibraryDataProvider());
	}

	/**
	 * Creates an instance of a panel for working with external list references.
	 * @return an instance of SMCExternalListRefPanel which has been instrumented with extended behavior.
	 */
	protected ExternalListRefPanel newExternalPanel() {
		// Starts from the field's existing external reference, so an edit shows the current table
		// choice.
		return new SMCExternalListRefPanel(getFieldInfo().getExternalListRef(), getLibraryDataProvider());
	}
}
