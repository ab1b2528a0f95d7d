package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.EditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.JRiskException;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class is for the Analysis Editor Prompt panel, but not the contents of the panel.
 */
public class AnalysisEditorPrompt extends EditorPrompt
{

  /**
   * An enumeration of the analysis editor pages supported in the new/edit analysis dialog box.
   */
  private static enum AnalysisEditorEnum
  {
    /**
     * Constant names must equal AnalysisType.className() exactly, because createAnalysisEditor
     * maps a type to its editor with valueOf. A type with no matching constant throws
     * IllegalArgumentException, which is rethrown unchecked.
     */
    CashFlowAnalysis,
    CovarianceSimulation,
    CurrentExposureAnalysis,
    DeltaNormalAnalysis,
    HistoricalSimulation,
    MixedSimulation,
    MonteCarloSimulation,
    PortfolioOptimization,
    PotentialExposureAnalysis,
    ProfitLossCurveAnalysis,
    ProfitLossSurfaceAnalysis,
    RiskFactorAnalysis,
    ScenarioAnalysis,
    ScenarioSimulation,
    SensitivityAnalysis
  }

  // Main Panel
  private JPanel _panel;

  // Panel to contain the analysis-specific panel
  private JPanel _innerPanel;

  // Analysis type label
  private JLabel _label;

  // Analysis selector combo box
  private JComboBox _analysisSelector;

  // The analysis type of the currently-displayed analysis
  private AnalysisType _type;

  // The analysis name
  private String _name;

  /**
   * Collection of analysis editor panels.
   */
  private Map<AnalysisType, AnalysisEditor> _editors;

  /**
   * The current analysis.
   */
  private Analysis _analysis;

  /**
   * Constructor.
   * 
   */
  public AnalysisEditorPrompt(View view, RiskItem riskItem)
  {
    super(view, riskItem);
    setSize(1015, 800);

    // Initialize the analysis and its type, if available.
    _analysis = ClassOp.isA(riskItem.getObjectClass(), Analysis.class) ? (Analysis) riskItem.getObject() : null;

    // Start up an empty collection of editor panels.
    _editors = new HashMap<AnalysisType, AnalysisEditor>();

    // When the item's object is not an Analysis, _type and _name stay null, and
    // createPromptContents falls back to AnalysisType.getDefault().
    if (_analysis != null)
    {
      _type = _analysis.getType();
      _name = _analysis.getName();
    }
  }

  @Override
  public RiskDimObjectType getRiskObjectType()
  {
    return RiskDimObjectType.RISKD_ANALYSIS;
  }

  @Override
  protected Component createPromptContents()
  {

    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();

    // Create all the panels
    _panel = new JPanel();
    _innerPanel = new JPanel(new BorderLayout());

    Insets insets = new Insets(7, 7, 7, 7);

    // -------------------------------------------------------------------------
    // create the label for the Analysis Selector

    _label = new JLabel(rb.getString(rbkey + "label.analysisType"));

    // -------------------------------------------------------------------------
    // create the combo box for selecting the analysis type

    AnalysisType[] analysisTypes = AnalysisType.getValues();
    // This relies on AnalysisType having a natural ordering; the combo entries appear in that
    // order.
    Arrays.sort(analysisTypes);

    Vector<AnalysisType> types = new Vector<AnalysisType>();
    types.addAll(Arrays.asList(analysisTypes));

    _analysisSelector = new JComboBox(types);
    // A JComboBox built from a non-empty Vector starts with its first entry selected. Clearing the
    // selection makes the later setSelectedItem an actual change, so it fires the SELECTED event
    // that builds the first editor.
    _analysisSelector.setSelectedIndex(-1);
    _analysisSelector.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(final ItemEvent e)
      {

        // The panel is built after the listener returns; e is final so the deferred task can
        // capture it.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run()
          {
            processAnalysisChange(e);
          }
        });
      }
    });

    // Setup the overall dialog panel
    int row = 0;

    GridBag.addTo(_panel, new JLabel(getNameLabelString()), 0, row, 1, 1, 0.0, 0.0, insets);
    GridBag.addTo(_panel, getNamePanel(), 1, row++, 0, 1, 0.0, 0.0, insets);

    GridBag.addTo(_panel, new JLabel(rb.getString(rbkey + "label.description")), 0, row, 1, 1, 0.0, 0.0, insets);
    GridBag.addTo(_panel, getDescriptionField(), 1, row++, 0, 1, 0.0, 0.0, insets);

    GridBag.addTo(_panel, _label, 0, row, 1, 1, 0.0, 0.0, insets);
    GridBag.addTo(_panel, _analysisSelector, 1, row++, 1, 1, 0.0, 0.0, insets);
    GridBag.addTo(_panel, _innerPanel, 0, row, 2, 2, 1.0, 1.0, insets);

    // This selection drives processAnalysisChange through the listener above; no editor exists
    // until that deferred call runs.
    if (_type == null)
    {
      _analysisSelector.setSelectedItem(AnalysisType.getDefault());
    }
    else
    {
      _analysisSelector.setSelectedItem(_type);
    }

    setTitle(String.valueOf(getRiskItem()));

    // When the first editor is created afterwards, createAnalysisEditor overwrites this text with
    // the analysis description.
    getDescriptionField().setText(getRiskItem().getLabel());

    return _panel;
  }

  /**
   * Method to call when the analysis type selection is changed.
   */
  protected void processAnalysisChange(ItemEvent evt)
  {

    // Only care about selection
    if (ItemEvent.SELECTED == evt.getStateChange())
    {

      // Want to keep the current object around to work with, so check to see which type is requested.

      _type = (AnalysisType) evt.getItem();

      // We don't want people modifying the description of the CE view
      if (_type.equals(AnalysisType.CUREXPOSURE))
      {
        // This matches doOK, which never copies the description into a CUREXPOSURE analysis.
        getDescriptionField().setEnabled(false);
      }
      else
      {
        getDescriptionField().setEnabled(true);
      }

      // Retrieve the editor panel
      AnalysisEditor editor = _editors.get(_type);
      // Editors are cached per type, so switching back to a type shows the earlier editor with its
      // unsaved edits instead of a new one.
      if (editor == null)
      {

        Analysis analysis;

        // Determine whether we're dealing with a new Analysis or one that already exists
        if ((_analysis != null) && (_type.equals(_analysis.getType())))
        {
          // The loaded analysis is reused only for its own type; any other type gets a fresh
          // object.
          analysis = _analysis;
        }
        else
        {
          analysis = null;
        }

        // If there isn't an Analysis object yet, create one.
        if (analysis == null)
        {

          RiskItem riskItem = getRiskItem();

          // Use the item's environment to create the Analysis object in
          Environment env = riskItem.getEnvironment();

          try
          {
            analysis = env.createAnalysis(_type);
          }
          catch (RiskException e)
          {
            // Checked exceptions cannot leave the Runnable that calls this method, so this one is
            // wrapped.
            throw new RuntimeException(e);
          }

          // Now set the object name
          analysis.setName(_name);
        }

        // Create the new panel for editing, and store it for future reference
        editor = createAnalysisEditor(_type, analysis);
        // doOK depends on this entry: it looks up the editor for _type, which is set only here.
        _editors.put(_type, editor);
      }

      // Reset the size of the requested panel
      Component cmp = editor.getComponent();
      cmp.setSize(0, 0);

      // Remove anything that is there
      _innerPanel.removeAll();

      // Add the necessary panels and revalidate
      _innerPanel.add(cmp, BorderLayout.CENTER);
      _innerPanel.revalidate();
    }

  }

  /**
   * Method to create an analysis editor for the specified analysis type.
   */
  protected AnalysisEditor createAnalysisEditor(AnalysisType type, Analysis analysis)
  {

    // editor stays null when the switch reaches default.
    AnalysisEditor editor = null;
    RiskItem riskItem = null;

    // Wrap the whole thing with a try/catch block for a generic RuntimeException
    try
    {
      // Every newly created editor resets the shared description field to its analysis's
      // description.
      getDescriptionField().setText(analysis.getDescription());

      riskItem = getRiskItem();
      riskItem.getEnvironment();

      AnalysisEditorEnum aee = AnalysisEditorEnum.valueOf(type.className());

      switch (aee)
      {
        case CashFlowAnalysis:
          editor = new CashFlowAnalysisEditor(analysis, riskItem);
          break;

        case CovarianceSimulation:
          editor = new CovarianceSimulationEditor(analysis, riskItem);
          break;

        case CurrentExposureAnalysis:
          editor = new CurrentExposureAnalysisEditor(analysis, riskItem);
          break;

        case DeltaNormalAnalysis:
          editor = new DeltaNormalAnalysisEditor(analysis, riskItem);
          break;

        case HistoricalSimulation:
          editor = new HistoricalSimulationEditor(analysis, riskItem);
          break;

        case MixedSimulation:
          editor = new MixedSimulationEditor(analysis, riskItem);
          break;

        case MonteCarloSimulation:
          editor = new MonteCarloSimulationEditor(analysis, riskItem);
          break;

        case PortfolioOptimization:
          editor = new PortfolioOptimizationEditor(analysis, riskItem);
          break;

        case PotentialExposureAnalysis:
          editor = new PotentialExposureAnalysisEditor(analysis, riskItem);
          break;

        case ProfitLossCurveAnalysis:
          editor = new ProfitLossCurveAnalysisEditor(analysis, riskItem);
          break;

        case ProfitLossSurfaceAnalysis:
          editor = new ProfitLossSurfaceAnalysisEditor(analysis, riskItem);
          break;

        case ScenarioAnalysis:
          editor = new ScenarioAnalysisEditor(analysis, riskItem);
          break;

        case ScenarioSimulation:
          editor = new ScenarioSimulationEditor(analysis, riskItem);
          break;

        case SensitivityAnalysis:
          editor = new SensitivityAnalysisEditor(analysis, riskItem);
          break;

        default:
          break;
      }
    }
    catch (Exception e)
    {
      // Any failure, including one from an editor constructor, is printed and rethrown unchecked.
      e.printStackTrace();
      throw new RuntimeException(e);
    }

    // Make sure the object is up-to-date
    _analysis = analysis;

    // _analysis now follows the most recently created editor, not the selected one. Switching back
    // to a cached type does not reset it, so doOK reads the analysis from the current editor.
    return editor;
  }

  /**
   * Returns the RiskObject instance to push to the server
   * @return Analysis
   */
  @Override
  protected RiskObject getRiskObject()
  {
    // This returns the current editor's analysis only after doOK has refreshed _analysis.
    return getAnalysis();
  }

  @Override
  public void doOK()
  {
    // Validate the current panel, then push changes to the server and exit
    AnalysisEditor editor = _editors.get(_type);

    try
    {
      editor.pushDataToServerObject(); // Make sure the current edits in the GUI are pushed to the Analysis object
      editor.validate(); // Format errors can't be handled until the GUI values have been pushed to the
                         // Analysis object

      // Update the analysis with the current panel's cached Analysis object
      _analysis = editor.getAnalysis();

      // Set the description of non-CE analyses
      if (!_analysis.getType().equals(AnalysisType.CUREXPOSURE))
      {
        _analysis.setDescription(_descriptionField.getText());
      }

      // Write the object to the server, if any reason to do so
      super.doOK();
    }
    catch (RiskException e)
    {
      // On a RiskException super.doOK is not reached, so nothing is written and the user can
      // correct the input.
      UIUtilities.showMessageDialog(getWindow(), new JRiskException(e));
    }
  }

  public Analysis getAnalysis()
  {
    return _analysis;
  }

  @Override
  public boolean saveBeforeClose()
  {
    return true;
  }
}
