/*
 * Stand-in for the platform's com.ralnoro.editor.CodeEditorPane (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.editor;

public class CodeEditorPane
{
    public <T> T getKeyBindings() { return null; }
}
