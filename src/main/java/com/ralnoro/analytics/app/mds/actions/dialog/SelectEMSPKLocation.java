/*
 * Supplies the resource-bundle title for an import dialog; pressing Next only writes a debug log
 * entry.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.form.EMSPKImportForm;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;

public class SelectEMSPKLocation extends DialogAction
{
	EMSPKImportForm form;
	public static final String EM = "select-em-spk-location";

	@Override
	protected void onNext()
	{
		AppLog.debug("Next not implemented");
	}

	protected String getDialogTitle()
	{
		return RB.getString("SelectEMSPKLocation.ImportEMSPK.txt");
	}

	public void initDialogAction()
	{

	}

}
