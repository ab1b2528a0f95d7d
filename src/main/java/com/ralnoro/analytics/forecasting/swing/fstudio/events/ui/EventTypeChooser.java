/*
 * Lets the user pick one of four EventType values (point, levelShift, ramp, temporaryChange), each
 * offered as a radio button beside an icon. The constructor builds the option panel and an
 * OK/Cancel bar, then clicks the button for the given type and stores that type as the current
 * choice. On OK, the selected button is mapped back to an EventType and the window is closed. The
 * choice is then reported through isOkClicked() and getEventType(), and as an EVENT_TYPE property
 * change on the OK button. Cancel closes the window and leaves okClicked false, so
 * selectEventType() yields null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventType;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
* Creates a panel with the options for the event type.
*/

public class EventTypeChooser extends SwingDialogApplication implements ActionListener, View {
	
    private static ClassLoader cl;
    /**
     * The current choice: the constructor's argument until OK replaces it with the selected
     * button's type.
     */
    private EventType _eventType;
    /**
     * Width and height handed to every event-type icon, shared by all instances.
     */
    private static int _width = 15;
    private static int _height = 10;
    /**
     * Loaded on the first construction and reused afterwards.
     */
    private static ResourceBundle rb;
    /**
     * Set only by the OK handling; selectEventType() resets it before showing.
     */
    private boolean okClicked = false;
    private JRadioButton radioTypePulse;
    private JRadioButton radioTypeLevel;
    private JRadioButton radioTypeRamp;
    private JRadioButton radioTypeTemp;
    private JPanel mainPanel;
    private JButton okButton, cancelButton;
    /**
     * Receives a fine-level message each time a radio button becomes selected.
     */
    private static Logger logger = Logger.getLogger(EventTypeChooser.class.getName());
    /**
     * Used by the package-private no-argument constructor.
     */
    private static EventType defaultEventType = EventType.point;

    EventTypeChooser() {
    	this(EventTypeChooser.getDefaultEventType());
    }

    /**
     * okButton and cancelButton are created here, before createButtonPanel() attaches their
     * listeners. selectRadioButton() needs the radio buttons from createTopPanel(), so it must run
     * after both panels are built.
     */
    public EventTypeChooser(EventType eventType) {
	    cl = this.getClass().getClassLoader();

	    if (rb == null)
	        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

	    mainPanel = new JPanel();
	    okButton = new JButton(rb.getString("EventTypeChooser.okButton.label.txt"));
	    cancelButton = new JButton(rb.getString("EventTypeChooser.cancelButton.label.txt"));
	    // the help label is looked up, but no help button is shown
	    rb.getString("EventTypeChooser.helpButton.label.txt");

	    // Add a vertical box containing the top panel and the button panel
	    Box box = Box.createVerticalBox();
	    box.add(createTopPanel());
	    box.add(createButtonPanel());
	    mainPanel.add(box, BorderLayout.CENTER);

	    // doClick() both selects the matching button and fires actionPerformed(), which logs the
	    // choice.
	    this.selectRadioButton(eventType);
	    // Stored even when it matches no button. For example, with null no button starts selected
	    // and getEventType() returns null.
	    this.setEventType(eventType);
    }

    /**
     * Only these four types are handled; any other value leaves every button unselected.
     */
    private void  selectRadioButton (EventType eventType) {
    	if (EventType.point == eventType) {
			radioTypePulse.doClick();
		}
		else if (EventType.ramp == eventType) {
			radioTypeRamp.doClick();
		}
		else if (EventType.levelShift == eventType) {
			radioTypeLevel.doClick();
		}
		else if (EventType.temporaryChange == eventType) {
			radioTypeTemp.doClick();
		}
    }

    /** Displays the dialog.
     @return the selected EventType, or null if the user cancelled the dialog.
     */
    public EventType selectEventType() {
    	// Cleared first so that an OK from an earlier showing does not leak into this result.
    	okClicked = false;

	    // The result depends on okClicked as it stands when show() returns.
	    show();

	    if (isOkClicked()) {
	        return getEventType();
	    }
	    else {
	        return null;
	    }
    }

    public JPanel getMainPanel() {
	    return mainPanel;
    }

    public static EventType  getDefaultEventType() {
    	return defaultEventType;
    }

    private void  setEventType(EventType eventType) {
    	_eventType = eventType;
    }

    public EventType getEventType() {
    	return _eventType;
    }

    private JPanel createTopPanel() {
	    JPanel panel = new JPanel();

	    //title
	    JLabel title = new JLabel(rb.getString("EventTypeChooser.select.label.txt"));
	    title.setFont(new Font("f1", Font.PLAIN, 12));
	    GridBag.addTo(panel, title, 0, 0, 1, 1, new Insets(0, 5, 10, 0));

	    //type - pulse
	    radioTypePulse = new JRadioButton(EventType.point);
	    // The EventType given to the constructor above is the button's Action, and
	    // actionPerformed() later reads it back through getAction(). setText then replaces the
	    // label with the localized text, minus its mnemonic marker.
	    radioTypePulse.setText(Util.getLabelWithoutMnemonic(rb.getString("EventTypeChooser.eventType.pulse.label.txt")));
	    radioTypePulse.setFont(new Font("f1", Font.PLAIN, 11));
	    radioTypePulse.setMnemonic(Util.getDisplayedMnemonic(rb.getString("EventTypeChooser.eventType.pulse.label.txt")));
	    radioTypePulse.addActionListener(this);
	    Icon ascImagePulse = new PulseEventIcon(_width, _height);
	    JLabel imageLabelPulse = new JLabel(ascImagePulse);
	    GridBag.addTo(panel, radioTypePulse,  0, 1, 3, 1, new Insets(0, 0, 10, 70));
	    GridBag.addTo(panel, imageLabelPulse, 4, 1, 1, 1, new Insets(0, 0, 10, 30));

	    //type - level shift
	    radioTypeLevel = new JRadioButton(EventType.levelShift);
	    radioTypeLevel.setText(Util.getLabelWithoutMnemonic(rb.getString("EventTypeChooser.eventType.levelshift.label.txt")));
	    radioTypeLevel.setFont(new Font("f1", Font.PLAIN, 11));
	    radioTypeLevel.setMnemonic(Util.getDisplayedMnemonic(rb.getString("EventTypeChooser.eventType.levelshift.label.txt")));
	    radioTypeLevel.addActionListener(this);
	    Icon ascImageLevel = new LevelShiftEventIcon(_width, _height);
	    JLabel imageLabelLevel = new JLabel(ascImageLevel);
	    GridBag.addTo(panel, radioTypeLevel,  0, 2, 3, 1, new Insets(0, 0, 10, 70));
	    GridBag.addTo(panel, imageLabelLevel, 4, 2, 1, 1, new Insets(0, 0, 10, 30));

	    //type - ramp
	    radioTypeRamp = new JRadioButton(EventType.ramp);
	    radioTypeRamp.setText(Util.getLabelWithoutMnemonic(rb.getString("EventTypeChooser.eventType.ramp.label.txt")));
	    radioTypeRamp.setFont(new Font("f1", Font.PLAIN, 11));
	    radioTypeRamp.setMnemonic(Util.getDisplayedMnemonic(rb.getString("EventTypeChooser.eventType.ramp.label.txt")));
	    radioTypeRamp.addActionListener(this);
	    Icon ascImageRamp = new RampEventIcon(_width, _height);
	    JLabel imageLabelRamp = new JLabel(ascImageRamp);
	    GridBag.addTo(panel, radioTypeRamp,  0, 3, 3, 1, new Insets(0, 0, 10, 70));
	    GridBag.addTo(panel, imageLabelRamp, 4, 3, 1, 1, new Insets(0, 0, 10, 30));

	    //type - temporary change
	    radioTypeTemp = new JRadioButton(EventType.temporaryChange);
	    radioTypeTemp.setText(Util.getLabelWithoutMnemonic(rb.getString("EventTypeChooser.eventType.tc.label.txt")));
	    radioTypeTemp.setFont(new Font("f1", Font.PLAIN, 11));
	    radioTypeTemp.setMnemonic(Util.getDisplayedMnemonic(rb.getString("EventTypeChooser.eventType.tc.label.txt")));
	    radioTypeTemp.addActionListener(this);
	    Icon ascImageTemp = new TemporaryChangeEventIcon(_width, _height);
	    JLabel imageLabelTemp = new JLabel(ascImageTemp);
	    GridBag.addTo(panel, radioTypeTemp,  0, 4, 3, 1, new Insets(0, 0, 10, 70));
	    GridBag.addTo(panel, imageLabelTemp, 4, 4, 1, 1, new Insets(0, 0, 10, 30));

	    // The group keeps at most one type selected. None is selected until selectRadioButton()
	    // clicks one.
	    ButtonGroup buttonGroup = new ButtonGroup();
	    buttonGroup.add(radioTypePulse);
	    buttonGroup.add(radioTypeLevel);
	    buttonGroup.add(radioTypeRamp);
	    buttonGroup.add(radioTypeTemp);

	    GridBag.addTo(panel, new JSeparator(), 0, 5, 5, 1, new Insets(10, 0, 5, 0));

	    // The fixed 300-pixel width matches the button bar below, so both rows of the vertical box
	    // line up.
	    panel.setPreferredSize(new Dimension(300, 200));
	    panel.setBorder(BorderFactory.createLoweredBevelBorder());

	    return panel;
    }

    public boolean isOkClicked() {
    	return okClicked;
    }

    /** Adds a property change listener to the OK button, which fires EVENT_TYPE when OK is pressed.
     * @param listener PropertyChangeListener to be added.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    	// The listener is registered on okButton for all properties. It therefore also gets that
    	// button's other property changes and should filter on the name EVENT_TYPE.
    	okButton.addPropertyChangeListener(listener);
    }

    /** Handles the OK button presses. */
    private void doOKButtonAction(ActionEvent ae) {
    	okClicked = true;

                // If no radio button is selected, the type stored by the constructor is kept.
                if (radioTypePulse.isSelected()) {
                    this.setEventType(EventType.point);
                }
                else if (radioTypeRamp.isSelected()) {
                    this.setEventType(EventType.ramp);
                }
                else if (radioTypeLevel.isSelected()) {
                    this.setEventType(EventType.levelShift);
                }
                else if (radioTypeTemp.isSelected()) {
                    this.setEventType(EventType.temporaryChange);
                }

			getApplicationWindow().dispose();
              // An old value of -1 makes the event fire for any value getValue() returns other
              // than -1, because a change is only delivered when old and new differ. It fires
              // after dispose(), so listeners run with the window already closed.
              okButton.firePropertyChange("EVENT_TYPE", -1, getEventType().getValue());
    }

    private JPanel createButtonPanel() {
	    ButtonLayout btnLayout = new ButtonLayout(3);
	    JPanel buttonPanel = new JPanel(btnLayout);

	    okButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent ae) {
	            doOKButtonAction(ae);
	        }
	    });

        // Gives OK keyboard focus as soon as the button is shown.
        okButton.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				okButton.grabFocus();
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
			}
        });

	    buttonPanel.add(okButton);
	    buttonPanel.add(cancelButton);

	    // Only disposes the window; okClicked stays false, so selectEventType() returns null.
	    cancelButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent ae) {
	        	getApplicationWindow().dispose();
	        }
	    });

	    buttonPanel.setPreferredSize(new Dimension(300, 40));
	    return buttonPanel;
    }

    /**
     * Stand-alone preview that shows just the option panel in a plain frame. A failure to set the
     * system look and feel is only printed, and the default look is kept.
     */
    public static void main(String[] args) {
	    try {
	        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    }
	    catch (Exception exc) {
	        exc.printStackTrace();
	    }

    	EventTypeChooser eventTypeChooser = new EventTypeChooser(EventType.point);

	    JFrame frame = new JFrame("Event Type");
	    JPanel panel = eventTypeChooser.getMainPanel();
	    frame.getContentPane().add(panel, BorderLayout.CENTER);
	    frame.setResizable(true);
	    frame.setSize(550, 1000);
	    frame.setVisible(true);
	    // pack() after setSize() resizes the frame to its preferred size, so the 550 by 1000 size
	    // does not last.
	    frame.pack();
    }

    /**
     * Called by every radio button, including the constructor's doClick(). It only logs the newly
     * selected type; _eventType changes only on OK.
     */
    public void actionPerformed(ActionEvent e) {
        JRadioButton button = (JRadioButton)e.getSource();
        if (button.isSelected()) {
            EventType eventType = (EventType)button.getAction();
            EventTypeChooser.logger.fine("Event selected = " + eventType);
        }
    }

    /**
     * Nothing to prepare: the constructor loads the bundle and builds the UI itself.
     */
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
	 * The default button runs the same OK handling, including closing the window and firing the
	 * property change.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		this.doOKButtonAction(ae);
	}

	public View getView() {
		return this;
	}
    
}
