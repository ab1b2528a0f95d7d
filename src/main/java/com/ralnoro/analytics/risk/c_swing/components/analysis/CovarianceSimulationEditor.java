/*
 * Builds the Swing editor for a covariance-based Monte Carlo simulation. The setup tab from
 * SimulationEditor gains generator, seed, replication, shrinkage and copula controls, and an extra
 * advanced tab holds the covariance shock flag and the Wishart value. Tabs start as placeholders
 * in createTabbedPane and are built by id through createTab. Most edits stay in the widgets until
 * pushDataToServerObject copies them into the MonteCarloSimulation returned by getAnalysis, but
 * the shrinkage box writes to the model as soon as it is toggled. The advanced tab's fields stay
 * null until that tab is built, so the push checks them first.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceSimulation;
import com.ralnoro.analytics.risk.c_shared.models.GeneratorType;
import com.ralnoro.analytics.risk.c_shared.models.MonteCarloSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.CopulaChooserPanel;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;
import com.ralnoro.analytics.ui.textlimiter.NumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class CovarianceSimulationEditor extends SimulationEditor {

  private JComboBox _generatorCombo;
  private JCheckBox _useShrinkage;
  private JButton _specifyButton;
  private JTextField _wishart;
  private JTextField _lambda;
  private JTextField _seed;
  private JTextField _replications;
  private JCheckBox _shockCov;
  private JCheckBox _shockParms;
  private JLabel _wishartLabel;
  private JLabel _seedLabel;

  /**
   * Factor for the fixed-point conversion in scaleParameterToInt and revertParameterToDouble, so
   * three decimal places survive a round trip through an int.
   */
  private static final double SCALE = 1000.0;
  
  private JLabel _copulaLabel;
  private CopulaChooserPanel _copulaPanel;

  /**
   * The semicolon-separated list sets the tab ids and their order; "advanced" is the only id this
   * class builds itself in createTab, and the others go to the parent.
   */
  public CovarianceSimulationEditor(Analysis analysis, RiskItem item) {
    super(analysis, item, new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;horizonsandalphas;varsim;conditionalandmarginal;advanced"));
  }

  /**
   * After the parent creates the pane, adds one empty JLabel placeholder per tab id, with the tab
   * title read from the resource bundle under rbkey + "tab." + id + ".label" after lowering the
   * id's first letter, so "Advanced" would look up "tab.advanced.label".
   */
  protected JTabbedPane createTabbedPane() {
    JTabbedPane tabbedPane = super.createTabbedPane();

    Iterator enumer = getTabs().iterator();
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    while (enumer.hasNext()) {
      String name = (String) enumer.next();
      name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
      name = rb.getString(rbkey + "tab." + name + ".label");
      tabbedPane.add(name, new JLabel());
    }
    tabbedPane.setSelectedIndex(0);
    return tabbedPane;
  }
  
//  ADDS THE ADVANCED TAB TO THE PARENT'S TABS
  protected Component createTab(String id) {
    Component c = null;

    if ("advanced".equals(id)) {
      c = createAdvancedTab();
    } else {
      c = super.createTab(id);
    }
    return c;
  }
  
  /**
   * Adds rows 4 to 9 to the panel the parent built, so the parent's own rows must stay above row
   * 4; the parent is called with false whatever value is passed in.
   */
  protected Component createSetupTab(boolean absorb) {
    int generatorSelIndex = 0;

    JPanel panel = (JPanel)super.createSetupTab(false);  
    CovarianceSimulation simulation = getCovarianceSimulation();
    
    Insets insets = new Insets(7, 7, 7, 7);
    GeneratorType[] names = GeneratorType.getValues();
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();

    _generatorCombo = new JComboBox(names);
    _generatorCombo.addFocusListener(UIUtilities_CMP.getFocusEventListener());
    // The combo holds the GeneratorType values and shows only their descriptions, so
    // getSelectedItem still returns a GeneratorType when pushDataToServerObject reads it.
    _generatorCombo.setRenderer(new NestedListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value != null && (value instanceof GeneratorType)) {
          value = ((GeneratorType)value).getDescription(); 
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }
    });

    GeneratorType gensel = simulation.getGeneratorEnum();
    // Looks up the model's generator in the value array; a negative result is replaced by index 0
    // when the selection is made below.
    generatorSelIndex = ArrayOp.indexOf(names, gensel == null ? "Twister" : gensel);

    JLabel generatorLabel = new JLabel(rb.getString(rbkey + "generator.label"));
    GridBag.addTo(panel, generatorLabel, 0, 4, 1, 1, 0.0, 0.0, new Insets(insets.top, insets.left, insets.bottom / 2, insets.right));
    GridBag.addTo(panel, _generatorCombo, 1, 4, 1, 1, 0.0, 0.0, new Insets(insets.top, insets.left, insets.bottom / 2, insets.right));

    _seedLabel = new JLabel("   " + rb.getString(rbkey + "seed.label")); //$NON-NLS-1$ //$NON-NLS-2$
    String text = String.valueOf(simulation.getSeed());
    _seed = new JTextField(text, 16);
    UIUtilities.addDocumentFilter(_seed, new DocumentSizeFilter(16));
    VetoableTextAdapter ta_seed = new VetoableTextAdapter(_seed);
    // The seed and replication fields share one numeric limiter, and each field is also capped at
    // 16 characters by its size filter.
    NumericTextLimiter limiter = InputTextLimiterFactory.createNumericTextLimiter();
    ta_seed.addVetoableChangeListener(limiter);
    GridBag.addTo(panel, _seedLabel, 0, 5, 1, 1, 0.0, 0.0, new Insets(0, insets.left, insets.bottom / 2, insets.right));
    GridBag.addTo(panel, _seed, 1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, insets.left, insets.bottom / 2, insets.right));

    JLabel replicationsLabel = new JLabel("   " + rb.getString(rbkey + "replications.label"));
    text = String.valueOf(simulation.getNDraw());
    _replications = new JTextField(text, 16);
    UIUtilities.addDocumentFilter(_replications, new DocumentSizeFilter(16));
    VetoableTextAdapter ta_replications = new VetoableTextAdapter(_replications);
    ta_replications.addVetoableChangeListener(limiter);
    GridBag.addTo(panel, replicationsLabel, 0, 6, 1, 1, 0.0, 0.0, new Insets(0, insets.left, insets.bottom, insets.right));
    GridBag.addTo(panel, _replications, 1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, insets.left, insets.bottom, insets.right));

//  ACTION ADAPTER  
    ActionAdapter adapter = new ActionAdapter(this);
//  SPECIFY KERNEL PARAMETERS BUTTON    
    _specifyButton = new JButton(rb.getString(rbkey + "specify.button")); //$NON-NLS-1$
    _specifyButton.setActionCommand("specifyKernelParameters"); //$NON-NLS-1$
    _specifyButton.addActionListener(adapter);

//  USE SHRINKAGE
    _useShrinkage = new JCheckBox(rb.getString(rbkey + "shrinkage.button"));
    // The box starts from the model, and each toggle writes straight to the model, so
    // pushDataToServerObject does not handle shrinkage.
    _useShrinkage.setSelected(getCovarianceSimulation().getUseShrinkage());
    _useShrinkage.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        getCovarianceSimulation().setUseShrinkage(e.getStateChange()==ItemEvent.SELECTED);
      }
    });
    GridBag.addTo(panel, _useShrinkage, 0, 7, 3, 1, 1.0, 0.0, insets);

    // quasi-random generators (Faure, Sobol) take no seed
    _generatorCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          Object s = _generatorCombo.getSelectedItem();
          boolean flag = !GeneratorType.FAURE.equals(s) && !GeneratorType.SOBOL.equals(s);
          _seed.setEnabled(flag);
          _seedLabel.setEnabled(flag);
        }
      }
    });
    // The listener is attached before this call, so when this selection changes the combo's
    // current item, the seed field and label are enabled or disabled to match the stored
    // generator.
    _generatorCombo.setSelectedIndex(generatorSelIndex >= 0 ? generatorSelIndex : 0);

    // The copula chooser is built from the environment, preselected with the simulation's copula,
    // and placed on row 9 across two columns.
    _copulaPanel = new CopulaChooserPanel(getEnvironment());

    Copula copula = simulation.getCopula();
    _copulaPanel.setSelected(copula);
    _copulaLabel = new JLabel(rb.getString(rbkey + "copula.label"));
    GridBag.addTo(panel, _copulaLabel, 0, 9, 1, 1, 0.0, 0.0, insets);
    GridBag.addTo(panel, _copulaPanel, 1, 9, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets);

    return panel;
  }

//  ADVANCED TAB    
  protected Component createAdvancedTab() {
    // Takes its starting values from the analysis cast to MonteCarloSimulation, so this tab needs
    // the edited analysis to be of that type.
    JPanel panel = new JPanel();
    Insets insets = new Insets(7, 7, 7, 7);

    MonteCarloSimulation monte = (MonteCarloSimulation)getAnalysis();
    
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();

    // The shock flag is kept as an int, so the box starts checked only when the stored value is
    // exactly 1.
    _shockCov = new JCheckBox(rb.getString(rbkey + "shockCov.label"), monte.getShockCov() == 1);
    _wishartLabel = new JLabel(rb.getString(rbkey + "wishart.label"));
    String text = String.valueOf(monte.getWishart());
    _wishart = new JTextField(text, 16);
    UIUtilities.addDocumentFilter(_wishart, new DocumentSizeFilter(16));
    VetoableTextAdapter ta_wishart = new VetoableTextAdapter(_wishart);
    ta_wishart.addVetoableChangeListener(InputTextLimiterFactory.createNumericTextLimiter());
    GridBag.addTo(panel, _shockCov, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
    // The label and field take all the vertical weight and are anchored NORTHWEST, which keeps
    // both rows at the top of the tab.
    GridBag.addTo(panel, _wishartLabel, 0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
    GridBag.addTo(panel, _wishart, 1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);

    return panel;
  }

  public void pushDataToServerObject() {
    // The parent writes its own fields first; this method then adds the simulation-specific
    // properties.
    super.pushDataToServerObject();
    MonteCarloSimulation monte = (MonteCarloSimulation) super.getAnalysis();

    monte.setGeneratorEnum((GeneratorType) _generatorCombo.getSelectedItem());
    // If the parse returns null, the model keeps its previous value; a parsed number is cut to an
    // int by intValue, so 2500.9 is stored as 2500.
    Number n = StringOp.parseNumber(_replications.getText());
    if (n != null) {
      monte.setNDraw(n.intValue());
    }
    n = StringOp.parseNumber(_seed.getText());
    if (n != null) {
      monte.setSeed(n.intValue());
    }
    
    // This field is null until createAdvancedTab has run; until then the model keeps its Wishart
    // and shock values.
    if (_wishart != null) { // advanced tab
      n = StringOp.parseNumber(_wishart.getText());
      if (n != null) {
        monte.setWishart(n.intValue());
      }
    }
    if (_lambda != null) {
      n = StringOp.parseNumber(_lambda.getText());
      if (n != null) {
        monte.setLambda(n.doubleValue());
      }
    }
    if (_shockCov != null) { // advanced tab
      monte.setShockCov(_shockCov.isSelected() ? 1 : 0);
    }
    if (_shockParms != null) {
      monte.setShockParms(_shockParms.isSelected() ? 1 : 0);
    }

    // setUseShrinkage happens immediately
    try {
      // A RiskException from setCopula is only printed; the values above have already been
      // written, so the push ends partly applied instead of failing.
      monte.setCopula(_copulaPanel.getCopula());
    } catch (RiskException e) {
      e.printStackTrace();
    }
  }

  /**
   * Casts the parent's simulation, so this editor must be built for a CovarianceSimulation.
   */
  public CovarianceSimulation getCovarianceSimulation() {
    return (CovarianceSimulation) super.getSimulation();
  }

  /**
   * Encodes a double as fixed point with three decimals, truncating toward zero: 0.1234 becomes
   * 123 and -0.0019 becomes -1; values past about 2147483.647 saturate at Integer.MAX_VALUE or
   * MIN_VALUE.
   */
  protected int scaleParameterToInt(double doubleValue) {
    return (int) (doubleValue * SCALE);
  }

  /**
   * Reverses scaleParameterToInt, but only to the digits that were kept: 123 gives 0.123, so
   * 0.1234 comes back as 0.123.
   */
  protected double revertParameterToDouble(int intValue) {
    return intValue / SCALE;
  }

}
