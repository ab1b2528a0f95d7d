/*
 * Provides a button that runs ToolsSetupLibrariesCommand on the given workspace. When the command
 * succeeds with a non-blank library name, that name goes to refresh, which does nothing here and
 * is for subclasses to override. The shorter constructors only fill in defaults: object type
 * LIBRARY with both text and icon, or, when given a type and tooltip, the icon alone.
 */
package com.ralnoro.analytics.risk.c_swing.components.cmnbtns;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.iom.SAS.IWorkspace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class NewLibraryButton extends JButton
{
    /**
     * Kept for the button's lifetime and given to a new command on every click.
     */
    IWorkspace _workspace;

    public NewLibraryButton(IWorkspace ws)
    {
        this(ws, "LIBRARY", null, true, true);
    }

    public NewLibraryButton(IWorkspace ws, boolean displayText, boolean displayIcon)
    {
        this(ws, "LIBRARY", null, displayText, displayIcon);
    }

    public NewLibraryButton(IWorkspace ws, String objectType, String newToolTip)
    {
        this(ws, objectType, newToolTip, false, true);
    }

    public NewLibraryButton(IWorkspace ws, String objectType, String newToolTip, boolean displayText, boolean displayIcon)
    {
        _workspace = ws;

        String text = null;

        try
        {
            // The label always comes from the LIBRARY key in RiskItem's resources, whatever
            // objectType is; a failed lookup leaves text null.
            text = ResourceManager.getResource(RiskItem.class, "LIBRARY.new.button.txt");
        }
        catch (Exception ex) { /* ignore */ }

        if (displayText)
        {
            String buttonLabel = (text == null) ? "New Library..." : text;
            setText(buttonLabel);
        }
        else
            setIconTextGap(0);

        // A null objectType means no icon, even when displayIcon is true.
        if ((displayIcon) && (objectType != null))
            setIcon(ImageCache.getNewObjectIcon(objectType));

        // With no tooltip argument, the resource label is reused; if that lookup failed, no
        // tooltip is set.
        if (newToolTip == null)
            newToolTip = text;
        if (newToolTip != null)
            setToolTipText(newToolTip);

        addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    newLibraryActionPerformed(evt);
                }
            });
    }

    public void newLibraryActionPerformed(ActionEvent evt)
    {
        ToolsSetupLibrariesCommand cmd = new ToolsSetupLibrariesCommand(_workspace);

        // execute the command to set up the library
        if(cmd.execute()) {
            String newLib = cmd.getLibraryName();
            // A command that returns false, or a null or blank name, skips refresh.
            if(newLib != null && newLib.trim().length() != 0)
                refresh(newLib);
        }
    }

    protected void refresh(String libname)
    {
    }
}
