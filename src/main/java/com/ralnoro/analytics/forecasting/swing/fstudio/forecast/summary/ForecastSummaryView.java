/*
 * Builds the body of a forecast summary dialog: a heading for the project, a grid of small charts
 * for each hierarchy level, links to other views, and close and help buttons. The constructor
 * reads whether the user may modify forecasts and reads the screen size, then builds every
 * component once through createComponents. createForecastPanel sets nLevels and unitHolder, and
 * createComponents reads nLevels afterwards to cap the height. Each thumbnail sits in a
 * FocusableGraphPanel. A double-click or Enter there fetches a full-size version of the same chart
 * for its level and shows it in a modal dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.LogViewerAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.NewForecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.StatGraphParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.silk.graphtable.GTable;
import com.ralnoro.graphics.silk.graphtable.GTablePanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Summary view whose single component is mainPanel, built in full by the constructor; closing it
 * disposes the JDialog that holds it.
 */
public class ForecastSummaryView extends AbstractView
{

    /**
     * Labels, message formats and titles for this view, loaded once for the class; a key missing
     * from the bundle fails at the getString call with a MissingResourceException.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary.resources");
    /**
     * Application menu bundle. Its labels must match the main frame's menu texts, ignoring case
     * and mnemonic markers, because getMenuFromMainFrame finds the System Exceptions item by its
     * text alone.
     */
    private static ResourceBundle menuRB = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

    /**
     * Root returned by getViewComponent. It must exist before createButtonsPanel runs, because the
     * help key is enabled on it there.
     */
    private JPanel mainPanel;
    private ForecastingSessionHolder session;
    private ForecastingProjectHolder project;
    private HtmlButton sasLogLink;
    private HtmlButton systemExceptionsLink;
    private HtmlButton forecastLink;
    private JLabel systemExceptionsLabel;
    private JLabel forecastLabel;
    private ClassLoader classLoader;
    private Dimension thumbnailSize;
    /**
     * Tree root of the hierarchy, cached by createForecastPanel only when a hierarchy is present
     * and null otherwise; allModelsinUnitMSLFailed reads it.
     */
    private ForecastableUnitHolder unitHolder;
    /**
     * Number of hierarchy levels. createForecastPanel resets it to 1 and then sets the level
     * count, and createComponents compares it with MAX_LEVELS_TO_SHOW only after that call.
     */
    private int nLevels = 1;
    /**
     * Above this many levels, the view's preferred height is held to this many thumbnail rows and
     * the scroll pane shows the rest.
     */
    private final int MAX_LEVELS_TO_SHOW = 5;

    // Forecast status codes that mark a series as failed
    private final int STATUS_FAILED_TO_FORECAST1 = 3000;
    private final int STATUS_FAILED_TO_FORECAST2 = 3001;
    private final int STATUS_VARS_EXCLUDED = 3002;
    private final int STATUS_MODELLIST_PROBLEM1 = 3003;
    private final int STATUS_MODELLIST_PROBLEM2 = 3004;
    private final int STATUS_MODELLIST_PROBLEM3 = 3005;
    private final int STATUS_FAILED_TO_FORECAST3 = 3006;
    private final int STATUS_FAILED_TO_FORECAST4 = 3007;
    private final int STATUS_FAILED_TO_FORECAST5 = 3008;
    /**
     * Set from the MODIFY_FORECASTS user action. It stays false when there is no session or user
     * context, or when the lookup throws; false disables the forecast link and makes
     * doForecastsAction do nothing.
     */
    private boolean isCapable;

    /**
     * Creates a new instance of the forecast summary view.
     * 
     * @param session The active Forecasting Session
     * @param project The selected project holder
     */
    public ForecastSummaryView(ForecastingSessionHolder session, ForecastingProjectHolder project)
    {
        super();
        this.session = session;
        // A null session skips the permission lookup, leaving isCapable false.
        if(session != null) {
	        try  {
	        	UserContext userContext = session.getUserDescription();
	        	if(userContext != null) {
                    isCapable=userContext.actions.get(UserAction.MODIFY_FORECASTS).booleanValue();
	        	}
	        }
	        catch (ForecastingSessionException exc) {
	        }
        }
        this.project = project;
        // Kept as a field; no shown method reads it.
        this.classLoader = this.getClass().getClassLoader();
        Toolkit toolKit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolKit.getScreenSize();
        // Each thumbnail takes a sixth of the screen width and a ninth of its height; a 1920 by
        // 1080 screen gives 320 by 120 pixels per chart.
        this.thumbnailSize = new Dimension(screenSize.width / 6, screenSize.height / 9);
        // Runs last because createForecastPanel reads project and thumbnailSize, and the links
        // panel reads isCapable, all of which are set above.
        createComponents();
    }

    
    @Override
    public Component getViewComponent()
    {
        // Always the same panel; nothing is rebuilt after construction, so project changes made
        // later are not shown here.
        return mainPanel;
    }

    
    @Override
    protected void doCustomSetEditable()
    {
        // nothing to do here
    }

    
    /**
     * Handles the default button action; closes the view unless the event
     * comes from one of the graph panels.
     * 
     * @param ae the action event representing this event.
     */
    @Override
    public void doDefaultButtonAction(ActionEvent ae)
    {
        // FocusableGraphPanel handles Enter itself by opening its chart, so an event whose source
        // is one of those panels must not also close the dialog; events from any other source
        // close it.
        if (ae.getSource() instanceof FocusableGraphPanel) {
            // don't want to close the view...
        } else {
            doCloseButtonAction(ae);
        }
    }

    /**
     * Creates the components for this view.
     */
    private void createComponents()
    {
        // Root container: the scrolled chart area goes in the center and the links and buttons go
        // south.
        this.mainPanel = new JPanel(new BorderLayout());
        this.mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
        // Must run before the height check below, because it is the call that sets nLevels.
        JPanel forecastPanel = createForecastPanel();
        
        
        // Only the chart area scrolls; the links and buttons stay fixed at the bottom.
        JScrollPane scrollPane = new JScrollPane(forecastPanel);
        JPanel bottomPanel = new JPanel(new BorderLayout(12, 12));
        bottomPanel.add(createLinksPanel(), BorderLayout.NORTH);
        bottomPanel.add(new JSeparator(), BorderLayout.CENTER);
        bottomPanel.add(createButtonsPanel(), BorderLayout.SOUTH);
        this.mainPanel.add(scrollPane, BorderLayout.CENTER);
        this.mainPanel.add(bottomPanel, BorderLayout.SOUTH);

        // Example: with thumbnails 120 pixels high and 7 levels, the preferred height becomes 5 ×
        // 120 = 600 pixels, while the width stays as laid out.
        if (nLevels > MAX_LEVELS_TO_SHOW ) {
            this.mainPanel.setPreferredSize(new Dimension(mainPanel.getPreferredSize().width, thumbnailSize.height * MAX_LEVELS_TO_SHOW));
        }
    }

    /**
     * Creates the primary forecast panel for this view.
     * 
     * @return The forecast panel.
     */
    private JPanel createForecastPanel()
    {
        // Declared here so the outer catch can fall through to the final return. After a
        // ForecastingException, whatever was built so far is returned, and forecastPanel is still
        // null if the failure comes before it is created.
        JPanel forecastPanel = null;
        JPanel projectPanel = null;
        JPanel panel = null;
        JPanel levelsPanel = null;
        JPanel centerPanel = null;
        JPanel graphsPanel = null;
        JPanel titlePanel = null;

        try {
            // Reset on each call so a non-hierarchical project reports one level.
            nLevels = 1;
            boolean isHierarchial = project.getDataSpecificationHolder().isHierarchyPresent();
            // A back range greater than 0 switches the heading texts and criteria values to their
            // out-of-sample forms; the histogram requests below pass the negated flag.
            boolean isBackEquals = ((project.getBackEqualsTo().intValue()) > 0);
            // Read even without a hierarchy, because the non-hierarchical chart loop uses level 0
            // from this array.
            HierarchyLevel[] levels = project.getDataSpecificationHolder().getHierarchyHolder().getHierarchyLevels();
            if (isHierarchial) {
                // nLevels includes the top level; the hierarchical grids below show nLevels - 1
                // rows because they skip it.
                nLevels  = levels.length;

                // Cache the UnitHolder info...
                try {
                    // The catch below prints the trace and rethrows, so the outer handler still
                    // reports the error and building stops.
                    unitHolder = project.getDataSpecificationHolder().getHierarchyHolder().getTreeRoot();
                } catch (ForecastingException fe) {
                    // This generally shouldn't happen; if it does, the other parts of the summary view
                    // probably won't work.
                    fe.printStackTrace();
                    throw fe;
                }

            }
            forecastPanel = new JPanel(new BorderLayout(12, 12));
            forecastPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
            forecastPanel.setBackground(Color.WHITE);
        
            // Assemble the title panel
            projectPanel = new JPanel(new BorderLayout());
            // Heading panel showing the project name
            JPanel namePanel = new JPanel(new BorderLayout());
            // The project's system name, shown bold as the heading.
            JLabel projectName = new JLabel(project.getSystemName());
            projectName.setFont(projectName.getFont().deriveFont(Font.BOLD));
            namePanel.add(projectName, BorderLayout.CENTER);

            // replaceAll takes a regular expression, and "." matches every character, so a name
            // such as "Sales" becomes "_____". The result is a gray bold superscript line as long
            // as the name, placed under the heading.
            JLabel underline = new JLabel("<HTML><Font color=\"gray\"><sup><b>" + (project.getSystemName().replaceAll(".", "_")) + "</b></sup></Font></HTML>");
            namePanel.add(underline, BorderLayout.SOUTH);
            namePanel.setBackground(Color.WHITE);
            projectPanel.add(namePanel, BorderLayout.WEST);
            // Assemble the heading...
            String selectionCriteria = project.getSelectionCriteria();
        
            // Because the row count is 1, GridLayout ignores the column count and lays out the
            // four headings added below in a single row.
            titlePanel = new JPanel(new GridLayout(1, 4+(isHierarchial?1:0), 6, 6));
            titlePanel.setBackground(Color.WHITE);
           
            // stuff for the subtitle (SOF distribution for...,Model Family...)
            Dimension titleDimension = new Dimension(thumbnailSize.width, projectName.getPreferredSize().height);


            String sofText = "";
            String criteriaDisplayStr = "";
            Object criteriaValue = null;
            String seriesName =null;

        
            // Without a hierarchy there is no unit to read a criteria value from, so isBackEquals
            // chooses only the heading and criteria texts, and criteriaValue stays null.
            if (!isHierarchial) {
                if (isBackEquals) {
                    sofText = MessageFormat.format(rb.getString("ForecastSummaryView.OutofSample.sofDistribution.fmt.txt"), new String[]{selectionCriteria});
                    criteriaDisplayStr = MessageFormat.format(rb.getString("ForecastSummaryView.OutofSample.sof.fmt.txt"), new String[]{selectionCriteria});
                } else {
                    sofText = MessageFormat.format(rb.getString("ForecastSummaryView.sofDistribution.fmt.txt"), new String[]{selectionCriteria});
                    criteriaDisplayStr = MessageFormat.format(rb.getString("ForecastSummaryView.sof.fmt.txt"), new String[]{selectionCriteria});
                }
            
            } else {            

                unitHolder.getFittedModelListHolder().getBestFittedModel(selectionCriteria);


                // With a hierarchy, the texts and the criteria value come from the reconciled or
                // plain variant, each in its in-sample or out-of-sample form, giving four
                // combinations. For example, a reconciled project with a back range reads
                // getBackRangeReconciledCriteriaValue.
                if (project.getReconciliationState()) {
                    if (isBackEquals) {
                        sofText = MessageFormat.format(rb.getString("ForecastSummaryView.reconciled.OutofSample.sofDistribution.fmt.txt"), new String[]{selectionCriteria});
                        criteriaDisplayStr = MessageFormat.format(rb.getString("ForecastSummaryView.reconciled.OutofSample.sof.fmt.txt"), new String[]{selectionCriteria});
                        criteriaValue = unitHolder.getBackRangeReconciledCriteriaValue(selectionCriteria);
                    } else {
                        sofText = MessageFormat.format(rb.getString("ForecastSummaryView.reconciled.sofDistribution.fmt.txt"), new String[]{selectionCriteria});
                        criteriaDisplayStr = MessageFormat.format(rb.getString("ForecastSummaryView.reconciled.sof.fmt.txt"), new String[]{selectionCriteria});
                        criteriaValue = unitHolder.getReconciledCriteriaValue(selectionCriteria);                    
                    }
                } else {
                    if (isBackEquals) {
                        sofText = MessageFormat.format(rb.getString("ForecastSummaryView.OutofSample.sofDistribution.fmt.txt"), new String[]{selectionCriteria});
                        criteriaDisplayStr = MessageFormat.format(rb.getString("ForecastSummaryView.OutofSample.sof.fmt.txt"), new String[]{selectionCriteria});
                        criteriaValue = unitHolder.getBackRangeCriteriaValue(selectionCriteria);
                    } else {
                        sofText = MessageFormat.format(rb.getString("ForecastSummaryView.sofDistribution.fmt.txt"), new String[]{selectionCriteria});
                        criteriaDisplayStr = MessageFormat.format(rb.getString("ForecastSummaryView.sof.fmt.txt"), new String[]{selectionCriteria});                            
                        criteriaValue = unitHolder.getCriteriaValue(selectionCriteria);
                    }
                }
            }

            // The series line under the heading is built only for hierarchical projects.
            if (isHierarchial) {

                JPanel seriesInfoPanel = new JPanel(new BorderLayout());
                String modelName = "";
                if (unitHolder == null) {
                    seriesName = "";
                } else {
                    seriesName =  unitHolder.toString();
                }
                
                // The line names the unit and its dependent variable joined by a comma; a unit
                // shown as "Total" with variable "Sales" gives "Total,Sales".
                seriesName=seriesName+","+unitHolder.getDependentVariableDisplayName();
                
                
                int systemStatusCode = unitHolder.getForecastStatus();
                String seriesInfo = "";
            
                // Inactive takes precedence over any status code, then failure is checked; only
                // the last branch reads model details, so a unit reported as inactive or failed
                // never reaches the model lookups.
                if (unitHolder.isInactive()) {
                    String[] arguments = {seriesName};
                    seriesInfo = MessageFormat.format(rb.getString("ForecastSummaryView.seriesInactive.txt"), arguments);
                
                } else if ((systemStatusCode == 0 && allModelsinUnitMSLFailed()) || this.isFailedToForecastStatus(systemStatusCode)) {
                    // A status of 0 counts as failed only when allModelsinUnitMSLFailed holds,
                    // while any code accepted by isFailedToForecastStatus counts as failed by
                    // itself.
                    String[] arguments = {seriesName};
                    seriesInfo = MessageFormat.format(rb.getString("ForecastSummaryView.seriesfailed.txt"), arguments);                                    

                } else {

                    // The baseline model's name is the key into the model selection list, and the
                    // specification found there gives the model family shown in the line.
                    modelName = unitHolder.getBaselineFittedModel().getToStringName();
                    ModelSpecification modelSpec = unitHolder.getModelSelectionListHolder().getModelSpecification(modelName);

                    String modelFamily = unitHolder.getModelFamily(modelSpec);
                    String seasonality;
            
                    // A seasonality below 2 reads as non-seasonal; for example, 1 gives the
                    // non-seasonal text and 12 gives the seasonal one.
                    if (unitHolder.getSeasonality() < 2) {
                        seasonality = rb.getString("ForecastSummaryView.nonseasonal.txt");
                
                    } else {
                        seasonality = rb.getString("ForecastSummaryView.seasonal.txt");
                    }
                
                    String criteriaStr = "";
                    // A null criteria value shows as an empty string rather than the text "null".
                    if (criteriaValue != null) {
                        criteriaStr = criteriaValue.toString();
                    }
                

                    // The argument order must match placeholders {0} to {4} of the topSeriesInfo
                    // format.
                    String[] args = {seriesName, criteriaDisplayStr, criteriaStr, modelFamily, seasonality};
                    seriesInfo = MessageFormat.format(rb.getString("ForecastSummaryView.topSeriesInfo.label.txt"), args);
                }
           
                JLabel seriesInfoLabel = new JLabel(seriesInfo);
                seriesInfoPanel.add(seriesInfoLabel, BorderLayout.CENTER);
                seriesInfoPanel.setBackground(Color.WHITE);
                projectPanel.add(seriesInfoPanel, BorderLayout.SOUTH);
            }           
        
            projectPanel.setBackground(Color.WHITE);
            // The four column headings are added in the same order as the four charts added for
            // each level below: SOF distribution, model family, model type and errors.
            titlePanel.add(createInnerPanel(new JLabel(sofText), BorderLayout.WEST, titleDimension, Color.WHITE));
            titlePanel.add(createInnerPanel(new JLabel(rb.getString("ForecastSummaryView.modelFamily.txt")), BorderLayout.WEST, titleDimension, Color.WHITE));
            titlePanel.add(createInnerPanel(new JLabel(rb.getString("ForecastSummaryView.modelType.txt")), BorderLayout.WEST, titleDimension, Color.WHITE));
            titlePanel.add(createInnerPanel(new JLabel(rb.getString("ForecastSummaryView.errors.txt")), BorderLayout.WEST, titleDimension, Color.WHITE));
            if (isHierarchial) {
                // Create a grid with the levels
                levelsPanel = new JPanel(new BorderLayout(6, 6));
                levelsPanel.setBackground(Color.WHITE);
                // The level column heading has no fixed size, unlike the chart headings.
                levelsPanel.add(createInnerPanel(new JLabel(rb.getString("ForecastSummaryView.level.txt")), BorderLayout.WEST, null, Color.WHITE), BorderLayout.NORTH);
                               
                // Because the row count is nonzero, GridLayout ignores the 5 columns and gives
                // each label its own row, matching one chart row per level; with 4 levels this
                // gives 3 rows.
                JPanel levelsGridPanel = new JPanel(new GridLayout(nLevels - 1, 5, 6, 6));
                levelsGridPanel.setBackground(Color.WHITE);
                int levelsAdded = 0;
                // Starts at 1 to skip the top level, skips levels that are not accessible, and
                // stops after nLevels - 1 labels. It must stay in step with the chart loop below
                // so that each label sits beside its charts.
                for (int i = 1; (i < levels.length) && (levelsAdded < (nLevels - 1)); i++) {
                    if (levels[i].isAccessible()) {
                        levelsAdded++;
                        JLabel levelLabel;
                        ByVariable[] byVars = levels[i].getByVariables();
                        // A level without by-variables gets the top-level series text; otherwise
                        // the last by-variable names the level.
                        if ((byVars == null) || (byVars.length == 0)) {
                            levelLabel = new JLabel(rb.getString("ForecastSummaryView.topLevelSeries.txt"));
                        } else {
                            levelLabel = new JLabel(byVars[byVars.length - 1].getSystemName());
                        }
                        // Each label is as tall as a thumbnail so it lines up with its row of
                        // charts.
                        levelsGridPanel.add(createInnerPanel(levelLabel, BorderLayout.NORTH, new Dimension(levelLabel.getPreferredSize().width, thumbnailSize.height), Color.WHITE));
                    }
                }
                levelsPanel.add(levelsGridPanel, BorderLayout.CENTER);
            }

            // Now assemble the graphs for each of the levels from top to bottom.
            // The grid panel is a 4-column, n-row panel (depending on how many levels are in the hierarchy),
            // where the columns represent: SOF Distribution, Model Family, Model Type, and Errors.
            int i = 0, bBound = 0;
            // Hierarchical projects start at index 1 and fill nLevels - 1 rows; flat projects
            // start at 0 and fill the single row that nLevels of 1 gives.
            if (isHierarchial) {
                panel = new JPanel(new GridLayout(nLevels - 1, 4, 6, 6));
                i = 1; // skipping the top level
                bBound = nLevels-1; // number of levels to display
            } else {
                panel = new JPanel(new GridLayout(nLevels, 4, 6, 6));
                bBound = nLevels;
            }
            panel.setBackground(Color.WHITE);
        
            int levelsAdded = 0;
            // Uses the same accessibility filter and stopping count as the label loop, so the k-th
            // row of charts matches the k-th level label.
            for (; (i < levels.length) && (levelsAdded < (bBound)); i++) {
                if (levels[i].isAccessible()) {
                    levelsAdded++;

                    if (isHierarchial) {
                        JLabel levelLabel;
                        ByVariable[] byVars = levels[i].getByVariables();
                        if ((byVars == null) || (byVars.length == 0)) {
                            levelLabel =  new JLabel(rb.getString("ForecastSummaryView.topLevelSeries.txt"));
                        } else {
                            levelLabel = new JLabel(byVars[byVars.length - 1].getSystemName());
                        }
                    }
        
                    // For each of the levels we want a set of 4 graphs, showing SOF distribution, Model Family, Model Types,
                    // and Errors, respectively.  First get the ODS Document representing the graph. Then parse the ODS document
                    // assign graphs to the correct graph component.
                    // Add graphs to the panel and keep focus indicator using a border...
        
                    // SOF distribution graph...
                    byte[][] odsXmlFit = levels[i].getStatisticsHistogram(!isBackEquals, project.getSelectionCriteria(), true, null, null);
                
                    // The four blocks below differ only in the data requested, the
                    // FocusableGraphPanel type and the fallback text. Each successful block adds
                    // one cell, so a level fills one four-column row.
                    InputStream[] streams = null;
                    StatGraphParser sgParser = null;
                    StatGraphPanel[] odsComponents = null;
                    StatGraphPanel component = null;
                    FocusableGraphPanel container = null;

                    try {
                        // Entries 0 and 1 of the returned pair become the two streams the parser
                        // takes.
                        streams = getStreams(odsXmlFit);
                        sgParser = new StatGraphParser(streams[0], streams[1]);
                        odsComponents = sgParser.getGraphComponents();
                        // The container keeps its level and chart type, so a double-click can
                        // fetch the full-size chart for the same cell.
                        container = new FocusableGraphPanel(new BorderLayout(), levels[i], FocusableGraphPanel.SOF_DISTRIBUTION);
                        JComponent graphComponent;
                        // Only the first parsed component is shown; when there is none, a panel
                        // with a "no graph" label takes the cell instead.
                        if ((odsComponents != null) && (odsComponents.length >= 1)) {
                            component = odsComponents[0];
                            // Reroutes the chart's own mouse handling to the container, so clicks
                            // anywhere on the chart area reach it.
                            removeTitleText(component, container);
                            graphComponent = component;
                        } else {
                            graphComponent = new JPanel();
                            ((JPanel)graphComponent).add(new JLabel(rb.getString("ForecastSummaryView.noGraphAvailable.txt")));
                        }
                        // Every cell gets the thumbnail size as its preferred size, which keeps
                        // the grid columns even.
                        graphComponent.setPreferredSize(thumbnailSize);
                        container.add(graphComponent, BorderLayout.CENTER);
                        // The container also listens on the shown component itself, which covers
                        // the fallback panel that removeTitleText never sees.
                        graphComponent.addMouseListener(container);
                        panel.add(container);

                    } catch (UnsupportedEncodingException ex) {
                        // The shared handler gets the first chance; the error dialog appears only
                        // when the handler returns false, and the loop then goes on to the next
                        // chart.
                        if (!ApplicationErrorHandler.handleException(ex)) {
                            GenericOptionPane.showErrorDialog(rb.getString("ForecastSummaryView.errorDetails.txt"), rb.getString("ForecastSummaryView.errorTitle.txt"), ex);
                        }
                    }        
        
                    // Model Family
                    byte[][] odsXmlModelType = levels[i].getModelTypeBarChart(true, true, null, null);
                    // Same steps as the block above, with the MODEL_FAMILY type; showChart later
                    // requests the same bar chart with the first flag false instead of true.
                    try {
                        streams = getStreams(odsXmlModelType);
                        sgParser = new StatGraphParser(streams[0], streams[1]);
                        odsComponents = sgParser.getGraphComponents();
                        container = new FocusableGraphPanel(new BorderLayout(), levels[i], FocusableGraphPanel.MODEL_FAMILY);
                        JComponent graphComponent;
                        if ((odsComponents != null) && (odsComponents.length >= 1)) {
                            component = odsComponents[0];
                            removeTitleText(component, container);
                            graphComponent = component;
                        } else {
                            graphComponent = new JPanel();
                            ((JPanel)graphComponent).add(new JLabel(rb.getString("ForecastSummaryView.noGraphAvailable.txt")));
                        }
                        graphComponent.setPreferredSize(thumbnailSize);
                        container.add(graphComponent, BorderLayout.CENTER);
                        graphComponent.addMouseListener(container);
                        panel.add(container);
                    } catch (UnsupportedEncodingException ex) {
                        if (!ApplicationErrorHandler.handleException(ex)) {
                            GenericOptionPane.showErrorDialog(rb.getString("ForecastSummaryView.errorDetails.txt"), rb.getString("ForecastSummaryView.errorTitle.txt"), ex);
                        }
                    }

                    // Model Type
                    byte[][] odsXmlModelFamily = levels[i].getModelPropertiesBarChart(true, true, "title", "xlabel", "ylabel");
                    // The thumbnail passes the fixed strings "title", "xlabel" and "ylabel";
                    // showChart passes wrapped resource labels instead.
                    try {
                        streams = getStreams(odsXmlModelFamily);
                        sgParser = new StatGraphParser(streams[0], streams[1]);
                        odsComponents = sgParser.getGraphComponents();
                        container = new FocusableGraphPanel(new BorderLayout(), levels[i], FocusableGraphPanel.MODEL_TYPE);
                        JComponent graphComponent;
                        if ((odsComponents != null) && (odsComponents.length >= 1)) {
                            component = odsComponents[0];
                            removeTitleText(component, container);
                            graphComponent = component;
                        } else {
                            graphComponent = new JPanel();
                            ((JPanel)graphComponent).add(new JLabel(rb.getString("ForecastSummaryView.noGraphAvailable.txt")));
                        }
                        graphComponent.setPreferredSize(thumbnailSize);
                        container.add(graphComponent, BorderLayout.CENTER);
                        graphComponent.addMouseListener(container);
                        panel.add(container);
                    } catch (UnsupportedEncodingException ex) {
                        if (!ApplicationErrorHandler.handleException(ex)) {
                            GenericOptionPane.showErrorDialog(rb.getString("ForecastSummaryView.errorDetails.txt"), rb.getString("ForecastSummaryView.errorTitle.txt"), ex);
                        }
                    }
                
                    // Error table..
                    byte[][] odsXmlErrors = levels[i].getOUTPROCINFOTableODS(true);
                    // The errors cell uses the table fallback text, and removeTitleText handles
                    // its grid-and-table layout rather than the overlay used by the charts.
                    try {
                        streams = getStreams(odsXmlErrors);
                        sgParser = new StatGraphParser(streams[0], streams[1]);
                        odsComponents = sgParser.getGraphComponents();
                        container = new FocusableGraphPanel(new BorderLayout(), levels[i], FocusableGraphPanel.ERRORS);
                        JComponent graphComponent;
                        if ((odsComponents != null) && (odsComponents.length >= 1)) {
                            component = odsComponents[0];
                            removeTitleText(component, container);
                            graphComponent = component;
                        } else {
                            graphComponent = new JPanel();
                            ((JPanel)graphComponent).add(new JLabel(rb.getString("ForecastSummaryView.noTableAvailable.txt")));
                        }
                        graphComponent.setPreferredSize(thumbnailSize);
                        container.add(graphComponent, BorderLayout.CENTER);
                        graphComponent.addMouseListener(container);
                        panel.add(container);
                    } catch (UnsupportedEncodingException ex) {
                        if (!ApplicationErrorHandler.handleException(ex)) {
                            GenericOptionPane.showErrorDialog(rb.getString("ForecastSummaryView.errorDetails.txt"), rb.getString("ForecastSummaryView.errorTitle.txt"), ex);
                        }
                    }
                }
            }
        
            // Headings over charts, so each heading sits above its column.
            graphsPanel = new JPanel(new BorderLayout(6, 6));
            graphsPanel.setBackground(Color.WHITE);
            graphsPanel.add(titlePanel, BorderLayout.NORTH);
            graphsPanel.add(panel, BorderLayout.CENTER);

            centerPanel = new JPanel(new BorderLayout(6, 6));
            centerPanel.setBackground(Color.WHITE);
            // levelsPanel is null without a hierarchy, so the chart grid then takes the full
            // width.
            if (levelsPanel != null) {
                // The hierarchy won't be present with a no hierarchy selection...
                centerPanel.add(levelsPanel, BorderLayout.WEST);
            }
            centerPanel.add(graphsPanel, BorderLayout.CENTER);

            forecastPanel.add(projectPanel, BorderLayout.NORTH);
            forecastPanel.add(centerPanel, BorderLayout.CENTER);
        } catch (ForecastingException fe) {
            // Any ForecastingException from the steps above ends the build here; the handler is
            // tried first and a dialog is shown only if it returns false.
            if (!ApplicationErrorHandler.handleException(fe)) {
                GenericOptionPane.showErrorDialog(rb.getString("ForecastSummaryView.errorDetails.txt"), rb.getString("ForecastSummaryView.errorTitle.txt"), fe);
            }
        }
        // Returned to createComponents, which puts it in the scroll pane.
        return forecastPanel;
    }


    /**
     * Used only when the unit's status is 0. Without a cached unit, or when reading the model list
     * throws, the answer is false.
     */
    private boolean allModelsinUnitMSLFailed() {
        boolean result = false;       
        if (unitHolder != null) {
            FittedModelListHolder fml;
            try {     
                // The unit counts as failed when its fitted model list holds
                // a single model whose source is 101.
                fml = unitHolder.getFittedModelListHolder(); 
                String[] modelNames = fml.getModelNames();
                if ((modelNames == null) || (modelNames.length != 1)) {
                    return result;
                }
                int source= fml.getSource(modelNames[0]);
                if ((source != 101) ) {
                    return result;
                }

            } catch (ForecastingException e) {
                e.printStackTrace();
                return result;
            }
            
            result = true;
        }
        
        return result;
    }

    
    /**
     * Returns true for each of the nine status constants, which cover 3000 through 3008 without
     * gaps; for example, 3004 gives true, while 0 and 3009 give false.
     */
    private boolean isFailedToForecastStatus(int status) {
        boolean result = false;
        if (status == this.STATUS_FAILED_TO_FORECAST1
            || status == this.STATUS_FAILED_TO_FORECAST2
            || status == this.STATUS_FAILED_TO_FORECAST3
            || status == this.STATUS_FAILED_TO_FORECAST4
            || status == this.STATUS_FAILED_TO_FORECAST5
            || status == this.STATUS_MODELLIST_PROBLEM1
            || status == this.STATUS_MODELLIST_PROBLEM2
            || status == this.STATUS_MODELLIST_PROBLEM3
            || status == this.STATUS_VARS_EXCLUDED
            ) {
            result = true;
        }
        
        return result;
    }


    /**
     * Wraps comp at the given BorderLayout position; a null size or colour leaves the panel's
     * defaults in place.
     */
    private JPanel createInnerPanel(Component comp, String align, Dimension preferredSize, Color bkColor)
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(comp, align);
        if (preferredSize != null) {
            panel.setPreferredSize(preferredSize);
        }
        if (bkColor != null) {
            panel.setBackground(bkColor);
        }
        return panel;
    }

    /**
     * Creates the panel holding the navigation links.
     * 
     * @return The links panel.
     */
    private JPanel createLinksPanel()
    {
        // The links flow right-aligned inside the east side of the panel.
        JPanel panel = new JPanel(new BorderLayout());
        JPanel linksPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Each link gets a matching plain label built from the same text; only the links are added
        // to the panel.
        systemExceptionsLink = new HtmlButton(rb.getString("ForecastSummaryView.viewSystemExceptions.label.txt"));
        forecastLink = new HtmlButton(rb.getString("ForecastSummaryView.forecast.label.txt"));
        systemExceptionsLabel = new JLabel(rb.getString("ForecastSummaryView.viewSystemExceptions.label.txt"));
        forecastLabel = new JLabel(rb.getString("ForecastSummaryView.forecast.label.txt"));

        systemExceptionsLink.addActionListener(new ActionListener()
        {

            
            public void actionPerformed(ActionEvent e)
            {
                ForecastSummaryView.this.doSystemExceptionsAction(e);
            }

        });
        // Users without the modify right see the link disabled; doForecastsAction checks isCapable
        // again.
        forecastLink.setEnabled(isCapable);
        forecastLink.addActionListener(new ActionListener()
        {                    

            
            public void actionPerformed(ActionEvent e)
            {
                ForecastSummaryView.this.doForecastsAction(e);
            }

        });

        linksPanel.add(systemExceptionsLink);

        // A one-space label acts as a spacer between the two links.
        linksPanel.add(new JLabel(" "));
        linksPanel.add(forecastLink);
        panel.add(linksPanel, BorderLayout.EAST);
        return panel;
    }

    /**
     * Creates the panel containing the close and help buttons.
     * 
     * @return The button panel.
     */
    private JPanel createButtonsPanel()
    {
        // The close and help buttons are laid out with a 6-pixel horizontal gap.
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setAnchor(3);
        buttonLayout.setHgap(6);

        JPanel panel = new JPanel(buttonLayout);

        final JButton closeButton = new JButton(rb.getString("ForecastSummaryView.close.txt"));
        closeButton.addActionListener(new ActionListener()
        {

            
            public void actionPerformed(ActionEvent ae)
            {
                ForecastSummaryView.this.doCloseButtonAction(ae);
            }

        });
        // ancestorAdded fires when the button joins a displayed hierarchy, so Close takes keyboard
        // focus as the dialog appears; the other two callbacks are left empty.
        closeButton.addAncestorListener(new AncestorListener()
        {

            
            public void ancestorAdded(AncestorEvent event)
            {
                closeButton.grabFocus();
            }

            
            public void ancestorMoved(AncestorEvent event)
            {
            }

            
            public void ancestorRemoved(AncestorEvent event)
            {
            }
        });
        panel.add(closeButton);

        String helpText = rb.getString("ForecastSummaryView.help.txt");
        // The resource text carries a mnemonic marker, which Util splits into a plain label and
        // the mnemonic key.
        JButton helpButton = new JButton(Util.getLabelWithoutMnemonic(helpText));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(helpText));

        HelpBroker hb = ForecastStudioHelp.getHelpBroker();

        // The help topic "fsapp_foresummary" serves both the button and the help key on mainPanel,
        // which is why mainPanel must already exist. Without a broker the button stays visible but
        // disabled.
        if (hb != null) {
            hb.enableHelpOnButton(helpButton, "fsapp_foresummary", null);
            hb.enableHelpKey(mainPanel, "fsapp_foresummary", null);
            helpButton.setEnabled(true);
        } else {
            // The HelpBroker wasn't found, so we disable the help button.
            helpButton.setEnabled(false);
        }
        panel.add(helpButton);
        return panel;
    }

    /**
     * Handle close button selection.
     * 
     * @param ae The Action Event.
     */
    private void doCloseButtonAction(ActionEvent ae)
    {
        // Assumes the view sits in a JDialog; any other window type fails this cast with a
        // ClassCastException.
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
        dialog.dispose();
    }

    /**
     * Handles the SAS LOG link.
     * 
     * @param ae The Action Event.
     */
    private void doSASLogAction(ActionEvent ae)
    {
        // Delegates to a new LogViewerAction bound to the session and passes the event through
        // unchanged.
        new LogViewerAction(session).actionPerformed(ae);
    }

    /**
     * Handles the System Exceptions View link.
     * 
     * @param ae The Action Event.
     */
    private void doSystemExceptionsAction(ActionEvent ae)
    {
        // The menu item is found before the dialog is disposed, because the frame ancestor is
        // looked up from the dialog.
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
        JMenuItem sysexpMenuItem = getMenuFromMainFrame(dialog);
        if (sysexpMenuItem != null) {
            // doClick runs the item's own listeners as if the user had chosen it; when no item is
            // found, only the dialog closes.
            sysexpMenuItem.doClick();
        }
        dialog.dispose();
    }

    /**
     * Walks three levels of the main frame's menu bar by label text: the View menu, its Series
     * Selection submenu, then the System Exceptions item. It returns null when there is no JFrame
     * ancestor or no item matches.
     */
    private JMenuItem getMenuFromMainFrame(Component comp)
    {
        Window win = SwingUtil.getFrameAncestor(comp);
        JMenu viewMenu = null;
        JMenu seriesSelMenu = null;
        JMenuItem sysExpMenuItem = null;
        if ((win != null) && (win instanceof JFrame)) {
            JFrame mainFrame = (JFrame) win;
            JMenuBar menuBar = mainFrame.getJMenuBar();

            // get the handle for view menu
            int cnt = menuBar.getMenuCount();
            for (int i = 0; i < cnt; i++) {
                viewMenu = menuBar.getMenu(i);
                String menuTxt = viewMenu.getText();
                // Labels are compared without mnemonic markers and ignoring case, so they match
                // the text the menus display.
                String viewMenuName = Util.getLabelWithoutMnemonic(menuRB.getString("MenuToolBarHelper.menu.view.label.txt"));
                // Setting i to cnt ends the loop with viewMenu left on the matching menu.
                if (menuTxt.equalsIgnoreCase(viewMenuName)) {
                    // view menu found...
                    i = cnt;
                }
            }
            // get the handle for series selection submenu
            if (viewMenu != null) {
                int menuCnt = viewMenu.getMenuComponentCount();
                for (int i = 0; i < menuCnt; i++) {
                    Component menuComp = viewMenu.getMenuComponent(i);
                    // Only submenus are checked here; plain items and separators in the View menu
                    // are passed over.
                    if (menuComp instanceof JMenu) {
                        seriesSelMenu = (JMenu) menuComp;
                        String overviewMenuName = Util.getLabelWithoutMnemonic(menuRB.getString("MenuToolBarHelper.view.submenumenu.SeriesSelection.label.txt"));
                        // Setting i to menuCnt ends the loop with seriesSelMenu left on the match.
                        if (seriesSelMenu.getText().equalsIgnoreCase(overviewMenuName)) {
                            // series selection submenu found...
                            i = menuCnt;
                        }
                    }
                }
            }

            // get the handle for system exceptions view
            if (seriesSelMenu != null) {
                int menuItemCnt = seriesSelMenu.getMenuComponentCount();
                for (int i = 0; i < menuItemCnt; i++) {
                    Component menuComp = seriesSelMenu.getMenuComponent(i);
                    // Only menu items are compared; the first one whose text matches is returned
                    // at once.
                    if (menuComp instanceof JMenuItem) {
                        JMenuItem menuitem = (JMenuItem) menuComp;
                        String failedforecastMenuName = Util.getLabelWithoutMnemonic(menuRB.getString("MenuToolBarHelper.view.menuitem.systemExceptionsView.label.txt"));
                        if (menuitem.getText().equalsIgnoreCase(failedforecastMenuName)) {
                            // menu item found ...
                            return menuitem;
                        }
                    }
                }
            }
        }
        // Still null at this point, because a match returns earlier.
        return sysExpMenuItem;
    }

    /**
     * Handle a call for regenerating forecasts.
     * 
     * @param ae The Action Event.
     */
    private void doForecastsAction(ActionEvent ae)
    {
        // This guard repeats the link's enabled state, so a call made without the right does
        // nothing.
        if(isCapable){
            // The action is given this view's session and project before it runs with the same
            // event.
            NewForecastAction forecastAction = new NewForecastAction(true);
            forecastAction.setSessionHolder(session);
            forecastAction.setProjectHolder(project);
            forecastAction.actionPerformed(ae);
        }
    }

    /**
     * Expects at least two entries, and entries 0 and 1 become the streams. A null entry gives a
     * null stream, and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    static InputStream[] getStreams(byte[][] odsxml)
        throws UnsupportedEncodingException
    {

        InputStream[] streamArray = new InputStream[2];
        streamArray[0] = parseBytesToIS(odsxml[0]);
        streamArray[1] = parseBytesToIS(odsxml[1]);
        return streamArray;
    }

    static InputStream parseBytesToIS(byte[] xml)
    {

        // A null array is passed on as a null stream rather than an empty one.
        if (xml == null) {
            return null;
        }
        InputStream in = new ByteArrayInputStream(xml);
        return in;
    }

    /**
     * Reroutes a parsed chart's mouse input to newMouseListener, which is the cell's
     * FocusableGraphPanel, so the thumbnail reacts only as a clickable cell.
     */
    private void removeTitleText(StatGraphPanel statgraph, MouseListener newMouseListener)
    {
        if (statgraph.getComponentCount() > 0) {
            Component component = statgraph.getComponent(0);
            // Graph charts lose all mouse and motion listeners and their tooltip, so hovering
            // shows nothing and clicks go only to the container.
            if (component instanceof OverlayContainer) {
                OverlayContainer overlay = (OverlayContainer)component;
                MouseListener[] mouseListeners = overlay.getMouseListeners();
                for (int i = 0, length = mouseListeners.length; i < length; i++) {
                    overlay.removeMouseListener(mouseListeners[i]);
                }
                overlay.addMouseListener(newMouseListener);
                MouseMotionListener[] mouseMotionListeners = overlay.getMouseMotionListeners();
                for (int i = 0, length = mouseMotionListeners.length; i < length; i++) {
                    overlay.removeMouseMotionListener(mouseMotionListeners[i]);
                }
                overlay.setToolTipText("");
            } else if (component instanceof GridPanel) {
                GridPanel gridPanel = (GridPanel)component;
                if (gridPanel.getComponentCount() > 0) {
                    component = gridPanel.getComponent(0);
                    Table overlay = (Table)component;
                    if (overlay.getComponent(0) instanceof GTablePanel ) {
                        GTablePanel tablePanel = (GTablePanel)overlay.getComponent(0);
                        tablePanel.addMouseListener(newMouseListener);
                        GTable table = tablePanel.getTable();
                        table.setTableHeader(null);

                        table.setTableHeader(null);
                        MouseListener[] mouseListeners = table.getMouseListeners();
                        for (int i = 0, length = mouseListeners.length; i < length; i++) {
                            table.removeMouseListener(mouseListeners[i]);
                        }
                        table.addMouseListener(newMouseListener);
                    }
                }
            }
        } 
    }
    
    /**
     * Cell holding one thumbnail. Its type selects which chart showChart fetches, and the four
     * constants match the four grid columns from left to right.
     */
    private class FocusableGraphPanel extends JPanel implements FocusListener, MouseListener, KeyListener
    {

        static final int SOF_DISTRIBUTION = 0;
        static final int MODEL_FAMILY = 1;
        static final int MODEL_TYPE = 2;
        static final int ERRORS = 3;
        private HierarchyLevel level;
        private int type;
        /**
         * chartView and title are fields so that the anonymous dialog application in showChart can
         * return chartView from getView.
         */
        private ForecastChartView chartView;
        private String title;

        public FocusableGraphPanel(LayoutManager layout, HierarchyLevel level, int type)
        {
            super(layout);
            this.level = level;
            this.type = type;
            // At rest the cell has an empty border; focus swaps in a raised bevel to mark the
            // selected cell.
            setBorder(BorderFactory.createEmptyBorder());
            // The cell is its own focus, mouse and key listener; removeTitleText and the build
            // loop also attach it to the inner chart.
            addFocusListener(this);
            addMouseListener(this);
            addKeyListener(this);
        }

        /* (non-Javadoc)
         * @see javax.swing.JComponent#isFocusable()
         */
        @Override
        public boolean isFocusable()
        {
            // Always true, so the cell can take keyboard focus to show the bevel and receive
            // Enter.
            return true;
        }

        public void focusGained(FocusEvent e)
        {
            setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        }

        public void focusLost(FocusEvent e)
        {
            setBorder(BorderFactory.createEmptyBorder());
        }

        public void mouseClicked(MouseEvent e)
        {
            // Only a double-click opens the chart. The source may be the inner chart or table, and
            // it becomes the source of the dialog action.
            if (e.getClickCount() == 2) {
                showChart(e.getSource());
            }
        }

        public void mouseEntered(MouseEvent e)
        {
        }

        public void mouseExited(MouseEvent e)
        {
        }

        public void mousePressed(MouseEvent e)
        {
        }

        public void mouseReleased(MouseEvent e)
        {
        }

        private void showChart(Object source)
        {
            // Reset so that a previous chart is never shown again; a type that matches no case
            // leaves chartView null, and no dialog opens.
            chartView = null;
            title = null;
            ByVariable[] byVars = null;
            // The busy indicator stays up while data is fetched; each case clears it right after
            // its fetch, and the catch clears it on failure.
            BusyStateIndicator.setBusy(true, rb.getString("ForecastSummaryView.openingChart.txt"), rb.getString("ForecastSummaryAction.title.txt"));
            try {
                byte[][] odsXml = null;
                String xlabel = null;
                String ylabel = null;
                switch (type) {
                case SOF_DISTRIBUTION:
                    ylabel = rb.getString("ForecastSummaryView.SOFChart.ylabel.txt");
                    // The back-range test is the same as in the thumbnails, so both sizes show the
                    // same in-sample or out-of-sample statistic.
                    boolean isBackEquals = ((project.getBackEqualsTo().intValue()) > 0);
                    // The third argument is false where the thumbnail passes true, and the y label
                    // comes from the resources instead of being null.
                    odsXml = level.getStatisticsHistogram(!isBackEquals, project.getSelectionCriteria(), false, "title", ylabel);
                    BusyStateIndicator.setBusy(false);
                    chartView = new ForecastChartView(odsXml);
                    byVars = level.getByVariables();
                    String sofTitleFormat = rb.getString("ForecastSummaryView.SOFChart.title.fmt.txt");
                    // The SOF title format takes the level name as {0} and the selection criteria
                    // as {1}; a level without by-variables uses the top-level series text.
                    if ((byVars == null) || (byVars.length == 0)) {
                        Object[] args = {rb.getString("ForecastSummaryView.topLevelSeries.txt"), project.getSelectionCriteria()};
                        title = MessageFormat.format(sofTitleFormat, args);
                    } else {
                        Object[] args = {byVars[byVars.length - 1].getSystemName(), project.getSelectionCriteria()};
                        title = MessageFormat.format(sofTitleFormat, args);
                    }
                    break;
                case MODEL_FAMILY:
                    ylabel = rb.getString("ForecastSummaryView.ModelFamily.ylabel.txt");
                    // The first flag is false where the thumbnail passes true; only a y label is
                    // supplied.
                    odsXml = level.getModelTypeBarChart(false, true, "title", ylabel);
                    BusyStateIndicator.setBusy(false);
                    chartView = new ForecastChartView(odsXml);
                    byVars = level.getByVariables();
                    String modelTypeTitleFormat = rb.getString("ForecastSummaryView.ModelFamily.title.fmt.txt");
                    if ((byVars == null) || (byVars.length == 0)) {
                        Object[] args = {rb.getString("ForecastSummaryView.topLevelSeries.txt")};
                        title = MessageFormat.format(modelTypeTitleFormat, args);
                    } else {
                        Object[] args = {byVars[byVars.length - 1].getSystemName()};
                        title = MessageFormat.format(modelTypeTitleFormat, args);
                    }
                    break;
                case MODEL_TYPE:
                    // The axis labels are passed wrapped in %nrbquote
                    xlabel = rb.getString("ForecastSummaryView.ModelType.xlabel.txt");
                    ylabel = rb.getString("ForecastSummaryView.ModelType.ylabel.txt");

                    // Each axis label is wrapped as %nrbquote("label"); so a label Count becomes
                    // %nrbquote("Count"); before it is passed to the request.
                    StringBuilder sb = new StringBuilder("%nrbquote(\"");
                    sb.append(xlabel).append("\");");
                    xlabel = sb.toString();

                    sb = new StringBuilder("%nrbquote(\"");
                    sb.append(ylabel).append("\");");
                    ylabel = sb.toString();

                    odsXml = level.getModelPropertiesBarChart(false, true, "title", xlabel, ylabel);

                    BusyStateIndicator.setBusy(false);
                    chartView = new ForecastChartView(odsXml);
                    byVars=level.getByVariables();
                    String modelFamilyTitleFormat = rb.getString("ForecastSummaryView.ModelType.title.fmt.txt");
                    if ((byVars == null) || (byVars.length == 0)) {
                        Object[] args = {rb.getString("ForecastSummaryView.topLevelSeries.txt")};
                        title = MessageFormat.format(modelFamilyTitleFormat, args);
                    } else {
                        Object[] args = {byVars[byVars.length - 1].getSystemName()};
                        title = MessageFormat.format(modelFamilyTitleFormat, args);
                    }
                    break;
                case ERRORS:
                    // Requested with false where the thumbnail uses true; the table takes no
                    // labels.
                    odsXml = level.getOUTPROCINFOTableODS(false);
                    BusyStateIndicator.setBusy(false);
                    chartView = new ForecastChartView(odsXml);
                    byVars = level.getByVariables();
                    String errorsTitleFormat = rb.getString("ForecastSummaryView.Errors.title.fmt.txt");
                    if ((byVars == null) || (byVars.length == 0)) {
                        Object[] args = {rb.getString("ForecastSummaryView.topLevelSeries.txt")};
                        title = MessageFormat.format(errorsTitleFormat, args);
                    } else {
                        Object[] args = {byVars[byVars.length - 1].getSystemName()};
                        title = MessageFormat.format(errorsTitleFormat, args);
                    }
                    break;
                }
                // A chart is shown only when one of the cases above built it.
                if (chartView != null) {

                    // Anonymous application whose view is the chart just built; init is empty
                    // because there is nothing else to set up.
                    SwingDialogApplication app = new SwingDialogApplication()
                    {

                        /* (non-Javadoc)
                         * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#init()
                         */
                        @Override
                        protected void init()
                        {
                        } 

                        /* (non-Javadoc)
                         * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#getView()
                         */
                        public View getView()
                        {
                            // Reads the outer field, which holds the chart built in this call of
                            // showChart.
                            return chartView;
                        }
                    };

                    // The title comes from the matching case, and resizing lets the full chart be
                    // enlarged.
                    app.setTitle(title);
                    app.setResizeable(true);

                    ModalViewAction action = new ModalViewAction(app);
                    // ModalViewAction opens the dialog; the new event carries the clicked
                    // component as its source.
                    action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, null));
                }


            } catch (ForecastingException e2) {
                // The handler is tried first and a dialog is shown if it returns false. The busy
                // state is then cleared, because the failure can come before the case's own clear
                // call.
                if (!ApplicationErrorHandler.handleException(e2)) {
                    GenericOptionPane.showErrorDialog(rb.getString("ForecastSummaryView.errorDetails.txt"), rb.getString("ForecastSummaryView.errorTitle.txt"), e2);
                }
                BusyStateIndicator.setBusy(false);
            }
        }

        public void keyPressed(KeyEvent e)
        {
            // Enter on a focused cell does the same as a double-click; other keys are ignored.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                showChart(e.getSource());
            }
        }

        public void keyReleased(KeyEvent e)
        {
        }

        public void keyTyped(KeyEvent e)
        {
        }
    }

}
