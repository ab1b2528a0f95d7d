package com.ralnoro.analytics.modelmanager.dto;

import java.io.Serializable;

/**
 * 
 *         The container to store the information of reports.
 */
public class ReportInfoDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The arrays are stored and returned by reference, so changes a caller makes to an array after
	 * setting or getting it show up in this object.
	 */
	private String[] dashboardReportStyle;
	private String[] dashboardReportFormat;
	private boolean dashboardIndicatorOverride;
	/**
	 * Seed, sample size and correlation coefficient are kept as Strings; nothing here parses or
	 * checks them as numbers.
	 */
	private String reportRandomSeed;
	private String reportSampleSize;
	private String reportSampleSizeChar;
	private boolean persistTempTables;
	private String correlationCoefficient;

	/**
	 * @return the dashboardReportStyle
	 */
	public String[] getDashboardReportStyle() {
		return dashboardReportStyle;
	}

	/**
	 * @param dashboardReportStyle
	 *            the dashboardReportStyle to set
	 */
	public void setDashboardReportStyle(String[] dashboardReportStyle) {
		this.dashboardReportStyle = dashboardReportStyle;
	}

	/**
	 * @return the dashboardReportFormat
	 */
	public String[] getDashboardReportFormat() {
		return dashboardReportFormat;
	}

	/**
	 * @param dashboardReportFormat
	 *            the dashboardReportFormat to set
	 */
	public void setDashboardReportFormat(String[] dashboardReportFormat) {
		this.dashboardReportFormat = dashboardReportFormat;
	}

	/**
	 * @return the dashboardIndicatorOverride
	 */
	public boolean isDashboardIndicatorOverride() {
		return dashboardIndicatorOverride;
	}

	/**
	 * @param dashboardIndicatorOverride
	 *            the dashboardIndicatorOverride to set
	 */
	public void setDashboardIndicatorOverride(boolean dashboardIndicatorOverride) {
		this.dashboardIndicatorOverride = dashboardIndicatorOverride;
	}
	
	/**
	 * @return the reportRandomSeed
	 */
	public String getReportRandomSeed() {
		return reportRandomSeed;
	}

	/**
	 * @param reportRandomSeed
	 *            the reportRandomSeed to set
	 */
	public void setReportRandomSeed(String reportRandomSeed) {
		this.reportRandomSeed = reportRandomSeed;
	}

	/**
	 * @return the reportSampleSize
	 */
	public String getReportSampleSize() {
		// A null sample size reads back as "", so callers can use the result without a null check;
		// the seed and coefficient getters, by contrast, can return null.
		return reportSampleSize == null ? "" : reportSampleSize;
	}

	/**
	 * @param reportSampleSize
	 *            the reportSampleSize to set
	 */
	public void setReportSampleSize(String reportSampleSize) {
		this.reportSampleSize = reportSampleSize;
	}
	
	/**
	 * @return the reportSampleSizeChar
	 */
	public String getReportSampleSizeChar() {
		// Same null-to-empty rule as getReportSampleSize.
		return reportSampleSizeChar == null ? "" : reportSampleSizeChar;
	}

	/**
	 * @param reportSampleSizeChar
	 *            the reportSampleSizeChar to set
	 */
	public void setReportSampleSizeChar(String reportSampleSizeChar) {
		this.reportSampleSizeChar = reportSampleSizeChar;
	}

    /**
     * @return the persistTempTables
     */
    public boolean isPersistTempTables() {
        return persistTempTables;
    }

    /**
     * @param persistTempTables the persistTempTables to set
     */
    public void setPersistTempTables(boolean persistTempTables) {
        this.persistTempTables = persistTempTables;
    }

	/**
	 * @return the correlationCoefficient
	 */
	public String getCorrelationCoefficient() {
		return correlationCoefficient;
	}

	/**
	 * @param correlationCoefficient the correlationCoefficient to set
	 */
	public void setCorrelationCoefficient(String correlationCoefficient) {
		this.correlationCoefficient = correlationCoefficient;
	}
}
