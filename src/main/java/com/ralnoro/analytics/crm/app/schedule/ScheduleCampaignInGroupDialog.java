/*
 * Lets the user decide whether a campaign in a group runs at an offset from the group's schedule
 * or on its own schedule. The constructor sorts the incoming ScheduleInfoInterface into either an
 * offset or a schedule. It fills the other one from the group schedule or from an unset offset of
 * -1 days, and records which mode to start in. Two radio buttons switch between an offset panel
 * (number field plus unit combo) and a SchedulePanel, showing only the one that matches.
 * validateData checks whichever panel is active, and getUpdatedScheduleInfo returns either the
 * updated offset or the panel's new schedule.
 */
package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The <code>ScheduleCampaignInGroupDialog</code> class is a dialog
 * for modifying the deploy information for a campaign as part
 * of a campaign group
 *
 */
public class ScheduleCampaignInGroupDialog extends BaseDialog
{
    private JRadioButton _scheduleByOffsetButton;
    private JRadioButton _scheduleIndependentlyButton;
    /**
     * An offset value of -1 means no offset has been set.
     */
    private ScheduleOffsetDO _offset;    
    private ScheduleDO   _schedule;
    private JPanel _offsetPanel;
    private JTextField _offsetField;
    private JComboBox _unitsCombo;
    private SchedulePanel       _schedulePanel;
    /**
     * True unless the incoming info was a ScheduleDO; it picks the initially selected button and
     * which panel starts visible.
     */
    private boolean _initialScheduleByOffset = true;

    /**
     * Entries of the units combo in display order; each is matched to an offset's unit by
     * UnitData.equals.
     */
    private static final Object[] UNITS = 
    {
        new UnitData("minutes"),
        new UnitData("hours"),
        new UnitData("days"),
        new UnitData("weeks"),
        new UnitData("months")
    };    
	
    public ScheduleCampaignInGroupDialog( Frame owner, ScheduleDO campaignGroupSchedule, ScheduleInfoInterface scheduleInfo, String objectName )
    {
        super( owner );
        // A null scheduleInfo, or one of neither type, keeps the defaults: offset mode, the group
        // schedule and an unset offset.
        if (scheduleInfo != null)
        {
	        if (scheduleInfo instanceof ScheduleOffsetDO)
	        {
		        _offset = (ScheduleOffsetDO)scheduleInfo;
	        }
	        else if (scheduleInfo instanceof ScheduleDO)
	        {
		        _schedule = (ScheduleDO)scheduleInfo;
		        _initialScheduleByOffset = false;
	        }	
        }

        // Without its own schedule the campaign starts from the group's schedule, so the schedule
        // panel always has something to show.
        if (_schedule == null)
        {
	        _schedule = campaignGroupSchedule;
        }	
        
        if (_offset == null)
        {
	        _offset = new ScheduleOffsetDO(-1, "days"); // Do not replace -1 with constant as a value of -1 for offset means it is not set
        }	
        
        super.setTitle( AppResources.getResource("ScheduleCampaignInGroupDialog.title.fmt", new String[] {objectName}));
        setResizable( false );
        
        // All fields the panel builders read (_offset, _schedule and _initialScheduleByOffset) are
        // set before this call.
        initDialog("maug_schedule_offset");
    }    
    
    public ScheduleInfoInterface getUpdatedScheduleInfo()
    {
		if (_scheduleByOffsetButton.isSelected())
		{
			// Writes into the existing _offset object, so an offset passed to the constructor is
			// changed in place; text that parseInteger rejects stores -1.
			_offset.setOffset(getCurrentOffset());
			_offset.setUnits(((UnitData)_unitsCombo.getSelectedItem()).getUnit());
			return _offset;
		}	
		else
		{
			_schedule = _schedulePanel.getScheduleDetails();
			return _schedule;
		}	
    }	

	protected JPanel createContentPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());		
		GridBagConstraints gc = new GridBagConstraints();		
		
		// Three rows are stacked at gridx 1 (method choice, offset panel, schedule panel), reusing
		// one constraints object so each gridy++ moves to the next row.
		JPanel scheduleMethodPanel = createScheduleMethodPanel();		
	    gc.gridx = 1;
		gc.gridy = 0;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.insets = new Insets(12, 0, 0, 0);
		panel.add(scheduleMethodPanel, gc);	
		
	    _offsetPanel = createOffsetPanel();
	    gc.gridx = 1;
		gc.gridy++;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.insets = new Insets(12, 0, 0, 0);
	    // Only the panel matching the starting mode is visible; setScheduleMethod toggles both
	    // later.
	    if (!_initialScheduleByOffset)
		{
			_offsetPanel.setVisible(false);
		}			
		panel.add(_offsetPanel, gc);			
			
	    // Create a panel to display the schedule details
	    _schedulePanel = new SchedulePanel(_schedule, true);
    		    
		gc.gridx = 1;
		gc.gridy++;
	    gc.gridwidth = 3;
	    gc.weightx = 1;
	    gc.insets = new Insets(12, 0, 0, 0);
		if (_initialScheduleByOffset)
		{
			_schedulePanel.setVisible(false);
		}		
		panel.add(_schedulePanel, gc);
		
		return panel;
	}
	
	private JPanel createScheduleMethodPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder( BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder( AppResources.getResource("ScheduleCampaignInGroupDialog.scheduleMethod.txt")),
                BorderFactory.createEmptyBorder(5,5,5,5)));		
		
		GridBagConstraints gc = new GridBagConstraints();
		
		ItemListener buttonListener = new ItemListener() {
			
			public void itemStateChanged(ItemEvent e)
			{
				setScheduleMethod();
			}
		};	
		
		_scheduleByOffsetButton =  new JRadioButton( AppResources.getResource("ScheduleCampaignInGroupDialog.scheduleByOffset.txt"), true);
		_scheduleIndependentlyButton =  new JRadioButton( AppResources.getResource("ScheduleCampaignInGroupDialog.scheduleIndependently.txt"));
					
	    // Make the radio buttons, mutually exclusive
	    ButtonGroup scheduleMethod = new ButtonGroup();
	    scheduleMethod.add( _scheduleByOffsetButton );
	    scheduleMethod.add( _scheduleIndependentlyButton );
	    
	    // The initial selection is set before the listeners are added, so it does not call
	    // setScheduleMethod while _offsetPanel and _schedulePanel are still unbuilt.
	    if (_initialScheduleByOffset)
	    {
	    	_scheduleByOffsetButton.setSelected( true );
	    }
	    else
	    {
	    	_scheduleIndependentlyButton.setSelected( true );
	    }	
	    
	    // A switch fires a deselect event on one button and a select event on the other, so
	    // setScheduleMethod runs twice with the same result.
	    _scheduleByOffsetButton.addItemListener(buttonListener);
	    _scheduleIndependentlyButton.addItemListener(buttonListener);
	    
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		panel.add(_scheduleByOffsetButton, gc);	    
	    
		gc.gridy++;
		gc.anchor = GridBagConstraints.WEST;		
		panel.add(_scheduleIndependentlyButton, gc);	
		
		return panel;		
	}

	protected JPanel createOffsetPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();			
		
		JLabel offsetLabel = new JLabel( AppResources.getResource("ScheduleCampaignInGroupDialog.offset.control.label"));
		gc.gridx = 0;
		gc.insets = new Insets(0, 0, 0, 5);
		panel.add(offsetLabel, gc);	
		
	    _offsetField = new JTextField( 10 );
	    // A negative offset, such as the default -1, leaves the field empty rather than showing
	    // -1.
	    if (_offset.getOffset() >= 0)
	    {
		    _offsetField.setText(TextFormatter.formatNumber(_offset.getOffset()));
	    }		
	    _offsetField.setColumns( 10 );
	    // Fix the minimum size to the preferred size
	    _offsetField.setMinimumSize( _offsetField.getPreferredSize() );
		gc.gridx++;
		gc.insets = new Insets(0, 0, 0, 6);
	    panel.add( _offsetField, gc );
	    
	    _unitsCombo = new JComboBox( UNITS );
	    // JComboBox selects the list entry equal to this new UnitData; if the unit is not one of
	    // the five, the selection stays on the first entry, minutes.
	    _unitsCombo.setSelectedItem( new UnitData(_offset.getUnits()));
		gc.gridx++;
		gc.insets = new Insets(0, 0, 0, 0);
	    panel.add( _unitsCombo, gc );	
	    
	    // Set the height of the offset field to the height of the larger component
	    Dimension d = _offsetField.getPreferredSize();	    
        // The field's preferred height is raised to the combo's when the combo is taller, so both
        // sit at the same height; heights of 20 and 24 give the field 24.
        _offsetField.setPreferredSize( new Dimension( 
                d.width, Math.max( d.height, _unitsCombo.getPreferredSize().height ) ) );	
	    
	    return panel;	
	}
	
	private void setScheduleMethod()
	{
		_offsetPanel.setVisible(_scheduleByOffsetButton.isSelected());
		_schedulePanel.setVisible(_scheduleIndependentlyButton.isSelected());
		// pack resizes the dialog for the newly visible panel, and the dialog is then re-centred
		// on the application's frame.
		pack();
		setLocationRelativeTo((Frame)MAApp.getInstance().getAppHost().getAWTHost());
	}	
	
   	/**
	 * Validate the data in the form
	 */
	protected boolean validateData()
	{
		boolean rval = true;
		
		if (_scheduleByOffsetButton.isSelected())
		{
			try
			{
				String offset = _offsetField.getText().trim();
				// An empty field is not parsed and passes validation; in getUpdatedScheduleInfo
				// the offset then comes from getCurrentOffset, which stores -1 whenever
				// parseInteger throws ParseException.
				if (offset.length() > 0)
				{
					TextFormatter.parseNumber(offset);
				}
			}
			catch(ParseException e)
			{
				// On bad input the user is shown a numeric-format message, focus moves to the
				// offset field, and false is returned.
				MAOptionPane.showMessage( Message.getNumericParseMessage( AppResources.getResource("ScheduleCampaignInGroupDialog.offset.txt"), true ) );
				_offsetField.requestFocus();
				rval =  false;
			}
		}
		else
		{
			// In independent mode, validation is left entirely to the schedule panel.
			rval =  _schedulePanel.validateData();
		}	
		return rval;
	}	
	
    private int getCurrentOffset()
    {
        int rval;
    	try
   		{
   			rval = TextFormatter.parseInteger(_offsetField.getText().trim());
   		}
   		catch(ParseException p)
   		{
   			// Any ParseException yields -1, the same value that marks an unset offset.
   			rval = -1;
   		}
   		return rval;
    }
}
