package com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/** This interface defines the relationship between the wizard and an individual page */
public interface WizardAction {
	/**
	 * Bit flags combined with | for WizardDefaultAction.init. Each is a distinct power of two, so
	 * a sum decodes uniquely. Wizard.init reads only NEXT through FINISH.
	 */
	public static final int WIZARD_NEXT = 1;

	public static final int WIZARD_BACK = 2;

	public static final int WIZARD_CANCEL = 4;

	public static final int WIZARD_FINISH = 8;

	public static final int WIZARD_HELP = 16;

	/** called when the page is added as the first page of the wizard, so it can initialize the wizard */
	public void init(WizardDefaultAction WizardMainFrame);

	/** called on the page so it can clean up when the wizard is cancelled */
	public void cancel(WizardDefaultAction WizardMainFrame);

	/** wizard instructs page to go to the next step */
	public void next(WizardDefaultAction WizardMainFrame);

	/** wizard instructs page to go to the back step */
	public void back(WizardDefaultAction WizardMainFrame);

	/** wizard is giving page a chance to provide help */
	public void help(WizardDefaultAction WizardMainFrame);

	/** called on the page when the wizard is finished */
	public void finish(WizardDefaultAction WizardMainFrame);

	/** used to provide meta data, this might be useful if the entire wizard moves in a different direction depending on business logic on a page */
	public String getStepIdentitiy();

	/**
	 * Shows the user an error raised while the page was working.
	 */
	public void showMessageDialog(com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException forecastingException);

	/**
	 * Gives the page the step position so it can show it in its window title.
	 */
	public void setTitle(int currentStep, int lastStep);
}
