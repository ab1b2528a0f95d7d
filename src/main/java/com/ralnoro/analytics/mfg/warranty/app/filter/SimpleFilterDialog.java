/*
 * Creates or edits a SimpleDataFilter that pairs one product data selection with one claim data
 * selection under a chosen data source. createUI builds a top panel with the name, description and
 * data source combo, then two tabs. Each tab holds a checkable FilterTablePanel above a scrollable
 * details panel. Table and combo events run commands that receive this dialog, and setDataFilters
 * and setDataSelection let lists and details be pushed in from outside. validate must pass before
 * saveData copies the fields into _filter, and close stores both tables' preferences before the
 * dialog closes.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SimpleFilterDataSourceSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SimpleFilterSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.util.Util;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class SimpleFilterDialog extends BaseDataFilterDialog {

	//
	// MEMBERS
	//

	private SimpleDataFilter _filter;
	/**
	 * The constructor replaces this default with the caller's list, which must not be null because
	 * populateDataSources calls contains or size on it.
	 */
	private List             _dataSources = Collections.EMPTY_LIST;
	/**
	 * _products and _claims start null and hold the lists last given to setDataFilters, which
	 * compares against them to skip redundant table refreshes.
	 */
	private List             _products;
	private List             _claims;

	private ComboViewer     _dataSourceCombo;
	private Text            _nameField;
	private Text            _descField;
	private TabFolder       _tabFolder;
	private FilterTablePanel _productTable;
	private FilterTablePanel _claimTable;
	private ScrolledDataSelectionDetailsPanel _productDetails;
	private ScrolledDataSelectionDetailsPanel _claimDetails;
	/**
	 * Data source last acted on; starting null, the first non-null selection handled by
	 * onDataSourceSelected always runs the data source command.
	 */
	private DataSource       _currentDataSource;
	/**
	 * Set only while populateDataSources changes the combo selection in code, so the selection
	 * listener does not react to it.
	 */
	private boolean          _ignoreDataSourceSelection = false;

	/**
	 * Chooses both the dialog title and the help context key.
	 */
	private boolean _isNewMode;


	//
	// CONSTRUCTOR
	//

	public SimpleFilterDialog( Shell parentShell, SimpleDataFilter filter,
	                           List dataSources, List existingFilters, boolean isNew ) {
		
		super( parentShell, existingFilters );
		_filter = filter;
		_dataSources = dataSources;
		_isNewMode = isNew;

		if ( isNew ) {
			setDialogTitle( RB.getStringResource( "SimpleFilterDialog.newDialogTitle.txt" ) );
		}
		else {
			setDialogTitle( RB.getStringResource( "SimpleFilterDialog.editDialogTitle.txt" ) );
		}

		setResizable( true );
	}


	//
	// PUBLIC METHODS
	//

	public SimpleDataFilter getFilter() {
		return _filter;
	}

	/**
	 * Needs createUI to have run, since both tables are used. Each list is swapped only when it
	 * differs from the stored one. After a swap, the checked row is restored from _filter rather
	 * than from the user's current check, so an unsaved check is replaced by the filter's stored
	 * id.
	 */
	public void setDataFilters( List products, List claims ) {
		if ( Util.unequal( _products, products ) ) {
			_products = products;
			_productTable.setFilterList( _products );
			_productTable.setCheckedFilterId( _filter.getProductDataSelectionId() );
		}
		if ( Util.unequal( _claims, claims ) ) {
			_claims = claims;
			_claimTable.setFilterList( _claims );
			_claimTable.setCheckedFilterId( _filter.getClaimDataSelectionId() );
		}
	}

	/**
	 * selection must be non-null. PRODUCT goes to the product details panel and every other type
	 * goes to the claim panel. An equal selection is skipped, which avoids a redraw and a scroll
	 * size recompute.
	 */
	public void setDataSelection( DataSelection selection ) {
		if ( DataSelectionType.PRODUCT.equals( selection.getDataSelectionType() ) ) {
			// Only update the details when the selection differs from the shown one
			if ( ! Util.equal( selection, _productDetails.getDataSelection() ) ) {
				_productDetails.setDataSelection( selection );
			}
		}
		else {
			if ( ! Util.equal( selection, _claimDetails.getDataSelection() ) ) {
				_claimDetails.setDataSelection( selection );
			}
		}
	}

	public DataSource getSelectedDataSource() {
		// Returns null when the combo selection is empty, for example when there are no data
		// sources.
		return (DataSource)((IStructuredSelection)_dataSourceCombo.getSelection()).getFirstElement();
	}


	//
	// OVERRIDE
	//

	@Override
	public boolean close() {

		// The finally block makes super.close run and its result be returned even if a preferences
		// save throws.
		getShell().setVisible( false );

		boolean rval;
		try {
			SavePreferencesCommand cmd = new SavePreferencesCommand( _productTable );
			cmd.run();
			cmd = new SavePreferencesCommand( _claimTable );
			cmd.run();
		}
		finally {
			rval = super.close();
		}
		return rval;
	}


	//
	// PROTECTED METHODS
	//

	@Override
	protected void createUI( Composite parent ) {

		// Top panel (name, desc, data source)
		createTopPanel( parent );

		// Separator
		Label separator = new Label( parent, SWT.HORIZONTAL | SWT.SEPARATOR );
		GridData gd = new GridData( SWT.FILL, SWT.CENTER, true, false );
		separator.setLayoutData( gd );

		// Label
		Label headerLabel = new Label( parent, SWT.NONE );
		headerLabel.setText( RB.getStringResource( "SimpleFilterDialog.headerLabel.txt" ) );
		gd = new GridData( SWT.FILL, SWT.CENTER, false, false );
		headerLabel.setLayoutData( gd );

		// Add tabs for products and claims
		_tabFolder = new TabFolder( parent, SWT.NONE );
		gd = new GridData( SWT.FILL, SWT.FILL, true, true );
		gd.verticalIndent = 17;
		_tabFolder.setLayoutData( gd );

		// Both tabs exist before the trailing onDataSourceSelected call. The combo selection set
		// inside createTopPanel was suppressed by _ignoreDataSourceSelection, so that final call
		// is the first that can run the data source command.
		TabItem productTab = new TabItem( _tabFolder, SWT.NONE );
		productTab.setText( RB.getStringResource( "SimpleFilterDialog.productTab.txt" ) );
		productTab.setControl( createProductPanel( _tabFolder ) );

		TabItem claimTab = new TabItem( _tabFolder, SWT.NONE );
		claimTab.setText( RB.getStringResource( "SimpleFilterDialog.claimTab.txt" ) );
		claimTab.setControl( createClaimPanel( _tabFolder ) );

		// Update UI for the initially selected data source
		onDataSourceSelected();
	}

	@Override
	protected void saveData() {
		// Name and description are trimmed here too, matching the trimmed name that validate
		// checked.
		_filter.setName( _nameField.getText().trim() );
		_filter.setDescription( _descField.getText().trim() );
		_filter.setProductDataSelectionId( _productTable.getCheckedFilterId() );
		_filter.setClaimDataSelectionId( _claimTable.getCheckedFilterId() );
	}

	@Override
	protected boolean validate() {

		boolean rval = true;

		// All name checks apply only while the name field is visible.
		if ( _nameField.isVisible() ) {
			// Ensure name is present, valid and unique
			String name = _nameField.getText().trim();
			if ( name.equals( "" ) ) {
				Message.showMessage( RB.getStringResource("SimpleFilterDialog.noNameMsg.txt") );
				rval = false;
			}
			else if ( ! DONameUtil.confirmValidDomainObjectName( name ) ) {
				// Only this branch shows no message from this method; it selects and focuses the
				// name for correction.
				_nameField.selectAll();
				_nameField.setFocus();
				rval = false;
			}
			else if ( ! validateUniqueDataFilterName( name ) ) {
				Message.showMessage( RB.getStringResource("SimpleFilterDialog.notUniqueNameMsg.txt") );
				_nameField.selectAll();
				_nameField.setFocus();
				rval = false;
			}
		}

		// Check that a product is selected
		if ( rval ) {
			// A null checked id means no product row is checked.
			if ( _productTable.getCheckedFilterId() == null ) {
				Message.showMessage( RB.getStringResource( "SimpleFilterDialog.noProductSelectedMsg.txt" ) );
				rval = false;
			}
		}

		// Check that a claim is selected
		if ( rval ) {
			if ( _claimTable.getCheckedFilterId() == null ) {
				Message.showMessage( RB.getStringResource( "SimpleFilterDialog.noClaimSelectedMsg.txt" ) );
				rval = false;
			}
		}

		// Check that both filters support the selected data source
		if ( rval ) {
			DataSource dataSource = getSelectedDataSource();
			// Reached only after both checked ids proved non-null; only the first checked
			// descriptor of each table is examined.
			DataFilterDescriptor product = (DataFilterDescriptor) _productTable.getCheckedFilters().get( 0 );
			DataFilterDescriptor claim = (DataFilterDescriptor) _claimTable.getCheckedFilters().get( 0 );
			// With no data source selected, dataSource is null, so this fails unless a
			// descriptor's list contains null. For example, product sources [A] with claim sources
			// [A, B] and B selected fails on the product side.
			if ( !product.getDataSources().contains( dataSource ) || !claim.getDataSources().contains( dataSource ) ) {
				Message.showMessage( RB.getStringResource( "SelectFilterDialog.validate.dataSource.txt" ) );
				rval = false;
			}
		}

		// Each check runs only while rval is still true, so at most one message is shown per
		// validation.
		return rval;
	}


	//
	// PRIVATE METHODS
	//

	private void createTopPanel( Composite parent ) {

		// Create panel
		Composite panel = new Composite( parent, SWT.NONE );

		// Set layout
		GridLayout layout = new GridLayout( 2, false );
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 6;
		layout.verticalSpacing = 6;
		panel.setLayout( layout );

		// Add Name field w/ label on left
		Label nameLabel = new Label( panel, SWT.NONE );
		nameLabel.setText( RB.getStringResource( "SimpleFilterDialog.nameLabel.txt" ) );
		GridData gd = new GridData();
		nameLabel.setLayoutData( gd );

		_nameField = new Text( panel, SWT.BORDER ) ;
		// Empty names and descriptions leave the fields untouched.
		if ( ! AppUtilShared.isEmpty( _filter.getName() ) ) {
			_nameField.setText( _filter.getName() );
		}
		gd = new GridData();
		gd.widthHint = 200;
		_nameField.setLayoutData( gd );
		// Input is capped at 132 characters and passes through the domain-object-name verify
		// listener as it is typed.
		_nameField.setTextLimit( 132 );
		_nameField.addVerifyListener( DONameUtil.newDomainObjectNameVerifyListener() );

		// Add Description field w/ label on left
		Label descLabel = new Label( panel, SWT.NONE );
		descLabel.setText( RB.getStringResource( "SimpleFilterDialog.descLabel.txt" ) );
		descLabel.setLayoutData( new GridData( SWT.LEFT, SWT.TOP, false, false ) );
		_descField = new Text( panel, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.WRAP ) ;
		if ( ! AppUtilShared.isEmpty( _filter.getDescription() ) ) {
			_descField.setText( _filter.getDescription() );
		}
		gd = new GridData( SWT.FILL, SWT.FILL, true, true );
		gd.widthHint = 300;
		gd.heightHint = 40;
		_descField.setLayoutData( gd );
		_descField.setTextLimit( 400 );

		// Add data source combo
		Label dataSourceLabel = new Label( panel, SWT.NONE );
		dataSourceLabel.setText( RB.getStringResource( "SimpleFilterDialog.dataSource.control.label" ) );
		// Read-only, so only list entries can be chosen; the plain LabelProvider shows each data
		// source by its toString.
		_dataSourceCombo = new ComboViewer( panel, SWT.READ_ONLY | SWT.DROP_DOWN );
		_dataSourceCombo.setContentProvider( new ArrayContentProvider() );
		_dataSourceCombo.setLabelProvider( new LabelProvider() );
		// Fires for programmatic selection changes as well as user ones, hence the guard flag
		// checked in onDataSourceSelected.
		_dataSourceCombo.addSelectionChangedListener( new ISelectionChangedListener() {
			public void selectionChanged( SelectionChangedEvent event ) {
				onDataSourceSelected();
			}
		} );
		populateDataSources();
	}

	private Composite createProductPanel( Composite parent ) {
		Composite panel = new Composite( parent, SWT.NONE );
		GridLayout layout = new GridLayout( 1, false );
		panel.setLayout( layout );

		_productTable = new FilterTablePanel( panel, SWT.NONE, true, false, true );
		_productTable.addSelectionChangedListener( new ISelectionChangedListener() {
			public void selectionChanged( SelectionChangedEvent event ) {
				onProductSelectionChanged();
			}
		} );
		_productTable.addCheckStateListener( new ICheckStateListener() {
			public void checkStateChanged( CheckStateChangedEvent event ) {
				onProductSelectionChecked();
			}
		} );
		GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true );
		gd.minimumWidth = 500;
		gd.minimumHeight = 150;
		gd.widthHint = 500;
		gd.heightHint = 150;
		_productTable.setLayoutData( gd );
		_productTable.setCustomizeAllowed( false );
		_productTable.setExportSpreadsheetAllowed( false );
		// Distinct keys keep the two tables' preferences apart for the load here and the save in
		// close.
		_productTable.setPreferencesKey( "simpleFilterProductTable" );
		LoadPreferencesCommand cmd = new LoadPreferencesCommand( _productTable );
		cmd.run();

		// Created after the table, so in the one-column layout the details sit below it.
		_productDetails = new ScrolledDataSelectionDetailsPanel( panel, true );

		return panel;
	}

	private Composite createClaimPanel( Composite parent ) {
		Composite panel = new Composite( parent, SWT.NONE );
		GridLayout layout = new GridLayout( 1, false );
		panel.setLayout( layout );

		_claimTable = new FilterTablePanel( panel, SWT.NONE, true, false, true );
		_claimTable.addSelectionChangedListener( new ISelectionChangedListener() {
			public void selectionChanged( SelectionChangedEvent event ) {
				onClaimSelectionChanged();
			}
		} );
		_claimTable.addCheckStateListener( new ICheckStateListener() {
			public void checkStateChanged( CheckStateChangedEvent event ) {
				onClaimSelectionChecked();
			}
		} );
		GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true );
		gd.minimumWidth = 500;
		gd.minimumHeight = 150;
		gd.widthHint = 500;
		gd.heightHint = 150;
		_claimTable.setLayoutData( gd );
		_claimTable.setCustomizeAllowed( false );
		_claimTable.setExportSpreadsheetAllowed( false );
		// Same preferences pattern as the product table, under its own key.
		_claimTable.setPreferencesKey( "simpleFilterClaimTable" );
		LoadPreferencesCommand cmd = new LoadPreferencesCommand( _claimTable );
		cmd.run();

		_claimDetails = new ScrolledDataSelectionDetailsPanel( panel, false );

		return panel;
	}

	private void populateDataSources() {

		// Populate control with data source list
		_dataSourceCombo.setInput( _dataSources );
		_dataSourceCombo.refresh();

		// Set initial selection
		DataSource ds = _filter.getDataSource();
		StructuredSelection selection ;
		// Priority: the filter's own data source if it is in the list, otherwise the first list
		// entry, otherwise nothing. For example, a filter source C with list [A, B] selects A.
		if ( ds != null  &&  _dataSources.contains( ds ) ) {
			selection = new StructuredSelection( ds );
		}
		else if ( _dataSources.size() > 0 )  {
			selection = new StructuredSelection( _dataSources.iterator().next() );
		}
		else {
			selection = StructuredSelection.EMPTY;
		}

		// Set selection (ensure that our handler doesn't do anything)
		_ignoreDataSourceSelection = true;
		// The flag is raised only around setSelection, so later user changes reach the handler.
		_dataSourceCombo.setSelection( selection, true );
		// The combo is disabled unless there are at least two sources; with exactly one, it shows
		// the source but cannot change it.
		_ignoreDataSourceSelection = false;

		// Ensure control is enabled iff more than one data source
		_dataSourceCombo.getControl().setEnabled( _dataSources.size() > 1 );
	}

	private void onDataSourceSelected() {
		// Reselecting the data source already in _currentDataSource does nothing.
		if ( _ignoreDataSourceSelection ) return;

		DataSource selDataSource = getSelectedDataSource();
		if ( Util.unequal( selDataSource, _currentDataSource ) ) {
			_currentDataSource = selDataSource;
			SimpleFilterDataSourceSelectionChangedCommand cmd = new SimpleFilterDataSourceSelectionChangedCommand( this );
			cmd.run();
		}
	}

	private void onProductSelectionChanged() {

		// Uses the highlighted row, not the checked one.
		ID productSelectionId = _productTable.getSelectedFilterId();
		if ( productSelectionId != null ) {
			// When the details already show this id, the command is not rerun.
			if ( ! productSelectionId.equals( _productDetails.getDataSelectionId() )  ) {
				onSelectionChanged( productSelectionId );

				// Restriction is marked only if the details now hold this same id, so a stale or
				// different selection left in the panel is not misattributed.
				DataSelection sel = _productDetails._dsDetailsPanel.getDataSelection();
				if( sel != null && sel.getId().equals( productSelectionId ) && !sel.isAccessible() ){
					_productTable.markFilterAsRestricted( productSelectionId );
				}
			}
		}
		else {
			// No highlighted row clears the product details.
			_productDetails.setDataSelection( null );
		}
	}

	private void onProductSelectionChecked() {

		// Accessibility is read from whatever the details panel currently holds. If that selection
		// is inaccessible, a message is shown and the highlighted row is unchecked and marked
		// restricted, so it cannot stay checked.
		ID productSelectionId = _productTable.getSelectedFilterId();

		if ( productSelectionId != null ) {
			// The details panel is created in createProductPanel, after this table's listeners are
			// added, hence the null guard.
			if ( ! (_productDetails._dsDetailsPanel == null) ) {

				DataSelection sel = _productDetails._dsDetailsPanel.getDataSelection();

				if( sel != null && !sel.isAccessible() ){
					Message.showMessage( RB.getStringResource("DataSelection.restrictedAccess.values.txt") );
					_productTable.uncheckCheckedFilterId( productSelectionId );
					_productTable.markFilterAsRestricted(productSelectionId);
				}

			}
		}
	}

	private void onClaimSelectionChanged() {

		ID claimSelectionId = _claimTable.getSelectedFilterId();
		if ( claimSelectionId != null ) {
			// Mirrors onProductSelectionChanged for the claim table and claim details.
			if ( ! claimSelectionId.equals( _claimDetails.getDataSelectionId() ) ) {
				onSelectionChanged( claimSelectionId );

				DataSelection sel = _claimDetails._dsDetailsPanel.getDataSelection();
				if( sel != null && sel.getId().equals( claimSelectionId ) && !sel.isAccessible() ){
					_claimTable.markFilterAsRestricted( claimSelectionId );
				}
			}
		}
		else {
			_claimDetails.setDataSelection( null );
		}
	}

	private void onClaimSelectionChecked() {

		// Mirrors onProductSelectionChecked for the claim table.
		ID claimSelectionId = _claimTable.getSelectedFilterId();

		if ( claimSelectionId != null ) {
			if ( ! (_claimDetails._dsDetailsPanel == null) ) {

				DataSelection sel = _claimDetails._dsDetailsPanel.getDataSelection();

				if( sel != null && !sel.isAccessible() ){
					Message.showMessage( RB.getStringResource("DataSelection.restrictedAccess.values.txt") );
					_claimTable.uncheckCheckedFilterId( claimSelectionId );
					_claimTable.markFilterAsRestricted(claimSelectionId);
				}

			}
		}
	}

	private void onSelectionChanged( ID selectionId ) {
		// A new command is built for each change and given both this dialog and the highlighted
		// id.
		SimpleFilterSelectionChangedCommand cmd = new SimpleFilterSelectionChangedCommand( this, selectionId );
		cmd.run();
	}


	//-------------------------------------------------------------------------
	// overridden method(s)

	@Override
	protected String getHelpContextId() {
		// Edit mode appends "2" to the fully qualified class name, and new mode uses the plain
		// name. For example, a.b.SimpleFilterDialog becomes a.b.SimpleFilterDialog2 when editing.
		String helpKey = this.getClass().getName() + "2";
		if (_isNewMode) {
			helpKey = this.getClass().getName();
		}
		return getHelpContextId( helpKey );
	}


	//
	// INNER CLASS(ES)
	//

	private class ScrolledDataSelectionDetailsPanel extends ScrolledComposite {

		/**
		 * Accessed directly by the outer dialog's check and selection handlers to read the shown
		 * selection.
		 */
		private DataSelectionDetailsPanel _dsDetailsPanel;

		public ScrolledDataSelectionDetailsPanel( Composite parent, boolean productSelection ) {
			super( parent, SWT.H_SCROLL | SWT.V_SCROLL );

			// Set layout data
			GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true );
			// Keeps at least 125 pixels of height for the details, even when the table takes most
			// of the space.
			gd.minimumHeight = 125;
			setLayoutData( gd );

			// Content stretches to the viewport, and scrollbars appear only once the viewport is
			// smaller than the minimum size set in setDataSelection.
			setExpandHorizontal( true );
			setExpandVertical( true );

			_dsDetailsPanel = new DataSelectionDetailsPanel( this, SWT.NONE, productSelection );
			gd = new GridData( SWT.FILL, SWT.FILL, true, true );
			gd.verticalIndent = 17;
			_dsDetailsPanel.setLayoutData( gd );

			setContent( _dsDetailsPanel );
			// One arrow click scrolls 10 pixels.
			getVerticalBar().setIncrement( 10 );
		}

		public ScrolledDataSelectionDetailsPanel( Composite parent, int style, DataSelection selection ) {
			// Always builds a product-style panel, then shows the given selection; the style
			// argument is not passed on.
			this( parent, true );
			setDataSelection( selection );
		}

		public DataSelection getDataSelection() {
			return _dsDetailsPanel.getDataSelection();
		}

		public ID getDataSelectionId() {
			return _dsDetailsPanel.getDataSelectionId();
		}

		public void setDataSelection( DataSelection selection ) {
			_dsDetailsPanel.setDataSelection( selection );
			// The minimum size is recomputed after every content change, and the true flag drops
			// cached layout sizes, so the scroll range matches the new details.
			setMinSize( _dsDetailsPanel.computeSize( SWT.DEFAULT, SWT.DEFAULT, true ) );
		}
	}
}
