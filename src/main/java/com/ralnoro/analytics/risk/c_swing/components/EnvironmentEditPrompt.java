/*
 * Builds a dialog that creates a new environment or edits an existing one. It holds a name (typed
 * with a library selector when new, a read-only label when editing), a description capped at 40
 * characters, and a two-list selector for choosing environments and datasets to inherit. The
 * inheritance lists load off the event thread: the first show or a refresh covers the root pane
 * with a busy glass panel and starts OffLoadFCmpThread, which queries the session and then passes
 * the lists back to the event thread through updateComponents. In the selected list an entry
 * starting with three spaces is a child of the unindented entry above it, and the move and remove
 * handlers treat each parent and its children as one block. On OK the prompt either runs a create
 * or edit thread and calls the inherited doOK only after that thread reports success, or calls it
 * at once when server commands are turned off.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.ui.components.BusyGlassPanel;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.ListOp;
import com.ralnoro.analytics.cmpfunceditor.visuals.SasNameDocument;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.analytics.ui.NestedTreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.tree.TreeCellRenderer;

/**
 * Prompt for creating or editing an environment and its inheritance.
 */
public class EnvironmentEditPrompt extends EnvironmentLibName
{
  // Instance properties...
  private JComponent    _name;            // Environment name
  private JTextField    _description;     // description of environment
  private RiskItem      _item;            // For editing environment
  /**
   * These five lists are created in createPromptContents and are cleared and refilled on each
   * updateInheritanceSelector call, so they must exist before any load completes.
   */
  private CaseInsensitiveList _allModelDS;         // All model DataSets
  private CaseInsensitiveList _allFunctionDS;      // All function DataSets
  private CaseInsensitiveList _allEnvironments;    // All environments
  /**
   * _selectedEnvList feeds the selected list model directly; _availableEnvList holds the sorted
   * union of every environment and dataset name before selected entries are taken out.
   */
  private CaseInsensitiveList _selectedEnvList;
  private CaseInsensitiveList _availableEnvList;
  /**
   * Created lazily by getInheritanceSelector, which also swaps in the block-aware button handlers.
   */
  private JListSelector _inheritanceSelector;

  // set once the inheritance lists have been loaded
  private boolean       _loaded = false;

  // for closing right after opening
  private boolean       _closed = false;

  // when false, doOK skips the server side commands
  protected boolean _executeServerStuffHere = true;

  // ---------------------------
  // --- Construction --------
  // ---------------------------

  public EnvironmentEditPrompt(View view, RiskItem item) {
    // Defaults to running the create or edit commands from doOK.
    this(view, item,true);
  }

  /**
   * With executeServerCommands false, doOK skips the background threads and calls the inherited
   * doOK directly.
   */
  public EnvironmentEditPrompt(View view, RiskItem item, boolean executeServerCommands) {
    super(view);
    _item = item;
    _executeServerStuffHere = executeServerCommands;
  }

  /**
   * Left empty: environment names reach this prompt through OffLoadFCmpThread and the inheritance
   * selector instead.
   */
  @Override
  protected void populateEnvCombos(String[] envNames) {
    // do nothing
  }

  /**
   * Any request from the superclass to reload environment lists becomes a forced background reload
   * through refreshData.
   */
  @Override
  protected void reloadEnvCombos() {
    refreshData(null);
  }

  // ----------------------------
  // --- Business Logic -------
  // ----------------------------
  public RiskItem getRiskItem() {
    return _item;
  }

  /**
   * A null item means a new environment is being created; a non-null item is the environment being
   * edited.
   */
  protected boolean isNew() {
    return _item == null;
  }

  /**
   * Builds the name component once and caches it, so the key listener below is attached only on
   * the first call.
   */
  protected JComponent getNameComponent() {
    if (_name != null) return _name;

    // New names are typed into a field backed by a SasNameDocument; an edited environment's name
    // is shown read-only with its libref.
    if (isNew()) {
       JTextField field = new JTextField();
       field.setDocument(new SasNameDocument());
      _name = field;
    } else {
      try {
        Environment env = getRiskItem().getEnvironment();
        _name = new JLabel(env.getNameWithLibRef());
      } catch (Exception e) {
        // A failure reading the edited environment is rethrown unchecked, so building the prompt
        // fails rather than showing an empty name.
        throw new RuntimeException(e);
      }
    }
    // Re-evaluates the OK button after every keystroke so it stays disabled while the name is
    // blank.
    _name.addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent e) {
        super.keyReleased(e);
        updateButtonState();
      }
    });
    return _name;
  }

  @Override
  protected Component createContents() {
    // updateButtonState runs only after super.createContents because it looks up the OK button
    // through getPromptButton.
    Component c = super.createContents();
    updateButtonState();
    return c;
  }

  // ----------------------------
  // --- GUI Implementation -----
  // ----------------------------

 // CSOFF
  @Override
  protected Component createPromptContents() {
    // Fresh lists are created here; updateInheritanceSelector clears them but never creates them,
    // so a load must not finish before this method runs.
    _selectedEnvList  = new CaseInsensitiveList();
    _availableEnvList = new CaseInsensitiveList();
    _allModelDS       = new CaseInsensitiveList();
    _allFunctionDS    = new CaseInsensitiveList();
    _allEnvironments  = new CaseInsensitiveList();

    int row = 0;
    // ---------------------------------
    // --- Create & Layout Components --
    // ---------------------------------
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    Insets insets = new Insets(7, 7, 7, 7);

    Environment env = _item != null ? _item.getEnvironment() : null;
    // Row 0: new name OR original name
    JLabel label;

    // The new-environment row uses four columns: caption, library selector, a "." separator and
    // the name field. Only the name field gets horizontal weight, so it alone stretches, and the
    // separator's narrow insets keep it tight between library and name.
    if (isNew()) {
      setTitle(rb.getString(rbkey+"title.new"));
      // Name
      JLabel label1 = new JLabel(rb.getString(rbkey+"label.newName"));
      GridBag.addTo(panel, label1, 0, row, 1, 1, 0, 0, insets);
      JComponent name = getNameComponent();

      GridBag.addTo(panel, getLibnameSelector(), 1, row, 1, 1, 0, 0, new Insets(7,7,7,0));
      label1 = new JLabel(".");
      GridBag.addTo(panel, label1, 2, row, 1, 1, 0, 0, new Insets(0,2,0,2));
      GridBag.addTo(panel, name, 3, row, 1, 1, 1, 0, new Insets(7,0,7,7));


      row++;
    } else {
      // ORIGINAL NAME
      setTitle(rb.getString(rbkey+"title.edit"));
      // When editing, the name label sits in column 1 next to its caption and takes the extra
      // width.
      label = new JLabel(rb.getString(rbkey+"label.editName"));
      GridBag.addTo(panel, label, 0, row, 1, 1, 0, 0, insets);
      JComponent name = getNameComponent();
      GridBag.addTo(panel, name, 1, row, 1, 1, 1, 0, insets);
      row++;
    }

    // Description:
    label = new JLabel(rb.getString(rbkey+"label.description"));
    _description = new JTextField();
    // Only an edited environment has a description to prefill; a RiskException here is rethrown
    // unchecked.
    if (!isNew()) {
      try {
        _description.setText(env.getDescription());
      } catch (RiskException e) {
        throw new RuntimeException(e);
      }
    }

   // limit the Description to 40 characters
    UIUtilities.addDocumentFilter(_description, new DocumentSizeFilter(40));


    GridBag.addTo(panel, label, 0, row, 1, 1, 0, 0, insets);
    // Spans four columns so the field reaches across the columns used by the name row.
    GridBag.addTo(panel, _description, 1, row, 4, 1, 1, 0, insets);
    row++;

    // Inheritance
    String title = rb.getString(rbkey+"label.inherit");
    // Spanning eight columns with weight in both directions lets the inheritance lists take all
    // spare space when the dialog grows.
    GridBag.addTo(panel, getInheritanceContainer(title), 0, row, 8, 1, 1, 1, new Insets(7,5,7,5));
    row++;

    // Refresh
    ResourceBundle arb = ResourceManager.getResourceBundle(ActionLoader.class);
    String rflabel = arb.getString("ActionLoader.button.view.refresh.txt");
    JButton refresh = new JButton(rflabel);

    refresh.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        refresh();
      }
    });
    GridBag.addTo(panel, refresh, 0, row, 1, 1, 0, 0, insets);

    return panel;
  }
 // CSON

  @Override
  protected void refreshData(String libname) {
    // Unlike the first load from setVisible, this path passes forceRefresh as true, so the session
    // is asked for environment names with a forced refresh.
    super.refreshData(libname);
    updateComponentsInBackground(true);
  }

  // ---------------------------------
  // --- Inheritance Properties ------
  // ---------------------------------
  protected Container getInheritanceContainer(String title) {
    // Wraps the selector in a titled border plus a 7-pixel inner margin.
    JPanel panel = new JPanel(new BorderLayout(7, 7));
    Border border = new CompoundBorder(
      BorderFactory.createTitledBorder(title),
      BorderFactory.createEmptyBorder(7, 7, 7, 7));
    panel.setBorder(border);
    panel.add(getInheritanceSelector(), BorderLayout.CENTER);
    return panel;
  }

  protected JListSelector getInheritanceSelector() {
    if (_inheritanceSelector != null) return _inheritanceSelector;
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    _inheritanceSelector = new JListSelector();
    _inheritanceSelector.setAvailableHeaderText(rb.getString(rbkey + "label.available"));
    _inheritanceSelector.setSelectedHeaderText(rb.getString(rbkey + "label.selected"));
    // Runs right after creation so the default handlers are replaced before the selector is shown.
    setInheritanceSelectorControls(_inheritanceSelector);
    return _inheritanceSelector;
  }

  /**
   * Each of the four buttons must already carry at least one listener; only the first one is
   * removed, and a handler that keeps parent entries together with their indented children is
   * added. A button with no listeners would throw ArrayIndexOutOfBoundsException here.
   */
  protected void setInheritanceSelectorControls(JListSelector selector) {
    AbstractButton button = selector.getMoveUpSelectedButton();
    // Replace the default move up selected button handler with a custom handler.
    button.removeActionListener(button.getActionListeners()[0]);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        moveSelectionUp();
      }
    });

    button = selector.getMoveDownSelectedButton();
    // see above statement.
    button.removeActionListener(button.getActionListeners()[0]);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        moveSelectionDown();
      }
    });

    button = selector.getRemoveButton();
    // Replace the default remove selected button handler with a custom handler.
    button.removeActionListener(button.getActionListeners()[0]);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeSelection();
      }
    });

    button = selector.getRemoveAllButton();
    // Replace the default remove all button handler with a custom handler.
    button.removeActionListener(button.getActionListeners()[0]);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeAllSelections();
      }
    });
  }

  /**
   * Moves an unindented entry, together with its indented children, above the previous block. It
   * does nothing for multiple selections, no selection, the top row or an indented row. Example:
   * in [A, "   a1", B, "   b1", "   b2"] with B at 2 selected, lastEnv becomes 4 and
   * startDisplaced 0. temp holds A and "   a1", and the result is [B, "   b1", "   b2", A, "
   * a1"] with row 0 selected.
   */
  private void moveSelectionUp() {
    JList selectedList = _inheritanceSelector.getSelectedList();
    if (selectedList.getSelectedIndices().length > 1)
      return;

    ListModel model = selectedList.getModel();
    int index = selectedList.getSelectedIndex();
    // index < 1 covers both no selection (-1) and the top row, which has nothing above it.
    if (index < 1)
      return;

    Object o = model.getElementAt(index);
    String envName = (String)o;
    if (!envName.startsWith("   ")) {

      // find last indented index, if any
      int lastEnv;
      // lastEnv ends on the last indented child of the selected entry, or on the entry itself if
      // it has none.
      for (lastEnv = index; (lastEnv+1 < model.getSize()); lastEnv++)
      {
        String inherited = (String)model.getElementAt(lastEnv+1);
        if (!inherited.startsWith("   ")) break;
      }

      // find beginning of displaced objects, with their inherited sub elements
      int startDisplaced;
      // Walks upward over indented rows to the unindented start of the previous block; it stops at
      // 0 without testing row 0.
      for (startDisplaced = index-1; startDisplaced > 0; startDisplaced--)
      {
        String target = (String)model.getElementAt(startDisplaced);
        if (!target.startsWith("   ")) break;
      }

      // create a temporary buffer of displaced elements
      Object[] temp = new Object[index - startDisplaced];
      // Only the displaced block needs a copy: the selected block is written to lower indices than
      // it is read from, so each source row is read before it can be overwritten.
      for (int i = startDisplaced; i < index; i++) temp[i-startDisplaced] = model.getElementAt(i);

      // move selected up
      int newLocation = startDisplaced;
      for (int i = index; i <= lastEnv; i++)
         set(model, newLocation++, model.getElementAt(i));

      // move displaced down
      for (int i=0; i < temp.length; i++)
        set(model, newLocation++, temp[i]);

      // Keeps the moved entry selected at its new top row.
      selectedList.setSelectedIndex(startDisplaced);
      selectedList.ensureIndexIsVisible(startDisplaced);

    }
  }

  /**
   * Mirror of moveSelectionUp that swaps the selected unindented block with the next block below
   * it. Example: in [A, "   a1", B, "   b1"] with A selected, startDisplaced is 2 and endDisplaced
   * is 3. temp holds A and "   a1", the list becomes [B, "   b1", A, "   a1"], and row 2 is
   * selected.
   */
  private void moveSelectionDown() {
    JList selectedList = _inheritanceSelector.getSelectedList();
    if (selectedList.getSelectedIndices().length > 1)
      return;

    ListModel model = selectedList.getModel();
    int index = selectedList.getSelectedIndex();
    int size = model.getSize();
    // Returns when nothing is selected or the last row is selected, since nothing lies below it.
    if ((index < 0) || (index >= size - 1))
      return;

    String envName = (String)model.getElementAt(index);
    if (!envName.startsWith("   ")) {

      // find beginning of displaced objects with their inherited sub elements
      int startDisplaced;
      // startDisplaced ends one past the selected entry's indented children, at the next
      // unindented row.
      for (startDisplaced = index+1; startDisplaced < size; startDisplaced++){
        String inherited = (String)model.getElementAt(startDisplaced);
        if (!inherited.startsWith("   ")) break;

      }

      // Nothing below the selected block to swap with.
      if (startDisplaced >= size)
        return;

      // find end location of displaced
      int endDisplaced;
      for (endDisplaced = startDisplaced; endDisplaced+1 < size; endDisplaced++)
      {
        String target = (String)model.getElementAt(endDisplaced+1);
        if (!target.startsWith("   ")) break;
      }

      // create a temporary buffer for displaced elements
      Object[] temp = new Object[startDisplaced - index];
      // Here the selected block must be buffered, because the block below is copied upward over
      // it.
      for (int i = index; i < startDisplaced; i++)
        temp[i-index] = model.getElementAt(i);

      // move displaced up
      int newLocation = index;
      for (int i = startDisplaced; i <= endDisplaced; i++)
        set(model, newLocation++, model.getElementAt(i) );

      // move selected down
      int movedLocation = newLocation;
      for (int i=0; i < temp.length; i++)
         set(model, newLocation++, temp[i]);

      selectedList.setSelectedIndex(movedLocation);
      selectedList.ensureIndexIsVisible(movedLocation);
    }
  }

  /**
   * Moves each selected unindented entry back to the available list and drops its indented
   * children; a selected indented row on its own is left in place. Indices are processed from last
   * to first, so removing a block never shifts the rows still to be visited.
   */
  private void removeSelection() {
    JList  availableList = _inheritanceSelector.getAvailableList();
    JList  selectedList  = _inheritanceSelector.getSelectedList();
    int[] indices = selectedList.getSelectedIndices();
    if ((indices == null) || (indices.length <= 0))
      return;

    ListModel availableListModel = _inheritanceSelector.getAvailableListModel();
    ListModel selectedListModel  = _inheritanceSelector.getSelectedListModel();
    // Every returned entry is inserted at this fixed old size, so each insert pushes the earlier
    // ones down. With selected rows 1 and 4 handled as 4 then 1, the entry from row 1 ends up
    // first, keeping the selected list's order at the end of the available list.
    int size = availableListModel.getSize();
    for (int i = indices.length - 1; i > -1; i--) {
      Object o = selectedListModel.getElementAt(indices[i]);

      // If not indented
      String envName = (String)selectedListModel.getElementAt(indices[i]);
      if (!envName.startsWith("   ")) {

        int removalCount = 0;
        // removalCount counts the indented rows directly under the entry; the block from the entry
        // to its last child is then removed bottom up.
        for (int j = indices[i]+1; j < selectedListModel.getSize(); j++)
        {
          String inherit = (String)selectedListModel.getElementAt(j);
          if (!inherit.startsWith("   ")) break;
          removalCount++;
        }

        // Remove
        for (int j = removalCount+indices[i] ; j >= indices[i]; j--)
          remove(selectedListModel, j);

        add(availableListModel, size, o);
      }
    }

    // Set position of scroll pane for easy viewing of last removal.
    availableList.ensureIndexIsVisible(size + indices.length - 1);

    // Reselects the row at the last selected index, clamped to the new last row, or nothing if the
    // list is now empty.
    int index = Math.min(indices[indices.length - 1], selectedListModel.getSize() - 1);
    if (index > -1) {
      selectedList.setSelectedIndex(index);
      selectedList.ensureIndexIsVisible(index);
    }
  }

  /**
   * Empties the selected list from the bottom. Only unindented entries go back to the available
   * list, each inserted at its old size so their order is kept, while indented children are
   * discarded.
   */
  private void removeAllSelections() {
    JList availableList = _inheritanceSelector.getAvailableList();
    ListModel availableListModel = _inheritanceSelector.getAvailableListModel();
    ListModel selectedListModel  = _inheritanceSelector.getSelectedListModel();
    int size = availableListModel.getSize();
    int ssize = selectedListModel.getSize();

    for (int i = ssize - 1; i > -1; i--) {
      Object o = remove(selectedListModel, i);
      String envName = (String)o;
      if (!envName.startsWith("   ")) {
        add(availableListModel, size, o);
      }
    }
    if (availableListModel.getSize() > 0) {
      availableList.ensureIndexIsVisible(size + ssize - 1);
    }
  }

  /**
   * add, remove and set accept either a DefaultListModel or a model that is also a java.util.List,
   * and throw IllegalArgumentException naming the model for any other kind.
   */
  private static void add(ListModel model, int index, Object o) {
    if (model instanceof DefaultListModel) {
      ((DefaultListModel)model).add(index, o);
    } else if (model instanceof List) {
      ((List)model).add(index, o);
    } else {
      throw new IllegalArgumentException(String.valueOf(model));
    }
  }

  private static Object remove(ListModel model, int index) {
    if (model instanceof DefaultListModel) {
      return ((DefaultListModel)model).remove(index);
    } else if (model instanceof List) {
      return ((List)model).remove(index);
    } else {
      throw new IllegalArgumentException(String.valueOf(model));
    }
  }

  private static void set(ListModel model, int index, Object o) {
    if (model instanceof DefaultListModel) {
      ((DefaultListModel)model).set(index, o);
    } else if (model instanceof List) {
      ((List)model).set(index, o);
    } else {
      throw new IllegalArgumentException(String.valueOf(model));
    }
  }

  @Override
  public void setVisible(boolean visible) {
    // Any hide marks the prompt closed so a pending background load skips its update; the first
    // show while the lists are unloaded queues the initial load on the event thread.
    this._closed = !visible;
    if (visible && !_loaded) {
        SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          superRefresh();
        }
      });
    }
    super.setVisible(visible);
  }

  /**
   * Calls the superclass refreshData directly, bypassing this class's override, so the initial
   * load runs with forceRefresh false.
   */
  protected void superRefresh() {
    super.refreshData(null);
    updateComponentsInBackground(false);
  }

  /**
   * Walks up from the contents to the enclosing JRootPane and, if one is found, covers it with a
   * BusyGlassPanel showing a progress message; the thread later hides that panel. Without a root
   * pane the thread runs with no busy indicator.
   */
  protected void updateComponentsInBackground(boolean forceRefresh) {
    Component c = getContents();
    Container cw = (c instanceof Container) ? (Container)c : c.getParent();
    while((cw != null) && !(cw instanceof JRootPane)) {
      cw = cw.getParent();
    }
    BusyGlassPanel bp = null;
    JRootPane rootpane = null;
    if (cw != null) {
      rootpane = (JRootPane)cw;
      bp = new BusyGlassPanel(1L);
      ((JRootPane)cw).setGlassPane(bp);
      bp.setVisible(true);
      bp.showProgressDialog(getRB().getString(getRBKEY() + "inheritance.progressbar"));
    }
    // The busy panel itself is passed as the component the thread installs as glass pane when it
    // finishes.
    OffLoadFCmpThread t = new OffLoadFCmpThread(rootpane, bp, forceRefresh);
    t.start();
  }

  /**
   * Applies a finished load once. _loaded is set even when the dialog is hidden, and a hidden
   * prompt skips the update. The background thread clears _loaded just before calling this, so
   * each completed load reaches a visible prompt.
   */
  protected void updateComponents(List functionDS, List modelDS, List environments, List inherited) {
    if (_loaded) return;
    _loaded = true;
    if (!isVisible()) return;
    updateInheritanceSelector(functionDS, modelDS, environments, inherited);
    pack();
  }

  /**
   * Rebuilds both selector lists. Available becomes the sorted union of environment, function
   * dataset and model dataset names, and selected is the inherited list as given, which must not
   * be null.
   */
  protected void updateInheritanceSelector(List functionDS, List modelDS, List environments, List inherited) {
   _selectedEnvList.clear();
   _availableEnvList.clear();
   _allEnvironments.clear();
   _allFunctionDS.clear();
   _allModelDS.clear();

    if (environments != null) {
      // The input lists are sorted in place, so callers see their own lists reordered.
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

    // Update available list to concat the lists
    List<String> unionList = ListOp.union(_allEnvironments, _allFunctionDS,true);
    unionList = ListOp.union(unionList, _allModelDS, true);

    // Keep alphabetized
    Collections.sort(unionList);
    _availableEnvList.addAll(unionList);
    _selectedEnvList.addAll(inherited);

    JListSelector inheritanceSelector = getInheritanceSelector();
    // Clears the current items before the new models are installed.
    inheritanceSelector.setAvailableListItems(null);
    inheritanceSelector.setSelectedListItems(null);

    List<String> available = _availableEnvList;
    List<String> selected = _selectedEnvList;
    // A union with the selected entries followed by an xor against them, so that, with these
    // ListOp calls acting as set union and symmetric difference, names already selected drop out
    // of the available list.
    available = ListOp.union(available, selected, true);
    available = ListOp.xor(available, selected, true);

    JListSelector.ListModel availableListModel = new JListSelector.ListModel(available);
    JListSelector.ListModel selectedListModel = new JListSelector.ListModel(selected);

    inheritanceSelector.setAvailableListModel(availableListModel);
    inheritanceSelector.setSelectedListModel(selectedListModel);
  }

  // ----------------------------
  // --- PromptBuilder API ------
  // ----------------------------
  protected void updateButtonState() {
    // OK is enabled only when getName returns text, which for a new environment requires a
    // non-blank typed name.
    AbstractButton okButton = getPromptButton("OK");      // NLS-MANAGED
    okButton.setEnabled(getName().length() != 0);
  }

  /**
   * Reads the text reflectively through getText so the same code serves the JTextField and the
   * JLabel. For a new environment a non-blank name is prefixed with the selected libname, or WORK
   * when none is selected: typing " risk1 " with no libname gives "WORK.risk1". A blank name stays
   * empty so updateButtonState can disable OK.
   */
  public String getName() {
    try {
      String value = (String)ClassOp.invoke(_name, "getText");
      value = (value == null) ? "" : value.trim();

      // Prepend the selected libname, WORK if none is selected
      if (isNew() && !value.equals("")) {
        Object libname = getSelectedLibname();
        String slibname = (libname == null) ? "WORK" : String.valueOf(libname);
        value = slibname + '.' + value;
      }
      return value;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Trimmed description; never null.
   */
  public String getDescription() {
    String value = _description.getText();
    value = (value == null) ? "" : value.trim();
    return value;
  }

  /**
   * Returns only the unindented entries of the selected list in display order, since indented rows
   * are children shown under them. It returns null rather than an empty array when the list is
   * empty, and uses two passes, first to size the array and then to fill it.
   */
  public String[] getInheritedEnvironments() {
    JListSelector inheritanceSelector = getInheritanceSelector();
    ListModel model = inheritanceSelector.getSelectedListModel();
    int count = model.getSize();
    if (count == 0) return null;
    // Get the count of entries which are not indented (i.e. are not children of other environments)
    int inhCount = 0;
    for (int i = 0; i < count; i++) {
      String envname = (String)model.getElementAt(i);
      if (!envname.startsWith("   "))
        inhCount++;
    }

    String[] inherit = new String[inhCount];
    inhCount = 0;
    for (int i = 0; i < count; i++) {
      String envname = (String)model.getElementAt(i);
      if (!envname.startsWith("   "))
        inherit[inhCount++] = envname;
    }
    return inherit;
  }

  /**
   * Builds a new Environment from the session of MainView's view, carrying the current name and
   * the inherited environments; any failure is rethrown unchecked.
   */
  public Environment getEnvironment() {
    try {
      View view = MainView.getView();
      Environment env = view.getSession().createEnvironment();
      env.setName(getName());
      env.setInherit(getInherit());
      return env;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Only creating a new environment asks to save the currently open one first.
   */
  protected boolean getQuerySaveOldEnvBeforeOpenThis() {
    if (isNew()) return true;   // new, save old prompt
    return false;
  }

  @Override
  public void doOK() {

    // Both branches defer the inherited doOK to successfulFinish, so it runs only after the thread
    // reports success.
    if (_executeServerStuffHere) {

      if (isNew()) {
        EnvironmentThreadNew newThread = new EnvironmentThreadNew(null,getName(), getQuerySaveOldEnvBeforeOpenThis(), getSession().getCurrentEnvironment(), this, getSession(), getInheritedEnvironments(), getDescription(), false) {
          @Override
          public void successfulFinish() {
            EnvironmentEditPrompt.this.doFinalOK();
          }
        };
        newThread.start();
      }
      else {
        EnvironmentThreadEdit editThread = new EnvironmentThreadEdit(getRiskItem().getEnvironment(), getSession().getCurrentEnvironment(), this, getSession(), getInheritedEnvironments(), getDescription()) {
          @Override
          public void successfulFinish() {
            EnvironmentEditPrompt.this.doFinalOK();
          }
        };

        editThread.start();
      }
    }
    else
      super.doOK();
  }

  /**
   * Called from the threads' successfulFinish overrides once the server work has succeeded.
   */
  protected void doFinalOK() {
    super.doOK();
  }

  // ----------------------------
  // --- Helper Methods  --------
  // ----------------------------
  private Environment[] getInherit() throws RiskException {
    // Turns each top-level inherited name into a fresh session Environment with only its name set;
    // returns null when nothing is inherited.
    String[] names = getInheritedEnvironments();
    if (names == null) return null;
    Session session = MainView.getView().getSession();
    Environment[] inherit = new Environment[names.length];
    for (int i = 0; i < inherit.length; i++) {
      inherit[i] = session.createEnvironment();
      inherit[i].setName(names[i]);
    }
    return inherit;
  }

  // -----------------------------------------
  // --- Display the inheritance tree --------
  // -----------------------------------------
  private class InheritancePrompt extends PromptBuilder {
    private View        _view;
    private Environment _env;

    /**
     * Read-only dialog showing the inheritance tree of the item's environment with OK and Help
     * buttons; the owner must be a Frame because of the cast.
     */
    public InheritancePrompt(View view, RiskItem item) {
      super((Frame)getTopLevelWindow(view.getComponent()));
      _view = view;
      _env = item.getEnvironment();
      setPromptButtonTypes(new String[] { "OK", "Help"});
    }

    @Override
    protected String getHelpPropertyKey() {
      return "InheritancePrompt.Map.ID";
    }

    // -------------------------------
    // --- Business Logic Section ----
    // -------------------------------
    public RiskItem getRiskItem() {
      return EnvironmentEditPrompt.this._item;
    }

    // ----------------------------
    // --- GUI Implementation -----
    // ----------------------------
    @Override
    protected Component createPromptContents() {
      // Shows each Environment by its libref name, keeps the raw value if that lookup fails, never
      // draws selection highlighting and removes the icon.
      TreeCellRenderer renderer = new NestedTreeCellRenderer() {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
          try {
            value = ((Environment)value).getNameWithLibRef();
          } catch (Exception e) {
            // ignore
          }
          selected = false;
          JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
          label.setIcon(null);
          return label;
        }
      };

      JTree tree = new JTree(new EnvironmentTreeModel(_env));
      tree.setCellRenderer(renderer);
      // getRowCount is re-read on each pass, so rows revealed by expanding a node are expanded too
      // and the whole tree ends up open.
      for (int i = 0; i < tree.getRowCount(); i++) {
        tree.expandRow(i);
      }

      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
      panel.add(new JScrollPane(tree), BorderLayout.CENTER);
      return panel;
    }

  }

  @Override
  public void setHelpID(String helpID) {
    // A new environment uses the help ID configured for EnvironmentNewPrompt instead of the one
    // passed in, or none if that metadata property cannot be read.
    if (isNew()){
      try {
        helpID = MetaData.getProperty(ResourceManager.getResourcePrefix(EnvironmentNewPrompt.class) + "Map.ID");
      } catch (MetaDataException e) {
        // Nothing to do
        helpID = null;
      }
    }
    super.setHelpID(helpID);
  }

  /**
   * Background loader that collects function and model dataset names, possible inherit
   * environments and, when editing, the existing inheritance tree, then hands them to the event
   * thread. Its result fields are written on this thread and read only inside the runnable queued
   * at the end of run.
   */
  protected class OffLoadFCmpThread extends Thread {
    CaseInsensitiveList _functions = new CaseInsensitiveList();
    CaseInsensitiveList _models    = new CaseInsensitiveList();
    CaseInsensitiveList _inherit   = new CaseInsensitiveList();
    CaseInsensitiveList _pinherit  = new CaseInsensitiveList();  // possible inherit
    Exception exception = null;
    JRootPane _rootpane = null;
    Component _oldGlassPane = null;
    boolean _forceRefresh = false;

    public OffLoadFCmpThread(JRootPane rp, Component oldGlassPane, boolean forceRefresh) {
      super();
      _rootpane = rp;
      _oldGlassPane = oldGlassPane;
      _forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
      // Quits early when the prompt was hidden or there is no view or session.
      if (_closed) return;
      if (_view == null) return;
      if (_view.getSession() == null) return;

      Environment env = (_item != null) ? _item.getEnvironment() : null;
      try {
         CaseInsensitiveList functions = new CaseInsensitiveList();
         CaseInsensitiveList models = new CaseInsensitiveList();
         _view.getSession().getFunctionAndModelDatasets(functions, models);

        // Add the environment's function datasets that may not be in use yet
        String[] protos = getEnvironment().getFunction_Datasets(FunctionLibraryType.C);
        for (int i = 0; i < protos.length; i++) {
          String functionDS = protos[i];
          if (!functions.contains(functionDS)) functions.add(functionDS);
        }

        // Sort function data sets in alphabetical order
        Collections.sort(functions, String.CASE_INSENSITIVE_ORDER);

        for (int i = 0; i < functions.size(); i++) {
          String envname = (String)functions.get(i);
          // Filter invalid environment names
          if (isValidEnvironmentName(envname))
            _functions.add(envname);
        }

        for (int i = 0; i < models.size(); i++) {
          String envname = (String)models.get(i);
          // Filter invalid environment names
          if (isValidEnvironmentName(envname))
            _models.add(envname);
            
        }

    } catch (Exception e) {
      e.printStackTrace();
     // do nothing
    }

      // Possible inherit environments
      try {
        // forceRefresh is true for Refresh and reload requests and false for the first load from
        // setVisible.
        String[] possibleInherit = _view.getSession().getEnvironmentNames(_forceRefresh);
        if (possibleInherit != null) {
          for (int i = 0; i < possibleInherit.length; i++) {
            String envname = possibleInherit[i];
            // Filter invalid environment names
            if (isValidEnvironmentName(envname))
              _pinherit.add(envname);
          }
        }
      } catch (RiskException e) {
        e.printStackTrace();
       // do nothing
      }
      // Only an edited environment has an inheritance tree; its own name is removed from the list
      // before the rest is added as inherited.
      if (!isNew()) {
        // Get tree of inherited environments
        try {
          List envs = env.getInheritanceTreeList();
          envs.remove(env.getNameWithLibRef());

          if ((envs != null) && (envs.size() > 0)) {
            List possible = _pinherit;
            possible = ListOp.union(possible, envs, true);
            possible =  ListOp.xor (possible, envs, true);
           // add to the inherited list
            _inherit.addAll(envs);
          }

        } catch (RiskException e) {
          e.printStackTrace();
          // do nothing
        }
      }

      // Keep alphabetized
      Collections.sort(_pinherit);

      // All Swing updates happen on the event thread; a prompt closed in the meantime discards the
      // results.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (_closed) return;
          if (_view == null) return;
          _allEnvironments.addAll(_pinherit);
          // Cleared so updateComponents applies this result even after an earlier load.
          _loaded = false;
          updateComponents(_functions, _models, _pinherit, _inherit);

          // Hides the busy panel and installs the component given to the constructor as the glass
          // pane.
          if (_rootpane != null) {

            BusyGlassPanel bp = null;
            if (_rootpane.getGlassPane() instanceof BusyGlassPanel)
              bp = (BusyGlassPanel)_rootpane.getGlassPane();

            if (bp != null) bp.setVisible(false);
            _rootpane.setGlassPane(_oldGlassPane);
          }
        }
      });
    }
  }

  /**
   * Forced reload used by the Refresh button.
   */
  protected void refresh() {
    refreshData(null);
  }
}
