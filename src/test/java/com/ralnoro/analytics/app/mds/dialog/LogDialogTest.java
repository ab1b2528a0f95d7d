/*
 * Checks that text given to the log dialog reaches its editor pane unchanged and that the pane
 * refuses edits. The pane is found by walking the dialog's message component down to the first
 * CodeEditorPane.
 */
package com.ralnoro.analytics.app.mds.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorPane;

import java.awt.Component;
import java.awt.Container;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** The log dialog shows the text it is given in a read-only code editor (run under Xvfb). */
class LogDialogTest {

    /**
     * Returns the first CodeEditorPane found depth-first, or null; the cast to JTextComponent
     * holds only because CodeEditorPane is one.
     */
    private static JTextComponent text(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof CodeEditorPane) return (JTextComponent) child;
            if (child instanceof Container) {
                JTextComponent t = text((Container) child);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    void showsTheLogReadOnly() {
        LogDialog dialog = new LogDialog();
        try {
            dialog.setMessage("NOTE: The data set WORK.A has 3 observations.");
            // The message component is cast to CodeEditor, so the test throws ClassCastException
            // if the dialog places any other component there.
            JTextComponent text = text((CodeEditor) dialog.getJDialog().getMessageComponent());
            assertEquals("NOTE: The data set WORK.A has 3 observations.", text.getText());
            assertFalse(text.isEditable());
        } finally {
            dialog.dispose();
        }
    }
}
