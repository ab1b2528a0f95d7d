/*
 * Exposes two values to callers: an untyped List of drill indices and a DrillType.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;

import java.util.List;

public interface IDrillToAnalysisProvider {
	
    public List getDrillIndices();
    
    public DrillType getDrillType();
    
}
