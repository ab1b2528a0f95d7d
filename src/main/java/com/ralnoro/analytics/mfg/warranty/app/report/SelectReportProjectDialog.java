package com.ralnoro.analytics.mfg.warranty.app.report;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.NewReportProjectCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.project.SelectProjectDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog for selecting the project for a report.
 */
public class SelectReportProjectDialog 
    extends SelectProjectDialog
{

    private ID _reportId;
    private ID _newReportProjectId;


    /**
     * Creates the dialog.
     * 
     * @param parent The parent shell.
     * @param reportId The id of the report.
     */
    public SelectReportProjectDialog( Shell parent, ID reportId )
    {
        super( parent );

        // Null is rejected after the base dialog is constructed, so the message always reads
        // "null".
        if ( reportId == null )
        {
            throw new IllegalArgumentException( "Invalid report id: " + reportId );
        }
        _reportId = reportId;
    }


    /**
     * Returns the id of the report.
     * 
     * @return The id of the report.
     */
    public ID getReportId()
    {
        return _reportId;
    }


    /**
     * Sets the id of the newly created report project.
     * 
     * @param newReportProjectId The id of the new project.
     */
    public void setNewReportProjectId( ID newReportProjectId )
    {
        // Set once a new project exists. A non-null value makes validate skip the base checks.
        _newReportProjectId = newReportProjectId;
    }


    /**
     * Returns the id of the newly created report project. If the value is null
     * then an existing project was selected.
     * 
     * @return The id of the new project.
     */
    public ID getNewReportProjectId()
    {
        return _newReportProjectId;
    }


    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.app.project.SelectProjectDialog#validate()
     */
    @Override
    protected boolean validate()
    {
        // A newly created project counts as a valid choice even when nothing is selected in the
        // base list.
        if ( _newReportProjectId != null )
        {
            return true;
        }
        else
        {
            return super.validate();
        }
    }


    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar( Composite parent )
    {                
        // Create a new project action and command.
        ProxyAction newProject = new ProxyAction(RB.getStringResource("SelectReportProjectDialog.newProject.action.label")); //$NON-NLS-1$
        // The command is given this dialog so it can act on this report's dialog.
        newProject.setCommand( new NewReportProjectCommand( this ) );
        createButton( parent, newProject );

        // The new-project button is created before the base buttons, so it comes first in the
        // button bar.
        super.createButtonsForButtonBar( parent );
    }

}
