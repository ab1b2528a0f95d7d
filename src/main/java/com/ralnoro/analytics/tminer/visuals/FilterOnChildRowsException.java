/*
 * Checked exception whose message is localized text loaded once when the class initializes.
 */
package com.ralnoro.analytics.tminer.visuals;

class FilterOnChildRowsException extends Exception
{
	static String msg = TabularView.RB_2.getString("exceptions.gui.termsmodel.termswithoutparentfiltered.txt");

	public FilterOnChildRowsException()
	{
		super(msg);
	}
}
