/*
 * Switches a set of SimAction objects on and off as one unit, and forwards each action's
 * "performed" signal to the abstract actionPerformed. While the group is disabled, _enabledActions
 * holds the members that were enabled when the group was disabled or when they were added.
 * Enabling the group turns only those members back on. A shared property listener is attached to
 * every member to carry the performed signal.
 */
package com.ralnoro.analytics.simulation.app.visual;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;

public abstract
class ActionGroup 
{
    private static String ENABLED = "enabled";
    private static String PERFORMED = "performed";
    
    private boolean _isEnabled = true;
    private Vector _actions = new Vector();
    private ArrayList _enabledActions = new ArrayList();
    /**
     * Reacts only when an action's "performed" value is something other than FALSE, then resets it
     * to FALSE. That reset fires another change event, which the FALSE check ignores, so each
     * signal reaches actionPerformed once.
     */
    private PropertyChangeListener _listener = new PropertyChangeListener(){
        
        public void propertyChange(PropertyChangeEvent e) 
        { 
            if ( !PERFORMED.equals(e.getPropertyName()) )
                return;
            SimAction a = (SimAction)e.getSource();
            if ( Boolean.FALSE.equals(a.getValue(PERFORMED)) )
                return;
            ActionGroup.this.actionPerformed(a);
            a.putValue(PERFORMED, Boolean.FALSE);
        }
        
    };
    
    public void
    add(SimAction a)
    {
        // Null and duplicate actions are ignored, so no member gets the listener twice.
        if ( a == null ||
             _actions.indexOf(a) >= 0 )
            return;
            
        _actions.add(a);
        // An enabled action that joins a disabled group is switched off and remembered, so it
        // comes back on when the group is enabled.
        if ( !isEnabled() &&
              a.isEnabled() )
        {
            _enabledActions.add(a);
            a.setEnabled(false);
        }
        
        a.addPropertyChangeListener(_listener);
    }
    
    public void 
    remove(SimAction a)
    {
        if ( a == null )
            return;
        // The removed action keeps whatever enabled state it has at this point; it is only dropped
        // from the restore list.
        _actions.remove(a);
        if ( !isEnabled() )
            _enabledActions.remove(a);
        a.removePropertyChangeListener(_listener);
    }
    
    public int
    getActionCount()
    {
        return ( _actions == null ? 0 : _actions.size() );
    }
    
    public Enumeration
    getElements()
    {
        return ( _actions.elements() );
    }
    
    public Action
    findAction(String actionName)
    {
        // Returns the first member whose Action.NAME equals the given name, or null if none
        // matches.
        for ( int i = 0; i < _actions.size(); i++ )
        {
            Action a = (Action)_actions.get(i);
            if ( actionName.equals(a.getValue(Action.NAME)) )
                return ( a );
        }
        return ( null );
    }
    
    public void
    setEnabled(boolean b)
    {
        if ( isEnabled() == b )
            return;
        
        _isEnabled = b;
        // Actions that were already disabled before the group was disabled are not in the list, so
        // they stay disabled.
        if ( isEnabled() )
        {
            for ( int i = 0; i < _enabledActions.size(); i++ )
            {
                final SimAction a = (SimAction)_enabledActions.get(i);
                a.setEnabled(true);
            }
            _enabledActions.clear();
        }
        else
        {
            _enabledActions.clear();
            
            for ( int i = 0; i < _actions.size(); i++ )
            {
                final SimAction a = (SimAction)_actions.get(i);
                if ( a.isEnabled() )
                {
                    _enabledActions.add(a);
                    a.setEnabled(false);
                }
            }
        }
    }
    
    public boolean
    isEnabled()
    {
        return ( _isEnabled );
    }
    
    public abstract void actionPerformed(SimAction action);
}
