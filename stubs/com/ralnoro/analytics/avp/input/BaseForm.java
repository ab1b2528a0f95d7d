/*
 * Stand-in for the platform desktop-application framework's input form (com.ralnoro.analytics.avp.input.BaseForm):
 * a small working replacement on JPanel with an optional title (text and icon) above the form's panel. A titled form
 * builds its components (initGUI) in its constructor, before the subclass's constructor goes on (its callers fill
 * tables there and right after); a form made with a layout builds them when it is first shown. Only the members that
 * the model-management client calls.
 */
package com.ralnoro.analytics.avp.input;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class BaseForm extends JPanel implements ActionListener
{
    protected JPanel titlePanel;
    private final JPanel panel = new JPanel(new BorderLayout());
    private boolean built;
    protected String titleText;

    public BaseForm() { this(null, null); }

    public BaseForm(LayoutManager layout)
    {
        super(layout);
    }

    public BaseForm(String titleText, Icon titleIcon)
    {
        super(new BorderLayout());
        this.titleText = titleText;
        titlePanel = new JPanel(new BorderLayout());
        if (titleText != null || titleIcon != null) titlePanel.add(new JLabel(titleText, titleIcon, JLabel.LEADING), BorderLayout.CENTER);
        add(titlePanel, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
        built = true;
        initGUI();
    }

    /** The panel that holds the form's components. */
    public JPanel getPanel() { return titlePanel == null ? this : panel; }

    /** The title text given to the constructor. */
    public String getTitleText() { return titleText; }

    /** Builds the form's components. */
    public abstract void initGUI();

    public void addNotify()
    {
        if (!built)
        {
            built = true;
            initGUI();
        }
        super.addNotify();
    }

    public boolean onValidate() { return true; }

    public void actionPerformed(ActionEvent e) { }

    // ---- members used by the model-management client's find and administration forms
    /** A new labelled input grid of the given number of columns. */
    protected InputPanel createInput(int columns) { return new InputPanel(columns); }
}
