/*
 * Rebuilds a popup menu's entries as an Edit menu. Each plain item becomes a new JMenuItem with
 * the same text, action command and mnemonic, its first action listener and its disabled state.
 * Submenus are copied one level deep, and separators are kept. With a menu bar, the menu at index
 * 1 is cleared and reused; otherwise a new JMenu is created. If popup is null, whatever editMenu
 * already held is returned, which is null on the first call.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuElement;

import org.apache.log4j.Logger;

public class BuildEditMenu {

	private static Logger logger = Logger.getLogger(BuildEditMenu.class);
	protected JMenu editMenu;

	/*
	 * Method that builds the "Edit" menu from the entries of the given popup menu
	 */

	public JMenu createEditMenu(JMenuBar menu, JPopupMenu popup) {
		logger.debug("BEM: setupEditMenu: popup=" + popup);
		if (popup != null) {
			MenuElement me[] = popup.getSubElements();
			if (menu != null) {
				editMenu = menu.getMenu(1);
				editMenu.removeAll();
			} else {
				editMenu = new JMenu();
			}
			// Separators are not menu elements, so walk the popup's components to keep them.
			Component comps[] = popup.getComponents();
			// jj moves through the popup's sub-elements in step with the component walk, relying
			// on both lists having the same order of menu elements.
			int jj = -1;
			for (int kk = 0; kk < comps.length; kk++) {
				if (!(comps[kk] instanceof MenuElement)) {
					if (comps[kk] instanceof JSeparator) {
						editMenu.addSeparator();
					}
					continue;
				}
				jj++;
				MenuElement item1 = me[jj];
				JMenuItem jmi = (JMenuItem) me[jj];
				// Only the first listener is copied: an item with two listeners becomes a new item
				// with just the first one.
				ActionListener al[] = jmi.getActionListeners();
				String txt = jmi.getText();
				String ac = jmi.getActionCommand();
				Action act = jmi.getAction();
				int mnemonic = jmi.getMnemonic();
				logger.debug("1.) GV: al=" + al.length + " ac=" + ac + " txt=" + txt + " act=" + act + " mnemonic="
						+ mnemonic);
				Component cmp = me[jj].getComponent();
				logger.debug("2.) GV: cmp=" + cmp);

				if (!(cmp instanceof JMenuItem)) {
					editMenu.addSeparator();
				}
				if (cmp instanceof JMenu) {
					logger.debug("2a.) JMenu found txt=" + txt);
				}
				if (item1 instanceof JMenuItem && !(cmp instanceof JMenu)) {
					JMenuItem nItem = new JMenuItem(txt);
					nItem.setActionCommand(ac);
					nItem.setMnemonic(mnemonic);
					if (al.length > 0)
						nItem.addActionListener(al[0]);
					// Keep the disabled state of the original item
					if (cmp.isEnabled() == false)
						nItem.setEnabled(false);

					editMenu.add(nItem);
				}
				if (cmp instanceof JMenu) {
					JMenu subMenu = new JMenu(txt);
					MenuElement subs_jmi[] = jmi.getSubElements();
					logger.debug("3.) GV: subs_jmi.length=" + subs_jmi.length);
					// A submenu's first sub-element is its popup, and that popup's entries are
					// copied as JMenuItems with their text, action command, mnemonic and first
					// listener; their enabled state is not copied.
					if (subs_jmi.length > 0 && subs_jmi[0] instanceof JPopupMenu) {
						MenuElement subs[] = subs_jmi[0].getSubElements();
						logger.debug("4.) SUBMENU: subs.length=" + subs.length);
						for (int ii = 0; ii < subs.length; ii++) {
							JMenuItem jm2 = (JMenuItem) subs[ii];
							ActionListener al2[] = jm2.getActionListeners();
							String txt2 = jm2.getText();
							String ac2 = jm2.getActionCommand();
							int mnemonic2 = jm2.getMnemonic();
							logger.debug("6.) SUBMENU: al2=" + al2.length + " ac2=" + ac2 + " txt2=" + txt2 + " act2="
									+ act + " mnemonic2=" + mnemonic2);
							JMenuItem subItem = new JMenuItem(txt2);
							subItem.setActionCommand(ac2);
							subItem.setMnemonic(mnemonic2);
							if (al2.length > 0)
								subItem.addActionListener(al2[0]);
							subMenu.add(subItem);
						}
					}
					editMenu.add(subMenu);
				}
			}
		}
		return editMenu;
	}

}
