package com.ralnoro.analytics.eminer.controls;

/**
 * A control that opens a dialog to edit the value.
 */
public interface DialogControl extends CustomControl {

	public String getDialogClassName();

	/**
	 * @return <code>true</code> where the value is shown in the cell
	 */
	public boolean isShowValueEnabled();

	/**
	 * @return <code>true</code> where the value may be typed in the cell
	 */
	public boolean isTypingEnabled();
}
