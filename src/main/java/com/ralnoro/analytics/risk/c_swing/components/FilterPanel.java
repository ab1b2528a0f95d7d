/*
 * Shows a combo box of the environment's portfolio filter names, headed by a localized
 * no-selection entry, beside a button that creates a new portfolio filter. createPromptContents
 * builds the components and must run before the other methods, which use the combo box and the
 * placeholder text it sets up. After a new filter is created, the panel reloads the names, applies
 * only the differences to the combo box and selects the placeholder again.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioFilterNewCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class FilterPanel extends JPanel
{
  private View _view;
  private RiskItem _item;

  private JComboBox _filterComboBox;
  private JButton _filterNewButton;
  /**
   * Localized placeholder meaning no filter; null until createPromptContents reads it, and placed
   * first in each list built by getAvailableFilterNameList.
   */
  private String NO_SELECTION;
  private String RBKEY = "FilterPanel.";

  /**
   * Mirror of the combo box items, used by refreshObjectLists to work out which names were added
   * or removed.
   */
  private List<String> _availableFilters; // list of currently available filters

  /**
   * Initializes an FilterPanel.
   *
   * @param view
   */
  public FilterPanel(View view)
  {
    _view = view;
  }

  /**
   * The item supplies the environment whose filters are listed; the one-argument constructor
   * leaves it unset.
   */
  public FilterPanel(RiskItem item, View view)
  {
    this(view);
    _item = item;
  }

  /**
   * Prepares and returns the panel.
   *
   * @return A JComponent.
   */
  protected Component createPromptContents()
  {
    Insets defaultInsets;
    setBorder(BorderFactory.createEmptyBorder());
    setLayout(new GridBagLayout());
    ResourceBundle rb = ResourceManager.getResourceBundle(this.getClass());
    // Read before the filters are loaded, because getAvailableFilterNameList puts this text first.
    NO_SELECTION = rb.getString(RBKEY + "noFilterSelected.txt");

    // Load the currently available filters
    try
    {
      _availableFilters = getAvailableFilterNameList();
    }
    catch (RiskException e1)
    {
      UnhandledExceptionPrompt.handleUnhandledException(_view.getComponent(), e1);
      // On a failed load the error is reported and the combo box offers only the placeholder.
      _availableFilters = new ArrayList<String>(Arrays.asList(NO_SELECTION));
    }

    _filterComboBox = new JComboBox(_availableFilters.toArray());
    ComponentIconPanel fPanel = new ComponentIconPanel();
    fPanel.createComponent(_filterComboBox, rb.getString(RBKEY + "newFilter.button.tooltip.txt"), PortfolioFilter.OBJECT_TYPE);
    _filterNewButton = fPanel.getNewButton();

    // Add listeners
    _filterNewButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // Create a new portfolio filter
        new PortfolioFilterNewCommand().execute();
        // Reloads the names after the command runs so a newly stored filter can appear.
        refreshObjectLists();
      }
    });

    // Add to this panel
    defaultInsets = new Insets(0, 0, 0, 5);
    GridBag.addTo(this, _filterComboBox, 0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, defaultInsets);
    GridBag.addTo(this, fPanel, 1, 0, 1, 3, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

    // Starts on the placeholder, meaning no filter chosen.
    _filterComboBox.setSelectedItem(NO_SELECTION);

    return this;
  }

  /**
   * Get access to the currently available filters.
   *
   * @return List
   */
  protected List<String> getAvailableFilterNameList() throws RiskException
  {
    // Uses the item's environment, so it needs the item from the two-argument constructor.
    Environment env = _item.getEnvironment();
    List<String> list = new ArrayList<String>();
    list.add(NO_SELECTION);
    list.addAll(Arrays.asList(env.getPortfolioFilterNames()));
    return list;
  }

  protected String getFilterName()
  {
    return (String) _filterComboBox.getSelectedItem();
  }

  protected void refreshObjectLists()
  {
    // get the filter names that differ between _availableFilters and the current model
    Object[] toAdd;
    try
    {
      // Each name returned by ArrayOp.xor is removed if currently held and appended otherwise. For
      // example, with held [none, A, B], fresh [none, B, C] and A and C returned, A is removed and
      // C appended.
      toAdd = ArrayOp.xor(_availableFilters.toArray(), getAvailableFilterNameList().toArray());
      if (toAdd != null) // new objects found
      {
        // add new filters to the combobox
        for (Object o : toAdd)
        {
          if (_availableFilters.remove(o)) // no longer in the model
          {
            _filterComboBox.removeItem(o);
            continue;
          }
          _filterComboBox.addItem(o);
          _availableFilters.add((String) o);
        }
      }
      // Selection returns to the placeholder after every refresh, even when nothing changed.
      _filterComboBox.setSelectedItem(NO_SELECTION);
    }
    catch (RiskException e)
    {
      UnhandledExceptionPrompt.handleUnhandledException(_view.getComponent(), e);
    }
  }

  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    _filterComboBox.setEnabled(b);
    _filterNewButton.setEnabled(b);
  }

  public boolean isEnabled()
  {
    // Reports enabled only when both the panel and its combo box are enabled.
    return super.isEnabled() && _filterComboBox.isEnabled();
  }

  public void addComboBoxActionListener(ActionListener l)
  {
    _filterComboBox.addActionListener(l);
  }

  public void removeComboBoxActionListener(ActionListener l)
  {
    _filterComboBox.removeActionListener(l);
  }

  public String getNoSelection()
  {
    return NO_SELECTION;
  }
}
