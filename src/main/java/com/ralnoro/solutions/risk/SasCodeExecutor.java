/*
 * Runs a SAS code bundle in a risk session with an input map. The methods differ only in how
 * results come back: none, one named value, a name-to-value map, a list of row maps, or bytes
 * written to a stream.
 */
package com.ralnoro.solutions.risk;

import com.ralnoro.risk.common.RiskSession;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public interface SasCodeExecutor {
	
   public List<Map<String,Object>> executeWithTableResult(RiskSession session, SasCodeBundle bundle, Map inputMap) throws java.lang.Exception;

   public Object executeWithSingleResult(RiskSession session, SasCodeBundle bundle, Map inputMap, String resultsName) throws java.lang.Exception;

   public Map<String,Object> executeWithMapResult(RiskSession session, SasCodeBundle bundle, Map inputMap) throws java.lang.Exception;

   public void execute(RiskSession session, SasCodeBundle bundle, Map inputMap) throws java.lang.Exception;

   public void executeAndWriteToStream(RiskSession session, SasCodeBundle bundle, OutputStream outStream, Map inputMap) throws java.lang.Exception;
}
