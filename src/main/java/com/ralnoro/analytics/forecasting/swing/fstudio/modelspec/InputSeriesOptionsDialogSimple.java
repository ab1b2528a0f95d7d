/*
 * Lets the user view and edit the options of an InputSeriesOptionsModel in a dialog: the
 * transformation with its Box-Cox parameter, the lag, the simple and seasonal differencing orders,
 * and the numerator and denominator polynomial orders. The constructor stores its flags and then
 * runs three steps in a fixed order. initComponents builds the widgets, initValues copies the
 * model into them, and registerListener attaches the handlers. OK runs onOKAction, which writes
 * each spinner back through the model's setters. On success it disposes the window; on failure it
 * shows an error pane and keeps the dialog open. Event dialogs skip the transformation, and
 * non-seasonal dialogs disable the seasonal spinners.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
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
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;

public class InputSeriesOptionsDialogSimple extends SwingDialogApplication implements View {

  /**
   * A single bundle shared by all instances; it supplies every label, button text, error title and
   * error message used in this class.
   */
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
  private static int MAX_VAL = 1000;

  /** Main Panel Swing components */
  private JPanel mainPanel;
  private JLabel lbl_Transformation;
  private JComboBox cbo_Transformation;
  private JLabel lbl_Specify_Lagging_Order;
  private JSpinner spnr_Specify_Lagging_Order;
  private JLabel lbl_BoxCoxParam;
  private JSpinner spnr_BoxCoxParam;

  private JLabel lbl_simple_Differencing_Order;
  private JSpinner spnr_simple_Differencing_Order;

  private JLabel lbl_seasonal_Differencing_Order;
  private JSpinner spnr_seasonal_Differencing_Order; 

  private JLabel lbl_NumeratorFactor;

  private JLabel lbl_simple_Numerator_Polynomial;
  private JSpinner spnr_simple_Numerator_Polynomial;

  private JLabel lbl_seasonal_Numerator_Polynomial;
  private JSpinner spnr_seasonal_Numerator_Polynomial;

  private JLabel lbl_DenominatorFactor;

  private JLabel lbl_simple_Denominator_Polynomial;
  private JSpinner spnr_simple_Denominator_Polynomial;

  private JLabel lbl_seasonal_Denominator_Polynomial;
  private JSpinner spnr_seasonal_Denominator_Polynomial;
   
  private JButton btn_Ok;
  private JButton btn_Cancel;
  private JButton btn_Help;

  /**
   * Read by initValues and written by the set methods during onOKAction. When it is null,
   * initValues leaves every widget at the defaults set in initComponents.
   */
  private InputSeriesOptionsModel model;

  /**
   * Optional; assigned only through setScreen. When it is non-null, it is told to update its SAS
   * name at the end of every onOKAction, whether or not the commit succeeded.
   */
  private ModelSpecificationScreen screen;

  /**
   * When false, the seasonal differencing, numerator and denominator labels and spinners are
   * disabled. onOKAction still reads their values, which are whatever initValues loaded, and
   * passes them on.
   */
  private boolean isSeasonal;

  private boolean isUCM;

  /**
   * When true, the transformation combo and labels are disabled. The model's transform is neither
   * loaded nor saved, and no combo listener is attached.
   */
  private boolean isEventDialog;

  /** Creates a new instance of InputSeriesOptionsDialogSimple */
  public InputSeriesOptionsDialogSimple(JDialog parent, String title, boolean modal, InputSeriesOptionsModel model,
    boolean isUCMModel, boolean isEvent, boolean seasonal)
    throws HeadlessException
  {
    setParent(parent);
    setTitle(title);
    this.isUCM = isUCMModel;
    this.model = model;

    this.isEventDialog = isEvent;
    this.isSeasonal = seasonal;

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    // The order matters. initValues and registerListener dereference the component fields, and
    // those are only assigned inside initComponents.
    initComponents();
    initValues();
    registerListener();
  }

  /** Initialize values if model is not null
   */
  protected void initValues() {
    if (model != null) {
      // Event dialogs have no editable transformation, so the combo keeps its initial state and
      // the Box-Cox spinner stays disabled.
      if (!isEventDialog) { 
        initTransform();
      }

      initLagOrder();
      initDifferencingOrder();
      initNumeratorPolynomial();
      initDenominatorPolynomial();
    }
  }

  protected void initTransform() {
    cbo_Transformation.setSelectedItem(model.getTransformType());

    // The spinner's state is derived from the combo's resulting selection rather than from the
    // model value. Only the BOXCOX internal name enables the spinner and loads the model's
    // parameter into it; any other selection leaves it disabled.
    ComboPair selectedItem = (ComboPair)cbo_Transformation.getSelectedItem();
    String internalName = selectedItem.getInternalName();
    if (internalName.equals("BOXCOX")) {
      spnr_BoxCoxParam.setEnabled(true);
      // The spinner model was built from double literals, so its value must be a Double.
      // setBoxCoxParameter later casts it back to Double.
      spnr_BoxCoxParam.setValue(new Double(model.getBoxCoxParameter()));
    }
    else {
      spnr_BoxCoxParam.setEnabled(false);
    }
  }

  protected void initLagOrder() {
    boolean isLagSpecified = model.isLagSpecified();
    // Without a specified lag, the spinner keeps its initial 0.
    if (isLagSpecified) {
      spnr_Specify_Lagging_Order.setValue(new Integer(model.getLag()));
    }
  }

  protected void initDifferencingOrder() {
    // Index 0 holds the simple order and index 1 the seasonal order.
    int[] diffOrders = model.getSimpleAndSeasonalDifferencingOrder();
    int SesonalDiff = diffOrders[1];
    int simpleDiff = diffOrders[0];
    spnr_simple_Differencing_Order.setValue(new Integer(simpleDiff));
    spnr_seasonal_Differencing_Order.setValue(new Integer(SesonalDiff));
  }

  protected void initNumeratorPolynomial() {
    int simpleNumPoly =  model.getSimpleNumeratorPolynomial(); 
    int seasonalNumPoly = model.getSeasonalNumeratorPolynomial();

    spnr_simple_Numerator_Polynomial.setValue(new Integer(simpleNumPoly));
    spnr_seasonal_Numerator_Polynomial.setValue(new Integer(seasonalNumPoly));
  }

  protected void initDenominatorPolynomial() {
    int simpleDenPoly =  model.getSimpleDenominatorPolynomial(); 
    int seasonalDenPoly = model.getSeasonalDenominatorPolynomial();

    spnr_simple_Denominator_Polynomial.setValue(new Integer(simpleDenPoly));
    spnr_seasonal_Denominator_Polynomial.setValue(new Integer(seasonalDenPoly));

  }

  /**
   * Sizes each spinner editor as 1/55 of the screen in each direction. The expression is evaluated
   * as (n * 1) / 55 with integer division. For a 1920x1080 screen that gives width 34 and height
   * 19.
   */
  private Dimension getSpinnerSize(){

    Dimension size = ScreenSettings.getScreenSize();
    int height = size.height * 1/55;
    int width = size.width * 1/55;
    return new Dimension(width, height);
  }

    /**
     * Same integer arithmetic as getSpinnerSize, but with 1/45 of the height and 2/10 of the
     * width. For 1920x1080 that gives 384 by 24.
     */
    private Dimension getTextSize(){

    Dimension size = ScreenSettings.getScreenSize();
    int height = size.height * 1/45 ;
    int width = size.width * 2/10 ;
    return new Dimension(width, height);
  }

  
 
  /**
   * The Box-Cox label and spinner are created before initTransformComponent, because that method
   * calls setEnabled on lbl_BoxCoxParam and would fail on a null field.
   */
  protected void initComponents() {
    mainPanel = new JPanel(new GridBagLayout());
    String boxcoxStr = rb.getString("InputSeriesOptionsDialog.boxcoxparameter.txt");
    lbl_BoxCoxParam = new JLabel();
    Util.configureMnemonicForLabel(lbl_BoxCoxParam, boxcoxStr);
        
    // Starts at 0.0 and runs from -5.0 to 5.0 in steps of 0.25. Because every argument is a
    // double, getValue returns a Double.
    SpinnerModel spinnerModel = new SpinnerNumberModel(0.0, -5.0, 5.0, 0.25);
    spnr_BoxCoxParam = new JSpinner(spinnerModel);
    lbl_BoxCoxParam.setLabelFor(spnr_BoxCoxParam);

    spnr_BoxCoxParam.setName(FSUIKeys.TRNSFRFTN_SMPL_BOXCOXPARAM_SPNR);

    // initialise as disabled
    spnr_BoxCoxParam.setEnabled(false);
    spnr_BoxCoxParam.getEditor().setPreferredSize(getSpinnerSize());

    initTransformComponent();

    String lagStr = rb.getString("InputSeriesOptionsDialog.specifylaggingorder.txt");
    lbl_Specify_Lagging_Order = new JLabel(Util.getLabelWithoutMnemonic(lagStr));
    lbl_Specify_Lagging_Order.setDisplayedMnemonic(Util.getDisplayedMnemonic(lagStr));
    // Lag order runs from 0 to 13 in steps of 1, with Integer values.
    SpinnerModel  laggingOrderModel = new SpinnerNumberModel(0, 0, 13,1);
    spnr_Specify_Lagging_Order = new JSpinner(laggingOrderModel);
    lbl_Specify_Lagging_Order.setLabelFor(spnr_Specify_Lagging_Order);
    spnr_Specify_Lagging_Order.setName(FSUIKeys.TRNSFRFTN_SMPL_LAG_SPNR);
    spnr_Specify_Lagging_Order.getEditor().setPreferredSize(getSpinnerSize());

    String diffStr =  rb.getString("InputSeriesOptionsSimpleDialog.simpledifferencingorder.txt");
    lbl_simple_Differencing_Order = new JLabel(Util.getLabelWithoutMnemonic(diffStr));
    lbl_simple_Differencing_Order.setDisplayedMnemonic(Util.getDisplayedMnemonic(diffStr));
    // Both differencing orders are limited to 0 through 3. A value of 0 means "not set" when
    // setDifferencingOrder writes back.
    SpinnerModel simpleDifferencingModel = new SpinnerNumberModel(0,0,3,1);
    spnr_simple_Differencing_Order = new JSpinner(simpleDifferencingModel);
    lbl_simple_Differencing_Order.setLabelFor(spnr_simple_Differencing_Order);
    spnr_simple_Differencing_Order.setName(FSUIKeys.TRNSFRFTN_SMPL_SIMPLEDIFF_SPNR);
    spnr_simple_Differencing_Order.getEditor().setPreferredSize(getSpinnerSize());


    String seasonalDiffStr =  rb.getString("InputSeriesOptionsSimpleDialog.seasonaldifferencingorder.txt");
    lbl_seasonal_Differencing_Order = new JLabel(Util.getLabelWithoutMnemonic(seasonalDiffStr));
    lbl_seasonal_Differencing_Order.setDisplayedMnemonic(Util.getDisplayedMnemonic(seasonalDiffStr));
    SpinnerModel seasonalDifferencingModel = new SpinnerNumberModel(0,0,3,1);
    spnr_seasonal_Differencing_Order = new JSpinner(seasonalDifferencingModel);
    lbl_seasonal_Differencing_Order.setLabelFor(spnr_seasonal_Differencing_Order);
    spnr_seasonal_Differencing_Order.setName(FSUIKeys.TRNSFRFTN_SMPL_SEASONALDIFF_SPNR);
    spnr_seasonal_Differencing_Order.getEditor().setPreferredSize(getSpinnerSize());
    // The label is dimmed together with its spinner, so a non-seasonal series shows the whole row
    // as unavailable.
    if (!isSeasonal) {
      lbl_seasonal_Differencing_Order.setEnabled(false);
    
      spnr_seasonal_Differencing_Order.setEnabled(false);
    }

    initRegressionComponents();

    // The three buttons must be created by initButtons before they are added to the panel.
    // mainPanel already exists at this point, which initButtons needs for its help key binding.
    JPanel buttonPanel = new JPanel(new ButtonLayout(3));
    initButtons();
    buttonPanel.add(btn_Ok);
    buttonPanel.add(btn_Cancel);
    buttonPanel.add(btn_Help);

    // Runs last, because it places every component field built above.
    layoutMainPanel(buttonPanel);
  }

  /**
   * Builds the transfer-function polynomial controls. The simple numerator and denominator
   * spinners allow 0 to 13, and the seasonal ones allow 0 to 5. The seasonal pair is disabled for
   * non-seasonal series, in the same way as the differencing row.
   */
  protected void initRegressionComponents() {
    lbl_NumeratorFactor = new JLabel(rb.getString("InputSeriesOptionsSimpleDialog.Numerator.txt"));

    String numSimpleStr = rb.getString("InputSeriesOptionsSimpleDialog.Simple1.txt");
    lbl_simple_Numerator_Polynomial = new JLabel(Util.getLabelWithoutMnemonic(numSimpleStr));
    lbl_simple_Numerator_Polynomial.setDisplayedMnemonic(Util.getDisplayedMnemonic(numSimpleStr));
    SpinnerModel simpleNumeratorModel = new SpinnerNumberModel(0,0,13,1);
    spnr_simple_Numerator_Polynomial = new JSpinner(simpleNumeratorModel);
    lbl_simple_Numerator_Polynomial.setLabelFor(spnr_simple_Numerator_Polynomial);

    spnr_simple_Numerator_Polynomial .setName(FSUIKeys.TRNSFRFTN_SMPL_SIMPLENUM_SPNR);
    spnr_simple_Numerator_Polynomial.getEditor().setPreferredSize(getSpinnerSize());
    String numSeasonalStr =  rb.getString("InputSeriesOptionsSimpleDialog.Seasonal1.txt");
    lbl_seasonal_Numerator_Polynomial = new JLabel(Util.getLabelWithoutMnemonic(numSeasonalStr));
    lbl_seasonal_Numerator_Polynomial.setDisplayedMnemonic(Util.getDisplayedMnemonic(numSeasonalStr));
    SpinnerModel seasonalNumeratorModel = new SpinnerNumberModel(0,0,5,1);
    spnr_seasonal_Numerator_Polynomial = new JSpinner(seasonalNumeratorModel);
    lbl_seasonal_Numerator_Polynomial.setLabelFor(spnr_seasonal_Numerator_Polynomial);

    spnr_seasonal_Numerator_Polynomial.setName(FSUIKeys.TRNSFRFTN_SMPL_SEASONALNUM_SPNR);
    spnr_seasonal_Numerator_Polynomial.getEditor().setPreferredSize(getSpinnerSize());
    if(!isSeasonal) {
      lbl_seasonal_Numerator_Polynomial.setEnabled(false);
    
      spnr_seasonal_Numerator_Polynomial.setEnabled(false);
    }

    lbl_DenominatorFactor = new JLabel(rb.getString("InputSeriesOptionsSimpleDialog.Denominator.txt"));
    String denSimpleStr =   rb.getString("InputSeriesOptionsSimpleDialog.Simple2.txt");
    lbl_simple_Denominator_Polynomial = new JLabel(Util.getLabelWithoutMnemonic(denSimpleStr));
    lbl_simple_Denominator_Polynomial.setDisplayedMnemonic(Util.getDisplayedMnemonic(denSimpleStr));
    SpinnerModel simpleDenominatorModel = new SpinnerNumberModel(0,0,13,1);
    spnr_simple_Denominator_Polynomial = new JSpinner(simpleDenominatorModel);
    lbl_simple_Denominator_Polynomial.setLabelFor(spnr_simple_Denominator_Polynomial);

    spnr_simple_Denominator_Polynomial .setName(FSUIKeys.TRNSFRFTN_SMPL_SIMPLEDEN_SPNR);
    spnr_simple_Denominator_Polynomial.getEditor().setPreferredSize(getSpinnerSize());
    String denSeaonalStr =  rb.getString("InputSeriesOptionsSimpleDialog.Seasonal2.txt");
    lbl_seasonal_Denominator_Polynomial = new JLabel(Util.getLabelWithoutMnemonic(denSeaonalStr));
    lbl_seasonal_Denominator_Polynomial.setDisplayedMnemonic(Util.getDisplayedMnemonic(denSeaonalStr));
    SpinnerModel seasonalDenominatorModel = new SpinnerNumberModel(0,0,5,1);
    spnr_seasonal_Denominator_Polynomial = new JSpinner(seasonalDenominatorModel);
    lbl_seasonal_Denominator_Polynomial.setLabelFor(spnr_seasonal_Denominator_Polynomial);
    spnr_seasonal_Denominator_Polynomial.setName(FSUIKeys.TRNSFRFTN_SMPL_SEASONALDEN_SPNR);
    spnr_seasonal_Denominator_Polynomial.getEditor().setPreferredSize(getSpinnerSize());
    
    if(!isSeasonal) {
      lbl_seasonal_Denominator_Polynomial.setEnabled(false);
    
      spnr_seasonal_Denominator_Polynomial.setEnabled(false);
    }
  }

  /**
   * Creates the transformation label and combo and fills the combo with its five choices. For
   * event dialogs it disables both, along with the Box-Cox label.
   */
  protected void initTransformComponent() {
    String ftnTransormStr =  rb.getString("InputSeriesOptionsDialog.transformation.txt");
    lbl_Transformation = new JLabel(Util.getLabelWithoutMnemonic(ftnTransormStr));
    lbl_Transformation.setDisplayedMnemonic(Util.getDisplayedMnemonic(ftnTransormStr));
    cbo_Transformation = new JComboBoxEx();
    lbl_Transformation.setLabelFor(cbo_Transformation);

    cbo_Transformation.setName(FSUIKeys.TRNSFRFTN_SMPL_TRANFORMATION_COMBO);
    populateTransformationCombo();
    // transformation is not available for events
    lbl_Transformation.setEnabled(isEventDialog ? false: true);
    cbo_Transformation.setEnabled(isEventDialog ? false: true);
    lbl_BoxCoxParam.setEnabled(isEventDialog ? false: true);
  }

 

  /**
   * Each ComboPair pairs an internal name with localized display text. The internal names NONE,
   * LOG, SQRT, LOGISTIC and BOXCOX are what setTransform stores in the model, and BOXCOX is the
   * name compared in initTransform and enableBoxCoxParameter.
   */
  private void populateTransformationCombo() {
    ComboPair none =  new ComboPair("NONE", rb.getString("InputSeriesOptionsDialog.transformation.none.txt"));
    ComboPair log = new ComboPair("LOG",rb.getString("InputSeriesOptionsDialog.transformation.log.txt"));
    ComboPair squareroot = new ComboPair("SQRT", rb.getString("InputSeriesOptionsDialog.transformation.squareroot.txt"));
    ComboPair logistic = new ComboPair("LOGISTIC", rb.getString("InputSeriesOptionsDialog.transformation.logistic.txt"));
    ComboPair boxcox = new ComboPair("BOXCOX", rb.getString("InputSeriesOptionsDialog.transformation.boxcox.txt"));

    cbo_Transformation.addItem(none);
    cbo_Transformation.addItem(log);
    cbo_Transformation.addItem(squareroot);
    cbo_Transformation.addItem(logistic);
    cbo_Transformation.addItem(boxcox);
  }

  /**
   * Cancel disposes the window without writing anything to the model. The Help button gets no
   * listener here; its action comes from the help broker in initButtons.
   */
  protected void registerListener() {
    btn_Cancel.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          getApplicationWindow().dispose();
        }}
       );

    // This listener is attached only after initValues has run, so initTransform sets the spinner
    // state itself rather than relying on combo events.
    if(!isEventDialog) {
      registerTransformCombo();
    }

    btn_Ok.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          onOKAction();
        }
      });
  }

  protected void registerTransformCombo() {
    ActionListener comboChangedListener =
      new ActionListener() {
      public void actionPerformed(ActionEvent evt){
        enableBoxCoxParameter();
      }
    };
    cbo_Transformation.addActionListener(comboChangedListener);

  }

  /**
   * Writes the widgets to the model in a fixed order: transform, lag, differencing, numerator,
   * denominator. The first failure stops the later steps, but setters that already ran have
   * already changed the model.
   */
  protected void onOKAction() {
    JComponent component = null;
    try {

      if (!isEventDialog) {
        setTransform();
      }
      setLagOrder();
      // Each inner catch records which spinner to focus before rethrowing. It always points at the
      // simple spinner of the group, even when the seasonal value caused the failure.
      try {
        setDifferencingOrder();
      }
      catch (Throwable exp) {
        component = spnr_simple_Differencing_Order;
        throw exp;
      }
      try {
        setNumeratorPolynomial();
      }
      catch (Throwable exp) {
        component = spnr_simple_Numerator_Polynomial;
        throw exp;
      }
      try {
        setDenominatorPolynomial();
      }
      catch (Throwable exp) {
        component = spnr_simple_Denominator_Polynomial;
        throw exp;
      }

      // Reached only when every setter succeeded. On any failure, the dialog stays open so the
      // user can correct the value.
      getApplicationWindow().dispose();
    }
    catch(Throwable th) {
      String title = rb.getString("InputSeriesOptionsDialog.error.txt");
      GenericOptionPane.showOptionDialog(getViewComponent(),
                                        th.getLocalizedMessage(),
                                        title,
                                        JOptionPane.DEFAULT_OPTION);
      if (component != null) {
        component.requestFocus();
      }
    }

    // This runs after both the success path and the error path.
    if(screen != null) {
      screen.updateSASName();
    }
  }

  protected void setLagOrder() throws ForecastingException {
    // Spinner values are Integers here, so they are read through Number to get an int.
    Number num = (Number)spnr_Specify_Lagging_Order.getValue();
    int val = num.intValue();
    model.setLag(val);
  }
  
  protected void setDifferencingOrder() throws Exception {
    try {
      int simpleDiff;
      int seasonalDiff;
      // Clears any previous differencing order before applying the spinners. Only positive values
      // are set, so a zero leaves that order cleared. For example, simple 1 and seasonal 0 results
      // in a single setSimpleDifferencingOrder(1) call.
      model.setDifferencingOrder("");

      Number num = (Number)spnr_simple_Differencing_Order.getValue();
      simpleDiff = num.intValue();
      if (simpleDiff > 0) {
        model.setSimpleDifferencingOrder(simpleDiff);
      }
      num = (Number)spnr_seasonal_Differencing_Order.getValue();
      seasonalDiff = num.intValue();
      if (seasonalDiff > 0) {
        model.setSeasonalDifferencingOrder(seasonalDiff);
      }
    }
    catch(Exception exp) {
      // Any failure, including one from the clearing call, is replaced by a new Exception carrying
      // only the localized message, which onOKAction then displays.
      throw new Exception(rb.getString("InputSeriesOptionsDialog.invalidDifferencingOrder.txt"));
    }
  }

  protected void setNumeratorPolynomial() throws Exception {
    
    try {
      Number num = (Number)spnr_simple_Numerator_Polynomial.getValue();
      int simpleNum = num.intValue();
      num = (Number)spnr_seasonal_Numerator_Polynomial.getValue();
      int seasonalNum = num.intValue();

      // Unlike differencing, both orders are passed in one call, zeros included.
      model.setNumeratorPolynomial(simpleNum, seasonalNum);
    }
    catch(Exception exp) {
      throw new Exception(rb.getString("InputSeriesOptionsDialog.invalidNumeratorPolynomial.txt"));
    }
  }

  protected void setDenominatorPolynomial() throws Exception {
    try {
      Number num = (Number)spnr_simple_Denominator_Polynomial.getValue();
      int simpleDen = num.intValue();
      num = (Number)spnr_seasonal_Denominator_Polynomial.getValue();
      int seasonalDen = num.intValue();
      
      // Follows the same pattern as setNumeratorPolynomial: both values go in one call, and any
      // failure becomes the localized denominator message.
      model.setDenominatorPolynomial(simpleDen, seasonalDen);
    }
    catch(Exception exp) {
      throw new Exception(rb.getString("InputSeriesOptionsDialog.invalidDenominatorPolynomial.txt"));
    }
  }

  protected void setTransform() {
    ComboPair selectedItem = (ComboPair)cbo_Transformation.getSelectedItem();
    String internalName = selectedItem.getInternalName();

    model.setTransformType(internalName);
    // The spinner is enabled exactly when BOXCOX was selected through initTransform or
    // enableBoxCoxParameter. For other transforms, the model's Box-Cox parameter is left
    // untouched.
    if (spnr_BoxCoxParam.isEnabled()) {
      setBoxCoxParameter();
    }
  }
    
  protected void setBoxCoxParameter() {
    // The cast holds because the spinner model was created with double arguments.
    double val = ((Double)spnr_BoxCoxParam.getValue()).doubleValue();
    model.setBoxCoxParamter(val);
  }

  /**
   * Runs on each combo action. Leaving BOXCOX resets the parameter to 0.0 before disabling the
   * spinner, so choosing BOXCOX again starts from 0.0 rather than the last value.
   */
  protected void enableBoxCoxParameter() {
    ComboPair selectedItem = (ComboPair)cbo_Transformation.getSelectedItem();

    String internalName = selectedItem.getInternalName();

    if(internalName.equals("BOXCOX")) {
      spnr_BoxCoxParam.setEnabled(true);
    } else {
      spnr_BoxCoxParam.setValue(new Double(0.0));
      spnr_BoxCoxParam.setEnabled(false);
    }
  } 

  /**
   * Places labels in column 0 and controls in column 1, in rows 0 to 10. The Box-Cox label and the
   * simple and seasonal sub-labels use a left inset of 40 instead of 10, so they appear indented
   * under their headings. The separator and the buttons fill rows 11 and 12.
   */
  protected void layoutMainPanel(JPanel buttonPanel) {

    GridBag.addTo(mainPanel, lbl_Transformation, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15,10,5,5));

    GridBag.addTo(mainPanel, cbo_Transformation, 1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(15,5,10,5));
    GridBag.addTo(mainPanel, lbl_BoxCoxParam, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,40,5,5));

    GridBag.addTo(mainPanel, spnr_BoxCoxParam, 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,10,5));

    GridBag.addTo(mainPanel, lbl_Specify_Lagging_Order, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,10,5,5));
    GridBag.addTo(mainPanel, spnr_Specify_Lagging_Order, 1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,10,5));

    GridBag.addTo(mainPanel, lbl_simple_Differencing_Order , 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,10,5,5));
    GridBag.addTo(mainPanel, spnr_simple_Differencing_Order , 1, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,10,5));
  
    GridBag.addTo(mainPanel, lbl_seasonal_Differencing_Order , 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,10,5,5));
    GridBag.addTo(mainPanel, spnr_seasonal_Differencing_Order , 1, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,10,5));

   

    GridBag.addTo(mainPanel, lbl_NumeratorFactor , 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,10,0,5));

    GridBag.addTo(mainPanel, lbl_simple_Numerator_Polynomial , 0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3,40,3,5));
    GridBag.addTo(mainPanel, spnr_simple_Numerator_Polynomial , 1, 6, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3,5,8,5));

    GridBag.addTo(mainPanel, lbl_seasonal_Numerator_Polynomial , 0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,40,5,5));
    GridBag.addTo(mainPanel, spnr_seasonal_Numerator_Polynomial , 1, 7, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,10,5));

    GridBag.addTo(mainPanel, lbl_DenominatorFactor , 0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,10,0,5));
    
    GridBag.addTo(mainPanel, lbl_simple_Denominator_Polynomial , 0, 9, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3,40,3,5));
    GridBag.addTo(mainPanel, spnr_simple_Denominator_Polynomial , 1, 9, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3,5,8,5));

    GridBag.addTo(mainPanel, lbl_seasonal_Denominator_Polynomial , 0, 10, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,40,5,5));
    
    GridBag.addTo(mainPanel, spnr_seasonal_Denominator_Polynomial , 1, 10, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,10,5));

    GridBag.addTo(mainPanel, new JSeparator(), 0, 11, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10,5,5,5));
    GridBag.addTo(mainPanel, buttonPanel, 0, 12, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,15,5));
  }

  /**
   * Texts come from the bundle with their mnemonic marker split out by Util. Help stays enabled
   * only when a help broker exists. In that case the broker opens the same help topic from both
   * the button and the help key on mainPanel, which must already be constructed.
   */
  private void initButtons() {
    String ok = rb.getString("InputSeriesOptionsDialog.ok.txt");
    btn_Ok = new JButton();
    btn_Ok.setText(Util.getLabelWithoutMnemonic(ok));
    btn_Ok.setMnemonic(Util.getDisplayedMnemonic(ok));
    String cancel = rb.getString("InputSeriesOptionsDialog.cancel.txt");
    btn_Cancel = new JButton();
    btn_Cancel.setText(Util.getLabelWithoutMnemonic(cancel));

    btn_Cancel.setMnemonic(Util.getDisplayedMnemonic(cancel));
    String help = rb.getString("InputSeriesOptionsDialog.help.txt");
    btn_Help = new JButton();
    btn_Help.setText(Util.getLabelWithoutMnemonic(help));

    btn_Help.setMnemonic(Util.getDisplayedMnemonic(help));
    HelpBroker hb = ForecastStudioHelp.getHelpBroker();
    if (hb != null) {
      btn_Help.setEnabled(true);
      hb.enableHelpOnButton(btn_Help, "fsapp_transferwin", null);
      hb.enableHelpKey(mainPanel, "fsapp_transferwin", null);
    }
    else {
      btn_Help.setEnabled(false);
    }
  }

  /**
   * Must be called before the user presses OK for the screen to receive its updateSASName call.
   */
  public void setScreen(ModelSpecificationScreen screen) {
    this.screen = screen;
  }
  /**
   * Launches the dialog on its own with the system look and feel and a model wrapping a new
   * Predictor. Since isEvent is true, the transformation controls appear disabled.
   */
  public static void main(String args[]) throws Exception {

    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

    String title = rb.getString("InputSeriesOptionsDialog.title.txt");
    InputSeriesOptionsDialogSimple dialog = new InputSeriesOptionsDialogSimple(new JDialog(), title, true,
    new InputSeriesOptionsModel(new Predictor()), false, true, true);
    dialog.show();
  }

  @Override
  protected void init() {

  }
  /**
   * Runs the same commit path as the OK button.
   */
  public void doDefaultButtonAction(ActionEvent ae) {
    onOKAction();
   }

  /**
   * Returns view component.
   *
   * @return The view panel component.
   */
  public Component getViewComponent() {
    // Also serves as the parent component for the error pane in onOKAction.
    return mainPanel;
  }

  // --------------------- View interface methods ---------------------


  public boolean isEditable()  { return false; }
  /**
   * Editability is fixed; the argument is ignored.
   */
  public void setEditable(boolean b) { }
  public View getView() {  return this;} 

}
