/*
 * Builds the dialog for editing an analysis set: a name and description header above a two-list
 * selector that moves analysis names between an available list and a selected list. createContents
 * builds the panels and then starts a background thread. That thread shows a busy state on the
 * event thread, fetches the environment's analysis names and the set's member names, and fills and
 * enables the selector back on the event thread. getAnalysisSet finds or creates the set once and
 * caches it. doOK rejects an empty selection; otherwise it writes the selected names into the set
 * and then delegates to the base class.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisSet;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.EditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This component will be used for editing a set of Analysis objects.
 */
public class AnalysisSetEditorPrompt extends EditorPrompt
{

  /**
   * Filled lazily by getAnalysisSet and reused afterwards; it stays null until that method first
   * finds an environment.
   */
  protected AnalysisSet _analysisSet = null;

  /** The list selector for choose the analysis. */
  protected JListSelector _analysisSelector;

  public AnalysisSetEditorPrompt(View view, RiskItem riskItem)
  {
    super(view, riskItem);
  }

  @Override
  public RiskDimObjectType getRiskObjectType()
  {
    return RiskDimObjectType.RISKD_ANALYSIS_GROUP;
  }

  @Override
  protected RiskObject getRiskObject()
  {
    return getAnalysisSet();
  }

  @Override
  protected Component createPromptContents()
  {

    getRB();

    JPanel panel = new JPanel(new BorderLayout(10, 10)); // main panel.
    panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

    // create "name selector" panel.

    // name and description components.
    JPanel nameLblPanel = new JPanel(new GridBagLayout());
    nameLblPanel.setBorder(BorderFactory.createEmptyBorder());

    Insets insets = new Insets(7, 7, 7, 7);
    GridBag.addTo(nameLblPanel, new JLabel(getNameLabelString()), 0, 0, 1, 1, 0, 0, insets);
    GridBag.addTo(nameLblPanel, getNamePanel(), 1, 0, 0, 1, .1, .1, insets);
    GridBag.addTo(nameLblPanel, new JLabel(getDescriptionLabelString()), 0, 1, 1, 1, 0, 0, insets);
    GridBag.addTo(nameLblPanel, getDescriptionField(), 1, 1, 0, 1, 0, 0, insets);

    // This replaces the border set a few lines above, so the final padding is 14 at the top and 7
    // on the other sides.
    panel.setBorder(BorderFactory.createEmptyBorder(14, 7, 7, 7));

    // create list selector panel.
    panel.add(nameLblPanel, BorderLayout.NORTH);
    panel.add(getAnalysisSetContentPanel(), BorderLayout.CENTER);

    return panel;
  }

  protected JPanel getAnalysisSetContentPanel()
  {

    JPanel _selectorPanel = new JPanel(new GridBagLayout());

    Insets insets = new Insets(6, 9, 9, 9);
    GridBag.addTo(_selectorPanel, geAnalysisSelector(), 0, 0, 3, 4, 1, 1, insets);

    return _selectorPanel;
  }

  /**
   * Prefers the highlighted entry in the available list and falls back to the selected list; if
   * neither has a selection, String.valueOf yields the text "null".
   */
  public String getActiveNameSelectionFromLists()
  {

    Object name = _analysisSelector.getAvailableList().getSelectedValue();
    if (name == null)
    {
      name = _analysisSelector.getSelectedList().getSelectedValue();
    }
    return String.valueOf(name);
  }

  /**
   * Builds the selector on the first call and returns the same instance afterwards; it stays
   * disabled until setSelectorData fills it.
   */
  protected JListSelector geAnalysisSelector()
  {

    if (_analysisSelector != null)
    {
      return _analysisSelector;
    }

    ResourceBundle rb = getRB();

    _analysisSelector = new JListSelector();

    _analysisSelector.setAvailableHeaderText(rb.getString("AnalysisSetEditorPrompt.available.label.txt"));

    _analysisSelector.setSelectedHeaderText(rb.getString("AnalysisSetEditorPrompt.selected.label.txt"));

    _analysisSelector.setHgap(9);
    _analysisSelector.setVgap(9);

    _analysisSelector.setEnabled(false); // enabled once the data has been loaded.

    _analysisSelector.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        // Deselection events are ignored, so analysisSelected sees only the newly chosen item.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
          analysisSelected(e);
        }
      }
    });

    return _analysisSelector;
  }

  protected void analysisSelected(ItemEvent e)
  {
  }

  /**
   * The available list is every environment name minus the set's members, sorted
   * case-insensitively, while members keep their stored order. Null or empty arrays just leave a
   * list empty. For example, all = {B, a, C} and set = {C} gives available [a, B] and selected
   * [C].
   */
  public void setSelectorData(String[] allEnvAnalysisNames, String[] setAnalysisNames)
  {

    List<String> allAnalysis = new CaseInsensitiveList2();
    if ((allEnvAnalysisNames != null) && (allEnvAnalysisNames.length != 0))
    {
      allAnalysis.addAll(Arrays.asList(allEnvAnalysisNames));
    }

    List<String> seqAnalysis = new CaseInsensitiveList2();
    if ((setAnalysisNames != null) && (setAnalysisNames.length != 0))
    {
      seqAnalysis.addAll(Arrays.asList(setAnalysisNames));
    }

    // remove from all analysis the ones in the sequence.
    allAnalysis.removeAll(seqAnalysis);

    // get and sorted the available array.
    String[] availArray = new String[allAnalysis.size()];
    availArray = allAnalysis.toArray(availArray);
    Arrays.sort(availArray, StringUtility.getCaseInsensitiveComparator());

    // get the active array.
    String[] seqArray = new String[seqAnalysis.size()];
    seqArray = seqAnalysis.toArray(seqArray);

    // set the lists.
    _analysisSelector.setAvailableListItems(availArray);
    _analysisSelector.setSelectedListItems(seqArray);

    // make sure its enable.
    _analysisSelector.setEnabled(true);
  }

  /**
   * A null result from the selector becomes an empty array, so callers only need to check the
   * length.
   */
  public String[] getItemsFromSelectsList()
  {

    Object[] sel = _analysisSelector.getSelectedListItems();
    if (sel == null)
    {
      return new String[0];
    }

    String[] names = new String[sel.length];

    for (int i = 0; i < sel.length; i++)
    {
      names[i] = String.valueOf(sel[i]);
    }
    return names;
  }

  @Override
  public void doOK()
  {

    AnalysisSet analysisSet = getAnalysisSet();

    // verify there are items.
    String analysisNames[] = getItemsFromSelectsList();
    if ((analysisNames == null) || (analysisNames.length == 0))
    {

      // Returning here skips super.doOK, so nothing is written and the dialog keeps the user's
      // edits.
      String msg = getRB().getString("AnalysisSetEditorPrompt.no.selection.err.txt");

      UserMessage.showErrorMessage(_analysisSelector, msg);

      return;
    }

    analysisSet.setMemberAnalysisNames(getItemsFromSelectsList());

    super.doOK();
  }

  @Override
  public boolean saveBeforeClose()
  {
    return true;
  }

  /**
   * The environment comes from the risk item or, failing that, the session's current one. If
   * neither exists, null is returned without caching, so a later call tries again. An item whose
   * object is an AnalysisSet supplies the set directly. An item whose type is "Analysis" (in any
   * case) and has a name is replaced by the environment's set of that name. If no set has been
   * found at that point, a new one is created. RiskException is rethrown unchecked.
   */
  public AnalysisSet getAnalysisSet()
  {

    if (_analysisSet != null)
    {
      return _analysisSet;
    }

    try
    {

      Environment env = getRiskItem().getEnvironment();
      if (env == null)
      {
        env = getSession().getCurrentEnvironment();
      }

      if (env == null)
      {
        return null;
      }

      RiskItem item = getRiskItem();

      if (item != null)
      {
        _analysisSet = ClassOp.isA(item.getObjectClass(), AnalysisSet.class) ? (AnalysisSet) item.getObject() : null;
        if (item.getObjectType().equalsIgnoreCase("Analysis"))
        {
          if (item.getName() != null)
          {
            _analysisSet = env.getAnalysisSet(getRiskItem().getName()); // get the Analysis Set of that name
          }
        }
      }

      // no editors.
      if (_analysisSet == null)
      {
        _analysisSet = env.createAnalysisSet();
      }

    }
    catch (RiskException re)
    {
      throw new RuntimeException(re);
    }

    return _analysisSet;
  }

  @Override
  public Component createContents()
  {

    // The loader thread starts only after super.createContents returns, because its last step
    // writes into _analysisSelector.
    Component c = super.createContents();

    Thread populate = new PopulateSwingComponents();
    populate.start();

    return c;
  }

  /**
   * Loads the analysis names off the event thread and fills the selector.
   */
  protected class PopulateSwingComponents extends Thread
  {

    String[] _envAnalysisNames;
    String[] _setAnalysisNames;

    Component _component;

    /**
     * Set when the busy step fails, so run stops before making any server call.
     */
    boolean _quit = false;

    public PopulateSwingComponents()
    {

      // Used as the parent for error prompts; falls back to the main view's component when this
      // view has none.
      _component = getView().getComponent();
      if (_component == null)
      {
        _component = MainView.getView().getComponent();
      }
    }

    public void initialSwingStuff() throws RiskException
    {

      ResourceBundle rb = ResourceManager.getResourceBundle(AnalysisSetEditorPrompt.class);

      String msg = rb.getString("AnalysisSetEditorPrompt.dataload.progressbar");

      setBusy(true, msg);
    }

    /**
     * Runs on the background thread. If the environment returns no name list, _envAnalysisNames
     * stays an empty array. getAnalysisSet may create and cache the set here, off the event
     * thread.
     */
    public void serverCalls() throws RiskException
    {

      // get all of the Analysis names from the environment...
      List<String> envAnalysisNames = getEnvironment().getAnalysisNames();

      // store as array
      _envAnalysisNames = new String[0];
      if (envAnalysisNames != null)
      {
        _envAnalysisNames = envAnalysisNames.toArray(_envAnalysisNames);
      }

      AnalysisSet analysisSet = getAnalysisSet();

      // get the names of the Analysis objects in this AnalysisSet
      _setAnalysisNames = analysisSet.getMemberAnalysisNames();
    }

    protected void finalSwingStuff()
    {
      setSelectorData(_envAnalysisNames, _setAnalysisNames);
    }

    @Override
    public void run()
    {

      AbstractSystemManager asm = AbstractSystemManager.getInstance();

      try
      {

        Runnable r = AbstractSystemManager.getNewRunnable(new Runnable() {
          @Override
          public void run()
          {

            try
            {
              initialSwingStuff();
            }
            catch (Exception e)
            {
              UnhandledExceptionPrompt.handleUnhandledException(_component, e);
              _quit = true;
            }
          }
        }, asm);

        // Waits for the busy state to be set on the event thread before the server calls begin.
        SwingUtilities.invokeAndWait(r);

        if (_quit)
        {
          return;
        }

        serverCalls();

        SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {
          @Override
          public void run()
          {
            try
            {
              // The finally block clears the busy state even if filling the selector throws.
              finalSwingStuff();
            }
            finally
            {
              setBusy(false, "");
            }
          }
        }, asm));
      }
      catch (Exception e)
      {
        // Reached when a server call or the invokeAndWait step fails; the error is reported and
        // the busy state is cleared on the event thread, leaving the selector disabled.
        UnhandledExceptionPrompt.handleUnhandledException(_component, e);
        SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {
          @Override
          public void run()
          {
            setBusy(false, "");
          }
        }, asm));
      }
    }
  }
}
