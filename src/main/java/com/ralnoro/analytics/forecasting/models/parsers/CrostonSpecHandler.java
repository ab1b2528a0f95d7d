package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.models.Croston;

/**
 * CrostonSpecHandler is responsible for the content of a &lt;CROSTONSpec&gt; tag.
 *
 */
public class CrostonSpecHandler extends IdmSpecParser
{
	// --------
	// Handling code...
	// --------

	public CrostonSpecHandler()
	{
		// Only the model type differs; parsing is inherited from IdmSpecParser.
		setModel(new Croston());
	}

}
