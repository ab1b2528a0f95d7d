/*
 * Builds the wizard page on which the variables of a data set are given their roles: time ID, BY,
 * dependent, independent (input), auxiliary and adjustment. Adapters for the data specification's
 * variables fill a shared sorted list of unassigned variables and one chooser per role, with icons
 * by kind. On next, updateProperties writes the chooser contents back into the
 * DataSpecificationHolder, validates it and stores it on the project holder. The holder, the
 * choosers, the adjustment list model and several mode flags are shared by all handlers. The
 * three-argument constructor opens an existing project: time ID, BY and dependent choosers are
 * locked and only input and auxiliary variables are rewritten.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.AdjustmentVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.AdjustmentVariableListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.DataVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.ListChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.ManageAdjustmentVariablesDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.NumericVariableChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.ManageEventsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.TableCellRenderer;

/**
 * This card is responsible to map the data variable with their roles.
 */
public class DataVariableCard extends WizardPage
{
    /**
     * Opens the adjustment variables dialog. Its enabled state is recomputed by
     * enabeDisableMoreRolesButton, by the dependent chooser's add listener and by
     * populateVariableRoleUIWithValue, and each may override the others.
     */
    private JButton adjust_button;
    /**
     * Created lazily by getAdjustmentVariableListModel and refilled from
     * adjustmentVariableAdapters when a new data set is loaded; setAdjustmentVariable turns its
     * entries into adjustment variables of the specification.
     */
    private AdjustmentVariableListModel adjustmentVariableModel;
    /**
     * Non-null only while the dialog is open; the dialog's close override sets it back to null.
     */
    private ManageAdjustmentVariablesDialog adjustDialog;

    /**
     * Null until the three-argument constructor or initProperties sets it. Several methods, such
     * as isByVariableOrderUpdated and the time ID listeners, use it without a null check, so they
     * must not run before it is set.
     */
    private DataSpecificationHolder dataSpecHolder = null;

    /**
     * Shows the unassigned variables. Every role chooser is constructed around this same list.
     */
    private JList dataVariableList;
    private ListChooser timeidChooser;
    private ListChooser byVarChooser;
    private NumericVariableChooser dependentChooser;
    private NumericVariableChooser independentChooser;
    private NumericVariableChooser auxiliaryVariableChooser;
    private JButton addEventsButton;
    /**
     * Used to load the icon images as classpath resources, both in the constructor and in
     * initComponents.
     */
    private ClassLoader classLoader;
    private ImageIcon imageIcon;
    /**
     * Kept in ascending adapter position by DataVariableComparator; a contents-changed event
     * re-runs enabeDisableMoreRolesButton.
     */
    private CustomSortedListModel dataVariableModel;

    private ArrayList auxVarList;

    /**
     * Adapters for the variables with no role, rebuilt by each populateVariableRoleUIWithValue
     * call and then copied into dataVariableModel.
     */
    private DataVariableAdapter[] unassignedAdapters;
    /**
     * Holds adapters built from the specification's dependent variables.
     * getDependentVariableAdapter falls back to this array when the dependent chooser has no
     * values.
     */
    private DataVariableAdapter[] inputVariableAdapters;
    /**
     * Adapters for the specification's adjustment variables; the source from which
     * getAdjustmentVariableListModel fills the adjustment model.
     */
    private DataVariableAdapter[] adjustmentVariableAdapters;

    private JLabel dependentLabel;
    /**
     * Static, so it is shared by all instances; each constructor loads the bundle again into it.
     */
    private static ResourceBundle rb;
    /**
     * True for a new project. When false, the time ID add listener does nothing and the events
     * button opens the events action without first writing the roles.
     */
    private boolean isTimeIDEnable = true;
    /**
     * False in the three-argument constructor; it then makes the adjustment dialog read-only and
     * disables the adjustment button when the specification has no adjustment variables.
     */
    private boolean isAdjustmentVariablesEdiitable = true;

    private ForecastingProjectHolder projectHolder;

    /**
     * Set when initProperties switches to a holder for another library or data set, so
     * getAdjustmentVariableListModel clears and refills the model; reset when the adjustment
     * dialog closes.
     */
    private boolean isNewDataSet = false;

    /**
     * Trimmed name of the last time ID handled by the time ID add listener; the remove listener
     * de-assigns this name.
     */
    private String currentTimeIdName;
    /**
     * Chooses in updateProperties between a full rewrite of every role and a rewrite of only
     * changed input and auxiliary variables.
     */
    private boolean isNewProject = true;
    private ImageIcon calIcon;
    private ImageIcon blueIcon;
    private ImageIcon redIcon;

    private ForecastingSessionHolder forecastingSessionHolder;
    private ProjectSetupWizard setupWizard = null;
    private static Logger logger = Logger.getLogger(DataVariableCard.class.getName());

    /**
     * Builds the page with no holders, so it starts in new-project mode; initProperties later
     * supplies the data specification.
     */
    public DataVariableCard()
    {
        // Loaded before initComponents, which reads every label and message from this bundle.
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
        classLoader = this.getClass().getClassLoader();
        calIcon = new ImageIcon(classLoader.getResource("images/datapreparation/SASDate.gif"));
        blueIcon = new ImageIcon(classLoader.getResource("images/datapreparation/NumericDataSphere.gif"));
        redIcon = new ImageIcon(classLoader.getResource("images/datapreparation/CharacterDataPyramid.gif"));
        auxVarList = new ArrayList();
        // Runs last because the labels and the list renderer built there use the icons loaded just
        // above.
        initComponents();
    }

    /**
     * Delegates with no session holder; initProperties fills it from the wizard when it is still
     * null.
     */
    public DataVariableCard(DataSpecificationHolder dataSpecHolder,
                            ForecastingProjectHolder projectHolder)
    {
        this(dataSpecHolder, projectHolder, null);
    }

    public DataVariableCard(DataSpecificationHolder dataSpecHolder,
                            ForecastingProjectHolder projectHolder,
                            ForecastingSessionHolder sessionHolder)
    {
        // The no-argument constructor builds every component first, so the chooser fields are set
        // before the code below uses them.
        this();
        // These flags switch the page into edit mode for an existing project.
        isNewProject = false;
        isAdjustmentVariablesEdiitable = false;
        isTimeIDEnable = false;

        this.dataSpecHolder = dataSpecHolder;
        this.projectHolder = projectHolder;
        this.forecastingSessionHolder = sessionHolder;
        try
        {
            // When the data is used as a hierarchy the dependent chooser accepts one value;
            // otherwise it accepts several and every chooser's accept button is enabled.
            if (this.dataSpecHolder != null)
            {
                if (this.dataSpecHolder.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy())
                {
                    dependentChooser.setAcceptMultipleValue(false);
                } else
                {
                    dependentChooser.setAcceptMultipleValue(true);
                    enableAcceptButton();
                }
            }
        } catch (Exception e)
        {
            // The shared error handler gets the first chance at the exception; the generic error
            // dialog is shown only when it reports the exception as not handled.
            if (!ApplicationErrorHandler.handleException(e))
                GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"),
                                                  rb.getString("Wizard.errorDialog.title.txt"), e);
        }

        // Fills the list and choosers from the specification. enabeDisableMoreRolesButton then
        // reads dataSpecHolder because isAdjustmentVariablesEdiitable is false, so this
        // constructor needs a non-null holder.
        populateVariableRoleUIWithValue();
        enabeDisableMoreRolesButton();

        // In edit mode time ID, BY and dependent roles are fixed, so only the independent and
        // auxiliary choosers stay usable.
        setTimeIdEnabled(false);
        setBYVariableEnabled(false);
        setDependentVariableEnabled(false);
    }

    /**
     * Returns true when the independent chooser's variable set differs from the specification's
     * input variables. If the counts differ the answer is true at once; if they match, each
     * existing name must be found among the chooser values by trimmed name. Example: specification
     * A,B and chooser B,C gives true because A is missing; chooser B,A gives false. A null holder,
     * a null array or null chooser values gives false.
     */
    public boolean isInputVariableUpdated()
    {
        boolean isInputUpdated = false;
        if (dataSpecHolder != null)
        {
            InputVariable[] inputVariables = this.dataSpecHolder.getInputVariables();
            Object[] selectedDataVarAdapters = this.independentChooser.getValues();
            if ((inputVariables != null) && (selectedDataVarAdapters != null))
            {
                int exist_len = inputVariables.length;
                int select_len = selectedDataVarAdapters.length;
                if (exist_len == select_len)
                {
                    for (int i = 0; i < exist_len; i++)
                    {
                        VariableMetaData vmd1 = inputVariables[i].getVariableMetaData();
                        boolean isExists = false;
                        for (int j = 0; j < select_len; j++)
                        {
                            VariableMetaData vmd2 = ((DataVariableAdapter) selectedDataVarAdapters[j]).getVariableMetaData();
                            if (vmd1.getName().trim().compareTo(vmd2.getName().trim()) == 0)
                            {
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists)
                        {
                            isInputUpdated = true;
                            return isInputUpdated;
                        }
                    }
                } else
                {
                    isInputUpdated = true;
                }
            }
        }
        return isInputUpdated;
    }

    /**
     * Same comparison as isInputVariableUpdated, applied to the auxiliary variables and the
     * auxiliary chooser: a count mismatch or any specification name missing from the chooser makes
     * the result true.
     */
    public boolean isAuxiliaryVariableUpdated()
    {
        boolean isAuxiliaryUpdated = false;
        if (dataSpecHolder != null)
        {
            AuxiliaryVariable[] auxVariables = this.dataSpecHolder.getAuxiliaryVariables();
            Object[] selectedAuxVarAdapters = this.auxiliaryVariableChooser.getValues();
            if ((auxVariables != null) && (selectedAuxVarAdapters != null))
            {
                int exist_len = auxVariables.length;
                int select_len = selectedAuxVarAdapters.length;
                if (exist_len == select_len)
                {
                    for (int i = 0; i < exist_len; i++)
                    {
                        VariableMetaData vmd1 = auxVariables[i].getVariableMetaData();
                        boolean isExists = false;
                        for (int j = 0; j < select_len; j++)
                        {
                            VariableMetaData vmd2 = ((DataVariableAdapter) selectedAuxVarAdapters[j]).getVariableMetaData();
                            if (vmd1.getName().trim().compareTo(vmd2.getName().trim()) == 0)
                            {
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists)
                        {
                            isAuxiliaryUpdated = true;
                            return isAuxiliaryUpdated;
                        }
                    }
                } else
                {
                    isAuxiliaryUpdated = true;
                }
            }
        }
        return isAuxiliaryUpdated;
    }

    /**
     * Tells whether the input or auxiliary variable assignments in the choosers
     * differ from those of the data specification.
     * @return boolean. Returns true, if property is modified otherwise false.
     */
    public boolean isDataSpecificationUpdated()
    {
        // Runs the input comparison and then the auxiliary one. An input mismatch only breaks out
        // of its loop so the auxiliary check still runs, while an auxiliary mismatch returns at
        // once; the result equals input-changed OR auxiliary-changed.
        boolean isUpdated = false;
        if (dataSpecHolder != null)
        {
            InputVariable[] inputVariables = this.dataSpecHolder.getInputVariables();
            Object[] selectedDataVarAdapters = this.independentChooser.getValues();
            if ((inputVariables != null) && (selectedDataVarAdapters != null))
            {
                int exist_len = inputVariables.length;
                int select_len = selectedDataVarAdapters.length;
                if (exist_len == select_len)
                {
                    for (int i = 0; i < exist_len; i++)
                    {
                        VariableMetaData vmd1 = inputVariables[i].getVariableMetaData();
                        boolean isExists = false;
                        for (int j = 0; j < select_len; j++)
                        {
                            VariableMetaData vmd2 = ((DataVariableAdapter) selectedDataVarAdapters[j]).getVariableMetaData();
                            if (vmd1.getName().trim().compareTo(vmd2.getName().trim()) == 0)
                            {
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists)
                        {
                            isUpdated = true;
                            break;
                        }
                    }
                } else
                {
                    isUpdated = true;
                }
            }
            AuxiliaryVariable[] auxVariables = this.dataSpecHolder.getAuxiliaryVariables();
            Object[] selectedAuxVarAdapters = this.auxiliaryVariableChooser.getValues();
            if ((auxVariables != null) && (selectedAuxVarAdapters != null))
            {
                int exist_len = auxVariables.length;
                int select_len = selectedAuxVarAdapters.length;
                if (exist_len == select_len)
                {
                    for (int i = 0; i < exist_len; i++)
                    {
                        VariableMetaData vmd1 = auxVariables[i].getVariableMetaData();
                        boolean isExists = false;
                        for (int j = 0; j < select_len; j++)
                        {
                            VariableMetaData vmd2 = ((DataVariableAdapter) selectedAuxVarAdapters[j]).getVariableMetaData();
                            if (vmd1.getName().trim().compareTo(vmd2.getName().trim()) == 0)
                            {
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists)
                        {
                            isUpdated = true;
                            return isUpdated;
                        }
                    }
                } else
                {
                    isUpdated = true;
                }
            }
        }
        return isUpdated;
    }

    /**
     * Recomputes both buttons. The adjustment button needs a dependent variable plus at least one
     * unassigned numeric variable that is not a time ID candidate, or any existing entry in the
     * adjustment model. The events button needs both a time ID and a dependent variable.
     */
    private void enabeDisableMoreRolesButton()
    {
        // In edit mode with no adjustment variables the button is turned off and the method
        // returns before the events button is updated.
        if ((!this.isAdjustmentVariablesEdiitable) && (this.dataSpecHolder.getAdjustmentVariables().length == 0))
        {
            adjust_button.setEnabled(false);
            return;
        }
        boolean isAdjustEnable = false;
        Object[] objects = this.dataVariableModel.getValues();
        // Looks for one unassigned variable that could act as an adjustment variable: a
        // dependent-variable candidate that is not a time ID candidate.
        if (objects != null)
        {
            int vars_len = objects.length;
            if (vars_len > 0)
            {
                for (int i = 0; i < vars_len; i++)
                {
                    DataVariableAdapter adapter = (DataVariableAdapter) objects[i];
                    if (adapter != null)
                    {
                        VariableMetaData metadata = adapter.getVariableMetaData();
                        if ((metadata.isDependentVariableCandidate()) && (!metadata.isTimeIdCandidate()))
                        {
                            isAdjustEnable = true;
                            break;
                        }
                    }
                }
            }
        }
        Object[] values = this.dependentChooser.getValues();
        // Without a dependent variable there is nothing to adjust, so the candidate found above is
        // ignored.
        if ((values == null) || (values.length <= 0))
        {
            isAdjustEnable = false;
        }

        if ((this.timeidChooser.getValues().length > 0) && (values.length > 0))
        {
            this.addEventsButton.setEnabled(true);
        } else
            this.addEventsButton.setEnabled(false);

        // Existing adjustment entries keep the button enabled even without candidates or
        // dependents. Example: no candidates, no dependent, two model entries, so the button ends
        // up enabled so they stay reachable.
        if ((this.adjustmentVariableModel != null) && (this.adjustmentVariableModel.getSize() > 0))
            isAdjustEnable = true;
        adjust_button.setEnabled(isAdjustEnable);
    }

    /**
     * Builds the list, the five role choosers with their listeners and the two buttons, then lays
     * them out.
     */
    private void initComponents()
    {
        dataVariableModel = new CustomSortedListModel(new DataVariableComparator());
        // Only contents-changed events re-run the button logic; add and remove events on this
        // model are ignored.
        dataVariableModel.addListDataListener(new ListDataListener()
        {
            public void contentsChanged(ListDataEvent e)
            {
                enabeDisableMoreRolesButton();
            }

            public void intervalAdded(ListDataEvent e)
            {
            }

            public void intervalRemoved(ListDataEvent e)
            {
            }
        }
        );

        dataVariableList = new JList(dataVariableModel);
        dataVariableList.setName(FSUIKeys.STEP3_WIZARD_DATAVARS_LIST);
        dataVariableList.setValueIsAdjusting(true);
        // Picks the icon by kind: calIcon for time ID candidates, blueIcon for other
        // dependent-variable candidates and redIcon for the rest. The variable label becomes the
        // tooltip.
        dataVariableList.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                label.setHorizontalTextPosition(SwingConstants.TRAILING);
                if (value != null)
                {
                    VariableMetaData dataVar = ((DataVariableAdapter) value).getVariableMetaData();
                    if (dataVar.isTimeIdCandidate())
                    {
                        label.setIcon(calIcon);
                    } else if (dataVar.isDependentVariableCandidate())
                    {
                        label.setIcon(blueIcon);
                    } else
                    {
                        label.setIcon(redIcon);
                    }
                }
                if (value != null)
                    label.setToolTipText(((DataVariableAdapter) value).getVariableMetaData().getLabel());
                return label;
            }
        }
        );

        JLabel timeidLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("DataVariableCard.timeidChooser.label.txt")));
        timeidLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("DataVariableCard.timeidChooser.label.txt")));

        timeidLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
        timeidLabel.setIcon(calIcon);
        // The time ID chooser overrides isSelectionValid to check a single selected variable
        // before accepting it. Character variables are refused with a message. Otherwise a TimeID
        // is created, which already assigns the role in the specification, and its interval status
        // decides. A status of zero or below, or no interval data, accepts. Statuses 10 and 30
        // show an interval message and refuse. Any other positive status opens
        // TimeIntervalMissingDialog and accepts only if the user set the interval manually.
        // Example: status 20 with a manual interval gives true.
        timeidChooser = new ListChooser(dataVariableList, timeidLabel,
                                        false, rb.getString("DataVariableCard.timeidChooser.role.txt"))
        {
            protected boolean isSelectionValid(Object[] selecedValues)
            {
                if (super.isSelectionValid(selecedValues))
                {
                    // A selection of more than one value, or none, passes without these checks
                    // once the base check succeeds.
                    if ((selecedValues != null) && (selecedValues.length == 1))
                    {
                        DataVariableAdapter adapter = (DataVariableAdapter) selecedValues[0];
                        if (adapter.getVariableMetaData().getType().equalsIgnoreCase("char"))
                        {
                            JOptionPane.showMessageDialog(this,
                                                          rb.getString("DataVariableCard.timeidChooser.message.txt"));
                            return false;
                        }
                        int rc = -1;
                        try
                        {
                            if(adapter == null)
                              return true;
                            String currentTimeIdName = adapter.getVariableMetaData().getName().trim();
                            // createTimeID shows its own error dialog for interval exceptions and
                            // returns null, so a null here just refuses the selection.
                            TimeID tid = createTimeID(currentTimeIdName);
                            if (tid == null)
                            {
                                return false;
                            }
                            TimeIdIntervalData tidinfo = tid.getTidInfo();
                            if (tidinfo == null)
                                return true;
                            rc = tidinfo.getStatus();
                            if (rc <= 0)
                                return true;
                            // The busy cursor is cleared before any modal message or dialog is
                            // shown.
                            setCursorBusy(false);
                            if ((rc == 10) || (rc == 30))
                            {
                                // The exception is built only to turn the status into a code for
                                // getIntervalMessage's resource key lookup.
                                IntervalDetectionException idex =
                                    new IntervalDetectionException("", rc, currentTimeIdName);
                                JOptionPane.showMessageDialog(setupWizard,
                                    getIntervalMessage(idex.getCode()));
                            } else
                            {

                                // The dialog gets the card's window as owner and the specification
                                // holder, where the interval is set.
                                TimeIntervalMissingDialog psv = new TimeIntervalMissingDialog(SwingUtilities.
                                    getWindowAncestor(DataVariableCard.this), dataSpecHolder);
                                psv.show();
                                if (!psv.isTimeIntervalManuallySet())
                                    return false;
                            }
                        }
                        catch (DataSpecificationException e)
                        {
                            setCursorBusy(false);
                            if (!ApplicationErrorHandler.handleException(e))
                                GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"),
                                    rb.getString("Wizard.errorDialog.title.txt"), e);
                            return false;
                        }
                        // Reached for statuses 10 and 30, which return false, and for other
                        // positive statuses whose interval was set manually, which return true.
                        return (rc != 10) && (rc != 30);
                    } else
                        return true;
                } else
                    return false;
            }
        };

        timeidChooser.addListDataListener(new ListDataListener()
        {
            public void contentsChanged(ListDataEvent e)
            {
            }

            // When a time ID is added in new-project mode, updates the events button and creates
            // the TimeID for the first chooser value. On a DataSpecificationException the name is
            // de-assigned and creation retried once; interval problems show a message, or the
            // interval dialog when the first attempt reports a nonzero code.
            public void intervalAdded(ListDataEvent le)
            {
                setCursorBusy(true);
                if (!isTimeIDEnable)
                {
                } else
                {
                    if ((timeidChooser.getValues().length > 0) && (dependentChooser.getValues().length > 0))
                    {
                        addEventsButton.setEnabled(true);
                    } else
                        addEventsButton.setEnabled(false);
                    // Records the name here so the remove listener can later de-assign the same
                    // variable.
                    DataVariableAdapter idAdapter = (DataVariableAdapter) timeidChooser.getValues()[0];
                    if (idAdapter != null)
                    {
                        TimeID timeid = null;
                        currentTimeIdName = idAdapter.getVariableMetaData().getName().trim();
                        try
                        {
                            timeid = dataSpecHolder.createTimeID(currentTimeIdName);
                        }
                        catch (DataSpecificationException e)
                        {
                            try
                            {
                                dataSpecHolder.deAssignVariable(currentTimeIdName);
                                timeid = dataSpecHolder.createTimeID(currentTimeIdName);
                            }
                            catch (DataSpecificationException e1)
                            {
                                setCursorBusy(false);
                                if (!ApplicationErrorHandler.handleException(e1))
                                    GenericOptionPane.showErrorDialog(null,
                                                                      rb.getString("Wizard.errorDialog.message.txt"),
                                                                      rb.getString("Wizard.errorDialog.title.txt"),
                                                                      e1);
                            }
                            catch (com.ralnoro.analytics.timeseries.interval.IntervalDetectionException e2)
                            {
                                setCursorBusy(false);
                                JOptionPane.showMessageDialog(setupWizard,
                                    getIntervalMessage(new IntervalDetectionException(e2).getCode()));
                            }
                        }
                        catch (com.ralnoro.analytics.timeseries.interval.IntervalDetectionException e)
                        {
                            setCursorBusy(false);
                            if (new IntervalDetectionException(e).getCode() != 0)
                            {
                                TimeIntervalMissingDialog psv = new TimeIntervalMissingDialog(SwingUtilities.
                                    getWindowAncestor(DataVariableCard.this), dataSpecHolder);
                                psv.show();
                            }
                        }

                    }
                }
                setCursorBusy(false);
            }

            // Undoes the time ID role by de-assigning the name recorded by the add listener, then
            // updates the events button. A failed de-assign is ignored, leaving the button
            // unchanged.
            public void intervalRemoved(ListDataEvent e)
            {
                setCursorBusy(true);

                try
                {

                    // currentTimeIdName is set by the add listener. It names the last time ID
                    // that was accepted.
                    dataSpecHolder.deAssignVariable(currentTimeIdName);
                    if ((timeidChooser.getValues().length > 0) && (dependentChooser.getValues().length > 0))
                    {
                        addEventsButton.setEnabled(true);
                    } else
                        addEventsButton.setEnabled(false);

                }
                catch (DataSpecificationException e1)
                {
                    setCursorBusy(false);
                    //ignore it
                }
                setCursorBusy(false);
            }

        });
        JLabel byVarLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("DataVariableCard.byVarChooser.label.txt")));
        byVarLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("DataVariableCard.byVarChooser.label.txt")));

        byVarLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
        byVarLabel.setIcon(new ImageIcon(classLoader.getResource("images/datapreparation/BYVariable2.gif")));
        // The BY chooser is a BYVariableChooser, which takes a message string as well as the role
        // text.
        byVarChooser = new BYVariableChooser(dataVariableList, byVarLabel, true,
                                             rb.getString("DataVariableCard.byVarChooser.message.txt"),
                                             rb.getString("DataVariableCard.byVarChooser.role.txt"));

        dependentLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("DataVariableCard.dependentChooser.label.txt")));
        dependentLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("DataVariableCard.dependentChooser.label.txt")));
        dependentLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
        dependentLabel.setIcon(blueIcon);
        dependentChooser = new NumericVariableChooser(dataVariableList, dependentLabel,
                                                      rb.getString("DataVariableCard.dependentVarChooser.message.txt"),
                                                      rb.getString("DataVariableCard.dependentChooser.role.txt"));
        dependentChooser.addListDataListener(new ListDataListener()
        {
            public void contentsChanged(ListDataEvent e)
            {
            }

            // Adding a dependent variable recomputes both buttons. The adjustment button is
            // enabled if an unassigned numeric non-time-ID variable exists, or if the adjustment
            // model already has entries; otherwise it is disabled. Example: one dependent, no
            // candidate, an empty model, so the button is disabled.
            public void intervalAdded(ListDataEvent e)
            {
                boolean isEnable = false;
                Object[] objects = dataVariableModel.getValues();
                if (objects != null)
                {
                    int vars_len = objects.length;
                    if (vars_len > 0)
                    {
                        for (int i = 0; i < vars_len; i++)
                        {
                            DataVariableAdapter adapter = (DataVariableAdapter) objects[i];
                            if (adapter != null)
                            {
                                VariableMetaData metadata = adapter.getVariableMetaData();
                                if ((metadata.isDependentVariableCandidate()) && (!metadata.isTimeIdCandidate()))
                                {
                                    isEnable = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if ((timeidChooser.getValues().length > 0) && (dependentChooser.getValues().length > 0))
                {
                    addEventsButton.setEnabled(true);
                } else
                    addEventsButton.setEnabled(false);

                if ((isEnable) && (dependentChooser.getValues().length > 0))
                    adjust_button.setEnabled(true);
                else if ((dependentChooser.getValues().length > 0) && (adjustmentVariableModel.getSize() > 0))
                    adjust_button.setEnabled(true);
                else
                    adjust_button.setEnabled(false);
            }

            // Adjustment entries linked to a removed dependent variable are pruned by
            // validateAdjustmentVariables.
            public void intervalRemoved(ListDataEvent e)
            {
                //In case of changing dependent variables, if any adjustment
                //variables are associated with those variables then array model
                //should be updated. Otherwise adjustment section refer to old references

                validateAdjustmentVariables();
            }
        });

        JLabel independentLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("DataVariableCard.independentChooser.label.txt")));
        independentLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("DataVariableCard.independentChooser.label.txt")));
        independentLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
        independentLabel.setIcon(blueIcon);
        independentChooser = new NumericVariableChooser(dataVariableList, independentLabel,
                                                        rb.getString("DataVariableCard.independentVarChooser.message.txt"),
                                                        rb.getString("DataVariableCard.independentChooser.role.txt"))
        {
        };

        JLabel reportingLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("DataVariableCard.reportingChooser.label.txt")));
        reportingLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("DataVariableCard.reportingChooser.label.txt")));
        reportingLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
        reportingLabel.setIcon(new ImageIcon(classLoader.getResource("images/datapreparation/NumericDataSphere.gif")));
        // The auxiliary role uses the reporting labels and the same numeric icon as the dependent
        // role.
        auxiliaryVariableChooser = new NumericVariableChooser(dataVariableList, reportingLabel,
                                                              rb.getString("DataVariableCard.reportingChooser.message.txt"),
                                                              rb.getString("DataVariableCard.reportingChooser.role.txt"));

        addEventsButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("DataVariableCard.eventButton.label.txt")));
        addEventsButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("DataVariableCard.eventButton.label.txt")));
        // In edit mode the events action opens at once. For a new project the roles are first
        // written and validated by updateProperties, and the events action opens only if that
        // succeeded, so it sees the current assignments.
        addEventsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if (!isTimeIDEnable)
                {
                    new ManageEventsAction(forecastingSessionHolder, projectHolder).actionPerformed(ae);
                } else
                {

                    setCursorBusy(true);
                    boolean updated = updateProperties();
                    setCursorBusy(false);
                    if (updated)
                    {
                        new ManageEventsAction(forecastingSessionHolder, projectHolder).actionPerformed(ae);

                    }
                }
            }

        });
        // Stays disabled until both a time ID and a dependent variable are assigned.
        addEventsButton.setEnabled(false);
        adjust_button = new JButton(Util.getLabelWithoutMnemonic(rb.getString("DataVariableCard.adjustmentVariables.txt")));
        adjust_button.setMnemonic(Util.getDisplayedMnemonic(rb.getString("DataVariableCard.adjustmentVariables.txt")));
        // Opens the adjustment dialog. The aggregation table model is built first; if that fails
        // the error is reported and no dialog opens.
        adjust_button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Casts the window ancestor to Dialog, so the card must be shown inside a dialog
                // window for this button to work.
                Dialog dialog = (Dialog) SwingUtilities.getWindowAncestor(DataVariableCard.this);
                AggregationTableModel aggregationTableModel;
                try
                {
                    // Both this call and the dialog's call to getAdjustmentVariableListModel
                    // return the same model object, so the table model and dialog edit one list.
                    aggregationTableModel = new AggregationTableModel(dataSpecHolder, adjust_button,
                                                                      getAdjustmentVariableListModel(), isNewProject);
                }
                catch (DataSpecificationException e)
                {
                    if (!ApplicationErrorHandler.handleException(e))
                        GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"),
                                                          rb.getString("Wizard.errorDialog.title.txt"), e);
                    return;
                }
                adjustDialog = new ManageAdjustmentVariablesDialog(dialog, dataSpecHolder,
                                                                   getAdjustmentVariableListModel(), aggregationTableModel)
                {
                    // On close the data set is no longer treated as new, so later calls keep the
                    // edited model instead of reloading it, and the buttons are recomputed.
                    public void close()
                    {
                        super.close();
                        isNewDataSet = false;
                        enabeDisableMoreRolesButton();
                        adjustDialog = null;
                    }
                };
                // In edit mode the dialog only shows the adjustment variables.
                if (!isAdjustmentVariablesEdiitable)
                    adjustDialog.setEditable(isAdjustmentVariablesEdiitable);
                adjustDialog.show();
            }
        });
        layoutComponents();
    }

    /**
     * Keeps adjustment entries in step with the dependent chooser. Each entry loses links to
     * dependent variables no longer in the chooser, and an entry left with no links is moved from
     * the adjustment model back to the unassigned list. Example: entry X linked to D1 and D2;
     * removing D2 keeps X linked to D1, and removing D1 as well sends X back to the list.
     */
    private void validateAdjustmentVariables()
    {

        int adjust_size = adjustmentVariableModel.getSize();
        ArrayList invalidAdjustVars = new ArrayList();
        for (int i = 0; i < adjust_size; i++)
        {
            AdjustmentVariableAdapter adjustAdapter = (
                AdjustmentVariableAdapter) adjustmentVariableModel.getElement(i);
            if (adjustAdapter != null)
            {
                // Iterates over the array fetched before removal, so removing links inside the
                // loop does not skip elements.
                DataVariableAdapter[] dependent_adapters = adjustAdapter.getDependentAdapters();
                int da_len = dependent_adapters.length;
                for (int j = 0; j < da_len; j++)
                {
                    DataVariableAdapter dependent_adapter = dependent_adapters[j];
                    if ((dependent_adapter != null) && (!isDependentVariableAdapterExists(dependent_adapter)))
                        adjustAdapter.removeDependentAdapter(dependent_adapter);
                }
                // Re-reads the links after pruning to decide whether the entry still adjusts
                // anything.
                DataVariableAdapter[] d_adapters = adjustAdapter.getDependentAdapters();
                if ((d_adapters == null) || (d_adapters.length == 0))
                    invalidAdjustVars.add(adjustAdapter);
            }
        }
        // Entries are moved in a second loop so the model is not changed while it is being indexed
        // above.
        int invalid_adjust_len = invalidAdjustVars.size();
        for (int i = 0; i < invalid_adjust_len; i++)
        {
            adjustmentVariableModel.remove(invalidAdjustVars.get(i));
            dataVariableModel.addElement(invalidAdjustVars.get(i));
        }
        int davar_length = dataVariableModel.getSize();
        DataVariableAdapter[] unassignedAdapters = new DataVariableAdapter[davar_length];
        for (int k = 0; k < davar_length; k++)
            unassignedAdapters[k] = (DataVariableAdapter) dataVariableModel.getElementAt(k);
    }

    /**
     * Returns true when a value in the dependent chooser has the same trimmed name as the given
     * adapter; matching is by name, not by object identity.
     */
    private boolean isDependentVariableAdapterExists(DataVariableAdapter dependentAdapter)
    {
        boolean flag = false;
        Object[] availableDependentAdapters = dependentChooser.getValues();
        int dependent_size = availableDependentAdapters.length;
        for (int i = 0; i < dependent_size; i++)
        {
            DataVariableAdapter availableDependentAdapter = (DataVariableAdapter) availableDependentAdapters[i];
            if ((availableDependentAdapter != null) &&
                (availableDependentAdapter.getVariableMetaData().getName().trim().compareTo(dependentAdapter.getVariableMetaData().
                getName().trim()) == 0))
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public CustomSortedListModel getDataVariableModel()
    {
        return dataVariableModel;
    }

    public NumericVariableChooser getDependentChooser()
    {
        return dependentChooser;
    }

    /**
     * Puts the scrolling unassigned list on the left and the five role choosers stacked in a grid
     * on the right, as two equal halves of a one-row GridLayout. The events and adjustment buttons
     * sit right-aligned at the bottom. Both halves get their preferred size from getSuttleSize.
     */
    private void layoutComponents()
    {
        Insets compInsets = new Insets(0, 0, 10, 0);
        JPanel rolePanel = new JPanel();

        GridBag.addTo(rolePanel, timeidChooser, 0, 0, 1, 1, 1.0, .2, compInsets);
        GridBag.addTo(rolePanel, byVarChooser, 0, 1, 1, 1, 1.0, .2, compInsets);
        GridBag.addTo(rolePanel, dependentChooser, 0, 2, 1, 1, 1.0, .2, compInsets);
        GridBag.addTo(rolePanel, independentChooser, 0, 3, 1, 1, 1.0, .2, compInsets);
        GridBag.addTo(rolePanel, auxiliaryVariableChooser, 0, 4, 1, 1, 1.0, .2, compInsets);
        // The separator is placed at grid row 6, leaving row 5 empty below the auxiliary chooser.
        GridBag.addTo(rolePanel, new JSeparator(), 0, 6, 1, 1, 1.0, 0, new Insets(0, 15, 0, 5));
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(addEventsButton);
        buttonBox.add(Box.createHorizontalStrut(5));
        buttonBox.add(adjust_button);
        JPanel variablesPanel = new JPanel(new BorderLayout());
        JLabel assignVarsLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("DataVariableCard.variableAssign.label.txt")));
        assignVarsLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("DataVariableCard.variableAssign.label.txt")));
        variablesPanel.add(assignVarsLabel, BorderLayout.PAGE_START);
        JScrollPane scrollpane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.
            HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The scroll pane always shows a vertical scrollbar and a horizontal one only when names
        // are too wide.
        scrollpane.getViewport().add(dataVariableList);
        scrollpane.setPreferredSize(getSuttleSize());
        assignVarsLabel.setLabelFor(scrollpane);
        rolePanel.setPreferredSize(getSuttleSize());
        variablesPanel.add(scrollpane, BorderLayout.CENTER);
        JPanel suttlePanel = new JPanel();
        suttlePanel.setLayout(new GridLayout(1, 2));
        variablesPanel.setBorder(BorderFactory.createEmptyBorder(0, 50, 0, 0));
        suttlePanel.add(variablesPanel);
        suttlePanel.add(rolePanel);
        this.setLayout(new BorderLayout(5, 5));
        this.add(suttlePanel, BorderLayout.CENTER);

		this.add( buttonBox, BorderLayout.SOUTH );
		this.setBorder( BorderFactory.createEmptyBorder(10,0,5,0) );

    }

    /**
     * Called when the wizard shows this page: loads holders from the wizard before passing the
     * step value to wizard.init.
     */
    public void init(WizardDefaultAction wizard)
    {
        initProperties(wizard);
        wizard.init(7);
    }

    private void addCustomTimeID(DataVariableAdapter timeidAdapter)
    {
        try
        {
            timeidChooser.removeAllElements();
            timeidChooser.addElement(timeidAdapter);
            dataSpecHolder.deAssignVariable(timeidAdapter.getVariableMetaData().getName());
        }
        catch (Exception e)
        {
            if (!ApplicationErrorHandler.handleException(e))
                GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"),
                                                  rb.getString("Wizard.errorDialog.title.txt"), e);
        }
    }

    /**
     * Rebuilds the list and every chooser from dataSpecHolder. Adapters are built per role, each
     * also recorded in the time ID, character or numeric set, positions are then assigned across
     * those sets, and the unassigned adapters refill the sorted list. Does nothing when the holder
     * is null; a DataSpecificationException is reported through the shared handler.
     */
    private void populateVariableRoleUIWithValue()
    {
        if (this.dataSpecHolder != null)
        {
            try
            {
                DataVariableAdapter timeidAdapter = getAdapterForTimeIDVariable(this.dataSpecHolder.getTimeID());
                DataVariableAdapter[] byVariableAdapters =
                    getAdapterForByVariable(this.dataSpecHolder.getByVariables());
                // Dependent adapters are built before the adjustment adapters because
                // getAdapterForAdjustmentVariable resolves links through them.
                inputVariableAdapters =
                    getAdapterForNumericVariable(this.dataSpecHolder.getDependentVariables());
                DataVariableAdapter[] independentVariableAdapters =
                    getAdapterForNumericVariable(this.dataSpecHolder.getInputVariables());
                Object[] auxiliaryVariableAdapters =
                    getAdapterForNumericVariable(this.dataSpecHolder.getAuxiliaryVariables());
                // The dependent chooser is emptied before the adjustment adapters are built, so
                // getDependentVariableAdapter falls back to the freshly built
                // inputVariableAdapters instead of stale chooser values.
                dependentChooser.removeAllElements();
                adjustmentVariableAdapters =
                    getAdapterForAdjustmentVariable( (DataVariable[]) this.dataSpecHolder.getAdjustmentVariables());
                // The model is created or reloaded only after adjustmentVariableAdapters holds
                // this specification's adjustment variables.
                if ((adjustmentVariableModel == null) || (isNewDataSet))
                    getAdjustmentVariableListModel();

                unassignedAdapters = getAdapterForUnassignedVariables(this.dataSpecHolder.getUnassignedVariablesMetadata());
                // Runs after every adapter builder above, so each adapter in the three sets has
                // its position before the sorted list model orders them.
                setIndexOnDataVariableAdapter();
                if ((unassignedAdapters != null))
                {
                    dataVariableModel.clear();
                    dataVariableModel.addAll(unassignedAdapters);
                    // Selects the first unassigned variable so the choosers have a selection to
                    // act on.
                    dataVariableList.setSelectedIndex(0);
                }
                if (timeidAdapter != null)
                {
                    timeidChooser.removeAllElements();
                    timeidChooser.addElement(timeidAdapter);
                    timeidChooser.clearSelection();
                } else
                {
                    timeidChooser.removeAllElements();
                    // With no time ID yet, the accept button is enabled so the user can assign
                    // one.
                    timeidChooser.setEnabledAcceptButton(true);
                }
                if (byVariableAdapters != null)
                {
                    byVarChooser.removeAllElements();
                    byVarChooser.addAllElement(byVariableAdapters);
                    byVarChooser.clearSelection();
                    byVarChooser.setEnabledAcceptButton(true);
                }
                if (inputVariableAdapters != null)
                {
                    dependentChooser.removeAllElements();
                    dependentChooser.addAllElement(inputVariableAdapters);
                    dependentChooser.clearSelection();
                    dependentChooser.setEnabledAcceptButton(true);
                }
                if (independentVariableAdapters != null)
                {
                    independentChooser.removeAllElements();
                    independentChooser.addAllElement(independentVariableAdapters);
                    independentChooser.clearSelection();
                    independentChooser.setEnabledAcceptButton(true);
                }
                if (auxiliaryVariableAdapters != null)
                {
                    auxiliaryVariableChooser.removeAllElements();
                    auxiliaryVariableChooser.addAllElement(auxiliaryVariableAdapters);
                    auxiliaryVariableChooser.clearSelection();
                    auxiliaryVariableChooser.setEnabledAcceptButton(true);
                }
                // Events need both a time ID and a dependent variable, matching the rule used by
                // the listeners.
                if ((timeidChooser.getValues().length > 0) && (dependentChooser.getValues().length > 0))
                {
                    this.addEventsButton.setEnabled(true);
                } else
                    this.addEventsButton.setEnabled(false);
                // Here the adjustment button follows only whether the specification already had
                // adjustment variables.
                if ((adjustmentVariableAdapters != null) && (adjustmentVariableAdapters.length > 0))
                    adjust_button.setEnabled(true);
                else
                    adjust_button.setEnabled(false);
            }
            catch (DataSpecificationException dse)
            {
                if (!ApplicationErrorHandler.handleException(dse))
                    GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"),
                                                      rb.getString("Wizard.errorDialog.title.txt"), dse);
            }
        }
    }

    /**
     * Enables the accept button of all five choosers.
     */
    private void enableAcceptButton()
    {
        timeidChooser.enableAcceptButton();
        byVarChooser.enableAcceptButton();
        independentChooser.enableAcceptButton();
        dependentChooser.enableAcceptButton();
        auxiliaryVariableChooser.enableAcceptButton();
    }

    /**
     * Registers the help topic and takes the session, project and data specification holders from
     * the wizard, which must be a ProjectSetupWizard. A session holder passed to the constructor
     * is kept. The page is repopulated only when no holder was set or the wizard's holder names
     * another library or data set, and then isNewDataSet forces the adjustment model to reload.
     */
    private void initProperties(WizardDefaultAction wizard)
    {
        wizard.setHelpContent("fsapp_projvariables", null);
        setupWizard = (ProjectSetupWizard) wizard;
        if (forecastingSessionHolder == null)
            forecastingSessionHolder = wizard.getForecastingSessionHolder();
        projectHolder = wizard.getForecastingProjectHolder();
        DataSpecificationHolder newDataSpecHolder = wizard.getDataSpecificationHolder();
        if (newDataSpecHolder != null)
        {
            try
            {
                enableAcceptButton();
                if ((dataSpecHolder == null) ||
                    (this.dataSpecHolder.getLibraryName() != newDataSpecHolder.getLibraryName()) ||
                    (this.dataSpecHolder.getDataSetName() != newDataSpecHolder.getDataSetName()))
                {
                    dataSpecHolder = newDataSpecHolder;
                    isNewDataSet = true;
                    populateVariableRoleUIWithValue();
                }
            }
            catch (Exception e)
            {
                if (!ApplicationErrorHandler.handleException(e))
                    GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"),
                                                      rb.getString("Wizard.errorDialog.title.txt"), e);
            }

        }
    }

    /**
     * Times the step, marks the wizard dirty when the BY order changed, and moves to the next page
     * only when updateProperties succeeds. The BY check runs first because setBYVariable inside
     * updateProperties rewrites the stored orders.
     */
    public void next(WizardDefaultAction wizard)
    {
        TimerLog tlog = TimerLog.getTimerLog(logger);
        tlog.startTimer();
        ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
        setCursorBusy(true);
        if (this.isByVariableOrderUpdated())
            setupWizard.setDirtyState(true);
        if (updateProperties())
            wizard.next(-1);

        setCursorBusy(false);
        tlog.stopTimer(rb.getString("DataVariableCard.activity.txt"));
    }

    /**
     * Returns a new TimeID, or null when the name is null or empty or when an interval exception
     * occurs; such an exception is shown in an error dialog, not thrown. On a
     * DataSpecificationException the name is de-assigned and creation retried once; a second
     * DataSpecificationException is thrown to the caller.
     */
    private TimeID createTimeID(String timeidName)
        throws DataSpecificationException
    {
        TimeID timeid = null;
        try
        {
            if ((timeidName != null) && (timeidName.length() > 0))
                timeid = this.dataSpecHolder.createTimeID(timeidName);
        }
        catch (DataSpecificationException e)
        {
            try
            {
                this.dataSpecHolder.deAssignVariable(timeidName);
                timeid = this.dataSpecHolder.createTimeID(timeidName);
            }
            catch (DataSpecificationException e1)
            {
                throw e1;
            }
            catch (com.ralnoro.analytics.timeseries.interval.IntervalDetectionException e2)
            {
                GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"),
                                                  rb.getString("Wizard.errorDialog.title.txt"), e2);
            }
        }
        catch (com.ralnoro.analytics.timeseries.interval.IntervalDetectionException e1)
        {
            GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"),
                                              rb.getString("Wizard.errorDialog.title.txt"), e1);
        }
        return timeid;
    }

    /**
     * Rebuilds every BY variable in chooser order: all existing BY variables are de-assigned, then
     * each non-null chooser value is created again with consecutive orders starting at 0. Example:
     * chooser Store, Region gives Store order 0 and Region order 1. A create failure is retried
     * once after a de-assign; a second failure propagates.
     */
    private void setBYVariable()
        throws DataSpecificationException
    {
        Object[] values = this.byVarChooser.getValues();
        ByVariable[] existByVars = this.dataSpecHolder.getByVariables();
        /* Removes all existing BY variables so that they can be
         * reassigned in the chooser's order.
         */
        if (existByVars != null)
        {
            int bvlen = existByVars.length;
            for (int i = 0; i < bvlen; i++)
            {
                DataVariable byVar = existByVars[i];
                if (byVar != null)
                {
                    try
                    {
                        dataSpecHolder.deAssignVariable(byVar.getVariableMetaData().getName().trim());
                    }
                    catch (DataSpecificationException e)
                    {
                        throw e;
                    }
                }
            }
        }

        if (values != null)
        {
            int length = values.length;
            int j = 0;
            for (int i = 0; i < length; i++)
            {
                Object object = values[i];
                if (object != null)
                {
                    DataVariableAdapter adapter = (DataVariableAdapter) object;
                    VariableMetaData metadata = adapter.getVariableMetaData();
                    try
                    {
                        ByVariable byVar = this.dataSpecHolder.createByVariable(metadata.getName());
                        // j counts only variables actually created, so null chooser slots leave no
                        // gaps in the orders.
                        byVar.setOrder(j);
                        j++;
                    }
                    catch (DataSpecificationException e1)
                    {
                        try
                        {
                            dataSpecHolder.deAssignVariable(metadata.getName());
                            ByVariable byVar = this.dataSpecHolder.createByVariable(metadata.getName());
                            byVar.setOrder(j);
                            j++;
                        }
                        catch (DataSpecificationException e2)
                        {
                            throw e2;
                        }
                    }
                }
            }
        }
    }

    /**
     * Brings the dependent variables in line with the chooser. Specification dependents missing
     * from the chooser are de-assigned; chooser values not already dependents are created with
     * type 1, with one de-assign-and-retry on failure. Dependents present in both are left
     * untouched.
     */
    public void setDependentVariable()
        throws DataSpecificationException
    {
        Object[] values = this.dependentChooser.getValues();
        DependentVariable[] existDependentVars = this.dataSpecHolder.getDependentVariables();
        /* Checks with the existing class variables.
         * If already not exists in choosers it deletes that variables
         */
        if (existDependentVars != null)
        {
            int dvlen = existDependentVars.length;
            for (int i = 0; i < dvlen; i++)
            {
                DependentVariable dependentVar = existDependentVars[i];
                if ( (dependentVar != null) && (!isExistsInTheChooser(values, dependentVar)))
                {
                    try
                    {
                        dataSpecHolder.deAssignVariable(dependentVar.getVariableMetaData().getName().trim());
                    }
                    catch (DataSpecificationException e)
                    {
                        throw e;
                    }
                }
            }
        }

        if (values != null)
        {
            int length = values.length;
            for (int i = 0; i < length; i++)
            {
                Object object = values[i];
                if (object != null)
                {
                    DataVariableAdapter adapter = (DataVariableAdapter) object;
                    // Checks against the array read before the removals, so a variable that was a
                    // dependent and is still chosen is not created again.
                    if (!isAlreadyExist(adapter, existDependentVars))
                    {
                        VariableMetaData metadata = adapter.getVariableMetaData();
                        try
                        {
                            DependentVariable dependentVar =
                                this.dataSpecHolder.createDependentVariable(metadata.getName());
                            dependentVar.setType(1);
                        }
                        catch (DataSpecificationException e)
                        {
                            try
                            {
                                dataSpecHolder.deAssignVariable(metadata.getName());
                                DependentVariable dependentVar =
                                    this.dataSpecHolder.createDependentVariable(metadata.getName());
                                dependentVar.setType(1);
                            }
                            catch (DataSpecificationException e1)
                            {
                                throw e1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any non-null chooser value has the same trimmed name as the variable; null values
     * or missing metadata on either side give false.
     */
    private boolean isExistsInTheChooser(Object[] values, DataVariable dataVar)
    {
        boolean isExist = false;
        if (values != null)
        {
            int len = values.length;
            for (int i = 0; i < len; i++)
            {
                Object obj = values[i];
                if (obj != null)
                {
                    DataVariableAdapter adapter = (DataVariableAdapter) obj;
                    VariableMetaData metadata = adapter.getVariableMetaData();
                    VariableMetaData metadata2 = dataVar.getVariableMetaData();
                    if ( (metadata != null) && (metadata2 != null))
                    {
                        if (metadata.getName().trim().compareTo(metadata2.getName().trim()) == 0)
                        {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * True when a variable in the array has the same trimmed name as the adapter; a null array or
     * null adapter metadata gives false.
     */
    private boolean isAlreadyExist(DataVariableAdapter adapter, DataVariable[] dependentVars)
    {
        boolean isExist = false;
        VariableMetaData metaData = adapter.getVariableMetaData();
        if ( (metaData != null) && (dependentVars != null))
        {
            int len = dependentVars.length;
            for (int i = 0; i < len; i++)
            {
                DataVariable dependentVar = dependentVars[i];
                if (dependentVar != null)
                {
                    VariableMetaData metaData2 = dependentVar.getVariableMetaData();
                    if (metaData2 != null)
                    {
                        if (metaData2.getName().trim().compareTo(metaData.getName().trim()) == 0)
                        {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * Same steps as setDependentVariable for input variables: remove those no longer chosen, then
     * create the new ones with type 1 and independent role 22, retrying once after a de-assign.
     */
    private void setIndependentVariable()
        throws DataSpecificationException
    {
        Object[] values = this.independentChooser.getValues();
        DataVariable[] existIndependentVars = this.dataSpecHolder.getInputVariables();
        /* Checks with the existing class variables.
         * If already not exists in choosers it deletes that variables
         */
        if (existIndependentVars != null)
        {
            int ivlen = existIndependentVars.length;
            for (int i = 0; i < ivlen; i++)
            {
                DataVariable independentVar = existIndependentVars[i];
                if ( (independentVar != null) && (!isExistsInTheChooser(values, independentVar)))
                {
                    try
                    {
                        dataSpecHolder.deAssignVariable(independentVar.getVariableMetaData().getName().trim());
                    }
                    catch (DataSpecificationException e)
                    {
                        throw e;
                    }
                }
            }
        }

        if (values != null)
        {
            int length = values.length;
            for (int i = 0; i < length; i++)
            {
                Object object = values[i];
                if (object != null)
                {
                    DataVariableAdapter adapter = (DataVariableAdapter) object;
                    if (!isAlreadyExist(adapter, existIndependentVars))
                    {
                        VariableMetaData metadata = adapter.getVariableMetaData();
                        try
                        {
                            InputVariable inputVar = dataSpecHolder.createInputVariable(metadata.getName());
                            inputVar.setType(1);
                            inputVar.setIndependentRole(22);
                        }
                        catch (DataSpecificationException e1)
                        {
                            try
                            {
                                dataSpecHolder.deAssignVariable(metadata.getName());
                                InputVariable inputVar = dataSpecHolder.createInputVariable(metadata.getName());
                                inputVar.setType(1);
                                inputVar.setIndependentRole(22);
                            }
                            catch (DataSpecificationException e2)
                            {
                                throw e2;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the adjustment model into the specification; does nothing when the model was never
     * created. Adjustment variables missing from the model are de-assigned. Each model entry is
     * created or, if it already exists, fetched; its note and pre- and post-operations are copied
     * and it is added to each linked dependent variable found in the specification. Linking needs
     * setDependentVariable to have run first.
     */
    public void setAdjustmentVariable()
        throws DataSpecificationException
    {
        if (adjustmentVariableModel != null)
        {
            AdjustmentVariable[] existAdjustVars = dataSpecHolder.getAdjustmentVariables();
            if (existAdjustVars != null)
            {
                int avlen = existAdjustVars.length;
                for (int i = 0; i < avlen; i++)
                {
                    AdjustmentVariable adjustVar = existAdjustVars[i];
                    if ( (adjustVar != null) && (!isExistsInAdjustVarChooser(adjustmentVariableModel, adjustVar)))
                    {
                        String adjustName = adjustVar.getVariableMetaData().getName().trim();
                        try
                        {
                            dataSpecHolder.deAssignVariable(adjustName);
                        }
                        catch (DataSpecificationException e)
                        {
                            throw e;
                        }
                    }
                }
            }
            int length = adjustmentVariableModel.getSize();
            for (int i = 0; i < length; i++)
            {
                Object object = adjustmentVariableModel.getElement(i);
                if (object != null)
                {
                    AdjustmentVariableAdapter adjustData = (AdjustmentVariableAdapter) object;
                    adjustData.getVariableMetaData();
                    try
                    {
                        String varName = adjustData.getVariableMetaData().getName().trim();
                        AdjustmentVariable adjustmentVar = null;
                        if ( !isAlreadyExist(adjustData, existAdjustVars))
                        {
                            adjustmentVar = dataSpecHolder.createAdjustmentVariable(varName);
                        } else
                        {
                            // An existing entry is fetched by name and cast, so the specification
                            // must hold an AdjustmentVariable under that name.
                            adjustmentVar = (AdjustmentVariable) dataSpecHolder.getDataVariable(varName);
                        }
                        adjustmentVar.setNote(adjustData.getDescription());
                        adjustmentVar.setPreOperation(adjustData.getPreOperation());
                        adjustmentVar.setPostOperation(adjustData.getPostOperation());
                        DataVariableAdapter[] toAdjust = adjustData.getDependentAdapters();
                        if (toAdjust != null)
                        {
                            int dependentLen = toAdjust.length;
                            for (int j = 0; j < dependentLen; j++)
                            {
                                DataVariableAdapter dependentAdapter = toAdjust[j];
                                if (dependentAdapter != null)
                                {
                                    VariableMetaData dependentMetaData = dependentAdapter.getVariableMetaData();
                                    // A linked dependent variable not found in the specification
                                    // is skipped, without any error.
                                    DependentVariable dependVar = getDependentVariable(dependentMetaData);
                                    if (dependVar != null)
                                        dependVar.addAdjustmentVariable(adjustmentVar);
                                }
                            }
                        }
                    }
                    catch (DataSpecificationException e)
                    {
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Finds a specification dependent variable by trimmed name; returns null when none matches.
     */
    private DependentVariable getDependentVariable(VariableMetaData metadata)
    {
        DependentVariable dataVar = null;
        DependentVariable[] dependentVars = dataSpecHolder.getDependentVariables();
        if (dependentVars != null)
        {
            int dependent_len = dependentVars.length;
            for (int i = 0; i < dependent_len; i++)
            {
                DependentVariable dataVar2 = dependentVars[i];
                if ( (dataVar2 != null) &&
                    (dataVar2.getVariableMetaData().getName().trim().compareTo(metadata.getName().trim()) == 0))
                {
                    dataVar = dataVar2;
                    break;
                }
            }
        }
        return dataVar;
    }

    /**
     * True when an entry of the adjustment model has the same trimmed name as the given adjustment
     * variable; a null model gives false.
     */
    private boolean isExistsInAdjustVarChooser(AdjustmentVariableListModel adjustModel, AdjustmentVariable adjustVar)
    {
        boolean isExist = false;
        if (adjustModel != null)
        {
            int len = adjustModel.getSize();
            for (int i = 0; i < len; i++)
            {
                Object obj = adjustModel.getElement(i);
                if (obj != null)
                {
                    AdjustmentVariableAdapter adjustData = (AdjustmentVariableAdapter) obj;
                    VariableMetaData metadata = adjustData.getVariableMetaData();
                    VariableMetaData metadata2 = adjustVar.getVariableMetaData();
                    if ( (metadata != null) && (metadata2 != null))
                    {
                        if (metadata.getName().trim().compareTo(metadata2.getName().trim()) == 0)
                        {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * For an AdjustmentVariableAdapter with an AdjustmentVariable array this overload is the most
     * specific match, so the call in setAdjustmentVariable resolves here; the test is the same
     * trimmed-name search.
     */
    private boolean isAlreadyExist(AdjustmentVariableAdapter adjustData, AdjustmentVariable[] existAdjustVars)
    {
        boolean isExist = false;
        VariableMetaData metaData = adjustData.getVariableMetaData();
        if ( (metaData != null) && (existAdjustVars != null))
        {
            int len = existAdjustVars.length;
            for (int i = 0; i < len; i++)
            {
                AdjustmentVariable adjustVar = existAdjustVars[i];
                if (adjustVar != null)
                {
                    VariableMetaData metaData2 = adjustVar.getVariableMetaData();
                    if (metaData2 != null)
                    {
                        if (metaData2.getName().trim().compareTo(metaData.getName().trim()) == 0)
                        {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * Same steps as the other role writers for auxiliary variables. The retry after a de-assign is
     * not wrapped, so a second DataSpecificationException propagates straight from it.
     */
    public void setAuxiliaryVariable()
        throws DataSpecificationException
    {
        Object[] values = this.auxiliaryVariableChooser.getValues();
        AuxiliaryVariable[] existAuxVars = this.dataSpecHolder.getAuxiliaryVariables();
        /* Checks with the existing class variables.
         * If already not exists in choosers it deletes that variables
         */
        if (existAuxVars != null)
        {
            int avlen = existAuxVars.length;
            for (int i = 0; i < avlen; i++)
            {
                AuxiliaryVariable auxVar = existAuxVars[i];
                if ( (auxVar != null) && (!isExistsInAuxVarChooser(values, auxVar)))
                {
                    try
                    {
                        dataSpecHolder.deAssignVariable(auxVar.getVariableMetaData().getName().trim());
                    }
                    catch (DataSpecificationException e)
                    {
                        throw e;
                    }
                }
            }
        }

        if (values != null)
        {
            int length = values.length;
            for (int i = 0; i < length; i++)
            {
                Object object = values[i];
                if (object != null)
                {
                    DataVariableAdapter adapter = (DataVariableAdapter) object;
                    if (!isAlreadyExist(adapter, existAuxVars))
                    {
                        VariableMetaData metadata = adapter.getVariableMetaData();
                        try
                        {
                            dataSpecHolder.createAuxiliaryVariable(metadata.getName());
                        }
                        catch (DataSpecificationException e)
                        {
                            dataSpecHolder.deAssignVariable(metadata.getName());
                            dataSpecHolder.createAuxiliaryVariable(metadata.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any chooser value shares the auxiliary variable's trimmed name; a null values
     * array gives false.
     */
    private boolean isExistsInAuxVarChooser(Object[] values, AuxiliaryVariable auxVar)
    {
        boolean isExist = false;
        if (values != null)
        {
            int len = values.length;
            for (int i = 0; i < len; i++)
            {
                Object obj = values[i];
                if (obj != null)
                {
                    DataVariableAdapter adapter = (DataVariableAdapter) obj;
                    VariableMetaData metadata = adapter.getVariableMetaData();
                    VariableMetaData metadata2 = auxVar.getVariableMetaData();
                    if ( (metadata != null) && (metadata2 != null))
                    {
                        if (metadata.getName().trim().compareTo(metadata2.getName().trim()) == 0)
                        {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * Chosen by overload resolution for an AuxiliaryVariable array; the same trimmed-name search
     * as the other overloads.
     */
    private boolean isAlreadyExist(DataVariableAdapter adapter, AuxiliaryVariable[] existAuxVars)
    {
        boolean isExist = false;
        VariableMetaData metaData = adapter.getVariableMetaData();
        if ( (metaData != null) && (existAuxVars != null))
        {
            int len = existAuxVars.length;
            for (int i = 0; i < len; i++)
            {
                AuxiliaryVariable auxVar = existAuxVars[i];
                if (auxVar != null)
                {
                    VariableMetaData metaData2 = auxVar.getVariableMetaData();
                    if (metaData2 != null)
                    {
                        if (metaData2.getName().trim().compareTo(metaData.getName().trim()) == 0)
                        {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * De-assigns every variable left in the unassigned list, so none keeps an earlier role; the
     * first failure stops the loop and propagates.
     */
    private void setUnAssignedVariable()
        throws DataSpecificationException
    {
        Object[] values = this.dataVariableModel.getValues();
        if ( (values != null) && (values.length > 0))
        {
            for (int i = 0; i < values.length; i++)
            {
                Object object = values[i];
                if (object != null)
                {
                    VariableMetaData variable = ( (DataVariableAdapter) object).getVariableMetaData();

                    try
                    {
                        dataSpecHolder.deAssignVariable(variable.getName());
                    }
                    catch (DataSpecificationException e1)
                    {
                        throw e1;
                    }
                }
            }
        }
    }

    /**
     * Writes the chooser contents into the specification, validates it and stores it on the
     * project holder; returns true only if all of that succeeded. Validation failures get a
     * per-code message or the interval dialog, other exceptions go through the shared error
     * handler, and a null holder shows its own message.
     */
    public boolean updateProperties()
    {
        boolean flag = false;
        if (dataSpecHolder != null)
        {
            try
            {
                if (isNewProject)
                {
                    // A new project rewrites every role. The unassigned list is cleared again
                    // after the BY rebuild, and dependents are written before adjustment variables
                    // because setAdjustmentVariable links to dependents it reads from the
                    // specification.
                    setUnAssignedVariable();
                    setBYVariable();
                    setUnAssignedVariable();
                    setDependentVariable();
                    setIndependentVariable();
                    setAuxiliaryVariable();
                    setAdjustmentVariable();
                } else
                {
                    // Edit mode takes the holder from the project holder, which must be non-null
                    // here, and rewrites only the input and auxiliary roles that changed.
                    dataSpecHolder = this.projectHolder.getDataSpecificationHolder();
                    if (isInputVariableUpdated())
                        setIndependentVariable();
                    if (isAuxiliaryVariableUpdated())
                        setAuxiliaryVariable();
                }

                dataSpecHolder.validate();
                if (projectHolder != null)
                {
                    projectHolder.setDataSpecificationHolder(dataSpecHolder);
                }
                flag = true;
            }
            catch (DataSpecificationInvalidException e)
            {
                String msg = e.getLocalizedMessage();
                int error_code = e.getCode();
                // Code 305 opens TimeIntervalMissingDialog, where the interval can be set; codes
                // 301, 302, 303, 304 and 306 each select their own bundle message, and any other
                // code uses the exception's text.
                if (error_code == 305)
                {
                    TimeIntervalMissingDialog psv = new TimeIntervalMissingDialog(SwingUtilities.getWindowAncestor(this),
                        dataSpecHolder);
                    psv.show();
                } else
                {
                    if (error_code == 301)
                        msg = rb.getString("DataVariableCard.IdVariableNotFound.txt");
                    else if (error_code == 304)
                        msg = rb.getString("DataVariableCard.dependentVariableMissing.txt");
                    else if (error_code == 303)
                        msg = rb.getString("DataVariableCard.invalidTimeinterval.txt");
                    else if (error_code == 302)
                        msg = rb.getString("DataVariableCard.differentTimeInterval.txt");
                    else if (error_code == 306)
                        msg = rb.getString("DataVariableCard.invalidByVarAssignment.txt");
                    else
                        msg = e.getLocalizedMessage();
                    JOptionPane.showMessageDialog(setupWizard, msg,
                                                  rb.getString("ProjectSetupWizard.title"), JOptionPane.WARNING_MESSAGE);
                }
                flag = false;
            }
            catch (Exception e)
            {
                flag = false;
                // The generic error dialog shows only if the shared handler did not handle the
                // exception; if it did, the root cause's message is shown instead.
                if (!ApplicationErrorHandler.handleException(e))
                {
                    ApplicationErrorHandler.getRootCause(e);
                    GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"),
                                                      rb.getString("Wizard.errorDialog.title.txt"), e);
                } else
                {
                    JOptionPane.showMessageDialog(setupWizard,
                                                  ApplicationErrorHandler.getRootCause(e).getLocalizedMessage());
                }
            }
        } else
        {
            JOptionPane.showMessageDialog(setupWizard, rb.getString("DataVariableCard.dataSpec.null.txt"));
            flag = false;
        }
        return flag;
    }

    public void back(WizardDefaultAction wizard)
    {
        wizard.back(-1);
    }

    public String getStepIdentitiy()
    {
        return rb.getString("DataVariableCard.heading.txt");
    }

    public void setTimeIdEnabled(boolean isEnabled)
    {
        timeidChooser.setEnabled(isEnabled);
    }

    public void setBYVariableEnabled(boolean isEnabled)
    {
        byVarChooser.setEnabled(isEnabled);
    }

    public void setDependentVariableEnabled(boolean isEnabled)
    {
        dependentChooser.setEnabled(isEnabled);
    }

    /**
     * If a session holder is present, the project and then the data specification are deleted from
     * the session before the wizard cancels. The finally block makes the specification deletion
     * run even if deleting the project throws; a ForecastingException from either is reported, and
     * wizard.cancel still runs.
     */
    public void cancel(WizardDefaultAction wizard)
    {
        setCursorBusy(true);
        if (this.forecastingSessionHolder != null)
        {
            ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
            DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
            try
            {
                try
                {
                    if (projectHolder != null)
                    {
                        forecastingSessionHolder.deleteProject(projectHolder.getSystemName(), false);
                    }
                }
                finally
                {
                    if (currentDataSpecHolder != null)
                    {
                        forecastingSessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
                    }
                }
            }
            catch (ForecastingException e)
            {
                setCursorBusy(false);
                if (!ApplicationErrorHandler.handleException(e))
                    GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"),
                                                      rb.getString("Wizard.errorDialog.title.txt"), e);
            }
        }
        setCursorBusy(false);
        wizard.cancel();
    }

    /**
     * Table renderer for cells whose value is itself a JComboBox: that combo is returned as the
     * rendered component, and a null value renders nothing.
     */
    class ComboBoxRenderer
        implements TableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            if (value == null)
                return null;
            return (JComboBox) value;
        }
    }

    /**
     * Returns the single adjustment model, creating it on first call and clearing and refilling it
     * from adjustmentVariableAdapters while isNewDataSet is set. Repeated calls return the same
     * object, so the dialog and setAdjustmentVariable share one list.
     */
    public AdjustmentVariableListModel getAdjustmentVariableListModel()
    {
        if (adjustmentVariableModel == null)
        {
            adjustmentVariableModel = new AdjustmentVariableListModel();
            adjustmentVariableModel.addAll(adjustmentVariableAdapters);
        } else if (isNewDataSet)
        {
            adjustmentVariableModel.clear();
            adjustmentVariableModel.addAll(adjustmentVariableAdapters);
        }
        return adjustmentVariableModel;
    }

    /**
     * Finds the adapter with the same trimmed name, searching the dependent chooser values when it
     * has any, otherwise inputVariableAdapters. There is no break, so with duplicate names the
     * last match wins; null means not found.
     */
    private DataVariableAdapter getDependentVariableAdapter(DataVariable dataVar)
    {
        DataVariableAdapter dataVar1 = null;
        if ( (dependentChooser != null) && (dependentChooser.getValues().length > 0))
        {
            Object[] objects = dependentChooser.getValues();
            int size = objects.length;
            for (int i = 0; i < size; i++)
            {
                DataVariableAdapter dataVar2 = (DataVariableAdapter) objects[i];
                if ( (dataVar2 != null) &&
                    (dataVar2.getVariableMetaData().getName().trim().compareTo(dataVar.getVariableMetaData().getName().
                    trim()) == 0))
                {
                    dataVar1 = dataVar2;
                }
            }
        } else if ( (inputVariableAdapters != null) && (inputVariableAdapters.length > 0))
        {
            int size = inputVariableAdapters.length;
            for (int i = 0; i < size; i++)
            {
                DataVariableAdapter dataVar2 = inputVariableAdapters[i];
                if ( (dataVar2 != null) &&
                    (dataVar2.getVariableMetaData().getName().trim().compareTo(dataVar.getVariableMetaData().getName().
                    trim()) == 0))
                {
                    dataVar1 = dataVar2;
                }
            }
        }
        return dataVar1;
    }

    private DataVariableAdapter getAdapterForVariable(DataVariable dataVar)
    {
        DataVariableAdapter adapter = null;
        if (inputVariableAdapters != null)
        {
            int len = inputVariableAdapters.length;
            for (int i = 0; i < len; i++)
            {
                adapter = inputVariableAdapters[i];
                if (adapter != null)
                {
                    VariableMetaData metadata = dataVar.getVariableMetaData();
                    if ( (metadata != null) &&
                        (adapter.getVariableMetaData().getName().trim().compareTo(dataVar.getVariableMetaData().getName().
                        trim()) == 0))
                    {
                        break;
                    }
                }
            }
        }

        return adapter;
    }

    private DataVariableAdapter getAdapterForVariable(VariableMetaData metaData)
    {
        DataVariableAdapter adapter = null;
        if (inputVariableAdapters != null)
        {
            int len = inputVariableAdapters.length;
            for (int i = 0; i < len; i++)
            {
                adapter = inputVariableAdapters[i];
                if (adapter != null)
                {
                    VariableMetaData dependentMetaData = adapter.getVariableMetaData();
                    if (dependentMetaData.getName().trim().compareTo(metaData.getName().trim()) == 0)
                    {
                        break;
                    }
                }
            }
        }
        return adapter;
    }

    /**
     * Cell editor for cells whose value is a JComboBox: the stored combo itself becomes the
     * editor. While it edits, this editor listens to it so that the first item change stops
     * editing, and the listener is removed when getCellEditorValue returns the combo as the new
     * value.
     */
    class ComboBoxEditor
        extends DefaultCellEditor
        implements ItemListener
    {
        JComboBox comboBox;

        public ComboBoxEditor()
        {
            super(new JComboBox());
            comboBox = (JComboBox) editorComponent;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            if (value == null)
                return null;
            comboBox = (JComboBox) value;
            comboBox.addItemListener(this);
            return comboBox;
        }

        public Object getCellEditorValue()
        {
            comboBox.removeItemListener(this);
            return comboBox;
        }

        public void itemStateChanged(ItemEvent e)
        {
            super.fireEditingStopped();
        }
    }

    // Adapters grouped by kind; positions are assigned time IDs first, then character, then numeric.
    private ArrayList timeidSet = new ArrayList();
    /**
     * Like timeidSet, filled as a side effect of the getAdapterFor builders and read by
     * setIndexOnDataVariableAdapter.
     */
    private ArrayList characterSet = new ArrayList();
    private ArrayList numericSet = new ArrayList();

    /**
     * Numbers adapters from 0 across the time ID set, then the character set, then the numeric
     * set. Example: one time ID, two character and three numeric adapters get positions 0; 1, 2;
     * 3, 4, 5. DataVariableComparator sorts by these positions, so the list shows time IDs first.
     */
    private void setIndexOnDataVariableAdapter()
    {
        int j = 0;
        if (!timeidSet.isEmpty())
        {
            Object[] objs = timeidSet.toArray();
            for (int i = 0, length = objs.length; i < length; i++)
            {
                DataVariableAdapter adapter = (DataVariableAdapter) objs[i];
                adapter.setPosition(j);
                j++;
            }
        }
        if (!characterSet.isEmpty())
        {
            Object[] objs = characterSet.toArray();
            for (int i = 0, length = objs.length; i < length; i++)
            {
                DataVariableAdapter adapter = (DataVariableAdapter) objs[i];
                adapter.setPosition(j);
                j++;
            }
        }
        if (!numericSet.isEmpty())
        {
            Object[] objs = numericSet.toArray();
            for (int i = 0, length = objs.length; i < length; i++)
            {
                DataVariableAdapter adapter = (DataVariableAdapter) objs[i];
                adapter.setPosition(j);
                j++;
            }
        }
    }

    /**
     * Wraps the time ID's metadata in a new adapter and records it in timeidSet; null in gives
     * null out.
     */
    private DataVariableAdapter getAdapterForTimeIDVariable(DataVariable dataVar)
    {
        DataVariableAdapter adapter = null;
        if (dataVar != null)
        {
            adapter = new DataVariableAdapter(dataVar.getVariableMetaData());
            timeidSet.add(adapter);
        }
        return adapter;
    }

    /**
     * Wraps each BY variable as a character or numeric adapter by its metadata. A time ID
     * candidate, or missing metadata, leaves a null slot in the returned array. The array argument
     * must not be null.
     */
    private DataVariableAdapter[] getAdapterForByVariable(DataVariable[] dataVars)
    {
        int length = dataVars.length;
        DataVariableAdapter[] adapters = new DataVariableAdapter[length];
        for (int i = 0; i < length; i++)
        {
            DataVariableAdapter adapter;
            VariableMetaData metadata = dataVars[i].getVariableMetaData();
            if (metadata != null)
            {
                if ( (!metadata.isDependentVariableCandidate()) && (!metadata.isTimeIdCandidate()))
                {
                    adapter = new DataVariableAdapter(metadata);
                    adapters[i] = adapter;
                    characterSet.add(adapter);
                }
                if ( (metadata.isDependentVariableCandidate()) && (!metadata.isTimeIdCandidate()))
                {
                    adapter = new DataVariableAdapter(metadata);
                    adapters[i] = adapter;
                    numericSet.add(adapter);
                }
            }
        }
        return adapters;
    }

    /**
     * Wraps each variable in a new adapter and records every one in numericSet; entries with no
     * metadata stay null in the result.
     */
    private DataVariableAdapter[] getAdapterForNumericVariable(DataVariable[] dataVars)
    {
        int length = dataVars.length;
        DataVariableAdapter[] adapters = new DataVariableAdapter[length];
        for (int i = 0; i < length; i++)
        {
            VariableMetaData metadata = dataVars[i].getVariableMetaData();
            if (metadata != null)
            {
                DataVariableAdapter adapter = new DataVariableAdapter(metadata);
                adapters[i] = adapter;
                numericSet.add(adapter);
            }
        }
        return adapters;
    }

    /**
     * Builds an AdjustmentVariableAdapter for each adjustment variable, copying its trimmed note
     * and its pre- and post-operations, and links it to the adapters of its dependent variables
     * via getDependentVariableAdapter. Dependents that cannot be resolved are left out. Example:
     * names D1 and D2 with only D1 resolvable gives a one-element link array.
     */
    private DataVariableAdapter[] getAdapterForAdjustmentVariable(DataVariable[] dataVars)
        throws DataVariableException
    {
        int length = dataVars.length;
        DataVariableAdapter[] adapters = new DataVariableAdapter[length];
        for (int i = 0; i < length; i++)
        {
            DataVariable dataVariable = dataVars[i];
            if (dataVariable != null)
            {
                AdjustmentVariable adjustmentVariable = (AdjustmentVariable) dataVariable;
                VariableMetaData metadata = adjustmentVariable.getVariableMetaData();
                if (metadata != null)
                {
                    AdjustmentVariableAdapter adapter = new AdjustmentVariableAdapter(metadata);
                    adapter.setDescription(adjustmentVariable.getNote().trim());
                    adapter.setPreOperation(adjustmentVariable.getPreOperation());
                    adapter.setPostOperation(adjustmentVariable.getPostOperation());
                    String[] dependentVariableNames = adjustmentVariable.getDependentVariableNames();
                    if (dependentVariableNames != null)
                    {
                        int dependent_len = dependentVariableNames.length;
                        if (dependent_len > 0)
                        {
                            ArrayList dependentVariableAdapters = new ArrayList();
                            for (int j = 0; j < dependent_len; j++)
                            {
                                DependentVariable dependentAdapter =
                                    adjustmentVariable.getDependentVariable(dependentVariableNames[j]);
                                if (dependentAdapter != null)
                                {
                                    DataVariableAdapter dataVariableAdapter = getDependentVariableAdapter(
                                        dependentAdapter);
                                    if (dataVariableAdapter != null)
                                    {
                                        dependentVariableAdapters.add(dataVariableAdapter);
                                    }
                                }

                            }
                            int dva_len = dependentVariableAdapters.size();
                            DataVariableAdapter[] dependentAdapters = new DataVariableAdapter[dva_len];
                            for (int k = 0; k < dva_len; k++)
                                dependentAdapters[k] = (DataVariableAdapter) dependentVariableAdapters.get(k);
                            adapter.setDependentAdapters(dependentAdapters);
                        }
                    }
                    adapters[i] = adapter;
                    numericSet.add(adapter);
                }
            }
        }
        return adapters;
    }

    /**
     * Sets or clears the wait cursor on the card's window, or on the card itself when it is not
     * yet in a window.
     */
    private void setCursorBusy(boolean busy)
    {
        Window parent = SwingUtilities.getWindowAncestor(this);
        if (busy)
        {
            if (parent != null)
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            else
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else
        {
            if (parent != null)
                parent.setCursor(Cursor.getDefaultCursor());
            else
                this.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Wraps each unassigned variable's metadata in an adapter and records it by kind. The three
     * tests exclude each other, so each adapter goes into exactly one set: time ID candidates into
     * timeidSet, non-dependent candidates into characterSet, the rest into numericSet. Null
     * metadata leaves a null slot; a null array returns null.
     */
    public DataVariableAdapter[] getAdapterForUnassignedVariables(VariableMetaData[] metadatas)
    {
        if (metadatas != null)
        {
            int metadataLength = metadatas.length;

            DataVariableAdapter[] adapters = new DataVariableAdapter[metadataLength];
            for (int i = 0; i < metadataLength; i++)
            {
                VariableMetaData metadata = metadatas[i];
                DataVariableAdapter adapter;
                if (metadata != null)
                {
                    //TimeID Vars
                    if (metadata.isTimeIdCandidate())
                    {
                        adapter = new DataVariableAdapter(metadata);
                        adapters[i] = adapter;
                        timeidSet.add(adapter);
                    }
                    //Character Vars
                    if ( (!metadata.isDependentVariableCandidate()) && (!metadata.isTimeIdCandidate()))
                    {
                        adapter = new DataVariableAdapter(metadata);
                        adapters[i] = adapter;
                        characterSet.add(adapter);
                    }
                    //Dependent Variables
                    if ( (metadata.isDependentVariableCandidate()) && (!metadata.isTimeIdCandidate()))
                    {
                        adapter = new DataVariableAdapter(metadata);
                        adapters[i] = adapter;
                        numericSet.add(adapter);
                    }
                }
            }
            return adapters;
        }
        return null;
    }

    /**
     * Index of the named variable in the BY chooser's list model, comparing trimmed names; -1 when
     * absent.
     */
    private int getByVariableOrder(String name)
    {
        int order = -1;
        DefaultListModel listModel = this.byVarChooser.getListModel();
        int size = listModel.getSize();
        for (int i = 0; i < size; i++)
        {
            DataVariableAdapter dvAdapt = (DataVariableAdapter) listModel.get(i);
            if ( (dvAdapt != null) && (dvAdapt.getVariableMetaData().getName().trim().compareTo(name.trim()) == 0))
            {
                order = i;
                break;
            }
        }
        return order;
    }

    /**
     * True when the BY variables differ from the chooser, either in count or because some stored
     * order differs from that variable's index in the chooser. Example: stored Region 0 and Store
     * 1 against chooser Store, Region gives Region at index 1, so true. No BY variables in the
     * specification gives false.
     */
    public boolean isByVariableOrderUpdated()
    {
        boolean isUpdated = false;
        ByVariable[] byVars = dataSpecHolder.getByVariables();
        if (byVars != null)
        {
            int by_len = byVars.length;
            if (by_len != byVarChooser.getValues().length)
            {
                isUpdated = true;
                return isUpdated;
            }
            ByVariable byVar = null;
            for (int i = 0; i < by_len; i++)
            {
                byVar = byVars[i];
                if (byVar != null)
                {
                    byVar.getVariableMetaData().getName();
                    if (byVar.getOrder() != getByVariableOrder(byVar.getVariableMetaData().getName()))
                    {
                        isUpdated = true;
                        return isUpdated;
                    }
                }
            }
        }

        return isUpdated;
    }

    /**
     * True as soon as any specification input variable is missing from the independent chooser;
     * additions to the chooser alone return false.
     */
    public boolean isInputVariablesRemoved()
    {
        boolean isRemoved = false;
        Object[] inputVariableAdapters = independentChooser.getValues();
        InputVariable[] inputVariables = this.dataSpecHolder.getInputVariables();
        if (inputVariables != null)
        {
            for (int i = 0; i < inputVariables.length; i++)
            {
                InputVariable inputVariable = inputVariables[i];
                if (inputVariable != null)
                {
                    if (!isInputVariableExists(inputVariableAdapters, inputVariable))
                    {
                        isRemoved = true;
                        return isRemoved;
                    }
                }
            }
        }
        return isRemoved;
    }

    /**
     * Returns true when a chooser value has exactly the variable's name; unlike the other lookups,
     * names are not trimmed here.
     */
    private boolean isInputVariableExists(Object[] inputVariableAdapters, InputVariable inputVariable)
    {
        boolean isRemoved = false;
        if (inputVariableAdapters != null)
        {
            for (int i = 0; i < inputVariableAdapters.length; i++)
            {
                DataVariableAdapter variableAdapter = (DataVariableAdapter) inputVariableAdapters[i];
                if ( (variableAdapter != null) &&
                    (variableAdapter.getVariableMetaData().getName().compareTo(inputVariable.getVariableMetaData().getName()) ==
                     0))
                {
                    isRemoved = true;
                    return isRemoved;
                }
            }
        }
        return isRemoved;
    }

    /**
     * Orders adapters by ascending position, the values set by setIndexOnDataVariableAdapter.
     */
    class DataVariableComparator
        implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            DataVariableAdapter f1 = (DataVariableAdapter) o1;
            DataVariableAdapter f2 = (DataVariableAdapter) o2;
            int c1 = f1.getPosition();
            int c2 = f2.getPosition();
            return (c1 < c2 ?-1 : (c1 == c2 ? 0 : 1));
        }
    }

    /**
     * Builds the bundle key from the code's message name between the prefix and the suffix and
     * returns that text; ResourceBundle.getString throws MissingResourceException when the key is
     * absent.
     */
    private String getIntervalMessage(int errorCode) {
        String msg = "DataVariableCard." + IntervalDetectionException.getMessage(errorCode)
                     + ".txt";
        String ideMessage = rb.getString(msg);
        return ideMessage;
    }

    /**
     * Sizes each half of the page from the screen. Integer arithmetic is used: a 1920 by 1080
     * screen gives height 1080/3 + 55 = 415 and width 1920/4 + 4 = 484.
     */
    private java.awt.Dimension getSuttleSize() {
        Dimension size = ScreenSettings.getScreenSize();
        int height = size.height* 1/3 + 55;
        int width = size.width* 1/4 + 4;
        return new Dimension(width, height);
    }
    /**
     * Shows the card alone in a frame with no holders, which leaves it in new-project mode with an
     * empty list.
     */
    public static void main(String[] args)
    {
        DataVariableCard dataVariableCard1 = new DataVariableCard();
        JFrame frame = new JFrame();
        frame.getContentPane().add(dataVariableCard1);
        frame.pack();
        frame.show();
    }
}
