/*
 * Builds a Swing tree of calculated item categories for the SelectCategoryDialog given as args.
 * executeThreaded fetches the top-level categories, sorts them with FolderComparator and turns
 * each one into a DefaultMutableTreeNode. Each node's children mirror its sub folders, built
 * recursively. postExecute gives the list of root nodes to the dialog, and setDialogWaitingState
 * turns the dialog's waiting state on in preExecute and off in cleanup.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.calcdataitem.SelectCategoryDialog;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Command that refreshes the category tree that is displayed in the select
 * category dialog. Executed in another thread.
 */
public class RefreshCategoriesCommand extends ThreadedCommand
{
    /**
     * executeThreaded replaces this with a new list on each run, so roots from an earlier run on
     * the same instance are not carried over.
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
        BusinessContextInterface bcIntf = BusinessContextFactory.getInstance()
                .getBusinessInterfaceImpl( getMAUser() );
        // The returned list is sorted in place, so it must be non-null and modifiable for
        // Collections.sort to succeed.
        List categories = bcIntf.getCalculatedItemCategories( getSID() );

        // sort the objects
        Collections.sort( categories, new FolderComparator() );

        // create a tree node for each category
        _treeNodes = new ArrayList();
        // Each top-level category becomes one root node, so the dialog receives as many roots as
        // there are categories, in sorted order.
        Iterator iter = categories.iterator();
        while ( iter.hasNext() )
        {
            FolderTreeDO category = (FolderTreeDO)iter.next();
            _treeNodes.add( createTreeNode( category ) );
        }
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
     */
    @Override
    protected void postExecute( Object args ) throws Exception
    {
        SelectCategoryDialog dialog = (SelectCategoryDialog)args;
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
     * Wraps a category and all its descendants. Only the top level is sorted, so sub categories
     * keep the order that getSubFolders returns. For example, a category with two sub folders, one
     * of which has a single child, yields a node with two children and one grandchild. A null sub
     * folder list gives a leaf node.
     */
    private MutableTreeNode createTreeNode( FolderTreeDO category )
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode( category );
        List subCategories = category.getSubFolders();
        if ( subCategories != null )
        {
            Iterator iter = subCategories.iterator();
            while ( iter.hasNext() )
            {
                FolderTreeDO subCategory = (FolderTreeDO)iter.next();
                node.add( createTreeNode( subCategory ) );
            }
        }
        return node;
    }
}
