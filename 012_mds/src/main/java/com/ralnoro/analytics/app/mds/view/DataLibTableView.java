/*
 * Lists the columns of the physical table held by the master object in an `AppTable` backed by a
 * `TableToColumnAdapter`, with multiple-interval selection. `updateData` either loads the adapter
 * from that table or clears its rows and fires a data change when the master object holds no
 * table. Model columns 4 and 5 are hidden. An empty right-aligned panel occupies the south edge.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.model.TableToColumnAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class DataLibTableView extends View {
	private TablePanel tablePanel;
	private AppTable columnsTable;
	private TableToColumnAdapter tableModel;

	public DataLibTableView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}

	private void initGUI() {
		tableModel = new TableToColumnAdapter();
		tablePanel = new TablePanel();
		columnsTable = new AppTable();
		tablePanel.setTable(columnsTable);
		tablePanel.setTitle(ICON.COLUMNS, TXT.VIEW_DATA_LIB);
		columnsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		columnsTable.setModel(tableModel);
		columnsTable.initAppTable();
		// These calls come after `setModel` and `initAppTable`, once the columns come from the
		// adapter.
		columnsTable.hideColumn(5);
		columnsTable.hideColumn(4);
		add(tablePanel.getPanel(), BorderLayout.CENTER);
		// Right-aligned flow panel added below the table; no components are added to it.
		JPanel bp = new JPanel();
		FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
		bp.setLayout(fl);
		add(bp, BorderLayout.SOUTH);
	}

	@Override
	public void updateData() {
		Object obj = perspective.getMasterObj();
		PhysicalTableInterface table = MetaFolderView.getPhysicalTableUserObjectFromNode(obj);
		if (table == null) {
			// With no table, rows are cleared and the change is fired explicitly so the table
			// empties on screen.
			tableModel.clearRowData();
			tableModel.fireTableDataChanged();
		} else {
			tableModel.updateData(table);
		}
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// Accepts every selection; a non-table selection just clears the list in `updateData`.
		return true;
	}

}
