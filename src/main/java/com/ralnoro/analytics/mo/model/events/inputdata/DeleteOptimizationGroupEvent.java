/*
 * Holds the same owner id and input data id array as DeleteInputDataEvent, but getEventType
 * reports a delete of optimization groups, so only that constant distinguishes the two.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;

public class DeleteOptimizationGroupEvent extends MOEvent {

	private static final long serialVersionUID = 1L;
	
    private int ownerUserId;
    /**
     * Stored by reference, and an array never set reads back as null.
     */
    private int[] inputDataIds;
    
    public int getOwnerUserId() {
		return ownerUserId;
	}
	
    public void setOwnerUserId(int ownerUserId) {
		this.ownerUserId = ownerUserId;
	}
	
    public int[] getInputDataIds() {
		return inputDataIds;
	}
	
    public void setInputDataIds(int[] inputDataIds) {
		this.inputDataIds = inputDataIds;
	}
	
	public MOEventType getEventType() {
		return MOEventType.DELETE_OPTIMIZATION_GROUP_EVENT;
	}	
}
