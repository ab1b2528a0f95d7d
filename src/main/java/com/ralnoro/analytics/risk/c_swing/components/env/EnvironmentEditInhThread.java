package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Does the work for the environment edit/copy pages which must occur off the
 * event thread: the busy state is set on the event thread, the server is called
 * on this thread and the results are handed back on the event thread.
 */
public class EnvironmentEditInhThread extends java.lang.Thread
{
  CaseInsensitiveList2 _functionsAllInSession = new CaseInsensitiveList2();
  CaseInsensitiveList2 _modelsAllInSession = new CaseInsensitiveList2();
  CaseInsensitiveList2 _inheritedEnvs = new CaseInsensitiveList2();
  CaseInsensitiveList2 _potentialInheritableEnvs = new CaseInsensitiveList2();
  Session _session = null;
  Exception _exception = null;
  boolean _forceRefresh = false;
  PromptBuilder _parentPrompt = null;
  Environment _currEditEnv = null;
  boolean _quit = false;
  boolean _includeInheritanceCandidates = false;


  /**
   * Constructor
   * 
   * @param parentPrompt the parent Prompt.
   * @param forceRefresh indicates if the environments available to inherit from should be
   *        refreshed from the session rather than using the environments currently known.
   * @param session the session.
   * @param currEditEnv the environment being edited. 
   */
  public EnvironmentEditInhThread(PromptBuilder parentPrompt, 
                                  boolean forceRefresh,
                                  Session session,
                                  Environment currEditEnv,
                                  boolean includeInheritanceCandidates)
  {
    _parentPrompt = parentPrompt;
    _forceRefresh = forceRefresh;
    _session = session;
    _includeInheritanceCandidates = includeInheritanceCandidates;
    _currEditEnv = currEditEnv;
  }
  
  /**
   * Any work that needs to be done 
   */  
  public void run()
  {
    // The system manager is fetched on this background thread and handed to both wrapped
    // runnables.
    AbstractSystemManager systemManager = AbstractSystemManager.getInstance();
    try
    {
      final Runnable runnable = AbstractSystemManager.getNewRunnable ( new Runnable()
      {
        public void run()
        {
          try
          {
            initialSwingStuff();
          }
          catch(Exception err)
          {
            UnhandledExceptionPrompt.handleUnhandledException(
              _parentPrompt != null && _parentPrompt.isVisible()
                ? _parentPrompt.getContents() : MainView.getView().getComponent(), err);
          
            // The busy message was not set up, so the server calls and the final Swing step are
            // skipped.
            _quit = true;//for the next part of the initial swing stuff
          }
        }
      }, systemManager);

      // invokeAndWait blocks until initialSwingStuff has finished. The busy state is therefore
      // shown, and _quit settled, before the server is called.
      SwingUtilities.invokeAndWait(runnable);
      
      if ( _quit )
      {
        return;
      }
      
      // This runs on this background thread so the event thread stays free. A RiskException here
      // goes to the outer catch, and the final runnable is never posted.
      serverCalls();
      
      final Runnable finalRunnable = AbstractSystemManager.getNewRunnable ( new Runnable()
      {
        public void run()
        {
          try
          {
            finalSwingStuff();
          }
          finally
          {
            // This is in finally so the busy state is cleared and references are released even if
            // finalSwingStuff throws.
            setBusy(false, "");
            cleanup();
          }
        }
      },systemManager);

      // invokeLater does not wait, so this thread ends without waiting for the results to be
      // applied.
      SwingUtilities.invokeLater(finalRunnable);
    }
    catch(Exception err)
    {
      // Errors are reported against the prompt while it is showing, and against the main view
      // otherwise.
      UnhandledExceptionPrompt.handleUnhandledException(
        _parentPrompt != null && _parentPrompt.isVisible()
          ? _parentPrompt.getContents() : MainView.getView().getComponent(), err);
    }
  }
  
  /**
   * Sets the dialog busy with a busy message
   * @throws RiskException thrown if errors occur
   */  
  public void initialSwingStuff() throws RiskException
  {
    ResourceBundle rb = ResourceManager.getResourceBundle(EnvironmentPanelEdit.class);

    // The progress text depends on whether inheritance candidates are being loaded.
    String msg = _includeInheritanceCandidates ? 
                   rb.getString("EnvironmentPanelEdit.inheritance.progressbar") :
                   rb.getString("EnvironmentPanelEdit.noenvs.progressbar.txt");
    setBusy(true, msg);
  }

  /**
   * This is the heavy lifting where the server is called 
   */ 
  public void serverCalls() throws RiskException
  {
    // The candidate lists are only filled on request. The current inheritance of an edited
    // environment is loaded either way.
    if (_includeInheritanceCandidates)
    {  
      // Load inheritable functions and models list
      loadInheritableFunctionAndModelDSNames(_functionsAllInSession, _modelsAllInSession);
      // Load all of the potential environments to inherit from
      loadInheritableEnvNames(_currEditEnv, _potentialInheritableEnvs, _forceRefresh);
    }
  
    // If this is an edit, find all the inherited environments for the current env
    if (_currEditEnv != null)
    {
      loadEnvNamsOfCurrentInheritance(_currEditEnv, _inheritedEnvs);
    }
  }
  
  /**
   * Finally, we will fill in the data on the prompt
   */  
  protected void finalSwingStuff()
  {
  }
  
  /**
   * Sets the dialog to a busy state
   * @param busy true if we should show the busy component
   * @param msg the message to display if busy
   */  
  protected void setBusy(boolean busy, String msg)
  {
    if ( _parentPrompt != null ) 
    {
      // A prompt that is no longer visible is left alone. A null parent falls back to the main
      // view's component, if there is one.
      if ( !_parentPrompt.isVisible() )
      {
        return;
      }
      _parentPrompt.setBusy(busy, msg);
    }
    else
    {
      View view = MainView.getView();
      Component tmpComp = view != null ? view.getComponent() : null;
      if ( tmpComp != null )
        UIUtilities.setBusy(tmpComp, busy, msg);
    }
  }
  
  /**
   * Loads the list of referenced environments (names) that can potentially be inherited
   * from. This will be the valid environment names of the session except for the
   * environment being edited.
   * 
   * @param currentEnv The environment with which we are working.
   * @param intoHere An empty list to fill with potential candidates for inheritance.
   * @param forceRefreshFromDB when true will force a refresh of the potentially
   *        inheritable/proto environments.
   */
  protected void loadInheritableEnvNames(Environment currentEnv, 
                                         List intoHere, 
                                         boolean forceRefreshFromDB)
  {
    // A null environment gives "", which skips the removal step below.
    String currentEnvName = (currentEnv==null) ? "" : currentEnv.getNameWithLibRef();
    
    // If there is a current env being edited, eliminate it from the list
    if ( currentEnvName.length() > 0 )
    {
      int currEnvIndex = -1;
      // If the list already holds the edited environment, it is removed; the match ignores case.
      for (int i = 0; i < intoHere.size(); i++)
      {
        String envName = (String)intoHere.get(i);
        if (StringUtility.compareIgnoreCase(envName, currentEnvName) == 0)
        {
          currEnvIndex = i;
          break;
        }
      }
      if (currEnvIndex != -1)
      {
        intoHere.remove(currEnvIndex);
      }
    }
    
    
    // Obtain the environment names list from session:
    try
    {
      // forceRefreshFromDB decides whether the session re-reads its environment names or returns
      // those it already knows.
      String[] possibleInherit = _session.getEnvironmentNames(forceRefreshFromDB);  
      if (possibleInherit != null)
      {                          
        for (int i = 0; i < possibleInherit.length; i++)
        {                        
          String envname = possibleInherit[i];
          // Filter out the environment being edited
          if (StringUtility.compareIgnoreCase(envname, currentEnvName) == 0)
            continue;
          // Only add valid environment names
          if (EnvLibNameSelector.isValidEnvironmentName(_session, envname))
          {
            intoHere.add(envname);
          }
        }
      }
    }
    catch (RiskException e)
    {
      // On failure the error is only printed, and the list keeps whatever was added before it.
      e.printStackTrace();
    }
  }
  
  
  /**
   * Loads the list of potential function and model names that can 
   * potentially be inherited (or conflict) against this module. The C function
   * datasets are added to the function datasets of the session, and only valid
   * names are kept.
   * 
   * @param functionsIntoHere An empty list to fill with potential function names for
   *        possible inheritance.
   * @param modelsIntoHere An empty list to fill with potential model names for
   *        possible inheritance.
   */
  protected void loadInheritableFunctionAndModelDSNames(List functionsIntoHere, List modelsIntoHere)
  {
    // With no list to fill, the session is not called at all.
    if (functionsIntoHere == null && modelsIntoHere == null)
    {
      return;
    }
    CaseInsensitiveList functionsPotentialAllInSession = new CaseInsensitiveList();
    CaseInsensitiveList modelsPotentialAllInSession = new CaseInsensitiveList();
    
    try
    {
      _session.getFunctionAndModelDatasets(functionsPotentialAllInSession, modelsPotentialAllInSession);
    }
    catch (Exception e)
    {
      System.err.println("Function and Model names for potential inheritance failed to load.");
      e.printStackTrace();
      // If the session lookup fails, neither list receives any names.
      return;
    }
    
    // Add the C function datasets to functionsPotentialAllInSession:
    if (functionsIntoHere != null)
    {
      try
      {
        String[] protoFuncAllInSession = _session.getFunction_Datasets(FunctionLibraryType.C);
        for (int i = 0; i < protoFuncAllInSession.length; i++)
        {
          String functionDS = protoFuncAllInSession[i];
          // This keeps each C function dataset name once. The check goes through the
          // case-insensitive list.
          if (!functionsPotentialAllInSession.contains(functionDS))
          {
            // Add to the potential list:
            functionsPotentialAllInSession.add(functionDS);
          }
        }
      }
      catch (Exception e)
      {
        // A failure here only drops the C function datasets. The session's function datasets are
        // still filtered below.
        System.err.println("C Function names for potential inheritance failed to load.");
        e.printStackTrace();
      }
      
      for (int i = 0; i < functionsPotentialAllInSession.size(); i++)
      {
        String potentialFunctionDS = (String)functionsPotentialAllInSession.get(i);
        // Apply filter:
        if (EnvLibNameSelector.isValidEnvironmentName(_session, potentialFunctionDS))
        {
          functionsIntoHere.add(potentialFunctionDS);
        }
      }
      // Sort for output order
      Collections.sort(functionsIntoHere, StringOp.getLocaleAwareCaseInsensitiveComparator());
    }
    
    if (modelsIntoHere != null)
    {
      for (int i = 0; i < modelsPotentialAllInSession.size(); i++)
      {
        String potentialModelDS = (String)modelsPotentialAllInSession.get(i);
        // Apply filter:
        if (EnvLibNameSelector.isValidEnvironmentName(_session, potentialModelDS))
        {
          modelsIntoHere.add(potentialModelDS);
        }
      }
      // Sort for output order
      Collections.sort(modelsIntoHere, StringOp.getLocaleAwareCaseInsensitiveComparator());
    }
  }
  
  
  /**
   * Load the list of names of the current inherited environments for
   * the environment with which we are working with.
   * 
   * @param forThisEnv The environment with which we are working.
   * @param intoHere An empty list to fill with the current inherited environments.
   */
  protected void loadEnvNamsOfCurrentInheritance(Environment forThisEnv, List intoHere)
  {
    try
    {
      if (forThisEnv == null)
        return;
      if (intoHere == null)
        return;
      List envs = forThisEnv.getInheritanceTreeList();
      if (envs == null)
        return;
      // Remove the current environment
      envs.remove(forThisEnv.getNameWithLibRef());
      if (envs != null && envs.size() > 0)
      {
        intoHere.addAll(envs);
      }
    }
    catch (RiskException e)
    {
      // For the UI logic
      // We will still function
      e.printStackTrace();
    }
  }
  
  /**
   * Any cleanup that needs to occur
   */  
  protected void cleanup()
  {
    // _session is cleared last, so a second call returns here without doing anything.
    if ( _session == null )
    {
      return;
    }

    // CLEANUP  
    _functionsAllInSession = null;
    _modelsAllInSession = null;
    _inheritedEnvs = null;
    _potentialInheritableEnvs = null;
    _parentPrompt = null;
    _currEditEnv = null;
    _session = null;
  }
  
  /**
   * Any getting stuff
   */ 
  protected List<String> getFunctionsInSession()
  {
    // These getters return null once cleanup() has run, so results must be read in
    // finalSwingStuff.
    return _functionsAllInSession;
  }
  
  protected List<String> getModelsInSession()
  {
    return _modelsAllInSession;
  }
  
  protected List<String> getInheritedEnvs()
  {
    return _inheritedEnvs;
  }
  
  protected List<String> getPotentialInheritableEnvs()
  {
    return _potentialInheritableEnvs;
  }
}
