/*
 * Hosts a multi-step wizard whose pages are cards in a CardLayout panel, with a row of Back, Next,
 * Finish and Help buttons below them. Back, Next and Finish presses go to whichever page is on
 * show, passing the wizard itself. The page then decides what happens by calling back into
 * init(int) to set which buttons are enabled, or into next, back, cancel or close to switch or
 * empty the cards. The first page added is initialised at once, so the buttons have a state before
 * anything is shown.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class OverrideWizard extends JPanel
        implements OverrideWizardDefaultAction {
    public OverrideWizard() {
        initComponents();
    }

	private void initComponents() {
		// The bundle is static, so it is loaded on the first construction only and then shared by
		// every instance.
		if (rb == null) {
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.resources");
		}

		setLayout(new BorderLayout());

		JPanel navigationPanel = new JPanel();
		backButton = new JButton();
		nextButton = new JButton();
		closeButton = new JButton();

		helpButton = new JButton();
		stepsCardPanel = new JPanel();

		navigationPanel.setLayout(new ButtonLayout(3, 6, 0));
		String item = rb.getString("Wizard.backButton.label.txt");
		Util.configureMnemonicForButton(backButton, item);
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				back(evt);
			}
		});
		navigationPanel.add(backButton);

		item = rb.getString("Wizard.nextButton.label.txt");
		Util.configureMnemonicForButton(nextButton, item);
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				next(evt);
			}
		});
		navigationPanel.add(nextButton);

		item = rb.getString("Wizard.finishButton.label.txt");
		Util.configureMnemonicForButton(closeButton, item);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				close(evt);
			}
		});
		navigationPanel.add(closeButton);

		item = rb.getString("Wizard.cancelButton.label.txt");
		item = rb.getString("Wizard.helpButton.label.txt");
		Util.configureMnemonicForButton(helpButton, item);
		// No listener is attached here; the help action comes from setHelpContent, which also
		// enables or disables this button.
		navigationPanel.add(helpButton);

		JPanel buttonPanel = new JPanel();
		// The separator sits above the navigation buttons, and the EAST anchor with no fill keeps
		// the buttons to the right.
		GridBag.addTo(buttonPanel, new JSeparator(), 0, 0, 1,
				1, 1.0, 0.0, new Insets(9, 0, 9, 0));
		GridBag.addTo(buttonPanel, navigationPanel, 0,
				1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE);
		add(buttonPanel, BorderLayout.SOUTH);

		// Only one card is visible at a time, and getVisibleChildWindow relies on that to find the
		// current page.
		stepsCardPanel.setLayout(new CardLayout());
		add(stepsCardPanel, BorderLayout.CENTER);
	}

    /**
     * Adds a page as a card named "Page" plus the number of pages added so far, so the first is
     * "Page0", the second "Page1", and so on; next(int) and back(int) find pages by these names.
     * The counter is never reset, so pages added after cancel or close empties the panel carry on
     * from the old count.
     */
    public void addPage(JPanel pagePanel) {
        String strPageName = "Page" + Integer.toString(m_LastAddedPage);

        // Only the first page is initialised here, which sets the opening button states. It must
        // implement OverrideWizardAction or the cast throws ClassCastException.
        if (strPageName.compareTo("Page0") == 0) {
            OverrideWizardAction myPage1Interface = (OverrideWizardAction) pagePanel;
            myPage1Interface.init(this);
        }

        m_LastAddedPage++;
        stepsCardPanel.add(strPageName, pagePanel);
    }

    private void cancel(ActionEvent evt) {
        OverrideWizardAction WizActivePage = (OverrideWizardAction) getVisibleChildWindow(stepsCardPanel);

        if (WizActivePage != null) {
            WizActivePage.cancel(this);
        }
    }


    private void back(ActionEvent evt) {
        // Each button handler looks up the page on show and hands it this wizard. When the card
        // panel is empty there is no page, and the press does nothing.
        OverrideWizardAction WizActivePage = (OverrideWizardAction) getVisibleChildWindow(stepsCardPanel);

        if (WizActivePage != null) {
            WizActivePage.back(this);
        }
    }


    private void next(ActionEvent evt) {
        OverrideWizardAction WizActivePage = (OverrideWizardAction) getVisibleChildWindow(stepsCardPanel);

        if (WizActivePage != null) {
            WizActivePage.next(this);
        }
    }


    private void close(ActionEvent evt) {
        OverrideWizardAction WizActivePage = (OverrideWizardAction) getVisibleChildWindow(stepsCardPanel);

        if (WizActivePage != null) {
            WizActivePage.close(this);
        }
    }


    /**
     * Decodes the OverrideWizardAction flag bits by comparing and subtracting from largest to
     * smallest: Finish, then Back, then Next. For example, WIZARD_CLOSE | WIZARD_BACK is 10: 10 ≥
     * 8 enables Finish and leaves 2; 2 ≥ 2 enables Back and leaves 0; 0 < 1 disables Next.
     */
    public void init(int iVisibleControls) {
        // Is the finish button enabled?
        int iVisBuffer = iVisibleControls;

        if (iVisBuffer >= OverrideWizardAction.WIZARD_CLOSE) {
            iVisBuffer -= OverrideWizardAction.WIZARD_CLOSE;
            closeButton.setEnabled(true);
            closeButton.grabFocus();
        } else {
            closeButton.setEnabled(false);
        }

        // Is the back button enabled?
        if (iVisBuffer >= OverrideWizardAction.WIZARD_BACK) {
            backButton.setEnabled(true);
            backButton.grabFocus();
            iVisBuffer -= OverrideWizardAction.WIZARD_BACK;
        } else {
            backButton.setEnabled(false);
        }

        // Is the next button enabled?
        if (iVisBuffer >= OverrideWizardAction.WIZARD_NEXT) {
            iVisBuffer--;
            nextButton.setEnabled(true);
            // Each enabled button grabs focus in turn, so the last one enabled here ends up
            // focused, with Next taking priority over Back and Back over Finish.
            nextButton.grabFocus();
        } else {
            nextButton.setEnabled(false);
        }
    }


    // Cancels a wizard
    public void cancel() {
        // Removes every page, so any later button press finds no visible page and does nothing.
        stepsCardPanel.removeAll();
    }

    // Forces the next page on to the window; no checking occurs between
    // pages.
    // nextPage is the index of the page to show; a negative value shows the following page.
    public void next(int nextPage) {
        CardLayout myCardLayout = (CardLayout) stepsCardPanel.getLayout();

        if (nextPage < 0) {
            // CardLayout.next wraps from the last card back to the first.
            myCardLayout.next(stepsCardPanel);
        } else {
            // The name follows addPage's naming. CardLayout.show ignores a name with no matching
            // card, so an index out of range leaves the current page showing.
            myCardLayout.show(stepsCardPanel,
                    "Page" + Integer.toString(nextPage));
        }

        // Marks the panel for relayout after the card switch.
        stepsCardPanel.invalidate();
    }


    // Forces the previous page on to the window; no checking occurs between
    // pages.
    // backPage is the index of the page to show; a negative value shows the preceding page.
    public void back(int backPage) {
        CardLayout myCardLayout = (CardLayout) stepsCardPanel.getLayout();

        if (backPage < 0) {
            // CardLayout.previous wraps from the first card to the last.
            myCardLayout.previous(stepsCardPanel);
        } else {
            myCardLayout.show(stepsCardPanel,
                    "Page" + Integer.toString(backPage));
        }

        stepsCardPanel.invalidate();
    }


    public void onHelpAction() {

    }

    public void close() {
        // Same effect as cancel(): the card panel is emptied.
        stepsCardPanel.removeAll();
    }

    // Enables help on the help button and the help key for the given JavaHelp ID;
    // helpSet is not used, the application's help broker is.
    public void setHelpContent(String id, HelpSet helpSet) {
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb!=null) {
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton, id, null);
            hb.enableHelpKey(this, id, null);
        } else {
            helpButton.setEnabled(false);
        }
    }


    /**
     * In a CardLayout the first visible child is the current page. Returns null when no child is
     * visible, for example after cancel or close has emptied the panel.
     */
    protected Component getVisibleChildWindow(JPanel ContainingPanel) {
        {
            int iCount = ContainingPanel.getComponentCount();

            for (int x = 0; x < iCount; ++x) {
                Component myComp = ContainingPanel.getComponent(x);

                if (myComp.isVisible()) {
                    return myComp;
                }
            }
        }
        return null;
    }


    /**
     * Asks the user to confirm in a yes/no dialog before passing a cancel to the visible page.
     */
    private void onActionCancel(ActionEvent evt) {
        // Display warning message
        int option;

        option = GenericOptionPane.showOptionDialog(this,
                rb.getString("Wizard.message.txt"),
                rb.getString("Wizard.title.txt"),
                JOptionPane.YES_NO_OPTION);

        // 0 is the value of JOptionPane.YES_OPTION.
        if (option == 0) {
            // Perform cancel functionality
            cancel(evt);
        }
    }


    // ========================================================
    // ========================================================
    // OverrideWizardDefaultAction implementation
    // ========================================================
    // ========================================================
    public ForecastingSessionHolder getForecastingSessionHolder() {
        // The holder accessors are stubs: the getters return null and the setters store nothing.
        return null;
    }

    public DataSpecificationHolder getDataSpecificationHolder() {
        return null;
    }


    public void setDataSpecificationHolder(DataSpecificationHolder dataSpecHolder) {
    }

    public ForecastingProjectHolder getForecastingProjectHolder() {
        return null;
    }

    public void setForecastingProjectHolder(ForecastingProjectHolder projectHolder) {
    }

	/**
	 * Advances when Next is enabled and finishes otherwise. Both routes go through the visible
	 * page's handler, not straight to next(int) or close().
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		if (nextButton.isEnabled()) {
			next(ae);
		} else {
			close(ae);
		}
	}

	public void enableNextButton(boolean enable) {
		nextButton.setEnabled(enable);
	}

	public JButton getNextButton() {
		return nextButton;
	}

	// ========================================================
    // ========================================================
    // Data Fields
    // ========================================================
    // ========================================================

    private JButton backButton;

    private JButton nextButton;

    private JButton closeButton;

    private JButton helpButton;

    /**
     * Protected so that subclasses can reach the card panel holding the pages.
     */
    protected JPanel stepsCardPanel;

    /**
     * Number of pages added so far, which is also the index the next added page will get.
     */
    private int m_LastAddedPage = 0;

    private static ResourceBundle rb;

	private ButtonLayout buttonLayout;
}
