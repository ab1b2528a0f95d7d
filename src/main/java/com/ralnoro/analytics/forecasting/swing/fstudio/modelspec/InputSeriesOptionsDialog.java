package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import javax.swing.JOptionPane;

/**
 * This is used as a generic Dialog box that presents the various
 * transformations and options that can be specified for an input series:
 * transformation, lag, differencing order and polynomials.
 * 
 */
public class InputSeriesOptionsDialog extends SwingDialogApplication
    implements com.ralnoro.analytics.forecasting.swing.framework.views.View {
  /**
   * Resource bundle for the Dialog box.
   */
  private static ResourceBundle rb;

  static {
    // The bundle is loaded once per class. A missing bundle fails class initialization with
    // MissingResourceException.
    rb = ResourceBundle
        .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
  }

  /**
   * Main Panel that holds all the component for specifying the options.
   */
  private JPanel mainPanel;

  /**
   * Label for the Transformation list.
   */
  private JLabel lbl_Transformation;

  /**
   * Combo that list the transformations supported for an input series.
   */
  private JComboBox cbo_Transformation;

  /**
   * Label for the lagging order.
   */
  private JLabel lbl_Specify_Lagging_Order;

  /**
   * Spinner for the lagging order.
   */
  private JSpinner spnr_Specify_Lagging_Order;

  /**
   * Label for the Box Cox Parameter.
   */
  private JLabel lbl_BoxCoxParam;

  /**
   * Spinner for the Box Cox Parameter value.
   */
  private JSpinner spnr_BoxCoxParam;

  /**
   * Label for the differencing order.
   */
  private JLabel lbl_Specify_Differencing_Order;

  /**
   * Text field for the differencing order.
   */
  private InputFormattedTextField txt_Specify_Differencing_Order;

  /**
   * Label for the numerator polynomial.
   */
  private JLabel lbl_Specify_Numerator_Polynomial;

  /**
   * Text field for the numerator polynomial.
   */
  private InputFormattedTextField txt_Specify_Numerator_Polynomial;

  /**
   * Label for the denominator polynomial.
   */
  private JLabel lbl_Specify_Denominator_Polynomial;

  /**
   * Text field for the denominator polynomial.
   */
  private InputFormattedTextField txt_Specify_Denominator_Polynomial;

  /**
   * OK Button
   */
  private JButton btn_Ok;

  /**
   * Cancel button
   */
  private JButton btn_Cancel;

  /**
   * Help button
   */
  private JButton btn_Help;

  /**
   * This may be null. Then initValues skips loading, as in main.
   */
  private InputSeriesOptionsModel model;

  /**
   * Specifies whether UCM Model Specification or Not.
   */
  private boolean isUCM;

  /**
   * Specifies whether this Dialog box is used for an event input, in which
   * case the transformation is not editable.
   */
  private boolean isEventDialog;

  /**
   * This is the upper bound of the lag spinner.
   */
  private static int MAX_VAL = 1000;

  /**
   * Screen that is updated after the options are applied.
   */
  private ModelSpecificationScreen screen;

  /**
   * Constructor
   */
  public InputSeriesOptionsDialog(JDialog parentwin, String title,
      boolean modeless, InputSeriesOptionsModel inputseriesModel,
      boolean isMULT, boolean isEvent) throws HeadlessException {
    super();
    setParent(parentwin);
    setTitle(title);
    // isMULT decides whether the polynomial rows are laid out. See layoutMainPanel.
    isUCM = isMULT;
    model = inputseriesModel;
    isEventDialog = isEvent;
    // Closing the window disposes it the same way Cancel does, so nothing is written to the model.
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // Order matters. Components must exist before values are loaded. Listeners come last, so
    // loading the transform does not fire enableBoxCoxParameter. For that reason initTransform
    // sets the spinner state itself.
    initComponents();
    initValues();
    registerListener();
  }

  /**
   * With a null model, as in main, every field keeps its constructed default.
   */
  protected void initValues() {
    if (model != null) {
      // In an event dialog the transformation is neither loaded nor, in onOKAction, written back.
      if (!isEventDialog) {
        initTransform();
      }
      initLagOrder();
      initDifferencingOrder();
      initNumeratorPolynomial();
      initDenominatorPolynomial();
    }
  }

  /**
   * Initialize the Transformation values from the model spec and updates the
   * same in the combo.
   */
  protected void initTransform() {
    // The Box Cox state follows whatever ends up selected, including the first item if nothing
    // matched.
    cbo_Transformation.setSelectedItem(model.getTransformType());
    ComboPair selectedItem = (ComboPair) cbo_Transformation.getSelectedItem();
    String internalName = selectedItem.getInternalName();
    // This name must match the internal name given to the Box Cox pair in
    // populateTransformationCombo.
    if (internalName.equals("BOXCOX")) {
      spnr_BoxCoxParam.setEnabled(true);
      spnr_BoxCoxParam.setValue(new Double(model.getBoxCoxParameter()));
    } else {
      spnr_BoxCoxParam.setEnabled(false);
    }
  }

  /**
   * Initialize the lag values from the model spec and updates the same in the
   * spinner.
   */
  protected void initLagOrder() {
    boolean isLagSpecified = model.isLagSpecified();
    if (isLagSpecified) {
      spnr_Specify_Lagging_Order.setValue(new Integer(model.getLag()));
    }
  }

  /**
   * Initialize the Differencing order values from the model spec and updates
   * the same in the text field.
   */
  protected void initDifferencingOrder() {
    boolean isDiffSpecified = model.isDifferencingSpecified();
    // If no order is specified, the field keeps its initial empty text.
    if (isDiffSpecified) {
      txt_Specify_Differencing_Order.setText(model.getDifferencingOrder());
    }
  }

  /**
   * Initialize the Numerator Polynomial value from the model spec and updates
   * the same in the text field.
   */
  protected void initNumeratorPolynomial() {
    boolean isNumeratorSpecified = model.isNumeratorSpecified();
    // The polynomial is read even when it is unspecified, but the field is filled only when it is
    // specified.
    String numeratorPolynomial = model.getNumeratorPolynomial();
    if (isNumeratorSpecified) {
      txt_Specify_Numerator_Polynomial.setText(numeratorPolynomial);
    }
  }

  /**
   * Initialize the Denominator Polynomial values from the model spec and
   * updates the same in the text field.
   */
  protected void initDenominatorPolynomial() {

    boolean isDenominatorSpecified = model.isDenominatorSpecified();
    String denominatorPolynomial = model.getDenominatorPolynomial();
    if (isDenominatorSpecified) {
      txt_Specify_Denominator_Polynomial.setText(denominatorPolynomial);
    }
  }

  /**
   * Gets the size for the Spinner components.
   * 
   * @return the Spinner size.
   */
  private Dimension getSpinnerSize() {
    Dimension size = ScreenSettings.getScreenSize();
    // The integer arithmetic truncates. For a 1100 x 825 screen the spinner editor is 20 x 15.
    int height = (size.height) * 1 / 55;
    int width = (size.width) * 1 / 55;
    return new Dimension(width, height);
  }

  /**
   * Gets the default text box size.
   * 
   * @return the size of the text box.
   */
  private Dimension getTextSize() {
    Dimension size = ScreenSettings.getScreenSize();
    // For a 1100 x 825 screen the text size is 220 wide and 18 high, since 825 / 45 = 18.33
    // truncates to 18.
    int height = (size.height) * 1 / 45;
    int width = (size.width) * 2 / 10;
    return new Dimension(width, height);
  }

  /**
   * Initialize the component of this Dialog box.
   */
  protected void initComponents() {

    // base element of this panel.
    mainPanel = new JPanel(new GridBagLayout());

    // Box Cox Parameter
    String boxcoxStr = rb
        .getString("InputSeriesOptionsDialog.boxcoxparameter.txt"); //$NON-NLS-1$
    lbl_BoxCoxParam = new JLabel();
    Util.configureMnemonicForLabel(lbl_BoxCoxParam, boxcoxStr);
    // The arrow buttons step by 0.25 between -5.0 and 5.0, starting at 0.0. The spinner stays
    // disabled until BOXCOX is selected.
    SpinnerModel spinnerModel = new SpinnerNumberModel(0.0, -5.0, 5.0, 0.25);
    spnr_BoxCoxParam = new JSpinner(spinnerModel);
    lbl_BoxCoxParam.setLabelFor(spnr_BoxCoxParam);
    spnr_BoxCoxParam.setEnabled(false);
    spnr_BoxCoxParam.getEditor().setPreferredSize(getSpinnerSize());

    // Transformation
    initTransformComponent();

    // Lagging Order
    String lagStr = rb
        .getString("InputSeriesOptionsDialog.specifylaggingorder.txt"); //$NON-NLS-1$
    lbl_Specify_Lagging_Order = new JLabel(Util.getLabelWithoutMnemonic(lagStr));
    lbl_Specify_Lagging_Order.setDisplayedMnemonic(Util
        .getDisplayedMnemonic(lagStr));
    // Lag is an integer from 0 to MAX_VAL (1000), in steps of 1. It starts at 0 when the model
    // specifies none.
    SpinnerModel laggingOrderModel = new SpinnerNumberModel(0, 0, MAX_VAL, 1);
    spnr_Specify_Lagging_Order = new JSpinner(laggingOrderModel);
    lbl_Specify_Lagging_Order.setLabelFor(spnr_Specify_Lagging_Order);
    spnr_Specify_Lagging_Order.getEditor().setPreferredSize(getSpinnerSize());

    // Differencing order
    String diffStr = rb
        .getString("InputSeriesOptionsDialog.specifydifferencingorder.txt"); //$NON-NLS-1$
    lbl_Specify_Differencing_Order = new JLabel(Util
        .getLabelWithoutMnemonic(diffStr));
    lbl_Specify_Differencing_Order
        .setDisplayedMnemonic(Util.getDisplayedMnemonic(diffStr));
    txt_Specify_Differencing_Order = new InputFormattedTextField();
    lbl_Specify_Differencing_Order
        .setLabelFor(txt_Specify_Differencing_Order);
    txt_Specify_Differencing_Order.setPreferredSize(getTextSize());

    // Regression components

    initRegressionComponents();

    JPanel buttonPanel = new JPanel(new ButtonLayout(3));
    // display regular OK Cancel button set.
    initButtons();
    buttonPanel.add(btn_Ok);
    buttonPanel.add(btn_Cancel);
    buttonPanel.add(btn_Help);

    layoutMainPanel(buttonPanel);

    // The polynomial fields are cleared here, before initValues runs, so afterwards they hold only
    // values the model reports as specified.
    initComponentStates();

  }

  /**
   * Initializes the labels and text fields for the numerator and denominator
   * polynomials.
   */
  protected void initRegressionComponents() {
    // Numerator polynomial

    String numStr = rb
        .getString("InputSeriesOptionsDialog.specifynumeratorpolynomial.txt"); //$NON-NLS-1$
    lbl_Specify_Numerator_Polynomial = new JLabel(Util
        .getLabelWithoutMnemonic(numStr));
    lbl_Specify_Numerator_Polynomial.setDisplayedMnemonic(Util
        .getDisplayedMnemonic(numStr));
    txt_Specify_Numerator_Polynomial = new InputFormattedTextField();
    lbl_Specify_Numerator_Polynomial
        .setLabelFor(txt_Specify_Numerator_Polynomial);
    txt_Specify_Numerator_Polynomial.setPreferredSize(getTextSize());

    // Denominator polynomial
    String denStr = rb
        .getString("InputSeriesOptionsDialog.specifydenominatorpolynomial.txt"); //$NON-NLS-1$
    lbl_Specify_Denominator_Polynomial = new JLabel(Util
        .getLabelWithoutMnemonic(denStr));
    lbl_Specify_Denominator_Polynomial.setDisplayedMnemonic(Util
        .getDisplayedMnemonic(denStr));
    txt_Specify_Denominator_Polynomial = new InputFormattedTextField();
    lbl_Specify_Denominator_Polynomial
        .setLabelFor(txt_Specify_Denominator_Polynomial);
    txt_Specify_Denominator_Polynomial.setPreferredSize(getTextSize());

  }

  /**
   * Initializes the components for transforming the input. Components
   * initialized are label, combo box.
   */
  protected void initTransformComponent() {
    String ftnTransormStr = rb
        .getString("InputSeriesOptionsDialog.transformation.txt"); //$NON-NLS-1$
    lbl_Transformation = new JLabel(Util
        .getLabelWithoutMnemonic(ftnTransormStr));
    lbl_Transformation
        .setDisplayedMnemonic(Util.getDisplayedMnemonic(ftnTransormStr));
    cbo_Transformation = new JComboBoxEx();
    lbl_Transformation.setLabelFor(cbo_Transformation);
    populateTransformationCombo();

    // Event inputs keep their transformation, so the label and combo are disabled.
    // registerListener also skips the combo listener in that case.
    lbl_Transformation.setEnabled(!isEventDialog);
    cbo_Transformation.setEnabled(!isEventDialog);

    // The spinner is already disabled, and for events it stays that way because no combo listener
    // is registered.
    lbl_BoxCoxParam.setEnabled(!isEventDialog);
  }

  /**
   * Populates the transformation combo with none,log,squareroot,logistic,boxcox
   * transformations.
   */
  private void populateTransformationCombo() {
    // construct the combo pairs
    ComboPair none = new ComboPair("NONE", rb
        .getString("InputSeriesOptionsDialog.transformation.none.txt"));
    // The internal names are what the model receives. The bundle strings are only display text.
    ComboPair log = new ComboPair("LOG", rb
        .getString("InputSeriesOptionsDialog.transformation.log.txt"));
    ComboPair squareroot = new ComboPair("SQRT", rb
        .getString("InputSeriesOptionsDialog.transformation.squareroot.txt"));
    ComboPair logistic = new ComboPair("LOGISTIC", rb
        .getString("InputSeriesOptionsDialog.transformation.logistic.txt"));
    ComboPair boxcox = new ComboPair("BOXCOX", rb
        .getString("InputSeriesOptionsDialog.transformation.boxcox.txt"));

    // add to combo
    cbo_Transformation.addItem(none);
    cbo_Transformation.addItem(log);
    cbo_Transformation.addItem(squareroot);
    cbo_Transformation.addItem(logistic);
    cbo_Transformation.addItem(boxcox);
  }

  protected void registerListener() {

    // cancel button
    btn_Cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Cancel writes nothing back, so the model keeps its previous values.
        getApplicationWindow().dispose();
      }
    });

    if (!isEventDialog) {
      registerTransformCombo();
    }

    // Ok button
    btn_Ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        onOKAction();
      }
    }); // OK button action
  }

  /**
   * Register the transformation list. When changing the Box Cox Transformation,
   * enables the Box Cox parameter
   */
  protected void registerTransformCombo() {

    // transformation list change
    ActionListener comboChangedListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        enableBoxCoxParameter();
      }
    };
    cbo_Transformation.addActionListener(comboChangedListener);
  }

  /**
   * Model setters run in a fixed order, and each writes to the model at once. If a later one
   * throws, the earlier values stay applied. The error shows the bundle message, and focus moves
   * to the field that failed.
   */
  protected void onOKAction() {
    JComponent component = null;
    try {
      if (!isEventDialog) {
        setTransform();
      }
      setLagOrder();
      // Record the failing field before rethrowing, so the outer catch knows which component gets
      // focus. The transform and lag steps set no component, so a failure there leaves focus where
      // it is.
      try {
        setDifferencingOrder();
      } catch (Throwable exp) {
        component = txt_Specify_Differencing_Order;
        throw exp;
      }
      try {
        setNumeratorPolynomial();
      } catch (Throwable exp) {
        component = txt_Specify_Numerator_Polynomial;
        throw exp;
      }
      try {
        setDenominatorPolynomial();
      } catch (Throwable exp) {
        component = txt_Specify_Denominator_Polynomial;
        throw exp;
      }
      getApplicationWindow().dispose();
    } catch (Throwable th) {
    	String title = rb.getString("InputSeriesOptionsDialog.error.txt");
      GenericOptionPane.showOptionDialog(
          getViewComponent(),
          th.getLocalizedMessage(), title,
          JOptionPane.DEFAULT_OPTION);
      if (component != null) {
        component.requestFocus();
      }
    }
    // This runs after both success and failure, so the screen refreshes its name even when only
    // some values reached the model.
    if (screen != null) {
      screen.updateSASName();
    }
  }

  /**
   * Sets the lag order specifications to the underlying model specification.
   * 
   * @throws ForecastingException
   *           Thrown if any error occurs.
   */
  protected void setLagOrder() throws ForecastingException {
    // lag
    int lag = ((Number) spnr_Specify_Lagging_Order.getValue()).intValue();
    model.setLag(lag);

  }

  /**
   * Sets the differencing order specifications to the underlying model
   * specification.
   * 
   * @throws Exception
   *           Thrown if any error occurs.
   */
  protected void setDifferencingOrder() throws Exception {

    // Any exception from the model is replaced by a localized message. The dialog shows this text,
    // not the underlying error text.
    try {
      // An empty field passes "" to the model. The field starts empty whenever the model reports
      // no differencing order.
      String diffOrder = txt_Specify_Differencing_Order.getText().trim();
      model.setDifferencingOrder(diffOrder);
    } catch (Exception exp) {
      throw new Exception(
          rb.getString("InputSeriesOptionsDialog.invalidDifferencingOrder.txt"));
    }
  }

  /**
   * Sets the Numerator Polynomial specifications to the underlying model
   * specification.
   * 
   * @throws Exception
   *           Thrown if any error occurs.
   */
  protected void setNumeratorPolynomial() throws Exception {
    try {
      String numPoly = txt_Specify_Numerator_Polynomial.getText().trim();
      model.setNumeratorPolynomial(numPoly);
    } catch (Exception exp) {
      throw new Exception(
          rb.getString("InputSeriesOptionsDialog.invalidNumeratorPolynomial.txt"));

    }
  }

  /**
   * Sets the Denominator Polynomial specifications to the underlying model
   * specification.
   * 
   * @throws Exception
   *           Thrown if any error occurs.
   */
  protected void setDenominatorPolynomial() throws Exception {
    try {
      String denumPoly = txt_Specify_Denominator_Polynomial.getText().trim();
      model.setDenominatorPolynomial(denumPoly);
    } catch (Exception exp) {
      throw new Exception(
          rb.getString("InputSeriesOptionsDialog.invalidDenominatorPolynomial.txt"));
    }
  }

  /**
   * Sets the Transformation specifications to the underlying model
   * specification.
   * 
   */
  protected void setTransform() {
    // transform order
    ComboPair selectedItem = (ComboPair) cbo_Transformation.getSelectedItem();
    String internalName = selectedItem.getInternalName();
    model.setTransformType(internalName);

    // BoxCox.
    if (spnr_BoxCoxParam.isEnabled()) {
      setBoxCoxParameter();
    }
  }

  /**
   * Sets the Box Cox Parameter specifications to the underlying model
   * specification.
   * 
   */
  protected void setBoxCoxParameter() {
    // The cast holds because the number model above was built from double arguments.
    double val = ((Double) spnr_BoxCoxParam.getValue()).doubleValue();
    model.setBoxCoxParamter(val);
  }

  /**
   * Enables the Box Cox Parameter component when the Box Cox transformation
   * is selected, otherwise resets and disables it.
   */
  protected void enableBoxCoxParameter() {
    ComboPair selectedItem = (ComboPair) cbo_Transformation.getSelectedItem();
    String internalName = selectedItem.getInternalName();
    // This is the same comparison as in initTransform, so the enabled state has one rule in both
    // places.
    if (internalName.equals("BOXCOX")) {
      spnr_BoxCoxParam.setEnabled(true);
    } else {
      // Leaving BOXCOX resets the spinner to 0, so returning to BOXCOX starts from 0 and not from
      // the earlier value.
      spnr_BoxCoxParam.setValue(new Double(0.0));
      spnr_BoxCoxParam.setEnabled(false);
    }
  }

  /**
   * Clears the polynomial text fields.
   */
  private void initComponentStates() {

    txt_Specify_Numerator_Polynomial.setText("");
    txt_Specify_Denominator_Polynomial.setText("");
  }

  /**
   * This method lays out the main panel with components in GridBagLayout,
   * setting the constraints and insets.
   */
  protected void layoutMainPanel(JPanel buttonPanel) {

    GridBag.addTo(mainPanel, lbl_Transformation, 0, 0, 1, 1, .0, .0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10, 5,
            5));
    GridBag.addTo(mainPanel, cbo_Transformation, 1, 0, 1, 1, 0.000, .0,
        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(15,
            5, 10, 5));

    GridBag.addTo(mainPanel, lbl_BoxCoxParam, 0, 1, 1, 1, .0, .0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 40, 5,
            5));
    GridBag.addTo(mainPanel, spnr_BoxCoxParam, 1, 1, 1, 1, .0, .0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 10,
            5));

    GridBag.addTo(mainPanel, lbl_Specify_Lagging_Order, 0, 2, 1, 1, .0, .0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5,
            5));
    GridBag.addTo(mainPanel, spnr_Specify_Lagging_Order, 1, 2, 1, 1, .0, .0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 5, 10, 5));

    GridBag.addTo(mainPanel, lbl_Specify_Differencing_Order, 0, 3, 1, 1, .0,
        .0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10,
            5, 5));
    // A weight of 1.0 lets the differencing field take the extra width when the dialog grows.
    GridBag.addTo(mainPanel, txt_Specify_Differencing_Order, 1, 3, 1, 1, 1.0,
        .0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 10, 5));

    // With isUCM, the polynomial rows are left out of the layout and the separator and buttons
    // move up to rows 4 and 5. The fields still exist, and OK still writes their text, normally
    // empty, to the model.
    if (!isUCM) {
      GridBag.addTo(mainPanel, lbl_Specify_Numerator_Polynomial, 0, 4, 1, 1,
          .0, .0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
              5, 10, 5, 5));
      GridBag.addTo(mainPanel, txt_Specify_Numerator_Polynomial, 1, 4, 1, 1,
          1.0, .0, GridBagConstraints.EAST, GridBagConstraints.NONE,
          new Insets(5, 5, 10, 5));

      GridBag.addTo(mainPanel, lbl_Specify_Denominator_Polynomial, 0, 5, 1, 1,
          .0, .0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
              5, 10, 5, 5));
      GridBag.addTo(mainPanel, txt_Specify_Denominator_Polynomial, 1, 5, 1, 1,
          1.0, .0, GridBagConstraints.EAST, GridBagConstraints.NONE,
          new Insets(5, 5, 0, 5));

      GridBag.addTo(mainPanel, new JSeparator(), 0, 6, 2, 1, 1.0, .0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
              10, 5, 5, 5));

      GridBag.addTo(mainPanel, buttonPanel, 0, 7, 2, 1, .0, .0,
          GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5,
              15, 5));
    } else {
      GridBag.addTo(mainPanel, new JSeparator(), 0, 4, 2, 1, 1.0, .0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
              10, 5, 5, 5));

      GridBag.addTo(mainPanel, buttonPanel, 0, 5, 2, 1, .0, .0,
          GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5,
              15, 5));

    }

  }

  /**
   * Initialize the Dialog box Buttons.
   */
  private void initButtons() {
    // ok button
    String ok = rb.getString("InputSeriesOptionsDialog.ok.txt");
    btn_Ok = new JButton();
    btn_Ok.setText(ok);

    // cancel button
    String cancel = rb.getString("InputSeriesOptionsDialog.cancel.txt");
    btn_Cancel = new JButton();
    btn_Cancel.setText(cancel);

    // help button
    String help = rb.getString("InputSeriesOptionsDialog.help.txt");
    btn_Help = new JButton();
    btn_Help.setText(Util.getLabelWithoutMnemonic(help));
    btn_Help.setMnemonic(Util.getDisplayedMnemonic(help));

    // enable help with the button.
    HelpBroker hb = ForecastStudioHelp.getHelpBroker();
    if (hb != null) {
      btn_Help.setEnabled(true);
      // The same help ID serves both the button and the help key on the main panel.
      hb.enableHelpOnButton(btn_Help, "fsapp_transferwin", null);
      hb.enableHelpKey(mainPanel, "fsapp_transferwin", null);
    } else {
      // Without a help broker, the Help button is shown but disabled.
      btn_Help.setEnabled(false);
    }

  }

  /**
   * Specifies the screen that is updated after the options are applied.
   * 
   * @param screen
   *          Model Specification screen
   */
  public void setScreen(ModelSpecificationScreen screen) {
    this.screen = screen;
  }

  /**
   * For Testing the Dialog box
   * 
   * @param args
   *          arguments to the test program
   * @throws Exception
   *           Thrown if the component creation fails.
   */
  public static void main(String[] args) throws Exception {
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

    JDialog parent = new JDialog();

    String title = rb.getString("InputSeriesOptionsDialog.title.txt");
    // A new input's options; isEvent true builds the dialog with all defaults and the
    // transformation disabled.
    InputSeriesOptionsDialog dialog = new InputSeriesOptionsDialog(parent,
        title, true, new InputSeriesOptionsModel(new Predictor()), false, true);

    dialog.show();
  }

  class InputFormattedTextField extends JFormattedTextField {

    /**
     * Constructor
     */
    public InputFormattedTextField() {
      // register for the key typed event.
      addKeyListener(new KeyAdapter() {
        // Only typed characters are filtered. The paste override below keeps clipboard text from
        // getting around this.
        public void keyTyped(KeyEvent evt) {
          onKeyTypedEvent(evt);
        }
      });
    }

    /**
     * Pasting is disabled so that only filtered, typed characters are
     * accepted.
     */
    public void paste() {
    }

    /**
     * Method to check the key type.
     * 
     * @param evt
     *          key event
     */
    private void onKeyTypedEvent(KeyEvent evt) {
      char ch = evt.getKeyChar();
      if (!isAllowed(ch)) {
        // Consuming the typed event keeps the character out of the document.
        evt.consume();
      }
    }

    /**
     * Checks whether the key pressed is allowed or not.
     * 
     * @param inChar
     *          key character
     * @return true if key is a digit, 's', space, parenthesis, comma,
     *         backspace or delete
     */
    private boolean isAllowed(char inChar) {
      boolean isAllowed = true;

      // Only digits, lowercase 's', space, parentheses, comma, backspace and delete pass. For
      // example, "(1,2)" can be typed, but "S" or "-" cannot.
      if (!(Character.isDigit(inChar) || (inChar == 's') || (inChar == ' ')
          || (inChar == ')') || (inChar == '(') || (inChar == '\b') || (inChar == (char) 0x7F)
          || (inChar == ','))) {
        isAllowed = false;
      }
      return isAllowed;
    }
  }



  protected void init() {

  }

  /**
   * The default button action takes the same path as OK, including validation and focus on error.
   */
  public void doDefaultButtonAction(ActionEvent ae) {
    onOKAction();
  }

  public Component getViewComponent() {
    return this.mainPanel;
  }

  public boolean isEditable() {
    return false;
  }

  public void setEditable(boolean flag) {

  }

  public View getView() {
    return this;
  }

}
