/*
 * Shows a histogram of one interval variable's value frequencies and lets the user mark a filter
 * interval with the X-axis range slider. getSgDataModelForVariable reads VALUE, COUNT and PERCENT
 * rows for the variable from the summary table over SQL and caches a data model plus the
 * variable's min and max. plotSelectedVariable draws that model, clamps the table's INTERVALMIN
 * and INTERVALMAX to the axis end points and puts them on the slider. applyFilter writes the
 * slider bounds back with CALCMETHOD set to MANUAL, and clearFilter resets them to NaN and
 * DEFAULT. tableChanged pushes table values into the slider unless isFilterApllied is raised, and
 * applyFilter and clearFilter raise it around their own writes. _rangeModel and endPoints exist
 * only after a successful plot, and term releases the caches, slider and models.
 */
package com.ralnoro.analytics.eminer.visuals.filter;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.histogram.HistogramChart;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

/**
 * IntervalVariablesDialog extends InteractiveFilter and lets the user filter interval variables
 * with a range slider on a histogram.
 */
public class IntervalVariablesDialog extends InteractiveFilter{
	
	
	/************************************************************************************************************
	 * Private Members
	 ************************************************************************************************************/
	 private final String[] COLUMN_NAMES = new String[]{"VALUE","COUNT","PERCENT"};	 
	 /**
	  * The {0} slot takes _summaryTable and {1} the variable name, which lands inside double
	  * quotes; MessageFormat fills both in getSgDataModelForVariable.
	  */
	 private final String DATA_QUERY = "select VALUE, COUNT, PERCENT from {0} where VARIABLE=\"{1}\"";
	 private final String FILTER_INFO_ARGS = "<root measurement=\"INTERVAL\" />";
	 /**
	  * The {0} slot is filled with _summaryTable in getFilterInfo, and the result is kept in
	  * _summaryTableArgs.
	  */
	 private final String MAKE_SUMMARY_TABLE_ARGS = "<root measurement=\"INTERVAL\" minAndmax = \"Y\" summaryTable=\"{0}\" />";
	 /**
	  * Taken from the histogram X axis on the first plot and null before it, so tableChanged makes
	  * no slider updates until a variable has been drawn.
	  */
	 private RangeModel _rangeModel = null;
	 /**
	  * Width of each row array built from the query, one slot per name in COLUMN_NAMES.
	  */
	 private final int CHAT_COLUMN_COUNT = 3;
	 /**
	  * The first range of _rangeModel, the interval the slider shows; it is created on the first
	  * plot or reset if the range model already holds one.
	  */
	 protected ReferenceRange _referenceRangeX ;
	 private boolean _isRangeModelPropertyChanged = false;
	 private boolean _isTabelModelDataChanged = false;
	 /**
	  * Maps a variable name to a two-element list [low, high] of its current filter bounds; it is
	  * emptied when the summary table is rebuilt and on term.
	  */
	 private java.util.HashMap _filterDataCache = new java.util.HashMap();
	 private com.ralnoro.analytics.eminer.controls.Choice[] m_filterChoices;
	 /**
	  * Raised while applyFilter or clearFilter writes into the variables table, so the table
	  * events they cause do not feed half-written values back into the slider.
	  */
	 protected boolean isFilterApllied = false;
	 private boolean isFilterCleared = false;
	 /**
	  * Low and high that plotSelectedVariable last placed on the slider for the selected variable.
	  */
	 private Double _originalMinValue = null;
	 private Double _originalMaxValue = null;

	/**
	 * X-axis end points of the drawn histogram, [0] the low end and [1] the high end; while null,
	 * getFilterValueFor and setRangeModelValues do nothing.
	 */
	private double[] endPoints=null;	
	
	
	/*******************************************************************************
	 * Layout the widgets on the interactive filter Visuals window
	 ******************************************************************************/
	public void _layoutWidgets() throws ApplicationException, PlatformException {
		setTitle(RB.getString("titles.interval.filter.txt"));
		helpFileName = "IntervalFilter";	
		super._layoutWidgets();
	}

	protected String getVariableType() {		
		return "INTERVAL";
	}
	
	/*************************************************************************************
	 * @see com.ralnoro.analytics.eminer.visuals.filter.InteractiveFilter#createSummaryActionName()
	 ************************************************************************************/
	protected String createSummaryActionName() {		
		return "Em_makeSummaryTable";
	}
	
	/**********************************************************************************************************
	 * @see com.ralnoro.analytics.eminer.visuals.filter.InteractiveFilter#getFilterInfo()
	 *********************************************************************************************************/
	protected void getFilterInfo() throws Throwable {	
		_isSummaryTableNeedsRefresh = false;
		// _summaryTableArgs is built after the reply is parsed, from whatever _summaryTable holds
		// at that point.
		String xml = _workspace.doRequest(_nodeid, "getFilterInfo", FILTER_INFO_ARGS);
		parseXMLGetFilterInfo(xml);  
		_summaryTableArgs = java.text.MessageFormat.format(MAKE_SUMMARY_TABLE_ARGS, new Object[]{_summaryTable});
	}

	/*************************************************************************************************************
	 * @see com.ralnoro.analytics.eminer.visuals.filter.InteractiveFilter#getSgDataModelForVariable(java.lang.String)
	 **************************************************************************************************************/
	protected SgDataModel getSgDataModelForVariable(String var) throws Throwable{		
		// A cache hit returns the model at index 0 of the entry without querying; entries are
		// stored at the end of this method as [model, min, max].
		if (_dataCache.containsKey(var))  return (SgDataModel) ((ArrayList) _dataCache.get(var)).get(0);
		String query = java.text.MessageFormat.format(DATA_QUERY, new Object[] {_summaryTable, var});
		java.sql.ResultSet rs = null;
		List list = new ArrayList();
		rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(), query);
		SgDataModel model = new SgDataModel();		
		// The three columns are added in COLUMN_NAMES order, so model column j matches slot j of
		// every row array.
		model.addVars(0, 1, "Numeric Variable");
		model.setVarName(0, COLUMN_NAMES[0]);			
		model.addVars(1, 1, "Numeric Variable");
		model.setVarName(1, COLUMN_NAMES[1]);			
		model.addVars(2, 1, "Numeric Variable");
		model.setVarName(2, COLUMN_NAMES[2]);	
		try {
			while (rs.next()){		    	
		    	Double[] row = new Double[3];		    	
				try{
					// A NumberFormatException while reading VALUE turns that value into NaN
					// instead of dropping the row.
					row[0] = (Double) rs.getObject(COLUMN_NAMES[0]);
				} catch (NumberFormatException nfe) {
					row[0] = new Double(Double.NaN);
				}
				row[1] = (Double) rs.getObject(COLUMN_NAMES[1]);
		    	row[2] = (Double) rs.getObject(COLUMN_NAMES[2]);
		    	list.add(row);		    	
			}
		} finally{
			// An error while closing is swallowed so it cannot replace an exception from the read
			// loop.
			if (rs != null) { try { rs.close(); } catch (Throwable ignored) {} }
		}
		// With no rows there is nothing to draw, and plotSelectedVariable returns when it gets
		// null.
		if(list.size() == 0) return null;
		/* The first and last rows hold the minimum and maximum values of the variable. */
		Double minValueRow[] = (Double[])list.remove(0);
		Double maxValueRow[] = (Double[])list.remove(list.size() - 1);
		Double[][] data = (Double[][]) list.toArray(new Double[list.size()][CHAT_COLUMN_COUNT]);	
		for (int i = 0; i < list.size(); i++){
			   // One observation per remaining row; a null cell is left unset in the model.
			   model.addObs(i,1);
			   int cols = data[i].length;
			   for (int j = 0; j < cols; j++) {
				   Double d = data[i][j];
			         if (d != null)  model.setValue(j, i, d.doubleValue());							   
		        }
		}
		// Layout [model, min, max] is read back by plotSelectedVariable at indexes 1 and 2 and by
		// term at index 0.
		ArrayList cacheEntry = new ArrayList();
		cacheEntry.add(model);	
		cacheEntry.add(minValueRow[0]);
		cacheEntry.add(maxValueRow[0]);
		_dataCache.put(var, cacheEntry);
		return model;
	}

	/***************************************************************************************
	 * @see com.ralnoro.analytics.eminer.visuals.filter.InteractiveFilter#handleException()
	 ***************************************************************************************/
	protected void handleException() {
		ExceptionHandler.handle(RB.getString("messages.filter.intervalvariable.txt"),RB.getString("titles.filter.intervalvariable.txt"),this);
	}
	
	
	/*************************************************************************
	 * When clear filter button is pressed, set the CALCMETHOD column for the 
	 * selected variable in the variables table to value 'DEFAULT'.
	 *************************************************************************/
	protected void clearFilter(){
		try{
			// The flag keeps the table edits in resetAttributeValues from triggering
			// setRangeModelValues; the direct call that follows reads the new NaN cells and moves
			// the slider to the full axis range.
			isFilterApllied = true;			  
		    // NAME of the first selected row, trimmed, is the key that
		    // _variablesModel.setAttribute uses.
		    String originalVarName = ((String)_variablesComponent.getSelectedMetadata()[0].get("NAME")).trim();
		    resetAttributeValues(originalVarName);
		    setRangeModelValues(originalVarName);		    
			isFilterApllied = false;
		    return;
		}catch(Throwable t){
			ExceptionHandler.handle(t);
		}		
	}
	
	/*****************************************************************************************
	 * Reset the INTERVALMIN and INTERVALMAX columns to missing values and set the
	 * CALCMETHOD of the region of interest being filtered back to DEFAULT.
	 *****************************************************************************************/
	protected void resetAttributeValues(String originalVarName) throws ApplicationException,PlatformException{
	    // Each column is written twice, to the variables model by name and to the table at
	    // _selectedRowIndex, the row saved by the last plot or apply.
	    _variablesModel.setAttribute("CALCMETHOD","DEFAULT",originalVarName);	
	    int calcMethodColIndex = _variablesComponent.indexOfColumnName("CALCMETHOD");
	    _variablesComponent.setValueAt("DEFAULT",_selectedRowIndex,calcMethodColIndex);
	    // NaN marks a bound as unset; getFilterValueFor and setRangeModelValues detect it by
	    // comparing string forms with "NaN" and fall back to the axis end point.
	    _variablesModel.setAttribute("INTERVALMIN",Double.NaN,originalVarName);	
	    int minIntervalColIndex = _variablesComponent.indexOfColumnName("INTERVALMIN");
	    _variablesComponent.setValueAt(new Double(Double.NaN),_selectedRowIndex,minIntervalColIndex);
	    _variablesModel.setAttribute("INTERVALMAX",Double.NaN,originalVarName);
	    int maxIntervalColIndex = _variablesComponent.indexOfColumnName("INTERVALMAX");
	    _variablesComponent.setValueAt(new Double(Double.NaN),_selectedRowIndex,maxIntervalColIndex);
	}		
	
	/*****************************************************************************************
	 * When applyfilter button is pressed, set the min and max values represented by the 
	 * range model into the INTERVALMIN and INTERVALMAX columns respectively for the 
	 * selected variable.
	 *****************************************************************************************/
	protected void applyFilter(){
		try{
			// With no range on the slider there are no bounds to apply, so the method returns
			// before raising the flag.
			ReferenceRange rr = _rangeModel.getRangeAt(0);
			if(rr == null) return;
			isFilterApllied = true;
			Double lowValue = (Double) rr.getLowValue();
			Double highValue = (Double) rr.getHighValue();
			ArrayList cacheEntry = null;
			String[] vars = _variablesComponent.getSelectedVariables();  
			// The flag is lowered before this early return so later table events still reach the
			// slider.
			if (vars.length < 1) { isFilterApllied = false; return; }
		    String var = vars[0];
		    // Only an existing cache entry is updated; applyFilter never creates one.
		    if (_filterDataCache.containsKey(var)){
		    	cacheEntry = (ArrayList) _filterDataCache.get(var);
		    	cacheEntry.set(0,lowValue);
				cacheEntry.set(1,highValue);
		    }
		    String originalVarName = ((String)_variablesComponent.getSelectedMetadata()[0].get("NAME")).trim();
			setAttributeValues(originalVarName,lowValue,highValue);
			isFilterApllied = false;
			return;			
		} catch (Throwable t) {		
			ExceptionHandler.handle(t);
		}
	}
	
	/************************************************************************************
	 * Set the min and max values in the variable model for the selected variable.
	 ************************************************************************************/	
	protected void setAttributeValues(String originalVarName, Double lowValue, Double highValue) throws ApplicationException, PlatformException{	 		    
	    // _selectedRowIndex is refreshed from the first selected table row before the bounds are
	    // written.
	    int rows[] = _variablesComponent.getSelectedRows();	    
	    _selectedRowIndex = rows[0];
	    _variablesModel.setAttribute("INTERVALMIN", lowValue.doubleValue(), originalVarName);
	    int minColIndex = _variablesComponent.indexOfColumnName("INTERVALMIN");
	    _variablesComponent.setValueAt(lowValue,_selectedRowIndex,minColIndex);
	    _variablesModel.setAttribute("INTERVALMAX", highValue.doubleValue(), originalVarName);
	    int maxColIndex = _variablesComponent.indexOfColumnName("INTERVALMAX");
	    _variablesComponent.setValueAt(highValue,_selectedRowIndex,maxColIndex);
	    // MANUAL marks the bounds as set by the user, and clearFilter puts DEFAULT back.
	    _variablesModel.setAttribute("CALCMETHOD", "MANUAL", originalVarName);
	    int calcMethodColIndex = _variablesComponent.indexOfColumnName("CALCMETHOD");
	    _variablesComponent.setValueAt("MANUAL",_selectedRowIndex,calcMethodColIndex);	    
	}
	
	/*****************************************************************************
	 * @see com.ralnoro.analytics.eminer.visuals.filter.InteractiveFilter#plotSelectedVariable()
	 *****************************************************************************/
	private RangeSlider rs= null;
	protected void plotSelectedVariable() throws Throwable {	
		String[] vars = _variablesComponent.getSelectedVariables();  
		if (vars.length < 1)  return;			
	    String var = vars[0];
	    // The wait cursor is restored in finally, so a failed query does not leave it showing.
	    setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));  
		try {
			_model = getSgDataModelForVariable(var);
		} finally {
			setCursor(java.awt.Cursor.getDefaultCursor());
		}
		if(_model == null) {
			return;
		}
		/*
		 * get the format associated with the specified variable from the variables table
		 */		
		int colIdx = _variablesComponent.indexOfColumnName("FORMAT");
		int rowIdx = _variablesComponent.getSelectedRow();
		// A null FORMAT cell gives an empty string to SASFormat.getInstance.
		String formats = (_variablesModel.getValueAt(rowIdx, colIdx)== null) ? "" : _variablesModel.getValueAt(rowIdx, colIdx).toString().trim();
		SASFormat format = SASFormat.getInstance(formats);		

		// The histogram, its range model and slider are built once, and later plots only swap the
		// data source, so the same _rangeModel serves every variable.
		if (_histogram == null){
			_histogram = new HistogramComponent();
			_histogram.setDataSource(_model);
			_histogram.setDiscrete(RoleInterface.ROLE_X, true);
			_histogram.setPropertyValue(34,new Boolean(false));
			_histogram.applyPropertyChanges();
			_histogram.setRole("VALUE", RoleInterface.ROLE_X);
			_histogram.setRole("Count", RoleInterface.ROLE_RESPONSE);
			/* Disable histogram GUI component popup menu */
			disablePlotPopupMenuItems(_histogram);
			// The only place _rangeModel is assigned.
			_rangeModel = _histogram.getAxis("X").getRangeModel(true);
			Axes axes = (Axes) _histogram.getAxis(RoleInterface.ROLE_X);	 
			rs = axes.getRangeSlider();
			if (rs != null){
				// Click creation and the popup menu of the slider are turned off here.
				rs.setClickCreate(false);
				rs.setPopupMenu(null);
			}			
			_histogramPanel.add(_histogram,java.awt.BorderLayout.CENTER);
		} else _histogram.setDataSource(_model);
		_histogram.setTitle(1,var);
		// The cache entry exists at this point because getSgDataModelForVariable has just found or
		// stored it, with min at index 1 and max at index 2.
		ArrayList cacheEntry = (ArrayList) _dataCache.get(var);	
		Double minValue = (Double) cacheEntry.get(1);
		Double maxValue = (Double) cacheEntry.get(2);
		(((HistogramComponent) _histogram).getChart()).setXAxisMinMax(minValue, maxValue);
		((Axes) _histogram.getAxis(RoleInterface.ROLE_X)).setFormat(format, true);
		_histogram.build(null);
		/*Identify rows that are selected.*/
		_selectedRowIndex = _variablesComponent.getSelectedRow();
		// With no table row selected the histogram is drawn but the slider is left as it was.
		if(_selectedRowIndex < 0) return;
		/*Get the histogram axis end points.*/
		endPoints = ((HistogramComponent)_histogram).getAxis(RoleInterface.ROLE_X).getEndPoint(false,false);		
		if(endPoints != null){
			// Returns [low, high], clamped to the end points and stored in _filterDataCache.
			ArrayList filterDataMinMax = getFilterValueFor(var);
			_referenceRangeX = _rangeModel.getRangeAt(0);
			_originalMinValue = (Double)filterDataMinMax.get(0);
			_originalMaxValue = (Double)filterDataMinMax.get(1);
			// The existing range is reused so the model keeps a single range for the slider.
			if (_referenceRangeX == null) {				
				_referenceRangeX = _rangeModel.add(_originalMinValue, true, _originalMaxValue, true);
            } else {				   				   
	            _referenceRangeX.setValueRange(_originalMinValue, true, _originalMaxValue, true);
            }
		}		
		// The panels are revalidated because the histogram may have just been added to
		// _histogramPanel.
		_jsp.revalidate();
		_jsp.repaint();
		mainPanel.revalidate();		
		mainPanel.repaint();
	}
	
	/**************************************************************************************
	 * @see com.ralnoro.analytics.eminer.visuals.filter.InteractiveFilter#createSummaryTable()
	 **************************************************************************************/
	protected boolean createSummaryTable() {
		// Filter bounds cached for the old summary table are dropped before the base class
		// rebuilds it.
		_filterDataCache.clear();
		return super.createSummaryTable();
	}
	
	/***************************************************************************
	 * Return the filter minimum and maximum for the specified variable,
	 * limited to the histogram axis end points
	 ***************************************************************************/		
	private ArrayList getFilterValueFor(String var) throws ApplicationException,PlatformException{		 											
				// Stays null, and is returned as null, when no histogram end points exist.
				ArrayList cacheEntry = null;
				if(endPoints != null){
				
				int minColIndex = _variablesComponent.indexOfColumnName("INTERVALMIN");
				int maxColIndex = _variablesComponent.indexOfColumnName("INTERVALMAX");
				Object intervalMinValue = _variablesComponent.getValueAt(_selectedRowIndex,minColIndex);
				Object intervalMaxValue = _variablesComponent.getValueAt(_selectedRowIndex,maxColIndex);
				Double rangeHighValue = new Double(Double.NaN);
				Double rangeLowValue = new Double(Double.NaN);
				
				try{
					// An unset bound is found by comparing string forms with the NaN Double's
					// "NaN", so a null or NaN cell falls back to the end point.
					if ((intervalMaxValue != null) && !(intervalMaxValue.toString().equals(rangeHighValue.toString()))){ 
						rangeHighValue = new Double(intervalMaxValue.toString());
						// Example with endPoints [0, 100]: INTERVALMAX 150 becomes 100 and
						// INTERVALMAX 40 stays 40.
						if(rangeHighValue >= endPoints[1]) rangeHighValue = new Double(endPoints[1]);
					}else rangeHighValue = new Double(endPoints[1]); 	
				} catch (NumberFormatException nfe) { rangeHighValue = new Double(endPoints[1]); }																																				
				try{				
					if ((intervalMinValue != null) && !(intervalMinValue.toString().equals(rangeLowValue.toString()))) {		
						rangeLowValue = new Double(intervalMinValue.toString());
						// Each bound is clamped only on its own side, so with endPoints [0, 100]
						// an INTERVALMIN of -5 becomes 0 and 20 stays 20.
						if(rangeLowValue <= endPoints[0]) rangeLowValue = new Double(endPoints[0]);
					}else rangeLowValue = new Double(endPoints[0]);	
				} catch (NumberFormatException nfe) { rangeLowValue = new Double(endPoints[0]);}								
				// An existing entry is changed in place, so callers holding it see the new bounds;
				// otherwise a new entry is stored.
				if (_filterDataCache.containsKey(var)){
			    	cacheEntry = (ArrayList) _filterDataCache.get(var);
			    	cacheEntry.set(0,rangeLowValue);
					cacheEntry.set(1,rangeHighValue);
			    }
			    else{
			    	cacheEntry = new ArrayList();
					cacheEntry.add(rangeLowValue);
					cacheEntry.add(rangeHighValue);
					_filterDataCache.put(var,cacheEntry);
			    }
		    }
		return cacheEntry;
	}	
	
	/*****************************************************************************************
	 * Set the range model and the cached filter values of the selected variable to the
	 * INTERVALMIN and INTERVALMAX values of the variables table
	 *****************************************************************************************/	
	synchronized protected void setRangeModelValues(String varName) throws ApplicationException,PlatformException{
			 		    
		// Uses the same clamping as getFilterValueFor, but one catch covers both bounds, so a bad
		// value in either cell resets both to the end points.
		if(endPoints != null){
			int minColIndex = _variablesComponent.indexOfColumnName("INTERVALMIN");
			int maxColIndex = _variablesComponent.indexOfColumnName("INTERVALMAX");
			Object intervalMinValue = _variablesComponent.getValueAt(_selectedRowIndex,minColIndex);
			Object intervalMaxValue = _variablesComponent.getValueAt(_selectedRowIndex,maxColIndex);
			Double rangeHighValue = new Double(Double.NaN);
			Double rangeLowValue = new Double(Double.NaN);			
			try{
				/*If Max value is null or NaN then set to the maximum histogram end point*/
				if ((intervalMaxValue != null) && !(intervalMaxValue.toString().equals(rangeHighValue.toString()))){ 
					rangeHighValue = new Double(intervalMaxValue.toString());
					if(rangeHighValue >= endPoints[1]) rangeHighValue = new Double(endPoints[1]);
				}else rangeHighValue = new Double(endPoints[1]); 											
				/*If Min value is null or NaN then set to the minimum histogram end point*/
				if ((intervalMinValue != null) && !(intervalMinValue.toString().equals(rangeLowValue.toString()))) {		
					rangeLowValue = new Double(intervalMinValue.toString());
					if(rangeLowValue <= endPoints[0]) rangeLowValue = new Double(endPoints[0]);
				}else rangeLowValue = new Double(endPoints[0]);				
			} catch (NumberFormatException nfe) {
				rangeHighValue = new Double(endPoints[1]); 
				rangeLowValue = new Double(endPoints[0]);
			}						
			// A range is created only when the slider has none, which keeps it to one range.
			if (_referenceRangeX == null) {	
				_referenceRangeX = _rangeModel.add(rangeLowValue, true, rangeHighValue, true);
            } else {				   		
	            _referenceRangeX.setValueRange(rangeLowValue, true, rangeHighValue, true);
            }			
			// The cache is only updated here, never filled; a variable not yet plotted has no
			// entry.
			ArrayList cacheEntry = (ArrayList) _filterDataCache.get(varName);
			if(cacheEntry == null) return;
			cacheEntry.set(0,rangeLowValue);
			cacheEntry.set(1,rangeHighValue);	
		}
	}
	
	
	/*********************************************************************************************
	 * When the variables table changes, update the range model from the INTERVALMIN and
	 * INTERVALMAX columns of the selected variable.
	 ********************************************************************************************/	
	public void tableChanged(javax.swing.event.TableModelEvent evt){
		_variablesComponent.isEditorEditing();
	    // Before the first plot there is no range model to update.
	    if(_rangeModel != null){
		    String[] vars = _variablesComponent.getSelectedVariables();  
			if (vars.length < 1)  return;			
		    String var = vars[0];
		    try{
			    // Skipped while applyFilter or clearFilter is writing the table.
			    if(!isFilterApllied) setRangeModelValues(var);
		    } catch (Throwable e) { ExceptionHandler.handle(e); return;}
        }            
	}
	
	public void propertyChange(java.beans.PropertyChangeEvent pevt){
			
	}	
		
	public void term(){	
		// The filter cache is cleared and then released, so it must not be used after term.
		if(_filterDataCache != null) _filterDataCache.clear();			
		_filterDataCache = null;		
		_rangeModel = null;
		_referenceRangeX = null;
		endPoints = null;		
		// The slider's key listeners are removed and the slider is taken off the histogram before
		// the base class tears down.
		if(rs != null){
			VisualUtilities.nullActions(rs.getPopupMenu());
			VisualUtilities.destroyPopupMenu(rs.getPopupMenu());
			KeyListener[] keyListeners = rs.getKeyListeners();					
			for(int i= 0;i < keyListeners.length ; i++) rs.removeKeyListener(keyListeners[i]);
			_histogram.remove(rs);
		}	
		// Every cached model is detached through index 0 of its [model, min, max] entry.
		for (java.util.Iterator iter = _dataCache.values().iterator(); iter.hasNext();) {	    	
	    	ArrayList element = (ArrayList) iter.next();
	    	SgDataModel dataModel = (SgDataModel)element.get(0);
	    	SILKUtilities.detachFromDataModel(dataModel);
	    }		
		// The base class is terminated last, after this class's own resources are released.
		super.term();
	}	
}
