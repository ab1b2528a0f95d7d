package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The tool bar's New button: a click makes what the button's action listeners make, and a click on
 * its arrow opens a menu of the other things that can be made (addMenuAction), when there are any.
 */
@SuppressWarnings("serial")
public class NewPopupMenuButton extends JButton {

	private static final int ARROW_WIDTH = 10;

	private final JPopupMenu _menu = new JPopupMenu();

	public NewPopupMenuButton() {
		setFocusable(true);
		setMargin(new Insets(2, 2, 2, 2 + ARROW_WIDTH));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (isEnabled() && _menu.getComponentCount() > 0 && e.getX() >= getWidth() - ARROW_WIDTH - 2) {
					getModel().setArmed(false);
					getModel().setPressed(false);
					_menu.show(NewPopupMenuButton.this, 0, getHeight());
				}
			}
		});
	}

	/** Adds an item of the arrow's menu. */
	public JMenuItem addMenuAction(Action a) {
		return _menu.add(a);
	}

	public JPopupMenu getPopupMenu() {
		return _menu;
	}

	protected void fireActionPerformed(ActionEvent event) {
		// a press on the arrow opened the menu; it is not a click of the button
		if (_menu.isVisible()) {
			return;
		}
		super.fireActionPerformed(event);
	}


	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (_menu.getComponentCount() == 0) {
			return;
		}
		int x = getWidth() - ARROW_WIDTH - 1;
		int y = getHeight() / 2 - 1;
		g.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
		for (int i = 0; i < 3; i++) {
			g.drawLine(x + i, y + i, x + 4 - i, y + i);
		}
	}
}
