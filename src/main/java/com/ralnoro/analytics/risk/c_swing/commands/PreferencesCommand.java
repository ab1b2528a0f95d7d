/*
 * Edits a fixed set of session and look-and-feel settings stored through MetaData.
 * createRiskItemPrompt snapshots each key's current value into _preferences and passes that map to
 * a PreferencesPrompt. doCommand compares the prompt's map with the snapshot, writes back each
 * changed value, and, if anything changed, dispatches a ShutdownCommand. Before dispatching, it
 * shows a restart notice when a session is connected. doCommand reads the snapshot, so
 * createRiskItemPrompt must have run first.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PreferencesPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class PreferencesCommand extends RiskItemCommand
{
    public final static String RBKEY = "PreferencesCommand.";
	
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(PreferencesCommand.class);
    
    /**
     * Only these keys are snapshotted; a key the prompt returns that is not listed here compares
     * against an empty old value, so any non-empty value for it counts as a change.
     */
    private final static String[] KEYS = 
    {
		"Session.serverArchitecture",
		"Session.host",
		"Session.port",
		"Session.sasCommand",
        "Session.timeout",
        "global.lookAndFeelClassName",
		"Session.connectionType",
		"Session.accessMethod"

    };
    /**
     * Snapshot taken when the prompt was built; each call to createRiskItemPrompt replaces it with
     * a new map.
     */
    private Map _preferences;

	@Override
	protected boolean canDoCommand(EventObject event, Object context) throws Exception
	{
        // Always enabled; the parent's canDoCommand is not consulted.
        return true;

	}
	
    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
    	// The cast assumes the prompt is the PreferencesPrompt built by createRiskItemPrompt.
    	PreferencesPrompt panel = (PreferencesPrompt) getRiskItemPrompt();
		Map preferences = panel.getPreferences();
        Iterator iterator = preferences.keySet().iterator();
        boolean changed = false;
        while (iterator.hasNext())
        {
            Object key = iterator.next();
            Object newValue = preferences.get(key);
            // Null on either side becomes an empty string, so a missing value and an empty one
            // compare equal: an old null and a new empty string is not a change.
            newValue = (newValue == null) ? "" : newValue;
            Object oldValue = _preferences.get(key);
            oldValue = (oldValue == null) ? "" : oldValue;
            if (!(newValue != null && newValue.equals(oldValue)))
            {
                changed = true;
                // Keys and values are cast to String, so the prompt's map must hold only strings.
                MetaData.setProperty((String) key, (String) newValue);
            }
        }
        boolean connected;
        try
        {
            // A RiskException while asking the session counts as not connected, which skips the
            // restart notice.
            connected = getView().getSession().isConnected();
        }
        catch (RiskException e)
        {
            connected = false;
        }
        // With no change, nothing is written above and no shutdown is dispatched.
        if (changed)
        {
        	if (connected)
        	{
	            String title = RB.getString(RBKEY + "prompt.title");
	            String message = RB.getString(RBKEY + "prompt.restart.message");
	            UIUtilities.showMessageDialog(MainView.getView().getComponent(), message, title,  JOptionPane.INFORMATION_MESSAGE);
        	}
            // changed preferences take effect after a restart
            Command command = new ShutdownCommand(); 
            // The shutdown is dispatched whenever something changed. Its last argument is 1 when
            // connected and 0 otherwise, the same flag that decided whether the notice was shown.
            CommandDispatcher.dispatchCommand(command, null, null, connected ? 1 : 0);        		
        }
    }

    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
    	// A new map each time, so values from an earlier prompt never leak into this comparison.
    	_preferences = new HashMap();
    	try
    	{
	    	for (int i = 0; i < KEYS.length; i++)
	    	{
	    		_preferences.put(KEYS[i], MetaData.getProperty(KEYS[i]));
	    	}
    	}
    	catch(Exception e)
    	{
    		// A failure reading any property is rethrown unchecked, so no prompt is returned.
    		throw new RuntimeException(e);
    	}
        // The snapshot map itself is passed to the prompt, and null is passed as the risk item.
        return new PreferencesPrompt(MainView.getView(), null, _preferences);
    }
}
