/*
 * Adapts a Swing JList to the AWT ItemSelectable contract. Every constructor calls init, which
 * registers an internal selection listener. That listener turns each completed selection change
 * into ItemEvents: the selection seen last time is reported as DESELECTED, then the current one as
 * SELECTED. Item listeners are chained through AWTEventMulticaster, so one field holds them all.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.AWTEventMulticaster;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wrapper for JList allowing it act as an ItemSelectable.
 * 
 */
public class JListItemSelectable extends JList implements ItemSelectable {
	
	/**
	 * Head of the multicaster chain; null until the first listener is added, and null again once
	 * every listener has been removed.
	 */
	private ItemListener _listener;
	private ListSelectionListener _lslistener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			processValueChanged(e);
		}
	};
	/**
	 * Selection reported by the previous completed change; stays null until the first change
	 * arrives while a listener is registered.
	 */
	private Object _selectedObjects[];
	
	public JListItemSelectable() {
		super();
		init();
	}
	
	public JListItemSelectable(ListModel listModel) {
		super(listModel);
		init();
	}
	
	public JListItemSelectable(Object[] listData) {
		super(listData);
		init();
	}
	
	public JListItemSelectable(Vector listData) {
		super(listData);
		init();
	}
	
	public Object[] getSelectedObjects() {
		return getSelectedValues();
	}
	
	public void addItemListener(ItemListener l) {
		_listener = AWTEventMulticaster.add(_listener, l);
	}
	
	public void removeItemListener(ItemListener l) {
		_listener = AWTEventMulticaster.remove(_listener, l);
	}
	
	protected void init() {
		addListSelectionListener(_lslistener);
	}
	
	protected void processValueChanged(ListSelectionEvent e) {
		// Intermediate events fired while the user is still dragging are skipped, and nothing
		// happens without a listener, not even a refresh of the snapshot.
		if (!e.getValueIsAdjusting() && _listener != null) {
			if (_selectedObjects != null) {
				// Every previously recorded item is reported, not just the ones that changed. For
				// example, going from {A,B} to {B} sends DESELECTED A, DESELECTED B, then SELECTED
				// B.
				for (int i=0; i<_selectedObjects.length; i++) {
					ItemEvent itemEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
						_selectedObjects[i], ItemEvent.DESELECTED);
					_listener.itemStateChanged(itemEvent);
				}
			}
			
			// The snapshot must be taken between the two loops so the first reports the old
			// selection and the second the new one.
			_selectedObjects = getSelectedObjects();			
			
			if (_selectedObjects != null) {
				for (int i=0; i<_selectedObjects.length; i++) {
					ItemEvent itemEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
						_selectedObjects[i], ItemEvent.SELECTED);
					_listener.itemStateChanged(itemEvent);
				}
			}
		}
	}
	
}
