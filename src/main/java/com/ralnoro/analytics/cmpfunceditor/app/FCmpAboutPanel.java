/*
 * Supplies the about panel's content: the desktop icon resource as the default large image, an
 * empty configuration-detail list, the legal notice from a resource string, and a system manager
 * shared through a lazily filled static field.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel;

import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Standard About panel.
 */
public class FCmpAboutPanel extends AboutPanel
{
	static AbstractSystemManager _fsm = null;

	protected FCmpAboutPanel()
	{
		this(ResourceManager.getImage("FCmpDesktop.fcmpIcon.image"));
	}

	
	protected FCmpAboutPanel(ImageIcon largeIcon)
	{
		super(largeIcon);
    }
	protected List getConfigurationDetails()
	{
		List retval = new Vector();

		return retval;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel#getLegalNotice()
	 */
	public String getLegalNotice() {
		return  ResourceManager.getString("FCmp.Application.Legalese");
	}
	
	/**
	 * Filled on first call with the global instance when it is an FCmpSystemManager, else with a
	 * new FCmpSystemManager, and kept for all later calls.
	 */
	protected static AbstractSystemManager getAManager() {
		if (_fsm==null) {
			if (AbstractSystemManager.getInstance() instanceof FCmpSystemManager){
				_fsm = AbstractSystemManager.getInstance();
			}else {
				 _fsm = new FCmpSystemManager();
			}
		}
		return _fsm;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel#getManager()
	 */
	protected AbstractSystemManager getManager() {
		return getAManager();
	}
}
