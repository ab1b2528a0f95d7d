package com.ralnoro.analytics.crm.app.utils;

import javax.swing.JToolTip;

/**
 * Tool tip that shows each line of its text on its own line. With a fixed width, longer lines wrap
 * at that width.
 */
public class MultiLineToolTip extends JToolTip
{
    private int _fixedWidth = 0;

    private String _rawTipText;

    /**
     * Sets the width, in pixels, at which lines wrap; 0 means no wrapping.
     */
    public void setFixedWidth(int width)
    {
        _fixedWidth = width;
        setTipText(_rawTipText);
    }

    public int getFixedWidth()
    {
        return _fixedWidth;
    }

    /**
     * The text is shown as HTML: its markup characters are escaped and each new line becomes a line
     * break.
     */
    public void setTipText(String tipText)
    {
        _rawTipText = tipText;
        if (tipText == null || tipText.startsWith("<html>"))
        {
            super.setTipText(tipText);
            return;
        }
        String text = tipText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
        String body = (_fixedWidth > 0) ? "<body style='width: " + _fixedWidth + "px'>" : "<body>";
        super.setTipText("<html>" + body + text + "</body></html>");
    }
}
