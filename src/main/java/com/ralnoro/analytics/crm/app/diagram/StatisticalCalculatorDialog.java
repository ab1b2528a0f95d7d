/*
 * Swing dialog that gathers the inputs for a sample-size estimate: the subject count, the expected
 * response rate, the analysis range and the test direction. When the business context allows
 * override, it also gathers nominal power, alpha and method. runEstimate copies these into a
 * StatisticalCalculatorDO and passes that, together with the dialog, to EstimateSampleSizeCommand.
 * setResult stores the returned count and percent, shows them and enables OK. validateData then
 * checks the entered subject count against that stored result. Settings always start from a fresh
 * copy of the business-context defaults, and init must load them before building panels because
 * the advanced tab's layout depends on the override flag.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.EstimateSampleSizeCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.DoubleFormatter;
import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalConst;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Sample size estimator dialog. The split type may be "counts" or
 * "percents"; any other split type makes the dialog read-only.
 */
public class StatisticalCalculatorDialog extends BaseDialog {
    private JTabbedPane _tabPane;

    /**
     * Only _betterRB is read when estimating: it alone gives one side, while the other two both
     * give two sides.
     */
    private JRadioButton _betterAndWorseRB;
    private JRadioButton _betterRB;
    private JRadioButton _worseRB;

    /**
     * Holds a Long value bounded by its LongFormatter, prefilled with _countIn and read by
     * validateData and runEstimate.
     */
    private JFormattedTextField _numberOfSubjectsField;

    /**
     * Both fields take percentages from 0 to 100 and are divided by 100 when copied into the
     * settings object.
     */
    private JFormattedTextField _refProportionField;
    private JFormattedTextField _propDifferenceField;

    /**
     * These three controls exist only when createAdvancedPanel runs, that is when override is
     * allowed; otherwise they stay null, which is why checkParameters and setAdvancedDefaults test
     * _alphaField first.
     */
    private JFormattedTextField _alphaField;
    private JComboBox _methodCombo;
    private JComboBox _nominalPowerCombo;
    private JButton _calcButton;

    /**
     * Filled only by setResult; they stay empty until a calculation result arrives.
     */
    private JLabel _responseGroupCountLabel;
    private JLabel _responseGroupPercentLabel;

    /**
     * calculator settings, reset from the business context on "restore defaults"
     */
    private StatisticalCalculatorDO _statCalc;

    /**
     * indicates whether we're "From count" or "From percent"
     */
    private String _splitType;

    /**
     * the count currently "in" (initial estimated count)
     */
    private long _countIn;

    /**
     * result of the last calculation
     */
    private Long _resultCount;
    private Double _resultPercent;

    /**
     * Divisor in isPortionSizeOk, so a value of zero there throws ArithmeticException.
     */
    private int _numberOfGroups;

    /**
     * Indexed by the nominal power level: the combo's selected index is stored as the level, so
     * the order of these entries defines the stored numbers.
     */
    private String _nominalPowerItems[] = {
            AppResources.getResource("StatisticalCalculatorDialog.nominalPowerHigh.txt"),
            AppResources.getResource("StatisticalCalculatorDialog.nominalPowerMedium.txt"),
            AppResources.getResource("StatisticalCalculatorDialog.nominalPowerLow.txt") };

    /**
     * The fields must be assigned before setReadOnly and init, because splitTypeOK reads
     * _splitType and the input panel reads _countIn.
     */
    public StatisticalCalculatorDialog(Dialog owner, NodeDataDO ndta,
            String splitType, int numberOfGroups, long countIn) {
        super(owner);

        _splitType = splitType;
        _numberOfGroups = numberOfGroups;
        _countIn = countIn;
        // Any split type other than exactly "counts" or "percents" makes the dialog read-only.
        setReadOnly(!splitTypeOK());
        setTitle(AppResources.getResource("StatisticalCalculatorDialog.title"));
        init();
    }

    /**
     * Passes when the subject field is blank; otherwise the count must be at least the calculated
     * response count and the per-group portion must also reach it, showing a message for the first
     * failed check.
     */
    protected boolean validateData() {
        boolean rval = true;
        long estimatedCount = 0;
        // An empty subject field leaves nothing to compare, so the method returns true without
        // checks.
        if (_numberOfSubjectsField.getText() == null
                || _numberOfSubjectsField.getText().trim().equals(""))
            ;
        else {
            estimatedCount =
                    ((Long) _numberOfSubjectsField.getValue()).longValue();
            // Example: a result of 500 with 400 entered fails here with the group size message.
            if (_resultCount != null
                    && estimatedCount < _resultCount.doubleValue()) {
                Message.showMessage("StatisticalCalculatorDialog.error.groupSize.txt");
                rval = false;
            }

            if (rval) // still valid
            {
                // Example: result 500, entered 1200 and 3 groups gives a portion of 400, which
                // fails with the portion message even though 1200 passed the first check.
                rval = isPortionSizeOk(estimatedCount);

                if (!rval) {
                    Message.showMessage("StatisticalCalculatorDialog.error.portionSize.txt");
                    rval = false;
                }
            }
        }
        return rval;
    }

    /**
     * Called from field focus and radio listeners, but the outcome depends only on the split type,
     * so it is fixed for the dialog's life.
     */
    protected void updateControlStates() {
        _calcButton.setEnabled(splitTypeOK());
    }

    /**
     * A portion size ~ number of subjects / number of groups.
     */
    private boolean isPortionSizeOk(long estimatedCount) {
        boolean retVal = true;
        // Integer division truncates, so 1000 subjects over 3 groups gives a portion of 333.
        long portion = estimatedCount / _numberOfGroups;
        if (portion < _resultCount.longValue())
            retVal = false;
        return retVal;
    }

    /**
     * Checks fields in order and stops at the first failure after showing its message; alpha is
     * checked only when the editable advanced panel created the field.
     */
    private boolean checkParameters() {
        if (_alphaField != null && _alphaField.getValue() == null) {
            Message.showMessage("StatisticalCalculatorDialog.missingAlphaRangeError.txt");
            return false;
        }

        if (!isValidPercent(_refProportionField.getValue())) {
            Message.showMessage("StatisticalCalculatorDialog.missingExpectedResponseRateError.txt");
            return false;
        }

        if (!isValidPercent(_propDifferenceField.getValue())) {
            Message.showMessage("StatisticalCalculatorDialog.missingAnalysisRangeError.txt");
            return false;
        }

        return true;
    }

    /**
     * The following constraints must be satisfied for portions:
     * 
     * 0 < portion <= 100
     */
    private boolean isValidPercent(Object value) {
        // Anything that is not a Double, including the null value of an empty field, is invalid; 0
        // is rejected and 100 accepted.
        if (value instanceof Double) {
            double p = ((Double) value).doubleValue();
            return (p > 0 && p <= 100.0);
        }
        return false;
    }

    private void init() {
        // Must run before the panels are built, since createTabbedPanel reads the override flag
        // and the read-only panel reads alpha, method and power from _statCalc.
        restoreStatCalc();

        // Keeps the dialog at least 400 pixels wide while allowing it to grow with its content.
        JPanel mainPanel = new JPanel(new BorderLayout()) {
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                d.width = Math.max(400, d.width);
                return d;
            }
        };

        mainPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

        // Runs after the panels exist so the editable advanced controls, if created, receive the
        // default values.
        setAdvancedDefaults();

        // Sets the calculate button once; the split type cannot change afterwards.
        updateControlStates();
    }

    private JPanel createCenterPanel() {
        JPanel panel = new JPanel();
        BorderLayout layout = new BorderLayout(0, 6);
        panel.setLayout(layout);

        // Tabs sit above the results box with a 6-pixel vertical gap.
        panel.add(createTabbedPanel(), BorderLayout.NORTH);
        panel.add(createResultsPanel(), BorderLayout.SOUTH);

        return panel;
    }

    private JComponent createTabbedPanel() {
        _tabPane = new JTabbedPane();

        _tabPane.addTab(AppResources
                .getResource("StatisticalCalculatorDialog.tab.values.txt"),
                createInputValuesPanel());
        // Without override the advanced tab shows labels only, and the editable controls are never
        // created.
        if (!_statCalc.getOverride()) {
            _tabPane.addTab(
                    AppResources
                            .getResource("StatisticalCalculatorDialog.tab.advanced.txt"),
                    createAdvancedReadOnlyPanel());
        } else {
            _tabPane.addTab(
                    AppResources
                            .getResource("StatisticalCalculatorDialog.tab.advanced.txt"),
                    createAdvancedPanel());
        }
        return _tabPane;
    }

    /**
     * Grid of label/control rows for power, alpha and method, with a restore-defaults button
     * right-aligned in the second column below them.
     */
    private JPanel createAdvancedPanel() {
        JPanel contPanel = new JPanel(new BorderLayout());
        contPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // nominal power (column 1)
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.weighty = 0.0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.nominalPowerLabel.txt")),
                gc);

        // nominal power (column 2)
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        _nominalPowerCombo = new JComboBox(_nominalPowerItems);
        // The combo's index doubles as the stored nominal power level, matching the order of
        // _nominalPowerItems.
        _nominalPowerCombo
                .setSelectedIndex(_statCalc.getNominalPowerLevel().intValue());
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_nominalPowerCombo, gc);

        // alpha (column 1)
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.alphaLabel.txt")),
                gc);

        // alpha (column 2)
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Accepts values bounded between 0.0 and 1.0 by its formatter; checkParameters rejects it
        // when no value is set.
        _alphaField =
                new JFormattedTextField(new DoubleFormatter(0.0, 1.0, true));
        _alphaField.setHorizontalAlignment(JTextField.RIGHT);
        _alphaField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                updateControlStates();
            }
        });
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_alphaField, gc);

        // method (column 1)
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.methodLabel.txt")),
                gc);

        // method (column 2)
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        // Item positions in CALCULATOR_METHODS line up with METHODS_MNEUMONIC, which runEstimate
        // and setMethodComboIndex use to convert between index and mnemonic.
        _methodCombo = new JComboBox(StatisticalConst.CALCULATOR_METHODS);
        panel.add(_methodCombo, gc);

        gc.gridx = 1;
        gc.gridy++;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new Insets(0, 0, 6, 0);

        JButton restoreButton =
                new JButton(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.defaults.button.control.label"));
        // Replaces _statCalc with a fresh copy of the business defaults and reloads the three
        // advanced controls from it.
        restoreButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setAdvancedDefaults();
            }
        });
        panel.add(restoreButton, gc);

        contPanel.add(panel, BorderLayout.NORTH);
        return contPanel;
    }

    /**
     * Same three rows as the editable panel but shown as plain labels, since the settings cannot
     * be overridden.
     */
    private JPanel createAdvancedReadOnlyPanel() {
        JPanel contPanel = new JPanel(new BorderLayout());
        contPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // nominal power (column 1)
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.weighty = 0.0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.nominalPowerLabel.txt")),
                gc);

        // nominal power (column 2)
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(
                new JLabel(
                        _nominalPowerItems[_statCalc.getNominalPowerLevel()
                                .intValue()]),
                gc);

        // alpha (column 1)
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.alphaLabel.txt")),
                gc);

        // alpha (column 2)
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        DoubleFormatter format = new DoubleFormatter(0.0, 1.0, true);
        String alphaFormatted;
        try {
            // Formats alpha as the editable field would; if the formatter throws, the raw Double
            // text is shown instead.
            alphaFormatted = format.valueToString(_statCalc.getAlpha());
        }
        catch (ParseException e) {
            alphaFormatted = _statCalc.getAlpha().toString();
        }
        panel.add(new JLabel(alphaFormatted), gc);

        // method (column 1)
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.methodLabel.txt")),
                gc);

        // method (column 2)
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        // An unknown mnemonic yields an empty label rather than an error.
        panel.add(new JLabel(getMethodName(_statCalc.getMethod())), gc);

        contPanel.add(panel, BorderLayout.NORTH);
        return contPanel;
    }

    /**
     * Three-column grid: label, value field and a percent sign for the rate rows, followed by the
     * plan box spanning all columns.
     */
    private JPanel createInputValuesPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));

        GridBagConstraints gc = new GridBagConstraints();

        // estimated count (column 1)
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weighty = 0.0;

        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.estimatedCount.txt")),
                gc);

        // estimated count (column 2)
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        _numberOfSubjectsField =
                new JFormattedTextField(new LongFormatter(0L, Long.MAX_VALUE,
                        true));
        _numberOfSubjectsField.setHorizontalAlignment(JTextField.RIGHT);
        // Starts with the count passed to the constructor, so the user can accept it or type
        // another.
        _numberOfSubjectsField.setValue(new Long(_countIn));
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(_numberOfSubjectsField, gc);

        // expected response rate (column 1)
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.expectedResponse.txt")),
                gc);

        // expected response rate (column 2)
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        _refProportionField =
                new JFormattedTextField(new DoubleFormatter(0.0, 100.0, true));
        _refProportionField.setHorizontalAlignment(JTextField.RIGHT);
        _refProportionField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                updateControlStates();
            }
        });
        panel.add(_refProportionField, gc);

        gc.gridx++;
        gc.weightx = 0.0;
        gc.insets = new Insets(0, 0, 6, 0);
        gc.fill = GridBagConstraints.NONE;
        panel.add(
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.percent.txt")),
                gc);

        // analysis range (column 1)
        gc.gridx = 0;
        gc.gridy++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 5);
        JLabel analysisLabel =
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.analysisRange.txt"));
        panel.add(analysisLabel, gc);

        // analysis range (column 2)
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        _propDifferenceField =
                new JFormattedTextField(new DoubleFormatter(0.0, 100.0, true));
        _propDifferenceField.setHorizontalAlignment(JTextField.RIGHT);
        _propDifferenceField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                updateControlStates();
            }
        });
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(_propDifferenceField, gc);

        gc.gridx++;
        gc.weightx = 0.0;
        gc.insets = new Insets(0, 0, 6, 0);
        gc.fill = GridBagConstraints.NONE;
        panel.add(
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.percent.txt")),
                gc);

        gc.gridx = 0;
        gc.gridy++;
        // Spans all three columns so the plan box lines up under the fields and their percent
        // signs.
        gc.gridwidth = 3;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(createPlanPanel(), gc);

        return panel;
    }

    /**
     * Grouped radio buttons, so exactly one direction is chosen; "better and worse" is selected at
     * start.
     */
    private JPanel createPlanPanel() {
        JPanel planPanel = new JPanel(new GridBagLayout());
        planPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createTitledBorder(AppResources
                        .getResource("StatisticalCalculatorDialog.planbox.title")),
                BorderFactory.createEmptyBorder(6, 11, 11, 11)));

        GridBagConstraints gc = new GridBagConstraints();

        // label
        JLabel planLabel =
                new JLabel(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.planHeader.txt"));

        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 6, 0);
        planPanel.add(planLabel, gc);

        _betterRB =
                new JRadioButton(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.betterValue.radio.label"));
        _betterRB.setBorder(null);
        _betterRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateControlStates();
            }
        });
        gc.gridy++;
        gc.insets = new Insets(0, 11, 6, 0);
        planPanel.add(_betterRB, gc);

        _worseRB =
                new JRadioButton(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.worseValue.radio.label"));
        _worseRB.setBorder(null);
        _worseRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateControlStates();
            }
        });
        gc.gridy++;
        gc.insets = new Insets(0, 11, 6, 0);
        planPanel.add(_worseRB, gc);

        _betterAndWorseRB =
                new JRadioButton(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.betterAndWorseValue.radio.label"));
        _betterAndWorseRB.setBorder(null);
        _betterAndWorseRB.setSelected(true);
        _betterAndWorseRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateControlStates();
            }
        });
        gc.gridy++;
        gc.insets = new Insets(0, 11, 0, 0);
        planPanel.add(_betterAndWorseRB, gc);

        // The ButtonGroup makes selecting one button clear the other two.
        ButtonGroup group = new ButtonGroup();
        group.add(_betterAndWorseRB);
        group.add(_betterRB);
        group.add(_worseRB);

        return planPanel;
    }

    /**
     * Nothing is sent when checkParameters fails; on success the dialog's values are written into
     * _statCalc and the command is run.
     */
    private void runEstimate() {
        if (!checkParameters())
            return;

        // Without override, _statCalc keeps the alpha, method and power copied from the business
        // context.
        if (_statCalc.getOverride()) {
            _statCalc.setAlpha((Double) _alphaField.getValue());
            _statCalc.setMethod(StatisticalConst.METHODS_MNEUMONIC[_methodCombo
                    .getSelectedIndex()]);
            _statCalc.setNominalPowerLevel(new Integer(_nominalPowerCombo
                    .getSelectedIndex()));
        }
        // Always sends zero, overwriting the value restoreStatCalc copied from the business
        // context.
        _statCalc.setNullProportionDifference(new Double(0));
        _statCalc
                .setNumberOfSubjects((Long) _numberOfSubjectsField.getValue());
        _statCalc.setNumberOfGroups(_numberOfGroups);
        // Converts percentages to fractions, e.g. 25 becomes 0.25 and 2.5 becomes 0.025.
        _statCalc.setRefProportion(((Double) _refProportionField.getValue())
                .doubleValue() / 100.0);
        _statCalc.setPropDifference(((Double) _propDifferenceField.getValue())
                .doubleValue() / 100.0);
        // One side only for "better"; both "worse" and "better and worse" send two sides.
        _statCalc.setSides(_betterRB.isSelected() ? 1 : 2);

        EstimateSampleSizeCommand cmd = new EstimateSampleSizeCommand();
        // Positions are fixed by the indexed adds: the dialog at 0, the settings at 1.
        List params = new ArrayList();
        params.add(0, this);
        params.add(1, _statCalc);
        cmd.execute(params);
    }

    /**
     * Calculate button across both columns, then two label/value rows for the response group count
     * and percent.
     */
    private JPanel createResultsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel
                .setBorder(BorderFactory.createCompoundBorder(BorderFactory
                        .createTitledBorder(AppResources
                                .getResource("StatisticalCalculatorDialog.sampleSize.groupbox.title")),
                        BorderFactory.createEmptyBorder(6, 11, 11, 11)));

        GridBagConstraints gc = new GridBagConstraints();

        // 'calculate' button
        _calcButton =
                new JButton(
                        AppResources
                                .getResource("StatisticalCalculatorDialog.calculate.button.control.label"));
        // The only path to runEstimate from this class.
        _calcButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runEstimate();
            }
        });

        gc.gridy = 0;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_calcButton, gc);

        // response group count (left column)
        gc.gridy++;
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.insets = new Insets(0, 3, 6, 5);
        panel
                .add(
                        new JLabel(
                                AppResources
                                        .getResource("StatisticalCalculatorDialog.responseGroupCount.txt")),
                        gc);

        // response group area (right column)
        _responseGroupCountLabel = new JLabel();
        gc.gridx++;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_responseGroupCountLabel, gc);

        // left
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        gc.insets = new Insets(0, 3, 0, 5);
        panel
                .add(
                        new JLabel(
                                AppResources
                                        .getResource("StatisticalCalculatorDialog.responseGroupPercent.txt")),
                        gc);

        // right
        _responseGroupPercentLabel = new JLabel();
        gc.gridx++;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_responseGroupPercentLabel, gc);

        return panel;
    }

    /**
     * Right-aligned OK, Cancel and Help buttons with fixed gaps between them.
     */
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();

        buttonPanel
                .setBorder(BorderFactory.createEmptyBorder(15,
                        0, 0, 0));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        // OK starts disabled; setResult is the only place in this class that enables it, so a
        // calculation must succeed before OK can be pressed.
        setOKButtonEnabled(false);
        buttonPanel.add(createCancelButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        // The string passed to createHelpButton is its help topic key.
        buttonPanel.add(createHelpButton("maug_stat_calculator"));
        return buttonPanel;
    }

    /**
     * Does nothing when the editable advanced controls were not created, so _statCalc is not reset
     * in that case.
     */
    private void setAdvancedDefaults() {
        if (_alphaField != null) {
            restoreStatCalc();
            _nominalPowerCombo.setSelectedIndex(_statCalc.getNominalPowerLevel()
                    .intValue());
            _alphaField.setValue(_statCalc.getAlpha());
            setMethodComboIndex(_statCalc.getMethod());
        }
    }

    /**
     * Restores this StatisticalCalculatorDO to its DEFAULT values from the
     * Business Context.
     */
    private void restoreStatCalc() {
        // Copies only alpha, method, power level, null proportion difference and the override
        // flag; runEstimate sets the remaining inputs before each estimate.
        StatisticalCalculatorDO bcStatCalc =
                MAApp.getInstance().getMAUser().getBusinessContext()
                        .getStatisticalCalculator();
        // A new object each time, so edits made by runEstimate are not written back into the
        // business context's instance.
        _statCalc = new StatisticalCalculatorDO();
        _statCalc.setAlpha(bcStatCalc.getAlpha());
        _statCalc.setMethod(bcStatCalc.getMethod());
        _statCalc.setNominalPowerLevel(bcStatCalc.getNominalPowerLevel());
        _statCalc.setNullProportionDifference(bcStatCalc
                .getNullProportionDifference());
        _statCalc.setOverride(bcStatCalc.getOverride());
    }

    /**
     * Linear search over the mnemonics; no match leaves the current selection, and a null mnemonic
     * throws from equals.
     */
    private void setMethodComboIndex(String mnemonic) {
        for (int i = 0; i < StatisticalConst.METHODS_MNEUMONIC.length; i++) {
            if (mnemonic.equals(StatisticalConst.METHODS_MNEUMONIC[i])) {
                _methodCombo.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Same lookup as setMethodComboIndex but returns the display name, or "" when nothing matches.
     */
    private String getMethodName(String mnemonic) {
        for (int i = 0; i < StatisticalConst.METHODS_MNEUMONIC.length; i++) {
            if (mnemonic.equals(StatisticalConst.METHODS_MNEUMONIC[i])) {
                return StatisticalConst.CALCULATOR_METHODS[i];
            }
        }
        return "";
    }

    private boolean splitTypeOK() {
        // Exact, case-sensitive comparison; a null split type throws NullPointerException.
        return (_splitType.equals("counts") || (_splitType.equals("percents")));
    }

    /**
     * Both arguments are dereferenced, so they must be non-null; the values are stored for
     * validateData and the getters.
     */
    public void setResult(Long resultCount, Double resultPercent) {
        _resultCount = resultCount;
        _resultPercent = resultPercent;

        _responseGroupCountLabel.setText(TextFormatter.formatNumber(resultCount
                .longValue()));
        // The percent is formatted and followed by the same percent-sign resource used beside the
        // input fields.
        _responseGroupPercentLabel.setText(TextFormatter
                .formatNumber(resultPercent.doubleValue())
                + AppResources
                        .getResource("StatisticalCalculatorDialog.percent.txt"));

        // Enabling OK here lets validateData compare the entered count with this result when the
        // dialog is confirmed.
        setOKButtonEnabled(true);
    }

    public Long getResultCount() {
        return _resultCount;
    }

    public Double getResultPercent() {
        return _resultPercent;
    }

}
