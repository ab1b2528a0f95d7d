/*
 * Shows a market data source's dataset as a line plot, with a list selector for choosing which
 * columns to draw. createPromptContents sets the window title and places the chart above the
 * selector. Building the selector calls getAvailableResponses, which makes createSgDataModel read
 * the dataset's metadata and rows into an SgDataModel cached in _sgDataModel. That same pass
 * records the date column as the x axis and collects the other plotted columns as selectable
 * responses. Each change in the selector calls itemsChanged, which attaches or removes the data
 * and adds or removes that column's Y role.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class MarketDataSourcePlotPrompt extends PromptBuilder {
	private View _view;
	private RiskItem _item;
	private MarketDataSource _mds;
	private SgDataModel _sgDataModel;
	private String _xAxisVar = null;
	/**
	 * Zero-based index of the date column, or -1 until one is found; when there are several, the
	 * last one wins.
	 */
	private int _xAxisIDX = -1;
	/**
	 * Names of the non-date plotted columns, filled only while createSgDataModel runs; null when
	 * there are none.
	 */
	private List _availableResponses;
	private JListSelector _listSelector;
	private BaseElementComponent _baseElementComponent;
	/**
	 * Used as the marker size in itemsChanged.
	 */
	private int LINE_THICKNESS = 1;
	private JPanel _masterPanel = null;
	private LinePlotElement _linePlotElement;



    public MarketDataSourcePlotPrompt(View view, RiskItem item) {
    	// Create the prompt using javax.swing.JFrame
        super("javax.swing.JFrame");
		_view = view;
		_item = item;
		_mds = ClassOp.isA(item.getObjectClass(), MarketDataSource.class) ? (MarketDataSource)item.getObject() : null;
		setPromptButtonTypes( new String[] {"OK"});
    }

    public RiskItem getRiskItem() {
        return _item;
    }

    public RiskObject getRiskObject() {
        return getMarketDataSource();
    }

	@Override
	protected Component createPromptContents() {
		_masterPanel = new JPanel(new GridBagLayout());
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();
        MessageFormat format = ResourceManager.getMessageFormat(rb.getString(rbkey+"title"));
        // Assumes the item holds a market data source, whose name fills argument {0} of the title
        // pattern.
        setTitle(format.format(new Object[] {getMarketDataSource().getName()}));
		
        BaseElementComponent baseElementComponent = getBaseElementComponent();
        // Building the selector loads the whole dataset, because its list items come from
        // createSgDataModel.
        _listSelector = getListSelector();
		// Weights of .75 and .25 give the chart three quarters of any extra vertical space and the
		// selector one quarter.
		GridBag.addTo(_masterPanel,
				baseElementComponent, 0, 0, 1, 1, 1, .75, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5));
		GridBag.addTo(_masterPanel,
				_listSelector, 0, 1, 1, 1, 1, .25, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5));

		return _masterPanel;
	}
	/**
	 * Built once and then reused, so data read later from the dataset is not picked up by this
	 * prompt.
	 */
	private SgDataModel getSgDataModel() {
		if(_sgDataModel!=null){
			return _sgDataModel;
		}else{
			_sgDataModel = createSgDataModel();
		}
		return _sgDataModel;
	}
	
	private SgDataModel createSgDataModel() {
		SgDataModel sgDataModel = new SgDataModel();
		HashMap<String, Integer> varsToIDX = new HashMap<String, Integer>();
		HashMap<Integer, String> idxToVars = new HashMap<Integer, String>();

		ResultSet results = null;
		try{
			// Get the metadata of the data.
			ResultSetMetaData metadata = _item.getEnvironment().getResultSetMetaData(_mds.getDataSetName());
			int count = metadata.getColumnCount();

			// Create a HashMap with all of the data values.
			int idx = 0;
			// JDBC columns are 1-based, so column i+1 is stored under the 0-based key i, and that
			// key is later used as the JDBCTableModel column index.
			for (int i=0; i<count; i++) {
				int type = metadata.getColumnType(i+1);
				// Character and timestamp columns are left out of both maps, so they are neither
				// plotted nor listed.
				if (type == Types.CHAR || 
						type == Types.VARCHAR ||
						type == Types.LONGVARCHAR ||
						type == Types.TIMESTAMP) {
					// Skip this type as it makes no sense for plotting.
					continue;
				}
				String item = metadata.getColumnName(i+1);
				varsToIDX.put (item, new Integer(i) );
				idxToVars.put (new Integer(i), item );
				
				// Columns whose class is java.sql.Date become the x axis instead of a selectable
				// response.
				if(! metadata.getColumnClassName(i+1).equalsIgnoreCase("java.sql.Date")){
					// If this is not a date column add it as an available response for the list selector.
					addAvailableResponse(item);
					idx++;
				}else{
					_xAxisVar = item;
					_xAxisIDX = i;
				}
			}
			
			// Prepare the silk data model.
			Iterator<Integer> itr = idxToVars.keySet().iterator();
			int sgIDX = 0;
			while( itr.hasNext() ){
				idx = itr.next().intValue();
				String name = idxToVars.get(idx);
				// Every kept column, the date included, becomes a numeric variable; the date is
				// stored as a SAS date number and shown through a date format.
				sgDataModel.addVars(sgIDX, 1, "Numeric Variable");
				sgDataModel.setVarName(sgIDX, name);
				// Set the format if it is the date variable.
				if(_xAxisVar!=null && name.equals(_xAxisVar) ){
					String pattern = null;
					try{
						// A missing resource key falls back to the "NLDATE" pattern.
						pattern = getRB().getString("global.date.format.txt");
					}catch( MissingResourceException e){
						pattern =  "NLDATE";
					}
					sgDataModel.setVarFormat(sgIDX, SASFormat.getInstance(pattern));
					sgDataModel.setVarLabel(sgIDX, getRB().getString(getRBKEY()+"sasdate.label"));
				}else{
					// Set the format to be used to display the data.
					sgDataModel.setVarFormat(sgIDX, "NLNUM8.5");
				}
				sgIDX++;
			}

			// Fill the SgDataModel with the unformatted data.
			results = _item.getEnvironment().getUnformattedResultSet(_mds.getDataSetName());
			JDBCTableModel model = new JDBCTableModel(results);
			// Add the observations.
			int row=0;
			// Both row and i start at 0 and step once per pass, so they always have the same
			// value.
			for( int i=0; i<model.getRowCount(); i++ ){
				sgDataModel.addObs(row, 1);
				itr = idxToVars.keySet().iterator();
				// As the idx may not be zero based we still need an index to place the
				// data properly into the SgDataModel.
				sgIDX = 0;
				while( itr.hasNext() ){
					idx = itr.next().intValue();
					Object obj = model.getValueAt(row, idx);
					// Null cells keep the value NaN.
					Double ival = new Double(Double.NaN);
					// Goal is to put the date index into the SgDataModel as it's double 
					// representation and all other indices as their double representation.
					if( obj != null ){
						if( idx == _xAxisIDX ){
							// This is the date variable.  We will add the double representation of it.
							ival =  new Double(SASDateTimeFormat.javaDateToSASDate( ((Date)obj).getTime() ) );
						}else{
							// Other values are parsed from their text, so an Integer 42 becomes
							// 42.0, while text that is not a number throws and is rethrown below.
							ival = new Double(obj.toString());
						}
					}
					sgDataModel.setValue(sgIDX, row, ival);
					sgIDX++;
				}
				row++;
			}
			
			return sgDataModel;
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			if (results != null) {
				try { results.close(); } catch (Exception e) { }
			}
		}
	}
	
	/**
	 * The first call creates the component and the line plot element and applies the style; the
	 * plot is attached to the component only in setDataSource.
	 */
	private BaseElementComponent getBaseElementComponent() {
		if (_baseElementComponent != null) {
			return _baseElementComponent;
		}
		_baseElementComponent = createBaseElementComponent();
		getLinePlotElement();
		UIUtilities.setSilkStyle(_baseElementComponent);
		return _baseElementComponent;
	}

	private BaseElementComponent createBaseElementComponent() {
		BaseElementComponent baseElementComponent = new BaseElementComponent();
		return baseElementComponent;
	}

	private LinePlotElement getLinePlotElement() {
		if(_linePlotElement == null){
			_linePlotElement = new LinePlotElement();
		}
		return _linePlotElement;
	}

	/**
	 * With a model, adds the line plot only if the component has no charts yet, then sets the data
	 * and, if a date column was found, the x role; with null, removes the line plot.
	 */
	private void setDataSource(SgDataModel sgDataModel) {
		BaseElementComponent baseElementComponent = getBaseElementComponent();
		LinePlotElement linePlotElement = getLinePlotElement();
		if (sgDataModel != null) {
			BaseElement[] be = baseElementComponent.getCharts();
			if (be == null || be.length == 0) {
				// this is the first time through so initialize the chart
				baseElementComponent.addChart(linePlotElement);
			}

			baseElementComponent.setDataSource(sgDataModel);
			markDataToDetatch( sgDataModel );

			if(_xAxisVar != null) {
				baseElementComponent.setRole( _xAxisVar, RoleInterface.ROLE_X );
			}
		} else {
			baseElementComponent.removeChart( linePlotElement );
		}

	}
	
	private JListSelector getListSelector() {
		if(_listSelector != null) {
			return _listSelector;
		}else{
			_listSelector = createListSelector(); 
		}
		return _listSelector;
	}

	private JListSelector createListSelector() {
		JListSelector listSelector = new JListSelector();
		List availableResponses = getAvailableResponses();
		listSelector.setAllowsReordering(false);
		// Reordering is off, and null responses give an empty list.
		listSelector.setAvailableListItems( availableResponses == null ? new Object[0] : availableResponses.toArray() );
		listSelector.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				itemsChanged(e);
			}
		});
		return listSelector;
	}

	/**
	 * Creates the list on first use, then appends.
	 */
	private List addAvailableResponse(Object o) {
		_availableResponses = (_availableResponses == null) ? new ArrayList() : _availableResponses;
		_availableResponses.add(o);
		return _availableResponses;
	}

	private List getAvailableResponses() {
		// Called for its side effect, because building the model is what fills
		// _availableResponses.
		getSgDataModel();
		return _availableResponses;
	}

	public void itemsChanged(ItemEvent e) {
		BaseElementComponent baseElementComponent = getBaseElementComponent();
		JListSelector listSelector = getListSelector();
		Object[] selected = listSelector.getSelectedObjects();
        // The model stays attached only while at least one item is selected; clearing the last
        // selection passes null, which removes the chart.
        SgDataModel sgDataModel = (selected!=null && selected.length>0) ? getSgDataModel() : null;
		setDataSource(sgDataModel);
		// SELECTED adds the item as a Y role and turns markers on with shape 16 and size
		// LINE_THICKNESS; any other state removes the role.
		if (e.getStateChange() == ItemEvent.SELECTED){
			baseElementComponent.addRole( e.getItem(), RoleInterface.ROLE_Y );
			LinePlotElement sci = getLinePlotElement();
			sci.setMarkerShape(new Integer(16));
			sci.setMarkerSize(new Integer(LINE_THICKNESS));
			sci.setMarkersOn(true);
		}else{
			baseElementComponent.removeRole( e.getItem(), RoleInterface.ROLE_Y );
		}
	}
	
    protected MarketDataSource getMarketDataSource() {
        return _mds;
    }
}
