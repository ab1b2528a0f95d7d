package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import java.awt.Component;

/*
 * An object that can be inserted into the card panel of a model editor
 * page.
 */
public interface CardViewable{
		
	/*
	 * Return a unique name for this panel in the card panel.
	 */
	String getCardName();
	
	/*
	 * Get the panel to put in the card view.
	 */
	Component getViewComponent();
	
	/*
	 * Set any other information that is used to identify this
	 * card.
	 */
	void setCardInfo();
}
