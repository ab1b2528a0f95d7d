/*
 * Declares what the application frame offers to the rest of the UI: a busy state, help visibility,
 * the server session, the frame and toolbar, the resource bundle, application properties, title
 * and icon, and exit.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import com.ralnoro.analytics.eminer.server.spring.Session;

import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JToolBar;

public interface App
{
	void setWorking( boolean working, JComponent source );

	void setWorking( boolean working );

	boolean isWorking();

	void setHelpVisible( boolean visible );

	void refreshUI();

	void setSession( Session session );

	Session getSession();

	void exitApplication( boolean error );

	void setAppVisible( boolean visible );

	JFrame getAppFrame();

	JToolBar getToolBar();

	BaseRB getBundle();

	Properties getAppProperties();

	String getAppProperty( String name );

	void setTitle( String title );

	void setIcon( ImageIcon icon );
}
