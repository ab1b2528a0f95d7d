/*
 * Drives the model-specification cards, dialogs and card models against specifications made by
 * ModelSpecificationFactory, each placed in a small project context. A card is built from a card
 * model wrapping that context, and its controls are found by name or button label and then clicked
 * or set. setCardInfo then copies what the card shows into the model or specification, and the
 * assertions read it there. Dialogs that block while shown are confirmed by a Swing timer that
 * finds the showing window and presses its OK. Every test that builds a card or dialog skips
 * itself when the environment is headless.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ARIMASpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.ARIMASpecCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.SubsetARIMASpecCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.models.SmoothingCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.AutoregressiveComponentSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.CycleComponentDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.SeasonalComponentsSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.TrendComponentsSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.swing.visuals.util.Util;

/** The model-specification cards and dialogs, as their mains start them: on a project context holding a new specification. */
class ModelSpecCardsTest {

  /**
   * Builds a project context, with a null constructor argument, whose seasonal length is 12, whose
   * variable and event lists are empty and whose selection criterion is MAPE, then installs the
   * given specification. Each list getter returns a new empty list on every call, so nothing a
   * card adds to one is seen on a later read.
   */
  private static ModelContext context(ModelSpecification spec) {
    ModelContext context = new DefaultProjectContext(null) {
      public int getSeasonalLength() {
        return 12;
      }

      public List getIndependentVariables() {
        return new ArrayList();
      }

      public List getAdjustmentVariables() {
        return new ArrayList();
      }

      public List getEvents() {
        return new ArrayList();
      }

      public String getSystemSelectioncriteria() {
        return "MAPE";
      }
    };
    // The specification is set only after the context exists, and the cards and card models built
    // on this context reach it through here.
    context.setModelSpecification(spec);
    return context;
  }

  @Test
  void uncheckingTheInitialDampingOfTheAutoregressiveComponentSavesNoDamping() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    UCMCardModel model = new UCMCardModel(context(ModelSpecificationFactory.createInstance().createUCMModelSpecification()));
    model.setAutoRegressiveComponentPresent(true);
    model.setAutoRegInitialDamping(0.5);
    AutoregressiveComponentSpecCard card = new AutoregressiveComponentSpecCard(model);
    ((JCheckBox) named(card, FSUIKeys.UCM_AUTOREG_INITDAMP_CHKBOX)).doClick();
    // setCardInfo copies the card's controls into the model; after the damping box has been
    // clicked the saved damping must be NaN, the model's marker for no value.
    card.setCardInfo();
    assertTrue(Double.isNaN(model.getAutoRegInitialDamping()));
  }

  @Test
  void cyclePeriodSpinnerStillStepsAfterThePeriodIsUncheckedAndCheckedAgain() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    UcmCycle cycle = new UcmCycle();
    cycle.setPeriod(12.0);
    CycleComponentDialog dialog = new CycleComponentDialog(new JDialog(), 1, cycle);
    Container pane = (Container) dialog.getViewComponent();
    JCheckBox period = (JCheckBox) named(pane, FSUIKeys.UCM_CYCLE_PERIOD_CHKBOX);
    // Two clicks leave the box as it started; the spinner must still answer a next value, 4.0,
    // showing that its stepping survived being switched off and on.
    period.doClick();
    period.doClick();
    assertEquals(4.0, ((Number) ((JSpinner) named(pane, FSUIKeys.UCM_CYCLE_PERIOD_SPNR)).getNextValue()).doubleValue());
  }

  @Test
  void arimaCardWritesTheOrdersItShowsBackToTheSpecification() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    ARIMAXModelSpecification spec = ModelSpecificationFactory.createInstance().createARIMAXModelSpecification();
    spec.setSimpleAutoregressiveOrder(2, 1);
    spec.setSimpleMovingAverageOrder(1, 0);
    ARIMASpecCard card = new ARIMASpecCard(new ARIMASpecCardModel(context(spec)));
    // Zeroing the orders after the card is built means the values asserted below can only come
    // from what the card shows: AR 2, seasonal AR 1, MA 1.
    spec.setSimpleAutoregressiveOrder(0, 0);
    spec.setSimpleMovingAverageOrder(0, 0);
    card.setCardInfo();
    assertEquals(2, spec.getAutoregressiveOrder());
    assertEquals(1, spec.getSeasonalAutoregressiveOrder());
    assertEquals(1, spec.getMovingAverageOrder());
  }

  @Test
  void smoothingCardWritesTheMethodItShowsBackToTheSpecification() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    ESMModelSpecification spec = ModelSpecificationFactory.createInstance().createESMModelSpecification();
    spec.setForecastMethod("WINTERS");
    SmoothingSpecCard card = new SmoothingSpecCard(new SmoothingCardModel(context(spec)));
    // The same check for the smoothing card: the spec is changed to SIMPLE behind the card, and
    // setCardInfo must bring back the WINTERS it shows.
    spec.setForecastMethod("SIMPLE");
    card.setCardInfo();
    assertEquals("WINTERS", spec.getForecastMethod());
  }

  @Test
  void smoothingCardPassesANewAveragingChoiceToTheSpecificationAtOnce() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    ESMModelSpecification spec = ModelSpecificationFactory.createInstance().createESMModelSpecification();
    spec.setLogTransform();
    SmoothingSpecCard card = new SmoothingSpecCard(new SmoothingCardModel(context(spec)));
    ((JComboBox) named(card, FSUIKeys.ESM_FORECAST_COMBO)).setSelectedIndex(1);
    // No setCardInfo call here: choosing item 1 in the averaging combo of a log-transformed
    // specification must reach the transform at once, as MEDIAN.
    assertEquals("MEDIAN", spec.getTransform().getAveragingOption());
  }

  @Test
  void inputOptionsDialogKeepsTheLagAndDifferencingOfItsInput() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    InputSeriesOptionsModel options = new InputSeriesOptionsModel(new Predictor());
    options.setLag(3);
    options.setSimpleDifferencingOrder(1);
    options.setSeasonalDifferencingOrder(1);
    // doDefaultButtonAction(null) runs the OK action without showing the dialog; the options must
    // come out with the lag and both differencing orders they went in with.
    new InputSeriesOptionsDialogSimple(new JDialog(), "Input", true, options, false, false, true).doDefaultButtonAction(null);
    assertEquals(3, options.getLag());
    assertArrayEquals(new int[] {1, 1}, options.getSimpleAndSeasonalDifferencingOrder());
  }

  @Test
  void ucmPanelAndCycleDialogReadBackTheComponent() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    ModelContext ucm = context(ModelSpecificationFactory.createInstance().createUCMModelSpecification());
    UCModelSpecPanel panel = new UCModelSpecPanel("UCM", ucm);
    // Building the panel sets the help id on the context and creates eleven cards.
    assertEquals("fsapp_ucmmain", ucm.getHelpID());
    assertEquals(11, panel.getCards().length);

    UcmCycle cycle = new UcmCycle();
    cycle.setPeriod(12.0);
    cycle.setNoestPeriod(true);
    // shown under a plain dialog (no frame above it), as the card's own main opens it; its OK closes it
    CycleComponentDialog dialog = new CycleComponentDialog(new JDialog(), 1, cycle);
    // The timer fires every 300 ms on the event thread until it sees a showing dialog with this
    // dialog's title; it stops itself before pressing OK, so later firings press nothing.
    Timer ok = new Timer(300, e -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof Dialog && dialog.getTitle().equals(((Dialog) w).getTitle())) {
          ((Timer) e.getSource()).stop();
          dialog.doDefaultButtonAction(null);
        }
      }
    });
    ok.start();
    // show returns once the timer's OK closes the dialog; the preemptive 30-second timeout fails
    // the test instead of letting it hang if that never happens.
    assertTimeoutPreemptively(Duration.ofSeconds(30), dialog::show);
    assertFalse(dialog.isCancelled());
    // The dialog hands back the very cycle it was given, edited in place, with its period and
    // NoestPeriod flag kept.
    assertSame(cycle, dialog.getCycleComponentData());
    assertEquals(12.0, cycle.getPeriod());
    assertTrue(cycle.getNoestPeriod());
    // no damping was given: the dialog leaves it unset
    assertTrue(Double.isNaN(cycle.getRho()));
  }

  /**
   * Depth-first search for the first JTable below parent, or null when there is none; a subtree
   * holding a match is searched a second time to return it.
   */
  private static JTable table(Container parent) {
    for (Component c : parent.getComponents()) {
      if (c instanceof JTable) {
        return (JTable) c;
      }
      if (c instanceof Container && table((Container) c) != null) {
        return table((Container) c);
      }
    }
    return null;
  }

  /**
   * Depth-first search for the first component whose name equals the given one, or for a button
   * whose text does, so unnamed buttons can be found by their label; returns null when nothing
   * matches.
   */
  private static Component named(Container parent, String name) {
    for (Component c : parent.getComponents()) {
      if (name.equals(c.getName()) || c instanceof JButton && name.equals(((JButton) c).getText())) {
        return c;
      }
      if (c instanceof Container && named((Container) c, name) != null) {
        return named((Container) c, name);
      }
    }
    return null;
  }

  @Test
  void levelVarianceSpinnerStepsAfterItsBoxIsClearedAndTickedAgain() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    TrendComponentsSpecCard card = new TrendComponentsSpecCard(new UCMCardModel(context(ModelSpecificationFactory.createInstance().createUCMModelSpecification())));
    JCheckBox level = (JCheckBox) named(card, FSUIKeys.UCM_LEVEL_CHKBOX);
    JCheckBox variance = (JCheckBox) named(card, FSUIKeys.UCM_LEVEL_VARIANCE_CHKBOX);
    // Both boxes are ticked first, whatever their defaults, so the two clicks that follow switch
    // the variance off and back on.
    if (!level.isSelected()) {
      level.doClick();
    }
    if (!variance.isSelected()) {
      variance.doClick();
    }
    variance.doClick();
    variance.doClick();
    JSpinner spinner = (JSpinner) named(card, FSUIKeys.UCM_LEVEL_VARIANCE_SPNR);
    assertEquals(1.0, ((Number) spinner.getNextValue()).doubleValue());
  }

  @Test
  void aRejectedSubsetDifferencingEntryKeepsThePreviousOrders() throws Exception {
    SubsetARIMASpecCardModel model = new SubsetARIMASpecCardModel(context(ModelSpecificationFactory.createInstance().createSubsetArimaModelSpecification()));
    model.setSubsetArimaDifferencingOrder("(1,s)");
    // The entry (2,x) must be refused by an exception, and the refusal must leave the earlier
    // (1,s) in place.
    assertThrows(Exception.class, () -> model.setSubsetArimaDifferencingOrder("(2,x)"));
    assertEquals("(1,s)", model.getSubsetArimaDifferencingOrder());
  }

  @Test
  void editingASeasonIntoADuplicateKeepsBothSeasons() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    // The bundle supplies the edit and OK button labels, which named matches once their mnemonic
    // markers are removed.
    ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.resources");
    UCMModelSpecification spec = ModelSpecificationFactory.createInstance().createUCMModelSpecification();
    UcmSeason shorter = new UcmSeason();
    shorter.setLength(4);
    // A default season and a length-4 season go into the specification, in that order.
    spec.addSeason(new UcmSeason());
    spec.addSeason(shorter);
    SeasonalComponentsSpecCard card = new SeasonalComponentsSpecCard(new UCMCardModel(context(spec)));
    JDialog host = new JDialog();
    // The card sits in a host dialog, which the timer skips when it looks for the edit dialog.
    host.getContentPane().add(card);
    table(card).setRowSelectionInterval(1, 1);
    // the edit dialog gets the length of the other season and is confirmed
    Timer ok = new Timer(300, e -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof Dialog && w != host) {
          ((Timer) e.getSource()).stop();
          ((JSpinner) named((Container) w, FSUIKeys.UCM_SEASONAL_LENGTH_SPNR)).setValue(12);
          ((JButton) named((Container) w, Util.getLabelWithoutMnemonic(rb.getString("SeasonalComponentsSpecCard.okButton.label.txt")))).doClick();
        }
      }
    });
    ok.start();
    JButton edit = (JButton) named(card, Util.getLabelWithoutMnemonic(rb.getString("SeasonalComponentsSpecCard.editButton.label.txt")));
    // Clicking Edit opens the edit dialog, which the timer confirms; the timeout keeps a dialog
    // that never closes from hanging the test.
    assertTimeoutPreemptively(Duration.ofSeconds(30), () -> edit.doClick());
    // Giving a season the length of another must not merge or drop either: both seasons remain,
    // and the length-4 one is unchanged.
    assertEquals(2, spec.getSeasons().size());
    assertTrue(spec.getSeasons().contains(shorter));
    assertEquals(4, shorter.getLength());
  }

  @Test
  void aSeasonalDependentLagGroupIsAccepted() throws Exception {
    UCMCardModel model = new UCMCardModel(context(ModelSpecificationFactory.createInstance().createUCMModelSpecification()));
    assertDoesNotThrow(() -> model.setDependentSpecCardLagValues("(1,2)s", null, false, true));
  }
}
