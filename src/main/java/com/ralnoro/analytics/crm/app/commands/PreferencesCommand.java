/*
 * Shows the preferences dialog centred on the main frame, and disposes it in the finally block so
 * its window is released even if showing it throws.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.PreferencesDialog;

public class PreferencesCommand extends BaseCommand {

	protected void executeImpl( Object args ) throws Exception {
		PreferencesDialog dialog = null;
        try {
            dialog = new PreferencesDialog( getFrame() );
            dialog.pack();
            dialog.setLocationRelativeTo( getFrame() );
            dialog.setVisible( true );
        } finally {
            if( dialog != null ) {
                dialog.dispose();
            }
        }
	}
}
