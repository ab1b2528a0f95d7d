/*
 * A base Swing panel for one page of a tabbed dialog that tracks whether its contents have been
 * edited and reports apply, reset and close to registered page listeners. Subclasses build their
 * inputs through createTextField and createFormattedTextField; with listening on, any document or
 * value change calls setModified(true), which notifies the page's single change listener unless
 * the page is initializing. onApply passes to the page listeners only when the page is modified,
 * while onReset and onClose always do, and all three then clear the modified flag.
 */
package com.ralnoro.analytics.simulation.visual;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.Document;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

public class SimTabbedPage extends JPanel {
	private boolean m_modified=false;
	private boolean m_isInitializing=false;
	protected boolean _isModifiable=true;
	/**
	 * Holds SimTabbedPageListener entries in the order added; addTabbedPageListener keeps out
	 * duplicates.
	 */
	protected ArrayList m_listeners = new ArrayList();
	protected ChangeListener _changeListener;
	protected SimTabbedPanel m_tabDlg = null;
	protected Color m_previewBackground;

	// generic listener for marking the wizards modified
	private PropertyChangeListener _myValueListener;

	// override to define own page
	public void init(Object cookie) {}
	/**
	 * Drops the listener list and the dialog reference.
	 */
	public void dispose()	{	m_listeners=null; m_tabDlg=null; }
	protected void finalize()	{ dispose(); }
    
	public SimTabbedPage() {
		this(null);
	}
	public SimTabbedPage(ChangeListener l) {
		_myValueListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				setModified(true);
			}
		};
		_changeListener = l;
		// The background at construction is the preview colour until setPreviewBackground replaces
		// it.
		m_previewBackground = getBackground();
	}

	/**
	 * Any insert, remove or attribute change counts as an edit, so typing marks the page modified
	 * before a formatted field commits its value.
	 */
	protected DocumentListener _simpleDocumentListener = new DocumentListener(){
		public void changedUpdate(DocumentEvent e) { setModified(true); }
		public void insertUpdate(DocumentEvent e) { setModified(true); }
		public void removeUpdate(DocumentEvent e) { setModified(true); }
	};
	protected JTextField createTextField(boolean toListenToValueChanges) {
		JTextField result = new JTextField();
		result.setInputVerifier( FormattedInputVerifier.getInstance());
		if (toListenToValueChanges)
			result.getDocument().addDocumentListener(_simpleDocumentListener);
		return result;
	}
	protected JFormattedTextField createFormattedTextField(Format format, boolean toListenToValueChanges) {		
		JFormattedTextField result = new JFormattedTextField() {
			public void setText(String t) { // allowing the first setText to take place, then only text that differs
				Document doc = getDocument();
				// The first call on an empty document always sets the text; after that, null or
				// identical text is skipped, so a redundant refresh fires no document events and
				// does not mark the page modified.
				if (doc.getLength() == 0 || (t != null && !t.equals(getText()))) {
					super.setText(t);
				}
			}
			protected void invalidEdit() { // restores the text from the current value after an invalid edit
				super.invalidEdit();
				int flb = getFocusLostBehavior();
				// Under COMMIT_OR_REVERT or REVERT, the text is rebuilt from the last committed
				// value.
				if (flb == JFormattedTextField.COMMIT_OR_REVERT ||flb == JFormattedTextField.REVERT) {
					setText(getValue().toString());
				}
			}
			public void setValue(Object value) {
				// True only on a setValue with a Double while no formatter factory exists yet,
				// when the field picks its own formatters from the value.
				boolean firstDouble = (getFormatterFactory() == null) && (value != null) && (value instanceof Double);
				super.setValue(value);
				// The formatters chosen for the Double are widened to 15 fraction digits for both
				// display and editing, so a value such as 0.1234567 is not shown rounded to a
				// shorter default precision.
				if (firstDouble && getFormatterFactory() != null && getFormatterFactory() instanceof DefaultFormatterFactory) {
					DefaultFormatterFactory ff = (DefaultFormatterFactory)getFormatterFactory();
					if (ff.getDisplayFormatter() instanceof NumberFormatter) {
					   NumberFormat displayFormat = (NumberFormat) ((NumberFormatter)ff.getDisplayFormatter()).getFormat();
					   displayFormat.setMaximumFractionDigits(15);
					}
					if (ff.getEditFormatter() instanceof NumberFormatter) {
						NumberFormat editFormat = (NumberFormat)((NumberFormatter)ff.getEditFormatter()).getFormat();
						editFormat.setMaximumFractionDigits(15);
					}
					// Sets the value again so the text is formatted with the widened precision.
					super.setValue(value);
				}
			}
		};
        // With a null format, the field falls back to the formatters chosen by its first setValue.
        if (format != null)
        	result.setFormatterFactory(new DefaultFormatterFactory(new InternationalFormatter(format) {
        		public Class<?> getValueClass() { // parsed values keep the class of the field's value, e.g. Integer
        			Class<?> vc = super.getValueClass();
        			Object value = (getFormattedTextField() != null) ? getFormattedTextField().getValue() : null;
        			return (vc == null && value != null) ? value.getClass() : vc;
        		}
        	}));
        result.setInputVerifier( FormattedInputVerifier.getInstance());
        if (toListenToValueChanges) {
        	// Both a committed value and raw typing mark the page modified.
        	result.addPropertyChangeListener("value", _myValueListener);
        	result.getDocument().addDocumentListener(_simpleDocumentListener);
        }
        return result;
	}
	protected PropertyChangeListener getSimpleValueChangeListener() {
		return _myValueListener;
	}

	/**
	 * Recommendation is that at the beginning of a page initialization, to always do this:
	 * setInitializing(true); 
	 * .. page initialization ...
	 * setInitializing(false); 
	 * setModified(false); 
	 */
	protected void setInitializing(boolean isInitializing) {
		m_isInitializing = isInitializing;
	} 
	protected boolean isInitializing() { return m_isInitializing; }
	public void setPreviewBackground(Color color) {	m_previewBackground = color;	}
	public Color getPreviewBackground() { return m_previewBackground;  }

	public void onApply() {
		if(!isModified())
			return;
		for(int i=0; i<m_listeners.size(); i++) {
			((SimTabbedPageListener)m_listeners.get(i)).onApply(this);
		}
		setModified(false);
	}
	public void onReset() {
		for(int i=0; i<m_listeners.size(); i++) {
			((SimTabbedPageListener)m_listeners.get(i)).onReset(this);
		}
		setModified(false);
	}
	public void onClose() {
		for(int i=0; i<m_listeners.size(); i++) {
			((SimTabbedPageListener)m_listeners.get(i)).onClose(this);
		}
		setModified(false);
	}
	public void addTabbedPageListener(SimTabbedPageListener listener) {
		if(!m_listeners.contains(listener))
			m_listeners.add(listener);
	}
	public void removeTabbedPageListener(SimTabbedPageListener listener) {
		int index = m_listeners.indexOf(listener);
		// Unlike adding, which ignores duplicates, removing an unregistered listener is an error.
		if(index<0)
			throw new IllegalArgumentException("Can't find the listener to remove");
		m_listeners.remove(index);
	}
	
	public void addChangeListener(ChangeListener l) {
		// Only one change listener is kept; a new one replaces the old.
		_changeListener = l;
	}
	public void removeChangeListener(ChangeListener l) {
		// Clears only if the given listener is the current one.
		if (_changeListener == l)
			_changeListener=null;
	}
	protected void setModified(boolean modified) {
		// While initializing, both setting and clearing are ignored, which is why
		// setModified(false) should follow setInitializing(false).
		if (isInitializing()) return;
		m_modified = modified;
		// Only marking modified notifies, on each such call even if already modified; clearing the
		// flag is silent.
		if (m_modified && _changeListener != null)
			_changeListener.stateChanged( new ChangeEvent(this) );
	}
	protected boolean isModified() { return m_modified; }

	boolean isModifiable() {	return _isModifiable;	}
}
