package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceMatrix;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;
import com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveDisplayDataModel;
import com.ralnoro.analytics.risk.c_swing.util.CurveViewerComboBox;
import com.ralnoro.analytics.risk.c_swing.util.CurveViewerComboBoxRenderer;
import com.ralnoro.analytics.risk.c_swing.util.DoubleCellEditor;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.ListListModel;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;
import com.ralnoro.analytics.ui.textlimiter.DecimalTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.NumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.LegendObject;
import com.ralnoro.sg.datamodel.DataModelEvent;
import com.ralnoro.sg.datamodel.DataModelListener;
import com.ralnoro.sg.datamodel.ObsDataEvent;
import com.ralnoro.sg.datamodel.ObsPropertyEvent;
import com.ralnoro.sg.datamodel.ObsPropertyListener;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.ValueDataEvent;
import com.ralnoro.sg.datamodel.VarDataEvent;
import com.ralnoro.sg.datamodel.impl.SgObsBooleanPropEvent;
import com.ralnoro.sg.datamodel.impl.SgObsSelection;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * This class is responsible for determining which mode the user is in and displaying the
 * appropriate buttons and filling in the data in the data model as the changes are made.
 */
public class CurveToolPrompt extends PromptBuilder
{
   private static CurveToolPrompt _instance;
   private static final int VIEWER = 0;
   private static final int SCENARIO = 1;

   /*****************************************************************************
    * Data cached from the server; cleared by resetCache()
    **/
   private String[] _mktDataSrcNames = null;
   private Variables _variables = null;
   private List<String> _rfCurves = null;
   private List<String> _rfCurveGroups = null;
   private String[] _mktDataSrcTypes = null;
   private MarketDataSource _selectedMktdSource = null;

   /** clears the data cached from the server */
   private void resetCache() {
      // Only the server data is dropped. The combo boxes and lists already filled from it keep
      // their contents.
      _mktDataSrcNames = null;
      _variables = null;
      _rfCurves = null;
      _rfCurveGroups = null;
      _mktDataSrcTypes = null;
      _selectedMktdSource = null;
   }

   /** return a singleton value that can be set up. */
   public static CurveToolPrompt getInstance() {
      // A single prompt is shared. The session listener is registered only when an instance is
      // created. It reads the static _instance when the event arrives, so after doClose and a
      // later getInstance it acts on whichever instance is current, and does nothing while there
      // is none.
      if (_instance == null) {
         _instance = new CurveToolPrompt();

         Session session = MainView.getView().getSession();
         session.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
               if ("currentEnvironment".equals(e.getPropertyName())) {
                  // close this prompt if the environment changes
                  if (_instance != null) {
                     AbstractButton button = _instance.getPromptButton("close");
                     button.doClick();
                  }
               }
            }
         }
         );
      }
      else {
         // we already have an instance, drop its cached data
         _instance.resetCache();
      }
      return _instance;
   }

   /**
    * The scenario type names, compared against the entries of the scenario type list.
    */

   private static final String PARALLEL = ResourceManager.getResource(CurveToolPrompt.class, "parallelShift.txt");
   /**
    * The listeners compare list entries against these constants with equals, and runScenario uses
    * equalsIgnoreCase. The entries are built in getValidScenarioTypes through getRB() with the
    * same keys, so both lookups must give identical text.
    */
   private static final String ASSUME = ResourceManager.getResource(CurveToolPrompt.class, "assumeLevel.txt");
   private static final String SLOPE = ResourceManager.getResource(CurveToolPrompt.class, "slopeChange.txt");
   private static final String CURVATURE = ResourceManager.getResource(CurveToolPrompt.class, "curvatureChange.txt");
   /**
    * Keys of the maps built by getShiftSizePanel and getShapeChangeComboBoxPanel. LABEL holds the
    * JLabel and CONTROL the input field or combo box. PERCENT holds the unit label and appears
    * only in shift size maps.
    */
   private static Integer LABEL = new Integer(1);
   private static Integer CONTROL = new Integer(2);
   private static Integer PERCENT = new Integer(3);
   private static String GROUP = "Group";
   /**
    * Shift fields are reset to this Integer. They may also hold a Long or a Double parsed by
    * _nFormat, so readers cast the value to Number before taking doubleValue.
    */
   private static Integer DEFAULT_SHIFT_VALUE = new Integer(0);
   private static Insets DEFAULT_INSETS = new Insets(3, 3, 3, 3);
   private JList _curveGroupList;
   private ListSelectionListener _curveGroupListSelectionListener;
   private ListSelectionListener _scenarioTypeListSelectionListener;

   private CurveViewerComboBox _curveNameComboBox;
   private CurveViewerComboBox _marketDataNameComboBox;
   private CurveViewerComboBox _timeSeriesDatesComboBox;

   private ItemListener _marketDataBoxItemListener;
   private ItemListener _curveNameBoxItemListener;
   private ItemListener _marketDataCategoryItemListener;
   private ItemListener _absRelShiftTypeItemListener;
   private ItemListener _timeSeriesDatesBoxItemListener;
   private BaseElementComponent _baseElementComponent;

   /** The panel that contains the input widgetry */
   private JPanel _upperBox;

   /** The panel that contains it all. */
   private JPanel _masterPanel;
   private JButton _parallelB = null;
   private JButton _slopeB = null;
   private JButton _curvatureB = null;
   private List _shiftPercentL = new ArrayList(); // all percent labels of the shift size panels, updated when the absolute/relative radio changes

   private String _percentIndicator = "";
   private NumberFormat _nFormat = NumberFormat.getNumberInstance(); // makes sure we get a double format!

   private JList _scenarioTypeList;

   private String[] _matLabelsOfNonNullRiskFactors;
   private String[] _validScenarioTypes;

   private Map _parallelShiftSizeHM;

   private Map _slopeChangeComboBoxHM1;
   private Map _slopeChangeComboBoxHM2;
   private Map _slopeShiftSizeHM1;
   private Map _slopeShiftSizeHM2;

   private Map _curvatureChangeComboBoxHM1;
   private Map _curvatureChangeComboBoxHM2;
   private Map _curvatureChangeComboBoxHM3;
   private Map _curvatureShiftSizeHM1;
   private Map _curvatureShiftSizeHM2;
   private Map _curvatureShiftSizeHM3;

   private JPanel _scenarioPanel;

   private boolean _modeButtonInvoked; //Blocks the scenario list listener while we change modes, so selecting its first entry is not taken as a user click.

   private JButtonGroup _absRelRadio;          // hold on to the radio, because the absrel refence is determined from it
   private boolean _timeSeriesMode; // caches the current state of the selections
   private boolean _scenarioMode;
   private boolean _matrixMode;
   private boolean _volMode;
   private CurveDisplayDataModel _datamodel;

   public static final com.ralnoro.analytics.risk.c_shared.util.Enum COLUMNS = CurveDisplayDataModel.COLUMNS;
   /**
    * All three arrays are indexed by VIEWER and SCENARIO.
    */
   private boolean[] _jTableModelInitialized = new boolean[2];
   private JTable[] _jTable = new JTable[2];
   private JScrollPane[] _tableScrollPane = new JScrollPane[2];
   private JPanel _tableSP = null;
   private HashMap _viewerTableCols = null;
   private HashMap _scenarioTableCols = null;
   private String[] _viewerTableColsREV = null;
   private String[] _scenarioTableColsREV = null;

   private boolean _sgInitiatedChange = false;
   private boolean _jTableInitiatedChange = false;
   private JTextField _field = null;

   public CurveToolPrompt() {
      super("javax.swing.JFrame");

      _jTableModelInitialized[VIEWER] = false;
      _jTableModelInitialized[SCENARIO] = false;
      _jTable[VIEWER] = null;
      _jTable[SCENARIO] = null;

      _tableScrollPane[VIEWER] = null;
      _tableScrollPane[SCENARIO] = null;

      // The window starts at three quarters of the main view, but never below 800 by 600. Example:
      // a 1600 by 1000 view gives 1200 by 750; a 900 by 700 view gives 675 by 525, which is raised
      // to 800 by 600.
      Dimension size = getView().getComponent().getSize();
      size.width = 3 * size.width / 4;
      size.height = 3 * size.height / 4;
      size.width = Math.max(800, size.width);
      size.height = Math.max(600, size.height);
      setSize(size.width, size.height);

      // no close button when running as an applet
      View view = MainView.getView();
      if (view.getComponent() instanceof javax.swing.JApplet) {
         setPromptButtonTypes(new String[] {"build", "save", "Help"});
      }
      else {
         setPromptButtonTypes(new String[] {"build", "save", "close", "Help"});
      }
   }

   /** returns null because this prompt isn't about a particular item */
   public RiskItem getRiskItem() {
      return null;
   }

   /** returns the View for this prompt. */
   public View getView() {
      return MainView.getView();
   }

   /** returns the Session for this prompt. */
   public Session getSession() {
      return getView().getSession();
   }

   /** returns the Environment for this Prompt. */
   public Environment getEnvironment() {
      return getSession().getCurrentEnvironment();
   }

   public void doClose() {
      // Clearing the singleton makes the next getInstance build a fresh prompt instead of reusing
      // this closed one.
      _instance = null;
      super.doCancel();
   }

   /** handle window closing, close the window like a cancel */
   protected void processWindowEvent(WindowEvent e) {
      // user attempting to close out the window, just like cancel
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
         // Window closing goes through the close prompt button, so it runs the same code as
         // pressing that button; the event is not passed on to the superclass.
         AbstractButton button = getPromptButton("close");
         button.doClick();
      }
   }

   /** Add an icon to this Frame */
   protected Container createWindow(Window parent, String classname) {
      Container c = super.createWindow(parent, classname);
      if (c instanceof Frame) {
         Frame frame = (Frame) c;
         // The icon comes from the metadata property named by the resource key plus "icon". When
         // that lookup fails, the main window's icon is reused.
         try {
            frame.setIconImage(
               ImageCache.getImage(MetaData.getProperty(getRBKEY() + "icon")));
         }
         catch (MetaDataException e) {
            Frame f = (Frame) getTopLevelWindow(MainView.getView().getComponent());
            frame.setIconImage(f.getIconImage());
         }
      }
      return c;
   }

   /** is the given market data set a price market data set. */
   protected boolean isPriceSource(String mdName, String mdType) {
      // Only the type text is compared, and it must match exactly; the name is not used. The same
      // holds for isVolatilitySource.
      if (!mdType.equals("Current Market Data Set") && !mdType.equals("Time Series Data Set")) {
         return false;
      }
      else {
         return true;
      }
   }

   /** is the given market data set a volatility market data set. */
   protected boolean isVolatilitySource(String mdName, String mdType) {
      //Covariance Matricies and Correlation Matricies also count as volatility.
      if (!mdType.equals("Volatility Data Set")
         && !mdType.equals("Covariance Matrix Data Set")
         && !mdType.equals("Correlation and Volatility")) {
         return false;
      }
      else {
         return true;
      }
   }

   /**
    * Reads the values of all risk factors of the current curve from the selected market data source
    * in one request and enters them into the CurveDisplayDataModel.
    **/
   private boolean _processingChange = false;
    
    /**
     * Re-entrancy guard. Choosing an item in a combo box from code fires that box's item listener,
     * and each listener ends by calling this method. While this call or a listener holds
     * _processingChange, nested calls return at once, so the market data table is queried only
     * once per user action. Every exit has to clear the flag, including the exception paths
     * below; otherwise no later selection would reload values.
     */
    private void processChange() {
        if(_processingChange) return;
        _processingChange = true;

      CurveDisplayDataModel datamodel = getCurveDisplayDataModel();
      String selectedMarketDataName = getSelectedMarketDataName();
      Date selectedMarketDataDate = getSelectedMarketDataDate();

      if ((selectedMarketDataName.length() != 0)
         && (!_timeSeriesMode || (selectedMarketDataDate != null))) {
         // With no curve selected the data model is empty and nothing is queried; the plot is
         // still refreshed below.
         if (!datamodel.isEmpty()) {
            // get the list of risk factors that we are working with
            int indexRFName = datamodel.findVarIndex("RFName"); //Using a hardcoded value may be bad in case things change, this can be a final reference.
            // Risk factor names in observation order. The loop below matches them against the
            // table columns ignoring case, and each name is taken at most once.
            String[] rfnames = new String[datamodel.getNumObs()];
            for (int r = 0; r < datamodel.getNumObs(); r++) {
               rfnames[r] = datamodel.getStringValue(indexRFName, r);
            }
            try {
               List rfInDataList = new ArrayList(datamodel.getNumObs());
               String selectedMarketDataSASTable = getSelectedMarketDataSASTable();

               ResultSetMetaData cols = getEnvironment().getResultSetMetaData(selectedMarketDataSASTable);
               cols = TrimmedResultSetProxy.TrimmedResultSetMetaDataProxy.newInstance(cols);

               boolean volMode = isVolatilityMode();
               boolean matrixMode = isMatrixMode();
               BaseElementComponent plotBEC = getBaseElementComponent();

               if (matrixMode) { rfInDataList.add("_NAME_"); } //We will retrieve all the matching risk factors plus the _NAME_ variable
               int match = 0;
               for (int rf = 0; rf < rfnames.length; rf++) {
                  for (int i = 0; i < cols.getColumnCount(); i++) {
                     if (rfnames[rf].equalsIgnoreCase(cols.getColumnName(i + 1))) { //Note that cols is a ResultSetMetaData object, so indexes start at 1.
                        rfInDataList.add(rfnames[rf]);
                        match++;
                        break;
                     }
                  }
               }

               String[] rfInData = new String[rfInDataList.size()];
               rfInDataList.toArray(rfInData);

               ResultSet extr;
               // When none of the curve's risk factors is a column of the table, no query is made
               // and enterRiskFactorValues receives null.
               if (match > 0) {
                  // The filters are assigned in order, each replacing the one before it: first a
                  // date filter for time series data, then the STD rows for volatility data, then
                  // the COV rows for a covariance matrix. A covariance matrix in volatility mode
                  // therefore gets the COV filter. With no filter, a single space is passed.
                  String whereStmt = " ";
                  if (_timeSeriesMode && (selectedMarketDataDate != null)) {
                     // A time series date is matched as a SAS date number, truncated to an int
                     // before it is written into the where clause.
                     double sasdate = SASDate.toSASDate(selectedMarketDataDate);
                     String datepart = StringUtility.getStringFromNumberForSql((int) sasdate);
                     whereStmt = "date=" + datepart;
                  }

                  if (volMode) { whereStmt = "_TYPE_= 'STD'"; }
                  if (matrixMode) { whereStmt = "_TYPE_= 'COV'"; }

                  extr = getEnvironment().getUnformattedResultSet(selectedMarketDataSASTable, rfInData, whereStmt, true);
                  extr = TrimmedResultSetProxy.newInstance(extr);                        // wrap in our TrimmedResultSet Proxy
               }
               else {
                  extr = null;
               }

               datamodel.enterRiskFactorValues(extr, selectedMarketDataName, matrixMode);

               AbstractButton scenarioModeButton = getScenarioModeButton();
               AbstractButton saveScButton = getSaveScenarioButton();

               // When the source holds no value for any of the curve's risk factors, no scenario
               // can be built, so the scenario mode and save buttons both stay off. After a
               // successful load, save stays off as well, because nothing has been shifted yet.
               if (datamodel._areAllValuesNull) {
                  scenarioModeButton.setEnabled(false);
                  saveScButton.setEnabled(false);
               }
               else {
                  plotBEC.setTitle(0, "".equals(datamodel.getCurveLabel()) ? datamodel.getCurveName() : datamodel.getCurveLabel());

                  String pricevol = (volMode) ?
                     getRB().getString(getRBKEY() + "volatilities.mode.txt") :
                     getRB().getString(getRBKEY() + "nonvolatilities.mode.txt");
                  DateFormat NLDateFormat = (DateFormat) UIUtilities.getDateFormat("NLDATE");
                  String datetxt = (_timeSeriesMode && (selectedMarketDataDate != null)) ?
                     "(" + NLDateFormat.format(selectedMarketDataDate) + ")" :
                     "";
                  plotBEC.setTitle(1, pricevol + " " + selectedMarketDataName + datetxt); //change the title in the BaseElementComponent to show what kind of market data curve we are currently working with


                  // Set the x axis label to either plain index, or the common maturity units for maturity based curves
                  String xAxisLabel = (datamodel.getIsCurveMaturityBased()) ?
                     getRB().getString(getRBKEY() + "maturity.txt") + " (" + datamodel.getCommonMaturityUnit() + ")" :
                     getRB().getString(getRBKEY() + "index.mode.txt");
                  plotBEC.getAxis(RoleInterface.ROLE_X).setLabel(xAxisLabel);

                  scenarioModeButton.setEnabled(true);
                  saveScButton.setEnabled(false);
               }
            }
            catch (RiskException ee) {
                _processingChange=false;
               throw new RuntimeException(ee);
            }
            catch (SQLException ee) {
                _processingChange=false;
               throw new RuntimeException(ee);
            }
            catch (RuntimeException ee) {
                _processingChange=false;
               throw ee;
            }
         }
      }
      else {
         datamodel.clearRiskFactorValues();
      }

      // The plot is refiltered on the cleared path too, so the chart follows the cleared values as
      // well as newly loaded ones.
      DvrDataFilterEvent datamodelEvent = new DvrDataFilterEvent(1);
      BaseElementComponent plot = getBaseElementComponent();
      plot.dataFilterChanged(datamodelEvent);
      if (_masterPanel != null) {
         _masterPanel.repaint(); //repaint our MasterPanel to make the graph show itself (if we are in that mode)
      }
      _processingChange=false;
   }

   void runScenario(String scType) {
      BaseElementComponent plot = getBaseElementComponent();
      getSaveScenarioButton().setEnabled(false); // set it to false to start with, but after we fire these change events re-activate it as appropriate
      CurveDisplayDataModel datamodel = getCurveDisplayDataModel();

      int noOfShiftedRiskFactors = 0;

      if (PARALLEL.equalsIgnoreCase(scType)) {
         double v = Double.NaN;

         // The parallel map is the same whatever index is passed, so 0 here and 1 in
         // getParallelShiftBox reach the same field.
         JFormattedTextField parallelField = (JFormattedTextField) getShiftSizePanel(PARALLEL, 0).get(CONTROL);
         // A field left empty, or holding text that does not parse, is reset to 0 before it is
         // read. The scenario then runs with a number, and the field shows the value used.
         if ((parallelField.getValue() == null) || !parallelField.isEditValid()) {
            parallelField.setValue(DEFAULT_SHIFT_VALUE);
         }
         v = ((Number) parallelField.getValue()).doubleValue();

         if (!Double.isNaN(v)) {
            boolean absoluteShift = isAbsolute();            //test the radio associated with the parallel shift panel and determine if the radio is set to absolute, or relative
            noOfShiftedRiskFactors = datamodel.applyParallelShift(v, absoluteShift);
         }
      }

      if (ASSUME.equalsIgnoreCase(scType)) {
         // This scenario has no input fields; the ScenValue column of the scenario table is
         // editable while it is selected. Save is enabled without counting shifted risk factors.
         datamodel.applyCurrentFormScenario();
         getSaveScenarioButton().setEnabled(true);
      }

      if (SLOPE.equalsIgnoreCase(scType)) {
         JFormattedTextField field1 = (JFormattedTextField) getShiftSizePanel(SLOPE, 1).get(CONTROL);
         if ((field1.getValue() == null) || !field1.isEditValid()) {
            field1.setValue(DEFAULT_SHIFT_VALUE);
         }

         JFormattedTextField field2 = (JFormattedTextField) getShiftSizePanel(SLOPE, 2).get(CONTROL);
         if ((field2.getValue() == null) || !field2.isEditValid()) {
            field2.setValue(DEFAULT_SHIFT_VALUE);
         }

         ListComboBoxModel model1 = getSlopeChangeComboBoxModel(1);
         // Nothing selected gives index -1. The method then ends with nothing applied and the save
         // button still disabled.
         int modelindex1 = model1.indexOf(model1.getSelectedItem());
         boolean validComboShort = (modelindex1 >= 0);
         if (!validComboShort) { return; }

         ListComboBoxModel model2 = getSlopeChangeComboBoxModel(2);
         int modelindex2 = model2.indexOf(model2.getSelectedItem());
         boolean validComboLong = validComboShort && (modelindex2 > modelindex1);
         if (!validComboLong) { return; } //if the long maturity is equal to or shorter than the short maturity (in the model index space) we can not make the slope scenario

         double v1 = Double.NaN;
         double v2 = Double.NaN;
         v1 = ((Number) field1.getValue()).doubleValue();
         v2 = ((Number) field2.getValue()).doubleValue();

         boolean absoluteShift = isAbsolute();
         // Maturity positions are passed one higher than the combo box indexes. For example, a
         // short maturity at index 0 and a long one at index 4 are passed as 1 and 5. The combo
         // entries are the maturity labels of the non-null risk factors, in data model order.
         noOfShiftedRiskFactors = datamodel.applySlopeChange(v1, v2, modelindex1 + 1, modelindex2 + 1, absoluteShift);
      }

      if (CURVATURE.equalsIgnoreCase(scType)) {
         JFormattedTextField field1 = (JFormattedTextField) getShiftSizePanel(CURVATURE, 1).get(CONTROL);
         if ((field1.getValue() == null) || !field1.isEditValid()) {
            field1.setValue(DEFAULT_SHIFT_VALUE);
         }

         JFormattedTextField field2 = (JFormattedTextField) getShiftSizePanel(CURVATURE, 2).get(CONTROL);
         if ((field2.getValue() == null) || !field2.isEditValid()) {
            field2.setValue(DEFAULT_SHIFT_VALUE);
         }

         JFormattedTextField field3 = (JFormattedTextField) getShiftSizePanel(CURVATURE, 3).get(CONTROL);
         if ((field3.getValue() == null) || !field3.isEditValid()) {
            field3.setValue(DEFAULT_SHIFT_VALUE);
         }

         // getCurvatureChangeComboBoxModel reads the maps that getCurvatureChangeBox builds, so
         // that box must exist before a curvature scenario runs. The scenario type listener builds
         // it just before calling here.
         ListComboBoxModel model1 = getCurvatureChangeComboBoxModel(1);
         int modelindex1 = model1.indexOf(model1.getSelectedItem());
         boolean validComboShort = (modelindex1 >= 0);
         if (!validComboShort) {
            return;
         }

         ListComboBoxModel model2 = getCurvatureChangeComboBoxModel(2);
         int modelindex2 = model2.indexOf(model2.getSelectedItem());
         boolean validComboMedium = validComboShort && (modelindex2 > modelindex1);
         if (!validComboMedium) {
            return;
         } //the medium maturity must be longer than the short maturity (in the model index space)

         ListComboBoxModel model3 = getCurvatureChangeComboBoxModel(3);
         int modelindex3 = model3.indexOf(model3.getSelectedItem());
         boolean validComboLong = validComboShort && validComboMedium && (modelindex3 > modelindex2);
         if (!validComboLong) {
            return;
         } //the long maturity must be longer than the medium maturity (in the model index space)

         double v1 = Double.NaN;
         double v2 = Double.NaN;
         double v3 = Double.NaN;
         v1 = ((Number) field1.getValue()).doubleValue();
         v2 = ((Number) field2.getValue()).doubleValue();
         v3 = ((Number) field3.getValue()).doubleValue();

         boolean absoluteShift = isAbsolute();
         // Positions are passed one higher than the combo indexes; for example, 0, 1 and 4 become
         // 1, 2 and 5.
         noOfShiftedRiskFactors = datamodel.applyCurvatureChange(v1, v2, v3, modelindex1 + 1, modelindex2 + 1, modelindex3 + 1, absoluteShift);
      }

      // The group legend is hidden whenever a scenario type is chosen or the mode switches, and is
      // shown again after each run.
      LegendObject lo = (LegendObject) plot.getLegend(GROUP);
      if (lo != null) {
         lo.setVisible(true);
      }
      if (noOfShiftedRiskFactors > 0) {
         // there were some values applied to be saved as a scenario
         getSaveScenarioButton().setEnabled(true);
      }
      _masterPanel.repaint(); // repaint our MasterPanel to make the graph show itself (if we are in that mode)
   }

   /** create all the controls that go in the main panel */
   protected Component createPromptContents() {
      doViewMode();

      JPanel upperBox = getUpperBox();

      getTableScrollPane(VIEWER).setBackground(null);
      getTableScrollPane(VIEWER).getViewport().setBackground(null);
      getTableScrollPane(SCENARIO).setBackground(null);
      getTableScrollPane(SCENARIO).getViewport().setBackground(null);

      _masterPanel = new JPanel(new BorderLayout());
      _masterPanel.add(upperBox, BorderLayout.NORTH);
      _masterPanel.add(getBaseElementComponent(), BorderLayout.CENTER); //Add our chart to the center
      _masterPanel.add(getTableSP(), BorderLayout.SOUTH);
      return _masterPanel;
   }

   private void getMarketDataSourceNamesAndTypes() {
      // Both arrays come from one server call and are index-aligned: _mktDataSrcTypes[i] is the
      // type of _mktDataSrcNames[i]. They stay cached until resetCache.
      if (_mktDataSrcNames != null && _mktDataSrcTypes != null) {
         return;
      }

      try {
         List<String>[] mkds = getEnvironment().getMarketDataSourceNamesAndTypes();
         _mktDataSrcNames = mkds[0].toArray(new String[mkds[0].size()]);
         _mktDataSrcTypes = mkds[1].toArray(new String[mkds[1].size()]);
      }
      catch (RiskException e) {
         throw new RuntimeException(e);
      }
   }

   protected String[] getMarketDataSourceNames() {
      getMarketDataSourceNamesAndTypes();
      return _mktDataSrcNames;
   }

   protected String[] getMarketDataSourceTypes() {
      getMarketDataSourceNamesAndTypes();
      return _mktDataSrcTypes;
   }

   private Variables getVariables() {
      if (_variables != null) {
         return _variables;
      }

      try {
         _variables = getEnvironment().getVariables();
      }
      catch (RiskException e) {
         throw new RuntimeException(e);
      }

      return _variables;
   }

   protected List<String> getRiskFactorCurveNames() {
      if (_rfCurves != null) {
         return _rfCurves;
      }

      try {
         // Names and groups come from one call and are index-aligned. Whichever getter runs first
         // fills both caches.
         List<String>[] l = getVariables().getRiskFactorCurveNamesAndGroups();
         _rfCurves = l[0];
         _rfCurveGroups = l[1];
         return _rfCurves;
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   protected List<String> getRiskFactorCurveGroups() {
      if (_rfCurveGroups != null) {
         return _rfCurveGroups;
      }

      try {
         List<String>[] l = getVariables().getRiskFactorCurveNamesAndGroups();
         _rfCurves = l[0];
         _rfCurveGroups = l[1];
         return _rfCurveGroups;
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   protected RiskFactorCurve getRiskFactorCurve(int index) {
      // The index is into the full curve name list, not into the filtered curve name box.
      String name = getRiskFactorCurveNames().get(index);
      return getRiskFactorCurve(name);
   }

   protected RiskFactorCurve getRiskFactorCurve(String name) {
      try {
         Variable var = getVariables().getVariable(name);
         return (RiskFactorCurve) var;
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   protected String getRiskFactorCurveDescription(String name) {
      try {
         return getVariables().getVariableDescription(name);
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   protected int getCurveIndexByName(String name) {
      return getRiskFactorCurveNames().indexOf(name);
   }

   protected JPanel getUpperBox() {
      if (_upperBox == null) {
         _upperBox = new JPanel(new GridBagLayout());
      }
      return _upperBox;
   }

   protected JPanel createCurveGroupPanel() {
      JPanel curveGroupPanel = new JPanel(new BorderLayout());
      curveGroupPanel.setBorder(
         BorderFactory.createTitledBorder(
         getRB().getString(getRBKEY() + "curveGroups.txt")));
      return curveGroupPanel;
   }

   protected JPanel createCurveNamePanel() {
      JPanel curveNamePanel = new JPanel();
      curveNamePanel.setBorder(
         BorderFactory.createTitledBorder(
         getRB().getString(getRBKEY() + "curveNames.txt")));
      return curveNamePanel;
   }

   protected JPanel createMarketDataPanel() {
      JPanel marketDataPanel = new JPanel(new GridBagLayout());
      marketDataPanel.setBorder(
         BorderFactory.createTitledBorder(
         getRB().getString(getRBKEY() + "marketData.txt")));
      return marketDataPanel;
   }

   protected JPanel getMarketDataTypeRadio() {
      String[] categories = new String[] {
         getRB().getString(getRBKEY() + "prices.txt"),
         getRB().getString(getRBKEY() + "volatilities.txt")
      };

      JButtonGroup group = new JButtonGroup(new GridLayout(2, 1, 3, 3));
      for (int i = 0; i < categories.length; i++) {
         group.add(categories[i]);
      }
      // The current category is selected before the listener is attached, so building the radio
      // does not reload the market data list. The radio is rebuilt each time viewer mode is
      // entered.
      group.setSelected(categories[_volMode ? 1 : 0], true);
      group.addItemListener(getMarketDataCategoryItemListener());

      JPanel marketDataType = new JPanel(new BorderLayout());
      //Added so that there would be a title around the radio buttons
      String title = getRB().getString(getRBKEY() + "mktDataCategories.txt");
      Border border = BorderFactory.createTitledBorder(title);
      marketDataType.setBorder(border);
      marketDataType.add(group, BorderLayout.NORTH);
      return marketDataType;
   }

   /** Returns a panel holding all the bits of a scenario type pane, */
   protected JPanel createScenarioTypePanel() {
      JPanel scenarioTypePanel = new JPanel(new GridBagLayout());
      scenarioTypePanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "scenarioTypes.txt")));
      return scenarioTypePanel;
   }

   /**
    * Returns the maturity labels of the risk factors in the CurveDisplayDataModel that have non-missing values.
    */
   protected String[] getMatLabelsOfNonNullRF() {
      if (_matLabelsOfNonNullRiskFactors != null) {
         return _matLabelsOfNonNullRiskFactors;
      }

      _matLabelsOfNonNullRiskFactors = getCurveDisplayDataModel().matLabelsOfNonNullRiskFactors();
      return _matLabelsOfNonNullRiskFactors;
   }

   protected String[] getValidScenarioTypes() {
      if (_validScenarioTypes != null) {
         return _validScenarioTypes;
      }

      // Lists built here: with fewer than 2 non-null risk factors they are parallel shift and
      // assume level; with 2, slope change is added; with 3 or more, curvature change too. The
      // result is cached after the first call, so later changes to the non-null risk factors do
      // not alter it.
      int riskfactorscount = getMatLabelsOfNonNullRF().length;
      int arraydim = 2; //The curvature scenario needs at least 3 risk factors.

      if (riskfactorscount >= 2) { arraydim = 3; }
      if (riskfactorscount >= 3) { arraydim = 4; }

      _validScenarioTypes = new String[arraydim];
      _validScenarioTypes[0] = getRB().getString(getRBKEY() + "parallelShift.txt");
      _validScenarioTypes[1] = getRB().getString(getRBKEY() + "assumeLevel.txt");

      if (arraydim >= 3) {
         _validScenarioTypes[2] = getRB().getString(getRBKEY() + "slopeChange.txt");
      }
      if (arraydim == 4) {
         _validScenarioTypes[3] = getRB().getString(getRBKEY() + "curvatureChange.txt");
      }

      return _validScenarioTypes;
   }

   protected JList getScenarioTypeList() {
      // Selecting index 0 here runs no scenario. The listener ignores this event, which comes
      // during a mode switch or outside scenario mode, and doScenarioMode runs the parallel
      // scenario itself.
      if (_scenarioTypeList == null) {
         ListModel scenarioTypeListModel = getScenarioTypeModel();
         _scenarioTypeList = new JList(scenarioTypeListModel);
         _scenarioTypeList.addListSelectionListener(getScenarioTypeListSelectionListener());
         _scenarioTypeList.setVisibleRowCount(4);
         _scenarioTypeList.setSelectedIndex(0);
      }
      return _scenarioTypeList;
   }

   protected ListModel getScenarioTypeModel() {
      String[] validScenarios = getValidScenarioTypes();

      DefaultListModel scenarioTypeModel = new DefaultListModel();
      for (int z = 0; z < validScenarios.length; z++) {
         scenarioTypeModel.addElement(validScenarios[z]);
      }
      return scenarioTypeModel;
   }

   /** This will create the curveGroupList and fill out the names of the lists in it */
   protected JList getCurveGroupList() {
      if (_curveGroupList != null) {
         return _curveGroupList;
      }
      // Groups keep the order of their first appearance in the curve list, without duplicates.
      ListListModel curveGroupListModel = new ListListModel();

      // iterate through the group of names, and use ListListModel's contains()
      // to make sure that there are no duplicate entries
      List<String> names = getRiskFactorCurveNames();
      List<String> groups = getRiskFactorCurveGroups();

      // while we are iterating here, we will also take the opportunity to fill out
      // the curve name model at the same time
      ListComboBoxModel curveNameModel = getCurveNameComboBoxModel();

      int len = (names != null) ? names.size() : 0;
      for (int i = 0; i < len; i++) {
         String name = names.get(i);
         String group = groups.get(i);

         if (!curveGroupListModel.contains(group)) {
            curveGroupListModel.add(group);
         }

         curveNameModel.add(name); //Add that the moment we know its there
      }

      _curveGroupList = new JList(curveGroupListModel);
      _curveGroupList.addListSelectionListener(getCurveGroupListSelectionListener());
      _curveGroupList.setVisibleRowCount(3);
      // Selecting the first group fires the group listener, which replaces the full name list just
      // filled with the names of that group. With no groups, JList ignores the call and the name
      // box keeps every curve.
      _curveGroupList.setSelectedIndex(0);
      return _curveGroupList;
   }

   protected ListListModel getCurveGroupListModel() {
      return (ListListModel) getCurveGroupList().getModel();
   }

   protected ListSelectionListener getCurveGroupListSelectionListener() {
      if (_curveGroupListSelectionListener != null) {
         return _curveGroupListSelectionListener;
      }

      _curveGroupListSelectionListener = new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent curveGroupListSelectionEvent) {
            ListComboBoxModel curveNameModel = getCurveNameComboBoxModel();
            CurveViewerComboBox curveNameBox = getCurveNameComboBox();
            JList curveGroupList = getCurveGroupList();

            // The name box is refilled with the curves of all selected groups, in curve list
            // order, with the "select" entry put back at index 0. With no group selected, only the
            // "select" entry remains.
            curveNameModel.clear();

            List<String> rfcnames = getRiskFactorCurveNames();
            List<String> rfcgroups = getRiskFactorCurveGroups();

            int len = (rfcnames != null) ? rfcnames.size() : 0;

            Object[] groups = curveGroupList.getSelectedValues();
            if (groups != null) {
               for (int i = 0; i < len; i++) {
                  String name = rfcnames.get(i);
                  String group = rfcgroups.get(i);

                  if (name != null && group != null && ArrayOp.contains(groups, group)) {
                     curveNameModel.add(name); //Add that the moment we know its there
                  }
               }
            }
            curveNameModel.add(0, curveNameBox.getSelectText());
            curveNameBox.setSelectedIndex((curveNameBox.getItemCount() > 0) ? 0 : -1); //Select the top item (this should be the "->Select Curve<-") if there is one.
         }
      };

      return _curveGroupListSelectionListener;
   }

   protected CurveViewerComboBox getCurveNameComboBox() {
      if (_curveNameComboBox != null) {
         return _curveNameComboBox;
      }

      ListComboBoxModel curveNameModel = new ListComboBoxModel();
      _curveNameComboBox = new CurveViewerComboBox(getRB().getString(getRBKEY() + "selectCurve.txt"), curveNameModel);

      // put our default un-selection message in
      curveNameModel.insertElementAt(_curveNameComboBox.getSelectText(), 0);
      // The listener is attached after the "select" entry is chosen, so building the box loads no
      // curve.
      _curveNameComboBox.setSelectedIndex(0);
      _curveNameComboBox.addItemListener(getCurveNameBoxItemListener());
      return _curveNameComboBox;
   }

   protected ListComboBoxModel getCurveNameComboBoxModel() {
      return (ListComboBoxModel) getCurveNameComboBox().getModel();
   }

   protected CurveViewerComboBox getMarketDataNameComboBox() {
      if (_marketDataNameComboBox != null) {
         return _marketDataNameComboBox;
      }

      ListComboBoxModel marketDataModel = new ListComboBoxModel();
      _marketDataNameComboBox = new CurveViewerComboBox(getRB().getString(getRBKEY() + "selectMDS.txt"), marketDataModel);

      String[] mdNames = getMarketDataSourceNames();
      String[] mdTypes = getMarketDataSourceTypes();
      for (int i = 0; i < mdNames.length; i++) {
         if (isPriceSource(mdNames[i], mdTypes[i])) {
            marketDataModel.add(mdNames[i]);
         }
      }

      // put our default un-selection message in
      marketDataModel.insertElementAt(_marketDataNameComboBox.getSelectText(), 0);
      // The listener is attached after the "select" entry is chosen, so building the box loads no
      // market data.
      _marketDataNameComboBox.setSelectedIndex(0);
      _marketDataNameComboBox.addItemListener(getMarketDataBoxItemListener());

      return _marketDataNameComboBox;
   }

   protected ListComboBoxModel getMarketDataNameComboBoxModel() {
      return (ListComboBoxModel) getMarketDataNameComboBox().getModel();
   }

   protected CurveViewerComboBox getTimeSeriesDatesComboBox() {
      if (_timeSeriesDatesComboBox != null) {
         return _timeSeriesDatesComboBox;
      }

      ComboBoxModel timeSeriesDatesModel = new ListComboBoxModel();
      _timeSeriesDatesComboBox = new CurveViewerComboBox(getRB().getString(getRBKEY() + "selectDate.txt"), timeSeriesDatesModel);

      ListCellRenderer dateRenderer = new CurveViewerComboBoxRenderer();  //renders the date entries of the list
      _timeSeriesDatesComboBox.setRenderer(dateRenderer);
      // Hidden until a time series source is chosen.
      _timeSeriesDatesComboBox.setVisible(false);
      _timeSeriesDatesComboBox.addItemListener(getTimeSeriesDatesBoxItemListener());

      return _timeSeriesDatesComboBox;
   }

   protected ListComboBoxModel getTimeSeriesDatesComboBoxModel() {
      return (ListComboBoxModel) getTimeSeriesDatesComboBox().getModel();
   }

   protected MarketDataSource getSelectedMarketDataSource() {
      // Cached until the market data listener or resetCache clears it.
      if (_selectedMktdSource != null) {
         return _selectedMktdSource;
      }
      String selectedMarketDataName = getSelectedMarketDataName();

      try {
         _selectedMktdSource = getEnvironment().getMarketDataSource(selectedMarketDataName); // get the source from the Env data modules that are loaded.
      }
      catch (RiskException e) {
         throw new RuntimeException(e);
      }

      return _selectedMktdSource;
   }

   protected ItemListener getMarketDataBoxItemListener() {
      if (_marketDataBoxItemListener != null) {
         return _marketDataBoxItemListener;
      }

      _marketDataBoxItemListener = new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
               doSelected(e);
            }
         }

         public void doSelected(ItemEvent e) {
             // Same guard as in processChange. This listener takes _processingChange only when
             // nobody else holds it. The date box selection made below then runs the date
             // listener, and that listener's processChange call returns at once. The flag is
             // released just before the single processChange call at the end, and on both
             // exception paths before rethrowing.
             boolean resetProcessingChange = false;
             if(!_processingChange) {
                 _processingChange = true;
                 resetProcessingChange=true;
             }
             // The cached source belongs to the previous selection. Clearing it first makes
             // getSelectedMarketDataSource fetch the newly chosen one.
             _selectedMktdSource=null;
             ListComboBoxModel timeSeriesDatesModel = getTimeSeriesDatesComboBoxModel();
             ListComboBoxModel marketDataModel = getMarketDataNameComboBoxModel();
             timeSeriesDatesModel.clear();
            if (marketDataModel.getSize() == 0) {
               _matrixMode = false;
            }
            else {
               CurveViewerComboBox marketDataBox = getMarketDataNameComboBox();
               String mds = (String) marketDataBox.getSelectedItem();

               if (mds.equals(marketDataBox.getSelectText())) {
                  _matrixMode = false;
               }
               else {
                  // Once a real source is chosen, the "select" entry is removed, so the box cannot
                  // return to the no-selection state from its list.
                  marketDataModel.removeElement(marketDataBox.getSelectText());
                  String selectedMarketDataSASTable = getSelectedMarketDataSASTable();
                  MarketDataSource mdSource = getSelectedMarketDataSource();

                  // Matrix mode follows the chosen source: only a CovarianceMatrix turns it on.
                  // processChange then asks for the _NAME_ column and the COV rows.
                  _matrixMode = mdSource instanceof CovarianceMatrix;
                  _timeSeriesMode = false;
                  CurveViewerComboBox timeSeriesDatesBox = getTimeSeriesDatesComboBox();
                  timeSeriesDatesBox.setVisible(false);

                  if (mdSource instanceof TimeSeriesDataSource) {
                     _timeSeriesMode = true;
                     timeSeriesDatesBox.setVisible(true);
                     timeSeriesDatesModel.clear();

                     ResultSet extr = null;
                     try {
                        String[] vars = { "date" };
                        extr = getEnvironment().getUnformattedResultSet(selectedMarketDataSASTable, vars, " ", true);
                        extr = TrimmedResultSetProxy.newInstance(extr);                        // wrap in our TrimmedResultSet Proxy
                        // The date box starts with its "select" entry, followed by every date
                        // value of the table in result set order. Index 0 is selected below, so no
                        // date is chosen yet and processChange clears the risk factor values until
                        // the user picks one.
                        timeSeriesDatesModel.addElement(timeSeriesDatesBox.getSelectText());  //add the unselect entry in case we select all the way back to the top
                        while (extr.next()) {
                           timeSeriesDatesModel.addElement(extr.getObject(1));
                        }
                     }
                     catch (RiskException e1) {
                         if(resetProcessingChange) _processingChange = false;
                        throw new RuntimeException(e1);
                     }
                     catch (SQLException e2) {
                         if(resetProcessingChange) _processingChange = false;
                        throw new RuntimeException(e2);
                     }
                     finally {
                        if (extr != null) {
                           try { extr.close(); } catch (SQLException e3) { }
                        }
                     }
                     timeSeriesDatesBox.setSelectedIndex((timeSeriesDatesBox.getItemCount() > 0) ? 0 : -1); //Select the top item (the "Select Date") if there is one.
                  }
               }
            }

            if(resetProcessingChange) _processingChange = false;
            processChange();
         }
      };

      return _marketDataBoxItemListener;
   }

   protected ItemListener getTimeSeriesDatesBoxItemListener() {
      if (_timeSeriesDatesBoxItemListener != null) {
         return _timeSeriesDatesBoxItemListener;
      }

      _timeSeriesDatesBoxItemListener = new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
               doSelected(e);
            }
         }

         public void doSelected(ItemEvent e) {
             boolean resetProcessingChange = false;
             if(!_processingChange) {
                 _processingChange = true;
                 resetProcessingChange=true;
             }

             ListComboBoxModel timeSeriesDatesModel = getTimeSeriesDatesComboBoxModel();
             CurveViewerComboBox timeSeriesDatesBox = getTimeSeriesDatesComboBox();
            Object item = timeSeriesDatesBox.getSelectedItem();

            // Once a real date is chosen, its "select" entry is dropped, as in the market data
            // box.
            if (item instanceof java.util.Date) {
               timeSeriesDatesModel.remove(timeSeriesDatesBox.getSelectText());
            }
            if(resetProcessingChange) _processingChange = false;

            processChange();
         }
      };

      return _timeSeriesDatesBoxItemListener;
   }

      /** This method fills out the data in the DataModel that pertains to the current curve that we are working with */
   protected ItemListener getCurveNameBoxItemListener() {
      if (_curveNameBoxItemListener != null) {
         return _curveNameBoxItemListener;
      }

      _curveNameBoxItemListener = new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
               doSelected(e);
            }
         }

         public void doSelected(ItemEvent event) {
             boolean resetProcessingChange = false;
             if(!_processingChange) {
                 _processingChange = true;
                 resetProcessingChange=true;
             }

             CurveViewerComboBox curveNameBox =  getCurveNameComboBox();
             ListComboBoxModel curveNameModel = getCurveNameComboBoxModel();
             CurveDisplayDataModel datamodel = getCurveDisplayDataModel();
            if (curveNameModel.getSize() == 0) {
               datamodel.clearData();
            }
            else {
               String name = (String) curveNameBox.getSelectedItem();

               if (name.equals(curveNameBox.getSelectText())) {
                  datamodel.clearData();
               }
               else {
                  curveNameModel.remove(curveNameBox.getSelectText()); //remove the - select - message
                  int curveindex = getCurveIndexByName(name);
                  RiskFactorCurve curve = getRiskFactorCurve(curveindex);
                  RiskFactorCurve metadata = curve;

                  try {
                     // This fills the rows of the chosen curve; processChange below then reads
                     // their values from the selected market data.
                     datamodel.enterCurveInfo(metadata, getVariables());
                  }
                  catch (Exception e) {
                      if(resetProcessingChange) _processingChange = false;
                     throw new RuntimeException(e);
                  }
               }
            }
            if(resetProcessingChange) _processingChange = false;

            processChange();
         }
      };

      return _curveNameBoxItemListener;
   }

   /** ItemListener for the price/volatility radio inside the first prompt box. */
   protected ItemListener getMarketDataCategoryItemListener() {
      if (_marketDataCategoryItemListener != null) {
         return _marketDataCategoryItemListener;
      }

      _marketDataCategoryItemListener = new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
               doSelected(e);
            }
         }

         public void doSelected(ItemEvent e) {
             boolean resetProcessingChange = false;
             if(!_processingChange) {
                 _processingChange = true;
                 resetProcessingChange=true;
             }

             JButtonGroup group = (JButtonGroup) e.getSource();
            ButtonModel model = group.getSelection();
            AbstractButton button = group.getButton(model);
             ListComboBoxModel marketDataModel = getMarketDataNameComboBoxModel();
             CurveViewerComboBox marketDataBox = getMarketDataNameComboBox();

             // The list is rebuilt from the cached names and types, keeping only the sources of
             // the chosen category. The "select" entry goes back at index 0. Any market data
             // listener call this triggers runs while the guard is held, so its own processChange
             // returns at once and only the call at the end of this method does the work.
             marketDataModel.clear();
             String[] mdNames = getMarketDataSourceNames();
             String[] mdTypes = getMarketDataSourceTypes();

            if (button.getText().equals(getRB().getString(getRBKEY() + "prices.txt"))) { // compares the localized button text
               _volMode = false;//In price mode, volatility data is not used
               _matrixMode = false; //Matrix mode is always turned off if we are in price mode
               for (int i = 0; i < mdNames.length; i++) {
                  if (isPriceSource(mdNames[i], mdTypes[i])) {
                     marketDataModel.add(mdNames[i]);
                  }
               }
            }
            else {
               _volMode = true;//In volatility mode therefore yes we are using volatility data
               _matrixMode = false;        //Matrix mode is off until a covariance matrix is selected
               for (int i = 0; i < mdNames.length; i++) {
                  if (isVolatilitySource(mdNames[i], mdTypes[i])) {
                     marketDataModel.add(mdNames[i]);
                  }
               }
            }

            // put our default un-selection message in
            marketDataModel.insertElementAt(marketDataBox.getSelectText(),0);
            marketDataBox.setSelectedIndex(0);

            if(resetProcessingChange) _processingChange = false;
            processChange(); //The dataModel needs to be changed anytime the user switches between prices and volatilities.
         }
      };

      return _marketDataCategoryItemListener;
   }

   protected AbstractButton getScenarioModeButton() {
      return getPromptButton("build");
   }

   /** enter scenario mode, hides the Viewer panel
    * and brings in the scenario definition panel
    */
   public void doBuild() {
      _modeButtonInvoked = true; //Turn on the flag that denotes we have just switched modes so
      // that we don't catch fake click events when we switch mode
       _scenarioMode = !_scenarioMode;
      BaseElementComponent plot = getBaseElementComponent();

      getUpperBox();
      LegendObject lo = (LegendObject) plot.getLegend(GROUP);
      if (lo != null) {
         lo.setVisible(false);
      }

      if (_scenarioMode) {
         doScenarioMode();
      }
      else {
         doViewMode();
      }

      _masterPanel.revalidate();
      _modeButtonInvoked = false; //Reset the flag now that the mode switch is done
      // processChange runs only after the flag is cleared, so the values are loaded once the new
      // mode's widgets are in place.
      processChange();
   }

   protected boolean isViewMode() {
      return !_scenarioMode;
   }

   private void setUpTable(JTable table) {
      table.clearSelection();
      table.setSize(table.getPreferredSize());
   }

   private JPanel getTableSP() {
      if (_tableSP == null) {
         _tableSP = new JPanel(new BorderLayout());
      }
      return _tableSP;
   }

   private JScrollPane getTableScrollPane(int tableType) {
      if (_tableScrollPane[tableType] == null) {
         _tableScrollPane[tableType] = new JScrollPane(getJTable(tableType));
         // The visible height is seven text lines; for example, a 16 pixel label gives 112 pixels.
         JLabel l = new JLabel(" ");
         int height = l.getPreferredSize().height;
         height *= 7;
         _tableScrollPane[tableType].setPreferredSize(new Dimension(500, height));
      }
      return _tableScrollPane[tableType];
   }

   private void doViewMode() {
      JTable jTable = getJTable(VIEWER);
      // The viewer and scenario tables take turns in the SOUTH slot of the table panel; the other
      // one is removed first so only one is a child.
      getTableSP().remove(getTableScrollPane(SCENARIO));
      getTableSP().add(getTableScrollPane(VIEWER), BorderLayout.SOUTH);
      getCurveDisplayDataModel();
      JPanel upperBox = getUpperBox();
      // The upper box is rebuilt on every entry into viewer mode. The combo boxes and the curve
      // group list are reused, so their selections carry over, while the titled panels and the
      // category radio are new.
      upperBox.removeAll();
      setUpTable(jTable);

      AbstractButton scenarioModeButton = getScenarioModeButton();
      scenarioModeButton.setText(getRB().getString(getRBKEY() + "scenarioMode.txt"));
      // Scenario mode and save stay off until processChange has loaded values for a curve.
      scenarioModeButton.setEnabled(false);
      getSaveScenarioButton().setEnabled(false);

      JPanel marketDataPanel = createMarketDataPanel();
      CurveViewerComboBox marketDataBox = getMarketDataNameComboBox();
      CurveViewerComboBox curveNameBox = getCurveNameComboBox();

      CurveViewerComboBox timeSeriesDatesBox = getTimeSeriesDatesComboBox();
      JList curveGroupList = getCurveGroupList();

      JScrollPane curveGroupListScrollPane = new JScrollPane(curveGroupList);
      GridBag.addTo(marketDataPanel, marketDataBox, 0, 0, 1, 1, 1.0, 0.0, DEFAULT_INSETS);
      GridBag.addTo(marketDataPanel, timeSeriesDatesBox, 0, 1, 1, 1, 1.0, 0.0, DEFAULT_INSETS);
      GridBag.addTo(marketDataPanel, new JLabel(), 0, 2, 1, 1, 1.0, 1.0);
      // Because we are adding it at the very end with weights, that it will make the other items
      // align to the top of the panel instead of having the seperate component spacing out items in the panel

      JPanel curveGroupPanel = createCurveGroupPanel();
      curveGroupPanel.add(curveGroupListScrollPane, BorderLayout.CENTER);

      JPanel curveNamePanel = createCurveNamePanel();
      GridBag.addTo(curveNamePanel, curveNameBox, 0, 0, 1, 1, 1.0, 0.0, DEFAULT_INSETS);
      GridBag.addTo(curveNamePanel, new JLabel(), 0, 1, 1, 1, 1.0, 1.0, DEFAULT_INSETS);

      JPanel marketDataType = getMarketDataTypeRadio();

      setupHeaderComponent(curveGroupPanel);
      setupHeaderComponent(curveNamePanel);
      setupHeaderComponent(marketDataPanel);
      setupHeaderComponent(marketDataType);

      GridBag.addTo(upperBox, curveGroupPanel, 0, 0, 1, 1, 1.0, 1.0, DEFAULT_INSETS);
      GridBag.addTo(upperBox, curveNamePanel, 1, 0, 1, 1, 1.0, 1.0, DEFAULT_INSETS);
      GridBag.addTo(upperBox, marketDataPanel, 2, 0, 1, 1, 1.0, 1.0, DEFAULT_INSETS);
      GridBag.addTo(upperBox, marketDataType, 3, 0, 1, 1, 1.0, 1.0, DEFAULT_INSETS);

      getTableSP().validate();
   }

   private void doScenarioMode() {
       
      getScenarioModeButton().setText(getRB().getString(getRBKEY() + "viewerMode.txt"));
      getSaveScenarioButton().setEnabled(false);
      JTable jTable = getJTable(SCENARIO);
      getTableSP().remove(getTableScrollPane(VIEWER));
      getTableSP().add(getTableScrollPane(SCENARIO), BorderLayout.SOUTH);
      getCurveDisplayDataModel();

      JPanel upperBox = getUpperBox();
      _matLabelsOfNonNullRiskFactors = null;     // We need to choose between the non-null risk factors again from what we currently have going for us
      // because either what we have in the Viewer mode has changed, or we have selected different data.
      // The maturity combos are built again from those labels.
      _slopeChangeComboBoxHM1 = null;
      _slopeChangeComboBoxHM2 = null;
      _curvatureChangeComboBoxHM1 = null;
      _curvatureChangeComboBoxHM2 = null;
      _curvatureChangeComboBoxHM3 = null;

      setUpTable(jTable);
      // The scenario type list is built on the first entry only; its entries come from the cached
      // getValidScenarioTypes.
      JList scenarioTypeList = getScenarioTypeList();
      JPanel scTypePanel = createScenarioTypePanel();

      JPanel parallelShiftPanel = getParallelShiftBox();

      upperBox.removeAll();
      scTypePanel.removeAll();
      GridBag.addTo(scTypePanel, scenarioTypeList, 0, 0, 1, 1, 1.0, 1.0, DEFAULT_INSETS);
      GridBag.addTo(upperBox, scTypePanel, 0, 0, 1, 1, 0.5, 1.0, DEFAULT_INSETS);

      if (_scenarioPanel == null) {
         _scenarioPanel = new JPanel(new BorderLayout());
      }
      _scenarioPanel.removeAll();
      _scenarioPanel.add(parallelShiftPanel, BorderLayout.CENTER);
      GridBag.addTo(upperBox, _scenarioPanel, 1, 0, 1, 1, 1.0, 1.0, DEFAULT_INSETS);

      setupHeaderComponent(scTypePanel);
      setupHeaderComponent(_scenarioPanel);

      scenarioTypeList.setSelectedIndex(0); //auto select the first one
      // The list listener ignores the selection above because doBuild has set
      // _modeButtonInvoked, so the default parallel scenario is run here directly.
      runScenario(PARALLEL);

      getTableSP().validate();
   }

   private void setupHeaderComponent(JComponent comp) {
      // Zero minimum and preferred width make the header panels take their widths from their
      // GridBag weights rather than from their contents; the preferred height is kept.
      comp.setMinimumSize(new Dimension(0, 0));
      comp.setPreferredSize(new Dimension(0, comp.getPreferredSize().height));
   }

   /** get the name of the currently selected market dataset */
   protected String getSelectedMarketDataName() {
      CurveViewerComboBox marketDataBox = getMarketDataNameComboBox();
      // Returns "" when nothing is chosen. processChange and getSelectedMarketDataSASTable treat
      // that as having no source.
      if (marketDataBox.getSelectedIndex() == -1) {
         return "";
      }

      //A market data source whose name equals the select text is treated as no selection
      String mds = (String) marketDataBox.getSelectedItem();
      return mds.equals(marketDataBox.getSelectText()) ? "" : mds;
   }

   protected String getSelectedMarketDataSASTable() {
      String selectedMarketDataName = getSelectedMarketDataName();

      if (selectedMarketDataName.length() == 0) {
         return "";
      }

      MarketDataSource mdSource = getSelectedMarketDataSource();
      String selectedMarketDataSASTable = mdSource.getDataSetName();

      return selectedMarketDataSASTable;
   }

   protected java.util.Date getSelectedMarketDataDate() {
      CurveViewerComboBox timeSeriesDatesBox = getTimeSeriesDatesComboBox();

      if (timeSeriesDatesBox.getSelectedIndex() == -1) {
         return null;
      }

      // Returns null for no selection or the "select" entry; any other entry is a Date read from
      // the table.
      Object item = timeSeriesDatesBox.getSelectedItem();
      return String.valueOf(item).equals(timeSeriesDatesBox.getSelectText()) ?
         null :
         (java.util.Date) item;
   }

   /**
    * The SeriesTypeListener holds the logic for the selection
    * of the different panels that should be displayed for the
    * different types of curve manipulations.
    **/
   protected ListSelectionListener getScenarioTypeListSelectionListener() {
      if (_scenarioTypeListSelectionListener != null) {
         return _scenarioTypeListSelectionListener;
      }

      _scenarioTypeListSelectionListener = new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent scenarioTypeListSelectionEvent) {
            if (_modeButtonInvoked) {
               return;
            }           // ignore the event while the mode is being switched
            if (!_scenarioMode) {
               return;
            }             // We also get no listener action if we are in one of the non scenario modes
            // Only the final, non-adjusting event of a change is handled, so dragging across the
            // list runs the scenario once.
            if (scenarioTypeListSelectionEvent.getValueIsAdjusting()) {
               return;
            }

            // An open cell editor is closed first and writes its value through
            // JTableDoubleCellEditor. No editor then stays open over rows whose scenario values
            // are cleared next.
            if (getJTable(SCENARIO).isEditing()) {
               getJTable(SCENARIO).getCellEditor().stopCellEditing();
            }

            JList scTypeList = getScenarioTypeList();

            int col = 0;
            String scenarioType = (String) scTypeList.getSelectedValue();
            // Each switch starts from cleared scenario values and a hidden group legend.
            // runScenario shows the legend again after applying the new scenario.
            getCurveDisplayDataModel().clearScenarioValues();

            LegendInterface lo = getBaseElementComponent().getLegend(GROUP);
            if (lo != null) {
               ((LegendObject) (Object) lo).setVisible(false);
            }

            JPanel panelToAdd = null;

            if (scenarioType.equals(PARALLEL)) {
               panelToAdd = getParallelShiftBox();
               runScenario(PARALLEL);
            }
            if (scenarioType.equals(ASSUME)) {
               panelToAdd = getAssumeCurrentLevelBox();
               runScenario(ASSUME);
            }
            if (scenarioType.equals(SLOPE)) {
               // The slope box is built anew on every selection, but its fields, combo boxes and
               // radio are cached. Adding them to the new panel takes them out of the old one, and
               // their selections and shift sizes are reset to the defaults.
               panelToAdd = createSlopeChangeBox();
               runScenario(SLOPE);
            }
            if (scenarioType.equals(CURVATURE)) {
               panelToAdd = getCurvatureChangeBox();
               runScenario(CURVATURE);
            }

            _scenarioPanel.removeAll();
            if (panelToAdd == null) {
               _scenarioPanel.add(new JLabel(), BorderLayout.CENTER); // empty placeholder
            }
            else {
               _scenarioPanel.add(panelToAdd, BorderLayout.CENTER);
            }

            // Clearing the preferred size lets the new panel's height be measured from its
            // contents before setupHeaderComponent sets the width back to 0.
            _scenarioPanel.setPreferredSize(null);

            _scenarioPanel.validate();
            setupHeaderComponent(_scenarioPanel);

            // repaint the masterPanel to make the graph show itself (if we are in that mode)
            _masterPanel.validate();
            _masterPanel.repaint();
         }
      };

      return _scenarioTypeListSelectionListener;
   }

   protected JPanel getParallelShiftBox() {
      JPanel parallelShiftPanel = new JPanel();

      parallelShiftPanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "parallelShiftScenario.txt")));
      Map parShiftSizeHM = getShiftSizePanel(PARALLEL, 1);
      JButtonGroup radio = getAbsRelRadio();

      // Each call builds a new panel around the cached parallel field and the shared radio, and
      // resets the shift size to 0.
      GridBag.addTo(parallelShiftPanel, (JLabel) parShiftSizeHM.get(LABEL), 0, 0, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(parallelShiftPanel, (JFormattedTextField) parShiftSizeHM.get(CONTROL), 1, 0, 1, 1, 0, 0, DEFAULT_INSETS);
      ((JFormattedTextField) parShiftSizeHM.get(CONTROL)).setValue(DEFAULT_SHIFT_VALUE);
      GridBag.addTo(parallelShiftPanel, (JComponent) parShiftSizeHM.get(PERCENT), 2, 0, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(parallelShiftPanel, new JLabel(""), 1, 1, 3, 1, 1, 1, DEFAULT_INSETS); //Filler for spacing out controls
      GridBag.addTo(parallelShiftPanel, radio, 0, 2, 2, 1, 0, 0, DEFAULT_INSETS);

      _parallelB = new JButton(getRB().getString(getRBKEY() + "runScenario.txt"));

      _parallelB.addActionListener( //when this button is pressed for the parallel panel we invoke
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               runScenario(PARALLEL);
            }
         });

      GridBag.addTo(parallelShiftPanel, _parallelB, 2, 2, 1, 1, 0, 0, DEFAULT_INSETS);
      return parallelShiftPanel;
   }

   protected Map getShiftSizePanel(String scType, int scenarioFieldIndex) {
      // One map per field: PARALLEL ignores scenarioFieldIndex, SLOPE uses 1 and 2, and CURVATURE
      // uses 1 to 3. Only these combinations have a map.
      if (scType.equals(PARALLEL) && (_parallelShiftSizeHM != null)) {
         return _parallelShiftSizeHM;
      }
      if (scType.equals(SLOPE) && (scenarioFieldIndex == 1) && (_slopeShiftSizeHM1 != null)) {
         return _slopeShiftSizeHM1;
      }
      if (scType.equals(SLOPE) && (scenarioFieldIndex == 2) && (_slopeShiftSizeHM2 != null)) {
         return _slopeShiftSizeHM2;
      }
      if (scType.equals(CURVATURE) && (scenarioFieldIndex == 1) && (_curvatureShiftSizeHM1 != null)) {
         return _curvatureShiftSizeHM1;
      }
      if (scType.equals(CURVATURE) && (scenarioFieldIndex == 2) && (_curvatureShiftSizeHM2 != null)) {
         return _curvatureShiftSizeHM2;
      }
      if (scType.equals(CURVATURE) && (scenarioFieldIndex == 3) && (_curvatureShiftSizeHM3 != null)) {
         return _curvatureShiftSizeHM3;
      }
      //If we have gotten past this point then we don't have the requested item built. Make it and return it.

      JFormattedTextField shiftSize = new JFormattedTextField(_nFormat);
      // COMMIT keeps the last valid value when the text left behind does not parse. runScenario
      // checks isEditValid and resets such fields to 0.
      shiftSize.setFocusLostBehavior(JFormattedTextField.COMMIT);

      shiftSize.setColumns(10);
      shiftSize.setHorizontalAlignment(JTextField.RIGHT);

      String labelText = null;
      Map returnHM = null;

      if (scType.equals(PARALLEL)) {
         labelText = getRB().getString(getRBKEY() + "parShiftSize.txt");
         _parallelShiftSizeHM = new HashMap(3); //We know we will only have 3 "objects" that  we have to store in here
         returnHM = _parallelShiftSizeHM;
      }
      if (scType.equals(SLOPE) && (scenarioFieldIndex == 1)) {
         labelText = getRB().getString(getRBKEY() + "shortMatShSz.txt");
         _slopeShiftSizeHM1 = new HashMap(3);
         returnHM = _slopeShiftSizeHM1;
      }
      if (scType.equals(SLOPE) && (scenarioFieldIndex == 2)) {
         labelText = getRB().getString(getRBKEY() + "longMatShSz.txt");
         _slopeShiftSizeHM2 = new HashMap(3);
         returnHM = _slopeShiftSizeHM2;
      }
      if (scType.equals(CURVATURE) && (scenarioFieldIndex == 1)) {
         labelText = getRB().getString(getRBKEY() + "shortMatShSz.txt");
         _curvatureShiftSizeHM1 = new HashMap(3);
         returnHM = _curvatureShiftSizeHM1;
      }
      if (scType.equals(CURVATURE) && (scenarioFieldIndex == 2)) {
         labelText = getRB().getString(getRBKEY() + "mediumMatShSz.txt");
         _curvatureShiftSizeHM2 = new HashMap(3);
         returnHM = _curvatureShiftSizeHM2;
      }
      if (scType.equals(CURVATURE) && (scenarioFieldIndex == 3)) {
         labelText = getRB().getString(getRBKEY() + "longMatShSz.txt");
         _curvatureShiftSizeHM3 = new HashMap(3);
         returnHM = _curvatureShiftSizeHM3;
      }
      JLabel ShiftText = new JLabel(labelText);
      // A new percent label starts with the current indicator. It is registered in _shiftPercentL
      // so later radio changes update it too.
      JLabel shiftPct = new JLabel(_percentIndicator);

      ShiftText.setLabelFor(shiftSize);
      returnHM.put(LABEL, ShiftText);
      returnHM.put(CONTROL, shiftSize);
      returnHM.put(PERCENT, shiftPct);

      _shiftPercentL.add(shiftPct);

      return returnHM;
   }

   /** Returns the label and comboBox of the maturities of the variables to be used with a slope or curvature change box */
   protected Map getShapeChangeComboBoxPanel(int index) {
      // Indexes 1 and 2 are the slope short and long boxes; 3 to 5 are the curvature short, medium
      // and long boxes. The maturity labels are read when a box is first built after entering
      // scenario mode and stay with it until the next entry.
      if ((index == 1) && (_slopeChangeComboBoxHM1 != null)) {
         return _slopeChangeComboBoxHM1;
      }
      if ((index == 2) && (_slopeChangeComboBoxHM2 != null)) {
         return _slopeChangeComboBoxHM2;
      }
      if ((index == 3) && (_curvatureChangeComboBoxHM1 != null)) {
         return _curvatureChangeComboBoxHM1;
      }
      if ((index == 4) && (_curvatureChangeComboBoxHM2 != null)) {
         return _curvatureChangeComboBoxHM2;
      }
      if ((index == 5) && (_curvatureChangeComboBoxHM3 != null)) {
         return _curvatureChangeComboBoxHM3;
      }

      //If we have gotten past this point then we don't have the item. Make it and return it.
      String[] validMatLabels = getMatLabelsOfNonNullRF();
      CaseInsensitiveListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
      for (int z = 0; z < validMatLabels.length; z++) {
         model.add(validMatLabels[z]);
      }

      Map returnPanel = null;
      String labelText = null;

      if (index == 1) {
         labelText = getRB().getString(getRBKEY() + "shortMaturity.txt");
         _slopeChangeComboBoxHM1 = new HashMap(2);
         returnPanel = _slopeChangeComboBoxHM1;
      }
      if (index == 2) {
         labelText = getRB().getString(getRBKEY() + "longMaturity.txt");
         _slopeChangeComboBoxHM2 = new HashMap(2);
         returnPanel = _slopeChangeComboBoxHM2;
      }
      if (index == 3) {
         labelText = getRB().getString(getRBKEY() + "shortMaturity.txt");
         _curvatureChangeComboBoxHM1 = new HashMap(2);
         returnPanel = _curvatureChangeComboBoxHM1;
      }
      if (index == 4) {
         labelText = getRB().getString(getRBKEY() + "mediumMaturity.txt");
         _curvatureChangeComboBoxHM2 = new HashMap(2);
         returnPanel = _curvatureChangeComboBoxHM2;
      }
      if (index == 5) {
         labelText = getRB().getString(getRBKEY() + "longMaturity.txt");
         _curvatureChangeComboBoxHM3 = new HashMap(2);
         returnPanel = _curvatureChangeComboBoxHM3;
      }

      JComboBox newComboBox = new CaseInsensitiveJComboBox(model);
      newComboBox.setSelectedIndex(-1); //Set it to unselected
      JLabel textLabel = new JLabel(labelText);
      textLabel.setLabelFor(newComboBox);

      returnPanel.put(LABEL, textLabel);
      returnPanel.put(CONTROL, newComboBox);

      return returnPanel;
   }

   protected ListComboBoxModel getSlopeChangeComboBoxModel(int index) {
      // Builds the slope map on first use; index 1 or 2.
      return (ListComboBoxModel) ((JComboBox) getShapeChangeComboBoxPanel(index).get(CONTROL)).getModel();
   }

   protected JPanel createSlopeChangeBox() {
      JPanel slopeChangeBox = new JPanel(new GridBagLayout());
      slopeChangeBox.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "slopeScenarioTitle.txt")));
      // Each call builds a new panel around the cached controls and the shared radio, resetting
      // both shift sizes to 0 and the maturities to the first and last entries.
      Map shiftSizeHM1 = getShiftSizePanel(SLOPE, 1);
      Map shiftSizeHM2 = getShiftSizePanel(SLOPE, 2);
      Map shortMatComboHM = getShapeChangeComboBoxPanel(1);
      Map longMatComboHM = getShapeChangeComboBoxPanel(2);
      JButtonGroup radio = getAbsRelRadio();

      JComboBox shortMatCombo = (JComboBox) shortMatComboHM.get(CONTROL);
      shortMatCombo.setSelectedIndex((shortMatCombo.getItemCount() > 0) ? 0 : -1); //Select the first item (this should be the shortest maturity of the ones that passed) (if there are items)
      JFormattedTextField shortMatTF = (JFormattedTextField) shiftSizeHM1.get(CONTROL);
      shortMatTF.setValue(DEFAULT_SHIFT_VALUE);
      GridBag.addTo(slopeChangeBox, (JComponent) shortMatComboHM.get(LABEL), 0, 0, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(slopeChangeBox, shortMatCombo, 1, 0, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(slopeChangeBox, (JComponent) shiftSizeHM1.get(LABEL), 2, 0, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(slopeChangeBox, shortMatTF, 3, 0, 1, 1, 0, 1, DEFAULT_INSETS);
      GridBag.addTo(slopeChangeBox, (JComponent) shiftSizeHM1.get(PERCENT), 4, 0, 1, 1, 0, 0, DEFAULT_INSETS);

      JComboBox longMatCombo = (JComboBox) longMatComboHM.get(CONTROL);
      longMatCombo.setSelectedIndex(longMatCombo.getItemCount() - 1); //Select the last item (this should be the longest maturity of the ones that passed)
      JFormattedTextField longMatTF = (JFormattedTextField) shiftSizeHM2.get(CONTROL);
      longMatTF.setValue(DEFAULT_SHIFT_VALUE);
      GridBag.addTo(slopeChangeBox, (JComponent) longMatComboHM.get(LABEL), 0, 1, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(slopeChangeBox, (JComponent) longMatComboHM.get(CONTROL), 1, 1, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(slopeChangeBox, (JComponent) shiftSizeHM2.get(LABEL), 2, 1, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(slopeChangeBox, longMatTF, 3, 1, 1, 1, 0, 1, DEFAULT_INSETS);
      GridBag.addTo(slopeChangeBox, (JComponent) shiftSizeHM2.get(PERCENT), 4, 1, 1, 1, 1, 0, DEFAULT_INSETS);

      GridBag.addTo(slopeChangeBox, radio, 0, 2, 3, 1, 0, 0, DEFAULT_INSETS); //We add the radio so that it spans the 3 columns needed to display it
      _slopeB = new JButton(getRB().getString(getRBKEY() + "runScenario.txt"));
      _slopeB.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               runScenario(SLOPE);
            }
         });
      GridBag.addTo(slopeChangeBox, _slopeB, 3, 2, 1, 1, 0, 0, DEFAULT_INSETS);

      return slopeChangeBox;
   }

   protected JPanel getCurvatureChangeBox() {
      JPanel curvatureChangeBox = new JPanel(new GridBagLayout());
      curvatureChangeBox.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "curvatureScenarioTitle.txt")));

      // Each call builds a new panel around the cached controls and the shared radio, resetting
      // the three shift sizes to 0 and selecting the first, second and last maturities.
      Map shiftSizeHM1 = getShiftSizePanel(CURVATURE, 1);
      Map shiftSizeHM2 = getShiftSizePanel(CURVATURE, 2);
      Map shiftSizeHM3 = getShiftSizePanel(CURVATURE, 3);
      Map shortMatComboHM = getShapeChangeComboBoxPanel(3);
      Map mediumMatComboHM = getShapeChangeComboBoxPanel(4);
      Map longMatComboHM = getShapeChangeComboBoxPanel(5);
      JButtonGroup radio = getAbsRelRadio();

      JComboBox shortMatCombo = (JComboBox) shortMatComboHM.get(CONTROL);
      shortMatCombo.setSelectedIndex((shortMatCombo.getItemCount() > 0) ? 0 : -1); //Select the first item (this should be the shortest maturity of the ones that passed)
      JFormattedTextField shortMatTF = (JFormattedTextField) shiftSizeHM1.get(CONTROL);
      shortMatTF.setValue(DEFAULT_SHIFT_VALUE);
      GridBag.addTo(curvatureChangeBox, (JComponent) shortMatComboHM.get(LABEL), 0, 0, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, shortMatCombo, 1, 0, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM1.get(LABEL), 2, 0, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, shortMatTF, 3, 0, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM1.get(PERCENT), 4, 0, 1, 1, 1, 0, DEFAULT_INSETS);

      JComboBox curvatureChangeCombo = (JComboBox) mediumMatComboHM.get(CONTROL);
      curvatureChangeCombo.setSelectedIndex((curvatureChangeCombo.getItemCount() > 1) ? 1 : -1); //Select the second item, if there is one
      JFormattedTextField curvatureChangeTF = (JFormattedTextField) shiftSizeHM2.get(CONTROL);
      curvatureChangeTF.setValue(DEFAULT_SHIFT_VALUE);
      GridBag.addTo(curvatureChangeBox, (JComponent) mediumMatComboHM.get(LABEL), 0, 1, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, curvatureChangeCombo, 1, 1, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM2.get(LABEL), 2, 1, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, curvatureChangeTF, 3, 1, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM2.get(PERCENT), 4, 1, 1, 1, 1, 0, DEFAULT_INSETS);

      JComboBox latMatCombo = (JComboBox) longMatComboHM.get(CONTROL);
      latMatCombo.setSelectedIndex(latMatCombo.getItemCount() - 1); //Select the last item (this should be the longest maturity of the ones that passed)
      JFormattedTextField curvatureChangeBoxTF = (JFormattedTextField) shiftSizeHM3.get(CONTROL);
      curvatureChangeBoxTF.setValue(DEFAULT_SHIFT_VALUE);
      GridBag.addTo(curvatureChangeBox, (JComponent) longMatComboHM.get(LABEL), 0, 2, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, latMatCombo, 1, 2, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM3.get(LABEL), 2, 2, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, curvatureChangeBoxTF, 3, 2, 1, 1, 0, 0, DEFAULT_INSETS);
      GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM3.get(PERCENT), 4, 2, 1, 1, 1, 0, DEFAULT_INSETS);

      GridBag.addTo(curvatureChangeBox, radio, 0, 3, 3, 1, 0, 0, DEFAULT_INSETS); //We add the radio so that it spans the 3 columns needed to display it
      _curvatureB = new JButton(getRB().getString(getRBKEY() + "runScenario.txt"));
      _curvatureB.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               runScenario(CURVATURE);
            }
         });
      GridBag.addTo(curvatureChangeBox, _curvatureB, 3, 3, 1, 1, 0, 0, DEFAULT_INSETS);

      return curvatureChangeBox;
   }

   protected ListComboBoxModel getCurvatureChangeComboBoxModel(int index) {
      if (index == 1) {
         // Unlike the slope getter, this one does not build the maps. Index 1 to 3 reads the maps
         // that getShapeChangeComboBoxPanel created for indexes 3 to 5.
         return (ListComboBoxModel) ((JComboBox) _curvatureChangeComboBoxHM1.get(CONTROL)).getModel();
      }
      else if (index == 2) {
         return (ListComboBoxModel) ((JComboBox) _curvatureChangeComboBoxHM2.get(CONTROL)).getModel();
      }
      else if (index == 3) {
         return (ListComboBoxModel) ((JComboBox) _curvatureChangeComboBoxHM3.get(CONTROL)).getModel();
      }
      else {
         throw new RuntimeException("Curvature combobx requested with bad index: <" + index + ">");
      }
   }

   protected JPanel getAssumeCurrentLevelBox() {
      JPanel assumeCurrentLevelPanel = new JPanel(new BorderLayout());
      JLabel Text = new JLabel(); // this scenario takes no input from the user
      assumeCurrentLevelPanel.add(Text, BorderLayout.CENTER);

      return assumeCurrentLevelPanel;
   }

   /** returns the button that is supposed to implement a save as scenario */
   protected AbstractButton getSaveScenarioButton() {
      return getPromptButton("save");
   }

   /** save the analysis */
   public void doSave() {
      // get the names already allocated
      ResourceBundle rb = getRB();

      List allocatedNames = null;
      try {
         allocatedNames = getEnvironment().getAnalysisNames();
      }
      catch (RiskException re) {
         throw new RuntimeException(re);
      }

      // A free default name is proposed from the analysis names already in the environment.
      String nameType = rb.getString("AnalysisEditorPrompt.name.type");
      String analysisName = Names.getUniqueName(nameType, allocatedNames);

      // create the prompt
      SaveAsPrompt prompt;
      prompt = new SaveAsPrompt(
         getView(),
         getRiskItem(),
         rb.getString("AnalysisEditorPrompt.saveAs.caption"),
         analysisName,
         (allocatedNames != null) ? allocatedNames : null);
      prompt.setModal(true);
      prompt.setVisible(true);

      // Return code 0 saves the analysis and 2 returns; any other code leaves without saving.
      switch (prompt.getReturnCode()) {
         case 0: {
               String selectedName = prompt.getSelectedName();
               try {
                  ScenarioAnalysis an = (ScenarioAnalysis)
                     getEnvironment().createAnalysis(AnalysisType.SCENARIO);
                  List <RFVector> l = new ArrayList();
                  CurveDisplayDataModel datamodel = getCurveDisplayDataModel();
                  // One vector per risk factor row. A SETTOVALUE row carries its ScenValue and any
                  // other type its ShiftValue; a missing value is saved as NaN.
                  for (int i = 0; i < datamodel.getNumObs(); i++) {
                     RFVector rfv = getEnvironment().createRFVector("ScenarioVector");
                     String name = String.valueOf(datamodel.getValue(COLUMNS.valueOf("RFName"), i));
                     String type = String.valueOf(datamodel.getValue(COLUMNS.valueOf("ShiftType"), i));
                     Number value;
                     if (type.equals(PerturbationType.SETTOVALUE.getID())) {
                        value = (Number) datamodel.getValue(COLUMNS.valueOf("ScenValue"), i);
                     }
                     else {
                        value = (Number) datamodel.getValue(COLUMNS.valueOf("ShiftValue"), i);
                     }
                     rfv.setName(name);
                     ((com.ralnoro.analytics.risk.c_shared.models.ScenarioVector) rfv).setValue((value != null) ? value.doubleValue() : Double.NaN);
                     rfv.setPerturbationType(PerturbationType.lookup(type) != null ? PerturbationType.lookup(type) : PerturbationType.getDefault());

                     l.add(rfv);
                  }
                  // set the vector(s)
                  an.addRiskFactors(l);
                  an.setName(selectedName);

                  // save it
                  an.save();

                  if (getView().getComponent() instanceof JApplet) {
                     // when running as an applet the environment has to be saved as well
                     getEnvironment().saveAs(getEnvironment().getNameWithLibRef());
                  }

                  // get the tree
                  MainWindowBuilder builder = getMainWindowBuilder();
                  JTree tree = builder.getAnalysisTree();

                  // A RiskItem with only its object type set serves as the lookup key for the
                  // library node in the analysis tree. The node found there is refreshed so the
                  // new analysis appears.
                  RiskItem library = new RiskItem();
                  library.setObjectType("SpecificationsLibrary");
                  TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, library);
                  library = (RiskItem) treepath.getLastPathComponent();

                  // refresh the tree
                  library.refresh();
                  getView().updateState();
                  break;
               }
               catch (RiskException ee) {
                  throw new RuntimeException(ee);
               }
            }
         case 2:
            return;
         default:
            break;
      }
   }

   protected MainWindowBuilder getMainWindowBuilder() {
      return (MainWindowBuilder) JWindowBuilder.getJWindowBuilder((Container) MainView.getView().getComponent());
   }

   protected boolean isVolatilityMode() {
      return _volMode;
   }

   protected boolean isMatrixMode() {
      return _matrixMode;
   }

   /** Returns the single curve display data model of this prompt, creating it on first use. */
   protected CurveDisplayDataModel getCurveDisplayDataModel() {
      if (_datamodel != null) {
         return _datamodel;
      }

      _datamodel = new CurveDisplayDataModel();
      // At the end of every batch of data model changes, processEndBatch rebinds the chart and
      // brings the tables up to date.
      _datamodel.addBatchListener(new CurveDisplayDataModel.BatchListener() {
         public void begin(CurveDisplayDataModel model) {
         }

         public void end(CurveDisplayDataModel model) {
            processEndBatch(model);
         }
      });

      return _datamodel;
   }

   /** at this point enough data has come in the CurveDisplayDataModel to start displaying charts
    **/
   protected void processEndBatch(CurveDisplayDataModel model) {
      JTable jTableV = getJTable(VIEWER);
      JTable jTableS = getJTable(SCENARIO);
      BaseElementComponent graph = getBaseElementComponent();

      graph.setDataSource(model);

      // Both tables built their models when getJTable created them above, so these calls return at
      // once.
      handleJTableModel(jTableV, model, VIEWER);
      handleJTableModel(jTableS, model, VIEWER);

      markDataToDetatch(model);
      setUpTable(jTableS);
      setUpTable(jTableV);
   }

   protected JTable getJTable(int tableType) {
      if (_jTable[tableType] == null) {
         _jTable[tableType] = new JTable() {
            public boolean isCellEditable(int row, int col) {
               boolean retval = false;

               // only the scenario values of the scenario table are editable, and only for the assume level scenario
               if (this == _jTable[SCENARIO]) {
                  if (ASSUME.equals(getScenarioTypeList().getSelectedValue())) {
                     if (getHeaderHMREV(false)[col].equals("ScenValue")) {
                        retval = true;
                     }
                  }
               }

               return retval;
            }
         };

         JTable jTable = _jTable[tableType];
         jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
         // Reordering is off so that view column indexes equal model column indexes.
         // isCellEditable, the renderers and the cell editor look up column names by the view
         // index.
         jTable.getTableHeader().setReorderingAllowed(false);
         jTable.getTableHeader().setResizingAllowed(true);
         jTable.setRowSelectionAllowed(true);
         jTable.setColumnSelectionAllowed(false);

         CurveDisplayDataModel model = getCurveDisplayDataModel();
         handleJTableModel(jTable, model, tableType);

         TableCellRenderer hrenderer = getTableHeaderCellRenderer(JTableOp.getHeaderRenderer(jTable, 0));
         JTableOp.setHeaderRenderer(jTable, hrenderer);

         _field = new JTextField();
         _field.setBorder(new LineBorder(Color.black));
         _field.setHorizontalAlignment(JTextField.RIGHT);
         // One editor serves every column of this table; it remembers the edited cell and writes
         // the value into the data model.
         JTableDoubleCellEditor editor = new JTableDoubleCellEditor(jTable);

         TableCellRenderer renderer = new NestedTableCellRenderer() {
               private Color _dfg = new JTextField().getDisabledTextColor();
               private Color _fg = new JLabel().getForeground();
               private int _align = JLabel.RIGHT;

               public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, java.lang.Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                  // Doubles are formatted with convertDoubleToString before the label is built.
                  if (value instanceof Double) {
                     value = convertDoubleToString((Double) value);
                  }

                  JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                  l.setHorizontalAlignment(_align);
                  l.setForeground(_fg);
                  l.setBackground(null);
                  if (table.isRowSelected(row)) { l.setBackground(table.getSelectionBackground()); }

                  if (table == getJTable(SCENARIO)) {
                     JList scTypeList = getScenarioTypeList();
                     String scenarioType = (String) scTypeList.getSelectedValue();
                     // the shift values are greyed out for the assume level scenario
                     if (getHeaderHMREV(false)[column].equals("ShiftValue") &&
                         ASSUME.equals(scenarioType)) {
                        // The cell shows a formatted NaN instead of its stored value.
                        l.setText(convertDoubleToString(new Double(Double.NaN)));
                        l.setForeground(_dfg);
                     }
                     else {
                        if (table.isRowSelected(row)) {
                           l.setForeground(table.getSelectionForeground());
                        }
                     }
                  }
                  else {
                     if (table.isRowSelected(row)) { l.setForeground(table.getSelectionForeground()); }
                  }

                  return l;
               }
            };

         for (int i = 0; i < jTable.getColumnCount(); i++) {
            correctColumnWidth(jTable, i, jTable.getColumnModel().getColumn(i).getHeaderValue(), true);
            jTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
            jTable.getColumnModel().getColumn(i).setCellEditor(editor);
         }

         jTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
               // to stop a cycle, bail if the changes are passed from
               // the stage to the jtable
               if (_sgInitiatedChange) {
                  return;
               }

               try {
                  _jTableInitiatedChange = true;
                  // Table rows map one to one to data model observations, because the end-batch
                  // listener writes row i from observation i. The selected row indexes therefore
                  // select the same observations.
                  int rows[] = jTable.getSelectedRows();
                  SgObsSelection selectionModel = (SgObsSelection) getCurveDisplayDataModel().getObsPropertyModel("Obs Selection");
                  selectionModel.clearAll();
                  selectionModel.select(rows);
               }
               finally {
                  _jTableInitiatedChange = false;
               }
            }
         });

         ObsPropertyModel selectionModel = model.getObsPropertyModel("Obs Selection");
         ObsPropertyListener opm = new ObsPropertyListener() {
            public void obsPropertyChanged(ObsPropertyEvent e) {
               // to stop a cycle, bail if the changes are passed from
               // the jtable to the stage
               if (_jTableInitiatedChange) {
                  return;
               }

               try {
                  _sgInitiatedChange = true;

                  // Type 1 adds the reported observation indexes to the table selection as row
                  // indexes and type 3 clears it; other types are ignored.
                  if ((Object) e instanceof SgObsBooleanPropEvent) {
                     switch (e.getType()) {
                        case 1:
                           if (e.getObsIndices() != null) {
                              for (int i = 0; i < e.getObsIndices().length; i++) {
                                 jTable.getSelectionModel().
                                    addSelectionInterval(e.getObsIndices()[i], e.getObsIndices()[i]);
                              }
                           }
                           break;
                        case 3:
                           jTable.clearSelection();
                           break;
                        default:
                     }
                  }
               }
               finally {
                  _sgInitiatedChange = false;
               }
            }
         };
         selectionModel.addObsPropertyListener(opm);

         _jTable[tableType].setIntercellSpacing(new Dimension(2, 2)); //Dimension(2,2) gives a bit more space than the default
      }
      return _jTable[tableType];
   }

   private JLabel _sizer = new JLabel();
   private SASFormat _sasFormat = null;

   private void correctColumnWidth(JTable table, int col, Object obj, boolean isHeader) {
      if (obj instanceof Double) {
         obj = convertDoubleToString((Double) obj);
      }
      _sizer.setText((obj == null) ? "" : obj.toString());

      int width = _sizer.getPreferredSize().width + 20; //the preferred size of the text plus a hard coded margin between the cells
      // Header text sets both the preferred and the minimum width; cell values can only widen the
      // preferred width. Example: text 60 pixels wide gives 80.
      if (isHeader) {
         table.getColumnModel().getColumn(col).setPreferredWidth(width);
         table.getColumnModel().getColumn(col).setMinWidth(width);
      }
      else {
         //check if we are bigger then the old size, if so use the new size
         if (width > table.getColumnModel().getColumn(col).getPreferredWidth()) {
            table.getColumnModel().getColumn(col).setPreferredWidth(width);
         }
      }
   }

   private String convertDoubleToString(Double db) {
      // The format is looked up once. A missing resource, or a pattern SASFormat does not accept,
      // falls back to NLNUM12.5.
      if (_sasFormat == null) {
         String pattern = null;
         try {
            pattern = getRB().getString("global.number.format.fmt.txt");
         }
         catch (MissingResourceException e) {
            pattern = "NLNUM12.5"; //default value when pattern not defined
         }
         _sasFormat = SASFormat.getInstance(pattern);
         if (_sasFormat == null) {
            _sasFormat = SASFormat.getInstance("NLNUM12.5"); // default values if something goes wrong
         }
      }
      return _sasFormat.format(db);
   }

   private HashMap getHeaderHM(boolean viewer) {
      // Keys are the data model variable names shown in that table; handleJTableModel sets each
      // value to its table column index. Column order follows the data model's variable order, not
      // the order of the puts.
      HashMap retval = null;
      if (viewer) {
         if (_viewerTableCols == null) {
            _viewerTableCols = new HashMap();
            _viewerTableCols.put("RFName", null);
            _viewerTableCols.put("RFLabel", null);
            _viewerTableCols.put("RFMaturity", null);
            _viewerTableCols.put("RFMatUnit", null);
            _viewerTableCols.put("RFDisplayMaturity", null);
            _viewerTableCols.put("RFValue", null);
            _viewerTableCols.put("RFPlotLabel", null);
            _viewerTableCols.put("RFStatus", null);
            _viewerTableCols.put("Interval_Ratio", null);
         }
         retval = _viewerTableCols;
      }
      else {
         if (_scenarioTableCols == null) {
            _scenarioTableCols = new HashMap();
            _scenarioTableCols.put("RFName", null);
            _scenarioTableCols.put("RFMaturity", null);
            _scenarioTableCols.put("RFMatUnit", null);
            _scenarioTableCols.put("RFValue", null);
            _scenarioTableCols.put("RFStatus", null);
            _scenarioTableCols.put("ShiftType", null);
            _scenarioTableCols.put("ShiftValue", null);
            _scenarioTableCols.put("ScenValue", null);
         }
         retval = _scenarioTableCols;
      }

      return retval;
   }

   /**
    * Reverse of getHeaderHM: maps a table column index to a variable name. It is sized to the
    * number of keys and filled by handleJTableModel.
    */
   private String[] getHeaderHMREV(boolean viewer) {
      String[] retval = null;
      if (viewer) {
         if (_viewerTableColsREV == null) {
            _viewerTableColsREV = new String[getHeaderHM(true).size()];
         }
         retval = _viewerTableColsREV;
      }
      else {
         if (_scenarioTableColsREV == null) {
            _scenarioTableColsREV = new String[getHeaderHM(false).size()];
         }
         retval = _scenarioTableColsREV;
      }

      return retval;
   }

   /**
    * Builds the JTable model for the given table type once, and keeps it in step with the data model.
    **/
   private void handleJTableModel(JTable table, CurveDisplayDataModel model, int tableType) {
      // initialize the table only once
      if (_jTableModelInitialized[tableType]) {
         return;
      }

      _jTableModelInitialized[tableType] = true;

      // Index 0 is VIEWER.
      boolean isForViewer = (tableType == 0);

      HashMap columns = getHeaderHM(isForViewer);
      String[] cols = new String[columns.size()];
      int tableCol = 0;

      // Example: with data model variables RFName, RFLabel, ShiftType and RFValue, the viewer
      // table gives RFName column 0, RFLabel column 1 and RFValue column 2, and skips ShiftType.
      for (int i = 0; i < model.getNumVars(); i++) {
         if (columns.containsKey(model.getVarName(i))) {
            columns.put(model.getVarName(i), new Integer(tableCol));
            cols[tableCol] = model.getVarLabel(i);
            getHeaderHMREV(isForViewer)[tableCol] = model.getVarName(i);
            tableCol++;
         }
      }

      // The table starts with one empty row per current observation.
      DefaultTableModel tableModel = new DefaultTableModel(cols, model.getNumObs());
      final DefaultTableModel fTableModel = tableModel;       // we need the a final reference to make it visible by the inner classes
      final boolean fIsForViewer = isForViewer;
      final JTable fTable = table;
      // the table model listeners
      DataModelListener jDataModelListener = new DataModelListener() {
         public void obsChanged(DataModelEvent event) {
            if ((Object) event instanceof ObsDataEvent) {

               final ObsDataEvent obsEvent = (ObsDataEvent) (Object) event;

               // Appends one row per observation of the event. The end-batch listener later
               // rewrites every cell anyway.
               if (obsEvent.getType() == 1) {
                  for (int i = 0; i < obsEvent.getCount(); i++) {
                     CurveDisplayDataModel cdm = (CurveDisplayDataModel) obsEvent.getSource();
                     Object data[] = new Object[fTableModel.getColumnCount()];

                     for (int col = 0; col < cdm.getNumVars(); col++) { //Cheat and index cols based on the cdm
                        if (getHeaderHM(fIsForViewer).containsKey(cdm.getVarName(col))) //Check if our header has that column name
                        {
                           data[((Integer) getHeaderHM(fIsForViewer).get(cdm.getVarName(col))).intValue()] = cdm.getValue(col, i);
                        }
                     }

                     fTableModel.addRow(data);
                  }
               }
            }
         }

         public void valueChanged(DataModelEvent event) {
            if ((Object) event instanceof ValueDataEvent) {
               final ValueDataEvent vde = (ValueDataEvent) (Object) event;
               CurveDisplayDataModel cdm = (CurveDisplayDataModel) vde.getSource();

               // A single value change is copied into the matching cell when its variable is a
               // column of this table.
               if (event.getType() == 1) {
                  DefaultTableModel tableModel = fTableModel;
                  boolean isForViewer = fIsForViewer;
                  if (getHeaderHM(isForViewer).containsKey(cdm.getVarName(vde.getVarIndex()))) //Check if our header has that column name
                  {
                     tableModel.setValueAt(cdm.getValue(vde.getVarIndex(), vde.getObsIndex()), vde.getObsIndex(), (Integer) getHeaderHM(isForViewer).get(cdm.getVarName(vde.getVarIndex())));
                  }
               }
            }
         }

         public void varChanged(DataModelEvent event) {
            if ((Object) event instanceof VarDataEvent) {

               final VarDataEvent vde = (VarDataEvent) (Object) event;
               CurveDisplayDataModel cdm = (CurveDisplayDataModel) vde.getSource();

               if (event.getType() == 1) {
               }
            }
         }
      };
      model.addDataModelListener(jDataModelListener);

      model.addBatchListener(new CurveDisplayDataModel.BatchListener() {
         public void begin(CurveDisplayDataModel model) {
         }

         public void end(CurveDisplayDataModel model) {
            // make the row count match the data model: add missing rows
            if (fTableModel.getRowCount() < model.getNumObs()) {
               int rowsToAdd = (model.getNumObs() - fTableModel.getRowCount());
               for (int i = 0; i < rowsToAdd; i++) {
                  Object data[] = new Object[fTableModel.getColumnCount()];
                  fTableModel.addRow(data);
               }
            }

            // and remove surplus rows
            if ((fTableModel).getRowCount() > model.getNumObs()) {
               int rowsToDelete = fTableModel.getRowCount() - model.getNumObs();
               for (int i = 0; i < rowsToDelete; i++) {
                  fTableModel.removeRow(0);
               }
            }

            // force the correct data into each row
            for (int cd_row = 0; cd_row < model.getNumObs(); cd_row++) {
               for (int col = 0; col < fTableModel.getColumnCount(); col++) {
                  fTableModel.setValueAt(model.getValue(COLUMNS.valueOf(getHeaderHMREV(fIsForViewer)[col]), cd_row), cd_row, col);
                  correctColumnWidth(fTable, col, model.getValue(COLUMNS.valueOf(getHeaderHMREV(fIsForViewer)[col]), cd_row), false);
               }
            }
         }
      }
      );
      table.setModel(tableModel);
   }

   /** Updates the percent labels of the shift size panels when the absolute/relative radio changes. */
   protected ItemListener getAbsRelShiftTypeItemListener() {

      if (_absRelShiftTypeItemListener != null) {
         return _absRelShiftTypeItemListener;
      }
      // sets all labels in _shiftPercentL to the indicator of the current radio mode
      _absRelShiftTypeItemListener = new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
               doSelected(e);
            }
         }

         public void doSelected(ItemEvent e) {
            JButtonGroup group = (JButtonGroup) e.getSource();
            ButtonModel model = group.getSelection();
            AbstractButton button = group.getButton(model);

            Iterator itr = _shiftPercentL.iterator();
            _percentIndicator = "";
            // The percent sign is shown when the selected button's text contains the relative
            // shift label; otherwise the labels are emptied.
            if (button.getText().indexOf(getRB().getString(getRBKEY() + "relativeShift.txt")) != -1) {
               _percentIndicator = getRB().getString(getRBKEY() + "percent.txt");
            }
            while (itr.hasNext()) {
               JLabel label = (JLabel) itr.next();
               label.setText(_percentIndicator);
            }
            AbstractButton saveScButton = getSaveScenarioButton();
            // Switching between absolute and relative disables save until the scenario is run
            // again in the new mode.
            saveScButton.setEnabled(false);
         }
      };
      return _absRelShiftTypeItemListener;
   }

   /** creates and initializes a radio to switch between absolute and relative values for shifting */
   protected JButtonGroup getAbsRelRadio() {
      if (_absRelRadio != null) {
         return _absRelRadio;
      }

      String[] categories = new String[] {
         getRB().getString(getRBKEY() + "absoluteShift.txt"), getRB().getString(getRBKEY() + "relativeShift.txt")
      };

      // One radio is shared by the parallel, slope and curvature boxes. Each box adds it, which
      // moves it into that box, so its selection is kept between scenario types. Absolute is the
      // default.
      JButtonGroup group = new JButtonGroup();
      for (int i = 0; i < categories.length; i++) {
         group.add(categories[i]);
      }
      group.setSelected(categories[0], true);
      group.addItemListener(getAbsRelShiftTypeItemListener()); //add the fixing listener!
      _absRelRadio = group;
      return _absRelRadio;
   }

   /** returns true if the absolute shift radio on the last panel is selected */
   protected boolean isAbsolute() {
      JButtonGroup group = getAbsRelRadio();
      ButtonModel model = group.getSelection();
      AbstractButton button = group.getButton(model);
      // Compared by exact localized text.
      return button.getText().equals(getRB().getString(getRBKEY() + "absoluteShift.txt"));
   }

   /** return the line plot for use with this prompt */
   public ScatterElement getScatterElement(String name) {
      // get the first chart
      if (((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts()).length != 0 &&
         (Object) ((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts())[0] instanceof
         ScatterElement) {
         return (ScatterElement) (Object) ((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts())[0];
      }
      return null;
   }

   /** returns the baseElementComponent to be used */
   public BaseElementComponent getBaseElementComponent() {
      if (_baseElementComponent != null) {
         return _baseElementComponent;
      }

      _baseElementComponent = new BaseElementComponent();
      // create the intial chart and mess with it
      _baseElementComponent.addChart(new LinePlotElement());
      UIUtilities.setSilkStyle(_baseElementComponent);

      _baseElementComponent.setControlMode(true);

      _baseElementComponent.setDataSource(getCurveDisplayDataModel());
      markDataToDetatch(getCurveDisplayDataModel());
      _baseElementComponent.setDataListening(true);

      // setup chart
      _baseElementComponent.setRole("RFDisplayMaturity", RoleInterface.ROLE_X);
      _baseElementComponent.addRole("RFValue", RoleInterface.ROLE_Y); //Our y values in the editor, be carefull to update this if you do anything based on our variable names
      _baseElementComponent.addRole("ScenValue", RoleInterface.ROLE_Y); //Our y values in the scenario edit, be careful to update this if you do anything based on our variable names
      _baseElementComponent.setRole("RFPlotLabel", "LABEL");

      LegendObject lo = (LegendObject) _baseElementComponent.getLegend("Lines");

      if (lo != null) {
         lo.setVisible(true);
      }

      LinePlotElement sci = (LinePlotElement) _baseElementComponent.getChart(null);
      sci.setAutoSizeMarkers(false);
      sci.setMarkerShape(new Integer(16));
      sci.setMarkerSize(new Integer(10));
      sci.setMarkerOutlinesOn(true);
      sci.setMarkersOn(true);

      return _baseElementComponent;
   }

   private TableCellRenderer getTableHeaderCellRenderer(TableCellRenderer renderer) {
      return new NestedTableCellRenderer(renderer) {
         private Color _dfg = new JTextField().getDisabledTextColor();
         private Color _fg = new JLabel().getForeground();

         public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            label.setHorizontalAlignment(JLabel.CENTER);

            JTableHeader header = table.getTableHeader();
            label.setOpaque(header.isOpaque());
            label.setForeground(header.getForeground());
            label.setBackground(header.getBackground());
            label.setFont(header.getFont());
            label.setBorder(UIManager.getBorder("TableHeader.cellBorder")); //Use the look and feel's header cell border
            label.setForeground(_fg);

            if ((table == getJTable(SCENARIO)) &&
                (getScenarioTypeList() != null)) {
               JList scTypeList = getScenarioTypeList();
               String scenarioType = (String) scTypeList.getSelectedValue();
               // the shift value header is greyed out for the assume level scenario
               if (getHeaderHMREV(false)[column].equals("ShiftValue") &&
                   ASSUME.equals(scenarioType)) {
                  label.setForeground(_dfg);
               }
            }

            return label;
         }
      };
   }

   /**
    * class that handles cell editors for this table, writing the edited
    * value back into the curve display data model
    */
   protected class JTableDoubleCellEditor extends DoubleCellEditor {
      private int _editedRow = -1;
      private int _editedCol = -1;

      protected JTable _mytable = null;
      VetoableTextAdapter _adapter = null;

      public JTableDoubleCellEditor(JTable table) {
         _mytable = table;

         // The adapter vetoes text that DecimalTextLimiter rejects. Its undo history is discarded
         // whenever editing stops or is cancelled, so undo never reaches back into a previous
         // cell.
         _adapter = new VetoableTextAdapter(getTextField());
         addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
               _adapter.getUndoManager().die();
            }

            public void editingCanceled(ChangeEvent e) {
               _adapter.getUndoManager().die();
            }
         });

         NumericTextLimiter limiter = new DecimalTextLimiter();
         _adapter.addVetoableChangeListener(limiter);
      }

      /** get the component that we are supposed to use */
      public java.awt.Component getTableCellEditorComponent(
         JTable table, Object value, boolean isSelected, int row, int column) {
         // record the edited cells
         _editedRow = row;
         _editedCol = column;

         // die before editing, fixes weirdness of undo starting with no
         // text when creating an item
         _adapter.getUndoManager().die();

         return super.getTableCellEditorComponent(table, value, isSelected, row, column);
      }

      /** called when the cell editor is passed the proper value */
      public boolean stopCellEditing() {
         boolean retval = super.stopCellEditing();
         // Only an accepted value is written, and it goes into the data model rather than the
         // table; the table listeners copy data model changes back into the cells. The header map
         // is chosen by the table this editor belongs to.
         if (retval) {
            // get out of the cell editor, and set the value
            getCurveDisplayDataModel().setValue(
               COLUMNS.valueOf(getHeaderHMREV(_mytable == getJTable(VIEWER))[_editedCol]), _editedRow, getCellEditorValue());
         }

         return retval;
      }
   }
}
