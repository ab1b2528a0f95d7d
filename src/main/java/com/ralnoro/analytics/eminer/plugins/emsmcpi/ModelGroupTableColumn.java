/*
 * Builds a two-column table, an icon and a name, that lists model group nodes. createTableColumns
 * records the group list in a static field, wraps each node with its group tree in an
 * EMTableElement, and creates one column per index over that shared element list. createTable
 * hands those columns to a GenericCustomTableView.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class ModelGroupTableColumn extends AbstractTableColumn {
	public static final int TC_Icon = 0;
	public static final int TC_name = 1;
	/**
	 * Count of columns, one past the last index; createTableColumns builds one column for each
	 * index below it.
	 */
	public static final int TC_COLNUM = 2;
	/**
	 * Shared by every instance; each createTableColumns call replaces it, and each column keeps the
	 * group list current when it was created.
	 */
	private static List _groups;
	private List m_groups;
	protected static final String PREFERENCE_KEY = "EMSMCPI.ModelGroupTableColumn";
	protected static final ImageIcon MODEL_ICON = EnterpriseMinerPlugin
			.getIcon("images/gif16/MiningResultsFolder.gif");
	protected static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.plugins.emsmcpi");

	/**
	 * Reads _groups, so it must run after createTableColumns sets it; only the icon column sets
	 * m_type, and the name column keeps the inherited type.
	 */
	public ModelGroupTableColumn(int index, NodeInterface parentNode, List elements) {
		super(parentNode, elements);
		m_groups = _groups;
		m_index = index;
		switch (index) {
			case TC_Icon :
				m_type = 0;
				m_width = 25;
				m_name = "";
				break;
			case TC_name :
				m_width = 300;
				m_name = RB.getString("modellist.colhdr.path.txt");
				break;
		}
	}

	@Override
	public Object getDisplayValue(int row) {
		try {
			switch (this.m_index) {
				case TC_name :
					// Rows index this column's group list, not m_elements; both come from the same
					// list, so row numbers match.
					return ((ModelGroupNode) m_groups.get(row)).getName();
				case TC_Icon :
					return MODEL_ICON;
			}
		} catch (Exception e) {
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
			return " ";
		}
		// Reached only for an index outside both cases.
		return " ";
	}

	static final CustomTableColumnInterface[] createTableColumns(EMNode emnode, List groups) {
		_groups = groups;

		List elements = new Vector(groups.size());

		// Each entry must be a ModelGroupNode; any other element throws ClassCastException out of
		// this method.
		for (int i = 0; i < groups.size(); i++) {
			ModelGroupNode gnode = (ModelGroupNode) groups.get(i);
			EMTableElement item = new EMTableElement(emnode, gnode.getGroup(), gnode);
			elements.add(item);
		}

		CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[TC_COLNUM];
		for (int i = 0; i < TC_COLNUM; i++)
			columnModels[i] = new ModelGroupTableColumn(i, emnode, elements);
		return columnModels;
	}

	/**
	 * The row count is the number of groups, which matches the element list built from the same
	 * list.
	 */
	static final GenericCustomTableView createTable(EMNode emnode, List groups) {
		CustomTableColumnInterface[] columnModels = createTableColumns(emnode, groups);
		GenericCustomTableView view = new GenericCustomTableView(emnode, columnModels, groups.size(),
				PREFERENCE_KEY);
		((CustomTableInterface) view.getComponent()).setAutoResizeMode(0);
		return view;
	}

	@Override
	public List getContextMenuActions(int[] selectedrows) {
		// No actions are offered for any selection.
		return new ArrayList(0);
	}

}
