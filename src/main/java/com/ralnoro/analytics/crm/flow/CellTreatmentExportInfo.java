package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.util.HashValueGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A relatively open class that facilitates the exchange of data used for the
 * creation and storing of a cell treatment export transaction.
 */
public class CellTreatmentExportInfo {
    private String campaignCode;
    private String commCode;
    private String cellCode;
    private String packageCode;
    private String cellPackageSurrogateKey;
    private String packageSurrogateKey;
    private Integer cccID;
    private String subjectID;

    /**
     * List of fields and or tag keys that are common to each treatment
     * in a cell-contact context.
     */
    private List<ExportFieldKeyDO> treatmentFieldAndTagKeys = new ArrayList<>();

    /**
     * Mapping of treatment code to TreatmentDO object
     */
    private Map<String, TreatmentDO> treatmentToDOMap = new HashMap<>();
    
    /**
     * Mapping of treatment code to the treatment's 1-based data index.
     */
    private Map<String, Integer> treatmentToDataIndexMap = new HashMap<>();
    
    /**
     * Mapping of treatment code to a list of export field keys holding
     * the treatment's user defined field data.
     */
    private Map<String, List<ExportFieldKeyDO>> treatmentToUdfDataMap = new HashMap<>();
    
    /**
     * Mapping of treatment code to treatment hash value
     */
    private Map<String, String> treatmentHashValueMap = new HashMap<>();
    /**
     * Mapping of treatment code to treatment surrogate key value
     */
    private Map<String, String> treatmentSurrogateKeyMap = new HashMap<>();
    
    private String delimiter;

    /**
     * Initializes the export data for one cell-comm export instance. It sets
     * the campaign, cell, comm and package data and fills the treatment maps.
     * No assumptions are made as to what is valid in terms of the data passed
     * as an argument. For instance, the cccID value may be passed in even when
     * the audience node does not hold such a value.
     * 
     * @param cellExportInfo
     * @param commNode
     * @param cccID
     * @param occurrenceID
     * @param cellPackageSK
     * @param delimiter
     * @throws ApplicationException
     */
    public void initializeCellTreatmentExportData(CellExportInfo cellExportInfo
                                                  , MACommunicationNode commNode
                                                  , Integer cccID
                                                  , Integer occurrenceID
                                                  , Long cellPackageSK
                                                  , String delimiter
                                                  ) throws ApplicationException {
        //Initializing all the needed data.
        String cellCode = cellExportInfo.getCellCode();
        String commCode = commNode.getNodeCode();
        String campaignCode = commNode.getCampaignCode();
        this.setCampaignCode(campaignCode);
            //It is safe to set cccID regardless of it's value.
        this.setCccID(cccID);
        
        this.setCellCode(cellCode);
        this.setCommCode(commCode);
        this.setDelimiter(delimiter);
        
        // The audience lookup runs after the campaign, comm, cell code, cccID and delimiter are
        // already set. If no audience is found, the CodingException leaves those fields populated
        // on this instance.
        AudienceDO audienceDO = FlowExportUtilities.getAudience(cellExportInfo.getCellNodeID(),
                                                                      commNode);
        if (audienceDO == null) {
            throw new CodingException("Invalid cell for comm " + commNode.getNodeName());
        }
        
        //set the package code
        this.setPackageCode(audienceDO.getPackageCode());
        
        // The occurrence number is used only as the fallback for the cell package surrogate key.
        // It defaults to 1 when no occurrence ID is given.
        int occurrence = 1;
        if (occurrenceID != null) {
            occurrence = occurrenceID.intValue();
        }
        
        // Without a cell package key, the occurrence number becomes the key. For example,
        // occurrenceID 3 gives "3", and a null occurrenceID gives "1".
        if (cellPackageSK==null) {
            cellPackageSK = Long.valueOf(occurrence);
        }
        this.setCellPackageSurrogateKey(cellPackageSK.toString());
        // The audience must carry a package surrogate key number; toString() on a null value
        // throws.
        this.setPackageSurrogateKey(audienceDO.getPackageSurrogateKeyNbr().toString());
        
        //Populating the treatment fields.
        
        List<TreatmentDO> treatmentDOs = 
                FlowExportUtilities.getTreatmentInfo(cellExportInfo.getCellNodeID(),
                                                           commNode);
        // The maps are reached through the getters, so entries go into whatever maps the setters
        // installed. Nothing is cleared first, so a second call adds to the entries of the first.
        Map<String, TreatmentDO> codeToDOMap = this.getTreatmentToDOMap();
        Map<String, Integer> codeToIndexMap = this.getTreatmentToDataIndexMap();
        Map<String, String> treatmentHashValueMap = this.getTreatmentHashValueMap();
        Map<String, String> treatmentSurrogateKeyMap = this.getTreatmentSurrogateKeyMap();

        // Data indexes are 1-based and follow the order returned by getTreatmentInfo; three
        // treatments get 1, 2 and 3. A repeated key overwrites the earlier entries in every map,
        // but the index still advances. So for two treatments with the same key, the key maps to 2
        // and index 1 is left unused.
        int trtIndex = 1;
        for (TreatmentDO treatmentDO : treatmentDOs) {
            // This one key is shared by all four treatment maps, so they stay aligned entry for
            // entry.
            String trtKey = TreatmentOptimizeSummaryDO.getKey(treatmentDO);
            
            //Add the export data
                //Code to TreatmentDO map
            codeToDOMap.put(trtKey, treatmentDO);
                //Code to data index
            codeToIndexMap.put(trtKey, trtIndex);
            trtIndex++;
            
            //Treatment hash value, used as an additional export field in treatment export
            String treatmentHashVal = HashValueGenerator.generateTreatmentHashValue(treatmentDO);
            //Code to Treatment Hash Value map
            treatmentHashValueMap.put(trtKey, treatmentHashVal);
            
            //Treatment surrogate key, used as an additional export field in treatment export
            String treatmentSurrogateKey = Long.toString(treatmentDO.getSurrogateKeyNbr().longValue());
            //Code to Treatment Surrogate Key map
            treatmentSurrogateKeyMap.put(trtKey, treatmentSurrogateKey);
            
        }
        
        // The subject ID is set last, so it keeps its earlier value when any step above throws.
        this.setSubjectID(commNode.getSubjectID());
        
    }
    
    /**
     * Determines if the cell treatment transaction contains data to export.
     * There is none if no treatments are mapped, or if both the field keys
     * and the user defined field data are empty.
     * 
     * @return true if the cell treatment contains data to export.
     */
    public boolean containsTreatmentDataToExport(){
        Map<String, TreatmentDO> trtToDOMap = this.getTreatmentToDOMap();
        List<ExportFieldKeyDO> treatmentExportFieldKeyDOs = this.getTreatmentFieldAndTagKeys();
        Map<String, List<ExportFieldKeyDO>> trtUdfDataMap = this.getTreatmentToUdfDataMap();
        
        boolean hasData = false;
        // Only the UDF map itself is tested for emptiness. A UDF map holding only empty lists
        // still counts as data to export.
        if (trtToDOMap.isEmpty() ||
                (treatmentExportFieldKeyDOs.isEmpty() && trtUdfDataMap.isEmpty())) {
        }
        else{
            return true;
        }
        return hasData;
    }
    
    public String getCampaignCode() {
        return campaignCode;
    }

    public void setCampaignCode(String campaignCode) {
        this.campaignCode = campaignCode;
    }

    public String getCommCode() {
        return commCode;
    }

    public void setCommCode(String commCode) {
        this.commCode = commCode;
    }

    public String getCellCode() {
        return cellCode;
    }

    public void setCellCode(String cellCode) {
        this.cellCode = cellCode;
    }

    public Integer getCccID() {
        return cccID;
    }

    public void setCccID(Integer cccID) {
        this.cccID = cccID;
    }

    public List<ExportFieldKeyDO> getTreatmentFieldAndTagKeys() {
        return treatmentFieldAndTagKeys;
    }

    public void setTreatmentFieldAndTagKeys(List<ExportFieldKeyDO> treatmentFieldAndTagKeys) {
        this.treatmentFieldAndTagKeys = treatmentFieldAndTagKeys;
    }

    public Map<String, TreatmentDO> getTreatmentToDOMap() {
        return treatmentToDOMap;
    }

    /**
     * The setters store the given reference as is, and initializeCellTreatmentExportData then
     * writes into the map supplied here.
     */
    public void setTreatmentToDOMap(Map<String, TreatmentDO> treatmentToDOMap) {
        this.treatmentToDOMap = treatmentToDOMap;
    }

    public Map<String, Integer> getTreatmentToDataIndexMap() {
        return treatmentToDataIndexMap;
    }

    public void setTreatmentToDataIndexMap(Map<String, Integer> treatmentCodeToDataIndexMap) {
        this.treatmentToDataIndexMap = treatmentCodeToDataIndexMap;
    }

    public Map<String, List<ExportFieldKeyDO>> getTreatmentToUdfDataMap() {
        return treatmentToUdfDataMap;
    }

    public void setTreatmentToUdfDataMap(Map<String, List<ExportFieldKeyDO>> treatmentCodeToUdfDataMap) {
        this.treatmentToUdfDataMap = treatmentCodeToUdfDataMap;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }
    
    public String getPackageSurrogateKey() {
        return packageSurrogateKey;
    }

    public void setPackageSurrogateKey(String packageSurrogateKey) {
        this.packageSurrogateKey = packageSurrogateKey;
    }

    public Map<String, String> getTreatmentHashValueMap() {
        return treatmentHashValueMap;
    }

    public void setTreatmentHashValueMap(Map<String, String> treatmentHashValueMap) {
        this.treatmentHashValueMap = treatmentHashValueMap;
    }
    
    public Map<String, String> getTreatmentSurrogateKeyMap() {
        return treatmentSurrogateKeyMap;
    }

    public void setTreatmentSurrogateKeyMap(Map<String, String> treatmentSurrogateKeyMap) {
        this.treatmentSurrogateKeyMap = treatmentSurrogateKeyMap;
    }
    public String getCellPackageSurrogateKey() {
        return cellPackageSurrogateKey;
    }

    public void setCellPackageSurrogateKey(String cellPackageSurrogateKey) {
        this.cellPackageSurrogateKey = cellPackageSurrogateKey;
    }

    public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}	
    public String getSubjectID() {
		return subjectID;
	}

	public void setSubjectID(String _subjectID) {
		this.subjectID = _subjectID;
	}


}
