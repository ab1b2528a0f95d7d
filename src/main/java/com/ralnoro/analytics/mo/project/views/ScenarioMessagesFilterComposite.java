/*
 * Shows a label and a read-only drop-down with three choices: all, import and refresh messages.
 * When the user picks a different entry it tells one registered observer. The observer reads the
 * choice back through the is...Selected queries, which read the combo itself. The stored index is
 * used only to skip notifications when the same entry is picked again.
 */
package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A composite that represents the select widget for the refresh message viewer filter.
 * 
 */
public class ScenarioMessagesFilterComposite extends Composite implements IPropertyChangeObservable
{
    public static final String FILTER_LABEL = Messages.ScenarioMessageFilter_FILTER_txt;
    public static final String ALL_MESSAGES_LABEL = Messages.ScenarioMessageFilter_ALL_MESSAGES_txt;
    public static final String IMPORT_MESSAGES_LABEL = Messages.ScenarioMessageFilter_IMPORT_MESSAGES_txt;
    public static final String REFRESH_MESSAGES_LABEL = Messages.ScenarioMessageFilter_REFRESH_MESSAGES_txt;

    /**
     * These indices must match the order in which the three labels are added to the combo in
     * layoutComponents. If only one side changes, the queries report the wrong choice.
     */
    public static final int ALL_MESSAGES_INDEX = 0;
    public static final int IMPORT_MESSAGES_INDEX = 1;
    public static final int REFRESH_MESSAGES_INDEX = 2;

    /**
     * Index last reported to the observer. It starts at 0 by default, which matches the
     * all-messages entry selected when the combo is built.
     */
    private int currentSelectionIndex;

    private Combo filterCombo;

    /**
     * Holds a single observer. A later call to addPropertyChangeObserver replaces the earlier one.
     */
    private IPropertyChangeObserver observer;

    /**
     * Creates a ScenarioMessagesFilterComposite
     * 
     * @param parent parent composite.
     */
    public ScenarioMessagesFilterComposite( Composite parent )
    {
        super( parent, SWT.NONE );

        layoutComponents();
    }

    /**
     * Layout the dialog's components.
     */
    private void layoutComponents()
    {
        //
        // set the composite's layout
        //
        GridLayout layout = new GridLayout( 2, false );
        // The two-column grid puts the label and the combo side by side on one row.
        layout.marginTop = 10;
        layout.marginBottom = 10;
        layout.marginWidth = 15;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 5;
        setLayout( layout );

        //
        // set the composite's layout data
        //
        GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, false );
        setLayoutData( gridData );

        //
        // filter label.
        //
        Label label = new Label( this, SWT.NONE );
        label.setText( FILTER_LABEL );
        gridData = new GridData( SWT.BEGINNING, SWT.CENTER, false, false );
        label.setLayoutData( gridData );

        //
        // message filter drop down
        //
        filterCombo = new Combo( this, SWT.READ_ONLY | SWT.BORDER );
        filterCombo.addSelectionListener( new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
                // Picking the entry that is already current, such as All while 0 is stored,
                // neither updates the index nor notifies.
                if ( selectionChanged() )
                {
                    currentSelectionIndex = filterCombo.getSelectionIndex();

                    // With no observer registered, the new index is only recorded.
                    if ( observer != null )
                    {
                        observer.propertyChanged();
                    }
                }
            }
        } );

        filterCombo.add( ALL_MESSAGES_LABEL );
        filterCombo.add( IMPORT_MESSAGES_LABEL );
        filterCombo.add( REFRESH_MESSAGES_LABEL );

        gridData = new GridData( SWT.LEFT, SWT.CENTER, false, false );
        gridData.widthHint = 100;
        filterCombo.setLayoutData( gridData );

        // Selecting in code does not fire the selection listener, so no notification is sent for
        // this first choice.
        filterCombo.select( 0 );
    }

    /**
     * @return returns true if the current combo selection is different from the previous selection.
     */
    private boolean selectionChanged()
    {
        return ( filterCombo.getSelectionIndex() != currentSelectionIndex );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable#addPropertyChangeObserver(com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver)
     */
    public void addPropertyChangeObserver( IPropertyChangeObserver observer )
    {
        this.observer = observer;
    }

    /**
     * @return true, if all messages are selected.
     */
    public boolean isAllMessagesSelected()
    {
        // These queries read the live combo selection, not currentSelectionIndex, so they reflect
        // what the user has just picked.
        return filterCombo.getSelectionIndex() == ALL_MESSAGES_INDEX;
    }

    /**
     * @return true, if import messages are selected.
     */
    public boolean isImportMessagesSelected()
    {
        return filterCombo.getSelectionIndex() == IMPORT_MESSAGES_INDEX;
    }

    /**
     * @return true, if refresh messages are selected.
     */
    public boolean isRefreshMessagesSelected()
    {
        return filterCombo.getSelectionIndex() == REFRESH_MESSAGES_INDEX;
    }
}
