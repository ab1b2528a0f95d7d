package com.ralnoro.analytics.eminer.impl;

/**
 * Marks a control whose property is shown in the properties settings window too.
 */
public interface ShowInPropertiesSettingsWindow {
}
