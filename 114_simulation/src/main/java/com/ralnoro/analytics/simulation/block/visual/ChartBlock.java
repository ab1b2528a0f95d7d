package com.ralnoro.analytics.simulation.block.visual;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Base for chart blocks. Data comes as a DataModel on InData and is shown in the _view panel.
 */
public abstract class ChartBlock extends Block {

    protected static final String POPUP_MENU_PRINT_TXT = "popup.menu.print.txt";

    /**
     * A port name used to receive the chart data.
     */
    protected static final String IN_DATA = "InData";
    
    /**
     * Variable name to represent the simulated time
     */    
    protected static final String VARIABLE_NAME_TIME = "Time";

    /**
     * Variable name to represent a value
     */    
    protected static final String VARIABLE_NAME_VALUE = "Value";


    /**
     * The default dimensions of all charting blocks.
     */
    protected static final int DEFAULT_WIDTH = 175;
    protected static final int DEFAULT_HEIGHT = 125;

    /**
     * Runs once at class load, before any chart block exists, and changes global settings shared
     * by every chart.
     */
    static
    {
        // Turn off the separate tee process for graph rendering.
        SILKGlobal.getInstance().setPropertyValue(73, Boolean.FALSE);
        SILKGlobal.getInstance().applyPropertyChanges();
    
        SGDataFilter.setEventBatching(2);
    }

    public static final String UNKNOWN_VARIABLE_MSG = "unknown.variable.log.txt";
    public static final String UNKNOWN_VARIABLES_MSG = "unknown.variables.log.txt";
        
    /**
     * The chart data received on the data port while the simulation is running.
     */
    protected transient DataModel _dataModel;
 
    protected transient BaseElementComponent _chart;
    
    /**
     * A label to display a warning.
     */
    protected transient JLabel _warningLabel;        

    /**
     * Set in initializeBlock; null before it runs.
     */
    protected transient JPanel _view; // entire block viewing area

    protected PrintAction _printAction = new PrintAction();

    /**
     * Constructor
     * @param name a name for the block
     */
    public ChartBlock(String name) {
        super(name); 
    }

    protected void initializeBlock() {
        // The port accepts only DataModel values.
        addInPort(new DefaultInPort(IN_DATA, new Port.ValueType("SgDataModel", DataModel.class)));
        _view = new JPanel(new BorderLayout());
        _view.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        _view.setBorder(new BevelBorder(BevelBorder.LOWERED));
    }
    
    public void init(Experiment experiment) {
        super.init(experiment);
    }

    /**
     * Data is pulled once per start. Null or non-DataModel data leaves _dataModel null, so the
     * name lists come back empty.
     */
    public void start() {
        _dataModel = null;
        
        Object data = this.getInPort(IN_DATA).pull();
        if (data != null && data instanceof DataModel) {
            _dataModel = (DataModel) data;
        }
    }

    /**
     * Return the list of variables in the data model
     */
    public String[] getDataVariableNames() {
        // Returns an empty array, never null, when there is no data.
        if (_dataModel == null) {
            return new String[0];
        }
        int numVars = _dataModel.getNumVars();
        Vector<String> varNames = new Vector<String>();
        for (int i = 0; i < numVars; i++) {
            varNames.add(_dataModel.getVarName(i));
        }
        
        int size = varNames.size();
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = varNames.elementAt(i);
        }
        
        return names;
    }
    
    /**
     * Return the list of numeric variables in the data model
     */
    public String[] getDataNumericVariableNames() {
        if (_dataModel == null) {
            return new String[0];
        }
        int numVars = _dataModel.getNumVars();
        Vector<String> varNames = new Vector<String>();
        for (int i = 0; i < numVars; i++) {
            if (_dataModel.isVarNumeric(i)) {
                varNames.add(_dataModel.getVarName(i));
            }
        }
        
        int size = varNames.size();
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = varNames.elementAt(i);
        }
        
        return names;
    }
    
    /**
     * Handle the getview message.
     * @param msg the view request message
     */
    public void onGetView(Message msg) {
        // A null message is ignored.
        if (msg == null) {
            return;
        }
        msg.setReturnValue(_view);
        // The reply carries the view panel itself.
        msg.setReturnType("notify");
    }
    
    /**
     * Handle any incoming chart data. Blocks which serve as chart blocks
     * should accept incoming data and act accordingly.
     * @param msg the data message 
     */ 
    public void onInData(Object msg) {
    }       
        
    /**
     * An action that prints the chart.
     */
    class PrintAction extends AbstractAction {
        
         PrintAction() {
            super(getResourceString(POPUP_MENU_PRINT_TXT));
        }    
        
        public void actionPerformed(ActionEvent e) {
            // Print the Chart Component
            Print.print(_chart);
        }
    }
}
