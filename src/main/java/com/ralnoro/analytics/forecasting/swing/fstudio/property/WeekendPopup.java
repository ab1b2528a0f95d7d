package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SelectablePopup;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * This class opens a popup that allows a
 * user to select days of the week. Days of week
 * are implemented as checkboxes.
 */

public class WeekendPopup
	extends SwingDialogApplication
	implements View, SelectablePopup {
	
	private static ResourceBundle rb =
	            ResourceBundle.getBundle(
	            "com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");

	private JPanel       mainPanel;
	private JLabel       message;
	private JCheckBox[]  dayBoxes;
	private boolean[]    retValue;
	private JButton      okButton;
	private JButton      cancelButton;
	private JButton      helpButton;

	public WeekendPopup(Dialog parent) {
    	setParent(parent);
    	// Must be allocated before createMainPanel, because getWeekendDay fills this array.
    	dayBoxes = new JCheckBox[7];
    	createMainPanel();
    }

	/**
	 * select the timeID defined weekend days.
	 * @param ae the action event
	 * @param title
	 * @param value the days to be preselected
	 * @return the selected weekend days
	 */
	public Object select(ActionEvent ae, String title, Object value) {
		// The value must be a boolean[] with at least 7 entries, or a ClassCastException or
		// ArrayIndexOutOfBoundsException is thrown.
		boolean[] days = (boolean[])value;
		for (int i = 0; i < 7; i++)
			dayBoxes[i].setSelected(days[i]);
		setTitle(title);
		retValue = null;
		show();
		
		// Only the OK action sets retValue, and it is cleared before showing. After Cancel it is
		// null.
		return this.retValue;
	}

	/**
	 * returns the selected state of each day checkbox
	 */
	private boolean[] getWeekendDays() {
	   // A fresh array is built each time, so the returned value does not share state with the
	   // checkboxes.
	   boolean[] days = new boolean[7];
		for (int i = 0; i < 7; i++) {
			days[i] = dayBoxes[i].isSelected();
		}
		return days;
	}

	/**
	 * creates the main panel for checkboxes of weekend days
	 */
	private void createMainPanel() {
		mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			
		message = new JLabel(rb.getString("WeekendPopup.select.weekend.days.txt"));
		mainPanel.add(message, BorderLayout.NORTH);
		
		Box daysBox = Box.createVerticalBox();
		for (int i = 0; i < 7; i++) {
			daysBox.add(getWeekendDay(i));
		}
		mainPanel.add(daysBox, BorderLayout.CENTER);
		
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(new JSeparator(), BorderLayout.NORTH);
		// createButtonsPanel registers help on mainPanel, so mainPanel must be assigned before
		// this call.
		bottomPanel.add(createButtonsPanel(), BorderLayout.SOUTH);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
	}

	/**
	 * create a panel with ok, cancel and help buttons
	 * @return the buttons panel
	 */
	private JPanel createButtonsPanel() {
		ButtonLayout layout = new ButtonLayout(3);
		JPanel buttonsPanel = new JPanel(layout);
		okButton =
			new JButton(
				rb.getString("WeekendPopup.OKButtonText.txt"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}
		});
		buttonsPanel.add(okButton);

		cancelButton =
			new JButton(
				rb.getString("WeekendPopup.CancelButtonText.txt"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Closes without storing a result.
				getApplicationWindow().dispose();
			}
		});
		buttonsPanel.add(cancelButton);       
       
        // Add the help event handlers.
        helpButton = new JButton();
        String help = rb.getString("WeekendPopup.HelpButtonText.txt");
        helpButton.setText(Util.getLabelWithoutMnemonic(help));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(help));
        
        HelpBroker hb =  ForecastStudioHelp.getHelpBroker();
        // Initialize help when help broker is not null
        if (hb != null) {
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton, "fsapp_weekendwin", null);
            hb.enableHelpKey(mainPanel, "fsapp_weekendwin", null);
        } else {
            helpButton.setEnabled(false);
        }
        buttonsPanel.add(helpButton);                

		return buttonsPanel;
	}

	/**
	 * creates a single checkbox day
	 */
	private JCheckBox getWeekendDay(int day) {
		// The keys run Day0 to Day6. Checkbox index i corresponds to index i of the boolean arrays
		// passed in and returned.
		JCheckBox dayCheckBox = new JCheckBox(rb.getString("WeekendPopup.Day"+day+".txt"));
		dayBoxes[day] = dayCheckBox;
		return dayCheckBox;
	}

   protected void init() {
   }

   public Component getViewComponent() {
      return mainPanel;
   }

   public boolean isEditable() {
      return false;
   }

   public void setEditable(boolean editable) {
   }
   
   /**
    * The default button behaves the same as OK.
    */
   public void doDefaultButtonAction(ActionEvent ae) {
   		doOKButtonAction(ae);
   }

   /* interface View */
   public View getView() {
		return this;
   }

   private void doOKButtonAction(ActionEvent ae) {
		this.retValue = getWeekendDays();
   		getApplicationWindow().dispose();
   }

   
}
