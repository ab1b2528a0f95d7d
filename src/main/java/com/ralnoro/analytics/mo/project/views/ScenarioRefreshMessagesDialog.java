/*
 * Lists scenario refresh messages in one table, with the filter drop-down above it and OK and Help
 * buttons below. The dialog registers itself as the drop-down's observer. On each change,
 * propertyChanged maps the chosen entry to one of the three filter types, stores it in the single
 * ScenarioMessagesFilter attached to the table, and refreshes the table so rows are chosen again.
 * The filter composite, the filter and the table viewer are all built in createDialogArea, which
 * runs before any user selection can notify.
 */
package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * This class represents a dialog for viewing scenario refresh messages.
 * 
 */
public class ScenarioRefreshMessagesDialog extends Dialog implements IPropertyChangeObserver
{
    public static final String MESSAGES = Messages.ScenarioRefreshMessagesDialog_SCENARIO_REFRESH_MSGS_DIALOG_MESSAGES_LABEL_txt;
    public static final String SCENARIO_REFRESH_MESSAGES = Messages.ScenarioRefreshMessagesDialog_SCENARIO_REFRESH_MSGS_DIALOG_TITLE_txt;

    /**
     * Message list handed to the table viewer. Import and refresh filtering casts each element to
     * ScenarioRefreshMessage.
     */
    private List messages;

    private ScenarioMessagesFilterComposite filterComposite;
    private ScenarioMessagesFilter filter;
    /**
     * The filter and the table viewer stay null until createDialogArea runs. propertyChanged
     * relies on both.
     */
    private ScenarioRefreshMessagesTableViewer tableViewer;


    /**
     * Creates a ScenarioRefreshMessagesDialog to display the given refresh messages.
     * 
     * @param parentShell
     * @param messages
     */
    public ScenarioRefreshMessagesDialog( Shell parentShell, List messages )
    {
        super( parentShell );

        this.messages = messages;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell( Shell newShell )
    {
        super.configureShell( newShell );
        newShell.setText( SCENARIO_REFRESH_MESSAGES );
        newShell.setImages( ProductUtil.getProductImages() );
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea( Composite parent )
    {
        GridLayout gridLayout = new GridLayout( 1, false );
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 5;

        // The 400-pixel height hint sets the area's preferred height regardless of how many
        // messages there are.
        GridData gridData = new GridData();
        gridData.heightHint = 400;

        Composite composite = new Composite( parent, SWT.NONE );
        composite.setLayout( gridLayout );
        composite.setLayoutData( gridData );

        filterComposite = new ScenarioMessagesFilterComposite( composite );
        // Registering before the table exists works because notifications come only from user
        // selection, which happens after createDialogArea returns.
        filterComposite.addPropertyChangeObserver( this );

        createTableViewer( composite );

        // The separator goes last so it sits between the table and the button bar.
        createSeparator( composite );

        return composite;

    }

    /**
     * Creates the table of messages.
     * 
     * @param parent
     */
    private void createTableViewer( Composite parent )
    {
        //
        // this composite provides a margin around the table viewer.
        //
        Composite composite = new Composite( parent, SWT.NONE );

        GridLayout layout = new GridLayout( 1, false );
        layout.marginHeight = 0;
        layout.marginWidth = 15;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 5;
        composite.setLayout( layout );
        composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );

        // This one instance is kept in a field so propertyChanged can change its type. A new
        // instance would not be attached to the table.
        filter = new ScenarioMessagesFilter();
        
        tableViewer = new ScenarioRefreshMessagesTableViewer( composite, messages );
        // The filter starts as the all type, so every message shows when the dialog opens.
        tableViewer.addFilter( filter );

        GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
        gridData.widthHint = 620;
        tableViewer.getTable().setLayoutData( gridData );

        //
        // set the width of the table columns.
        //
        TableColumn[] columns = tableViewer.getTable().getColumns();

        // Each column except the first is packed to fit its content. With three columns, for
        // example, indices 1 and 2 are packed and column 0 keeps the width the viewer gave it.
        for ( int i = 0; i < columns.length; i++ )
        {
            //
            // the first column keeps its width.
            //
            if ( i != 0 )
            {
                columns[ i ].pack();
            }
        }
    }

    /**
     * Creates a horizontal separator.
     */
    private void createSeparator( Composite parent )
    {
        GridLayout layout = new GridLayout( 1, true );
        // The 15-pixel top margin separates the line from the table above it.
        layout.marginTop = 15;
        layout.marginBottom = 0;
        layout.marginWidth = 0;

        Composite composite = new Composite( parent, SWT.NONE );
        composite.setLayout( layout );
        composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );

        Label separator = new Label( composite, SWT.SEPARATOR | SWT.HORIZONTAL );
        separator.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, false ) );
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar( Composite parent )
    {
        // OK is the default button, so pressing Enter activates it.
        createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true );
        createButton( parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false );

        // Help gets its action only from this listener, which is given the help entry looked up
        // under this key.
        getButton( IDialogConstants.HELP_ID ).addSelectionListener( new HelpSelectionAdapter( HelpProperties.get( "REFRESHMESSAGE" ) ) ); //$NON-NLS-1$    
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed()
    {
        // Delegates to Dialog, which sets the OK return code and closes the window.
        super.okPressed();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    protected void buttonPressed( int buttonId )
    {
        // Dialog routes OK to okPressed and Cancel to cancelPressed. Other ids, Help among them,
        // do nothing here.
        super.buttonPressed( buttonId );
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.window.Window#close()
     */
    public boolean close()
    {
        return super.close();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver#propertyChanged()
     */
    public void propertyChanged()
    {
        try
        {
            ScenarioMessagesFilterType filterType = null;
            
            // Any other index, including -1 when nothing is selected, falls back to the all
            // filter.
            if ( filterComposite.isImportMessagesSelected() )
            {
                filterType = ScenarioMessagesFilterType.IMPORT_FILTER;
            }
            else if ( filterComposite.isRefreshMessagesSelected() )
            {
                filterType = ScenarioMessagesFilterType.REFRESH_FILTER;
            }
            else
            {
                filterType = ScenarioMessagesFilterType.ALL_FILTER;
            }
            
            filter.setFilterType( filterType );
            // The refresh runs select again for every element, so the new type takes effect.
            tableViewer.refresh();
        }
        catch ( Exception ex )
        {
            // Any failure is shown to the user in an error dialog instead of being passed on to
            // the caller.
            String errorMessage = MessageFormat.format( Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] { ex.toString() } );

            MessageDialog.openError( Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage );
        }
        
    }
    
    
}
