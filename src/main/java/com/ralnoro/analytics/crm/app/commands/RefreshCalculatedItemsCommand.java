/*
 * Loads the available subjects and the calculated items for the current session, sorts the items
 * by name, and passes both lists to the ListCalcItemsPanel given as args. preExecute puts the
 * panel into a waiting state and cleanup takes it out again. The fetched lists are kept in two
 * fields so that postExecute can read what executeThreaded stored, so executeThreaded must run
 * before postExecute.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.calcdataitem.ListCalcItemsPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Command class that refreshes the calculated items data in the list calculated
 * item panel. Executed in another thread.
 */
public class RefreshCalculatedItemsCommand extends ThreadedCommand
{
    private static final long serialVersionUID = 1L;

    /**
     * executeThreaded sets this and postExecute reads it; it is null when the manager returns
     * null, and that null is passed to the panel unchanged.
     */
    private List<CalculatedItemConciseInfoDO> _calculatedItemsList;

    private List<SubjectDO> _availableSubjects;

    /*
     * (non-Javadoc)
     * 
     * @see ThreadedCommand#preExecute(java.lang.Object)
     */
    @Override
    protected void preExecute( Object args )
    {
        ((ListCalcItemsPanel) args).setWaitingState( true );
    }

    /*
     * (non-Javadoc)
     * 
     * @see ThreadedCommand#executeThreaded(java.lang.Object)
     */
    @Override
    protected void executeThreaded( Object args ) throws Exception
    {
        // Subjects are fetched first, so if this call throws, the calculated items are never
        // requested.
        DataPatternManagerInterface dpMgr =
            DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(
                getMAApp().getMAUser() );
        _availableSubjects = dpMgr.getSubjects( getSID() );

        CalculatedItemManagerInterface ciInterface =
            CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(
                getMAUser() );

        // get Calculated Items
        _calculatedItemsList =
            ciInterface.getCalculatedItemsConciseDO( getSID() );

        // Only the sort is skipped for a null list, because Collections.sort would throw on null;
        // the null itself still reaches the panel in postExecute.
        if ( _calculatedItemsList != null )
        {
            Collections.sort( _calculatedItemsList,
                new CalculatedItemsComparator() );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ThreadedCommand#postExecute(java.lang.Object)
     */
    @Override
    protected void postExecute( Object args )
    {
        ((ListCalcItemsPanel) args).refreshData( _calculatedItemsList,
            _availableSubjects );
    }

    /*
     * (non-Javadoc)
     * 
     * @see ThreadedCommand#cleanup(java.lang.Object)
     */
    @Override
    protected void cleanup( Object args )
    {
        ((ListCalcItemsPanel) args).setWaitingState( false );
    }

    /**
     * Raw comparator that orders items by name through AppUtil.compareStrings; any element that is
     * not a CalculatedItemConciseInfoDO makes the cast throw ClassCastException during the sort.
     */
    private class CalculatedItemsComparator implements Comparator
    {
        public int compare( Object o1, Object o2 )
        {
            String name1 = ((CalculatedItemConciseInfoDO) o1).getName();
            String name2 = ((CalculatedItemConciseInfoDO) o2).getName();
            return AppUtil.compareStrings( name1, name2 );
        }
    }
}
