package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * A property sheet whose rows can be dragged into an editor: a row drops as the reference to its
 * property that the format makes of the property's name ("&{0}" gives a macro variable reference
 * such as &NAME, "%{0}" a macro call such as %NAME).
 */
@SuppressWarnings("serial")
public class PropertySheetDnD extends PropertySheet {

	private final String _format;

	public PropertySheetDnD(final PropertySheetModel tm, String format) {
		super(tm);
		_format = format;
		setDragEnabled(true);
		setTransferHandler(new TransferHandler() {
			public int getSourceActions(JComponent c) {
				return COPY;
			}

			protected Transferable createTransferable(JComponent c) {
				int row = getSelectedRow();
				if (row < 0 || tm.isGroupRow(row)) {
					return null;
				}
				return new StringSelection(reference(tm.getPropertyName(row)));
			}
		});
	}

	/** The text that a row of the property drops as. */
	public String reference(String propertyName) {
		return MessageFormat.format(_format, new Object[] { propertyName });
	}
}
