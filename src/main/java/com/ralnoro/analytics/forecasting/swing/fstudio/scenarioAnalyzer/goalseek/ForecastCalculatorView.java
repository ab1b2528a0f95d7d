/*
 * Builds a Swing panel that changes a goal-seek analysis's modified forecast for a chosen set of
 * period columns. The user either adjusts each period by a plus or minus percent or unit amount,
 * or enters a total that is split in proportion, split evenly, or copied into each period. The
 * constructor captures the unit's holders and the first column selection, and getViewComponent
 * then builds the title, controls and buttons; it must run before sendNotify, which updates the
 * title label and panel it creates. The time-period link opens a date selector that calls
 * sendNotify back to replace columnSelection. OK goes through setOverridesToUnit to one of two
 * override methods, which read each selected column's current value, write new values into the
 * modified forecast holder, hand it to the analysis and flag the goal seek for a rerun.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector.DateSelectorObserver;
import com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector.DateSelectorView;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.JMultilineLabel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.GoalSeekHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModifiedForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.AbstractForecastingView;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.DecimalFormattedTextField;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.TimeIdTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ForecastCalculatorView extends AbstractForecastingView implements DateSelectorObserver {
    static final int INCREASE = 0;
    static final int DECREASE = 1;
    static final int PERCENT_MODE = 0;
    static final int UNITS_MODE = 1;
    /**
     * True while the adjustment radio is selected, which makes setOverridesToUnit take the
     * plus/minus path; false selects the set-to-value path. The two radio listeners and
     * updateControls keep it in step with which controls are enabled.
     */
    boolean _usePercentUnits = true;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.resources");
    static final String[] incrDecrValues = {rb.getString("ForecastCalculatorView.increment.txt"), rb.getString("ForecastCalculatorView.decrement.txt")};
    /**
     * Text appended to the parse warning in setOverridesWithPercentUnits, chosen by the current
     * percent or units mode.
     */
    static final String[] perUnitValues = {rb.getString("ForecastCalculatorView.percent.txt"), rb.getString("ForecastCalculatorView.units.txt")};
    DecimalFormattedTextField units;
    DecimalFormattedTextField valueText;
    JPanel viewPanel;
    /**
     * Absolute table column indices of the selected periods, each a horizon-relative index offset
     * by horizonStartIndex. getSelectedTimePeriods and removeDuplicateSelection treat it as sorted
     * ascending.
     */
    int[] columnSelection;
    boolean usingReconciled = false;
    /**
     * When false, a percent or unit decrease that would drive any period below zero is rejected as
     * a whole.
     */
    boolean _negativeAllowed = false;
    /**
     * Reconciled forecast when showRecon is set and one exists, otherwise the baseline;
     * getSelectedTimeIds reads time ids from it.
     */
    private ForecastHolder _forecast;
    private ForecastHolder _finalForecast;
    private StatisticalOverrideHolder _override;
    /**
     * First table column of the forecast horizon, and so the offset between date-selector indices
     * and table columns.
     */
    private int horizonStartIndex;
    private JMultilineLabel titleLabel;
    private HtmlButton timePeriodButton;
    private JRadioButton existingValuesRadio;
    private JRadioButton adjustmentRadio;
    private JRadioButton setToValueRadio;
    private JLabel existingValuesMessage;
    private JComboBox existingValuesCombo;
    private JLabel calculateInputLabel;
    private JLabel adjustmentLabel;
    private JPanel topPanel;
    private JPanel controlsPanel;
    private JPanel bottomPanel;
    private JSpinner signSpinner;
    private JSpinner valueSpinner;
    private JComboBox percentCombo;
    private JLabel setToValueLabel;
    private DecimalFormattedTextField newValueBox;
    private JLabel distributeValueLabel;
    private JComboBox distributeValueCombo;
    private ClassLoader classLoader;
    private JTable _contentTable;
    /**
     * Horizon-relative indices of the selection, handed to the date selector so it opens with the
     * current periods already chosen.
     */
    private int[] selectedHorizonColumnIndex;
    private boolean notifiedByDateSelector = false;
    private ForecastingProjectHolder projectHolder;
    private DataSpecificationHolder dataHolder;
    private GoalSeekHolder _analysis;
    /**
     * Taken from the analysis once at construction; both override methods read current values from
     * it, write new ones into it and pass it back to the analysis.
     */
    private ModifiedForecastHolder _modifiedForecastHolder;
    private TimeIdTableModel timeIdModel;

    /**
     * Stores the selection, flags and holders; no components are built here, that waits for
     * getViewComponent.
     */
    public ForecastCalculatorView(ForecastableUnitHolder unitHolder, GoalSeekHolder analysis, ForecastingProjectHolder projectHolder, int[] selectedColumns, int horizonStartIndex, boolean negativeAllowed, boolean showRecon, JTable _contentTable, int[] selectedHorizonColumnIndex, TimeIdTableModel timeIdModel){
        try{
            this.setUnit(unitHolder);
            this._analysis = analysis;
            this._modifiedForecastHolder = this._analysis.getModifiedForecastForCurrentModel();
            this.columnSelection = selectedColumns;
            this._negativeAllowed = negativeAllowed;
            this.usingReconciled = showRecon;
            this.horizonStartIndex = horizonStartIndex;
            this.classLoader = this.getClass().getClassLoader();
            // A failure reading the unit's holders is swallowed, leaving the affected holders null
            // while construction carries on.
            try{
                // The reconciled forecast is tried only when requested; if it was not requested or
                // is missing, the null check below falls back to the baseline.
                if(this.usingReconciled)
                    this._forecast = unitHolder.getReconciledForecastHolder();
                if(this._forecast == null)
                    this._forecast = unitHolder.getBaselineForecastHolder();
                this._finalForecast = unitHolder.getFinalForecastHolder();
                this._override = unitHolder.getStatisticalOverrideHolder();
            } catch(ForecastingException e){
            }

            this.projectHolder = projectHolder;
            this.timeIdModel = timeIdModel;
            this._contentTable = _contentTable;
            this.selectedHorizonColumnIndex = selectedHorizonColumnIndex;

            // If this throws, the outer catch only prints the trace, and the object is still
            // created with dataHolder unset.
            this.dataHolder = projectHolder.getDataSpecificationHolder();
        } catch(ForecastingException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the title from the current selection text and places it above the time-period button,
     * which getViewComponent must create before calling this.
     */
    private void createTopPanel(){
        this.titleLabel = new JMultilineLabel();
        this.titleLabel.setText(rb.getString("ForecastCalculatorView.titleLabel.txt") + " " + this.getSelectedTimePeriods());
        ScreenSettings.getScreenSize();
        // Caps the title width so a long list of periods wraps onto several lines instead of
        // widening the dialog.
        this.titleLabel.setMaxWidth(416);
        JPanel titlePanel = new JPanel();
        JPanel labelPanel = new JPanel(new BorderLayout());
        labelPanel.setBorder(BorderFactory.createEmptyBorder());
        labelPanel.add(this.titleLabel, "West");
        GridBag.addTo(titlePanel, labelPanel, 0, 0, 2, 1, 0.0, 0.0, 18, 0, new Insets(0, 9, 3, 0));
        GridBag.addTo(titlePanel, this.timePeriodButton, 0, 1, 2, 1, 0.0, 0.0, 18, 0, new Insets(0, 9, 3, 0));
        this.topPanel.add(titlePanel, "West");
    }

    /**
     * Creates, without laying out, the two mutually exclusive input groups: sign, amount and
     * percent/units choice, and a new value with a distribution choice.
     */
    private void createControls(){
        this.calculateInputLabel = new JLabel(rb.getString("ForecastCalculatorView.calculateInputLabel.txt"));
        String adjustmentText = rb.getString("ForecastCalculatorView.adjustment.txt");
        this.adjustmentLabel = new JLabel(rb.getString("ForecastCalculatorView.adjustment.txt"));
        String setToValueLabelText = rb.getString("ForecastCalculatorView.setToLabel.txt");

        // Adjustment starts selected when _usePercentUnits is true; the set-to radio below starts
        // in the opposite state.
        this.adjustmentRadio = new JRadioButton(Util.getLabelWithoutMnemonic(adjustmentText), this._usePercentUnits);
        this.adjustmentRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clicking this radio sets the flag to true; the ButtonGroup deselects the other
                // radio without firing that radio's listener.
                ForecastCalculatorView.this._usePercentUnits = ((JRadioButton)e.getSource()).isSelected();
                ForecastCalculatorView.this.updateControls();
            }
        });
        this.adjustmentRadio.setMnemonic(Util.getDisplayedMnemonic(adjustmentText));

        this.setToValueRadio = new JRadioButton(Util.getLabelWithoutMnemonic(setToValueLabelText), ! this._usePercentUnits);
        this.setToValueRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ForecastCalculatorView.this._usePercentUnits = !((JRadioButton)e.getSource()).isSelected();
                ForecastCalculatorView.this.updateControls();
            }
        });
        this.setToValueRadio.setMnemonic(Util.getDisplayedMnemonic(setToValueLabelText));
        // The group keeps exactly one of the two radios selected.
        ButtonGroup group = new ButtonGroup();
        group.add(this.adjustmentRadio);
        group.add(this.setToValueRadio);
        this.adjustmentLabel = new JLabel(rb.getString("ForecastCalculatorView.adjustment.txt"));
        SpinnerModel signModel = new SpinnerListModel(new Object[]{rb.getString("ForecastCalculatorView.plus.txt"), rb.getString("ForecastCalculatorView.minus.txt")});
        this.signSpinner = new JSpinner(signModel);
        // The amount starts at 10 and cannot go below 1, so an adjustment is never zero; the model
        // holds Double values, which setOverridesWithPercentUnits casts to.
        SpinnerModel valueModel = new SpinnerNumberModel(10.0D, 1.0D, 2147483647.0D, 1.0D);
        this.valueSpinner = new JSpinner(valueModel);
        ((JSpinner.NumberEditor)this.valueSpinner.getEditor()).getTextField().setColumns(4);
        // Items must match the bundle text exactly, because setOverridesWithPercentUnits picks
        // percent mode by comparing the selected item with the percent string.
        this.percentCombo = new JComboBox((Object[])new String[]{rb.getString("ForecastCalculatorView.percent.txt"),rb.getString("ForecastCalculatorView.units.txt")});

        this.newValueBox = new DecimalFormattedTextField(true);
        this.distributeValueLabel = new JLabel(rb.getString("ForecastCalculatorView.distributeValue.txt"));
        // setOverridesWithValue identifies the mode by comparing the selected item with these same
        // bundle strings, so the text here and there must agree.
        this.distributeValueCombo = new JComboBox(new Object[]{
                rb.getString("ForecastCalculatorView.splitProportional.txt"),
                rb.getString("ForecastCalculatorView.evenSplit.txt"),
                rb.getString("ForecastCalculatorView.eachPeriod.txt")});
        // Fixes the combo height at 22 pixels while keeping its natural width, and uses the same
        // size as the minimum so the layout cannot shrink it.
        this.distributeValueCombo.setPreferredSize(new Dimension(this.distributeValueCombo.getPreferredSize().width, 22));
        this.distributeValueCombo.setMinimumSize(new Dimension(this.distributeValueCombo.getPreferredSize().width, 22));
    }

    /**
     * Puts the adjustment controls on the first grid row, the set-to radio and value box on the
     * second, and the distribution label and combo on a lower row, with the instruction label
     * above the grid.
     */
    private void layoutControls(JPanel controlsPanel) {
        JPanel gridControlPanel = new JPanel();
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BorderLayout(0, 6));
        labelPanel.setBorder(BorderFactory.createEmptyBorder(0, 9, 0, 0));
        labelPanel.add(this.calculateInputLabel, "Before");

        this.adjustmentLabel.setBorder(BorderFactory.createEmptyBorder(0, 26, 0, 0));
        GridBag.addTo(gridControlPanel, this.adjustmentRadio, 0, 0, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 5, 6, 6));
        GridBag.addTo(gridControlPanel, this.signSpinner, 1, 0, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 0, 6, 3));
        GridBag.addTo(gridControlPanel, this.valueSpinner, 2, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 6, 3));

        GridBag.addTo(gridControlPanel, this.percentCombo, 3, 0, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 0, 6, 0));
        GridBag.addTo(gridControlPanel, this.setToValueRadio, 0, 1, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 5, 6, 6));
        // The value box spans the sign and amount columns of the row above.
        GridBag.addTo(gridControlPanel, this.newValueBox, 1, 1, 2, 1, 0.0, 0.0, 18, 2, new Insets(0, 0, 6, 0));
        this.distributeValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 26, 0, 0));
        GridBag.addTo(gridControlPanel, this.distributeValueLabel, 0, 3, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 0, 0, 6));
        GridBag.addTo(gridControlPanel, this.distributeValueCombo, 1, 3, 4, 2, 1.0, 0.0, 18, 2, new Insets(0, 0, 0, 0));
        controlsPanel.setLayout(new BorderLayout(0, 12));
        controlsPanel.add(labelPanel, "North");
        controlsPanel.add(gridControlPanel, "West");
    }

    /**
     * Enables only the group matching the chosen radio; it is called from both radio listeners and
     * once at the end of getViewComponent, so viewPanel must already exist.
     */
    private void updateControls() {
        this.signSpinner.setEnabled(this._usePercentUnits);
        this.valueSpinner.setEnabled(this._usePercentUnits);
        this.percentCombo.setEnabled(this._usePercentUnits);
        this.newValueBox.setEnabled(! this._usePercentUnits);
        // Tints the disabled value box with the panel background and restores white once it
        // becomes editable.
        if(this._usePercentUnits)
            this.newValueBox.setBackground(UIManager.getColor(this.viewPanel.getBackground()));
        else
            this.newValueBox.setBackground(Color.WHITE);

        this.distributeValueLabel.setEnabled(! this._usePercentUnits);
        this.distributeValueCombo.setEnabled(! this._usePercentUnits);
    }

    /**
     * Builds the title text from row 0 of the time-id model, collapsing runs of adjacent columns
     * into a first-to-last range joined by the bundle's hyphen text and separating runs with its
     * comma text. For columns 3, 4, 5 and 8 labelled A, B, C and D, it yields the range A to C,
     * then the comma text, then D.
     */
    String getSelectedTimePeriods() {
        String selectedTimePeriods = "";
        String firstSelectedPeriod = "";
        // Starting at -2 ensures even column 0 is not taken as continuing a run.
        int previousIndex = -2;

        for (int i = 0; i < this.columnSelection.length; ++i) {
            // Adjacent to the previous column: rebuilds the text as the saved prefix, which ends
            // with the range start and hyphen, plus this column's label, so the range end moves
            // forward.
            if(previousIndex == (this.columnSelection[i] - 1)) {
                selectedTimePeriods = firstSelectedPeriod + ((String)this.timeIdModel.getValueAt(0, this.columnSelection[i])).trim();
            }
            else {
                if (!selectedTimePeriods.equals("")) {
                    selectedTimePeriods = selectedTimePeriods + rb.getString("ForecastCalculatorView.comma.txt");
                }
                selectedTimePeriods = selectedTimePeriods + ((String)this.timeIdModel.getValueAt(0, this.columnSelection[i])).trim();
                // Saves the text so far plus the hyphen, the prefix that a following adjacent
                // column extends.
                firstSelectedPeriod = selectedTimePeriods + rb.getString("ForecastCalculatorView.hyphen.txt");
            }
            previousIndex = this.columnSelection[i];
        }
        return selectedTimePeriods;
    }
    /**
     * Dispatches on the selected radio. The goal seek is flagged as needing a rerun even when the
     * override fails, and the result decides whether OK closes the dialog.
     */
    private boolean setOverridesToUnit(){
        boolean overridesSet;
        if(this._usePercentUnits){

            overridesSet = this.setOverridesWithPercentUnits();

        }else{
            overridesSet = this.setOverridesWithValue();
        }
       this._analysis.setGoalSeekRunNeedsToRunStatus();
       return overridesSet;
    }
    /**
     * Date-selector callback. Indices arrive relative to the horizon and are shifted into table
     * columns: with horizonStartIndex 12, indices 0 and 2 become columns 12 and 14.
     */
    public void sendNotify(int[] selectedIndices) {
        int[] newColumnSelection = new int[selectedIndices.length];
        for (int i = 0 ; i < newColumnSelection.length ; ++i)
            newColumnSelection[i] = selectedIndices[i] + this.horizonStartIndex;

        this.selectedHorizonColumnIndex = selectedIndices;
        this.columnSelection = newColumnSelection;
        this.notifiedByDateSelector = true;
        this.titleLabel.setText(rb.getString("ForecastCalculatorView.titleLabel.txt") + " " + this.getSelectedTimePeriods());
        // Relayout is needed because the new title may wrap to a different number of lines.
        this.viewPanel.revalidate();
        this.viewPanel.repaint();
    }
    /**
     * Builds the dialog body; the outer panel is created only on the first call, while the button,
     * panels and controls are created on every call.
     */
    public Component getViewComponent() {
        if(this.viewPanel == null) {
            this.viewPanel = new JPanel();
            this.viewPanel.setLayout(new BoxLayout(this.viewPanel, BoxLayout.Y_AXIS));
            this.viewPanel.setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 9));
              }

        // Must exist before createTopPanel, which places it.
        this.timePeriodButton = new HtmlButton(rb.getString("ForecastCalculatorView.timePeriodButton.txt"));
        this.timePeriodButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object source = e.getSource();
                // The selector needs an owner window, so nothing opens while the button is outside
                // one.
                Window currentParent = SwingUtil.getWindowAncestor((Component)source);
                String[] horizonTimeIdList = null;
                if(currentParent != null) {
                    ForecastCalculatorView.this.getTotalHorizonTimeIds();
                    // Lists the label of every horizon column, from horizonStartIndex to the
                    // table's last column, as the selector's choices.
                    int horizonLength = ForecastCalculatorView.this._contentTable.getColumnCount() - ForecastCalculatorView.this.horizonStartIndex;
                    horizonTimeIdList = new String[horizonLength];
                    int i = ForecastCalculatorView.this.horizonStartIndex;
                    for (int j = 0; j < horizonLength; ++j) {
                        horizonTimeIdList[j] = (String)ForecastCalculatorView.this.timeIdModel.getValueAt(0, i);
                        ++i;
                    }
                    // The selector is given a Frame or a JDialog owner to match the window holding
                    // this panel, and reports the chosen periods back through sendNotify.
                    if (currentParent instanceof Frame) {
                        new DateSelectorView((Frame)SwingUtil.getWindowAncestor((Component)e.getSource()), ForecastCalculatorView.this.selectedHorizonColumnIndex, horizonTimeIdList, (DateSelectorObserver)ForecastCalculatorView.this).show();
                    } else if (currentParent instanceof JDialog) {
                        new DateSelectorView((JDialog)SwingUtil.getWindowAncestor((Component)e.getSource()), ForecastCalculatorView.this.selectedHorizonColumnIndex, horizonTimeIdList, ForecastCalculatorView.this).show();
                    }
                }
            }
        });

        this.topPanel = new JPanel(new BorderLayout(0, 3));
        this.createTopPanel();
        this.controlsPanel = new JPanel();
        this.createControls();
        this.layoutControls(this.controlsPanel);
        String ok = rb.getString("ForecastCalculatorView.ok.txt");
        // OK closes the window only when the overrides were applied; on failure the dialog stays
        // open for correction.
        JButton okBtn = new JButton(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if(ForecastCalculatorView.this.setOverridesToUnit()) {
                    SwingUtilities.getWindowAncestor((Component)e.getSource()).dispose();
                }
            }
        });
        okBtn.setText(Util.getLabelWithoutMnemonic(ok));
        okBtn.setMnemonic(Util.getDisplayedMnemonic(ok));
        String close = rb.getString("ForecastCalculatorView.cancel.txt");
        JButton closeBtn = new JButton(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.getWindowAncestor((Component)e.getSource()).dispose();
            }
        });
        closeBtn.setText(Util.getLabelWithoutMnemonic(close));
        closeBtn.setMnemonic(Util.getDisplayedMnemonic(close));
        String help = rb.getString("ForecastCalculatorView.help.txt");
        JButton helpBtn = new JButton();
                helpBtn.setText(Util.getLabelWithoutMnemonic(help));
        helpBtn.setMnemonic(Util.getDisplayedMnemonic(help));
        // Help is wired only when a help broker is available; otherwise the button is disabled.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            hb.enableHelpOnButton(helpBtn, "fsapp_inputcalc", null);
        } else {
            helpBtn.setEnabled(false);
        }

        this.bottomPanel = new JPanel(new BorderLayout(9, 6));
        this.bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 9, 0, 0));
        this.bottomPanel.add(new JSeparator(), "Center");
        JPanel buttonPanel = new JPanel(new ButtonLayout(3));
        buttonPanel.add(okBtn);
        buttonPanel.add(closeBtn);
        buttonPanel.add(helpBtn);
        this.bottomPanel.add(buttonPanel, "South");
        this.viewPanel.add(this.topPanel);
        this.viewPanel.add(Box.createVerticalStrut(12));
        this.viewPanel.add(this.controlsPanel);
        this.viewPanel.add(Box.createVerticalStrut(12));
        this.viewPanel.add(this.bottomPanel);
        // Syncs enabled states with the initial radio choice; it must follow createControls and
        // the viewPanel setup.
        this.updateControls();
          return this.viewPanel;
    }

    /**
     * Collects the baseline forecast's time ids for the horizon, one per column from
     * horizonStartIndex to the table's last column. If a read fails, entries not yet filled stay
     * 0.0.
     */
    public double[] getTotalHorizonTimeIds(){
          int horizonLength = this._contentTable.getColumnCount();
          horizonLength -= this.horizonStartIndex;
          double [] timeIds = new double[horizonLength];
          try{
              ForecastHolder forecast = this._unitHolder.getBaselineForecastHolder();
              int i = 0;
              for(int j = this.horizonStartIndex; i < horizonLength; ++j){
                  timeIds[i] = forecast.getTimeId(j);
                  ++i;
              }

          }catch(ForecastingException ex){}


          return timeIds;
    }

    /**
     * Applies a plus or minus adjustment, either as a percentage or in units, to each selected
     * period. The base is the period's modified value if it has one, otherwise its forecast.
     * Returns false if a point cannot be read or written, or a disallowed negative would result.
     */
    private boolean setOverridesWithPercentUnits() {
        // Mode and sign are found by comparing the displayed text with the bundle strings, so the
        // combo and spinner items must use those same strings.
        boolean percentMode = this.percentCombo.getSelectedItem().toString().equals(rb.getString("ForecastCalculatorView.percent.txt"));
        boolean increase = this.signSpinner.getValue().toString().equals(rb.getString("ForecastCalculatorView.plus.txt"));
        double calcValue = (Double)this.valueSpinner.getValue();
        boolean overridesNonNegative = true;
        // Rejects a NaN amount with a warning naming the current mode, before any value is read.
        if(Double.isNaN(calcValue)) {
            JOptionPane.showMessageDialog((Component)null, rb.getString("ForecastCalculatorView.UnableToParseWarning.txt") + (percentMode ? perUnitValues[0]:perUnitValues[1]));
            return false;
        } else {
            double[] selectedVals = new double[this.columnSelection.length];
            try {
                for(int i = 0; i < this.columnSelection.length; ++i) {
                    // A period already modified is adjusted from its modified value, so repeated
                    // adjustments compound rather than restart from the forecast.
                    if (this._modifiedForecastHolder.isModified(this.columnSelection[i])){
                        selectedVals[i] = this._modifiedForecastHolder.getModifiedForecast(this.columnSelection[i]);
                    }else
                        selectedVals[i] = this._modifiedForecastHolder.getForecast(this.columnSelection[i]);
                }
            } catch (ForecastPointException e) {
                // A read failure on any column aborts before anything is written.
                e.printStackTrace();
                return false;
            }

            double[] overrideVals = new double[this.columnSelection.length];
            int i;
            if(percentMode) {
                if (increase) {
                    for (i = 0; i < this.columnSelection.length; ++i) {
                        if (!Double.isNaN(selectedVals[i])) {
                            // A percent increase scales the base: 10 percent on 200 gives 1.1
                            // times 200, which is 220. NaN bases pass through unchanged in every
                            // mode.
                            overrideVals[i] = (1.0D + calcValue / 100.0D) * selectedVals[i];
                        } else {
                            overrideVals[i] = selectedVals[i];
                        }
                    }
                } else {
                    // stops early once a value turns negative, unless negatives are allowed
                    for (i = 0; (this._negativeAllowed || overridesNonNegative) && i < this.columnSelection.length; ++i) {
                        if (!Double.isNaN(selectedVals[i])) {
                            // 10 percent off 200 gives 180; 150 percent off 200 gives -100, which
                            // clears overridesNonNegative.
                            overrideVals[i] = (1.0D - calcValue / 100.0D) * selectedVals[i];
                            if (overrideVals[i] < 0.0D)
                                overridesNonNegative = false;
                        } else {
                            overrideVals[i] = selectedVals[i];
                        }
                    }
                }
            } else if (increase) {
                for (i = 0; i < this.columnSelection.length; ++i) {
                    if (!Double.isNaN(selectedVals[i])) {
                        // Unit mode adds the amount directly: 200 plus 10 gives 210.
                        overrideVals[i] = selectedVals[i] + calcValue;
                    } else {
                        overrideVals[i] = selectedVals[i];
                    }
                }
            } else {
                for (i = 0; i < this.columnSelection.length; ++i) {
                    if (!Double.isNaN(selectedVals[i])) {
                        // Unlike the percent decrease, this loop runs over every column, but any
                        // negative result still clears the flag.
                        overrideVals[i] = selectedVals[i] - calcValue;
                        if (overrideVals[i] < 0.0D)
                            overridesNonNegative = false;
                    } else {
                        overrideVals[i] = selectedVals[i];
                    }
                }
            }

                // Rejected before any write, so the holder is left as it was; no message is shown
                // on this path.
                if (!this._negativeAllowed && !overridesNonNegative) {
                    return false;
                }
                try {
                    // Writes each column into the holder, then hands the holder to the analysis; a
                    // failure in either step returns false and keeps the dialog open.
                    for(i = 0; i < this.columnSelection.length; ++i) {
                        this._modifiedForecastHolder.setModifiedForecast(this.columnSelection[i], overrideVals[i]);
                    }
                    this._analysis.setModifiedForecast(this._modifiedForecastHolder);
                } catch (ForecastPointException e) {
                    e.printStackTrace();
                    return false;
                } catch (GoalSeekingAnalysisException e) {
                    e.printStackTrace();
                    return false;
                }


        return true;
        }
    }
    /**
     * Time ids of the selected columns from the forecast chosen at construction; entries after a
     * failed read stay 0.0.
     */
    public double[] getSelectedTimeIds() {
        double[] timeIds = new double[this.columnSelection.length];
        try {
            for(int i = 0; i < timeIds.length; ++i) {
                timeIds[i] = this._forecast.getTimeId(this.columnSelection[i]);
            }
        } catch (ForecastPointException e) {
        }

        return timeIds;
    }

    /**
     * Sizes to a quarter of the screen height and two fifths of its width: a 1920 by 1080 screen
     * gives 768 by 270.
     */
    private Dimension getPreferredSize() {
        Dimension size = ScreenSettings.getScreenSize();
        int height = size.height * 1 / 4;
        int width = size.width * 2 / 5;
        return new Dimension(width, height);
    }



    /**
     * Sets the selected periods from one entered amount, split by the distribution combo: in
     * proportion to current values, evenly, or the full amount in each period. Returns false
     * without writing when the amount is NaN or the proportional split has no usable total.
     */
    private boolean setOverridesWithValue() {

        this.distributeValueCombo.getSelectedItem().toString().equals(rb.getString("ForecastCalculatorView.eachPeriod.txt"));
        boolean isProportionate = this.distributeValueCombo.getSelectedItem().toString().equals(rb.getString("ForecastCalculatorView.splitProportional.txt"));
        boolean isEqually = this.distributeValueCombo.getSelectedItem().toString().equals(rb.getString("ForecastCalculatorView.evenSplit.txt"));
        double calcValue = this.newValueBox.getDecimalValue();
        // A NaN amount returns false with no message.
        if(Double.isNaN(calcValue)) {
            return false;
        }else {
            if(isProportionate){
                double[] selectedVals = new double[this.columnSelection.length];
                double [] propValues = new double[this.columnSelection.length];
                double sum = 0.0;
                for(int i = 0; i < this.columnSelection.length; ++i) {
                        try {
                            // Current values are read as in the adjustment path: the modified
                            // value when present, otherwise the forecast.
                            if (this._modifiedForecastHolder.isModified(this.columnSelection[i])){
                                selectedVals[i] = this._modifiedForecastHolder.getModifiedForecast(this.columnSelection[i]);
                            }else
                                selectedVals[i] = this._modifiedForecastHolder.getForecast(this.columnSelection[i]);
                        } catch (ForecastPointException e) {
                            // A failed read becomes NaN, which makes the sum NaN and triggers the
                            // warning below.
                            selectedVals[i] = Double.NaN;
                            e.printStackTrace();
                        }
                        sum += selectedVals[i];
                        }
                // Guards the division below, since a NaN or zero total cannot be split in
                // proportion.
                if(Double.isNaN(sum) || sum == 0.0){
                    JOptionPane.showMessageDialog((Component)null, rb.getString("ForecastCalculatorView.UnableToSetProportionatelyWarning.txt"));
                    return false;
                }

                for(int i = 0; i < this.columnSelection.length; ++i) {
                    // Each period keeps its share of the total: current values 100 and 300 with
                    // 800 entered give a sum of 400 and new values 200 and 600.
                    propValues[i] = (selectedVals[i]*calcValue)/sum;
                }

                try {
                    for(int i = 0; i < this.columnSelection.length; ++i) {
                        this._modifiedForecastHolder.setModifiedForecast(this.columnSelection[i], propValues[i]);
                    }
                    this._analysis.setModifiedForecast(this._modifiedForecastHolder);
                } catch (ForecastPointException e) {
                    e.printStackTrace();
                    return false;
                } catch (GoalSeekingAnalysisException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            else if(isEqually){
                double[] equalValues = new double [this.columnSelection.length];
                for(int i = 0; i < this.columnSelection.length; ++i){
                    // The even split divides by the number of selected periods: 900 over three
                    // periods gives 300 each.
                    equalValues[i] = calcValue/equalValues.length;
                }
                try {
                    for(int i = 0; i < this.columnSelection.length; ++i) {
                        this._modifiedForecastHolder.setModifiedForecast(this.columnSelection[i], equalValues[i]);
                    }
                    this._analysis.setModifiedForecast(this._modifiedForecastHolder);
                } catch (ForecastPointException e) {
                    e.printStackTrace();
                    return false;
                } catch (GoalSeekingAnalysisException e) {
                    e.printStackTrace();
                    return false;
                }
            }else{
                // Each-period mode, and any combo text matching neither split, puts the full
                // amount into every selected period.
                double[] sameValues = new double [this.columnSelection.length];
                for(int i = 0; i < this.columnSelection.length; ++i){
                    sameValues[i] = calcValue;
                }
                try {
                    for(int i = 0; i < this.columnSelection.length; ++i) {
                        this._modifiedForecastHolder.setModifiedForecast(this.columnSelection[i], sameValues[i]);
                    }
                    this._analysis.setModifiedForecast(this._modifiedForecastHolder);
                } catch (ForecastPointException e) {
                    e.printStackTrace();
                    return false;
                } catch (GoalSeekingAnalysisException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * This view needs no extra handling when editability changes.
     */
    protected void doCustomSetEditable() {
    }

    /**
     * Merges a new selection into columnSelection without repeats and returns the result, leaving
     * columnSelection itself unchanged. Both arrays must be sorted ascending and hold no -1, which
     * marks removed entries; the passed array is overwritten in place. Existing 2, 5 with new 3,
     * 5, 7 gives 2, 3, 5, 7.
     */
    int[] removeDuplicateSelection(int[] tempColumnSelection) {
        int[] modifiedSelection;
        int j;
        int i = 0;
        int duplicates = 0;
        // Marks each new index already in the existing selection as -1 and counts it; repeats
        // inside the new array are not compared with each other.
        for(i = 0; i < tempColumnSelection.length; ++i) {
            for(j = 0; j < this.columnSelection.length; ++j) {
                if(tempColumnSelection[i] == this.columnSelection[j]) {
                    tempColumnSelection[i] = -1;
                    ++duplicates;
                    break;
                }
            }
        }

        int numAfterRemoval = tempColumnSelection.length - duplicates;
        modifiedSelection = new int[numAfterRemoval + this.columnSelection.length];
        // Nothing new: the existing selection array itself is returned.
        if(numAfterRemoval == 0) {
            modifiedSelection = this.columnSelection;

        } else if(numAfterRemoval > 0) {
            j = 0;
            // Compacts the surviving new indices to the front of the result buffer, then copies
            // them into a right-sized array so the merge can refill the buffer from the start.
            for(i = 0; i < tempColumnSelection.length; ++i) {
                if(tempColumnSelection[i] != -1) {
                    modifiedSelection[j] = tempColumnSelection[i];
                    ++j;
                }
            }

            tempColumnSelection = new int[j];
            for(i = 0; i < j; ++i) {
                tempColumnSelection[i] = modifiedSelection[i];
            }

            // merge the new and the existing sorted selections
            i = 0;
            int tempIndex = 0;
            int originalIndex = 0;

            // Two-way merge while both arrays still have entries; equal values cannot meet here
            // because shared indices were removed above.
            while(((tempIndex < tempColumnSelection.length ? 1 : 0) & (originalIndex < this.columnSelection.length ? 1 : 0)) != 0) {
                if(tempColumnSelection[tempIndex] < this.columnSelection[originalIndex]) {
                    modifiedSelection[i] = tempColumnSelection[tempIndex];
                    ++tempIndex;
                } else if(tempColumnSelection[tempIndex] > this.columnSelection[originalIndex]) {
                    modifiedSelection[i] = this.columnSelection[originalIndex];
                    ++originalIndex;
                }
                ++i;
            }

            // Appends whatever remains of the array that was not exhausted.
            if(tempIndex >= tempColumnSelection.length) {
                for(j = originalIndex; j < this.columnSelection.length; ++j) {
                    modifiedSelection[i++] = this.columnSelection[j];
                }
            } else if(originalIndex >= this.columnSelection.length) {
                for(j = tempIndex; j < tempColumnSelection.length; ++j) {
                    modifiedSelection[i++] = tempColumnSelection[j];
                }
            }
        }

        return modifiedSelection;
    }
}
