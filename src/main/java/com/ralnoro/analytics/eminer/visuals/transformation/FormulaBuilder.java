/*
 * Provides a dialog for defining new variables (transformations) from a node's original variables,
 * previewing their distributions as histograms on a downloaded sample, and saving the
 * transformation rows back in the order shown. init asks the workspace for the node's transform
 * info (formula table, training, sample and scored-sample tables, sample properties), builds the
 * two table models, lays out the widgets, picks up to DOWNLOAD_LIMIT variable names to fetch and
 * downloads an initial sample model. After that, the selection listeners, the tab-change handler
 * and the Preview/Refresh button decide between drawing a histogram from the current model,
 * showing a message, or downloading again. They share three flags for this: _isDownLoadNeeded,
 * _isOriginalVarDownloadNeeded and _isNewVarDownloadNeeded. The toolbar edits the TransformModel.
 * OK submits a script that rewrites the formula table in view order and sends setTransformInfo,
 * and Cancel closes the editor unsaved.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.URIComponentFactory;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.SplittableTabbedPane;
import com.ralnoro.analytics.eminer.visuals.TableOpener;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.SgTableCopy;
import com.ralnoro.analytics.eminer.visuals.util.TableNavigationPanel;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.apps.session.util.XMLParseException;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.table.ColumnHeaderRenderer;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.util.CopyToClipboard;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.swing.visuals.tableview.DefaultTableRowModel;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * FormulaBuilder is a user interface component that guides you through Transforming of variables.
 */
public class FormulaBuilder extends CustomEditor implements ActionListener, ChangeListener {

    /**
     * Returns the transform component info.
     * 
     * @return the transform component info.
     */
    public static ComponentInfo getTransformCompInfo() {
        // Holds whatever the static initializer loaded; null when loading failed, because that
        // initializer swallows every Throwable.
        return transformCompInfo;
    }

    /**
     * Sample data model built from _dataTable holding only the columns named in _downlodingVars;
     * both histograms and the sample table read from it, and downloadSamplePlotModel replaces it
     * on each new download.
     */
    private EMSgDataModelJDBC m_plotModel;

    /**
     * Sample table view; it exists only when a training table exists, because
     * addSampleTableControls is called only then.
     */
    private JTableComponent _sampleTableComponet;

    private JSplitPane m_mainSplitPane;

    /**
     * m_mainSplitTabbedPane holds the new variable, sample table and log tabs.
     */
    private SplittableTabbedPane m_mainSplitTabbedPane;

    /**
     * m_topSplitTabbedPane holds the original variables tab.
     */
    private SplittableTabbedPane m_topSplitTabbedPane;

    /**
     * Log tab; refreshed after most toolbar actions and whenever the log tab is selected.
     */
    private LogListPanel m_logListPanel;

    /**
     * Component name by which stateChanged, onDefaultDownload and PrintDialog recognise the log
     * tab.
     */
    private final String LOG_TEXTAREA_NAME="Log";

    /**
     * The panel that is used to plot the histogram for new variable tab.
     */
    private JPanel m_newVariablePlotPanel;

    /**
     * Component name by which the selected tab is recognised as the new variable split pane.
     */
    private final String NEW_VARIABLE_SPLITPANE_NAME ="NEW_VARIABLE_SPLITPANE";

    /**
     * The HistogramComponent for plotting distributions for new variable tab
     */
    private HistogramComponent m_newHistogram;

    /**
     * The panel that is used to display the new Variable Table.
     */
    private JPanel m_mainNewVariabeTablePanel;

    /**
     * The panel that is used to display the tool bar.
     */
    private JPanel m_mainToolbarPanel;

    /**
     * The table that is used to display the new variables.
     */
    private TableView m_newVariableTable;

    /**
     * The table that is used as a model for new Variable table.
     */
    private TransformModel m_newVariableModel;

    /**
     * The TableHeader for new Variable table.
     */
    protected JTableHeader m_newVarTableHeader;
    /**
     * The ScrollPane to hold new Variable table.
     */
    private JScrollPane m_jsp_newVariable;

    /**
     * Created in addToolbarPanel; Edit, Duplicate, Delete and Formula start disabled and are
     * switched by NewVarSelectionListener according to how many rows are selected.
     */
    private JButton m_btnAdd,m_btnEdit, m_btnDuplicate, m_btnDelete, m_btnFormula, m_btnReset, m_btnCopy, m_btnPrint;

    /**
     * Holds the reference to the currently selected transformation.
     */
    private Transformation m_selectedTRF;

    /**
     * Holds the currently selected transformation in table view.
     */
    private int m_selectedNewVar_Index = 0;

    /**
     * Holds the currently selected original variable index.
     */
    private int m_selectedOriginalVar_Index = 0;

    /**
     * Holds the new variable plot above the table when a training table exists, and only the table
     * otherwise.
     */
    private JSplitPane m_newVariableSplitPane;

    /**
     * Registered on both the table's selection model and its row model's selection model.
     */
    private NewVarSelectionListener _newListener;

    /**
     * The panel that is used to plot the histogram for Original Variable Tab.
     */
    private JPanel m_originalVariablePlotPanel;

    /**
     * The HistogramComponent for plotting distributions
     */
    private HistogramComponent m_originalHistogram=null;

    /**
     * Columns/variable metadata.
     */
    private VariablesModel m_columnMetadataModel;

    /**
     * The table of original variables.
     */
    private VariablesComponent m_editor;

  
    /**
     * Component name compared against the selected tab in stateChanged.
     */
    private final String ORIGINAL_VARIABLE_SPLITPANE_NAME ="ORIGINAL_VARIABLE_SPLITPANE";

    /**
     * Attached to the original variable table only when a training table exists.
     */
    private OriginalVarSelectionListener _originalListener;

    private JSplitPane m_originalVariableSplitPane;

    /**
     * Preview button; its label is switched between preview and refresh text through
     * VisualUtilities.setup, and it is enabled only where a download or a plot is pending.
     */
    private JButton m_btnPlot;

    /**
     * Node id read from NodeAction.node in getTrabsformInfo and passed with every workspace
     * request.
     */
    private String m_nodeid;

    private MiningWorkspace m_workspace;

    /**
     * Set to the scored sample table name at the end of getTrabsformInfo, so it is null when the
     * node has none; the sample model is opened on it, and onCancel passes it without its first
     * five characters to FBUtility.deleteViewOfVariables.
     */
    private String _dataTable;

    /**
     * Formula table name from the transform info; stays null when the attribute is blank or
     * missing.
     */
    private String _formulaTable=null;

    /**
     * Scored sample table name; taken from the ScoredSampleTable element whatever its exists
     * attribute says.
     */
    private String _scoredSampleTable=null;

    /**
     * True only when a SampleTable element names a table, has exists="Y" and reports more than 0
     * rows; while false, the first download first creates a sample.
     */
    private boolean _isSampleTable=false;

    /**
     * True when the TrainingTable element names a table and has exists="Y"; without it no plot
     * panels, sample tab or tab listener are built and Preview stays disabled.
     */
    private boolean _isTrainTable=false;

    /**
     * Sample size, method and seed are kept as the raw attribute strings and only turned into
     * request XML by createSample.
     */
    private String _sampleSize=null;

    private String _sampleMethod=null;

    private String _sampleSeed=null;

    /**
     * Row count of the sample table, from the transform info or from the createSample response;
     * Integer.parseInt reads it before every download, so it has to be numeric by then.
     */
    private String _sampleRows=null;

    /**
     * Initial dialog height; WIDTH below is the width, both passed to setSize in _layoutWidgets.
     */
    private final int HEIGHT=720;

    private final int WIDTH=716;

    /**
     * Default divider position of the main split pane; resetMainPanel restores it and the resize
     * listener enables Reset whenever the divider is elsewhere.
     */
    private final int MAIN_SP_DIVIDER_LOCATION=300;

    /**
     * Default divider positions of the original and new variable split panes, restored by
     * resetMainPanel.
     */
    private final int ORG_SP_DIVIDER_LOCATION=150;

    private final int NEW_SP_DIVIDER_LOCATION=112;

    /**
     * Variable set table name read from the "VariableSet" property in init.
     */
    public String _variablesTable;

    /**
     * State passed to the main tabbed pane when the user preferences hold none, selecting the
     * first tab.
     */
    private final String DEFAULT_TABLE_SPLIT_PANE_STATE="<Splits selectedTab=\"0\"></Splits>";

    /**
     * User preference key under which doDataExchange saves the main tabbed pane state and
     * restoreTableSplitPaneSate reads it back.
     */
    private final String SPLIT_PANE_STATE_KEY="fromulabuilder.splitpane..state";

    /**
     * Message pattern shown in place of a histogram; MessageFormat fills its {0} with the variable
     * name.
     */
    String textMsgPreview=null;

    private JLabel m_blankPreviewNewVarPlotLabel;

    private JLabel m_blankPreviewOriginalVarPlotLabel;

    /**
     * Message pattern for a transformation awaiting refresh; filled with the variable name and
     * used as the histogram footnote.
     */
    private String textMsgRefresh ;

    /**
     * Store whether the down load is needed or not depending on the availability of train table and user interaction.
     * 
     */
    
    private boolean _isDownLoadNeeded=true;

    /**
     * Store whether the download of the original variable is needed for plot or not.
     * 
     */
    protected boolean _isOriginalVarDownloadNeeded=true;

    /**
     * Store whether the download of the new variable is needed for plot or not.
     * 
     */
    protected boolean _isNewVarDownloadNeeded=true;

    /**
     * Store previous new variable selections in table view.
     * 
     */
    private int[] _previousNewVarSelRows;

    /**
     * Store previous original variable selections.
     * 
     */
    private int[] _previousOriginalVarSelRows;

    /**
     * Tells whether a plot button click is being processed.
     * 
     */
    private boolean _isButtonClicking;

    /**
     * Store whether the first download is still pending.
     */
    private boolean _isFirstTimeDownload=true;

    /**
     * Group variable name from FBUtility.getGroupVarName, or null; new variable histograms use it
     * as the Group role and original variable histograms switch role handling on it.
     */
    private String _groupVarName;

    /**
     * Sorter that sits between the new variable table and its TransformationTableModel; view rows
     * must go through getModelRowFromView before getValueAt on the model.
     */
    private TableSorter _newVarTableSorter;

    /** Component info for the transformation properties. */
    public static ComponentInfo transformCompInfo;
    static {
        // Runs once when the class loads; any failure leaves transformCompInfo null.
        try {
            if (transformCompInfo == null) {
                final ComponentMap compMap = URIComponentFactory
                    .getColumnAttributeComponentMap("/com/ralnoro/analytics/eminer/components/TransformationProperties.xsl");
                // Applies the default locale's resources before the TransformationProperties entry
                // is read.
                compMap.applyResource(Locale.getDefault());
                transformCompInfo = compMap.get("TransformationProperties");
            }
        } catch (Throwable e) {
            // Nothing to do here.
        }
    }
    /**
     * Guard set while NewVarSelectionListener restores a selection after sorting, so the selection
     * changes it causes are not handled again.
     */
    boolean receivedEvent=false;
    /**
     * Model row indices of the last new variable selection, mapped through the sorter so they
     * survive re-sorting; Delete uses them to drop names from the download list. Null until the
     * first non-empty selection.
     */
    private int[] selectedObs=null;
    private ImageIcon ascendingIcon=null;
    private ImageIcon descendingIcon=null;
    /**
     * HTML template shown above the tabs when there is no training table; {0} is filled with a
     * localised message.
     */
    private final String TRAINING_TABLE_NOT_EXIST_STRING="<HTML> <p align=\"center\"><FONT COLOR=\"RED\"> <blink> {0} </blink> </FONT></HTML>";
    private JLabel m_blankMessagePlotLabel;
    private JLabel m_blankMessageSampleLabel;
    
    /**
     * True while the sample tab still shows its placeholder label; cleared when the table
     * component replaces it, so the swap happens once.
     */
    private boolean _isBlankMessageSampleLabel=true;
    /**
     * Name of the panel which holds the Sample Table.
     */
    private String SAMPLE_TABLE_NAME="SAMPLE TABLE";

    private JPanel m_sampleTablePanel=null;

    /**
     * Printable panel that is actually added as the sample tab.
     */
    private TablePanel sampleTablePanel=null;

    /**
     * Printable panel holding the new variable table and its navigation panel.
     */
    private TablePanel newVariableTablePanel=null;

    /**
     * Upper bound for the download list. When new plus original variables come to this many or
     * fewer, one download covers them all and later downloads are flagged as not needed.
     */
    private final int DOWNLOAD_LIMIT=500;

    /**
     * Name of the variable last selected in either table; downloadVariables moves it to the front
     * of the download list.
     */
    private String _selectedVarName=null;

    /**
     * Ordered variable names to fetch, rebuilt by defaultDownloadMethod; membership decides
     * whether a variable can be plotted without a new download.
     */
    private ArrayList _downloadVarStack=null;

    /**
     * Array form of the download list handed to EMSgDataModelJDBC.
     */
    private String[] _downlodingVars;

    private final String REPLACE_QUOTES="(\\s)|(\".*?\")|('.*?')|(/\\*.*\\*/)";

    /**
     * Matches an identifier followed by "." or "(", so removing it drops function names and dotted
     * prefixes: "log(x)+t.y" becomes "x)+y".
     */
    private final String REPLACE_DOT="[A-Za-z_][A-Za-z_0-9]*?(\\.|\\()";

    /**
     * Identifier of at most 32 characters; a longer run is returned by successive finds in pieces,
     * the first 32 characters then the rest.
     */
    private final String COMPILE_PATTERN="([A-Za-z_][A-Za-z_0-9]{0,31})";

    /**
     * Compiled in init before defaultDownloadMethod, which uses it.
     */
    private Pattern _patternVar=null;

    private String initialMainTabbedPaneState;
    /**
     * Transformation rows from TransformModel; getRowCount and appendData read it directly, in
     * model order.
     */
    private TransformationTableModel _transformationTableModel;
    /**
     * Navigation panel beside the new variable table; processNavigationEvent is called after code
     * changes the selection so it stays in step.
     */
    private TableNavigationPanel m_tableNavigationPanel;
    private JToolBar transformationToolBar;
    /**
     * Set by Delete; lets doDataExchange send setTransformInfo even when the formula table ends up
     * empty, provided it had rows when the dialog opened.
     */
    private boolean isAnyTransformRowDeleted=false;
    /**
     * Formula table row count as read when the dialog opened, in the string form returned by
     * getFormulaTableRowCount.
     */
    private String formulaTableRowCount=null;
    /**
     * Initialize the component.
     */
    public boolean init() {
        // The order of the steps below matters: transform info sets _formulaTable and
        // _isTrainTable, which the models and layout need; the layout creates the widgets that the
        // download and default-selection steps touch.
        try {
            _variablesTable=(String) getProperties().get("VariableSet");
            FBUtility.setVariableTableName(_variablesTable);
            // A missing variable table gets one node update and a second check; if it is still
            // missing, init returns false.
            if (VisualUtilities.existsTable(_variablesTable)) {
            } else {
                VisualUtilities.updateNode();
                if (!VisualUtilities.existsTable(_variablesTable))
                    return false;
            }
            
            getTrabsformInfo();
            loadOriginalVariableTableData();
            loadFormulaTableData();
            // Compiled before defaultDownloadMethod, which matches formulas with it.
            _patternVar=Pattern.compile(COMPILE_PATTERN);
            _layoutWidgets();
            // Builds the download list before the first download; _selectedVarName may still be
            // null here.
            defaultDownloadMethod();
            downloaInitialSamplePlotModel();
            // Runs a second time after the download: it selects the first new variable row and
            // sets the download flags again from the row counts and the selected transformation's
            // status, so those values are in force when the dialog opens.
            setVaraiblesTablesDefault();
            // Selecting the first original variable row fires OriginalVarSelectionListener when a
            // training table exists, which draws the first plot or message.
            m_editor.setRowSelectionInterval(0, 0);
            // Deferred so the focus request runs after the dialog is shown; component 0 of the
            // toolbar is the Add button.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    transformationToolBar.getComponent(0).requestFocus();
                }
            });
            return true;
        }catch(Throwable t) {
            t.printStackTrace();
            ExceptionHandler.handle(t) ;
            return false;
        }
        
    }

    /**
     * Sends the getTransformInfo request for the current node and reads the reply: a root element
     * with a formulaTable attribute and TrainingTable, SampleTable, ScoredSampleTable and
     * SampleProperties children. Parse or request failures propagate to init, which then fails.
     */
    private void getTrabsformInfo() throws SQLException, ApplicationException, PlatformException, XMLParseException {
        Node root;
        Document doc;
        NodeList children;
        int nodeLength;
        String xml;
        String formulaTable, name, rows, size, seed, method, exists;
        NamedNodeMap attrs, childAttrs;
        // Workspace and node come from the static state of the workspace and node actions at the
        // moment init runs.
        m_workspace = WorkspaceAction.getWorkspace();
        m_nodeid = NodeAction.node;
        xml = m_workspace.doRequest(m_nodeid, "getTransformInfo", null);
        doc = XML.parse(xml);
        root = doc.getDocumentElement();
        attrs = root.getAttributes();
        formulaTable = XML.getAttribute(attrs, "formulaTable");
        // A blank or missing formulaTable skips all the child elements, leaving _isTrainTable
        // false and _scoredSampleTable null, so the dialog shows no plotting widgets.
        if (formulaTable == null || formulaTable.trim().length() < 1)
        {
        }
        else
        {
            _formulaTable=formulaTable;
            // Row count taken now so doDataExchange can compare it with the count at save time.
            formulaTableRowCount=getFormulaTableRowCount();
            children = root.getChildNodes();
            nodeLength = children.getLength();
            childAttrs=null;
            name=null;
            rows=null;
            size=null;
            method=null;
            seed=null;
            exists=null;
            for (int i = 0; i < nodeLength; i++) {
                // Should be TrainingTable, SampleTable, ScoredSampleTable or SampleProperties element
                Node child = children.item(i);
                // Text nodes such as indentation whitespace are skipped.
                if (child.getNodeType() != Node.ELEMENT_NODE)
                    continue; // ignore whitespace
                if (child.getNodeName().equals(
                    "TrainingTable")) {
                    childAttrs = child.getAttributes();
                    name = XML.getAttribute(childAttrs, "name");
                    exists = XML.getAttribute(childAttrs, "exists");
                    // exists is compared after upper-casing, so "y" and "Y" both count.
                    if (name == null || name.trim().length() < 1
                        || exists==null
                        || !exists.toUpperCase().equals("Y")) {
                        _isTrainTable=false;
                    }
                    else
                    {
                        _isTrainTable=true;
                    }

                } else if (child.getNodeName().equals("SampleTable")) {
                    childAttrs = child.getAttributes();
                    name = XML.getAttribute(childAttrs, "name");
                    exists = XML.getAttribute(childAttrs, "exists");
                    if (name == null || name.trim().length() < 1 || exists==null || !exists.toUpperCase().equals("Y")) {
                        _isSampleTable=false;
                    }
                    else
                    {
                        rows=XML.getAttribute(childAttrs, "rows");
                        // A non-numeric rows value throws NumberFormatException, which init
                        // catches and turns into a failed init; a count of 0 leaves _isSampleTable
                        // false, so a sample is created on the first download.
                        int row=Integer.parseInt(rows);
                        if(row>0)
                        {
                            _isSampleTable=true;
                            _sampleRows=rows;
                        }
                    }
                } 
                else if (child.getNodeName().equals("ScoredSampleTable")) {
                    childAttrs = child.getAttributes();
                    // The name is taken whether or not exists is "Y".
                    _scoredSampleTable=XML.getAttribute(childAttrs, "name");
                    exists = XML.getAttribute(childAttrs, "exists");
                    if (name == null || name.trim().length() < 1 || exists==null || !exists.toUpperCase().equals("Y")) {
                    }
                }
                else if (child.getNodeName().equals("SampleProperties")) {
                    childAttrs = child.getAttributes();
                    // Stored as raw strings; createSample builds its request from them.
                    size = XML.getAttribute(childAttrs, "size");
                    _sampleSize=size;
                    method = XML.getAttribute(childAttrs, "method");
                    _sampleMethod=method;
                    seed = XML.getAttribute(childAttrs, "seed");
                    _sampleSeed=seed;
                }
            }   
        }
        // Sample model and plots read from the scored sample table.
        _dataTable=_scoredSampleTable;
    }

    /**
     * Only OK and Cancel appear in the dialog's button panel.
     */
    protected List getButtons() {
        final ArrayList list = new ArrayList();
        list.add(btnOk);
        list.add(btnCancel);
        return list;
    }

    /**
     * Sets the inherited flag; the base class decides how it is used.
     */
    public void setEqualSizeButton(boolean eqsize) {
        isEqualSizeButton = eqsize;
    }

    /**
     * Builds the bottom row: the Preview button on the left and the base class OK/Cancel panel on
     * the right.
     */
    protected void updateButtonPanel() {
        final JPanel controlPanel;
        super.updateButtonPanel();

        m_btnPlot = new JButton();
        m_btnPlot.addActionListener(this);
        VisualUtilities.setup(m_btnPlot, RB.getString("buttons.formulabuilder.preview.txt"));
        // buttonPanel is moved again at 531, since a Swing component has only one parent, and
        // controlPanel then takes the SOUTH slot.
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        final JPanel plotPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // 17-pixel top margin above the Preview button.
        final Border border = BorderFactory.createEmptyBorder(17, 0, 0, 0);
        plotPanel.setBorder(border);
        plotPanel.add(m_btnPlot);

        final JPanel rightAlignedPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        rightAlignedPanel.setBackground(getContentPane().getBackground());
        rightAlignedPanel.add(buttonPanel);

        controlPanel = new JPanel();
        controlPanel.setLayout(new BorderLayout());
        controlPanel.add(plotPanel, BorderLayout.WEST);
        // Empty centre panel takes the spare width, pushing the two button groups to the edges.
        controlPanel.add(new JPanel(), BorderLayout.CENTER);
        controlPanel.add(rightAlignedPanel, BorderLayout.EAST);

        getContentPane().add(controlPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Icons are loaded first because the header mouse listener and the header renderers are given
     * them.
     */
    private void loadFormulaTableData() throws SQLException, PlatformException {
        loadSortingIcons();
        m_newVariableModel= new TransformModel(_formulaTable,_variablesTable,this);
        m_newVariableTable=new TableView();
        // Row model whose getRow exposes each view position's model row; doDataExchange reads it
        // to save the view order.
        CustomTableViewRowModel rowModel=new CustomTableViewRowModel(m_newVariableTable);
        m_newVariableTable.setRowModel(rowModel);
        m_newVariableTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_newVariableTable.setRowHeaderVisible(false);
        _newVarTableSorter=new TableSorter();
        _transformationTableModel=m_newVariableModel.getDefaultDataModel();
        // The sorter wraps the transformation model and becomes the table's model, so every view
        // row index must be mapped before rows are read.
        _newVarTableSorter.setModel(_transformationTableModel);
        _newVarTableSorter.addMouseListenerToHeaderInTable(m_newVariableTable, ascendingIcon, descendingIcon, null);
        m_newVariableTable.setModel(_newVarTableSorter);
        setUpNewVarTabelColumnHeaderRenderers();
        m_newVariableTable.setCellSelectionEnabled(false);
        m_newVariableTable.setRowSelectionAllowed(true);
        
    }
    
    private void loadSortingIcons()
    {   
        ascendingIcon = new ImageIcon(ImageLoader.getIcon("ascendingIcon.gif", 16));
        descendingIcon = new ImageIcon(ImageLoader.getIcon("descendingIcon.gif", 16));
    }
    
    /**
     * One ColumnHeaderRenderer per column, all sharing the sort icons; the column count comes from
     * the sorter.
     */
    private void setUpNewVarTabelColumnHeaderRenderers()
    {
        TableColumnModel columnModel = m_newVariableTable.getColumnModel();
        int columnCount = _newVarTableSorter.getColumnCount();
        for (int i = 0; i < columnCount; i++)
        {
            ColumnHeaderRenderer headerRenderer = new ColumnHeaderRenderer(ascendingIcon, descendingIcon,
                                                                        null, m_newVariableTable);
            TableColumn viewColumn = columnModel.getColumn(i);
            viewColumn.setHeaderRenderer(headerRenderer);
        }
    }
    
    /**
     * Loads the node's variable metadata into a read-only table. Only with a training table does
     * the table get single selection and the listener that plots the selected variable.
     */
    private void loadOriginalVariableTableData() throws ApplicationException, PlatformException {
        m_columnMetadataModel = m_workspace.getVariables(m_nodeid);
        m_editor = new VariablesComponent(m_columnMetadataModel);
        m_editor.setReadOnly(true);
        _originalListener=new OriginalVarSelectionListener();
        if(_isTrainTable)
        {
            m_editor.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_editor.addListSelectionListener(_originalListener);
        }
        else
        {
            m_editor.removeListSelectionListener(_originalListener);
        }
       
    }
    
    /**
     * Rebuilds _downloadVarStack from scratch, so the reordering done by downloadVariables is
     * discarded. With fewer than DOWNLOAD_LIMIT new variables, it lists each new variable followed
     * by the original variables named in its formula, then tops up with the remaining original
     * variables until the list holds DOWNLOAD_LIMIT names. With DOWNLOAD_LIMIT or more new
     * variables, it lists only the first DOWNLOAD_LIMIT new variable names.
     */
    private void defaultDownloadMethod() throws SQLException, PlatformException
    {       
        int newVarCount;
        int originalVarCount;
        // Local model read fresh from m_newVariableModel; it shadows the field of the same name.
        TransformationTableModel _transformationTableModel=m_newVariableModel.getDefaultDataModel();
        newVarCount=_transformationTableModel.getRowCount();
        originalVarCount=m_columnMetadataModel.getRowCount();
        String originalVar;
        _downloadVarStack=null;
        _downloadVarStack=new ArrayList();
        _downloadVarStack.ensureCapacity(DOWNLOAD_LIMIT);
        if(newVarCount<DOWNLOAD_LIMIT)
        {
            for(int i=0;i<newVarCount ; i++)
            {
                Transformation trf=(Transformation)_transformationTableModel.getValueAt(i);
                // New variable names are added without a presence check.
                _downloadVarStack.add(trf.getName());
                String formula=trf.getFormula();
                // strip whitespace, quoted strings and comments, then function calls and dotted prefixes
                formula=formula.replaceAll(REPLACE_QUOTES, "");
                formula=formula.replaceAll(REPLACE_DOT, "");
                // Worked example: the formula log(AGE) + t.INCOME * "X" becomes log(AGE)+t.INCOME*
                // after whitespace and quotes are removed, then AGE)+INCOME* after function and
                // prefix removal, so the matcher finds AGE and INCOME.
                Matcher m = _patternVar.matcher(formula);
                while (m.find()) {
                    originalVar = m.group(0);
                    // Names already in the list, in upper- or lower-case form, are not added
                    // again.
                    if(checkDownloadVar(originalVar.trim()))
                    {
                     // do nothing.
                    }
                    else
                    {
                        _downloadVarStack.add(originalVar.trim());
                    }
                }
            }
           
            // Column 0 of the metadata model is the variable name; original variables are taken in
            // metadata order.
            for(int j=0;j<originalVarCount;j++)
            {
                originalVar=(String) m_columnMetadataModel.getValueAt(j, 0);
                // Stops once the list holds exactly DOWNLOAD_LIMIT names.
                if(DOWNLOAD_LIMIT==_downloadVarStack.size())
                    break;
                if(checkDownloadVar(originalVar.trim()))
                {
                    //do nothing;
                }
                else
                {
                    _downloadVarStack.add(originalVar.trim());
                }
            }
        }
        else
        {
           // With this many new variables, no original variables and no formula references are
           // listed.
           for(int i=0;i<newVarCount && DOWNLOAD_LIMIT!=_downloadVarStack.size();i++)
           {
               Transformation trf=(Transformation)_transformationTableModel.getValueAt(i);
               _downloadVarStack.add(trf.getName());
           }
        }
    }
    
    /**
     * First download, done only when a training table exists. It applies the transform info and
     * creates a sample when none exists. It then opens the scored sample table with the current
     * download list and installs the model in the sample table, swapping out the placeholder. It
     * also records the selections, passes the listed transformations to the model and sets the
     * download flags from the variable totals.
     */
    private void downloaInitialSamplePlotModel() throws SQLException, PlatformException
    {
        if(_isTrainTable)
        {
            // Failures here are reported by applyTransformInfo and do not stop the download.
            applyTransformInfo();
            if(!_isSampleTable)
            {
                createSample();
            }
            // Cleared before opening, so downloadSamplePlotModel never creates the sample again
            // and plotOriginalVarOnTableSelection treats a download as already done.
            _isFirstTimeDownload=false;
            TableOpener opener = new TableOpener(Main.getActiveProject().getSASWorkspace());
            opener.setup(_dataTable);
            // _sampleRows must hold a number by now, coming from the SampleTable element or from
            // the createSample reply.
            int sampleRows = Integer.parseInt(_sampleRows);
            opener.setPreliminaryRowCount(sampleRows);          
            // Reorders the list with the selected variable first; with no selection yet, it
            // returns at once and leaves _downlodingVars as it was.
            downloadVariables(_selectedVarName);        
            m_plotModel=new EMSgDataModelJDBC(_dataTable,SwingUtilities.windowForComponent(this),opener,null,_downlodingVars);
            _sampleTableComponet.setDataSource(m_plotModel);
            if(_isBlankMessageSampleLabel)
            {
                // Done once: the placeholder label is replaced by the sample table component.
                m_sampleTablePanel.removeAll();
                sampleTablePanel.removeAll();
                m_sampleTablePanel.add(_sampleTableComponet,BorderLayout.CENTER);
                // The one-argument TablePanel.add records the component's inner table for
                // printing.
                sampleTablePanel.add(_sampleTableComponet);
                 _isBlankMessageSampleLabel=false;
            }
            // Selections recorded here are restored after later downloads.
            _previousNewVarSelRows=m_newVariableTable.getSelectedRows();
            _previousOriginalVarSelRows=m_editor.getSelectedRows();
            TransformationTableModel _transformationTableModel=m_newVariableModel.getDefaultDataModel();
            ArrayList newVarList=new ArrayList();
            // Collects the transformations whose names are in the download list (exact,
            // case-sensitive match) and hands them to setDefaultTransformationStatus.
            for(int i=0;i<_transformationTableModel.getRowCount();i++)
            {
                Transformation trf=(Transformation)_transformationTableModel.getValueAt(i);
                String varName= trf.getName();
                if(_downloadVarStack.contains(varName))
                {
                    newVarList.add(varName);
                }
            }
            m_newVariableModel.setDefaultTransformationStatus(newVarList);          
            // Example: 120 new plus 300 original variables gives 420, within the limit, so all
            // flags go false and later selections plot from this model; 120 plus 400 gives 520, so
            // the flags stay true and previews download again.
            int totalVars=(_transformationTableModel.getRowCount()+m_columnMetadataModel.getRowCount());
            if(totalVars<=DOWNLOAD_LIMIT)
            {
                _isDownLoadNeeded=false;
                _isOriginalVarDownloadNeeded=false;
                _isNewVarDownloadNeeded=false;
            }
            else
            {
                _isDownLoadNeeded=true;
                _isOriginalVarDownloadNeeded=true;
                _isNewVarDownloadNeeded=true;
            }
        }
    }
    
    /**
     * Rebuilds the download list and moves selectedVarName to its front, then copies it into
     * _downlodingVars. With a null name, it returns before rebuilding.
     */
    private void downloadVariables(String selectedVarName) throws SQLException, PlatformException
    {
        if(selectedVarName==null)
            return;
        defaultDownloadMethod();
        boolean isThere=_downloadVarStack.contains(selectedVarName.trim());
        int selectedVarIndex;
        TransformationTableModel _transformationTableModel=m_newVariableModel.getDefaultDataModel();
        int totalVars=(_transformationTableModel.getRowCount()+m_columnMetadataModel.getRowCount());
        int stackSize=_downloadVarStack.size();
        
        // move the selected variable to the front of the download list
        if(!isThere)
        {
            // Example: a full list of 500 and a total of 700 variables, with the selected Z not in
            // the list, drops the last entry and puts Z at index 0, keeping 500 names; with a
            // total at or below the limit, the list simply grows by one.
            if(totalVars>DOWNLOAD_LIMIT)
            {
                _downloadVarStack.remove(stackSize-1);
            }
            _downloadVarStack.add(0,selectedVarName.trim());
        }
        else
        {
            // An already listed name is moved from its index to index 0, e.g. from 7 to 0,
            // shifting the entries before it down by one.
            selectedVarIndex=_downloadVarStack.indexOf(selectedVarName.trim());
            _downloadVarStack.remove(selectedVarIndex);
            _downloadVarStack.add(0,selectedVarName.trim());
        }
        
        // The array is sized before any insertion; toArray returns a new, larger array when the
        // list has grown past that size.
        _downlodingVars=(String[]) _downloadVarStack.toArray(new String[stackSize]);
    }
    
    /**
     * A name counts as present only if the list holds its all-lower-case or all-upper-case form:
     * "Age" is found when the list holds "AGE", but not when it holds "Age". An empty or null list
     * gives false.
     */
    private boolean checkDownloadVar(String varName)
    {
        boolean isExisis=false;
        String lowerCaseStr;
        String upperCaseStr;
        if(_downloadVarStack==null || _downloadVarStack.size()<=0)
        {
            return false;
        }
        else
        {
            lowerCaseStr= varName.trim().toLowerCase();
            upperCaseStr= varName.trim().toUpperCase();
            if(_downloadVarStack.contains(lowerCaseStr)||_downloadVarStack.contains(upperCaseStr))
            {
                isExisis=true;
            }
        }
        return isExisis;    
    }

    /**
     * Lays out the widgets.
     */
    protected void _layoutWidgets() throws SQLException, java.rmi.RemoteException, ApplicationException,
        ValidationException, PlatformException {
        // Builds the toolbar and the bottom buttons first, because the later steps enable and
        // disable m_btnPlot and m_btnReset.
        setSize(WIDTH, HEIGHT);
        setResizable(true);

        VisualUtilities.center(this);
        setTitle(RB.getString("titles.formulabuilder.txt"));

        mainPanel.setLayout(new BorderLayout());

        addToolbarPanel();
        updateButtonPanel();
        m_topSplitTabbedPane=new SplittableTabbedPane();
        m_mainSplitTabbedPane = new SplittableTabbedPane();
        addNewVariablesControlsPanel();
        addOriginalVariablesControlsPanel();
        if(_isTrainTable)
        {
            // Selects the first new variable row and sets the flags before the sample tab and the
            // tab listener exist.
            setVaraiblesTablesDefault();
            addSampleTableControls();
            // Tab changes drive Preview enabling only when a training table exists.
            m_mainSplitTabbedPane.addChangeListener(this);
            m_newVariableSplitPane.setOneTouchExpandable(true);
            m_originalVariableSplitPane.setOneTouchExpandable(true);
        }
        else
        {
            // Without a training table, a red banner replaces the plots, the split panes lose
            // their one-touch arrows and Preview is disabled.
            m_blankMessagePlotLabel=new JLabel();
            m_blankMessagePlotLabel.setHorizontalAlignment(SwingConstants.CENTER);
            m_blankMessagePlotLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            String trainingTableMsg=MessageFormat.format(TRAINING_TABLE_NOT_EXIST_STRING, RB.getString("messages.formulabuilder.traintable.txt"));
            m_blankMessagePlotLabel.setText(trainingTableMsg);
            m_blankMessagePlotLabel.setFont(m_blankMessagePlotLabel.getFont().deriveFont(Font.BOLD, 12f));
            m_blankMessagePlotLabel.setPreferredSize(new Dimension(200,25));
            mainPanel.add(m_blankMessagePlotLabel,BorderLayout.NORTH);
            m_newVariableSplitPane.setOneTouchExpandable(false);
            m_originalVariableSplitPane.setOneTouchExpandable(false);
            m_mainSplitTabbedPane.removeChangeListener(this);
            m_btnPlot.setEnabled(false);
        }
        addLogListControls();
        // Restored only after every tab has been added, so the saved state refers to existing
        // tabs.
        restoreTableSplitPaneSate();
        m_mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        m_mainSplitPane.setLeftComponent(m_topSplitTabbedPane);
        m_mainSplitPane.setRightComponent(m_mainSplitTabbedPane);
        m_mainSplitPane.setOneTouchExpandable(true);
        m_mainSplitPane.setDividerLocation(MAIN_SP_DIVIDER_LOCATION);
        // Any resize of the lower pane enables Reset when the main divider is away from its
        // default, and disables it otherwise.
        m_mainSplitTabbedPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if(m_mainSplitPane.getDividerLocation()!=MAIN_SP_DIVIDER_LOCATION)
                {
                    m_btnReset.setEnabled(true);
                }
                else
                {
                    m_btnReset.setEnabled(false);
                }    
            }
        });
        mainPanel.add(m_mainSplitPane, BorderLayout.CENTER);

    }

    private void addLogListControls() throws ApplicationException, PlatformException
    {
        // Log tab is added last among the lower tabs, which PrintDialog relies on when it selects
        // the last tab to print the log.
        m_logListPanel = new LogListPanel(m_workspace.getProject(), this);
        m_logListPanel.setName(LOG_TEXTAREA_NAME);
         m_mainSplitTabbedPane.addTab(RB.getString("labels.splitpaneheader.log.txt"), m_logListPanel);
        m_logListPanel.refresh();
        m_logListPanel.requestLogPanelFocus();
        refreshLogPanel();
    }
    
    /**
     * 
     * @return String scored data table name
     */
    public String getScoredSampleTable()
    {
        // Returns the scored sample table name, or null when the node has none.
        return _dataTable;
    }
    
    /**
     * 
     * @return EMSgDataModelJDBC
     */
    public SgDataModel getScoredSampleModel()
    {
        // Returns the current sample model; null before the first download and after dispose.
        return m_plotModel;
    }
    
    /**
     * Applies the transform info, then adds the sample tab showing a download-required message
     * until downloaInitialSamplePlotModel swaps in the table.
     */
    private void addSampleTableControls() throws ApplicationException, PlatformException, java.rmi.RemoteException, SQLException {
        applyTransformInfo();
        _sampleTableComponet=new JTableComponent();    
        m_blankMessageSampleLabel=new JLabel();
        m_blankMessageSampleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        m_blankMessageSampleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        String textMsgSample=RB.getString("messages.sampletable..downloadrequired.txt");
        m_blankMessageSampleLabel.setText(textMsgSample);
        m_blankMessageSampleLabel.setFont(m_blankMessageSampleLabel.getFont().deriveFont(Font.BOLD, 12f)); 
        m_sampleTablePanel= new JPanel();
        sampleTablePanel= new TablePanel();
        m_sampleTablePanel.setName(SAMPLE_TABLE_NAME);
        sampleTablePanel.setName(SAMPLE_TABLE_NAME);
        m_sampleTablePanel.setLayout(new BorderLayout());
        sampleTablePanel.setLayout(new BorderLayout());
        // The label ends up in sampleTablePanel, since the second add moves it; the two-argument
        // add used there does not record a table for printing.
        m_sampleTablePanel.add(m_blankMessageSampleLabel,BorderLayout.CENTER);
        sampleTablePanel.add(m_blankMessageSampleLabel,BorderLayout.CENTER);
        m_mainSplitTabbedPane.addTab(RB.getString("labels.splitpaneheader.sampletable.txt"), sampleTablePanel);
    }

    /**
     * Builds the original variables tab: a plot panel above the variable table when a training
     * table exists, otherwise only the table.
     */
    private void addOriginalVariablesControlsPanel() throws ApplicationException, PlatformException {
        m_originalVariablePlotPanel = new JPanel();
        m_originalVariablePlotPanel.setLayout(new BorderLayout());
        m_blankPreviewOriginalVarPlotLabel= new JLabel();
        m_blankPreviewOriginalVarPlotLabel.setHorizontalAlignment(SwingConstants.CENTER);
        m_blankPreviewOriginalVarPlotLabel.setHorizontalTextPosition(SwingConstants.CENTER);     
        textMsgPreview=RB.getString("messages.newvariable.preview.txt");       
        m_blankPreviewOriginalVarPlotLabel.setText(textMsgPreview);
        m_blankPreviewOriginalVarPlotLabel.setFont(m_blankPreviewOriginalVarPlotLabel.getFont().deriveFont(Font.BOLD, 12f));
        m_originalVariablePlotPanel.setPreferredSize(new Dimension(500,300));
        m_originalVariablePlotPanel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Any resize to a height other than 174 enables Reset.
                if(m_originalVariablePlotPanel.getSize().height!=174)
                {
                    m_btnReset.setEnabled(true);
                }
            }
        });
        m_originalVariableSplitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        if(_isTrainTable)
        {
            m_originalVariableSplitPane.setLeftComponent(m_originalVariablePlotPanel);
            m_originalVariableSplitPane.setRightComponent(m_editor);
            m_originalVariableSplitPane.setDividerLocation(ORG_SP_DIVIDER_LOCATION);
        }
        else
        {
            m_originalVariableSplitPane.setRightComponent(m_editor);
        }
        m_originalVariableSplitPane.setName(ORIGINAL_VARIABLE_SPLITPANE_NAME);
        m_topSplitTabbedPane.addTab(RB.getString("labels.originalvariable.table.splitpaneheader.txt"), m_originalVariableSplitPane);
    }

    /**
     * Sets the download flags from row counts and the first new variable's status. Example: no
     * original variables and a first transformation with status -1 leaves both specific flags
     * false, so _isDownLoadNeeded becomes false. It also selects the first new variable row and
     * reloads the group variable.
     */
    private void setVaraiblesTablesDefault() throws java.rmi.RemoteException, ApplicationException, ValidationException, PlatformException {
        int rowCountOriginalTable=m_columnMetadataModel.getRowCount();
        if(rowCountOriginalTable>=1)
        {
            _isOriginalVarDownloadNeeded=true;
        }
        else
        {
            _isOriginalVarDownloadNeeded=false;
        }
        int rowCountNewTable=m_newVariableTable.getRowCount();
        if(rowCountNewTable>=1)
        {
            // This selection runs NewVarSelectionListener, which sets m_selectedTRF for the
            // selected row before the checks below read it.
            m_newVariableTable.setRowSelectionInterval(0, 0);
            if(m_tableNavigationPanel!=null)
            {
                m_tableNavigationPanel.processNavigationEvent();    
            }
            if(m_selectedTRF==null)
            {
                _isNewVarDownloadNeeded=false;
                m_btnPlot.setEnabled(false);
            }
            else if(m_selectedTRF.getStatus()==-1)
            {
                _isNewVarDownloadNeeded=false;
                m_btnPlot.setEnabled(false);
            }
            else
            {
                _isNewVarDownloadNeeded=true;
                // Preview is enabled only when a training table exists.
                m_btnPlot.setEnabled(_isTrainTable);
            }
        }
        else
        {
            _isNewVarDownloadNeeded=false;
            m_btnPlot.setEnabled(false);
        }
        if(!_isNewVarDownloadNeeded && !_isOriginalVarDownloadNeeded)
        {
            _isDownLoadNeeded=false;
        }
        else
        {
            _isDownLoadNeeded=true;
        }
        // Group variable is looked up again on each call.
        getGroupVar();
    }
    
    /**
     * Builds the new variables tab: table and navigation panel, with the plot panel above them
     * when a training table exists.
     */
    private void addNewVariablesControlsPanel() {
        m_newVariableTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        m_jsp_newVariable = new JScrollPane(m_newVariableTable);
        ListSelectionModel newVarSelectionModel = m_newVariableTable.getSelectionModel();
        _newListener=new NewVarSelectionListener();
        if(_isTrainTable)
        {
            newVarSelectionModel.addListSelectionListener(_newListener);
            // Also listens to the row model's selection model.
            m_newVariableTable.getRowModel().getSelectionModel().addListSelectionListener(_newListener);
        }
        else
        {
            newVarSelectionModel.addListSelectionListener(_newListener);
            m_newVariableTable.getRowModel().getSelectionModel().addListSelectionListener(_newListener);
        }
        m_mainNewVariabeTablePanel = new JPanel();
        newVariableTablePanel=new TablePanel();
        m_mainNewVariabeTablePanel.setLayout(new BorderLayout());
        newVariableTablePanel.setLayout(new BorderLayout());
        
        new Insets(2,2,2,2);
        m_blankPreviewNewVarPlotLabel= new JLabel();
        m_blankPreviewNewVarPlotLabel.setHorizontalAlignment(SwingConstants.CENTER);
        m_blankPreviewNewVarPlotLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        m_blankPreviewNewVarPlotLabel.setText(textMsgPreview);
        m_blankPreviewNewVarPlotLabel.setFont(m_blankPreviewNewVarPlotLabel.getFont().deriveFont(Font.BOLD, 12f));
        // Refresh message is loaded here and later formatted with the transformation name.
        textMsgRefresh=RB.getString("messages.newvariable.refresh.txt");
        
        m_mainNewVariabeTablePanel.add(m_jsp_newVariable,BorderLayout.CENTER);
        newVariableTablePanel.add(m_jsp_newVariable,BorderLayout.CENTER);
        // Navigation panel is placed on the east side of the printable table panel.
        m_tableNavigationPanel=new TableNavigationPanel(m_newVariableTable, SwingConstants.VERTICAL);
        newVariableTablePanel.add(m_tableNavigationPanel,BorderLayout.EAST);
        m_newVariablePlotPanel = new JPanel();
        m_newVariablePlotPanel.setLayout(new BorderLayout());
        m_newVariablePlotPanel.setPreferredSize(new Dimension(500,300));
        m_newVariablePlotPanel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if(m_newVariablePlotPanel.getSize().height!=174)
                {
                    // Same rule as the original variable plot: any height other than 174 enables
                    // Reset.
                    m_btnReset.setEnabled(true);
                }
            }
        });
        m_newVariableSplitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        if(_isTrainTable)
        {
            m_newVariableSplitPane.setLeftComponent(m_newVariablePlotPanel);
            m_newVariableSplitPane.setRightComponent(newVariableTablePanel);
            m_newVariableSplitPane.setDividerLocation(NEW_SP_DIVIDER_LOCATION);
            m_newVariableSplitPane.setOneTouchExpandable(true);
        }
        else
        {
            m_newVariableSplitPane.setRightComponent(newVariableTablePanel);
 
        }
        m_newVariableSplitPane.setName(NEW_VARIABLE_SPLITPANE_NAME);
        m_mainSplitTabbedPane.addTab(RB.getString("labels.newvariable.table.splitpaneheader.txt"), m_newVariableSplitPane);
        
    }

    /**
     * Add the toolbar controls.
     */
    public void addToolbarPanel() {

        // Builds the icon-only toolbar; the form dispatches all button clicks to actionPerformed.
        m_mainToolbarPanel = new JPanel();
        m_mainToolbarPanel.setLayout(new BorderLayout());
        transformationToolBar= new JToolBar(SwingConstants.HORIZONTAL);
        m_btnAdd = new JButton();
        m_btnEdit = new JButton();
        m_btnDuplicate = new JButton();
        m_btnDelete = new JButton();
        m_btnFormula = new JButton();
        m_btnReset= new JButton();
        m_btnPrint= new JButton();
        m_btnCopy= new JButton(RB.getString("buttons.newvariable.copy.txt"));
        m_btnAdd.setText(null);
        m_btnAdd.setIcon(new ImageIcon(ImageLoader.getIcon("NewTransformation.gif",16)));
        m_btnAdd.setToolTipText(RB.getString("buttons.newvariable.add.txt"));

        m_btnEdit.setText(null);
        m_btnEdit.setIcon(new ImageIcon(ImageLoader.getIcon("EditTransformation.gif",16)));
        m_btnEdit.setToolTipText(RB.getString("buttons.newvariable.edit.txt"));

        m_btnDuplicate.setText(null);
        m_btnDuplicate.setIcon(new ImageIcon(ImageLoader.getIcon("DuplicateTransformation.gif",16)));
        m_btnDuplicate.setToolTipText(RB.getString("buttons.newvariable.duplicate.txt"));

        m_btnDelete.setText(null);
        m_btnDelete.setIcon(new ImageIcon(ImageLoader.getIcon("DeleteTransformation.gif",16)));
        m_btnDelete.setToolTipText(RB.getString("buttons.newvariable.delete.txt"));

        m_btnFormula.setText(null);
        m_btnFormula.setIcon(new ImageIcon(ImageLoader.getIcon("ValidateFormula.gif",16)));
        m_btnFormula.setToolTipText(RB.getString("buttons.newvariable.formula.txt"));

        m_btnReset.setText(null);
        m_btnReset.setIcon(new ImageIcon(ImageLoader.getIcon("Reset.gif",16)));
        m_btnReset.setToolTipText(RB.getString("buttons.newvariable.reset.txt"));
        // Reset stays disabled until the layout changes.
        m_btnReset.setEnabled(false);
    
        m_btnPrint.setText(null);
        m_btnPrint.setIcon(new ImageIcon(ImageLoader.getIcon("Printer.gif",16)));
        m_btnPrint.setToolTipText(RB.getString("buttons.newvariable.print.txt"));
        
        m_btnCopy.setText(null);
        m_btnCopy.setIcon(new ImageIcon(ImageLoader.getIcon("Copy.gif",16)));
        m_btnCopy.setToolTipText(RB.getString("buttons.newvariable.copy.txt"));
        
        m_btnAdd.addActionListener(this);
        m_btnEdit.addActionListener(this);
        m_btnDuplicate.addActionListener(this);
        m_btnDelete.addActionListener(this);
        m_btnFormula.addActionListener(this);
        m_btnReset.addActionListener(this);
        m_btnPrint.addActionListener(this);
        m_btnCopy.addActionListener(this);
        // Enabled by NewVarSelectionListener once a row is selected.
        m_btnEdit.setEnabled(false);
        m_btnDuplicate.setEnabled(false);
        m_btnDelete.setEnabled(false);
        m_btnFormula.setEnabled(false);

        transformationToolBar.setFloatable(false);
        // Add is added first, so it is component 0, the one init focuses.
        transformationToolBar.add(m_btnAdd);
        transformationToolBar.add(m_btnEdit);
        transformationToolBar.add(m_btnFormula);
        transformationToolBar.add(m_btnDuplicate);
        transformationToolBar.add(m_btnDelete);
        transformationToolBar.add(m_btnReset);
        transformationToolBar.add(m_btnPrint);
        transformationToolBar.add(m_btnCopy);
        m_mainToolbarPanel.add(transformationToolBar);
        getContentPane().add(m_mainToolbarPanel, BorderLayout.NORTH);
    }

    /**
     * Reads the saved tabbed pane state from user preferences; a missing or empty value falls back
     * to the default state, which selects the first tab.
     */
    private void restoreTableSplitPaneSate() {
        // Get object which is the root of the preference data structure
        String myPref;
        final Map prefs = Main.getUserPrefs();
        myPref = (String) prefs.get(SPLIT_PANE_STATE_KEY);

        if (myPref == null || myPref.length() == 0)
            myPref = DEFAULT_TABLE_SPLIT_PANE_STATE;

        m_mainSplitTabbedPane.setState(myPref);

    }

    /**
     * Replaces the original variable histogram with a new one on m_plotModel. Without a group
     * variable, the variable takes the X role. With one, the variable takes X whether or not it is
     * the group variable, and an interval (non-discrete) variable whose role is TARGET is
     * additionally set to Y.
     */
    private void plotOriginalVarHistogram(String variableName,String variableRole, boolean isDescreteOption)
        throws SQLException, PlatformException {

        if (m_originalHistogram == null)
            m_originalHistogram = new HistogramComponent();
        else {
            // The old histogram is disposed before the new one is built.
            m_originalHistogram.dispose();
            m_originalHistogram = null;
            m_originalHistogram = new HistogramComponent();
        }
        // Toolbar and data options menu items are disabled before the histogram is shown.
        disablePlotPopupMenuItems(m_originalHistogram);
        m_originalHistogram.setDataSource(m_plotModel);
        m_originalHistogram.create(null);
        m_originalHistogram.setName(variableName.trim());
        m_originalHistogram.setDiscrete(RoleInterface.ROLE_X, isDescreteOption);
        if(_groupVarName!=null)
        {
            if(_groupVarName.equals(variableName.trim()))
            {
                m_originalHistogram.setRole(variableName.trim(), "X");
                if(isDescreteOption)
                {
                    if(variableRole.equalsIgnoreCase("TARGET"))
                    {
                        m_originalHistogram.setRole(variableName.trim(), "X");
                    }
                }
                else
                {
                    if(variableRole.equalsIgnoreCase("TARGET"))
                    {
                        m_originalHistogram.setRole(variableName.trim(), "Y");
                    }
                }   
            }
            else
            {
                m_originalHistogram.setRole(variableName.trim(), "X");
                if(isDescreteOption)
                {
                    if(variableRole.equalsIgnoreCase("TARGET"))
                    {
                        m_originalHistogram.setRole(variableName.trim(), "X");
                    }
                }
                else
                {
                    if(variableRole.equalsIgnoreCase("TARGET"))
                    {
                        m_originalHistogram.setRole(variableName.trim(), "Y");
                    }
                }
            }
        }
        else
        {
            m_originalHistogram.setRole(variableName.trim(), RoleInterface.ROLE_X);
        }
        // Clears footnote 0.
        m_originalHistogram.setFootnote(0, "");
        // Callers clear the panel before this is called, so only the new histogram is shown.
        m_originalVariablePlotPanel.add(m_originalHistogram, BorderLayout.CENTER);
        m_originalVariablePlotPanel.revalidate();
        m_originalVariablePlotPanel.repaint();
    }

    /**
     * Disables the histogram popup entries whose label equals the localised "Toolbar..." or "Data
     * Options..." text from the graphics library's bundle, falling back to these English strings
     * when a key is absent. Matching is by label text, so entries with other labels stay enabled.
     */
    private void disablePlotPopupMenuItems(HistogramComponent histogram) {

        final JPopupMenu popupMenu = histogram.getPopupMenu();
        final int menuCount = popupMenu.getComponentCount();
        final ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
        final String tb = ResourceLoader.getResourceString(rb, "HistogramComponent.Popup_Toolbar___.txt", "Toolbar...");
        final String dp = ResourceLoader.getResourceString(rb, "HistogramComponent.Popup_Data_Options___.txt",
            "Data Options...");
        Component comp;
        JMenuItem menuItem;
        String menuLabel;
    
        for (int i = 0; i < menuCount; i++) {
            comp = popupMenu.getComponentAtIndex(i);
            if (comp instanceof JMenuItem) {
                menuItem = (JMenuItem) comp;
                menuLabel = menuItem.getLabel();
                if (menuLabel != null && (menuLabel.equals(tb) || menuLabel.equals(dp))) {
                    menuItem.setEnabled(false);
                }
            }
        }
    }

    /**
     * Observation count of the current sample model; 0 before any download.
     */
    public int getFetchedRowSize() {
        if (m_plotModel != null) {
            return m_plotModel.getNumObs();
        }
        return 0;
    }
    /**
     * Replaces the new variable histogram, with the variable in the X role. For a discrete
     * variable with a group variable set: plotting the group variable itself clears the Group
     * role, and any other variable is grouped by the group variable. Example: group REGION and
     * discrete NEWCAT gives NEWCAT bars split by REGION.
     */
    private void plotNewVarHistogram(String variableName, boolean isDescreteOption) throws SQLException, PlatformException {
        if (m_newHistogram == null)
            m_newHistogram = new HistogramComponent();
        else {
            m_newHistogram.dispose();
            m_newHistogram = null;
            m_newHistogram = new HistogramComponent();
        }

        disablePlotPopupMenuItems(m_newHistogram);
        m_newHistogram.setDataSource(m_plotModel);
        m_newHistogram.setName(variableName.trim());
        m_newHistogram.setDiscrete(RoleInterface.ROLE_X, isDescreteOption);
        m_newHistogram.setRole(variableName.trim(), RoleInterface.ROLE_X);
        m_newHistogram.create(null);
        if (_groupVarName != null && isDescreteOption) {
            if (_groupVarName.equals(variableName.trim())) {
                m_newHistogram.setRole(null, "Group");
            }
            else
            {
                m_newHistogram.setRole(_groupVarName, "Group");
            }
        }
        m_newHistogram.setFootnote(0, "");
        // The panel is emptied so only the new histogram is shown.
        m_newVariablePlotPanel.removeAll();
        m_newVariablePlotPanel.add(m_newHistogram, BorderLayout.CENTER);
        m_newVariablePlotPanel.revalidate();
        m_newVariablePlotPanel.repaint();
    }
   
    /**
     * Does nothing when _isDownLoadNeeded is false. Otherwise it applies the transform info and
     * creates the sample on the first call only. It records both selections, detaches the old
     * model from the histograms and the sample table, and rebuilds the download list with the
     * selected variable first. It then opens a new model and resets the flags from the variable
     * totals. The new model is installed in the sample table later, when stateChanged shows the
     * sample tab.
     */
    private void downloadSamplePlotModel() throws SQLException, PlatformException {
        if(_isDownLoadNeeded)
        {
            applyTransformInfo();
            if(!_isSampleTable && _isFirstTimeDownload)
            {
                createSample();
                _isFirstTimeDownload=false;
            }
            _previousNewVarSelRows=m_newVariableTable.getSelectedRows();
            _previousOriginalVarSelRows=m_editor.getSelectedRows();
            TableOpener opener = new TableOpener(Main.getActiveProject().getSASWorkspace());
            opener.setup(_dataTable);
            int sampleRows = Integer.parseInt(_sampleRows);
            opener.setPreliminaryRowCount(sampleRows);
            // Histograms and the sample table stop referring to the old model before it is
            // dropped.
            if (m_plotModel != null) {
                if (m_originalHistogram != null) {
                    m_originalHistogram.setDataSource(null);
                }
                if (m_newHistogram != null) {
                    m_newHistogram.setDataSource(null);
                }
                 _sampleTableComponet.setDataSource(null);
                 m_plotModel=null;
            }
            downloadVariables(_selectedVarName);
            m_plotModel = new EMSgDataModelJDBC(_dataTable, SwingUtilities.windowForComponent(this), opener, null,_downlodingVars);         
            TransformationTableModel _transformationTableModel=m_newVariableModel.getDefaultDataModel();
            ArrayList newVarList=new ArrayList();
            for(int i=0;i<_transformationTableModel.getRowCount();i++)
            {
                Transformation trf=(Transformation)_transformationTableModel.getValueAt(i);
                String varName= trf.getName();
                if(_downloadVarStack.contains(varName))
                {
                    newVarList.add(varName);
                }
            }
            m_newVariableModel.setDefaultTransformationStatus(newVarList);           
            // Selections recorded at the start are applied again once the model is rebuilt.
            retainNewVarPreviousSelection();
            retainOriginalVarPreviousSelection();
            int totalVars=(_transformationTableModel.getRowCount()+m_columnMetadataModel.getRowCount());
            if(totalVars<=DOWNLOAD_LIMIT)
            {
                _isDownLoadNeeded=false;
                _isOriginalVarDownloadNeeded=false;
                _isNewVarDownloadNeeded=false;
            }
            else
            {
                _isDownLoadNeeded=true;
                _isOriginalVarDownloadNeeded=true;
                _isNewVarDownloadNeeded=true;
            }
        }
    }
    
    /**
     * Clears the new variable selection and re-adds each recorded row as a one-row interval; a
     * null or empty record leaves the current selection alone.
     */
    private void retainNewVarPreviousSelection()
    {
        int selected_index=m_newVariableTable.getSelectedRow();
        boolean hasPrevSel=false;
        int sel_length=-1;
        if(_previousNewVarSelRows!=null)
            sel_length= _previousNewVarSelRows.length;
        if(sel_length>0)
        {                                   
            m_newVariableTable.getSelectionModel().clearSelection();
            for(int j=0;j<sel_length;j++)
            {
                m_newVariableTable.getSelectionModel().addSelectionInterval(_previousNewVarSelRows[j],_previousNewVarSelRows[j]);
            } 
                        
        }
    }
    
    /**
     * Same as for new variables, but re-adds the recorded rows through
     * addRowSelectionIntervalOnModel.
     */
    private void retainOriginalVarPreviousSelection()
    {
        int selected_index=m_editor.getSelectedRow();
        boolean hasPrevSel=false;
        int sel_length=-1;
        if(_previousOriginalVarSelRows!=null)
            sel_length=_previousOriginalVarSelRows.length;
        if(sel_length>0)
        { 
            m_editor.clearSelection();
            for(int j=0;j<sel_length;j++)
            {
                m_editor.addRowSelectionIntervalOnModel(_previousOriginalVarSelRows[j],_previousOriginalVarSelRows[j]);
            }
        }
    } 

    /**
     * Failures are reported and leave the previous group variable name in place.
     */
    private void getGroupVar() {
        try {
            _groupVarName = FBUtility.getGroupVarName();
    
        } catch (Throwable e1) {
            ExceptionHandler.handle(e1);
            
        }
    }

    /**
     * Marks downloads as needed after the sample properties change and disables Preview. The
     * specific flags are set from the row counts, and each table's current row selection is
     * re-applied and repainted.
     */
    public void setSamplePropertiesData()
    {
        _isDownLoadNeeded=true;
        m_btnPlot.setEnabled(false);
        if(m_newVariableTable.getRowCount()>=1)
        {
            _isNewVarDownloadNeeded=true;
            if(m_newVariableTable.getSelectedRow()>=0)
            {
                m_newVariableTable.setRowSelectionInterval(m_newVariableTable.getSelectedRow(), m_newVariableTable.getSelectedRow());
                m_newVariableTable.revalidate();
                m_newVariableTable.repaint();
                m_newVariablePlotPanel.revalidate();
                m_newVariablePlotPanel.repaint();
                m_newVariableSplitPane.revalidate();
                m_newVariableSplitPane.repaint();
            }
        }
        else
        {
            _isNewVarDownloadNeeded=false;
        }
        if(m_columnMetadataModel.getRowCount()>=1)
        {
            if(m_editor.getSelectedRow()>=0)
            {
                m_editor.setRowSelectionInterval(m_editor.getSelectedRow(), m_editor.getSelectedRow());
                m_editor.revalidate();
                m_editor.repaint();
                m_originalVariablePlotPanel.revalidate();
                m_originalVariablePlotPanel.repaint();
                m_originalVariableSplitPane.revalidate();
                m_originalVariableSplitPane.repaint();
            }
            _isOriginalVarDownloadNeeded=true;
        }
        else
        {
            _isOriginalVarDownloadNeeded=false;
        }
    }
    
    public void refreshLogPanel()
    {
        m_logListPanel.refresh();
    }
    /**
     * Display the histogram based on the selection.
     * 
     */
    private void onDefaultDownload() throws SQLException, PlatformException {
        
        /* getting the currently selected tab */
        Component comp=m_mainSplitTabbedPane.getSelectedTab();
        JSplitPane variableTab=null;

        if(m_columnMetadataModel.getRowCount()<=0)
            return;
        if(m_editor.getSelectedRow()!=-1 && _selectedVarName!=null
            && _selectedVarName.trim().equals(((String) m_columnMetadataModel.getValueAt(m_selectedOriginalVar_Index,0)).trim()))
        {
            if(m_editor.getSelectedRow()==-1)
            {
                JOptionPane.showMessageDialog(this, RB.getString("messages.formulabuilder.mustSelectVars.txt"),
                    RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            _selectedVarName=(String) m_columnMetadataModel.getValueAt(m_selectedOriginalVar_Index,0);
            _isButtonClicking=true;
            plotOrignialVarOnButtonClick();
            _isButtonClicking=false;
        }
        else if(comp.getName().equals(NEW_VARIABLE_SPLITPANE_NAME)||comp.getName().equals(LOG_TEXTAREA_NAME)||
            comp.getName().equals(SAMPLE_TABLE_NAME))
        {
            if(m_newVariableTable.getRowCount()<=0)
            return;
            else if(m_newVariableTable.getSelectedRow()==-1)
            {
                JOptionPane.showMessageDialog(this, RB.getString("messages.formulabuilder.mustSelectVars.txt"),
                    RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            m_selectedNewVar_Index=m_newVariableTable.getSelectedRow();
            // The view row is mapped through the table's row model and then the sorter to reach
            // the transformation's model row.
            m_selectedTRF= (Transformation) m_newVariableModel.getDefaultDataModel().getValueAt(
                _newVarTableSorter.getModelRowFromView(m_newVariableTable.convertRowIndexToModel(m_selectedNewVar_Index)));
            if(m_selectedTRF!=null)
            {
                _selectedVarName=m_selectedTRF.getName();
            }
            _isButtonClicking=true;
            plotNewVarOnButtonClick();
            _isButtonClicking=false;
            // Selection is put back on the same view row once plotting is done.
            m_newVariableTable.setRowSelectionInterval(m_selectedNewVar_Index,m_selectedNewVar_Index);
        }
    }
     
    /**
     * Reset the Main Panel
     */
    public void resetMainPanel()
    {

        // restore the divider locations
        m_mainSplitPane.setDividerLocation(MAIN_SP_DIVIDER_LOCATION);
        // updateUI follows each divider change.
        m_originalVariableSplitPane.setDividerLocation(ORG_SP_DIVIDER_LOCATION);
        m_originalVariableSplitPane.updateUI();
        m_newVariableSplitPane.setDividerLocation(NEW_SP_DIVIDER_LOCATION);
        m_newVariableSplitPane.updateUI();

        // rejoin all tabs
        for (int i = 0; i < m_mainSplitTabbedPane.getTabCount(); i++)
            if (m_mainSplitTabbedPane.getTabState(m_mainSplitTabbedPane.getTabAt(i)) != 0)
                m_mainSplitTabbedPane.rejoin(m_mainSplitTabbedPane.getTabAt(i));
        // Shows the first tab again and disables Reset, since the layout is back at its defaults.
        m_mainSplitTabbedPane.setSelectedTab(m_mainSplitTabbedPane.getTabAt(0));
        m_btnReset.setEnabled(false);
    }
    
    /**
     * Action performed for the plot button and the widgets in the NewVarToolBar.
     * 
     * @param e
     */
    public void actionPerformed(ActionEvent e) {

        // Each button has its own block; the blocks are independent if statements matched on the
        // event source.
        Object o = e.getSource();

        // Preview: after the download and plot, the button is disabled and the new variable flag
        // cleared; the log is refreshed even when plotting failed.
        if (o == m_btnPlot) {
            try{
                onDefaultDownload();
                m_btnPlot.setEnabled(false);
                _isNewVarDownloadNeeded=false;
            }
            catch(Throwable e1)
            {
                e1.printStackTrace();
                ExceptionHandler.handle(e1);    
            }
            refreshLogPanel();
            
        }

        // Add: changes apply only when the dialog returns status 1. The row model is told its
        // model changed, the last row is selected and scrolled into view, and downloads are
        // flagged as needed.
        if (o == m_btnAdd) {
            try {
                final TransformationPropertyDialog dlg = new TransformationPropertyDialog(this, m_newVariableModel,m_newVariableTable);
                String title = MessageFormat.format(RB.getString("titles.addnewvariables.fmt.txt"),
                        RB.getString("titles.addnewvariables.fmt1.txt")).toString();
                dlg.setTitle(title);
                dlg.setEditedDialog(false);
                dlg.setTransformationModel(m_newVariableModel);
                EMDialog.showDialog(dlg);
                if (dlg.getStatus() == 1) {
                    VisualUtilities.setup(m_btnPlot, RB.getString("buttons.formulabuilder.preview.txt"));
                    _isDownLoadNeeded=true;
                    _isNewVarDownloadNeeded=true;
                    int slectedIndex=m_newVariableTable.getSelectedRow();
                    m_newVariableTable.convertRowIndexToModel(slectedIndex);
                    DefaultTableRowModel rowModel=m_newVariableTable.getRowModel();
                    // A "model" property change with the same old and new model, so the row model
                    // picks up the added row before it is selected.
                    rowModel.propertyChange(new PropertyChangeEvent(this,"model",m_newVariableTable.getModel(),m_newVariableTable.getModel()));
                    int selectedRowIndex=m_newVariableTable.getRowCount();
                    if(selectedRowIndex>=1)
                    {
                        m_newVariableTable.setRowSelectionInterval(selectedRowIndex-1, selectedRowIndex-1);
                    }
                    // Takes the row count; scrollNewVarTableToVisibleRow subtracts one, so with 5
                    // rows, row 4 is shown.
                    scrollNewVarTableToVisibleRow(selectedRowIndex);
                    updateNewVariableTableHeader();
                    m_tableNavigationPanel.processNavigationEvent();
                    
                }
            } catch (Throwable t) {
                ExceptionHandler.handle(t);
            }
            refreshLogPanel();  
        }
        
        // Edit: the view and model indices are taken before the dialog opens, and moveRow puts the
        // edited row back at its view position afterwards.
        if (o == m_btnEdit) {
            try {
                final TransformationPropertyDialog dlg = new TransformationPropertyDialog(this, m_newVariableModel,m_newVariableTable);
                String title = MessageFormat.format(RB.getString("titles.addnewvariables.fmt.txt"),
                        RB.getString("titles.addnewvariables.fmt2.txt")).toString();
                dlg.setTitle(title);
                dlg.setEditedDialog(true);
                dlg.setTransformationTable(m_newVariableTable);
                dlg.setTransformationModel(m_newVariableModel);
                int slectedIndex=m_newVariableTable.getSelectedRow();
                int selectedIndexToModel=m_newVariableTable.convertRowIndexToModel(slectedIndex);
                EMDialog.showDialog(dlg);
                if (dlg.getStatus() == 1) {
                    _isDownLoadNeeded=true;
                    _isNewVarDownloadNeeded=true;
                    DefaultTableRowModel rowModel=m_newVariableTable.getRowModel();
                    rowModel.propertyChange(new PropertyChangeEvent(this,"model",m_newVariableTable.getModel(),m_newVariableTable.getModel()));
                    m_newVariableTable.moveRow(selectedIndexToModel, slectedIndex);
                    m_newVariableTable.convertRowIndexToModel(selectedIndexToModel);
                    updateNewVariableTableHeader();
                    // For a transformation with status other than 0, the download list entry under
                    // its old plot name is replaced, at the same index, by its current name.
                    if(m_selectedTRF.getStatus()!=0)
                    {
                        int selecterTRFIndex=_downloadVarStack.indexOf(m_selectedTRF.getOriginalPlotName());
                        _downloadVarStack.remove(selecterTRFIndex);
                        _downloadVarStack.add(selecterTRFIndex,m_selectedTRF.getName());
                    }
                    m_newVariableTable.setRowSelectionInterval(slectedIndex, slectedIndex);
                    m_tableNavigationPanel.processNavigationEvent();
                }
            } catch (Throwable t) {
                ExceptionHandler.handle(t);
            }
            refreshLogPanel();  
        }

        // Duplicate: the copy is named after the selected name plus the shared counter
        // TransformationPropertyDialog.m_lastValue. The counter is raised until the name is unique
        // among new variables and not rejected by isNameUniqueInOriginalVariable, which signals a
        // clash by throwing. Example: LOGAGE with counter 2 tries LOGAGE2, then LOGAGE3.
        if (o == m_btnDuplicate) {
            try {
                int selectedTrfIndex=m_newVariableTable.getSelectedRow();
                Transformation duplicateTrfm=new Transformation();   
                duplicateTrfm=(Transformation)m_selectedTRF.clone();
                String newVarName=m_selectedTRF.getName()+TransformationPropertyDialog.m_lastValue;
                // An invalid variable name stops the duplicate before any change is made.
                if(!FBUtility.validateSASVarname(newVarName))
                {
                    ExceptionHandler.handle(RB.getString("message.duplicateVar.SASvarname.txt"), RB.getString("titles.duplicateVar.error.txt"), this);
                    return;
                }
                boolean isUniqueVarName=false;
                while(!isUniqueVarName)
                {
                    if (m_newVariableModel.isNameUniqueInNewVariable(newVarName))
                    {
                        try
                        {
                            m_newVariableModel.isNameUniqueInOriginalVariable(newVarName);
                            isUniqueVarName=true;
                        }
                        catch(Throwable te)
                        {
                            
                            newVarName=duplicateTrfm.getName()+(++TransformationPropertyDialog.m_lastValue);
                            isUniqueVarName=false;
                        }
                    }
                    else
                    {
                        newVarName=duplicateTrfm.getName()+(++TransformationPropertyDialog.m_lastValue);
                        isUniqueVarName=false;
                    }
                }
                duplicateTrfm.setName(newVarName);
                // Status 0, so selecting the copy shows the preview message instead of a
                // histogram.
                duplicateTrfm.setStatus(0);    
                int setRowselectionIndex=m_newVariableTable.getRowCount();
                // Example with 10 rows: selecting row 3 inserts the copy at 4 and selects 4;
                // selecting row 8 or 9 inserts it at that index and selects the next row.
                if (selectedTrfIndex < m_newVariableTable.getRowCount()-2) {
                    selectedTrfIndex++;
                    setRowselectionIndex=selectedTrfIndex;
                } else {
                    selectedTrfIndex=m_newVariableTable.getSelectedRow();
                    setRowselectionIndex=selectedTrfIndex+1;
                }
                duplicateTrfm.setOriginalName(newVarName);
                duplicateTrfm.setOriginalPlotName(newVarName);
                m_newVariableModel.addTransformationAt(duplicateTrfm,selectedTrfIndex);
                // Counter moves past the name just used.
                TransformationPropertyDialog.m_lastValue++;
                _isDownLoadNeeded=true;
                _isNewVarDownloadNeeded=true;
                VisualUtilities.setup(m_btnPlot, RB.getString("buttons.formulabuilder.preview.txt"));
                int slectedIndex=m_newVariableTable.getSelectedRow();
                m_newVariableTable.convertRowIndexToModel(slectedIndex);
                DefaultTableRowModel rowModel=m_newVariableTable.getRowModel();
                rowModel.propertyChange(new PropertyChangeEvent(this,"model",m_newVariableTable.getModel(),m_newVariableTable.getModel()));
                m_newVariableTable.setRowSelectionInterval(setRowselectionIndex, setRowselectionIndex);
                
                scrollNewVarTableToVisibleRow(setRowselectionIndex+1);
                updateNewVariableTableHeader();
                m_tableNavigationPanel.processNavigationEvent();
            } catch (Throwable t) {
                ExceptionHandler.handle(t);
            }
            refreshLogPanel();
            
        }

        // Delete: names of the rows recorded in selectedObs leave the download list, then the
        // selected view rows are deleted. If rows remain, the first is selected; otherwise the
        // plot is cleared and only Add stays enabled.
        if (o == m_btnDelete) {
            try {
                // Recorded so doDataExchange still saves when every row has been deleted.
                isAnyTransformRowDeleted=true;
                int[] selectedRows = m_newVariableTable.getSelectedRows();
                Transformation selectedTRF;
                for (int j = 0; j < selectedObs.length; j++) {
                    selectedTRF= (Transformation) m_newVariableModel.getDefaultDataModel().getValueAt(selectedObs[j]);
                    _downloadVarStack.remove(selectedTRF.getName());
                }
                m_newVariableModel.deleteTransformation(selectedRows);
                int setSelectedRow;
                setSelectedRow=m_newVariableTable.getRowCount();
                if (setSelectedRow >= 1) {
                    m_newVariableTable.setRowSelectionInterval(0, 0);
                } else {
                    m_newVariablePlotPanel.removeAll();
                    m_mainSplitTabbedPane.invalidate();
                    m_mainSplitTabbedPane.repaint();
                    m_btnAdd.setEnabled(true);
                    m_btnEdit.setEnabled(false);
                    m_btnDuplicate.setEnabled(false);
                    m_btnDelete.setEnabled(false);
                    m_btnPlot.setEnabled(false);
                    m_btnFormula.setEnabled(false);
                    _isNewVarDownloadNeeded=false;
                    
                }
                VisualUtilities.setup(m_btnPlot, RB.getString("buttons.formulabuilder.preview.txt"));
                updateNewVariableTableHeader();
            } catch (Throwable t) {
                ExceptionHandler.handle(t);
            }
            refreshLogPanel();      
            
        }

        // Formula: opens the expression builder on the selected transformation; any status other
        // than 1 returns with nothing changed.
        if (o == m_btnFormula) {
            final ExpressionBuilderDialog dlg = new ExpressionBuilderDialog(this, _variablesTable, _formulaTable);
            dlg.setTansformation(m_selectedTRF);
            int slectedIndex=m_newVariableTable.getSelectedRow();
            int selectedIndexToModel=m_newVariableTable.convertRowIndexToModel(slectedIndex);
            EMDialog.showDialog(dlg);
            if (dlg.getStatus() != 1) {
                return;
            }
            m_selectedTRF.setFormula(dlg.getExpressionText());
            try {
                int status=1;
                // Status 0 stays 0 and every other status becomes 1; e.g. -1 becomes 1.
                if(m_selectedTRF.getStatus()==0)
                {
                    status=0;
                }
                else if(m_selectedTRF.getStatus()==-1)
                {
                    status=1;
                }
                m_selectedTRF.setStatus(status);
                // Written back at the model row of the current view selection.
                m_newVariableModel.editTransformation(m_selectedTRF,
                        m_newVariableTable.convertRowIndexToModel(m_newVariableTable.getSelectedRow()));
                DefaultTableRowModel rowModel=m_newVariableTable.getRowModel();
                rowModel.propertyChange(new PropertyChangeEvent(this,"model",m_newVariableTable.getModel(),m_newVariableTable.getModel()));
                // Puts the row back at the view position it had before the dialog.
                m_newVariableTable.moveRow(selectedIndexToModel, slectedIndex);
                updateNewVariableTableHeader();
                _isNewVarDownloadNeeded=true;
                _isDownLoadNeeded=true;
                dlg.disposeComps();
                m_newVariableTable.convertRowIndexToModel(selectedIndexToModel);
                // Preview is enabled only with a training table.
                m_btnPlot.setEnabled(_isTrainTable);
                refreshLogPanel();                                                                      
                m_newVariableTable.setRowSelectionInterval(slectedIndex, slectedIndex);
            } catch (Throwable te) {
                ExceptionHandler.handle(te);
                return;
            }
           
        }

        if (o == m_btnReset) {
            resetMainPanel();
        }
        
        // Print and Copy share PrintDialog; its title decides in onOK whether the chosen view is
        // printed or copied.
        if (o == m_btnPrint) {
            PrintDialog dialog=new PrintDialog(RB.getString("title.variablescomponent.selectrows.txt")); 
            dialog.show();
        }
        
        if (o==m_btnCopy) {
            PrintDialog dialog=new PrintDialog(RB.getString("buttons.newvariable.copy.txt")); 
            dialog.show();
        }
    }

    
    /**
     * Returns the variable set table name.
     */
    public String getColumnMetaDS()
    {
        return _variablesTable;
    }
    public String getFormulaTableName()
    {
        return _formulaTable;
    }
    public void refreshLogListPanel()
    {
        m_logListPanel.refreshLogPanel();
    }
    
    /**
     * Takes a one-based row number and scrolls to row selectedRowIndex-1. The cell rectangle is in
     * table coordinates, and subtracting the view position turns it into the viewport's own
     * coordinates, which JViewport.scrollRectToVisible expects.
     */
    private void scrollNewVarTableToVisibleRow(int selectedRowIndex)
    {
        if(m_newVariableTable.getParent() instanceof JViewport) {
            JViewport viewport=(JViewport)m_newVariableTable.getParent();
            Rectangle rect=m_newVariableTable.getCellRect(selectedRowIndex-1,0,true);
            Point pos=viewport.getViewPosition();
            rect.translate(-pos.x, -pos.y);
            viewport.scrollRectToVisible(rect);
        }
        
    }
    private void updateNewVariableTableHeader() {
    }

    /**
     * Sends a createSample request built from the stored size, method and seed, then reads the
     * rows attribute of the first SampleTable element of the reply into _sampleRows. Failures are
     * reported, not thrown, so _sampleRows then keeps its earlier value.
     */
    private void createSample() {
        Document doc;
        NodeList children;
        Element sampleTable;
        String method,fetchSize,xml;
        Integer seed;
        try {
            method = _sampleMethod;
            fetchSize=_sampleSize;
            seed=null;
            try {
                // The seed is parsed as a double and truncated, so "12345.7" becomes 12345; a
                // non-numeric seed becomes 0.
                seed = new Integer(Double.valueOf(_sampleSeed).intValue());
            } catch (NumberFormatException nfe) {
                seed = new Integer("0");
            }
            final StringBuffer buf = new StringBuffer();
            buf.append("<Data><SampleProperties size=\"");
            buf.append(fetchSize);
            buf.append("\"");
            buf.append(" method=\"");
            buf.append(method);
            buf.append("\"");
            buf.append(" seed=\"");
            buf.append(seed.intValue());
            buf.append("\"");
            buf.append(" /></Data>");
            xml = m_workspace.doRequest(m_nodeid, "createSample", buf.toString());
            doc = XML.parse(xml);
            children = doc.getElementsByTagName(("SampleTable"));
            sampleTable = (Element) children.item(0);
            _sampleRows = sampleTable.getAttribute("rows");
            _isDownLoadNeeded=true;
            }
        catch (Throwable t) {
            ExceptionHandler.handle(t);
        }
    }
    
    /**
     * Failures are reported and swallowed, so callers carry on with the download.
     */
    private void applyTransformInfo() {
        try {
            this.m_newVariableModel.applyTransformInfo(_scoredSampleTable);
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
        }
    }
    
    /**
     * Preview path for a new variable: clears the plot panel and downloads if needed. It
     * re-applies the sorter's current sort column and order so rows, including new ones, follow
     * the sort, and restores the recorded selections. No histogram is built in this method itself.
     * Failures are reported.
     */
    private void plotNewVarOnButtonClick() throws SQLException, PlatformException
    {       
        try{
            m_newVariablePlotPanel.removeAll();
            m_selectedTRF.getName();
            final boolean isDescreteOption = !m_selectedTRF.getLevel().equals(
            RB.getString("properties.TransformationProperties.level.interval.txt"));
            downloadSamplePlotModel();
            TableSorter sorterModel = (TableSorter)m_newVariableTable.getModel();
            int column = sorterModel.getSortColumnIndex();
            int ascending = sorterModel.getSortOrder();
            sorterModel.sortByColumn(m_newVariableTable, column, ascending==0, true);
            retainNewVarPreviousSelection();
            retainOriginalVarPreviousSelection();
        }catch(Throwable e2)
        {
            ExceptionHandler.handle(e2);
            return;
        }
    }
    
    
    /**
     * Draws the new variable panel by the selected transformation's status. Status -1 plots
     * straight from the model, enabling Preview only when both download flags are set. Status 0
     * shows the preview message and enables Preview. Status 1 labels the button Refresh; when a
     * download is pending, it plots the column under its original plot name with a refresh
     * footnote, otherwise under its current name. Any other status leaves the panel empty.
     */
    private void plotNewVarOnTableSelection()
    {
        m_newVariablePlotPanel.removeAll();
        boolean isDescreteOption;
        String newVarName;
        String messagePreview;
        String actualMsg;
        if(m_selectedTRF==null)
        return;
        if(m_selectedTRF.getStatus()==-1)
        {
            // Treated as discrete unless the level equals the localised interval label.
            isDescreteOption = !m_selectedTRF.getLevel().equals(RB.getString("properties.TransformationProperties.level.interval.txt"));
            newVarName=m_selectedTRF.getName();
            try {
                plotNewVarHistogram(newVarName,isDescreteOption);
                if(_isDownLoadNeeded && _isNewVarDownloadNeeded)
                {
                    m_btnPlot.setEnabled(true);
                }
                else
                {
                    m_btnPlot.setEnabled(false);
                }
            }
            catch(Throwable e1)
            {           
                ExceptionHandler.handle(e1);
                return;
            }           
        }
        else if(m_selectedTRF.getStatus()==0)
        {
            VisualUtilities.setup(m_btnPlot, RB.getString("buttons.formulabuilder.preview.txt"));
            try{
                newVarName=m_selectedTRF.getName();
                messagePreview = MessageFormat.format(textMsgPreview,newVarName);
                actualMsg=messagePreview;
                m_blankPreviewNewVarPlotLabel.setText(actualMsg);
                m_newVariablePlotPanel.add(m_blankPreviewNewVarPlotLabel, BorderLayout.CENTER);
                m_newVariablePlotPanel.revalidate();
                m_newVariablePlotPanel.repaint();
            }
            catch(Throwable e1)
            {           
                ExceptionHandler.handle(e1);
                return;
            }
           
            m_btnPlot.setEnabled(true);
        }
        else if(m_selectedTRF.getStatus()==1)
        {
            VisualUtilities.setup(m_btnPlot, RB.getString("buttons.formulabuilder.refresh.txt"));
            try
            {
                isDescreteOption = !m_selectedTRF.getLevel().equals(RB.getString("properties.TransformationProperties.level.interval.txt"));
                String messageRefresh=MessageFormat.format(textMsgRefresh, m_selectedTRF.getName());
                actualMsg=messageRefresh;
                newVarName=m_selectedTRF.getName();
                if(_isDownLoadNeeded && _isNewVarDownloadNeeded)
                {               
                    // Until the next download, the model holds the column under its earlier plot
                    // name, so that name is plotted.
                    newVarName= m_selectedTRF.getOriginalPlotName();                
                    plotNewVarHistogram(newVarName,isDescreteOption); 
                    m_newHistogram.setFootnote(0,actualMsg);
                }
                else
                {
                    newVarName= m_selectedTRF.getName();
                    plotNewVarHistogram(newVarName,isDescreteOption); 
                }
            }
            catch(Throwable e1)
            {           
                ExceptionHandler.handle(e1);
                return;
            }
            m_btnPlot.setEnabled(true);
            m_mainSplitTabbedPane.revalidate();
            m_mainSplitTabbedPane.repaint();
        }
        
    }
    /**
     * Preview path for an original variable: reads NAME, LEVEL and ROLE from the selected metadata
     * and downloads if needed. It then plots the variable as discrete unless its level is the
     * localised interval label. Failures are reported.
     */
    private void plotOrignialVarOnButtonClick()
    {
        boolean isDescreteOption;
        String originalVarName;
        try{
            m_originalVariablePlotPanel.removeAll();
            originalVarName = ((String) m_editor.getSelectedMetadata()[0].get("NAME")).trim();
            String tabTitle=originalVarName;
            downloadSamplePlotModel();
            String originalVarNameLevel = ((String) m_editor.getSelectedMetadata()[0].get("LEVEL")).trim();
            String originalVarNameRole = ((String) m_editor.getSelectedMetadata()[0].get("ROLE")).trim();
            isDescreteOption = !originalVarNameLevel.equals(RB.getString("properties.TransformationProperties.level.interval.txt"));     
            plotOriginalVarHistogram(originalVarName, originalVarNameRole, isDescreteOption);
            m_mainSplitTabbedPane.revalidate();
            m_mainSplitTabbedPane.repaint();
        }catch(Throwable e2)
        {
            ExceptionHandler.handle(e2);
            return;
        }     
    }
    /**
     * Chooses between a histogram and a message for the selected original variable. With a
     * download pending: plot when a model exists and the name is listed; else plot with Preview
     * disabled once the first download is done; else show the preview message with Preview
     * enabled. With no download pending: plot with Preview disabled when the name is listed, else
     * show the message with Preview enabled.
     */
    private void plotOriginalVarOnTableSelection()
    {
        boolean isDescreteOption;
        String originalVarName;
        try{
            m_originalVariablePlotPanel.removeAll();
            originalVarName = ((String) m_editor.getSelectedMetadata()[0].get("NAME")).trim();  
            // Presence in the download list, in upper- or lower-case form, decides whether the
            // model already holds the column.
            boolean isPresent=checkDownloadVar(originalVarName);
            String originalVarNameLevel = ((String) m_editor.getSelectedMetadata()[0].get("LEVEL")).trim();
            String originalVarNameRole = ((String) m_editor.getSelectedMetadata()[0].get("ROLE")).trim();
            if(_isDownLoadNeeded && _isOriginalVarDownloadNeeded)
            {
                if(m_plotModel!=null && isPresent)
                {
                    isDescreteOption = !originalVarNameLevel.equals(RB.getString("properties.TransformationProperties.level.interval.txt"));     
                    plotOriginalVarHistogram(originalVarName, originalVarNameRole, isDescreteOption);
                }
                else
                {
                    isDescreteOption = !originalVarNameLevel.equals(RB.getString("properties.TransformationProperties.level.interval.txt"));
                    if(!_isFirstTimeDownload)
                    {
                        m_btnPlot.setEnabled(false);
                        plotOriginalVarHistogram(originalVarName, originalVarNameRole, isDescreteOption);
                    }
                    else
                    {         
                        m_btnPlot.setEnabled(true);     
                        String messagePreview = MessageFormat.format(textMsgPreview,originalVarName);
                        String actualMsg=messagePreview;
                        m_blankPreviewOriginalVarPlotLabel.setText(actualMsg);
                        m_originalVariablePlotPanel.add(m_blankPreviewOriginalVarPlotLabel, BorderLayout.CENTER);
                        m_originalVariablePlotPanel.revalidate();
                        m_originalVariablePlotPanel.repaint();
                    }
                }
            }
            else
            {
                isDescreteOption = !originalVarNameLevel.equals(RB.getString("properties.TransformationProperties.level.interval.txt"));
                if(isPresent)
                {
                    m_btnPlot.setEnabled(false);
                    plotOriginalVarHistogram(originalVarName, originalVarNameRole, isDescreteOption);
                }
                else
                {
                    m_btnPlot.setEnabled(true);
                    String messagePreview = MessageFormat.format(textMsgPreview,originalVarName);
                    String actualMsg=messagePreview;
                    m_blankPreviewOriginalVarPlotLabel.setText(actualMsg);
                    m_originalVariablePlotPanel.add(m_blankPreviewOriginalVarPlotLabel, BorderLayout.CENTER);
                    m_originalVariablePlotPanel.revalidate();
                    m_originalVariablePlotPanel.repaint();
                }
            }                
            m_originalVariablePlotPanel.revalidate();
            m_originalVariablePlotPanel.repaint();
            m_mainSplitTabbedPane.revalidate();
            m_mainSplitTabbedPane.repaint();
        }catch(Throwable e2)
        {
            ExceptionHandler.handle(e2);
            return;
        }       
    }
    /**
     * Performs a data exchange from/to the model/dialog.
     * 
     * @param saveToModel flag indicating whether the values should be written to the underlying model.
     * @return true if the operation is successful.
     */
    protected boolean doDataExchange(boolean saveToModel) {
        if (saveToModel) {
            StringBuffer buf=null;
            StringBuffer insertQuery1=null;
            buf = new StringBuffer();
            buf.append("<Info formulaTable=\"");
            buf.append(_formulaTable);
            buf.append("\"");
            buf.append(" />");
          
            try {
                insertQuery1= new StringBuffer();        
                
                // NEW1 is a copy of the formula table without _OBSID_.
                insertQuery1.append("data NEW1(drop = _OBSID_);\n");
                insertQuery1.append("set "+_formulaTable+";\n");
                insertQuery1.append("run;\n");
                
                // write the current row order as _OBSID_ values
                insertQuery1.append("data NEW2;\n");
                insertQuery1.append("input _OBSID_;\n");
                insertQuery1.append("datalines;\n");
                int id;
                // For model row j, writes the one-based view position i+1 whose row model entry
                // equals j. Example: view order [2,0,1] writes 2, 3, 1, so after the positional
                // merge and the sort by _OBSID_, the table reads row 2, row 0, row 1, matching the
                // view.
                for(int j=0;j<getRowCount();j++)
                {
                    for(int i=0;i<getRowCount();i++)
                    {
                        CustomTableViewRowModel rowModel=(CustomTableViewRowModel)m_newVariableTable.getRowModel();
                        Integer integerObj=(Integer)rowModel.getRow(i);
                        id=integerObj.intValue();
                        if(id==j)
                        {
                            insertQuery1.append((i+1)+"\n");
                            break;
                        }
                    }
                }
                insertQuery1.append(";\n");
                
                insertQuery1.append("data NEWCOMBINED;\n");
                // A MERGE without BY pairs NEW1 and NEW2 row by row, giving each formula row its
                // view position.
                insertQuery1.append("merge NEW1 NEW2;\n");
                insertQuery1.append("run;\n");
                
                insertQuery1.append("proc sort data = NEWCOMBINED out=NEW3;\n");
                insertQuery1.append("by _OBSID_;\n");
                insertQuery1.append("run;\n");
                
                insertQuery1.append("data "+_formulaTable+";\n");
                insertQuery1.append("set NEW3;\n");
                insertQuery1.append("run;\n");
                insertQuery1.append("quit;\n");
                
                insertQuery1.append("proc delete data=NEW1;\n");
                insertQuery1.append("run;\n");
                insertQuery1.append("proc delete data=NEW2;\n");
                insertQuery1.append("run;\n");
                insertQuery1.append("proc delete data=NEW3;\n");
                insertQuery1.append("run;\n");
                insertQuery1.append("proc delete data=NEWCOMBINED;\n");
                insertQuery1.append("run;\n");
                // The script runs in the active project's workspace, then the temporary tables are
                // deleted.
                Main.getActiveProject().getSASWorkspace().submit(insertQuery1.toString());
                m_editor.close(true);
                // Example: opened with 3 rows and every row deleted, the count is now "0" but the
                // deletion flag and the opening count "3" still send the request; opened with 0
                // and still 0, nothing is sent.
                if(!getFormulaTableRowCount().equals("0"))
                {
                    m_workspace.doRequest(m_nodeid, "setTransformInfo", buf.toString());                    
                }
                else if(isAnyTransformRowDeleted && !formulaTableRowCount.equals("0"))
                {
                    m_workspace.doRequest(m_nodeid, "setTransformInfo", buf.toString());
                }
                
                TransformationPropertyDialog.m_lastValue=0;
                final String state = m_mainSplitTabbedPane.getState();
                final Map prefs = Main.getUserPrefs();
                if (prefs != null) {
                    prefs.put(SPLIT_PANE_STATE_KEY, state);
                }
            } catch (Throwable e) {
                ExceptionHandler.handle(e);
                TransformationPropertyDialog.m_lastValue=0;         
                return false;
            }
        }
        else
        TransformationPropertyDialog.m_lastValue=0;
        return (super.doDataExchange(saveToModel));
    }

    /**
     * Counts rows in the transformation model, not the view.
     */
    public int getRowCount() {
        return _transformationTableModel.getRowCount();
    }
    /**
     * Header values joined with commas in view column order; a failure is reported and the part
     * built so far is returned.
     */
    public String getColumnNames() {
        StringBuffer buf = new StringBuffer();
        try
        {
            for (int i = 0; i < m_newVariableTable.getColumnModel().getColumnCount(); i++) {
                if (i > 0)
                    buf.append(","); 
                buf.append(m_newVariableTable.getColumnModel().getColumn(i).getHeaderValue().toString());
            }
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }
        return buf.toString();
    }
    /**
     * Builds, without running it, an INSERT statement with one VALUES group per view row in view
     * order. Each field is wrapped in single quotes and separated by spaces, e.g. VALUES ('A' 'N'
     * ...). Failures are reported and the text built so far is returned.
     */
    public String appendData() {
        String insertString;
        Transformation trf;
        insertString = MessageFormat.format(
            "INSERT INTO {0} (NAME, TYPE, LENGTH, FORMAT, LEVEL, FORMULA, LABEL, ROLE, REPORT) ", _formulaTable);
        final StringBuffer insertQuery = new StringBuffer(insertString);
        try{
            for (int k=0;k<m_newVariableTable.getModel().getRowCount();k++)
            {      
                insertQuery.append("VALUES\n");
                insertQuery.append("(");
                final int row=m_newVariableTable.getRowModel().convertRowIndexToModel(k);
                trf=(Transformation)_transformationTableModel.getValueAt(row);
                insertQuery.append(
                     "'"+trf.getName()+
                
                    "' "+"'"+trf.getType()+
                        "' "+"'"+trf.getLength()+"' "+"'"+trf.getFormat()+
                        "' "+"'"+trf.getLevel()+"' "+"'"+trf.getFormula() +
                        "' "+"'"+trf.getSQLLabel()+"' "+"'"+trf.getRole()+"' "+"'"+trf.getReport()+"' "
                );
                insertQuery.append(")\n");
            }  
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }
        
        return insertQuery.toString();
    }

    
    /**
     * Disposes the variables editor, metadata model, sample table, histograms and log panel, and
     * nulls the other widget and state fields before the base class dispose.
     */
    public void dispose() {

        if (m_editor != null) {
            m_editor.dispose();
            m_editor = null;
        }
        if(m_columnMetadataModel!=null)
        {
            m_columnMetadataModel.dispose();
            m_columnMetadataModel=null;
        }
        m_plotModel = null;
        
        if(_sampleTableComponet!=null)
        {
            _sampleTableComponet.dispose();
            _sampleTableComponet=null;
        }
        m_mainSplitTabbedPane = null;
        m_newVariablePlotPanel = null;
        m_mainNewVariabeTablePanel=null;
        m_newVariableTable=null;
        m_newVariableModel=null;
        m_newVarTableHeader=null;
        m_jsp_newVariable=null;
        m_btnAdd=null;
        m_btnEdit=null;
        m_btnDuplicate=null;
        m_btnDelete=null;
        m_btnFormula=null;
        m_selectedTRF=null;
        m_newVariableSplitPane=null;
        _newListener=null;
        m_originalVariablePlotPanel=null;
        if(m_originalHistogram!=null)
        {
            m_originalHistogram.dispose();
            m_originalHistogram=null;
        }
        if(m_newHistogram!=null)
        {
            m_newHistogram.dispose();
            m_newHistogram=null;
        }
        _originalListener=null;
        m_originalVariableSplitPane=null;
        m_btnPlot= null;
        m_blankPreviewNewVarPlotLabel = null;
        m_blankPreviewOriginalVarPlotLabel = null;
        _newVarTableSorter=null;
        selectedObs=null;
        ascendingIcon=null;
        descendingIcon=null;
        m_blankMessagePlotLabel=null;
        m_blankMessageSampleLabel=null;
        m_sampleTablePanel=null;
        _previousNewVarSelRows=null;
        _previousOriginalVarSelRows=null;
        _downloadVarStack=null;
        _downlodingVars=null;
        _patternVar=null;
        if(m_logListPanel!=null)
        {
            m_logListPanel.cleanup();
            m_logListPanel=null;
        }
        super.dispose();
    }
    
    /**
     * Closes the variables editor without saving and deletes the view of variables named by
     * _dataTable minus its first five characters. Failures are reported and cancel continues.
     */
    public void onCancel() {
        try {
            m_editor.close(false);
            StringBuffer uploadTableQuery = new StringBuffer();
            if (_dataTable != null) {
                FBUtility.deleteViewOfVariables(_dataTable.substring(5),true); 
            }           
        } catch (Throwable e) {
           ExceptionHandler.handle(e);
        }
        super.onCancel();
    }
    /**
     * Keeps selectedObs, the toolbar buttons, m_selectedTRF and the new variable plot in step with
     * the selection.
     */
    class NewVarSelectionListener implements ListSelectionListener {
        /**
         * If the event is caused by sorting, the selection is restored from the model rows kept in selectedObs;
         * otherwise the toolbar buttons and the plot are updated for the new selection.
         */
        public void valueChanged(ListSelectionEvent evt)
        {
            if (!receivedEvent) 
            {
                if (_newVarTableSorter.isSortingEvent())
                {
                    // Restoring selection after a sort: each recorded model row is mapped to its
                    // new view row and the range from the first to the last mapped row is added,
                    // with receivedEvent blocking re-entry meanwhile.
                    receivedEvent=true;
                    int[] selectedIndices=new int[selectedObs.length];
                    for(int idx=0;idx<selectedObs.length;idx++)
                    {
                        int index=_newVarTableSorter.getViewRowFromModel(selectedObs[idx]);
                        selectedIndices[idx]=index;
                    }
                    if(selectedIndices.length==1)
                    {
                        m_newVariableTable.addRowSelectionInterval(selectedIndices[0], selectedIndices[0]);
                    }
                    else if(selectedIndices.length>1)
                    {
                        m_newVariableTable.addRowSelectionInterval(selectedIndices[0], selectedIndices[selectedIndices.length-1]);
                    }
                    
                    receivedEvent=false;
                } 
                else 
                {
                    // Intermediate events during a drag are ignored; only the final selection is
                    // handled.
                    if (evt.getValueIsAdjusting()) return;
                    ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
                    // With nothing selected, only Add stays enabled.
                    if (m_newVariableTable.getSelectedRowCount() == 0) 
                    {
                        m_btnAdd.setEnabled(true);
                        m_btnEdit.setEnabled(false);
                        m_btnDuplicate.setEnabled(false);
                        m_btnDelete.setEnabled(false);
                        m_btnFormula.setEnabled(false);
                        return;
                    }
                    int[] selectedRows=m_newVariableTable.getSelectedRows();
                    int[] modelRows = new int[selectedRows.length];
                    for (int idx=0;idx<selectedRows.length;idx++)
                    {
                        modelRows[idx]=_newVarTableSorter.getModelRowFromView(selectedRows[idx]);
                    }
                    // Stored as model rows so they survive re-sorting and Delete can read them.
                    selectedObs=modelRows;
                    if(m_newVariableTable.isRequestFocusEnabled())
                    {
                        m_btnAdd.setEnabled(true);
                        m_btnEdit.setEnabled(true);
                        m_btnDuplicate.setEnabled(true);
                        m_btnDelete.setEnabled(true);
                        m_btnFormula.setEnabled(true);
                    }
                    else
                    {
                        m_btnAdd.setEnabled(false);
                        m_btnEdit.setEnabled(false);
                        m_btnDuplicate.setEnabled(false);
                        m_btnDelete.setEnabled(false);
                        m_btnFormula.setEnabled(false);
                    }
                    int count = selectedObs.length;
                    // With more than one row selected, only Delete is enabled.
                    if ( count > 1)
                    {
                        m_btnAdd.setEnabled(false);
                        m_btnEdit.setEnabled(false);
                        m_btnDuplicate.setEnabled(false);
                        m_btnDelete.setEnabled(true);
                        m_btnPlot.setEnabled(false);
                        m_btnFormula.setEnabled(false);
                        return;
                    } 
                    else if (count == 1) 
                    {
                        m_btnAdd.setEnabled(true);
                        m_btnEdit.setEnabled(true);
                        m_btnDuplicate.setEnabled(true);
                        m_btnDelete.setEnabled(true);
                        m_btnPlot.setEnabled(true);
                        m_btnFormula.setEnabled(true);
                    } 
                    else 
                    {
                        m_btnAdd.setEnabled(true);
                        m_btnEdit.setEnabled(false);
                        m_btnDuplicate.setEnabled(false);
                        m_btnDelete.setEnabled(false);
                        m_btnPlot.setEnabled(false);
                        m_btnFormula.setEnabled(false);
                    }
                    if (count < 1) 
                    {
                        m_newVariablePlotPanel.removeAll();
                        return;
                    }
                    try 
                    {
                        // Local variable of the same name as the field, so the field is left
                        // unchanged; the index goes view, then table row model, then sorter model.
                        int m_selectedNewVar_Index =_newVarTableSorter.getViewRowFromModel(selectedObs[0]);
                        m_selectedNewVar_Index =m_newVariableTable.convertRowIndexToModel(m_selectedNewVar_Index);
                        m_selectedNewVar_Index =_newVarTableSorter.getModelRowFromView(m_selectedNewVar_Index);
                        m_selectedTRF = (Transformation) m_newVariableModel.getDefaultDataModel().getValueAt(m_selectedNewVar_Index);
        
                    } 
                    catch (Throwable e1) 
                    {
                        ExceptionHandler.handle(e1);
                        return;
                    }
                    // Without a training table, m_selectedTRF is set but nothing is plotted.
                    if (!_isTrainTable)
                    {
                        m_btnPlot.setEnabled(false);
                        return;
                    }
                    if (m_selectedTRF != null) 
                    {
                        _selectedVarName = m_selectedTRF.getName();
                    }
                    // Label is set back to Preview; plotNewVarOnTableSelection switches it to
                    // Refresh for status 1.
                    VisualUtilities.setup(m_btnPlot, RB.getString("buttons.formulabuilder.preview.txt"));
                    plotNewVarOnTableSelection();  
                }
            }      
        }
    }
    /**
     * Stores the lead selected row, and with a training table plots that variable or shows its
     * message; column 0 holds the name.
     */
    class OriginalVarSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting())
                return;
            final ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (lsm.isSelectionEmpty())
                return;
            m_selectedOriginalVar_Index = lsm.getLeadSelectionIndex();
            if(!_isTrainTable)
                return;
            try {
                _selectedVarName=((String)m_columnMetadataModel.getValueAt(m_selectedOriginalVar_Index,0)).trim();
                VisualUtilities.setup(m_btnPlot, RB.getString("buttons.formulabuilder.preview.txt"));
                plotOriginalVarOnTableSelection();
            } catch (Throwable e1) {
                ExceptionHandler.handle(e1);
                return;
            }
        }
    }
    
    /**
     * Counts the formula table's rows with a query that puts the count into the obscount variable,
     * then reads it back as a string. It returns "0" when the workspace raises PlatformException.
     */
    public String getFormulaTableRowCount()
    {
        String value ="0";
        StringBuffer formulaTableRowCountQuery=new StringBuffer();
        formulaTableRowCountQuery.append("proc sql;\n");
        formulaTableRowCountQuery.append("select count(*) into :obscount from "+_formulaTable+";\n");
        formulaTableRowCountQuery.append("quit;\n");
        try {
            Main.getActiveProject().getSASWorkspace().submit(formulaTableRowCountQuery.toString());
            value=Main.getActiveProject().getSASWorkspace().symget("obscount");
        } catch (PlatformException e) {
            e.printStackTrace();
        }
        return value;
    }
    
       
    /**
     * Runs on every tab change in the lower pane: enables Reset and decides whether Preview is
     * enabled. On the new variable tab, it restores the selection and redraws the plot when a
     * download is pending. On the log and sample tabs, it refreshes the log, and the sample tab
     * gets the current model.
     */
    public void stateChanged(ChangeEvent ce) {
        m_btnReset.setEnabled(true);
        Component comp=m_mainSplitTabbedPane.getSelectedTab();
        if (comp instanceof JSplitPane) 
        {
            JSplitPane variableTab=(JSplitPane)comp;
            if(variableTab.getName().equals(ORIGINAL_VARIABLE_SPLITPANE_NAME))
            {
                m_editor.requestFocus();
                m_editor.setFocusable(true);
                // Preview is offered only when an original variable download is pending.
                if(_isDownLoadNeeded && _isOriginalVarDownloadNeeded)
                {
                    m_btnPlot.setEnabled(true);
                    retainOriginalVarPreviousSelection();
                }
                else
                {
                    // Selection is restored only when no download is pending and no Preview is in
                    // progress.
                    if(_previousOriginalVarSelRows!=null && m_selectedOriginalVar_Index>=0 && !_isDownLoadNeeded && !_isButtonClicking)
                    {
                        retainOriginalVarPreviousSelection();
                    }
                    m_btnPlot.setEnabled(false);
                }
            }
            else if(variableTab.getName().equals(NEW_VARIABLE_SPLITPANE_NAME))
            {
                // With a pending download and at least one row, the recorded selection is restored
                // and the selected transformation is redrawn.
                if(_isDownLoadNeeded && _isNewVarDownloadNeeded && m_newVariableTable.getRowCount()>=1)
                {               
                    retainNewVarPreviousSelection();
                    m_newVariableTable.setFocusable(true);
                    if(m_selectedTRF!=null)
                    {
                        plotNewVarOnTableSelection();
                    }
                }
                else
                {               
                    if(!_isDownLoadNeeded)
                    {               
                        
                    }
                    m_btnPlot.setEnabled(false);
                }
                m_originalVariablePlotPanel.revalidate();
                m_originalVariablePlotPanel.repaint();
                m_newVariableSplitPane.revalidate();
                m_newVariableSplitPane.repaint();
            }
            else
            {
                m_btnPlot.setEnabled(false);
            }
        }
        else if(comp instanceof JPanel)
        {
            // Preview is disabled while the new variable pane is hidden. It is re-enabled when a
            // new variable download is pending and the selected tab's state is nonzero, the state
            // resetMainPanel treats as a tab to rejoin.
            if(!m_newVariableSplitPane.isVisible())
            {           
                m_btnPlot.setEnabled(false);
            }
            if(!m_newVariableSplitPane.isVisible() && _isNewVarDownloadNeeded)
            {
                if(m_mainSplitTabbedPane.getTabState(m_mainSplitTabbedPane.getSelectedTab())== 0)
                {
                    m_btnPlot.setEnabled(false);                        
                }
                else
                {
                    m_btnPlot.setEnabled(true);                         
                }
            }
            JPanel panel=(JPanel)comp;
            
            if(panel.getName().equals(LOG_TEXTAREA_NAME)||panel.getName().equals(SAMPLE_TABLE_NAME))
            {
                m_logListPanel.refresh();
                if(panel.getName().equals(LOG_TEXTAREA_NAME))
                {
                    m_logListPanel.requestLogPanelFocus();
                    refreshLogPanel();
                }
                else
                {
                    // downloadSamplePlotModel does not install its new model in the sample table,
                    // so it is installed here when the tab is shown.
                    if(m_plotModel!=null)
                        _sampleTableComponet.setDataSource(m_plotModel);    
                }
             
                
            }
        }
        
    }

    
    
    /**
     * One dialog for both printing and copying: the six view buttons share one ButtonGroup, so at
     * most one view is chosen, and the title decides the action in onOK.
     */
    class PrintDialog extends EMDialog implements ActionListener
    {
        private String title;
        private JPanel printPanel;
        private JPanel selectViewPanel;
        private JPanel inputsPanel;
        private JPanel outputsPanel;
        private JRadioButton sampleCheckBox;
        private JRadioButton plotViewCheckBox2;
        private JRadioButton logCheckBox;
        private JRadioButton tableViewCheckBox1;
        private JRadioButton plotViewCheckBox1;
        private JRadioButton tableViewCheckBox2;
        private JRadioButton allViewsRadioButton;
        private JRadioButton selectViewsRadioButton;
        public PrintDialog(String title)
        {
            this.title=title;
            setSize(300,245);
            setResizable(false);
            setTitle(title);
            VisualUtilities.center(this);
            mainPanel.add(getPrintPanel());
                // Plot and sample views are unavailable without a training table.
                if(!_isTrainTable)
                {               
                    plotViewCheckBox1.setEnabled(false);
                    plotViewCheckBox2.setEnabled(false);
                    sampleCheckBox.setEnabled(false);
                }           
        }

        /**
         * Builds the view choices. Sample, log and new variable options are enabled only when the
         * matching tab is selected, and the all-views button starts disabled.
         */
        public JPanel getPrintPanel(){
            printPanel = new JPanel();
            selectViewPanel = new JPanel();
            inputsPanel = new JPanel();
            tableViewCheckBox1 = new JRadioButton();
            plotViewCheckBox1 = new JRadioButton();
            sampleCheckBox = new JRadioButton();
            logCheckBox = new JRadioButton();
            tableViewCheckBox2 = new JRadioButton();
            plotViewCheckBox2 = new JRadioButton();
            outputsPanel = new JPanel();
            allViewsRadioButton = new JRadioButton();
            allViewsRadioButton.setEnabled(false);
            selectViewsRadioButton = new JRadioButton();
            ButtonGroup selectionButtonGroup=new ButtonGroup();
            selectionButtonGroup.add(tableViewCheckBox1);
            selectionButtonGroup.add(plotViewCheckBox1);
            selectionButtonGroup.add(tableViewCheckBox2);
            selectionButtonGroup.add(plotViewCheckBox2);
            selectionButtonGroup.add(sampleCheckBox);
            selectionButtonGroup.add(logCheckBox);
            allViewsRadioButton.addActionListener(this);
            selectViewsRadioButton.addActionListener(this);
            ButtonGroup allViewButtonGroup=new ButtonGroup();
            allViewButtonGroup.add(allViewsRadioButton);
            allViewButtonGroup.add(selectViewsRadioButton);
            printPanel.setLayout(new GridBagLayout());
            selectViewPanel.setLayout(new GridBagLayout());
            selectViewPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("labels.formula.selectview.txt")));
            selectViewPanel.setPreferredSize(new Dimension(250, 140));

            inputsPanel.setLayout(new GridBagLayout());
            inputsPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("labels.formula.inputs.txt")));
            tableViewCheckBox1.setText(RB.getString("labels.formula.tableview.txt"));
            tableViewCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            tableViewCheckBox1.setMargin(new Insets(0, 0, 0, 0));
            tableViewCheckBox1.setSelected(true);
            inputsPanel.add(tableViewCheckBox1, new GridBagConstraints());

            plotViewCheckBox1.setText(RB.getString("labels.formula.plotview.txt"));
            plotViewCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            plotViewCheckBox1.setMargin(new Insets(0, 0, 0, 0));
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 4;
            gridBagConstraints.insets = new Insets(10, 0, 0, 10);
            inputsPanel.add(plotViewCheckBox1, gridBagConstraints);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(0, 9, 0, 20);
            selectViewPanel.add(inputsPanel, gridBagConstraints);

            sampleCheckBox.setText(RB.getString("labels.formula.sample.txt"));
            sampleCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            sampleCheckBox.setMargin(new Insets(0, 0, 0, 0));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 7;
            gridBagConstraints.ipadx = 4;
            gridBagConstraints.insets = new Insets(7, 0, 0, 28);
            selectViewPanel.add(sampleCheckBox, gridBagConstraints);

            logCheckBox.setText(RB.getString("labels.formula.log.txt"));
            logCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            logCheckBox.setMargin(new Insets(0, 0, 0, 0));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 5;
            gridBagConstraints.gridy = 7;
            gridBagConstraints.insets = new Insets(10, 20, 0, 56);
            selectViewPanel.add(logCheckBox, gridBagConstraints);

            outputsPanel.setLayout(new GridBagLayout());
            outputsPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("labels.formula.outputs.txt")));
            tableViewCheckBox2.setText(RB.getString("labels.formula.tableview.txt"));
            tableViewCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            tableViewCheckBox2.setMargin(new Insets(0, 0, 0, 0));
            outputsPanel.add(tableViewCheckBox2, new GridBagConstraints());

            plotViewCheckBox2.setText(RB.getString("labels.formula.plotview.txt"));
            plotViewCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            plotViewCheckBox2.setMargin(new Insets(0, 0, 0, 0));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 4;
            gridBagConstraints.insets = new Insets(10, 0, 0, 10);
            outputsPanel.add(plotViewCheckBox2, gridBagConstraints);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 5;
            gridBagConstraints.gridy = 0;
            selectViewPanel.add(outputsPanel, gridBagConstraints);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 7;
            gridBagConstraints.insets = new Insets(0, 0, 0, 3);
            printPanel.add(selectViewPanel, gridBagConstraints);

            String selectedTab=m_mainSplitTabbedPane.getSelectedTab().getName();
            if(!selectedTab.equalsIgnoreCase(SAMPLE_TABLE_NAME))
            {
                sampleCheckBox.setEnabled(false);
            }
            else
            {
                sampleCheckBox.setEnabled(true);
            }
            if(!selectedTab.equalsIgnoreCase(LOG_TEXTAREA_NAME))
            {
                logCheckBox.setEnabled(false);
            }
            else
            {
                logCheckBox.setEnabled(true);
            }
            // Matched with endsWith on the selected tab's name.
            if(!selectedTab.endsWith(NEW_VARIABLE_SPLITPANE_NAME))
            {
                tableViewCheckBox2.setEnabled(false);
                plotViewCheckBox2.setEnabled(false);
            }
            else
            {
                tableViewCheckBox2.setEnabled(true);
                plotViewCheckBox2.setEnabled(true);
            }
            return printPanel;
        }
        
        /**
         * All-views clears and disables every view choice; select-views enables them again.
         */
        public void  actionPerformed(ActionEvent e)
        {
            Object o=e.getSource();
            if(o==allViewsRadioButton)
            {
                sampleCheckBox.setEnabled(false);
                plotViewCheckBox2.setEnabled(false);
                logCheckBox.setEnabled(false);
                tableViewCheckBox1.setEnabled(false);
                plotViewCheckBox1.setEnabled(false);
                tableViewCheckBox2.setEnabled(false);
                sampleCheckBox.setSelected(false);
                plotViewCheckBox2.setSelected(false);
                logCheckBox.setSelected(false);
                tableViewCheckBox1.setSelected(false);
                plotViewCheckBox1.setSelected(false);
                tableViewCheckBox2.setSelected(false);
            }
            if(o==selectViewsRadioButton)
            {
                sampleCheckBox.setEnabled(true);
                plotViewCheckBox2.setEnabled(true);
                logCheckBox.setEnabled(true);
                tableViewCheckBox1.setEnabled(true);
                plotViewCheckBox1.setEnabled(true);
                tableViewCheckBox2.setEnabled(true);
            }
        }
        /**
         * Prints or copies the one chosen view, depending on the dialog title, then closes through
         * the base class.
         */
        protected void onOK()
        {
            if(title.equals(RB.getString("title.variablescomponent.selectrows.txt")))
            {
                if(tableViewCheckBox1.isSelected())
                {                   
                    m_editor.print();
                    this.selectViewsRadioButton.setSelected(true);
                }
                else  if(plotViewCheckBox1.isSelected())
                {                   
                    Print.print(m_originalHistogram);
                    this.selectViewsRadioButton.setSelected(true);
                }
                else if(tableViewCheckBox2.isSelected())
                {                   
                    newVariableTablePanel.print();
                    this.selectViewsRadioButton.setSelected(true);
                }
                else if(plotViewCheckBox2.isSelected())
                {                   
                    Print.print(m_newHistogram);
                    this.selectViewsRadioButton.setSelected(true);
                }
                else if(sampleCheckBox.isSelected())
                {                   
                    sampleTablePanel.print();
                    this.selectViewsRadioButton.setSelected(true);
                }
                else if(logCheckBox.isSelected())
                {
                    // The last tab, which holds the log, is shown while the log prints, then the
                    // first tab is shown again.
                    m_mainSplitTabbedPane.setSelectedTab(m_mainSplitTabbedPane.getTabAt(m_mainSplitTabbedPane.getTabCount()-1));
                    m_logListPanel.print();
                    m_mainSplitTabbedPane.setSelectedTab(m_mainSplitTabbedPane.getTabAt(0));
                    this.selectViewsRadioButton.setSelected(true);
                }
            }
            if(title.equals(RB.getString("buttons.newvariable.copy.txt")))
            {
                if(tableViewCheckBox1.isSelected())
                {                   
                    m_editor.copy();
                }
                else  if(plotViewCheckBox1.isSelected())
                {                   
                    CopyToClipboard.toClipboard(m_originalHistogram);
                }
                else if(tableViewCheckBox2.isSelected())
                {                   
                    new SgTableCopy(m_newVariableTable);
                }
                else if(plotViewCheckBox2.isSelected())
                {                   
                    CopyToClipboard.toClipboard(m_newHistogram);
                }
                else if(sampleCheckBox.isSelected())
                {                   
                    new SgTableCopy(_sampleTableComponet.getTable());
                }
                else if(logCheckBox.isSelected())
                {
                    m_logListPanel.getLogListViewer().requestFocus();
                    // Copies the log by invoking the viewer's "copy-to-clipboard" action after
                    // giving it focus.
                    m_logListPanel.getLogListViewer().getAction("copy-to-clipboard").actionPerformed(null);
                }
            }
            super.onOK();
        }
        
        /**
         * Only OK and Cancel appear in this dialog.
         */
        protected java.util.List getButtons()
        {
            final java.util.ArrayList list = new java.util.ArrayList();
            list.add(btnOk);
            list.add(btnCancel);
            return list;
        }
    }
    
    /**
     * Printable panel that pages its table in two directions. Rows are cut into bands that fill
     * the page height less the header and two font lines, rounded down to whole rows. Columns are
     * cut into groups that fit the page width. Pages run through every column group of one row
     * band before moving to the next band.
     */
    class TablePanel extends JPanel implements Printable
    {
        private JComponent table;
        private JTableHeader tableHeader;
        private int subTableSplit[]=null;
        private boolean pageinfoCalculated=false;
        private int totalNumPages=0;
        private int prevPageIndex=0;
        private int subPageIndex=0;
        private int subTableSplitSize=0;
        private double tableHeightOnFullPage;
        private double headerHeight;
        private double pageWidth;
        private double pageHeight;
        private int fontHeight;
        private double tableHeight;
        
        private double rowHeight;
        /**
         * Page layout is recalculated for each print job; nothing prints unless the print dialog
         * is confirmed.
         */
        public void print()
        {
             PrinterJob printerJob = PrinterJob.getPrinterJob();
             printerJob.setPrintable(this);
             pageinfoCalculated = false;
             try{
                 if (printerJob.printDialog())
                     printerJob.print();
             }
             catch (Exception e)
             {
                 ExceptionHandler.handle(e);
             }
        }
        /**
         * Returns 1 (Printable.NO_SUCH_PAGE) past the last page and 0 (PAGE_EXISTS) otherwise.
         * subPageIndex advances only when the page index changes, because the printer job may
         * render one page several times, so pages must be asked for in ascending order. Example
         * with two column groups: pages 0 to 3 give band 0 group 0, band 0 group 1, band 1 group
         * 0, band 1 group 1.
         */
        public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) 
        {
            Graphics2D g2=(Graphics2D)graphics;
            if(!pageinfoCalculated)
                getPageInfo(graphics,pageFormat);
            if(pageIndex>=totalNumPages) 
                return 1;
            if(prevPageIndex!=pageIndex)
            {
                subPageIndex++;
                if(subPageIndex==subTableSplitSize-1)
                    subPageIndex=0;
            }
            g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            int rowIndex=pageIndex/(subTableSplitSize-1);
            printTablePart(g2,pageFormat,rowIndex,subPageIndex);
            prevPageIndex=pageIndex;
            return 0;
        }
        /**
         * Works out the page grid. Example: page 500 wide, columns 200, 200 and 200 with margin 1
         * gives splits [0, 402, 602], two column groups. Page 700 high, header 20, font 12 gives
         * 656, which rounds down to 646 with rows 17 high. A table 1000 high then needs two bands,
         * since the 354 left over is at least one row, so there are 4 pages.
         */
        public void getPageInfo(Graphics g,PageFormat pageFormat)
        {
            subTableSplit=null;
            subTableSplitSize=0;
            subPageIndex=0;
            prevPageIndex=0;
            fontHeight=g.getFontMetrics().getHeight();
            if(table instanceof JTable)
            {
                tableHeader = ((JTable) table).getTableHeader();          
                headerHeight=tableHeader.getHeight() + ((JTable)table).getRowMargin();
            }
            if(table instanceof JTableComponent)
            {
                tableHeader = ((JTableComponent) table).getTable().getTableHeader();          
                headerHeight=tableHeader.getHeight() + ((JTable)table).getRowMargin();
            }
            pageHeight = pageFormat.getImageableHeight();
            pageWidth = pageFormat.getImageableWidth();
            tableHeight = table.getHeight();
            if(tableHeight < headerHeight)
                tableHeight = headerHeight;          
            if(table instanceof JTable)
                rowHeight=((JTable)table).getRowHeight()+((JTable)table).getRowMargin(); 
            if(table instanceof JTableComponent)
                rowHeight=((JTableComponent)table).getTable().getRowHeight()+((JTableComponent)table).getTable().getRowMargin(); 
            // Usable band height: page height minus header and two font lines, then floored to a
            // whole number of rows.
            tableHeightOnFullPage = (int)(pageHeight-headerHeight - fontHeight*2 );                  
            tableHeightOnFullPage = Math.floor(tableHeightOnFullPage/rowHeight) * rowHeight ;
            // split the columns into parts that fit the page width
            TableColumnModel tableColumnModel = tableHeader.getColumnModel();
            int columns = tableColumnModel.getColumnCount();
            int columnMargin = tableColumnModel.getColumnMargin();
            int temp[]=new int[columns+2];
            int length = 0;          
            temp[0] = 0;           
            subTableSplitSize = 0;
            for(int i=0; i < columns; i++)
            {
                int columnWidth=tableColumnModel.getColumn(i).getWidth();
                // A column that would overflow the page closes the current group, and its width
                // starts the next one.
                if(length + columnWidth + columnMargin > pageWidth)
                {
                    temp[subTableSplitSize + 1] = temp[subTableSplitSize] + length;
                    length = columnWidth;
                    subTableSplitSize++;
                }    
                else
                    length += columnWidth + columnMargin;
            }
            if(length>0)
            {
                temp[subTableSplitSize + 1] = temp[subTableSplitSize] + length;
                subTableSplitSize++;
            }
            // subTableSplitSize ends as the number of boundaries, one more than the number of
            // column groups.
            subTableSplitSize++;
            subTableSplit = new int[subTableSplitSize];           
            for(int i=0; i<subTableSplitSize; i++)
                subTableSplit[i] = temp[i];                   
             totalNumPages = (int)(tableHeight/tableHeightOnFullPage);                      
            // A leftover of at least one row adds a final, shorter band.
            if(tableHeight%tableHeightOnFullPage >= rowHeight)
                totalNumPages++;
            totalNumPages = totalNumPages * (subTableSplitSize-1);  
            pageinfoCalculated=true;
        }
        /**
         * Paints one band of one column group: a page number (the band number, one-based, shared
         * by the band's column groups) near the bottom centre, the header slice, the table rows of
         * the band clipped to the group's width, and a frame around them.
         */
        public void printTablePart(Graphics2D g2,PageFormat pageFormat,int rowIndex,int columnIndex)
        {        
            String pageNumber = "" + (rowIndex + 1);  
            int pageLeft=subTableSplit[columnIndex];
            int pageRight=subTableSplit[columnIndex + 1];  
            int pageWidth = pageRight - pageLeft;        
            g2.drawString(pageNumber, pageWidth/2 - 35,(int)(pageHeight - fontHeight));//bottom center                                            
            // The last band may be shorter: with a table 1000 high and bands of 646, band 1 is
            // min(646, 354) = 354 high.
            double clipHeight = Math.min(
                    tableHeightOnFullPage, tableHeight-rowIndex*tableHeightOnFullPage);
            g2.translate(-subTableSplit[columnIndex],0);         
            g2.setClip(pageLeft,0,pageWidth,(int)headerHeight);          
            tableHeader.paint(g2);//header painted
            g2.translate(0.0,headerHeight);//move Origin to row's start pos
            // Shifts the origin up by the bands already printed, so this band's rows land under
            // the header.
            g2.translate(0.0,-tableHeightOnFullPage * rowIndex);//move Origin to cursor's position                  
            g2.setClip(pageLeft, (int)tableHeightOnFullPage*rowIndex,
                    pageWidth,(int)clipHeight);//set clip as table part to be painted
            table.paint(g2);//paint table's cell        
            double pageTop=tableHeightOnFullPage * rowIndex - headerHeight;
            g2.drawRect(pageLeft, (int)pageTop, pageWidth,(int)(clipHeight+headerHeight));
        }
        /**
         * Only this one-argument add records the table to print: a JTable as is, a
         * JTableComponent's inner table, or the new variable table for a JScrollPane. Two-argument
         * Container.add calls place a component without recording it.
         */
        public void add(JComponent table)
        {
            if(table instanceof JTable)
                this.table = table;
            else if(table instanceof JTableComponent)
                this.table=((JTableComponent)table).getTable();
            if(table instanceof JScrollPane)
                this.table=m_newVariableTable;
            super.add(table,BorderLayout.CENTER);
        }
    }
    /**
     * Row model whose getRow exposes an entry of the inherited tableRows list; doDataExchange
     * reads each entry as the model row shown at that view position.
     */
    class CustomTableViewRowModel extends DefaultTableRowModel
    {
        public CustomTableViewRowModel(TableView tableView)
        {
            super(tableView);
        }
        public Object getRow(int rowIndex)
        {
            
            return tableRows.get(rowIndex);
        }
    }
   
}
