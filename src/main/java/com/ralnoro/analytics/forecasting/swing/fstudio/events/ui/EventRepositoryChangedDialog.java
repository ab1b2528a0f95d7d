/*
 * Asks the user, once the event repository has changed, which follow-up to run against the shared
 * ForecastingProjectHolder, and then runs it. The constructor builds the UI, preselects a radio
 * button from the status flag passed in, and wires the OK and Cancel buttons. These steps must run
 * in that order, because the later two use components the first creates. OK closes the window
 * first and then, for the two run choices, runs the project under a busy indicator and fires a
 * domain event. Cancel only closes the window and records the cancellation for
 * isDialogCancelled().
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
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
   Event Repository changed dialog. Shown when events have been added or
   deleted, offering to re-diagnose the project, re-run the selected models,
   or take no action.
*/

public class EventRepositoryChangedDialog extends SwingDialogApplication implements NotifierView {
	/**
	 * Static and shared by all instances, loaded once by init(). The constructor reads it straight
	 * away, so init() must have run before the constructor body.
	 */
	private static ResourceBundle rb;
	/**
	 * Loads the warning image from the classpath; set in init().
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
	 * Decides which radio button is selected when the dialog opens; see initFlagValue().
	 */
	private String statusFlag;
	/**
	 * The project that both run choices operate on and that creates the domain event fired
	 * afterwards.
	 */
	private ForecastingProjectHolder projectHolder;
	/**
	 * True only after Cancel is pressed. It stays false when the window closes through OK, the
	 * default button, or any other way.
	 */
	private boolean cancelledFlag = false;

	/**
	 * Reads rb before building anything, so it depends on init() having loaded the bundle.
	 * initFlagValue() and registerListeners() dereference buttons created by createMainUI(), so
	 * they would throw NullPointerException if called first.
	 */
	public EventRepositoryChangedDialog(ForecastingProjectHolder prjHolder, String flag) {
		projectHolder = prjHolder;
		statusFlag = flag;
		this.setTitle(rb.getString("EventRepositoryChangedDialog.title.txt"));
		createMainUI();
		initFlagValue();
		registerListeners();
	}

	/**
	 * Loads the bundle only on the first call, because rb is static. Also captures the class
	 * loader used later for the icon lookup.
	 */
	protected void init() {
		if (rb == null)
		    rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
		cl = getClass().getClassLoader();
	}

	/**
	 * Stacks the message, the radio options and the button bar in one column, rows 0 to 2.
	 * mainPanel is created before the sub-panels so that createButtonPanel() can bind the F1 help
	 * key to it.
	 */
	private void createMainUI() {
		mainPanel = new JPanel();

		JPanel msgPanel = createMessagePanel();
		JPanel upperPanel = createRadioBtnPanel();
		JPanel btnPanel = createButtonPanel();

		GridBag.addTo(mainPanel, msgPanel, 0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		GridBag.addTo(mainPanel, upperPanel, 0, 1, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		GridBag.addTo(mainPanel, btnPanel,   0, 2, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

	    mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
	}

	private JPanel createRadioBtnPanel() {
 		JPanel upperPanel = new JPanel();

	    // One bundle string supplies both the visible label and its mnemonic: the marker is
	    // stripped from the text and turned into the key.
	    diagnoseBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("EventRepositoryChangedDialog.diagnoseProj.txt")));
	    diagnoseBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("EventRepositoryChangedDialog.diagnoseProj.txt")));

	    selectBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("EventRepositoryChangedDialog.selectProj.txt")));
	    selectBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("EventRepositoryChangedDialog.selectProj.txt")));

	    noActionBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("EventRepositoryChangedDialog.noAction.txt")));
	    noActionBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("EventRepositoryChangedDialog.noAction.txt")));

	    // Grouping makes the three choices mutually exclusive, and initFlagValue() always selects
	    // exactly one of them at start.
	    ButtonGroup selectionGrp = new ButtonGroup();
	    selectionGrp.add(diagnoseBtn);
	    selectionGrp.add(selectBtn);
	    selectionGrp.add(noActionBtn);

		JLabel eventsAddedorDeletedLabel = new JLabel(rb.getString("EventRepositoryChangedDialog.eventsAddedorDeleted.message.txt"));
 		// The warning image must be reachable through cl, because the URL returned here is passed
 		// straight to ImageIcon.
 		Icon warningIcon1 = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));
 		eventsAddedorDeletedLabel.setIcon(warningIcon1);

 		JPanel eventsMsgPanel = new JPanel();
 		// The 20-pixel left indent places the warning under the diagnose option it sits below,
 		// rather than flush with the radio buttons.
 		eventsMsgPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

 		GridBag.addTo(eventsMsgPanel, eventsAddedorDeletedLabel,   0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

		GridBag.addTo(upperPanel, diagnoseBtn,   0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		GridBag.addTo(upperPanel, eventsMsgPanel,   0, 1, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		GridBag.addTo(upperPanel, selectBtn, 0, 2, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		GridBag.addTo(upperPanel, noActionBtn,   0, 3, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

		return upperPanel;
	}

	/**
	 * Builds the explanatory text as a wrapped, read-only JTextArea made to look like a label.
	 */
	private JPanel createMessagePanel() {
		final JPanel messagePanel = new JPanel(new BorderLayout());

		// Throwaway components supply the look-and-feel defaults for the panel background, the
		// font and the label background, so the text area blends in.
		JPanel dummy = new JPanel();
		messagePanel.setBackground(dummy.getBackground());

		JLabel dumLbl = new JLabel(" ");
		final JTextArea messageArea = new JTextArea();

		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setFont(dummy.getFont());
		messageArea.setBackground(dumLbl.getBackground());
		messageArea.setEditable(false);

		messageArea.setText(rb.getString("EventRepositoryChangedDialog.message.txt"));

		messagePanel.add(messageArea, BorderLayout.CENTER);

		// Passes focus straight on, so keyboard traversal skips the read-only text.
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
        // When the button or its window is shown, OK takes keyboard focus, so it holds focus when
        // the dialog opens.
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

 	    HelpBroker helpBroker = ForecastStudioHelp.getHelpBroker();
 	    // getHelpId() returns a constant, so in practice only the broker's presence decides this.
 	    // Without a broker the button stays visible but disabled.
 	    if (helpBroker != null && getHelpId() != null) {
 		    helpButton.setEnabled(true);  // For the button to be activated.
 	        helpBroker.enableHelpOnButton(helpButton, getHelpId(), null);
 	        helpBroker.enableHelpKey(mainPanel, getHelpId(), null);  // F1 key.
 	    } else {
 		    helpButton.setEnabled(false);
 	    }

        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setAnchor(3);
        buttonLayout.setHgap(6);

        JPanel buttonPanel = new JPanel(buttonLayout);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);

        JPanel btnPanel = new JPanel();

        // A separator above the buttons, with 9-pixel gaps, forms the dialog's bottom bar.
        GridBag.addTo(btnPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 9, 0));
		GridBag.addTo(btnPanel, buttonPanel,      0, 1, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 9, 0));

		return btnPanel;
	}

	private String getHelpId() {
        return "fsapp_eventrepchange";
    }
    
    /**
     * DIAG selects diagnose and SELCT selects the selected-models option. Any other value,
     * including null, falls through to no action.
     */
    private void initFlagValue() {
        if (statusFlag == ManageEventsScreen.DIAG)
            diagnoseBtn.setSelected(true);
        else if (statusFlag == ManageEventsScreen.SELCT)
            selectBtn.setSelected(true);
        else
            noActionBtn.setSelected(true);
    }

    /**
     * OK clears cancelledFlag and Cancel sets it, so isDialogCancelled() reflects the last of the
     * two buttons pressed.
     */
    private void registerListeners() {
    	 okButton.addActionListener(new ActionListener() {
 		    public void actionPerformed(ActionEvent ae) {
 		    	cancelledFlag = false;
 			    doOKButtonAction(ae);
 		    }
 	    });

 	    cancelButton.addActionListener(new ActionListener() {
 		    public void actionPerformed(ActionEvent ae) {
 		    	cancelledFlag = true;
 		    	// Closes the window without touching the project.
 		    	getApplicationWindow().dispose();
 		    }
 	    });
    }
    
    public boolean isDialogCancelled() {
    	return cancelledFlag;
    }
    
    /**
     * The window is disposed before running, so the busy indicator and any error box appear after
     * the dialog is gone. With no action selected, nothing else happens.
     */
    private void doOKButtonAction(ActionEvent ae) {
		getApplicationWindow().dispose();

		if (diagnoseBtn.isSelected()) {
			doDiagnoseProject();
		}
		else if (selectBtn.isSelected()) {
			doSelectProject();
		}
    }

    /** Runs the project diagnosis action and fires a project domain event.*/
    private void doDiagnoseProject() {
		try {
			// The indicator is cleared in finally on every path. On ForecastingProjectException it
			// is also cleared before the error box, so the box is not shown under the busy state.
			BusyStateIndicator.setBusy(true, rb.getString("EventRepositoryChangedDialog.reforecast.message.txt"), rb.getString("EventRepositoryChangedDialog.reforecast.title.txt"));
			// If the run fails, no domain event is fired and the error is shown to the user.
			projectHolder.run(102);
			ProjectEvent pevent = projectHolder.createDomainEvent(3);
			pevent.fire();
		} catch (ForecastingProjectException fpe) {
			BusyStateIndicator.setBusy(false);
			// A null parent is used because the dialog window has already been disposed at this
			// point.
			JOptionPane.showMessageDialog(null, fpe.getLocalizedMessage(), rb.getString("EventRepositoryChangedDialog.reforecast.title.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		} finally {
			BusyStateIndicator.setBusy(false);
		}
    }

    /** Runs the selected-models action and fires a project domain event.*/
    private void doSelectProject() {
		// Same flow as doDiagnoseProject(); only the code passed to run() differs, 103 instead of
		// 102.
		try {
			BusyStateIndicator.setBusy(true, rb.getString("EventRepositoryChangedDialog.reforecast.message.txt"), rb.getString("EventRepositoryChangedDialog.reforecast.title.txt"));
			projectHolder.run(103);
			ProjectEvent pevent = projectHolder.createDomainEvent(3);
			pevent.fire();
		} catch (ForecastingProjectException fpe) {
			BusyStateIndicator.setBusy(false);
			JOptionPane.showMessageDialog(null, fpe.getLocalizedMessage(), rb.getString("EventRepositoryChangedDialog.reforecast.title.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		} finally {
			BusyStateIndicator.setBusy(false);
		}
    }

	/**
	 * Runs the OK handling directly, not through the button listener, so cancelledFlag is left as
	 * it was.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		doOKButtonAction(ae);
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
	 * Null: this view declares no events it wants to be notified of.
	 */
	public Class[] getNotifiableEvents() {
		return null;
	}

	/**
	 * The dialog is its own view, with mainPanel as its component via getViewComponent().
	 */
	public View getView() {
		return this;
	}
}
