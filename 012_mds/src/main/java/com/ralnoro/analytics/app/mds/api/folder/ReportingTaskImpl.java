/*
 * Wraps a server-side reporting task as a repository tree folder. Report details come from the
 * reporting-task interface, and run history and model lists come from the transformation
 * interface, both supplied by the base class. Each getter first checks that its interface exists
 * and falls back to an empty string, null or an empty list when it is missing or a call fails.
 * Authorization failures are reported through an InfoListener and other Throwables through an
 * ExceptionListener with a general message. The icon is chosen from the report type, so it falls
 * back to the plain report icon whenever the type cannot be read.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

public class ReportingTaskImpl extends AbstractMMFolder implements ReportingTask {

  /**
   * Only changed through setHasError; no failure in this class sets it.
   */
  private boolean hasError;

  public ReportingTaskImpl(Object serverObject) {
    super(serverObject);
    // Fixes the type string for every reporting task right after the base class is built from the
    // server object.
    setType("ReportingTask");
  }

  public String getReportType() {
    try {
      if (null==getReportingTaskInterface()) return "";
      // The report type enum is turned into its string form, which getIcon compares against
      // ReportType.DELTA.
      return getReportingTaskInterface().getReportType().toString();
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
    return "";
  }

  public String getLog() {
    try {
      if (null==getReportingTaskInterface()) return "";
      return getReportingTaskInterface().getSASLog();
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
      if (null==getReportingTaskInterface()) return "";
      return getReportingTaskInterface().getSASCode();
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
      if (null==getReportingTaskInterface()) return null;
      String reportURLString = getReportingTaskInterface().getReportURL();
      // A string that is not a valid URL throws MalformedURLException, which lands in the general
      // handler below and yields null.
      return new URL(reportURLString);
    } catch (AuthorizationException e) {
      new InfoListener().exceptionThrown(e);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
    return null;
  }

  public Date getLastRunDate() {
    try {
      if (null==getTransformationInterface()) return null;
      Long lastTransformedDate = getTransformationInterface().getLastTransformedDate();
      // The stored Long is handed to Date unchanged. A failure in the lookup or the conversion
      // yields null.
      return new Date(lastTransformedDate.longValue());
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
    return null;
  }

  public String getLastRunBy() {
    String rtnVal = "";
    try {
      if (null != getTransformationInterface()) {
        rtnVal = getTransformationInterface().getLastTransformedBy();
      }
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
    return rtnVal;
  }

  public String getFrequency() {
    return "";
  }

  public List getModels() {
    List rtnVal = new ArrayList();
    try {
      if (null != getTransformationInterface()) {
        Iterator iter = getTransformationInterface().getModels().iterator();
        while (iter.hasNext()) {
          // Each element is cast to AnalyticalModelInterface and wrapped in a ModelImpl. A failure
          // partway returns the models wrapped so far.
          rtnVal.add(new ModelImpl((AnalyticalModelInterface) iter.next()));
        }
      }
    } catch (AuthorizationException e) {
      new InfoListener().exceptionThrown(e);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
    return rtnVal;
  }

  public void setModels(List models) {
    try {
      List list = new ArrayList();
      Iterator iter = models.iterator();
      while (iter.hasNext()) {
        // Each Model is unwrapped to its remote object so the server receives its own objects. The
        // list is built before the interface check, so when no transformation interface exists
        // nothing is saved.
        list.add(((Model) iter.next()).getRemoteObject());
      }
      if (null != getTransformationInterface()) {
        getTransformationInterface().setModels(list);
      }
    } catch (AuthorizationException e) {
      new InfoListener().exceptionThrown(e);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
  }

  public List getModelIds() {
    List rtnVal = new ArrayList();
    try {
      if (null != getTransformationInterface()) {
        // The list from the transformation interface is returned as given, replacing the empty
        // default.
        rtnVal = getTransformationInterface().getModelIds();
      }
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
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
      if (null != getTransformationInterface()) {
        rtnVal = getTransformationInterface().getModelNames();
      }
    } catch (AuthorizationException e) {
      new InfoListener().exceptionThrown(e);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
    return rtnVal;
  }

  public Icon getIcon() {
    // A report type equal to ReportType.DELTA gives the delta icon. An empty string from a missing
    // interface or a failed lookup gives ICON_REPORT_NODE. Each call queries the server again
    // through getReportType.
    if (getReportType().equals(
        ReportType.DELTA.toString())) return ICON_REPORT_DELTA_16;
    else return ICON_REPORT_NODE;
  }
  
  public JMenu getMenu() {
  	return UIFactory.createMenu("report-popup");
  }
  
  public void updateActions() {
  	super.updateActions();
  	// Runs after the base class so copying stays disabled for reporting tasks.
  	ServerObj.copy.setEnabled(false);
  }
  
}
