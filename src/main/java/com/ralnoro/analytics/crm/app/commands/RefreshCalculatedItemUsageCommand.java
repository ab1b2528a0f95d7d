package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.calcdataitem.ListReferencingObjectsPanel;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;

import java.util.List;

/**
 * Refresh the list of objects that use the passed in Calculated Item and also update the usage count.
 */
public class RefreshCalculatedItemUsageCommand extends ThreadedCommand {

    private static final long serialVersionUID = 1L;

    /**
     *  The Calculated Item ID to query.
     */
    String _calcItemId;

    /**
     * The list of objects that use this Calculated Item.
     */
    List<BaseDO> _referencingObjects;

    /**
     * The number of objects that use this Calculated Item.
     */
    int _usageCount;

    /**
     * The id is kept for executeThreaded, which fetches the item on the worker thread.
     */
    public RefreshCalculatedItemUsageCommand( String calcItemId ) {
        _calcItemId = calcItemId;
    }

    /**
     * args must be a ListReferencingObjectsPanel; the panel and its dialog stay in waiting state
     * until cleanup.
     */
    protected void preExecute( Object args ) {
        ( ( ListReferencingObjectsPanel )args ).setWaitingState( true );
        setDialogWaitingState( args, true );
    }

	/**
	 * Results are kept in fields and applied to the panel in postExecute, not here.
	 */
	protected void executeThreaded( Object args ) throws Exception {
		CalculatedItemManagerInterface calcItemMgrInterface = CalculatedItemManagerFactory.
		getInstance().getBusinessInterfaceImpl( getMAUser() );

		CalculatedItemDO calcItem = calcItemMgrInterface.getCalculatedItem(getSID(), _calcItemId, true);

        _referencingObjects = calcItemMgrInterface.getReferencingObjectsConciseDOs(getSID(), calcItem);
        // The usage count comes from the fetched item, not from the size of the referencing list.
        _usageCount = calcItem.getUsageCount();
	}

    protected void postExecute( Object args ) {
        ( ( ListReferencingObjectsPanel )args ).refreshData( _referencingObjects );
        ( ( ListReferencingObjectsPanel )args ).setUsageCount( _usageCount );
    }
	protected void cleanup( Object args ) {
        ( ( ListReferencingObjectsPanel )args ).setWaitingState( false );
        setDialogWaitingState( args, false );
    }

}
