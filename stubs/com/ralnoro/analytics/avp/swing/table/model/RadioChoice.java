/*
 * Stand-in for the platform desktop-application framework's radio-button cell value
 * (com.ralnoro.analytics.avp.swing.table.model.RadioChoice): one button of a group; selecting it clears the others.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class RadioChoice extends JRadioButton
{
    public RadioChoice(ButtonGroup group) { group.add(this); }

    public String toString() { return String.valueOf(isSelected()); }
}
