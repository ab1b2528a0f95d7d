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

/**
 * The base page for a tab dialog.
 */

public class SimTabbedPage extends JPanel {

    private boolean m_modified = false;
    private boolean m_isInitializing = false;               // True if the page is in initialization mode false if it is not.
    protected ArrayList m_listeners = new ArrayList();        // Listens for changes.
    protected ChangeListener _changeListener;
    protected SimTabbedPanel m_tabDlg = null;                 // The tabbed dialog.
    protected Color m_previewBackground;                    // The preview background color.

    // This PropertyChangeListener sets the modified flag automatically when a value changes.
    private PropertyChangeListener _myValueListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            // A committed value change marks the page modified.
            setModified(true);
        }
    };

    // This DocumentListener gets activated when document modifies itself
    protected DocumentListener _simpleDocumentListener = new DocumentListener() {
        public void changedUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void insertUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent e) {
            setModified(true);
        }
    };

    public SimTabbedPage(ChangeListener l) {
        _changeListener = l;
        // The preview background starts as the panel's own background.
        m_previewBackground = getBackground();
    }

    public SimTabbedPage() {
        this(null);
    }

    /**
     * Clean up when we're being destroyed.
     */
    public void dispose() {
        // After this call, the listener methods and onApply, onReset and onClose must not be
        // called, because they use m_listeners.
        m_listeners = null;
        m_tabDlg = null;
    }

    protected void finalize() {
        dispose();
    }

    /**
     * Initialize this page for editing the specified properties.
     *
     * @param cookie The object containing the properties for this page.
     */
    public void init(Object cookie) {
    }

    /**
     * Create a text field that will listen to value changes for it
     *
     * @param toListenToValueChanges - when set to true text field updates the "modified" flag
     * @return a new text field
     */
    protected JTextField createTextField(boolean toListenToValueChanges) {
        JTextField result = new JTextField();
        result.setInputVerifier(FormattedInputVerifier.getInstance());
        if (toListenToValueChanges) {
            // Every insert or remove in the text marks the page modified.
            result.getDocument().addDocumentListener(_simpleDocumentListener);
        }

        return result;
    }

    /**
     * Creates a new formatted text field and sets the input verifier and add a listener.
     *
     * @param format The format of the associated formatted text field.
     * @param toListenToValueChanges - when set to true the field updates the "modified" flag
     * @return Returns the formatted text field.
     */
    protected JFormattedTextField createFormattedTextField(Format format, boolean toListenToValueChanges) {
        JFormattedTextField result = new JFormattedTextField() {
            public void setText(final String t) {
                // Only set the text when the document is empty or the text differs.
                final Document doc = getDocument();
                // Setting identical text would fire remove and insert events and mark the page
                // modified. A null text is ignored unless the document is empty.
                if (doc.getLength() == 0 ||
                        ((t != null) && !t.equals(getText()))) {
                    super.setText(t);
                }
            }

            /**
             * When the field gets an invalid edit, change the text back to
             * the value that should have been displayed.
             */
            protected void invalidEdit() {
                super.invalidEdit();

                final int flb = getFocusLostBehavior();
                // Only in the modes that revert on focus loss; the displayed text goes back to the
                // last committed value.
                if (flb == JFormattedTextField.COMMIT_OR_REVERT || flb == JFormattedTextField.REVERT) {
                    setText(getValue().toString());
                }
            }

            /**
             * When the first value set is a Double, raise the maximum fraction digits of the
             * default number formatters to 15.
             */
            public void setValue( final Object value ) {
                // True only on the first setValue, before any formatter factory exists, so later
                // values keep whatever formats are current.
                final boolean firstDouble = getFormatterFactory() == null && value != null && value instanceof Double;
                super.setValue( value ); // if there is no formatter factory it installs the default one
                if (firstDouble && getFormatterFactory() != null && getFormatterFactory() instanceof DefaultFormatterFactory) {
                    final DefaultFormatterFactory ff = (DefaultFormatterFactory) getFormatterFactory();
                    if (ff.getDisplayFormatter() instanceof NumberFormatter) {
                        final NumberFormat displayFormat = (NumberFormat) ((NumberFormatter) ff.getDisplayFormatter()).getFormat();
                        // The default NumberFormat shows at most 3 fraction digits. Example:
                        // 0.123456 would display as 0.123 without this change.
                        displayFormat.setMaximumFractionDigits(15);
                    }
                    if (ff.getEditFormatter() instanceof NumberFormatter) {
                        final NumberFormat editFormat = (NumberFormat) ((NumberFormatter) ff.getEditFormatter()).getFormat();
                        editFormat.setMaximumFractionDigits(15);
                    }
                    // The first call formatted the text with the old formats, so the value is set
                    // again to reformat it.
                    super.setValue( value ); // set again so the changed formats are used
                }
            }
        };

        if (format != null) {
            // Parsed values keep the class of the field's value, for example Integer.
            result.setFormatterFactory(new DefaultFormatterFactory(new InternationalFormatter(format) {
                public Class<?> getValueClass() {
                    final Class<?> vc = super.getValueClass();
                    final Object value = (getFormattedTextField() != null) ? getFormattedTextField().getValue() : null;
                    return (vc == null && value != null) ? value.getClass() : vc;
                }
            }));
        }
        result.setInputVerifier(FormattedInputVerifier.getInstance());
        if (toListenToValueChanges) {
            // Both listeners are attached, so typing and committed values each mark the page
            // modified.
            result.addPropertyChangeListener("value", _myValueListener);
            result.getDocument().addDocumentListener(_simpleDocumentListener);
        }

        return result;
    }

    /**
     * Get the default change to value listener
     */
    protected PropertyChangeListener getSimpleValueChangeListener() {
        return _myValueListener;
    }

    /**
     * Sets the page to be in a state where it is initializing its properties.
     *
     * @param isInitializing Is the page initializing?
     */
    protected void setInitializing(boolean isInitializing) {
        m_isInitializing = isInitializing;
    }

    /**
     * Gets the initializing state.
     *
     * @return Returns true if the page is initializing.
     */
    protected boolean isInitializing() {
        return m_isInitializing;
    }

    /**
     * Set the page's preview background color.
     * 
     * @param color The color of the background of all of the associated preview panels.
     */
    public void setPreviewBackground(Color color) {
        m_previewBackground = color;
    }

    /**
     * Returns the preview background.
     * @return Returns the preview background.
     */
    public Color getPreviewBackground() {
        return m_previewBackground;
    }

    /**
     * These may be invoked from the parent if the invoker desires.  Alternatively, subclasses may just override them.
     */
    public void onApply() {

        // Don't run on an unmodified page.
        if (!isModified()) {
            // Listeners are not notified for an unchanged page.
            return;
        }

        // Call the applies of the listeners that are listening to this tab.
        for (int i=0; i < m_listeners.size(); i++) {
            SimTabbedPageListener listener = (SimTabbedPageListener)m_listeners.get(i);
            listener.onApply(this);
        }

        // Remove the modified flag.
        setModified(false);
    }

    public void onReset() {
        // Call the resets of the listeners that are listening to this tab.
        for (int i=0; i<m_listeners.size(); i++) {
            SimTabbedPageListener listener = (SimTabbedPageListener)m_listeners.get(i);
            // Runs whether or not the page was modified.
            listener.onReset(this);
        }
        setModified(false);
    }

    public void onClose() {
        for (int i=0; i<m_listeners.size(); i++) {
            SimTabbedPageListener listener = (SimTabbedPageListener)m_listeners.get(i);
            listener.onClose(this);
        }
        setModified(false);
    }

    public void addTabbedPageListener(SimTabbedPageListener listener ) {
        // A listener equal to one already registered is ignored.
        if (!m_listeners.contains(listener)) {
            m_listeners.add(listener);
        }
    }

    public void removeTabbedPageListener( SimTabbedPageListener listener ) {
        int index = m_listeners.indexOf(listener);
        if (index < 0 ) {
            // Removing a listener that was never added is an error, not a no-op.
            throw new IllegalArgumentException("Can't find the listener to remove");
        }
        m_listeners.remove(index);
    }

    public void addChangeListener(ChangeListener l) {
        // Only one change listener can be set here.
        _changeListener = l;
    }

    public void removeChangeListener(ChangeListener l) {
        // Only one change listener can be set here.
        if (_changeListener == l) {
            // Only the currently set instance clears it.
            _changeListener = null;
        }
    }

    protected void setModified(boolean modified) {
        // Don't set the modified flag when initializing a page.
        if (isInitializing()) {
            // While initializing, both true and false are ignored, so the flag keeps its earlier
            // value.
            return;
        }
        m_modified = modified;
        // Only true is reported; clearing the flag never notifies the dialog.
        if (m_modified && (_changeListener != null)) {
            _changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    protected boolean isModified() {
        return m_modified;
    }

}
