/*
 * Stand-in for the platform workspace's UI helpers (com.ralnoro.workspace.WsUIUtilities): tool buttons for actions.
 */
package com.ralnoro.workspace;

import javax.swing.Action;
import javax.swing.JButton;

public class WsUIUtilities
{
    public static JButton createToolButton(Action act)
    {
        return new JButton(act);
    }

    public static JButton createFlatToolButton(Action act)
    {
        JButton btn = new JButton(act);
        btn.setBorderPainted(false);
        btn.setContentAreaFilled(false);
        return btn;
    }
}
