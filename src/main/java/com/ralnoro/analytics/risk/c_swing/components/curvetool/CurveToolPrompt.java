/*
 * Builds one window for viewing a risk factor curve against market data, trying shift scenarios on
 * it and saving the result as a scenario analysis. Choices in the group list, the curve, market
 * data and date combos, and the price/volatility radio all end in processChange. processChange
 * queries the selected data set for the curve's risk factor columns and loads the values into one
 * shared CurveDisplayDataModel. That model drives a line plot and two tables, which batch-end
 * events resync. The build button swaps between viewer and scenario layouts; runScenario changes
 * the model, doSave turns its rows into scenario vectors, and components and query results are
 * cached lazily in fields.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_swing.util.CurveViewerComboBoxRenderer;
import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceMatrix;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioVector;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveJComboBox;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveListComboBoxModel;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.JButtonGroup;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.SaveAsPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DoubleCellEditor;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.ListListModel;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;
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
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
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

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Keeps one shared instance. VIEWER and SCENARIO index the parallel arrays of tables, scroll panes
 * and init flags. Most components are created on first request by their getters and then reused.
 */
public class CurveToolPrompt extends com.ralnoro.analytics.risk.c_swing.components.PromptBuilder
{
    /**
     * The single open prompt. It is null until getInstance first runs and again after doClose, so
     * the next getInstance builds a fresh window.
     */
    private static CurveToolPrompt _instance;

    /**
     * Indexes into _jTable, _tableScrollPane and _jTableModelInitialized: one slot for the viewer
     * table and one for the scenario table.
     */
    private static final int VIEWER = 0, SCENARIO = 1;

    /**
     * Environment query results, cached until resetCache. _mktDataSrcNames and _mktDataSrcTypes
     * are filled together and read as parallel arrays, and so are the curve name and group lists.
     */
    private String[] _mktDataSrcNames = null;
    private Variables _variables = null;
    private List<String> _rfCurves = null;
    private List<String> _rfCurveGroups = null;
    private String[] _mktDataSrcTypes = null;
    /**
     * Market data source for the current combo choice. The market data listener clears it on each
     * new selection, so getSelectedMarketDataSource looks it up again.
     */
    private MarketDataSource _selectedMktdSource = null;

    /**
     * Drops every cached environment answer so the next getter call queries the environment again;
     * components already built from earlier answers are kept.
     */
    private void resetCache()
    {
        _mktDataSrcNames = null;
        _variables = null;
        _rfCurves = null;
        _rfCurveGroups = null;
        _mktDataSrcTypes = null;
        _selectedMktdSource = null;
    }

    /**
     * Returns the shared prompt and creates it on first use. On later calls the cached environment
     * data is dropped, so the reopened window reads fresh lists from the current environment.
     */
    public static CurveToolPrompt getInstance()
    {
        if (_instance == null)
        {
            _instance = new CurveToolPrompt();

            // If the environment changes, close the curve tool.
            com.ralnoro.analytics.risk.c_shared.models.Session session = com.ralnoro.analytics.risk.c_swing.components.MainView.getView().getSession();
            // Registered only when an instance is created. A change of currentEnvironment presses
            // the close prompt button.
            session.addPropertyChangeListener(new java.beans.PropertyChangeListener()
            {
                public void propertyChange(java.beans.PropertyChangeEvent e)
                {
                    // The null check skips the click once the shared instance has already been
                    // cleared by doClose.
                    if ("currentEnvironment".equals(e.getPropertyName())
                            && CurveToolPrompt._instance != null)
                    {
                        javax.swing.AbstractButton button =  CurveToolPrompt._instance.getPromptButton("close");
                        button.doClick();
                    }
                }
            });
        }
        else
        {
            // Keeps the existing window and its components but forces the environment lookups to
            // run again.
            _instance.resetCache();
        }
        return _instance;
    }

    /**
     * Scenario type labels read from the resource bundle. runScenario and the scenario type
     * listener compare entries from getValidScenarioTypes against these, so both lookups must give
     * the same text for a scenario to run.
     */
    private final static String PARALLEL = ResourceManager.getResource(CurveToolPrompt.class, "parallelShift.txt");
    private final static String ASSUME = ResourceManager.getResource(CurveToolPrompt.class, "assumeLevel.txt");
    private final static String SLOPE = ResourceManager.getResource(CurveToolPrompt.class, "slopeChange.txt");
    private final static String CURVATURE = ResourceManager.getResource(CurveToolPrompt.class, "curvatureChange.txt");
    /**
     * Keys for the component maps built by getShiftSizePanel and getShapeChangeComboBoxPanel:
     * LABEL holds the caption, CONTROL the input field or combo, and PERCENT the unit label.
     */
    private static Integer LABEL = new Integer(1);
    private static Integer CONTROL = new Integer(2);
    private static Integer PERCENT = new Integer(3);
    /**
     * Legend name of the scenario lines on the plot. It is hidden when the scenario type or mode
     * changes and shown again by runScenario.
     */
    private static String GROUP = "Group";
    /**
     * Value each shift field starts with, and falls back to when its content is empty or cannot be
     * parsed.
     */
    private static Integer DEFAULT_SHIFT_VALUE = new Integer(0);
    private static java.awt.Insets DEFAULT_INSETS = new Insets(3,3,3,3);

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

    private com.ralnoro.graphics.silk.base.BaseElementComponent _baseElementComponent;

    private JPanel _upperBox;
    private JPanel _masterPanel;

    // Run buttons for the parallel, slope and curvature scenarios
    private JButton _parallelB = null;
    private JButton _slopeB = null;
    private JButton _curvatureB = null;
    /**
     * Every percent label created by getShiftSizePanel, so the absolute/relative listener can
     * retitle them all at once.
     */
    private List _shiftPercentL = new ArrayList();
    /**
     * Text for new percent labels: empty for absolute shifts and the percent resource for relative
     * ones, so fields created later match the current radio choice.
     */
    private String _percentIndicator = "";
    private NumberFormat _nFormat;

    {
        // Locale number format shared by all shift fields for parsing and display.
        _nFormat = NumberFormat.getNumberInstance();
    }

    private JList _scenarioTypeList;
    /**
     * Maturity labels of risk factors that have values, cached for the maturity combos and reset
     * on each entry into scenario mode.
     */
    private String[] _matLabelsOfNonNullRiskFactors;
    /**
     * Scenario types on offer, cached on the first call from the count of non-null risk factors.
     */
    private String[] _validScenarioTypes;
    private JPanel _scenarioPanel;
    /**
     * True while doBuild switches layout, so the scenario type listener ignores the selection
     * event fired when the list is created.
     */
    private boolean _modeButtonInvoked;
    private JButtonGroup _absRelRadio;

    /**
     * Mode flags: _timeSeriesMode when the source is a time series and a date must be chosen,
     * _scenarioMode for the scenario layout, _matrixMode for covariance matrix sources, and
     * _volMode when the volatility category is chosen.
     */
    private boolean _timeSeriesMode;
    private boolean _scenarioMode;
    private boolean _matrixMode;
    private boolean _volMode;

    private CurveDisplayDataModel _datamodel;
    public static final com.ralnoro.analytics.risk.c_shared.util.Enum COLUMNS = CurveDisplayDataModel.COLUMNS;

    /**
     * Each table's model is wired to the data model only once; this flag blocks any later set-up.
     */
    private boolean[] _jTableModelInitialized = new boolean[2];
    private JTable[] _jTable = new JTable[2];
    private JScrollPane[] _tableScrollPane = new JScrollPane[2];
    private JPanel _tableSP = null;

    /**
     * Data model variable names shown in each table, mapped to their table column once
     * handleJTableModel runs. The REV arrays map a table column back to the variable name.
     */
    private HashMap<String, Integer> _viewerTableCols = null;
    private HashMap<String, Integer> _scenarioTableCols = null;
    private String[] _viewerTableColsREV = null;
    private String[] _scenarioTableColsREV = null;

    /**
     * Set while a selection change travels from the data model to a table, or from a table to the
     * data model, so the listener on the other side does not echo it back.
     */
    private boolean _sgInitiatedChange = false;
    private boolean _jTableInitiatedChange = false;
    /**
     * Text field of the most recently created table cell editor, styled in getJTable.
     */
    private JTextField _field = null;

    /**
     * Component maps for each shift input, keyed by LABEL, CONTROL and PERCENT. Each is built once
     * and reused when its scenario panel is rebuilt.
     */
    private Map<Integer, JComponent> _parallelShiftSizeHM;

    /**
     * Maturity combo maps for the slope scenario. These and the curvature combo maps are set to
     * null on each entry into scenario mode, so they are rebuilt from the current labels.
     */
    private Map<Integer, JComponent> _slopeChangeComboBoxHM1;

    private Map<Integer, JComponent> _slopeChangeComboBoxHM2;

    private Map<Integer, JComponent> _slopeShiftSizeHM1;

    private Map<Integer, JComponent> _slopeShiftSizeHM2;

    private Map<Integer, JComponent> _curvatureChangeComboBoxHM1;

    private Map<Integer, JComponent> _curvatureChangeComboBoxHM2;

    private Map<Integer, JComponent> _curvatureChangeComboBoxHM3;

    private Map<Integer, JComponent> _curvatureShiftSizeHM1;

    private Map<Integer, JComponent> _curvatureShiftSizeHM2;

    private Map<Integer, JComponent> _curvatureShiftSizeHM3;

    /**
     * Sizes the frame to three quarters of the main view, but at least 800 by 600, and chooses the
     * prompt buttons.
     */
    public CurveToolPrompt()
    {
        super("javax.swing.JFrame");

        _jTableModelInitialized[VIEWER] = false;
        _jTableModelInitialized[SCENARIO] = false;

        _jTable[VIEWER] = null;
        _jTable[SCENARIO] = null;

        _tableScrollPane[VIEWER] = null;
        _tableScrollPane[SCENARIO] = null;

        // Example: a 1600 by 1000 main view gives 1200 by 750. An 800 by 600 view gives 600 by
        // 450, which the next step raises to 800 by 600.
        Dimension size = getView().getComponent().getSize();
        size.width = (3 * size.width) / 4;
        size.height = (3 * size.height) / 4;

        size.width = Math.max(800, size.width);
        size.height = Math.max(600, size.height);

        setSize(size.width, size.height);

        com.ralnoro.analytics.risk.c_swing.components.View view = com.ralnoro.analytics.risk.c_swing.components.MainView.getView();
        // Inside an applet the close button is left out of the button set.
        if (view.getComponent() instanceof javax.swing.JApplet)
        {
            setPromptButtonTypes(new String[]
                                         {"build", "save", "Help"});
        }
        else
        {
            setPromptButtonTypes(new String[]
                                         {"build", "save", "close", "Help"});
        }


    }

    /**
     * No tree item backs this prompt; doSave passes this null on to SaveAsPrompt.
     */
    public com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem getRiskItem()
    {
        return null;
    }

    public com.ralnoro.analytics.risk.c_swing.components.View getView()
    {
        return com.ralnoro.analytics.risk.c_swing.components.MainView.getView();
    }

    public com.ralnoro.analytics.risk.c_shared.models.Session getSession()
    {
        return getView().getSession();
    }

    public com.ralnoro.analytics.risk.c_shared.models.Environment getEnvironment()
    {
        return getSession().getCurrentEnvironment();
    }

    /**
     * Close this curve tool by calling doCancel on
     * this class.
     * @see #doCancel()
     */
    public void doClose()
    {
        // Clearing the shared instance makes the next getInstance build a new prompt instead of
        // reusing the closed one.
        _instance = null;
        super.doCancel();
    }

    /**
     * Override to ensure that the user does a close operation
     * on this window.
     * @param java.awt.event.WindowEvent e
     */
    protected void processWindowEvent(java.awt.event.WindowEvent e)
    {
        // Closing from the window frame is routed through the close prompt button; other window
        // events are not passed on to the superclass.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            javax.swing.AbstractButton button = getPromptButton("close");
            button.doClick();
        }
    }

    /**
     * Override to use the resource manager to ensure
     * that there is frame icon for this prompt.
     */
    protected Container createWindow(Window parent, String classname)
    {
        // Gives the frame the icon named by the prompt's metadata property. If that property
        // cannot be read, the main window's icon is used instead.
        Container c = super.createWindow(parent, classname);
        if (c instanceof Frame)
        {
            Frame frame = (Frame) c;
            Image icon = null;
            try
            {
                icon = ImageCache.getImage(com.ralnoro.analytics.risk.c_shared.util.MetaData.getProperty(getRBKEY() + "icon"));
                frame.setIconImage(icon);
            }
            catch (com.ralnoro.analytics.risk.c_shared.util.MetaDataException e)
            {
                // Fall back to the icon of the main window.
                Frame f = (Frame) getTopLevelWindow(com.ralnoro.analytics.risk.c_swing.components.MainView.getView().getComponent());
                icon = f.getIconImage();
                frame.setIconImage(icon);
            }
        }
        return c;
    }

    /**
     * Counts current and time series sources as price data; the name argument is not used.
     */
    protected boolean isPriceSource(String mdName, String mdType)
    {
        com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType type = com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType.lookup(mdType);
        if (MarketDataSourceType.CURRENT.equals(type)
                || MarketDataSourceType.TIMESERIES.equals(type))
        {
            return true;
        }
        return false;
    }

    /**
     * Counts covariance, correlation and volatility sources as volatility data; the name argument
     * is not used.
     */
    protected boolean isVolatilitySource(String mdName, String mdType)
    {
        com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType mdsType = com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType.lookup(mdType);
        if (com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType.COVARIANCE.equals(mdsType)
                || com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType.CORRELATION.equals(mdsType)
                || com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType.VOLATILITY.equals(mdsType))
        {
            return true;
        }
        return false;
    }

    // Guards processChange against re-entrant calls.
    private boolean _processingChange = false;

    /**
     * Loads the selected curve's values from the selected market data into the data model, then
     * refreshes the plot titles, the axis label and the mode buttons. It returns at once while
     * another call runs or while a listener holds the flag around its own combo changes. With no
     * market data chosen, or a time series without a date, the values are cleared. With no curve
     * loaded nothing is queried. In every case the plot is told that its data changed.
     */
    private void processChange()
    {
        if (_processingChange)
            return;

        _processingChange = true;

        CurveDisplayDataModel datamodel = getCurveDisplayDataModel();
        String selectedMarketDataName = getSelectedMarketDataName();

        Date selectedMarketDataDate = getSelectedMarketDataDate();
        // An empty name means the market data combo shows its prompt or nothing. A time series
        // also needs a date before a query can be built.
        if (selectedMarketDataName.length() == 0 || (_timeSeriesMode && selectedMarketDataDate == null))
        {
            datamodel.clearRiskFactorValues();
            // Clear risk factor values, but do not do anything else.

        }
        else if (!datamodel.isEmpty())
        {
            //We have a curve, now find the values
            int indexRFName = datamodel.findVarIndex("RFName");
            // Collects the curve's risk factor names from the RFName column, one per observation.
            String[] rfnames = new String[datamodel.getNumObs()];
            for (int r = 0; r < datamodel.getNumObs(); r++)
                rfnames[r] = datamodel.getStringValue(indexRFName, r);

            try
            {
                //Make a query to return back the risk factor values

                List rfInDataList = new ArrayList(datamodel.getNumObs());
                String selectedMarketDataSASTable = getSelectedMarketDataSASTable();
                // Column metadata of the data set, used to keep only the risk factors that exist
                // as columns there.
                ResultSetMetaData cols = getEnvironment().getResultSetMetaData(selectedMarketDataSASTable);
                cols = TrimmedResultSetProxy.TrimmedResultSetMetaDataProxy.newInstance(cols);
                boolean volMode = isVolatilityMode();
                boolean matrixMode = isMatrixMode();

                BaseElementComponent plotBEC = getBaseElementComponent();

                // This is a special case for covariance rfNames.
                if (matrixMode)
                {
                    // No need to check for seen prior, since there is no possible previous name.
                    rfInDataList.add("_NAME_");
                }

                int match = 0;
                // Keeps each risk factor whose name matches a column name ignoring case, stopping
                // at the first matching column. Example: names RATE_1Y and RATE_5Y against columns
                // DATE and rate_1y give one match, RATE_1Y.
                for (int rf = 0; rf < rfnames.length; rf++)
                {
                    for (int i = 0; i < cols.getColumnCount(); i++)
                    {
                        if (rfnames[rf].equalsIgnoreCase(cols.getColumnName(i + 1)))
                        {
                            rfInDataList.add(rfnames[rf]);
                            match += 1;
                            break;
                        }
                    }
                }
                // In matrix mode the list also starts with _NAME_. That entry is not counted in
                // match, so a source with no matching risk factor is not queried.
                String[] rfInData = new String[rfInDataList.size()];
                rfInDataList.toArray(rfInData); // intended to avoid rfInData being null
                ResultSet extr;
                if (match > 0) // at least one match
                {
                    String whereStmt = " ";
                    // The where clauses overwrite each other in order: date for a time series,
                    // then _TYPE_ 'STD' for volatility mode, then _TYPE_ 'COV' for matrix mode, so
                    // a later mode wins. The date is sent as the SAS day number cut to an int.
                    if (_timeSeriesMode && selectedMarketDataDate != null)
                    {
                        double sasdate = SASDate.toSASDate(selectedMarketDataDate);
                        String datepart = StringUtility.getStringFromNumberForSql((int) sasdate);
                        whereStmt = "date=" + datepart;

                    }
                    if (volMode)
                    {
                        whereStmt = "_TYPE_= 'STD'";
                    }
                    if (matrixMode)
                    {
                        whereStmt = "_TYPE_= 'COV'";
                    }

                    // Queries only the kept columns, unformatted, and wraps the result in the
                    // trimmed proxy.
                    extr = getEnvironment().getUnformattedResultSet(selectedMarketDataSASTable, rfInData, whereStmt, true);
                    extr = com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy.newInstance(extr);

                }
                else
                {
                    extr = null;
                }
                // A null result set is passed on when nothing matched; the data model then handles
                // the absent values.
                datamodel.enterRiskFactorValues(extr, selectedMarketDataName, matrixMode);

                AbstractButton scenarioModeButton = getScenarioModeButton();
                AbstractButton saveScButton = getSaveScenarioButton();
                // With no values found, scenario mode and saving stay off. Otherwise scenario mode
                // is enabled, but saving waits for a scenario run.
                if (datamodel._areAllValuesNull)
                {
                    scenarioModeButton.setEnabled(false);
                    saveScButton.setEnabled(false);
                }
                else
                {
                    plotBEC.setTitle(0, "".equals(datamodel.getCurveLabel()) ? datamodel.getCurveName() : datamodel.getCurveLabel());
                    String pricevol;
                    Object[] messageArgs;
                    if (_timeSeriesMode && selectedMarketDataDate != null) // last clause superfluous but better to have it.
                    {
                        DateFormat NLDateFormat = (DateFormat) UIUtilities.getDateFormat("NLDATE");
                        if (volMode)
                        {
                            pricevol = getRB().getString(getRBKEY() + "volatilities.mode.date.fmt.txt");
                        }
                        else
                        {
                            pricevol = getRB().getString(getRBKEY() + "nonvolatilities.mode.date.fmt.txt");
                        }
                        String datetxt = NLDateFormat.format(selectedMarketDataDate);
                        messageArgs = new Object[]
                                {selectedMarketDataName, datetxt};
                    }
                    else
                    {
                        if (volMode)
                        {
                            pricevol = getRB().getString(getRBKEY() + "volatilities.mode.nodate.fmt.txt");
                        }
                        else
                        {
                            pricevol = getRB().getString(getRBKEY() + "nonvolatilities.mode.nodate.fmt.txt");
                        }
                        messageArgs = new Object[]
                                {selectedMarketDataName};
                    }
                    ResourceManager.MessageFormat format = new ResourceManager.MessageFormat(pricevol);
                    String message = format.format(messageArgs);
                    
                    plotBEC.setTitle(1, message);
                    // Maturity-based curves label the x axis with the common maturity unit in
                    // brackets; other curves use the index text.
                    String xAxisLabel = datamodel.getIsCurveMaturityBased() ? getRB().getString(getRBKEY() + "maturity.txt") + " (" + MaturityUnit.getMUTranslation(datamodel.getCommonMaturityUnit()) + ")" : getRB().getString(getRBKEY() + "index.mode.txt");
                    plotBEC.getAxis(RoleInterface.ROLE_X).setLabel(xAxisLabel);

                    scenarioModeButton.setEnabled(true);
                    saveScButton.setEnabled(false);
                }
            }
            catch (RiskException ee)
            {
                // even if we re-throw the exception, we must clear the processingChange flag
                _processingChange = false;
                throw new RuntimeException(ee);
            }
            catch (SQLException ee)
            {
                // even if we re-throw the exception, we must clear the processingChange flag
                _processingChange = false;
                throw new RuntimeException(ee);
            }
            catch (RuntimeException ee)
            {
                // Unchecked failures also clear the guard before rethrowing. A flag left set would
                // make every later processChange return at once.
                _processingChange = false;
                throw ee;
            }
        }
        // Runs on every path, including the cleared and empty ones, so the plot redraws from the
        // model's current content.
        DvrDataFilterEvent datamodelEvent = new DvrDataFilterEvent(1);
        BaseElementComponent plot = getBaseElementComponent();
        plot.dataFilterChanged(datamodelEvent);

        if (_masterPanel != null)
            _masterPanel.repaint();

        _processingChange = false;
    }

    /**
     * Applies the named scenario to the data model using the matching panel's fields, then shows
     * the scenario legend. Saving is disabled first. It is enabled again only for assume level, or
     * when at least one risk factor was shifted. A slope or curvature run with missing or
     * out-of-order maturities returns early, which leaves saving off and the legend as it was.
     * Each type is tested separately, ignoring case.
     */
    void runScenario(String scType)
    {
        BaseElementComponent plotx = getBaseElementComponent();
        getSaveScenarioButton().setEnabled(false);

        CurveDisplayDataModel datamodel = getCurveDisplayDataModel();
        int noOfShiftedRiskFactors = 0;
        if (PARALLEL.equalsIgnoreCase(scType))
        {
            double shift = Double.NaN;
            // The parallel map is shared for every index, so 0 here finds the same field that
            // getParallelShiftBox built with index 1.
            JFormattedTextField parallelField = (JFormattedTextField) getShiftSizePanel(PARALLEL, 0).get(CONTROL);
            // An empty or unparseable field is reset to 0 before its value is read, so the cast
            // below does not see null.
            if (parallelField.getValue() == null || !parallelField.isEditValid())
            {
                parallelField.setValue(DEFAULT_SHIFT_VALUE);
            }
            shift = ((Number) parallelField.getValue()).doubleValue();

            if (!Double.isNaN(shift))
            {
                boolean absoluteShift = isAbsolute();
                // Returns how many risk factors were shifted; that count decides whether saving is
                // enabled.
                noOfShiftedRiskFactors = datamodel.applyParallelShift(shift, absoluteShift);
            }
        }

        // Assume level has no inputs, so saving is enabled at once without a shifted count.
        if (ASSUME.equalsIgnoreCase(scType))
        {
            datamodel.applyCurrentFormScenario();
            getSaveScenarioButton().setEnabled(true);
        }

        if (SLOPE.equalsIgnoreCase(scType))
        {
            // If the object value is invalid we set it to the default.
            JFormattedTextField field1 = (JFormattedTextField) getShiftSizePanel(SLOPE, 1).get(CONTROL);
            if (field1.getValue() == null || !field1.isEditValid())
            {
                field1.setValue(DEFAULT_SHIFT_VALUE);
            }
            JFormattedTextField field2 = (JFormattedTextField) getShiftSizePanel(SLOPE, 2).get(CONTROL);
            if (field2.getValue() == null || !field2.isEditValid())
            {
                field2.setValue(DEFAULT_SHIFT_VALUE);
            }
            ListComboBoxModel model1 = getSlopeChangeComboBoxModel(1);
            // Positions of the chosen short and long maturities in the maturity list; the long one
            // must be strictly later. Example: labels 1Y, 2Y, 5Y, 10Y with short 2Y and long 10Y
            // give 1 and 3.
            int modelindex1 = model1.indexOf(model1.getSelectedItem());
            boolean validComboShort = modelindex1 >= 0;
            if (!validComboShort)
                return;

            ListComboBoxModel model2 = getSlopeChangeComboBoxModel(2);
            int modelindex2 = model2.indexOf(model2.getSelectedItem());

            boolean validComboLong = validComboShort && modelindex2 > modelindex1;
            if (!validComboLong)
                return;

            double v1 = Double.NaN;
            double v2 = Double.NaN;
            v1 = ((Number) field1.getValue()).doubleValue();
            v2 = ((Number) field2.getValue()).doubleValue();

            boolean absoluteShift = isAbsolute();
            // Indexes are passed one-based, so the example above calls applySlopeChange with 2 and
            // 4.
            noOfShiftedRiskFactors = datamodel.applySlopeChange(v1, v2, modelindex1 + 1, modelindex2 + 1, absoluteShift);
        }

        if (CURVATURE.equalsIgnoreCase(scType))
        {
            // If the object value is invalid we set it to the default.

            JFormattedTextField field1 = (JFormattedTextField) getShiftSizePanel(CURVATURE, 1).get(CONTROL);
            if (field1.getValue() == null || !field1.isEditValid())
            {
                field1.setValue(DEFAULT_SHIFT_VALUE);
            }
            JFormattedTextField field2 = (JFormattedTextField) getShiftSizePanel(CURVATURE, 2).get(CONTROL);
            if (field2.getValue() == null || !field2.isEditValid())
            {
                field2.setValue(DEFAULT_SHIFT_VALUE);
            }
            JFormattedTextField field3 = (JFormattedTextField) getShiftSizePanel(CURVATURE, 3).get(CONTROL);
            if (field3.getValue() == null || !field3.isEditValid())
            {
                field3.setValue(DEFAULT_SHIFT_VALUE);
            }

            // These models are read straight from the curvature combo fields, so
            // getCurvatureChangeBox must have built them before a curvature run.
            ListComboBoxModel model1 = getCurvatureChangeComboBoxModel(1);
            int modelindex1 = model1.indexOf(model1.getSelectedItem());
            boolean validComboShort = modelindex1 >= 0;
            if (!validComboShort)
                return;

            ListComboBoxModel model2 = getCurvatureChangeComboBoxModel(2);
            int modelindex2 = model2.indexOf(model2.getSelectedItem());
            boolean validComboMedium = validComboShort && modelindex2 > modelindex1;
            if (!validComboMedium)
                return;

            ListComboBoxModel model3 = getCurvatureChangeComboBoxModel(3);
            int modelindex3 = model3.indexOf(model3.getSelectedItem());
            // Short, medium and long must be strictly increasing positions; otherwise nothing is
            // applied and saving stays off.
            boolean validComboLong = validComboShort && validComboMedium && modelindex3 > modelindex2;
            if (!validComboLong)
                return;

            double v1 = Double.NaN;
            double v2 = Double.NaN;
            double v3 = Double.NaN;
            v1 = ((Number) field1.getValue()).doubleValue();
            v2 = ((Number) field2.getValue()).doubleValue();
            v3 = ((Number) field3.getValue()).doubleValue();
            boolean absoluteShift = isAbsolute();
            // Positions are passed one-based: for labels 1Y, 5Y, 10Y chosen in that order, the
            // call gets 1, 2 and 3.
            noOfShiftedRiskFactors = datamodel.applyCurvatureChange(v1, v2, v3, modelindex1 + 1, modelindex2 + 1, modelindex3 + 1, absoluteShift);
        }

        // Enabling the scenario legend if hidden.
        LegendObject lo = (LegendObject) plotx.getLegend(GROUP);
        // The legend may not exist yet, so it is shown only when found.
        if (lo != null)
            lo.setVisible(true);

        // Enabling the save scenario button.
        if (noOfShiftedRiskFactors > 0)
        {
            getSaveScenarioButton().setEnabled(true);
        }
        _masterPanel.repaint();
    }

    /**
     * Builds the viewer layout first, then stacks the selection controls, the plot and the table
     * holder in one panel.
     */
    protected Component createPromptContents()
    {
        doViewMode();
        JPanel upperBox = getUpperBox();
        // Clearing the backgrounds lets the scroll panes and viewports take the colour of their
        // parent.
        getTableScrollPane(VIEWER).setBackground(null);
        getTableScrollPane(VIEWER).getViewport().setBackground(null);

        getTableScrollPane(SCENARIO).setBackground(null);
        getTableScrollPane(SCENARIO).getViewport().setBackground(null);

        _masterPanel = new JPanel(new BorderLayout());
        _masterPanel.add(upperBox, BorderLayout.NORTH);
        _masterPanel.add(getBaseElementComponent(), BorderLayout.CENTER);
        _masterPanel.add(getTableSP(), BorderLayout.SOUTH);

        return _masterPanel;
    }

    /**
     * Fetches names and types together in one call and keeps both. Returns at once when both are
     * already cached.
     */
    private void getMarketDataSourceNamesAndTypes()
    {
        if (_mktDataSrcNames != null && _mktDataSrcTypes != null)
        {
            return;
        }
        else
        {
            try
            {
                List<String>[] mkds = getEnvironment().getMarketDataSourceNamesAndTypes();
                _mktDataSrcNames = mkds[0].toArray(new String[mkds[0].size()]);
                _mktDataSrcTypes = mkds[1].toArray(new String[mkds[1].size()]);
            }
            catch (RiskException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Names of all market data sources, aligned by index with getMarketDataSourceTypes.
     */
    protected String[] getMarketDataSourceNames()
    {
        getMarketDataSourceNamesAndTypes();
        return _mktDataSrcNames;
    }

    protected String[] getMarketDataSourceTypes()
    {
        getMarketDataSourceNamesAndTypes();
        return _mktDataSrcTypes;
    }

    /**
     * Cached variable set of the environment; environment errors surface as unchecked exceptions.
     */
    private Variables getVariables()
    {
        if (_variables != null)
            return _variables;

        try
        {
            _variables = getEnvironment().getVariables();
        }
        catch (RiskException e)
        {
            throw new RuntimeException(e);
        }
        return _variables;
    }

    /**
     * One query fills both the name cache and the group cache, so either getter primes the other.
     * The two lists line up by index.
     */
    protected List<String> getRiskFactorCurveNames()
    {
        if (_rfCurves != null)
        {
            return _rfCurves;
        }
        else
        {
            try
            {
                List<String>[] l = getVariables().getRiskFactorCurveNamesAndGroups();
                _rfCurves = l[0];
                _rfCurveGroups = l[1];
                return _rfCurves;
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    protected List<String> getRiskFactorCurveGroups()
    {
        if (_rfCurveGroups != null)
        {
            return _rfCurveGroups;
        }
        else
        {
            try
            {
                List<String>[] l = getVariables().getRiskFactorCurveNamesAndGroups();
                _rfCurves = l[0];
                _rfCurveGroups = l[1];
                return _rfCurveGroups;
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Looks up the curve by its position in the full name list, not in the group-filtered combo.
     */
    protected RiskFactorCurve getRiskFactorCurve(int index)
    {
        String name = getRiskFactorCurveNames().get(index);
        return getRiskFactorCurve(name);
    }

    protected RiskFactorCurve getRiskFactorCurve(String name)
    {
        try
        {
            Variable var = getVariables().getVariable(name);
            // The variable is expected to be a risk factor curve; any other kind makes the cast
            // fail, which is reported as an unchecked exception.
            return (RiskFactorCurve) var;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    protected String getRiskFactorCurveDescription(String name)
    {
        try
        {
            return getVariables().getVariableDescription(name);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Position in the full curve name list, or -1 when the name is absent.
     */
    protected int getCurveIndexByName(String name)
    {
        return getRiskFactorCurveNames().indexOf(name);
    }

    /**
     * Holds the selection controls; doViewMode and doScenarioMode empty and refill it.
     */
    protected JPanel getUpperBox()
    {
        if (_upperBox == null)
            _upperBox = new JPanel(new GridBagLayout());
        return _upperBox;
    }

    protected JPanel createCurveGroupPanel()
    {
        JPanel curveGroupPanel = new JPanel(new BorderLayout());
        curveGroupPanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "curveGroups.txt")));
        return curveGroupPanel;
    }

    protected JPanel createCurveNamePanel()
    {
        JPanel curveNamePanel = new JPanel();
        curveNamePanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "curveNames.txt")));
        return curveNamePanel;
    }

    protected JPanel createMarketDataPanel()
    {
        JPanel marketDataPanel = new JPanel(new GridBagLayout());
        marketDataPanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "marketData.txt")));
        return marketDataPanel;
    }

    /**
     * Builds a new price/volatility radio on each call. It preselects volatility when _volMode is
     * set, so a rebuilt viewer layout keeps the last category.
     */
    protected JPanel getMarketDataTypeRadio()
    {
        String[] categories = new String[]
                                         {
                getRB().getString(getRBKEY() + "prices.txt"), getRB().getString(getRBKEY() + "volatilities.txt")
                                         };

        JButtonGroup group = new JButtonGroup(new GridLayout(2, 1, 3, 3));
        for (int i = 0; i < categories.length; i++)
        {
            group.add(categories[i]);
        }
        // Selecting before the listener is attached keeps this preselection from refilling the
        // market data combo.
        group.setSelected(categories[_volMode ? 1 : 0], true);
        group.addItemListener(getMarketDataCategoryItemListener());

        JPanel marketDataType = new JPanel(new BorderLayout());

        // Change title to Market Data Category.
        String title = getRB().getString(getRBKEY() + "mktDataCategories.txt");
        Border border = BorderFactory.createTitledBorder(title);
        marketDataType.setBorder(border);
        marketDataType.add(group, BorderLayout.NORTH);

        return marketDataType;
    }

    protected JPanel createScenarioTypePanel()
    {
        JPanel scenarioTypePanel = new JPanel(new GridBagLayout());
        scenarioTypePanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "scenarioTypes.txt")));
        return scenarioTypePanel;
    }

    /**
     * Asks the data model for the maturity labels of risk factors that have values; cached until
     * doScenarioMode clears it.
     */
    protected String[] getMatLabelsOfNonNullRF()
    {
        if (_matLabelsOfNonNullRiskFactors != null)
            return _matLabelsOfNonNullRiskFactors;

        _matLabelsOfNonNullRiskFactors = getCurveDisplayDataModel().matLabelsOfNonNullRiskFactors();
        return _matLabelsOfNonNullRiskFactors;
    }

    /**
     * Always offers parallel and assume level, adds slope when at least two risk factors have
     * values, and adds curvature when at least three do. Example: two labels give three types;
     * five labels give four.
     */
    protected String[] getValidScenarioTypes()
    {
        if (_validScenarioTypes != null)
            return _validScenarioTypes;

        int riskfactorscount = getMatLabelsOfNonNullRF().length;
        int arraydim = 2;
        if (riskfactorscount >= 2)
            arraydim = 3;
        if (riskfactorscount >= 3)
            arraydim = 4;
        _validScenarioTypes = new String[arraydim];

        _validScenarioTypes[0] = getRB().getString(getRBKEY() + "parallelShift.txt");
        _validScenarioTypes[1] = getRB().getString(getRBKEY() + "assumeLevel.txt");
        if (arraydim >= 3)
            _validScenarioTypes[2] = getRB().getString(getRBKEY() + "slopeChange.txt");
        if (arraydim == 4)
            _validScenarioTypes[3] = getRB().getString(getRBKEY() + "curvatureChange.txt");

        return _validScenarioTypes;
    }

    /**
     * Created once, with the first entry selected. The selection event from setSelectedIndex
     * reaches the listener, which ignores it outside scenario mode or while doBuild runs.
     */
    protected JList getScenarioTypeList()
    {
        if (_scenarioTypeList == null)
        {
            ListModel scenarioTypeListModel = getScenarioTypeModel();
            _scenarioTypeList = new JList(scenarioTypeListModel);
            _scenarioTypeList.addListSelectionListener(getScenarioTypeListSelectionListener());
            _scenarioTypeList.setVisibleRowCount(4);
            _scenarioTypeList.setSelectedIndex(0);
        }
        return _scenarioTypeList;
    }

    /**
     * A new list model filled from the valid types in their fixed order.
     */
    protected ListModel getScenarioTypeModel()
    {
        String[] validScenarios = getValidScenarioTypes();
        DefaultListModel scenarioTypeModel = new DefaultListModel();
        for (int z = 0; z < validScenarios.length; z++)
            scenarioTypeModel.addElement(validScenarios[z]);

        return scenarioTypeModel;
    }

    /**
     * On the first call, fills the group list with each distinct group in first-seen order and
     * adds every curve name to the curve combo. Selecting the first group then fires the selection
     * listener, which narrows the curve combo to that group's curves.
     */
    protected JList getCurveGroupList()
    {
        if (_curveGroupList != null)
            return _curveGroupList;

        ListListModel curveGroupListModel = new ListListModel();
        List<String> names = getRiskFactorCurveNames();
        List<String> groups = getRiskFactorCurveGroups();

        ListComboBoxModel curveNameModel = getCurveNameComboBoxModel();

        if (names != null)
        {
            for (int i = 0; i < names.size(); i++)
            {
                String name = names.get(i);
                String group = groups.get(i);
                // Add the group if it is not there.
                if (!curveGroupListModel.contains(group))
                    curveGroupListModel.add(group);
                curveNameModel.add(name);
            }
        }

        _curveGroupList = new JList(curveGroupListModel);
        // The listener is attached before the first selection, so that selection filters the curve
        // combo.
        _curveGroupList.addListSelectionListener(getCurveGroupListSelectionListener());
        _curveGroupList.setVisibleRowCount(3);
        _curveGroupList.setSelectedIndex(0);
        return _curveGroupList;
    }

    protected ListListModel getCurveGroupListModel()
    {
        return (ListListModel) getCurveGroupList().getModel();
    }

    /**
     * Rebuilds the curve combo from the curves of any selected group, then puts the prompt text
     * first and selects it. The curve listener treats the prompt as no curve and clears the loaded
     * data.
     */
    protected ListSelectionListener getCurveGroupListSelectionListener()
    {
        if (_curveGroupListSelectionListener != null)
            return _curveGroupListSelectionListener;

        _curveGroupListSelectionListener = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent curveGroupListSelectionEvent)
            {
                ListComboBoxModel curveNameModel = getCurveNameComboBoxModel();
                CurveViewerComboBox curveNameBox = getCurveNameComboBox();

                JList curveGroupList = getCurveGroupList();
                curveNameModel.clear();

                List<String> rfcnames = getRiskFactorCurveNames(); // reads
                List<String> rfcgroups = getRiskFactorCurveGroups(); // reads

                // A null name list is treated as empty, which leaves only the prompt entry.
                int len = rfcnames != null ? rfcnames.size() : 0;

                Object[] groups = curveGroupList.getSelectedValues();
                if (groups != null && rfcnames != null)
                {
                    for (int i = 0; i < len; i++)
                    {
                        String name = rfcnames.get(i);
                        String group = rfcgroups.get(i);
                        // Several groups can be selected at once; a curve is kept when its group
                        // is any one of them.
                        if (ArrayOp.contains(groups, group))
                            curveNameModel.add(name);
                    }
                }
                // The select text is added even if groups==null.
                curveNameModel.add(0, curveNameBox.getSelectText());
                curveNameBox.setSelectedIndex(0);

            }
        };
        return _curveGroupListSelectionListener;
    }

    /**
     * Combo of curve names with its prompt text as the first entry. The listener is attached after
     * the prompt is selected, so creating the combo does not load a curve.
     */
    protected CurveViewerComboBox getCurveNameComboBox()
    {
        if (_curveNameComboBox != null)
            return _curveNameComboBox;

        ListComboBoxModel curveNameModel = new ListComboBoxModel();

        _curveNameComboBox = new CurveViewerComboBox(getRB().getString(getRBKEY() + "selectCurve.txt"), curveNameModel);

        curveNameModel.insertElementAt(_curveNameComboBox.getSelectText(), 0);
        _curveNameComboBox.setSelectedIndex(0);
        _curveNameComboBox.addItemListener(getCurveNameBoxItemListener());
        return _curveNameComboBox;
    }

    protected ListComboBoxModel getCurveNameComboBoxModel()
    {
        return (ListComboBoxModel) getCurveNameComboBox().getModel();
    }

    /**
     * Lists price sources only, after the prompt entry; the category listener refills it with
     * volatility sources.
     */
    protected CurveViewerComboBox getMarketDataNameComboBox()
    {

        if (_marketDataNameComboBox != null)
            return _marketDataNameComboBox;

        ListComboBoxModel marketDataModel = new ListComboBoxModel();

        _marketDataNameComboBox = new CurveViewerComboBox(getRB().getString(getRBKEY() + "selectMDS.txt"), marketDataModel);
        String mdNames[] = getMarketDataSourceNames(); // reads
        String mdTypes[] = getMarketDataSourceTypes(); // reads

        for (int i = 0; i < mdNames.length; i++)
        {
            if (isPriceSource(mdNames[i], mdTypes[i]))
                marketDataModel.add(mdNames[i]);
        }

        marketDataModel.insertElementAt(_marketDataNameComboBox.getSelectText(), 0);
        _marketDataNameComboBox.setSelectedIndex(0); // setSelectedIndex causes an item state change event

        // Attaching the listener after that selection keeps creation from running the market data
        // handling.
        _marketDataNameComboBox.addItemListener(getMarketDataBoxItemListener());
        return _marketDataNameComboBox;

    }

    protected ListComboBoxModel getMarketDataNameComboBoxModel()
    {
        return (ListComboBoxModel) getMarketDataNameComboBox().getModel();
    }

    /**
     * Starts hidden and empty. The market data listener fills it with dates and shows it only for
     * time series sources.
     */
    protected CurveViewerComboBox getTimeSeriesDatesComboBox()
    {
        if (_timeSeriesDatesComboBox != null)
            return _timeSeriesDatesComboBox;

        ComboBoxModel timeSeriesDatesModel = new ListComboBoxModel();

        _timeSeriesDatesComboBox = new CurveViewerComboBox(getRB().getString(getRBKEY() + "selectDate.txt"), timeSeriesDatesModel);
        ListCellRenderer dateRenderer = new CurveViewerComboBoxRenderer();
        _timeSeriesDatesComboBox.setRenderer(dateRenderer);
        _timeSeriesDatesComboBox.setVisible(false);

        _timeSeriesDatesComboBox.addItemListener(getTimeSeriesDatesBoxItemListener());
        return _timeSeriesDatesComboBox;
    }

    protected ListComboBoxModel getTimeSeriesDatesComboBoxModel()
    {
        return (ListComboBoxModel) getTimeSeriesDatesComboBox().getModel();
    }

    /**
     * Looks up the source for the selected name once and caches it; the market data listener
     * clears the cache on every new selection.
     */
    protected MarketDataSource getSelectedMarketDataSource()
    {
        if (_selectedMktdSource != null)
            return _selectedMktdSource;

        String selectedMarketDataName = getSelectedMarketDataName();
        try
        {
            _selectedMktdSource = getEnvironment().getMarketDataSource(selectedMarketDataName);
        }
        catch (RiskException e)
        {
            throw new RuntimeException(e);
        }
        return _selectedMktdSource;
    }

    /**
     * On a new market data choice, clears the date combo, removes the prompt entry and sets matrix
     * mode for covariance sources. For a time series it also loads the source's dates into the
     * date combo. It holds the processing flag while it changes combos, so nested listeners skip
     * processChange; it then releases the flag and calls processChange once.
     */
    protected ItemListener getMarketDataBoxItemListener()
    {
        if (_marketDataBoxItemListener != null)
            return _marketDataBoxItemListener;

        _marketDataBoxItemListener = new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    doSelected(e);
            }

            public void doSelected(ItemEvent e)
            {
                // Only the outermost handler owns the flag: it sets it here and clears it at the
                // end, so a handler running inside another does not release the outer hold.
                boolean resetProcessingChange = false;
                if (!_processingChange)
                {
                    _processingChange = true;
                    resetProcessingChange = true;
                }

                // The cached source belongs to the previous choice, so it is dropped before any
                // lookup.
                _selectedMktdSource = null;
                ListComboBoxModel timeSeriesDatesModel = getTimeSeriesDatesComboBoxModel();
                ListComboBoxModel marketDataModel = getMarketDataNameComboBoxModel();

                timeSeriesDatesModel.clear();

                // For efficiency, comparing sizes here.
                if (marketDataModel.getSize() == 0)
                {
                    _matrixMode = false;
                }
                else
                {
                    CurveViewerComboBox marketDataBox = getMarketDataNameComboBox();
                    String mds = (String) marketDataBox.getSelectedItem();
                    // Choosing the prompt leaves no source, so matrix mode is cleared and nothing
                    // is queried.
                    if (mds.equals(marketDataBox.getSelectText()))
                    {
                        _matrixMode = false;
                    }
                    else
                    {
                        // Once a real source is chosen the prompt entry is removed, and it stays
                        // out until the category listener refills the combo.
                        marketDataModel.removeElement(marketDataBox.getSelectText());
                        String selectedMarketDataSASTable = getSelectedMarketDataSASTable(); // reads
                        MarketDataSource mdSource = getSelectedMarketDataSource();

                        // The source type decides the mode: covariance matrices set matrix mode,
                        // and time series set time series mode and show the date combo.
                        _matrixMode = mdSource instanceof CovarianceMatrix;
                        _timeSeriesMode = false;

                        CurveViewerComboBox timeSeriesDatesBox = getTimeSeriesDatesComboBox();
                        timeSeriesDatesBox.setVisible(false);

                        if (mdSource instanceof com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource)
                        {
                            _timeSeriesMode = true;
                            timeSeriesDatesBox.setVisible(true);
                            timeSeriesDatesModel.clear();

                            // Query only the date column of the time series.
                            ResultSet extr = null;
                            try
                            {
                                String vars[] =
                                    {"date"};
                                // Reads only the date column of the data set, with no filter.
                                extr = getEnvironment().getUnformattedResultSet(selectedMarketDataSASTable, vars, " ", true);
                                extr = com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy.newInstance(extr);
                                // The prompt text comes first, followed by every date in the order
                                // the query returns them.
                                timeSeriesDatesModel.addElement(timeSeriesDatesBox.getSelectText());
                                while (extr.next())
                                {
                                    timeSeriesDatesModel.addElement(extr.getObject(1));
                                }
                            }
                            catch (RiskException e1)
                            {
                                // Clears the flag before rethrowing, but only if this handler set
                                // it.
                                if (resetProcessingChange)
                                    _processingChange = false;
                                throw new RuntimeException(e1);
                            }
                            catch (SQLException e2)
                            {
                                if (resetProcessingChange)
                                    _processingChange = false;
                                throw new RuntimeException(e2);
                            }
                            finally
                            {
                                // The result set is closed on every path; a failure while closing
                                // is ignored.
                                if (extr != null)
                                {
                                    try
                                    {
                                        extr.close();
                                    }
                                    catch (SQLException e3)
                                    {
                                    }
                                }
                            }
                            // If this selection fires the date listener, that listener's
                            // processChange returns at once because the flag is still held here.
                            timeSeriesDatesBox.setSelectedIndex(0);
                        }

                    }

                }

                if (resetProcessingChange)
                    _processingChange = false;
                // Called after the flag is released, so this is the single refresh for the whole
                // change. If an outer handler still holds the flag, it returns at once.
                processChange();
            }
        };
        return _marketDataBoxItemListener;
    }

    /**
     * When a real date is chosen, the prompt entry is removed and processChange reloads the values
     * for that date.
     */
    protected ItemListener getTimeSeriesDatesBoxItemListener()
    {
        if (_timeSeriesDatesBoxItemListener != null)
            return _timeSeriesDatesBoxItemListener;

        _timeSeriesDatesBoxItemListener = new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    doSelected(e);
            }

            public void doSelected(ItemEvent e)
            {
                boolean resetProcessingChange = false;
                if (!_processingChange)
                {
                    _processingChange = true;
                    resetProcessingChange = true;
                }
                ListComboBoxModel timeSeriesDatesModel = getTimeSeriesDatesComboBoxModel();
                CurveViewerComboBox timeSeriesDatesBox = getTimeSeriesDatesComboBox();
                Object item = timeSeriesDatesBox.getSelectedItem();
                // Only Date entries count as a real choice; the prompt text is a String.
                if (item instanceof Date)
                {
                    timeSeriesDatesModel.remove(timeSeriesDatesBox.getSelectText());
                }

                if (resetProcessingChange)
                    _processingChange = false;

                processChange();
            }
        };
        return _timeSeriesDatesBoxItemListener;
    }

    /**
     * Loads the chosen curve's metadata into the data model, or clears the model when the prompt
     * is chosen or the combo is empty. It then calls processChange to fetch values from the
     * current market data.
     */
    protected ItemListener getCurveNameBoxItemListener()
    {
        if (_curveNameBoxItemListener != null)
            return _curveNameBoxItemListener;

        _curveNameBoxItemListener = new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    doSelected(e);
            }

            public void doSelected(ItemEvent event)
            {
                boolean resetProcessingChange = false;
                if (!_processingChange)
                {
                    _processingChange = true;
                    resetProcessingChange = true;
                }
                CurveViewerComboBox curveNameBox = getCurveNameComboBox();
                ListComboBoxModel curveNameModel = getCurveNameComboBoxModel();

                CurveDisplayDataModel datamodel = getCurveDisplayDataModel();
                // For efficiency, comparing sizes here.
                if (curveNameModel.getSize() == 0)
                {
                    // Must clear out old info, and not put in new info.
                    datamodel.clearData();
                }
                else
                {
                    String name = (String) curveNameBox.getSelectedItem();
                    if (name.equals(curveNameBox.getSelectText()))
                    {
                        datamodel.clearData();
                    }
                    else
                    {
                        // The prompt is removed after a real choice; the group listener adds it
                        // back when it rebuilds the list.
                        curveNameModel.remove(curveNameBox.getSelectText());
                        // The index comes from the full curve name list, so group filtering does
                        // not shift it.
                        int curveindex = getCurveIndexByName(name); // reads
                        RiskFactorCurve curve = getRiskFactorCurve(curveindex);
                        RiskFactorCurve metadata = curve;

                        try
                        {
                            datamodel.enterCurveInfo(metadata, getVariables()); // reads
                        }
                        catch (Exception e)
                        {
                            if (resetProcessingChange)
                                _processingChange = false;
                            throw new RuntimeException(e);
                        }
                    }

                }
                if (resetProcessingChange)
                    _processingChange = false;

                processChange();
            }
        };
        return _curveNameBoxItemListener;
    }

    /**
     * Switching between prices and volatilities refills the market data combo with the matching
     * sources and clears matrix mode. It leaves the combo with no selection, so processChange
     * clears the loaded values.
     */
    protected ItemListener getMarketDataCategoryItemListener()
    {
        if (_marketDataCategoryItemListener != null)
            return _marketDataCategoryItemListener;

        _marketDataCategoryItemListener = new ItemListener()
        {
            public void doSelected(ItemEvent e)
            {
                boolean resetProcessingChange = false;
                if (!_processingChange)
                {
                    _processingChange = true;
                    resetProcessingChange = true;
                }

                JButtonGroup group = (JButtonGroup) e.getSource();
                ButtonModel model = group.getSelection();
                AbstractButton button = group.getButton(model);
                ListComboBoxModel marketDataModel = getMarketDataNameComboBoxModel();
                CurveViewerComboBox marketDataBox = getMarketDataNameComboBox();

                marketDataModel.clear();

                String mdNames[] = getMarketDataSourceNames(); // reads environment
                String mdTypes[] = getMarketDataSourceTypes(); // reads environment

                // The chosen category is recognised by comparing the button text with the prices
                // resource.
                if (button.getText().equals(getRB().getString(getRBKEY() + "prices.txt")))
                {
                    _volMode = false;
                    _matrixMode = false;
                    for (int i = 0; i < mdNames.length; i++)
                    {
                        if (isPriceSource(mdNames[i], mdTypes[i]))
                            marketDataModel.add(mdNames[i]);
                    }
                }
                else
                {
                    _volMode = true;
                    _matrixMode = false;
                    for (int i = 0; i < mdNames.length; i++)
                    {
                        if (isVolatilitySource(mdNames[i], mdTypes[i]))
                            marketDataModel.add(mdNames[i]);
                    }
                }

                // The prompt entry is put back first.
                marketDataModel.insertElementAt(marketDataBox.getSelectText(), 0);

                // The combo holds at least the prompt here, so setComboDefault sets the selection
                // to -1. No SELECTED event follows, and getSelectedMarketDataName then returns an
                // empty name.
                setComboDefault(marketDataBox);

                if (resetProcessingChange)
                    _processingChange = false;

                processChange();

            }

            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    doSelected(e);
            }
        };
        return _marketDataCategoryItemListener;
    }

    /**
     * A template method that provides a convenient way
     * to retrieve the generated scenario mode button.
     * @return javax.swing.AbstractButton
     */
    protected AbstractButton getScenarioModeButton()
    {
        return getPromptButton("build");
    }

    /**
     * Toggles between the viewer and scenario layouts. The scenario legend is hidden, the new
     * layout is built and the panel revalidated, and then processChange refreshes the titles and
     * buttons.
     */
    public void doBuild()
    {
        // Set while the layout is rebuilt, so the selection made when the scenario type list is
        // created does not run a scenario a second time.
        _modeButtonInvoked = true;
        _scenarioMode = !_scenarioMode;
        BaseElementComponent plotx = getBaseElementComponent();
        LegendObject lo = (LegendObject) plotx.getLegend(GROUP);
        if (lo != null)
            lo.setVisible(false);
        if (_scenarioMode)
            doScenarioMode();
        else
            doViewMode();
        // Force layout manager to change
        _masterPanel.revalidate();
        _modeButtonInvoked = false;
        processChange();
    }

    protected boolean isViewMode()
    {
        return !_scenarioMode;
    }

    /**
     * Clears the selection and sizes the table to its preferred size after its content or layout
     * changes.
     */
    private void setUpTable(JTable table)
    {
        table.clearSelection();
        table.setSize(table.getPreferredSize());
    }

    private JPanel getTableSP()
    {
        if (_tableSP == null)
            _tableSP = new JPanel(new BorderLayout());
        return _tableSP;
    }

    /**
     * Each scroll pane is made once. Its preferred height is seven rows of label text and its
     * width is 500; for example, a 16 pixel label height gives 112 pixels.
     */
    private JScrollPane getTableScrollPane(int tableType)
    {
        if (_tableScrollPane[tableType] == null)
        {
            _tableScrollPane[tableType] = new JScrollPane(getJTable(tableType));
            JLabel l = new JLabel(" ");
            int height = (l.getPreferredSize()).height;
            height *= 7; // nominal number of rows
            _tableScrollPane[tableType].setPreferredSize(new Dimension(500, height));
        }
        return _tableScrollPane[tableType];

    }

    /**
     * Puts the viewer table in the table holder and refills the upper box with the curve group,
     * curve name, market data and category panels in columns 0 to 3. The combos and group list are
     * reused, so their selections carry across mode changes.
     */
    private void doViewMode()
    {
        JTable jTable = getJTable(VIEWER);
        // Only one table scroll pane sits in the holder at a time.
        getTableSP().remove(getTableScrollPane(SCENARIO));
        getTableSP().add(getTableScrollPane(VIEWER), BorderLayout.SOUTH);

        JPanel upperBox = getUpperBox();

        upperBox.removeAll();
        setUpTable(jTable);

        AbstractButton scenarioModeButton = getScenarioModeButton();
        scenarioModeButton.setText(getRB().getString(getRBKEY() + "scenarioMode.txt"));
        // Scenario mode stays off until processChange finds values, and saving is off in the
        // viewer.
        scenarioModeButton.setEnabled(false);
        getSaveScenarioButton().setEnabled(false);

        JPanel marketDataPanel = createMarketDataPanel();
        CurveViewerComboBox marketDataBox = getMarketDataNameComboBox();
        CurveViewerComboBox curveNameBox = getCurveNameComboBox();
        CurveViewerComboBox timeSeriesDatesBox = getTimeSeriesDatesComboBox();
        JList curveGroupList = getCurveGroupList();
        JScrollPane curveGroupListScrollPane = new JScrollPane(curveGroupList);

        // The market data combo sits above the date combo, and an empty label below takes the
        // spare height.
        GridBag.addTo(marketDataPanel, marketDataBox, 0, 0, 1, 1, 1.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(marketDataPanel, timeSeriesDatesBox, 0, 1, 1, 1, 1.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(marketDataPanel, new JLabel(), 0, 2, 1, 1, 1.0, 1.0);

        JPanel curveGroupPanel = createCurveGroupPanel();
        curveGroupPanel.add(curveGroupListScrollPane, BorderLayout.CENTER);

        JPanel curveNamePanel = createCurveNamePanel();
        GridBag.addTo(curveNamePanel, curveNameBox, 0, 0, 1, 1, 1.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(curveNamePanel, new JLabel(), 0, 1, 1, 1, 1.0, 1.0, DEFAULT_INSETS);

        JPanel marketDataType = getMarketDataTypeRadio();

        // Header panels get zero preferred width, so the grid bag shares width by weight rather
        // than by content.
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

    /**
     * Puts the scenario table in the holder and shows the scenario type list beside the parallel
     * shift panel. It then runs a zero parallel shift, because building that panel resets its
     * field to 0.
     */
    private void doScenarioMode()
    {
        getScenarioModeButton().setText(getRB().getString(getRBKEY() + "viewerMode.txt"));
        getSaveScenarioButton().setEnabled(false);

        JTable jTable = getJTable(SCENARIO);
        getTableSP().remove(getTableScrollPane(VIEWER));

        getTableSP().add(getTableScrollPane(SCENARIO), BorderLayout.SOUTH);

        JPanel upperBox = getUpperBox();

        // The maturity list and the maturity combos are dropped so they are rebuilt from the risk
        // factors that have values now.
        _matLabelsOfNonNullRiskFactors = null;
        _slopeChangeComboBoxHM1 = null;
        _slopeChangeComboBoxHM2 = null;
        _curvatureChangeComboBoxHM1 = null;
        _curvatureChangeComboBoxHM2 = null;
        _curvatureChangeComboBoxHM3 = null;

        setUpTable(jTable);

        // The scenario type list is created only on the first entry into scenario mode.
        JList scenarioTypeList = getScenarioTypeList();
        JPanel scTypePanel = createScenarioTypePanel();
        JPanel parallelShiftPanel = getParallelShiftBox();

        upperBox.removeAll();
        scTypePanel.removeAll();

        GridBag.addTo(scTypePanel, scenarioTypeList, 0, 0, 1, 1, 1.0, 1.0, DEFAULT_INSETS);
        GridBag.addTo(upperBox, scTypePanel, 0, 0, 1, 1, 0.5, 1.0, DEFAULT_INSETS);
        // The panel holder is created once, then emptied and refilled.
        if (_scenarioPanel == null)
            _scenarioPanel = new JPanel(new BorderLayout());
        _scenarioPanel.removeAll();
        _scenarioPanel.add(parallelShiftPanel, BorderLayout.CENTER);
        GridBag.addTo(upperBox, _scenarioPanel, 1, 0, 1, 1, 1.0, 1.0, DEFAULT_INSETS);

        setupHeaderComponent(scTypePanel);
        setupHeaderComponent(_scenarioPanel);
        runScenario(PARALLEL);
        getTableSP().validate();
    }

    /**
     * Zero minimum and preferred width keep the component's width from depending on its content;
     * its preferred height is kept.
     */
    private void setupHeaderComponent(JComponent comp)
    {
        comp.setMinimumSize(new Dimension(0, 0));
        comp.setPreferredSize(new Dimension(0, comp.getPreferredSize().height));

    }

    /**
     * Returns an empty string when nothing is selected or the prompt text is shown.
     */
    protected String getSelectedMarketDataName()
    {
        CurveViewerComboBox marketDataBox = getMarketDataNameComboBox();
        if (marketDataBox.getSelectedIndex() == -1)
            return "";
        String mds = (String) marketDataBox.getSelectedItem();
        return mds.equals(marketDataBox.getSelectText()) ? "" : mds;
    }

    /**
     * Returns the data set behind the selected source, or an empty string when no source is
     * chosen.
     */
    protected String getSelectedMarketDataSASTable()
    {
        String selectedMarketDataName = getSelectedMarketDataName();
        if (selectedMarketDataName.length() == 0)
            return "";
        MarketDataSource mdSource = getSelectedMarketDataSource();
        String selectedMarketDataSASTable = mdSource.getDataSetName();
        return selectedMarketDataSASTable;
    }

    /**
     * Returns the chosen date, or null when the combo has no selection or shows its prompt text.
     */
    protected Date getSelectedMarketDataDate()
    {
        CurveViewerComboBox timeSeriesDatesBox = getTimeSeriesDatesComboBox();
        if (timeSeriesDatesBox.getSelectedIndex() == -1)
            return null;
        Object item = timeSeriesDatesBox.getSelectedItem();
        return String.valueOf(item).equals(timeSeriesDatesBox.getSelectText()) ? null : (Date) item;
    }

    /**
     * Handles a new scenario type. It commits any open cell edit, clears the scenario values,
     * hides the scenario legend, shows the matching panel and runs that scenario once with its
     * default inputs.
     */
    protected ListSelectionListener getScenarioTypeListSelectionListener()
    {
        if (_scenarioTypeListSelectionListener != null)
            return _scenarioTypeListSelectionListener;

        _scenarioTypeListSelectionListener = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent scenarioTypeListSelectionEvent)
            {
                // Ignored during doBuild and outside scenario mode.
                if (_modeButtonInvoked)
                    return;
                if (!_scenarioMode)
                    return;

                // Only the final, non-adjusting event of a change is handled, so dragging across the
                // list runs the scenario once.
                if (scenarioTypeListSelectionEvent.getValueIsAdjusting())
                    return;
                // Stopping the edit writes the pending value to the data model before the scenario
                // values are cleared.
                if (getJTable(SCENARIO).isEditing())
                    getJTable(SCENARIO).getCellEditor().stopCellEditing();
                JList scTypeList = getScenarioTypeList();
                String scenarioType = (String) scTypeList.getSelectedValue();

                CurveDisplayDataModel cddm = getCurveDisplayDataModel();
                cddm.clearScenarioValues();
                LegendInterface lo = (LegendInterface) getBaseElementComponent().getLegend(GROUP);
                if (lo != null)
                    ((LegendObject) lo).setVisible(false);

                JPanel panelToAdd = null;
                // Each branch builds its panel before running, because runScenario reads the
                // fields and combos that panel creates.
                if (scenarioType.equals(PARALLEL))
                {
                    panelToAdd = getParallelShiftBox();
                    runScenario(PARALLEL);

                }
                if (scenarioType.equals(ASSUME))
                {
                    panelToAdd = getAssumeCurrentLevelBox();
                    runScenario(ASSUME);
                }
                if (scenarioType.equals(SLOPE))
                {
                    panelToAdd = createSlopeChangeBox();
                    runScenario(SLOPE);
                }
                if (scenarioType.equals(CURVATURE))
                {
                    panelToAdd = getCurvatureChangeBox();
                    runScenario(CURVATURE);
                }

                // Adding the panel to be displayed to the _scenarioPanel
                _scenarioPanel.removeAll();
                // An unmatched type leaves an empty label in the holder.
                if (panelToAdd == null)
                    _scenarioPanel.add(new JLabel(), BorderLayout.CENTER);
                else
                    _scenarioPanel.add(panelToAdd, BorderLayout.CENTER);

                // Dropping the old preferred size and validating lets the new panel set the height
                // before setupHeaderComponent zeroes the width.
                _scenarioPanel.setPreferredSize(null);
                _scenarioPanel.validate();
                setupHeaderComponent(_scenarioPanel);

                _masterPanel.validate();
                _masterPanel.repaint();
            }
        };
        return _scenarioTypeListSelectionListener;
    }

    /**
     * Builds a new panel on each call but reuses the shared field map and radio group. Swing lets
     * a component have only one parent, so adding them here moves them out of any earlier panel.
     */
    protected JPanel getParallelShiftBox()
    {
        JPanel parallelShiftPanel = new JPanel();

        parallelShiftPanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "parallelShiftScenario.txt")));

        Map parShiftSizeHM = getShiftSizePanel(PARALLEL, 1);
        Container radio = getAbsRelRadio();

        GridBag.addTo(parallelShiftPanel, (JComponent) parShiftSizeHM.get(LABEL), 0, 0, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        // The shift field is reset to 0 each time the panel is built.
        GridBag.addTo(parallelShiftPanel, (JComponent) parShiftSizeHM.get(CONTROL), 1, 0, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        ((JFormattedTextField) parShiftSizeHM.get(CONTROL)).setValue(DEFAULT_SHIFT_VALUE);

        GridBag.addTo(parallelShiftPanel, (JComponent) parShiftSizeHM.get(PERCENT), 2, 0, 1, 1, 0.0, 0.0, DEFAULT_INSETS);

        GridBag.addTo(parallelShiftPanel, new JLabel(""), 1, 1, 3, 1, 1.0, 1.0, DEFAULT_INSETS);

        GridBag.addTo(parallelShiftPanel, radio, 0, 2, 2, 1, 0.0, 0.0, DEFAULT_INSETS);

        // A new run button for each panel; it reruns the parallel shift with the field's current
        // value.
        _parallelB = new JButton(getRB().getString(getRBKEY() + "runScenario.txt"));
        _parallelB.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                runScenario(PARALLEL);
            }
        });
        GridBag.addTo(parallelShiftPanel, _parallelB, 2, 2, 1, 1, 0.0, 0.0, DEFAULT_INSETS);

        return parallelShiftPanel;
    }

    /**
     * Returns the label, field and percent label for one shift input. These are built on first
     * request and cached per scenario type and field index. Parallel has one field whatever the
     * index, slope uses 1 and 2, and curvature uses 1 to 3; any other pairing returns null.
     */
    protected Map<Integer, JComponent> getShiftSizePanel(String scType, int scenarioFieldIndex)
    {
        if (scType.equals(PARALLEL) && _parallelShiftSizeHM != null)
            return _parallelShiftSizeHM;

        if (scType.equals(SLOPE) && scenarioFieldIndex == 1 && _slopeShiftSizeHM1 != null)
            return _slopeShiftSizeHM1;

        if (scType.equals(SLOPE) && scenarioFieldIndex == 2 && _slopeShiftSizeHM2 != null)
            return _slopeShiftSizeHM2;

        if (scType.equals(CURVATURE) && scenarioFieldIndex == 1 && _curvatureShiftSizeHM1 != null)
            return _curvatureShiftSizeHM1;

        if (scType.equals(CURVATURE) && scenarioFieldIndex == 2 && _curvatureShiftSizeHM2 != null)
            return _curvatureShiftSizeHM2;

        if (scType.equals(CURVATURE) && scenarioFieldIndex == 3 && _curvatureShiftSizeHM3 != null)
            return _curvatureShiftSizeHM3;

        // A field commits its text on focus loss when the text parses, so a typed value is used by
        // the next run without pressing Enter.
        JFormattedTextField shiftSize = new JFormattedTextField(_nFormat);
        shiftSize.setFocusLostBehavior(JFormattedTextField.COMMIT);
        shiftSize.setColumns(10);
        shiftSize.setHorizontalAlignment(SwingConstants.RIGHT);

        String labelText = null;
        java.util.Map<Integer, JComponent> returnHM = null;

        if (scType.equals(PARALLEL))
        {
            labelText = getRB().getString(getRBKEY() + "parShiftSize.txt");
            _parallelShiftSizeHM = new HashMap(3);
            returnHM = _parallelShiftSizeHM;
        }

        if (scType.equals(SLOPE) && scenarioFieldIndex == 1)
        {
            labelText = getRB().getString(getRBKEY() + "shortMatShSz.txt");
            _slopeShiftSizeHM1 = new HashMap(3);
            returnHM = _slopeShiftSizeHM1;
        }
        if (scType.equals(SLOPE) && scenarioFieldIndex == 2)
        {
            labelText = getRB().getString(getRBKEY() + "longMatShSz.txt");
            _slopeShiftSizeHM2 = new HashMap(3);
            returnHM = _slopeShiftSizeHM2;
        }
        if (scType.equals(CURVATURE) && scenarioFieldIndex == 1)
        {
            labelText = getRB().getString(getRBKEY() + "shortMatShSz.txt");
            _curvatureShiftSizeHM1 = new HashMap(3);
            returnHM = _curvatureShiftSizeHM1;
        }
        if (scType.equals(CURVATURE) && scenarioFieldIndex == 2)
        {
            labelText = getRB().getString(getRBKEY() + "mediumMatShSz.txt");
            _curvatureShiftSizeHM2 = new HashMap(3);
            returnHM = _curvatureShiftSizeHM2;
        }
        if (scType.equals(CURVATURE) && scenarioFieldIndex == 3)
        {
            labelText = getRB().getString(getRBKEY() + "longMatShSz.txt");
            _curvatureShiftSizeHM3 = new HashMap(3);
            returnHM = _curvatureShiftSizeHM3;
        }

        JLabel ShiftText = new JLabel(labelText);
        JLabel shiftPct = new JLabel(_percentIndicator);
        ShiftText.setLabelFor(shiftSize);
        if (returnHM == null)
            return null;

        returnHM.put(LABEL, ShiftText);
        returnHM.put(CONTROL, shiftSize);
        returnHM.put(PERCENT, shiftPct);
        // Registered so the absolute/relative listener can retitle it later.
        _shiftPercentL.add(shiftPct);

        return returnHM;

    }

    /**
     * Indexes 1 and 2 are the slope's short and long combos; 3 to 5 are the curvature's short,
     * medium and long combos. Each combo is built once per entry into scenario mode, from the
     * maturity labels current at that time.
     */
    protected Map<Integer, JComponent> getShapeChangeComboBoxPanel(int index)
    {
        // Cached maps are returned until doScenarioMode sets them to null.
        if (index == 1 && _slopeChangeComboBoxHM1 != null)
            return _slopeChangeComboBoxHM1;

        if (index == 2 && _slopeChangeComboBoxHM2 != null)
            return _slopeChangeComboBoxHM2;

        if (index == 3 && _curvatureChangeComboBoxHM1 != null)
            return _curvatureChangeComboBoxHM1;

        if (index == 4 && _curvatureChangeComboBoxHM2 != null)
            return _curvatureChangeComboBoxHM2;

        if (index == 5 && _curvatureChangeComboBoxHM3 != null)
            return _curvatureChangeComboBoxHM3;

        // Each combo gets its own fresh, case-insensitive model of the current maturity labels.
        String[] validMatLabels = getMatLabelsOfNonNullRF();
        CaseInsensitiveListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
        for (int z = 0; z < validMatLabels.length; z++)
        {
            model.add(validMatLabels[z]);
        }
        java.util.Map<Integer, JComponent> returnPanel = null;
        String labelText = null;

        if (index == 1)
        {
            labelText = getRB().getString(getRBKEY() + "shortMaturity.txt");
            _slopeChangeComboBoxHM1 = new HashMap(2);
            returnPanel = _slopeChangeComboBoxHM1;
        }
        if (index == 2)
        {
            labelText = getRB().getString(getRBKEY() + "longMaturity.txt");
            _slopeChangeComboBoxHM2 = new HashMap(2);
            returnPanel = _slopeChangeComboBoxHM2;
        }
        if (index == 3)
        {
            labelText = getRB().getString(getRBKEY() + "shortMaturity.txt");
            _curvatureChangeComboBoxHM1 = new HashMap(2);
            returnPanel = _curvatureChangeComboBoxHM1;
        }
        if (index == 4)
        {
            labelText = getRB().getString(getRBKEY() + "mediumMaturity.txt");
            _curvatureChangeComboBoxHM2 = new HashMap(2);
            returnPanel = _curvatureChangeComboBoxHM2;
        }
        if (index == 5)
        {
            labelText = getRB().getString(getRBKEY() + "longMaturity.txt");
            _curvatureChangeComboBoxHM3 = new HashMap(2);
            returnPanel = _curvatureChangeComboBoxHM3;
        }

        JComboBox newComboBox = new CaseInsensitiveJComboBox(model);
        // New combos start with nothing selected; the box builders choose the defaults.
        newComboBox.setSelectedIndex(-1);
        JLabel textLabel = new JLabel(labelText);
        textLabel.setLabelFor(newComboBox);

        if (returnPanel == null)
            return null;

        returnPanel.put(LABEL, textLabel);
        returnPanel.put(CONTROL, newComboBox);
        return returnPanel;
    }

    /**
     * Index 1 gives the slope's short combo and index 2 its long combo.
     */
    protected ListComboBoxModel getSlopeChangeComboBoxModel(int index)
    {
        return (ListComboBoxModel) ((JComboBox) getShapeChangeComboBoxPanel(index).get(CONTROL)).getModel();
    }

    /**
     * Builds a new slope panel on each call: short maturity and its shift in row 0, long maturity
     * and its shift in row 1, and the shared radio and a run button in row 2. The fields are reset
     * to 0, the short combo is left unselected and the long combo is set to the last maturity.
     */
    protected JPanel createSlopeChangeBox()
    {
        JPanel slopeChangeBox = new JPanel(new GridBagLayout());

        slopeChangeBox.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "slopeScenarioTitle.txt")));
        Map<Integer, JComponent> shiftSizeHM1 = getShiftSizePanel(SLOPE, 1);
        Map<Integer, JComponent> shiftSizeHM2 = getShiftSizePanel(SLOPE, 2);
        Map<Integer, JComponent> shortMatComboHM = getShapeChangeComboBoxPanel(1);
        Map<Integer, JComponent> longMatComboHM = getShapeChangeComboBoxPanel(2);
        Container radio = getAbsRelRadio();

        GridBag.addTo(slopeChangeBox, (JComponent) shortMatComboHM.get(LABEL), 0, 0, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(slopeChangeBox, (JComponent) shortMatComboHM.get(CONTROL), 1, 0, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        setComboDefault(shortMatComboHM.get(CONTROL));
        GridBag.addTo(slopeChangeBox, (JComponent) shiftSizeHM1.get(LABEL), 2, 0, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(slopeChangeBox, (JComponent) shiftSizeHM1.get(CONTROL), 3, 0, 1, 1, 0.0, 1.0, DEFAULT_INSETS);
        ((JFormattedTextField) shiftSizeHM1.get(CONTROL)).setValue(DEFAULT_SHIFT_VALUE);
        GridBag.addTo(slopeChangeBox, (JComponent) shiftSizeHM1.get(PERCENT), 4, 0, 1, 1, 0.0, 0.0, DEFAULT_INSETS);

        GridBag.addTo(slopeChangeBox, (JComponent) longMatComboHM.get(LABEL), 0, 1, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(slopeChangeBox, (JComponent) longMatComboHM.get(CONTROL), 1, 1, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        JComboBox lmcb = (JComboBox) longMatComboHM.get(CONTROL);
        // Example: with labels 1Y, 5Y, 10Y the long combo starts at 10Y, index 2.
        lmcb.setSelectedIndex(lmcb.getItemCount() - 1);
        GridBag.addTo(slopeChangeBox, (JComponent) shiftSizeHM2.get(LABEL), 2, 1, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(slopeChangeBox, (JComponent) shiftSizeHM2.get(CONTROL), 3, 1, 1, 1, 0.0, 1.0, DEFAULT_INSETS);
        ((JFormattedTextField) shiftSizeHM2.get(CONTROL)).setValue(DEFAULT_SHIFT_VALUE);
        GridBag.addTo(slopeChangeBox, (JComponent) shiftSizeHM2.get(PERCENT), 4, 1, 1, 1, 1.0, 0.0, DEFAULT_INSETS);

        GridBag.addTo(slopeChangeBox, radio, 0, 2, 3, 1, 0.0, 0.0, DEFAULT_INSETS);
        _slopeB = new JButton(getRB().getString(getRBKEY() + "runScenario.txt"));
        _slopeB.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                runScenario(SLOPE);
            }
        });
        GridBag.addTo(slopeChangeBox, _slopeB, 3, 2, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        return slopeChangeBox;
    }

    /**
     * Ignores null and non-combo arguments; a combo that has entries gets its selection cleared to
     * -1.
     */
    protected void setComboDefault(JComponent c)
    {
        if (c == null)
            return;
        if (!(c instanceof JComboBox))
            return;
        JComboBox cb = (JComboBox) c;
        if (cb.getModel().getSize() > 0)
        {
            cb.setSelectedIndex(-1);
        }
        else
            cb.setSelectedIndex(0);
        return;

    }

    /**
     * Builds a new curvature panel with short, medium and long rows, the shared radio and a run
     * button. Short starts unselected, medium at the second maturity when there are at least two,
     * and long at the last one; all fields start at 0.
     */
    protected JPanel getCurvatureChangeBox()
    {
        JPanel curvatureChangeBox = new JPanel(new GridBagLayout());

        curvatureChangeBox.setBorder(BorderFactory.createTitledBorder(getRB().getString(getRBKEY() + "curvatureScenarioTitle.txt")));
        Map<Integer, JComponent> shiftSizeHM1 = getShiftSizePanel(CURVATURE, 1);
        Map<Integer, JComponent> shiftSizeHM2 = getShiftSizePanel(CURVATURE, 2);
        Map<Integer, JComponent> shiftSizeHM3 = getShiftSizePanel(CURVATURE, 3);

        Map<Integer, JComponent> shortMatComboHM = getShapeChangeComboBoxPanel(3);
        Map<Integer, JComponent> mediumMatComboHM = getShapeChangeComboBoxPanel(4);
        Map<Integer, JComponent> longMatComboHM = getShapeChangeComboBoxPanel(5);
        Container radio = getAbsRelRadio();

        GridBag.addTo(curvatureChangeBox, (JComponent) shortMatComboHM.get(LABEL), 0, 0, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(curvatureChangeBox, (JComponent) shortMatComboHM.get(CONTROL), 1, 0, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        setComboDefault(shortMatComboHM.get(CONTROL));
        GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM1.get(LABEL), 2, 0, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM1.get(CONTROL), 3, 0, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        ((JFormattedTextField) shiftSizeHM1.get(CONTROL)).setValue(DEFAULT_SHIFT_VALUE);
        GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM1.get(PERCENT), 4, 0, 1, 1, 1.0, 0.0, DEFAULT_INSETS);

        GridBag.addTo(curvatureChangeBox, (JComponent) mediumMatComboHM.get(LABEL), 0, 1, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(curvatureChangeBox, (JComponent) mediumMatComboHM.get(CONTROL), 1, 1, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        JComboBox mMCHM = (JComboBox) mediumMatComboHM.get(CONTROL);

        if (mMCHM != null)
        {
            // Example: with labels 1Y, 5Y, 10Y, medium starts at 5Y and long at 10Y.
            if (mMCHM.getItemCount() >= 2)
            {
                mMCHM.setSelectedIndex(1);
            }
            else
            {
                if (mMCHM.getItemCount() == 0)
                {
                    mMCHM.setSelectedIndex(0);
                }
                else
                {
                    mMCHM.setSelectedIndex(-1);
                }
            }

        }
        GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM2.get(LABEL), 2, 1, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM2.get(CONTROL), 3, 1, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        ((JFormattedTextField) shiftSizeHM2.get(CONTROL)).setValue(DEFAULT_SHIFT_VALUE);
        GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM2.get(PERCENT), 4, 1, 1, 1, 1.0, 0.0, DEFAULT_INSETS);

        GridBag.addTo(curvatureChangeBox, (JComponent) longMatComboHM.get(LABEL), 0, 2, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(curvatureChangeBox, (JComponent) longMatComboHM.get(CONTROL), 1, 2, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        JComboBox lMCHM = (JComboBox) longMatComboHM.get(CONTROL);

        if (lMCHM != null)
        {
            int csel = lMCHM.getItemCount();
            lMCHM.setSelectedIndex(csel - 1);
        }

        GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM3.get(LABEL), 2, 2, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM3.get(CONTROL), 3, 2, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        ((JFormattedTextField) shiftSizeHM3.get(CONTROL)).setValue(DEFAULT_SHIFT_VALUE);
        GridBag.addTo(curvatureChangeBox, (JComponent) shiftSizeHM3.get(PERCENT), 4, 2, 1, 1, 1.0, 0.0, DEFAULT_INSETS);

        GridBag.addTo(curvatureChangeBox, radio, 0, 3, 3, 1, 0.0, 0.0, DEFAULT_INSETS);
        _curvatureB = new JButton(getRB().getString(getRBKEY() + "runScenario.txt"));
        _curvatureB.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                runScenario(CURVATURE);
            }

        });
        GridBag.addTo(curvatureChangeBox, _curvatureB, 3, 3, 1, 1, 0.0, 0.0, DEFAULT_INSETS);
        return curvatureChangeBox;
    }

    /**
     * Reads the curvature combos directly: indexes 1 to 3 give short, medium and long, and any
     * other index throws.
     */
    protected ListComboBoxModel getCurvatureChangeComboBoxModel(int index)
    {
        if (index == 1)
            return (ListComboBoxModel) ((JComboBox) _curvatureChangeComboBoxHM1.get(CONTROL)).getModel();
        if (index == 2)
            return (ListComboBoxModel) ((JComboBox) _curvatureChangeComboBoxHM2.get(CONTROL)).getModel();
        if (index == 3)
            return (ListComboBoxModel) ((JComboBox) _curvatureChangeComboBoxHM3.get(CONTROL)).getModel();
        throw new RuntimeException("Curvature combobx requested with bad index: <" + index + ">");

    }

    /**
     * Assume level has no inputs, so its panel holds only an empty label; its values are edited in
     * the scenario table's ScenValue column.
     */
    protected JPanel getAssumeCurrentLevelBox()
    {
        JPanel assumeCurrentLevelPanel = new JPanel(new BorderLayout());
        JLabel Text = new JLabel();
        assumeCurrentLevelPanel.add(Text, BorderLayout.CENTER);
        return assumeCurrentLevelPanel;
    }

    /**
     * A template method that provides an easy mechanism
     * to retrieve the generated save scenario button.
     * @return javax.swing.AbstractButton
     */
    protected AbstractButton getSaveScenarioButton()
    {
        return getPromptButton("save");
    }

    /**
     * Asks for a name, then builds a scenario analysis with one vector per data model row and
     * saves it. It then refreshes the specifications library node in the analysis tree. A
     * cancelled prompt or any other return code saves nothing.
     */
    public void doSave()
    {
        List allocatedNames = null;
        try
        {
            allocatedNames = getEnvironment().getAnalysisNames();
        }
        catch (RiskException re)
        {
            throw new RuntimeException(re);
        }

        String nameType = ResourceManager.getResource(com.ralnoro.analytics.risk.c_swing.components.analysis.AnalysisEditorPrompt.class, "AnalysisEditorPrompt.name.type");
        // The default name is made unique among the existing analysis names.
        String analysisName = Names.getUniqueName(nameType, allocatedNames);

        SaveAsPrompt prompt = new SaveAsPrompt(getView(), getRiskItem(), ResourceManager.getResource(com.ralnoro.analytics.risk.c_swing.components.analysis.AnalysisEditorPrompt.class,
                "AnalysisEditorPrompt.saveAs.caption"), analysisName, (allocatedNames == null ? null : allocatedNames));

        prompt.setModal(true);
        prompt.setVisible(true);

        // Code 0 saves and then continues into the default case, which returns; code 2 and any
        // other code return at once.
        switch (prompt.getReturnCode())
        {
            case 0:
                String selectedName = prompt.getSelectedName();
                try
                {
                    ScenarioAnalysis an = (ScenarioAnalysis) getEnvironment().createAnalysis(AnalysisType.SCENARIO);
                    List<RFVector> l = new ArrayList();
                    CurveDisplayDataModel datamodel = getCurveDisplayDataModel();

                    for (int i = 0; i < datamodel.getNumObs(); i++)
                    {
                        ScenarioVector rfv = getEnvironment().createScenarioVector();
                        String name = String.valueOf(datamodel.getValue(COLUMNS.valueOf("RFName"), i));
                        String type = String.valueOf(datamodel.getValue(COLUMNS.valueOf("ShiftType"), i));
                        Number value;
                        // Set-to-value rows store the scenario value, and every other perturbation
                        // type stores the shift. A missing value becomes NaN, and an unknown type
                        // falls back to the default perturbation type.
                        if (type.equals(PerturbationType.SETTOVALUE.getID()))
                        {
                            // We are a setted value, set from the scenario value.
                            value = (Number) datamodel.getValue(COLUMNS.valueOf("ScenValue"), i);
                        }
                        else
                        {
                            // We are perturbation type, set from the shift value.
                            value = (Number) datamodel.getValue(COLUMNS.valueOf("ShiftValue"), i);
                        }
                        rfv.setName(name);
                        rfv.setValue(value != null ? value.doubleValue() : Double.NaN);
                        PerturbationType pt = com.ralnoro.analytics.risk.c_shared.models.PerturbationType.lookup(type);
                        if (pt == null)
                            pt = PerturbationType.getDefault();
                        rfv.setPerturbationType(pt);
                        l.add(rfv);
                    }

                    // Set the vector array
                    an.addRiskFactors(l);

                    an.setName(selectedName);

                    //save scenario
                    an.save();

                    // Inside an applet the environment is also saved under its library reference
                    // name.
                    if (getView().getComponent() instanceof javax.swing.JApplet)
                    {
                        //If we are an applet, then store the analysis in the ReadWrite organization
                        //by performing a SaveAs operation.
                        getEnvironment().saveAs(getEnvironment().getNameWithLibRef());
                    }

                    MainWindowBuilder builder = getMainWindowBuilder();

                    //Get the group for this analysis
                    JTree tree = builder.getAnalysisTree();
                    RiskItem library = new RiskItem();
                    library.setObjectType("SpecificationsLibrary");
                    // Finds the specifications library node by object type and refreshes it so the
                    // new analysis appears.
                    TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, library);
                    library = (RiskItem) treepath.getLastPathComponent();
                    library.refresh();

                    getView().updateState();
                }
                catch (RiskException ee)
                {
                    throw new RuntimeException(ee);
                }

            default:
            case 2:
                return;
        }

    }

    /**
     * Window builder of the main view's component.
     */
    protected MainWindowBuilder getMainWindowBuilder()
    {
        return (MainWindowBuilder) JWindowBuilder.getJWindowBuilder((Container) MainView.getView().getComponent());

    }

    protected boolean isVolatilityMode()
    {
        return _volMode;
    }

    protected boolean isMatrixMode()
    {
        return _matrixMode;
    }

    /**
     * Creates the shared data model once and makes every batch end resync the graph and tables.
     */
    protected CurveDisplayDataModel getCurveDisplayDataModel()
    {
        if (_datamodel != null)
            return _datamodel;

        _datamodel = new CurveDisplayDataModel();

        //Listen for end of batch events that need to trigger a update to the graph
        //and table views.
        _datamodel.addBatchListener(new CurveDisplayDataModel.BatchListener()
        {
            public void begin(com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveDisplayDataModel model)
            {
            }

            public void end(com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveDisplayDataModel model)
            {
                processEndBatch(model);
            }
        });

        return _datamodel;
    }

    /**
     * Re-attaches the model to the plot, makes sure the table models are wired, and resets the
     * selection and size of both tables.
     */
    protected void processEndBatch(CurveDisplayDataModel model)
    {
        JTable jTableV = getJTable(VIEWER);
        JTable jTableS = getJTable(SCENARIO);
        BaseElementComponent graph = getBaseElementComponent();

        // Ensures that the data model is attached to the graph.
        graph.setDataSource(model);

        handleJTableModel(jTableV, model, VIEWER);
        handleJTableModel(jTableS, model, VIEWER);

        markDataToDetatch(model);
        setUpTable(jTableS);
        setUpTable(jTableV);

    }

    /**
     * Creates each table once. It has non-reorderable but resizable columns, row selection only, a
     * numeric cell editor, custom header and cell renderers, and two-way selection sync with the
     * data model's Obs Selection property.
     */
    protected JTable getJTable(int tableType)
    {
        if (_jTable[tableType] == null)
        {
            _jTable[tableType] = new JTable()
            {

                /** Method which resets editability status of the cells. */
                public boolean isCellEditable(int row, int col)
                {
                    boolean retval = false;
                    // Only the scenario table's ScenValue column is editable, and only while
                    // assume level is the chosen scenario type.
                    if (this == _jTable[SCENARIO] && ASSUME.equals(getScenarioTypeList().getSelectedValue()) && getHeaderHMREV(false)[col].equals("ScenValue"))
                        retval = true;
                    return retval;
                }
            };
            final JTable jTable = _jTable[tableType];

            // Auto-resize is off, so columns keep the widths correctColumnWidth sets and the pane
            // scrolls sideways.
            jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable.getTableHeader().setReorderingAllowed(false);
            jTable.getTableHeader().setResizingAllowed(true);
            jTable.setRowSelectionAllowed(true);
            jTable.setColumnSelectionAllowed(false);
            CurveDisplayDataModel model = getCurveDisplayDataModel();

            handleJTableModel(jTable, model, tableType);

            // Wraps the header renderer of column 0 and installs the wrapper for the table's
            // headers.
            TableCellRenderer hrenderer = getTableHeaderCellRenderer(JTableOp.getHeaderRenderer(jTable, 0));
            JTableOp.setHeaderRenderer(jTable, hrenderer);

            // Here JTableDoubleCellEditor is used instead
            // so as to set the text field so that it will veto
            // illegal inputs into it.

            JTableDoubleCellEditor editor = new JTableDoubleCellEditor(jTable);
            _field = (JTextField) editor.getTextField();
            _field.setBorder(new javax.swing.border.LineBorder(Color.black));
            _field.setHorizontalAlignment(JTextField.RIGHT);

            // Formats Double cells with the shared SAS format, right-aligns text and marks
            // selected rows. In the scenario table, the ShiftValue column shows NaN in the
            // disabled colour while assume level is chosen.
            TableCellRenderer renderer = new NestedTableCellRenderer()
            {
                private Color _dfg = (new JTextField()).getDisabledTextColor();
                private Color _fg = (new JLabel()).getForeground();
                private int _align = JLabel.RIGHT;

                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
                {
                    if (value instanceof Double)
                        value = convertDoubleToString((Double) value);
                    JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    l.setHorizontalAlignment(_align);
                    l.setForeground(_fg);
                    l.setBackground(null);

                    if (table.isRowSelected(row))
                    {
                        l.setBackground(table.getSelectionBackground());
                    }

                    if (table == getJTable(SCENARIO))
                    {
                        JList scTypeList = getScenarioTypeList();
                        String scenarioType = (String) scTypeList.getSelectedValue();
                        if (getHeaderHMREV(false)[column].equals("ShiftValue") && ASSUME.equals(scenarioType))
                        {
                            l.setText(convertDoubleToString(new Double(Double.NaN)));
                            l.setForeground(_dfg);
                        }
                        else if (table.isRowSelected(row))
                        {
                            l.setForeground(table.getSelectionForeground());
                        }

                    }
                    else
                    {
                        if (table.isRowSelected(row))
                        {
                            l.setForeground(table.getSelectionForeground());
                        }
                    }
                    return l;
                }
            };
            // Size each column to fit its header, and install renderer and editor
            for (int i = 0; i < jTable.getColumnCount(); i++)
            {
                // Columns start at their header width; cell values can only widen them later.
                correctColumnWidth(jTable, i, (jTable.getColumnModel().getColumn(i)).getHeaderValue(), true);
                jTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
                jTable.getColumnModel().getColumn(i).setCellEditor(editor);
            }
            //Sync the scenario selection and the table selection model
            jTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {

                // Copies the table's selected rows into the data model selection; the flag stops
                // the model listener from echoing the change back.
                public void valueChanged(ListSelectionEvent event)
                {
                    if (_sgInitiatedChange == true)
                        return;

                    try
                    {
                        _jTableInitiatedChange = true;

                        int selectedRows[] = jTable.getSelectedRows();

                        SgObsSelection selectionModel = (SgObsSelection) getCurveDisplayDataModel().getObsPropertyModel("Obs Selection");

                        // The model selection is replaced, not added to.
                        selectionModel.clearAll();
                        selectionModel.select(selectedRows);

                    }
                    finally
                    {
                        _jTableInitiatedChange = false;
                    }
                }
            });

            //Register to hear about selection changes from the data model

            ObsPropertyModel selectionModel = model.getObsPropertyModel("Obs Selection");
            com.ralnoro.sg.datamodel.ObsPropertyListener opm = new com.ralnoro.sg.datamodel.ObsPropertyListener()
            {
                public void obsPropertyChanged(com.ralnoro.sg.datamodel.ObsPropertyEvent e)
                {
                    // Skips events that this table's own selection listener caused.
                    if (_jTableInitiatedChange == true)
                        return;

                    try
                    {
                        _sgInitiatedChange = true;

                        if (e instanceof SgObsBooleanPropEvent)
                        {
                            switch (e.getType())
                            {
                                // Event type 1 adds the given rows to the table selection and type
                                // 3 clears it; other types are ignored.
                                case 1:
                                    if (e.getObsIndices() != null)
                                    {
                                        for (int i = 0; i < e.getObsIndices().length; i++)
                                        {
                                            jTable.getSelectionModel().addSelectionInterval(e.getObsIndices()[i], e.getObsIndices()[i]);
                                        }
                                    }
                                    break;
                                case 3:
                                    jTable.clearSelection();
                                    break;

                                default:
                                    break;
                            }

                        }

                    }
                    finally
                    {
                        _sgInitiatedChange = false;
                    }
                }
            };

            selectionModel.addObsPropertyListener(opm);

            _jTable[tableType].setIntercellSpacing(new Dimension(2, 2));
        }
        return _jTable[tableType];
    }

    /**
     * Label used only to measure text width.
     */
    private JLabel _sizer = new JLabel();
    private SASFormat _sasFormat = null;

    /**
     * Widens a column to fit text: the measured width plus 20 pixels. Header text sets both the
     * preferred and the minimum width; cell text raises the preferred width only when larger.
     * Example: a 60 pixel header gives 80 for both, and a later 90 pixel cell raises the preferred
     * width to 110.
     */
    private void correctColumnWidth(JTable table, int col, Object obj, boolean isHeader)
    {
        if (obj instanceof Double)
            obj = convertDoubleToString((Double) obj);
        _sizer.setText((obj == null) ? "" : obj.toString());
        int width = (_sizer.getPreferredSize()).width + 20;
        if (isHeader)
        {
            table.getColumnModel().getColumn(col).setPreferredWidth(width);
            table.getColumnModel().getColumn(col).setMinWidth(width);
        }
        else if (width > table.getColumnModel().getColumn(col).getPreferredWidth())
            table.getColumnModel().getColumn(col).setPreferredWidth(width);

    }

    /**
     * Builds the format once, from the pattern in the resource bundle. It falls back to NLNUM12.5
     * when the resource is missing or the pattern yields no format.
     */
    private String convertDoubleToString(Double db)
    {
        if (_sasFormat == null)
        {
            String pattern = null;
            try
            {
                pattern = getRB().getString("global.number.format.fmt.txt");
            }
            catch (java.util.MissingResourceException e)
            {
                pattern = "NLNUM12.5";
            }
            _sasFormat = SASFormat.getInstance(pattern);
            if (_sasFormat == null)
                _sasFormat = SASFormat.getInstance("NLNUM12.5");
        }
        return _sasFormat.format(db);
    }

    /**
     * Sets of data model variable names each table shows: nine for the viewer and eight for the
     * scenario table. Values start null, and handleJTableModel sets them to column positions.
     */
    private HashMap<String, Integer> getHeaderHM(boolean viewer)
    {
        HashMap<String, Integer> retval = null;
        if (viewer)
        {
            if (_viewerTableCols == null)
            {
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
        else
        {
            if (_scenarioTableCols == null)
            {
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
     * Column-to-name arrays sized to the matching set; entries stay null until handleJTableModel
     * fills them.
     */
    private String[] getHeaderHMREV(boolean viewer)
    {
        String[] retval = null;
        if (viewer)
        {
            if (_viewerTableColsREV == null)
            {
                _viewerTableColsREV = new String[getHeaderHM(true).size()];
            }
            retval = _viewerTableColsREV;
        }
        else
        {
            if (_scenarioTableColsREV == null)
            {
                _scenarioTableColsREV = new String[getHeaderHM(false).size()];
            }
            retval = _scenarioTableColsREV;
        }
        return retval;

    }

    /**
     * Wires a table to the data model once per table type. Columns follow the data model's
     * variable order and keep only names in the table's set. Value events update single cells,
     * observation events append rows, and each batch end trims or pads the rows and rewrites every
     * cell.
     */
    private void handleJTableModel(JTable table, CurveDisplayDataModel model, int tableType)
    {
        if (_jTableModelInitialized[tableType])
            return;
        _jTableModelInitialized[tableType] = true;

        boolean isForViewer = tableType == VIEWER;
        HashMap<String, Integer> columns = getHeaderHM(isForViewer);
        String[] cols = new String[columns.size()];

        // Populate the hashmap with keys pointing to their column numbers,
        // preserving the sequence of the data model.
        int tableCol = 0;
        // Example: variables RFName, RFLabel, Extra, RFValue, in that order, give the viewer
        // columns RFName 0, RFLabel 1 and RFValue 2; Extra is skipped.
        for (int i = 0; i < model.getNumVars(); i++)
        {
            if (columns.containsKey(model.getVarName(i)))
            {
                columns.put(model.getVarName(i), new Integer(tableCol));
                cols[tableCol] = model.getVarLabel(i);
                getHeaderHMREV(isForViewer)[tableCol] = model.getVarName(i);
                tableCol++;
            }
        }

        // Headers are the variable labels, and the table starts with one empty row per current
        // observation.
        final DefaultTableModel tableModel = new DefaultTableModel(cols, model.getNumObs());

        final DefaultTableModel fTableModel = tableModel;
        final boolean fIsForViewer = isForViewer;
        final JTable fTable = table;

        //Listen for data model changes and update the table
        //listen for observation, value and column changes.
        DataModelListener jDataModelListener = new DataModelListener()
        {

            public void obsChanged(DataModelEvent event)
            {
                if (event instanceof ObsDataEvent)
                {
                    ObsDataEvent obsEvent = (ObsDataEvent) event;

                    // Type 1 appends one row per counted observation and fills each shown variable
                    // into its column.
                    if (obsEvent.getType() == 1)
                    {
                        for (int i = 0; i < obsEvent.getCount(); i++)
                        {
                            com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveDisplayDataModel cdm = (com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveDisplayDataModel) obsEvent.getSource();
                            Object data[] = new Object[fTableModel.getColumnCount()];
                            for (int col = 0; col < cdm.getNumVars(); col++)
                            {
                                if (getHeaderHM(fIsForViewer).containsKey(cdm.getVarName(col)))
                                {
                                    data[(getHeaderHM(fIsForViewer).get(cdm.getVarName(col))).intValue()] = cdm.getValue(col, i);
                                }
                            }
                            fTableModel.addRow(data);
                        }
                    }
                }
            }

            public void valueChanged(DataModelEvent event)
            {
                if (event instanceof ValueDataEvent)
                {
                    ValueDataEvent vde = (ValueDataEvent) event;
                    CurveDisplayDataModel cdm = (CurveDisplayDataModel) vde.getSource();
                    // Type 1 copies the changed value into its row and column when that variable
                    // is shown.
                    if (event.getType() == 1)
                    {
                        DefaultTableModel tableModel = fTableModel;
                        boolean isForViewer = fIsForViewer;

                        if (getHeaderHM(isForViewer).containsKey(cdm.getVarName(vde.getVarIndex())))
                        {
                            tableModel.setValueAt(cdm.getValue(vde.getVarIndex(), vde.getObsIndex()), vde.getObsIndex(), getHeaderHM(isForViewer).get(cdm.getVarName(vde.getVarIndex())));
                        }
                    }
                }
            }

            public void varChanged(DataModelEvent event)
            {
                if (event instanceof VarDataEvent && event.getType() == 1)
                {
                }
            }

        };

        model.addDataModelListener(jDataModelListener);

        model.addBatchListener(new CurveDisplayDataModel.BatchListener()
        {
            public void begin(CurveDisplayDataModel model)
            {

            }

            public void end(CurveDisplayDataModel model)
            {
                // Rows are added or removed until the table matches the observation count, and
                // extra rows are taken from the top. Example: five rows against three observations
                // removes two rows, then all three remaining rows are rewritten.
                if (fTableModel.getRowCount() < model.getNumObs())
                {
                    int rowsToAdd = model.getNumObs() - fTableModel.getRowCount();
                    for (int i = 0; i < rowsToAdd; i++)
                    {
                        Object data[] = new Object[fTableModel.getColumnCount()];
                        fTableModel.addRow(data);
                    }

                }

                if (fTableModel.getRowCount() > model.getNumObs())
                {
                    int rowsToDelete = fTableModel.getRowCount() - model.getNumObs();
                    for (int i = 0; i < rowsToDelete; i++)
                    {
                        //Remove the first row.
                        fTableModel.removeRow(0);
                    }
                }

                // Every cell is rewritten from the model, and its column is widened if the value
                // needs more room.
                for (int cd_row = 0; cd_row < model.getNumObs(); cd_row++)
                {
                    for (int col = 0; col < fTableModel.getColumnCount(); col++)
                    {
                        fTableModel.setValueAt(model.getValue(COLUMNS.valueOf(getHeaderHMREV(fIsForViewer)[col]), cd_row), cd_row, col);
                        correctColumnWidth(fTable, col, model.getValue(COLUMNS.valueOf(getHeaderHMREV(fIsForViewer)[col]), cd_row), false);
                    }
                }
            }

        });

        // The model is installed last, so the listeners above are in place before the table shows
        // it.
        table.setModel(tableModel);

    }

    /**
     * On a switch between absolute and relative shifts, sets the percent text on every shift
     * field's unit label and disables saving until a scenario is run again.
     */
    protected ItemListener getAbsRelShiftTypeItemListener()
    {
        if (_absRelShiftTypeItemListener != null)
            return _absRelShiftTypeItemListener;

        _absRelShiftTypeItemListener = new ItemListener()
        {

            public void doSelected(ItemEvent e)
            {
                JButtonGroup group = (JButtonGroup) e.getSource();
                ButtonModel model = group.getSelection();
                AbstractButton button = group.getButton(model);
                Iterator itr = _shiftPercentL.iterator();
                _percentIndicator = "";
                // Relative is recognised when the button text contains the relative resource text.
                if (button.getText().indexOf(getRB().getString(getRBKEY() + "relativeShift.txt")) != -1)
                    _percentIndicator = getRB().getString(getRBKEY() + "percent.txt");
                while (itr.hasNext())
                {
                    JLabel label = (JLabel) itr.next();
                    label.setText(_percentIndicator);
                }
                AbstractButton saveScButton = getSaveScenarioButton();
                saveScButton.setEnabled(false);
            }

            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    doSelected(e);
            }
        };
        return _absRelShiftTypeItemListener;
    }

    /**
     * One radio group shared by all scenario panels, with absolute preselected before the listener
     * is attached.
     */
    protected JButtonGroup getAbsRelRadio()
    {
        if (_absRelRadio != null)
            return _absRelRadio;

        String[] categories = new String[]
                                         {
                getRB().getString(getRBKEY() + "absoluteShift.txt"), getRB().getString(getRBKEY() + "relativeShift.txt")
                                         };
        JButtonGroup group = new JButtonGroup();
        for (int i = 0; i < categories.length; i++)
        {
            group.add(categories[i]);
        }
        group.setSelected(categories[0], true);
        group.addItemListener(getAbsRelShiftTypeItemListener());
        _absRelRadio = group;
        return _absRelRadio;
    }

    /**
     * True when the selected button's text equals the absolute resource text.
     */
    protected boolean isAbsolute()
    {
        JButtonGroup group = getAbsRelRadio();
        ButtonModel model = group.getSelection();
        AbstractButton button = group.getButton(model);
        return button.getText().equals(getRB().getString(getRBKEY() + "absoluteShift.txt"));
    }

    /**
     * Returns the first chart when it is a scatter element, otherwise null; the name argument is
     * not used.
     */
    public ScatterElement getScatterElement(String name)
    {
        if (((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts()).length != 0 && ((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts())[0] instanceof ScatterElement)
            return (ScatterElement) ((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts())[0];
        return null;
    }

    /**
     * Creates the plot once: a line chart over the shared data model, with RFDisplayMaturity on x,
     * RFValue and ScenValue on y, RFPlotLabel as point labels, and markers of fixed size.
     */
    public com.ralnoro.graphics.silk.base.BaseElementComponent getBaseElementComponent()
    {
        if (_baseElementComponent != null)
            return _baseElementComponent;

        _baseElementComponent = new com.ralnoro.graphics.silk.base.BaseElementComponent();

        _baseElementComponent.addChart(new LinePlotElement());
        com.ralnoro.analytics.risk.c_swing.util.UIUtilities.setSilkStyle(_baseElementComponent);
        _baseElementComponent.setControlMode(true);

        //Now set up the base element component
        _baseElementComponent.setDataSource(getCurveDisplayDataModel());
        markDataToDetatch(getCurveDisplayDataModel());

        _baseElementComponent.setDataListening(true);

        _baseElementComponent.setRole("RFDisplayMaturity", RoleInterface.ROLE_X);
        _baseElementComponent.addRole("RFValue", RoleInterface.ROLE_Y);
        _baseElementComponent.addRole("ScenValue", RoleInterface.ROLE_Y);

        _baseElementComponent.setRole("RFPlotLabel", "LABEL");
        LegendObject lo = (LegendObject) _baseElementComponent.getLegend("Lines");
        if (lo != null)
            lo.setVisible(true);
        LinePlotElement sci = (LinePlotElement) _baseElementComponent.getChart(null);
        sci.setAutoSizeMarkers(false);
        sci.setMarkerShape(new Integer(16));
        sci.setMarkerSize(new Integer(10));
        sci.setMarkerOutlinesOn(true);
        sci.setMarkersOn(true);
        return _baseElementComponent;

    }

    /**
     * Header renderer that copies the table header's look and centres the text. In the scenario
     * table the ShiftValue header is greyed while assume level is chosen, to match its cells.
     */
    private TableCellRenderer getTableHeaderCellRenderer(TableCellRenderer renderer)
    {
        return new NestedTableCellRenderer(renderer)
        {
            private Color _dfg = (new JTextField()).getDisabledTextColor();
            private Color _fg = new JLabel().getForeground();

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                label.setHorizontalAlignment(SwingConstants.CENTER);
                JTableHeader header = table.getTableHeader();
                label.setOpaque(header.isOpaque());
                label.setForeground(header.getForeground());
                label.setBackground(header.getBackground());
                label.setFont(header.getFont());
                label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                label.setForeground(_fg);
                if (table == getJTable(SCENARIO) && (getScenarioTypeList()) != null)
                {
                    JList scTypeList = getScenarioTypeList();
                    String scenarioType = (String) scTypeList.getSelectedValue();
                    if (getHeaderHMREV(false)[column].equals("ShiftValue") && ASSUME.equals(scenarioType))
                        label.setForeground(_dfg);
                }
                return label;
            }
        };
    }

    /**
     * Numeric cell editor that rejects non-decimal input and writes an accepted value back to the
     * data model.
     */
    protected class JTableDoubleCellEditor extends DoubleCellEditor
    {
        /**
         * Cell being edited, recorded when editing starts and read when it stops.
         */
        private int _editedRow = -1;
        private int _editedCol = -1;
        protected JTable _mytable = null;
        VetoableTextAdapter _adapter = null;

        public JTableDoubleCellEditor(JTable table)
        {
            _mytable = table;
            _adapter = new VetoableTextAdapter(getTextField());

            // Kill undoManager's buffer when ready.
            addCellEditorListener(new CellEditorListener()
            {
                public void editingStopped(javax.swing.event.ChangeEvent e)
                {
                    // Discarding the undo history at each end of an edit keeps undo from reaching
                    // into an earlier cell's edit.
                    _adapter.getUndoManager().die();
                }

                public void editingCanceled(javax.swing.event.ChangeEvent e)
                {
                    _adapter.getUndoManager().die();
                }
            });
            // Set up the limiter.
            NumericTextLimiter limiter = new com.ralnoro.analytics.ui.textlimiter.DecimalTextLimiter();
            // The decimal limiter vetoes text changes that are not decimal input.
            _adapter.addVetoableChangeListener(limiter);
        }

        /**
         * Records the edited cell position before delegating.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            _editedRow = row;
            _editedCol = column;
            _adapter.getUndoManager().die();
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public boolean stopCellEditing()
        {
            // After a successful stop, the value is written to the data model under the edited
            // column's variable name. The name is looked up through the viewer or scenario column
            // map, depending on which table is being edited.
            boolean retval = super.stopCellEditing();
            if (retval)
            {
                // Update data model
                getCurveDisplayDataModel().setValue(COLUMNS.valueOf(getHeaderHMREV(_mytable == getJTable(VIEWER))[_editedCol]), _editedRow, getCellEditorValue());
            }
            return retval;
        }
    }

}
