// Stand-in for the platform's code editor (com.ralnoro.editor.CodeEditorDocument): the plain text document of a
// code editor pane.
package com.ralnoro.editor;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CodeEditorDocument extends PlainDocument {
    private static final long serialVersionUID = 1L;

    private final com.ralnoro.editor.language.SasLanguageParser parser = new com.ralnoro.editor.language.SasLanguageParser();
    private String filename;

    /** The parser of the document's code (the server's language). */
    public Object getLanguageParser() { return parser; }

    /** The file the document was last saved to, or null. */
    public String getFilename() { return filename; }

    public void setFilename(String filename) { this.filename = filename; }

    /** Removes all the text. */
    public void doClearAll() {
        try {
            remove(0, getLength());
        } catch (BadLocationException e) {
            // the whole length is always there
        }
    }
}
