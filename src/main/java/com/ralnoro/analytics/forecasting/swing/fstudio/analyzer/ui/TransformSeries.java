/*
 * Builds a modal dialog where the user picks a transformation type, a Box-Cox parameter, and
 * simple and seasonal difference orders for a forecastable unit's series, then fires a
 * TransformSeriesEvent carrying a series analyzer model set up with those choices. The constructor
 * creates the controls, lays them into m_mainPanel and creates a model that is used only to query
 * the series. getViewComponent resets every control and enables or disables them from that model
 * and from the unit's seasonality. On OK the Box-Cox text is checked, the dialog is disposed, and
 * getSAModel builds a fresh model from the holders and the current control values before the event
 * is fired.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TransformType;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.AnalyzerModelFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.SeriesAnalyzerModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.OkCancelHelpPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.TransformSeriesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as both the dialog application and its View, and handles the OK, Cancel and Help buttons
 * itself through actionPerformed.
 */
public class TransformSeries extends SwingDialogApplication implements View,
        ActionListener {

    /**
     * Shared bundle for the title, labels and error messages; TransformTypeDecorator loads the
     * same bundle name for its display text.
     */
    static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");

    /**
     * Root panel returned by getViewComponent and the component the help key is bound to, so it
     * must exist before the constructor registers help.
     */
    JPanel m_mainPanel = null;

    private JLabel transformLabel;

    private JComboBox transformationOption;

    private JLabel transformLabel1;

    private JComboBox transformationOption1;

    private JLabel boxcoxLabel;

    private JSpinner boxcoxTransformation;

    private JLabel simpleDiffLabel;

    private JComboBox simpleDiffOption;

    private JLabel seasonalDiffLabel;

    private JComboBox seasonalDiffOption;

    private OkCancelHelpPanel ochPanel;

    private ForecastableUnitHolder unitHolder;

    private ForecastingProjectHolder projectHolder;

    /**
     * Recomputed from the unit's season length on each getViewComponent call; when false, the
     * seasonal difference row is disabled.
     */
    boolean isSeasonal = false;

    /**
     * Created in the constructor and used only to query the series and project; the model sent on
     * OK is a separate one built by getSAModel.
     */
    private SeriesAnalyzerModel saModel;

    public TransformSeries(ForecastingProjectHolder ph, ForecastableUnitHolder uh) {
        unitHolder = uh;
        projectHolder = ph;
        setTitle(rb.getString("TransformSeries.title.txt"));

        // Order matters: layoutComponents places the controls made by initComponents and creates
        // ochPanel, which the help registration below reads.
        initComponents();
        layoutComponents();
        saModel = AnalyzerModelFactory.createSAModel(projectHolder, unitHolder);
        // Register onscreen help
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // Help for the Help button and the panel's help key is wired only through this broker, so
        // without a broker neither has any help behaviour.
        if (hb != null) {

            hb.enableHelpOnButton(ochPanel.getHelpButton(),
                    "fsapp_transformserieswin", null);
            hb.enableHelpKey(m_mainPanel, "fsapp_transformserieswin", null);

        }
        setResizeable(false);

        setModal(true);

    }

    /**
     * Initializes any data required by the View.
     * 
     * This is a no-op currently
     */
    @Override
    protected void init() {
    }

    public View getView() {
        return this;
    }

    /**
     * The Enter-key default action takes the same path as pressing OK.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        doOKButtonAction(ae);
    }

    /**
     * Each call resets the controls to the first transformation, a Box-Cox value of 0.0 and
     * difference orders of 0, so a reopened dialog does not carry earlier choices.
     */
    public Component getViewComponent() {

        isSeasonal = getSeasonality(unitHolder);

        transformationOption.setSelectedIndex(0);
        // The transformation choice is disabled when the model reports non-positive values; if
        // that check throws, the trace is printed and the combo keeps its previous enabled state.
        try {
            transformationOption.setEnabled(!saModel.isNonPositivelyValued());
        } catch (ForecastingException ex) {
            ex.printStackTrace();
        }
        // Boxcox Transformation
        boxcoxTransformation.setValue(new Double(0.0));

        simpleDiffOption.setSelectedIndex(0);

        seasonalDiffOption.setSelectedIndex(0);

        // Runs after the reset, so the spinner ends up zeroed and disabled unless the first
        // transform type is BOXCOX.
        enableBoxCoxOption();
        // A season length below 2 disables seasonal differencing, and its selection stays at 0
        // from the reset above.
        if (!isSeasonal) {
            seasonalDiffLabel.setEnabled(false);
            seasonalDiffOption.setEnabled(false);
        }

        return m_mainPanel;
    }

    /**
     * Tells whether the project has any input or auxiliary variables
     * 
     * @return boolean true if at least one input or auxiliary variable exists
     */
    private boolean isIndependentVar() {
        // Adds the counts of input and auxiliary variables from the project's data specification;
        // for example 0 inputs and 2 auxiliary gives 2, so true. A null model or a
        // ForecastingException while fetching the specification gives false.
        if (saModel != null) {

            /* count number of x variables */
            DataSpecificationHolder dataSpecHolder = null;
            try {
                dataSpecHolder = saModel.getProjectHolder()
                        .getDataSpecificationHolder();
            } catch (ForecastingException e) {
                dataSpecHolder = null;
            }

            if (dataSpecHolder != null) {
                DataVariable[] ivars = dataSpecHolder.getInputVariables();
                DataVariable[] evars = dataSpecHolder.getAuxiliaryVariables();
                int nvars = ivars.length + evars.length;

                if (nvars > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The dialog never reports itself editable, and setEditable ignores its argument.
     */
    public boolean isEditable() {
        return false;
    }

    public void setEditable(final boolean editable) {
        // no-op
    }

    /**
     * Initialize the GUI components, used by the constructor.
     */
    private void initComponents() {
        // Transformation Label
        String transformText = rb
                .getString("DefaultSeriesAnalyzerView.options.tranform.ts.label.txt");
        transformLabel = new JLabel(Util.getLabelWithoutMnemonic(transformText));
        transformLabel.setDisplayedMnemonicIndex(Util
                .getDisplayedMnemonicIndex(transformText));

        // Transformation option

        TransformTypeDecorator[] transformTypes = TransformTypeDecorator
                .getTypes();

        // Items are TransformTypeDecorator instances, so the combo shows their localized toString
        // and getSelectedItem must be cast back to that type.
        DefaultComboBoxModel transformOptionsModel = new DefaultComboBoxModel(
                transformTypes);

        transformationOption = new JComboBox(transformOptionsModel);
        transformLabel.setLabelFor(transformationOption);

        transformationOption
                .setName(FSUIKeys.SA_VIEW_FTRANSFORM_COMBO);

        // Re-evaluates the Box-Cox spinner whenever the transformation combo fires an action, so
        // it is enabled only while BOXCOX is chosen.
        transformationOption.addActionListener(new ActionListener() {
            /**
             * Invoked when the transformation selection is changed.
             */
            public void actionPerformed(final java.awt.event.ActionEvent ae) {
                SwingUtil
                        .getWindowAncestor((Component) ae.getSource());

                TransformTypeDecorator oldValue = null;

                TransformTypeDecorator selectedType = (TransformTypeDecorator) transformationOption
                        .getSelectedItem();

                if (selectedType != null) {

                    enableBoxCoxOption();

                }
            }
        });

        // BoxCox
        String boxcoxText = rb
                .getString("DefaultSeriesAnalyzerView.options.boxcox.label.txt");
        boxcoxLabel = new JLabel(Util.getLabelWithoutMnemonic(boxcoxText));
        boxcoxLabel.setDisplayedMnemonicIndex(Util
                .getDisplayedMnemonicIndex(boxcoxText));

        // BoxCox spinner
        final Integer[] boxcoxValues = { new Integer(-5), new Integer(-4),
                new Integer(-3), new Integer(-2), new Integer(-1),
                new Integer(0), new Integer(1), new Integer(2), new Integer(3),
                new Integer(4), new Integer(5) };

        // Range starts at 0.0 and runs from -5.0 to 5.0 in steps of 0.25; for example, two
        // up-clicks from 0 give 0.5.
        SpinnerModel model = new SpinnerNumberModel(0.0, -5.0, 5.0, .25);
        boxcoxTransformation = new JSpinner(model);

        boxcoxTransformation.setPreferredSize(new Dimension(45, 20));
        boxcoxTransformation.setMinimumSize(new Dimension(45, 20));
        JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor) boxcoxTransformation
                .getEditor();

        // PERSIST keeps invalid text in the editor after focus loss instead of reverting it, so
        // validation() can detect it through isEditValid when OK is pressed.
        spinnerEditor.getTextField().setFocusLostBehavior(
                JFormattedTextField.PERSIST);

        boxcoxLabel.setLabelFor(boxcoxTransformation);

        boxcoxTransformation
                .setName(FSUIKeys.SA_VIEW_BOXCOX_COMBO);
        // Relies on the combo model having selected its first decorator, so the spinner starts
        // enabled only when the first transform type is BOXCOX.
        TransformType selectedttype = ((TransformTypeDecorator) transformationOption
                .getSelectedItem()).getTransformType();
        if (selectedttype == TransformType.BOXCOX) {
            boxcoxTransformation.setEnabled(true);
        } else {
            boxcoxTransformation.setEnabled(false);
        }
        boxcoxTransformation.addChangeListener(new ChangeListener() {
            /**
             * Invoked when the Spinner value is changed.
             */
            public void stateChanged(final ChangeEvent ae) {
                Number currentValue = (Number) boxcoxTransformation.getValue();

                SwingUtil
                        .getWindowAncestor((Component) ae.getSource());

            }
        });

        // Simple Difference
        String simpleDiffText = rb
                .getString("DefaultSeriesAnalyzerView.options.simpleDifference.label.txt");

        simpleDiffLabel = new JLabel(Util.getLabelWithoutMnemonic(simpleDiffText));
        simpleDiffLabel.setDisplayedMnemonic(Util
                .getDisplayedMnemonic(simpleDiffText));

        // Simple Difference Option
        final Integer[] sdiffValues = { new Integer(0), new Integer(1),
                new Integer(2), new Integer(3), new Integer(4), new Integer(5),
                new Integer(6), new Integer(7), new Integer(8), new Integer(9) };

        // Simple differencing orders 0 through 9; getSAModel reads the selected Integer as the
        // difference order.
        simpleDiffOption = new JComboBox(sdiffValues);

        simpleDiffLabel.setLabelFor(simpleDiffOption);

        simpleDiffOption
                .setName(FSUIKeys.SA_VIEW_SDIFF_COMBO);

        simpleDiffOption.addActionListener(new ActionListener() {
            /**
             * Invoked when the simple difference selection is changed.
             */
            public void actionPerformed(final java.awt.event.ActionEvent ae) {
                Number currentValue = (Number) simpleDiffOption.getSelectedItem();

                SwingUtil
                        .getWindowAncestor((Component) ae.getSource());

            }
        });

        // Seasonal Difference

        String seasonalDiffText = rb
                .getString("DefaultSeriesAnalyzerView.options.seasonalDifference.label.txt");
        seasonalDiffLabel = new JLabel(Util.getLabelWithoutMnemonic(seasonalDiffText));
        seasonalDiffLabel.setDisplayedMnemonic(Util
                .getDisplayedMnemonic(seasonalDiffText));

        // Seasonal Difference Option

        final Integer[] seasonalDiffValues = { new Integer(0),
                new Integer(1), new Integer(2), new Integer(3), new Integer(4),
                new Integer(5), new Integer(6), new Integer(7), new Integer(8),
                new Integer(9) };

        // Seasonal differencing orders 0 through 9; getSAModel reads the selected Integer as the
        // seasonal difference order.
        seasonalDiffOption = new JComboBox(seasonalDiffValues);

        seasonalDiffLabel.setLabelFor(seasonalDiffOption);

        seasonalDiffOption
                .setName(FSUIKeys.SA_VIEW_SEASONALDIFF_COMBO);

        seasonalDiffOption.addActionListener(new ActionListener() {
            /**
             * Invoked when the seasonal difference selection is changed.
             */
            public void actionPerformed(final java.awt.event.ActionEvent ae) {

                Number currentValue = (Number) seasonalDiffOption
                        .getSelectedItem();

                SwingUtil
                        .getWindowAncestor((Component) ae.getSource());

            }
        });

    }

    /**
     * GridBag rows are 0 transformation, 1 Box-Cox, 2 simple difference, 3 seasonal difference, 4
     * separator and 5 the OK/Cancel/Help panel spanning three columns; labels sit in column 0 and
     * each control, wrapped in a left-aligned FlowLayout panel, in column 1.
     */
    private void layoutComponents() {
        m_mainPanel = new JPanel();
        m_mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

        // Dialog Box: Row 1
        JPanel transformPanel = null;
        transformPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        transformPanel.add(transformationOption);

        GridBag.addTo(m_mainPanel, transformLabel, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 6, 3));

        GridBag.addTo(m_mainPanel, transformPanel, 1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 6, 0));

        transformationOption.setSelectedIndex(0);

        // Dialog Box: Row 2
        JPanel boxcoxTransformationPanel = new JPanel(new FlowLayout(
                FlowLayout.LEFT));

        boxcoxTransformationPanel.add(boxcoxTransformation);

        // initialize to zero
        boxcoxTransformation.setValue(new Double(0.0));

        GridBag.addTo(m_mainPanel, boxcoxLabel, 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        0, 6, 3));

        GridBag.addTo(m_mainPanel, boxcoxTransformationPanel, 1, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 6, 0));

        // Dialog Box: Row 3
        JPanel simpleDiffOptionPanel = new JPanel(
                new FlowLayout(FlowLayout.LEFT));

        simpleDiffOptionPanel.add(simpleDiffOption);

        // initialize to zero
        simpleDiffOption.setSelectedIndex(0);

        GridBag.addTo(m_mainPanel, simpleDiffLabel, 0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        0, 6, 3));

        GridBag.addTo(m_mainPanel, simpleDiffOptionPanel, 1, 2, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 6, 0));

        // Dialog Box: Row 4
        JPanel seasonalDiffOptionPanel = new JPanel(new FlowLayout(
                FlowLayout.LEFT));

        seasonalDiffOptionPanel.add(seasonalDiffOption);

        // initialize to zero
        seasonalDiffOption.setSelectedIndex(0);

        GridBag.addTo(m_mainPanel, seasonalDiffLabel, 0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        0, 6, 3));

        GridBag.addTo(m_mainPanel, seasonalDiffOptionPanel, 1, 3, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 6, 0));

        // Add separator
        GridBag.addTo(m_mainPanel, new JSeparator(), 0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        0, 6, 0));

        // OK Cancel and Help Panel

        GridBag.addTo(m_mainPanel, getOCHPanel().getPanel(), 0, 5, 3, 1, 0.0,
                1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(0, 0, 6, 0));

        // actionPerformed tells the three buttons apart by comparing the event source with these
        // same instances.
        ochPanel.getOkButton().addActionListener(this);
        ochPanel.getCancelButton().addActionListener(this);
        ochPanel.getHelpButton().addActionListener(this);
    }

    /**
     * Marks the application busy, then checks the Box-Cox text; on failure validation clears busy
     * itself and the dialog stays open. The event source must sit inside a JDialog, because its
     * window ancestor is cast to one and disposed before the event is built.
     */
    public void doOKButtonAction(final java.awt.event.ActionEvent e) {

        JDialog dialog1 = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
        BusyStateIndicator.setBusy(true);
        if (validation()) {
            dialog1.dispose();

            // A new subscription token supplies the broker that the event is fired through.
            final SubscriptionToken token = SubscriptionTokenFactory
                    .createToken();
			
                SeriesAnalyzerModel transformModel = getSAModel();
                // getSAModel returns null after showing its own error and clearing busy, and in
                // that case no event is fired.
                if (transformModel != null) {
                TransformSeriesEvent seriesEvent = new TransformSeriesEvent(
                        token.getBroker(), transformModel, JOptionPane.YES_OPTION);
                seriesEvent.fire();
                }
			// Busy is cleared here only on the success path; the failure paths clear it before
			// showing their error dialogs.
			BusyStateIndicator.setBusy(false);
        }
    }

    /**
     * Enables the spinner only for BOXCOX; for any other type or no selection it forces the value
     * back to 0.0 before disabling it, so getSAModel then reads 0.0 rather than an earlier
     * parameter.
     */
    private void enableBoxCoxOption() {

        TransformTypeDecorator selectedType = (TransformTypeDecorator) transformationOption
                .getSelectedItem();

        if (selectedType != null
                && selectedType.getTransformType() == TransformType.BOXCOX) {
            boxcoxTransformation.setEnabled(true);
        } else {
            boxcoxTransformation.setValue(new Double(0.0));
            boxcoxTransformation.setEnabled(false);
        }
    }

    /**
     * Checks only the Box-Cox editor text. When that text cannot be committed, for example letters
     * typed into the field, it clears busy, shows an error, returns focus to the field and returns
     * false.
     */
    private boolean validation() {
        JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor) boxcoxTransformation
                .getEditor();
        JFormattedTextField textField = spinnerEditor.getTextField();

        if (!textField.isEditValid()) {
            BusyStateIndicator.setBusy(false);
            GenericOptionPane
                    .showMessageDialog(
                            getApplicationWindow(),
                            rb
                                    .getString("DefaultSeriesAnalyzerView.options.boxcox.message.txt"),
                            rb
                                    .getString("DefaultSeriesAnalyzerView.options.boxcox.message.title.txt"),
                            JOptionPane.ERROR_MESSAGE);
            textField.requestFocus();

            return false;
        }
        return true;
    }

    /**
     * Creates a new panel on every call and replaces ochPanel; layoutComponents calls it once, and
     * a second call would leave actionPerformed comparing against buttons that are not on screen.
     */
    private OkCancelHelpPanel getOCHPanel() {
        ochPanel = OkCancelHelpPanel.createInstance();
        return ochPanel;
    }

    /**
     * Cancel disposes the application window without building a model or firing an event; help for
     * the Help button comes from the broker registration in the constructor.
     */
    public void actionPerformed(final java.awt.event.ActionEvent evt) {
        if (evt.getSource() == ochPanel.getOkButton()) {
            doOKButtonAction(evt);
        } else if (evt.getSource() == ochPanel.getCancelButton()) {
			getApplicationWindow().dispose();
        } else if (evt.getSource() == ochPanel.getHelpButton()) {
        }
    }

    /**
     * Builds a new model from the holders instead of reusing the saModel field, then copies in the
     * transform type, the Box-Cox value and both difference orders. For example, BOXCOX with a
     * spinner value of 0.5, a simple difference of 1 and a seasonal difference of 0 leads to
     * setBoxCoxParameter(0.5), setDifference(1) and setSeasonalDifference(0).
     */
    private SeriesAnalyzerModel getSAModel() {

        SeriesAnalyzerModel saModel = null;
        try {
            saModel = AnalyzerModelFactory.createSAModel(projectHolder,
                    unitHolder);

            TransformTypeDecorator selectedType = (TransformTypeDecorator) transformationOption
                    .getSelectedItem();

            // With no selection, the model keeps whatever transformation type it was created with.
            if (selectedType != null) {
                saModel.setTransformationType(selectedType.getTransformType());

            }

            Number currentValue = (Number) boxcoxTransformation.getValue();
            saModel.setBoxCoxParameter(currentValue.doubleValue());

            currentValue = (Number) simpleDiffOption.getSelectedItem();
            saModel.setDifference(currentValue.intValue());

            currentValue = (Number) seasonalDiffOption.getSelectedItem();
            saModel.setSeasonalDifference(currentValue.intValue());

        } catch (AnalyzerException ex) {
            saModel = null;
            BusyStateIndicator.setBusy(false);
            GenericOptionPane.showMessageDialog(getApplicationWindow(),
                    ex.getMessage(), rb.getString("TransformSeries.title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        }
        return saModel;
    }

    /**
     * Returns true when the unit has a season length of at least 2.
     */
    private boolean getSeasonality(ForecastableUnitHolder uHolder) {
        // A null holder counts as non-seasonal; for example, a season length of 1 gives false and
        // 12 gives true.
        boolean isSeasonal = false;

        if (uHolder != null) {
            int seasonLength = uHolder.getSeasonality();
            if (seasonLength < 2) {
                isSeasonal = false;
            } else {
                isSeasonal = true;
            }

        }
        return isSeasonal;
    }
}
