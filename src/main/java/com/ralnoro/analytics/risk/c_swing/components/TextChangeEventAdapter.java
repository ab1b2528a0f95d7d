/*
 * Turns document edits on a text component into AWT text events. A property change listener, built
 * once and cached, watches for "DocumentEvent" property changes. It wraps insert, remove or change
 * events in a TEXT_VALUE_CHANGED TextEvent and passes each one to processTextEvent.
 * processTextEvent forwards the event to the registered TextListeners only when the text differs
 * from the last value it saw. The property listener is attached when a text listener is added and
 * detached once none remain.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.AWTEventMulticaster;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextChangeEventAdapter extends VetoableTextAdapter {
	private PropertyChangeListener	_propertyChangeListener;
	private String	_oldValue;
	private TextListener	_listener;

	protected TextChangeEventAdapter() {
	}
	public TextChangeEventAdapter( JTextComponent component ) {
		super(component);
	}
	protected PropertyChangeListener getTextChangeListener() {
		if (_propertyChangeListener == null)
			_propertyChangeListener = new PropertyChangeListener() {
				private String	_oldValue;
				public void propertyChange( PropertyChangeEvent event ) {
					if (event != null) {
						String propertyName = event.getPropertyName();
						if ("DocumentEvent".equals(propertyName)) {
							Object newValue = event.getNewValue();
							if (newValue != null && (newValue instanceof DocumentEvent)) {
								DocumentEvent documentEvent = (DocumentEvent) newValue;
								Document document = (documentEvent != null ? documentEvent.getDocument() : null);
								DocumentEvent.EventType type = documentEvent.getType();
								if (document != null && (type == DocumentEvent.EventType.INSERT || type == DocumentEvent.EventType.REMOVE || type == DocumentEvent.EventType.CHANGE))
									processTextEvent(new TextEvent(getJTextComponent(), TextEvent.TEXT_VALUE_CHANGED));
							}
						}
					}
				}
			};
		return _propertyChangeListener;
	}
	/**
	 * Compares the component's current text with the text recorded on the previous call. _oldValue
	 * starts null, so the first event always reaches the listeners, while a later event whose text
	 * is unchanged, such as "ab" still reading "ab", is dropped. The text is recorded even when no
	 * listener is set.
	 */
	protected void processTextEvent( TextEvent e ) {
		String newValue = getText();
		if (_listener != null && (_oldValue == null || !_oldValue.equals(newValue)))
			_listener.textValueChanged(e);
		_oldValue = newValue;
	}
	public void setText( String text ) {
		JTextComponent component = getJTextComponent();
		component.setText(text);
	}
	public String getText() {
		JTextComponent component = getJTextComponent();
		return component.getText();
	}
	/**
	 * AWTEventMulticaster chains the listeners, so _listener holds all of them; adding null leaves
	 * it unchanged.
	 */
	public void addTextListener( TextListener listener ) {
		_listener = AWTEventMulticaster.add(_listener, listener);
		if (_listener != null)
			addPropertyChangeListener(getTextChangeListener());
	}
	public void removeTextListener( TextListener listener ) {
		_listener = AWTEventMulticaster.remove(_listener, listener);
		if (_listener == null)
			removePropertyChangeListener(getTextChangeListener());
	}
	protected DocumentChangeFirer configureDocumentChangeFirer( DocumentChangeFirer firer ) {
		firer.setMortal(false);
		return firer;
	}
}
