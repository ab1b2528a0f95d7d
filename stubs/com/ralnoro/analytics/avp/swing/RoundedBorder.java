/*
 * Stand-in for the platform desktop-application framework's rounded border (com.ralnoro.analytics.avp.swing.RoundedBorder):
 * a line border with round corners. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing;

import java.awt.Color;

import javax.swing.border.LineBorder;

public class RoundedBorder extends LineBorder
{
    public RoundedBorder() { super(Color.GRAY, 1, true); }
}
