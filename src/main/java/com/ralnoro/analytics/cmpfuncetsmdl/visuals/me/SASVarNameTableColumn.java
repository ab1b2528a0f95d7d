/*
 * A table column whose cell values must pass the parent's unique-name checks and also be valid SAS
 * names, with an error message shown when the SAS name check fails. The four constructors pass
 * their arguments unchanged to the parent.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.SASName;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsUniqueNameTableColumn;

import javax.swing.JOptionPane;

/**
 * extends the WsUniqueNameTableColumn to override the validateValue with a variable name being valid SAS name.
 */
public class SASVarNameTableColumn extends WsUniqueNameTableColumn 
{
    /**
     * Constructor allows caller to specify the table model and the corresponding model index for this column.
     */
    public  SASVarNameTableColumn(WsAbstractTableModel mdlTable, int iModelIndex)
    {
        super(mdlTable, iModelIndex);
    }

    public  SASVarNameTableColumn(WsAbstractTableModel mdlTable, int iModelIndex, int cxWidth)
    {
        super(mdlTable, iModelIndex, cxWidth);
    }
    
    public  SASVarNameTableColumn(WsAbstractTableModel mdlTable, int iModelIndex, String sName, int cxWidth)
    {
        super(mdlTable, iModelIndex, sName, cxWidth);
    }    
    
    public  SASVarNameTableColumn(WsAbstractTableModel mdlTable, int iModelIndex, String sName, int cxWidth, int nMaximum)
    {
        super(mdlTable, iModelIndex, sName, cxWidth, nMaximum);
    }
    
    /**
     * The SAS name check runs only when the parent's validation succeeds, so a value the parent
     * rejects gets no message from here. The cast to String happens regardless, so the column has
     * to hold string values.
     */
    @Override   
    public boolean validateValue(Object oValue, WsAbstractTableModel mdlTable, int iRow)
    {
        boolean valid=super.validateValue(oValue, mdlTable, iRow);
        String sValue = (String)oValue;
        if (valid) {
           valid = SASName.isValidSASName(sValue);
           if (!valid) {
               // The rejected value is formatted into the localized message so the user sees which
               // name failed.
               String errMsg = ResourceManager.getString("FCmp.IdentityPanel.errmsg.badSASName.fmt.txt", new Object[]{sValue});
               MessageUtil.displayMessage(errMsg, JOptionPane.ERROR_MESSAGE);           
           }
        }
        return valid;
    }
        
}
