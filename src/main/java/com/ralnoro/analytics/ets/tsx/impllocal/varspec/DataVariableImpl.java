/*
 * Describes one dataset variable: name, role, type, format and length, its data preparation
 * options and lazily computed statistics. applyVariableMetadata fills type, format, length and
 * system name from server metadata, and setVariableSpecification links the variable to a
 * VariableSpecificationImpl whose session and two-level dataset name feed the DataQueryUtility
 * calls. Start/end dates and min/max are fetched on first request and cached in boxed Double
 * fields, where NaN marks a value not yet known. A persistence constructor rebuilds name and
 * options from a DataVariablePersistenceDelegate.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.DataQueryUtility;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.varspec.DataPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableMetadata;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;

import java.sql.SQLException;

/**
 * The default TSX implementation of a data variable.
 * 
 *
 */
public class DataVariableImpl implements DataVariable {
	protected String name;	
	protected String systemName;
	protected Type type;	
	protected Role role = Role.UNKNOWN;	
	protected String format;
	/**
	 * Metadata, specification and preparation options are transient, so default Java serialization
	 * leaves them out.
	 */
	protected transient VariableMetadata variableMetadata;
	protected int length;
	protected transient VariableSpecification varSpec;
	protected transient DataPreparationOptions dataPreparationOptions = null;
	/**
	 * NaN means not computed; Double.equals, unlike ==, treats NaN as equal to NaN, so the
	 * getters' checks detect it.
	 */
	protected Double startDate = Double.NaN;
	protected Double endDate = Double.NaN;
	protected Double min = Double.NaN;
	protected Double max = Double.NaN;
		
	public DataVariableImpl() {
	}
	
	public DataVariableImpl(String name, Type type) {
		this.name = name;
		this.type = type;
		init();
	}
	
	public DataVariableImpl(String name) {
		this.name = name;		
		init();
	}

	/**
	 * Restores only name and options; role, type and metadata stay at their defaults. With no
	 * stored options a fresh DataPreparationOptions is kept; otherwise each string must be an enum
	 * constant name or valueOf throws IllegalArgumentException. Accumulation and aggregation both
	 * parse as ACCUMULATE.
	 */
	DataVariableImpl(DataVariablePersistenceDelegate dataVarPersistence) throws VariableSpecificationException {
		this.name = dataVarPersistence.getName();
		this.dataPreparationOptions = new DataPreparationOptions();
		
		final DataPreparationOptionsPersistenceDelegate dpop = dataVarPersistence.getDataPreparationOptions();
	if (dpop != null) {
		this.dataPreparationOptions.setAccumulation(IDCodeGenerator.ACCUMULATE.valueOf(dpop.getAccumulation()));
		this.dataPreparationOptions.setAggregation(IDCodeGenerator.ACCUMULATE.valueOf(dpop.getAggregation()));
		
		// The missing option may be stored as the number of SETMISSING.ZERO
		if (dpop.getMissing().equals(String.valueOf(IDCodeGenerator.SETMISSING.ZERO.getNumber())))
		{
			this.dataPreparationOptions.setMissing(IDCodeGenerator.SETMISSING.ZERO );
		}
		else
		{
			this.dataPreparationOptions.setMissing(IDCodeGenerator.SETMISSING.valueOf(dpop.getMissing()));
		}
			
		this.dataPreparationOptions.setZeroMiss(IDCodeGenerator.ZEROMISS.valueOf(dpop.getZeroMiss()));
		this.dataPreparationOptions.setTrimMiss(IDCodeGenerator.TRIMMISS.valueOf(dpop.getTrimMiss()));
	}
	}
	
	public void init() {
		this.dataPreparationOptions = new DataPreparationOptions();	
	}
	
	/**
	 * Takes name, options and specification from another variable and derives type, format, length
	 * and system name from its metadata; role is not taken and stays UNKNOWN. Any exception there,
	 * including a NullPointerException from absent metadata, is rethrown as
	 * VariableSpecificationException.
	 */
	public DataVariableImpl(DataVariable dataVariable) throws VariableSpecificationException {
		this.name = dataVariable.getName();
		this.dataPreparationOptions = dataVariable.getDataPreparationOptions();
		this.varSpec = dataVariable.getVariableSpecification();
		try {
			applyVariableMetadata(dataVariable.getVariableMetadata());			
		} catch (Exception e) {
			throw new VariableSpecificationException("Failed to initialize variable metadata", e);
		}
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public Type getType() {
		return type;
	}
	
	public void setType(Type type) {
		this.type = type;
	}

	public Role getRole() {
		return role;
	}
	
	public void setRole(Role role) {
		this.role = role;
	}

	public String getFormat() {
		return format;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}
	
	/**
	 * Both date getters share computeStartEndDates, so the first call fills start and end
	 * together; a result still NaN, e.g. after a SAS error, repeats the query on the next call.
	 */
	public double getStartDate() throws VariableSpecificationException {
		if (startDate.equals(Double.NaN))
			computeStartEndDates();
		return startDate;
	}
	
	public double getEndDate() throws VariableSpecificationException {
		if (endDate.equals(Double.NaN))
			computeStartEndDates();
		return endDate;
	}
	
	/**
	 * Requires the specification to be a VariableSpecificationImpl with a TimeID; otherwise the
	 * cast fails or a VariableSpecificationException is thrown. Session and SQL failures are
	 * wrapped in VariableSpecificationException.
	 */
	public void computeStartEndDates() throws VariableSpecificationException {
	 	 VariableSpecificationImpl varSpecImpl = (VariableSpecificationImpl)this.varSpec;
	 	 double[] dates;
	 	if (varSpecImpl.getTimeID() != null) {
	 	    try {
	 	      WsSessionImpl wsSession = varSpecImpl.getWsSession();
	 	      dates = DataQueryUtility.getStartEndDates(wsSession, varSpecImpl.getTimeID().getName(), this.name, varSpecImpl.get2LevelDataset());
	 	      this.startDate = dates[0];
	 	      this.endDate = dates[1];
	 	    } catch (TSXSessionException e) {
	 		  throw new VariableSpecificationException("Failed to retrieve the start/end dates", e);
	 	    } catch (SQLException e) {
	 			throw new VariableSpecificationException("Failed to retrieve the start/end dates", e);
	 	    }
	     } else {
	       throw new VariableSpecificationException("Failed to compute the start date, Time ID is not defined");
	     }
	}
	
	/**
	 * Needs applyVariableMetadata to have run, since the type test reads variableMetadata; only
	 * type num, in any case, is allowed, and min and max are computed together on first use.
	 */
	public double getMinimum() throws VariableSpecificationException {
		if (this.variableMetadata.getType().equalsIgnoreCase("num")) {
			if (min.equals(Double.NaN))
			  computeMinMax();
			return min;
		}
		else
			throw new VariableSpecificationException("Type has to be numeric to compute the statistic");
	}
	
	public double getMaximum() throws VariableSpecificationException {
		if (this.variableMetadata.getType().equalsIgnoreCase("num")) {
			if (max.equals(Double.NaN))
			  computeMinMax();
			return max;
		}
		else
			throw new VariableSpecificationException("Type has to be numeric to compute the statistic");
	}
	
	/**
	 * Unlike the dates, min and max need no TimeID; DataQueryUtility.getMinMax returns them
	 * already rounded to two decimals.
	 */
	public void computeMinMax() throws VariableSpecificationException {
		 VariableSpecificationImpl varSpecImpl = (VariableSpecificationImpl)this.varSpec;		 
		 double[] dates;
		    try {
		      WsSessionImpl wsSession = varSpecImpl.getWsSession();
		      dates = DataQueryUtility.getMinMax(wsSession, this.name, varSpecImpl.get2LevelDataset());
		      this.min = dates[0];
		      this.max = dates[1];
		    } catch (TSXSessionException e) {
			  throw new VariableSpecificationException("Failed to retrieve the min/max", e);
		    } catch (SQLException e) {				
				throw new VariableSpecificationException("Failed to retrieve the min/max", e);
		    }
	}
	
	public DataPreparationOptions getDataPreparationOptions() {
		return dataPreparationOptions;
	}
	
	public void setDataPreparationOptions(DataPreparationOptions dataPrepOptions) {
		this.dataPreparationOptions = dataPrepOptions;
	}
	
	public VariableMetadata getVariableMetadata() {
		return variableMetadata;
	}
		
	public void applyVariableMetadata(final VariableMetadata variableMetadata) throws VariableSpecificationException {
		this.variableMetadata = variableMetadata;
		this.systemName = variableMetadata.getName();
		// The metadata length is truncated to int.
		final int length = (int)variableMetadata.getLength();
		this.format = variableMetadata.getFormat();
		setVariableLength(length);
		
		final String typeName = variableMetadata.getType();
		// Any metadata type other than num, compared without case, is treated as character.
		if (typeName.equalsIgnoreCase("num")) {
			this.type = Type.NUMERIC_TYPE;
		} else {
			this.type = Type.CHARACTER_TYPE;
		}
		
	}
		
	public void setSystemName(String systemName) {
		this.systemName = systemName;	
	}
	
	public String getSystemName() {
		return this.systemName;
	}
		
	public void setVariableLength(int length) {		
		this.length = length;
	}
	
	public int getVariableLength() {		
		return this.length;
	}
	
	public void setVariableSpecification(VariableSpecification varSpec) {
		this.varSpec = varSpec;
	}
	
	public VariableSpecification getVariableSpecification() {		
		return this.varSpec;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nDataVariable: ");
		sb.append("Name=").append(name);
		sb.append("; Type=").append(type);
		sb.append("; Role=").append(role);
		sb.append("\n");
		return sb.toString();
	}
}
