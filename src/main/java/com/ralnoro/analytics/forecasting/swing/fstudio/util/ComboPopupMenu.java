/*
 * A combo box that shows a single short name but opens a scrollable list of descriptive options
 * supplied by a ComboPopupMenuModel. The first time the combo's own popup renders a cell, the
 * custom renderer walks up to that JPopupMenu, replaces its contents with its own JList, and adds
 * a listener. Opening the popup selects the option matching the current text; closing it,
 * double-clicking or pressing Enter maps the selected row index back to a short name through the
 * model. setSelectedValue keeps the combo holding exactly that one item and notifies registered
 * ItemListeners. The _popupWillBeVisible flag, set by the popup listener and read by
 * setSelectedValue, is the state shared between the popup handling and selection updates.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Perform a String value lookup with the names and descriptions.
 *
 */
public class ComboPopupMenu extends JComponent implements ItemSelectable {
	
	/**
	 * Chain of listeners built with AWTEventMulticaster; null until the first addItemListener.
	 */
	private ItemListener _itemListener;	
	private ListCellRenderer _customRenderer;
	private JComboBox _jComboBox;
	private JTextField _jTextField;
    private JList _jList;	
    /**
     * True while the replaced popup is showing, so setSelectedValue knows to hide it before
     * changing the combo's item.
     */
    private boolean _popupWillBeVisible;
    private ComboPopupMenuModel _listModel;

	
    /**
     * Rendering is delegated unchanged to DefaultListCellRenderer; the renderer is used as a hook
     * to reach the combo's popup once the renderer sits inside it.
     */
    protected class CustomRenderer extends DefaultListCellRenderer {
        private JPanel _jPanel;
        private JPopupMenu _jPopupMenu;
        
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
        	// Called on each render, but the popup is rebuilt only on the first call that finds a
        	// JPopupMenu ancestor; later calls return the cached one.
        	getJPopupMenu();        	
        	return (super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus));
        }   
        
        public JPopupMenu getJPopupMenu() {
        	if (_jPopupMenu == null) {
        		// Before the renderer has been placed inside the popup its parent chain has no
        		// JPopupMenu, and this method returns null; the search is retried on the next
        		// call.
        		Container parent = getParent();
        		while (_jPopupMenu == null && parent != null) {
					if (parent instanceof JPopupMenu) {
						_jPopupMenu = (JPopupMenu) parent;
						// Removes the combo's default list so the scroll pane holding the model's
						// list is the popup's only content.
						_jPopupMenu.removeAll();
						_jPopupMenu.setLayout(new BorderLayout());
						
						JScrollPane scroll = new JScrollPane(getPopupList());
						_jPopupMenu.add(scroll);
						_jPopupMenu.revalidate();
						
						// Added only once, because _jPopupMenu is cached after the first match.
						_jPopupMenu.addPopupMenuListener(new PopupMenuListener() {
							
							public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
								;
							}
							
							public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
								_popupWillBeVisible = true;
								
								JTextField jTextField = getJTextField();
								String criteria = jTextField.getText().trim();
								JList list = getPopupList();
								// Maps the trimmed text (a short name) to its long name through
								// the model and scrolls the list to it.
								list.setSelectedValue(_listModel.getLongName(criteria), true);
								list.requestFocusInWindow();
								list.requestFocus();
							}
							
							public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
								_popupWillBeVisible = false;

								// Whatever row is selected when the popup closes is committed;
								// with no selection the index is -1 and the model decides what
								// short name that yields.
								int index = getPopupList().getSelectedIndex();
								setSelectedValue(_listModel.getShortName(index));
								
								_jComboBox.requestFocusInWindow();
								_jComboBox.requestFocus();
							}
						});
					}
					else
						parent = parent.getParent();
				}
        	}	
        	return _jPopupMenu;
    	}
    }
    
    /**
     * getJTextField creates the combo as a side effect; the combo then starts with the model's
     * first short name. No ItemListener can be registered during construction, so the event fired
     * here reaches nobody.
     */
    public ComboPopupMenu(ComboPopupMenuModel model) {
    	_listModel = model;
    	getJTextField();
    	JComboBox jComboBox = getJComboBox();
    	jComboBox.addItem(_listModel.getShortName(0));
    	setSelectedValue(_listModel.getShortName(0));
    	
    	// With no UI delegate, this component paints only through its child, and the zero-gap
    	// FlowLayout holds the single combo.
    	setUI(null);
    	setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    	add(jComboBox);
    }
        
    /**
     * Replaces the first short name chosen by the other constructor with currentSelection.
     */
    public ComboPopupMenu(ComboPopupMenuModel model, String currentSelection) {
    	this(model);
		
    	JComboBox jComboBox = getJComboBox();
		jComboBox.addItem(currentSelection);
		setSelectedValue(currentSelection);
    }
    
    /**
     * Propagates the state to every child, which here is the combo box.
     */
    public void setEnabled(boolean b) { 
      super.setEnabled(b); 
      int count = getComponentCount();
      for (int i = 0; i < count; i++) {
    	  Component c = getComponent(i); 
    	  c.setEnabled(b);
      }
    } 
    
    public void addItemListener(ItemListener l) {
    	_itemListener = AWTEventMulticaster.add(_itemListener, l);
    }
    
    public void removeItemListener(ItemListener l) {
    	_itemListener = AWTEventMulticaster.remove(_itemListener, l);
    }
    
    public Object[] getSelectedObjects() {
        return new Object[] {getSelectedValue()};
    }
    
    /**
     * For example, setSelectedValue("ABC") selects getLongName("ABC") in the list without
     * scrolling, leaves the combo holding only "ABC", and fires a SELECTED event carrying "ABC".
     */
    public void setSelectedValue(String criteria) {
    	JList list = getPopupList();
    	list.setSelectedValue(_listModel.getLongName(criteria), false);
    	// Called only to hook the popup if it has been rendered; the return value is not used.
    	getJPopupMenu();
    	JComboBox jComboBox = getJComboBox();
    	if (_popupWillBeVisible) {
    		jComboBox.hidePopup();
    	}
    	jComboBox.removeAllItems();
    	jComboBox.addItem(criteria);
		// ITEM_FIRST equals ItemEvent.ITEM_STATE_CHANGED, the only item event id.
		fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_FIRST, criteria, ItemEvent.SELECTED));
    }
    
	public void setComponentSize(Dimension size) {
		_jComboBox.setPreferredSize(size);
		_jComboBox.setMinimumSize(size);
		// The bounds are fixed at 175 by 25 whatever size is passed in; the layout may resize the
		// combo later.
		_jComboBox.setBounds(0, 0, 175, 25);
	}
	
	/**
	 * Reads the editor's text rather than the list, so the result is the short name last set
	 * through setSelectedValue.
	 */
	public String getSelectedValue() {
		JTextField jTextField = getJTextField();
		String criteria = jTextField.getText().trim();
		return criteria;
	}

	protected void fireItemStateChanged(ItemEvent l) {
		if (_itemListener != null)
			_itemListener.itemStateChanged(l);
	}
	
    public JComboBox getJComboBox() {
    	if (_jComboBox == null) {
    		_jComboBox = new JComboBox();
    		// Heavyweight popup, editable so an editor text field exists, and the custom renderer
    		// that captures the popup.
    		_jComboBox.setLightWeightPopupEnabled(false);
    		_jComboBox.setEditable(true);
    		_jComboBox.setRenderer(getListCellRenderer());
    	}
    	return _jComboBox;
    }
    
    protected JTextField getJTextField() {
    	if (_jTextField == null) {
    		JComboBox jComboBox = getJComboBox();
    		ComboBoxEditor cbe = jComboBox.getEditor();
    		Component c = cbe.getEditorComponent();
			
    		// The text field is found inside the editor component; it is made read-only so the
    		// value changes only through the list, and the white background keeps it from looking
    		// disabled.
    		_jTextField = (JTextField) walkComponent(c, JTextField.class);
    		_jTextField.setEditable(false);
    		_jTextField.setBackground(Color.white);
			
    		// Pressing Enter in the field re-applies its current text through setSelectedValue,
    		// which fires a new item event.
    		_jTextField.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent event) {
    				JTextField jTextField = getJTextField();
    				String criteria = jTextField.getText().trim();
    				setSelectedValue(criteria);
    			}
    		});
    	}	
    	return _jTextField;
    }
    
    /**
     * Depth-first search that returns the first component assignable to TEST. If nothing matches
     * it returns the last component visited, so the cast in getJTextField depends on a JTextField
     * being present.
     */
    protected Component walkComponent(Component component, Class TEST) {
        if (TEST.isAssignableFrom(component.getClass())) {
            return component;
        }
    
        if (component instanceof Container) {
            component = walkContainer((Container)component, TEST);
        }
    
        return component;
    }

    /**
     * Checks the container itself, then each child in order through walkComponent, returning the
     * first match.
     */
    protected Component walkContainer(Container container, Class TEST) {
        int count = container.getComponentCount();
        Component component = container;
        
        if (TEST.isAssignableFrom(component.getClass())) {
            return component;
        }
        
        for (int i = 0; i < count; i++) {
            component = walkComponent(container.getComponent(i), TEST);
            if (TEST.isAssignableFrom(component.getClass())) {
                return component;
            }
        }
        return component;
    }
	
	protected JPopupMenu getJPopupMenu() {
		// The cast holds because getListCellRenderer only ever creates a CustomRenderer.
		CustomRenderer customRenderer = (CustomRenderer) getListCellRenderer();
		return customRenderer.getJPopupMenu();
	}
	
    protected ListCellRenderer getListCellRenderer() {
    	if (_customRenderer == null) {
    		_customRenderer = new CustomRenderer();
    	}
    	return _customRenderer;
    }
    
	public JList getPopupList() {
		if (_jList == null) {
			// Rows come from getPopupMenuOptions, so a row index is the same index getShortName
			// expects.
			_jList = new JList(_listModel.getPopupMenuOptions());
			_jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_jList.setVisibleRowCount(10);
		
			_jList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// A double-click commits the clicked row's short name; index -1 (no selection)
					// is ignored.
					if (e.getClickCount() == 2) {
						int index = _jList.getSelectedIndex();
						if (index != -1)
							setSelectedValue(_listModel.getShortName(index));
					}
				}
			});
		
			_jList.addKeyListener(new KeyListener() {
				public void keyPressed(KeyEvent e) {
					// Enter is handled in both keyPressed and keyTyped, each committing the
					// selected row's short name when a row is selected.
					if (e.getKeyChar() == KeyEvent.VK_ENTER) {
						int index = _jList.getSelectedIndex();
						if (index != -1)
							setSelectedValue(_listModel.getShortName(index));
					}
				}

				public void keyReleased(KeyEvent e) {;}

				public void keyTyped(KeyEvent e) {
					if (e.getKeyChar() == KeyEvent.VK_ENTER) {
						int index = _jList.getSelectedIndex();
						if (index != -1)
							setSelectedValue(_listModel.getShortName(index));
					}
				}
			});
		}
		return _jList;
	}
}
