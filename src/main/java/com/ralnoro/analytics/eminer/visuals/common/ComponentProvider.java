package com.ralnoro.analytics.eminer.visuals.common;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;

import java.awt.Component;

/**
 * Makes the components that a host window embeds, by the id of the place they take.
 */
public interface ComponentProvider {

	/**
	 * @return a new component for the id, or null when the provider makes none for it
	 */
	public Component getComponent(String id) throws RulesBuilderException;
}
