/*
 * Drives a dialog that creates an output table in a chosen library. initDialogAction reads the
 * master model from the main perspective and its default IDS table, then fills a creation form
 * with them. onValidate rejects a blank name, or one flagged by Util.checkSpecialCharacter, by
 * showing an info dialog. onOK asks the repository to create the table from the form's library,
 * trimmed name and column list, and reports success or failure with the name in the message.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Library;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.form.ScoringTableCreationForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class ScoringTableCreationAction extends DialogAction
{

private static final long serialVersionUID = 1L;

    final static private Log log = new Log4JLogger(ScoringTableCreationAction.class.getName());

	private ScoringTableCreationForm form;

	private Table source;

	private Model selectedModel;

	/**
	 * Returns false after showing a warning; the name is trimmed before the character check, so "
	 * abc " is checked as "abc".
	 */
	@Override
    protected boolean onValidate()
    {
        String tblname = form.nameField.getText();
        AppDialog infoDialog = new AppInfoDialog();
		if (tblname == null || tblname.trim().equals(""))
		{
		    String msg = TXT.WARNING_NAME_NOT_FOUND;
			infoDialog.setMessage(msg);
			infoDialog.setVisible(true);
			infoDialog.setSize(new Dimension(200,400));
			return false;
		}
        tblname = tblname.trim();	 
	 
		// Any trimmed name flagged by Util.checkSpecialCharacter is rejected with a wider info
		// dialog.
		if (Util.checkSpecialCharacter(tblname))
		{
		    infoDialog.setMessage(RB.getString("dialog_add_user_defined_start_with_number.txt"));
	        infoDialog.setSize(new Dimension(450, 225));
	        infoDialog.setVisible(true);
	        return false;
		}
		return true;
    }

	@Override
    protected void onOK()
    {
        super.onOK();

		Library lib = form.getSelectedLibrary();
        // Trimmed again so the created table name matches the value onValidate checked.
        String tblname = form.nameField.getText().trim();
		List columns = form.getTableCreationColumns();

		log.debug("Library = " + lib);
		log.debug("Table Name = " + tblname);

		// The repository reports the outcome only as a boolean, so both branches show the same
		// name through the pattern's first argument.
		boolean success = RepositoryImpl.getInstance().createOutputTable(lib, tblname, columns);
        AppDialog infoDialog = new AppInfoDialog();
        if (success)
        {
            infoDialog.setMessage(MessageFormat.format(RB.getString("dialog_publish_udf_msg_sucess.fmt.txt"),(Object[]) new String[] { tblname }));
            infoDialog.setVisible(true);
            infoDialog.setSize(new Dimension(200,400));
        }
        else
        {
            infoDialog.setMessage(MessageFormat.format(RB.getString("dialog_publish_udf_msg_fail.fmt.txt"),(Object[]) new String[] { tblname }));
            infoDialog.setVisible(true);
            infoDialog.setSize(new Dimension(200,400));
        }
    }

	/**
	 * Assumes the perspective's master object is a Model: any other type throws
	 * ClassCastException, and a null master makes getDefaultIDSTable throw NullPointerException.
	 */
	protected void setData()
	{
		selectedModel = (Model) MDSApp.getMainPerspective().getMasterObj();
		source = selectedModel.getDefaultIDSTable();
	}

	public void initDialogAction()
	{
		// Must run before the form is built so that updateData receives the current source table
		// and model.
		setData();
		dialog.setSize(new Dimension(800, 700));
		form = new ScoringTableCreationForm(TXT.ADD_TABLE, ICON.TEST_32);
		form.updateData(source, selectedModel);
		dialog.setContents(form);
	}

}
