/*
 * Stand-in for the platform's com.ralnoro.editor.CodeEditorPane (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use: the text pane of a code editor.
 */
package com.ralnoro.editor;

public class CodeEditorPane extends javax.swing.JTextArea
{
    /** The editor's key bindings: Ctrl+F opens the find dialog, Ctrl+G goes to a line. */
    public javax.swing.text.JTextComponent.KeyBinding[] getKeyBindings()
    {
        int ctrl = java.awt.event.InputEvent.CTRL_DOWN_MASK;
        return new javax.swing.text.JTextComponent.KeyBinding[] {
            new javax.swing.text.JTextComponent.KeyBinding(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, ctrl), "find-dialog"),
            new javax.swing.text.JTextComponent.KeyBinding(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_G, ctrl), "goto-line")
        };
    }
}
