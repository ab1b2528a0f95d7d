package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.DialogCell;

/**
 * Table cell that opens a SpeechExclusionDialog for editing.
 */
public class SpeechExclusionCell extends DialogCell {

	public void init(){
		super.init();
		// Set after super.init so this cell opens SpeechExclusionDialog for editing.
		dialogClass=SpeechExclusionDialog.class;
	}
	
	/**
	* Sets cell value.
	*/
	public void setValue(Object a){
		super.setValue(a);
	}


}
