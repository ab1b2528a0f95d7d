/*
 * Marker step reporting the "FinishedWizardStep" forward name.
 */
package com.ralnoro.analytics.risk.erm.customwizardframework;

public class FinishedWizardStep extends CustomWizardStepAdapter
{
	public static final String FORWARD = "FinishedWizardStep";

	public FinishedWizardStep()
	{
		super();
	}

	
	@Override
	public String getForwardName()
	{
		return FinishedWizardStep.FORWARD;
	}

	/**
	 * Nothing is held, so there is nothing to release.
	 */
	@Override
	public void destroy()
	{
	}
}
