/*
 * A panel that hosts wizard pages as CardLayout cards named "Page0", "Page1" and so on in the
 * order added, with back, next, finish, cancel and help buttons below them. A button press finds
 * the visible card and calls the matching WizardAction method on it, passing this wizard. The page
 * then calls back into init, next, back, finish or cancel here to set button states or change the
 * shown card. Only the first page added receives init, so it sets the starting button states.
 * Cancel asks for confirmation before the page is told.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard;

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
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class Wizard extends javax.swing.JPanel implements WizardDefaultAction {

	private javax.swing.JButton cancelButton;

	private javax.swing.JButton backButton;

	private javax.swing.JButton nextButton;

	private javax.swing.JButton finishButton;

	private javax.swing.JButton helpButton;

	protected javax.swing.JPanel stepsCardPanel;

	/**
	 * Card-name counter: the n-th page added (counting from 0) becomes "Page"+n, which is the
	 * number next(int) and back(int) take.
	 */
	private int m_LastAddedPage = 0;

	/**
	 * Static and loaded on the first construction, so every later wizard reuses the same bundle.
	 */
	private static ResourceBundle rb;

	private ButtonLayout buttonLayout;

	/** Creates new form Wizard */
	public Wizard() {
		initComponents();

	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {
		if (rb == null)
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.resources");

		setLayout(new BorderLayout());

		javax.swing.JPanel navigationPanel = new javax.swing.JPanel();
		cancelButton = new javax.swing.JButton();
		backButton = new javax.swing.JButton();
		nextButton = new javax.swing.JButton();
		finishButton = new javax.swing.JButton();
		helpButton = new javax.swing.JButton();
		stepsCardPanel = new javax.swing.JPanel();

		navigationPanel.setLayout(new ButtonLayout(3, 6, 0));

		String item;

		item = rb.getString("Wizard.backButton.label.txt");
		Util.configureMnemonicForButton(backButton, item);
		backButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				back(evt);
			}
		});
		navigationPanel.add(backButton);

		item = rb.getString("Wizard.nextButton.label.txt");
		Util.configureMnemonicForButton(nextButton, item);
		nextButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				next(evt);
			}
		});
		navigationPanel.add(nextButton);

		item = rb.getString("Wizard.finishButton.label.txt");
		Util.configureMnemonicForButton(finishButton, item);
		finishButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				finish(evt);
			}
		});
		navigationPanel.add(finishButton);

		item = rb.getString("Wizard.cancelButton.label.txt");
		Util.configureMnemonicForButton(cancelButton, item);
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onActionCancel(evt);
			}
		});
		navigationPanel.add(cancelButton);

		item = rb.getString("Wizard.helpButton.label.txt");
		Util.configureMnemonicForButton(helpButton, item);
		// No listener is added to the help button here; setHelpContent connects it through the
		// help broker.
		navigationPanel.add(helpButton);

		JPanel buttonPanel = new JPanel();

		GridBag.addTo(buttonPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0, new Insets(9, 0, 9, 0));
		// The navigation row sits below the separator, anchored east with no fill, so the buttons
		// keep their own sizes at the right.
		GridBag.addTo(buttonPanel, navigationPanel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE);

		add(buttonPanel, BorderLayout.SOUTH);

		stepsCardPanel.setLayout(new CardLayout());

		add(stepsCardPanel, BorderLayout.CENTER);
	}

	public void addPage(JPanel pagePanel) {
		String strPageName = "Page" + Integer.toString(m_LastAddedPage);

		// True only for the first page added. That page must implement WizardAction, or the cast
		// throws ClassCastException. Later pages are cast only when they become visible and a
		// button is pressed.
		if (strPageName.compareTo("Page0") == 0) {

			WizardAction myPage1Interface = (WizardAction) pagePanel;

			myPage1Interface.init(this); // pass a pointer to the
			// Wizard class itself
		}

		// The name was computed before this increment, so the first page is "Page0".
		m_LastAddedPage++;
		stepsCardPanel.add(strPageName, pagePanel);
	}

	/**
	 * Reached only from onActionCancel after the user confirms. The page decides what happens;
	 * WizardPage calls cancel() back, which empties the card panel.
	 */
	private void cancel(java.awt.event.ActionEvent evt) {
		WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
		if (WizActivePage != null)
			WizActivePage.cancel(this);
	}

	private void back(java.awt.event.ActionEvent evt) {
		WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
		if (WizActivePage != null)
			WizActivePage.back(this);
	}

	/**
	 * Does nothing when no card is visible, for example after finish or cancel removed every page.
	 */
	private void next(java.awt.event.ActionEvent evt) {

		WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);

		if (WizActivePage != null)
			WizActivePage.next(this);

	}

	private void finish(java.awt.event.ActionEvent evt) {

		WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
		if (WizActivePage != null)
			WizActivePage.finish(this);
	}

	/**
	 * Decodes a bit mask from the largest flag down: FINISH 8, CANCEL 4, BACK 2, NEXT 1. For
	 * example, 5 (CANCEL|NEXT) fails 5>=8, so finish is disabled. 5>=4 enables cancel and leaves
	 * 1. 1<2 disables back. 1>=1 enables next. If both finish and next are enabled, next grabs
	 * focus last and ends up focused.
	 */
	public void init(int iVisibleControls) {
		int iVisBuffer = iVisibleControls;

		if (iVisBuffer >= WizardAction.WIZARD_FINISH) {
			iVisBuffer -= WizardAction.WIZARD_FINISH;
			finishButton.setEnabled(true);
			finishButton.grabFocus();
		} else
			finishButton.setEnabled(false);

		if (iVisBuffer >= WizardAction.WIZARD_CANCEL) {
			iVisBuffer -= WizardAction.WIZARD_CANCEL;
			cancelButton.setEnabled(true);
		} else
			cancelButton.setEnabled(false);

		if (iVisBuffer >= WizardAction.WIZARD_BACK) {
			backButton.setEnabled(true);
			iVisBuffer -= WizardAction.WIZARD_BACK;
		} else
			backButton.setEnabled(false);

		if (iVisBuffer >= WizardAction.WIZARD_NEXT) {
			iVisBuffer -= WizardAction.WIZARD_NEXT;
			nextButton.setEnabled(true);
			nextButton.grabFocus();
		} else
			nextButton.setEnabled(false);
	}

	/**
	 * Removes every page. m_LastAddedPage is not reset, so pages added later continue the
	 * numbering.
	 */
	public void cancel() {
		stepsCardPanel.removeAll();
	}

	/**
	 * A negative number moves to the following card in add order. Otherwise the card named
	 * "Page"+nextPage is shown, and CardLayout does nothing if no card has that name.
	 */
	public void next(int nextPage) {
		CardLayout myCardLayout = (CardLayout) stepsCardPanel.getLayout();

		if (nextPage < 0)
			myCardLayout.next(stepsCardPanel);
		else
			myCardLayout.show(stepsCardPanel, "Page" + Integer.toString(nextPage));

		// Marks the card panel for layout again after the shown card changes.
		stepsCardPanel.invalidate();
	}

	/**
	 * Mirrors next(int): a negative number steps to the preceding card in add order.
	 */
	public void back(int backPage) {
		CardLayout myCardLayout = (CardLayout) stepsCardPanel.getLayout();

		if (backPage < 0)
			myCardLayout.previous(stepsCardPanel);
		else
			myCardLayout.show(stepsCardPanel, "Page" + Integer.toString(backPage));

		stepsCardPanel.invalidate();

	}

	public void onHelpAction() {
	}

	/**
	 * Same as cancel(): the pages are removed, and the card panel is left empty.
	 */
	public void finish() {
		stepsCardPanel.removeAll();
	}

	/**
	 * The broker comes from ForecastStudioHelp, so the help button works only when a broker
	 * exists.
	 */
	public void setHelpContent(String id, HelpSet helpSet) {

		// without a help broker nothing can be done here, leave the help button disabled.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, id, null);
			// Besides the button, the help key pressed anywhere in this panel opens the topic id.
			hb.enableHelpKey(this, id, null);

		} else
			helpButton.setEnabled(false);
	}

	/**
	 * Under CardLayout only the shown card is visible, so the first visible child is the current
	 * page. Returns null when the panel has no children.
	 */
	protected java.awt.Component getVisibleChildWindow(JPanel ContainingPanel) {
		int iCount = ContainingPanel.getComponentCount();
		for (int x = 0; x < iCount; x++) {
			java.awt.Component myComp = ContainingPanel.getComponent(x);

			if (myComp.isVisible())
				return myComp;
		}

		return null;
	}

	private void onActionCancel(java.awt.event.ActionEvent evt) {
		// 0 returned: yes
		int option = GenericOptionPane.showOptionDialog(this, rb.getString("Wizard.message.txt"), rb.getString("Wizard.title"), JOptionPane.YES_NO_OPTION);

		// Any other return value leaves the wizard and its pages untouched.
		if (option == 0)
			cancel(evt);

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction#getForecastingSessionHolder()
	 */
	public ForecastingSessionHolder getForecastingSessionHolder() {
		// Returns null, and the setters below discard their arguments, so this class holds no
		// session, data specification or project.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction#getDataSpecificationHolder()
	 */
	public DataSpecificationHolder getDataSpecificationHolder() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction#setDataSpecificationHolder(com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder)
	 */
	public void setDataSpecificationHolder(DataSpecificationHolder dataSpecHolder) {

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction#getForecastingProjectHolder()
	 */
	public ForecastingProjectHolder getForecastingProjectHolder() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction#setForecastingProjectHolder(com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder)
	 */
	public void setForecastingProjectHolder(ForecastingProjectHolder projectHolder) {

	}

	/**
	 * Falls back to the finish handler whenever next is disabled, whether or not the finish button
	 * is enabled.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {

		if (this.nextButton.isEnabled())
			next(ae);
		else
			finish(ae);
	}

	/**
	 * Changes only the next button, outside the mask handled by init(int).
	 */
	public void enableNextButton(boolean enable) {

		nextButton.setEnabled(enable);
	}

	public JButton getNextButton() {
		return nextButton;
	}
}
