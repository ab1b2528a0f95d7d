/*
 * A dialog cell that, after the parent's initialisation, sets LanguageSelectionDialog as the
 * dialog it opens; setValue only delegates to the parent.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.DialogCell;

public class LanguageSelectionCell extends DialogCell{

	public LanguageSelectionCell() {

	}

	// Override the Standard Init.
	 public void init(){
		super.init();
		dialogClass = LanguageSelectionDialog.class;
	}

	public void setValue(Object value) {
		super.setValue(value);
	}

}
