/*
 * Builds a compact button that pops up a menu: a Composite filled by a flat ToolBar with one
 * selectable item, whose look is fixed at construction by the plugin preference showLocalMenuText.
 * Selecting the item calls showMenu, which asks the current MenuManager for a context menu and
 * opens it just below this control. setMenuManager swaps the manager used by later clicks, and the
 * text label image is cached in a static field shared by every instance.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.internal.WorkbenchImages;

public class MenuButton extends Composite {
	private MenuManager _menuMgr;
	private static final int IMAGE_HEIGHT = 16;
	/**
	 * Static and created on first use, so the text rendered for the first button is reused by
	 * every later MenuButton, whatever text it passes.
	 */
	private static Image _textImage;

	public MenuButton(Composite parent, int style) {
		super(parent, style);
		init();
	}

	public MenuManager getMenuManager() {
		return _menuMgr;
	}

	/**
	 * The previous manager is disposed before the new one is taken, so callers must not keep using
	 * the old one; rejecting null keeps showMenu from calling a null manager.
	 */
	public void setMenuManager(MenuManager menuMgr) {
		if (menuMgr == null) {
			throw new IllegalArgumentException("Cannot set menu manager to null.");
		}
		if (_menuMgr != null) {
			_menuMgr.dispose();
		}
		_menuMgr = menuMgr;
	}

	private void init() {
		setLayout(new FillLayout());

		_menuMgr = new MenuManager();

		IPreferenceStore prefs = SWAPlugin.getDefault().getPreferenceStore();
		boolean showText = prefs.getBoolean("showLocalMenuText");

		ToolBar toolBar = new ToolBar(this, SWT.FLAT);

		// leading separator item
		new ToolItem(toolBar, SWT.SEPARATOR);

		// With text shown the item is a DROP_DOWN item, otherwise a PUSH item with the view-menu
		// icon; either kind opens the menu on selection.
		final ToolItem pullDownButton = new ToolItem(toolBar, showText ? SWT.DROP_DOWN : SWT.PUSH);
		pullDownButton.setToolTipText(RB.getStringResource("MenuButton.tooltip.txt")); //$NON-NLS-1$

		toolBar.pack();

		if (showText) {
			setItemText(pullDownButton, RB.getStringResource("MenuButton.txt")); //$NON-NLS-1$
		} else {
			Image btnImg = WorkbenchImages.getImage("IMG_LCL_VIEW_MENU");
			pullDownButton.setDisabledImage(btnImg);
			pullDownButton.setImage(btnImg);
		}

		pullDownButton.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				showMenu();
			}
		});
	}

	protected void showMenu() {
		Menu menu = _menuMgr.createContextMenu(this);
		// getLocation is relative to the parent, so it is converted through the parent to display
		// coordinates; adding this control's height puts the menu at its bottom-left corner.
		Point loc = getParent().toDisplay(getLocation());
		menu.setLocation(loc.x, loc.y + getSize().y);
		menu.setVisible(true);
	}

	private void setItemText(ToolItem item, String text) {
		if (_textImage == null) {
			GC gcToCompute = new GC(getDisplay());
			Point textSize = gcToCompute.textExtent(text);
			gcToCompute.dispose();

			// Height is at least IMAGE_HEIGHT: text measuring 40x13 gives a 40x16 image, while
			// 40x20 stays 40x20.
			_textImage = new Image(getDisplay(), textSize.x, Math.max(textSize.y, IMAGE_HEIGHT));
			Color color = getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);

			GC gc = new GC(_textImage);
			gc.setBackground(color);
			gc.fillRectangle(_textImage.getBounds());
			Color fgColor = getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			gc.setForeground(fgColor);
			gc.drawText(text, 0, 0, true);
			gc.dispose();
		}
		item.setImage(_textImage);
	}

}
