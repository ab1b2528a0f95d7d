/*
 * Lets the user choose a SAS format. The constructor stores the starting format string.
 * createPromptContents parses that string into a BaseSASFormat to preselect in a FormatPanel. doOK
 * writes the panel's choice back into _format as base name, width, dot and decimal width. init
 * separately builds one throwaway FormatPanel on a daemon thread. getRiskItem returns null.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.swing.dialogs.remote.FormatPanel;
import com.ralnoro.text.BaseSASFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASFormatInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class FormatSelectPrompt extends PromptBuilder {

    private String _format;
    private FormatPanel _panel;
    /**
     * Non-null only from init until the background run finishes, which is how init avoids starting
     * a second build while one is pending.
     */
    private static Runnable _r;

    /**
     * Produces name, width, a dot and the decimal width, so COMMA, 10 and 2 give COMMA10.2.
     */
    private static MessageFormat _sasFormat = new MessageFormat("{0}{1}.{2}");

    public static void init()
    {
        if(_r != null)
            return;
        _r = new Runnable()
        {
            public void run()
            {
                // The panel is created and discarded; its construction is the only effect.
                new FormatPanel (MainView.getView().getSession().getWorkspace(), "");
                // Clearing the field lets a later init start another build.
                _r = null;
            }
        };
        Thread t = new Thread(_r);
        t.setDaemon(true);
        t.start();
    }

    public FormatSelectPrompt(Component component, String format) {
        // The prompt is owned by the top-level window containing the given component.
        super(getTopLevelWindow(component));
        _format = format;
        setSize(new Dimension(400, 550));
    }

    public FormatSelectPrompt(View view, String format) {
        this(view.getComponent(), format);
    }

    /**
     * Create the prompt contents.
     */
    protected Component createPromptContents() {
        JPanel panel = new JPanel();
        panel.setLayout(new java.awt.BorderLayout());
        int pad = 7;
        panel.setBorder(BorderFactory.createEmptyBorder(pad, pad, pad, pad));


        BaseSASFormat sf = null;
        String s = getFormat();
        // With a null format, sf stays null and the panel opens with no preselection.
        if (s != null) {
            SASFormat fmt = null;
            try {
                // Any failure to recognize the string is treated as no format, which sends it to
                // the manual parse below.
                fmt = SASFormat.getInstance(s);
            } catch (Exception ex) {
                fmt = null;
            }

            String baseName = null;
            int width = 0;
            int decimalWidth = 0;
            if (fmt != null) {
                baseName = ((SASFormatInterface)fmt).getBaseFormatName();
                width = ((SASFormatInterface)fmt).getWidth();
                decimalWidth = ((SASFormatInterface)fmt).getDecimalWidth();
            }
            if (fmt == null) {
                // attempt to parse
                int idx = s.indexOf(".");
                String sub = null;
                // A trailing dot, as in "MYFMT8.", or non-numeric text after the dot leaves the
                // decimal width at 0.
                if (idx > -1 && idx + 1 < s.length()) {
                    sub = s.substring(idx + 1);
                    try {
                        decimalWidth = Integer.parseInt(sub);
                    } catch (NumberFormatException ex) {
                        decimalWidth = 0;
                    }
                }
                if (idx > -1) {
                    s = s.substring(0, idx);
                }
                // collect the trailing digits (the width), leaving idx at the last non-digit
                StringBuffer sb = new StringBuffer();
                // Digits are gathered right to left, hence the reverse below. idx stops at the
                // last non-digit, or at -1 when every character is a digit, which leaves the base
                // name empty.
                for (idx = s.length() - 1; idx > -1; idx--) {
                    char c = s.charAt(idx);
                    if (!Character.isDigit(c)) {
                        break;
                    } else {
                        sb.append(c);
                    }
                }
                if (sb.length() > 0) {
                    sb = sb.reverse();
                    sub = sb.toString();
                    baseName = s.substring(0, idx + 1);
                    try {
                        width = Integer.parseInt(sub);
                    } catch (NumberFormatException ex) {
                        // A digit run too long for an int also ends up as width 0.
                        width = 0;
                    }
                } else {
                    // With no trailing digits the whole text is the base name and the width stays
                    // 0.
                    baseName = s;
                }
            }
            // ready to create
            try {
                sf = new BaseSASFormat(baseName, width, decimalWidth);
            } catch (Exception ex) {
                // A base name that BaseSASFormat rejects is rethrown unchecked, so building the
                // contents fails.
                throw new RuntimeException(ex);
            }
        }

        _panel = new FormatPanel (MainView.getView().getSession().getWorkspace(), sf);
        panel.add(_panel, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Returns a riskItem.
     */
    public RiskItem getRiskItem() {
        return null;
    }

    /**
     * Returns the format.
     */
    public String getFormat() {
        return _format;
    }

    public void doOK() {

        SASFormatInterface f = null;
        try {
            f = (SASFormatInterface) _panel.getFormat();
            // With no selection, doOK returns without calling super.doOK and _format keeps its
            // previous value.
            if (f == null) {
                return;
            }
        } catch (Exception ex) {
            // Any failure reading the panel's format is reported with the localized no-format
            // message.
            throw new RuntimeException(getRB().getString("FormatSelectPrompt.noFormatSelected.txt"));
        }
        String name = f.getBaseFormatName();
        Number width = new Integer(f.getWidth());
        Number decimalWidth = new Integer(f.getDecimalWidth());
        // The width goes in as a string, so it appears without locale number formatting; the
        // decimal width goes in as an Integer and gets MessageFormat's default number format.
        _format = _sasFormat.format(new Object[]{name, width.toString(), decimalWidth});
        super.doOK();
    }
}
