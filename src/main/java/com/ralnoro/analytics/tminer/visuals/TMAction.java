/*
 * An abstract Swing action base that holds a target viewer and a few flags for subclasses, which
 * must implement setProperties. setupAction fills the standard Action keys (name, small icon,
 * tooltip, mnemonic) from one label string. getImageIcon loads 16-pixel GIF icons through
 * ImageLoader.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.swing.visuals.util.Util;

import java.awt.Image;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

public abstract class TMAction extends AbstractAction
{
	protected TMViewer tmViewer;
	protected int m_type;

	protected int viewer = 4;
	protected boolean m_resetRun = true;

	protected String serverAction;

	public static JFrame WINDOW=null;

	protected Exception m_exception;

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	protected TMAction(int type)
	{
	}


	protected abstract void setProperties();

	public void setTarget(TMViewer t)
	{
		tmViewer = t;
	}

	protected TMViewer getTarget()
	{
		return tmViewer;
	}

	/**
	 * The label s may carry a mnemonic marker that Util interprets. NAME gets the label with the
	 * marker stripped, and MNEMONIC_KEY is set only when Util reports an index above -1. A null
	 * icon or tooltip leaves that key unset.
	 */
	protected void setupAction(String s, Icon icon, String tooltip)
	{

		putValue(Action.NAME, Util.getLabelWithoutMnemonic(s));

		if (icon != null)
			putValue(Action.SMALL_ICON, icon);

		if (tooltip != null)
			putValue(Action.SHORT_DESCRIPTION, tooltip);

		int index = Util.getDisplayedMnemonicIndex(s);

		if (index > -1)
		{
			int mnemonic = Util.getDisplayedMnemonic(s);
			putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
		}
	}

	/**
	 * Appends ".gif" and asks ImageLoader for a 16-pixel image. If the loader returns none, the
	 * result is null. A NullPointerException from ImageIcon is only logged, and null is returned
	 * then too.
	 */
	public static Icon getImageIcon(String gifImage)
	{
		String imgName = gifImage+".gif";
		Image img = ImageLoader.getIcon(imgName,16);

		ImageIcon icon = null;
		if (img != null)
		{
			try
			{
				icon = new ImageIcon(img);
			}
			catch (NullPointerException e)
			{
				logger.debug("\nImage "+gifImage+" not found!!!!");
			}
			return icon;
		}
		else
			return null;

	}

	protected int getViewer() {
		return viewer;
	}

	protected boolean getResetRun() {
		return m_resetRun;
	}

	protected String getServerAction() {
		return serverAction;
	}

}
