/*
 * Customizes the basic option pane: the message appears as read-only wrapped text in a fixed-size
 * scroll pane, and button margins shrink as the button count grows. The text area, scroll pane and
 * separator are created once and reused by every hook call.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicOptionPaneUI;

public class GenericOptionPaneUI extends BasicOptionPaneUI
{

    private JTextArea tArea = new JTextArea();
    private JScrollPane scroll;
    private JSeparator separator;
    
    public GenericOptionPaneUI()
    {
        tArea.setEditable(false);
        tArea.setLineWrap(true);
        tArea.setWrapStyleWord(true);
        tArea.setFont(UIManager.getFont("OptionPane.font"));
        // A plain JPanel's background makes the text area blend with the pane.
        tArea.setBackground((new JPanel()).getBackground());
        scroll = new JScrollPane(tArea);
        scroll.setBorder(new EmptyBorder(0, 0, 0, 0));
        // With wrapping on, long messages grow only vertically and scroll.
        scroll.setPreferredSize(new Dimension(262, 90));
        separator = new JSeparator();
    }

    // The message is always shown as text in a wrapping, scrollable text area.
    protected void addMessageComponents(Container cont, GridBagConstraints cons, Object msg, int maxll, boolean 
            flag)
    {
        // A null message adds no message area.
        if(msg == null)
            return;
        tArea.setText(msg.toString());
        tArea.getAccessibleContext().setAccessibleDescription(msg.toString());
        // Passing the scroll pane instead of the message makes the base class lay out that single
        // component.
        super.addMessageComponents(cont, cons, scroll, maxll, false);
    }
	protected Container createSeparator() {
		return separator;
	}

    protected void addButtonComponents(Container container, Object buttons[], int initialIndex)
    {
        // Set before the base class adds the buttons, so this layout places them.
        container.setLayout(new ButtonLayout(3));
        try
        {
            // Exceptions are ignored so padding still reaches the buttons already added.
            super.addButtonComponents(container, buttons, initialIndex);
        }
        catch(Exception exp) { }
        setPaddingSize(container, buttons.length);
    }

    protected void setPaddingSize(Container container, int buttons)
    {
        int comp = container.getComponentCount();
        Component com = null;
        int padSize = 0;
        // Example: three buttons give 4-pixel side margins; two or fewer give 8.
        padSize = buttons > 2 ? 4 : 8;
        for(int i = 0; i < comp; i++)
        {
            com = container.getComponent(i);
            if(com instanceof JButton)
                ((JButton)com).setMargin(new Insets(2, padSize, 2, padSize));
        }

    }

}
