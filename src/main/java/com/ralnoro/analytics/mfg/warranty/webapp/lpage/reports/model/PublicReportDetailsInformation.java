package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.servlet.tbeans.models.TreeTableNode;

import java.util.Date;
import java.util.Locale;

/**
 * PublicReportDetailsInformation<br>
 * 
 * This class contains public report details.
 * 
 */
public class PublicReportDetailsInformation {
	/**
	 * reportName
	 */
	private String reportName;
	/**
	 * reportDescription
	 */
	private String reportDescription;
	/**
	 * reportOwner
	 */
	private String reportOwner;
	/**
	 * analysisId
	 */
	private ID analysisId;
	/**
	 * analysisType
	 */
	private String analysisType;
	/**
	 * analysisStatus
	 */
	private String analysisStatus;
	/**
	 * createdDate
	 */
	private String createdDate;
	/**
	 * analysisSize
	 */
	private String analysisSize;
	/**
	 * data selection details
	 */
	private DataSelectionDetails dataSelectionDetails;
	/**
	 * analysis details
	 */
    private TreeTableNode analysisDetails;
    /**
     * analysis name
     */
    private String analysisName;
    /**
     * locale
     */
    private Locale locale;
	
	/**
	 * Constructor
	 * 
	 * @param locale locale
	 * 
	 */
	public PublicReportDetailsInformation(Locale locale) {
		// The locale is used only when formatting the warehouse refresh date.
		this.locale = locale;
	}
	
	/**
	 * Get report name
	 */
	public String getReportName() {
		return reportName;
	}
	/**
	 * Set report name
	 */
	public void setReportName(String reportHeaderText) {
		this.reportName = reportHeaderText;
	}
	/**
	 * Get data selection details
	 */
	public DataSelectionDetails getDataSelectionDetails() {
		return dataSelectionDetails;
	}
	/**
	 * Set data selection details
	 * @param dataSelectionDetails data selection details
	 */
	public void setDataSelectionDetails(DataSelectionDetails dataSelectionDetails) {
		this.dataSelectionDetails = dataSelectionDetails;
	}
	/**
	 * Get report description
	 */
	public String getReportDescription() {
		return reportDescription;
	}
	/**
	 * Set report description
	 * @param reportDescription report description
	 */
	public void setReportDescription(String reportDescription) {
		this.reportDescription = reportDescription;
	}
	/**
	 * Get report owner
	 */
	public String getReportOwner() {
		return reportOwner;
	}
	/**
	 * Set report owner
	 * @param reportOwner report owner
	 */
	public void setReportOwner(String reportOwner) {
		this.reportOwner = reportOwner;
	}
	/**
	 * Set analysis ID
	 * @param analysisId analysis ID
	 */
	public void setAnalysisId(ID analysisId) {
		this.analysisId = analysisId;
	}
	/**
	 * Get analysis ID
	 */
	public ID getAnalysisId() {
		return analysisId;
	}
	/**
	 * Set analysis type
	 * @param analysisType analysis type
	 */
	public void setAnalysisType(String analysisType) {
		this.analysisType = analysisType;
	}
	/**
	 * Get analysis type
	 */
	public String getAnalsisType() {
		return analysisType;
	}
	/**
	 * Set analysis status
	 * @param analysisStatus analysis status
	 */
	public void setAnalysisStatus(String analysisStatus) {
		this.analysisStatus = analysisStatus;
	}
	/**
	 * Get analysis status
	 */
	public String getAnalysisStatus() {
		return analysisStatus;
	}
	/**
	 * Set created date
	 * @param createdDate created date
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	/**
	 * Get created date
	 */
	public String getCreatedDate() {
		return createdDate;
	}
	/**
	 * Set analysis size
	 * @param size analysis size
	 */
	public void setAnalysisSize(String size) {
		this.analysisSize = size;
	}
	/**
	 * Get analysis size
	 */
	public String getAnalysisSize() {
		return analysisSize;
	}
	/**
	 * Set analysis details
	 * @param root tree root node
	 */
	public void setAnalysisDetails(TreeTableNode root) {
        this.analysisDetails = root;
		
	}
	/**
	 * Get analysis details
	 */
	public TreeTableNode getAnalysisDetails() {
		return this.analysisDetails;
	}

	/**
	 * Set analysis name
	 * @param name analysis name
	 */
	public void setAnalysisName(String name) {
		this.analysisName = name;
	}
	/**
	 * Get analysis name
	 */
	public String getAnalysisName() {
		return analysisName;

	}
	
	/**
	 * Compare the data selection type information with the one given.
	 * 
	 * @param type data selection type
	 * @return true if same type found, otherwise false
	 */
	public boolean isFilterOfType(DataFilterType type) {
		boolean result = false;
	
		// A null type, null details or null type info all give false rather than an exception.
		if( type!=null && this.dataSelectionDetails!=null ) {
			DataSelectionTypeInfo dsInfo = this.dataSelectionDetails.getDataSelectionTypeInfo();
			if( dsInfo!=null ) {
				result = dsInfo.isOfType(type);
			} 
		}
		
		return result;
	}
	
	/**
	 * Return whether subsetting selection information exists.
	 * 
	 * @return true if subsetting filter found, otherwise false
	 */
	public boolean hasSubsettingFilter() {
		// Delegates to isOfType, so a combined selection that holds a subsetting component also
		// counts.
		return( this.isFilterOfType( DataFilterType.SUBSETTING ) );
	}
	
	/**
	 * Get refresh date
	 * @return date
	 */
	public String getWarehouseRefreshDate() {
		String result = null;
	
		if( this.dataSelectionDetails!=null ) {
			DataSelectionTypeInfo dsInfo = this.dataSelectionDetails.getDataSelectionTypeInfo();
			if( dsInfo!=null ) {
				Date whrDate = dsInfo.getWarehouseRefreshDate();
				if( whrDate!=null ) {
					// The date is formatted with the locale given to the constructor, including
					// the time zone.
					result = TextFormatter.formatDateTimeTimeZone(whrDate, this.locale);
				}
			}
		}
		//Refresh Date is an empty string instead of null.
		if (result == null){
			result = new String();
		}

		return result;
	}
	
    /**
     * Get Data Size
     * @return datasize
     */
    public String getDataSize(){
        String result = null;
        double dataSize;

        if( this.dataSelectionDetails!=null ) {
            DataSelectionTypeInfo dsInfo = this.dataSelectionDetails.getDataSelectionTypeInfo();
            if( dsInfo!=null ) {
                // Only a size other than -1 is converted; the unset value leads to an empty
                // string.
                if ((dataSize=dsInfo.getDataSize())!=DataSelectionTypeInfo.INVALID_SIZE){
                    dataSize=AppUtilShared.convertFromBytesToMegabytes(dataSize);
                    // String.valueOf of a double, so 2.0 becomes "2.0". No rounding is applied
                    // here.
                    result = String.valueOf(dataSize);
                }
            }
        }

        //Data Size is an empty string if not available
        if (result == null){
            result = new String();
        }

        return result;

    }
}
