/*
 * Builds the folder tree that lies under the business context's root data folder, for the
 * SelectFolderDialog given as args. executeThreaded fetches the folders and sorts every level of
 * the tree with FolderComparator. It turns each folder into a DefaultMutableTreeNode whose
 * children are its sub folders. postExecute gives the root nodes to the dialog, while preExecute
 * and cleanup turn the dialog's waiting state on and off.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.file.SelectFolderDialog;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Command that refreshes the folder tree that is displayed in the select folder
 * dialog. Executed in another thread.
 */
public class RefreshFoldersCommand extends ThreadedCommand
{
    /**
     * Replaced by a new list on each executeThreaded run, so nodes from an earlier run are not
     * reused.
     */
    private List _treeNodes = new ArrayList();

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
     */
    @Override
    protected void preExecute( Object args ) throws Exception
    {
        setDialogWaitingState( args, true );
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    @Override
    protected void executeThreaded( Object args ) throws Exception
    {
        MAConfigInterface maCfg = MAConfigFactory.getInstance().
        getBusinessInterfaceImpl( getMAUser() );
        // The tree starts at the root data folder of the user's business context; the returned
        // list is sorted in place, so it must be non-null and modifiable.
        List folders = maCfg.getFolderTree( getSID(), 
                getMAUser().getBusinessContext().getRootDataFolder() );
        
        // sort the folders
        Collections.sort( folders, new FolderComparator() );
        
        // create a tree node for each folder
        _treeNodes = new ArrayList();
        // Each top-level folder becomes one root node, in sorted order.
        Iterator iter = folders.iterator();
        while ( iter.hasNext() )
        {
            FolderTreeDO folder = (FolderTreeDO)iter.next();
            _treeNodes.add( createTreeNode( folder ) );
        }
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
     */
    @Override
    protected void postExecute( Object args ) throws Exception
    {
        SelectFolderDialog dialog = (SelectFolderDialog)args;
        dialog.setTreeNodes( _treeNodes );
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#cleanup(java.lang.Object)
     */
    @Override
    protected void cleanup( Object args )
    {
        setDialogWaitingState( args, false );
    }
    
    /**
     * Sorts the sub folder list in place at every level before recursing, which also reorders the
     * lists held inside the FolderTreeDO objects. For example, sub folders returned as B, A become
     * the children A, B, and their own sub folders are sorted the same way. A null sub folder list
     * gives a leaf node.
     */
    private MutableTreeNode createTreeNode( FolderTreeDO folder )
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode( folder );
        List subfolders = folder.getSubFolders();
        if ( subfolders != null )
        {
            Collections.sort( subfolders, new FolderComparator() );
            Iterator iter = subfolders.iterator();
            while ( iter.hasNext() )
            {
                FolderTreeDO subfolder = (FolderTreeDO)iter.next();
                node.add( createTreeNode( subfolder ) );
            }
        }
        return node;
    }
}
