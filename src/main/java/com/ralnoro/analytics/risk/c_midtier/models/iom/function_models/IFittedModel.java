/*
 * Represents a fitted model named by a dotted full name and forwards nearly every read to the ETS
 * fitted-model summary found through the session's FCmp data model manager. Each accessor looks
 * the entity up again by splitting the full name into three parts and calling getElement, and
 * nothing is cached between calls. setName, setCatalogName, save and deleteAndRefresh have empty
 * bodies, and getSpecification returns null. pullPropertiesFromDataSource turns the entity's
 * label, timestamp, dataset name and first library path into the property list used by the base
 * class.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FittedModel;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.ModelSpecification;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class IFittedModel extends IRiskObject implements FittedModel
{
	private String _fullName = null;
	
	public static final String	DB_INDEX_TABLE = ObjectType.OBJ_MODFIT.getTableName();
	
	/**
	 * Only stores the full name and does no lookup, so a name that cannot be resolved shows up on
	 * the first accessor call, not here.
	 */
	public static FittedModel newInstance(ISession session, String fullName) throws RiskException
	{
		IFittedModel model = new IFittedModel(session);
		
		model.setFullName(fullName);
		
		return model;
	}
	
	public IFittedModel(ISession session)
	{
		super(session);
	}

	@Override
	public ETSModelSummary getETSModelEntity() {
		return getETSFittedModelEntity();
	}
	
	public ETSFittedModelSummary getETSFittedModelEntity() {
		String fullName = this.getFullName();
		// The dot is escaped because split takes a regex; "LIB.DS.MODEL" gives
		// ["LIB","DS","MODEL"], a name with fewer than three parts throws
		// ArrayIndexOutOfBoundsException on the next line, parts after the third are ignored, and
		// a null full name throws NullPointerException.
		String [] names = fullName.split("\\.");
		// The parts are passed as library, dataset and model name, with the fourth argument null;
		// the result is cast, so the element returned for FITTED_MODEL must be an
		// ETSFittedModelSummary.
		ETSFittedModelSummary entity = (ETSFittedModelSummary)getSession().getFCmpDMM().getElement(ETSEntitySummaryType.FITTED_MODEL, names[0], names[1], null, names[2]);
		return entity;
	}
	
	private void setFullName(String ets)
	{
		_fullName = ets;
	}
	
	@Override
	public String getSource()
	{
		try {
			return getETSModelEntity().getSaSCode();
		} catch (Exception e)
		{
			// getSource cannot throw checked exceptions, so a lookup or code-read failure is
			// wrapped in a RiskException and then in a RuntimeException.
			throw new RuntimeException(new RiskException(e));
		}
	}
	
	
	@Override
	protected String getIndexDBTableName() {
		return DB_INDEX_TABLE;
	}

	/**
	 * The name is never stored; getName always reads it from the entity.
	 */
	@Override
	public void setName(String n)
	{
	}
	
	@Override
	public String getFullName() {
		return _fullName;
	}


	@Override
	public String getObjectType()
	{
		return FittedModel.OBJECT_TYPE;
	}

	@Override
	public List getOtherNames() throws RiskException 
	{
		Environment env = getEnvironment();
		String []names = env.getFittedModelNamesAndDesc(false);
		// A null array from the environment gives a null list, not an empty one.
		return names != null ? Arrays.asList(names) : null;
	}

	public ModelSpecification getSpecification() {
		return null;
	}

	@Override
	public String getName() 
	{
		return this.getETSModelEntity().getName();
	}

	@Override
	public String getLibname() {
		return this.getETSModelEntity().getLibraryName();
	}

	@Override
	public String getCatalogName() {
		// Assumes the entity is also an ETSDataSetContainee, otherwise a ClassCastException is
		// thrown.
		return ((com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee) this.getETSModelEntity()).getFullNameDS();
	}

	public void setCatalogName(String fullName) {

	}

	@Override
	public String getIntervalName() {
		return this.getETSModelEntity().getIntervalName();
	}

	@Override
	public void save(boolean saveAndReloadEnv) throws RiskException {
	}

	@Override
	protected void deleteAndRefresh(boolean refresh,boolean environmentSaveAndReload) throws RiskException 
	{
	};
	
	@Override
	public ResultSet getDataSet() throws SQLException 
	{
		return this.getETSFittedModelEntity().getInputDataSet();
	}

	@Override
	public String getDataSetName() 
	{
		try {
			// Checked failures are rethrown as a plain RuntimeException, without the RiskException
			// wrapper that getSource uses.
			return this.getETSFittedModelEntity().getInputData();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getResidualDataSetName() 
	{
		try {
			return this.getETSFittedModelEntity().getResidualDataSetName();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public ResultSet getResidualDataSet() throws SQLException 
	{
		return this.getETSFittedModelEntity().getResidualDataSet();
	}

	@Override
	public String getParametersDataSetName() 
	{
		return this.getETSFittedModelEntity().getWorkingParametersDataSetName();
	}
	
	@Override
	public ResultSet getParametersDataSet() throws SQLException {
		return this.getETSFittedModelEntity().getWorkingParametersDataSet();
	}

	public String getParameterCovarianceDataSetName() 
	{
		return this.getETSFittedModelEntity().getWorkingParameterCovarianceDataSetName();
	}

	@Override
	public ResultSet getParameterCovarianceDataSet() throws SQLException {
		return this.getETSFittedModelEntity().getWorkingParameterCovarianceDataSet();
	}

	@Override
	public String getEquationCovarianceDataSetName() {
		return this.getETSFittedModelEntity().getWorkingEquationCovarianceDataSetName();
	}

	@Override
	public ResultSet getEquationCovarianceDataSet() throws SQLException {
		return this.getETSFittedModelEntity().getWorkingEquationCovarianceDataSet();
	}

	@Override
	public String getEquationCorrelationDataSetName() {
		return this.getETSFittedModelEntity().getWorkingEquationCorrelationDataSetName();
	}
	
	@Override
	public ResultSet getEquationCorrelationDataSet() throws SQLException {
		return this.getETSFittedModelEntity().getWorkingEquationCorrelationDataSet();
	}

	@Override
	public String getParameterCorrelationDataSetName() {
		return this.getETSFittedModelEntity().getWorkingParameterCorrelationDataSetName();
	}

	@Override
	public ResultSet getParameterCorrelationDataSet() throws SQLException {
		return this.getETSFittedModelEntity().getWorkingParameterCorrelationDataSet();
	}

	@Override
	public String getDistributionDataSetName() {
		return this.getETSFittedModelEntity().getDistributionDataSetName();
	}

	@Override
	public ResultSet getDistributionDataSet(int nrep, int nstep, int seed) throws SQLException {
		// The replication count, step count and seed are passed to the entity unchanged.
		return this.getETSFittedModelEntity().getDistributionDataSet(nrep,nstep,seed);
	}
	
	
	protected MappedList pullPropertiesFromDataSource(String name, String objectType) throws RiskException
	{
		ETSModelSummary summary = this.getETSModelEntity();
		
		MappedList list = new NoNullMappedList();
		
		
		list.add("DESC", 		((com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary) summary).getLabel());
		// The SAS timestamp is stored boxed as a Double.
		list.add("MODIFIED", 	new Double(((com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary) summary).getSasTimestamp()));
		list.add("ENVNAME",		((com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee) summary).getFullNameDS());
		// Every fitted model is reported with the INHERIT inheritance type.
		list.add("INHTYPE",		InheritanceType.INHERIT.getID());
		String[] paths = summary.getDataModelManager().getLibraryPaths(summary.getLibraryName());
		// Only the first library path is used; a null or empty path array falls back to "" below,
		// so ENVPATH is never null.
		String path = paths == null || paths.length == 0 ? null : paths[0];
		if(path==null)
		{
			path = "";
		}
		list.add("ENVPATH",		path);
		

		return list;
	}

}
