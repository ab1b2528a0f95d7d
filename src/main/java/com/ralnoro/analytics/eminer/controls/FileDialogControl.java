package com.ralnoro.analytics.eminer.controls;

/**
 * A file chosen in a file dialog; the action says whether it is opened or saved.
 */
public interface FileDialogControl extends CustomControl {

	public String getAction();
}
