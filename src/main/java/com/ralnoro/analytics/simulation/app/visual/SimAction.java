package com.ralnoro.analytics.simulation.app.visual;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class SimAction extends AbstractAction{
	/**
	 * forwards actionPerformed calls to postProcess(...)
	 * it will call putValue adjusting the "performed" variable depending upon 
	 * the success of the postProcess method.
	 * It assumes that an IllegalStateException indicates a failure. 
	 * Therefore, the postProcess(...) should throw this to indicate failure to the caller.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// "performed" is FALSE while running and becomes TRUE only if postProcess returns
			// normally. Other exceptions propagate and leave it FALSE.
			putValue("performed",Boolean.FALSE);
			postProcess(e);
			putValue("performed",Boolean.TRUE);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * handles the '&amp;' in a name: the character after it becomes the mnemonic key
	 * and the '&amp;' is removed from the name.
	 */
	public void putValue(String key, Object newValue) {
		// Identity comparison. It matches Action.NAME and other "Name" literals, since literals
		// are interned.
		if ("Name" == key && newValue != null && newValue instanceof String){
			String name = newValue.toString();
			int pos = name.indexOf('&');
			if (pos >= 0){
				// Only the first '&' is handled. Example: "Save &As" gives mnemonic 'A' and name
				// "Save As".
				if (pos < name.length() - 1) {
					char mn = name.charAt(pos+1);
					super.putValue("MnemonicKey", new Integer(mn));
				}
				// update the name to strip out the ampersand
				String newName =  name.substring(0,pos);
				if (pos < name.length() - 1)
					newName += name.substring(pos+1);
				newValue = newName; 
			}
		}
		super.putValue(key, newValue);
	}
	/**
	 * The default does nothing, so "performed" ends TRUE.
	 */
	public void postProcess(ActionEvent e){}
}
