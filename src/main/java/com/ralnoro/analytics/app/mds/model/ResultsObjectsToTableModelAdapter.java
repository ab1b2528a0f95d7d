/*
 * Builds a read-only three-column table of metadata objects (name, type, entity URL), rebuilt from
 * a list on each updateData call with rows in list order and each object as its row's user object.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.Iterator;
import java.util.List;

public class ResultsObjectsToTableModelAdapter extends AppTableModel {

    public ResultsObjectsToTableModelAdapter() {
        addColumn(TXT.NAME);
        addColumn(TXT.DIALOG_OBJECT_TYPE);
        addColumn(TXT.PATH);
    }

    public void updateData(List metadataObjects) {

        clearRowData();

        for (Iterator iter = metadataObjects.iterator(); iter.hasNext();) {
            MetadataInterface obj = (MetadataInterface) iter.next();
            // A null entry still gets a row holding a warning text and blank type and path, with a
            // null user object.
            if (obj == null) {
                Object[] rowData = {TXT.WARNING_OBJECT_NOT_FOUND, "",""};
                addRow(new Row(rowData, obj));
                continue;
            }

            try {

                Object[] rowData = {obj.getName(),obj.getType(),obj.getEntityURL()};

                addRow(new Row(rowData, obj));

            } catch (Throwable e) {
                String msg = BaseERR.GENERAL;
                new ExceptionListener().exceptionThrown(msg, e);
            }
        }
        fireTableDataChanged();
    }

    /**
     * No cell in this table can be edited.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

}
