/*
 * Declares, without implementing, the operations a flow uses to build and prune audience lists,
 * look up package, treatment and tracking codes, and keep audience cell names and node attributes
 * in step with treatment edits. Most lookups are keyed by a build id or an audience id, and
 * several also take an int marketing cell or treatment index. Every method may throw
 * ApplicationException.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;

import java.util.List;

public interface CommunicationInterface
{
	public void buildAudienceList( String buildId) throws ApplicationException;
	
	/**
	 * Both package-code methods take the same audience and MAConfigLocal pair, so a caller can
	 * switch between them without preparing other data.
	 */
	public void generatePkgCodeIfAutogen(AudienceDO audience, MAConfigLocal maConfig) throws ApplicationException;
	
	public void generatePkgCode(AudienceDO audience, MAConfigLocal maConfig) throws ApplicationException;
	
	public List getTreatmentCodeList(String buildId) throws ApplicationException;
	
	public String getPackageCode(String buildId) throws ApplicationException;
	
	/**
	 * Tracking codes are addressed by a package id plus a treatment index, not by the build id
	 * that the neighbouring lookups use.
	 */
	public Long getTrackingCode(String packageId, int cellTreatmentIndex) throws ApplicationException;
	
	public String getPackageHashValue(String buildId) throws ApplicationException;
	
	public com.ralnoro.analytics.crm.cm.client.AudienceDO getAudienceDO(String audienceId) throws ApplicationException;

	public Long getCellPackageSk(String buildId, int marketingCellIndex) throws ApplicationException;

	/**
	 * The subject code is boxed as a Long and is set for one marketing cell index within the given
	 * audience.
	 */
	public void setAudienceSubject(String audienceId, Long subjectCode, int marketingCellIndex) throws ApplicationException;

	public Long discoverBusinessContextCode() throws ApplicationException;

	public Long discoverSubjectCode(NodeDataDO nodeData, String business_key_name) throws ApplicationException;

	/**
	 * Receives an attribute list and returns one, so callers should use the returned list.
	 */
	public NodeAttributeList addAudienceAttributes(NodeAttributeList attributes, List cellTreatmentList) throws  com.ralnoro.analytics.crm.error.client.ApplicationException;

	/**
	 * Removal takes a list of marketing cell ids for one build.
	 */
	public void removeFromAudienceList( String buildId, List marketingCellIdList ) throws ApplicationException;
	
	public void updateCellCode( String buildId, String newCellCode) throws ApplicationException;
	
	public void updateUniqueCrossNodeValues() throws ApplicationException;
	
	public void updateAudienceCellNames(String audienceId, String cellCode, List crossNodeCellIds ) throws ApplicationException;
	
	/**
	 * Update node cell attributes when a treatment changes for all marketing cell nodes
	 * that include the treatment.
	 * 
	 * @param origTreatmentDO TreatmentDO object representing the treatment data before treatment changes.
	 * @param compTreatmentDO TreatmentDO object representing the treatment data after treatment changes.
	 * @throws ApplicationException
	 */
 	public void handleTreatmentChangeInNodes(com.ralnoro.analytics.crm.cm.client.TreatmentDO origTreatmentDO,
 	com.ralnoro.analytics.crm.cm.client.TreatmentDO compTreatmentDO) throws ApplicationException;
}
