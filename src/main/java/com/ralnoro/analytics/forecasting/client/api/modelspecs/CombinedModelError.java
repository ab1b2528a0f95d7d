/*
 * Unchecked, message-only Error that the combined-model weight setters throw on misuse.
 */
package com.ralnoro.analytics.forecasting.client.api.modelspecs;

public class CombinedModelError extends Error{

	public CombinedModelError(String s){
		super(s);
		}
	
	}
