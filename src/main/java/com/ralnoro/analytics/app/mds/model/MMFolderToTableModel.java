package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;

import java.util.Enumeration;

/**
 * <p>
 * The model to display Folder Node table in Model Manager perspective.
 * </p>
 * 
 * 
 */
public class MMFolderToTableModel extends AppTableModel
{
    /**
     * Constructor for the <code>MMFolderToTableModel</code>
     */
    public MMFolderToTableModel()
    {
        super();

        addColumn(RB.getString("MMFolderToTableModel.Name.txt"));
        addColumn(RB.getString("MMFolderToTableModel.Description.txt"));
        addColumn(RB.getString("MMFolderToTableModel.CreationDate.txt"));
        addColumn(RB.getString("MMFolderToTableModel.Owner.txt"));
    }

    /**
     * Updates the data of the models table.
     * 
     * @param folderNode - The MMNode object containing the data.
     */
    public void updateData(MMNode folderNode)
    {
        // Old rows are cleared first, so each call replaces the table contents rather than
        // appending to them.
        clearRowData();

        Enumeration children=folderNode.children();
        // If children() returns null, the table stays cleared and no change event is fired.
        if (children!=null)
        {
            while (children.hasMoreElements())
            {
                // Every child must be an MMNode whose user object is a Folder, or the casts throw
                // ClassCastException.
                MMNode node=(MMNode)children.nextElement();
                Folder folder=(Folder)node.getUserObject();
                // Each row starts with the Folder object itself, ahead of its display values.
                Object rowData[]=
                {
                    folder,
                    folder.getName(),
                    folder.getDescription(),
                    folder.getCreateDate(),
                    folder.getOwner(),
                    folder.getModifyDate()
                };
                addRow(rowData);
            }
            fireTableDataChanged();
        }
    }

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column)
    {
        // Every cell in this table is read-only.
        return false;
    }
}
