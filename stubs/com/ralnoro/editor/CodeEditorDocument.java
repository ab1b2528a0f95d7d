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
    // ---- members used by the results package viewer
    private String findText;
    private boolean findMatchCase, findWholeWord, findWrap;
    private int foundPosition = -1;

    /**
     * Finds the text from the position, down or up, and returns where it starts (-1: not found); with wrap, the
     * search goes on from the other end.
     */
    public int Find(String text, int from, boolean down, boolean matchCase, boolean wholeWord, boolean wrap, boolean select)
            throws BadLocationException {
        findText = text;
        findMatchCase = matchCase;
        findWholeWord = wholeWord;
        findWrap = wrap;
        String all = getText(0, getLength());
        int at = indexOf(all, text, from, down);
        if (at < 0 && wrap)
            at = indexOf(all, text, down ? 0 : all.length(), down);
        foundPosition = at;
        return at;
    }

    /** Finds the last text again from the position: up (backward) or down. */
    public int repeatFind(int from, boolean backward) {
        if (findText == null)
            return -1;
        try {
            int start = backward ? (foundPosition >= 0 ? foundPosition - 1 : from - findText.length() - 1) : from;
            return Find(findText, start, !backward, findMatchCase, findWholeWord, findWrap, true);
        } catch (BadLocationException e) {
            return -1;
        }
    }

    /** Forgets the place of the last match. */
    public void ResetFoundPosition() { foundPosition = -1; }

    private int indexOf(String all, String text, int from, boolean down) {
        String hay = findMatchCase ? all : all.toLowerCase();
        String needle = findMatchCase ? text : text.toLowerCase();
        int at = down ? hay.indexOf(needle, Math.max(from, 0)) : hay.lastIndexOf(needle, from);
        while (at >= 0 && findWholeWord && !wholeWordAt(all, at, text.length()))
            at = down ? hay.indexOf(needle, at + 1) : hay.lastIndexOf(needle, at - 1);
        return at;
    }

    private static boolean wholeWordAt(String all, int at, int len) {
        return (at == 0 || !Character.isLetterOrDigit(all.charAt(at - 1)))
                && (at + len >= all.length() || !Character.isLetterOrDigit(all.charAt(at + len)));
    }
}
