package com.ralnoro.analytics.risk.c_shared.models;

/** Same as ScenarioVector with additional constraints used for applying scenarios.
 * 
 */
public interface ScenarioVectorWithConstraints extends ScenarioVector{

	/**
	 * Returns  the type of constraint to use for the scenario.
	 * @return ScenConstraintType
	 */
	public ScenConstraintType getConstraintType();
	
	
	/**
	 * Specifies the constraints to apply.
	 * @param cType {@link com.ralnoro.analytics.risk.c_shared.models.ScenConstraintType }
	 */
	public void setConstraintType(ScenConstraintType cType);
	
	
	
	/**
	 * Returns  the constraint name [filterName/Instid/InstrTypeID/CptyID/CptyTypeID] 
	 * to use to for the scenario
	 * @return String   constraint to apply
	 */
	public String getConstraintName();
	
	/**
	 * Specifies the constraint to apply i.e. [filterID/InstrumentID/InstrumentTypeID/CounterpartyID/CounterpartyTypeID] to apply
	 * @param cName String
	 */
	public void setConstraintName(String cName);
}
