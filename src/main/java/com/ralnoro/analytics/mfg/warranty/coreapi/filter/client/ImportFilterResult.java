package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/**
 * Outcome of importing one filter. Success is derived only from whether a new filter id is
 * present.
 */
public class ImportFilterResult extends BaseDTO {  
  private static final long serialVersionUID = 16576L;
  private ID _sourceFilterId;  
  private ID _newFilterId;
  
  /**
   * Initializes this import filter result with the specified properties. If
   * <code>newFilterId</code> is null then it indicates failure. Otherwise it is success.
   * 
   * @param sourceFilterId the id of the filter that was imported
   * @param newFilterId the id of the new filter
   */
  public ImportFilterResult(ID sourceFilterId, ID newFilterId) {
    _sourceFilterId = sourceFilterId;
    _newFilterId = newFilterId;
  }
  
  /**
   * True exactly when a non-null new filter id was given.
   */
  public boolean isSucessful() {
    return _newFilterId != null;
  }
  
  public ID getSourceFilterId() {
    return _sourceFilterId;
  }
  
  public ID getNewFilterId() {
    return _newFilterId;
  }
}
