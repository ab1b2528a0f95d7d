/*
 * Builds and runs a Swing panel for choosing which environments, function libraries and model
 * sources an environment inherits, and saves that choice. A checkbox turns on a two-column
 * JListSelector. Background EnvironmentEditInhThread loads fill the shared lists that the cell
 * renderer and the save logic later read. In the selected column, a row that starts with three
 * spaces belongs to the nearest earlier unindented row, and the replaced move and remove buttons
 * treat such a row together with its nested rows as one group. The checkbox, the selector and the
 * lists are first created by createPromptContents; invokeSave compares the column with the last
 * loaded inheritance, starts a new- or edit-environment thread, and reports the outcome through
 * invokeSaveDone.
 */
package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.util.ListOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.border.Border;

/**
*
*  Contains the functionality to permit the user to edit the
*  inheritance of an existing environment.
*/

public class EnvironmentPanelEdit
{
  /**
   * Candidate names by kind, refilled by updateInheritanceSelector; the renderer looks up each row
   * here to pick its icon.
   */
  protected CaseInsensitiveList2 _allModelDS;
  protected CaseInsensitiveList2 _allFunctionDS;
  protected CaseInsensitiveList2 _allEnvironments;


  /**
   * The selected list holds the inheritance from the last load plus any kept picks, and it is the
   * baseline getInheritedEnvironments compares against; the available list holds the sorted union
   * of all candidates.
   */
  protected CaseInsensitiveList2 _selectedEnvList;
  protected CaseInsensitiveList2 _availableEnvList;
  /**
   * Created lazily by getInheritanceSelector and reused afterwards, so later calls configure the
   * same instance.
   */
  protected JListSelector _inheritanceSelector;

  /**
   * When checked, background loads also fetch candidates, and getInheritedEnvironments reads the
   * selector's column instead of returning null.
   */
  protected JCheckBox _includeInheritable;
  protected boolean _isNew;
  protected Environment _env;
  protected Session _session;
  /**
   * Passed to the worker threads; a candidate load is dropped if this prompt is no longer visible
   * when the load finishes.
   */
  protected PromptBuilder _myparent;

  /**
   * a custom cell renderer for listing environments.
   */
  protected class EnvListCellRenderer extends DefaultListCellRenderer
  {
    /**
     * Only overriding this method.
     *
     * Returns the component used for drawing the cell.
     *
     * @param list
     *            A JList to render to
     * @param value
     *            The value of the object to be passed to the cell for rendering
     * @param index
     *            The index of the cell
     * @param isSelected
     *            Indicates whether the cell has been selected
     * @param cellHasFocus
     *            Indicates whether the cell has the focus
     * @return The component used for rendering
     */
    public Component getListCellRendererComponent(final JList list,
        final Object value, final int index, final boolean isSelected,
        final boolean cellHasFocus)
    {
      final Component c = super.getListCellRendererComponent(list, value, index,
          isSelected, cellHasFocus);
      if (c instanceof JLabel) {
        JLabel label = (JLabel) c;
        // String.valueOf turns a null value into the text "null" instead of failing.
        String n = String.valueOf(value);
        n = n.trim();
        label.setText(n);

        // need to clean the name of any options or extra stuff
        final int idx = n.indexOf("(");
        // Only the uppercased part before the first "(" is used for the lookup, while the label
        // shows the trimmed original; for " lib.env (x) " the text is "lib.env (x)" and the key is
        // "LIB.ENV".
        String mainName = n.toUpperCase();
        if (idx != -1) {
          mainName = mainName.substring(0, idx).trim();
        }

        // Depth is the token count minus one, split on "(" and "/"; "A(B/C)" gives tokens A, B,
        // C), so levels 2, hspace 5+40=45, vspace 2, while a plain "A" gets hspace 5 and vspace 4.
        final StringTokenizer st = new StringTokenizer(n, "(/");
        final int levels = st.countTokens() - 1;
        int vspace = levels > 0 ? 2 : 4;

        int hspace = 5;
        if (levels > 0) {
          hspace += 20*levels;
        }
        // The default border is kept inside the added empty border, so the indent adds to the look
        // the superclass set up.
        Border b = BorderFactory.createEmptyBorder(vspace, hspace, 0, 0);
        Border o = label.getBorder();
        if (o != null) {
          b = BorderFactory.createCompoundBorder(b, o);
        }
        label.setBorder(b);

        Icon icon = null;
        // Environments are checked first, so a name found in several lists gets the environment
        // icon; environment names with the RISKSAMP. prefix get the sample icon.
        if (_allEnvironments.contains(mainName)) {
          if (mainName.startsWith("RISKSAMP.")) {
            icon = ImageCache.getIcon("envSample.gif");
          } else {
            icon = ImageCache.getIcon("env.gif");
          }
        } else if (_allFunctionDS.contains(mainName)) {
          icon = ImageCache.getIcon("FunctionLibrary");
        } else if (_allModelDS.contains(mainName)) {
          icon = ImageCache.getObjectTypeIcon(ObjectType.OBJ_MODFIT
              .getSlistTag());
        } else {
          icon = ImageCache.getIcon("blank.gif");
        }
        ((JLabel) c).setIcon(icon);
      }

      return c;
    }
  }

  /**
   * Only stores its arguments; no components or lists exist until createPromptContents runs.
   */
  public EnvironmentPanelEdit ( PromptBuilder myparent,
                                Session session,
                                Environment env,
                                boolean isNew )
  {
    super();
    _isNew = isNew;
    _env = env;
    _session = session;
    _myparent = myparent;
  }

  protected Session getSession() {
    return _session;
  }

  protected Environment getEnvironment() {
    return _env;
  }

  protected boolean isNew()
  {
    return _isNew;
  }
  /**
   * Picks the new or edit title key from the resource bundle according to isNew.
   */
  protected String getTitle()
  {
    ResourceBundle rb = ResourceManager.getResourceBundle(EnvironmentPanelEdit.class);
    if (isNew() ) {
      return rb.getString("EnvironmentPanelEdit.title.new");
    } else {
      return rb.getString("EnvironmentPanelEdit.title.edit");
    }
  }

  /**
   * Creates fresh lists each time it is called, so anything loaded earlier is discarded.
   */
  protected Component createPromptContents()
  {
    _selectedEnvList =  new CaseInsensitiveList2();
    _availableEnvList = new CaseInsensitiveList2();
    _allModelDS =       new CaseInsensitiveList2();
    _allFunctionDS =    new CaseInsensitiveList2();
    _allEnvironments =  new CaseInsensitiveList2();

    int row = 0;
    JPanel panel = new JPanel( new GridBagLayout() );
    Insets insets= new Insets( 6, 9, 0, 9 );

    GridBag.addTo( panel, getInheritanceContainer(), 0, row++, 8, 1, 1.0, 1.0, insets );

    if (!isNew()) {
      // For an existing environment, loads only its current inheritance (no candidates, no kept
      // selection) so the selected column shows it right away.
      updateComponentsInBackground(true, false, false);
    }
    return panel;
  }

  /**
  Returns a <code>Container</code> consisting of all stuff defined in
  the inheritance panel.
  @return the inheritance panel
  */
  protected Container getInheritanceContainer()
  {
    ResourceBundle rb = ResourceManager.getResourceBundle( EnvironmentPanelEdit.class );

    JPanel panel = new JPanel( new GridBagLayout() );
    // A new environment gets 2 pixels above the etched border, an existing one 15.
    int topSpacing = isNew() ? 2 : 15;
    panel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(topSpacing, 0, 0, 0),
        BorderFactory.createEtchedBorder() ) );

    int row = 0;
    _includeInheritable = new JCheckBox(rb.getString("EnvironmentPanelEdit.button.inherit"));

    Insets insets = new Insets( 9, 6, 0, 0 );

    // The selector is built before the checkbox listener is attached, so enableInheritanceSelector
    // always finds _inheritanceSelector set.
    JListSelector inheritanceSelector = getInheritanceSelector();

    insets = new Insets( 9, 6, 0, 0 );
    _includeInheritable.addItemListener( getCheckButtonListener() );
    GridBag.addTo( panel, _includeInheritable, 0, row++, 1, 1, 0.0, 0.0, insets );

    insets = new Insets( 6, 9, 9, 9 );
    GridBag.addTo( panel, inheritanceSelector, 0, row++, 3, 4, 1.0, 1.0, insets );
    return panel;
  }

  /**
   * Returns the cached selector when one exists; a new one starts disabled, with both columns
   * drawn by EnvListCellRenderer and four buttons rewired to this class's grouped handlers.
   */
  protected JListSelector getInheritanceSelector()
  {
    if (_inheritanceSelector != null) {
      return _inheritanceSelector;
    }
    ResourceBundle rb = ResourceManager.getResourceBundle(EnvironmentPanelEdit.class);
    _inheritanceSelector = new JListSelector();
    _inheritanceSelector.setAvailableHeaderText(rb
        .getString("EnvironmentPanelEdit.label.available"));
    _inheritanceSelector.setSelectedHeaderText(rb
        .getString("EnvironmentPanelEdit.label.selected"));
    _inheritanceSelector.setHgap(9);
    _inheritanceSelector.setVgap(9);
    _inheritanceSelector.setEnabled(false);
    _inheritanceSelector.setAvailableCellRenderer(new EnvListCellRenderer());
    _inheritanceSelector.setSelectedCellRenderer(new EnvListCellRenderer());

    setInheritanceSelectorControls(_inheritanceSelector);

    return _inheritanceSelector;
  }

  /**
   * Removes the first listener of each button before adding the grouped handler, so each button
   * needs at least one listener already, or indexing [0] throws.
   */
  protected void setInheritanceSelectorControls(JListSelector selector)
  {
    AbstractButton button = selector.getMoveUpSelectedButton();
    button.removeActionListener(button.getActionListeners()[0]);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        moveSelectionUp();
      }
    });

    button = selector.getMoveDownSelectedButton();
    button.removeActionListener(button.getActionListeners()[0]);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        moveSelectionDown();
      }
    });

    button = selector.getRemoveButton();
    button.removeActionListener(button.getActionListeners()[0]);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        removeSelection();
      }
    });

    button = selector.getRemoveAllButton();
    button.removeActionListener(button.getActionListeners()[0]);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        removeAllSelections();
      }
    });
  }

  /**
   * Swaps the selected group with the group above it; for [A, "   a1", B, "   b1"] with B at 2
   * selected, the list becomes [B, "   b1", A, "   a1"] and row 0 is selected.
   */
  private void moveSelectionUp()
  {
    final JList selectedList = _inheritanceSelector.getSelectedList();

    // Only a single selection is moved; with several rows selected the button does nothing.
    if (selectedList.getSelectedIndices().length > 1) {
      return;
    }

    final ListModel model = selectedList.getModel();
    int index = selectedList.getSelectedIndex();
    // Covers both no selection (-1) and the first row (0), which cannot move up.
    if (index < 1) {
      return;
    }
    Object o = model.getElementAt(index);
    String envName = (String) o;

    // A nested row cannot be moved on its own; only the unindented row that heads a group can
    // move.
    if (envName.startsWith("   ")) {
      return;
    }

    int lastEnv;
    // Finds lastEnv, the last nested row that follows the selected one, so the whole group moves.
    for (lastEnv = index; (lastEnv + 1) < model.getSize(); lastEnv++) {
      String inherited = (String) model.getElementAt(lastEnv + 1);
      if (!inherited.startsWith("   ")) {
        break;
      }
    }

    int startDisplaced;
    // Walks back to the head of the group above; the loop stops at 0 even when row 0 is indented.
    for (startDisplaced = index - 1; startDisplaced > 0; startDisplaced--) {
      String target = (String) model.getElementAt(startDisplaced);
      if (!target.startsWith("   ")) {
        break;
      }
    }
    // Copies the displaced group before overwriting, because set writes over those same slots.
    Object[] temp = new Object[index - startDisplaced];
    for (int i = startDisplaced; i < index; i++) {
      temp[i - startDisplaced] = model.getElementAt(i);
    }
    // now move envName from index to startDisplaced
    int newLocation = startDisplaced;
    for (int i = index; i <= lastEnv; i++) {
      set(model, newLocation++, model.getElementAt(i));
    }
    for (int i = 0; i < temp.length; i++) {
      set(model, newLocation++, temp[i]);
    }

    // keep env selected
    selectedList.setSelectedIndex(startDisplaced);

    // visibility may have changed.
    selectedList.ensureIndexIsVisible(startDisplaced);
  }

  /**
   * Swaps the selected group with the next group; for [A, "   a1", B] with A selected, the list
   * becomes [B, A, "   a1"] and row 1 is selected.
   */
  private void moveSelectionDown()
  {
    final JList selectedList = _inheritanceSelector.getSelectedList();

    if (selectedList.getSelectedIndices().length > 1) {
      return;
    }

    final ListModel model = selectedList.getModel();

    final int index = selectedList.getSelectedIndex();
    final int size = model.getSize();
    // With no selection, or with the last row selected, there is nothing below to swap with.
    if (index < 0 || index >= size - 1) {
      return;
    }
    String envName = (String) model.getElementAt(index);

    if (envName.startsWith("   ")) {
      return;
    }

    int startDisplaced;
    for (startDisplaced = index + 1; startDisplaced < size; startDisplaced++) {
      String inherited = (String) model.getElementAt(startDisplaced);
      if (!inherited.startsWith("   ")) {
        break;
      }
    }
    // The selected group is the last one, so it stays in place.
    if (startDisplaced >= size) {
      return;
    }

    int endDisplaced;
    for (endDisplaced = startDisplaced; (endDisplaced + 1) < size; endDisplaced++) {
      String target = (String) model.getElementAt(endDisplaced + 1);
      if (!target.startsWith("   ")) {
        break;
      }
    }

    // Saves the selected group, which is overwritten when the next group is written starting at
    // index.
    Object[] temp = new Object[startDisplaced - index];
    for (int i = index; i < startDisplaced; i++) {
      temp[i - index] = model.getElementAt(i);
    }
    // now move the displaced block up to index, then envName after it
    int newLocation = index;
    for (int i = startDisplaced; i <= endDisplaced; i++) {
      set(model, newLocation++, model.getElementAt(i));
    }
    // Where the selected group's head lands: index plus the size of the group that moved up.
    int movedLocation = newLocation;
    for (int i = 0; i < temp.length; i++) {
      set(model, newLocation++, temp[i]);
    }

    // keep envName selected
    selectedList.setSelectedIndex(movedLocation);

    // visibility may have changed.
    selectedList.ensureIndexIsVisible(movedLocation);
  }

  /**
   * Moves each selected group head back to the available column; its nested rows are removed and
   * not returned.
   */
  private void removeSelection()
  {
    final JList availableList = _inheritanceSelector.getAvailableList();
    final JList selectedList = _inheritanceSelector.getSelectedList();

    final int[] indices = selectedList.getSelectedIndices();
    if (indices == null || indices.length <= 0) {
      return;
    }

    final ListModel availableListModel = _inheritanceSelector
        .getAvailableListModel();
    final ListModel selectedListModel = _inheritanceSelector
        .getSelectedListModel();

    int size = availableListModel.getSize();
    // Goes from the highest selected index down, so removing a group never shifts the indices
    // still to be handled.
    for (int i = indices.length - 1; i > -1; i--) {
      Object o = selectedListModel.getElementAt(indices[i]);
      String envName = (String) selectedListModel.getElementAt(indices[i]);
      if (envName.startsWith("   ")) {
        continue;
      }
      int removalCount = 0;
      // Counts the nested rows directly after this head; they are removed with it.
      for (int j = indices[i] + 1; j < selectedListModel.getSize(); j++) {
        String inherit = (String) selectedListModel.getElementAt(j);
        if (!inherit.startsWith("   ")) {
          break;
        }
        removalCount++;
      }

      // Removes from the last nested row back to the head, so each index stays valid while
      // removing.
      for (int j = removalCount + indices[i]; j >= indices[i]; j--) {
        remove(selectedListModel, j);
      }
      // Every head is inserted at the original available size; since heads are handled last to
      // first, each insert pushes the later ones down, so removing A then B (processed B, A)
      // leaves ..., A, B.
      add(availableListModel, size, o);
    }

    // make sure recently added are visible
    availableList.ensureIndexIsVisible(size + indices.length - 1);

    // Reselects the row at the last removed position, clamped to the new end; an emptied list
    // leaves -1 and nothing is selected.
    final int index = Math.min(indices[indices.length - 1],
        selectedListModel.getSize() - 1);
    if (index > -1) {
      selectedList.setSelectedIndex(index);
      selectedList.ensureIndexIsVisible(index);
    }
  }

  /**
   * Empties the selected column from the end, returning each unindented name to the available
   * column and dropping nested rows.
   */
  private void removeAllSelections()
  {
    final JList availableList = _inheritanceSelector.getAvailableList();

    final ListModel availableListModel = _inheritanceSelector
        .getAvailableListModel();
    final ListModel selectedListModel = _inheritanceSelector
        .getSelectedListModel();

    final int size = availableListModel.getSize();
    final int ssize = selectedListModel.getSize();

    for (int i = ssize - 1; i > -1; i--) {
      Object o = remove(selectedListModel, i);
      String envName = (String) o;
      if (envName.startsWith("   ")) {
        continue;
      }
      // Inserting every head at the original size keeps their original order, as in
      // removeSelection.
      add(availableListModel, size, o);
    }

    // make sure recently added are visible
    if (availableListModel.getSize() > 0) {
      availableList.ensureIndexIsVisible(size + ssize - 1);
    }
  }

  /**
   * add, remove and set each work on a DefaultListModel or a List model; any other kind throws
   * IllegalArgumentException naming the model, so the selector's models must be one of these.
   */
  private static void add(final ListModel model, final int index,
      final Object o)
  {
    if (model instanceof DefaultListModel) {
      ((DefaultListModel) model).add(index, o);
    } else if (model instanceof List) {
      ((List) model).add(index, o);
    } else {
      throw new IllegalArgumentException(String.valueOf(model));
    }
  }

  private static Object remove(final ListModel model, final int index)
  {
    if (model instanceof DefaultListModel) {
      return ((DefaultListModel) model).remove(index);
    } else if (model instanceof List) {
      return ((List) model).remove(index);
    } else {
      throw new IllegalArgumentException(String.valueOf(model));
    }
  }

  private static void set(final ListModel model, final int index,
      final Object o)
  {
    if (model instanceof DefaultListModel) {
      ((DefaultListModel) model).set(index, o);
    } else if (model instanceof List) {
      ((List) model).set(index, o);
    } else {
      throw new IllegalArgumentException(String.valueOf(model));
    }
  }

  /**
   * Reloads with forceRefresh on, candidates as the checkbox says, and the shown picks kept.
   */
  protected void superRefresh() {
    updateComponentsInBackground(true, _includeInheritable.isSelected(), true);
  }

  /**
   * Starts a worker thread; its finalSwingStuff override pushes the loaded lists into the
   * selector, choosing between candidate and inheritance-only loads according to
   * includeInheritanceCandidates.
   */
  protected void updateComponentsInBackground(
          final boolean forceRefresh,
          final boolean includeInheritanceCandidates,
          final boolean keepSelected)
  {
    EnvironmentEditInhThread t =
        new EnvironmentEditInhThread(
            _myparent, forceRefresh, getSession(), getEnvironment(),
            includeInheritanceCandidates) {
              @Override
              protected void finalSwingStuff() {
                if (includeInheritanceCandidates) {
                  // A candidate load that finishes after the parent prompt is hidden is not
                  // applied.
                  if (_myparent != null && !_myparent.isVisible()) {
                     return;
                  }
                  updateInheritanceSelector(
                      getFunctionsInSession(),
                      getModelsInSession(),
                      getPotentialInheritableEnvs(),
                      getInheritedEnvs(),
                      keepSelected);
                } else {
                  // Null candidate lists leave the available column empty, because
                  // updateInheritanceSelector builds it from the candidates only.
                  updateInheritanceSelector(
                      null, null, null,
                      getInheritedEnvs(),
                      keepSelected);
                }
              }
    };
    t.start();
  }

  /**
   * Rebuilds all five shared lists from the loaded data and installs new models in both selector
   * columns.
   */
  protected void updateInheritanceSelector( List<String> functionDS,
                                            List<String> modelDS,
                                            List<String> environments,
                                            List<String> inherited,
                                            boolean keepSelected)
  {
    // Records the names now shown in the selected column before the lists are cleared, so user
    // picks not yet saved can survive a reload.
    final CaseInsensitiveList2 oldInhSelects = new CaseInsensitiveList2();
    if (keepSelected) {
      final Object[] currentSelectsNames = _inheritanceSelector
          .getSelectedListItems();
      if (currentSelectsNames != null) {
        for (int i = 0; i < currentSelectsNames.length; i++) {
          oldInhSelects.add(String.valueOf(currentSelectsNames[i]));
        }
      }
    }
    _selectedEnvList.clear();
    _availableEnvList.clear();
    _allEnvironments.clear();
    _allFunctionDS.clear();
    _allModelDS.clear();

    if (environments != null) {
      // The caller's lists are sorted in place before being copied.
      Collections.sort(environments);
      _allEnvironments.addAll(environments);
    }
    if (functionDS != null) {
      Collections.sort(functionDS);
      _allFunctionDS.addAll(functionDS);
    }
    if (modelDS != null) {
      Collections.sort(modelDS);
      _allModelDS.addAll(modelDS);
    }

    // Environments, functions and models are merged into one sorted candidate list for the
    // available column.
    List<String> unionList = ListOp.union(_allEnvironments, _allFunctionDS, true);
    unionList = ListOp.union(unionList, _allModelDS, true);
    if (unionList != null) {
      Collections.sort(unionList);
      _availableEnvList.addAll(unionList);
    }
    _selectedEnvList.addAll(inherited);

    // Each kept pick is added back only if it is still a candidate and not already inherited, so a
    // reload neither duplicates it nor keeps one that no longer exists.
    for (int i = 0; i < oldInhSelects.size(); i++) {
      String oname = oldInhSelects.get(i);
      if (!_selectedEnvList.contains(oname)
          && _availableEnvList.contains(oname)) {
        _selectedEnvList.add(oname);
      }
    }

    final JListSelector inheritanceSelector = getInheritanceSelector();
    // Both columns are cleared before the new models are set.
    inheritanceSelector.setAvailableListItems(null);
    inheritanceSelector.setSelectedListItems(null);

    List<String> available = _availableEnvList;
    List<String> selected = _selectedEnvList;
    // In set terms, a union with the selected names followed by an exclusive-or with them leaves
    // only candidates that are not selected, so no name shows in both columns.
    available = ListOp.union(available, selected, true);
    available = ListOp.xor(available, selected, true);
    JListSelector.ListModel availableListModel = new JListSelector.ListModel(
        available);
    JListSelector.ListModel selectedListModel = new JListSelector.ListModel(
        selected);

    inheritanceSelector.setAvailableListModel(availableListModel);
    inheritanceSelector.setSelectedListModel(selectedListModel);
  }

  /**
   * Returns the inheritance for the environment based on the current selection
   * state, or <code>null</code> if there are no changes made.
   * 
   * @return the inheritance for the environment based on the current selection
   *         state, or <code>null</code> if there are no changes made
   */
  public String[] getInheritedEnvironments()
  {
    // Stays null while the checkbox is off, so an unchecked box always yields null.
    String[] selected = null;
    if (_includeInheritable.isSelected()) {
      // it is selected
      // find out what is selected.
      final JListSelector inheritanceSelector = getInheritanceSelector();
      selected = getInheritedEnvironments(inheritanceSelector
          .getSelectedListModel());
    }

    // Builds the baseline from _selectedEnvList in the same way, skipping nested rows.
    String[] current = getInheritedEnvironments(new JListSelector.ListModel(
        _selectedEnvList));

    // Returns the column's names when non-empty and different in length or at any position; order
    // counts, so baseline [A, B] and column [B, A] returns [B, A], while an empty column returns
    // null.
    if (selected != null && selected.length > 0) {
      if (current == null || selected.length != current.length) {
        return selected;
      }
      // need to compare them
      for (int i = 0; i < selected.length; i++) {
        if (!selected[i].equals(current[i])) {
          return selected;
        }
      }
    }
    return null;
  }

  /**
   * True when the checkbox is on and the last load produced at least one selected name.
   */
  public boolean inheritanceNeedsSave() {
    return _includeInheritable.isSelected() && _selectedEnvList.size() > 0;
  }

  /**
   * Returns null for an empty model, otherwise the unindented names in order; two passes size the
   * array first, so a model with only nested rows gives an empty array.
   */
  public String[] getInheritedEnvironments( ListModel model )
  {
    int count = model.getSize();

    if (count == 0) {
      return null;
    }

    int inhCount = 0;
    for (int i = 0; i < count; i++) {
      String envname = (String) model.getElementAt(i);
      if (envname.startsWith("   ")) {
        continue;
      }
      inhCount++;
    }

    String[] inherit = new String[inhCount];

    inhCount = 0;
    for (int i = 0; i < count; i++) {
      String envname = (String) model.getElementAt(i);
      if (envname.startsWith("   ")) {
        continue;
      }
      inherit[inhCount++] = envname;
    }
    return inherit;
  }

  /**
   * True only for a new environment.
   */
  protected boolean getQuerySaveOldEnvBeforeOpenThis()
  {
    if( isNew() )
    {
      return true;
    }
    return false;
  }

  /**
   * Reloads with candidates as the checkbox says, keeping the shown picks.
   */
  protected void refresh() {
    refreshData(null);
  }

  /**
   * Starts the same reload as superRefresh.
   */
  protected void refreshData(String libname) {
    updateComponentsInBackground(true,
        _includeInheritable.isSelected(),
        true);
  }

  /**
   * Maps the checkbox's SELECTED state to true and any other change to false, then hands it to
   * enableInheritanceSelector.
   */
  protected ItemListener getCheckButtonListener()
  {
    ItemListener itemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
         Boolean b = null;
         if (event.getStateChange() == ItemEvent.SELECTED) {
                b = Boolean.TRUE;
         } else {
                b = Boolean.FALSE;
         }
         enableInheritanceSelector(b);
       }
    };
    return itemListener;
  }

  /**
   * Enabling starts a candidate load and enables the selector at once, so the columns fill in
   * later; disabling only greys out the selector and keeps its lists.
   */
  public void enableInheritanceSelector( boolean b )
  {
    if (b) {
      updateComponentsInBackground(false, true, false);
      _inheritanceSelector.setEnabled(true);
    } else {
      _inheritanceSelector.setEnabled(false);
    }
  }

  /**
   * A new environment is always created in a worker thread; an existing one is saved only when the
   * inheritance or description changed, after the user confirms. Every path ends in
   * invokeSaveDone, either directly or through a thread callback.
   */
  public void invokeSave(String newName,
      String newDescription)
  {
    // Read before anything else, because null here means the inheritance did not change.
    final String[] newInheritedEnvs = getInheritedEnvironments();
    Environment env = getEnvironment();
    if (isNew()) {
      EnvironmentThreadNew newThread = new EnvironmentThreadNew(
          env,
          newName,
          newName,
          true,
          getSession().getCurrentEnvironment(),
          _myparent,
          getSession(),
          newInheritedEnvs,
          newDescription,
          false) {
            @Override
            public void successfulFinish()
            {
              invokeSaveDone(true);
            }

            @Override
            public void cancelFinish()
            {
              invokeSaveDone(false);
            }

            @Override
            public void failureFinish(Exception e, String failMsg)
            {
              invokeSaveDone(false);
            }
          };
      newThread.start();
    } else {

      // A save is needed if the chosen order differs from the loaded one, or if
      // inheritanceNeedsSave reports a checked box with a non-empty loaded list.
      boolean saveNeeded = false;
      if (newInheritedEnvs != null) {
        // inherited environments are not the same as current,
        // so we must always save them
        saveNeeded = true;
      } else {
        if (inheritanceNeedsSave()) {
          saveNeeded = true;
        }
      }

      try {
        // An unchanged description is passed on as null; a null newDescription throws here and is
        // rethrown wrapped in a RuntimeException.
        if (newDescription
            .equals(env.getDescription())) {
          newDescription = null;
        } else {
          saveNeeded = true;
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }

      if (saveNeeded) {
        final ResourceBundle rb = ResourceManager.getResourceBundle(EnvironmentPanelEdit.class);
        String msg = MessageFormat.format(
            rb.getString("EnvironmentPanelEdit.message.save.fmt.txt"),
            env.getNameWithLibRef());
        final String title = rb.getString("EnvironmentPanelEdit.title.save");
        // Any answer other than Yes, including closing the dialog, cancels and reports
        // invokeSaveDone(false).
        final int result = UIUtilities.showConfirmDialog(
            MainView.getView().getComponent(),
            msg,
            title,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);
        if (result != JOptionPane.YES_OPTION) {
          invokeSaveDone(false);
          return;
        }
        EnvironmentThreadEdit editThread = new EnvironmentThreadEdit(
            env,
            getSession().getCurrentEnvironment(),
            _myparent,
            getSession(),
            newInheritedEnvs,
            newDescription) {
              @Override
              public void successfulFinish()
              {
                invokeSaveDone(true);
              }

              @Override
              public void cancelFinish()
              {
                invokeSaveDone(false);
              }

              @Override
              public void failureFinish(Exception e, String failMsg)
              {
                invokeSaveDone(false);
              }
            };
        editThread.start();
      } else {
        // Nothing changed, so the prompt is told it may close without starting a thread.
        invokeSaveDone(true);
      }
    }
  }

  /**
   * Empty hook called with the save outcome; true means the prompt may close, and overrides decide
   * what to do with it.
   */
  public void invokeSaveDone(boolean okToClose) {}

}
