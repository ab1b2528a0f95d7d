/*
 * Predefined resource folder that exposes summary and chart datasets as Content objects. Each
 * getter asks getResourceFolder for one ContentInterface, wraps it in a ContentImpl and returns
 * it. If the call fails, the error is reported and null is returned. Authorization failures go to
 * InfoListener and all others to ExceptionListener with the general error message. updateActions
 * adds nothing to the predefined base behaviour.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.content.ContentImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.services.information.metadata.ContentInterface;

import javax.swing.Icon;
import javax.swing.JMenu;

public class ResourceFolderImpl extends AbstractPredefinedFolder implements
		ResourceFolder {

	public ResourceFolderImpl(Object serverObject) {
		super(serverObject);
	}

	public Content getTrainingSummaryDataset() {
		// Stays null unless both the server call and the wrapping succeed, and that null is what
		// callers get on error.
		Content c = null;
		try {
			// A null from getResourceFolder would throw here and be caught by the general handler,
			// so the method returns null.
			ContentInterface ci = getResourceFolder()
					.getTrainingDataSummaryDataset();
			c = new ContentImpl(ci);
		} catch (AuthorizationException e) {

			// Authorization problems are routed apart from other errors, yet both paths end with
			// null returned.
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return c;
	}

	public Content getStabilitySummaryDataset() {
		Content c = null;
		try {
			ContentInterface ci = getResourceFolder()
					.getStabilitySummaryDataset();
			c = new ContentImpl(ci);

		} catch (AuthorizationException e) {

			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			// XXX LOG THE FULL DETAILED EXCEPTION
			String msg = BaseERR.GENERAL;

			new ExceptionListener().exceptionThrown(msg, e);
		}
		return c;
	}

	public Content getStabilityDeviationDataset() {
		Content c = null;
		try {
			// For example, if getStabilityDeviationDataset throws an AuthorizationException,
			// InfoListener receives it, c stays null and the method returns null.
			ContentInterface ci = getResourceFolder()
					.getStabilityDeviationDataset();
			c = new ContentImpl(ci);

		} catch (AuthorizationException e) {

			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			// XXX LOG THE FULL DETAILED EXCEPTION
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return c;
	}

	public Content getLiftDataset() {
		Content c = null;
		try {
			ContentInterface ci = getResourceFolder().getLiftDataset();
			c = new ContentImpl(ci);
		} catch (AuthorizationException e) {

			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			// XXX LOG THE FULL DETAILED EXCEPTION
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return c;
	}

	public Content getROCDataset() {
		Content c = null;
		try {
			// Nothing is cached in this class, so each call to this or any other getter repeats
			// the lookup.
			ContentInterface ci = getResourceFolder().getROCDataset();
			c = new ContentImpl(ci);
		} catch (AuthorizationException e) {

			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			// XXX log the full detail throwable
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return c;
	}

	public Content getKSDataset() {
		Content c = null;
		try {
			ContentInterface ci = getResourceFolder().getKSDataset();
			c = new ContentImpl(ci);
		} catch (AuthorizationException e) {

			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			// XXX log the full detail throwable
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return c;
	}

	public Content getDatasourceSummaryDataset() {
		Content c = null;
		try {
			// The datasource summary and deviation getters use the same wrap-or-null handling as
			// the training and stability getters.
			ContentInterface ci = getResourceFolder()
					.getDatasourceSummaryDataset();
			c = new ContentImpl(ci);
		} catch (AuthorizationException e) {

			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			// XXX log throwable
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return c;
	}

	public Content getDatasourceDeviationDataset() {
		Content c = null;
		try {
			ContentInterface ci = getResourceFolder()
					.getDatasourceDeviationDataset();
			c = new ContentImpl(ci);
		} catch (AuthorizationException e) {

			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			// XXX log full detailed exception
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return c;
	}

	/**
	 * Create the resource folder menu.
	 * 
	 */
	public JMenu getMenu() {
		// The menu is requested from UIFactory by its popup name on every call.
		return UIFactory.createMenu("resource-folder-popup");
	}

	public void updateActions() {
		// Overrides only to call the base version, so the predefined restrictions on new folder,
		// copy and rename apply here too.
		super.updateActions();
	}

	/** Get icon
	 */
	public Icon getIcon() {
		return RB.getIcon("icon_resources_folder.icon");
	}
	public String getName() { 
		// The display name comes from a fixed key, not from the wrapped server object.
		return RB.getString("Project_tree_resources.txt");
	}
}
