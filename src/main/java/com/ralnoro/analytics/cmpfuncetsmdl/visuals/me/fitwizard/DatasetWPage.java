package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.VariableMetaData;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.TimeSeriesTask;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.DatasetSelectionPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.IdComponents;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.SilkStyle;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping.FitTableModel;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.ets.common.interval.IntervalParsingException;
import com.ralnoro.analytics.ui.IntervalPanel;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.workspace.WsTable;
import com.ralnoro.workspace.WsTableRowModelListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DatasetWPage extends FitWBasePage 
{
	static 
	{
		/* Load all messages from the associated resource bundle */
		ResourceManager.loadBundle(FitWizardKeys.class);
	}

    private JPanel _panel = null;
	private DatasetSelectionPanel _dsp = null;
	private JPanel _timeSeriesPanel = null;
	private JLabel _intervalLabel; 
	private JTextField _intervalTxtFld = null;
	private JButton _intervalBtn = null;   
	private JButton _viewTimeSeriesBtn = null;
	
	private IdComponents _idComponents = null;

	private WsTable _inDSVarTable = null;
	private FitTableModel _inDSVarModel = null;
	private JScrollPane _inDSVarScrollPane = null;
	private JLabel _inDSLabel = null;
	
	private String _inputLibName = null;
	private String _inputDatasetName = null;
	
	private javax.swing.event.ListSelectionListener _inTableSelection;
	private WsTableRowModelListener  _inTableRowModel; 
	
	private PropertyChangeListener _myPCListener;

	private final static int MIN_TABLE_WIDTH = 100;
	private final static int MIN_TABLE_HEIGHT = 150;
	private final static int PREF_TABLE_WIDTH = 200;
	private final static int PREF_TABLE_HEIGHT = 200;
	
	private SilkStyle _silkStyle;
	private DataModelManager _dmm;


	public DatasetWPage(SilkStyle silkStyle )
	{
		_silkStyle = silkStyle;
		// Kept in a field so setSasCodeSummary can register this same instance on the selection
		// panel, routing dataset changes to handlePropertyChange.
		_myPCListener = new PropertyChangeListener() 
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				handlePropertyChange( evt );
	   	 	}
   		};	
	}

	public String getStepTitle() {
		Integer stepNumber = new Integer(getStepNumber());
		return ResourceManager.getString("DatasetWPage.StepMsg.header.fmt.title", new Object[] { stepNumber });//$NON-NLS-1$
	}

	public String getHelpKey()
	{
	    return "FitWizard.DatasetWPage"; //$NON-NLS-1$
	}
	
	public void attachToDataModel(DataModelManager dmm)
	{
		_dmm = dmm;
		if( _dsp != null )
		{
			//
			// If we already have a panel, inform it of the Data Model Manager
			//
			_dsp.attachDataModelManager(dmm);
		}
	}

	/**
	 * The entity's manager takes precedence over the one given to attachToDataModel; null when
	 * neither is available.
	 */
	public DataModelManager getDataModelManager()
	{
		if( _entity != null ) return _entity.getDataModelManager();
		if(_dmm != null ) return _dmm;
		return null;
	}

	public JPanel getPanel() 
	{
		// Built once on first call; later calls return the same panel. setSasCodeSummary must
		// follow layout because it needs _dsp to exist to push the entity and register the
		// listener.
		if( _panel != null ) return _panel;

		/*
		 * Otherwise, it's the first time through, so create our components and
		 * get them laid out so we can return the panel.
		 */

		createComponents();
		layoutComponents();

		// Set up our SAS Code summary data model object
		this.setSasCodeSummary(_entity);
		return _panel;
	}

	/**
	 * Next is enabled only when the entity's input data is non-blank; whitespace alone counts as
	 * empty. Any exception while reading it, including from a null entity, leaves Next disabled.
	 */
	public boolean enableNext() {
		String inputData = null;
		try
		{
			inputData = _entity.getInputData();
		}
		catch( Exception e )
		{
			// something went wrong
		}
		return ( inputData != null && inputData.trim().length() > 0 );
	}

	public boolean validateBeforeNext() {
		return true;
	}

	/**
	 * Finish follows the same rule as Next.
	 */
	public boolean enableFinish() {
		return enableNext();
	}

	public boolean validateBeforeFinish() {
		return false;
	}

	/**
	 * Order matters: the entity's input data is pushed into the selection panel before
	 * inputNameSet reads the library and dataset names back from it, so the variable table follows
	 * the entity. A failure reading input data is swallowed and the panel keeps its previous name.
	 */
	public void setSasCodeSummary(ETSModelSummary dataModel) 
	{
		super.setSasCodeSummary( dataModel );
		
		if ( _entity != null )
		{
			populateInputDataFromModel();
			if( _dsp != null )
			{
				_dsp.setSasCodeSummary( _entity );
				try 
				{
					_dsp.setLibAndDatasetName(_entity.getInputData(), true);
				} 
				catch (Exception e) 
				{
					// Nothing to do
				}
			}
		}
		else if( _dsp != null ) _dsp.attachDataModelManager( getDataModelManager() );
		
		/*
		 * Analyze the input data set and update the variable list and the id
		 * value selector. Also, select a default interval name
		 */
		
		inputNameSet();
		
		/*
		 * Add a listener to the panel so that when a different dataset is 
		 * selected we can update the forecasting model accordingly. 
		 */
		if( _dsp != null )
		{
			_dsp.removePropertyChangeListener( _myPCListener );
			_dsp.addPropertyChangeListener( _myPCListener );
		}
		
	}
	
	protected void datasetSelectionChanged( PropertyChangeEvent evt )
	{
	}
	
	private void createComponents()
	{
		/*
		 * Create the data set selection panel, set it to select datasets only.
		 */
		_panel = new JPanel();
		_dsp = new DatasetSelectionPanel( true );
		// Every property change is also forwarded to datasetSelectionChanged, which subclasses may
		// override; it does nothing here.
		_dsp.addPropertyChangeListener( new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent pce )
			{
				DatasetWPage.this.datasetSelectionChanged( pce );
			}
		});

		//
		// Time series panel
		//
		_timeSeriesPanel = new JPanel();
		_timeSeriesPanel.setBorder( BorderFactory.createTitledBorder(
				ResourceManager.getString("DatasetWPage.TimeSeries.header.title")) );

		/*
		 * Input variables table
		 */
		_inDSVarModel = new FitTableModel();
		//
		// Create a table out of it	
		//
		_inDSVarTable = new WsTable( _inDSVarModel );
		_inDSVarTable.setName(ResourceManager.getString("DatasetWPage.TimeSeriesTable.header.title") );
		_inDSVarTable.setEditable( false );
		_inDSVarTable.setAutoResizeMode( _inDSVarTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
		_inDSVarTable.setMultipleSelectionDragEnabled(true);
		_inDSVarTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				tableSelection();
			}
		});
	
		/*
		 * Stick the table in a scroll pane
		 * Set min and preferred sizes for the scroll pane
		 */
		_inDSVarScrollPane = new JScrollPane( _inDSVarTable );
		_inDSVarScrollPane.setMinimumSize( new Dimension( MIN_TABLE_WIDTH,	MIN_TABLE_HEIGHT ));
		_inDSVarScrollPane.setPreferredSize( new Dimension( PREF_TABLE_WIDTH, PREF_TABLE_HEIGHT ) );
			/*
			 * Set up the label for the input variable table and the interval controls.
			 */
			_inDSLabel = new JLabel( ResourceManager.getString("DatasetWPage.TimeSeriesTable.header.title"));
			_inDSLabel.setLabelFor(_inDSVarTable);
			Dimension dimLabel = _inDSLabel.getPreferredSize();
			_inDSLabel.setMinimumSize( new Dimension( MIN_TABLE_WIDTH, dimLabel.height ) );
			_inDSLabel.setPreferredSize( new Dimension( PREF_TABLE_WIDTH, dimLabel.height ) );
			_intervalLabel = new JLabel( ResourceManager.getString("DatasetWPage.Frequency.control.label.txt"));
			_intervalTxtFld = new JTextField();
			// Read-only so the interval changes only through specifyInterval or the default set in
			// inputNameSet.
			_intervalTxtFld.setEditable(false);
			_intervalTxtFld.setColumns(20);
			_intervalBtn = new JButton( ResourceManager.getString("DatasetWPage.SpecifyFrequency.control.label.txt"));
			_intervalBtn.addActionListener( new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					specifyInterval();
				}});
			
			_idComponents = new IdComponents();

			_viewTimeSeriesBtn = new JButton( ResourceManager.getString("DatasetWPage.ViewTimeSeries.control.label.txt"));
			_viewTimeSeriesBtn.addActionListener( new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					timeSeriesLaunch();
				}});
			// Stays disabled until tableSelection sees at least one selected row.
			_viewTimeSeriesBtn.setEnabled(false);
	}
	
	private void layoutComponents()
	{
		/*
		 * Input time series data columns
		 */

			/*
			 * Arrange the selection components.
			 */
			JPanel idPanel = new JPanel();
			idPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5) );
		    idPanel.add( _idComponents.getLabel() );
		    idPanel.add( _idComponents.getComboBox() );
			idPanel.add(_intervalLabel);
		    idPanel.add(_intervalTxtFld);
		    idPanel.add(_intervalBtn);
			JPanel bottomPanel = new JPanel(  new BorderLayout(10,10) );
			bottomPanel.add( BorderLayout.NORTH, idPanel );
			bottomPanel.add( BorderLayout.EAST, _viewTimeSeriesBtn );
		
		/*
		 * The scroll pane already has a border, but is nicer when there's a little frame around
		 * the input variable list
		 */
		JPanel timeSeriesContent= new JPanel( new BorderLayout( 10, 10 ) );
		timeSeriesContent.setLayout( new BorderLayout( 10, 10 ));
		timeSeriesContent.add( BorderLayout.NORTH, _inDSLabel );
		timeSeriesContent.add( BorderLayout.CENTER, _inDSVarScrollPane );
		timeSeriesContent.add(BorderLayout.SOUTH, bottomPanel );

		/*
		 * Add everything to the panel
		 */

		_timeSeriesPanel.setLayout( new GridBagLayout() );
		GridBagConstraints timeSeriesConstraints;
		timeSeriesConstraints = new GridBagConstraints();
		timeSeriesConstraints.gridx = 0;
		timeSeriesConstraints.gridy = 0;
		timeSeriesConstraints.fill = GridBagConstraints.BOTH;
		timeSeriesConstraints.weightx = 0.5;
		timeSeriesConstraints.weighty = 0.5;
		timeSeriesConstraints.insets = new Insets( 15, 10, 15, 10 );
		_timeSeriesPanel.add( timeSeriesContent, timeSeriesConstraints );

		/*
		 * The top level panel holds the dataset selection panel above the
		 * time series panel.
		 */
		_panel.setLayout( new GridBagLayout() );
		GridBagConstraints panelConstraints;
		panelConstraints = new GridBagConstraints();
		panelConstraints.gridx = 0;
		panelConstraints.gridy = 0;
		panelConstraints.fill = GridBagConstraints.BOTH;
		panelConstraints.insets = new Insets( 15, 10, 15, 10 );

		/*
		 * The dataset selection panel is fairly fixed size and won't stretch
		 * for this panel
		 */
		_panel.add( _dsp, panelConstraints );

		// RELATIVE puts the time series panel on the next row. Only it gets weights, so extra
		// space goes to it and the selection panel keeps its size.
		panelConstraints.gridy = GridBagConstraints.RELATIVE;
		panelConstraints.insets = new Insets( 0, 15, 20, 15 );
		panelConstraints.weightx = 0.5;
		panelConstraints.weighty = 0.5;
		_panel.add( _timeSeriesPanel, panelConstraints );

	}

	
	private void specifyInterval()
	{
	    IntervalPanel intervalPanel = new IntervalPanel( "" ); //$NON-NLS-1$
	    intervalPanel.createPromptContents();
		// Only OK updates the field and the entity's interval; Cancel leaves both as they were.
		// The field is updated even when there is no entity.
		int result = UserMessage.showConfirmationDialog(getPanel(), intervalPanel, ResourceManager.getString("DatasetWPage.SpecifyFrequency2.control.label.txt"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE ); //$NON-NLS-1$
	    if ( result == JOptionPane.OK_OPTION)
	    {
	        _intervalTxtFld.setText( intervalPanel.getIntervalString() );
	        if( _entity != null )
	        	_entity.setIntervalName( intervalPanel.getIntervalString() );
	    }
	}

	private void timeSeriesLaunch() 
	{
		List lstFields = new ArrayList();

		/*
		 * Get the selected variables so they can be used when time series is launched
		 */
		int[] selectedRows = _inDSVarTable.getSelectedRowsFromSelectedCells();
		int selectedCount = selectedRows.length;
		String[] vars = new String[selectedCount];
		for (int i = 0; i < selectedCount; i++) 
		{
			int targetRow = selectedRows[i];
			int modelRow = _inDSVarTable.convertRowIndexToModel(targetRow);
			String varName = (String) _inDSVarModel.getValueAt( modelRow, _inDSVarModel.getVarNameColumn());
			vars[i] = varName;
		}
		
		 String idName = null;
		    // Get the ID name, from whichever source is available. They both 
		    // should be the same, but the source entity is preferred if it's
		    // available
		    try
		    {
		    	// The entity's ID symbol wins when an entity exists, else the combo box choice.
		    	// Any failure leaves the ID null and the task still starts.
		    	if( _entity != null ) idName = _entity.getSymbols().getID();
		    	else idName = _idComponents.getSelectedName();
		    }
		    catch( Exception e )
		    {
		    }
		// The interval is passed exactly as displayed, so it can be empty when no time ID
		// candidate was ever found.
		TimeSeriesTask task = new TimeSeriesTask( getDataModelManager(), _dsp.getLibAndDatasetName(), vars, _intervalTxtFld.getText(), idName, _silkStyle, getPanel() );
		task.setComponent( getPanel() );
		task.start();

	}

	private void populateInputDataFromModel()
	{
		try
		{
			if( _dsp == null ) return;
			// Without an entity an empty name is pushed into the panel; an entity whose details
			// are not found leaves the panel unchanged.
			String inputData = (_entity != null) ? _entity.getInputData() : "";//$NON-NLS-1$
			String dsName = _dsp.getLibAndDatasetName();
			_dsp.setLibAndDatasetName(inputData, true);
		}
		// If the information hasn't been filled in yet or something goes wrong while populating it
		// just forget it.
		catch( FeEntityDetailsNotFoundException e ) 
		{
		}
	}

	private void inputNameSet()
	{
		// Does nothing until createComponents has run.
		if( _dsp == null ) return;
		if( _inDSVarModel == null ) return;
		/*
		 * Get the library and dataset names and retrieve what's needed from the data model mgr
		 * 
		 * For input data, get all of the variables and put them in the input data variable
		 * list. Then get just the variables that can be used as time idVals and put them in the 
		 * ID list.
		 */
		String libName = _dsp.getLibraryName();
		String dsName = _dsp.getDatasetName();
		ETSModelDataModelManager dmm = (getDataModelManager() instanceof ETSModelDataModelManager) ? 
				(ETSModelDataModelManager)getDataModelManager() :
					null;
		// A manager that is not an ETS one, or a null result, becomes an empty array, so the table
		// is cleared instead of keeping the previous dataset's rows.
		VariableMetaData[] variables = (dmm != null) ? dmm.getVariablesMetaData(libName, dsName, true ) : null;
		if( variables == null ) variables = new VariableMetaData[0];
		
		_inputLibName = libName;
		_inputDatasetName = dsName;
		
		_inDSVarModel.setRowData( variables );
		try 
		{
			// A failure here is ignored; the row data has already been set.
			_inDSVarModel.moveDataToModel();
		} 
		catch (Exception e) 
		{
			// ignore error
		}
		
		 // Collect the variables that can serve as time IDs.
		CaseInsensitiveList timeSeries = new CaseInsensitiveList();
		for( int i = 0; i < variables.length; i++ )
		{
			if( variables[i].isTimeIdCandidate() ) timeSeries.add( variables[i].getName() );
		}
		// Sorted ignoring case with the SAS collator, so the ID choices do not depend on metadata
		// order.
		java.util.Collections.sort(timeSeries, SASCollatorFactory.createComparatorIgnoreCase());
		
		/*
		 * Set the IDs in the selector
		 */
		_idComponents.populateIdChoices( timeSeries );
		_idComponents.setSasCodeSummary( _entity );
	        
	
		/*
		 * If we have a proper time series candidate, set up the interval
		 */
		if( timeSeries.size() > 0 )
		{
			// set interval
			String interval = ( _entity != null ) ? _entity.getIntervalName() : null;
			// An interval already on the entity is kept; otherwise the default comes from
			// Interval's own string form, using the no-argument constructor if parsing fails. With
			// no time ID candidates this block is skipped and the field keeps its previous text.
			if( StringUtility.isNullOrEmpty( interval ))
			{
				Interval tmpInterval;
				try 
				{
					tmpInterval = new Interval( "" ); //$NON-NLS-1$
				} 
				catch (IntervalParsingException e) 
				{
					tmpInterval = new Interval();
				}
				interval = tmpInterval.toString();
			}
			_intervalTxtFld.setText(interval);
		}
	}
	
	private void handlePropertyChange( PropertyChangeEvent evt )
	{
		try
		{
			// Reacts only to a full dataset name change raised by this page's own selection panel.
			// The model is rewritten only when the names differ ignoring case, with null and
			// non-null counted as different, so re-picking the same dataset in another case leaves
			// input data alone. The variable list and buttons are refreshed either way.
			if( "DatasetFullName".equals( evt.getPropertyName() ) && //$NON-NLS-1$
					evt.getSource().equals( _dsp ) )
			{
			
				if( _entity != null )
				{
					// what's in the panel?
					String uiName = _dsp.getLibAndDatasetName();
					// What's in the data model
					String mdName = _entity.getInputData();
					// If they're not the same just update the model
					if( (mdName != null && uiName == null) ||
						(mdName == null && uiName != null ) ||
						( mdName != null && uiName != null && !mdName.equalsIgnoreCase( uiName ))
					  )
					{
						// Data set has changed since last time we checked or this is the first time, so
						// store the new name in the model.
						_entity.setInputData( _dsp.getLibAndDatasetName() );
					}
				}
				
				inputNameSet();
				updateButtonState();
			}
		}
		catch( FeEntityDetailsNotFoundException e )
		{
			// got an error when fetching input name
		}
	}
	
	private void tableSelection()
	{
		int[] selectedRows = _inDSVarTable.getSelectedRowsFromSelectedCells();
		_viewTimeSeriesBtn.setEnabled( selectedRows.length > 0 );
	}
}
