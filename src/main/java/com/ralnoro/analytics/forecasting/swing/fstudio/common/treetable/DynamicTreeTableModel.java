package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable;

import java.lang.reflect.Method;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A tree table model over a tree of nodes whose column values are read and
 * written through the nodes' own methods, named per column (a getter and a
 * setter). A node without the named method shows no value in that column.
 */
public class DynamicTreeTableModel extends DefaultTreeModel implements TreeTableModel {

    private String[] _columnNames;
    private String[] _getterMethodNames;
    private String[] _setterMethodNames;
    private Class[] _classes;

    public DynamicTreeTableModel(TreeNode root, String[] columnNames,
                                 String[] getterMethodNames, String[] setterMethodNames,
                                 Class[] classes) {
        super(root);
        _columnNames = columnNames;
        _getterMethodNames = getterMethodNames;
        _setterMethodNames = setterMethodNames;
        _classes = classes;
    }

    public int getColumnCount() {
        return _columnNames.length;
    }

    public String getColumnName(int column) {
        return _columnNames[column];
    }

    public Class getColumnClass(int column) {
        return _classes[column];
    }

    public Object getValueAt(Object node, int column) {
        Method getter = findMethod(node, _getterMethodNames[column], 0);
        if (getter == null) {
            return null;
        }
        try {
            return getter.invoke(node);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only the columns that have a setter can be edited.
     */
    public boolean isCellEditable(Object node, int column) {
        return _setterMethodNames != null && _setterMethodNames[column] != null
                && findMethod(node, _setterMethodNames[column], 1) != null;
    }

    public void setValueAt(Object value, Object node, int column) {
        Method setter = findMethod(node, _setterMethodNames[column], 1);
        if (setter == null) {
            return;
        }
        try {
            setter.invoke(node, value);
            if (node instanceof TreeNode) {
                nodeChanged((TreeNode) node);
            }
        } catch (Exception e) {
            // a value the node refuses leaves it as it was
        }
    }

    private static Method findMethod(Object node, String name, int parameterCount) {
        if (node == null || name == null) {
            return null;
        }
        Method[] methods = node.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name)
                    && methods[i].getParameterTypes().length == parameterCount) {
                return methods[i];
            }
        }
        return null;
    }
}
