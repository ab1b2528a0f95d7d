/*
 * Dialog that passes its view, and optionally an integer mode, straight to
 * EnvironmentInitialPrompt, adding no behaviour.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class InitialEnvironmentDialog extends EnvironmentInitialPrompt {
	
	public InitialEnvironmentDialog(View view) {
	    super(view);
	}

	public InitialEnvironmentDialog(View view, int mode) {
	    super(view, mode);
	}

}
