/*
 * Deletes the user-defined attribute on the selected row of ViewChannelsForm2 after the user
 * confirms, then inserts an empty row into the table. The first element of the row's user object
 * is used both as the name shown in the confirmation and as the key passed to deleteData.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm2;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface;
import com.ralnoro.analytics.avp.util.BaseTXT;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

public class DeletePubUserDefinedAttribute extends AppThreadedAction
{	
	private static final long serialVersionUID = 310L;
	/**
	 * Kept in a field so that performExecute deletes the same row the user confirmed in
	 * preExecute.
	 */
	private Object[] objToDelete;
	protected void preExecute(ActionEvent e)
	{
		RowMetaInterface rowMeta = ViewChannelsForm2.getRowMetaForSelectedRow();
		objToDelete = (Object[])rowMeta.getUserObject();
		
		String dialogTitle = RB.getString("popup_deleteUserDefinedAttrib_title.txt");
		String dialogMsg = MessageFormat.format(RB.getString("popup_deleteUserDefinedAttrib_delete_confirm.fmt.txt"), (Object[]) new String[] {BaseTXT.getString(objToDelete[0].toString())});
		// If the user declines, the action is marked canceled.
		setActionCanceled(!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle));
	}
	
	protected void performExecute(ActionEvent e)
	{
		ViewChannelsForm2.deleteData(objToDelete[0].toString());
	}
	
	protected void postExecute(ActionEvent e)
	{
		 // Insert an empty row into the table
		ViewChannelsForm2.insertEmpytRow();
	}
}
