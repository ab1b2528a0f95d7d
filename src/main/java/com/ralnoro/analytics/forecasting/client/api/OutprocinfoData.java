package com.ralnoro.analytics.forecasting.client.api;

/**
 * One row of an OUTPROCINFO data set of a hierarchy level, for the client API: the row of
 * {@link com.ralnoro.analytics.forecasting.OutprocinfoData} with this API's exception.
 */
public class OutprocinfoData extends com.ralnoro.analytics.forecasting.OutprocinfoData
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param procType the procedure type, 1 diagnose, 2 engine, 3 reconcile, 4 override reconcile
	 * @throws HierarchyLevelException for any other type
	 */
	public OutprocinfoData(int procType) throws HierarchyLevelException
	{
		super(procType, true);
		if (!isKnownType(procType)) {
			throw new HierarchyLevelException("Unknown outprocinfo type " + procType, 241, null);
		}
	}
}
