/*
 * Wraps a PropertySheet in a BorderLayout panel and fills it in a fixed order. The order is: the
 * general category with name and description, then the initSpecificNode hook, then one table
 * refresh, then a cell-editor listener that forwards finished edits to onEditingStopped.
 * Subclasses customise the form by overriding those two hooks. They also reach the sheet directly
 * through the package-visible field.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.beans.PropertySheetImpl;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 *
 * Property sheet form with a general category holding name and description;
 * subclasses may add their own category and react to edits.
 *
 */
public class GeneralInputForm extends JPanel {

    /**
     * Created in initGUI and package-visible, so subclasses in this package use it directly.
     */
    PropertySheet propSheet;

    public CategoryNode generalNode;
    
    public CategoryNode specificNode;
    
    CellEditorListener tableEditListener;

    public GeneralInputForm() {
        super();
        initGUI();
    }

    /**
     * A form whose property sheet has these column headers.
     */
    public GeneralInputForm(String propertyHeader, String valueHeader) {
        // this() runs initGUI first, so the table exists before its headers are set. Column 0
        // holds property names and column 1 holds values.
        this();
        propSheet.getTable().getColumnModel().getColumn(0).setHeaderValue(propertyHeader);
        propSheet.getTable().getColumnModel().getColumn(1).setHeaderValue(valueHeader);
    }

    public PropertySheet getPropSheet(){
    	return propSheet;
    }
    
    public Object getProp( String id ) {
        return propSheet.getPropertyValue(id);
    }

    public boolean setProp( String id, Object value ) {
        propSheet.setPropertyValue(id, value);
        // Returns true whatever the id or value.
        return true;
    }

    public void initGUI() {

        propSheet = new PropertySheetImpl();
        this.setLayout(new BorderLayout());

        initGeneralNode();

        // The subclass hook runs after the sheet exists and the general category is added, and
        // before the single refresh, so its rows are included in that refresh.
        initSpecificNode();

        propSheet.fireTableDataChanged();

        tableEditListener = new javax.swing.event.CellEditorListener() {
            // Cancelled edits are ignored; only stopped edits reach the subclass hook.
            public void editingCanceled(ChangeEvent e) {
            }
            public void editingStopped(ChangeEvent e) {
                onEditingStopped(e);
            }
        };
        propSheet.addCellEditorListener(tableEditListener);

        // Added without a constraint, so BorderLayout places the sheet in the centre. The cast
        // needs the sheet to be a Component, which PropertySheetImpl is expected to be.
        add((Component) propSheet);
    }

    protected void initGeneralNode() {

        generalNode = PropertyTable.createCategory("general", TXT.GENERAL_PROPERTY); // general, add name and desc
        PropertyTable.createProperty("name", RB.getString("GeneralInputForm.Name.txt"), null, generalNode, null, true, true);
        PropertyTable.createProperty("desc", RB.getString("GeneralInputForm.Description.txt"), null, generalNode);
        
        propSheet.addCategory(generalNode);

    }

    public void removeProperty(int i) {
        // The index counts children of the general category: name is 0 and desc is 1 as created.
        // Removing 0 shifts desc to 0.
        generalNode.remove(i);
        propSheet.fireTableDataChanged();
    }

    // methods for subclasses overriding - start
    protected void initSpecificNode() {
    }

    protected void onEditingStopped(ChangeEvent evt) {
    }

    // methods for subclasses overriding - end

    public void refresh() {
        propSheet.fireTableDataChanged();
    }
    
}
