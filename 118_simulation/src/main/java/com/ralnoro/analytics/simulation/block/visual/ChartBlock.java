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
 * This class defines the basic behavior specific for all chart blocks that can be included in a simulation model
 * 
 */
public abstract class ChartBlock extends Block {
   /**
    * Resource key for the print menu label, resolved through getResourceString when PrintAction is
    * built.
    */
   protected static final String POPUP_MENU_PRINT_TXT = "popup.menu.print.txt"; //$NON-NLS-1$

   /**
    * Name of in port for ChartBlock
    */
   protected static final String IN_DATA = "InData"; //$NON-NLS-1$

   /**
    * name of input variable used for observation-based data model
    */
   protected static final String VARIABLE_NAME_TIME = "Time"; //$NON-NLS-1$

   /**
    * name of value variable used for observation-based data model
    */
   protected static final String VARIABLE_NAME_VALUE = "Value"; //$NON-NLS-1$

   static {
      // This static block runs once, when the class loads, and changes SILK settings for every
      // chart in the process, not just for one block.
      SILKGlobal.getInstance().setPropertyValue(73, Boolean.FALSE);
      SILKGlobal.getInstance().applyPropertyChanges();

      // set the data event batching value to optimize performance
      // of charts when sampling at each observation (i.e. every second, minute)
      SGDataFilter.setEventBatching(2);
   }

   /**
    * These only set the initial size of the view panel built in onGetView.
    */
   protected final static int DEFAULT_WIDTH = 175;
   protected final static int DEFAULT_HEIGHT = 125;

   public static final String UNKNOWN_VARIABLE_MSG = "unknown.variable.log.txt";//$NON-NLS-1$
   public static final String UNKNOWN_VARIABLES_MSG = "unknown.variables.log.txt";//$NON-NLS-1$

   /**
    * The observation-based data model that will be graphed.
    */
   protected transient DataModel _dataModel;
   /**
    * The base chart component in which the data will be charted.
    */
   protected transient BaseElementComponent _chart;
   /**
    * Warning message when a bad name of a variable is specified.
    */
   protected transient JLabel _warningLabel;
   /**
    * The view of the chart block.
    */
   protected transient JPanel _view;

   /**
    * Action that prints the chart.
    */
   protected PrintAction _printAction = new PrintAction();

   /**
    * Stays null until initializeBlock runs, and start dereferences it, so every concrete subclass
    * must call initializeBlock before start can run.
    */
   protected InPort _InData;

   /**
    * Initialize this ChartBlock with the given name; the block starts disabled
    * 
    * @param name
    */
   public ChartBlock(String name) {
      super(name);
      // The block stays disabled until onGetView hands out its view.
      this.setEnabled(false);
   }

   /**
    * Creates the input port that receives the data model.
    */
   protected void initializeBlock() {
      addInPort(_InData =
         new DefaultInPort(IN_DATA, new Port.ValueType("SgDataModel", //$NON-NLS-1$
            DataModel.class)));
   }

   public void init(Experiment experiment) {
      super.init(experiment);
   }

   /**
    * Pulls the data model from the input port; removes the chart if no data model is available.
    */
   public void start() {
      Object data = null;
      // Cleared first so that an unconnected, empty or non-DataModel input leaves no stale model
      // behind.
      _dataModel = null;

      // catch input data
      if (_InData.getConnectionCount() > 0) {
         // Only pulled when something is connected; with no connection, data stays null and the
         // chart is disposed.
         data = _InData.pull();
      }

      // set _dataModel and cast to DataModel
      if ((data == null) || !(data instanceof DataModel)) {
         // This dispatches to the subclass override, so TableChart removes its table here. The
         // repaint happens only when something was actually removed.
         if (disposeChartComponent()) {
            // do a repaint to show that the chart is removed
            if (_view != null)
               _view.repaint();
         }
      }
      else {
         _dataModel = (DataModel) data;
      }
   }

   /**
    * Names come in variable index order, and an empty array, never null, is returned when no model
    * is set.
    */
   public String[] getDataVariableNames() {
      if (_dataModel == null)
         return new String[0];
      int numVars = _dataModel.getNumVars();
      Vector varNames = new Vector();

      for (int i = 0; i < numVars; i++) {
         varNames.add(_dataModel.getVarName(i));
      }

      // Convert varNames to an array of Strings
      int size = varNames.size();
      String names[] = new String[size];

      for (int i = 0; i < size; i++) {
         names[i] = (String) (varNames.elementAt(i));
      }
      return names;
   }

   /**
    * Same as getDataVariableNames, but keeps only the variables the model reports as numeric.
    */
   public String[] getDataNumericVariableNames() {
      if (_dataModel == null)
         return new String[0];
      int numVars = _dataModel.getNumVars();
      Vector varNames = new Vector();

      for (int i = 0; i < numVars; i++) {
         if (_dataModel.isVarNumeric(i))
            varNames.add(_dataModel.getVarName(i));
      }

      // Convert varNames to an array of Strings
      int size = varNames.size();
      String names[] = new String[size];

      for (int i = 0; i < size; i++) {
         names[i] = (String) (varNames.elementAt(i));
      }
      return names;
   }

   /**
    * Creates the view if needed, returns it in the message as a notify reply and enables this block.
    */
   public void onGetView(Message msg) {
      if (msg == null) {
         return;
      }

      // The panel is built once and reused on later requests, so a chart already added to it is
      // kept across repeated view requests.
      if (_view == null) {
         _view = new JPanel(new BorderLayout());
         _view.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
         _view.setBorder(new BevelBorder(BevelBorder.LOWERED));
      }

      msg.setReturnValue(_view);
      msg.setReturnType("notify"); //$NON-NLS-1$
      setEnabled(true);
   }

   /**
    * Detaches the chart from its data and removes it from the view
    * 
    * @return true if a chart was removed
    */
   protected boolean disposeChartComponent() {
      boolean result = false;
      if ((_view != null) && (_chart != null)) {
         // If clearing the source is refused, listening is turned off and an empty model is
         // attached so the chart stops following the old data. A failure there is ignored, and the
         // chart is removed either way.
         if (!_chart.setDataSource(null)) {
            _chart.setDataListening(false);
            try {
               _chart.setDataSource(new SgDataModel());
            } catch (Exception ex) {
               // don't care
            }
         }

         _view.remove(_chart);
         _chart = null;
         result = true;
      }
      return result;
   }

   /**
    * Handles InData messages
    * 
    * @param msg Message pushed into this block
    */
   public void onInData(Object msg) {
      // The message content is ignored; the block pulls again from its in port, exactly as start
      // does.
      start();
   }

   // The print menu option.
   class PrintAction extends AbstractAction {

      PrintAction() {
         super(getResourceString(POPUP_MENU_PRINT_TXT));
      }

      public void actionPerformed(ActionEvent e) {
         // Prints whatever _chart holds at that moment, which is null after disposeChartComponent.
         Print.print(_chart);
      }

   }

}
