/*
 * Lets the user pick a category in SelectCategoryDialog, opened over the parent dialog passed to
 * each hook and starting from the category given to the constructor. preExecute puts the parent
 * into waiting state, and executeThreaded shows the picker and records the choice. postExecute
 * clears the waiting state, and callers then read okClicked and getSelectedCategory.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.calcdataitem.SelectCategoryDialog;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.Dialog;

public class SelectCategoryCommand extends ThreadedCommand
{
    private FolderDO _currentCategory = null;
    private FolderDO _selectedCategory = null;
    private boolean _okClicked = false;

    public SelectCategoryCommand(FolderDO currentCategory)
    {
        _currentCategory = currentCategory;
    }
    public FolderDO getSelectedCategory()
    {
        return _selectedCategory;
    }
    public boolean okClicked()
    {
        return this._okClicked;
    }
    protected void preExecute(Object oDialog) throws Exception
    {
        setDialogWaitingState(oDialog, true);
    }
    protected void executeThreaded(Object oDialog) throws Exception
    {
        SelectCategoryDialog scDialog = new SelectCategoryDialog((Dialog)oDialog, _currentCategory);
        if ( showDialog(scDialog) )
        {
            // When the picker is cancelled, both results keep their defaults, false and null, so
            // callers should check okClicked before using the category.
            _okClicked = true;
            _selectedCategory = scDialog.getSelectedCategory();
        }
    }
    protected void postExecute(Object oDialog) throws Exception
    {
        setDialogWaitingState(oDialog, false);
    }
}
