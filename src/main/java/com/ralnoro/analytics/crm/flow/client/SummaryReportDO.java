package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Properties;

/**
 * Simple flag used to specify the type of summary report, 
 * basic or advanced. 
 */
public class SummaryReportDO extends BaseDO 
implements ReportInterface{

	/**
	 * Required by Serializable
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * False, the default, means an advanced summary. The flag can only be set through the
	 * constructor.
	 */
	private boolean _basicSummary = false;
	
	public SummaryReportDO(){
		super();
	}
	
	public SummaryReportDO(boolean basicSummary){
		super();
		this._basicSummary = basicSummary;
	}

	public String getReportType() {
		return "summary"; //$NON-NLS-1$
	}

	public String getDataType() {
		return "html"; //$NON-NLS-1$
	}
	
	/**
	 * Nothing is written or read here, so the basic flag is not carried through properties.
	 */
	public void saveProperties(Properties props) {
	}
	
	public void loadProperties(Properties props) {
	}

	public boolean isBasicSummary() {
		return _basicSummary;
	}

}
