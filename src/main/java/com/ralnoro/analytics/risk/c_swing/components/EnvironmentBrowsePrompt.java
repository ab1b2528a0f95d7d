package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * This prompt provides basic selection functionality much like
 * <code>javax.swing.JFileChooser</code> allowing selection of new
 * or existing elements of an element collection.
 * <p>
 * This prompt allows selection of existing (and new?) libraries on the client
 * 
 * @see javax.swing.JFileChooser
 */
public class EnvironmentBrowsePrompt extends BasicBrowsePrompt implements PropertyChangeListener
{
    // These are the available environments
    List _availEnvironments = null;
    
    boolean firstTime = true;

    /**
     * Create a dialog for selecting a library
     * @param view The view where this is instantiated
     * @param item the risk item the prompt is shown for
     * @param availEnvironments the list of environments currently available in the collection
     */
    public EnvironmentBrowsePrompt(View view, RiskItem item, List availEnvironments)
    {
        // The collection label is read from FMDatasetBrowsePrompt's resources.
        super(view, item, ResourceManager.getResource(FMDatasetBrowsePrompt.class, "label.collection"), availEnvironments);
    }

    /**
     * Retrieves a list of the possible environments to be browsed.  Can be overridden by subclasses
     * to provide different list.  The default implementation returns the valid environments
     * of the session, sorted.
     * <BR>
     * @return A list of the possible environments to be browsed.
     */
    protected List getPossibleItems()
    {
        String[] av = null;
        CaseInsensitiveList cl = new CaseInsensitiveList();
        try 
        {
            // Names are filtered with the same library rules as EnvPrompt. A RiskException is
            // rethrown unchecked because this override declares no checked exceptions.
            av = _view.getSession().getEnvironmentNames(false);
            for(int i = 0; i < av.length; ++i) { 
                if(EnvPrompt.isValidEnvironmentName(_view.getSession(), av[i])) {
                    cl.add(av[i]);
                }
            }
        } 
        catch (RiskException re)
        { 
            throw new RuntimeException(re); 
        }
        Collections.sort(cl);
        // Copied into a plain ArrayList, so callers receive a list without case-insensitive
        // behavior.
        List items = new ArrayList();
        items.addAll(cl);
        return items;
    }
    
    /**
     * This method is called when the user clicks OK.  We override the default implementation 
     * and do not allow them to enter characters that don't fit in a SAS dataset name
     */
    public void doOK()
    {
        try 
        {
            String selectedName = getCollectionSelected();
            // A name not already in the collection must pass validateLibraryName against the
            // session's library names.
            if (_collectionNames.contains(selectedName) == false) {
                // allow it even though new combos can no longer be typed in.
                selectedName = ToolsSetupLibrariesCommand.validateLibraryName(_view.getSession(), 
                                                                              selectedName, 
                                                                              _view.getSession().getLibraryNames());
            } 
            _selectedName = selectedName;
            // A null result returns early and skips super.doOK(), so the prompt does not complete.
            if(_selectedName == null){
                return;
            }
        } 
        catch (RiskException re)
        { 
            throw new RuntimeException(re); 
        }
        super.doOK();
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        if(evt.getPropertyName().equalsIgnoreCase("librefAdded")){
            processReload();
        }
    }
    
    /**
     * Process the current new combo select list, then repopulates the
     * combos.
     */
    protected void processReload()
    {
        if(SwingUtilities.isEventDispatchThread()) {
            reloadEnvCombos();
        } else {
            SwingUtilities.invokeLater( new Runnable(){ public void run(){ reloadEnvCombos(); }});
        }
    }
    
    protected void reloadEnvCombos()
    {
        // Any reload rebuilds the whole collection.
        loadCollection();
    }

    public void destroy()
    {
        try{
            _view.getSession().removePropertyChangeListener(this);
        }catch(Exception e){}
        super.destroy();
    }    
}
