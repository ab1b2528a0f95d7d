/*
 * Shows a table reference as read-only text beside a "..." button, for use as an editor inside a
 * table cell. A click opens a modal repository browser that offers only tables and starts in the
 * folder of the last table picked from any instance. The first pick is resolved through
 * RepositoryImpl metadata, kept and shown as library.name when it is a physical table, and the
 * attached CellEditor is then told to stop editing. The navigation model is destroyed after each
 * click, and any failure goes to ExceptionListener.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.table.editor.AbstractSasFolderPanel;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.util.RB;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.InformationServicesRmiSelectorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class SasFolderPanel extends AbstractSasFolderPanel {
	/**
	 * When set, stopCellEditing is called after each non-cancelled selection, so the surrounding
	 * table commits the new value.
	 */
	CellEditor editor;
	/**
	 * Null until a selection resolves to a physical table; each non-cancelled selection first
	 * resets it to null.
	 */
	private PhysicalTableInterface table;
	private final JTextField dateField = new JTextField();
	private final JButton editButton = new JButton();
	/**
	 * Becomes true after the first click and never returns to false.
	 */
	private boolean edited = false;
	// folder of the table chosen in the latest selection
	private static String latestPath = "";
	
	public SasFolderPanel() {
		initGUI();
	}
	
	public SasFolderPanel(String tableName) {
		this();
		// A null name is shown as empty text.
		dateField.setText(tableName == null ? "" : tableName);
	}
	
	public void setEditor(CellEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * The panel's string form is the displayed text, e.g. "LIB.ORDERS" after a table was chosen.
	 */
	public String toString() {
		return dateField.getText();
	}
	
	public PhysicalTableInterface getTable() {
		return table;
	}
	
	public void setTable(PhysicalTableInterface table) {
		this.table = table;
	}
	
	public void setText(String txt) {
		dateField.setText(txt);
	}
	
	private void initGUI() {
		setLayout(new BorderLayout());
		add(dateField, BorderLayout.CENTER);
		// Read-only, so the text changes only through a selection or setText.
		dateField.setEditable(false);
		dateField.setOpaque(false);
		add(editButton, BorderLayout.EAST);
		editButton.addActionListener(new ActionListener() {	
			public void actionPerformed(ActionEvent e) {
				// onEditButton catches every Throwable and returns, so this runs even after a
				// cancel or a failure.
				onEditButton();
				edited = true;
			}
		});
		editButton.setText("...");
	}
	
	private void onEditButton() {
		RemoteFileServiceModelClientImpl model = null;
		try {
			Map<String, String> fileTypes = new LinkedHashMap<String, String>();
			// The key is the localized label the dialog shows; "Table" is the only type offered.
			fileTypes.put(RB.getStringResource("Table.txt"), "Table");
			
			model = RepositoryImpl.getInformationServiceNavigationModel();
			InformationServicesRmiSelectorPanel panel = new InformationServicesRmiSelectorPanel(latestPath, model, fileTypes);
			panel.setShowSystemFolders(false);
			JFrame parent=App.getAppFrame();
			String titleOfDialog=com.ralnoro.analytics.app.mds.RB.getString("SasFolderPanel.select.table.txt");
			boolean modal=true;
			int typeOfDialog=2;
			RemoteFileSelectorDialog dlg = new RemoteFileSelectorDialog(parent,titleOfDialog,modal,typeOfDialog,panel);

			// The dialog is modal, so this call blocks until it closes and the panel is read only
			// afterwards.
			dlg.setVisible(true);

			List selections = panel.getReturnedInformation(true);
			// An empty selection or a cancel leaves the text, table and latestPath as they were
			// and does not stop the cell edit.
			if (selections.size() == 0 || panel.isCancelled()) {
				return;
			}
			// Cleared before the lookup. If the selection is not a physical table, the field stays
			// empty and table stays null.
			dateField.setText("");
			table = null;
			// set latest path used for a table directory.
			String path = selections.get(0).toString();
			setLatestPath(path);
			
			if (RepositoryImpl.getInstance().getMetadata(path) instanceof PhysicalTableInterface ) {
				table = (PhysicalTableInterface) RepositoryImpl.getInstance().getMetadata(selections.get(0).toString());
				// For library name "LIB" and table name "ORDERS" the field shows "LIB.ORDERS".
				dateField.setText(RepositoryImpl.getInstance().getLibraryName(table) + "." + table.getName());
			}

			if (editor != null) {
				editor.stopCellEditing();
			}
		} catch (Throwable e) {
			// A failure after the text was cleared leaves the field empty and table null.
			new ExceptionListener().exceptionThrown(e);
		} finally {
			try {
				if ( model != null) {
					// This runs in finally, so the model is released on a normal return, a cancel
					// or an exception; a failure here is only printed, so it does not replace the
					// earlier outcome.
					model.destroy();
					model = null;
				}
			} catch (Throwable e) {
				System.err.println("Destroy RemoteFileServiceModelClientImpl failed.");
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Remembers the folder part of the given path.
	 */
	private static void setLatestPath(String path) {
		// For "a/b/ORDERS" this keeps "a/b". A path without '/' makes lastIndexOf return -1 and
		// substring throw, which the catch in onEditButton reports, and latestPath keeps its old
		// value.
		latestPath = path.substring(0, path.lastIndexOf('/'));
	}
	
    public boolean getEdited() {
    	return edited;
    }
}
