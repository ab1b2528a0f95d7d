/*
 * Answers SWT accessibility queries for a control's name, description, help text and keyboard
 * shortcut. It asks the DefaultAccessibleInterface passed to the constructor and writes the answer
 * into the event's result.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;

public class DefaultAccessibleAdapter extends AccessibleAdapter {

	private DefaultAccessibleInterface defaultAccessibleInterface;

	public DefaultAccessibleAdapter(DefaultAccessibleInterface defaultAccessibleInterface) {
		this.defaultAccessibleInterface = defaultAccessibleInterface;
	}

	@Override
	public void getDescription(AccessibleEvent e) {
		// A null answer leaves e.result as it was when the event arrived.
		if (defaultAccessibleInterface.getDescription() != null) {
			e.result = defaultAccessibleInterface.getDescription();
		}
	}

	@Override
	public void getHelp(AccessibleEvent e) {
		if (defaultAccessibleInterface.getHelp() != null) {
			e.result = defaultAccessibleInterface.getHelp();
		}
	}

	@Override
	public void getKeyboardShortcut(AccessibleEvent e) {
		if (defaultAccessibleInterface.getKeyboardShortcut() != null) {
			e.result = defaultAccessibleInterface.getKeyboardShortcut();
		}
	}

	@Override
	public void getName(AccessibleEvent e) {
		// Unlike the other getters, the name is copied without a null check, so a null name is
		// passed on as null.
		e.result = defaultAccessibleInterface.getAccessibleName();
	}
}
