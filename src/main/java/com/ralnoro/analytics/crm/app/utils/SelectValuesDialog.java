/*
 * Lets a user move values between an available list and a selected list with a DualListSelector.
 * Both caller lists are kept by reference and wrapped in list-model adapters. Values that are
 * already selected are first removed from the available list, which changes the caller's list.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.swing.models.CollectionToListModelAdapter;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListModel;

public class SelectValuesDialog extends BaseDialog {
    private DualListSelector _selector;

    private List _selected = new ArrayList();

    private List _available = new ArrayList();

    private ListModel _targetModel;

    public SelectValuesDialog( Dialog owner, List selected, List available ) {
        super( owner );
        _selected = selected;
        _available = available;
        init();
    }

    public SelectValuesDialog( Frame owner, List selected, List available ) {
        super( owner );
        _selected = selected;
        _available = available;
        init();
    }

    /**
     * The selector is disabled while waiting so it takes no input, and then the base dialog
     * applies its own waiting state.
     */
    public void setWaitingState( boolean waiting ) {
        _selector.setEnabled( !waiting );
        super.setWaitingState( waiting );
    }

    protected JPanel createContentPanel() {
        JPanel panel = new JPanel( new BorderLayout());
        panel.setPreferredSize( new Dimension( 400, 300 ));

        _selector = new DualListSelector();
        _selector.setModel( new CollectionToListModelAdapter( _available ));
        _targetModel = new CollectionToListModelAdapter( _selected );

        _selector.setTargetModel( _targetModel );
        _selector.setTargetControlsVisible( true );

        _selector.setTargetButtonsLocation( 6 );

        // Turn off the selector's autoscrolling.
        AppHelper.turnOffDualListSelectorAutoscrolls( _selector );

        panel.add( _selector, BorderLayout.CENTER );
        return panel;
    }

    private void init() {
        // Pruning runs first in init, before the title and initDialog, so any panel built from
        // then on sees only values not yet selected.
        pruneAvailableValues();

        setTitle( AppResources.getResource( "SelectValuesDialog.title" ));
        initDialog( "maug_select_list" );
        setOKDefaultButton( true );
    }

    private void pruneAvailableValues() {
        Iterator iter = _selected.iterator();
        while( iter.hasNext() ) {
            // List.remove(Object) drops one equal element for each selected value: with selected
            // [A] and available [A, B], the available list becomes [B].
            _available.remove( iter.next());
        }
    }

}
