package com.ralnoro.analytics.risk.c_swing.components.analysis;

import java.awt.Component;

/**
 * Implemented by analysis editors that offer extra tabs for conditioning and marginalizing the
 * analysis.
 */
public interface ConditionalAndMarginal
{
	/**
	 * Returns a Component containing the user interface that sets up properties for conditioning an analysis.
	 * 
	 * @return	A component representing the conditional user interface tab.
	 */
	public java.awt.Component createConditionalTab();
	
	/**
	 * Returns a Component containing the user interface that sets up properties for marginalizing an analysis.
	 * 
	 * @return	A component representing the marginal user interface tab.
	 */
	public java.awt.Component createMarginalTab();
}
