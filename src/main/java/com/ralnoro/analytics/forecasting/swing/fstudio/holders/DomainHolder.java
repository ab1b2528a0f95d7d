package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

/**
 * Implemented by every holder that a factory creates and later cleans up.
 */
public interface DomainHolder {

	/**
	 * After use, the holder must be cleaned up. This allows for references it may be hanging on to 
	 * to be released.
	 */
	public void cleanup();
	
}
