/*
 * Builds a padded panel that shows a metadata tree list view of the workspace's data, created from
 * the current decision tree application's workspace session. If building the view fails, the error
 * goes to an exception listener and the panel stays empty.
 */
package com.ralnoro.analytics.dtree.visuals;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListener;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListenerInterface;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.metalib.DefaultMetaLibrary;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaTreeListView;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MetaTreeListViewPanel extends JPanel
{
	private MetaTreeListView metaTreeListView;
	private WorkspaceSession session;

	public MetaTreeListViewPanel()
	{
		initialize();
	}

	private void initialize()
	{
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(new Insets(10, 20, 10, 20)));

		session = DecisionTreeMDIApp.getDT().getWorkspaceSession();
		// add meta tree list view
		try
		{
			// The session is cast to SASService, so a session of any other type throws
			// ClassCastException, which neither catch block handles.
			DefaultMetaLibrary metaLibrary = new DefaultMetaLibrary((SASService) session);
			metaTreeListView = MetaTreeListView.createTreeListView(metaLibrary, "DATA");
		}
		catch (RemoteException e)
		{
			// On failure metaTreeListView stays null and the error is reported rather than
			// rethrown.
			String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
		}
		catch (PlatformException e)
		{
			String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
		}
		if (metaTreeListView != null)
		{
			add(metaTreeListView, BorderLayout.CENTER);
		}

	}

	/**
	 * @return the metaTreeListView
	 */
	public MetaTreeListView getMetaTreeListView()
	{
		// May be null when creating the view failed during construction.
		return metaTreeListView;
	}

}
