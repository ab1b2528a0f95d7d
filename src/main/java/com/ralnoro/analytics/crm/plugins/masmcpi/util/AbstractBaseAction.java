/*
 * Base for Swing actions that carries a mnemonic index, which stays -1 until a subclass sets one.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import javax.swing.AbstractAction;

public abstract class AbstractBaseAction extends AbstractAction {
	private int _mnemonicIndex = -1;

	protected int getMnemonicIndex() {
		return _mnemonicIndex;
	}

	protected void setMnemonicIndex(int mnemonicIndex) {
		_mnemonicIndex = mnemonicIndex;
	}
}
