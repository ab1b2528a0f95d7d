/*
 * Defines the contract each wizard page implements. The wizard passes itself to these methods when
 * its buttons are pressed, and the page responds by driving the wizard through
 * OverrideWizardDefaultAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public interface OverrideWizardAction {
	public void init(OverrideWizardDefaultAction WizardMainFrame);

	public void cancel(OverrideWizardDefaultAction WizardMainFrame);

	public void next(OverrideWizardDefaultAction WizardMainFrame);

	public void back(OverrideWizardDefaultAction WizardMainFrame);

	public void help(OverrideWizardDefaultAction WizardMainFrame);

	public void close(OverrideWizardDefaultAction WizardMainFrame);

	public String getStepIdentitiy();

	public void showMessageDialog(ForecastingException e);

	public void setTitle(int curStep, int totalStep);

	/**
	 * Bit flags that can be combined with | and passed to OverrideWizardDefaultAction.init(int) to
	 * choose which buttons are enabled.
	 */
	public final static int WIZARD_NEXT = 0x0001;

	public final static int WIZARD_BACK = 0x0002;

	public final static int WIZARD_CANCEL = 0x0004;

	public final static int WIZARD_CLOSE = 0x0008;

	public final static int WIZARD_HELP = 0x0010;
}
