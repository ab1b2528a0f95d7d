/*
 * Base Swing action for text filter menu items: a subclass records its type id, fills in label,
 * icon and tooltip through setupAction from setProperties, and acts on the TMViewer given by
 * setTarget. The constructor ignores its type argument, so subclasses must store m_type themselves
 * before setProperties reads it.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter.actions;

import com.ralnoro.analytics.tminer.visuals.ImageLoader;
import com.ralnoro.analytics.tminer.visuals.TMViewer;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Image;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

public abstract class TextFilterAction extends AbstractAction
{
	protected TMViewer tmViewer;	//the "Viewer" on which we'll be performing this action

	protected int m_type;	//which item we are

	protected int viewer=4;
	
	protected boolean m_resetRun=true;

	protected String serverAction;
	/**
	 * Shared by every action; TextFilterFileAction sets it to the current results window before
	 * using it.
	 */
	public static JFrame WINDOW;
	protected Exception m_exception;
	
	static private Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	protected TextFilterAction(int type)
	{
		super();
	}
	
	protected abstract void setProperties();

	/**
	 * Set the viewer on which to perform actions
	 * @param t TMViewer
	 */
	public void setTarget(TMViewer t)
	{
		tmViewer=t;
	}
	
	protected TMViewer getTarget()
	{
		return tmViewer;
	}

	/**
	 * Common action setup
	 * @param s Action name
	 * @param icon Action icon
	 * @param tooltip Tooltip text
	 */
	protected void setupAction(String s, Icon icon, String tooltip)
	{
		// The label is stored without its mnemonic marker; a mnemonic key is added only when Util
		// finds a displayed mnemonic, and a null icon or tooltip leaves that value unset.
		putValue(Action.NAME, Util.getLabelWithoutMnemonic(s));
		if (icon!=null) putValue(Action.SMALL_ICON, icon);
		if (tooltip!=null) putValue(Action.SHORT_DESCRIPTION, tooltip);
		int index = Util.getDisplayedMnemonicIndex(s);
		if ( index > -1 )
		{
			int mnemonic = Util.getDisplayedMnemonic(s);
			putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
		}                
	}

	protected static Icon getImageIcon(String gifImage){
		String imgName = gifImage + ".gif";
		java.awt.Image  img =  ImageLoader.getIcon(imgName, 16);
		ImageIcon icon =  null;
		// Returns null when no image exists under the name with ".gif" appended, or when building
		// the icon throws a NullPointerException.
		if (img == null){
			return null;		
		}
		try{
			icon =  new ImageIcon(img);
			return icon;
		
		}catch(NullPointerException e){
			logger.debug("\nImage " + gifImage +" not found!!!!");
			return null;
		}
		
	}

	protected int getViewer()
	{
		return viewer;
	}
	
	protected boolean getResetRun()
	{
		return m_resetRun;
	}
	
	protected String getServerAction()
	{
		return serverAction;
	}
}
