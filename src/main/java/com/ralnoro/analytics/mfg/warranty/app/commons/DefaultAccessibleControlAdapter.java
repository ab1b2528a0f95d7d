/*
 * Answers SWT accessibility control queries for default action, role, state and value from the
 * DefaultAccessibleInterface passed to the constructor. A null string answer, or a role equal to
 * INVALID_ROLE, leaves the event unchanged. State is rebuilt on each query from the provider's
 * enabled, focus and visible flags.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;

public class DefaultAccessibleControlAdapter extends AccessibleControlAdapter {

	private DefaultAccessibleInterface defaultAccessibleInterface;

	public DefaultAccessibleControlAdapter(DefaultAccessibleInterface defaultAccessibleInterface) {
		this.defaultAccessibleInterface = defaultAccessibleInterface;
	}

	@Override
	public void getDefaultAction(AccessibleControlEvent e) {
		if (defaultAccessibleInterface.getDefaultAction() != null) {
			e.result = defaultAccessibleInterface.getDefaultAction();
		}
	}

	@Override
	public void getRole(AccessibleControlEvent e) {
		// INVALID_ROLE (-1) stands for no role, so e.detail keeps the role it carried in.
		if (defaultAccessibleInterface.getRole() != DefaultAccessibleInterface.INVALID_ROLE) {
			e.detail = defaultAccessibleInterface.getRole();
		}
	}

	// Returns the current state of this control as a combination of ACC.STATE_* flags
	@Override
	public void getState(AccessibleControlEvent e) {
		int state = 0;

		if (defaultAccessibleInterface.isEnabled()) {
			state |= 0x100000;
		}

		if (defaultAccessibleInterface.isFocusControl()) {
			state |= ACC.STATE_FOCUSED;
		}

		// This flag is set for a hidden control, the inverse of isVisible.
		if (!defaultAccessibleInterface.isVisible()) {
			state |= ACC.STATE_INVISIBLE;
		}

		// The state replaces e.detail outright. For example, a focused, visible control that is
		// not enabled reports just ACC.STATE_FOCUSED.
		e.detail = state;
	}

	@Override
	public void getValue(AccessibleControlEvent e) {
		if (defaultAccessibleInterface.getValue() != null) {
			e.result = defaultAccessibleInterface.getValue();
		}
	}

}
