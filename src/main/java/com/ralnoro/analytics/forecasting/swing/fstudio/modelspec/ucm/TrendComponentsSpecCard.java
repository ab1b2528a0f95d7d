/*
 * Builds a Swing card for the trend part of a UCM model specification: a level component and a
 * slope component, each with an optional initial variance and a no-estimation flag. The controls
 * form a chain of dependencies. The level box unlocks the slope box and the level variance box,
 * and each variance box unlocks its spinner and its no-estimation box. The constructor lays out
 * the widgets, attaches listeners, and then loads the state from the UCMCardModel. setCardInfo
 * writes the widget state back into that model. Toggling the level or slope box also notifies the
 * owning screen once setScreen has supplied one.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.client.api.models.ModelValidationException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps every widget in a field so that the loaders, the listeners and the model writers all work
 * on the same instances; the panel itself is the card's view component.
 */
public class TrendComponentsSpecCard extends JPanel implements CardViewable {

  /**
   * One bundle shared by all instances; getString throws MissingResourceException if a label key
   * is absent.
   */
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.resources");

  private JCheckBox chk_Level;

  private JCheckBox chk_Level_Initial_Variance;

  private JSpinner spnr_Level_Initial_Variance;

  private JCheckBox chk_Level_No_Estimation;

  private JCheckBox chk_Slope;

  private JCheckBox chk_Slope_Initial_Variance;

  private JSpinner spnr_Slope_Initial_Variance;

  private JCheckBox chk_Slope_No_Estimation;

  /**
   * Stays null until setScreen is called, so both component listeners check it before notifying.
   */
  private ModelSpecificationScreen screen;

  /**
   * May be null, as in main. initValues then skips loading, but setCardInfo dereferences it.
   */
  private UCMCardModel model;

  /**
   * Builds, lays out, wires and loads the card in a single call; the model is read only here and
   * written only in setCardInfo.
   */
  public TrendComponentsSpecCard(UCMCardModel model) {
    this.model = model;
    initComponents();
  }

  private void initComponents() {
    setLayout(new BorderLayout());
    JPanel innerPanel = new JPanel(new GridBagLayout());
    chk_Level = new JCheckBox(rb.getString("TrendComponentsSpecCard.level.txt"));
    chk_Level.setName(FSUIKeys.UCM_LEVEL_CHKBOX);
    chk_Level_Initial_Variance = new JCheckBox(rb.getString("TrendComponentsSpecCard.level.initialvariance.txt"));
    chk_Level_Initial_Variance.setName(FSUIKeys.UCM_LEVEL_VARIANCE_CHKBOX);
    // Only chk_Level starts out enabled. Every other control is unlocked later by the cascade
    // methods or by loaded model values.
    chk_Level_Initial_Variance.setEnabled(false);
    spnr_Level_Initial_Variance = new JSpinner();
    spnr_Level_Initial_Variance.setName(FSUIKeys.UCM_LEVEL_VARIANCE_SPNR);
    // The double constructor is chosen, so the value starts as Double 0.0. Resets elsewhere store
    // Double 0.0 as well, and readers go through Number.
    SpinnerModel levelInitialVarianceModel = new SpinnerNumberModel(0, 0, Double.MAX_VALUE, 1);
    spnr_Level_Initial_Variance.setModel(levelInitialVarianceModel);
    spnr_Level_Initial_Variance.setPreferredSize(getSpinnerSize());
    spnr_Level_Initial_Variance.setEnabled(false);
    chk_Level_No_Estimation = new JCheckBox(rb.getString("TrendComponentsSpecCard.level.noestimation.txt"));
    chk_Level_No_Estimation.setName(FSUIKeys.UCM_LEVEL_NOEST_CHKBOX);
    chk_Level_No_Estimation.setEnabled(false);
    chk_Slope = new JCheckBox(rb.getString("TrendComponentsSpecCard.slope.txt"));
    chk_Slope.setName(FSUIKeys.UCM_SLOPE_CHKBOX);
    chk_Slope.setEnabled(false);
    chk_Slope_Initial_Variance = new JCheckBox(rb.getString("TrendComponentsSpecCard.slope.initialvariance.txt"));
    chk_Slope_Initial_Variance.setName(FSUIKeys.UCM_SLOPE_VARIANCE_CHKBOX);
    chk_Slope_Initial_Variance.setEnabled(false);
    spnr_Slope_Initial_Variance = new JSpinner();
    spnr_Slope_Initial_Variance.setName(FSUIKeys.UCM_SLOPE_VARIANCE_SPNR);
    // Uses the same bounds and step as the level spinner, so the value starts as a Double 0.0 with
    // minimum 0.
    SpinnerModel slopeInitialVarianceModel = new SpinnerNumberModel(0, 0, Double.MAX_VALUE, 1);
    spnr_Slope_Initial_Variance.setModel(slopeInitialVarianceModel);
    spnr_Slope_Initial_Variance.setPreferredSize(getSpinnerSize());
    spnr_Slope_Initial_Variance.setEnabled(false);
    chk_Slope_No_Estimation = new JCheckBox(rb.getString("TrendComponentsSpecCard.slope.noestimation.txt"));
    chk_Slope_No_Estimation.setName(FSUIKeys.UCM_SLOPE_NOEST_CHKBOX);
    chk_Slope_No_Estimation.setEnabled(false);
    // Listeners are attached before initValues, so a setValue on a spinner during loading already
    // queues the deferred spinner check.
    layoutInnerPanel(innerPanel);
    add(innerPanel, BorderLayout.NORTH);
    registerListener();
    initValues();
  }

  /**
   * Sizes each spinner from the screen with integer division; on a 1920x1080 screen the height is
   * 1080/45 = 24 and the width is 1920/25 = 76.
   */
  private Dimension getSpinnerSize() {
    Dimension size = ScreenSettings.getScreenSize();
    int height = size.height * 1 / 45;
    int width = size.width * 1 / 25;
    return new Dimension(width, height);
  }

  private void initValues() {
    // With no model every control keeps the defaults set in initComponents.
    if (model != null) {
      // initialize level component
      initLevel();
      // initialize slope component
      initSlope();
    }
  }

  /**
   * Has to run before initSlope, because levelStateChanged clears all the slope controls whenever
   * the level is unselected and would wipe any slope state that had already been loaded.
   */
  private void initLevel() {
    boolean isPresent = model.isLevelComponentPresent();
    chk_Level.setSelected(isPresent);
    // A programmatic setSelected fires no ActionEvent, so the cascade is called directly here and
    // the screen is not notified while loading.
    levelStateChanged();
    Double variance = new Double(model.getLevelInitialVariance());
    // A NaN variance means the model has no initial variance, and the variance controls are left
    // as levelStateChanged set them.
    if (!variance.isNaN()) {
      spnr_Level_Initial_Variance.setEnabled(true);
      spnr_Level_Initial_Variance.setValue(variance);
      chk_Level_Initial_Variance.setEnabled(true);
      chk_Level_Initial_Variance.setSelected(true);
      if (spnr_Level_Initial_Variance.isEnabled()) {
        chk_Level_No_Estimation.setEnabled(true);
        chk_Level_No_Estimation.setSelected(model.isLevelNoEstimationPerformed());
      } else {
        chk_Level_No_Estimation.setEnabled(model.isLevelNoEstimationPerformed());
        chk_Level_No_Estimation.setSelected(model.isLevelNoEstimationPerformed());
      }
    }
  }

  /**
   * Loads nothing when the slope is absent, leaving the slope controls as levelStateChanged set
   * them.
   */
  private void initSlope() {
    boolean isPresent = model.isSlopeComponentPresent();
    if (isPresent) {
      chk_Slope.setSelected(isPresent);
      // Slope presence unlocks the variance box directly here because slopeStateChanged is not
      // called during loading.
      chk_Slope_Initial_Variance.setEnabled(isPresent);
      Double variance = new Double(model.getSlopeInitialVariance());
      if (!variance.isNaN()) {
        spnr_Slope_Initial_Variance.setEnabled(true);
        spnr_Slope_Initial_Variance.setValue(variance);
        chk_Slope_Initial_Variance.setEnabled(true);
        chk_Slope_Initial_Variance.setSelected(true);
        if (spnr_Slope_Initial_Variance.isEnabled()) {
          chk_Slope_No_Estimation.setEnabled(true);
          chk_Slope_No_Estimation.setSelected(model.isSlopeNoEstimationPerformed());
        } else {
          chk_Slope_No_Estimation.setEnabled(model.isSlopeNoEstimationPerformed());
          chk_Slope_No_Estimation.setSelected(model.isSlopeNoEstimationPerformed());
        }
      }
    }
  }

  private void registerListener() {
    // The screen is notified before the cascade, so it runs while the dependent controls still
    // hold their old state.
    chk_Level.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if (screen != null) {
          screen.updateSASName();
        }
        levelStateChanged();
      }
    });
    chk_Slope.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if (screen != null) {
          screen.updateSASName();
        }
        slopeStateChanged();
      }
    });
    // One listener serves both variance boxes. Casting the source to JCheckBox picks the checkbox
    // overload of initalVarianceStateChanged, which then tells level from slope by identity.
    ActionListener initialVarianceCheckBoxListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JCheckBox initialVariance = (JCheckBox)evt.getSource();
        initalVarianceStateChanged(initialVariance);
      }
    };
    chk_Level_Initial_Variance.addActionListener(initialVarianceCheckBoxListener);
    chk_Slope_Initial_Variance.addActionListener(initialVarianceCheckBoxListener);
    // Casting the source to JSpinner picks the deferred spinner overload.
    ChangeListener initialVarianceSpinnerListener = new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        JSpinner initialVariance = (JSpinner)evt.getSource();
        initalVarianceStateChanged(initialVariance);
      }
    };
    spnr_Level_Initial_Variance.addChangeListener(initialVarianceSpinnerListener);
    spnr_Slope_Initial_Variance.addChangeListener(initialVarianceSpinnerListener);
  }

  /**
   * When the level is unselected, everything below it is cleared and disabled, including all the
   * slope controls, since the slope depends on the level.
   */
  private void levelStateChanged() {
    boolean isLevelSelected = false;
    if (chk_Level.isSelected()) {
      isLevelSelected = true;
    }
    chk_Level_Initial_Variance.setEnabled(isLevelSelected);
    chk_Slope.setEnabled(isLevelSelected);
    if (!isLevelSelected) {
      chk_Level_Initial_Variance.setSelected(false);
      spnr_Level_Initial_Variance.setEnabled(false);
      // SpinnerNumberModel fires a change only when the new value differs, so resetting a spinner
      // that already holds 0.0 triggers no spinner listener.
      spnr_Level_Initial_Variance.setValue(new Double(0));
      chk_Slope.setSelected(false);
      chk_Slope_Initial_Variance.setSelected(false);
      chk_Slope_Initial_Variance.setEnabled(false);
      spnr_Slope_Initial_Variance.setEnabled(false);
      spnr_Slope_Initial_Variance.setValue(new Double(0));
      chk_Level_No_Estimation.setSelected(false);
      chk_Level_No_Estimation.setEnabled(false);
      chk_Slope_No_Estimation.setSelected(false);
      chk_Slope_No_Estimation.setEnabled(false);
    }
  }

  /**
   * Unlike levelStateChanged, this only clears the slope variance when it was selected. It always
   * disables the slope no-estimation box when the slope is off.
   */
  private void slopeStateChanged() {
    boolean isSlopeSelected = false;
    if (chk_Slope.isSelected()) {
      isSlopeSelected = true;
    }
    if (chk_Slope_Initial_Variance.isSelected()) {
      if (!isSlopeSelected) {
        chk_Slope_Initial_Variance.setSelected(false);
        spnr_Slope_Initial_Variance.setEnabled(false);
        spnr_Slope_Initial_Variance.setValue(new Double(0));
      }
    }
    chk_Slope_Initial_Variance.setEnabled(isSlopeSelected);
    if (!isSlopeSelected) {
      chk_Slope_No_Estimation.setSelected(false);
      chk_Slope_No_Estimation.setEnabled(false);
    }
  }

  /**
   * Unchecking a variance box resets its spinner to 0 and clears its no-estimation box before the
   * spinner is disabled.
   */
  private void initalVarianceStateChanged(JCheckBox initialVariance) {
    boolean isInitialVarianceSelected = false;
    if (initialVariance.isSelected()) {
      isInitialVarianceSelected = true;
    }
    // Any box other than the level box is handled as the slope box.
    if (initialVariance == chk_Level_Initial_Variance) {
      if (!isInitialVarianceSelected) {
        spnr_Level_Initial_Variance.setValue(new Double(0));
        chk_Level_No_Estimation.setSelected(false);
      }
      spnr_Level_Initial_Variance.setEnabled(isInitialVarianceSelected);
      double initVariance = ((Number)spnr_Level_Initial_Variance.getValue()).doubleValue();
      // With a negative value, for example -2.5, the no-estimation box keeps its current enabled
      // state; with 0 or more it follows the variance selection.
      if (initVariance >= 0) {
        chk_Level_No_Estimation.setEnabled(isInitialVarianceSelected);
      }
    } else {
      if (!isInitialVarianceSelected) {
        spnr_Slope_Initial_Variance.setValue(new Double(0));
        chk_Slope_No_Estimation.setSelected(false);
      }
      spnr_Slope_Initial_Variance.setEnabled(isInitialVarianceSelected);
      double initVariance = ((Number)spnr_Slope_Initial_Variance.getValue()).doubleValue();
      if (initVariance >= 0) {
        chk_Slope_No_Estimation.setEnabled(isInitialVarianceSelected);
      }
    }
  }

  /**
   * Runs later on the event queue, after the spinner has finished updating. It can only disable a
   * no-estimation box, never re-enable one.
   */
  private void initalVarianceStateChanged(final JSpinner initialVariance) {
    Runnable runnable = new Runnable() {
      public void run() {
        try {
          // intValue truncates toward zero, so -0.5 becomes 0. That is not below 0, so the box
          // stays as it was; -1.2 becomes -1 and clears it.
          int currentValue = ((Number)initialVariance.getValue()).intValue();
          if (initialVariance == spnr_Level_Initial_Variance) {
            if (currentValue < 0) {
              chk_Level_No_Estimation.setSelected(false);
              chk_Level_No_Estimation.setEnabled(false);
            }
          } else {
            if (currentValue < 0) {
              chk_Slope_No_Estimation.setSelected(false);
              chk_Slope_No_Estimation.setEnabled(false);
            }
          }
        } catch (Exception exp) {
          // Any failure is printed and swallowed, so the event queue goes on.
          exp.printStackTrace();
        }
      }
    };
    SwingUtilities.invokeLater(runnable);
  }

  /**
   * Stacks all rows in one column: level at rows 0 to 2 and slope at rows 3 to 5. The left insets
   * of 10, 30 and 50 indent each dependent control under the one it depends on.
   */
  private void layoutInnerPanel(JPanel innerPanel) {
    // level selection
    GridBag.addTo(innerPanel, chk_Level, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 10, 5, 0));
    // Puts each variance box and its spinner in a nested panel so that the spinner sits to the
    // right of its box within a single row of the outer grid.
    JPanel level_InitialVariance = new JPanel(new GridBagLayout());
    GridBag.addTo(innerPanel, level_InitialVariance, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
    GridBag.addTo(level_InitialVariance, chk_Level_Initial_Variance, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 30, 5, 0));
    GridBag.addTo(level_InitialVariance, spnr_Level_Initial_Variance, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 10));
    GridBag.addTo(innerPanel, chk_Level_No_Estimation, 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 50, 5, 5));
    // slope selection
    GridBag.addTo(innerPanel, chk_Slope, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(20, 10, 5, 0));
    JPanel slope_InitialVariance = new JPanel(new GridBagLayout());
    GridBag.addTo(innerPanel, slope_InitialVariance, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
    GridBag.addTo(slope_InitialVariance, chk_Slope_Initial_Variance, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 30, 5, 0));
    GridBag.addTo(slope_InitialVariance, spnr_Slope_Initial_Variance, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 10));
    GridBag.addTo(innerPanel, chk_Slope_No_Estimation, 0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 50, 5, 5));
  }

  /**
   * The title is read from the same bundle as the labels.
   */
  public String getCardName() {
    return rb.getString("TrendComponentsSpecCard.card.title.txt");
  }

  public Component getViewComponent() {
    return this;
  }

  /**
   * Writes the level first and then the slope. A ModelValidationException or any other failure is
   * rethrown as an Error that carries only the localized message, with no cause attached.
   */
  public void setCardInfo() {
    try {
      setLevel();
      setSlope();
    } catch (Exception e) {
      throw new Error(e.getLocalizedMessage());
    }
  }

  private void setLevel() throws ModelValidationException {

    // set level initial Variance value and selection
    Double variance = null;
    // An unselected variance box is stored as null, whatever value the spinner shows.
    if (chk_Level_Initial_Variance.isSelected()) {
      variance = new Double(((Number)spnr_Level_Initial_Variance.getValue()).doubleValue());
    }
    model.setLevelInitialVariance(variance);
    // set level no estimation value
    model.setLevelNoEstimationPerformed(chk_Level_No_Estimation.isSelected());
    // set level component
    model.setLevelComponentPresent(chk_Level.isSelected());
  }

  private void setSlope() throws ModelValidationException {
    // set slope initial Variance value and selection
    Double variance = null;
    if (chk_Slope_Initial_Variance.isSelected()) {
      variance = new Double(((Number)spnr_Slope_Initial_Variance.getValue()).doubleValue());
    }
    model.setSlopeInitialVariance(variance);
    // set slope no estimation value
    model.setSlopeNoEstimationPerformed(chk_Slope_No_Estimation.isSelected());
    // set slope component
    model.setSlopeComponentPresent(chk_Slope.isSelected());
  }

  public void setScreen(ModelSpecificationScreen screen) {
    this.screen = screen;
  }

  /**
   * Shows the card on its own in a dialog with the system look and feel and a null model, so no
   * values are loaded.
   */
  public static void main(String args[]) throws Exception {
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    JDialog dialog = new JDialog();
    TrendComponentsSpecCard trendSpec = new TrendComponentsSpecCard(null);
    dialog.getContentPane().add(trendSpec.getViewComponent());
    dialog.pack();
    dialog.show();
  }
}
