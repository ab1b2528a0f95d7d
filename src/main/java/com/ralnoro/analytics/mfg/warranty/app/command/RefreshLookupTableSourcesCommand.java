/*
 * Builds, on the worker thread, a tree of lookup-table attributes for the table source selection
 * panel, then hands it to the panel on the SWT thread. The tree runs from a fixed root through
 * data source groups, data sources and data types down to attribute groups and their fields, and
 * ends with a node for other lookup tables. Each node is recorded twice: in the HashTree under its
 * parent, and in the parent node's own child list, and the panel receives both the tree and the
 * root. The _holder field carries the current attribute holder into createTreeNodeNew, so it must
 * be set before each call.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.MutableTreeNode;
import com.ralnoro.analytics.mfg.warranty.app.lookup.LookupTableTableSourceSelectionPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseField;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.HashTree;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.Iterator;
import java.util.List;

public class RefreshLookupTableSourcesCommand extends ThreadedCommand
{
    private LookupTableTableSourceSelectionPanel panel;
    /**
     * Parent/child index of every node built, made anew on each run and later read by the panel.
     */
    private HashTree _tree;
    /**
     * Holder whose groups are being turned into nodes; reassigned for every data type and again
     * for the other lookup tables.
     */
    private BaseFieldHolder _holder;
    MutableTreeNode _root;

    public RefreshLookupTableSourcesCommand ( LookupTableTableSourceSelectionPanel p )
    {
        panel = p;
    }

    @Override
    protected void execute() throws Exception
    {
        // The whole tree is built off the SWT thread; only the handoff to the panel runs inside
        // the runnable.
        buildTreeNew();

        AppUtil.runSyncSWT ( new Runnable()
        {
            public void run()
            {
                panel.setTree( _tree, _root );
            }
        } );
    }

    private void buildTreeNew() throws Exception
    {
        boolean added = false;
        _root = new MutableTreeNode( "Root" );
        _tree = new HashTree( _root );

        List dataSourceGroups = WarrantyAnalysisApplication.getInstance().getFilterWorkspace().getDataSourceGroups();

        // With no groups at all, the root still gets the other lookup tables section below.
        if ( dataSourceGroups != null )
        {
            Iterator i = dataSourceGroups.iterator();
            while( i.hasNext() )
            {
                DataSourceGroup dataSourceGroup = ( DataSourceGroup ) i.next();
                List dataSources = WarrantyAnalysisApplication.getInstance().getFilterWorkspace().getDataSources( dataSourceGroup );

                // A group gets a node only when it has at least one data source, but it is kept
                // even if none of those sources ends up with data types.
                if ( dataSources != null && dataSources.size() > 0 )
                {
                    MutableTreeNode dsg = new MutableTreeNode( dataSourceGroup );
                    added = _tree.add( _root, dsg );
                    _root.addNode( dsg );
                    Iterator j = dataSources.iterator();
                    while ( j.hasNext() )
                    {
                        DataSource dataSource = ( DataSource )j.next();
                        List productDataTypes = WarrantyAnalysisApplication.getInstance().getFilterWorkspace().getDataTypes( dataSource, DataSelectionType.PRODUCT );
                        List claimDataTypes = WarrantyAnalysisApplication.getInstance().getFilterWorkspace().getDataTypes( dataSource, DataSelectionType.CLAIM );

                        // The operators group as (product list non-empty) or (claim list
                        // non-empty), so a source needs data types of either kind to get a node.
                        if ( ( productDataTypes != null ) && ( productDataTypes.size() > 0 ) || ( claimDataTypes != null ) && ( claimDataTypes.size() > 0 ) )
                        {
                            MutableTreeNode ds = new MutableTreeNode( dataSource );
                            added = _tree.add( dsg, ds );
                            dsg.addNode( ds );

                            // Product and claim data types share the same source node, products
                            // first.
                            if ( productDataTypes != null && productDataTypes.size() > 0 )
                                processDataTypesNew( ds, productDataTypes );

                            if ( claimDataTypes != null && claimDataTypes.size() > 0 )
                                processDataTypesNew( ds, claimDataTypes );
                        }
                    }
                }
            }
        }

        // Runs last so the other lookup tables node follows every group node under the root.
        processOtherLookupTables( _root );
    }

    private void processOtherLookupTables( MutableTreeNode root ) throws WarrantyException
    {
        FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
        _holder = proxy.getOtherLookupTableAttributes();

        if ( _holder != null && _holder.getGroups() != null && _holder.getGroups().size() > 0 )
        {
            MutableTreeNode otherLookupTables = new MutableTreeNode( RB.getStringResource( "LookupTableTableSourceChangedCommand.node.otherLookupTables.txt" ) );
            // The node enters the HashTree before its children are built so they can attach to it;
            // it is removed again when nothing was added under it, and only a kept node joins the
            // root's child list.
            _tree.add( _root, otherLookupTables );
            createTreeNodeNew( otherLookupTables, _holder.getGroups() );
            if ( _tree.getChildCount( otherLookupTables ) == 0 )
            {
                _tree.remove( otherLookupTables );
            }
            else
            {
                _root.addNode( otherLookupTables );
            }
        }
    }

    /**
     * For each data type, loads its attributes into _holder and builds a type node from them; a
     * type whose holder has no groups gets no node, and one whose build adds no children is
     * removed again.
     */
    private void processDataTypesNew( MutableTreeNode ds, List dataTypes ) throws Exception
    {
        boolean added = false;
        Iterator j = dataTypes.iterator();
        while( j.hasNext() )
        {
            DataType dataType = ( DataType )j.next();
            FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
            _holder = proxy.getLookupTableAttributes( dataType );

            if ( _holder.getGroups().size() > 0 )
            {
                MutableTreeNode dt = new MutableTreeNode( dataType );
                added = _tree.add( ds, dt );
                createTreeNodeNew( dt, _holder.getGroups() );

                if ( _tree.getChildCount( dt ) == 0 )
                {
                    _tree.remove( dt );
                }
                else
                {
                    ds.addNode( dt );
                }
            }
        }
    }

    /**
     * Recursively turns a group tree into nodes under parent and returns the node that received
     * the group's contents. A leaf group lists its member fields from _holder; an inner group
     * recurses on each child's subtree. Example: top-level R with leaf children A (fields f1, f2)
     * and B (no fields) gives A holding f1 and f2, plus an empty B, directly under parent.
     */
    private Object createTreeNodeNew( MutableTreeNode parent, Tree groupsTree )
    {
        MutableTreeNode node = null;
        boolean added = false;
        InputFieldGroup rootGroup = ( InputFieldGroup )groupsTree.getRoot();

        if ( rootGroup != null )
        {
            node = parent;
            // Checked against the holder's full group tree rather than groupsTree, so the
            // top-level group is flattened into parent while groups reached by recursion get their
            // own node.
            if ( !_holder.getGroups().isRoot( rootGroup ) )
            {
                node = new MutableTreeNode( rootGroup );
                added = _tree.add( parent, node );
                parent.addNode( node );
            }

            if ( groupsTree.isLeaf( rootGroup ) )
            {
                List members = _holder.findMembers( rootGroup.getId() );
                Iterator iter = members.iterator();

                while ( iter.hasNext() )
                {
                    BaseField field = ( BaseField )iter.next();
                    MutableTreeNode f = new MutableTreeNode( field );
                    added = _tree.add( node, f );
                    node.addNode( f );
                }
            }
            else
            {
                int childCount = groupsTree.getChildCount( rootGroup );
                for ( int i = 0; i < childCount; i++ )
                {
                    Object childGroup = groupsTree.getChild( rootGroup, i );
                    Tree subTree = groupsTree.subTree( childGroup );
                    createTreeNodeNew( node, subTree );
                }
            }
        }

        return node;
    }
}
