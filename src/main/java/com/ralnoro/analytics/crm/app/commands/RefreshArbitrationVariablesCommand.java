/*
 * Fills an arbitration variable selection dialog with a tree of data patterns and their variables.
 * preExecute and cleanup switch the dialog's waiting state on and off. executeThreaded builds tree
 * nodes into _treeNodes, fetching data patterns from the flow when the dialog has none, and
 * postExecute hands that list to the dialog. Only variables that pass isAllowed appear, and a
 * pattern appears only if at least one of its children does.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.inbound.VarInfoComparator;
import com.ralnoro.analytics.crm.app.treatment.SelectArbitrationVariableDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class RefreshArbitrationVariablesCommand extends ThreadedCommand
{
	/**
	 * Top-level tree nodes collected by executeThreaded and read by postExecute.
	 */
	private List _treeNodes = new ArrayList();
    /**
     * Treatments passed to the data pattern query, used only when the dialog's pattern list is
     * empty.
     */
    private List _selectedTreatments;

    public RefreshArbitrationVariablesCommand( List selectedTreatments ) {
        _selectedTreatments = selectedTreatments;
    }

    protected void preExecute(Object args) throws Exception
    {
        setDialogWaitingState( args, true );
    }

	protected void executeThreaded( Object args ) throws Exception {
        SelectArbitrationVariableDialog dlg = ( SelectArbitrationVariableDialog )args;

        // If there are no data patterns associated with the dialog, re-fetch them
        List dataPatterns = dlg.getDataPatterns();
        // The fetched patterns are added into the list obtained from the dialog. The filter limits
        // them to package custom details and their tags, common to all selected treatments and not
        // grouped by folder.
        if( dataPatterns.isEmpty() ) {
            DataPatternFilterDO dpf = new DataPatternFilterDO();
            dpf.setFilter( EnumSet.of( DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS, DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS ) );
            DataPatternContextDO dpc = new DataPatternContextDO( dlg.getVarContext() );
            dpc.setSelectedTreatments( _selectedTreatments );
            dpc.setGroupTreatmentsByFolder( false );
            dpc.setCustomDetailsCommonToAllTreatments( true );
            dpc.setDataPatternFilter( dpf );
            List tmp = dlg.getFlow().getDataPatterns( getSID(), dpc);
            dataPatterns.addAll( tmp );
        }
        Iterator iter = dataPatterns.iterator();
        while( iter.hasNext() )
        {
            MutableTreeNode node = createNode( iter.next() );
            if( node != null ) {
                _treeNodes.add( node );
            }
        }
	}

    protected void postExecute( Object args ) throws Exception
    {
        SelectArbitrationVariableDialog panel = ( SelectArbitrationVariableDialog )args;
        panel.setTreeNodes( _treeNodes );
    }

    protected void cleanup( Object args ) {
        setDialogWaitingState( args, false );
    }

    /**
     * Recursively turns a DataPatternDO or VarInfoDO into a tree node and returns null when
     * nothing is allowed; any other type throws IllegalArgumentException. For example, a pattern
     * whose children are one array variable and two plain ones becomes a pattern node holding the
     * two plain variables in comparator order.
     */
    private MutableTreeNode createNode( Object userObj ) {
        DefaultMutableTreeNode node = null;
        if( userObj instanceof DataPatternDO )
        {
            DataPatternDO dp = ( DataPatternDO )userObj;
            if( dp.getChildren() != null ) {
                // create a temporary list of the associated children and sort
                List children = new ArrayList( dp.getChildren() );
                Collections.sort( children, new VarInfoComparator() );
                Iterator iter = children.iterator();
                while( iter.hasNext() )
                {
                    MutableTreeNode child = createNode( iter.next() );
                    if( child != null ) {
                        // The parent node is created lazily. A pattern with a null child list, no
                        // children or only rejected children therefore yields null and is left out
                        // of the tree.
                        if( node == null ) {
                            node = new DefaultMutableTreeNode( userObj );
                        }
                        node.add( child );
                    }
                }
            }
        }
        else if( userObj instanceof VarInfoDO )
        {
            VarInfoDO var = ( VarInfoDO )userObj;
            if( isAllowed( var ) ) {
                node = new DefaultMutableTreeNode( var );
            }
        }
        else
        {
            throw new IllegalArgumentException( "Unknown node user object" );
        }
        return node;
    }

    /**
     *  @return <code>true</code> if the data pattern child is allowed as a possible arbitration variables
     */
    private boolean isAllowed( VarInfoDO varInfo )
    {
        boolean allowed = true;

        // array-based data patterns cannot be used as arbitration variables
        if( varInfo.isArray() ) {
            allowed = false;
        }

        // data patterns linked to another type of field cannot be used as arbitration variables
        if( allowed && !AppUtil.isEmpty( varInfo.getCustomDetailLinkType() ) ) {
            allowed = false;
        }

        return allowed;
    }
}
