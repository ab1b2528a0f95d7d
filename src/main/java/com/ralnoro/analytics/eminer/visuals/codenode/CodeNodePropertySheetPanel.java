package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;

import java.awt.BorderLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

/**
 * A property sheet of the code node's macros or macro variables. A row dragged or copied out of it
 * gives the property's reference for SAS code: its name put into the pattern given ("&{0}" for a macro
 * variable, "%{0}" for a macro).
 */
public class CodeNodePropertySheetPanel extends JPanel {
	private final PropertySheet propertySheet;
	private final String referencePattern;

	public CodeNodePropertySheetPanel(PropertySheetModel model, String referencePattern) {
		super(new BorderLayout());
		this.referencePattern = referencePattern;
		propertySheet = new PropertySheet(model);
		propertySheet.setDragEnabled(true);
		propertySheet.setTransferHandler(new TransferHandler() {
			public int getSourceActions(JComponent c) {
				return COPY;
			}

			protected Transferable createTransferable(JComponent c) {
				String reference = getReference(propertySheet.getSelectedRow());
				return reference == null ? null : new StringSelection(reference);
			}
		});
		add(propertySheet, BorderLayout.CENTER);
	}

	public PropertySheet getPropertySheet() {
		return propertySheet;
	}

	/** The SAS reference of the property of a row, or null for no row. */
	public String getReference(int row) {
		if (row < 0 || row >= propertySheet.getModel().getRowCount()) return null;
		String name = ((PropertySheetModel) propertySheet.getModel()).getPropertyName(row);
		return MessageFormat.format(referencePattern, new Object[] { name });
	}
}
