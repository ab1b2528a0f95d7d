/*
 * Shows scenario refresh messages as a stack of three prebuilt tables: all messages, only import
 * messages and only refresh messages. It switches which table is visible when the filter drop-down
 * changes. The two subsets are computed once in createDialogArea through getMessages, so each
 * table holds its own list and no viewer filter is used. propertyChanged, called by the filter
 * composite, only swaps the stack's top control and lays the stack out again.
 */
package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.scenario.ScenarioRefreshMessage;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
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
 *
 */
public class ScenarioRefreshMessagesDialog2 extends Dialog implements IPropertyChangeObserver
{
	public static final String MESSAGES = Messages.ScenarioRefreshMessagesDialog_SCENARIO_REFRESH_MSGS_DIALOG_MESSAGES_LABEL_txt;
	public static final String SCENARIO_REFRESH_MESSAGES = Messages.ScenarioRefreshMessagesDialog_SCENARIO_REFRESH_MSGS_DIALOG_TITLE_txt;

	/**
	 * The full message list is shown as-is by the all table and scanned by getMessages for the two
	 * subsets, so its elements must be ScenarioRefreshMessage.
	 */
	private List messages;

	private ScenarioMessagesFilterComposite filterComposite;
	
	/**
	 * The stack layout and its composite are kept in fields so propertyChanged can change the top
	 * control and lay the stack out again.
	 */
	private StackLayout stackLayout;
	private Composite stackLayoutComposite;
	
	/**
	 * One composite per drop-down choice, each wrapping its own table viewer.
	 */
	private Composite allTableViewerComposite;
	private Composite importTableViewerComposite;
	private Composite refreshTableViewerComposite;

	/**
	 * Creates a ScenarioRefreshMessagesDialog to display the given refresh messages.
	 * 
	 * @param parentShell
	 * @param messages
	 */
	public ScenarioRefreshMessagesDialog2( Shell parentShell, List messages )
	{
		super( parentShell );
		
		this.messages = messages;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell( Shell newShell )
	{
		super.configureShell( newShell );
		newShell.setText( SCENARIO_REFRESH_MESSAGES );
		newShell.setImages( ProductUtil.getProductImages()  );
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea( Composite parent )
	{
		GridLayout gridLayout = new GridLayout( 1, false );
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 5;
		
		GridData gridData = new GridData();
		gridData.heightHint = 400;
		
		Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( gridLayout );
		composite.setLayoutData( gridData );
		
		filterComposite = new ScenarioMessagesFilterComposite( composite );
		filterComposite.addPropertyChangeObserver( this );

		// All three tables are children of one StackLayout composite, which shows only topControl.
		stackLayout = new StackLayout();
		stackLayoutComposite = new Composite( composite, SWT.NONE );
		stackLayoutComposite.setLayout( stackLayout );
		stackLayoutComposite.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, true ) );

		allTableViewerComposite = createTableViewerComposite( stackLayoutComposite, messages );
		// Each call builds a new subset list in the original order. For example, messages of kinds
		// import, refresh, import give the import table two rows and the refresh table one.
		importTableViewerComposite = createTableViewerComposite( stackLayoutComposite, getMessages( ScenarioMessagesFilterType.IMPORT_FILTER ) );
		refreshTableViewerComposite = createTableViewerComposite( stackLayoutComposite, getMessages( ScenarioMessagesFilterType.REFRESH_FILTER ) );
		
		createSeparator( composite );    
		
		// The all table is shown first to match the combo's initial all-messages entry. The layout
		// call makes the stack apply it.
		stackLayout.topControl = allTableViewerComposite;
		stackLayoutComposite.layout();
		
		return composite;

	}

	/**
	 * Creates the table of messages.
	 * 
	 * @param parent
	 * @param messages the messages to show.
	 * 
	 * @return the composite holding the table.
	 */
	private Composite createTableViewerComposite( Composite parent, List messages )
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
		composite.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, true ) );
		
		ScenarioRefreshMessagesTableViewer tableViewer = new ScenarioRefreshMessagesTableViewer( composite, messages );

		GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
		// A wider hint of 750 pixels is used here, since every table shares the stack's space.
		gridData.widthHint = 750;
		tableViewer.getTable().setLayoutData( gridData );
		
		//
		// set the width of the table columns.
		//
		TableColumn[] columns = tableViewer.getTable().getColumns();
		
		// Each column except the first is packed to its content. Column 0 keeps the width the
		// table viewer set.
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
		
		return composite;
	}
	
	/**
	 * Filters out the messages using the given filter type.
	 * 
	 * @param type the filter type.
	 * 
	 * @return the filtered out messages.
	 */
	private List getMessages( ScenarioMessagesFilterType type )
	{
		// Under the all type neither branch matches, so the result would be empty. In this class
		// it is only called with the import and refresh types.
		List list = new ArrayList();
		
		for ( int i = 0; i < messages.size(); i++ )
		{
			ScenarioRefreshMessage message = (ScenarioRefreshMessage) messages.get( i );
			
			if ( type.isImportFilter() && message.isImportMessageType() )
			{
				list.add( message );
			}
			else if ( type.isRefreshFilter() && message.isRefreshMessageType() )
			{
				list.add( message );
			}
		}
		
		return list;
	}
	
	/**
	 * Creates a horizontal separator.
	 */
	private void createSeparator( Composite parent )
	{
		GridLayout layout = new GridLayout( 1, true );
		// The 15-pixel top margin separates the line from the stacked tables.
		layout.marginTop = 15;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		
		Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( layout );
		composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );
		
		Label separator = new Label( composite, SWT.SEPARATOR | SWT.HORIZONTAL );
		separator.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, false) );
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar( Composite parent )
	{
		// OK is the default button, so pressing Enter activates it.
		createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true );
		createButton( parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false );

		getButton( IDialogConstants.HELP_ID ).addSelectionListener( new HelpSelectionAdapter( HelpProperties.get( "REFRESHMESSAGE" ) ) ); //$NON-NLS-1$    
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed()
	{
		super.okPressed();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	protected void buttonPressed( int buttonId )
	{
		// Dialog routes OK to okPressed. Help matches neither OK nor Cancel, so its action comes
		// only from the listener added above.
		super.buttonPressed( buttonId );
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#close()
	 */
	public boolean close()
	{
		return super.close();
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver#propertyChanged()
	 */
	public void propertyChanged()
	{
		try
		{
			// The drop-down choice picks the table to show. Any entry other than import or refresh
			// shows the all table.
			if ( filterComposite.isImportMessagesSelected() )
			{
				stackLayout.topControl = importTableViewerComposite;
			}
			else if ( filterComposite.isRefreshMessagesSelected() )
			{
				stackLayout.topControl = refreshTableViewerComposite;
			}
			else
			{
				stackLayout.topControl = allTableViewerComposite;	
			}		

			// StackLayout shows a new topControl only after the composite is laid out again.
			// Without this call the previous table stays visible.
			stackLayoutComposite.layout();
		}
		catch ( Exception ex )
		{
			// Failures are reported in an error dialog instead of being passed on to the filter
			// composite.
			String errorMessage = MessageFormat.format( Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] { ex.toString() } );
			
			MessageDialog.openError( Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage );
		}
	}
}
