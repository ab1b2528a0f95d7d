/*
 * Provides the shared base for a filter editor dialog that shows a node's variables in a table
 * and, once a summary table exists, plots the selected variable above it. init reads the
 * variable-set table, workspace and node id, lets the subclass load its filter state, and opens
 * the variables in a background process before building the layout. The create-summary button
 * confirms with the user, sends the summary request to the workspace, and re-parses the returned
 * XML. That parse refreshes the _isTrainingTable and _summaryExists flags, which later decide
 * whether selecting a row plots anything. Subclasses supply the variable type, the request action
 * name, the data models, the plotting and the filter and clear actions, and term releases every
 * listener and component.
 */
package com.ralnoro.analytics.eminer.visuals.filter;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Process;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.graphics.silk.histogram.AbstractComponent;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The dialog is its own listener: it handles clicks on its three buttons, row selection in the
 * variables table, and table model changes.
 */
public abstract class InteractiveFilter extends CustomEditor implements
        ActionListener, ListSelectionListener, TableModelListener {
    protected VariablesComponent _variablesComponent;

    protected VariablesModel _variablesModel;

    protected MiningWorkspace _workspace;

    // this summary table will be the returned result of doRequest from the
    // server
    protected String _summaryTable;

    protected String _metadataSubset;

    // does the summary table exist ?
    protected boolean _summaryExists;

    /**
     * Node id taken from the user object's "NODE" entry; it is passed to every workspace call.
     */
    protected String _nodeid;

    protected boolean _downloaded;

    /**
     * Cleared before each summary response is parsed, so no entry outlives the summary it came
     * from; term clears it and sets it to null.
     */
    protected Map _dataCache = new HashMap(100);

    protected JButton _btnCreateSummary;

    /**
     * Turns true after the first successful summary request and never resets; onPlot checks it
     * before relabelling the button as refresh.
     */
    protected boolean _isSummaryCreated = false;

    protected JSplitPane _jsp;

    protected AbstractComponent _histogram;

    protected JPanel _histogramPanel;

    /**
     * Passed unchanged as the third argument of the summary request; this class never assigns it,
     * so it is null unless set elsewhere.
     */
    protected String _summaryTableArgs;

    protected final int HEIGHT = 593;

    protected final int WIDTH = 653;

    /**
     * Divider position as a fraction of the split pane: 0.25 while only the table shows and 0.5
     * once a plot panel is added; postinit applies it again.
     */
    protected double _splitDividerLocation = 1.0;

    protected String helpFileName;

    protected String _trainingTable;

    protected boolean _isTrainingTable;

    protected boolean _isSummaryTableNeedsRefresh;

    protected SgDataModel _model = null;

    protected JButton _btnFilter;

    protected JButton _btnClearFilter;

    /**
     * MessageFormat pattern whose {0} receives the localized message, giving centred bold red HTML
     * for the label shown when no training table exists.
     */
    protected final String TRAINING_TABLE_NOT_EXIST_STRING = "<HTML>"
            + " <p align=\"center\"><FONT COLOR=\"RED\"> <blink>" + " {0}"
            + " </blink>" + " </FONT></HTML>";

    protected JLabel m_blankMessagePlotLabel;

    protected Runnable processEditorOpen;

    public boolean init() {
        try {
            // The "VariableSet" property names the table that must exist. If it is missing, the
            // node is updated once and checked again; a second miss aborts.
            String variablesTable = (String) getProperties().get("VariableSet");

            if (!VisualUtilities.existsTable(variablesTable)) {
                VisualUtilities.updateNode();
            }

            if (!VisualUtilities.existsTable(variablesTable)) {
                return false;
            }

            // The user object must be a Map holding both "WORKSPACE" and "NODE". If either is
            // absent, init returns false before any component is built.
            Map userObject = (Map) getUserObject();

            if (!userObject.containsKey("WORKSPACE")) {
                return false;
            }
            _workspace = (MiningWorkspace) userObject.get("WORKSPACE");

            if (!userObject.containsKey("NODE")) {
                return false;
            }

            _nodeid = (String) userObject.get("NODE");

            // Runs before the variables are loaded, so any filter state it sets, such as the
            // training and summary flags, is in place for the branches below.
            getFilterInfo();

            _variablesModel = _workspace.getVariables(_nodeid,
                    getVariableType());

            String ruleClass = getRuleClass();

            _variablesModel.setRuleClass(ruleClass);

            _variablesComponent = new VariablesComponent(_variablesModel);
            _variablesComponent.setReadOnly(false);

            // Opening the variables runs through ProcessRunner with a progress message. On failure
            // the error reported is the one ProcessRunner recorded, not the exception it rethrew.
            Process process = new Process() {
                public void run() throws Throwable {
                    _variablesComponent.open();
                }
            };

            ProcessRunner pr = new ProcessRunner(process,
                    RB.getString("messages.filter.intervalvariable.txt"), this);

            try {
                pr.runProcess();
            } catch (Throwable e) {
                ExceptionHandler.handle(pr.getError());
                return false;
            }

            // With no variable rows, the component is closed without saving and the subclass
            // decides how to report it; the editor does not open.
            boolean varsExist = _variablesComponent.getRowCount() > 0;
            if (varsExist) {
                if (_isTrainingTable) {
                    // The listeners are attached before row 0 is selected. That selection
                    // therefore reaches valueChanged, which plots the first variable at once when
                    // a summary already exists.
                    _variablesComponent
                            .setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                    _variablesComponent.addListSelectionListener(this);
                    _variablesComponent.addTableModelListener(this);

                    _layoutWidgets();

                    _variablesComponent.setRowSelectionInterval(0, 0);
                    return true;
                } else {
                    // With no training table the selection listener is removed, so picking rows
                    // never tries to plot.
                    _variablesComponent.removeListSelectionListener(this);
                    _layoutWidgets();
                    return true;
                }

            } else {
                _variablesComponent.close(false);
                handleException();
                return false;
            }

        } catch (Throwable t) {
            ExceptionHandler.handle(t);

            return false;
        }

    }

    /**
     * The fully qualified class name given to the variables model as its rule class; subclasses
     * can return another.
     */
    protected String getRuleClass() {
        return "com.ralnoro.analytics.eminer.components.variablesrules.FilterVariablesRules";
    }

    /**
     * Only OK and Cancel go in the standard panel; updateButtonPanel places the summary button in
     * its own area.
     */
    protected List getButtons() {
        ArrayList list = new ArrayList();
        list.add(btnOk);
        list.add(btnCancel);

        return list;
    }

    protected abstract void handleException();

    public void _layoutWidgets() throws ApplicationException, PlatformException {
        // updateButtonPanel is called here before the branches below. Those branches use
        // _btnCreateSummary, and updateButtonPanel is what creates it.
        setSize(WIDTH, HEIGHT);

        VisualUtilities.center(this);

        updateButtonPanel();
        setResizable(true);

        mainPanel.setLayout(new BorderLayout());

        // In a vertical split, the "right" component sits at the bottom, so the table goes below
        // and any plot panel set later as the left component goes on top.
        _jsp = new JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
        _splitDividerLocation = 0.25;
        // A proportional divider location has no effect while the pane is not yet shown on screen,
        // which is why postinit applies it again.
        _jsp.setDividerLocation(_splitDividerLocation);

        _jsp.setRightComponent(_variablesComponent);

        // Without a training table, a banner goes across the top and the summary button is
        // disabled. Otherwise the button reads "refresh" or "create" depending on whether a
        // summary already exists.
        if (!_isTrainingTable) {
            m_blankMessagePlotLabel = new JLabel();
            m_blankMessagePlotLabel
                    .setHorizontalAlignment(SwingConstants.CENTER);
            m_blankMessagePlotLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            String trainingTableMsg = MessageFormat.format(
                    TRAINING_TABLE_NOT_EXIST_STRING,
                    RB.getString("messages.filter.traintable.txt"));
            m_blankMessagePlotLabel.setText(trainingTableMsg);
            m_blankMessagePlotLabel.setFont(m_blankMessagePlotLabel.getFont().deriveFont(
                    Font.BOLD, 12f));
            m_blankMessagePlotLabel.setPreferredSize(new Dimension(200, 25));

            mainPanel.add(m_blankMessagePlotLabel,
                    java.awt.BorderLayout.NORTH);
            _btnCreateSummary.setEnabled(false);
        } else if (_summaryExists) {
            VisualUtilities.setup(_btnCreateSummary,
                    RB.getString("labels.filter.refreshsummary.txt"));
        } else {
            VisualUtilities.setup(_btnCreateSummary,
                    RB.getString("labels.filter.createsummary.txt"));
        }

        mainPanel.add(_jsp, java.awt.BorderLayout.CENTER);

        mainPanel.setBorder(BorderFactory
                .createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
                        BorderFactory.createRaisedBevelBorder()));

    }

    protected abstract String getVariableType();

    protected abstract String createSummaryActionName();

    /**
     * Reads the root's metadataSubset attribute, then looks only at direct element children named
     * TrainingTable or SummaryTable; other children are ignored. A flag is updated only when its
     * element appears, so a response without SummaryTable leaves the previous summary flags as
     * they were.
     */
    protected void parseXMLGetFilterInfo(String xmlFileterInfo)
            throws Throwable {
        Document doc = XML.parse(xmlFileterInfo);
        Element root = doc.getDocumentElement();
        root.getAttributes();

        _metadataSubset = root.getAttribute("metadataSubset");

        NodeList children = root.getChildNodes();
        int nodeLength = children.getLength();

        NamedNodeMap childAttrs = null;
        for (int i = 0; i < nodeLength; i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                if (child.getNodeName().equals("TrainingTable")) {
                    childAttrs = child.getAttributes();
                    // The name is stored even when the table is reported as missing; only the flag
                    // records whether it exists.
                    _trainingTable = XML.getAttribute(childAttrs, "name");
                    String exists = XML.getAttribute(childAttrs, "exists");

                    // The table counts as present only with a non-blank name and an exists value
                    // of Y in any case. For example, name="T" exists="y" gives true, while a
                    // missing exists attribute gives false.
                    if (_trainingTable == null
                            || _trainingTable.trim().length() < 1
                            || exists == null
                            || !exists.toUpperCase().equals("Y")) {
                        _isTrainingTable = false;
                    } else
                        _isTrainingTable = true;
                } else if (child.getNodeName().equals("SummaryTable")) {
                    childAttrs = child.getAttributes();
                    _summaryTable = XML.getAttribute(childAttrs, "name");
                    String exists = XML.getAttribute(childAttrs, "exists");
                    // needUpdate is independent of exists. For example, exists="Y" needUpdate="n"
                    // gives _summaryExists true and _isSummaryTableNeedsRefresh false.
                    String summaryTableNeedsRefresh = XML.getAttribute(childAttrs, "needUpdate");

                    if (_summaryTable == null
                            || _summaryTable.trim().length() < 1
                            || exists == null
                            || !exists.toUpperCase().equals("Y")) {
                        _summaryExists = false;
                    } else
                        _summaryExists = true;
                    
                    if (summaryTableNeedsRefresh == null
                            || summaryTableNeedsRefresh.trim().length() < 1
                            || !summaryTableNeedsRefresh.toUpperCase().equals("Y")) {
                        _isSummaryTableNeedsRefresh = false;
                    } else
                        _isSummaryTableNeedsRefresh = true;
                    
                }
            }
        }
    }

    protected abstract SgDataModel getSgDataModelForVariable(String variableName)
            throws Throwable;

    protected String getHelpFile() {
        return helpFileName;
    }

    /**
     * Restores the split pane divider location.
     */
    public void postinit() {
        super.postinit();
        if (_jsp != null) {
            _jsp.setDividerLocation(_splitDividerLocation);
        }
    }

    protected abstract void getFilterInfo() throws Throwable;

    /**
     * Adds the summary button to the left of the standard button panel.
     */
    protected void updateButtonPanel()
    {
        super.updateButtonPanel();

        _btnCreateSummary = new JButton();
        VisualUtilities.setup(_btnCreateSummary,
                RB.getString("labels.filter.createsummary.txt"));
        _btnCreateSummary.addActionListener(this);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        JPanel plotPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The 17-pixel top padding lines the summary button up vertically with the standard
        // buttons on the right.
        plotPanel.setBorder(BorderFactory.createEmptyBorder(17, 0, 0, 0));
        plotPanel.add(_btnCreateSummary);
        
        JPanel rightAlignedPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        rightAlignedPanel.setBackground(getContentPane().getBackground());
        rightAlignedPanel.add(buttonPanel);
        
        // The south row has three parts: the summary button at the west, an empty filler panel in
        // the centre, and the standard buttons at the east.
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.add(plotPanel, BorderLayout.WEST);
        southPanel.add(new JPanel(), BorderLayout.CENTER);
        southPanel.add(rightAlignedPanel, BorderLayout.EAST);
        
        // Adding southPanel to SOUTH takes that region in the BorderLayout, and the standard
        // button panel now sits inside rightAlignedPanel.
        getContentPane().add(southPanel, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Runs its body only once, because the null check on _histogramPanel skips later calls. The
     * first call builds the top panel with Filter and Clear buttons at its bottom and moves the
     * divider to the middle.
     */
    protected void showPlotPanel() {
        if (_histogramPanel != null)
            return;

        _histogramPanel = new JPanel();
        _histogramPanel.setLayout(new BorderLayout());

        _btnFilter = new JButton();
        VisualUtilities.setup(_btnFilter,
                RB.getString("labels.filter.plot.filter.txt"));
        _btnFilter.addActionListener(this);

        _btnClearFilter = new JButton();
        VisualUtilities.setup(_btnClearFilter,
                RB.getString("labels.filter.plot.filter.clear.txt"));
        _btnClearFilter.addActionListener(this);

        JPanel rightAlignedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        rightAlignedPanel.setBackground(getContentPane().getBackground());
        rightAlignedPanel.add(_btnFilter);
        rightAlignedPanel.add(_btnClearFilter);
        
        _histogramPanel.add(rightAlignedPanel, BorderLayout.SOUTH);
        _splitDividerLocation = 0.5;
        _jsp.setDividerLocation(_splitDividerLocation);
        _jsp.setLeftComponent(_histogramPanel);
        _histogramPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,
                3));

        // The border that remains is a 3-pixel black line with 2 pixels of empty space inside its
        // right edge.
        _histogramPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.BLACK, 3),
                BorderFactory.createEmptyBorder(0, 0, 0, 2)));
    }
    
    protected abstract void clearFilter();

    protected abstract void applyFilter();

    /**
     * A variant without the Filter and Clear buttons. It shares the same null guard, so whichever
     * of the two runs first decides the panel.
     */
    protected void showPlotPanel1() {
        if (_histogramPanel != null)
            return;

        _histogramPanel = new JPanel();
        _histogramPanel.setLayout(new BorderLayout());
        _splitDividerLocation = 0.5;
        _jsp.setDividerLocation(_splitDividerLocation);
        _jsp.setLeftComponent(_histogramPanel);
    }

    protected void onPlot() {
        // Nothing happens if the user declines or the request fails. getSelectedRow returns -1
        // with no selection, and in that case the summary is built but nothing is plotted.
        if (createSummaryTable()) {
            int count = _variablesComponent.getSelectedRow();

            if (count < 0)
                return;

            showPlotPanel();

            try {
                plotSelectedVariable();
            } catch (Throwable t) {
                ExceptionHandler.handle(t);
                return;
            }
            // The label is switched to "refresh" only once, after the first successful summary,
            // and only if it does not already show that text.
            if (_isSummaryCreated
                    && !_btnCreateSummary.getLabel().equals(
                            RB.getString("labels.filter.refreshsummary.txt"))) {
                VisualUtilities.setup(_btnCreateSummary,
                        RB.getString("labels.filter.refreshsummary.txt"));
            }
        }
    }

    protected abstract void plotSelectedVariable() throws Throwable;

    /**
     * The prompt asks to refresh when a summary exists and to create one otherwise. Only a YES
     * answer sends the request, and the method returns true only when that request and the XML
     * parse both succeed.
     */
    protected boolean createSummaryTable() {
        boolean summaryCreated = false;

        String message = _summaryExists ? RB.getString("messages.filter.summarytable.refresh.txt")
                : RB.getString("messages.filter.summarytable1.txt")
                        + RB.getString("messages.filter.summarytable2.txt");

        if (JOptionPane.showConfirmDialog(this, message,
                RB.getString("titles.filter.summarytable.txt"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

            Process process = new Process() {
                public void run() throws Throwable {

                    final String xml = _workspace.doRequest(_nodeid,
                            createSummaryActionName(), _summaryTableArgs);

                    // The cache is cleared before the new response is parsed, so cached plot data
                    // never mixes with an older summary.
                    _dataCache.clear();

                    parseXMLGetFilterInfo(xml);
                }
            };

            ProcessRunner pr = new ProcessRunner(process,
                    RB.getString("messages.filter.summarytable.gen.txt"), this);

            try {
                pr.runProcess();
            } catch (Throwable e) {
                ExceptionHandler.handle(pr.getError());
                return false;
            }

            if (!_isSummaryCreated) {
                _isSummaryCreated = true;

            }
            summaryCreated = true;
        }

        return summaryCreated;
    }

    /**
     * Listeners are removed before the components are disposed, and each field is set to null. A
     * second call therefore finds nothing left to release in those fields.
     */
    public void term() {
        if (_btnCreateSummary != null) {
            _btnCreateSummary.removeActionListener(this);
        }

        if (_btnClearFilter != null) {
            _btnClearFilter.removeActionListener(this);
            KeyListener[] keyListeners = _btnClearFilter.getKeyListeners();
            for (KeyListener listener : keyListeners)
                _btnClearFilter.removeKeyListener(listener);
        }

        if (_btnFilter != null) {
            _btnFilter.removeActionListener(this);
            KeyListener[] keyListeners = _btnFilter.getKeyListeners();
            for (KeyListener listener : keyListeners)
                _btnFilter.removeKeyListener(listener);
        }

        if (_variablesComponent != null) {
            _variablesComponent.removeTableModelListener(this);
            _variablesComponent.removeListSelectionListener(this);
            _variablesComponent.dispose();
            _variablesComponent = null;
        }
        if (_variablesModel != null) {
            _variablesModel.dispose();
            _variablesModel = null;
        }
        if (_histogram != null) {
            // The popup menu's key listeners are detached before the menu is destroyed and the
            // histogram disposed.
            KeyListener[] keyListeners = _histogram.getPopupMenu().getKeyListeners();
            for (KeyListener listener : keyListeners)
                _histogram.getPopupMenu().removeKeyListener(listener);
            
            VisualUtilities.destroyPopupMenu(_histogram.getPopupMenu());

            _histogram.dispose();
            _histogram = null;
        }

        if (_histogramPanel != null) {
            _histogramPanel.removeAll();
        }
        if (_model != null) {
            SILKUtilities.detachFromDataModel(_model);

            _model = null;
        }
        if (_dataCache != null) {
            _dataCache.clear();
            _dataCache = null;
        }
        if (_jsp != null) {
            _jsp.removeAll();
            _jsp = null;
        }

        // The content pane is emptied and detached before the superclass tears down the dialog.
        getContentPane().removeAll();
        remove(getContentPane());
        super.term();
    }

    protected void saveFilterEditorData() throws ApplicationException,
            PlatformException {
        // The save path closes the component with true, while the cancel and empty-table paths
        // close it with false.
        _variablesComponent.close(true);
    }

    /**
     * If saving fails, the error is shown and false is returned without calling the superclass
     * exchange, so the dialog's own data is not saved.
     */
    protected boolean doDataExchange(boolean saveToModel) {
        if (saveToModel) {
            try {
                saveFilterEditorData();
            } catch (Throwable e) {
                ExceptionHandler.handle(e);
                return false;
            }
        }
        return super.doDataExchange(saveToModel);
    }

    public void onCancel() {
        try {
            // A failure to close the component is reported, but the cancel still goes ahead.
            _variablesComponent.close(false);
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }

        super.onCancel();
    }

    /**
     * Events are matched by source identity; clicks from any other source are ignored.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == _btnCreateSummary) {
            onPlot();
        } else if (ae.getSource() == _btnFilter) {
            applyFilter();
        } else if (ae.getSource() == _btnClearFilter) {
            clearFilter();
        }
    }

    /**
     * Finds items by comparing their labels with the localized SILK strings, falling back to the
     * English text when a key is missing. Only top-level JMenuItems are checked, so separators and
     * other components are skipped.
     */
    protected void disablePlotPopupMenuItems(GraphInterface histogram) {

        JPopupMenu popupMenu = histogram.getPopupMenu();
        int menuCount = popupMenu.getComponentCount();

        ResourceBundle rb = ResourceLoader
                .loadBundle("com.ralnoro.graphics.silk.silk_NLS");

        String tb = ResourceLoader.getResourceString(rb,
                "HistogramComponent.Popup_Toolbar___.txt", "Toolbar...");

        String dp = ResourceLoader.getResourceString(rb,
                "HistogramComponent.Popup_Data_Options___.txt",
                "Data Options...");

        for (int i = 0; i < menuCount; i++) {
            Component comp = popupMenu.getComponentAtIndex(i);

            if (comp instanceof JMenuItem) {
                JMenuItem menuItem = (JMenuItem) comp;

                String menuLabel = menuItem.getLabel();

                if (menuLabel != null
                        && (menuLabel.equals(tb) || menuLabel.equals(dp))) {
                    menuItem.setEnabled(false);
                }

            }
        }
    }

    /**
     * Set to the lowest selected row each time a selection leads to a plot.
     */
    protected int _selectedRowIndex;

    public void valueChanged(ListSelectionEvent e) {
        // Skipping adjusting events means a drag across several rows produces one plot, not one
        // per intermediate row.
        if (e.getValueIsAdjusting())
            return;
        // A selection that has become empty changes nothing; the last plot stays on screen.
        if (_variablesComponent.getSelectedRowCount() <= 0)
            return;

        if (_isTrainingTable && _summaryExists) {
            // getSelectedRow names the lowest row that is currently selected, never one that was
            // just deselected.
            _selectedRowIndex = _variablesComponent.getSelectedRow();
            try {
                showPlotPanel();
                plotSelectedVariable();
            } catch (Throwable te) {
                ExceptionHandler.handle(te);
            }
            return;
        } else {
            return;
        }
    }

    public void tableChanged(TableModelEvent evt) {

    }
}
