/*
 * Provides the environment setting for presented treatment counts. This value is stored in
 * EnvironmentDataDO as an integer code of 0, 1 or 2, and it is shown as three localized choices.
 * getValue turns the stored code into its label, setValue turns a label back into its code, and
 * getListComboValue returns the raw code.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * This is the presented treatment counts (deliveries) environment setting.
 * It is I18N enabled. 
 */
class PresentedTreatmentsCounts extends EnvironmentSettingBaseItem
{
	public PresentedTreatmentsCounts( EnvironmentDataDO env )
	{
		super( SMCResources.getString("EnvironmentSettings.treatmentCounts.txt"), 4, env);    //$NON-NLS-1$
		// The options field is already filled here, because field initializers run once super
		// returns. Its order matches codes 0, 1 and 2, so a list index equals the stored code.
		setListItems(options);		
	}

    public String getValue()
	{
		int del = _env.getPresentedTreatmentsCounts();
		String rVal = ""; //$NON-NLS-1$
        // Any code other than 0, 1 or 2 returns the empty string.
        if (del==0)
		 	rVal = SMCResources.getString("EnvironmentSettings.treatmentsCounts.valueNone.txt"); //$NON-NLS-1$
		else if (del ==1)
			rVal = SMCResources.getString("EnvironmentSettings.treatmentsCounts.valueDefault.txt"); //$NON-NLS-1$
		else if (del ==2)
			rVal = SMCResources.getString("EnvironmentSettings.treatmentsCounts.valueNoDuplicates.txt"); //$NON-NLS-1$
		return rVal;
	}

    public int getListComboValue()
    {
        return _env.getPresentedTreatmentsCounts();
    }

    public void setValue(String value)
	{
		// A label that matches none of the three options leaves the stored code unchanged.
		if ( value.equals(SMCResources.getString("EnvironmentSettings.treatmentsCounts.valueNone.txt"))) //$NON-NLS-1$
			_env.setPresentedTreatmentsCounts(0);
		else if (value.equals(SMCResources.getString("EnvironmentSettings.treatmentsCounts.valueDefault.txt"))) //$NON-NLS-1$
			_env.setPresentedTreatmentsCounts(1);
		else if (value.equals(SMCResources.getString("EnvironmentSettings.treatmentsCounts.valueNoDuplicates.txt"))) //$NON-NLS-1$
			_env.setPresentedTreatmentsCounts(2);
	}
    
    private String[] options = {SMCResources.getString("EnvironmentSettings.treatmentsCounts.valueNone.txt"), //$NON-NLS-1$
    							SMCResources.getString("EnvironmentSettings.treatmentsCounts.valueDefault.txt"),          		 //$NON-NLS-1$
								SMCResources.getString("EnvironmentSettings.treatmentsCounts.valueNoDuplicates.txt")};   //$NON-NLS-1$
}
