package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PSView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This dialog opens up whenever the time interval for a BY level is missing.
 */
public class TimeIntervalMissingDialog extends SwingDialogApplication implements View {
	/**
	 * Panel for the time interval variable.
	 */
	private PSView psv;
	
	/**
	 * Ok button.
	 */
	private JButton okButton;

	/**
	 * Help button.
	 */
	private JButton helpButton;

	private JPanel panel;
	
	/**
	 * Resource bundle containing error messages.
	 */
    private static ResourceBundle rb = 
    	ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard." +
    		                                                                 "resources");
	/**
	 * Creates a new TimeIntervalMissingDialog with given parent.
	 * 
	 * @param parent the parent dialog.
	 * @param dataSpecHolder the data specification holder. 
	 */
	public TimeIntervalMissingDialog(Window parent, DataSpecificationHolder dataSpecHolder) {
		super();
		
		// The parent must be a Dialog; any other Window type makes this cast throw
		// ClassCastException.
		setParent((Dialog) parent);
		setTitle(rb.getString("TimeIntervalMissing.title.txt"));		
		
		psv = new PSView(7, dataSpecHolder, true);
				
		okButton = new JButton(rb.getString("TimeIntervalMissing.OK.txt"));
		okButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doOKButtonAction(e);
				}
			});
		
		helpButton = new JButton(rb.getString("TimeIntervalMissing.Help.txt"));
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// The Help button and context help on the panel work only when a help broker is available.
		// Otherwise the button is disabled.
		if (hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, "fsapp_troubletimeid", null); 
			hb.enableHelpKey(psv.getViewComponent(), "fsapp_troubletimeid", null); 
		}
		else {
			helpButton.setEnabled(false);
		}
		
		layoutComponents();
	}

	/**
	 * Set the cursor to busy cursor when something is happening in the background.
	 * 
	 * @param busy boolean to set busy and reset the cursor.
	 */
	private void setCursorBusy(boolean busy) {
		if (busy) {
			getApplicationWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else {
			getApplicationWindow().setCursor(Cursor.getDefaultCursor());
		}
	}
		
	private void layoutComponents() {
		panel = new JPanel(new BorderLayout());
		panel.add(psv.getViewComponent(), BorderLayout.CENTER);		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(helpButton);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		setResizeable(true);
		// A modal dialog blocks its parent until it is disposed.
		setModal(true);
	}
	
    /**
     * Initializes the default state of the view.
     */	
	protected void init() {

	}

	/** 
	 * Gets the component associated with this view.
	 * 
     * @return the component associated with this view 
     */	
	public Component getViewComponent() {
		// The panel holding the PSView and the buttons, not this dialog, is the view component.
		return panel;
	}

	/** 
	 * Tests if this view is editable.
	 * 
     * @return true if this view is editable, false otherwise. 
	 */	
	public boolean isEditable() {
		return false;
	}

	/** 
	 * Sets the editable flag of this view.
	 * 
     * @param flag the new editable state of this view 
	 */	
	public void setEditable(boolean flag) {
		
	}
	
    /**
     * Closes the dialog when the user presses Ok.
     * 
     * @param ae handed by the framwork
     */
    public void doDefaultButtonAction(ActionEvent ae) {
		// The default button behaves exactly like OK.
		doOKButtonAction(ae);
    }
    
	public View getView() {
		return this;
	}
	
	/**
	 * Returns a boolean representing if the time interval was manually set.
	 * @return a boolean indicating the value of time interval variable flag. 
	 */
	public boolean isTimeIntervalManuallySet(){
		// False when no PSView exists or no interval was chosen by hand.
		return (psv != null && psv.timeIntervalManuallySet());
	}
	
	/**
	 * Saves a manually set time interval and closes the dialog when the user presses Ok.
	 * 
	 * @param ae the action event that is asking to close
	 */	
	private void doOKButtonAction(ActionEvent ae) {
		// When no interval was set manually, the dialog closes without saving anything.
		if(psv != null && psv.timeIntervalManuallySet())
		{
			setCursorBusy(true);
			// If saving fails, a warning is shown and the dialog stays open so the user can
			// correct the interval.
			if(!psv.saveSettings())
			{
				setCursorBusy(false);
				JOptionPane.showMessageDialog(getApplicationWindow(), rb.getString("TimeIntervalMissing.message.txt"), rb.getString("TimeIntervalMissing.fstudio.txt"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			setCursorBusy(false);
		}
		getApplicationWindow().dispose();		
	}
}
