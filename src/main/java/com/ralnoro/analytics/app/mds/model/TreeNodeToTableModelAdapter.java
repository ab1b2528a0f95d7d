/*
 * Declares an AppTableModel subclass with no columns or behavior of its own.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;

public class TreeNodeToTableModelAdapter extends AppTableModel {

}
