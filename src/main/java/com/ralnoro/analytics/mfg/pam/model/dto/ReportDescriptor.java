package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

public class ReportDescriptor implements Serializable{
	private static final long serialVersionUID = 16448L;
	
	
	  private String id;
	  private String label;
	  private String url;
	  private String reportDescription;
	  private String reportPageText;
	  private String reportSASText;
	  private String reportDocUrlText;

	/**
	 * All seven arguments are Strings. Their order must match the parameter list, because a mix-up
	 * is not caught when compiling.
	 */
	public ReportDescriptor(String id, String label, String url,
			String reportDescription, String reportPageText, String reportSASText, String reportDocUrlText) {
		this.id = id;
		this.label = label;
		this.url = url;
		this.reportDescription = reportDescription;
		this.reportPageText = reportPageText;
		this.reportSASText = reportSASText;
		this.reportDocUrlText = reportDocUrlText;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the reportDescription
	 */
	public String getReportDescription() {
		return reportDescription;
	}

	/**
	 * @param reportDescription the reportDescription to set
	 */
	public void setReportDescription(String reportDescription) {
		this.reportDescription = reportDescription;
	}

	/**
	 * @return the reportPageText
	 */
	public String getReportPageText() {
		return reportPageText;
	}

	/**
	 * @param reportPageText the reportPageText to set
	 */
	public void setReportPageText(String reportPageText) {
		this.reportPageText = reportPageText;
	}

	/**
	 * @return the reportSASText
	 */
	public String getReportSASText() {
		return reportSASText;
	}

	/**
	 * @param reportSASText the reportSASText to set
	 */
	public void setReportSASText(String reportSASText) {
		this.reportSASText = reportSASText;
	}

	/**
	 * @return the reportDocUrlText
	 */
	public String getReportDocUrlText() {
		return reportDocUrlText;
	}

	/**
	 * @param reportDocUrlText the reportDocUrlText to set
	 */
	public void setReportDocUrlText(String reportDocUrlText) {
		this.reportDocUrlText = reportDocUrlText;
	}
	
	/**
	 * To String
	 */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("ID:").append(id);
		sb.append(" Label:").append(label);
		sb.append(" URLFilter:").append(url);

		return sb.toString();
	}
}
