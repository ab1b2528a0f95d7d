/*
 * Builds the Swing components of an event view: a name field, a word-wrapped description capped at
 * 256 characters, an intervention plot for the event profile, a model-generation status combo box,
 * OK/Cancel/Help buttons and a view-code button. The constructor stores the project and unit
 * holders and the user context, then creates every component in one pass. The components are
 * exposed through getters. The description box and the plot take their sizes from the screen size
 * reported by ScreenSettings, so they scale with the display.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.OkCancelHelpPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventStatus;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Each getter returns the instance created in constructUI, not a copy, so changes made through a
 * getter act directly on this screen's components.
 */
public class EventViewScreen {

    private JPanel panel;

    private JLabel eventNameLabel;

    private JLabel eventDescLabel;

    private JTextField eventNameValue;

    private JScrollPane eventDescScroll;

    private JTextArea eventDescValue;

    private JLabel eventProfileLabel;

    private InterventionPlot eventPlot;

    private JLabel modelGenLabel;

    private JComboBox modelGenOptions;

    private OkCancelHelpPanel ochPanel;

    private JButton viewEventCodeButton;

    private ForecastingProjectHolder projectHolder;

    private ForecastableUnitHolder unitHolder;

    /**
     * Maximum description length in characters, enforced after the fact by the undoable-edit
     * listener in constructUI: an over-long edit is first applied to the document and then rolled
     * back.
     */
    private static final int EVENT_DESCRIPTION_LENGTH = 256;

    protected boolean isCopyEvent;

    /**
     * May be null; in that case constructUI leaves the model-generation combo box at its default
     * enabled state.
     */
    protected UserContext userContext;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting."
            + "swing.fstudio.events.ui.resources");

    EventViewScreen(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder,
            boolean isCopyEvent, UserContext userContext) throws ForecastingException {
        // All four fields must be assigned before constructUI runs, because it reads projectHolder
        // and unitHolder to build the plot and userContext to enable or disable the combo box.
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        this.isCopyEvent = isCopyEvent;
        this.userContext = userContext;

        constructUI();
    }

    private void constructUI() throws ForecastingException {
        panel = new JPanel();

        // create the labels and components
        String eventNameTxt = rb.getString("EventViewScreen.event.name.label.txt");
        // One resource string supplies both the visible label text and the mnemonic key, so
        // changing the localized text changes both together.
        eventNameLabel = new JLabel(Util.getLabelWithoutMnemonic(eventNameTxt));
        eventNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(eventNameTxt));

        eventNameValue = new JTextField();
        eventNameValue.setName(FSUIKeys.EVENT_NAME_TEXTBOX);
        eventNameLabel.setLabelFor(eventNameValue);

        String eventDescTxt = rb.getString("EventViewScreen.event.description.label.txt");
        eventDescLabel = new JLabel(Util.getLabelWithoutMnemonic(eventDescTxt));
        eventDescLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(eventDescTxt));

        eventDescValue = new JTextArea();
        eventDescValue.setName(FSUIKeys.EVENT_DESC_TEXTBOX);
        eventDescValue.setLineWrap(true);
        eventDescValue.setWrapStyleWord(true);
        // A JTextArea's default font can differ from a JTextField's, so copying the name field's
        // font makes both inputs render alike.
        eventDescValue.setFont(eventNameValue.getFont());

        // undo any edit that makes the description longer than the allowed length
        eventDescValue.getDocument().addUndoableEditListener(new UndoableEditListener() {

            public void undoableEditHappened(UndoableEditEvent e) {
                // The check runs after the edit is already in the document. For example, pasting
                // 10 characters into 250 gives 260, which is over 256, so the whole paste is
                // undone and the text stays at 250 characters, rather than being cut to fit.
                if (eventDescValue.getText().length() > EVENT_DESCRIPTION_LENGTH) {
                    e.getEdit().undo();
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            }

        });

        eventDescLabel.setLabelFor(eventDescValue);

        eventDescScroll = new JScrollPane(eventDescValue);
        eventDescScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Minimum, preferred and maximum sizes are set to the same value so that a layout manager
        // cannot stretch or shrink the description box.
        eventDescScroll.setMinimumSize(getDescriptionScrollSize());
        eventDescScroll.setPreferredSize(getDescriptionScrollSize());
        eventDescScroll.setMaximumSize(getDescriptionScrollSize());

        String eventProfTxt = rb.getString("EventViewScreen.event.profile.label.txt");
        eventProfileLabel = new JLabel(Util.getLabelWithoutMnemonic(eventProfTxt));
        eventProfileLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(eventProfTxt));

        eventPlot = new InterventionPlot(projectHolder, unitHolder);

        // The scatter plot is pinned to one size in the same way, at half the screen width and a
        // third of its height.
        eventPlot.getScatterPlot().setMinimumSize(getPlotSize());
        eventPlot.getScatterPlot().setMaximumSize(getPlotSize());
        eventPlot.getScatterPlot().setPreferredSize(getPlotSize());

        eventProfileLabel.setLabelFor(eventPlot.getScatterPlot());

        String modelGenTxt = rb.getString("EventViewScreen.event.modelgen.label.txt");
        modelGenLabel = new JLabel(Util.getLabelWithoutMnemonic(modelGenTxt));
        modelGenLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(modelGenTxt));

        // The combo box lists the EventStatus values in the order of EventStatus.VALUES; the first
        // one is selected by default.
        modelGenOptions = new JComboBox(EventStatus.VALUES.toArray(new EventStatus[0]));
        modelGenLabel.setLabelFor(modelGenOptions);
        modelGenOptions.setName(FSUIKeys.EVENT_MODELGEN_COMBO);
        if (userContext != null) {
            // The enabled state comes from the CHANGE_EVENT_USAGE entry in the context's action
            // map, so a user without that action sees the status but cannot change it.
            modelGenOptions.setEnabled(userContext.actions.get(UserAction.CHANGE_EVENT_USAGE));
        }

        ochPanel = OkCancelHelpPanel.createInstance();

        ochPanel.getOkButton().addAncestorListener(new AncestorListener() {

            // Fires each time the OK button joins a displayed hierarchy, so focus lands on OK
            // whenever the view is shown, but only if OK is enabled at that moment.
            public void ancestorAdded(AncestorEvent event) {
                if (ochPanel.getOkButton().isEnabled())
                    ochPanel.getOkButton().grabFocus();
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
            }
        });

        // set up the view code button.
        String viewCodeTxt = rb.getString("EventViewScreen.event.code.button.txt");
        viewEventCodeButton = new JButton(Util.getLabelWithoutMnemonic(viewCodeTxt));
        viewEventCodeButton.setMnemonic(Util.getDisplayedMnemonic(viewCodeTxt));
    }

    /**
     * return the JPanel that contains the UI's
     */
    public JPanel getView() {
        return panel;
    }

    /**
     * @return the eventNameLabel
     */
    protected JLabel getEventNameLabel() {
        return eventNameLabel;
    }

    /**
     * @return the eventNameField
     */
    protected JTextField getEventNameField() {
        return eventNameValue;
    }

    /**
     * @return the eventDescLabel
     */
    protected JLabel getEventDescLabel() {
        return eventDescLabel;
    }

    /**
     * @return the eventDescField
     */
    protected JTextArea getEventDescField() {
        return eventDescValue;
    }

    /**
     * @return the eventDescScroll
     */
    protected JScrollPane getEventDescScroll() {
        return eventDescScroll;
    }

    /**
     * @return the eventProfileLabel
     */
    protected JLabel getEventProfileLabel() {
        return eventProfileLabel;
    }

    /**
     * @return the modelGenLabel
     */
    protected JLabel getModelGenLabel() {
        return modelGenLabel;
    }

    /**
     * @return the modelGenOptions
     */
    protected JComboBox getModelGenOptions() {
        return modelGenOptions;
    }

    public JButton getViewCodeButton() {
        return viewEventCodeButton;
    }

    /**
     * @return the eventPlot
     */
    protected InterventionPlot getEventPlot() {
        return eventPlot;
    }

    /**
     * @return the ochPanel
     */
    protected OkCancelHelpPanel getOCHPanel() {
        return ochPanel;
    }

    /**
     * @return the projectHolder
     */
    protected ForecastingProjectHolder getProjectHolder() {
        return projectHolder;
    }

    /**
     * Integer division gives, for a 1920x1080 screen, 960 by 360.
     */
    protected Dimension getPlotSize() {
        Dimension dim = ScreenSettings.getScreenSize();
        int width = (dim.width * 1) / 2;
        int height = (dim.height * 1) / 3;
        return new Dimension(width, height);
    }

    private Dimension getSeriesListSize() {
        Dimension dim = getPlotSize();
        return new Dimension(100, 50);
    }

    private Dimension getDescriptionScrollSize() {
        Dimension size = ScreenSettings.getScreenSize();
        int width = (2 * size.width) / 5;
        // The height is a tenth of the width: for a 1920-pixel-wide screen, the width is 3840/5 =
        // 768 and the height is 76.
        int height = (width * 1) / 10;
        return new Dimension(width, height);
    }

}
