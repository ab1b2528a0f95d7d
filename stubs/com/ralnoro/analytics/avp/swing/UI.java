/*
 * Stand-in for the platform desktop-application framework's look-and-feel helper (com.ralnoro.analytics.avp.swing.UI):
 * a small working replacement on UIManager, with an action for each installed look and feel. Only the members that
 * the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;

public class UI
{
    /** The system's look and feel. */
    public static void setLookAndFeel() { setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); }

    public static void setLookAndFeel(String className)
    {
        try
        {
            UIManager.setLookAndFeel(className);
            for (Frame f : Frame.getFrames()) SwingUtilities.updateComponentTreeUI(f);
        }
        catch (Exception e)
        {
            AppLog.warn("look and feel " + className + ": " + e);
        }
    }

    /** An action for each installed look and feel; the one in use is selected. */
    public static List getLookAndFeelActions()
    {
        List<AppAction> actions = new ArrayList<AppAction>();
        String current = UIManager.getLookAndFeel().getClass().getName();
        for (final UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
        {
            AppAction a = new AppAction(info.getName()) {
                protected void performExecute(ActionEvent evt) { setLookAndFeel(info.getClassName()); }
            };
            a.setSelected(info.getClassName().equals(current));
            actions.add(a);
        }
        return actions;
    }
}
