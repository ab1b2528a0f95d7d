/*
 * Shows a wizard page with two radio buttons that decide whether the data is used as a hierarchy.
 * init sets the radios from the data specification holder's hierarchy options, and next writes the
 * choice back, advancing only if that write succeeds. cancel removes the data specification from
 * the session and then cancels the wizard. The radios' action commands are the localized labels,
 * and the selection is compared against HIERARCY to decide the flag.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ChooseForecastMethodCard extends WizardPage {
    /**
     * Keeps exactly one of the two options selected.
     */
    final ButtonGroup group = new ButtonGroup();
    private JRadioButton[] radioButtons = new JRadioButton[2];
    private HtmlButton moreDetails;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
    /**
     * Read from the bundle when the class loads. The radios use these strings as action commands,
     * so getSelectedValue can be compared against them.
     */
    public static final String HIERARCY = rb.getString("ChooseForecastMethodCard.radio1.txt");
    public static final String NO_HIERARCY = rb.getString("ChooseForecastMethodCard.radio2.txt");

    private static Logger logger = Logger.getLogger(ChooseForecastMethodCard.class.getName());
    private ForecastingSessionHolder forecastingSessionHolder;
    private DataSpecificationHolder dataSpecHolder;
    private Cursor waitCursor;

    public ChooseForecastMethodCard() {
        initComponents();
    }

    private void initComponents() {
        // Only the displayed text is wrapped in HTML. The action command stays the plain constant,
        // so comparisons are unaffected.
        radioButtons[0] = new JRadioButton("<html>" + HIERARCY + "</html>");
        radioButtons[0].setActionCommand(HIERARCY);
        // Starting with a selection keeps group.getSelection() from being null in
        // getSelectedValue.
        radioButtons[0].setSelected(true);
        group.add(radioButtons[0]);

        radioButtons[1] = new JRadioButton(NO_HIERARCY);
        radioButtons[1].setActionCommand(NO_HIERARCY);
        group.add(radioButtons[1]);

        moreDetails = new HtmlButton(rb.getString("ChooseForecastMethodCard.moreDetails.txt"));
        // With a help broker, the link opens the "fsapp_projforecast" topic. Without one it is
        // disabled.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            moreDetails.setEnabled(true);
            hb.enableHelpOnButton(moreDetails, "fsapp_projforecast", null);
        } else {
            moreDetails.setEnabled(false);
        }

        layoutComponents();
    }

    private String getSelectedValue() {
        return group.getSelection().getActionCommand();
    }

    private void layoutComponents() {
        JPanel panel = new JPanel();

        Box hBox = Box.createHorizontalBox();
        hBox.add(radioButtons[0]);
        hBox.add(moreDetails);
        hBox.add(Box.createHorizontalGlue());

        // The first option sits in a row with the more-details link, and glue keeps both to the
        // left. The second option goes on its own row below.
        GridBag.addTo(panel, hBox, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 0));
        GridBag.addTo(panel, radioButtons[1], 0, 1, 1, 1, 1.0, 0.0, new Insets(10, 0, 5, 0));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
        setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 10));
    }

    /**
     * The wait cursor and the session holder are captured only on the first call. The data
     * specification holder is refetched on every visit. A null holder falls back to the hierarchy
     * option.
     */
    public void init(WizardDefaultAction setupWizard) {
        if (waitCursor == null) {
            waitCursor = new Cursor(Cursor.WAIT_CURSOR);
        }
        setupWizard.setHelpContent("fsapp_projforecast", null);

        if (forecastingSessionHolder == null) {
            forecastingSessionHolder = setupWizard.getForecastingSessionHolder();
        }
        dataSpecHolder = setupWizard.getDataSpecificationHolder();
        if (dataSpecHolder != null) {
            try {
                if (dataSpecHolder.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy()) {
                    radioButtons[0].setSelected(true);
                    radioButtons[1].setSelected(false);
                } else {
                    radioButtons[0].setSelected(false);
                    radioButtons[1].setSelected(true);
                }
            } catch (Exception e) {
                // If the central handler does not take the exception, a generic error dialog is
                // shown and the radios keep their previous state.
                if (!ApplicationErrorHandler.handleException(e)) {
                    GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
                }
            }
        } else {
            radioButtons[0].setSelected(true);
            radioButtons[1].setSelected(false);
        }
        setupWizard.init(7);
    }

    /**
     * Shows the wait cursor, advances only when updateProperties succeeds, then restores the
     * default cursor either way. The timer logs the elapsed time under the activity label.
     */
    public void next(WizardDefaultAction wizard) {
        TimerLog tlog = TimerLog.getTimerLog(logger);
        tlog.startTimer();

        ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
        setupWizard.setCursor(waitCursor);

        if (updateProperties(wizard)) {
            wizard.next(-1);
        }
        setupWizard.setCursor(Cursor.getDefaultCursor());

        tlog.stopTimer(rb.getString("ChooseForecastMethodCard.activity.txt"));
    }

    /**
     * Returns true once the hierarchy flag is written, and false on an exception or a missing
     * holder. Selecting HIERARCY sets the flag to true, and the other option sets it to false.
     */
    private boolean updateProperties(WizardDefaultAction wizard) {
        if (dataSpecHolder != null) {
            try {
                if (getSelectedValue().equals(HIERARCY)) {
                    dataSpecHolder.getDataSpecificationHierarchyOptions().setUseDataAsHierarchy(true);
                } else {
                    dataSpecHolder.getDataSpecificationHierarchyOptions().setUseDataAsHierarchy(false);
                }
                return true;
            } catch (Exception e) {
                if (!ApplicationErrorHandler.handleException(e)) {
                    GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
                }
                return false;
            }
        } else {
            // The default cursor is restored before the modal message, so the message is not shown
            // under a wait cursor.
            ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
            setupWizard.setCursor(Cursor.getDefaultCursor());
            JOptionPane.showMessageDialog(this, rb.getString("dataspecification.null.txt"));
            return false;
        }
    }

    public void back(WizardDefaultAction WizardMainFrame) {
        WizardMainFrame.back(-1);
    }

    /**
     * projectHolder is null here, so with a session holder the path taken is the data
     * specification removal. Errors are reported without stopping, and the cursor is reset and
     * wizard.cancel() is called in every case.
     */
    public void cancel(WizardDefaultAction wizard) {
        ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
        setupWizard.setCursor(waitCursor);
        if (forecastingSessionHolder != null) {
            ForecastingProjectHolder projectHolder = null;
            if (projectHolder != null) {
                try {
                    forecastingSessionHolder.deleteProject(projectHolder.getSystemName(), true);
                } catch (Exception e) {
                    if (!ApplicationErrorHandler.handleException(e)) {
                        GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
                    }
                }
            } else if (dataSpecHolder != null) {
                try {
                    forecastingSessionHolder.removeDataSpecification(dataSpecHolder.getSystemName());
                } catch (Exception e) {
                    if (!ApplicationErrorHandler.handleException(e)) {
                        GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
                    }
                }
            }
        }
        setupWizard.setCursor(Cursor.getDefaultCursor());

        wizard.cancel();
    }

    public String getStepIdentitiy() {
        return rb.getString("ChooseForecastMethodCard.heading.txt");
    }

    /**
     * Shows the card alone in a frame, with no wizard attached.
     */
    public static void main(String[] args) {
        ChooseForecastMethodCard dataSetCard1 = new ChooseForecastMethodCard();
        JFrame frame = new JFrame();
        frame.getContentPane().add(dataSetCard1);
        frame.pack();
        frame.setVisible(true);
    }
}
