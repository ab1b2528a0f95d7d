/*
 * Lets the user pick one of four event types (pulse/point, level shift, ramp, temporary change),
 * each shown as a radio button beside a drawn icon. The constructor loads resources, builds the
 * option panel and the OK/Cancel/Help row, then clicks the radio for the given type and stores
 * that type as current. OK copies the selected radio into the current type, sets okClicked, closes
 * the window and fires an EVENT_TYPE property change from the OK button to listeners added through
 * addPropertyChangeListener(). selectEventType() shows the dialog and returns the type only when
 * OK was clicked, otherwise null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventType;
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

import javax.help.HelpBroker;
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
 * This class lets a user choose one of 4 types of the Events (predefined). In
 * other words it shows different logos for these 4 event types and lets
 * the user chose the type.
 */

public class EventTypeChooser extends SwingDialogApplication implements ActionListener,
        View {
    /**
     * Static, but every constructor call sets it again.
     */
    private static ClassLoader cl;

    /**
     * Current choice; starts as the constructor's type and OK overwrites it.
     */
    private EventType _eventType;
    /**
     * Icon size in pixels, 15 wide by 10 high, passed to each event icon.
     */
    private static int _width = 15;
    private static int _height = 10;

    private static ResourceBundle rb;

    /**
     * True only after OK; selectEventType() resets it before showing the dialog.
     */
    private boolean okClicked = false;

    /* Event Radio buttons */
    private JRadioButton radioTypePulse;
    private JRadioButton radioTypeLevel;
    private JRadioButton radioTypeRamp;
    private JRadioButton radioTypeTemp;

    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;

    private static Logger logger = Logger.getLogger(EventTypeChooser.class.getName());

    /**
     * Type preselected by the no-argument constructor.
     */
    private static EventType defaultEventType = EventType.point;

    /**
     * Creates an EventTypeChooser using default = pulse
     */
    EventTypeChooser() {
        this(getDefaultEventType());
    }

    /**
     * Creates an EventTypeChooser
     */
    public EventTypeChooser(EventType eventType) {
        // Resources are loaded here rather than in init(), which does nothing.
        cl = this.getClass().getClassLoader();
        if (rb == null)
            rb = ResourceBundle
                    .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
        mainPanel = new JPanel();
        okButton = new JButton(rb.getString("EventTypeChooser.okButton.label.txt"));
        cancelButton = new JButton(rb.getString("EventTypeChooser.cancelButton.label.txt"));
        String helpText = rb.getString("EventTypeChooser.helpButton.label.txt");
        helpButton = new JButton(Util.getLabelWithoutMnemonic(helpText));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(helpText));
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // Without a help broker the Help button is disabled; otherwise the button and the help key
        // over mainPanel open the fsapp_eventtype topic, and mainPanel is created above so the key
        // binding has a target.
        if (hb != null) {
            hb.enableHelpOnButton(helpButton, "fsapp_eventtype", null);
            hb.enableHelpKey(getMainPanel(), "fsapp_eventtype", null);
        } else {
            helpButton.setEnabled(false);
        }

        // The option panel sits above the button row in a vertical box.
        Box box = Box.createVerticalBox();
        box.add(createTopPanel());
        box.add(createButtonPanel());
        mainPanel.add(box, BorderLayout.CENTER);
        // Must follow createTopPanel(), which creates the radio buttons; doClick() selects the
        // matching one and fires its action listener. A null or unmatched type leaves no radio
        // selected.
        selectRadioButton(eventType);
        // Stored even when no radio matches, so OK with nothing selected keeps this value.
        setEventType(eventType);
    }

    private void selectRadioButton(EventType eventType) {

        if (EventType.point == eventType)
            radioTypePulse.doClick();
        else if (EventType.ramp == eventType)
            radioTypeRamp.doClick();
        else if (EventType.levelShift == eventType)
            radioTypeLevel.doClick();
        else if (EventType.temporaryChange == eventType)
            radioTypeTemp.doClick();
    }

    /**
     * Method selectEventType. This method initiates this dialog and
     * waits for user input, then returns what the user had to a caller
     * 
     * @return eventType
     */
    public EventType selectEventType() {
        // Reset so that a Cancel after an earlier OK returns null; the result is read once show()
        // returns.
        okClicked = false;
        show();
        if (isOkClicked()) {
            return getEventType();
        } else {
            return null;
        }
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public static EventType getDefaultEventType() {
        return defaultEventType;
    }

    private void setEventType(EventType eventType) {
        _eventType = eventType;
    }

    public EventType getEventType() {
        return _eventType;
    }

    /**
     * Method createTopPanel. Returns the panel with a title on it and radio
     * buttons with images and titles representing Event Types.
     * 
     * @return JPanel
     */
    private JPanel createTopPanel() {
        JPanel panel = new JPanel();

        JLabel title = new JLabel(rb.getString("EventTypeChooser.select.label.txt"));
        // The title uses 12-point plain text, and the options below use 11-point.
        title.setFont(new Font("f1", Font.PLAIN, 12));

        GridBag.addTo(panel, title, 0, 0, 1, 1, new Insets(0, 5, 10, 0));

        // Pulse eventType
        radioTypePulse = new JRadioButton(EventType.point);
        // The button was built from EventType.point as its action; this replaces its label with
        // the localized text, and actionPerformed() reads the type back through getAction().
        radioTypePulse.setText(Util.getLabelWithoutMnemonic(rb
                .getString("EventTypeChooser.eventType.pulse.label.txt")));
        radioTypePulse.setFont(new Font("f1", Font.PLAIN, 11));
        radioTypePulse.setMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EventTypeChooser.eventType.pulse.label.txt")));
        radioTypePulse.addActionListener(this);

        Icon ascImagePulse = new PulseEventIcon(_width, _height);
        JLabel imageLabelPulse = new JLabel(ascImagePulse);

        // Each row puts the radio across columns 0 to 2 and its icon in column 4, with 10 pixels
        // below and 70 or 30 pixels to the right.
        GridBag.addTo(panel, radioTypePulse, 0, 1, 3, 1, new Insets(0, 0, 10, 70));
        GridBag.addTo(panel, imageLabelPulse, 4, 1, 1, 1, new Insets(0, 0, 10, 30));

        // Level eventType
        radioTypeLevel = new JRadioButton(EventType.levelShift);
        radioTypeLevel.setText(Util.getLabelWithoutMnemonic(rb
                .getString("EventTypeChooser.eventType.levelshift.label.txt")));
        radioTypeLevel.setFont(new Font("f1", Font.PLAIN, 11));
        radioTypeLevel.setMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EventTypeChooser.eventType.levelshift.label.txt")));
        radioTypeLevel.addActionListener(this);

        Icon ascImageLevel = new LevelShiftEventIcon(_width, _height);
        JLabel imageLabelLevel = new JLabel(ascImageLevel);

        GridBag.addTo(panel, radioTypeLevel, 0, 2, 3, 1, new Insets(0, 0, 10, 70));
        GridBag.addTo(panel, imageLabelLevel, 4, 2, 1, 1, new Insets(0, 0, 10, 30));

        // Ramp eventType
        radioTypeRamp = new JRadioButton(EventType.ramp);
        radioTypeRamp.setText(Util.getLabelWithoutMnemonic(rb
                .getString("EventTypeChooser.eventType.ramp.label.txt")));
        radioTypeRamp.setFont(new Font("f1", Font.PLAIN, 11));
        radioTypeRamp.setMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EventTypeChooser.eventType.ramp.label.txt")));
        radioTypeRamp.addActionListener(this);

        Icon ascImageRamp = new RampEventIcon(_width, _height);
        JLabel imageLabelRamp = new JLabel(ascImageRamp);

        GridBag.addTo(panel, radioTypeRamp, 0, 3, 3, 1, new Insets(0, 0, 10, 70));
        GridBag.addTo(panel, imageLabelRamp, 4, 3, 1, 1, new Insets(0, 0, 10, 30));

        // Temporary Change eventType
        radioTypeTemp = new JRadioButton(EventType.temporaryChange);
        radioTypeTemp.setText(Util.getLabelWithoutMnemonic(rb
                .getString("EventTypeChooser.eventType.tc.label.txt")));
        radioTypeTemp.setFont(new Font("f1", Font.PLAIN, 11));
        radioTypeTemp.setMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EventTypeChooser.eventType.tc.label.txt")));
        radioTypeTemp.addActionListener(this);

        Icon ascImageTemp = new TemporaryChangeEventIcon(_width, _height);
        JLabel imageLabelTemp = new JLabel(ascImageTemp);
        GridBag.addTo(panel, radioTypeTemp, 0, 4, 3, 1, new Insets(0, 0, 10, 70));
        GridBag.addTo(panel, imageLabelTemp, 4, 4, 1, 1, new Insets(0, 0, 10, 30));
        // One group, so at most one type is selected at a time.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(radioTypePulse);
        buttonGroup.add(radioTypeLevel);
        buttonGroup.add(radioTypeRamp);
        buttonGroup.add(radioTypeTemp);

        // The separator spans all five columns under the last option row.
        GridBag.addTo(panel, new JSeparator(), 0, 5, 5, 1, new Insets(10, 0, 5, 0));

        // Fixed preferred size of 300 by 200 with a lowered bevel border.
        panel.setPreferredSize(new Dimension(300, 200));
        panel.setBorder(BorderFactory.createLoweredBevelBorder());

        return panel;
    }

    public boolean isOkClicked() {
        return okClicked;
    }

    /**
     * Method addPropertyChangeListener. Adds listener that will be firing out
     * an "EVENT_TYPE" changed callbacks with eventType values.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners attach to the OK button, which is the source of the EVENT_TYPE event fired in
        // doOKButtonAction().
        okButton.addPropertyChangeListener(listener);
    }

    /**
     * Method doOKButtonAction. executes upon click on OK button
     */
    private void doOKButtonAction(ActionEvent ae) {
        okClicked = true;
        // The order of checks does not matter because the group allows at most one selection; with
        // none selected, the previous type is kept.
        if (radioTypePulse.isSelected())
            setEventType(EventType.point);
        else if (radioTypeRamp.isSelected())
            setEventType(EventType.ramp);
        else if (radioTypeLevel.isSelected())
            setEventType(EventType.levelShift);
        else if (radioTypeTemp.isSelected())
            setEventType(EventType.temporaryChange);

        getApplicationWindow().dispose();
        // Old value -1 keeps the event from being dropped, since a property change fires only when
        // old and new differ; a type whose value is -1 would fire nothing.
        okButton.firePropertyChange("EVENT_TYPE", -1, getEventType().getValue());
    }

    /**
     * Method createButtonPanel. creates and returns a panel with 3 buttons
     * 
     * @return JPanel
     */
    private JPanel createButtonPanel() {
        // Panel for buttons under main panel
        JPanel buttonPanel = new JPanel();
        // OK handler; it reads the selection and notifies listeners.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doOKButtonAction(ae);
            }
        });

        // Gives OK the focus once it is placed in a displayed hierarchy.
        okButton.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                okButton.grabFocus();
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
            }
        });

        GridBag.addTo(buttonPanel, okButton, 0, 0, 2, 1, new Insets(0, 0, 0, 30));

        // Cancel only closes the window; okClicked stays false, so selectEventType() returns null.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                getApplicationWindow().dispose();
            }
        });
        GridBag.addTo(buttonPanel, cancelButton, 2, 0, 2, 1, new Insets(0, 0, 0, 30));

        GridBag.addTo(buttonPanel, helpButton, 4, 0, 1, 1, new Insets(0, 0, 0, 0));
        // The row is 300 pixels wide, the same as the option panel above it.
        buttonPanel.setPreferredSize(new Dimension(300, 40));
        return buttonPanel;
    }

    /**
     * Standalone preview that places the panel in a plain frame; pack() after setSize() replaces
     * the 550 by 1000 size with the preferred size.
     */
    public static void main(String[] args) {
        try {
            // If the system look and feel cannot be set, the error is printed and the default look
            // and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventTypeChooser eventTypeChooser = new EventTypeChooser(EventType.point);

        JFrame frame = new JFrame("Event Type");
        JPanel panel = eventTypeChooser.getMainPanel();
        frame.getContentPane().add(panel, BorderLayout.CENTER);
        frame.setResizable(true);
        frame.setSize(550, 1000);
        frame.setVisible(true);
        frame.pack();

    }

    /**
     * Shared listener for the four radio buttons; it only logs the newly selected type at FINE
     * level, and the stored type changes only on OK.
     */
    public void actionPerformed(ActionEvent e) {
        JRadioButton button = (JRadioButton) e.getSource();
        if (button.isSelected()) {
            // Reads back the EventType that the button was built with.
            EventType eventType = (EventType) button.getAction();
            logger.fine("Event selected = " + eventType);
        }
    }

    /**
     * Nothing to set up here; the constructor does all initialization.
     */
    @Override
    protected void init() {
    }

    @Override
    public Component getViewComponent() {
        return mainPanel;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void setEditable(boolean editable) {
    }

    /**
     * The default-button action does the same as clicking OK.
     */
    @Override
    public void doDefaultButtonAction(ActionEvent ae) {
        doOKButtonAction(ae);
    }

    @Override
    public View getView() {
        return this;
    }

}
