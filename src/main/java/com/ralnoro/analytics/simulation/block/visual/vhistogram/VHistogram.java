package com.ralnoro.analytics.simulation.block.visual.vhistogram;

import com.ralnoro.analytics.simulation.block.visual.ChartBlock;
import com.ralnoro.graphics.silk.BaseHistComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
*  VHistogram is a viewer that plots the  histogram of a data stream
*  A data stream is selected from the Data tab of the block editor or the model tree.
*/

public class VHistogram extends ChartBlock  {
    public final static String BLOCK_NAME = "Histogram";
    /**
     * Kept until a name is applied; an unknown name never replaces it.
     */
    private String _varName = "Value"; //name of variable to be charted
    
    public VHistogram() {
        this(BLOCK_NAME);
    }

    /**
     * @param name -
     */
    public VHistogram(String name) {
        super(name);
        initializeBlock();
    }

    //***********************************************************
    // Model methods
    //***********************************************************
    public String getVariableName() {
    	return _varName;
    }
    
    /**
     * With no data model the name is only stored. A name the data model cannot find removes the
     * chart and shows a warning instead, leaving _varName unchanged.
     */
    public void setVariableName(String name) {
    	
    	if (_warningLabel!=null) { //removing warning label
    		_view.remove(_warningLabel);
    		_warningLabel = null;
    	}
    	if (_dataModel==null) { //no information is available
    		_varName = name;
    		return;
    	}
    	int varIndex = _dataModel.findVarIndex(name);
    	if(varIndex<0) { //make warning label available and remove chart
    		if (_chart!=null) {
    			_view.remove(_chart);
    			_chart.dispose();
    			_chart=null;
    		}
       			
			String msg = getResourceString("unknown.variable.log.txt", name);
    		_warningLabel = new JLabel(msg);
    		_view.add(_warningLabel, BorderLayout.CENTER);
    		
    	} else {
    		// The X role is set again only when the name changed, the chart is new, or the data
    		// source changed.
    		boolean needToSetVarRole = !name.equals(_varName);
    		_varName = name;
    		if (_chart==null) {
    		  needToSetVarRole = true;
    		  //create new histogram component
			  _chart = new BaseHistComponent();
			  _chart.getPopupMenu().addSeparator();
			  _chart.getPopupMenu().add(_printAction);
			  _view.add(_chart, BorderLayout.CENTER);
    		} 
    		if (_chart.getDataSource()!=_dataModel) {
    			needToSetVarRole = true;
    			_chart.setDataSource(_dataModel);
    		}
    		if (needToSetVarRole) _chart.setRole(_varName, RoleInterface.ROLE_X);
    	}
    	// Required after adding or removing children so the view lays out again.
    	_view.validate();
    }
    
    /**
     * On start, apply the current variable name to the chart
     */
    @Override
    public void start() {
        super.start();
        // Reapplies the stored name so the chart or warning reflects the data model present at
        // start.
        setVariableName(_varName);
    }
}
