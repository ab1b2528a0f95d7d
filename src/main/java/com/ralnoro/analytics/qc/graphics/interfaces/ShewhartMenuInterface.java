/*
 * Menu item names that inherit the action constants and repeat each action string value one for
 * one. A selected menu item string can therefore be compared directly with an action name; for
 * example, MENU_ITEM_COPY equals ACTION_COPY.
 */
package com.ralnoro.analytics.qc.graphics.interfaces;

public interface ShewhartMenuInterface extends ShewhartActionInterface {
	
	String MENU_ITEM_SHEWHART		       = "SHEWHART";
	String MENU_ITEM_NEEDLES		       = "SHEWHART_NEEDLES";
	String MENU_ITEM_ANNOTATE		       = "SHEWHART_ANNOTATE";
	
	String MENU_ITEM_DRILLDOWN 	           = "SHEWHART_DRILLDOWN";
	String MENU_ITEM_COPY			       = "SHEWHART_COPY";
	
	String MENU_ITEM_SAVE_AS_IMAGE         = "SHEWHART_SAVE_AS_IMAGE";
	String MENU_ITEM_SAVE_AS_IMAGE_MAP     = "SHEWHART_SAVE_AS_IMAGE_MAP";
	String MENU_ITEM_SAVE_AS_XML           = "SHEWHART_SAVE_AS_XML";
	
	String MENU_ITEM_PRINT  		   	   = "SHEWHART_PRINT";

}
