/*
 * Offers a pick list of the session's environment names, filtered by
 * EnvLibNameSelector.isValidEnvironmentName and sorted, for the BasicBrowsePrompt base to show. On
 * OK, a name that is not among the known collection names is first checked by
 * ToolsSetupLibrariesCommand.validateLibraryName. A null result ends doOK without calling the base
 * doOK. A "librefAdded" property change reloads the collection on the Swing event thread, and
 * destroy removes this prompt from the session's property change listeners before the base cleanup
 * runs.
 */
package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.analytics.risk.c_swing.components.BasicBrowsePrompt;
import com.ralnoro.analytics.risk.c_swing.components.FMDatasetBrowsePrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Browse prompt for environments which extends the BasicBrowsePrompt. This
 * allows the user to select an environment from those returned by the
 * getPossibleItems method.
 */
public class EnvironmentBrowsePrompt extends BasicBrowsePrompt 
                                     implements PropertyChangeListener
{
  
  List _availEnvironments = null;
  boolean firstTime = true;
  
  /**
   * Constructor.
   * 
   * @param view the view.
   * @param topSelItem the currently selected top level item.
   * @param availEnvironments the available environments.
   */
  public EnvironmentBrowsePrompt(View view, RiskItem topSelItem, List availEnvironments)
  {
    super(view,
          topSelItem,
          ResourceManager.getResource(FMDatasetBrowsePrompt.class, "label.collection"),
          availEnvironments);
  }


  /* (non-Javadoc)
   * @see com.ralnoro.analytics.risk.c_swing.components.BasicBrowsePrompt#getPossibleItems()
   */
  protected List getPossibleItems()
  {
    String[] environmentNames = null;
    CaseInsensitiveList validNames = new CaseInsensitiveList();

    try
    {
      // Passing false asks the session for its names without forcing a refresh.
      environmentNames = _view.getSession().getEnvironmentNames(false);
      for (int i = 0; i < environmentNames.length; i++)
      {
        // Names the selector rejects are dropped, so the list holds only environments it accepts.
        if (EnvLibNameSelector.isValidEnvironmentName(_view.getSession(), environmentNames[i]))
        {
          validNames.add(environmentNames[i]);
        }
      }
    }
    catch (RiskException re)
    {
      // getPossibleItems declares no checked exceptions, so the session's RiskException is
      // rethrown unchecked.
      throw new RuntimeException(re);
    }
    // Sorts by the elements' natural String order.
    Collections.sort(validNames);
    // The sorted names are copied into a plain ArrayList, so the caller gets an ordinary list
    // instead of the case-insensitive one.
    List result = new ArrayList();
    result.addAll(validNames);
    return result;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.risk.c_swing.components.BasicBrowsePrompt#doOK()
   */
  public void doOK()
  {
    try
    {
      String selectedName = getCollectionSelected();
      // A typed name that is not already a known collection name goes through library name
      // validation first, using the session's current library names.
      if (!_collectionNames.contains(selectedName))
      {
        selectedName = ToolsSetupLibrariesCommand.validateLibraryName(_view.getSession(),
                                                                      selectedName,
                                                                      _view.getSession().getLibraryNames());
      }
      _selectedName = selectedName;
      // A null name from validation ends doOK here, so super.doOK() is not called.
      if (_selectedName == null)
      {
        return;
      }
    }
    catch (RiskException re)
    {
      throw new RuntimeException(re);
    }
    super.doOK();
  }

  /* (non-Javadoc)
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    // The property name is matched ignoring case, and any other property is ignored.
    if (evt.getPropertyName().equalsIgnoreCase("librefAdded"))
    {
      processReload();
    }
  }
  
  /**
   * This refreshes the data on the event thread if needed
   */
  protected void processReload()
  {
    // On the event thread the combos reload at once. From any other thread the reload is queued
    // with invokeLater, so Swing components are only touched on the event thread.
    if ( SwingUtilities.isEventDispatchThread() )
    {
      reloadEnvCombos();
      
      return;
    }
    
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        reloadEnvCombos();
      }
    });
  }
  
  /**
   * reloads the collection combo
   */
  protected void reloadEnvCombos()
  {
    loadCollection();
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.risk.c_swing.toolkit.prompt.BasicPrompt#destroy()
   */
  public void destroy()
  {
    // Stop listening for LIBREF events
    try
    {
      // Failures here are swallowed, so super.destroy() always runs.
      _view.getSession().removePropertyChangeListener(this);
    }
    catch(Exception ignore)
    {
      // Do nothing
    }

    // Call parent
    super.destroy();
  }
}
