/*
 * Builds the body of a welcome dialog in which the user either picks an existing project from a
 * sortable table or chooses to create a new one, then acts on OK. The constructor first makes sure
 * the session has an environment. It restores the name saved in preferences when that name is
 * still listed, otherwise it takes the first one, then resets libraries and fires an
 * environment-change event. Only after that does it build the table model, widgets and listeners
 * and sort column 0 ascending. Clicks, navigation keys and focus on the table keep the
 * open-project radio selected and disable OK for locked rows; a double click or OK opens the
 * selected row through OpenProjectAction once the project is confirmed to still exist.
 * savePreferences returns the environment name under the same key the constructor reads back.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EnvironmentChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.preference.PreferenceListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.preference.PreferenceManager;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.NewProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models.ProjectTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models.ProjectTableModelDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Welcome screen that lets the user open an existing project from a table
 * of projects or create a new project.
 */
public class FsWelcomeScreen implements Sortable, PreferenceListener {

    protected JPanel mainPanel;
    private JRadioButton rad_NewProject;
    private JRadioButton rad_openProject;
    protected JScrollPane scroll_ProjectList;
    protected JTable projectList;
    protected JPanel projectInfoPanel;
    private JButton btn_Ok;
    private JButton btn_Cancel;
    private JButton btn_Help;
    protected SortableHeaderListener headerListener;
    private ProjectTableModel projectTableModel;
    protected ForecastingSessionHolder sessionHolder;
    /**
     * Static and shared by every instance; it is read when the table model is created and by
     * getMyProject, so changing it affects screens built afterwards, not ones already showing.
     */
    public static boolean isMyProject = false;
    public static boolean isMyProjectListEmpty = false;
    /**
     * Source of every label and message on this screen; it is loaded once at class initialisation,
     * so a missing bundle makes the class itself fail to initialise.
     */
    protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.resources");
    protected UserContext userContext;
    /**
     * Stays null unless the constructor had to pick an environment and found preferences stored
     * under "PROJECT_LIST_VIEW".
     */
    protected Hashtable p_preferences = null;
    /**
     * Rewritten from the session at the end of environment setup, so it holds the name the session
     * actually uses; savePreferences persists it.
     */
    protected String currentEnvironment;
    /**
     * Screen-type value handed to OpenProjectAction by default through getScreenType.
     */
    private static final int ALL_OPENED_PROJECTS_BY_USER = 0;
    /**
     * One formatter shared by all date cells; DateFormat is not thread-safe, so it should only be
     * used from the Swing event thread where rendering happens.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);

    /**
     * Any ForecastingSessionException from the environment calls propagates, while a failure in
     * getUserDescription only leaves userContext null. The environment is settled before
     * createProjectTableModel runs, so the model is built against the environment the session
     * reports at that point.
     */
    public FsWelcomeScreen(ForecastingSessionHolder sessionHolder) throws ForecastingSessionException {
        this.sessionHolder = sessionHolder;

        if (this.sessionHolder != null) {
            try {
                userContext = this.sessionHolder.getUserDescription();

            } catch (ForecastingSessionException ex) {

                userContext = null;
            }
        } // end if sessionHolder != null
        // get the current environment
        currentEnvironment = this.sessionHolder.getCurrentEnvironmentName();
        // Setup runs only when the session has no current environment (null or empty name);
        // otherwise the existing one is kept as is.
        if (currentEnvironment == null || currentEnvironment.equalsIgnoreCase("")) {
            EnvironmentDescription[] envDescs = this.sessionHolder.getEnvironmentDescriptions();
            // With no environments, an error is shown and the constructor returns before any
            // widget is built, so getView returns null for this instance.
            if (envDescs.length == 0) {
                GenericOptionPane.showMessageDialog(null, rb.getString("FsWelcomeScreen.error.noEnvExists.txt"),
                        rb.getString("ProjectListView.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            p_preferences = PreferenceManager.getInstance().getPreferences(this, "PROJECT_LIST_VIEW");
            if (p_preferences != null) {
                // May be null if nothing was saved under this key; a null name is never in the
                // list, so the first environment is chosen.
                String previousEnv = (String) p_preferences.get("CURRENT_ENVIRONMENT");

                String[] envNames = this.sessionHolder.getEnvironmentNames();
                // previous environment may have been deleted/moved/renamed
                Collection envNameList = Arrays.asList(envNames);
                // Example: if the saved name is still among the session's names it is reused; if
                // it was deleted or renamed, envNames[0] is used instead.
                if (envNameList.contains(previousEnv)) {
                    currentEnvironment = previousEnv;
                } else {
                    currentEnvironment = envNames[0];
                }

                // The finally block clears the busy indicator even when setEnvironment or the
                // library reset throws.
                BusyStateIndicator.setBusy(true, rb.getString("FsWelcomeScreen.busyStateIndicator.connectingEnv.message.txt"),
                        rb.getString("FsWelcomeScreen.busyStateIndicator.title.txt"));
                try {

                // An empty chosen name falls back to the first environment description rather than
                // passing an empty name to the session.
                if (!currentEnvironment.equalsIgnoreCase("")) {
                    this.sessionHolder.setEnvironment(currentEnvironment);
                } else {
                    this.sessionHolder.setEnvironment(envDescs[0].getName());  // default this to the first available one.                   
                }

                LibraryModelHelper.resetLibraries();

                } finally {
                    //restore the busystate
                    BusyStateIndicator.setBusy(false);
                }
            } else {
                BusyStateIndicator.setBusy(true, rb.getString("FsWelcomeScreen.busyStateIndicator.connectingEnv.message.txt"),
                        rb.getString("FsWelcomeScreen.busyStateIndicator.title.txt"));
                try {
                    this.sessionHolder.setEnvironment(envDescs[0].getName());
                    LibraryModelHelper.resetLibraries();
                } finally {
                    BusyStateIndicator.setBusy(false);
                }
            }
            // Listeners are told about the switch only after the environment and libraries were
            // updated here; when an environment already existed no event is fired.
            EnvironmentChangeEvent event = sessionHolder.createEnvironmentChangeEvent(0);
            event.fire();
        }
        // Re-read so the field matches the session even when a fallback name was applied.
        currentEnvironment = sessionHolder.getCurrentEnvironmentName();
        projectTableModel = createProjectTableModel(sessionHolder);
        initContents(sessionHolder);

        //sort the table on ascending order of the first column
        ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
        // Telling the header listener about column 0 keeps its notion of the sorted column in step
        // with the initial ascending sort done next.
        headerListener.setColumnPressed(0);
        model.sortWithNoDataLoad(0, true);

        // With a help broker, both the Help button and the help key on the view open the topic
        // from getHelpID; without one, the button is disabled.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (btn_Help != null) {
            if (hb != null) {
                hb.enableHelpOnButton(btn_Help, getHelpID(), null);
                hb.enableHelpKey(getView(), getHelpID(), null);
            } else {
                btn_Help.setEnabled(false);
            }
        }
    }

    /**
     * Overridable factory; the static isMyProject flag is read at this moment, so it must be set
     * before the screen is constructed.
     */
    protected ProjectTableModel createProjectTableModel(ForecastingSessionHolder sessionHolder) throws ForecastingSessionException {

        return new ProjectTableModel(sessionHolder, isMyProject);
    }

    public Component getView() {
        return mainPanel;
    }

    /**
     * Order matters: the radio buttons and table must exist before layout, and registerListeners
     * needs the buttons and headerListener created by the earlier steps. Open project starts
     * selected, so New project is only preselected when the table has no rows.
     */
    protected void initContents(ForecastingSessionHolder sessionHolder) {

        mainPanel = new JPanel(new GridBagLayout());

        createRadioButtonGroup();
        createTableControl();
        JPanel buttonPanel = new JPanel();
        createButtonControls(buttonPanel);

        layoutMainPanel(buttonPanel);
        registerListeners();
        if (projectList.getModel().getRowCount() > 0) {
        } else {
            if (rad_NewProject != null) {
                rad_NewProject.setSelected(true);
            }
        }
    }

    /**
     * The ButtonGroup keeps the two choices mutually exclusive; Open project starts selected.
     */
    protected void createRadioButtonGroup() {
        ButtonGroup btnGroup = new ButtonGroup();

        rad_NewProject = new JRadioButton(rb.getString("FsWelcomeScreen.newproject.label.txt"), false);
        rad_openProject = new JRadioButton(rb.getString("FsWelcomeScreen.openproject.label.txt"), true);

        // Add these to a ButtonGroup
        btnGroup.add(rad_NewProject);
        btnGroup.add(rad_openProject);

    }

    /**
     * Single-column grid: open radio at row 0, table at row 1 taking all extra space (weights
     * 1.0), new radio at row 2, separator at row 3 and buttons at row 4; the 30-pixel left inset
     * indents the table under the open radio.
     */
    protected void layoutMainPanel(JPanel buttonPanel) {

        // layout components
        GridBag.addTo(mainPanel, rad_openProject, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 5, 5));
        GridBag.addTo(mainPanel, scroll_ProjectList, 0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 30, 0, 5));
        GridBag.addTo(mainPanel, rad_NewProject, 0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5));
        GridBag.addTo(mainPanel, new JSeparator(), 0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5));
        GridBag.addTo(mainPanel, buttonPanel, 0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5));
    }

    /**
     * Disables the Open project choice when the table is empty; it is only called while the table
     * is being created, so it reflects the initial row count.
     */
    protected void setOpenProjectEnabled() {

        int rowCount = projectList.getModel().getRowCount();
        boolean isEnabled = true;

        if (rowCount == 0) {
            isEnabled = false;
        }

        if (rad_openProject != null) {
            rad_openProject.setEnabled(isEnabled);
        }
    }

    /**
     * Returns true when the project was found missing: it shows an error, reloads the project
     * descriptions and refreshes the table so the stale row disappears. Returns false when the
     * project exists or the existence check throws, and callers then go on to open it.
     */
    protected boolean checkAndHandleNonExistentProject(String projectName) {
        boolean handled = false;
        ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
        try {
            if (!model.doesProjectExist(projectName)) {
                GenericOptionPane.showMessageDialog(SwingUtil.getWindowAncestor(mainPanel),
                        rb.getString("FsWelcomeScreen.projectDoesNotExist.txt"),
                        rb.getString("OpenProjectAction.message.title.txt"),
                        JOptionPane.ERROR_MESSAGE);

                handled = true;
                model.initProjectDescriptions();
                model.fireTableDataChanged();
                projectList.repaint();
            }
        } catch (ForecastingSessionException ex) {
        }
        return handled;
    }

    protected void createTableControl() {
        projectList = new JTable(new ProjectTableModelDecorator(projectTableModel));
        // The preferred widths split the scroll width into 1/2, 1/6, 1/6 and 1/6; for a width of
        // 960 that gives 480, 160, 160 and 160, and integer division drops any remainder.
        projectList.getColumnModel().getColumn(0).setPreferredWidth(getTableScrollSize().width * 1 / 2);
        projectList.getColumnModel().getColumn(1).setPreferredWidth(getTableScrollSize().width * 1 / 6);
        projectList.getColumnModel().getColumn(2).setPreferredWidth(getTableScrollSize().width * 1 / 6);
        projectList.getColumnModel().getColumn(3).setPreferredWidth(getTableScrollSize().width * 1 / 6);

        // Uses projectTableModel from the constructor, which must already be set when this runs.
        setOpenProjectEnabled();

        scroll_ProjectList = new JScrollPane();
        scroll_ProjectList.getViewport().add(projectList);
        // Several rows may be selected, but opening uses getSelectedRow, which is the first
        // selected row.
        projectList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JTableHeader header = projectList.getTableHeader();
        header.setReorderingAllowed(false);

        // The viewport is sized to the header plus 15 rows of the current row height, at the
        // computed table width.
        scroll_ProjectList.setPreferredSize(new Dimension(getTableScrollSize().width, projectList.getTableHeader().getHeight() + (projectList.getRowHeight() * 15)));
        // Use the table background for the scroll pane viewport
        scroll_ProjectList.getViewport().setBackground(UIManager.getColor("Table.background"));

        // Set header renderer
        header.setDefaultRenderer(getCustomTableHeaderCellRenderer());

        // Set the cell renderers for columns 1 and 2

        projectList.getColumnModel().getColumn(1).setCellRenderer(getCustomTableColumnRenderer1());
        // Column 2 gets the date-aware renderer; columns 0, 1 and 3 each get their own instance of
        // the text renderer.
        projectList.getColumnModel().getColumn(2).setCellRenderer(getCustomTableColumnRenderer2());

        // Set the first cell renderer for columns 0 and 3
        TableColumn projectNameColumn = projectList.getColumnModel().getColumn(0);
        projectNameColumn.setCellRenderer(getCustomTableColumnRenderer1());
        projectList.getColumnModel().getColumn(3).setCellRenderer(getCustomTableColumnRenderer1());

        // Header Listeners
        SortableTableModel model = (SortableTableModel) projectList.getModel();

        // Assuming that by default the column '0' is sorted
        int sortedColumn = 0;
        // Created here but only attached to the header in registerListeners; this screen is passed
        // in as the Sortable it works with.
        headerListener = new SortableHeaderListener(header, model, sortedColumn, this);

        // Disable the Enter action
        projectList.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    e.consume();
                }
            }
        });
    }

    protected TableCellRenderer getCustomTableHeaderCellRenderer() {
        return TableUtils.getTableHeaderCellRenderer();
    }

    /**
     * Builds a fresh renderer for every cell painted and reads the text from the model at that row
     * and column, ignoring the value argument. The cast means columns using it must hold Strings
     * or null.
     */
    protected TableCellRenderer getCustomTableColumnRenderer1() {
        DefaultTableCellRenderer projectNameRenderer = new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                ProjectTableModelDecorator model = (ProjectTableModelDecorator) table.getModel();

                renderTableCellSelection(renderer, table, isSelected, hasFocus, row, column);

                // set text as the cell value
                renderer.setText((String) model.getValueAt(row, column));

                return renderer;
            }
        };
        return projectNameRenderer;
    }

    /**
     * Cells of locked projects or projects without access are painted disabled; both are looked up
     * by the project name in column 0. Selected cells take the selection colours, unselected
     * unfocused cells take the table colours, and a focused but unselected cell keeps the renderer
     * defaults.
     */
    protected void renderTableCellSelection(DefaultTableCellRenderer renderer,
            JTable table,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        ProjectTableModelDecorator model = (ProjectTableModelDecorator) table.getModel();

        // disable the renderer for locked projects and projects without access
        boolean isEnabled = true;
        String projectName = table.getValueAt(row, 0).toString();
        String projectPath = table.getValueAt(row, 1).toString();

        if (model.isLocked(projectName)) {
            renderer.setEnabled(false);
        }
        if (!model.isAccessEnabled(projectName)) {
            renderer.setEnabled(false);
        }

        // if the project has no background color, set the color
        if (!isSelected && !hasFocus) {
            renderer.setBackground(table.getBackground());
            renderer.setForeground(table.getForeground());
        } else if (isSelected) {
            renderer.setForeground(table.getSelectionForeground());
            renderer.setBackground(table.getSelectionBackground());
        }

        // Setting the selection between the rows.
        // Watch out for the locked rows over which there shouldn't be any selection
        if (table.getSelectedRowCount() == 0) // Row not selected
        {
            int index = getLeastAvailableRowIndex();
            if (index != -1) {
                table.setRowSelectionInterval(index, index);
            }
        }
    }

    /**
     * Scans rows top to bottom and returns the first whose project is not locked, or -1 when the
     * table is empty or every row is locked; rows without access are not skipped.
     */
    private int getLeastAvailableRowIndex() {
        int index = -1;
        ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();

        for (int i = 0; i < projectList.getRowCount(); i++) {
            String projectName = projectList.getValueAt(i, 0).toString();

            if (!model.isLocked(projectName)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Date values are shown in the short date format, other non-null values through toString, and
     * a null value leaves the text null.
     */
    protected TableCellRenderer getCustomTableColumnRenderer2() {
        DefaultTableCellRenderer lastModifiedRenderer = new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

                renderTableCellSelection(renderer, table, isSelected, hasFocus, row, column);
                ProjectTableModelDecorator model = (ProjectTableModelDecorator) table.getModel();
                Object object = model.getValueAt(row, column);
                if (object != null && object instanceof Date) {
                    renderer.setText(DATE_FORMAT.format((Date) object));
                } else {
                    renderer.setText(object != null ? object.toString() : (String) object);
                }
                return renderer;
            }
        };
        lastModifiedRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        return lastModifiedRenderer;
    }

    /**
     * Each bundle label is split by Util into the displayed text and its mnemonic key, so the
     * mnemonic marker never shows in the button text.
     */
    protected void createButtonControls(JPanel buttonPanel) {
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setAnchor(3);
        buttonLayout.setHgap(10);
        buttonPanel.setLayout(buttonLayout);

        // Create buttons
        String okLabel = rb.getString("FsWelcomeScreen.okButton.label.txt");
        btn_Ok = new JButton();
        btn_Ok.setText(Util.getLabelWithoutMnemonic(okLabel));
        btn_Ok.setMnemonic(Util.getDisplayedMnemonic(okLabel));

        String cancelLabel = rb.getString("FsWelcomeScreen.cancelButton.label.txt");
        btn_Cancel = new JButton();
        btn_Cancel.setText(Util.getLabelWithoutMnemonic(cancelLabel));
        btn_Cancel.setMnemonic(Util.getDisplayedMnemonic(cancelLabel));

        String helpLabel = rb.getString("FsWelcomeScreen.helpButton.label.txt");
        btn_Help = new JButton();
        btn_Help.setText(Util.getLabelWithoutMnemonic(helpLabel));
        btn_Help.setMnemonic(Util.getDisplayedMnemonic(helpLabel));

        // Add these buttons to the panel
        buttonPanel.add(btn_Ok);
        buttonPanel.add(btn_Cancel);
        buttonPanel.add(btn_Help);
    }

    /**
     * Topic for both the Help button and the help key; subclasses override it to point at their
     * own topic.
     */
    protected String getHelpID() {
        return "fsapp_projectintro";
    }

    /**
     * A row of -1 means nothing is selected, which can happen when OK or Enter is used without a
     * selection; only that value is rejected.
     */
    protected boolean isValidSelection(int selectedRow) {
        boolean isValidSelection = true;

        if (selectedRow == -1) {  // this is a possibility on enter and ok button
            SwingUtil.getWindowAncestor(mainPanel);
            isValidSelection = false;
        }

        return isValidSelection;
    }

    /**
     * Flow: check the row, read the name from column 0, confirm the project still exists, then
     * dispose the dialog and open it. The parent frame is captured before disposal so
     * OpenProjectAction still gets an owner. A locked project is not opened, but the dialog is
     * still disposed.
     */
    protected void openProject(int selectedRow) {
        if (isValidSelection(selectedRow) == true) {
            ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
            // check if the project exists
            String projectName = projectList.getValueAt(selectedRow, 0).toString();
            if (!checkAndHandleNonExistentProject(projectName)) {
                Frame parent = SwingUtil.getFrameAncestor(projectList);

                //dispose the current window
                SwingUtil.getWindowAncestor(projectList).dispose();

                if (model != null && !model.isLocked(projectName)) { // in case a locked project is somehow selected
                    new OpenProjectAction(model.getProjectName(selectedRow), getScreenType(), parent, sessionHolder).actionPerformed(new ActionEvent(projectList, ActionEvent.ACTION_PERFORMED, null));
                }
            }
        }
    }

    /**
     * Subclasses override this to pass a different screen type to OpenProjectAction.
     */
    protected int getScreenType() {
        return ALL_OPENED_PROJECTS_BY_USER;
    }

    public boolean getMyProject() {
        return isMyProject;
    }

    protected void registerListeners() {
        registerButtonListeners();

        registerRadioButtonListener();

        JTableHeader header = projectList.getTableHeader();
        header.addMouseListener(headerListener);
        /**
         * Listen for clicks on the project table
         **/
        projectList.addMouseListener(new MouseAdapter() {

            // A single click updates OK and selects Open project; a double click also opens the
            // row. Clicks below the last row give -1 and are ignored.
            @Override
            public void mouseClicked(MouseEvent evt) {

                //listen for row selection event
                Point point = evt.getPoint();
                int selectedRow = projectList.rowAtPoint(point);
                if (selectedRow != -1) {
                    onTableSelection(evt, selectedRow);
                }
            }
        });
        projectList.addKeyListener(new KeyAdapter() {

            // Handled on release so the selection has already moved when the key was an arrow or
            // Tab; the new row then drives the radio button and OK state.
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_DOWN ||
                        evt.getKeyCode() == KeyEvent.VK_UP ||
                        evt.getKeyCode() == KeyEvent.VK_TAB ||
                        evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    int selectedRow = projectList.getSelectedRow();
                    if (selectedRow != -1) {
                        if (rad_openProject != null) {
                            rad_openProject.setSelected(true);
                        }
                        setButtonsEnabled(selectedRow);
                    }
                }
            }
        });

        projectList.addFocusListener(new FocusAdapter() {

            // Regaining focus with an existing selection resynchronises the radio button and OK
            // with that row.
            @Override
            public void focusGained(FocusEvent evt) {
                int rowCount = projectList.getRowCount();
                int selectedRow = projectList.getSelectedRow();
                if (rowCount != 0 && selectedRow != -1) {
                    if (rad_openProject != null) {
                        rad_openProject.setSelected(true);
                    }
                    setButtonsEnabled(selectedRow);
                }
            }
        });
    }

    /**
     * OK delegates to onOKActionPerformed; Cancel closes the window holding the button, which this
     * cast requires to be a JDialog.
     */
    protected void registerButtonListeners() {
        /**
         * Listen for OK button
         **/
        btn_Ok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                onOKActionPerformed(evt);
            }
        });

        /**
         * Listen for cancel button
         **/
        btn_Cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
                dialog.dispose();
            }
        });
    }

    protected void onDeleteKeyAction() {
        /* no action */
    }

    /**
     * OK is disabled while the choice is handled so repeated clicks cannot start it twice, and is
     * enabled again afterwards. For New project the dialog is closed before NewProjectAction runs;
     * for Open project the first selected row is opened; if neither radio is selected, NoAction
     * handles the event.
     */
    public void onOKActionPerformed(ActionEvent evt) {
        btn_Ok.setEnabled(false);
        if (rad_NewProject.isSelected()) {
            JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) evt.getSource());
            dialog.dispose();
            new NewProjectAction(this.sessionHolder).actionPerformed(evt);
        } else if (rad_openProject.isSelected()) {
            int selectedRow = projectList.getSelectedRow();
            openProject(selectedRow);
        } else {
            new NoAction().actionPerformed(evt);
        }
        btn_Ok.setEnabled(true);
    }

    /**
     * Selects Open project after handling the click, so picking a row overrides an earlier New
     * project choice.
     */
    protected void onTableSelection(MouseEvent evt, int selectedRow) {
        onProjectOpenEvent(evt, selectedRow);
        if (rad_openProject != null) {
            rad_openProject.setSelected(true);
        }
    }

    /**
     * OK is updated for every click, but only a click count of exactly 2 on an unlocked,
     * accessible row opens the project; a triple click reports 3 and does not.
     */
    protected void onProjectOpenEvent(MouseEvent evt, int selectedRow) {
        setButtonsEnabled(selectedRow);

        boolean isLocked = isProjectLocked(selectedRow);
        boolean isAccessEnabled = isProjectAccessEnabled(selectedRow);

        if (!isLocked && isAccessEnabled && evt.getClickCount() == 2) {
            openProject(selectedRow);
        }
    }

    /**
     * Looks up the lock state by the project name shown in column 0 of the view row.
     */
    protected boolean isProjectLocked(int selectedRow) {
        ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
        String projectName = projectList.getValueAt(selectedRow, 0).toString();
        boolean isLocked = model.isLocked(projectName);
        return isLocked;
    }

    /**
     * Looks up access by the project name shown in column 0 of the view row.
     */
    protected boolean isProjectAccessEnabled(int selectedRow) {
        ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
        String projectName = projectList.getValueAt(selectedRow, 0).toString();
        boolean isAccessEnabled = model.isAccessEnabled(projectName);
        return isAccessEnabled;
    }

    /**
     * Only the lock state drives OK; a row without access still leaves OK enabled, and -1 leaves
     * it unchanged.
     */
    protected void setButtonsEnabled(int selectedRow) {
        if (selectedRow != -1) {
            boolean isLocked = isProjectLocked(selectedRow);
            if (btn_Ok != null) {
                btn_Ok.setEnabled(!isLocked);
            }
        }
    }

    /**
     * Choosing New project clears the table selection and re-enables an OK button that a locked
     * row had disabled; the listener is attached only to the New project radio.
     */
    protected void registerRadioButtonListener() {
        ActionListener listener = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                projectList.clearSelection();
                if (!btn_Ok.isEnabled()) {
                    btn_Ok.setEnabled(true);
                }
            }
        };

        rad_NewProject.addActionListener(listener);
    }

    protected Dimension getTableScrollSize() {
        // Bound the size
        Dimension size = ScreenSettings.getScreenSize();
        Insets screenInsets = ScreenSettings.getScreenInsets();
        // Example: on a 1920x1080 screen with a 40-pixel bottom inset, the height is (1040*30)/100
        // = 312 and the width is (1920*50)/100 = 960.
        int screenHeight = ((size.height - screenInsets.bottom - screenInsets.top) * 30) / 100; // use 30% of primary monitor height
        int screenWidth = ((size.width - screenInsets.left - screenInsets.right) * 50) / 100; // use 50% of primary monitor width

        return new Dimension(screenWidth, screenHeight);
    }

    protected Dimension getDescriptionScrollSize() {
        // Bound the size
        Dimension size = ScreenSettings.getScreenSize();
        // Example: a 1920x1080 screen gives a width of 1920/3 = 640 and a height of 1080/20 = 54;
        // insets are not subtracted here.
        int height = (1 * size.height) / 20; // 5% of the total height of the screen
        int width = (1 * size.width) / 3;    // 33.3 % of the total width of the screen
        return new Dimension(width, height);
    }
    
    /**
     * Sorts the table on the column chosen in the header and restores the
     * previously selected row.
     */
    public void sortAndRestoreSelection() {
        // The selected row's value is captured before sorting and then located again with indexOf
        // afterwards, because sorting moves rows and the old index would point at another project.
        // With an empty table, no selection, or a value no longer found, nothing is reselected.
        ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
        // get selection
        int selectedRow = 0;
        if (projectList.getRowCount() == 0) {
            selectedRow = -1;
        } else {
            selectedRow = projectList.getSelectedRow();
        }
        Object previousSelectedValue = null;
        if (selectedRow != -1) {
            previousSelectedValue = model.getSelectedValue(selectedRow);
        }

        // Sorts on whatever column and direction the header listener currently records.
        model.sort(headerListener.getSortedColumn(), headerListener.isAscending());

        // set back the old selection
        if (previousSelectedValue != null) {
            int index = model.indexOf(previousSelectedValue);
            if (index != -1) {
                projectList.setRowSelectionInterval(index, index);
                scrollToVisible(index);
            }
        }
        projectList.revalidate();
        projectList.repaint();
    }

    /**
     * Does nothing when the table is not directly inside a viewport, for example before it is
     * added to the scroll pane.
     */
    private void scrollToVisible(int rowIndex) {
        if (!(projectList.getParent() instanceof JViewport)) {
            return;
        }
        JViewport viewport = (JViewport) projectList.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        Rectangle rect = projectList.getCellRect(rowIndex, 0, true);

        // The location of the viewport relative to the table
        Point pt = viewport.getViewPosition();

        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0)
        rect.setLocation(rect.x - pt.x, rect.y - pt.y);

        // Scroll the area into view
        viewport.scrollRectToVisible(rect);
    }

    /**
     * Returns a new table each time holding only the environment name, under the key the
     * constructor reads; Hashtable rejects null values, so a null currentEnvironment makes put
     * throw NullPointerException.
     */
    public Hashtable savePreferences() {
        Hashtable p_table = new Hashtable();
        p_table.put("CURRENT_ENVIRONMENT", currentEnvironment);
        return p_table;
    }
}
