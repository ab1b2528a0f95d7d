/*
 * Wraps a single SchedulePanel built from the given schedule and showOffset flag.
 * createContentPanel returns that panel as the dialog's content, validation is delegated to it,
 * and getSchedule reads the edited schedule back from it.
 */
package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * The <code>ScheduleDetailsDialog</code> class is a dialog
 * for editing Schedule information.
 *
 */
public class ScheduleDetailsDialog extends BaseDialog
{
    private SchedulePanel       _schedulePanel;
    private ScheduleDO    _schedule;
    private boolean _showOffset;
    
	
    public ScheduleDetailsDialog( Frame owner, ScheduleDO schedule, boolean showOffset )
    {
        super( owner );
        super.setTitle( AppResources.getResource("ScheduleDetails.window.title"));
        setResizable( false );
        
        // Stored before initDialog because createContentPanel builds the panel from these two
        // fields.
        _schedule = schedule;
        _showOffset = showOffset;
        
        initDialog("maug_schedule_details");
    }

    public ScheduleDO getSchedule()
    {
    	// Returns whatever the panel builds from its current controls, not the ScheduleDO given to
    	// the constructor.
    	return _schedulePanel.getScheduleDetails();
    }	
    
    public void setNoteText(String text)
    {
	    _schedulePanel.setNoteText(text);
    }	
        
	protected JPanel createContentPanel()
	{
	    // Create a panel to display the schedule details
	    _schedulePanel = new SchedulePanel(_schedule, _showOffset);
		return _schedulePanel;
	}
		
   	/**
	 * Validate the data in the form
	 */
	protected boolean validateData()
	{
		return _schedulePanel.validateData();
	}	
	
	
	public void setOKButtonEnabled(boolean enabled)
	{
		// Makes BaseDialog's setOKButtonEnabled callable from outside through this public method.
		super.setOKButtonEnabled(enabled);
	}	
	
	protected boolean shouldSaveDialogSize()
	{
		return false;
	}	
}
