/*
 * Manages the data specification that is open in a request's session: creating, opening, saving,
 * closing and deleting it, and reading its persisted state and stage table. Only one specification
 * is open per session, held in request.session.dataSpecification. Opening or creating one first
 * closes any that is already open. The _dataSp libref and HPF_DATASPECDIR macro variable are set
 * by code submitted to the server, and they are cleared on close. Most public operations run
 * inside an audit event that is committed as successful only when the body completes. The finally
 * block records a failure otherwise.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.AccessPermission;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingMissingMetadataException;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationStageData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationContext;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationState;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.HierarchyXMLSource;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditAction;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntity;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntryNames;
import com.ralnoro.analytics.forecasting.midtier.impl.library.LibraryManager;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileFilter;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;

import java.util.ArrayList;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Service whose methods all take the request context; every session change goes through
 * request.session.
 */
public class DataSpecificationService extends MidtierService {
    private static Logger logger=Logger.getLogger(DataSpecificationService.class);

    public DataSpecificationService(MidtierContext midtier) {
        super(midtier);
    }

    /**
     * Makes the named specification current, replacing any open one. The old one goes through
     * close so its libref and audit CLOSE event are handled before the new context is installed.
     */
    private void setCurrentDataSpecification(MidtierRequestContext request,String name){
        assertEnvironment(request,true);
        if (request.session.dataSpecification!=null){
            logger.warn("Data specification \""+request.session.dataSpecification+"\" was closed implicitly.");
            close(request);
        }
        request.session.dataSpecification=new DataSpecificationContext(request.session.environment,name);
    }

    /**
     * Calling this with nothing open does nothing and starts no audit event.
     */
    public void close(MidtierRequestContext request){
        if (request.session.dataSpecification==null){
            return;
        }
        assertEnvironment(request,true);
        AuditContext auditCtx=request.startAuditEvent(AuditEntity.DATA_SPECIFICATION,AuditContext.formatEntityName(request.session.environment.name,request.session.dataSpecification.name),AuditAction.CLOSE);
        // If the clearing code fails, the exception propagates and the session still references
        // the specification, because the null assignment below is skipped.
        try {
            midtier.services.code.submitCode(request,
                    "%let HPF_DATASPECDIR = ;\n"+
                    "libname _dataSp clear;\n",
                    true,true);

            auditCtx.commit(true);
        }
        finally {
            if (!auditCtx.committed()) auditCtx.commit(false);
        }

        // Cleared only after the server-side libref and macro variable were reset successfully.
        request.session.dataSpecification=null;
    }

    /**
     * Requires an open specification. The state is renamed to the session's specification name
     * before it is registered, so the registry and the stored bean always use that name.
     */
    public void save(MidtierRequestContext request, DataSpecificationState state) {
        assertDataSpecification(request,true);
        AuditContext auditCtx=request.startAuditEvent(AuditEntity.DATA_SPECIFICATION,AuditContext.formatEntityName(request.session.environment.name,request.session.dataSpecification.name),AuditAction.SAVE);
        try {
            state.setSystemName(request.session.dataSpecification.name);
            // The registry entry is written before the bean file, and it is stamped with the
            // running release version.
            request.session.dataSpecificationRegistry.update(state.getSystemName(),state.getNote(),state.getLibraryName(),state.getDataSetName(), Version.getReleaseVersion(),false);
            midtier.services.bean.storeDataSpecificationBean(request,request.session.dataSpecification.path,state);
            auditCtx.commit(true);
        }
        finally {
            if (!auditCtx.committed()) auditCtx.commit(false);
        }
    }

    /**
     * Resolves the file name against the open specification's directory and returns the server's
     * remote stream handle for it.
     */
    public String openHierarchyXML(MidtierRequestContext request, HierarchyXMLSource source) {
        assertDataSpecification(request,true);
        // Validated before the path is built, so the resolved path stays a direct child of the
        // specification directory.
        assertPlainFileName(source.filename);
        String path=PathUtility.extendPath(request.session.dataSpecification.path,source.filename,null,false);
        return request.session.server.createRemoteFileStream(path);
    }

    /**
     * Rejects null, empty, "." and "..", and any name containing a forward slash, backslash or
     * colon, such as "a/b.xml" or "C:x.xml". Only a bare file name passes.
     */
    private static void assertPlainFileName(String filename){
        if (filename==null || filename.length()==0 || filename.equals(".") || filename.equals("..")
                || filename.indexOf('/')>=0 || filename.indexOf('\\')>=0 || filename.indexOf(':')>=0){
            throw new IllegalArgumentException("Invalid hierarchy file name: "+filename);
        }
    }

    /**
     * Returns null when the stage table is absent or has no rows; otherwise only the first row is
     * read.
     */
    public DataSpecificationStageData loadStageData(MidtierRequestContext request){
        assertDataSpecification(request,true);
        if (!midtier.services.information.dataSetExists(request,"_dataSp","stage")){
            return null;
        }
        // All three columns are requested as doubles, so each cell is cast to Double below.
        SQLResults<BasicResultsHolder> results=midtier.services.query.submitQuery(request,
                "select stage, buildDate, sourceModDate from _dataSp.stage",
                new BasicResultsHandler(new DataType[]{DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE},null),
                false);
        if (results.data.value.length==0) return null;
        DataSpecificationStageData data=new DataSpecificationStageData();
        // The stage is truncated to an int, so a stored 3.0 becomes 3.
        data.stage=((Double)results.data.value[0][0]).intValue();
        // The dates pass through nanFilter before they reach the result.
        data.buildDate=ConversionUtility.nanFilter((Double)results.data.value[0][1]);
        data.sourceModDate=ConversionUtility.nanFilter((Double)results.data.value[0][2]);
        return data;
    }

    /**
     * Reads the stored bean for a named specification without opening it or touching the session.
     * A context is built here only to derive its storage path.
     */
    public DataSpecificationState getPersistedState(MidtierRequestContext request, String name){
        String persistenceLocation=new DataSpecificationContext(request.session.environment,name).path;
        return midtier.services.bean.loadDataSpecificationBean(request,persistenceLocation);
    }

    /**
     * Builds the state of the open specification from three sources in turn. First the stored bean
     * is read, then the registry description, then the stage table. Registry values replace the
     * bean's name, note, data set and library only when they are non-blank after trimming.
     */
    private DataSpecificationState loadState(MidtierRequestContext request,String persistenceLocation){
        DataSpecificationState state=midtier.services.bean.loadDataSpecificationBean(request,persistenceLocation);
        DataSpecificationDescription dsd=getDataSpecificationDescription(request,state.getSystemName(),true);
        if (dsd!=null) state.setSystemName(dsd.getName());
        String temp=dsd==null ? "" : ConversionUtility.nullFilter(dsd.getDescription()).trim();
        if (temp.length()>0) {
            state.setNote(temp);
        }
        temp=dsd==null ? "" : ConversionUtility.nullFilter(dsd.getDataSetName()).trim();
        if (temp.length()>0) {
            state.setDataSetName(temp);
        }
        temp=dsd==null ? "" : ConversionUtility.nullFilter(dsd.getLibraryName()).trim();
        if (temp.length()>0) {
            state.setLibraryName(temp);
        }
        // default stage, overridden by the persisted stage table when present
        state.setStage(102);
        // The recorded source date starts as the value kept in the bean. Below, the stage table
        // can override it, along with the stage and build date, each one only when its value is
        // non-negative. A negative value leaves the default set here in place.
        state.setRecordedSourceModificationDate(state.getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec());
        // Queries _dataSp, so the libref must already point at this specification's directory.
        DataSpecificationStageData stageData=loadStageData(request);
        if (stageData!=null){
            if (stageData.stage>=0) state.setStage(stageData.stage);
            if (stageData.buildDate>=0) state.setBuildDate(stageData.buildDate);
            if (stageData.sourceModDate>=0) state.setRecordedSourceModificationDate(stageData.sourceModDate);
        }
        return state;
    }

    /**
     * Creates and opens a new specification for a library data set and returns its initial state.
     * The order is fixed: uniqueness, table metadata, library definition and read checks all come
     * before any directory or file is created.
     */
    public DataSpecificationState createDataSpecification(MidtierRequestContext request, String libName, String dataSetName, String dataSpecificationName) throws ForecastingAuthorizationException, ForecastingMissingMetadataException {
        assertEnvironment(request,true);
        AuditContext auditCtx=request.startAuditEvent(AuditEntity.DATA_SPECIFICATION,AuditContext.formatEntityName(request.session.environment.name,dataSpecificationName),AuditAction.CREATE);
        auditCtx.details.put(AuditEntryNames.LIBRARY,libName);
        auditCtx.details.put(AuditEntryNames.DATASET,dataSetName);
        try {
            // Registered names are checked through the registry, so a directory with no registry
            // entry does not block creation.
            if (getDataSpecificationDescription(request,dataSpecificationName,true)!=null) throw new IllegalArgumentException("Data specification with name: " + dataSpecificationName + " already exists.");
            // The source table's modification date is fetched now and stored in the state, so
            // later loads can compare it against the recorded value.
            double modate=midtier.services.information.getTableMetaData(request,libName,dataSetName).getModate();
            request.session.libraryManager.defineLibrary(request,libName);
            // One authorization cache is shared by the library and data set checks.
            LibraryManager.AuthorizationCache cache=new LibraryManager.AuthorizationCache(request);
            if (!request.session.libraryManager.getLibraryAccessLevel(request,libName,cache).grants(AccessPermission.READ)) throw ForecastingAuthorizationException.invalidDataAccess(libName,null,null,AccessPermission.READ.toString());
            if (!request.session.libraryManager.getDataSetAccessLevel(request,libName,dataSetName,cache).grants(AccessPermission.READ)) throw ForecastingAuthorizationException.invalidDataAccess(libName,dataSetName,null,AccessPermission.READ.toString());

            // Names that would alter the generated SAS statement are rejected before anything is written.
            if (dataSpecificationName!=null && dataSpecificationName.matches("(?s).*[;%&'\"].*"))
                throw new IllegalArgumentException("Invalid data specification name: " + dataSpecificationName);
            String dsPersistenceLocation=EnvironmentLayout.getDefaultDataSpecificationLocation(request.session.environment.path,dataSpecificationName);
            // Makes the new specification current before its directory exists, which closes any
            // previously open one.
            setCurrentDataSpecification(request,dataSpecificationName);
            request.session.server.fileHandler.mkdirs(dsPersistenceLocation);
            if (dsPersistenceLocation.length()>262)
                throw new IllegalArgumentException(dsPersistenceLocation + " exceeds maximum length of 262 characters.");
            // The same two statements are written to a file in the specification directory and
            // also submitted now. openDataSpecification later replays that file to restore the
            // libref.
            String statement = "%let HPF_DATASPECDIR = " + dsPersistenceLocation + ";\n" +
		    "libname _dataSp \"&HPF_DATASPECDIR\";\n";
            String libraryDeclarationsPath=PathUtility.extendPath(dsPersistenceLocation,"libraries_declaration.sas",null,false);
            MVAFileSystemUtility.putBinaryContents(request.session.server.fileHandler,libraryDeclarationsPath, MVAFileResourceType.FILESYSTEM,statement.getBytes());
            midtier.services.code.submitCode(request,statement,true,true);

            // A fresh state starts at stage 0 with no variables and default hierarchy and
            // preparation options.
            DataSpecificationState state=new DataSpecificationState();
            state.setStage(0);
            state.setSystemName(dataSpecificationName);
            state.setLibraryName(libName);
            state.setDataSetName(dataSetName);
            state.setDataVariables(new ArrayList<DataVariable>());
            state.setDataSpecificationHierarchyOptions(new DataSpecificationHierarchyOptions());
            state.getDataSpecificationHierarchyOptions().initializeDefaultValues();
            state.setDataVariablePreparationOptions(new DataVariablePreparationOptions());
            state.getDataVariablePreparationOptions().initializeDefaultValues();
            state.setLastModificationDateOfOriginalDataSetAsRecordedInDataSpec(modate);
            // save opens its own SAVE audit event nested inside this CREATE event, and it
            // registers the new name.
            save(request,state);
            auditCtx.commit(true);
            return state;
        }
        finally {
            if (!auditCtx.committed()) auditCtx.commit(false);
        }
    }

    /**
     * Removes the specification's directory tree first and then its registry entry. A null name is
     * rejected before any audit event starts.
     */
    public void deleteDataSpecification(MidtierRequestContext request, String dataSpecName) {
        assertEnvironment(request,true);
        if (dataSpecName == null) {
            throw new IllegalArgumentException();
        }
        AuditContext auditCtx=request.startAuditEvent(AuditEntity.DATA_SPECIFICATION,AuditContext.formatEntityName(request.session.environment.name,dataSpecName),AuditAction.DESTROY);
        auditCtx.details.put(AuditEntryNames.REGISTERED,true);
        try {
            String path= EnvironmentLayout.getDefaultDataSpecificationLocation(request.session.environment.path,dataSpecName);
            // The path is derived from the name alone, so this works whether or not the
            // specification is open.
            MVAFileSystemUtility.deleteDirectoryTree(request.session.server.fileHandler,path);
            request.session.dataSpecificationRegistry.delete(dataSpecName);
            auditCtx.commit(true);
        }
        finally {
            if (!auditCtx.committed()) auditCtx.commit(false);
        }
    }

    /**
     * The trusted flag and a null third argument are passed unchanged to the registry.
     */
    public DataSpecificationDescription[] getDataSpecificationDescriptions(MidtierRequestContext request,boolean trusted){
        assertEnvironment(request,true);
        return request.session.dataSpecificationRegistry.describeAll(trusted,null);
    }

    /**
     * A null name means the open specification. With a null name and nothing open, the result is
     * null and the registry is not queried.
     */
    public DataSpecificationDescription getDataSpecificationDescription(MidtierRequestContext request, String name,boolean trusted) {
        assertEnvironment(request,true);
        if (name==null){
            if (request.session.dataSpecification==null) return null;
            name=request.session.dataSpecification.name;
        }
        long start=System.currentTimeMillis();
        DataSpecificationDescription dsd=request.session.dataSpecificationRegistry.describe(name,trusted,null);
        // Elapsed time is logged only at debug level and only when a description was found. For
        // example, 1250 ms prints as 1.25 seconds.
        if (logger.isDebugEnabled() && dsd != null){
            logger.debug("Description for data specification "+dsd.getEnvironment().getName()+"::"+dsd.getName()+" fetched in "+((System.currentTimeMillis()-start)/1000.0)+" seconds");
        }
        return dsd;
    }

    /**
     * Opens a named specification and returns its state. The libref comes from the declaration
     * file written at creation, and it must be submitted before loadState reads the stage table
     * through _dataSp.
     */
    public DataSpecificationState openDataSpecification(MidtierRequestContext request, String name)throws ForecastingAuthorizationException {
        assertEnvironment(request,true);
        AuditContext auditCtx=request.startAuditEvent(AuditEntity.DATA_SPECIFICATION,AuditContext.formatEntityName(request.session.environment.name,name),AuditAction.OPEN);
        try {
            // Any exception after this point leaves the new specification current in the session
            // even though the audit event records failure.
            setCurrentDataSpecification(request,name);
            String libraryDeclarationsPath=PathUtility.extendPath(request.session.dataSpecification.path,"libraries_declaration.sas",null,false);
            String statement = MVAFileSystemUtility.getTextContents(request.session.server.fileHandler, libraryDeclarationsPath, MVAFileResourceType.FILESYSTEM, null, null);
            midtier.services.code.submitCode(request,statement,true,true);

            DataSpecificationState state=loadState(request,request.session.dataSpecification.path);
            // The access checks run only when defineLibrary returns true. When it returns false,
            // the state is returned without library, data set or variable checks.
            if (request.session.libraryManager.defineLibrary(request,state.getLibraryName())) {
                LibraryManager.AuthorizationCache cache=new LibraryManager.AuthorizationCache(request);
                if (!request.session.libraryManager.getLibraryAccessLevel(request,state.getLibraryName(),cache).grants(AccessPermission.READ)) throw ForecastingAuthorizationException.invalidDataAccess(state.getLibraryName(),null,null,AccessPermission.READ.toString());
                if (!request.session.libraryManager.getDataSetAccessLevel(request,state.getLibraryName(),state.getDataSetName(),cache).grants(AccessPermission.READ)) throw ForecastingAuthorizationException.invalidDataAccess(state.getLibraryName(),state.getDataSetName(),null,AccessPermission.READ.toString());
                // Every non-null variable must grant read access on the source data set. The first
                // variable that fails stops the open with an authorization exception.
                if (state.getDataVariables()!=null) {
                    for (DataVariable var : state.getDataVariables()) {
                        if (var==null) continue;
                        if (!request.session.libraryManager.getVariableAccessLevel(request,state.getLibraryName(),state.getDataSetName(),var.getSystemName(),cache).grants(AccessPermission.READ)) {
                            throw ForecastingAuthorizationException.invalidDataAccess(state.getLibraryName(),state.getDataSetName(),var.getSystemName(),AccessPermission.READ.toString());
                        }
                    }
                }
            }

            auditCtx.commit(true);
            return state;
        }
        finally {
            if (!auditCtx.committed()) auditCtx.commit(false);
        }
    }

    /**
     * Rewrites the registry entry from the stored bean under the caller's version string. It
     * throws when no bean is stored at the name's default location.
     */
    public void refreshRegistration(MidtierRequestContext request, String name, String version) {
        assertEnvironment(request,true);
        String path= EnvironmentLayout.getDefaultDataSpecificationLocation(request.session.environment.path,name);
        DataSpecificationState dsBean=midtier.services.bean.loadDataSpecificationBean(request,path);
        if (dsBean==null) throw new IllegalStateException("No persisted data found at "+path);
        request.session.dataSpecificationRegistry.update(dsBean.getSystemName(),dsBean.getNote(),dsBean.getLibraryName(),dsBean.getDataSetName(),version,false);
    }

    /**
     * Lists the specification directories of the environment and returns those whose names are not
     * among the names derived from the project descriptions via DSNAME_XFORM.
     */
    public String[] getUnregisteredDataSpecifications(MidtierRequestContext request) {
        assertEnvironment(request,true);
        String[] dirs=null;
        try {
            dirs=MVAFileSystemUtility.listFileNames(request.session.server.fileHandler, EnvironmentLayout.getDataSpecificationsBaseLocation(request.session.environment.path),MVAFileFilter.DIRECTORIES_ONLY);
        }
        catch (IllegalStateException ex){
            return new String[0];
        }
        ProjectDescription[] projects=midtier.services.project.getProjectDescriptions(request,true);
        Set<String> unique= ConversionUtility.getUnique(projects,ProjectDescription.DSNAME_XFORM,null,false);
        String[] results=ConversionUtility.findSetDifference(dirs,unique);
        // A null set difference is turned into an empty array, so callers never receive null.
        return results==null ? new String[0] : results;
    }
}
