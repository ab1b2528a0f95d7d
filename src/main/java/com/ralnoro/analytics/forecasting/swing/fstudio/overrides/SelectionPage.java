/*
 * Wizard page that sets its title, asks the batch overrides view for its selected units and then
 * initializes the wizard; next and cancel hand control straight back to the wizard.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.OverrideWizardPage;

public class SelectionPage extends OverrideWizardPage {

	public SelectionPage(){
		super();
	}

	public void init(WizardDefaultAction wizard) {
		setTitle(2, 2);
		((BatchOverridesView)wizard).getSelectedUnits();
		wizard.init(7);
	}
		
	public void next(WizardDefaultAction wizard) {
		wizard.next(-1);
	}

	public void cancel(WizardDefaultAction wizard) {
		wizard.cancel();
	}

}
