/*
 * Builds and runs a settings dialog that edits a copy of a project's procedure settings, with one
 * card per settings group. The constructor takes the project's data specification and a copy of
 * its settings, then builds a group panel for each card in a CardLayout. getViewComponent puts the
 * heading, the cards, a list of group names and the buttons together; choosing a name in the list
 * shows the matching card and switches the info text and help topic. OK asks the group panels to
 * save in a fixed order and stops at the first that refuses. On success it writes the copy back
 * and, for an existing project, runs the current stage's task in the background. getViewComponent
 * must run before any button or list handler, because it creates mainPanel, propsList and the
 * buttons those handlers use.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.WrappableLabel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.DisabledPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ForecastingSettingsView extends AbstractView
{

    public static final int NEW_PROJECT_WIZARD = 101;

    public static final int FORECASTING_SETTINGS = 102;

    private ForecastingSessionHolder sessionHolder;

    private ForecastingProjectHolder projectHolder;

    private DataSpecificationHolder dataSpecificationHolder;

    /**
     * Working copy from makeCopy(); the panels edit it, and it reaches the project only when OK
     * succeeds and it reports itself dirty.
     */
    private ProcedureSettings settings;

    private boolean isNewProject;

    /**
     * Taken from the data specification before createComponents runs, because it decides whether
     * the reconciliation group exists at all.
     */
    private boolean isHierarchicalProject;

    private ByVariable byVariables[];

    private WrappableLabel infoLabel;

    private JPanel settingsPanel;

    private JPanel mainPanel;

    private JList propsList;

    /**
     * Insertion-ordered map from localized group name to its info text. Its key order is the list
     * order, so the Alt-key shortcuts' fixed indexes depend on the put order in createComponents.
     */
    private Map<String, String> PROPERTY_INFO_MAP = new LinkedHashMap<String, String>();

    /**
     * These group names come from the resource bundle and are reset each time createComponents
     * runs. The same string is a list entry, a CardLayout card name and a map key, so it links all
     * three.
     */
    private static String TIME_ID;

    private static String DATA_PREPARATION;

    private static String DIAGNOSTICS;

    private static String MODEL_GENERATION;

    private static String MODEL_SELECTION;

    private static String FORECASTS;

    private static String COMBINED_MODEL;

    private static String RECONCILIATION;

    private static String TID_DIAGNOSE_DATAPREP_MODELGEN_INFO;

    private ClassLoader cl;

    private AbstractFSPanel 
        timeIDPanel, 
        dataPreparationPanel,
        modelGenerationPanel, 
        modelSelectionPanel,
        forecastPanel; 
    
    private DiagnosticsPanel diagnosticsPanel;
    
    private CombinedModelAdapterPanel cmaPanel;

    private ReconcilePanel reconcilePanel;

    private JButton okButton;

    private JButton cancelButton;

    private JButton helpButton;
    
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");

    /**
     * Last permission result from updateUserContext; the diagnostics and combined-model panels get
     * it again each time their card is shown.
     */
    private boolean enable;

    public ForecastingSettingsView(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder,
            boolean isNewProject)
    {
        this.sessionHolder = sessionHolder;
        this.projectHolder = projectHolder;
        this.isNewProject = isNewProject;

        try
        {
            // With no data specification, the hierarchy flag stays false and byVariables stays
            // null, so no reconciliation card is built.
            this.dataSpecificationHolder = projectHolder.getDataSpecificationHolder();
            if (dataSpecificationHolder != null)
            {
                isHierarchicalProject = dataSpecificationHolder.isHierarchyPresent();
                byVariables = dataSpecificationHolder.getByVariables();
            }
            settings = projectHolder.getProcedureSettings().makeCopy();

        }

        catch (ForecastingException e)
        {
            // Settings or data specification failures are rethrown unchecked, so construction
            // fails rather than showing a half-built dialog.
            throw new IllegalStateException(e);
        }
        // Must run before the panels below are built, because it creates settingsPanel and sets
        // the group names used as card keys.
        createComponents();

        infoLabel = new WrappableLabel(3, 75);
        // TIME_ID's card is added first, so CardLayout shows it first; the heading text starts out
        // to match.
        infoLabel.setText(PROPERTY_INFO_MAP.get(TIME_ID));

        timeIDPanel = new TimeIDPanel(dataSpecificationHolder, true, false);
        dataPreparationPanel = new DataPreparationPanel(settings, dataSpecificationHolder);
        diagnosticsPanel = new DiagnosticsPanel(settings);
        modelGenerationPanel = new ModelGenerationPanel(settings, sessionHolder, byVariables, isHierarchicalProject);
        modelSelectionPanel = new ModelSelectionPanel(settings);
        forecastPanel = new ForecastPanel(settings, isNewProject);
        cmaPanel = new CombinedModelAdapterPanel(projectHolder, isNewProject);

        settingsPanel.add(timeIDPanel.createPanel(), TIME_ID);
        settingsPanel.add(dataPreparationPanel.createPanel(), DATA_PREPARATION);
        settingsPanel.add(diagnosticsPanel.createPanel(), DIAGNOSTICS);
        settingsPanel.add(modelGenerationPanel.createPanel(), MODEL_GENERATION);
        settingsPanel.add(modelSelectionPanel.createPanel(), MODEL_SELECTION);
        settingsPanel.add(forecastPanel.createPanel(), FORECASTS);
        settingsPanel.add(cmaPanel.createPanel(), COMBINED_MODEL);

        // The reconcile panel is built only here. Every later use of reconcilePanel is guarded by
        // the same flag.
        if (isHierarchicalProject)
        {
            reconcilePanel = new ReconcilePanel(dataSpecificationHolder, settings);
            settingsPanel.add(reconcilePanel.createPanel(), RECONCILIATION);
        }
    }

    private void createComponents()
    {
        cl = this.getClass().getClassLoader();
        // The time ID, data preparation, diagnostics and model generation groups all share this
        // one info text.
        TID_DIAGNOSE_DATAPREP_MODELGEN_INFO = rb.getString("PSView.Diagnostics.Information.txt"); 
        
        // NLS init
        TIME_ID = rb.getString("PSView.TIME_ID_GROUP.txt");
        DATA_PREPARATION = rb.getString("PSView.DATA_PREPARATION_GROUP.txt");
        DIAGNOSTICS = rb.getString("PSView.DIAGNOSTICS_GROUP.txt");
        MODEL_GENERATION = rb.getString("PSView.MODELS_GROUP.txt");
        MODEL_SELECTION = rb.getString("PSView.MODEL_SELECTION_GROUP.txt");
        FORECASTS = rb.getString("PSView.FORECASTS_GROUP.txt");
        COMBINED_MODEL = rb.getString("PSView.COMBINED_MODEL_GROUP.txt");

        PROPERTY_INFO_MAP.put(TIME_ID, TID_DIAGNOSE_DATAPREP_MODELGEN_INFO);
        PROPERTY_INFO_MAP.put(DATA_PREPARATION, TID_DIAGNOSE_DATAPREP_MODELGEN_INFO);
        PROPERTY_INFO_MAP.put(DIAGNOSTICS, TID_DIAGNOSE_DATAPREP_MODELGEN_INFO);
        PROPERTY_INFO_MAP.put(MODEL_GENERATION, TID_DIAGNOSE_DATAPREP_MODELGEN_INFO);
        PROPERTY_INFO_MAP.put(MODEL_SELECTION, rb.getString("PSView.ModelSelection.Information.txt"));
        PROPERTY_INFO_MAP.put(FORECASTS, rb.getString("PSView.Forecast.Information.txt"));
        PROPERTY_INFO_MAP.put(COMBINED_MODEL, rb.getString("PSView.CombinedModel.Information.txt"));

        // The reconciliation name and info are added last, so in a hierarchical project it takes
        // list index 7, after the seven fixed groups.
        if (isHierarchicalProject)
        {
            RECONCILIATION = rb.getString("PSView.RECONCILIATION_GROUP.txt");
            PROPERTY_INFO_MAP.put(RECONCILIATION, rb.getString("PSView.Reconcilation.Information.txt"));
        }
        settingsPanel = new JPanel(new CardLayout());
    }

    /**
     * Reads whether the session allows managing project settings. It enables or disables every
     * card and the OK button to match, and passes the flag to the reconcile panel. A session
     * failure is treated as no permission. With no session holder nothing changes, and OK keeps
     * the enabled state set in addButtonPanel.
     */
    private void updateUserContext()
    {
        if (sessionHolder == null)
            return;
        try
        {
            UserContext context = sessionHolder.getUserDescription();
            // The permission flag is stored before use because updatePropertiesPanelWithGroup
            // passes it on later.
            enable = context.actions.get(UserAction.MANAGE_PROJECT_SETTINGS);
            if (enable)
            {
                DisabledPanel.enable(settingsPanel);
            }
            else
            {
                DisabledPanel.disable(settingsPanel);
            }
            if (isHierarchicalProject)
            {
                reconcilePanel.updateUserContext(enable);
            }
            okButton.setEnabled(enable);
        }
        catch (ForecastingSessionException e)
        {
            enable = false;
            DisabledPanel.disable(settingsPanel);
            if (isHierarchicalProject)
            {
                reconcilePanel.updateUserContext(enable);
            }
            okButton.setEnabled(enable);
        }
    }

    /**
     * Builds the whole dialog body. The order matters: mainPanel must exist before addButtonPanel
     * registers help keys on it, and okButton must exist before updateUserContext sets its enabled
     * state.
     */
    @Override
    public Component getViewComponent()
    {
        int margin = 9;

        JPanel heading_label = new JPanel();

        Icon infoIcon = new ImageIcon(cl.getResource("images/datapreparation/MessageInform_16.gif"));//$NON-NLS-1$

        JLabel label = new JLabel(" "); //$NON-NLS-1$
        label.setIcon(infoIcon);
        label.setIconTextGap(5);

        // The icon sits in column 0 and the wrapping info label in column 1, both spanning rows 0
        // to 2. The separator in row 3 spans both columns and is the only part that stretches
        // horizontally.
        GridBag.addTo(heading_label, label, 0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);

        GridBag.addTo(heading_label, infoLabel, 1, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
        GridBag.addTo(heading_label, new JSeparator(), 0, 3, 2, 1, 1.0, 0.0,
                new Insets(6, 0, 6, 0));

        JPanel leftPanel = new JPanel(new BorderLayout());

        leftPanel.add(heading_label, BorderLayout.PAGE_START);
        leftPanel.add(settingsPanel, BorderLayout.CENTER);

        leftPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(margin, margin, margin, margin)));

        mainPanel = new JPanel(new BorderLayout(margin, margin));
        mainPanel.add(leftPanel, BorderLayout.CENTER);

        // Create the list of groups.
        String[] names = PROPERTY_INFO_MAP.keySet().toArray(new String[0]);
        // The list shows the map's keys in insertion order, so selecting a list entry gives back a
        // string that is also a card name.
        propsList = new JList(names);
        propsList.setCellRenderer(new GroupListCellRenderer());

        JScrollPane propsScroll = new JScrollPane(propsList, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The list has no vertical scrollbar, so its preferred size from getGroupListSize must
        // leave room for every group name.
        propsScroll.setPreferredSize(getGroupListSize());

        mainPanel.add(propsScroll, BorderLayout.WEST);

        // Set the first item of the list as selected.
        if (propsList.getSelectedIndex() == -1 && propsList.getModel().getSize() > 0)
        {
            propsList.setSelectedIndex(0);
        }

        addButtonPanel();
        registerListeners();

        updateUserContext();

        mainPanel.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));

        return mainPanel;
    }

    private void addButtonPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JSeparator(), BorderLayout.NORTH);

        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setAnchor(3);
        buttonLayout.setHgap(6);

        JPanel buttonPanel = new JPanel(buttonLayout);

        okButton = new JButton(rb.getString("PSView.OKButtonText.txt"));
        // Shows a wait cursor and saves. On success it hides the dialog, hands any follow-up task
        // to the busy indicator for existing projects, and then disposes the dialog. On failure it
        // only restores the cursor, because saveSettings has already switched to the failing
        // group's card.
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                setCursorBusy(true);
                
                if (saveSettings())
                {                   
                    ForecastingSettingsView.this.setCursorBusy(false);
                    // The dialog is found from the clicked button's window ancestor, so this view
                    // must be hosted in a JDialog for the cast to succeed.
                    JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
                    dialog.setVisible(false);
                    if (isNewProject == false)
                    {
                        CodeExecutor executor = new CodeExecutor()
                        {

                            public void run() throws Exception
                            {

                                try
                                {
                                    // If the current stage reports task 125, nothing runs and no
                                    // event fires. Tasks 100, 110 and 102 fire domain event 3,
                                    // task 121 fires event 9, and any other task fires event 2,
                                    // after projectHolder.run completes.
                                    int taskToRun = projectHolder.getTaskToRunAtCurrentStage(false);                                    
                                    if (taskToRun != 125)
                                        projectHolder.run(taskToRun);
                                    ProjectEvent event;
                                    if (taskToRun != 125)
                                    {
                                        if ((taskToRun == 100)
                                            || (taskToRun == 110)
                                                || (taskToRun == 102))
                                        {
                                                event = projectHolder.createDomainEvent(3);

                                        }
                                        else if (taskToRun == 121)
                                        {
                                            event = projectHolder.createDomainEvent(9);

                                        }
                                        else
                                        {
                                            event = projectHolder.createDomainEvent(2);
                                        }
                                        event.fire();
                                    }
                                    
                                }
                                catch (ForecastingException e)
                                {
                                    // Forecasting failures in the background task are shown in a
                                    // dialog from inside run; any other exception leaves run to
                                    // the busy indicator.
                                    popupMesssageDialog(e);

                                }

                            }
                        };

                        BusyStateIndicator.setBusy(true, rb.getString("PSView.progressBar.message.txt"), rb.getString("PSView.progressBar.title"),
                                executor);
                    }
                    dialog.dispose();
                }
                else
                {
                    ForecastingSettingsView.this.setCursorBusy(false);
                }
            }
        });

        // Enabled by default; updateUserContext later disables it when the session refuses the
        // settings permission.
        okButton.setEnabled(true);
        buttonPanel.add(okButton);

        cancelButton = new JButton(rb.getString("PSView.CancelButtonText.txt"));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
                dialog.dispose();
            }
        });

        cancelButton.setEnabled(true);
        buttonPanel.add(cancelButton);

        helpButton = new JButton();
        String help = rb.getString("PSView.HelpButtonText.txt");
        // The single resource string gives both the visible button text, via
        // getLabelWithoutMnemonic, and its keyboard mnemonic, via getDisplayedMnemonic.
        helpButton.setText(Util.getLabelWithoutMnemonic(help));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(help));
        // With no help broker, the help button stays disabled here and again on every group
        // change.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null)
        {
            helpButton.setEnabled(true);
            // The starting help topic matches TIME_ID, the card shown first.
            hb.enableHelpOnButton(helpButton, "fsapp_projoptionstimeid", null); //$NON-NLS-1$
            hb.enableHelpKey(mainPanel, "fsapp_projoptionstimeid", null); //$NON-NLS-1$
        }
        else
        {
            helpButton.setEnabled(false);
        }
        buttonPanel.add(helpButton);

        panel.add(Box.createVerticalStrut(9), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        mainPanel.add(panel, BorderLayout.SOUTH);

    }

    /**
     * Looks up the window through settingsPanel, so it works only while the panel is inside a
     * displayed window.
     */
    private void setCursorBusy(boolean busy)
    {
        Window parent = SwingUtilities.getWindowAncestor(settingsPanel);
        if (busy)
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        else
            parent.setCursor(Cursor.getDefaultCursor());

    }

    /**
     * Editability is handled in updateUserContext through the session permission, so this hook has
     * nothing to do.
     */
    @Override
    protected void doCustomSetEditable()
    {
        // No action
    }

    private void registerListeners()
    {
        // Every list selection change, whether from a mouse, arrow keys or the Alt shortcuts
        // below, goes through the no-argument updatePropertiesPanelWithGroup.
        propsList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                updatePropertiesPanelWithGroup();
            }
        });

        propsList.addKeyListener(new KeyAdapter()
        {
            // Alt plus a letter selects a fixed list index, which depends on the map's insertion
            // order. For example, Alt+F selects index 5, the forecasts group. Combined model at
            // index 6 has no shortcut. Alt+R selects index 7 only when the reconciliation group
            // exists.
            public void keyPressed(KeyEvent e)
            {
                if (e.isAltDown())
                {
                    propsList.revalidate();
                    propsList.repaint();
                    switch (e.getKeyCode())
                    {
                        case KeyEvent.VK_T:
                            propsList.setSelectedIndex(0);
                            break;
                        case KeyEvent.VK_P:
                            propsList.setSelectedIndex(1);
                            break;
                        case KeyEvent.VK_D:
                            propsList.setSelectedIndex(2);
                            break;
                        case KeyEvent.VK_M:
                            propsList.setSelectedIndex(3);
                            break;
                        case KeyEvent.VK_S:
                            propsList.setSelectedIndex(4);
                            break;
                        case KeyEvent.VK_F:
                            propsList.setSelectedIndex(5);
                            break;
                        case KeyEvent.VK_R:
                            if (isHierarchicalProject)
                                propsList.setSelectedIndex(7);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shows the named card and its info text, then points the help button and the panel's help key
     * at that group's topic. compareTo(...) == 0 is a plain string equality test against each
     * group name. Diagnostics and combined-model panels also refresh their controls with the
     * current permission flag whenever they are shown.
     */
    private void updatePropertiesPanelWithGroup(String selectedGrop)
    {
        CardLayout cl = (CardLayout) settingsPanel.getLayout();
        cl.show(settingsPanel, selectedGrop);
        infoLabel.setText(PROPERTY_INFO_MAP.get(selectedGrop));
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null)
        {
            helpButton.setEnabled(true);
            if (selectedGrop.compareTo(TIME_ID) == 0)
            {
                hb.enableHelpOnButton(helpButton, "fsapp_projoptionstimeid", null);
                hb.enableHelpKey(mainPanel, "fsapp_projoptionstimeid", null);
            }
            else if (selectedGrop.compareTo(DATA_PREPARATION) == 0)
            {
                hb.enableHelpOnButton(helpButton, "fsapp_projoptionsdataprep", null);
                hb.enableHelpKey(mainPanel, "fsapp_projoptionsdataprep", null);
            }

            else if (selectedGrop.compareTo(DIAGNOSTICS) == 0)
            {
                diagnosticsPanel.validateUIDependencies(enable);
                hb.enableHelpOnButton(helpButton, "fsapp_projoptionsdiagnose", null);
                hb.enableHelpKey(mainPanel, "fsapp_projoptionsdiagnose", null);

            }
            else if (selectedGrop.compareTo(MODEL_GENERATION) == 0)
            {
                hb.enableHelpOnButton(helpButton, "fsapp_projoptionsmodelsgen", null);
                hb.enableHelpKey(mainPanel, "fsapp_projoptionsmodelsgen", null);

            }
            else if (selectedGrop.compareTo(MODEL_SELECTION) == 0)
            {
                hb.enableHelpOnButton(helpButton, "fsapp_projoptionsselect", null);
                hb.enableHelpKey(mainPanel, "fsapp_projoptionsselect", null);

            }
            else if (selectedGrop.compareTo(FORECASTS) == 0)
            {
                hb.enableHelpOnButton(helpButton, "fsapp_projoptionsforecast", null);
                hb.enableHelpKey(mainPanel, "fsapp_projoptionsforecast", null);

            }
            else if (selectedGrop.compareTo(COMBINED_MODEL) == 0)
            {
                cmaPanel.updateCombinedModelSetting(enable);
                hb.enableHelpOnButton(helpButton, "fsapp_projoptionscombine", null);
                hb.enableHelpKey(mainPanel, "fsapp_projoptionscombine", null);

            }
            else if (selectedGrop.compareTo(RECONCILIATION) == 0)
            {
                hb.enableHelpOnButton(helpButton, "fsapp_projoptionsreconcile", null);
                hb.enableHelpKey(mainPanel, "fsapp_projoptionsreconcile", null);

            }
        }
        else
        {
            helpButton.setEnabled(false);
        }

    }

    /**
     * Passes the list's current selection to the overload above.
     */
    private void updatePropertiesPanelWithGroup()
    {
        String selectedGrop = (String) propsList.getSelectedValue();
        updatePropertiesPanelWithGroup(selectedGrop);
    }

    /**
     * Size example: on a 1920 by 1080 screen, height is 1080 / 3 + 25 = 385 and width is 1920 / 10
     * = 192. The multiply happens before the integer divide.
     */
    private Dimension getGroupListSize()
    {
        // Size the list relative to the screen size.

        Dimension size = ScreenSettings.getScreenSize();
        int height = size.height * 1 / 3 + 25;
        int width = size.width * 1 / 10;
        return new Dimension(width, height);
    }

    /**
     * Asks the time ID, data preparation, model generation, forecast and combined-model panels,
     * then reconcile when hierarchical, to save in that order, each with true. The first refusal
     * shows that group's card and returns false at once, so later panels and the project stay
     * untouched. A ForecastingException from any step is shown to the user and also yields false.
     */
    private boolean saveSettings()
    {
        boolean proceed = true;
        try
        {
            proceed = timeIDPanel.saveSettings(true);
            if (proceed == false)
            {
                updatePropertiesPanelWithGroup(TIME_ID);
                return proceed;
            }

            proceed = dataPreparationPanel.saveSettings(true);
            if (proceed == false)
            {
                updatePropertiesPanelWithGroup(DATA_PREPARATION);
                return proceed;
            }
            proceed = modelGenerationPanel.saveSettings(true);
            if (proceed == false)
            {
                updatePropertiesPanelWithGroup(MODEL_GENERATION);
                return proceed;
            }

            proceed = forecastPanel.saveSettings(true);
            if (proceed == false)
            {
                updatePropertiesPanelWithGroup(FORECASTS);
                return proceed;
            }

            proceed = cmaPanel.saveSettings(true);
            if (proceed == false)
            {
                updatePropertiesPanelWithGroup(COMBINED_MODEL);
                return proceed;
            }            

            if (isHierarchicalProject)
            {
                proceed = reconcilePanel.saveSettings(true);
                if (proceed == false)
                {
                    updatePropertiesPanelWithGroup(RECONCILIATION);
                    return proceed;
                }
            }


            // The settings copy replaces the project's settings only if some panel marked it
            // dirty; the data specification is handed back either way.
            if (settings.isDirty())
            {
                projectHolder.setProcedureSettings(settings);
            }
            if (projectHolder != null)
            {
                projectHolder.setDataSpecificationHolder(this.dataSpecificationHolder);
            }
            else
            {
                dataSpecificationHolder.save();
            }


        }
        catch (ForecastingException e)
        {
            popupMesssageDialog(e);
            proceed = false;
        }

        return proceed;
    }

    private void popupMesssageDialog(ForecastingException e)
    {
        // The warning dialog appears only when the application error handler reports the exception
        // unhandled. It shows the root cause's localized message.
        if (!ApplicationErrorHandler.handleException(e))
        {
            Window parent = SwingUtilities.getWindowAncestor(mainPanel);
            GenericOptionPane.showMessageDialog(parent,
                    ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), rb.getString("PSView.errorDialog.title.txt"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
        }
    }

    /**
     * Renders each group name through Util.configureMnemonicForLabel with a leading space added to
     * the label's text. It returns this, which is the same label the superclass just set up.
     */
    class GroupListCellRenderer extends DefaultListCellRenderer
    {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            Util.configureMnemonicForLabel(label, " " + label.getText());
            return this;
        }

    }

}
