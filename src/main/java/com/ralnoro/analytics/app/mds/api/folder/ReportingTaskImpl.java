/*
 * Wraps a reporting task node. Report type, log, code, URL and models come from the reporting task
 * service keyed by the remote MetadataDTO id, while the last runner, model ids, model names and
 * model assignment go through getTransformationInterface only when it is non-null. Authorization
 * errors go to an InfoListener and other failures to an ExceptionListener, after which "", null or
 * an empty list is returned. The error flag is held locally and changed only through setHasError.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.modelmanager.client.ReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

public class ReportingTaskImpl extends AbstractMMFolder implements
		ReportingTask {

	/**
	 * Held only on this object; nothing here reads it from or writes it to the server.
	 */
	private boolean hasError;
	private ReportingTaskServiceInterface reportingTaskService;

	public ReportingTaskImpl(Object serverObject) {
		super(serverObject);
		// Fetched once and reused by every service-backed getter below.
		reportingTaskService = ServiceClientFactory.getReportingTaskService();
		this.setType("ReportingTask");
	}
	
	public String getReportType() {
		try {
			ReportType reportType = reportingTaskService.getReportType(((MetadataDTO)getRemoteObject()).getId());
			// An empty string means either no report type or a failed lookup.
			if (null == reportType)
				return "";
			else 
				return reportType.toString();
		}catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return "";
	}

	
	public String getLog() {
		try {
			// Returns an empty string, not null, when the log cannot be fetched.
			return reportingTaskService.getSASLog(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		
		return "";
	}

	public String getReportCode() {
		try {
			return reportingTaskService.getSASCode(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		
		return "";
	}
	
	public URL getReportURL() {
		try {
			// The service string is parsed into a URL; a malformed string falls into the general
			// failure branch and yields null.
			return new URL(reportingTaskService.getReportURL(((MetadataDTO) getRemoteObject()).getId()));			
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		
		return null;
	}

	public Date getLastRunDate() {
		return null;
	}

	/**
	 * <code>getLastRunBy()</code> Returns last user to run report.
	 * 
	 * @return a <code>String</code> value
	 */
	public String getLastRunBy() {
		// Stays empty when there is no transformation interface or the lookup fails.
		String rtnVal = "";
		try {
			if (getTransformationInterface() != null) {
				rtnVal = getTransformationInterface().getLastTransformedBy();
			}
		} catch (Throwable rex) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, rex);
		}
		return rtnVal;
	}

	public String getFrequency() {
		return "";
	}

	public List getModels() {
		List<ModelImpl> newList = new ArrayList<ModelImpl>();
		try {
			// Each returned MetadataDTO is wrapped in a ModelImpl; a null list from the service
			// yields an empty list.
			List models = reportingTaskService.getModels(((MetadataDTO)getRemoteObject()).getId());
			if (null != models){
				Iterator iter = models.iterator();
				while (iter.hasNext()) {
					newList.add(new ModelImpl((MetadataDTO)iter.next()));
				}
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return newList;
	}

	public void setModels(List models) {
		try {
			List list = new ArrayList();
			// Each element must be a Model; its remote object is what gets passed on, and nothing
			// is sent when there is no transformation interface.
			Iterator iter = models.iterator();
			while (iter.hasNext()) {
				list.add(((Model)iter.next()).getRemoteObject());
			}
			if (getTransformationInterface() != null) {
				getTransformationInterface().setModels(list);
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		}catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
	}

	public List getModelIds() {
		// An empty list is returned when there is no transformation interface or the lookup fails.
		List rtnVal = new ArrayList();
		try {
			if (getTransformationInterface() != null) {
				rtnVal = getTransformationInterface().getModelIds();
			}
		} catch (Throwable rex) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, rex);
		}
		return rtnVal;
	}

	public boolean hasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}
	
	public List getModelNames() {
		List rtnVal = new ArrayList();
		try {
			if (getTransformationInterface() != null) {
				rtnVal = getTransformationInterface().getModelNames();
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		}catch (Throwable rex) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, rex);
		}
		return rtnVal;
	}

	public Icon getIcon() {
		return ICON_REPORT_NODE;
	}

	public JMenu getMenu() {
		return UIFactory.createMenu("report-popup");
	}

	public void updateActions() {
	
		super.updateActions();

		// Copy is turned off after the parent's update, so reporting tasks can never be copied.
		copy.setEnabled(false);
		
	}
}
