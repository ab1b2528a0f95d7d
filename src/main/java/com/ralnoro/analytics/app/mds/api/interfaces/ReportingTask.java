/*
 * Extends Folder with a report's type, log, URL, code, error flag with setter, last run user and
 * date, frequency, and raw Lists of models, model ids and model names, with setModels to set the
 * models.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.net.URL;
import java.util.Date;
import java.util.List;

public interface ReportingTask extends Folder {
	public String getReportType();

	public String getLog();

	public URL getReportURL();

	public String getReportCode();

	public boolean hasError();

	public void setHasError(boolean b);

	public String getLastRunBy();

	public Date getLastRunDate();

	public String getFrequency();

	public List getModels();

	public void setModels(List triArrayList);

	public List getModelIds();

	public List getModelNames();

}
