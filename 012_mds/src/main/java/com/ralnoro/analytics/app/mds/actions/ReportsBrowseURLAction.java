/*
 * Opens in a browser the report URL of the reporting task selected in the projects tree.
 * performExecute casts the selected data object to ReportingTask, logs the URL and passes its
 * string form to BrowserLauncher, and the pre and post steps are empty. A url field holds the
 * default_url resource text and can be read or replaced through its accessors.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.util.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Open the report URL of the reporting task selected in the {@link ProjectsTreeView} in a browser.
 * 
 */
public class ReportsBrowseURLAction extends AppAction
{
    String url = RB.getString( "default_url.txt" );

    @Override
    protected void preExecute( ActionEvent e )
    {
    }

    @Override
    protected void performExecute( ActionEvent e )
    {
        try
        {
            // The selected data object must be a ReportingTask, since it is cast twice without a
            // check; only an IOException from launching the browser is handled below.
            ServerObj obj = ( ServerObj ) ProjectsTreeView.getSelectedDataObject();
            ReportingTask report = ( ( ReportingTask ) obj );
            AppLog.debug( "Open URL " + report.getReportURL() );

            // getReportURL is called again here, and its toString value is what the browser
            // receives.
            BrowserLauncher.openURL( report.getReportURL().toString() );
        }
        catch ( IOException e1 )
        {
            // A failure to launch the browser is printed and shown to the user.
            e1.printStackTrace();
            JOptionPane.showMessageDialog( null, e1.toString(), null, JOptionPane.ERROR_MESSAGE );
        }
    }

    @Override
    protected void postExecute( ActionEvent e )
    {
    }

    /**
     * Returns the url field, which starts as the default_url resource text until setUrl replaces
     * it.
     */
    public final String getUrl()
    {
        return this.url;
    }

    public final void setUrl( String url )
    {
        this.url = url;
    }
}
