/*
 * Sends the trimmed text length of a document to fieldChanged after every insert, remove or
 * attribute change. Subclasses override fieldChanged to react, and text that is only whitespace
 * reports length 0.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The TextFieldChangeListener is a utility class used to determine if JTextField values have been changed.
 */
public class TextFieldChangeListener implements DocumentListener {
    /**
     * changedUpdate
     */
    public void changedUpdate(DocumentEvent e) {
        fieldChanged( getDocumentLength( e.getDocument() ) );
    }
    /**
     * insertUpdate
     */
    public void insertUpdate(DocumentEvent e){
        fieldChanged( getDocumentLength( e.getDocument() ) );
    }
    /**
     * removeUpdate
     */
    public void removeUpdate(DocumentEvent e){
        fieldChanged( getDocumentLength( e.getDocument() ) );
    }
    /**
     * fieldChanged
     */
    public void fieldChanged( int textLength ){
    }
    /**
     * getDocumentLength
     */
    private int getDocumentLength( Document doc ){
        try{
            // The whole text is read and trimmed, so leading and trailing spaces do not count.
            return doc.getText( 0, doc.getLength() ).trim().length();
        }catch( BadLocationException e ){
            // An unreadable range is reported as length 0, as if the field were empty.
            return 0;
        }
    }
}
