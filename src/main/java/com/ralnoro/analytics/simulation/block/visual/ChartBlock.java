package com.ralnoro.analytics.simulation.block.visual;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * <code>ChartBlock</code> is an abstract base class for Simulation ChartBlock blocks.
 * This class implements some common functionality shared amongst all chart block types.
 */
public abstract class ChartBlock extends Block {
   
	/** resource key for the print popup menu */     
    protected static final String POPUP_MENU_PRINT_TXT = "popup.menu.print.txt";
    
    /** name of the input data port */
    protected static final String IN_DATA = "InData";    
    
    /** variable name */
    protected static final String VARIABLE_NAME_TIME = "Time";    
    
    /** variable name */
    protected static final String VARIABLE_NAME_VALUE = "Value";       
    
    /** default display widget dimension */
    protected static final int DEFAULT_WIDTH = 175;

    /** default display widget dimension */
    protected static final int DEFAULT_HEIGHT = 125;
    
    /** resource key for the unknown variable log message */
    public static final String UNKNOWN_VARIABLE_MSG = "unknown.variable.log.txt";
    
    /** resource key for the log message with delimited list of unknown variable names */
    public static final String UNKNOWN_VARIABLES_MSG = "unknown.variables.log.txt";    
    
    /** data source for the chart */
    protected transient DataModel _dataModel;
    
    /** chart component */
    protected transient BaseElementComponent _chart;
        
    /** warning label */
    protected transient JLabel _warningLabel;    
            
    /** chart view */
    protected transient JPanel _view;
    
	/** pop-up menu print action */
	protected PrintAction _printAction = new PrintAction();
	    
    /** input data port for chart data */
    protected InPort _InData;
	  
    /**
     * Runs once when the class loads, before any chart block exists; the property change is
     * applied before event batching is set.
     */
    static
    {
        // configure SILK global properties and event batching
        SILKGlobal.getInstance().setPropertyValue(73, Boolean.FALSE);
        SILKGlobal.getInstance().applyPropertyChanges();
        SGDataFilter.setEventBatching(2);         
    }
    /**
     * Creates a chart block with the given name.
     */
    public ChartBlock(final String nameIn)
    {
        super(nameIn);
        // The block stays disabled until onGetView has handed out its view.
        setEnabled(false);
    }
    
    /**
     * Initialize the block.
     */
	protected void initializeBlock()
    {    	    	
    	// The port accepts DataModel values; start checks the type again before casting.
    	addInPort(_InData = new DefaultInPort(IN_DATA, new Port.ValueType("SgDataModel", DataModel.class)));    		
    }
    
    /**
     * Initialize block so it is ready for simulation execution.
     */
    @Override
	public void init(Experiment exp)
    {
        super.init(exp); 
    }

    /**
     * Perform block specific functionality at the start of the simulation.
     */
    @Override
	public void start() 
    {
    	// Clearing first means a missing or non-DataModel input leaves no data model, so the
    	// variable-name getters return empty arrays.
    	_dataModel = null;
        
        Object data = null;
        
        // An unconnected port is treated the same as a port that delivered no data.
        if (_InData.getConnectionCount() > 0)
        	data = _InData.pull();   

        if (data != null && data instanceof DataModel)
        {
            _dataModel = (DataModel)data;
            // When new data arrives, the existing chart is kept. Only the no-data path below
            // disposes it.
            return;		
        }                 
                
	    // Repaints only when a chart was actually removed.
	    if(disposeChartComponent())	    	
	    	if(_view != null)
	    		_view.repaint();	    
    }
    
    /**
     * Retrieve all dataset's variable names for GUI drop down list.
     * @return <code>String[]</code> containing all variable names in the dataset, 
     * or an empty array if data not associated with the block.
     */
	public String[] getDataVariableNames()
    {
    	if (_dataModel == null)
    		return new String[0];
    	
    	int nVars = _dataModel.getNumVars();
    	
    	Vector<String> varVector = new Vector<String>();
    	
    	for (int i = 0; i < nVars; i++)
    		varVector.add(_dataModel.getVarName(i));
    	
    	int nv = varVector.size();
    	String[] result = new String[nv];
    	
    	for (int i = 0; i < nv; i++)
    		result[i] = varVector.elementAt(i);
    	
    	return result;    	
    }    
    
    /**
     * Retrieve dataset's numeric variable names for GUI drop down list.
     * @return <code>String[]</code> containing the numeric variable names in the dataset,
     * or an empty array if data not associated with the block.  
     */    
	public String[] getDataNumericVariableNames()
    {
    	if (_dataModel == null)
    		return new String[0];
    	
    	int nVars = _dataModel.getNumVars();
    	
    	Vector<String> varVector = new Vector<String>();
    	
    	// Keeps data-model order. For example, variables Time (numeric), Label (character) and
    	// Value (numeric) give {Time, Value}.
    	for (int i = 0; i < nVars; i++)
    		if (_dataModel.isVarNumeric(i))
    			varVector.add(_dataModel.getVarName(i));
       	
    	int nv = varVector.size();
    	String[] result = new String[nv];
    	
    	for (int i = 0; i < nv; i++)
    		result[i] = varVector.elementAt(i);
    	
    	return result;
    }      
    
    /**
     * Retrieve the view for the Block icon displayed in the Workspace by a hierarchical block.
     */    
	public void onGetView(Message msg)
    {
        if(msg == null)
            return;
        
		// The panel is created lazily once, and the same instance is returned on every later
		// request.
		if(_view == null)
		{
			_view = new JPanel(new BorderLayout());
			_view.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
			_view.setBorder(new BevelBorder(BevelBorder.LOWERED));			
		}
		
		msg.setReturnValue(_view);
		msg.setReturnType("notify");
        setEnabled(true);
    }
    
    /**
     * Set null data source to dispose the Silkbeans chart component.
     * @return <code>boolean</code> and indicator of whether the chart exists.
     */
    protected boolean disposeChartComponent()
    {
    	boolean result = false;
    	
	    // Does nothing and returns false unless both a view and a chart exist.
	    if(_view != null && _chart != null)
	    {
	    	 // If set data source fails, set data listening to false, then set data source.
	        if(!_chart.setDataSource(null))
	        {
	            // Data listening is turned off before the empty model is substituted. Any
	            // exception from that substitution is ignored, so removal still proceeds.
	            _chart.setDataListening(false);
	            
	            try
	            {
	            	_chart.setDataSource(new SgDataModel());
	            }
	            catch (Exception e)
	            {
	            }
	        } 
	    	
	    	// The chart is removed and the reference cleared even when resetting its data source
	    	// did not succeed.
	    	_view.remove(_chart);
	    	_chart = null;
	    	result = true;
	    }	    

    	return result;
    }
    
    public void onInData(Object msg)
    {
    	// Every incoming data message reruns start, which pulls the port again.
    	start();
    }
    
    /**
     * <code>PrintAction</code> is an action that prints the chart component.
     */
    class PrintAction extends AbstractAction
    {
    	/**
    	 * Creates the print action with its localized menu text.
    	 */
    	PrintAction()
    	{
    		super(getResourceString(POPUP_MENU_PRINT_TXT));    		
    	}
    	    	
    	@Override
		public void actionPerformed(ActionEvent e)
    	{ 
    		// Prints whatever chart is current when the action fires. After disposeChartComponent
    		// that reference is null.
    		Print.print(_chart);
    	}
    }       
}
