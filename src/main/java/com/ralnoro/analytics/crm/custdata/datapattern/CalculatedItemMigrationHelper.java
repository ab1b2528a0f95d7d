package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This component systematically migrates a group of calculated items provided that some or all of them are in use by a given set of flow items.
 * This leads us to update any communication output nodes to reference the new items.  The number of supported combinations are limited, so this is the interface to give you only what is allowed on the main flow.
 */
public class CalculatedItemMigrationHelper
{
    /**
     * Chooses whether the constructor's targets are CINodes or NodeDataDOs, and which references
     * are rewritten.
     */
    public static enum Type {
        /** type if you want to update nodes that might be referencing the migrated items.  We do NOT support mixing types. */
        UPDATE_NODES,
        /** type if you want node data objects updated that might be referencing the migrated items.  We do NOT support mixing types.. */
        NODEDATA_SCORES_ONLY
    }


    final List<CalculatedItemDO> _flowItems;
    final Set<VarRefDO> _referencedItems = new HashSet<VarRefDO>();
    final List<CINode> _nodes;
    final List<NodeDataDO> _nodeDataDO;
    final SID _sid;
    final Log _log;
    final Type _type;


    /**
     * Creates a CalculatedItemMigrationHelper that will handle a given design and migrate exactly what is needed.
     * @param sid SID needed for server calls
     * @param log Logger for errors and such.
     * @param flowItems list of items for the entire flow.
     * @param type the type of items in targets: nodes or node data objects.
     * @param targets The items that will need to have their references mapped to new IDs, if any are null we will not even attempt to modify them.  This can be the entire flow if all nodes should be updated.
     * @throws ApplicationException
     */
    public CalculatedItemMigrationHelper( final SID sid, final Log log, final List<CalculatedItemDO> flowItems, final Type type, final List<? extends Object> targets )
    throws ApplicationException
    {
        _type = type;
        _log = log;
        _sid = sid;
        _flowItems = flowItems;

        // Only references whose ID matches a flow item's qualified ID are recorded for migration.
        final Set<String> knownCalcItemIDs = new HashSet<String>();

        if (null != flowItems)
        {
            for (final CalculatedItemDO calcItem : flowItems)
            {
                knownCalcItemIDs.add(calcItem.getQualifiedId());
            }
        }

        if (Type.UPDATE_NODES == type)
        {
            // The unchecked cast means every element must really be of the chosen type. The list
            // is copied, so later changes by the caller are not seen.
            _nodes = null == targets ? new ArrayList<CINode>(0) : new ArrayList<CINode>((List<CINode>) targets);
            _nodeDataDO = null;

            // Never null here, since a null target list becomes an empty list.
            if (null != _nodes)
            {
                for (final CINode node : _nodes)
                {
                    // Check for varrefdo
                    registerReferencedItems(node, knownCalcItemIDs);
                }
            }
        }
        else
        {
            // In this mode _nodes is null, and only score references on communication data are
            // rewritten.
            _nodes = null;
            _nodeDataDO = null == targets ? new ArrayList<NodeDataDO>(0) : new ArrayList<NodeDataDO>((List<NodeDataDO>) targets);
            for (final NodeDataDO node : _nodeDataDO)
            {
                // Check for varrefdo
                registerReferencedItems(node, knownCalcItemIDs);
            }
        }
    }


    /**
     * Will migrate the referenced items provided in the constructor together with the items they depend on, then remap the references to the migrated IDs.
     * @throws ApplicationException
     */
    public void migrateCalculatedItems( )
    throws ApplicationException
    {
        try
        {
            // Without flow items nothing is migrated and no references are changed.
            if (null == _flowItems || _flowItems.isEmpty())
            {
                return;
            }

            final MASessionInterface session = MASessionHelper.getMASession(_sid);

            // Only migrate the items referenced by a node.
            final Map<String,CalculatedItemDO> potentialMigrationItems = new HashMap<String,CalculatedItemDO>( 2 * _flowItems.size() );
            for( final CalculatedItemDO cItem : _flowItems )
            {
                potentialMigrationItems.put( cItem.getQualifiedId(), cItem );
            }

            // List of actual items we would like to have migrated for the nodes and nested items.
            final List<CalculatedItemDO> itemsToBeMigrated = new ArrayList<CalculatedItemDO>( potentialMigrationItems.size() );


            // Flow's scoring items referenced directly by the nodes, Migrate first.
            for( final VarRefDO refDO : _referencedItems )
            {
                final CalculatedItemDO possibleItem = potentialMigrationItems.get( refDO.getVarInfoId() );
                if( null != possibleItem )
                {
                    itemsToBeMigrated.add( possibleItem.deepCopy() );
                    potentialMigrationItems.remove( refDO.getVarInfoId() );
                }
            }

            // Any items depending on the existing items.
            for( int i = 0; i < itemsToBeMigrated.size(); ++i )
            {
                final CalculatedItemDO cItem = itemsToBeMigrated.get( i );
                if( null == cItem )
                    continue;

                // Ensure we also get the actual item not just what is used by it.
                if( potentialMigrationItems.containsKey( cItem.getQualifiedId() ) )
                {
                    itemsToBeMigrated.add( cItem.deepCopy() );
                    potentialMigrationItems.remove( cItem.getQualifiedId() );
                }

                // Nested items equivalent like the nested filters, etc.
                for( final String id : cItem.getDirectlyReferencedIDs() )
                {
                    final CalculatedItemDO nestedItem = potentialMigrationItems.get( id );
                    if( null == nestedItem )
                        continue;

                    itemsToBeMigrated.add( nestedItem.deepCopy() );
                    potentialMigrationItems.remove( nestedItem.getQualifiedId() );
                }
            }

            // Find items not currently part of the tree, and add them.
            if( Type.UPDATE_NODES == _type )
            {
                // Session attribute shared by name; it is removed below once nodes are remapped.
                final CalculatedItemDeduplicatorInterface origDedup = (CalculatedItemDeduplicatorInterface) session.getAttribute( "Calculated Item Deduplicator" );
                final Map<String,String> preMappedIds = null == origDedup ? new HashMap<String, String>(0) : origDedup.getMappedCalculatedItemIDs();
                // Items not yet used that we want to add to master storage if not already there.
                for( final CalculatedItemDO target : potentialMigrationItems.values() )
                {
                    if( null == target )
                        continue;

                    // Already being migrated
                    if( preMappedIds.containsKey(target.getQualifiedId() ) )
                        continue;

                    final CalculatedItemDO migrationItem = target.deepCopy();
                    migrationItem.setCategory( new FolderDO( CustdataResources.getResource( "migrate.tree.folderName.unusedCalculatedItems.txt" ) ) );
                    itemsToBeMigrated.add( migrationItem );
                }
            }

            debug( "Migrating calculated items: " + itemsToBeMigrated.toString() );
            final DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

            // Returns the mapping from old to new qualified IDs used to rewrite references.
            final CalculatedItemDeduplicatorInterface deduplicator = dpml.deduplicateAndCreate( _sid, itemsToBeMigrated, true, true );
            if( null == deduplicator )
            {
                throw new CodingException( "null deduplicator returned" );
            }

            // With no mappings, nodes are left alone and the session deduplicator is not removed.
            if( deduplicator.getMappedCalculatedItemIDs().isEmpty() )
            {
                debug( "No Mapped Calculated Items, not updating nodes." );
            }
            else
            {
                debug( "Mapping " + deduplicator.getMappedCalculatedItemIDs().size() +  " Calculated Item References." );
                final  Map<String,String> mappedIDs = deduplicator.getMappedCalculatedItemIDs();
                //cycle through referenced items, updating LHS ID only if updating tree.
                if( Type.UPDATE_NODES == _type )
                {
                    for( final CINode node : _nodes )
                    {
                        // Only MANode instances can have their references remapped.
                        if( null == node || !( node instanceof MANode ) )
                            continue;

                        ( (MANode)node ).updateReferencedItemIDs( mappedIDs );
                    }
                    // Now dereference the deduplicator we stored so it can be garbage collected.
                    session.removeAttribute( "Calculated Item Deduplicator" );
                }
                else
                {
                    // Update nodedata to reference core items.
                    for( final NodeDataDO nodeData : _nodeDataDO )
                    {
                        // Only score references on CommunicationDO objects are rewritten in place;
                        // IDs without a mapping stay unchanged.
                        if( nodeData instanceof CommunicationDO )
                        {
                            final CommunicationDO commDO = (CommunicationDO) nodeData;
                            final List<VarRefDO> varRefs = commDO.getScoreVarRefDO();
                            if (null != varRefs) {
                               for( final VarRefDO score : varRefs)
                               {
                                   if( null == score )
                                       continue;

                                   final String newId = mappedIDs.get( score.getVarInfoId() );
                                   if( null != newId )
                                   {
                                       score.setVarInfoId( newId );
                                   }
                               }
                            }
                        }
                    }
                }
            }
        }
        catch( final CloneNotSupportedException e )
        {
            throw new ApplicationException( e );
        }
    }

     /**
     * Adds the given node to the list of items we /should/ process, if they were set as updateable and have a nodeData object on them.
     *
     * @param node Node to check.
     * @param knownCalcIds Complete list of referenced names
     * @throws ApplicationException
     */
    private void registerReferencedItems( final CINode node, final Set<String> knownCalcIds)
    throws ApplicationException
    {
        if( null == node )
            return;
        final NodeDataDO nodeData = node.getNodeDataDO();
        registerReferencedItems(nodeData, knownCalcIds);

        return;
    }

    /** Add any referenced items for the given nodedata object to our migration list.
     *
     * @param nodeData
     * @param knownCalcIds
     * @throws ApplicationException
     */
    private void registerReferencedItems( final NodeDataDO nodeData, final Set<String> knownCalcIds)
    throws ApplicationException
    {
        if (null == nodeData)
        {
            return;
        }

        List<VarRefDO> referencedItems = null;
        // General variable references are collected only when updating nodes. Communication scores
        // are collected in both modes.
        if( _type == Type.UPDATE_NODES )
        {
            referencedItems = nodeData.getReferencedVarRefDO();
            if (null != referencedItems) {
               for( final VarRefDO varRef : referencedItems )
               {
                   // References to items outside the flow are ignored.
                   if( knownCalcIds.contains( varRef.getVarInfoId() ) )
                   {
                      _referencedItems.add( varRef );
                   }
               }
            }
        }

        //If nodeData is a comm DO then add its scores.
        if( nodeData instanceof CommunicationDO )
        {
            referencedItems = ( (CommunicationDO)nodeData ).getScoreVarRefDO();
            if (null != referencedItems)
            for( final VarRefDO varRef : referencedItems )
            {
                if( knownCalcIds.contains( varRef.getVarInfoId() ) )
                {
                   _referencedItems.add( varRef );
                }
            }
        }

    }

    /** Useful debugging method which will redirect to the log file if set.
     *
     * @param message
     */
    private void debug( final String message )
    {
        if( null != _log )
            _log.debug( message );
    }
}
