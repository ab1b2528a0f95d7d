/*
 * Lists the properties of the perspective's selected Table in a property tree-table. Each
 * updateData call builds a fresh tree: a root with one localized "General" node holding a
 * PropertyNode for each property entry. It then installs a new TreeTableModel on the same
 * PropertyTable.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.swing.treetable.TreeTableModel;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JScrollPane;

public class ReportPropertyView extends View {

    PropertyTable table;

    TreeTableModel treeTableModel;

    public ReportPropertyView(String title, Icon icon, Perspective p) {
        super(title, icon, p);
        initGUI();
    }

    private void initGUI() {
        JScrollPane scroll = new JScrollPane();
        add(scroll);
        table = new PropertyTable();
        scroll.setViewportView(table);
    }

    public void updateData() {
        // get the table object and list its properties under a general node
        Table physicalTable = (Table) this.perspective.getMasterObj();
        // primaryRoot becomes the model root, with the General node as its only child.
        NodeInterface primaryRoot = new Node();
        NodeInterface root = new Node();
        root.setValue(TXT.GENERAL);
        root.setUserObject(physicalTable);
        primaryRoot.add(root);
        // With no master object the General node is still added, just without children. For a map
        // {a=1, b=2} it gains PropertyNodes "a" with 1 and "b" with 2, in the map's key order.
        if (physicalTable != null) {
            Map map = physicalTable.getProperties();           
            Iterator it = map.keySet().iterator();
            Object key;
            Object value;            
            NodeInterface child;           
            while (it.hasNext()) {
                key = it.next();
                value = map.get(key);
                child = new PropertyNode(key.toString(), value);
                root.add(child);
            }
        }
        // A new model is built on each call and replaces the previous one rather than editing it.
        treeTableModel = new TreeTableModel(primaryRoot);
        table.setModel(treeTableModel);
    }

    protected boolean isValidDataObjectType(Object selectedObj) {
        // Accepts every selection, although updateData casts the master object to Table.
        return true;
    }
}
