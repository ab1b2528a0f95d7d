/*
 * Serializable class holding no state; its sole constructor does nothing.
 */
package com.ralnoro.analytics.forecasting.model.support;

import java.io.Serializable;

public class ModelSelectionOptions implements Serializable{

	public ModelSelectionOptions() {
	}

}
