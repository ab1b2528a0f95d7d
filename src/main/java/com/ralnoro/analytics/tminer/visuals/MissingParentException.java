package com.ralnoro.analytics.tminer.visuals;

/**
 * This exception is thrown when the parent of a term is not found.
 */ 
public class MissingParentException extends Exception {
	/**
	 * Loaded once from the resource bundle when the class initialises, and shared by every
	 * instance.
	 */
	static String msg;
	static {
		msg = TabularView.RB_2.getString("exceptions.gui.termsmodel.termparentnotfound.txt");
	}

	public MissingParentException() {
		super(msg);	
	}	

}
