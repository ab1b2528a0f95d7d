/*
 * Shows four properties of the physical table held by the master object: entity key, description,
 * library and name. They are listed in a property sheet under a single "general" category. The
 * category node is created once in `initGUI` and reused. Each `updateData` empties the sheet and
 * the node, re-adds the category and refills it. When the master object holds no physical table,
 * the sheet shows the category with no properties.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.beans.PropertySheetImpl;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import javax.swing.Icon;
import javax.swing.JScrollPane;

public class DataLibPropView extends View {
	PropertySheet propSheet = new PropertySheetImpl();
	CategoryNode generalNode;

	public DataLibPropView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}

	private void initGUI() {
		JScrollPane scroll = new JScrollPane();
		add(scroll);
		generalNode = PropertyTable.createCategory("general", TXT.GENERAL_PROPERTY);
		scroll.setViewportView(propSheet.getTable());
	}

	@Override
	public void updateData() {
		// Sheet values, categories and the node's children are all cleared before rebuilding, so
		// repeated calls do not accumulate duplicate properties.
		propSheet.clearAllValues();
		propSheet.removeAllCategories();
		generalNode.removeAllChildren();
		propSheet.addCategory(generalNode);
		// Null when the master object is not a node holding a physical table; the empty category
		// is then shown.
		PhysicalTableInterface physicalTable = MetaFolderView
				.getPhysicalTableUserObjectFromNode(perspective.getMasterObj());
		if (physicalTable != null) {
			try {
				String entityKey = physicalTable.getIdentifier();
				String desc = physicalTable.getDescription();
				// The library name is resolved through the repository singleton rather than read
				// from the table object.
				String lib = RepositoryImpl.getInstance().getLibraryName(physicalTable);
				String name = physicalTable.getName();
				PropertyTable.createProperty("entitykey", RB.getString("DataLibPropView.entity.key.txt"), entityKey,
						generalNode, null, false, false);
				PropertyTable.createProperty("description", RB.getString("DataLibPropView.description.txt"), desc,
						generalNode, null, false, false);
				PropertyTable.createProperty("library", RB.getString("DataLibPropView.library.txt"), lib, generalNode,
						null, false, false);
				PropertyTable.createProperty("name", RB.getString("DataLibPropView.name.txt"), name, generalNode,
						null, false, false);
			} catch (Throwable e) {

				// Any failure, checked or not, is rethrown unchecked. Properties already added
				// stay on the node, and `fireTableDataChanged` is not reached.
				throw new RuntimeException(e);
			}
		}
		// A single change notification after the whole rebuild refreshes the table display.
		propSheet.fireTableDataChanged();
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// Accepts every selection; a non-table selection is handled in `updateData` by the null
		// check.
		return true;
	}
}
