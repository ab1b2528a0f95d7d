// Stand-in for the platform's wizard button row (com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel): buttons
// found by name; buttons added later carry an action command that the wizard handles. "Next/Finish" names
// the Next button while it is enabled, else the Finish button.
package com.ralnoro.swing.visuals.wizard2;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonNavigationPanel extends JPanel {
    protected final Map<String, JButton> buttons = new LinkedHashMap<String, JButton>();
    ActionListener commandListener;

    public ButtonNavigationPanel() {
        super(new FlowLayout(FlowLayout.RIGHT));
    }

    public JButton getButton(String name) {
        if ("Next/Finish".equals(name) && buttons.containsKey("Next") && buttons.containsKey("Finish"))
            return buttons.get("Next").isEnabled() ? buttons.get("Next") : buttons.get("Finish");
        return buttons.get(name);
    }

    /** Adds a button with the text and the action command at the position given (in the row). */
    public JButton addButton(String text, String command, Integer mnemonic, int position) {
        JButton b = new JButton(text);
        b.setActionCommand(command);
        if (mnemonic != null) b.setMnemonic(mnemonic.intValue());
        if (commandListener != null) b.addActionListener(commandListener);
        buttons.put(command, b);
        add(b, Math.max(0, Math.min(position, getComponentCount())));
        revalidate();
        return b;
    }

    public void removeButton(String command) {
        JButton b = buttons.remove(command);
        if (b != null) {
            remove(b);
            revalidate();
            repaint();
        }
    }
}
