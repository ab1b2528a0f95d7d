package com.ralnoro.analytics.forecasting.swing.adminframework.views;

import javax.swing.JMenu;

/**
 * A View with a context menu, a refresh hook and a load status. AbstractContextView defaults that
 * status to true.
 */
public interface ContextView extends View {
   /**
	* Gets a menu to populate the parent application's 'context menu' area.
	* @return
	*/
   abstract public JMenu getContextMenu();

   /**
	* Called when the UI has determined that refreshing this view is necessary
	* and this View is currently active.
	*/
   abstract public void refreshView();
   
   /**
    * Determines whether this View was loaded without error and can be used.
    * @return 
    */
   abstract public boolean isSuccessfullyLoaded();

   /**
    * Set to tell client whether or not this View was loaded successfully. 
    * Can optionally be set to <code>true</code>, but should <i>always</i> be
    * set to <code>false</code> if it can't be used.
    * Defaults to <code>true</code>.
    * @param isSuccess <code>true</code> if this View is ready for use and <code>false</code>
    * if it cannot be used.
    */
   abstract public void setSuccessfullyLoaded(boolean isSuccess);
   
}
