package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.List;

/**
 * The ArbitrationGroupDO class holds information for a grouping of treatment campaign sets
 * for an offer arbitration builder node.
 *
 */
public class ArbitrationGroupDO extends BaseDO {
    private static final long serialVersionUID = 2L;

    private FolderDO _treatmentCampaignSetFolder;
    
    private String _treatmentCampaignSetName;

    private String _treatmentCampaignSetID;
        
    /**
     * Priority doubles as the selection flag. Values of -1 or lower mean not selected, and 0 or
     * higher mean selected.
     */
    private int _priority;
    
    /**
     * Starts null until set. The setter stores the caller's list itself.
     */
    private List<IBVariableDO> _inputVariables;
    
    /**
     * @return the treatmentCampaignSetName
     */
    public String getTreatmentCampaignSetName() {
        return _treatmentCampaignSetName;
    }
    
    /**
     * @param treatmentCampaignSetName
     */
    public void setTreatmentCampaignSetName(String treatmentCampaignSetName) {
        this._treatmentCampaignSetName = treatmentCampaignSetName;
    }

    /**
     * @return the treatmentCampaignSetID
     */
    public String getTreatmentCampaignSetID() {
        return _treatmentCampaignSetID;
    }
    
    /**
     * @param treatmentCampaignSetID
     */
    public void setTreatmentCampaignSetID(String treatmentCampaignSetID) {
        this._treatmentCampaignSetID = treatmentCampaignSetID;
    }
    
    /**
     * @return treatmentCampaignSetFolder
     */
    public FolderDO getTreatmentCampaignSetFolder() {
        return _treatmentCampaignSetFolder;
    }
    
    /**
     * @param treatmentCampaignSetFolder
     */
    public void setTreatmentCampaignSetFolder(FolderDO treatmentCampaignSetFolder) {
        this._treatmentCampaignSetFolder = treatmentCampaignSetFolder;
    }

    /**
     * @return the priority
     */
    public int getPriority() {
        return _priority;
    }
    
    /**
     * @param priority the priority to set
     */
    public void setPriority(int priority) {
        this._priority = priority;
    }

    /**
     * @return the inputVariables
     */
    public List<IBVariableDO> getInputVariables() {
        return _inputVariables;
    }
    
    /**
     * @param inputVariables the inputVariables to set
     */
    public void setInputVariables(List<IBVariableDO> inputVariables) {
        this._inputVariables = inputVariables;
    }

    /**
     * Whether this record is selected by user.
     * priority is > -1 when user has selected
     * 
     * @return boolean True=priority > -1, otherwise False
     */
    public boolean isSelected() {
        // Since _priority starts at 0, a new group counts as selected until its priority is set to
        // -1 or lower.
        return _priority > -1;
    }

    // the treatment campaign set's description, as the campaign proxy takes it from the client.
    private String _treatmentCampaignSetDescription;

    public String getTreatmentCampaignSetDescription() {
        return _treatmentCampaignSetDescription;
    }

    public void setTreatmentCampaignSetDescription(String treatmentCampaignSetDescription) {
        this._treatmentCampaignSetDescription = treatmentCampaignSetDescription;
    }

    /** the group as the client shows it (the mirror of the campaign proxy's conversion from the VO). */
    public ArbitrationGroupVO toArbitrationGroupVO(String rootFolderPath) {
        ArbitrationGroupVO vo = new ArbitrationGroupVO();
        vo.id = _treatmentCampaignSetID;
        vo.name = _treatmentCampaignSetName;
        vo.description = _treatmentCampaignSetDescription;
        vo.folder = _treatmentCampaignSetFolder == null ? null : _treatmentCampaignSetFolder.toFolderVO(rootFolderPath);
        vo.inputVariables = new java.util.ArrayList<IBVariableVO>();
        if (_inputVariables != null) {
            for (IBVariableDO inputVariable : _inputVariables) {
                vo.inputVariables.add(inputVariable.toIBVariableVO());
            }
        }
        vo.priority = _priority;
        return vo;
    }
}
