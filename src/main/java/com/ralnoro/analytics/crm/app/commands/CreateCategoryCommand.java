package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.calcdataitem.NewCategoryDialog;
import com.ralnoro.analytics.crm.app.calcdataitem.SelectCategoryDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.Dialog;
import java.util.Iterator;
import java.util.List;

/**
 * Create a new calculated item category
 */
public class CreateCategoryCommand extends ThreadedCommand
{
    // whether there is a unique name
    private boolean _uniqueName = true;
    // whether a category was created
    private boolean _categoryCreated = false;
    // name of new category
    private String _newCategoryName = "";
    // category if one was created
    private FolderDO _newFolderDO = null;

    /**
     * @see ThreadedCommand#preExecute
     */
    protected void preExecute(Object args)
    {
        // put up 'waiting' icon on dialog
        setDialogWaitingState(((List) args).get(0), true);
    }

    /**
     * @see ThreadedCommand#executeThreaded
     *
     * @param args  list of arguments with the following values:
     *              0: select category dialog
     *              1: new category's parent folder
     */
    protected void executeThreaded(Object args) throws Exception
    {
        // args must be a List with the SelectCategoryDialog at index 0 and the parent FolderDO at
        // index 1. The same list is reused on a retry.
        SelectCategoryDialog owner = (SelectCategoryDialog) ((List) args).get(0);
        FolderDO parentCategory = (FolderDO) ((List) args).get(1);

        // show dialog to get the new category name
        NewCategoryDialog dialog = new NewCategoryDialog(owner, parentCategory);
        if (showDialog(dialog))
        {
            _newCategoryName = dialog.getCategoryName();

            // make sure name is unique
            BusinessContextInterface bcIntf = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            // The name is checked before anything is created. A duplicate creates nothing and
            // leaves cleanup to prompt again.
            _uniqueName = checkUniqueCategoryName(_newCategoryName,
                                                  parentCategory,
                                                  bcIntf);
            if (_uniqueName)
            {
                // create new category
                _newFolderDO = new FolderDO(_newCategoryName, parentCategory.getFullPathName());
                // The new category is built from the entered name and the parent's full path.
                bcIntf.createCalculatedItemCategory(getSID(), _newFolderDO);
                _categoryCreated = true;

                // tell selection dialog to update its category list
                owner.refresh();
            }
        }
    }

    /**
     * @see ThreadedCommand#cleanup
     */
    protected void cleanup(Object args)
    {
        // Index 0 is cast to Dialog here and to SelectCategoryDialog when a category was created.
        Dialog owner = (Dialog) ((List) args).get(0);

        // On a duplicate, the message is shown and a new command runs with the same args, so the
        // user is asked again. A cancel leaves _uniqueName true and _categoryCreated false, so
        // neither branch runs.
        if (!_uniqueName)
        {
            // new name was not unique
            Message.showMessage(owner,
                "NewCategoryDialog.duplicateCategoryName.fmt",
                new Object[]{_newCategoryName});
            // instantiate another new category dialog
            CreateCategoryCommand cmd = new CreateCategoryCommand();
            cmd.execute(args);
        }
        else if (_categoryCreated)
        {
            // new category was successfully created
            // tell selection dialog to select new category as the current folder
            ((SelectCategoryDialog) owner).setSelectedCategory(_newFolderDO);
        }

        setDialogWaitingState(((List) args).get(0), false);
    }

    /**
     * Checks to see if category name is unique
     *
     * @param name         name of new category
     * @param parentFolder category's parent folder
     * @param bcIntf       business context interface
     *
     * @return true if parent does not contain a category with the same name
     */
    private boolean checkUniqueCategoryName(String name,
                                            FolderDO parentFolder,
                                            BusinessContextInterface bcIntf)
        throws Exception
    {
        boolean rval = true;

        Iterator iter = bcIntf.getCalculatedItemCategories(getSID()).iterator();
        while (iter.hasNext())
        {
            FolderDO folder = (FolderDO) iter.next();
            // Every category is scanned, matching both name and parent path without regard to
            // case. "Sales" and "SALES" under the same parent count as duplicates.
            if (name.equalsIgnoreCase(folder.getName()) &&
                parentFolder.getFullPathName().equalsIgnoreCase(folder.getParentFolder()))
            {
                rval = false;
                break;
            }
        }
        return rval;
    }
}// end CreateCategoryCommand class
