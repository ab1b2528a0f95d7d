/*
 * Contract for a preferences page: a help id, a tab title, a component, and saving or resetting
 * its preferences.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.customizer;

import java.awt.Component;

public interface Customizable {
	public String getHelpId();
	public String getTabTitle();
	public Component getCustomComponent();
	public void saveCustomPrefernces();
	public void resetToDefaultPrefernces();
}
