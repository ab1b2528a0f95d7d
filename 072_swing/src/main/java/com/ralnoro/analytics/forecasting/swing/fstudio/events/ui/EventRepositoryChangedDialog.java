/*
 * Tells the user that the event repository has changed and offers three options for the held
 * project: diagnose, select or no action. The screen stacks a read-only wrapped message, the three
 * options and OK, Cancel and Help buttons. The constructor builds the panels, preselects the
 * option that matches the passed flag and then wires the buttons. OK closes the window and, for
 * diagnose or select, runs the project with a mode code and fires a project domain event while a
 * busy indicator is up. Cancel only closes and records the cancellation for isDialogCancelled(),
 * and the resource bundle is shared and loaded by init().
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Dialog that informs the user that the event repository has changed and
 * offers a choice of 3 options for the project.
 */

public class EventRepositoryChangedDialog extends SwingDialogApplication implements
        NotifierView {

    /**
     * Shared by all instances and loaded once by init(); every UI-building method reads it, so it
     * must be set before the constructor's first getString call.
     */
    private static ResourceBundle rb;
    /**
     * Class loader used to find the warning icon image on the classpath; set in init().
     */
    private ClassLoader cl;

    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;

    private JRadioButton diagnoseBtn;
    private JRadioButton selectBtn;
    private JRadioButton noActionBtn;
    /**
     * Option to preselect at construction; initFlagValue() compares it with the ManageEventsScreen
     * constants.
     */
    private String statusFlag;

    /**
     * Project that the diagnose and select options run and that creates the fired domain event.
     */
    private ForecastingProjectHolder projectHolder;
    /**
     * Set true only by Cancel and false only by OK, so it stays false if the window is closed any
     * other way.
     */
    private boolean cancelledFlag = false;

    /**
     * Creates an EventRepositoryChangedDialog
     */
    public EventRepositoryChangedDialog(ForecastingProjectHolder prjHolder, String flag) {
        projectHolder = prjHolder;
        statusFlag = flag;

        // Needs rb already loaded by init(); the calls below must stay in this order because
        // initFlagValue() and registerListeners() use buttons that createMainUI() creates.
        setTitle(rb.getString("EventRepositoryChangedDialog.title.txt"));
        createMainUI();
        initFlagValue();
        registerListeners();
    }

    protected void init() {
        // Loads the bundle only once; later instances reuse the static copy.
        if (rb == null) {
            rb = ResourceBundle
                    .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
        }
        cl = this.getClass().getClassLoader();
    }

    /**
     * Stacks the message, the option group and the button row in one column; each row has weightx
     * 1.0 and weighty 0.0, so extra width stretches the rows but extra height goes to none of
     * them.
     */
    private void createMainUI() {

        mainPanel = new JPanel();
        JPanel msgPanel = createMessagePanel();
        JPanel upperPanel = createRadioBtnPanel();

        JPanel btnPanel = createButtonPanel();

        GridBag.addTo(mainPanel, msgPanel, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        GridBag.addTo(mainPanel, upperPanel, 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        GridBag.addTo(mainPanel, btnPanel, 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        // Nine-pixel margin around the whole dialog content.
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
    }

    private JPanel createRadioBtnPanel() {
        JPanel upperPanel = new JPanel();

        // Each resource string carries the label and its mnemonic together; Util splits it into
        // the shown text and the mnemonic key.
        diagnoseBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb
                .getString("EventRepositoryChangedDialog.diagnoseProj.txt")));
        diagnoseBtn.setMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EventRepositoryChangedDialog.diagnoseProj.txt")));

        selectBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb
                .getString("EventRepositoryChangedDialog.selectProj.txt")));
        selectBtn.setMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EventRepositoryChangedDialog.selectProj.txt")));

        noActionBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb
                .getString("EventRepositoryChangedDialog.noAction.txt")));
        noActionBtn.setMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EventRepositoryChangedDialog.noAction.txt")));

        // Grouping makes the three options mutually exclusive, so OK sees at most one of them
        // selected.
        ButtonGroup selectionGrp = new ButtonGroup();
        selectionGrp.add(diagnoseBtn);
        selectionGrp.add(selectBtn);
        selectionGrp.add(noActionBtn);

        // Two warning lines about added and deleted events, shown indented under the diagnose
        // option.
        JLabel eventsAddedLabel = new JLabel(
                rb.getString("EventRepositoryChangedDialog.eventsAdded.message.txt"));
        Icon warningIcon1 = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));
        eventsAddedLabel.setIcon(warningIcon1);

        JLabel eventsDeletedLabel = new JLabel(
                rb.getString("EventRepositoryChangedDialog.eventsDeleted.message.txt"));
        Icon warningIcon = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));
        eventsDeletedLabel.setIcon(warningIcon1);

        JPanel eventsMsgPanel = new JPanel();
        // The 20-pixel left indent places the warnings beneath the diagnose option's text.
        eventsMsgPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

        GridBag.addTo(eventsMsgPanel, eventsAddedLabel, 0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        GridBag.addTo(eventsMsgPanel, eventsDeletedLabel, 0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

        // Rows from top to bottom: diagnose option, its warnings, select option, no-action option.
        GridBag.addTo(upperPanel, diagnoseBtn, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        GridBag.addTo(upperPanel, eventsMsgPanel, 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        GridBag.addTo(upperPanel, selectBtn, 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        GridBag.addTo(upperPanel, noActionBtn, 0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

        return upperPanel;
    }

    private JPanel createMessagePanel() {
        JPanel messagePanel = new JPanel(new BorderLayout());
        // A throwaway panel and label supply the default background and font, so the text area
        // looks like plain label text rather than an input field.
        JPanel dummy = new JPanel();
        messagePanel.setBackground(dummy.getBackground());
        JLabel dumLbl = new JLabel(" ");

        final JTextArea messageArea = new JTextArea();

        // Wraps at word boundaries so the long message fits the dialog width instead of scrolling
        // sideways.
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);

        messageArea.setFont(dummy.getFont());
        messageArea.setBackground(dumLbl.getBackground());
        messageArea.setEditable(false);
        messageArea.setText(rb.getString("EventRepositoryChangedDialog.message.txt"));

        messagePanel.add(messageArea, BorderLayout.CENTER);

        // put the focus on the messageArea and just transfer it out,
        // since we don't want the user able to change its contents
        messageArea.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                messageArea.transferFocus();
            }

            public void focusLost(FocusEvent e) {
            }
        });

        messagePanel.setBorder(BorderFactory.createEmptyBorder(7, 3, 6, 0));
        return messagePanel;
    }

    private JPanel createButtonPanel() {
        okButton = new JButton(rb.getString("EventRepositoryChangedDialog.ok.txt"));
        // Takes focus once OK joins a displayed hierarchy, so OK is the focused button when the
        // dialog opens.
        okButton.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                okButton.grabFocus();
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
            }
        });
        cancelButton = new JButton(rb.getString("EventRepositoryChangedDialog.cancel.txt"));
        String helpLabel = rb.getString("EventRepositoryChangedDialog.help.txt");
        helpButton = new JButton();
        helpButton.setText(Util.getLabelWithoutMnemonic(helpLabel));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(helpLabel));
        // Help is enabled only when a help broker exists and a help id is set; then the button and
        // the help key over mainPanel open the same topic. mainPanel must already exist here, and
        // createMainUI() creates it before calling this method.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null && this.getHelpId() != null) {
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton, this.getHelpId(), null);
            hb.enableHelpKey(mainPanel, this.getHelpId(), null);
        } else {
            helpButton.setEnabled(false);
        }

        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setAnchor(3);
        // Lays the three buttons out in one row with a 6-pixel gap between them.
        buttonLayout.setHgap(6);
        JPanel buttonPanel = new JPanel(buttonLayout);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);

        JPanel btnPanel = new JPanel();
        // A separator with 9 pixels above and below sets the buttons apart from the options.
        GridBag.addTo(btnPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(9, 0, 9, 0));
        GridBag.addTo(btnPanel, buttonPanel, 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 9, 0));

        return btnPanel;
    }

    /**
     * Returns the help Id for this dialog to enable help on the buttons and
     * dialog.
     */
    private String getHelpId() {
        return "fsapp_eventrepchange";
    }

    private void initFlagValue() {
        // Matches by reference against the two ManageEventsScreen constants; any other value, null
        // included, preselects the no-action option.
        if (statusFlag == ManageEventsScreen.DIAG)
            diagnoseBtn.setSelected(true);
        else if (statusFlag == ManageEventsScreen.SELCT)
            selectBtn.setSelected(true);
        else
            noActionBtn.setSelected(true);
    }

    /**
     * Initializes the listeners.
     */
    private void registerListeners() {
        // OK clears the cancelled flag before acting, so isDialogCancelled() reports false after
        // OK.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                cancelledFlag = false;
                doOKButtonAction(ae);
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                cancelledFlag = true;
                // Closes the window without running anything.
                getApplicationWindow().dispose();
            }
        });
    }

    /**
     * Returns true if the dialog was cancelled and none of the 3 options is
     * chosen.
     */
    public boolean isDialogCancelled() {
        return cancelledFlag;
    }

    /**
     * Processes requests when OK is clicked.
     */
    private void doOKButtonAction(ActionEvent ae) {
        // The window closes before any project run starts; when no action is selected, closing is
        // all that happens.
        getApplicationWindow().dispose();

        // At most one grouped option is selected; noActionBtn falls through both branches.
        if (diagnoseBtn.isSelected()) {
            doDiagnoseProject();
        } else if (selectBtn.isSelected()) {
            doSelectProject();
        }
    }

    /**
     * Runs the project for the diagnose option and fires a project event.
     */
    private void doDiagnoseProject() {
        try {
            // The busy indicator with the reforecast message and title stays up for the run.
            BusyStateIndicator.setBusy(true, rb
                    .getString("EventRepositoryChangedDialog.reforecast.message.txt"), rb
                    .getString("EventRepositoryChangedDialog.reforecast.title.txt"));
            // Runs with the diagnose mode code, then creates a domain event from the holder with
            // code 3 and fires it; the event is fired only when run() does not throw.
            projectHolder.run(102);
            ProjectEvent pevent = (ProjectEvent) projectHolder
                    .createDomainEvent(3);
            pevent.fire();

        } catch (ForecastingProjectException e) {
            // Clears the busy state before the error box is shown, because the box blocks until
            // dismissed; finally clears it again on every path.
            BusyStateIndicator.setBusy(false);
            JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), rb
                    .getString("EventRepositoryChangedDialog.reforecast.title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        } finally {
            BusyStateIndicator.setBusy(false);
        }
    }

    /**
     * Runs the project for the select option and fires a project event.
     */
    private void doSelectProject() {
        try {
            BusyStateIndicator.setBusy(true, rb
                    .getString("EventRepositoryChangedDialog.reforecast.message.txt"), rb
                    .getString("EventRepositoryChangedDialog.reforecast.title.txt"));
            // Same steps as diagnose but with the select mode code; the fired event uses the same
            // code 3.
            projectHolder.run(103);
            ProjectEvent pevent = (ProjectEvent) projectHolder
                    .createDomainEvent(3);
            pevent.fire();
        } catch (ForecastingProjectException e) {
            BusyStateIndicator.setBusy(false);
            JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), rb
                    .getString("EventRepositoryChangedDialog.reforecast.title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        } finally {
            BusyStateIndicator.setBusy(false);
        }
    }

    /**
     * The default-button action takes the same path as OK, including closing the window;
     * cancelledFlag is left unchanged here.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        doOKButtonAction(ae);
    }

    /**
     * The framework shows mainPanel as this dialog's content.
     */
    @Override
    public Component getViewComponent() {
        return this.mainPanel;
    }

    @Override
    public boolean isEditable() {
        // Read-only view; setEditable() is ignored.
        return false;
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public Class[] getNotifiableEvents() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

}
