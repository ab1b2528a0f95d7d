/*
 * Shows the name, description and subject of the `MMChannel` master object as rows of a property
 * tree table. Each `updateData` builds a fresh node tree and installs a new `TreeTableModel`. The
 * tree holds a root containing one "General" node whose user object is the channel, with one
 * property child per field. When the channel is null, the "General" node is shown without
 * children.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.MMChannel;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.swing.treetable.TreeTableModel;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import javax.swing.Icon;
import javax.swing.JScrollPane;

public class ChannelPropertyView extends View {

	PropertyTable table;
	TreeTableModel treeTableModel;

	public ChannelPropertyView(String name, Icon icon, Perspective p) {
		super(name, icon, p);
		initGUI();

	}

	private void initGUI() {
		UIFactory.createAppTree(null);
		JScrollPane scroll = new JScrollPane();
		add(scroll);
		table = new PropertyTable();
		scroll.setViewportView(table);
	}

	@Override
	public void updateData() {
		// Non-`MMChannel` master objects throw `ClassCastException` here; null passes the cast and
		// is handled below.
		MMChannel chan = (MMChannel) perspective.getMasterObj();
		NodeInterface primaryRoot = new Node();
		NodeInterface child;
		NodeInterface root = new Node();
		root.setValue(TXT.GENERAL);
		root.setUserObject(chan);
		primaryRoot.add(root);

		// Without a channel, the tree still gets its "General" node so the table is not left
		// empty.
		if (chan != null) {
			child = new PropertyNode("Name", chan.getName());
			root.add(child);
			child = new PropertyNode("Description", chan.getDescription());
			root.add(child);
			child = new PropertyNode("Subject", chan.getSubject());
			root.add(child);

		}
		// A new model replaces the previous one on every call rather than updating nodes in place.
		treeTableModel = new TreeTableModel(primaryRoot);
		table.setModel(treeTableModel);

	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		return true;
	}

}
