package com.ralnoro.analytics.eminer.controls;

/**
 * Several values of a list chosen at once.
 */
public interface MultiChoiceControl extends CustomControl {

	public Choice[] getChoices();
}
