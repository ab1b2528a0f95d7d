package com.ralnoro.solutions.risk.flex;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.data.DataConnection;
import com.ralnoro.risk.common.data.TableMetadata;

import java.util.Map;

/**
 * Works on the result that the data service builds for a newly opened connection (its id, row count, columns and
 * first page) before the service returns it.
 */
public interface DataConnectionMetadataPostProcessor {
	public void process(RiskSession session, DataConnection connection, TableMetadata metadata, Map<String, Object> result) throws Exception;
}
