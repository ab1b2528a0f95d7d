/*
 * Builds toolbars and popup menus for server objects. Only objects of the analytical-model type
 * get a toolbar, and that toolbar is built once and then returned to every such object; other
 * types get null. Popup menus are always new and empty.
 */
package com.ralnoro.analytics.app.mds.util;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * 
 * Creates tool bars and popup menus for server objects.
 * 
 */

public class ActionFactory
{

	/**
	 * Built lazily on the first request from an analytical-model object and never rebuilt
	 * afterwards.
	 */
	private static JToolBar modeltb;

	// ------------------------------------------------------------------

	public static final JToolBar getToolBar(ServerObj s)
	{
		if (s.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL))
		{
			if (modeltb == null)
			{
				modeltb = createToolBar("track-management-list");
			}
			return modeltb;
		}
		return null;
	}

	// ------------------------------------------------------------------

	public static final JPopupMenu getPopupMenu(ServerObj s)
	{
		return new JPopupMenu();
	}

	// ------------------------------------------------------------------

	private static final JToolBar createToolBar(String actionList)
	{
		JToolBar tb = UIFactory.createToolBar(actionList);
		tb.setOpaque(false);
		tb.setFloatable(false);
		// Empty padding of 4 pixels on the top, left and right and 2 on the bottom.
		tb.setBorder(BorderFactory.createEmptyBorder(4, 4, 2, 4));

		return tb;
	}
}
