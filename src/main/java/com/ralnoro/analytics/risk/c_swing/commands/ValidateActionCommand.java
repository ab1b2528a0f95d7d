package com.ralnoro.analytics.risk.c_swing.commands;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

/**
 * a command which finds out what components registered in this commands
 * are enabled.  Afterward, before after all commands are executed, it
 * returns them to there current state
 */
public abstract class ValidateActionCommand extends Command {

	/**
	 * Maps each Component to the enabled state recorded in doCommand, which is applied when the
	 * command finishes.
	 */
	private Map _enable = new HashMap();
	
	
	/**
	 * Constuctor
	 */
	public ValidateActionCommand() {
		
		// Registered for both property and vetoable changes, so it sees the start and the end of
		// each run.
		CommandListener listener = new CommandListener(1) {

			/** 
			 * @see com.ralnoro.analytics.risk.c_swing.commands.CommandListener#commandFinished(com.ralnoro.analytics.risk.c_swing.commands.Command, java.beans.PropertyChangeEvent)
			 */
			protected void commandFinished(Command command, PropertyChangeEvent ev) {
				
				// Applies the recorded state to every component, then empties the map so the next
				// run starts fresh.
				Iterator iterator = _enable.keySet().iterator();

				while (iterator.hasNext()) {
					
					Component c = (Component) iterator.next();
					
					c.setEnabled(((Boolean) _enable.get(c)).booleanValue());
					c.getSize();
				}
				
				_enable.clear();
			}

			/** 
			 * @see com.ralnoro.analytics.risk.c_swing.commands.CommandListener#commandStart(com.ralnoro.analytics.risk.c_swing.commands.Command, java.beans.PropertyChangeEvent)
			 */
			protected void commandStart(Command command, PropertyChangeEvent ev) throws PropertyVetoException {
			    // Each run starts with an empty map.
			    _enable.clear();
			}
		};
		addPropertyChangeListener(listener);
		addVetoableChangeListener(listener);
	}



	protected void doCommand(EventObject ev, Object context) throws Exception {
		
		Component[] components = getComponents();
		if (components != null && components.length > 0) {
			
			for (int i = 0; i < components.length; i++) {
				
				
				// Only a JComponent can carry the "command" client property. Plain components keep
				// their current enabled state.
				JComponent c = components[i] instanceof JComponent ? (JComponent) components[i] : null;
				
				Command cmd = null;
				
				if (c != null) {

					cmd = ((Command) c.getClientProperty("command"));
					// The context argument is replaced for each component, so each command is
					// checked with its own component's context, which is null when the property is
					// absent.
					context = c.getClientProperty("context");
				}
				
				if (cmd != null) {
				    
					// A synthetic ACTION_PERFORMED event, sourced from the component, is used to
					// ask the command.
					ActionEvent action = new ActionEvent(
							components[i], ActionEvent.ACTION_PERFORMED, null);
				    // The recorded state is whether the command could run, not whether the
				    // component is enabled now.
				    _enable.put(components[i], cmd.isExecutable(action, context)
								? Boolean.TRUE : Boolean.FALSE);
				} else {
				    _enable.put(components[i], components[i].isEnabled() ? Boolean.TRUE : Boolean.FALSE);
				}
			}
		}
	}
	/**
	 * return all items which should be re-enabled when done
	 * @return the components which should be enabled when command execution is finished
	 */
	public abstract Component[] getComponents();
	
}
