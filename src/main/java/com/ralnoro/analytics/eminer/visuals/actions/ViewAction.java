/*
 * Provides one shared Swing action per view command, chosen by a private type code. The
 * constructor sets the menu label, optional icon and initial enabled state for that code, and
 * actionPerformed switches on the same code. The property toggles show or hide panes held in
 * public static fields, which must be assigned before those actions fire. The graph action opens a
 * viewer for the active project.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.PropertyDescriptionPanel;
import com.ralnoro.analytics.eminer.visuals.results.GraphViewer;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JSplitPane;

public class ViewAction extends EMAction {

	private static final int ID_BROWSE_TABLE = 8;
	private static final int ID_EXPLORE_TABLE = 7;
	private static final int ID_PROPERTY_DESC_PANLEL = 2;
	private static final int ID_PROPERTY_PANEL = 1;
	private static final int ID_VIEW_GRAPHS = 9;
	/**
	 * BROWSE_TABLE has no constructor case, so its label falls to the default, "Undefined -- 8".
	 */
	public static final ViewAction BROWSE_TABLE = new ViewAction( ID_BROWSE_TABLE );
	public static final ViewAction EXPLORE_TABLE = new ViewAction( ID_EXPLORE_TABLE );
	public static JSplitPane projectPane;
	public static final ViewAction PROPERTY_DESC_PANLEL = new ViewAction( ID_PROPERTY_DESC_PANLEL );
	public static final ViewAction PROPERTY_PANEL = new ViewAction( ID_PROPERTY_PANEL );
	public static PropertyDescriptionPanel propertyDescPane;
	public static JSplitPane propertySplitPane;
	public static final ViewAction VIEW_GRAPHS = new ViewAction( ID_VIEW_GRAPHS );
	int m_type;

	private ViewAction( int type ) {
		m_type = type;
		String name = null;
		Icon icon = null;
		switch ( m_type ) {
			case ID_EXPLORE_TABLE:
				name = RB.getString( "menus.main.table.txt" );
				setEnabled( false );
				break;
			case ID_PROPERTY_DESC_PANLEL:
				name = RB.getString( "menus.main.propertyDescPanel.txt" );
				break;
			case ID_PROPERTY_PANEL:
				name = RB.getString( "menus.main.propertyPanel.txt" );
				break;
			case ID_VIEW_GRAPHS:
				name = RB.getString( "actions.view.graphics.txt" );
				icon = new ImageIcon( ImageLoader.getIcon( "GraphFolder.gif", 16 ) );
				setEnabled( false );
				break;
			default:
				name = "Undefined -- " + type;
				break;
		}

		putValue( Action.NAME, name );

		if ( icon != null ) {
			putValue( Action.SMALL_ICON, icon );
		}
	}

	public void actionPerformed( ActionEvent ae ) {
		// A null static pane or a failing viewer arrives here as a Throwable and goes to
		// ExceptionHandler instead of leaving the event thread.
		try {
			switch ( m_type ) {
				case ID_PROPERTY_PANEL:
					// Hiding zeroes projectPane's divider so no handle remains. Showing restores a
					// 10-pixel divider at one third of its range; for example, min 0 and max 600
					// give 200.
					if ( propertySplitPane.isVisible() == true ) {
						projectPane.setDividerSize( 0 );
						propertySplitPane.setVisible( false );
					} else {
						propertySplitPane.setVisible( true );
						projectPane.setDividerSize( 10 );
						int dmax = projectPane.getMaximumDividerLocation();
						int dmin = projectPane.getMinimumDividerLocation();
						projectPane.setDividerLocation( dmin + ( dmax - dmin ) / 3 );
					}
					break;
				case ID_PROPERTY_DESC_PANLEL:
					// Same toggle for the description pane, but the divider goes to the midpoint;
					// for example, min 100 and max 500 give 300.
					if ( propertyDescPane.isVisible() == true ) {
						propertyDescPane.setVisible( false );
						propertySplitPane.setDividerSize( 0 );
					} else {
						propertyDescPane.setVisible( true );
						int dmax = propertySplitPane.getMaximumDividerLocation();
						int dmin = propertySplitPane.getMinimumDividerLocation();
						propertySplitPane.setDividerLocation( ( dmax + dmin ) / 2 );
						propertySplitPane.setDividerSize( 10 );
					}
					break;
				case ID_VIEW_GRAPHS:
					// With no active project a click does nothing; otherwise each click opens a
					// new GraphViewer.
					if ( Main.getActiveProject() == null ) {
						break;
					}
					GraphViewer graphViewer = new GraphViewer( Main.getActiveProject() );
					graphViewer.setVisible( true );
					break;
				case ID_BROWSE_TABLE:
				case ID_EXPLORE_TABLE:
					break;
			}
		} catch ( Throwable e ) {
			ExceptionHandler.handle( e );
		}
	}
}
