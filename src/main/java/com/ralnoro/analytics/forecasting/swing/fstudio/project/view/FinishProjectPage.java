/*
 * Last wizard page, where the user picks one of two options by radio button; the forecast option
 * is selected at the start. Other code can ask whether forecasts were chosen through
 * isProduceForecast. Finish closes the containing window and hands over to the wizard. Cancel and
 * Back act as on the other pages.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.view;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class FinishProjectPage extends WizardPage {

	private ForecastingSessionHolder sessionHolder = null;

	final ButtonGroup group = new ButtonGroup();

	private JRadioButton[] radioButtons = new JRadioButton[2];

	/**
	 * Declared before the two constants so that it is loaded when their static initializers read
	 * it.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");

	/**
	 * Each string is both a radio button's label and its action command, which isProduceForecast
	 * compares against.
	 */
	public static final String PRODUCE_FORECAST = rb
			.getString("OptionalStepCard.produceForecasts.txt");

	public static final String SAVE_SAS_CODE = rb
			.getString("OptionalStepCard.saveSASCode.txt");

	public FinishProjectPage() {

		radioButtons[0] = new JRadioButton(PRODUCE_FORECAST);
		radioButtons[0].setActionCommand(PRODUCE_FORECAST);
		radioButtons[0].setSelected(true);
		group.add(radioButtons[0]);

		radioButtons[1] = new JRadioButton(SAVE_SAS_CODE);
		radioButtons[1].setActionCommand(SAVE_SAS_CODE);
		group.add(radioButtons[1]);

		layoutComponents();

	}

	/**
	 * The group always has a selection, because the first button starts selected and buttons in a
	 * group can only be switched, not cleared. Both sides are trimmed before comparing.
	 */
	public boolean isProduceForecast() {
		boolean isForecast = false;
		String selectedOption = group.getSelection().getActionCommand().trim();
		if (selectedOption.compareTo(PRODUCE_FORECAST.trim()) == 0) {
			isForecast = true;
		}
		else {
			isForecast = false;
		}
		return isForecast;
	}

	private void layoutComponents() {

		// Six option strings are placed into the composite pattern to give the description under
		// the first radio button.
		JTextArea heading_label = new JTextArea(MessageFormat.format(rb
				.getString("FinishProjectPage.Forecast.compositeText.fmt.txt"),
				new String[] {
						rb.getString("FinishProjectPage.Forecast.run.option1.txt"),
						rb.getString("FinishProjectPage.Forecast.run.option2.txt"),
						rb.getString("FinishProjectPage.Forecast.run.option3.txt"),
						rb.getString("FinishProjectPage.Forecast.run.option4.txt"),
						rb.getString("FinishProjectPage.Forecast.run.option5.txt"),
						rb.getString("FinishProjectPage.Forecast.run.option6.txt") }));
		heading_label.setLineWrap(true);
		heading_label.setWrapStyleWord(true);
		heading_label.setEditable(false);
		heading_label.setFocusable(false);
		heading_label.setFont(new JLabel().getFont());
		heading_label.setBackground(UIManager.getColor("control"));

		// The 17-pixel left border indents the description beneath the first radio button.
		heading_label
				.setBorder(BorderFactory.createEmptyBorder(0, 17, 0, 0));

		JPanel panel = new JPanel(new BorderLayout(6, 6));

		panel.add(radioButtons[0], BorderLayout.PAGE_START);
		panel.add(heading_label, BorderLayout.CENTER);
		panel.add(radioButtons[1], BorderLayout.PAGE_END);

		setLayout(new BorderLayout(6, 12));
		add(new JLabel(rb.getString("FinishProjectPage.heading.txt")),
				BorderLayout.PAGE_START);
		add(panel, BorderLayout.CENTER);
	}

	@Override
	public void init(WizardDefaultAction wizard) {
		wizard.setHelpContent("fsapp_projwizoptional", null);
		this.setTitle(8, 8); // Last order task

		// The session holder is taken from the wizard the first time the page is shown and kept
		// after that.
		if (sessionHolder == null) {
			sessionHolder = wizard.getForecastingSessionHolder();
		}

		wizard.init(14);

	}

	@Override
	public String getStepIdentitiy() {
		return rb.getString("FinishProjectPage.heading2.txt");
	}

	@Override
	public void finish(WizardDefaultAction wizard) {
		// The containing window is disposed before the wizard is told to finish; with no window
		// ancestor, only the wizard is notified.
		Window parent = SwingUtilities.getWindowAncestor(this);
		if (parent != null) {
			parent.dispose();
		}
		wizard.finish();
	}

	@Override
	public void cancel(WizardDefaultAction wizard) {
		// Cancelling removes the project and data specification created so far. A failed delete
		// is printed, and the cancel still goes ahead.
		setCursorBusy(true);

		if (sessionHolder != null) {
			ForecastingProjectHolder projectHolder = wizard
					.getForecastingProjectHolder();
			DataSpecificationHolder currentDataSpecHolder = wizard
					.getDataSpecificationHolder();
			try {
				// The finally block still tries to delete the data specification if deleting the
				// project throws.
				try {
					if (projectHolder != null) {
						sessionHolder.deleteProject(projectHolder.getSystemName(),
								false);
					}
				}
				finally {
					if (currentDataSpecHolder != null) {
						sessionHolder
								.deleteDataSpecification(currentDataSpecHolder
										.getSystemName());
					}
				}
			}
			catch (ForecastingException e) {
				e.printStackTrace();
				setCursorBusy(false);
				showMessageDialog(e);
			}
		}
		setCursorBusy(false);
		wizard.cancel();
	}

	@Override
	public void back(WizardDefaultAction wizard) {
		wizard.back(-1);
	}

	/**
	 * Needs the page to be inside a window, since the cursor is set on the window ancestor.
	 */
	private void setCursorBusy(boolean busy) {
		Window parent = SwingUtilities.getWindowAncestor(this);

		if (busy) {
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else {
			parent.setCursor(Cursor.getDefaultCursor());
		}

	}

}
