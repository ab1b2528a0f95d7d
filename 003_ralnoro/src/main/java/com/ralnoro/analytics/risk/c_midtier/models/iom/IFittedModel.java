/*
 * Presents a fitted model as a read-only risk object whose data is fetched on demand from an ETS
 * fitted-model summary. Only the full name is stored. Each entity getter splits that name into
 * three dot-separated parts and asks the session's data model manager for the matching element,
 * then reads the requested name or result set from it. setName, setCatalogName, save and delete do
 * nothing. pullPropertiesFromDataSource builds the property list from the summary instead of
 * reading a table.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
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

public class IFittedModel extends IRiskObject implements FittedModel {
    /**
     * Set only by newInstance. It must be set before any getter that looks up the entity runs,
     * because splitting a null name throws NullPointerException.
     */
    private String _fullName = null;
    
    /**
     * The db index table name.
     */
    public final static String DB_INDEX_TABLE = ObjectType.OBJ_MODFIT.getTableName();

    /**
     *
     * @param session
     * @param fullName
     * @return
     * @throws RiskException
     */
    protected static FittedModel newInstance(
            ISession session,
            String fullName) throws RiskException {

         IFittedModel model = new IFittedModel(session);
         model.setFullName(fullName);
         return model;
    }

    /**
     * 
     * @param session
     */
    public IFittedModel(ISession session) {
        super(session);
    }


    //----------------------------------------------------------------
    // DELEGATE MANAGEMENT OF TABLES
    //----------------------------------------------------------------

    public ETSModelSummary getETSModelEntity() {
        // Returns the fitted-model summary under its base type. Each call performs a fresh lookup,
        // and nothing is cached.
        return getETSFittedModelEntity();
    }

    /**
     * Looks up the fitted model by its full name (three dot separated parts).
     *
     * @return
     */
    public ETSFittedModelSummary getETSFittedModelEntity() {
        String fullName = getFullName();
        // The split is on a literal dot, since the regex escapes it. For "A.B.C", the parts A, B
        // and C become the first, second and fourth arguments, with null as the third. A name with
        // fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] names = fullName.split("\\.");
        return (ETSFittedModelSummary)getSession().getFCmpDMM().getElement(
                                                            ETSEntitySummaryType.FITTED_MODEL,
                                                                names[0], names[1],null, names[2]);
    }

    private void setFullName(String fullName) {
        _fullName = fullName;
    }
    public String getSource() {
        try {
            // Any failure, including a failed lookup, is wrapped in a RiskException and rethrown
            // unchecked, because this getter declares no checked exception.
            return getETSModelEntity().getSaSCode();
        } catch (Exception e) {
            throw new RuntimeException(new RiskException(e));
        }
    }

    //----------------------------------------------------------------
    // OBJECT MANAGEMENT
    //----------------------------------------------------------------

    /**
     * Get the db index table name.
     * 
     * @return
     */
    @Override
    protected String getIndexDBTableName() {
        return DB_INDEX_TABLE;
    }

    /**
     *
     * @param name
     */
    @Override
    public void setName(String name) {
        //read only
    }

    public String getFullName() {
        return _fullName;
    }

    @Override
    public String getObjectType() {
        return FittedModel.OBJECT_TYPE;
    }

    /**
     * @return
     * @throws RiskException
     */
    @Override
    public List getOtherNames() throws RiskException {
        Environment env = getEnvironment();
        String[] names = env.getFittedModelNamesAndDesc(false);
        // Arrays.asList gives a fixed-size list backed by the array. Null names give null rather
        // than an empty list.
        return (names != null) ? Arrays.asList(names) : null;
    }

    @Override
    public ModelSpecification getSpecification() {
        return null;
    }

    @Override
    public String getName() {
        // Name, library and catalog name are read from the summary rather than from fields, which
        // is why setName and setCatalogName can ignore their input.
        return getETSModelEntity().getName();
    }

    @Override
    public String getLibname() {
       return getETSModelEntity().getLibraryName();
    }

    @Override
    public String getCatalogName() {
        return getETSModelEntity().getFullNameDS();
    }

    /**
     *
     * @param catalogName
     */
    @Override
    public void setCatalogName(String catalogName) {
       //catalog name <==> full name . need not to be set
    }

    @Override
    public String getIntervalName() {
        return getETSModelEntity().getIntervalName();
    }

    /**
     *
     * @param saveAndReloadEnv
     * @throws RiskException
     */
    @Override
    public void save(boolean saveAndReloadEnv) throws RiskException {
        //read only. noop
    }

    /**
     *
     * @throws RiskException
     */
    @Override
    public void delete() throws RiskException {
        //read only. noop
    }

    @Override
    public ResultSet getDataSet() throws SQLException {
        // The ResultSet getters let SQLException propagate from the summary unchanged.
        return getETSFittedModelEntity().getInputDataSet();
    }


     @Override
    public String getDataSetName() {
       // Any exception from the lookup or the read is wrapped in an unchecked RuntimeException;
       // getResidualDataSetName does the same.
       try {
            return getETSFittedModelEntity().getInputData();
       } catch (Exception e) {
           throw new RuntimeException(e);
       }
    }

    @Override
    public String getResidualDataSetName() {
        try {
            return getETSFittedModelEntity().getResidualDataSetName();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ResultSet getResidualDataSet() throws SQLException {
        return (getETSFittedModelEntity().getResidualDataSet());
    }

    @Override
    public String getParametersDataSetName() {
        // The parameter, covariance and correlation getters all read the summary's working data
        // sets.
        return getETSFittedModelEntity().getWorkingParametersDataSetName();
    }

    @Override
    public ResultSet getParametersDataSet() throws SQLException {
        return (getETSFittedModelEntity().getWorkingParametersDataSet());
    }

     @Override
    public String getParameterCovarianceDataSetName() {
         return getETSFittedModelEntity().getWorkingParameterCovarianceDataSetName();
    }

     @Override
    public ResultSet getParameterCovarianceDataSet() throws SQLException {
        return (getETSFittedModelEntity().getWorkingParameterCovarianceDataSet());
    }

     @Override
    public String getEquationCovarianceDataSetName() {
         return getETSFittedModelEntity().getWorkingEquationCovarianceDataSetName();
    }

     @Override
    public ResultSet getEquationCovarianceDataSet() throws SQLException {
        return (getETSFittedModelEntity().getWorkingEquationCovarianceDataSet());
    }

     @Override
    public String getEquationCorrelationDataSetName() {
         return getETSFittedModelEntity().getWorkingEquationCorrelationDataSetName();
    }

     @Override
    public ResultSet getEquationCorrelationDataSet() throws SQLException {
        return (getETSFittedModelEntity().getWorkingEquationCorrelationDataSet());
    }

     @Override
    public String getParameterCorrelationDataSetName() {
         return getETSFittedModelEntity().getWorkingParameterCorrelationDataSetName();
    }

     @Override
    public ResultSet getParameterCorrelationDataSet() throws SQLException {
        return (getETSFittedModelEntity().getWorkingParameterCorrelationDataSet());
    }

     @Override
    public String getDistributionDataSetName() {
        return getETSFittedModelEntity().getDistributionDataSetName();
    }

    /**
     *
     * @param nrep
     * @param nstep
     * @param seed
     * @return
     */
     @Override
    public ResultSet getDistributionDataSet(int nrep, int nstep, int seed) throws SQLException {
        // nrep, nstep and seed are passed unchanged to the summary, which produces the
        // distribution data.
        return (getETSFittedModelEntity().getDistributionDataSet(nrep, nstep, seed));
    }

    /**
     * Pulls out all properties of an object from its data source.
     *
     * @param name The object short name.
     * @param objectType The object type.
     *
     * @return The mapped list with the properties.
     * @throws RiskException if error occurs
     */
    @Override
    protected MappedList pullPropertiesFromDataSource( String name,
                                                       String objectType)
                        throws RiskException {

         //read only. just return target properties....
        ETSModelSummary summary = this.getETSModelEntity();
        // The name and objectType arguments are ignored. The properties always describe the entity
        // named by the stored full name, with INHTYPE fixed to the INHERIT id.
        MappedList list = new NoNullMappedList();
        list.add("DESC", summary.getLabel());
        list.add("MODIFIED", new Double(summary.getSasTimestamp()));
        list.add("ENVNAME", summary.getFullNameDS());
        list.add("INHTYPE", InheritanceType.INHERIT.getID());

        String path = summary.getDataModelManager().getPath(summary.getLibraryName(), summary.getDatasetName());

        // A null path becomes an empty string, so ENVPATH always gets a String value.
        list.add("ENVPATH", ((path != null) ? path : ""));
         return list;
    }
}
