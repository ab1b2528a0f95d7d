/*
 * Validates the treatment in a TreatmentDialog or CopyTreatmentDialog, then hides the dialog or
 * resets its OK state. preExecute puts the dialog into its waiting state and cleanup releases it,
 * while executeThreaded records the outcome in _valid. The checks run in a fixed order and each is
 * skipped once _valid is false, so at most one of the messages shown here appears per run.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.treatment.CopyTreatmentDialog;
import com.ralnoro.analytics.crm.app.treatment.TreatmentDialog;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;

public class ValidateTreatmentCommand extends ThreadedCommand
{
	/**
	 * Starts true and each failing check sets it false; cleanup reads it to decide between hiding
	 * the dialog and resetting its OK click.
	 */
	private boolean _valid = true;


	protected void preExecute(Object args)
	{
		setDialogWaitingState(args,true);
	}

	protected void executeThreaded(Object args) throws Exception
	{
		TreatmentDO t;
		if (args instanceof TreatmentDialog)
			t = ((TreatmentDialog)args).getUpdatedTreatment();
		else if (args instanceof CopyTreatmentDialog)
			t = ((CopyTreatmentDialog)args).getNewTreatment();
		else
			throw new IllegalArgumentException("Invalid execute argument.");

		TreatmentInterface ti;
		boolean[] unique;

		// Validate name and code
		try
		{
			// Check empty name
			if (t.getName().equals(""))
			{
				Message.showMessage("TreatmentDialog.noNameMsg.txt");
				_valid = false;
			}

			if (_valid && !AppHelper.validateName(t.getName(),true))
				_valid = false;

			// The uniqueness call is made even after an earlier check failed. With an empty name,
			// the no-name message is shown, the server is still asked, and its results are
			// ignored. unique[0] holds the name result and unique[1] the code result.
			ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

			// Check duplicate name
			unique = ti.checkTreatmentNameAndCodeForUniqueness(getSID(),t);

			if (_valid && !unique[0])
			{
				Message.showMessage("TreatmentDialog.dupNameMsg.txt");
				_valid = false;
			}

			// Treatment code may not be editable
			if (AppHelper.isTreatmentCodeEditable())
			{

				if (_valid && t.getCode().equals(""))
				{
					Message.showMessage("TreatmentDialog.noCodeMsg.txt");
					_valid = false;
				}

				if (_valid && !AppHelper.validateCode(t.getCode()))
				{
					Message.showMessage("TreatmentDialog.badCodeMsg.txt");
					_valid = false;
				}

				// Check duplicate code
				if (_valid && !unique[1])
				{
					Message.showMessage("TreatmentTablePanel.dupCode.error.fmt", new Object[] {t.getCode()});
					_valid = false;
				}
			}

		}
		catch (UserException ue)
		{
			// A missing folder is reported to the user and ends validation without an error. Any
			// other UserException is rethrown after the result is marked invalid.
			_valid = false;
			if (!ue.getErrorCode().equals(ErrorCode.REPORT_FOLDER_NOT_FOUND))
				throw ue;

			Message.showMessage("TreatmentDialog.folderNoLongerExists.txt");
		}
		catch (Exception e)
		{
			_valid = false;
			throw e;
		}

		// Validate field values
		if (_valid)
		{
			// Field values are checked only for a TreatmentDialog, so a copied treatment is judged
			// on its name and code alone.
			if (args instanceof TreatmentDialog)
				_valid = ((TreatmentDialog)args).getFieldInfoPanel().validateData();
		}

	}

	protected void cleanup(Object args)
	{
		BaseDialog dialog = (BaseDialog)args;

		setDialogWaitingState(dialog,false);

		// If all input data was valid hide the dialog
		if (_valid)
		{
			dialog.setVisible(false);
		}
		else
		{
			dialog.resetOKClicked();
		}

	}

}
