/*
 * Renders each list cell as a panel holding a check box or radio button beside a label, and turns
 * clicks on the button area or the space key into toggles on a SelectableItemListModel. The list's
 * model must be that type, because it keeps its own per-item selected and enabled flags. The
 * JList's own selection is forced to single and only marks the highlighted row. The panel, label
 * and buttons are static, so one set of components serves every cell of every renderer instance.
 * The mouse and key listeners belong to each instance and are attached to the list during
 * rendering.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A list renderer that functions as a selectable item list
 * by embedding a JCheckBox (selection mode multiple) or
 * JRadioButton (selection mode single) within the list.
 * 
 */
public class JToggleButtonListCellRenderer implements ListCellRenderer {
	
	
	/**
	 * Static components are created on first use and shared by all renderer instances, so each
	 * render must reset their state.
	 */
	private static JToggleButton _toggleButton;
	private static JCheckBox _checkBox;
	private static JRadioButton _radioButton;
	
	private static JComponent _component;
	private static JLabel _label;

	/**
	 * Created once per renderer so the same object can be removed and re-added on each render
	 * without piling up duplicates.
	 */
	private MouseListener _mouseListener;
	private KeyListener _keyListener;
	
	protected JComponent createComponent() {
		return (new JPanel() {
			// Colours are pushed down to the children so the list's selection colours reach the
			// button and label as well as the panel.
			public void setForeground(Color c) {
				super.setForeground(c);
				int count = getComponentCount();
				for (int i=0; i<count; i++) getComponent(i).setForeground(c);
			}
			public void setBackground(Color c) {
				super.setBackground(c);
				int count = getComponentCount();
				for (int i=0; i<count; i++) getComponent(i).setBackground(c);				
			}
		});
	}
	
	protected JLabel createLabel() { return (new JLabel()); }
	protected JToggleButton createToggleButton() { return (new JToggleButton()); } 
	protected JCheckBox createCheckBox() { return (new JCheckBox()); }
	protected JRadioButton createRadioButton() { return (new JRadioButton()); }

	protected JComponent getComponent() {
		if (_component == null) {
			_component = createComponent();
			_component.setLayout(new BorderLayout(1, 1));
			// Opaque so the panel fills the cell with the background colour chosen in
			// getListCellRendererComponent.
			_component.setOpaque(true);
		}
		return (_component);
	}

	protected JLabel getLabel() {
		if (_label == null) {
			_label = createLabel();
			_label.setBorder(getNoFocusBorder());
		}
		return (_label);		
	}

	protected JToggleButton getToggleButton() {
		return (_toggleButton != null ? _toggleButton : (_toggleButton = createToggleButton()));
	}
	
	protected JCheckBox getCheckBox() {
		return (_checkBox != null ? _checkBox : (_checkBox = createCheckBox()));
	}
	
	protected JRadioButton getRadioButton() {
		return (_radioButton != null ? _radioButton : (_radioButton = createRadioButton()));
	}
	
	protected JToggleButton getButton(ListModel model, int index) {
		// Throws ClassCastException when the list's model is not a SelectableItemListModel.
		SelectableItemListModel silm = (SelectableItemListModel)model;
		
		JToggleButton button;		
		// Multiple-interval mode gets a check box; every other mode, single-interval included,
		// gets a radio button.
		switch(silm.getSelectionMode()) {
			case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION: 
				button  = getCheckBox();
				break;
			default:
				button = getRadioButton();
				break;
		}
		
		// Selected and enabled state is reset on every call because the one shared button stands
		// for whichever row is being drawn or clicked. Transparency lets the panel background show
		// through.
		button.setOpaque(false);
		button.setBorder(getNoFocusBorder());	
		button.setFocusPainted(false);
		button.setSelected(silm.isSelected(index));
		button.setEnabled(silm.isEnabled(index));
		return (button);
	}
	
	protected JComponent getComponent(ListModel model, int index) {
		SelectableItemListModel silm = (SelectableItemListModel)model;
		
		JComponent  c = getComponent();
		// The shared panel still holds the children of the previous row, so they are removed
		// before the current ones are added.
		c.removeAll();
		
		JToggleButton b = getButton(model, index);
		JLabel  l = getLabel();
		
		c.add(b, BorderLayout.WEST);
		c.add(l, BorderLayout.CENTER);
		
		Object value = silm.getElementAt(index);
		// Icon elements are shown as images; other values use toString, and null shows as blank
		// text.
		if (value instanceof Icon) {
			l.setIcon((Icon)value); l.setText("");
		} else {
			l.setIcon(null); l.setText(value == null ? "" : value.toString());
		}

		return c;
	}
	
	protected Border getNoFocusBorder() {
		return BorderFactory.createEmptyBorder(1, 1, 1, 1);
	}
	
	protected MouseListener getMouseListener() {
		if (_mouseListener == null) {
			_mouseListener = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					Point p = e.getPoint();
					JList list = (JList)e.getSource();
					// locationToIndex gives -1 for an empty list and the nearest row for points
					// past the last cell.
					int index = list.locationToIndex(p);
					
					if (index > -1) {
						JToggleButton button = getButton(list.getModel(), index);
						if (button != null) {
							Rectangle r = list.getCellBounds(index, index);
							Dimension d = button.getSize();
							// The hit area is the left part of the cell, as wide as the shared
							// button's last laid-out size. Example: with a 20-pixel button, a
							// click at x=15 toggles but x=50 does not.
							r.width = d.width;

							if (r.contains(p)) {
								SelectableItemListModel silm = (SelectableItemListModel)list.getModel();
								if (silm.isEnabled(index)) toggleSelection(list, index);
							}
						}
					}
				}
			};
		}
		return (_mouseListener);
	}
	
	protected KeyListener getKeyListener() {
		if (_keyListener == null) {
			_keyListener = new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_SPACE) {
						JList list = (JList)e.getSource();
						// Space acts on the list's single highlighted row.
						int index = list.getSelectedIndex();
 						SelectableItemListModel silm = (SelectableItemListModel)list.getModel();
						if (silm.isEnabled(index)) toggleSelection(list, index);
					}
				}
			};
		}
		return (_keyListener);
	}
	
	/**
	 * Compares selected indices before and after the change and repaints rows that differ, which
	 * matters for radio buttons where checking one row unchecks another.
	 */
	protected void toggleSelection(JList list, int index) {
		if (index > -1) {
			SelectableItemListModel silm = (SelectableItemListModel)list.getModel();
			boolean s = silm.isSelected(index);
			boolean e = silm.isEnabled(index);
			
			/*-- If we toggle a selection, repaint cells of interest. */
			int indicies1[], indicies2[];
			indicies1 = silm.getSelectedIndicies();
			silm.setSelected(index, !s);
			indicies2 = silm.getSelectedIndicies();
			
			int i, j;
			// A row repaints when it differs from any index in the other set, so with several
			// selected rows most of them repaint. If either set is empty or null, both loops do
			// nothing. Example: {2} to {5} repaints rows 2 and 5, while {} to {5} repaints nothing
			// here.
			for (i=0; indicies1!=null && i<indicies1.length; i++) {
				for (j=0; indicies2!=null && j<indicies2.length; j++) {					
					if (indicies1[i] != indicies2[j]) {
						list.repaint(list.getCellBounds(indicies1[i], indicies1[i]));
					}
				}
			}
			
			for (i=0; indicies2!=null && i<indicies2.length; i++) {
				for (j=0; indicies1!=null && j<indicies1.length; j++) {
					if (indicies2[i] != indicies1[j]) {
						list.repaint(list.getCellBounds(indicies2[i], indicies2[i]));
					}
				}
			}
			
			// The toggled row is repainted whenever its flags changed, which covers the empty-set
			// cases that the loops skip.
			if (s != silm.isSelected(index) || e != silm.isEnabled(index)) {
				list.repaint(list.getCellBounds(index, index));
			}
		}
	}
	
	
	
	/*-- ListCellRenderer Methods. ---------------------------------*/
	public Component getListCellRendererComponent(JList list, Object value, int index,
	boolean isSelected, boolean cellHasFocus) {
        JComponent c;

		if (list != null) {
       		// Forced on every render so the JList highlight tracks one row while the model keeps
       		// the checked items.
       		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       		c = getComponent(list.getModel(), index);
       		
       		MouseListener ml = getMouseListener();
       		KeyListener kl = getKeyListener();
       		
       		// Removing before adding keeps exactly one copy of each listener on the list, even
       		// though this runs for every painted cell.
       		list.removeMouseListener(ml); list.addMouseListener(ml);
       		list.removeKeyListener(kl); list.addKeyListener(kl);
			
			// Font, enabled state and colours are copied from the list each time because the
			// shared panel is reused across lists and rows.
			c.setEnabled(list.isEnabled());
			c.setFont(list.getFont());
			
			if (isSelected) {
				c.setBackground(list.getSelectionBackground());
				c.setForeground(list.getSelectionForeground());
			} else {
				c.setBackground(list.getBackground());
				c.setForeground(list.getForeground());
			}				
		} else {
       		// With no list, the shared plain toggle button is returned, set up only with the
       		// border below.
       		c = getToggleButton();
       	}
       		
       	// The list's focus border marks the focused cell; other cells get a 1-pixel empty border,
       	// keeping the size the same.
       	c.setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : getNoFocusBorder());
       	return (c);
    }
	
}
