/*
 * Wraps one help set, loaded by name through SASJavaHelp, and keeps one wrapper per name in a
 * static map so repeated getInstance calls return the same object. setCurrentID checks an ID
 * against the help set's local map, ties help to the window holding a given component, shows the
 * topic and records the ID. The other methods size, place and show a HelpBroker window, by default
 * two thirds of the screen and centred.
 */
package com.ralnoro.analytics.ui;

import com.ralnoro.swing.util.SASJavaHelp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.SwingUtilities;

public class HelpSystem 
{
	private HelpSet _helpset;
	private SASJavaHelp _sashelp;
	private File _base;

	// Null until an ID has been shown.
	private String _currentID;
	private Dimension _preferredSize;
	
	/**
	 * Maps each help set name to its single HelpSystem; getInstance synchronizes on this map so
	 * two threads asking for the same name get one instance.
	 */
	private static Map _help = new HashMap();
	
	private HelpSystem(String helpset) 
	{
		_sashelp = new SASJavaHelp(helpset);
		_helpset = _sashelp.getHelpSet(helpset);
	}
	
	public static HelpSystem getInstance(String helpset)
	{
		synchronized(_help) 
		{
			HelpSystem help = (HelpSystem)_help.get(helpset);
			if (help == null) 
			{
				help = new HelpSystem(helpset);
				_help.put(helpset, help);
			}
			return help;
		}
	}

	protected void setPreferredSize(Dimension size) 
	{
		// Stores a copy, so later changes to the caller's Dimension do not alter it; null restores
		// the screen-based default.
		_preferredSize = size != null ? new Dimension(size) : null;
	}
	
	protected Dimension getPreferredSize() 
	{
		if (_preferredSize != null)
		{
			return new Dimension(_preferredSize);
		}
		else 
		{
			// With no stored size, the result is two thirds of the screen each way, e.g. 1920 by
			// 1080 gives 1280 by 720.
			Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
			size.width = 2 * size.width / 3;
			size.height = 2 * size.height / 3;
			return size;
		}
	}
	
	public HelpSet getHelpSet() 
	{
		return _helpset;
	}

	public DefaultHelpBroker getHelpBroker() 
	{
		return _sashelp.getDefaultHelpBroker();
	}

	public JHelp getJHelp() 
	{
		return new JHelp(getHelpSet());
	}

	public void pack(HelpBroker helpbroker) 
	{
		Dimension size = getPreferredSize();
		Point point = new Point(); 
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: the 1280 by 720 default on a 1920 by 1080 screen puts the corner at
		// 640, 180.
		point.x = (dim.width - size.width) / 2; 
		point.y = (dim.height - size.height) / 2; 
		setLocation(helpbroker, point);
		setSize(helpbroker, size);
	}
	
	public void setLocation(HelpBroker helpbroker, Point point) 
	{
		helpbroker.setLocation(point);
	}
	
	public void setSize(HelpBroker helpbroker, Dimension size) 
	{
		helpbroker.setSize(size);
	}
	
	public void setBounds(HelpBroker helpbroker, Rectangle bounds) 
	{
		setSize(helpbroker, bounds.getSize());
		setLocation(helpbroker, bounds.getLocation());
	}
	
	public void setVisible(HelpBroker helpbroker, boolean visible) 
	{
		helpbroker.setDisplayed(visible);
	}

	public void setVisible(HelpBroker helpbroker, boolean visible, Point point) 
	{
		setLocation(helpbroker, point);
		setVisible(helpbroker, visible);
	}

	public void setVisible(HelpBroker helpbroker, boolean visible, Dimension size) 
	{
		setSize(helpbroker, size);
		setVisible(helpbroker, visible);
	}

	public void setVisible(HelpBroker helpbroker, boolean visible, Rectangle bounds) 
	{
		setBounds(helpbroker, bounds);
		setVisible(helpbroker, visible);
	}

	public boolean isVisible(HelpBroker helpbroker) 
	{
		return helpbroker.isDisplayed();
	}

	public void setCurrentID(String id) 
	{
		setCurrentID(id, true);
	}
	

	public void setCurrentID(String id, boolean visible) 
	{
		setCurrentID(id, visible, null);
	}

	public void setCurrentID(String id, Component c) 
	{
		setCurrentID(id, true, c);
	}

	/**
	 * A Window argument is used directly, any other component is replaced by its enclosing window,
	 * and null is passed on as null. The ID is recorded even when visible is false and nothing is
	 * shown.
	 */
	public void setCurrentID(String id, boolean visible, Component c) 
	{
		// An invalid ID is reported, but still shown.
		if (isHelpTagValid(id) == false)
			System.out.println("help tag is invalid. " + id);
		
		Window w = null;
		if (c instanceof Window) 
		{
			w = (Window)c;
		}
		else if (c != null)
		{
			w = SwingUtilities.getWindowAncestor(c);
		}
		_sashelp.setActivationWindow(w);
		if (visible)
			_sashelp.showContext(id);
		_currentID = id;
	}
	
	public boolean isHelpTagValid(String helpIDString)
	{
		boolean helpFound = false;
		try 
		{	
			if (_sashelp != null && _helpset != null)
			{
				// Any exception during the lookup is printed and yields false, as does a null help
				// set.
				helpFound = _helpset.getLocalMap().isValidID(helpIDString, _helpset);
			}
		}
		catch (Exception e)
		{
			System.out.println("error finding help tag..." + helpIDString);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return helpFound;
	}

	public String getCurrentID() 
	{
		return _currentID;
	}
	
	public static void main(String[] args) 
	{
		HelpSystem help = HelpSystem.getInstance("riskjgui");
		help.setCurrentID("riskh_jfileintro");
	}
}
