/*
 * Copies the items of an edit popup into a JMenu. The menu is either the second menu of the given
 * bar, cleared first, or a new one when no bar is given. Each copy gets the source's text, action
 * command, mnemonic and first action listener, and nested JMenus are rebuilt one level deep. A
 * null popup returns the menu from an earlier call, or null if there is none.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuElement;

class BuildEditMenu {
	private static Logger logger = Logger.getLogger( "com.ralnoro.analytics.eminer.visuals" );
	protected JMenu editMenu;

	//This class takes the Edit-JPopupMenu, strips out
	// the elements and builds a JMenu from them
	public JMenu createEditMenu( JMenuBar menu, JPopupMenu popup ) {
		logger.finest( "BEM: setupEditMenu: popup=" + popup );

		if ( popup != null ) {
			MenuElement[] me = popup.getSubElements();
			if ( menu != null ) {
				// Index 1 is the bar's second menu; removeAll drops the entries left from an
				// earlier build.
				editMenu = menu.getMenu( 1 );
				editMenu.removeAll(); //erase any previous JMenu setup
			}
			else {
				editMenu = new JMenu();
			}

			
			
			// Separators are not menu elements, so walk the popup's components to keep them.
			Component[] comps = popup.getComponents();
			// jj counts only MenuElement components, which keeps me[jj] lined up with comps[kk] as
			// long as getSubElements lists menu elements in component order.
			int jj = -1;
			for ( int kk = 0; kk < comps.length; kk++ ) {
				if ( ( comps[kk] instanceof MenuElement ) == false ) {
					if ( comps[kk] instanceof JSeparator ) {
						editMenu.addSeparator();
					}
					continue;
				}
				jj++;
				MenuElement item1 = me[jj];
				// A menu element that is not a JMenuItem would throw ClassCastException here.
				JMenuItem jmi = (JMenuItem) me[jj];
				ActionListener[] al = jmi.getActionListeners();
				String txt = jmi.getText();
				String ac = jmi.getActionCommand();
				Action act = jmi.getAction();
				int mnemonic = jmi.getMnemonic();

				logger.finest( "1.) GV: al=" + al.length + " ac=" + ac + " txt=" + txt + " act=" + act + " mnemonic=" + mnemonic );
				Component cmp = me[jj].getComponent();
				logger.finest( "2.) GV: cmp=" + cmp );
				if ( ( cmp instanceof JMenuItem ) == false ) {
					editMenu.addSeparator();
				}
				if ( cmp instanceof JMenu ) {
					logger.finest( "2a.) JMenu found txt=" + txt );
				}
				if ( item1 instanceof JMenuItem && ( cmp instanceof JMenu ) == false ) {
					JMenuItem nItem = new JMenuItem( txt );
					nItem.setActionCommand( ac );
					nItem.setMnemonic( mnemonic );

					// Only the first listener is copied; the Action from getAction is logged but
					// not carried over.
					if ( al.length > 0 ) {
						nItem.addActionListener( al[0] );
					}
					//set appearance of menu item
					if ( !cmp.isEnabled() ) {
						nItem.setEnabled( false );
					}
					editMenu.add( nItem );
				}

				if ( cmp instanceof JMenu ) {
					JMenu subMenu = new JMenu( txt );

					MenuElement[] subs_jmi = jmi.getSubElements();
					logger.finest( "3.) GV: subs_jmi.length=" + subs_jmi.length );
					// A JMenu's items sit in its popup child; these copies keep text, command,
					// mnemonic and first listener, but not their enabled state.
					if ( subs_jmi.length > 0 && subs_jmi[0] instanceof JPopupMenu ) {
						MenuElement[] subs = subs_jmi[0].getSubElements();
						logger.finest( "4.) SUBMENU: subs.length=" + subs.length );
						for ( int ii = 0; ii < subs.length; ii++ ) {
							JMenuItem jm2 = (JMenuItem) subs[ii];
							ActionListener[] al2 = jm2.getActionListeners();
							String txt2 = jm2.getText();
							String ac2 = jm2.getActionCommand();
							int mnemonic2 = jm2.getMnemonic();

							logger.finest( "6.) SUBMENU: al2=" + al2.length + " ac2=" + ac2 + " txt2=" + txt2 + " act2=" + act + " mnemonic2=" + mnemonic2 );

							JMenuItem subItem = new JMenuItem( txt2 );
							subItem.setActionCommand( ac2 );
							subItem.setMnemonic( mnemonic2 );
							if ( al2.length > 0 ) {
								subItem.addActionListener( al2[0] );
							}
							subMenu.add( subItem );
						}

					}
					editMenu.add( subMenu );

				}

			}

		}
		return editMenu;
	}

}
