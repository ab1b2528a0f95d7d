/*
 * Builds a ten-column table of mining results: icon, name, ID, description, mining function,
 * algorithm, creator, creation time, registration time and folder path. createTableColumns wraps
 * each model in an EMTableElement and creates one column per index over the shared element list.
 * Each column's getDisplayValue reads its cell from the row's mining result. createTable hands the
 * columns to a GenericCustomTableView.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.logical.UtilMetadata;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MiningResult;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.Workspace;

import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ModelTableColumn extends AbstractTableColumn {
	public static final int TC_Icon = 0;
	public static final int TC_name = 1;
	public static final int TC_Id = 2;
	public static final int TC_Desc = 3;
	public static final int TC_MiningFunction = 4;
	public static final int TC_MiningAlgorithm = 5;
	public static final int TC_Creator = 6;
	public static final int TC_Created = 7;
	public static final int TC_Registered = 8;
	public static final int TC_Group = 9;
	/**
	 * Count of columns, one past the last index; a new column needs an index below it and a case
	 * in both the constructor and getDisplayValue.
	 */
	public static final int TC_COLNUM = 10;
	protected static final String PREFERENCE_KEY = "EMSMCPI.ModelTableColumn";
	protected static final ImageIcon MODEL_ICON = EnterpriseMinerPlugin
			.getIcon("images/gif16/MiningResults.gif");

	/**
	 * Every column starts as type 1 and only the icon column switches to 0; name and description
	 * set no width and keep the inherited one.
	 */
	public ModelTableColumn(int index, NodeInterface parentNode, List elements) {
		super(parentNode, elements);
		m_index = index;
		m_type = 1;
		switch (index) {
			case TC_Icon :
				m_type = 0;
				m_width = 25;
				m_name = "";
				break;
			case TC_name :
				m_name = RB.getString("modellist.colhdr.model.txt");
				break;
			case TC_Id :
				m_width = 120;
				m_name = RB.getString("modellist.colhdr.id.txt");
				break;
			case TC_Desc :
				m_name = RB.getString("modellist.colhdr.desc.txt");
				break;
			case TC_MiningFunction :
				m_width = 90;
				m_name = RB.getString("modellist.colhdr.miningfunc.txt");
				break;
			case TC_MiningAlgorithm :
				m_width = 90;
				m_name = RB.getString("modellist.colhdr.miningalg.txt");
				break;
			case TC_Creator :
				m_width = 90;
				m_name = RB.getString("modellist.colhdr.creator.txt");
				break;
			case TC_Created :
				m_width = 130;
				m_name = RB.getString("modellist.colhdr.created.txt");
				break;
			case TC_Registered :
				m_width = 130;
				m_name = RB.getString("modellist.colhdr.registered.txt");
				break;
			case TC_Group :
				m_width = 300;
				m_name = RB.getString("modellist.colhdr.path.txt");
				break;
		}
		return;
	}

	@Override
	public Object getDisplayValue(int row) {
		EMTableElement pi;
		MiningResult mr = null;
		// If the row lookup fails, mr stays null, so every column but the icon ends in a catch and
		// shows a blank.
		try {
			pi = (EMTableElement) m_elements.get(row);
			mr = (MiningResult) pi.getMetadataObject();
		} catch (Exception e) {
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
		}
		try {
			switch (this.m_index) {
				case TC_name :
					return mr.getName();
				case TC_Id :
					return mr.getId();
				case TC_Desc :
					return mr.getDesc();
				case TC_MiningFunction :
					return mr.getMiningFunction();
				case TC_MiningAlgorithm :
					return mr.getMiningAlgorithm();
				case TC_Creator:
				case TC_Created:
					try {
						AssociationList extensions = mr.getExtensions();
						// The first extension with the wanted name wins; if none matches or
						// reading fails, the cell is a single space.
						String desiredExtName = (m_index == TC_Creator) ? "Developer" : "Time";
						for (int i = 0; i < extensions.size(); i++) {
							Object obj = extensions.get(i);
							Extension e = (Extension) obj;
							if (e.getName().equals(desiredExtName)) {
								// The creator column shows the developer name as is; only the time is a date
								if (m_index == TC_Creator) {
									return e.getValue();
								}
								return UtilMetadata.parseDate(e.getValue()).toLocaleString();
							}
						}
					} catch (Throwable t) {
						Workspace.getDefaultLogger().error(t.getLocalizedMessage());
					}
					return " ";
				case TC_Registered :
					// Registration time is the metadata creation timestamp, formatted the same way
					// as the created column.
					return UtilMetadata.parseDate(mr.getMetadataCreated()).toLocaleString();
				case TC_Group :
					try {
						List trees = mr.getTrees();
						int size = trees.size();
						if (size < 1)
							return " ";
						else {
							// The path is built from the first tree up through its parents, as in
							// ModelGroupNode, so a tree Q3 under Sales gives /Sales/Q3/; an error
							// breaks out to the blank return.
							StringBuffer buf = new StringBuffer();
							Tree t = (Tree) trees.get(0);
							while (t != null) {
								buf.insert(0, "/");
								buf.insert(0, t.getName());
								t = t.getParentTree();
							}
							buf.insert(0, "/");
							return buf.toString();
						}
					} catch (Throwable t) {
						Workspace.getDefaultLogger().error(t.getLocalizedMessage());
					}
					break;
				case TC_Icon :
					return MODEL_ICON;
			}
		} catch (Exception e) {
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
			return " ";
		}

		// Reached for an index outside the cases and after a path lookup error.
		return " ";
	}

	/**
	 * Each model must be castable to Root, and the element gets no group node, unlike the rows
	 * ModelGroupTableColumn builds.
	 */
	static final CustomTableColumnInterface[] createTableColumns(EMNode emnode, List _models) {
		List elements = new Vector(_models.size());

		for (int i = 0; i < _models.size(); i++) {
			EMTableElement item = null;
			item = new EMTableElement(emnode, (Root) _models.get(i), null);
			elements.add(item);
		}

		CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[TC_COLNUM];
		for (int i = 0; i < TC_COLNUM; i++) {
			columnModels[i] = new ModelTableColumn(i, emnode, elements);
		}
		return columnModels;
	}

	/**
	 * The row count is the model count, which matches the element list made from the same list.
	 */
	static final GenericCustomTableView createTable(EMNode emnode, List _models) {
		CustomTableColumnInterface[] columnModels = createTableColumns(emnode, _models);
		GenericCustomTableView view = new GenericCustomTableView(emnode, columnModels, _models.size(),
				PREFERENCE_KEY);
		((CustomTableInterface) view.getComponent()).setAutoResizeMode(0);
		return view;
	}
}
