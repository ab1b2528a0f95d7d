package com.ralnoro.solutions.risk.rmx.datamart;

import com.ralnoro.solutions.risk.Lockable;
import com.ralnoro.risk.common.RiskSession;

import java.util.List;
import java.util.Map;

/**
 * Defines methods that relate to a solution data mart.
 */
public interface SolutionDataMart extends Lockable<RiskSession> {
	/**
	 * Retrieve the configurations in the solution data mart.
	 * 
	 * @param session
	 * @return A List containing maps loaded from the MVA output.
	 * @throws Exception
	 */
	public List<Map<String, Object>> getConfiguration( RiskSession session )
		throws Exception;
}
