/*
 * Carries one campaign communication's optimization outcome: its count, its count before
 * optimization, the campaign and communication codes and a list of optimized cells. The cell list
 * stays null until it is set or addCell creates it, and findCellByCode returns null when no list
 * exists.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

public class OptimizationResultDO extends BaseDO {

    private static final long serialVersionUID = 1L;
    
    private Long _count;
    /** The count of the communication before it was optimized. */
    private Long _commPreOptimizedCount;
    private String _campaignCode;
    private String _communicationCode;
    private List<OptimizedCellDO> _cellList;
    
    /**
     * Returns the same field as getCampaignCode under another name.
     */
    public String getCampaign_cd(){
    	return _campaignCode;
    }
    public String getCampaignCode() {
    	return _campaignCode;
    }
    /**
     * @param campaignCode
     */
    public void setCampaignCode(String campaignCode) {
        _campaignCode = campaignCode;
    }

    /**
     * @return _communicationCode
     */
    public String getCommunicationCode() {
        return _communicationCode;
    }

    /**
     * @param communicationCode
     */
    public void setCommunicationCode(String communicationCode) {
        _communicationCode = communicationCode;
    }
    /**
     * @return Long - _count
     */
    public Long getCount() {
        return _count;
    }
    
    /**
     * @param count
     */
    public void setCount(Long count) {
        _count = count;
    }

    /**
     * 
     * @param cellCode
     * @return the optimized cell with this cell code or null if not found
     */
    public OptimizedCellDO findCellByCode(String cellCode) {
    	// A null list yields null, and so does a list with no cell whose code matches; cellCode
    	// must be non-null once the list has entries, since equals is called on it.
    	List<OptimizedCellDO> optCellDOs = getCellList();
    	
    	if (optCellDOs == null) {
    	  return null;
    	}
    	
        for (OptimizedCellDO optCellDO : optCellDOs) {
          if (cellCode.equals(optCellDO.getCellCode())) {
            return optCellDO;
          }
        }
        return null;
    }
    
    public List<OptimizedCellDO> getCellList() {
        return _cellList;
    }
    
    public void setCellList(List<OptimizedCellDO> cList) {
        _cellList = cList;
    }
    
    public void addCell(OptimizedCellDO optimizedCellDO) {
    	// Creates the list only on first use; a list handed in through setCellList is appended to
    	// directly, so the caller's list grows too.
    	if (getCellList() == null) {
    		setCellList(new ArrayList<OptimizedCellDO>());
    	}
    	
    	getCellList().add(optimizedCellDO);
    }

    public Long getCommPreOptimizedCount() {
        return _commPreOptimizedCount;
    }

    public void setCommPreOptimizedCount(Long commPreOptimizedCount) {
        _commPreOptimizedCount = commPreOptimizedCount;
    }
}
