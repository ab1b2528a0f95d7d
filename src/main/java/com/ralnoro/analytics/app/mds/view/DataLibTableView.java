/*
 * Shows the columns of the table node selected in the perspective's master panel, filling a
 * TableToColumnAdapter from either a non-metadata library node or a physical table's metadata.
 * initGUI builds the table once and keeps its fourth column, so updateData can drop it for
 * non-metadata nodes and restore it for metadata ones. Each update runs on an AppWorker, which
 * sets App's working flag in construct and clears it in finished.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.TableToColumnAdapter;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Display's information about the attributes of a table.
 */
public class DataLibTableView extends View {
	
private static final long serialVersionUID = 410l;
	/**
	 * Table panel.
	 */
private TablePanel tablePanel;
	/**
	 * Columns table.
	 */
private AppTable columnsTable;
	/**
	 * Table model.
	 */
private TableToColumnAdapter tableModel;
	/**
	 * Length column.
	 */
private TableColumn lengthColumn;

	/**
	 * <code>DataLibTableView</code>.
	 * 
	 * @param title
	 *            Title
	 * @param icon
	 *            Icon
	 * @param p
	 *            perspective
	 */
public DataLibTableView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}

	/**
	 * Init graphical user interface.
	 */
private void initGUI() {
		tableModel = new TableToColumnAdapter();
		tablePanel = new TablePanel();
		columnsTable = new AppTable();
		tablePanel.setTable(columnsTable);
		tablePanel.setTitle(null, TXT.VIEW_DATA_LIB);

		columnsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		columnsTable.setModel(tableModel);
		columnsTable.initAppTable();
		columnsTable.hideColumn(5);
		columnsTable.hideColumn(4);

		// Kept so updateData can add back this same TableColumn after hideColumn(3) has removed it
		// for a non-metadata selection.
		lengthColumn = columnsTable.getColumn(3);		
		add(tablePanel.getPanel(), BorderLayout.CENTER);
		
		JPanel bp = new JPanel();
		
		FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
		bp.setLayout(fl);
		add(bp, BorderLayout.SOUTH);
	}

	/**
	 * Update data.
	 */
public void updateData() {
		// The selection is read before the worker starts and captured as final by the anonymous
		// worker; a null selection leaves the model unchanged.
		Object obj = perspective.getMasterObj(); // get the current selection in
													// master panel

		final DynamicNode node = (DynamicNode) obj;
		AppWorker worker = new AppWorker(){

			public Object construct() {
		        App.setWorking(true);
		        if (node != null) {
					Object userObject = node.getUserObject();

					if (userObject instanceof NonmetaFolderView.SasLibNodeModel) {
						// The count guard stops a second call from hiding another column: with
						// three columns left, the length column is already gone.
						if(columnsTable.getColumnCount()>3){
							columnsTable.hideColumn(3);
						}
						NonmetaFolderView.SasLibNodeModel data = (NonmetaFolderView.SasLibNodeModel) userObject;						 
						tableModel.updateData(data);
					} else {
						// Fewer than four columns means an earlier non-metadata selection hid the
						// length column, so it is restored here.
						if(columnsTable.getColumnCount()<4){
							columnsTable.addColumn(lengthColumn);
						}
						MetadataDTO table = MetaFolderView
								.getPhysicalTableUserObjectFromNode(obj);
						// No physical table for this node, so the rows are cleared and listeners
						// notified, leaving an empty table instead of the previous table's
						// columns.
						if (table == null) {
							tableModel.clearRowData();
							tableModel.fireTableDataChanged();
						} else {							 
							tableModel.updateData(table);
						}
					}
				}
		        return null;
			}

			public void finished() {
		        App.setWorking(false);
			}
			
		};
		worker.start();
	}

	/**
	 * Determine if selected obj is a valid data object type.
	 * 
	 * @return always true.
	 */
protected boolean isValidDataObjectType(Object selectedObj) {
		// Every selection is accepted; updateData decides how each kind of node is shown.
		return true;
	}
}
