/*
 * Shows a modal dialog for the advanced reconciliation options: the disaggregation method, the
 * lock-zero and weighted check boxes, and two radio groups for override conflict handling and
 * reconcile direction. Its constructors pick one of two stores. One is an
 * AdvanceReconciliationData object, loaded by updateAdvanceReconciliationUI and written back by
 * saveSettings. The other is a project holder plus a data specification holder, loaded by
 * updateUIWithCurrentSettings and written by doOKButtonAction into the project's procedure
 * settings and hierarchy options. The OK listener chooses the path by whether reconciliationData
 * is null, and initComponents must run before any load because the loaders write into the widgets
 * it creates.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.AdvanceReconciliationData;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Dialog for editing the advanced reconciliation settings.
 */
public class AdvanceReconciliationSettings extends SwingDialogApplication implements
        View
{

    // This dialog is invoked for two different conditions :
    // 1. First one is, set-up the advance reconciliation settings while the project is under creation.
    // 2. Second one is, edit the existing project's advance reconciliation settings
    private ForecastingProjectHolder projectHolder;

    /**
     * When non-null, OK writes the choices into this object through saveSettings instead of into
     * project preferences; only the constructor that takes it sets it.
     */
    private AdvanceReconciliationData reconciliationData;

    /**
     * Holds localized method labels; the numeric allocation order for a label comes from
     * disAggrMethodModel.
     */
    private JComboBox disaggrMethodList;

    /**
     * Maps label text to allocation order and is used both ways: getValue when saving, getKey when
     * loading.
     */
    private DisaggregationListModel disAggrMethodModel;

    /**
     * Bound to the UseLockzeroForReconcile setting or to the lock-zero option of
     * reconciliationData; checking it asks for confirmation first.
     */
    private JCheckBox ignoreZeroForecast;

    /**
     * Bound to UseWeightedForReconcile or to the weight option of reconciliationData; checking it
     * is also confirmed.
     */
    private JCheckBox confidenceInterval;

    // force conflict/ignore conflict
    private ButtonGroup conflict_group = new ButtonGroup();

    /**
     * Index 0 is force, stored as 1; index 1 is ignore, stored as 0.
     */
    private JRadioButton[] conflict_radioButtons = new JRadioButton[2];

    // restrict re-conciliations/do not restrict re-concilaitions
    private ButtonGroup recon_direction_group = new ButtonGroup();

    /**
     * Index 0 is no restriction, stored as 0; index 1 is restriction, stored as 1, so the number
     * mapping runs opposite to the conflict buttons.
     */
    private JRadioButton[] recon_direction_radioButtons = new JRadioButton[2];

    private JButton ok_button;

    private JButton cancel_button;

    private JButton help_button;

    /**
     * Passed, negated, to setProcedureSettings in doOKButtonAction.
     */
    private boolean isNewProject;

    /**
     * Set only by doOKButtonAction; callers read it through isDirtyState after the dialog closes.
     */
    private boolean isDirty = false;

    private JPanel contentPane;

    private DataSpecificationHolder dataSpecHolder;

    // Local string Constants
    private static ResourceBundle rb = ResourceBundle.getBundle(AdvanceReconciliationSettings.class.getPackage().getName()
            + ".resources");

    /**
     * Each of these texts is both a radio label and that button's action command, and saveSettings
     * and doOKButtonAction compare the selected command with them, so both uses come from the same
     * constant and stay in step.
     */
    public static final String FORCE_CONFLICT = rb.getString("AdvanceReconciliationSettings.force.conflict.txt"); //$NON-NLS-1$

    public static final String IGNORE_CONFLICT = rb.getString("AdvanceReconciliationSettings.ignore.conflict.txt"); //$NON-NLS-1$

    public static final String NO_RECON_DIRECTION_RESTRICTION = rb.getString("AdvanceReconciliationSettings.no.restrict.recon.direction.txt"); //$NON-NLS-1$

    public static final String RECON_DIRECTION_RESTRICTION = rb.getString("AdvanceReconciliationSettings.restrict.recon.direction.txt"); //$NON-NLS-1$

    public static final String CONFIDENCE_INTERVAL = rb.getString("AdvanceReconciliationSettings.confidence.interval.txt"); //$NON-NLS-1$

    /**
     * Project path: delegates widget setup to the three-argument constructor, then stores the data
     * specification holder before loading, because updateUIWithCurrentSettings reads the
     * allocation order from it.
     */
    public AdvanceReconciliationSettings(JDialog parent,
                                         ForecastingProjectHolder projectHolder,
                                         DataSpecificationHolder dataSpecificationHolder,
                                         boolean isNewProject)
    {
        this(parent, projectHolder, isNewProject);
        this.dataSpecHolder = dataSpecificationHolder;
        updateUIWithCurrentSettings();

    }

    /**
     * Data-object path: there is no project holder, so OK goes through saveSettings; the widgets
     * are filled from reconciliationData right after they are created.
     */
    public AdvanceReconciliationSettings(JDialog parent,
                                         AdvanceReconciliationData reconciliationData,
                                         boolean isNewProject)
    {
        setParent(parent);
        this.reconciliationData = reconciliationData;
        this.isNewProject = isNewProject;

        setTitle(rb.getString("AdvanceReconciliationSettings.title.txt")); //$NON-NLS-1$

        initComponents();

        updateAdvanceReconciliationUI();

    }

    /**
     * Builds the widgets without loading stored values, so the radio groups keep their
     * first-button defaults and the check boxes stay clear.
     */
    public AdvanceReconciliationSettings(JDialog parent,
                                         ForecastingProjectHolder projectHolder,
                                         boolean isNewProject)
    {
        setParent(parent);
        this.isNewProject = isNewProject;

        setTitle(rb.getString("AdvanceReconciliationSettings.title.txt")); //$NON-NLS-1$

        this.projectHolder = projectHolder;
        initComponents();

    }

    /**
     * disaggrLabel is created in layoutComponents, so this works once any constructor has run.
     */
    public void enableDisAggregationMethodDropDown(boolean isEnable)
    {
        disaggrLabel.setEnabled(isEnable);
        disaggrMethodList.setEnabled(isEnable);
    }

    /**
     * Loads the widgets from reconciliationData. An allocation order with no entry in the model
     * gives a null key, so setSelectedItem receives null. Conflict values other than 1 or 0, and
     * direction values other than 0 or 1, leave the current radio selection untouched.
     */
    private void updateAdvanceReconciliationUI()
    {
        disaggrMethodList.setSelectedItem(disAggrMethodModel.getKey(new Integer(
                reconciliationData.getAllocationOrder())));

        int conflict = reconciliationData.getForceOverrideConflictResolution();
        if (conflict == 1)
        {
            conflict_radioButtons[0].setSelected(true);
        }
        else if (conflict == 0)
        {
            conflict_radioButtons[1].setSelected(true);
        }

        int recon_direction = reconciliationData.getRestrictOverrideReoncileDirection();
        if (recon_direction == 0)
        {
            recon_direction_radioButtons[0].setSelected(true);
        }
        else if (recon_direction == 1)
        {
            recon_direction_radioButtons[1].setSelected(true);
        }

        confidenceInterval.setSelected(reconciliationData.isWeightOption());
        ignoreZeroForecast.setSelected(reconciliationData.isLockZeroOption());
    }

    /**
     * Loads the widgets from the data specification holder and the project's procedure settings. A
     * ForecastingProjectException only prints a stack trace, so any widget not yet set keeps its
     * default.
     */
    private void updateUIWithCurrentSettings()
    {

        try
        {
            int allocationOrder = this.dataSpecHolder.getDataSpecificationHierarchyOptions()
                    .getAllocationOrder();
            // allocation order 1 is shown as historical proportions
            if (allocationOrder == 1)
                allocationOrder = 3;
            // The model has entries only for 3 and 2. A stored 1 therefore becomes 3 and selects
            // the historical proportions label, while any other unmapped value selects nothing.
            disaggrMethodList.setSelectedItem(disAggrMethodModel.getKey(new Integer(
                    allocationOrder)));
            ProjectPreferences prefs = projectHolder.openProjectPreferences();
            ProcedureSettings settings = prefs.getProcedureSettings();

            ProcedureSetting overrideConflictCheckSetting = settings.getProcedureSetting("ForceOverrideConflictResolution");
            // The value is cast straight to Integer, and the mapping matches
            // updateAdvanceReconciliationUI: 1 selects force, 0 selects ignore.
            int conflict = ((Integer) overrideConflictCheckSetting.getValue()).intValue();
            if (conflict == 1)
            {
                conflict_radioButtons[0].setSelected(true);
            }
            else if (conflict == 0)
            {
                conflict_radioButtons[1].setSelected(true);
            }
            ProcedureSetting overrideReconDirectionSetting = settings.getProcedureSetting("RestrictOverrideReconcileDirection");
            int recon_direction = ((Integer) overrideReconDirectionSetting.getValue()).intValue();
            if (recon_direction == 0)
            {
                recon_direction_radioButtons[0].setSelected(true);
            }
            else if (recon_direction == 1)
            {
                recon_direction_radioButtons[1].setSelected(true);
            }
            ProcedureSetting confidenceIntervalSetting = settings.getProcedureSetting("UseWeightedForReconcile");
            // Both check boxes follow the setting's enabled flag, not its value.
            confidenceInterval.setSelected(confidenceIntervalSetting.isEnabled());

            ProcedureSetting lockZeroSetting = settings.getProcedureSetting("UseLockzeroForReconcile");
            ignoreZeroForecast.setSelected(lockZeroSetting.isEnabled());

        }
        catch (ForecastingProjectException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Creates every widget and listener, then calls layoutComponents; the loaders,
     * enableDisAggregationMethodDropDown and updateUserContext all depend on these fields being
     * set.
     */
    private void initComponents()
    {

        disAggrMethodModel = new DisaggregationListModel();
        disaggrMethodList = new JComboBox(disAggrMethodModel);

        ignoreZeroForecast = new JCheckBox();
        Util.configureMnemonicForButton(
                ignoreZeroForecast,
                rb.getString("AdvanceReconciliationSettings.isIgnoreZeroForecasts.title.txt")); //$NON-NLS-1$
        // Only checking is confirmed; unchecking passes straight through. The warning records the
        // choice in LockZeroOrWEIGHTED, and anything but OK_OPTION, including closing the warning
        // without a button, reverts the box to unchecked.
        ignoreZeroForecast.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (ignoreZeroForecast.isSelected())
                {
                    showLockZeroWEIGHTEDWarningMessage();
                    if (LockZeroOrWEIGHTED != JOptionPane.OK_OPTION)
                        ignoreZeroForecast.setSelected(false);
                }
            }
        });

        confidenceInterval = new JCheckBox();
        Util.configureMnemonicForButton(confidenceInterval, CONFIDENCE_INTERVAL);
        confidenceInterval.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (confidenceInterval.isSelected())
                {
                    showLockZeroWEIGHTEDWarningMessage();
                    if (LockZeroOrWEIGHTED != JOptionPane.OK_OPTION)
                        confidenceInterval.setSelected(false);
                }

            }
        });

        // Every radio button is set selected before it is added, but a ButtonGroup keeps the first
        // selected button added and clears later ones. The defaults therefore end up as force
        // conflict and no direction restriction, and each group has a selection for getSelection
        // to return.
        JRadioButton radio = new JRadioButton(FORCE_CONFLICT);
        Util.configureMnemonicForButton(radio, FORCE_CONFLICT);
        radio.setActionCommand(FORCE_CONFLICT);
        radio.requestFocus();
        radio.grabFocus();
        radio.setSelected(true);
        conflict_group.add(radio);
        this.conflict_radioButtons[0] = radio;

        radio = new JRadioButton(IGNORE_CONFLICT);
        Util.configureMnemonicForButton(radio, IGNORE_CONFLICT);
        radio.setActionCommand(IGNORE_CONFLICT);
        radio.requestFocus();
        radio.grabFocus();
        radio.setSelected(true);
        conflict_group.add(radio);
        this.conflict_radioButtons[1] = radio;

        radio = new JRadioButton(NO_RECON_DIRECTION_RESTRICTION);
        Util.configureMnemonicForButton(radio, NO_RECON_DIRECTION_RESTRICTION);
        radio.setActionCommand(NO_RECON_DIRECTION_RESTRICTION);
        radio.requestFocus();
        radio.grabFocus();
        radio.setSelected(true);
        recon_direction_group.add(radio);
        this.recon_direction_radioButtons[0] = radio;

        radio = new JRadioButton(RECON_DIRECTION_RESTRICTION);
        Util.configureMnemonicForButton(radio, RECON_DIRECTION_RESTRICTION);
        radio.setActionCommand(RECON_DIRECTION_RESTRICTION);
        radio.requestFocus();
        radio.grabFocus();
        radio.setSelected(true);
        recon_direction_group.add(radio);
        this.recon_direction_radioButtons[1] = radio;

        ok_button = new JButton(rb.getString("AdvanceReconciliationSettings.ok.txt"));
        // Chooses the save path by reconciliationData: non-null writes into that object and
        // closes, otherwise doOKButtonAction writes into the project. The wait cursor is set
        // before the window is disposed and reset after.
        ok_button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (reconciliationData != null)
                {
                    setCursorBusy(true);
                    saveSettings();
                    getApplicationWindow().dispose();
                    setCursorBusy(false);
                }
                else
                {
                    doOKButtonAction(e);
                }

            }
        });

        // Closes without saving and changes no field, so isDirtyState keeps its value.
        cancel_button = new JButton(rb.getString("AdvanceReconciliationSettings.cancel.txt"));
        cancel_button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                getApplicationWindow().dispose();
            }
        });

        help_button = new JButton();
        Util.configureMnemonicForButton(help_button,
                rb.getString("AdvanceReconciliationSettings.help.txt"));
        // Without a help broker the button stays disabled; with one, both the button and the help
        // key on the window open the same help id.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null)
        {
            help_button.setEnabled(true);
            hb.enableHelpOnButton(help_button, "fsapp_advreconwin", null);
            hb.enableHelpKey(getApplicationWindow(), "fsapp_advreconwin", null);
        }
        else
        {
            help_button.setEnabled(false);
        }

        layoutComponents();

    }

    private JLabel disaggrLabel = null;

    /**
     * Places the top controls in rows 0 to 8 of a grid bag panel, with the button row below a
     * separator, then makes the dialog modal and fixed in size.
     */
    private void layoutComponents()
    {
        contentPane = new JPanel(new BorderLayout(6, 6));

        // top panel
        JPanel panel = new JPanel();
        Box disaggr_box = Box.createHorizontalBox();
        disaggrLabel = new JLabel();
        Util.configureMnemonicForLabel(
                disaggrLabel,
                rb.getString("SetupHierarchyCard.disaggregationMethod.txt"));
        disaggrLabel.setLabelFor(disaggrMethodList);
        disaggr_box.add(disaggrLabel);
        disaggr_box.add(Box.createHorizontalStrut(3));
        disaggr_box.add(disaggrMethodList);
        disaggr_box.add(Box.createHorizontalGlue());

        GridBag.addTo(panel, disaggr_box, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 6, 0));

        GridBag.addTo(panel, ignoreZeroForecast, 0, 1, 2, 1, new Insets(0, 17, 12, 0));
        GridBag.addTo(panel, confidenceInterval, 0, 2, 2, 1, new Insets(0, 0, 12, 0));

        GridBag.addTo(panel,
                new JLabel(rb.getString("AdvanceReconciliationSettings.resolve.conflict.txt")),
                0, 3, 2, 1, new Insets(0, 0, 6, 0));
        GridBag.addTo(panel, conflict_radioButtons[0], 0, 4, 2, 1, new Insets(0, 0, 6, 0));
        GridBag.addTo(panel, conflict_radioButtons[1], 0, 5, 2, 1, new Insets(0, 0, 12, 0));

        GridBag.addTo(
                panel,
                new JLabel(
                        rb.getString("AdvanceReconciliationSettings.recon.direction.conflict.txt")),
                0, 6, 2, 1, new Insets(0, 0, 6, 0));
        GridBag.addTo(panel, recon_direction_radioButtons[0], 0, 7, 2, 1, new Insets(0, 0, 6, 0));
        GridBag.addTo(panel, recon_direction_radioButtons[1], 0, 8, 2, 1);

        // lower panel
        JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 0));
        buttonPanel.add(ok_button);
        buttonPanel.add(cancel_button);
        buttonPanel.add(help_button);

        JPanel bottomPanel = new JPanel();
        GridBag.addTo(bottomPanel, new JSeparator(), 0, 1, 1, 1, 1.0, 0.0, new Insets(0, 0, 9, 0));
        GridBag.addTo(bottomPanel, buttonPanel, 0, 2, 1, 1, 1.0, 0.0);

        contentPane.add(panel, BorderLayout.PAGE_START);
        contentPane.add(bottomPanel, BorderLayout.CENTER);

        int margin = 9;
        contentPane.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));

        setResizeable(false);

        setModal(true);
    }

    /**
     * The cursor is set on the application window, so it covers the whole dialog while settings
     * are saved.
     */
    private void setCursorBusy(boolean busy)
    {
        if (busy)
        {
            getApplicationWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        else
        {
            getApplicationWindow().setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Setup happens in the constructors, so this hook is empty.
     */
    @Override
    protected void init() { }

    /**
     * Returns the panel built in layoutComponents, which every constructor reaches through
     * initComponents.
     */
    public Component getViewComponent()
    {

        return contentPane;
    }

    /**
     * Reports the view as not editable; setEditable below ignores its argument.
     */
    public boolean isEditable()
    {

        return false;
    }

    public void setEditable(boolean editable)
    {

    }

    /**
     * Goes directly to doOKButtonAction, the project path, which uses the project and data
     * specification holders.
     */
    public void doDefaultButtonAction(ActionEvent ae)
    {

        doOKButtonAction(ae);
    }

    public View getView()
    {

        return this;
    }

    /**
     * Data-object path. The selected label is turned back into its allocation order through the
     * model; for example, the historical proportions label gives 3. The radio choices are written
     * with the same numbers the loader reads, so saving and then loading restores the same
     * selection.
     */
    private void saveSettings()
    {
        // copy the dialog selections into the reconciliation data
        Object obj = disaggrMethodList.getSelectedItem();
        reconciliationData.setAllocationOrder(((Integer) disAggrMethodModel.getValue(obj)).intValue());
        reconciliationData.setWeightOption(confidenceInterval.isSelected());
        reconciliationData.setLockZeroOption(ignoreZeroForecast.isSelected());

        String action_command = conflict_group.getSelection().getActionCommand();
        if (action_command.compareTo(FORCE_CONFLICT) == 0)
        {
            reconciliationData.setForceOverrideConflictResolution(1);
        }
        else if (action_command.compareTo(IGNORE_CONFLICT) == 0)
        {
            reconciliationData.setForceOverrideConflictResolution(0);
        }
        action_command = recon_direction_group.getSelection().getActionCommand();
        if (action_command.compareTo(NO_RECON_DIRECTION_RESTRICTION) == 0)
        {
            reconciliationData.setRestrictOverrideReoncileDirection(0);
        }
        else if (action_command.compareTo(RECON_DIRECTION_RESTRICTION) == 0)
        {
            reconciliationData.setRestrictOverrideReoncileDirection(1);
        }
    }

    /**
     * Project path. It first writes the disaggregation method to the hierarchy options, but only
     * when that differs from the stored order. It then writes the check box and radio choices to
     * the procedure settings and hands them to the project holder. The window is disposed whether
     * or not a ForecastingProjectException occurs.
     */
    private void doOKButtonAction(ActionEvent ae)
    {

        setCursorBusy(true);

        try
        {
            DataSpecificationHierarchyOptions hierarchyOptions = dataSpecHolder.getDataSpecificationHierarchyOptions();
            if (hierarchyOptions != null && isDisaggregationMethodUpdated())
            {
                Object obj = disaggrMethodList.getSelectedItem();
                if (obj != null)
                {
                    try
                    {
                        // A DataSpecificationException here is reported in a dialog, and the
                        // procedure settings below are still saved.
                        hierarchyOptions.setAllocationOrder(((Integer) disAggrMethodModel.getValue(obj)).intValue());
                    }
                    catch (DataSpecificationException ex1)
                    {
                        BusyStateIndicator.setBusy(false);
                        if (!ApplicationErrorHandler.handleException(ex1))
                            ApplicationErrorHandler.showErrorDialog(
                                    ApplicationErrorHandler.getRootCause(ex1)
                                            .getLocalizedMessage(), ex1);
                    }
                }
            }

            // save changes
            ProjectPreferences prefs = projectHolder.openProjectPreferences();
            ProcedureSettings settings = prefs.getProcedureSettings();
            ProcedureSetting confidenceIntervalSetting = settings.getProcedureSetting("UseWeightedForReconcile");
            // The enabled flag is changed only when it differs, so an untouched box leaves the
            // setting as it was; the radio settings below are always set.
            if (confidenceIntervalSetting.isEnabled() != confidenceInterval.isSelected())
                confidenceIntervalSetting.setEnabled(confidenceInterval.isSelected());

            ProcedureSetting lockZeroSetting = settings.getProcedureSetting("UseLockzeroForReconcile");
            if (lockZeroSetting.isEnabled() != ignoreZeroForecast.isSelected())
                lockZeroSetting.setEnabled(ignoreZeroForecast.isSelected());

            ProcedureSetting overrideConflictCheckSetting = settings.getProcedureSetting("ForceOverrideConflictResolution");
            String action_command = conflict_group.getSelection().getActionCommand();
            if (action_command.compareTo(FORCE_CONFLICT) == 0)
            {
                overrideConflictCheckSetting.setValue(new Integer(1));
            }
            else if (action_command.compareTo(IGNORE_CONFLICT) == 0)
            {
                overrideConflictCheckSetting.setValue(new Integer(0));
            }

            ProcedureSetting overrideReconDirectionSetting = settings.getProcedureSetting("RestrictOverrideReconcileDirection");
            action_command = recon_direction_group.getSelection().getActionCommand();
            if (action_command.compareTo(NO_RECON_DIRECTION_RESTRICTION) == 0)
            {
                overrideReconDirectionSetting.setValue(new Integer(0));
            }
            else if (action_command.compareTo(RECON_DIRECTION_RESTRICTION) == 0)
            {
                overrideReconDirectionSetting.setValue(new Integer(1));
            }

            // The second argument is true when the dialog edits an existing project rather than
            // one under creation.
            projectHolder.setProcedureSettings(settings, !this.isNewProject);
            // Any task code other than 125 from the holder marks the dialog dirty; an exception
            // thrown earlier skips this line, leaving isDirty false.
            this.isDirty = projectHolder.getTaskToRunAtCurrentStage(false) != 125;

        }
        catch (ForecastingProjectException e1)
        {
            setCursorBusy(false);
            ApplicationErrorHandler.showErrorDialog(
                    ApplicationErrorHandler.getRootCause(e1).getLocalizedMessage(), e1);
        }
        // Reached both on success and after a reported ForecastingProjectException, so either way
        // the dialog closes here.
        getApplicationWindow().dispose();
        setCursorBusy(false);

    }

    /**
     * Result of the last warning: -1 before a choice or when the warning is closed without a
     * button, JOptionPane.OK_OPTION for proceed, 1 for cancel. The check box listeners read it
     * right after showLockZeroWEIGHTEDWarningMessage returns.
     */
    private int LockZeroOrWEIGHTED = -1;

    private void showLockZeroWEIGHTEDWarningMessage()
    {

        // Reset so that a choice from an earlier warning cannot carry over.
        LockZeroOrWEIGHTED = -1;

        // The warning gets its own help button, tied to the same help id as the dialog's.
        JButton help = new JButton();
        Util.configureMnemonicForButton(help,
                rb.getString("AdvanceReconciliationSettings.help.txt"));
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null)
        {
            help.setEnabled(true);
            hb.enableHelpOnButton(help, "fsapp_advreconwin", null);
            hb.enableHelpKey(getApplicationWindow(), "fsapp_advreconwin", null);
        }
        else
        {
            help.setEnabled(false);
        }

        // Proceed and cancel each record their choice before disposing the window that holds them,
        // which they find through getWindowAncestor.
        final JButton proceed = new JButton();
        proceed.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                LockZeroOrWEIGHTED = JOptionPane.OK_OPTION;
                // when proceed is clicked, window will be disposed of
                SwingUtilities.getWindowAncestor(proceed).dispose();
            }
        });
        Util.configureMnemonicForButton(proceed, rb.getString("AdvanceReconciliationSettings.proceed.txt"));

        final JButton cancel = new JButton(rb.getString("AdvanceReconciliationSettings.cancel.txt"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                LockZeroOrWEIGHTED = 1;
                // when cancel is clicked, window will be disposed of
                SwingUtilities.getWindowAncestor(cancel).dispose();
            }
        });

        // Custom buttons are passed in, so the choice is learned from the field their listeners
        // set, not from a return value.
        GenericOptionPane.showOptionDialog(getApplicationWindow(), rb.getString("AdvanceReconciliationSettings.lockZeroForecastWarning.txt"), rb.getString("AdvanceReconciliationSettings.title.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, new JButton[] { proceed, cancel, help }, null);

    }

    public boolean isDirtyState()
    {
        return this.isDirty;
    }

    /**
     * Compares the stored allocation order with the selected label's value. Example: stored 1,
     * shown as historical proportions (3) by updateUIWithCurrentSettings, gives 3 != 1, so this
     * reports true and OK writes 3. No selection, or a label missing from the model, reports
     * false.
     */
    public boolean isDisaggregationMethodUpdated()
    {
        boolean isUpdated = false;
        int allocation_order = this.dataSpecHolder.getDataSpecificationHierarchyOptions()
                .getAllocationOrder();
        Object key = disaggrMethodList.getSelectedItem();
        if (key != null)
        {
            Object value = disAggrMethodModel.getValue(key);
            if (value == null)
            {
                return false;
            }
            if (allocation_order != ((Integer) value).intValue())
            {
                isUpdated = true;
            }
        }
        return isUpdated;
    }

    /**
     * Enables or disables the editable controls and OK together; the disaggregation drop-down,
     * Cancel and Help are left alone, since the drop-down has its own method.
     */
    public void updateUserContext(boolean enable)
    {
        this.ignoreZeroForecast.setEnabled(enable);
        this.confidenceInterval.setEnabled(enable);
        for (JRadioButton rbtn : conflict_radioButtons)
        {
            rbtn.setEnabled(enable);
        }
        for (JRadioButton rbtn : recon_direction_radioButtons)
        {
            rbtn.setEnabled(enable);
        }
        ok_button.setEnabled(enable);
    }

    /**
     * Combo model backed by a TreeMap from localized label to allocation order, so the list shows
     * labels sorted by their text in the current locale rather than by number. getElementAt and
     * getSize read the map instead of the superclass's item list, while the superclass still holds
     * the selected item.
     */
    class DisaggregationListModel extends DefaultComboBoxModel
    {

        private TreeMap map = new TreeMap();

        public DisaggregationListModel()
        {
            map.put(rb.getString("SetupHierarchyCard.disaggregationMethod.historicalProportions.txt"),
                    new Integer(3));
            map.put(rb.getString("SetupHierarchyCard.disaggregationMethod.evenSplit.txt"),
                    new Integer(2));
        }

        @Override
        public Object getElementAt(int row)
        {

            // Builds a new key array on every call; row must be below getSize.
            return map.keySet().toArray()[row];
        }

        /**
         * Returns null for a label that is not in the map.
         */
        public Object getValue(Object object)
        {
            return map.get(object);
        }

        /**
         * Reverse lookup by linear scan: returns the first label whose value equals obj, or null
         * when none matches or obj is null. For example, Integer 2 gives the even split label and
         * Integer 1 gives null.
         */
        public Object getKey(Object obj)
        {
            Object key = null;
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                if (mapEntry == null)
                    continue;
                Object value = mapEntry.getValue();
                if ((value != null) && (obj != null))
                {
                    if (value.equals(obj))
                    {
                        key = mapEntry.getKey();
                        break;
                    }
                }
            }
            return key;

        }

        @Override
        public int getSize()
        {

            return map.size();
        }
    }
}
