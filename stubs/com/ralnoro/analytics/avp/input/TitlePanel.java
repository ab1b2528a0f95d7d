/*
 * Stand-in for the platform desktop-application framework's titled panel (com.ralnoro.analytics.avp.input.TitlePanel):
 * a title (icon and text) above a panel of contents. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.input;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TitlePanel extends JPanel
{
    private final JLabel title = new JLabel();
    private final JPanel panel = new JPanel(new BorderLayout());

    public TitlePanel(Component contents, Icon icon, String text)
    {
        super(new BorderLayout());
        title.setIcon(icon);
        title.setText(text);
        add(title, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
        if (contents != null) panel.add(contents, BorderLayout.CENTER);
    }

    public JPanel getPanel() { return panel; }

    public void setTitle(String text) { title.setText(text); }
}
