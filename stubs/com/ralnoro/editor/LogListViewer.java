// Stand-in for the platform's log viewer (com.ralnoro.editor.LogListViewer): a read-only code editor
// showing the lines of log lists.
package com.ralnoro.editor;

import java.awt.Frame;

public class LogListViewer extends CodeEditor {
    private final int viewerType;

    public LogListViewer(Frame owner, int viewerType, LogListHolder holder, CodeEditorDefaults defaults) {
        super(owner, defaults);
        this.viewerType = viewerType;
        text.setEditable(false);
        append(holder);
    }

    /** A viewer with the default editor settings. */
    public LogListViewer(Frame owner, int viewerType, LogListHolder holder) {
        this(owner, viewerType, holder, null);
    }

    public int getViewerType() { return viewerType; }

    public void append(LogListHolder holder) {
        if (holder == null || holder.lines == null || holder.lines.value == null) return;
        StringBuilder sb = new StringBuilder();
        for (String s : holder.lines.value) sb.append(s).append('\n');
        append(sb.toString());
    }

    // ---- members used by the forecasting parts
    public void appendLine(java.lang.String line) { }
    public void dlgSaveAs(javax.swing.JFrame frame) throws java.io.IOException { }
    public void setReadOnly(boolean readOnly) { SetReadOnly(readOnly); }
    // ---- members used by the results package viewer
    public LogListViewer(int viewerType, LogListHolder holder, CodeEditorDefaults defaults) {
        this((Frame) null, viewerType, holder, defaults);
    }

    // ---- members used by the risk client
    /** Shows or hides the line numbers (for this viewer, not saved). */
    public void setLogListLineNumbers(boolean show) { setLineNumbers(show, false); }
}
