package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;

import java.io.Serializable;
import java.util.List;

/**
 * Used to allow for the import/export of Execute Comm Node history.
 * 
 * 
 */
public class ExecutionHistoryDataVO implements Serializable{
	private static final long serialVersionUID = 1L;

	public List<ExecuteOccurrenceVO> executionRecordList;  
	/**
	 * Integer rather than int, so null can mean the value was never set.
	 */
	public Integer recentExecutionNumber;
	public Integer highestOccurrenceNumber;
        

        
}
