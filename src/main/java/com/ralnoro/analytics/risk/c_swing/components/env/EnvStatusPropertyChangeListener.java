/*
 * Turns environment change events into busy-message text shown on the component given at
 * construction. For each EnvironmentChangeEvent that has a primary action, it tries up to three
 * resource keys in turn, from the action step alone, to action plus state, to action alone, and
 * keeps the first non-empty text. Lookup failures are swallowed, and other event types are
 * ignored.
 */
package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.RiskUIDebug;
import com.ralnoro.analytics.risk.c_shared.models.EnvironmentChangeEvent;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class EnvStatusPropertyChangeListener implements PropertyChangeListener {
	String _envName = null;
	Component _component = null; 
	
	public EnvStatusPropertyChangeListener(String envName, Component c) {
		_envName = envName;
		_component = c;
	}

	public void propertyChange(PropertyChangeEvent event) {
			if (event instanceof EnvironmentChangeEvent) {
				EnvironmentChangeEvent cev = (EnvironmentChangeEvent) event;
				
				if (new RiskUIDebug().isOn("Risk.dump.envLoadMsg")) {
					System.out.println(cev);
				}
				
				// Events without a primary action never change the message, even if they carry a
				// step or state.
				if (cev.getPrimaryAction() != null) {
					String text = null;
					
					if (cev.getActionStep() != null) {
						// A step whose toString is S gives the key
						// "EnvStatusPropertyChangeListener.infomsg.status.S.txt".
						String key = "EnvStatusPropertyChangeListener.infomsg.status." + cev.getActionStep().toString() + ".txt";
						try {
							text = ResourceManager.getResource(EnvStatusPropertyChangeListener.class, key);
						} catch (Exception w) {
							// ignore, key was probably invalid
						}
					}
					
					// This key is tried only when the step gave no text and a primary state
					// exists.
					if (StringUtility.isNullOrEmpty(text) && cev.getPrimaryState() != null) {
						String key = "EnvStatusPropertyChangeListener.infomsg.status." + cev.getPrimaryAction() +  "." + cev.getPrimaryState().toString() + ".txt";
						try {
							text = ResourceManager.getResource(EnvStatusPropertyChangeListener.class, key);
						} catch (Exception w) {
							// ignore, key was probably invalid
						}
					}
					
					// The action-only key is tried whenever no earlier key gave a text.
					if (StringUtility.isNullOrEmpty(text)) {
						String key = "EnvStatusPropertyChangeListener.infomsg.status." + cev.getPrimaryAction() + ".txt";
						try {
							text = ResourceManager.getResource(EnvStatusPropertyChangeListener.class, key);
						} catch (Exception w) {
							// ignore, key was probably invalid
						}
					}
					
					// When no key yields text, the component's current busy message stays as it
					// was.
					if (!StringUtility.isNullOrEmpty(text)) {
						UIUtilities.updateBusyMessage(_component, text);
					}
				}
			}
	}
}
