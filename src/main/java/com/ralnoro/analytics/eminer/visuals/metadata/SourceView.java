/*
 * Shows text from the content provider in a read-only code editor that has line numbers and
 * document coloring. init gets a Reader under the first required key and reads it inside a
 * ProcessRunner with a downloading title. It loads at most MAXLINES lines into the editor, then
 * adds the editor and a search panel for it. term releases the editor and the search panel before
 * the base class cleanup.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeLanguage;
import com.ralnoro.editor.LogListHolder;

import java.io.BufferedReader;
import java.io.Reader;

import javax.swing.JFrame;

/**
 * A viewer that displays text returned from a provider in a read-only code editor.
 */
public class SourceView extends MetadataView {
    /**
     * Caps how many lines readText keeps. Any later lines are dropped without notice.
     */
    private static int MAXLINES = 10000;
    protected CodeEditorDefaults m_Defaults;
    protected CodeEditor m_Output;
    protected LogListHolder m_outputListHolder;
    /**
     * Optional. If it is set before init, it selects the editor's language.
     */
    protected CodeLanguage language;
    private TextSearchPanel txtSrchPanel = null;    
    public void init() throws Exception {
        super.init();
        // Needs setContentProvider and load to have run, so that the provider and m_key are set.
        Reader reader = (Reader)m_contentProvider.getViewData(m_key);
        setSize(300, 400);
        m_Defaults = new CodeEditorDefaults((String)null);
        m_Defaults.setShowLineNumbers(true, false);
        m_Defaults.setDocumentColoring(true, false);
        JFrame parentViewer = null;
        // The editor uses the owning viewer as its frame when the viewer is a JFrame; otherwise it
        // gets a new, separate frame.
        if (getMetadataViewer() instanceof JFrame) {
        	parentViewer = (JFrame)getMetadataViewer();
        	m_Output = new CodeEditor(parentViewer);
        } else {
        	m_Output = new CodeEditor(new JFrame());
        }
        if (language != null) m_Output.setLanguage(language);
        m_Output.SetReadOnly(true);
        try {
            loadText(reader);
            if (reader != null)
            {
            	reader.close();
            	reader=null;
            }
        } catch (Throwable e) {
            // After a failure, init returns early, so the editor is never added and no search
            // panel is made.
            ExceptionHandler.handle(e);
            return;
        }
        // Moves the caret to the start so the text opens at its top.
        m_Output.getEditorPane().setCaretPosition(0);
        m_Output.enableClearAll(false);
        m_Output.EnableDocumentColoring(true, true);
        add(m_Output);
        txtSrchPanel = new TextSearchPanel(m_Output);

    }
    /**
     * Returns the text it read; the process also puts that text into the editor.
     */
    protected String loadText(final Reader reader) throws Exception {
        final StringBuffer txt = new StringBuffer();
        // Exceptions inside the process are passed on, so a read failure is reported through init.
        com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process() {
            public void run() throws Throwable{
                try {
                    readText(reader, txt);
                    String s = txt.toString();
                    if ( s != null ) {
                        m_Output.setText(s);
                    }
                } catch (Throwable e) {
                    throw e;
                }
            }
        };
        try {
        	// A non-Exception Throwable from the process is rewrapped as an Exception that keeps
        	// only the message.
        	new ProcessRunner(process, RB.getString("titles.data.downloading.txt"), this).runProcess();
        } catch (Exception e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t.getMessage());
        }
        return txt.toString();
    }
    protected void readText(Reader reader, StringBuffer txt) throws Throwable {
        BufferedReader in = new BufferedReader(reader, 8192);
        String line;
        // readLine runs before the count check. After 10000 lines are appended (linesRead 0 to
        // 9999), one more line is read but not kept. Every kept line ends in a newline, whatever
        // its original ending.
        for (int linesRead=0;  (line = in.readLine())!=null && linesRead<MAXLINES;  linesRead++ ) {
            txt.append(line).append("\n");
        }
        // Closes both the buffer and the Reader it wraps, so the close calls in init repeat this.
        in.close();
        if (reader!= null)
        	reader.close();
    }
    public void term() {
        // The editor is cleaned up before super.term removes the panel's components.
        if ( m_Output != null ) {
            m_Output.cleanup();
            m_Output.getActionMap().clear();
            m_Output = null;
        }
        m_outputListHolder=null;
        if (txtSrchPanel != null ) {
        	txtSrchPanel.dispose();
        	txtSrchPanel = null;
        }
        super.term();
    }
}
