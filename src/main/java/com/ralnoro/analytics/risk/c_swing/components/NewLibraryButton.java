/*
 * A button that launches library setup: a click runs ToolsSetupLibrariesCommand against the stored
 * workspace. When that command succeeds with a non-blank library name, the name is passed to
 * refresh, which does nothing here and is meant for subclasses. Every constructor chains to the
 * five-argument one; the shorter ones default the object type to "LIBRARY" and choose which of
 * text and icon are shown.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.iom.SAS.IWorkspace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * button used to launch the creation of a new library.
 *
 */
public class NewLibraryButton extends JButton {
    
    IWorkspace _workspace;

    public NewLibraryButton( IWorkspace ws  ) {
        this( ws, "LIBRARY" , null, true, true);
    }
    
    public NewLibraryButton( IWorkspace ws , boolean displayText, boolean displayIcon  ) {
        this( ws, "LIBRARY" , null, displayText, displayIcon );
    }

    /**
     * Shows only the icon, with no label text.
     */
    public NewLibraryButton( IWorkspace ws , String objectType, String newToolTip) {
        this( ws, objectType, newToolTip, false, true);
    }
    
    public NewLibraryButton( IWorkspace ws , String objectType, String newToolTip, boolean displayText, boolean displayIcon ) {
        _workspace = ws;

        ResourceBundle rb = ResourceManager.getResourceBundle( getClass() );
        String text = null;
        // Any failure to look up the label leaves the text null, so the label falls back to "New
        // Library..." and no default tooltip is set.
        try {
            text = rb.getString( "LIBRARY.new.button.txt" );
        } catch (Exception w) {}
        if (displayText) {
            String buttonLabel = text == null ? "New Library..." : text;
            setText( buttonLabel );

        } else {
            setIconTextGap(0);
        }
        if (displayIcon) {
        // The icon is set only when displayIcon is true and objectType is non-null.
        if ( objectType != null ) setIcon(ImageCache.getNewObjectIcon(objectType));
        }
        // With no explicit tooltip, the bundle label is used as the tooltip.
        if (newToolTip == null   ) newToolTip = text;
        if ( newToolTip != null  ) setToolTipText(newToolTip);
        
        addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                newLibraryActionPerformed(evt);
            }

        });
    }
    
    
    /**
     * runs the setup libraries command and, when it succeeds with a
     * non-empty library name, refreshes with that name.
     * @param evt the action event not used
     */
    public void newLibraryActionPerformed(ActionEvent evt) {

        ToolsSetupLibrariesCommand cmd = new ToolsSetupLibrariesCommand( _workspace );

        if ( cmd.execute() ) {
            String newLib = cmd.getLibraryName( );
            // A null or blank name, such as "  ", which trims to length 0, does not trigger
            // refresh.
            if ( newLib != null && newLib.trim().length() != 0 ) {
                refresh( newLib );
            }
        }
    }

    /**
     * An empty hook that subclasses override to react to the created library name.
     */
    protected void refresh( String libname ) {}

}
