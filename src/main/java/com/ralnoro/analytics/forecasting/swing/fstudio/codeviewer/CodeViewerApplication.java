/*
 * Dialog application that shows given code text, under a given or default title, through one
 * CodeEditorView created on first request.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.util.ResourceBundle;

import javax.swing.JDialog;

public class CodeViewerApplication extends SwingDialogApplication
{
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.resources");
    private String _codeText;
    /**
     * Cached, so later getView calls return the same view.
     */
    private View view;

    public CodeViewerApplication()
    {
        this(rb.getString("CodeEditorView.default.title.txt"), null);
    }

    public CodeViewerApplication(String sasCodeText)
    {
        this(rb.getString("CodeEditorView.default.title.txt"), sasCodeText);
    }

    public CodeViewerApplication(String title, String sasCodeText)
    {
        super(2);
        this.setTitle(title);
        _codeText = sasCodeText;
    }

    protected void init()
    {

    }

    /**
     * The application window must be a JDialog for the cast; the code text is passed only when the
     * view is first created.
     */
    public View getView()
    {
        if (view == null)
        {
            if (_codeText != null)
            {
                view = new CodeEditorView((JDialog) getApplicationWindow(), _codeText);
            }
            else
            {
                view = new CodeEditorView((JDialog) getApplicationWindow());
            }
        }
        return view;
    }
}
