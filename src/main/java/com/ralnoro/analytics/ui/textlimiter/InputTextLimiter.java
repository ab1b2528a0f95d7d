package com.ralnoro.analytics.ui.textlimiter;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * The class <code>InputTextLimiter</code> is an abstract input verifier.  It also acts as a vetoable change listener that inspects the
 * text inserted into a document (see <code>VetoableTextAdapter</code>) and vetoes insertions that are not valid.  Subclasses usually override
 * <code>isValidCharacter(char)</code> and/ or <code>isValidInput(...)</code> to restrict the accepted input.
 *
 */
public abstract class InputTextLimiter extends InputVerifier implements VetoableChangeListener {

    /**
     * Whether or not the field is required (must not be empty).
     */
    private boolean _required = false;

    /**
     * Creates a new <code>InputTextLimiter</code>.
     */
    public InputTextLimiter( ) {
        super( );
    }

    /**
     * Verifies that the text fed into the JTextComponent is valid.  This method is called from <code>vetoableChange(...)</code> and
     * <code>verify(...)</code>.   By default, the text is valid when it is not null and each of its characters is accepted by
     * <code>isValidCharacter(char)</code>.  When it returns <code>false</code> during a document change, the
     * <code>processInvalidInput(...)</code> method is used to provide user feedback (usually a beep).
     *
     * @param line the document begin modified.
     * @param offset the offset from zero the string starts.
     * @param length the length of string.
     * @param text the String to test whether or not it is valid.
     *
     * @return <code>true</code> if the text is valid; otherwise <code>false</code>.
     *
     * @see #getText(Document)
     */
    protected boolean isValidInput(Document line, int offset, int length, String text) {
        // Null text is rejected. Empty text passes because the loop never runs, so an empty field
        // passes unless it is required.
        boolean valid = (text!=(null));
        for(int i=0;valid&&(i<text.length());i++)
        {
            // The loop stops at the first rejected character, so one bad character in a paste
            // rejects the whole insertion.
            valid = isValidCharacter(text.charAt(i));
        }

        return valid;
    }

    /**
     * Evaluates the supplied character to determine whether or not the character is valid.<br>
     * By default, this method returns true.
     * 
     *@param ch the character to be evaluated.
     * @returns <code>true</code> if the character is determined to be valid; otherwise <code>false</code>.
     */
    protected boolean isValidCharacter(char ch) {
        return true;
    }

    /**
     * Inspects invalid (non-accepted) input in order to provide feedback to the user.  By default, a beep is issued in order to signal that the evaluation of the supplied text failed.  Once
     * the code of this method has been processed, control is given back to the caller of this method ( <code>vetoableChange(...)</code> ).
     *
     * @param line the document begin modified.
     * @param offset the offset from zero the string starts.
     * @param length the length of string.
     * @param text the String to test whether or not it is valid.
     *
     * @see #getText(Document)
     */
    protected void processInvalidInput(Document line, int offset, int length, String text) {
        // This only gives feedback; the veto itself is thrown by vetoableChange after this
        // returns.
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Provides support converting a Document into String.
     *
     * @param doc a document to convert into a String object.
     * @return the String object resulting from converting the given document.
     */
    public String getText(Document doc) {
        try
        {
            int length = doc.getLength();
            // Reads the whole content from position 0; the method returns null below only if the
            // document reports a bad location.
            return doc.getText(0,length);
        }
        catch (javax.swing.text.BadLocationException ble)
        {

        }

        return null;
    }

    /**
     * Final, so subclasses are always driven through isValidInput. Only events fired under
     * DOCUMENT_EVENT are handled; all others are ignored.
     */
    public final void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
        if (evt!=(null))
        {
            String property = evt.getPropertyName();
            if (VetoableTextAdapter.DOCUMENT_EVENT.equals(property))
            {
                Object obj = evt.getNewValue();
                if ((obj!=null)&&(obj instanceof DocumentEvent))
                {
                    DocumentEvent e = (DocumentEvent)obj;
                    Document doc = e!=(null)?e.getDocument():null;
                    String text = null;
                    int length = -1;
                    int offset = -1;
                    // Only insertions are inspected; removals and attribute changes are never
                    // vetoed.
                    if ((doc!=(null))&&(e.getType()==DocumentEvent.EventType.INSERT))
                    {
                        try
                        {
                            length = e.getLength();
                            offset = e.getOffset();
                            // The document already contains the inserted text when the event
                            // arrives, so it is read back using the event's offset and length.
                            text = doc.getText(offset,length);
                            if (!isValidInput(doc,offset,length,text))
                            {
                                processInvalidInput(doc,offset,length,text);
                                // The veto propagates to the document change firer, which undoes
                                // the latest edit and so takes the text back out.
                                throw new PropertyVetoException("Non-valid input: "+text+" has been entered",evt);
                            }
                        }
                        catch(BadLocationException ble)
                        {
                            // A bad range gives feedback but no veto, so the inserted text stays.
                            processInvalidInput(doc,offset,length,text);
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks or unmarks the field as being required.
     *
     * @param required <code>true</code> to mark the field as being required; otherwise <code>false</code>.
     */
    public final void setRequired(boolean required) {
        _required = required;
    }

    /**
     * Returns whether or not the field is required.
     *
     * @return <code>true</code> if the field is required; otherwise <code>false</code>.
     */
    public final boolean isRequired() {
        return _required;
    }

    /**
     * Verifies if the data provided within the <code>JComponent</code> verfies one or more conditions.
     * 
     * @param input a <code>JComponent</code> to verify its input.
     * @return <code>true</code> if the specified input is valid; otherwise <code>false</code>.
     */
    public final boolean verify(JComponent input) {
        // Non-text components always fail, so focus cannot leave them while this verifier is
        // installed.
        return (input instanceof javax.swing.text.JTextComponent)?verify((JTextComponent)input):false;
    }

    /**
     * Verifies the input provided to a <code>JTextComponent</code>.
     *
     * @param input a <code>JTextComponent</code> to verify its input.
     * @return <code>true</code> if the specified input is valid; otherwise <code>false</code>.
     */
    protected boolean verify(JTextComponent input) {
        Document doc = input.getDocument();
        // A required field that is empty or only whitespace fails here, before the character
        // checks, which would accept empty text.
        if (this.isRequired())
        {
            String text = input.getText();
            if ((text==(null))||(text.trim().length()==0))
            {
                return false;
            }
        }

        // Unlike the insertion path, the whole content is checked, starting at offset 0.
        String text = this.getText(doc);
        int length = text.length();

        return isValidInput(doc,0,length,text);
    }
}
