// Stand-in for the platform's code editor (com.ralnoro.editor.CodeEditorDocument): the plain text document of a
// code editor pane.
package com.ralnoro.editor;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CodeEditorDocument extends PlainDocument {
    private static final long serialVersionUID = 1L;

    /** Removes all the text. */
    public void doClearAll() {
        try {
            remove(0, getLength());
        } catch (BadLocationException e) {
            // the whole length is always there
        }
    }
}
