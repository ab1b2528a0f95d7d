/*
 * Opens the file behind the selected tree entry: performExecute reads the Content object's URL and
 * passes it to FileUtil.open, with no work before or after.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.FileUtil;

import java.awt.event.ActionEvent;

public class OpenFileAction extends AppAction {
	private static final long serialVersionUID = 1L;

	@Override
	protected void preExecute(ActionEvent e) {

	}

	@Override
	protected void performExecute(ActionEvent e) {
		Content sObj = (Content) ProjectsTreeView.getSelectedDataObject();
		String surl = sObj.getURL();

		// Any Throwable from the open call is reported through ExceptionListener with the general
		// error text instead of leaving the action.
		try {
			FileUtil.open(surl);

		} catch (Throwable e1) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e1);
		}

	}

	@Override
	protected void postExecute(ActionEvent e) {

	}

}
