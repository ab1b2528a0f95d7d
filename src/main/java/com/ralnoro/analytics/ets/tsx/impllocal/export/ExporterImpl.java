/*
 * Generates and runs SAS code that copies one unit selection's data to a library, a directory or a
 * JMP file, and tracks whether that export is still current. The unit selection is a hierarchy
 * level, a composite query result or an individual query result. Each constructor records the
 * source data set, the hierarchy level data set and the BY variable names, then submits a libname
 * statement for the exporter's own directory. getCode assembles the program, and export submits it
 * and records timing. save stores a persistence bean, writes the program to disk and writes the
 * status data set. Update events from related project objects move the status to UPDATE_NEEDED or
 * INVALID, and updateCurrentElement reruns export whenever the status is not UP_TO_DATE.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.export;

import com.ralnoro.analytics.ets.tsx.export.ExportException;
import com.ralnoro.analytics.ets.tsx.export.ExportManager;
import com.ralnoro.analytics.ets.tsx.export.Exporter;
import com.ralnoro.analytics.ets.tsx.hierarchy.Facet;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyManager;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.FacetImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.ChainedCompositeQuery;
import com.ralnoro.analytics.ets.tsx.impllocal.query.CompositeQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.IndividualQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.VariableSpecificationImpl;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.query.QueryManager;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.DataPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;

import org.apache.log4j.Logger;

public class ExporterImpl extends UpdatableElementAbstract implements Exporter 
{
    /**
     * File name, inside the exporter directory, that save writes the generated program to.
     */
    private static final String CODE = "code.sas";
    private String sourceName;
    /**
     * Only the unit-selection constructor sets this, so getUnitSelection returns null for
     * exporters built from a level or a composite query, and for exporters read back from
     * persistence.
     */
    private UnitSelectionImpl unitSelection;
    /**
     * Decides two things. In getCode, query sources get a merge step first. In getExtendedAttCode,
     * individual queries add query attributes.
     */
    private UnitSelection.SOURCE_TYPE_NAME sourceType = null;
    private String sourceLibName = null;
    private String sourceMemName = null;
    /**
     * The level data set that query results are merged with. getCode overwrites these names from
     * targetLevel when one has been set.
     */
    private String hLevelLibname = null;
    private String hLevelMemname = null;
    private String hLevelIndexName = null;
    /**
     * BY variables of the source level. They feed the BY statement of the merge in getCode.
     */
    private String[]sourceLevelByVars;
    /**
     * Starts as a copy of the source BY names, and setTargetLevel replaces it. It drives the BY
     * attributes, the per-variable BY role lines and the by= argument of the generated forecast
     * macro.
     */
    private String[]targetLevelByVars;
    private String hierarchyName = null;
    /**
     * Set only for individual-query sources. getExtendedAttCode reopens the query as the
     * individual at indQueryIndex within this composite. The index stays -1 for other sources.
     */
    private String compQueryName = null;
    private int	indQueryIndex = -1;
    /**
     * Libref of the exporter's own directory. The UPDATE_STATUS data set is read and written
     * through it.
     */
    private String expLibName;
    /**
     * Exporter directory path. It holds EXPORTER.XML, code.sas and the _fs.sas macro file, and it
     * is also the literal prefix of the PROC CPORT file name.
     */
    private String directory;
    private String destination = null;
    private String destinationDataSetName = null;
    /**
     * Null until setTargetLevel is called. The persistence constructor does not set it, so a
     * reloaded exporter merges with the stored level names.
     */
    private HierarchyLevelImpl targetLevel;
    private ExportManager.EXPORT_DESTINATION_TYPE1 destinationType = null;
    private Date lastExportDate = null;
    /**
     * Wall-clock milliseconds of the last successful SAS submission in export.
     */
    private long lastExportDuration;
    private String exporterName; 
    private String note = null;
    /**
     * Unique ID of the source object. isAffectedByUpdateEvent compares the IDs of levels, queries
     * and facets against it.
     */
    private UUID uuid;    
    private ExportManagerImpl exportManagerImpl;
    /**
     * Starts as UP_TO_DATE for new exporters. The persistence constructor replaces it with
     * whatever UPDATE_STATUS holds.
     */
    private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
    private String updatableType;
    /**
     * Loaded lazily and shared by getExtendedAttCode and getUpdatableElementType.
     */
    private ResourceBundle rb;

    /**
     * When true, save does nothing. setUpdateStatus clears it whenever the status actually
     * changes.
     */
    boolean isSaved = false;
    private static final Logger logger = Logger.getLogger(com.ralnoro.analytics.ets.tsx.impllocal.export.ExporterImpl.class);
    
    
    /**
     * Used when reading from persistence
     * @param exportManagerImpl
     * @param bean
     */
    public ExporterImpl (ExportManagerImpl exportManagerImpl, ExporterImplPersistenceBean bean ) throws ExportException
    {
        
        // Restores every stored field from the bean. targetLevel and unitSelection stay null on
        // this path.
        this.exportManagerImpl = exportManagerImpl;
        this.destination = bean.getDestination();
        this.destinationDataSetName = bean.getDestinationDataSetName();
        this.destinationType = bean.getDestinationType();
        this.exporterName = bean.getExporterName();
        this.sourceName = bean.getSourceName(); 
        this.sourceType = bean.getSourceType();
        this.lastExportDate = bean.getLastExportDate();           
        this.lastExportDuration = bean.getLastExportDuration();
        
        this.expLibName = bean.getLibname();        
        // Rebuilds the directory from the project's exporter location and the stored libname minus
        // its first character. For example, a libname ab12 gives the subdirectory b12.
        this.directory = PathUtility.extendPath(exportManagerImpl.getProject().getExporterLocation(), expLibName.substring(1), null,true);
        // UUID.fromString throws IllegalArgumentException when the stored text is not a UUID
        // string.
        this.uuid = UUID.fromString( bean.getUuid());
                
        this.sourceLibName = bean.getSourceLibname();
        this.sourceMemName = bean.getSourceMemname();        
        this.hLevelLibname = bean.getHLevelLibname();
        this.hLevelMemname= bean.getHLevelMemname();
        this.hLevelIndexName= bean.getHLevelIndexName();
        this.sourceLevelByVars= bean.getSourceLevelByVarNames();      
        this.targetLevelByVars= bean.getTargetLevelByVarNames();        
        this.hierarchyName  = bean.getHierarchyName();        
        this.compQueryName = bean.getCompQueryName();        
        this.indQueryIndex = bean.getIndQueryIndex();
        
        // The libname must be assigned first, because the status query names
        // getLibname().UPDATE_STATUS.
        try
        {
            
            assignLibname();
            readUpdateStatusFromPersistance();
        }   
        catch ( UpdateException e )
        {
            throw new ExportException("Cannot read update status.", e);
        }
        
    }

    
    /**
     * Used when new Exporter created and sourced from unit selection
     * @param unitSelection
     * @param expLibName
     * @param directory
     */
    public ExporterImpl(ExportManagerImpl exportManagerImpl, String exporterName, UnitSelectionImpl unitSelection, String expLibName, String directory)
            throws ExportException
    {
        this.exportManagerImpl = exportManagerImpl;
        this.exporterName = exporterName;
        this.unitSelection = unitSelection;
        // The source ID becomes this exporter's uuid, so later events on the same source object
        // match it.
        this.sourceName = unitSelection.getSourceName();
        this.uuid = unitSelection.getSourceUniqueID();
        this.sourceType = unitSelection.getSourceType();
        this.sourceLibName = unitSelection.getLibNameIN();
        this.sourceMemName = unitSelection.getMemNameIN();
        try
            {
            
            // The cast requires the selection's level to be the local HierarchyLevelImpl.
            HierarchyLevelImpl level = (HierarchyLevelImpl)unitSelection.getHierarchyLevel();
            this.hLevelLibname = level.getLibname();
            this.hLevelMemname = level.getMemname(); 
            this.hLevelIndexName = level.getIndexName();            
            ByVariable[]byVars = level.getByVariables();            
            this.sourceLevelByVars = new String[byVars.length];
                      
            for( int i =0; i < byVars.length; i++ )
                {
                    this.sourceLevelByVars[i] =byVars[i].getName() ;       
                }                    

            // Cloned so that each array is separate, and a caller changing one through its getter
            // leaves the other intact.
            this.targetLevelByVars=this.sourceLevelByVars.clone() ;
 

            this.hierarchyName = level.getHierarchy().getName();            

            // Only individual queries need the composite name and position, so that
            // getExtendedAttCode can find the query again later.
            if( this.sourceType  == UnitSelection.SOURCE_TYPE_NAME.INDIVIDUAL_QUERY )
            {                 
                IndividualQueryImpl ind_query = unitSelection.getIndividualQueryImpl();
                CompositeQuery comp_query = ind_query.getComposite();
                String[] names = comp_query.getIndividualNames();
                // Looks up the query's position in its composite by case-insensitive name. For
                // example, names [A, b] and query B give index 1. When no name matches, the index
                // stays 0.
                int index = 0;                
                for ( int i =0; i< names.length; i++ )
                {
                    if( names[i].equalsIgnoreCase(ind_query.getName()))                        
                    {
                        index =i;
                        break;
                    }
                    
                }                
                this.compQueryName = comp_query.getName();                
                this.indQueryIndex = index;
            }
        }
        catch (UnitSelectionException e1)
        {
            throw new ExportException("Can not initialize the hierarchy level information from the UnitSelection.", e1);
        }
        catch (HierarchyException e2)
        {
            throw new ExportException("Can not initialize the hierarchy level information from the UnitSelection.", e2);
        }
        catch (QueryException e3)
        {
            throw new ExportException("Can not initialize query information from the UnitSelection.", e3);
        }
        // These must be set before assignLibname, which reads both the libname and the directory
        // to build the statement.
        this.expLibName = expLibName;
        this.directory = directory;        
        
        assignLibname();
        
    }
   
    /**
     * Used when new Exporter created and sourced from hierarchy level - targets and source are the same.
     * @param hLevel
     * @param expLibName
     * @param directory
     */
    public ExporterImpl(ExportManagerImpl exportManagerImpl, String exporterName, HierarchyLevelImpl hLevel,
            String expLibName, String directory) 
    throws ExportException
    {
        this.exportManagerImpl = exportManagerImpl;
        this.exporterName = exporterName;
        this.expLibName = expLibName;
        this.directory = directory;
        
        try
        {
            // Source and level are the same data set here, and the LEVEL type makes getCode read
            // it directly without a merge.
            sourceLibName = hLevel.getLibname();
            sourceMemName = hLevel.getMemname();
            this.hLevelLibname = hLevel.getLibname();
            this.hLevelMemname = hLevel.getMemname();            
            
           String hierName = hLevel.getHierarchy().getName()+" : "; 
           ByVariable[]byVars = hLevel.getByVariables();           
           // The display name is the hierarchy name, " : ", and the system name of the last BY
           // variable. For a hierarchy Sales with BY variables region and store, it is Sales :
           // plus the system name of store. With no BY variables it is just Sales : .
           this.sourceName =  byVars != null && byVars.length > 0 ? hierName + byVars[byVars.length-1].getSystemName() : hierName;
           // The level's own ID is stored, so events on this level are matched against it.
           this.uuid = hLevel.getUniqueID();
            this.sourceType = UnitSelection.SOURCE_TYPE_NAME.LEVEL;
            this.hLevelIndexName = hLevel.getIndexName();
            
            this.sourceLevelByVars = new String[byVars.length];
                     for( int i =0; i < byVars.length; i++ )
                {
                    this.sourceLevelByVars[i] =byVars[i].getName() ;       
                }                    

                     this.targetLevelByVars=this.sourceLevelByVars.clone() ;
                     this.hierarchyName = hLevel.getHierarchy().getName();

                      
        }
        catch (HierarchyException e)
        {
            throw new ExportException("Can not initialize the hierarchy level information from the UnitSelection.", e);
        }
        assignLibname();
        
    }

    /**
     * Used when new Exporter created and sourced from composite query
     * 
     * @param cQuery
     * @param matched
     * @param expLibName
     * @param directory
     */
    public ExporterImpl(ExportManagerImpl exportManagerImpl, String exporterName, CompositeQueryImpl cQuery, boolean matched,
            String expLibName, String directory) 
    throws ExportException
    {
        try
        {
            this.exportManagerImpl = exportManagerImpl;
            this.exporterName = exporterName;
            this.sourceName = cQuery.getName();            
            this.uuid = cQuery.getUniqueID();
            this.sourceType = UnitSelection.SOURCE_TYPE_NAME.COMPOSITE_QUERY;            
            // matched selects the data set of units that satisfied the query, otherwise the data
            // set of units that did not.
            if( matched )
                {                  
                    this.sourceLibName = cQuery.getMatchedResultLibname();
                    this.sourceMemName = cQuery.getMatchedResultMemname();
                }
            else
                {
                    this.sourceLibName = cQuery.getUnmatchedResultLibname();
                    this.sourceMemName = cQuery.getUnmatchedResultMemname();                
                }
            // The level the query was run against supplies the merge partner and the BY names.
            HierarchyLevelImpl level =(HierarchyLevelImpl)cQuery.getHierarchyLevel();
            this.hLevelLibname = level.getLibname();
            this.hLevelMemname = level.getMemname();     
            this.hLevelIndexName = level.getIndexName();            
            
            ByVariable[]byVars = level.getByVariables();             

            this.sourceLevelByVars = new String[byVars.length];
             for( int i =0; i < byVars.length; i++ )
                    {
                        this.sourceLevelByVars[i] =byVars[i].getName() ;       
                    }                    
             
             this.targetLevelByVars=this.sourceLevelByVars.clone() ;             
             this.hierarchyName = level.getHierarchy().getName();  
        }
        catch (HierarchyException e1)
        {
            throw new ExportException("Can not initialize the hierarchy level information from the UnitSelection.", e1);
        }
       catch( QueryException e1 )
        {
            throw new ExportException("Can not initialize query information from the UnitSelection.", e1);
        }    
        this.expLibName = expLibName;
        this.directory = directory;
        
        assignLibname();
    }
    
    
    /**
     * Stored without checks. getCode emits a destination step only when both names are non-null
     * and the type is LIBNAME, DIRECTORY or JMPTABLE.
     */
    public void setDestination(String destination, String destinationDataSetName,
            ExportManager.EXPORT_DESTINATION_TYPE1 destinationType)
            throws ExportException
    {
        this.destination = destination;
        this.destinationDataSetName = destinationDataSetName;
        this.destinationType = destinationType;
    }

    /**
     * Replaces the target BY names at once. getCode reads the level's libname and memname later,
     * when it builds a query merge. The merge BY statement still uses sourceLevelByVars.
     */
    public void setTargetLevel(HierarchyLevel level) throws ExportException
    {
        this.targetLevel = (HierarchyLevelImpl)level;  
        
        try
        {   
            ByVariable[]byVars = level.getByVariables();            

             this.targetLevelByVars = new String[byVars.length];
             for( int i =0; i < byVars.length; i++ )
                    {
                        this.targetLevelByVars[i] =byVars[i].getName() ;       
                    }                    
        }
        catch( HierarchyException e)
        {
            throw new ExportException("Cannot access hierarchy information",e);
        }
    }


    /**
     * Order matters here. The bean is stored first, then the code and then the status. isSaved is
     * set only after all three succeed, so a failure leaves the exporter unsaved and the next call
     * retries.
     */
    @Override
    public void save() throws ExportException
    {
        // Persist the bean, write the code (unless invalid) and record the update status.
        if( !isSaved() )
        {
            try
            {               
                
                ExporterImplPersistenceBean bean = new ExporterImplPersistenceBean( this );
                // The bean lands in EXPORTER.XML inside the exporter directory.
                String path = PathUtility.extendPath(directory,"EXPORTER.XML",null,false);            
                getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path,bean );
                // While INVALID, no code is generated, and any code.sas written earlier is left as
                // it is.
                if( updateStatus != UpdateStatus.INVALID )
                {
                    //regenerate code upon every save to be sure it is up to date.
                    String code = getCode( true );
                    getWsSession().writeText(this.directory, CODE, code);
                }                
                // Submits a data step that writes the current in-memory status into UPDATE_STATUS.
                writeUpdateStatus();
                setSaved(true);
            }
            catch ( ExportException e )
            {
                throw new ExportException("Cannot save Exporter: " + exporterName, e );
            }
            catch ( TSXSessionException e )
            {
                throw new ExportException("Cannot save Exporter: " + exporterName, e );
            }
            catch ( UpdateException e )
            {
                throw new ExportException("Cannot save Exporter: " + exporterName, e );
            }
            catch ( TSXFileSystemException e )
            {
                throw new ExportException("Cannot save Exporter: " + exporterName, e );
            }
        }
    }
    
    public String getDestination() throws ExportException
    {
        return this.destination;
    }

    
    public UUID getUuid()
    {
        return this.uuid;
    }
    

    public void setUuid( UUID uuid  )
    {
        this.uuid = uuid;
    }    


    public Date getLastExportDate() throws ExportException
    {
        return this.lastExportDate;
    }

    /**
     * Returns an empty string before the first successful export. Otherwise it formats the date
     * with medium date and time styles in the JVM's default locale.
     */
    public String getLastExportDateAsString ()
    {
        if ( this.lastExportDate == null )
        {
            return "";
        }
        DateFormat formatter = DateFormat.getDateTimeInstance( DateFormat.MEDIUM,
                DateFormat.MEDIUM, Locale.getDefault() );
        return formatter.format( this.lastExportDate );
    }
    
   
    public ExportManager getExportManager()
    {
        return exportManagerImpl;
    }




    public ExportManager.EXPORT_DESTINATION_TYPE1 getDestinationType() throws ExportException
    {
        return destinationType;
    }


    /**
     * Reaches the workspace session through the manager's project and its TSX session, and wraps
     * any session failure as ExportException.
     */
    public WsSessionImpl getWsSession() throws ExportException
    {
        WsSessionImpl wsSession = null;
        TSXSessionImpl sessionImpl = (TSXSessionImpl) ((ExportManagerImpl) getExportManager()).getProject()
                .getTSXSession();
        try
        {
            wsSession = sessionImpl.getWsSession();
        }
        catch ( TSXSessionException e )
        {
            throw new ExportException( "Could not obtain workspace session", e );
        }
        return wsSession;
    }

    
    public void setNote(String note) throws ExportException
    {
        this.note = note;
    }

    public String getNote() throws ExportException
    {
        return this.note;
    }


    public boolean isSaved()
    {
        return isSaved;
    }


    public void setSaved( boolean isSaved )
    {
        this.isSaved = isSaved;
    }

    
    public void export() throws ExportException
    {    
    	// Libnames are left out because the constructors already assigned the exporter libref in
    	// this session.
    	boolean includeLibnames = false;  
        String code = getCode( includeLibnames );
        try
        {    
            // Timing starts after code generation, so the duration covers only the SAS submission.
            long start = System.currentTimeMillis();

            OutputLineHolder log = getWsSession().submitSASCodeOLHReturn( code.toString(), true, true);
            // When any log line is an error, the log is written out, the manager deletes this
            // exporter by name, and an exception is thrown. lastExportDate and lastExportDuration
            // stay unchanged.
            if( log.contains(OutputLineType.ERROR))
            { 
                logger.info(log.format(null,null));   
                exportManagerImpl.deleteExporter(this.exporterName);
                throw new ExportException( "Export Not Completed - View SAS Log for details" );
            }

            long end = System.currentTimeMillis();
            logger.info(log.format(null,null));
            // Reached only when the log has no error lines.
            lastExportDate = new Date();
            lastExportDuration = ( end - start );
        }
        catch ( TSXSessionException e )
        {
            throw new ExportException( "Cannot run exporter", e );
        }
    }
    


    public UnitSelection getUnitSelection() throws ExportException
    {
        return unitSelection;
    }


    @Override
    public UnitSelection.SOURCE_TYPE_NAME getSourceType()
    {
        return sourceType;
    }

    public void setSourceType( UnitSelection.SOURCE_TYPE_NAME sourceType )
    {
        this.sourceType = sourceType;
    }


    public String getDestinationDataSetName() throws ExportException
    {
        return destinationDataSetName;
    }


    @Override
    public String getCode(boolean includeLibnameDeclarations) throws ExportException
    {
                    
        /*
         * Query sources are first merged with the hierarchy level into work._export.
         * The data is then written to a library, a directory or a JMP table.
         */
        StringBuilder sb = new StringBuilder();
        sb.append( SasComment.getMajor( "BATCH CODE FOR EXPORTER  " + getExporterName() + " - START" ) );
        try
            {
    	        if ( includeLibnameDeclarations ){
    	        	sb.append(getAssignLibnameCode());
    	        }
                // LEVEL sources are copied straight from their own data set. Query sources are
                // redirected to work._export below.
                String libName = this.sourceLibName;  // may be overridden (where it needs to be = "work")
                String memName = this.sourceMemName;  // may be overridden
                if (sourceType == UnitSelection.SOURCE_TYPE_NAME.INDIVIDUAL_QUERY || 
                        sourceType == UnitSelection.SOURCE_TYPE_NAME.COMPOSITE_QUERY)
                {
                    // extract selection for the query - putting result into work._export.
                    libName = "work";
                    memName = "_export";
                    
                    try
                    {  // need to use the new target level
                        // A target level overrides the stored level names. The override is written
                        // into the fields, so a later save persists it.
                        if(this.targetLevel != null)
                        {
                            this.hLevelLibname = targetLevel.getLibname();
                            this.hLevelMemname = targetLevel.getMemname();
                        }
                    }
                    catch (HierarchyException e1)
                    {
                        throw new ExportException( "Cannot get hierarchy level information from the unit selection", e1 );
                    }
 
                    StringBuilder byVarString = new StringBuilder();
                    // Each name gets a leading space. For example, region and store give " region
                    // store" after the by keyword.
                    for( String by : this.sourceLevelByVars )
                        {
                            byVarString.append(' ').append(by);
                        }
                    // For example, this generates data work._export; merge
                    // rlib.res(in=result)llib.lvl(in=level); by region store; if result and level;
                    // run;. That keeps only the series present in both the query result and the
                    // level.
                    sb.append( "data " ).append( libName ).append( '.' ).append( memName ).append( ";\n" );
                    sb.append( "  merge " ).append( this.sourceLibName ).append( '.' ).append( this.sourceMemName ).append( "(in=result)" );
                    sb.append( hLevelLibname ).append( '.' ).append( hLevelMemname ).append( "(in=level);\n" );                    
                    sb.append( "  by" ).append( byVarString ).append( ";\n" );
                    sb.append( "  if result and level;\n" );
                    sb.append( "run;\n" );
                }
                
                // The LIBNAME branch defines the destination library in the session first. It then
                // copies the data while dropping four variables, appends the extended-attribute
                // code, and writes the forecast macro file to disk.
                if (this.destinationType.equals( ExportManager.EXPORT_DESTINATION_TYPE1.LIBNAME ) && destination != null && destinationDataSetName != null)
                {
                    TSXSessionImpl session = (TSXSessionImpl)exportManagerImpl.getProject().getTSXSession();               
                    try
                        {
                            session.defineLibrary( destination );
                        }
                    catch ( TSXSessionException e )
                        {
                            throw new ExportException( "Error assigning destination library", e );
                        }
                        // The data set option sets the SAS data set TYPE attribute on the output.
                        sb.append( "data " ).append( destination ).append( "." ).append( this.destinationDataSetName ).append("(type='tss_exp')").append( " ;\n" );   
                        sb.append( " set ").append( libName ).append( "." ).append( memName ).append( ";\n" );
                        sb.append( "drop _SERIES_  _STATUS_  _SEASON_  _CYCLE_;\n" );
                        sb.append( "run;\n" );

                        sb.append( getExtendedAttCode() );
                        
                        //create the forecast server macro
                        createFSCreateMacro();
                }
               // Destination is a Directory 
                else if ( this.destinationType.equals(
                        ExportManager.EXPORT_DESTINATION_TYPE1.DIRECTORY ) && this.destination != null && this.destinationDataSetName != null )
                {
                    // A temporary libref points at the destination directory and is cleared after
                    // the copy, so nothing stays assigned.
                    sb.append( "libname _tempexp '").append( this.destination).append("';\n" );                
                    sb.append( "data _tempexp." ).append( this.destinationDataSetName ).append( " ;\n" );   
                    sb.append( " set ").append( libName ).append( "." ).append( memName ).append( ";\n" );
                    sb.append( "run;\n" );
                    sb.append( "libname _tempexp clear;\n" );
                }
                
                // Destination is a JMPTable 
                else if ( this.destinationType.equals(
                        ExportManager.EXPORT_DESTINATION_TYPE1.JMPTABLE ) && this.destination != null && this.destinationDataSetName != null )
                {
	                // The output file is the destination, the JVM's file separator and the data
	                // set name. .jmp is added only when the name has no dot, so sales becomes
	                // sales.jmp while sales.v2 is kept as it is.
	                sb.append( "PROC EXPORT DATA=" ).append( libName ).append( "." ).append( memName ).append("\n");                
	                sb.append( "          OUTFILE=" ).append( "\"" ).append( this.destination ).append(System.getProperty( "file.separator"));
	                sb.append( this.destinationDataSetName );
	                if ( this.destinationDataSetName.indexOf('.') < 0 ){
	                	sb.append( ".jmp" );
	                }
	                sb.append( "\"\n");
	                sb.append( "          DBMS=JMP REPLACE;\n" );
	                sb.append( "RUN;\n" );
                }

                // Every generated program ends by writing UP_TO_DATE into UPDATE_STATUS, whatever
                // the in-memory status is.
                sb.append( getUpdateStatusCode(UpdateStatus.UP_TO_DATE) );
            }
        catch ( UpdateException e )
        {
            throw new ExportException( "Cannot export unit selection", e );
        }
        sb.append( SasComment.getMajor( "BATCH CODE FOR EXPORTER: " + getExporterName() + " - END" ) );
        logger.info( sb );
        return sb.toString();
    }

/**
 * Builds a PROC DATASETS step that tags the destination data set with XATTR attributes describing
 * the project, hierarchy, source, BY variables and data variables, then a PROC CPORT step that
 * writes a transport file. The attribute names come from the resource bundle.
 */
public String getExtendedAttCode() throws ExportException
{
    if (rb == null)
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.export.resources");                             
        String xa_add_ds = "  XATTR ADD DS ";
        String xa_add_var = "  XATTR ADD VAR ";
        
        // Each value is wrapped in double quotes, giving lines such as XATTR ADD DS key = "value";
        // .
        String eq = " = \"";
        String eol = "\";\n";
        StringBuilder stb = new StringBuilder();
        stb.append(SasComment.getMinor("Save Extended Attributes for: " + getExporterName())); 
        
        
        stb.append("PROC DATASETS LIB = " ).append(this.destination).append(" nolist;\n");
        stb.append(" MODIFY ").append(this.destinationDataSetName).append(" ;\n");
        try
        {
            TSXProject project = ((ExportManagerImpl) getExportManager()).getProject();            
            VariableSpecificationImpl vspec = (VariableSpecificationImpl) project.getVariableSpecification();

            TimeID timeID = vspec.getTimeID();
          /*****************************************************************************
           *           SAVE PROJECT Data
           *****************************************************************************/
           stb.append(xa_add_ds)
               .append(rb.getString("TSSProject.name"))
               .append(eq)
               .append(project.getName())
               .append(eol);          

           // The description attribute is written only when the description is non-empty.
           if(project.getDescription().length()!= 0)
               stb.append(xa_add_ds)
               .append(rb.getString("TSSProject.description"))
               .append(eq)
               .append(project.getDescription())
               .append(eol);          

           stb.append(xa_add_ds)
              .append(rb.getString("TSSProject.version"))
              .append(eq)
              .append(project.getVersion())
              .append(eol);          

           stb.append(xa_add_ds)
              .append(rb.getString("TSSProject.creator"))
              .append(eq)
              .append(project.getCreator())
              .append(eol);     
           
           stb.append(xa_add_ds)
           .append(rb.getString("TSSProject.owner"))
           .append(eq)
           .append(project.getOwner())
           .append(eol);     
           
           // The session's project registration supplies the creation date text.
           ProjectRegistration pd= project.getTSXSession().getProject(project.getName(), false);
           stb.append(xa_add_ds)
           .append(rb.getString("TSSProject.created"))
           .append(eq)
           .append(pd.getCreatedAsString())
           .append(eol);     
                 
           stb.append(xa_add_ds)
           .append(rb.getString("TSSProject.location"))
           .append(eq)
           .append(project.getProjectLocation())
           .append(eol);    

           stb.append(xa_add_ds)
           .append(rb.getString("TSSProject.datasource"))
           .append(eq)
           .append(project.getOriginalLibname())
           .append(".")
           .append(project.getOriginalMemname())
           .append(eol);        	
               
           
           stb.append(xa_add_ds)
              .append(rb.getString("TSSProject.environment"))
              .append(eq)
              .append(project.getTSXSession().getWorkingEnvironment().getName())
              .append(eol);                        


           stb.append(xa_add_ds)
              .append(rb.getString("TSSProject.timeID"))
              .append(eq)
              .append(timeID.getName())
              .append(eol);                        
           /*****************************************************************************
            *           SAVE Hierarchy Data
            *****************************************************************************/                 
           HierarchyManager hierMgr = project.openHierarchyManager();
           QueryManager qryMgr = project.openQueryManager();           
           HierarchyImpl hierarchy = (HierarchyImpl)hierMgr.openHierarchy( this.hierarchyName);
           
           TimeSeriesPreparationOptions hierarchyOptions = hierarchy.openTimeSeriesPreparationOptions();
           TimeInterval timeInterval = null;
           
           // The hierarchy's own interval wins. The time ID's interval is used only when the
           // hierarchy has none.
           if( hierarchyOptions.getTimeInterval() != null )                     
            timeInterval = hierarchyOptions.getTimeInterval();           
           else       
            timeInterval = timeID.getTimeInterval();
           
           stb.append(xa_add_ds)
           .append(rb.getString("TSSHierarchy.Name"))
           .append(eq)
           .append(hierarchy.getName())
           .append(eol);                        
           
           stb.append(xa_add_ds)
           .append(rb.getString("UnitSelection.name"))
           .append(eq)
           .append(this.sourceName)
           .append(eol);
           
           // Individual-query sources reopen their composite by name and pick the individual by
           // the stored index, so both must still match the project.
           if( this.sourceType == UnitSelection.SOURCE_TYPE_NAME.INDIVIDUAL_QUERY )
           {              
              CompositeQuery comp_query = qryMgr.openCompositeQuery( this.compQueryName );
              IndividualQueryImpl ind_query = (IndividualQueryImpl)comp_query.getIndividual( this.indQueryIndex );
              stb.append(xa_add_ds)
              .append(rb.getString("IndivQuery.type"))
              .append(eq)
              .append(ind_query.getType().toString())
              .append(eol);                        
              if( ind_query.getDescription().length() != 0)
                  stb.append(xa_add_ds)
                  .append(rb.getString("IndivQuery.description"))
                  .append(eq)
                  .append(ind_query.getDescription())
                  .append(eol);                           
              
              // Chained composites record both the composite name and the segmentation name. Any
              // other composite records its name as the subset.
              if( comp_query instanceof ChainedCompositeQuery )                     
              {                     
                 ChainedCompositeQuery ccq = (ChainedCompositeQuery)comp_query;                     
                 String seg = ccq.getSegmentationName();
                         
                 stb.append(xa_add_ds)
                 .append(rb.getString("IndivQuery.Segment.name"))
                 .append(eq)
                 .append(comp_query.getName())
                 .append(eol);                           
              
                 stb.append(xa_add_ds)
                 .append(rb.getString("IndivQuery.Segmentation.name"))
                 .append(eq)
                 .append(seg)
                 .append(eol);                           
              }
              else
              {
                  stb.append(xa_add_ds)
                  .append(rb.getString("IndivQuery.Subset.name"))
                  .append(eq)
                  .append(comp_query.getName())
                  .append(eol);                           
              } 
           }
           
           
           stb.append(xa_add_ds)
           .append(rb.getString("TSSHierLevel.byVars"))
           .append(eq);  
           // Names are joined with ", " and the last two characters are removed. For example,
           // [region, store] gives region, store. An empty list writes a single space instead.
           if( this.targetLevelByVars.length > 0 )
           {
            for ( int j=0 ; j < this.targetLevelByVars.length; j++ )
            {
                stb.append(this.targetLevelByVars[j]).append(", ");
            }
            if( stb.length() > 1)
            {
               stb.deleteCharAt(stb.length()-1);                          
               stb.deleteCharAt(stb.length()-1);                          
            }
           }
           else
            stb.append( " ");
           stb.append(eol);

           
           stb.append(xa_add_ds)
           .append(rb.getString("TSSHierarchy.timeInterval"))
           .append(eq)
           .append(timeInterval.getName())
           .append(eol);                        
           stb.append(xa_add_ds)
           .append(rb.getString("TSSHierarchy.timeInterval.format"))
           .append(eq)
           .append(hierarchyOptions.getTimeIDFormat())
           .append(eol);                        
           
           stb.append(xa_add_ds)
           .append(rb.getString("TSSHierarchy.timeInterval.season"))
           .append(eq)
           .append(hierarchyOptions.getTimeIDSeasonality())
           .append(eol);                        
           stb.append(xa_add_ds)
           .append(rb.getString("TSSHierarchy.timeInterval.shift"))
           .append(eq)
           .append(timeInterval.getShift())
           .append(eol);                           
           
           stb.append(xa_add_ds)
           .append(rb.getString("TSSHierarchy.timeInterval.multiplier"))
           .append(eq)
           .append(timeInterval.getMultiplier())
           .append(eol);                        
           
           
           /*****************************************************************************
            *           SAVE byVar Data
            *****************************************************************************/
          for ( int j=0 ; j < this.targetLevelByVars.length; j++ )
           {
               stb.append(xa_add_var)
               .append(this.targetLevelByVars[j])
               .append(" ( ")
               .append(rb.getString("TSSVariable.role"))
               .append(eq)
               .append(DataVariable.Role.BY_VARIABLE)
               .append("\" );\n")
               ;
           }
           
           /*****************************************************************************
            *           SAVE Variable Data
            *****************************************************************************/
           Map<String, DataVariable> vars = vspec.getDataVariables();
           for (DataVariable var : vars.values())
           {
               // Every other non-null variable gets its role. All except the TIMEID variable also
               // get five preparation settings taken from the hierarchy options.
               if ((var != null) && (!var.getRole().equals( DataVariable.Role.BY_VARIABLE)) )
               {
                   stb.append( xa_add_var )      
                   .append( var.getName() )
                   .append(" ( ")
                   .append(rb.getString("TSSVariable.role"))
                   .append(eq)
                      .append( var.getRole() )
                      .append( "\" );\n" );
           
                      if( !var.getRole().equals(DataVariable.Role.TIMEID))
                      {
                         DataPreparationOptions dpOptions= hierarchyOptions.getDataPreparationOptions(var.getName());
                         stb.append(xa_add_var)
                         .append(var.getName())
                         .append(" ( ")
                         .append(rb.getString("TSSVariable.accumulation"))
                         .append(eq)
                         .append(dpOptions.getAccumulation())
                         .append( "\" );\n" );
                         
                         stb.append(xa_add_var)
                         .append(var.getName())
                         .append(" ( ")
                         .append(rb.getString("TSSVariable.aggregation"))
                         .append(eq)
                         .append(dpOptions.getAggregation())
                         .append( "\" );\n" );
                         
                         stb.append(xa_add_var)
                         .append(var.getName())
                         .append(" ( ")
                         .append(rb.getString("TSSVariable.missing"))
                         .append(eq)
                         .append(dpOptions.getMissing())
                         .append( "\" );\n" );
                         
                         stb.append(xa_add_var)
                         .append(var.getName())
                         .append(" ( ")
                         .append(rb.getString("TSSVariable.missTrim"))
                         .append(eq)
                         .append(dpOptions.getTrimMiss())
                         .append( "\" );\n" );       
                         
                         stb.append(xa_add_var)
                         .append(var.getName())
                         .append(" ( ")
                         .append(rb.getString("TSSVariable.zeroMiss"))
                         .append(eq)
                         .append(dpOptions.getZeroMiss())
                         .append( "\" );\n" );                                  
                      }
                   }
              }             
        }
        catch ( TimeIntervalException e1 )
        {
            throw new ExportException( "Cannot retrieve time Interval information", e1 );
        }
        catch ( TSXSessionException e )
        {
            throw new ExportException( "Cannot retrieve session information", e );
        }
        catch ( HierarchyException e )
        {
            throw new ExportException( "Cannot retrieve hierarchy information", e );
        }
        catch ( TSXProjectException e )
        {
            throw new ExportException( "Cannot retrieve project information", e );
        }
        catch ( QueryException e )
        {
            throw new ExportException( "Cannot retrieve query information", e );
        }        

        // run and quit close the PROC DATASETS block before the transport step.
        stb.append("run;\n");
        stb.append("quit;\n");
        
        // The directory and the file name are concatenated as they are, so whether a separator
        // appears between them depends on the directory string.
        String filename = this.directory + this.destinationDataSetName + "_exp";
        stb.append("proc cport data=" ).append(this.destination).append(".").append(this.destinationDataSetName).append(" file = \"").append(filename).append("\";\n");
        stb.append("run;\n");

        return stb.toString();
}
/**
 * Writes <dataset>_fs.sas into the exporter directory. The program logs in, calls %fscreate with
 * the project's time and variable settings, and logs out. The login values are left as
 * placeholders for the user to fill in.
 */
public void createFSCreateMacro() throws ExportException{
    StringBuilder stb = new StringBuilder();
    stb.append("/*----------------------------------------------------------\n");
    stb.append("* The following code has been compiled using settings from  \n");
    stb.append("* a TSS project. Inputs may need to be updated to ensure the\n");
    stb.append("* creation of a valid forecasting project.\n");
    stb.append("*-----------------------------------------------------------*/\n\n");
    stb.append("/*-------------------------------------------------------------*/\n");
    stb.append("/*You MUST provide username, password and environment for login*/\n");
    stb.append("/*-------------------------------------------------------------*/\n");
    stb.append("%fslogin(user=<yourusernamehere>, \n" );
    stb.append( "\t password=<yourpasswordhere>, \n" );
    stb.append( "\t sasEnvironment=<yourenvironmenthere>, \n" );
    stb.append( "\t desktop=NO) ; \n\n" );
 
    
    try
    {
        TSXProject project = ((ExportManagerImpl) getExportManager()).getProject();            
        VariableSpecificationImpl vspec = (VariableSpecificationImpl) project.getVariableSpecification();
        TimeID timeID = vspec.getTimeID();
        HierarchyManager hierMgr = project.openHierarchyManager();           
        HierarchyImpl hierarchy = (HierarchyImpl)hierMgr.openHierarchy( this.hierarchyName);           
        TimeSeriesPreparationOptions hierarchyOptions = hierarchy.openTimeSeriesPreparationOptions();
        TimeInterval timeInterval = null; 
        if( hierarchyOptions.getTimeInterval() != null )                     
            timeInterval = hierarchyOptions.getTimeInterval();           
        else       
            timeInterval = timeID.getTimeInterval();
        String interval = timeInterval.getName();
        StringBuilder bv = new StringBuilder();         
        // Builds a space-separated BY list and removes the single trailing space. It stays empty
        // when there are no target BY variables.
        for ( int j=0 ; j < this.targetLevelByVars.length; j++ )
        {
            bv.append(this.targetLevelByVars[j]).append(" ");
        }
        if( bv.length() > 0 ) bv.deleteCharAt(bv.length()-1);

        //build strings for 'subvariable': keys 
        java.util.Map<String, java.util.Collection<String>> accumulations = new java.util.HashMap<String, java.util.Collection<String>>(); 
        java.util.Map<String, java.util.Collection<String>> aggregations = new java.util.HashMap<String, java.util.Collection<String>>(); 

        Map<String, DataVariable> vars = vspec.getDataVariables();
        StringBuilder dep_vars = new StringBuilder();
        StringBuilder ind_vars = new StringBuilder();
        StringBuilder rep_vars = new StringBuilder();
        
        // Only DEPENDENT, INPUT and UNKNOWN variables are used. They go to var=, input= and
        // reporting= respectively.
        for (DataVariable var : vars.values())
        {
            if ((var != null) &&  (var.getRole().equals( DataVariable.Role.DEPENDENT) || 
                    var.getRole().equals( DataVariable.Role.INPUT) || 
                    var.getRole().equals( DataVariable.Role.UNKNOWN)) )
            {
                String vname = var.getName();
                if ( var.getRole().equals( DataVariable.Role.DEPENDENT))
                {
                    dep_vars.append(vname).append(" ");
                }
                else if (var.getRole().equals( DataVariable.Role.INPUT))
                {
                    ind_vars.append(vname).append(" ");                 
                }
                // UNKNOWN VARIABLE IS PUT ONTO THE REPORTING LIST OF THE FSCREATE MACRO
                else
                {
                    rep_vars.append(vname).append(" ");                 
                }
                // Variable names are grouped by their accumulation setting and, below, by their
                // aggregation setting, keyed by each setting's text.
                String acc =  hierarchyOptions.getDataPreparationOptions(vname).getAccumulation().toString();
                java.util.Collection<String> acc_type = accumulations.get(acc);
                if (acc_type == null) { acc_type = new java.util.ArrayList<String>(); accumulations.put(acc,  acc_type); } 
                acc_type.add(vname);
                
                String agg =  hierarchyOptions.getDataPreparationOptions(vname).getAggregation().toString();
                java.util.Collection<String> agg_type = aggregations.get(agg);
                if (agg_type == null) { agg_type = new java.util.ArrayList<String>(); aggregations.put(agg,  agg_type); } 
                agg_type.add(vname);
            }
        }
        if (dep_vars.length() > 0) dep_vars.deleteCharAt(dep_vars.length()-1);
        if (ind_vars.length() > 0) ind_vars.deleteCharAt(ind_vars.length()-1);
        if (rep_vars.length() > 0) rep_vars.deleteCharAt(rep_vars.length()-1);
        
        StringBuilder accumulate = new StringBuilder(); 
        java.util.Set<java.util.Map.Entry<String, java.util.Collection<String>>> set = accumulations.entrySet();
        // Each group renders as key(name name). For example, k1 with [sales, units] and k2 with
        // [price] give k1(sales units) k2(price). Group order follows HashMap iteration and is not
        // fixed.
        for (java.util.Map.Entry<String, java.util.Collection<String>> type : set)
        { 
            accumulate.append(type.getKey()).append("(");
            for (String var: type.getValue())
            {
                accumulate.append(var).append(" ");
            }
            // A group exists only once a name has been added to it, so this always removes a
            // trailing space and never the opening parenthesis.
            accumulate.deleteCharAt(accumulate.length() - 1).append(") ");
        }
        if (accumulate.length() > 0) accumulate.deleteCharAt(accumulate.length()-1);

        StringBuilder aggregate = new StringBuilder(); 
        set = aggregations.entrySet();
        for (java.util.Map.Entry<String, java.util.Collection<String>> type : set)
        { 
            aggregate.append(type.getKey()).append("(");
            for (String var: type.getValue())
            {
                aggregate.append(var).append(" ");
            }
            aggregate.deleteCharAt(aggregate.length() - 1).append(") ");
        }
        if (aggregate.length() > 0) aggregate.deleteCharAt(aggregate.length()-1);
        
        stb.append("%fscreate(projectname=").append( this.destinationDataSetName ).append(",  \n");
        stb.append( "/*-------------------------------------------------------------------*/\n" );
        stb.append( "/*You MUST ensure that library used below is assigned in this session*/\n" );
        stb.append( "/*-------------------------------------------------------------------*/\n" );
        stb.append( "\t data=" ).append( this.destination ).append( "." ).append( this.destinationDataSetName ).append( ",  \n" );
        stb.append( "\t by=" ).append( bv.toString() ).append( ",  \n" );
        stb.append( "\t hierarchy=YES, \n" );
        stb.append( "\t id=" ).append( timeID.getName() ).append( ",  \n" ); 
        stb.append( "\t interval=" ).append( interval ).append( ",  \n" ); 
        stb.append( "\t idformat=" ).append( hierarchyOptions.getTimeIDFormat() ).append( ",  \n" );
        stb.append( "\t seasonality=" ).append( hierarchyOptions.getTimeIDSeasonality() ).append( ",  \n" );
        stb.append( "\t timeshift=" ).append( timeInterval.getShift() ).append( ",  \n" );
        stb.append( "\t timemultiplier=" ).append( timeInterval.getMultiplier() ).append( ",  \n" );
        stb.append( "\t accumulate=" ).append( accumulate.toString() ).append( ",  \n" );
        stb.append( "\t aggregate=" ).append( aggregate.toString() ).append( ",  \n" );
        stb.append( "\t input=" ).append( ind_vars.toString() ).append( ",  \n" );
        stb.append( "\t reporting=" ).append( rep_vars.toString() ).append( ",  \n" );
        stb.append( "\t var=" ).append( dep_vars.toString() ).append( "); \n\n" );
        stb.append( "%fslogout(); \n" ); 

        // The file name reuses the destination data set name, so exporters that share a data set
        // name in the same directory write the same file.
        String pname = this.destinationDataSetName + "_fs.sas";          
        getWsSession().writeText(this.directory, pname, stb.toString());
    }
    catch ( TSXProjectException e1 )
    {
        throw new ExportException( "Cannot get Variable Specification information", e1 );
    }
    catch ( TimeIntervalException e )
    {
        throw new ExportException( "Cannot retrieve time Interval data", e );
    }
    catch ( HierarchyException e )
    {
        throw new ExportException( "Cannot retrieve hierarchy level information", e );
    }
    catch ( TSXFileSystemException e )
    {
        throw new ExportException( "Unable to save FSCreate Macro", e );
    }
}
    public String getSourceName() throws ExportException
    {
        return this.sourceName;
    }


    public String getDirectory()
    {
        return this.directory;
    }


    @Override
    public String getExporterName()
    {
        return this.exporterName ;
    }


    public String getLibname()
    {
        return this.expLibName;
    }


    public long getLastExportDuration() throws ExportException
    {
        return this.lastExportDuration;
    }


    /**
     * 
     * Updatable Interface Methods
     * 
     */
    public UpdatableElement getUpdatableParent() throws UpdateException
    {
        // The export manager is the parent in the update tree.
        return getExportManager();
    }


    @Override
    public UpdatableElement[] getUpdatableChildren() throws UpdateException
    {
        // Exporters are leaves, so an update never cascades below them.
        return new UpdatableElement[0];
    }


    @Override
    public UpdateStatus getUpdateStatus() throws UpdateException
    {
        return updateStatus;
    }




    
    @Override
    public void setUpdateStatus( UpdateStatus updateStatus ) throws UpdateException
    {
        // Only a real change clears isSaved, so setting the same status again keeps the saved
        // state.
        if ( this.updateStatus != updateStatus )
        {
            setSaved(false);
            
            this.updateStatus = updateStatus;
        }
        
        logger.debug("WILL PERSIST TO LIBNAME: " + getLibname() + "  dir: " + this.directory);
        // The status is assigned before this check, so it changes even when the exception is
        // thrown.
        if( (getLibname() == null  || this.getDirectory() == null ) )
        {
            throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
        }
    }


    /**
     * The type text is read from the resource bundle once and cached.
     */
    public String getUpdatableElementType() throws UpdateException
    {
        if ( updatableType == null )
        {
            if (rb == null)
                rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.export.resources");
            updatableType = rb.getString("Export.type.txt");
        }

        return updatableType;
    }

    public String getUpdatableElementName() throws UpdateException
    {
        StringBuilder sb = new StringBuilder();
        sb.append( "Exporter: " ).append( this.exporterName);
        return sb.toString();
    }


    /**
     * Reads every row of UPDATE_STATUS, and the last row wins. With no rows the status becomes
     * null. The trimmed text must equal an UpdateStatus constant name, otherwise valueOf throws
     * IllegalArgumentException, which is not wrapped.
     */
    public void readUpdateStatusFromPersistance() throws UpdateException
    {
        UpdateStatus uStatus = null;

        StringBuilder sqlCode = new StringBuilder();
        sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");

        Connection sqlConnection;
        Statement statement = null;
        ResultSet rs = null;
        try
        {
            sqlConnection = getWsSession().getSQLConnection();
            statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            logger.info("SQL: " + sqlCode.toString());
          rs = statement.executeQuery(sqlCode.toString());

          while (rs.next())
          {
              // The fixed-width character column can come back padded with blanks, hence the trim.
              String status = rs.getString("status").trim();
              logger.info("\""+status+"\"");
              uStatus = UpdateStatus.valueOf(status);
          }

          rs.close();
          statement.close();
        }
        catch ( SQLException e )
        {
            throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
        }
        catch ( ExportException e )
        {
            throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
        }
        finally
        {
            // Runs on every path. Closing JDBC objects that are already closed has no effect.
            closeQuietly(rs, statement);
        }
          logger.debug(uStatus);
        updateStatus = uStatus;
    }
    
    /**
     * Each object is closed in its own try, so a failure closing the result set still lets the
     * statement close. Failures are logged only at debug level.
     */
    private static void closeQuietly(ResultSet rs, Statement statement)
    {
        try
        {
            if (rs != null) rs.close();
        }
        catch ( SQLException e )
        {
            logger.debug(e);
        }
        try
        {
            if (statement != null) statement.close();
        }
        catch ( SQLException e )
        {
            logger.debug(e);
        }
    }

    /**
     * Generates a data step that replaces UPDATE_STATUS with a single row. For example,
     * UPDATE_NEEDED gives status='UPDATE_NEEDED' in a 32-character column.
     */
    public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException{
        StringBuilder sb = new StringBuilder();
        sb.append(SasComment.getMinor("Updating status.")); 
        sb.append("data ").append(getLibname()).append(".UPDATE_STATUS;\n");
        sb.append(" format status $char32.;\n");
        sb.append(" label status='UpdateStatus';\n");
        sb.append(" status='").append(uStatus).append("';\n");
        sb.append(" run;\n");
        return sb.toString();
    }

    /**
     * Persists the in-memory status by submitting the generated data step to the workspace
     * session.
     */
    public void writeUpdateStatus() throws UpdateException
    {
        logger.info("Will write update status to data set as: " + updateStatus);
        String code = getUpdateStatusCode(updateStatus);

        try
        {
            getWsSession().submitSASCode(code);
        }
        catch ( TSXSessionException e )
        {
            throw new UpdateException("Cannot persist update status",e);
        }
        catch ( ExportException e )
        {
            throw new UpdateException("Cannot persist update status",e);
        }
    }


    @Override
    public UpdateStatus isAffectedByUpdateEvent( UpdateEvent updateEvent )
    throws UpdateException
{
        // INVALID is final, and no event moves it back.
        if ( this.updateStatus == UpdateStatus.INVALID )
        {
            return this.updateStatus;  //once exporters become invalid they never become valid again
        }

    // A null result means the event does not concern this exporter: the source type is
    // unrecognized, the name or ID differs, or the action is not one of the three handled.
    UpdateStatus updateStatus = null;
    Object o = updateEvent.getSource();
    try
        {
        // Any variable specification event counts, without a name or ID check.
        if ( o instanceof VariableSpecification )
            {
            if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT )
                updateStatus = UpdateStatus.UPDATE_NEEDED;
            else if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED )
                updateStatus = UpdateStatus.INVALID;
                else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE)
                    updateStatus = UpdateStatus.INVALID;
            }
        else if ( o instanceof Hierarchy )
        {
            HierarchyImpl hierarchy = (HierarchyImpl) o;
            // Hierarchies match by name. Levels, queries and facets below match by unique ID
            // against this exporter's source ID.
            if ( hierarchy.getName().compareTo( this.hierarchyName ) == 0 )
            {
                if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT )
                    updateStatus = UpdateStatus.UPDATE_NEEDED;
                else if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED )
                    updateStatus = UpdateStatus.INVALID;
                else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE)
                    updateStatus = UpdateStatus.INVALID;
            }
        }
        else if ( o instanceof HierarchyLevel )
            {
            if ( ((HierarchyLevelImpl)o).getUniqueID().compareTo( this.getUuid() ) == 0 )
                {
                if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT )
                    updateStatus = UpdateStatus.UPDATE_NEEDED;
                    else if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED )
                        updateStatus = UpdateStatus.INVALID;
                    else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE)
                        updateStatus = UpdateStatus.INVALID;

                }
            }
        else if ( o instanceof CompositeQuery )
        {
            if ( ((CompositeQueryImpl)o).getUniqueID().compareTo( this.getUuid() ) == 0 )
            {
                // Unlike the other sources, a structure change to a composite query only needs a
                // rerun and does not invalidate the exporter.
                if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT )
                    updateStatus = UpdateStatus.UPDATE_NEEDED;
                else if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED )
                    updateStatus = UpdateStatus.UPDATE_NEEDED;
                else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE)
                    updateStatus = UpdateStatus.INVALID;
            }
        }
        else if ( o instanceof IndividualQuery )
        {
            if ( ((IndividualQueryImpl)o).getUniqueID().compareTo( this.getUuid() ) == 0 )
            {
                if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT )
                    updateStatus = UpdateStatus.UPDATE_NEEDED;
                else if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED )
                    updateStatus = UpdateStatus.INVALID;
                else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE)
                    updateStatus = UpdateStatus.INVALID;
            }
        }
        else if ( o instanceof Facet )
            {
            if ( ((FacetImpl)o).getUniqueID().compareTo( this.getUuid() ) == 0 )
                {
                if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT )
                    updateStatus = UpdateStatus.UPDATE_NEEDED;
                    else if ( updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED )
                        updateStatus = UpdateStatus.INVALID;
                    else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE)
                        updateStatus = UpdateStatus.INVALID;
                }
            }
     return updateStatus;   
       } catch ( HierarchyException e )
    {
        throw new UpdateException("Cannot analyze source impact",e);
    }
    }
    
    @Override
    public void updateCurrentElement() throws UpdateException {

        // Export failures leave the status unchanged. Only a successful rerun sets UP_TO_DATE and,
        // through setUpdateStatus, marks the exporter unsaved.
        if(this.updateStatus != UpdateStatus.UP_TO_DATE ){
            try
            {
                export(); //run the code
            }
            catch ( ExportException e )
            {
                throw new UpdateException("Cannot update Exporter.",e);
            }
            setUpdateStatus( UpdateStatus.UP_TO_DATE );
        }
    }

    /**
     * Submits the libname statement so that the exporter libref resolves in the current session.
     * Status reads and writes depend on it.
     */
    private void assignLibname() throws ExportException {

        try
        {
            getWsSession().submitSASCode(getAssignLibnameCode());
        }
        catch ( TSXSessionException e )
        {
            throw new ExportException("Cannot assign exporter libname", e);
        }
        catch ( ExportException e )
        {
            throw new ExportException("Cannot assign exporter libname", e);
        }
    }
    /**
     * Replaces the project location inside the directory with the &TSS_PROJECTDIR macro reference.
     * For example, project /p/proj and directory /p/proj/exp/3 give libname lib
     * "&TSS_PROJECTDIR/exp/3". The macro variable must be defined in the SAS session, and the
     * double quotes let it resolve.
     */
    private String getAssignLibnameCode()
    {
        StringBuilder sb = new StringBuilder();
        String projectLocation = PathUtility.clipOptionalSlash(exportManagerImpl.getProject().getProjectLocation());
        String libnameRelative = getDirectory().replace( projectLocation, "&TSS_PROJECTDIR" );
        sb.append("libname ").append( getLibname() ).append(" \"").append(libnameRelative).append("\";\n");
        return sb.toString();
    }
    
    
    @Override
    public String toString ()
    {
        StringBuilder sb = new StringBuilder();
        sb.append( "Exporter: " ).append( getExporterName() );
        sb.append( " Source Type: " );
        sb.append( getSourceType() );
        
        return sb.toString();
    }
    
        
    /*
    * The following accessor and mutator methods are used by the persistence bean.
    */    
    public String getSourceLibName()
    {
        return sourceLibName;
    }

    public void setSourceLibName(String sourceLibName)
    {
        this.sourceLibName = sourceLibName;
    }

    public String getSourceMemName()
    {
        return sourceMemName;
    }

    public void setSourceMemName(String sourceMemName)
    {
        this.sourceMemName = sourceMemName;
    }

    public String getHLevelLibname()
    {
        return hLevelLibname;
    }

    public String getHLevelMemname()
    {
        return hLevelMemname;
    }

    public String getHLevelIndexName()
    {
        return hLevelIndexName;
    }

    public String[] getSourceLevelByVarNames()
    {
        // Returns the internal array itself, not a copy.
        return sourceLevelByVars;
    }

    public String[] getTargetLevelByVarNames()
    {
        // Also the internal array. The persistence bean reads it so that a target level chosen
        // earlier survives a reload.
        return targetLevelByVars;
    }

    public String getHierarchyName()
    {
        return hierarchyName;
    }

    public String getCompQueryName()
    {
        return compQueryName;
    }

    /**
     * -1 unless the source is an individual query.
     */
    public int getIndQueryIndex()
    {
        return indQueryIndex;
    }    
}
