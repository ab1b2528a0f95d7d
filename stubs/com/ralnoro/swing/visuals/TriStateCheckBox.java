/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.TriStateCheckBox (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use: a check box whose value is 0 (off), 1 (mixed) or
 * 2 (on); a click leaves the mixed state, to on or, where cycling is off, to off.
 */
package com.ralnoro.swing.visuals;

public class TriStateCheckBox extends javax.swing.JCheckBox
{
    private int value;
    private boolean cycleEnabled = true;

    public TriStateCheckBox(String text)
    {
        super(text);
        addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (1 == value && !cycleEnabled) setSelected(false);
                value = isSelected() ? 2 : 0;
            }
        });
    }

    /** Whether a click on the mixed state cycles on to checked (true) or goes to off (false). */
    public void setCycleEnabled(boolean enabled) { cycleEnabled = enabled; }

    /** 0 off, 1 mixed, 2 on. */
    public void setSelectedValue(int selectedValue)
    {
        value = selectedValue;
        setSelected(2 == selectedValue);
        getModel().setArmed(1 == selectedValue);
    }
}
