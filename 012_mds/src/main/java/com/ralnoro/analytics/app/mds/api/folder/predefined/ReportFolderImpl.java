/*
 * Predefined folder for reports: it creates report tasks through RepositoryImpl, passing itself
 * along, and lists the models that reports may use. The lists come from wrapping the enclosing
 * project or version in a FolderImpl and asking the repository for its publishable models. On
 * error the failure is reported and an empty list is returned. The type is set to Report in the
 * constructor rather than through a getType override.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AdHocReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

public class ReportFolderImpl extends AbstractPredefinedFolder implements
		ReportFolder {

	public ReportFolderImpl(Object serverObject) {
		super(serverObject);
		setType("Report");
	}

	public ReportingTask addChildReport(List models, String title,
			String description, String reportTemplateName, List format) {
		// This folder is passed to the repository together with the report details, and the task
		// the repository builds is returned unchanged.
		ReportingTask report = RepositoryImpl.createReport(models, title,
				description, this, reportTemplateName, format);
		return report;
	}

	public AdHocReportingTask addChildAdHocReport(List models, String title,
			String description, String code) {
		AdHocReportingTask report = RepositoryImpl.createAdHocReport(models,
				title, description, code, this);
		return report;
	}
	
	/**
	 * Builds its list from the enclosing project, in the same way as
	 * getProjectPublishableModelList.
	 */
	public List getReportModelList(Version track) {
		List rtnVal = new ArrayList();
		try {
			FolderImpl miningTask = new FolderImpl(getReportFolderInterface()
					.findParentProject());
			rtnVal = RepositoryImpl.getInstance().retrievePublishableModels(
					miningTask);
		} catch (AuthorizationException e) {

			new InfoListener().exceptionThrown(e);

		} catch (Throwable e) {
			// XXX LOG THE FULL DETAILED EXCEPTION
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		// On failure the empty ArrayList made above is what the caller receives.
		return rtnVal;
	}
	
	/**
	 * Return the list of MFolderObjects identifing the models which are elegable
	 * for the report in project context
	 */
	public List getProjectPublishableModelList() {
		List rtnVal = new ArrayList();
		try {
			FolderImpl folder = new FolderImpl(getReportFolderInterface()
					.findParentProject());
			rtnVal = RepositoryImpl.getInstance().retrievePublishableModels(
					folder);
		} catch (AuthorizationException e) {

			// Authorization failures go to InfoListener, apart from other errors, which go to
			// ExceptionListener with the general message.
			new InfoListener().exceptionThrown(e);

		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return rtnVal;
	}

	/**
	 * Return the list of MFolderObjects identifing the models which are elegable
	 * for the report in version context
	 */
	public List getVersionPublishableModelList() {
		List rtnVal = new ArrayList();
		try {
			// Same lookup as the project variant, but rooted at the parent version instead of the
			// project.
			FolderImpl folder = new FolderImpl(getReportFolderInterface()
					.findParentVersion());
			rtnVal = RepositoryImpl.getInstance().retrievePublishableModels(
					folder);
		} catch (AuthorizationException e) {

			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return rtnVal;
	}

	public List getProfileReportModelList(Version track) {
		// This reads the models straight from the given version with no error handling, so track
		// must be non-null.
		return track.getModels();
	}

	public JMenu getMenu() {
		return UIFactory.createMenu("report-folder-popup");
	}

	/** Get icon
	 */
	public Icon getIcon() {
		return RB.getIcon("icon_reports_folder.icon");
	}

	public String getMacroVariables() {
		String macros = "";
		try {
			// Any failure, authorization included, is sent to ExceptionListener, and the empty
			// string is returned.
			macros = getReportFolderInterface().getReportMacroVariables();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return macros;
	}
	public String getName() { 
		return RB.getString("Project_tree_reports.txt");
	}
}
