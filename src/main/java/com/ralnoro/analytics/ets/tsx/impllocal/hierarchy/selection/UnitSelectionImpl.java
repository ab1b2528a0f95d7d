package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection;

import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByGroup;
import com.ralnoro.analytics.ets.tsx.hierarchy.Facet;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.UnitException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByGroupImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.FacetImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.UnitImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.ChainedCompositeQuery;
import com.ralnoro.analytics.ets.tsx.impllocal.query.CompositeQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.IndividualQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.descstat.DescStatReductionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.CompositeTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.ts.TimeSeriesImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.ts.TimeSeriesPointImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.VariableSpecificationImpl;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.reduction.Reduction;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionManager;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionResult;
import com.ralnoro.analytics.ets.tsx.reduction.descstat.DescStatReduction;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationManager;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeries;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Almost every method reads or rewrites the libref, directory and member-name fields below, so the
 * order in which initializers and switch methods run decides which data a later read sees. The
 * scratch members in the selection library are shared by every paging, sampling and membership
 * call.
 */
public class UnitSelectionImpl extends UpdatableElementAbstract implements UnitSelection {

    /**
     * Owning manager. It supplies the base directory for the selection directory and the project
     * from which the session, the transformation manager and the reduction manager are opened. It
     * is also returned as the updatable parent.
     */
    private UnitSelectionManagerImpl manager = null;
       
    /**
     * Location of the source data the selection was built from. It stays null for selections built
     * from units or facets and is set by the level, query and chained-source initializers. The
     * query initializers pass libNameIN and memNameIN to getMergeCode1 as the input side of the
     * merge.
     */
    private String directoryIN = null;
    private String libNameIN = null;
    private String memNameIN = null;
    
    /**
     * Kind and display name of the source, set by each constructor. typeIN also decides which
     * event sources isAffectedByUpdateEvent compares, and removeUnits checks it for LEVEL.
     */
    private UnitSelection.SOURCE_TYPE_NAME typeIN = null;
    private String sourceNameIN = null;
    
    /**
     * Identity matched against update events: a fresh random UUID for a units selection, otherwise
     * the unique id of the level, query or facet. unitsUUIDs keeps the UUID of each unit passed to
     * the Unit[] constructor so that an event carrying the same units can be recognised.
     */
    private UUID sourceUUID = null;
    private ArrayList<UUID> unitsUUIDs = null;
    
    /**
     * Directory owned by this selection: the manager directory extended by the selection name. It
     * is emptied or created on every initialization and bound to unitSelectionLibName, which holds
     * the scratch members UNIQUE_BYGROUPS, UNIQUE_BYGROUPS_SAMPLE, CURRENT_SAMPLE_SELECTION and
     * outtrend.
     */
    private String unitSelectionDirectory = null;
    
    /**
     * Libref for the selection directory: US_LIBNAME_PREFIX plus currentUnitSelectionNumber, for
     * example USLIB3 for selection number 3.
     */
    private String unitSelectionLibName = null;

    private String unitSelectionName = null;
    
    /**
     * Where the untransformed selection rows live. This is the selection directory when rows were
     * copied or merged into CURRENT_SELECTION, and the hierarchy level's own directory when the
     * level is used without copying.
     */
    private String nontransforedUS_Directory = null;

    /**
     * Member and libref of the untransformed rows. The member is CURRENT_SELECTION except for a
     * level selection without copy, where it is the level's member name. The libref is UNLIB plus
     * the selection number.
     */
    private String nontransformedUS_DSName = null;    
    private String nontransformedUS_LibName = null;    
    
    /**
     * Name passed to the last switchToCompositeTransformation call; null while the untransformed
     * rows are current.
     */
    private String currentTransformationName = null;
    
    /**
     * Current target of the transformed libref. Until a transformation is switched in, the
     * directory and member equal the untransformed ones, so TRLIBn.member and UNLIBn.member name
     * the same rows. Switching sets the member to data and the directory to the transformation's
     * result directory.
     */
    private String transformedUS_Directory = null;
    private String transformedUS_DSName = null;
    private String transformedUS_LibName = null;
    
    /**
     * Prefixes to which the selection number is appended to form the three librefs of one
     * selection. This keeps the librefs of selections with different numbers apart within one
     * session.
     */
    public static String NONTRANSFORED_LIBNAME_PREFIX1 = "UNLIB"; 
    public static String TRANSRORMED_LIBNAME_PREFIX = "TRLIB"; 
    public static String US_LIBNAME_PREFIX = "USLIB"; 
        
    /**
     * Member names of the full selection and of the merged page or sample of it. Both members live
     * in this selection's libraries.
     */
    public static String DEFAULT_SELECTION_DS_NAME = "CURRENT_SELECTION";
    public static String DEFAULT_SELECTION_SAMPLE_DS_NAME = "CURRENT_SAMPLE_SELECTION";
    
    /**
     * Member names of the distinct by-group list built by getNumberOfUnits and of its filtered
     * subset. Paging, sampling and containsUnit overwrite the subset on every call.
     */
    public static String UNIQUE_BY_GROUPS_DS_NAME1 = "UNIQUE_BYGROUPS";
    public static String UNIQUE_BY_GROUPS_SAMPLE_DS_NAME = "UNIQUE_BYGROUPS_SAMPLE";    
    
    /**
     * Level whose by variables, index name and data define the selection. Every unit that is
     * added, removed or tested must belong to a level similar to it.
     */
    private HierarchyLevelImpl hierarchyLevelImpl = null;
    
    /**
     * Individual query this selection was built from. It is set only by the individual-query
     * constructor or the setter below.
     */
    private IndividualQueryImpl individualQueryImpl = null;
    
    /**
     * Cached count of distinct by groups; null means not yet computed. addUnits and removeUnits
     * reset it to null and recompute it, which also rebuilds UNIQUE_BYGROUPS.
     */
    private Integer numberOfUnits = null;

    /**
     * Random permutation of 0 to numberOfUnits-1, reused across sample calls so that successive
     * sample windows never repeat a unit. It is rebuilt on the first sample and whenever a caller
     * asks for a new seed.
     */
    private ArrayList<Integer> listOfRandomNumbers = null;

    /**
     * Maps each applied composite transformation name to its result directory.
     * appliedReductionsMap maps a transformation name (null for untransformed data) to a map from
     * reduction name to result directory.
     */
    private HashMap<String, String> appliedCompositeTransformationNamesMap = new HashMap<String, String>();
    private HashMap<String,HashMap<String,String>> appliedReductionsMap = new HashMap<String,HashMap<String, String>>();

    /**
     * Current reduction, plus the libref RDATALIB and member REDUCTION through which its results
     * are read. switchToReduction re-points RDATALIB at the stored result directory.
     */
    private String currentReductionName = null;
    private String reductionDSName = "REDUCTION";
    private String reductionDirectory = null;
    private String reductionDataLibName = "RDATALIB";
       
    /**
     * Number appended to every libref prefix of this selection; the manager supplies it at
     * construction.
     */
    private int currentUnitSelectionNumber;
    
    /**
     * Envelope caches keyed by variable name, then by transformation name, where null stands for
     * untransformed data. retrieveEnvelopeTimeSeries fills all four together, and the four getters
     * near the end of the class read them.
     */
    private HashMap<String,HashMap<String,TimeSeries>> meanTimeSeries = new HashMap<String,HashMap<String,TimeSeries>>();
    
    private HashMap<String,HashMap<String,TimeSeries>> maxTimeSeries = new HashMap<String,HashMap<String,TimeSeries>>();
    
    private HashMap<String,HashMap<String,TimeSeries>> minTimeSeries = new HashMap<String,HashMap<String,TimeSeries>>();
    
    private HashMap<String,HashMap<String,TimeSeries>> stdDevTimeSeries = new HashMap<String,HashMap<String,TimeSeries>>();
    
    /*
     * Update attributes:
     */
    private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
    /**
     * Display type, read lazily from the resource bundle on the first call to
     * getUpdatableElementType and kept afterwards together with the bundle.
     */
    private String updatableType;
    private ResourceBundle rb; 
    
   
    
    /**
     * Receives the generated SAS code, the session logs returned for it, and the attribute dumps
     * of showAttributes.
     */
    private static final Logger logger = Logger.getLogger(UnitSelectionImpl.class);
    
    /**
     * Constructor
     * 
     * @param units
     * @param manager
     */
    public UnitSelectionImpl(Unit[] units, UnitSelectionManagerImpl manager, String unitSelectionName, int currentUnitSelectionNumber) throws UnitSelectionException {
        super();
        
        // A null or empty array is rejected before the selection directory is touched, so invalid
        // input never empties an existing directory.
        if (units == null || units.length == 0) {
            throw new UnitSelectionException("UnitSelection cannot be created with empty set of units.");
        }

        // manager, name and number must be set before the initializer runs, because it reads them
        // to locate the directory and build the librefs.
        this.manager = manager;
        this.unitSelectionName = unitSelectionName;
        this.currentUnitSelectionNumber = currentUnitSelectionNumber;
        
        this.initializeCurrentContainer(units);
        
        this.typeIN = UnitSelection.SOURCE_TYPE_NAME.UNITS;
        this.sourceNameIN = "units";
        this.sourceUUID = UUID.randomUUID();   
        
        this.unitsUUIDs = new ArrayList<UUID>();
        for (int i = 0; i < units.length; i++) {
        	// Each unit must be a UnitImpl. Its UUID is kept for matching Unit[] update events,
        	// where the order of units does not matter but their count must agree.
        	this.unitsUUIDs.add(((UnitImpl)units[i]).getUUID());
        }
    }

    /**
     * Constructor
     * 
     * @param level
     * @param manager
     */
    public UnitSelectionImpl(HierarchyLevelImpl level, UnitSelectionManagerImpl manager, String unitSelectionName, int currentUnitSelectionNumber) throws UnitSelectionException {
        super();
        
        this.manager = manager;
        this.unitSelectionName = unitSelectionName;
        this.currentUnitSelectionNumber = currentUnitSelectionNumber;
        
        // Reads the level's data in place instead of copying it, so the untransformed and
        // transformed librefs point at the hierarchy directory.
        this.initializeCurrentContainerWithoutCopy(level);
        
        this.sourceUUID = level.getUniqueID();
        this.typeIN = UnitSelection.SOURCE_TYPE_NAME.LEVEL;
        
        ByVariable[] byVars = null;
        String hierName = "";
        // The source name is the hierarchy name, a colon, and the system name of the deepest by
        // variable; for example, hierarchy Sales with by variables REGION then STORE gives Sales,
        // " : " and STORE's system name. A HierarchyException is swallowed. If it comes from the
        // hierarchy name, the result is an empty string; if it comes from the by variables, the
        // name ends with the colon.
        try {
        	hierName = level.getHierarchy().getName() + " : ";
            byVars = level.getByVariables();
        } catch (HierarchyException e) {}
        this.sourceNameIN = byVars != null && byVars.length > 0 ? (hierName + byVars[byVars.length-1].getSystemName()) : hierName;
    }
 
    /**
     * Constructor
     * 
     * @param compositeQuery
     * @param manager
     */
    public UnitSelectionImpl(CompositeQueryImpl compositeQuery, UnitSelectionManagerImpl manager, boolean matched, String unitSelectionName, int currentUnitSelectionNumber) throws UnitSelectionException {
        super();

        this.manager = manager;
        this.unitSelectionName = unitSelectionName;
        this.currentUnitSelectionNumber = currentUnitSelectionNumber;
        
        // matched selects the composite query's matched or unmatched result. The cases are handled
        // in initializeCurrentContainer(CompositeQueryImpl, boolean).
        this.initializeCurrentContainer(compositeQuery, matched);
        
        this.typeIN = UnitSelection.SOURCE_TYPE_NAME.COMPOSITE_QUERY;
        this.sourceNameIN = compositeQuery.getName();
        this.sourceUUID = compositeQuery.getUniqueID();   
    }
    
    /**
     * Constructor
     * 
     * @param individualQuery
     * @param manager
     */
    public UnitSelectionImpl(IndividualQuery individualQuery, UnitSelectionManagerImpl manager, String unitSelectionName, int currentUnitSelectionNumber) throws UnitSelectionException {
        super();
        
        this.manager = manager;
        this.unitSelectionName = unitSelectionName;
        this.currentUnitSelectionNumber = currentUnitSelectionNumber;

        // These two values are replaced by the individual-query initializer, which reads the query
        // library's result member.
        this.libNameIN = ((IndividualQueryImpl) individualQuery).getLibname();
        this.memNameIN = ((IndividualQueryImpl) individualQuery).getMemname();
        
        /*
         * Make sure that query was run.
         */
        try {
            // A query that has not run has no result member to merge, so construction stops here,
            // before the selection directory is touched. A QueryException raised by the check is
            // wrapped with the same message.
            if (!individualQuery.isRun()) {
                throw new UnitSelectionException("Non empty composite query did not run yet.");
            }
        } catch (QueryException e) {
            throw new UnitSelectionException("Non empty composite query did not run yet.", e);
        }       
        
        this.initializeCurrentContainer((IndividualQueryImpl) individualQuery);

        this.sourceUUID = ((IndividualQueryImpl) individualQuery).getUniqueID();
        this.typeIN = UnitSelection.SOURCE_TYPE_NAME.INDIVIDUAL_QUERY;
        this.sourceNameIN = individualQuery.getName();        
        individualQueryImpl = (IndividualQueryImpl)individualQuery;
    }
  
    /**
     * Constructor
     * 
     * @param facet
     * @param manager
     */
    public UnitSelectionImpl(FacetImpl facet, UnitSelectionManagerImpl manager, String unitSelectionName, int currentUnitSelectionNumber) throws UnitSelectionException {
        super();

        this.manager = manager;

        this.unitSelectionName = unitSelectionName;   
        this.libNameIN = null;
        this.memNameIN = null;
        
        this.currentUnitSelectionNumber = currentUnitSelectionNumber;
        
        // Delegates to the Unit[] initializer with the facet's units, so the facet's rows are
        // copied and indexed like a unit list. unitsUUIDs stays null, so Unit[] update events
        // never match a facet selection.
        this.initializeCurrentContainer(facet);
        
        try {
            this.sourceUUID = facet.getUniqueID();
        } catch (HierarchyException e) {
            throw new UnitSelectionException("Cannot create UnitSelection.", e);
        }
        this.typeIN = UnitSelection.SOURCE_TYPE_NAME.FACET;  
        this.sourceNameIN = "facet";
    }
    
    
    /**
     * Initialize directory
     * 
     * @throws UnitSelectionException
     */
    private void intitializeCurrentContainerDirectory() throws UnitSelectionException {
        
        // Derives the selection directory from the manager directory and the selection name, then
        // guarantees that it is empty. An existing directory is emptied recursively, losing the
        // scratch data and transformation results of any earlier selection with the same name; a
        // missing one is created. Every initializer calls this before binding unitSelectionLibName
        // to the directory.
        String managerDirectory = this.manager.getDirectory();
        WsSession ws = this.getWSSession();
        
        try {

            this.unitSelectionDirectory = PathUtility.extendPath(managerDirectory, this.unitSelectionName, null, true);
            
            boolean exist = ws.isDirectoryExisting(this.unitSelectionDirectory);
        
            if (exist) {
                ws.emptyRecursively(this.unitSelectionDirectory);
            } else {
                ws.createPath(this.unitSelectionDirectory);
            }
        } catch (TSXFileSystemException e) {
            throw new UnitSelectionException("Cannot initialize directory: " + this.unitSelectionDirectory, e);
        }
    }
    
    /**
     * Get Specification Directory.
     * 
     * @return
     * @throws UnitSelectionException
     */
    public String getSpecificationDirectory() throws UnitSelectionException {
        // Null until one of the initializers has run.
        return this.unitSelectionDirectory;
    }
  
    
    /**
     * @param units
     * @throws UnitSelectionException
     */
    private void initializeCurrentContainer(Unit[] units) throws UnitSelectionException {
        
        try {        
            
            // A unit list has no single source member, so the input location is cleared. The
            // selection always copies its rows into CURRENT_SELECTION in its own directory.
            this.libNameIN = null;  
            this.memNameIN = null;            
            this.directoryIN = null;
            
            
            this.intitializeCurrentContainerDirectory();    
            
            this.nontransformedUS_LibName = NONTRANSFORED_LIBNAME_PREFIX1 + this.currentUnitSelectionNumber;
            this.unitSelectionLibName = US_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
                       
            this.nontransformedUS_DSName = DEFAULT_SELECTION_DS_NAME;
            this.nontransforedUS_Directory = this.unitSelectionDirectory;
            
            this.transformedUS_LibName = TRANSRORMED_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
            // The transformed location starts out equal to the untransformed one. Both librefs are
            // then bound to the same directory, so TRLIBn.CURRENT_SELECTION and
            // UNLIBn.CURRENT_SELECTION are one data set until a transformation is switched in.
            this.transformedUS_Directory = this.nontransforedUS_Directory;
            this.transformedUS_DSName = this.nontransformedUS_DSName;

            
            this.getWSSession().assignLibname(this.getNontransformedLibName(), this.nontransforedUS_Directory);
            this.getWSSession().assignLibname(this.getTransformedDataLibName(), this.nontransforedUS_Directory);
            this.getWSSession().assignLibname(this.unitSelectionLibName, this.unitSelectionDirectory);
                        
            // Holds one where fragment per unit, taken from its by group. The first unit fixes the
            // level, and any later unit whose level is not similar aborts. When a unit has no by
            // group, wheres becomes null and the copy step below gets no where clause.
            String[] wheres = new String[units.length];
            
            for (int i = 0; i < units.length; i++) {
                if (i == 0) {
                    this.hierarchyLevelImpl = (HierarchyLevelImpl) units[i].getCurrentHierarchyLevel();
                } else {
                    HierarchyLevelImpl currentHierarchyLevelImpl = (HierarchyLevelImpl) units[i].getCurrentHierarchyLevel();
                    if (!currentHierarchyLevelImpl.isSimilar(this.hierarchyLevelImpl)) {
                        throw new UnitSelectionException("Container cannot be created with units from various levels");
                    }
                }
                UnitImpl unitImpl = (UnitImpl) units[i];                
                try {
                    ByGroupImpl byGroupImpl = (ByGroupImpl) unitImpl.getByGroup();
                    if (byGroupImpl != null) {
                        wheres[i] = byGroupImpl.getWherePartOfStatement(false);
                    } else {
                        wheres = null;
                    }
                } catch (UnitException e) {
                    throw new UnitSelectionException("Cannot initialize container", e);
                } catch (HierarchyException e) {
                    throw new UnitSelectionException("Cannot initialize container", e);
                }
            }
            
            StringBuilder sb = new StringBuilder();    
            String levelLib = this.hierarchyLevelImpl.getLibname();
            
            // The data step copies the level's data member into UNLIBn.CURRENT_SELECTION, keeping
            // rows that match any unit. For two units the filter reads where <unit1 clause> or
            // <unit2 clause>; a single clause has no or, and the last fragment closes the
            // statement.
            sb.append("data ").append(this.getNontransformedLibName()).append(".").append(UnitSelectionImpl.DEFAULT_SELECTION_DS_NAME).append(";\n");
            sb.append(" set ").append(levelLib).append(".").append("data").append(";\n");
            
            if (wheres != null) {
                for (int i = 0; i < wheres.length; i++) {
                    if (i == 0) {
                        sb.append("where ");
                    }
                    if (i > 0) {
                        sb.append(" or \n");
                    }
                    sb.append(wheres[i]);
                    if (i == (wheres.length-1)) {
                        sb.append(";\n");
                    }
                }
            }
            sb.append("run;\n");
            // The copy must be indexed because later merges built by getMergeCode1 look rows up in
            // it with key= and the level's index name.
            String indexCode = this.getIndexCode1(this.getNontransformedLibName(), this.getNontransformedDataSetName());
            sb.append(indexCode);
            // Submission failures surface as TSXSessionException. The returned log is only written
            // to the logger and is not inspected.
            String log = this.getWSSession().submitSASCode(sb.toString());
            logger.info(log);
            
        } catch (TSXSessionException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        } catch (HierarchyException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        }
        
        this.showAttributes("Unit[]");
    }

    /**
     * Builds container based on facet that is used for building hierarchy.
     * 
     * @param facet
     * @throws UnitSelectionException
     */
    private void initializeCurrentContainer(Facet facet) throws UnitSelectionException {
        try {
            // Facet failures while fetching units are wrapped; copying and indexing happen in the
            // Unit[] initializer.
            Unit[] units = facet.getUnits();
            this.initializeCurrentContainer(units);
        } catch (HierarchyException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        }
        
        this.showAttributes("FACET");
    }
    
    /**
     * This is used for creating container based on top level data.
     * @param level
     * @throws UnitSelectionException
     */
    private void initializeCurrentContainerWithoutCopy(HierarchyLevel level) throws UnitSelectionException {
        // No data is moved. The untransformed libref is bound to the level directory and the
        // member is the level's own member, so reads go straight to the hierarchy data. The
        // selection directory is still prepared because the scratch members live there. No index
        // step is submitted on this path.
        this.hierarchyLevelImpl = (HierarchyLevelImpl) level;
        
        try {
            
            this.libNameIN = this.hierarchyLevelImpl.getLibname();  
            this.memNameIN = this.hierarchyLevelImpl.getMemname();            
            this.directoryIN = this.hierarchyLevelImpl.getDirectory();

            this.intitializeCurrentContainerDirectory();
            
            this.unitSelectionLibName = US_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
            
            this.nontransformedUS_LibName = NONTRANSFORED_LIBNAME_PREFIX1 + this.currentUnitSelectionNumber;
            this.nontransformedUS_DSName = this.memNameIN;
            this.nontransforedUS_Directory = this.directoryIN;
            
            this.transformedUS_LibName = TRANSRORMED_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
            this.transformedUS_Directory = this.nontransforedUS_Directory;
            this.transformedUS_DSName = this.nontransformedUS_DSName;

            this.getWSSession().assignLibname(this.getNontransformedLibName(), this.hierarchyLevelImpl.getDirectory());
            this.getWSSession().assignLibname(this.getTransformedDataLibName(), this.hierarchyLevelImpl.getDirectory());
            this.getWSSession().assignLibname(this.unitSelectionLibName, this.unitSelectionDirectory);

        } catch (HierarchyException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        } catch (TSXSessionException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        }
        
        this.showAttributes("HIERARCHYLEVEL");
    }
    
    /**
     * This is used for creating container based on the source data set of a chained composite query.
     * 
     * @param compositeQuery
     * @throws UnitSelectionException
     */
    private void initializeCurrentContainerWithSource(CompositeQueryImpl compositeQuery) throws UnitSelectionException {
        
        try {    
            
            // Selection rows come from the chained query's source data set. Each of its rows pulls
            // every matching row of the level member, through the level's index, into
            // CURRENT_SELECTION, which is then indexed.
            this.libNameIN = compositeQuery.getSourceLibname();;  
            this.memNameIN = compositeQuery.getSourceDataset();;            
            this.directoryIN = compositeQuery.getDirectory();

            this.intitializeCurrentContainerDirectory();
            
            this.nontransformedUS_LibName = NONTRANSFORED_LIBNAME_PREFIX1 + this.currentUnitSelectionNumber;
            this.unitSelectionLibName = US_LIBNAME_PREFIX + this.currentUnitSelectionNumber;      
            
            this.nontransformedUS_DSName = DEFAULT_SELECTION_DS_NAME;
            this.nontransforedUS_Directory = this.unitSelectionDirectory;
            
            this.transformedUS_LibName = TRANSRORMED_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
            this.transformedUS_Directory = this.nontransforedUS_Directory;; 
            this.transformedUS_DSName = this.nontransformedUS_DSName;
            
            this.getWSSession().assignLibname(this.getNontransformedLibName(), this.nontransforedUS_Directory);  
            this.getWSSession().assignLibname(this.getTransformedDataLibName(), this.nontransforedUS_Directory);  
            this.getWSSession().assignLibname(this.unitSelectionLibName, this.unitSelectionDirectory);
            // The level is read from the query only after the librefs are bound, but before the
            // merge code, which needs its library, member and index name.
            this.hierarchyLevelImpl = (HierarchyLevelImpl)compositeQuery.getHierarchyLevel();
            
            String mergeCode = getMergeCode1(this.getNontransformedLibName(), this.getNontransformedDataSetName(), 
                                            this.getLibNameIN(), this.getMemNameIN(), 
                                            this.hierarchyLevelImpl.getLibname(), this.hierarchyLevelImpl.getMemname(),
                                            this.hierarchyLevelImpl.getIndexName());
            
            StringBuilder sb = new StringBuilder();
            sb.append(mergeCode);
            String indexCode = getIndexCode1(this.getNontransformedLibName(), this.getNontransformedDataSetName());
            sb.append(indexCode);
            String log = this.getWSSession().submitSASCode(sb.toString());
            logger.info(log);
            
        } catch (TSXSessionException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        } catch (QueryException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        } catch (HierarchyException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        }
        
        this.showAttributes("UNIT[]");
    }
    
    /**
     * This is used for creating container based on business logic 
     * that latest hierarchy data is used.
     * 
     * @param level
     * @throws UnitSelectionException
     */
    private void initializeCurrentContainerWithCopy(HierarchyLevel level) throws UnitSelectionException {
        // Copies the whole data member of the level into CURRENT_SELECTION in the selection
        // directory and re-binds both untransformed and transformed librefs there. After this
        // runs, the untransformed member is no longer the level's member, so removeUnits does not
        // copy the data a second time.
        this.hierarchyLevelImpl = (HierarchyLevelImpl) level;
        
        try {
                        
            this.libNameIN = this.hierarchyLevelImpl.getLibname();  
            this.memNameIN = "data";            
            this.directoryIN = this.hierarchyLevelImpl.getDirectory();
            
            this.intitializeCurrentContainerDirectory();            
            
            this.nontransformedUS_LibName = NONTRANSFORED_LIBNAME_PREFIX1 + this.currentUnitSelectionNumber;
            this.unitSelectionLibName = US_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
            
            this.nontransformedUS_DSName = DEFAULT_SELECTION_DS_NAME;
            this.nontransforedUS_Directory = this.unitSelectionDirectory;
            
            this.transformedUS_LibName = TRANSRORMED_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
            this.transformedUS_Directory = nontransforedUS_Directory;
            this.transformedUS_DSName = nontransformedUS_DSName;
            
            this.getWSSession().assignLibname(this.getNontransformedLibName(), this.nontransforedUS_Directory);
            this.getWSSession().assignLibname(this.getTransformedDataLibName(), this.nontransforedUS_Directory);
            this.getWSSession().assignLibname(this.unitSelectionLibName, this.unitSelectionDirectory);
            
            //the whole timeseries has to be used (no by groups frim select has to be applied!!!)
            // no need for where clause
            
            StringBuilder sb = new StringBuilder();
            
            sb.append("data ").append(this.getNontransformedLibName()).append(".").append(this.getNontransformedDataSetName()).append(";\n");
            sb.append(" set ").append(this.hierarchyLevelImpl.getLibname()).append(".");
            sb.append("data").append(";\n");
            sb.append("run;\n");
            
            String indexCode = this.getIndexCode1(this.getNontransformedLibName(), this.getNontransformedDataSetName());
            sb.append(indexCode);
            String log = this.getWSSession().submitSASCode(sb.toString());
            logger.info(log);
            
        } catch (HierarchyException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        } catch (TSXSessionException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        } 
        
        this.showAttributes("HIERARCHYLEVEL");
    }
    
    /**
     * Builds SAS code that indexes the given data set by the by variables of the level.
     * 
     * @param inputLibName
     * @param inputMemName
     * @return
     * @throws UnitSelectionException
     */
    private String getIndexCode1(String inputLibName, String inputMemName) throws UnitSelectionException {
        
        // Returns an empty string when the level has no by variables, so callers can append the
        // result unconditionally. Otherwise it drops the index named by getIndexName and then
        // creates it again, so running it on a data set that already has the index replaces that
        // index. One by variable gives a simple index; more give a composite index over
        // getIndexKey, for example index create <name>=(REGION STORE) ; when the key is REGION
        // STORE.
        StringBuilder indexSB = new StringBuilder();        
        try {
            
            if (this.hierarchyLevelImpl.getByVariables().length > 0) {
                    String indexName = this.hierarchyLevelImpl.getIndexName();
                    String indexKey = this.hierarchyLevelImpl.getIndexKey();
                    ByVariable[] byVars = this.hierarchyLevelImpl.getByVariables();                  
                    
                    indexSB.append(SasComment.getMinor("Indexing data set"));
                    indexSB.append("proc datasets library=").append(inputLibName).append(" nolist;\n");
                    indexSB.append(" modify ").append(inputMemName).append(";\n");
                    indexSB.append(" index delete ").append(indexName).append(";\n");                    
                    
                    if (byVars.length == 1) {
                        indexSB.append(" index create ").append(indexName).append(" ;\n");
                    } else {
                        indexSB.append(" index create ").append(indexName).append("=(").append(indexKey).append(") ;\n");
                    }
                    indexSB.append("quit;\n");
            } 
            
        } catch (HierarchyException e) {
            throw new UnitSelectionException("Cannot index data", e);
        }
        return indexSB.toString();
    }
    
    
    /**
     * @param compositeQuery
     * @param matched
     * @throws UnitSelectionException
     */
    private void initializeCurrentContainer(CompositeQueryImpl compositeQuery, boolean matched) throws UnitSelectionException {
        try {
            
            // The last individual query decides the path. If one exists, a matched selection
            // requires the composite query to have run and is built by the individual-query
            // initializer; an unmatched selection merges the composite query's unmatched result
            // with the level data. If none exists, a matched selection covers the whole level, or
            // the chained query's source data. An unmatched selection with no individual query
            // sets up no container.
            IndividualQueryImpl lastIQ = (IndividualQueryImpl)compositeQuery.getLastIndividual();
            
            if (lastIQ != null) {
                if (matched) {

                    /*
                     * Make sure that query was run.
                     */
                    
                    if (!compositeQuery.isRun()) {
                        throw new UnitSelectionException("Non empty composite query did not run yet.");
                    }

                    // The individual-query initializer called next replaces these with the last
                    // query's library and the member result before it merges.
                    this.libNameIN = compositeQuery.getMatchedResultLibname();
                    this.memNameIN = compositeQuery.getMatchedResultMemname();
                    
                    this.initializeCurrentContainer(lastIQ);
                    
                } else {
                    
                    this.libNameIN = compositeQuery.getUnmatchedResultLibname();
                    this.memNameIN = compositeQuery.getUnmatchedResultMemname();
                    this.directoryIN = compositeQuery.getDirectory();
                    
                    this.intitializeCurrentContainerDirectory();   
                    
                    this.nontransformedUS_LibName = NONTRANSFORED_LIBNAME_PREFIX1 + this.currentUnitSelectionNumber;
                    this.unitSelectionLibName = US_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
                    
                    this.nontransformedUS_DSName = DEFAULT_SELECTION_DS_NAME;
                    this.nontransforedUS_Directory = this.unitSelectionDirectory;
                    
                    this.transformedUS_LibName = TRANSRORMED_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
                    this.transformedUS_Directory = this.nontransforedUS_Directory;
                    this.transformedUS_DSName = this.nontransformedUS_DSName;
                    this.hierarchyLevelImpl = (HierarchyLevelImpl)compositeQuery.getHierarchyLevel();

                    this.getWSSession().assignLibname(this.getNontransformedLibName(), this.nontransforedUS_Directory);
                    this.getWSSession().assignLibname(this.getTransformedDataLibName(), this.nontransforedUS_Directory);
                    this.getWSSession().assignLibname(this.unitSelectionLibName, this.unitSelectionDirectory);
                        
                    
                    // The merge reads every row of the unmatched result and looks up, through the
                    // level index, all rows of the level member with the same key, writing them to
                    // UNLIBn.CURRENT_SELECTION. The index step appended below then indexes that
                    // output.
                    String mergeCode = getMergeCode1(this.getNontransformedLibName(), this.getNontransformedDataSetName(), 
                                                    this.getLibNameIN(), this.getMemNameIN(), 
                                                    this.hierarchyLevelImpl.getLibname(), this.hierarchyLevelImpl.getMemname(),
                                                    this.hierarchyLevelImpl.getIndexName());                
                    
                    StringBuilder sb = new StringBuilder();
                    sb.append(mergeCode);
                    String indexCode = getIndexCode1(this.getNontransformedLibName(), this.getNontransformedDataSetName());
                    sb.append(indexCode);
                    String log = this.getWSSession().submitSASCode(sb.toString());
                    logger.info(log);
                }
            } else {
               if (matched) {
                    if (compositeQuery instanceof ChainedCompositeQuery) {
                        // get the source of ChainedComposite query and iniliaze container with that source dataset.
                        initializeCurrentContainerWithSource(compositeQuery); 
                    } else {
                        HierarchyLevelImpl level = (HierarchyLevelImpl)compositeQuery.getHierarchyLevel();
                        this.initializeCurrentContainerWithoutCopy(level);
                    }
               }
            }
            
        } catch (TSXSessionException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        } catch (QueryException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        } catch (HierarchyException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        }
        
        this.showAttributes("UNIT[]");
    }
    
    /**
     * build container based on individual query.
     * @param individualQuery
     * @throws UnitSelectionException
     */
    private void initializeCurrentContainer(IndividualQueryImpl individualQuery) throws UnitSelectionException {
        try {
                        
            // The input is the member result in the query's library. After the usual directory and
            // libref setup, the level is taken from the query, and the result rows are expanded
            // through the level index to full level rows in CURRENT_SELECTION, which is then
            // indexed.
            this.libNameIN = individualQuery.getLibname();
            this.memNameIN = "result";
            this.directoryIN = individualQuery.getDirectory();
            
            this.intitializeCurrentContainerDirectory();   
                        
            this.nontransformedUS_LibName = NONTRANSFORED_LIBNAME_PREFIX1 + this.currentUnitSelectionNumber;
            this.unitSelectionLibName = US_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
            
            this.nontransformedUS_DSName = DEFAULT_SELECTION_DS_NAME;
            this.nontransforedUS_Directory = this.unitSelectionDirectory;
            
            this.transformedUS_LibName = TRANSRORMED_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
            this.transformedUS_Directory = this.nontransforedUS_Directory;
            this.transformedUS_DSName = this.nontransformedUS_DSName;


            this.getWSSession().assignLibname(this.getNontransformedLibName(), this.nontransforedUS_Directory);
            this.getWSSession().assignLibname(this.getTransformedDataLibName(), this.nontransforedUS_Directory);
            this.getWSSession().assignLibname(this.unitSelectionLibName, this.unitSelectionDirectory);
            
            this.hierarchyLevelImpl = (HierarchyLevelImpl)individualQuery.getHierarchyLevel();
            
            String mergeCode = getMergeCode1(this.getNontransformedLibName(), this.getNontransformedDataSetName(), 
                                            this.getLibNameIN(), this.getMemNameIN(), 
                                            this.hierarchyLevelImpl.getLibname(), this.hierarchyLevelImpl.getMemname(),
                                            this.hierarchyLevelImpl.getIndexName());                
            
            StringBuilder sb = new StringBuilder();
            sb.append(mergeCode);
            String indexCode = getIndexCode1(this.getNontransformedLibName(), this.getNontransformedDataSetName());
            sb.append(indexCode);
            String log = this.getWSSession().submitSASCode(sb.toString());
            logger.info(log);
            
        } catch (TSXSessionException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        } catch (QueryException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        } catch (HierarchyException e) {
            throw new UnitSelectionException("Cannot initialize container", e);
        }
        
        this.showAttributes("UNIT[]");
    }
    
    /**
     * 
     * @param name
     * @throws UnitSelectionException
     */
    private void showAttributes(String name) throws UnitSelectionException {

        // Logs the input location, the selection directory, and the untransformed and transformed
        // locations at info level after each initializer, under the caller's label. It changes no
        // state.
        logger.info("*****************************************");
        logger.info(name);
        logger.info("IN: ");
        logger.info("this.libnameIN1: " + this.libNameIN);
        logger.info("this.dsNameIN: " + this.memNameIN);
        logger.info("this.directoryIN: " + this.directoryIN);
        logger.info("SPEC: ");
        logger.info("this.specDir: " + this.unitSelectionDirectory);
        logger.info("US: ");
        logger.info("this.originalDataLibName: " + this.getNontransformedLibName());
        logger.info("this.untiSelLibName: " + this.unitSelectionLibName);
        logger.info("this.originalDSName: " + this.getNontransformedDataSetName());
        logger.info("this.originalDirectory: " + this.nontransforedUS_Directory);
        logger.info("US TRANSFORMED:");
        logger.info("this.transformedDataLibName: " + this.getTransformedDataLibName());
        logger.info("this.transformedDirectory: " + this.transformedUS_Directory);
        logger.info("this.transformedDSName: " + this.getTransformedDataSetName());
        logger.info("*****************************************");    
    }
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection#containsUnit(com.ralnoro.analytics.ets.tsx.hierarchy.Unit)
     */
    public boolean containsUnit(Unit unit) throws UnitSelectionException {
        
		boolean result = false;
	           
		// Counting first guarantees that UNIQUE_BYGROUPS exists, because the filter step below
		// reads it.
		this.getNumberOfUnits();
		
        // Returns false for a null unit, for an empty selection, and for a unit whose level is not
        // similar. At top level every similar unit counts as contained. Otherwise the unit's
        // by-group clause filters the distinct groups, and the unit is contained if at least one
        // row comes out.
        if (unit!=null && this.getNumberOfUnits()!=0) {            
            try {
    	
                HierarchyLevelImpl unitLevel = (HierarchyLevelImpl)unit.getCurrentHierarchyLevel();
                if (unitLevel.isSimilar(this.hierarchyLevelImpl)) {
                    
                    // this is the special case where hierarchy is not built. in this case all units are included.
                    if (this.hierarchyLevelImpl.isTopLevel()) {
                        result = true;
                    } else {
                        
                        WsSession wsSession = getWSSession();
                        Statement statement = null;
    			        try {
    			            
    			            StringBuilder sb = new StringBuilder();
                            ByGroup byGroup = unit.getByGroup();
        
                            // A subsetting if writes into UNIQUE_BYGROUPS_SAMPLE only the groups
                            // matching the unit's clause. This overwrites the scratch member that
                            // paging and sampling also use.
                            sb.append("data ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME).append(";\n");
                            sb.append("  set ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_DS_NAME1).append(";\n");
                            sb.append("    if ").append(byGroup.getWherePartOfStatement(false)).append(";\n");
                            sb.append("run;\n");
                            
                            String log = wsSession.submitSASCode(sb.toString());
                            logger.info(log);
                            
                            StringBuilder sqlCode = new StringBuilder();
                            sqlCode.append("select * from ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME);
                                    
                            // A scrollable, read-only JDBC statement on the session's connection.
                            // It is closed in the finally block, and a failure to close is only
                            // logged.
                            Connection sqlConnection = wsSession.getSQLConnection();
                            statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                            ResultSet rs = statement.executeQuery(sqlCode.toString());  
                            
                            // A single next() decides the answer; the number of matching rows is
                            // not needed.
                            if (rs.next()) {
                                result = true;
                            } 
                            rs.close();
                            
    			        } catch (SQLException e) {
    			            throw new UnitSelectionException("Cannot get page of units.", e);
    			        } catch (TSXSessionException e) {
    			            throw new UnitSelectionException("Cannot get page of units.", e);
                        } catch (HierarchyException e) {
                            throw new UnitSelectionException("Cannot get page of units.", e);
                        } finally {
                            try {
                                if (statement != null) {
                                    statement.close();
                                }
                            } catch (Exception ex) {
                                logger.warn("SQL Statement failed to close", ex);
                            }
                        }
                    }
                    
					
                }
    	    } catch (HierarchyException e) {
    	        throw new UnitSelectionException("Cannot validate if unit belongs to current selection", e);
    	    }
        }
		
		return result;
    }
    
    /**
     * Builds a sort step that keeps only the by variables of the untransformed rows and drops
     * repeated keys, writing one row per distinct by group to USLIB.UNIQUE_BYGROUPS in by-variable
     * order. For example, rows (A,1),(A,1),(A,2) over REGION STORE give (A,1),(A,2). presorted
     * lets the sort be skipped when the input is already ordered. With no by variables the method
     * returns an empty string.
     */
    private String getCode2createUniqueByGroups() throws UnitSelectionException {
    
	StringBuilder sb = new StringBuilder();
	try {	
		StringBuilder by = new StringBuilder();
        ByVariable[] byVariables = this.hierarchyLevelImpl.getByVariables();
        if (byVariables != null && byVariables.length > 0) {
            for (int i = 0; i < byVariables.length; i++) {
                by.append(byVariables[i].getName()).append(" ");
            }
            sb.append("proc sort ").append("data=").append(this.getNontransformedLibName()).append(".").append(this.getNontransformedDataSetName()).append(" ");
            sb.append("out=").append(this.unitSelectionLibName).append(".").append(UNIQUE_BY_GROUPS_DS_NAME1).append(" ");
            sb.append("(keep=").append(by.toString()).append(") nodupkey presorted;\n");
            sb.append("by ").append(by.toString()).append(";\n");
            sb.append("run;\n");
        }
	}  catch (HierarchyException e) {
        throw new UnitSelectionException("Cannot create data set with unique bygroups.", e);
	}	
	
	return sb.toString();
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection#getNumberOfUnits()
	 */
	public int getNumberOfUnits() throws UnitSelectionException {

		// Computed once and then cached. The first call also creates UNIQUE_BYGROUPS, which every
		// paging, sampling and membership method reads, so those methods call this first. A
		// top-level selection, or one whose level has no by variables, counts as one unit.
		// Otherwise the result is select count(*) over UNIQUE_BYGROUPS; for example, the rows
		// (A,1),(A,2) give 2.
		if (this.numberOfUnits == null) {
		    
		    if (this.hierarchyLevelImpl.isTopLevel()) {
		        
		        this.numberOfUnits = 1;
		        
		    } else {
		        
			    Statement statement = null;
		        try {
		            String code = this.getCode2createUniqueByGroups();	   
		            if (code != null && code.length() > 0) {
            			String log = this.getWSSession().submitSASCode(code);
            			logger.info(log);
    
            			StringBuilder sqlCode = new StringBuilder();
            			sqlCode.append("select count(*) from ");
            			sqlCode.append(this.unitSelectionLibName).append(".").append(UNIQUE_BY_GROUPS_DS_NAME1);
                        
            			Connection sqlConnection = this.getWSSession().getSQLConnection();
            			statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            			ResultSet rs = statement.executeQuery(sqlCode.toString());
            			// count(*) yields exactly one row; the loop keeps the value of the last
            			// row it reads.
            			while (rs.next()) {
            				this.numberOfUnits = rs.getInt(1);
            			}
            			rs.close();
		            } else {
		                this.numberOfUnits = 1;
		            }
		        } catch (TSXSessionException e) {
		            throw new UnitSelectionException("Cannot retrieve number of units.", e);
		        } catch (SQLException e) {
		            throw new UnitSelectionException("Cannot retrieve number of units.", e);
		        } finally {
		            try {
		                if (statement != null) {
		                    statement.close();
		                }
		            } catch (Exception ex) {
		                logger.warn("SQL Statement failed to close", ex);
		            }
		        }
		    }
		}
		return this.numberOfUnits;
	}
    
    /**
     * Retrieve time series from the data set.
     * 
     * @param byVariables
     * @param timeID
     * @param variableName
     * @param dataLibName
     * @param dataSetName
     * @return
     * @throws UnitSelectionException
     */
    private ArrayList<TimeSeriesImpl> retrieveTSfromDS(ByVariable[] byVariables, String timeID, String variableName, 
            String dataLibName, String dataSetName) throws UnitSelectionException {
        
        // Selects the by variables, the time id and one variable from the given data set, for
        // example select REGION,STORE,DATE,SALES from USLIB3.CURRENT_SAMPLE_SELECTION, and lets
        // the level split the rows into one series per by group. With no by variables the select
        // list starts directly with the time id.
        ArrayList<TimeSeriesImpl> timeSeries = new ArrayList<TimeSeriesImpl>();
        
        try {
            
            WsSession wsSession = this.getWSSession();
            
            StringBuilder sqlCode = new StringBuilder();
            sqlCode.append("select ");
            for (int i = 0; i < byVariables.length; i++) {
                sqlCode.append(byVariables[i].getName()).append(",");
            }
            sqlCode.append(timeID).append(",").append(variableName).append(" from ").append(dataLibName).append(".").append(dataSetName);
                    
            timeSeries = this.hierarchyLevelImpl.processTimeSeries(sqlCode.toString(), timeID, variableName, false, wsSession);
            
        } catch (HierarchyException e) {
            throw new UnitSelectionException("Cannot retrieve time series from selection..", e);
        } 
        
        return timeSeries;
    }
    /**
     * Reads one column against the time id into a single series with no owning unit. It is used
     * for the envelope statistics in outtrend, where each row is one time period.
     */
    private TimeSeriesImpl retrieveTSfromDS( String timeID, String variableName, String dataLibName, String dataSetName) throws UnitSelectionException {
        
        TimeSeriesImpl ts = null;
        Statement statement = null;
        try {
            ts = new TimeSeriesImpl(null, variableName);
            
            WsSession wsSession = this.getWSSession();
            
            StringBuilder sqlCode = new StringBuilder();
            sqlCode.append("select ");
            sqlCode.append(timeID).append(",").append(variableName).append(" from ").append(dataLibName).append(".").append(dataSetName);

            Connection sqlConnection = wsSession.getSQLConnection();
            statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            logger.info("SQL: "+sqlCode.toString());
            ResultSet rs = statement.executeQuery(sqlCode.toString());
           
             
            while (rs.next()) {
                double timeIDValue = 0;
                // A null database value becomes NaN. getString is checked first because JDBC
                // getDouble returns 0 for SQL NULL, which would turn missing periods into zeros.
                if (! (rs.getString(timeID) == null)) {
                    timeIDValue =  rs.getDouble(timeID);
                } else {
                    timeIDValue = java.lang.Double.NaN;
                }
                double timeSeriesValue = 0;
                if (! (rs.getString(variableName) == null)) {
                    timeSeriesValue =  rs.getDouble(variableName);
                } else {
                    timeSeriesValue = java.lang.Double.NaN;
                }            
                
                TimeSeriesPointImpl point =  new TimeSeriesPointImpl(ts, timeIDValue, timeSeriesValue);
                ts.addPoint(point);
            }      
            if (ts != null) {
                ts.setAllPointsRetrieved(true);
            }
            rs.close();
        } catch (SQLException e) {
            throw new UnitSelectionException("Cannot retrieve time series from selection..", e);
        } catch (TimeSeriesException e) {
            throw new UnitSelectionException("Cannot retrieve time series from selection..", e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (Exception ex) {
                logger.warn("SQL Statement failed to close", ex);
            }
        }
        
        return ts;
    }

    /**
     * True only when a reduction of this name is recorded under exactly this transformation name,
     * with case-sensitive keys. null is a valid transformation key, for reductions run on
     * untransformed data.
     */
    private boolean isReductionApplied(String compositeTransformationName,String reductionName)throws UnitSelectionException{
	    boolean result = false;
	    if(this.appliedReductionsMap.containsKey(compositeTransformationName)){
		    HashMap<String,String> h = this.appliedReductionsMap.get(compositeTransformationName);
		    if(h.containsKey(reductionName)){
			    result = true;
		    }
	    }	
	    return result;
    }

    /**
     * Exact, case-sensitive lookup in the applied-transformation map.
     */
    private boolean isCompositeTransformationApplied(String compositeTransformationName) throws UnitSelectionException {
	    boolean result = false;
	    if (this.appliedCompositeTransformationNamesMap.containsKey(compositeTransformationName)) {
	        result = true;
	    }
	    return result;
    }
    
    /**
     * Resolves the member to read for a transformation name. null gives the untransformed member,
     * an applied name gives the current transformed member, and a name that has not been applied
     * throws. The transformed member is whatever the last switch set, so callers switch to the
     * same name first.
     */
    private String getDataSetNameForCompositeTransformation(String compositeTransformationName) throws UnitSelectionException{
        String s = null;
        if(compositeTransformationName==null){
            s = this.getNontransformedDataSetName();
        } else {
            if(!this.isCompositeTransformationApplied(compositeTransformationName)){
                throw new UnitSelectionException("CompositeTransformation: "+compositeTransformationName+" is not yet applied.");
            }
            s = this.getTransformedDataSetName();
        }
        return s;
    }
    /**
     * Libref counterpart of the member lookup above, with the same null, applied and not-applied
     * cases.
     */
    private String getDataSetLibNameForCompositeTransformation(String compositeTransformationName) throws UnitSelectionException{
        String s = null;
        if(compositeTransformationName==null){
            s = this.getNontransformedLibName();
        } else {
            if(!this.isCompositeTransformationApplied(compositeTransformationName)){
                throw new UnitSelectionException("CompositeTransformation: "+compositeTransformationName+" is not yet applied.");
            }
            s = this.getTransformedDataLibName();
        }
        return s;
    }
    /**
     * Make transformation result available for display.
     * A null name switches back to the nontransformed data.
     * 
     * @param compositeTransformationName
     * @throws UnitSelectionException
     */
    public void switchToCompositeTransformation(String compositeTransformationName)throws UnitSelectionException{
	    try{	
		    // A name that has not been applied throws before any state changes. A non-null name
		    // clears the transformed libref, binds it to that transformation's result directory
		    // and sets the member to data. null returns the transformed libref and member to the
		    // untransformed ones and assigns all three librefs again.
		    if(compositeTransformationName!=null && !this.isCompositeTransformationApplied(compositeTransformationName)){
			    throw new UnitSelectionException("CompositeTransformation: "+compositeTransformationName+" was not yet applied.");
		    }
		    if(!(compositeTransformationName==null)){
                this.transformedUS_DSName = "data";
			    this.transformedUS_Directory = this.appliedCompositeTransformationNamesMap.get(compositeTransformationName);
			    this.getWSSession().clearLibname(this.getTransformedDataLibName());
			    this.getWSSession().assignLibname(this.getTransformedDataLibName(),this.transformedUS_Directory);	
		    } else {
		        
                this.transformedUS_LibName = TRANSRORMED_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
                this.transformedUS_Directory = this.nontransforedUS_Directory;
                this.transformedUS_DSName = this.nontransformedUS_DSName;
                
                try {
                    
                    this.getWSSession().assignLibname(this.getNontransformedLibName(), this.nontransforedUS_Directory);  
                    this.getWSSession().assignLibname(this.getTransformedDataLibName(), this.nontransforedUS_Directory);  
                    this.getWSSession().assignLibname(this.unitSelectionLibName, this.unitSelectionDirectory);

                } catch (TSXSessionException e) {
                    throw new UnitSelectionException("Cannot delete transformation: "+compositeTransformationName, e);
                }
                
		    }
	    }catch(TSXSessionException e){
	        throw new UnitSelectionException("Cannot aplply Transformation:"+compositeTransformationName,e);
	    }
		
	    this.currentTransformationName = compositeTransformationName;
    }
    /**
     * Requires a recorded result directory for the given transformation and reduction pair. It
     * then resets the member to REDUCTION, clears RDATALIB and binds it to that directory. Session
     * failures are wrapped, and the current reduction name is recorded only on success.
     */
    private void switchToReduction(String compositeTransformationName,String reductionName)throws UnitSelectionException{	
	    try{	
		    if(reductionName!=null && !this.isReductionApplied(compositeTransformationName,reductionName)){
			    throw new UnitSelectionException("CompositeTransformation: "+compositeTransformationName+" and Reduction: "+reductionName+" was not yet applied.");
		    }
		    this.reductionDSName = "REDUCTION";
		    HashMap<String,String> h = this.appliedReductionsMap.get(compositeTransformationName);
		    String d = null;
		    if(h!=null){
			    d = h.get(reductionName);
		    }
		    if(d==null){
			    throw new UnitSelectionException("CompositeTransformation: "+compositeTransformationName+" and Reduction: "+reductionName+" was not yet applied.");
		    }
		    this.reductionDirectory = d;
		    this.getWSSession().clearLibname(this.getReductionDataLibName());
		    this.getWSSession().assignLibname(this.getReductionDataLibName(),this.reductionDirectory);	
		
	    }catch(TSXSessionException e){
	        throw new UnitSelectionException("Cannot apply Reduction:"+reductionName+" for Transformation: "+compositeTransformationName,e);
	    }
		
	    this.currentReductionName = reductionName;
    }
    

    /**
     * Returns the series of units from startIndex (inclusive) to endIndex (exclusive), in the
     * order of UNIQUE_BYGROUPS. A null transformation name reads untransformed data; otherwise the
     * named transformation must already be applied. An empty selection yields an empty array.
     */
    public TimeSeries[] getTimeSeries(int startIndex, int endIndex, String variableName, String transformationName)throws UnitSelectionException {
        
	    boolean transformationApplied = false;
	    if(transformationName!=null){
	        transformationApplied = this.isCompositeTransformationApplied(transformationName);
	        if(!transformationApplied){
	            throw new UnitSelectionException("CompositeTransformation with name: " + transformationName + " was not yet applied");
	        }
	    }    
		
        ArrayList<TimeSeriesImpl> timeSeries = new ArrayList<TimeSeriesImpl>();
        
        /*
         * No Time Series without units.
         */
        
		if (this.getNumberOfUnits()>0) {
    		try {
                
                ByVariable[] byVariables = this.hierarchyLevelImpl.getByVariables();
                VariableSpecificationImpl varSpecImpl = (VariableSpecificationImpl) this.hierarchyLevelImpl.getHierarchy().getHierarchyManager().getProject().getVariableSpecification();            
                String timeID = varSpecImpl.getTimeID().getName();
                
                WsSession wsSession = this.getWSSession();

                // A composite transformation with no steps is read as untransformed. Switching to
                // null re-points TRLIBn at the untransformed rows, so the member and libref
                // lookups below return the transformed pair, which now equals the untransformed
                // one.
                String ctNameToSwitch = null;
                // check if the composite transformation contains any transformation
                if(transformationName!=null){
        		    TransformationManager tm = this.manager.getProject().openTransformationManager();
        		    try{
        				CompositeTransformationImpl ct = (CompositeTransformationImpl)tm.openCompositeTransformation(transformationName);
        				if(ct.getTransformationNames().length>0){
        				    ctNameToSwitch = transformationName;
        				}
        			}catch(TransformationException e){
        			    throw new UnitSelectionException("Failed to open composite tranformation :"+transformationName,e);
        			}
                }
			    this.switchToCompositeTransformation(ctNameToSwitch);
                String dataSetName = this.getDataSetNameForCompositeTransformation(transformationName);
                String dataLibName = this.getDataSetLibNameForCompositeTransformation(transformationName);
	            
                
                // With by variables, only the requested page is materialized. For example,
                // startIndex 0 and endIndex 10 keep _N_ 1 to 10 of UNIQUE_BYGROUPS, and the merge
                // then pulls all data rows of those ten groups through the index into
                // USLIB.CURRENT_SAMPLE_SELECTION. Without by variables the whole data set is read
                // as it is.
                if (byVariables != null && byVariables.length > 0) {

                	StringBuilder sb = new StringBuilder();
                	
                    sb.append("data ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME).append(";\n");
                    sb.append("  set ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_DS_NAME1).append(";\n");
                    sb.append("    if (_N_>=").append(startIndex+1).append(" and _N_<").append(endIndex+1).append(");\n");
                    sb.append("run;\n");        		

                    //but variable data should be merge dback
                    String mergeCode = getMergeCode1(this.unitSelectionLibName, UnitSelectionImpl.DEFAULT_SELECTION_SAMPLE_DS_NAME, 
                                                        this.unitSelectionLibName, UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME,
                                                        dataLibName, dataSetName,
                                                        this.hierarchyLevelImpl.getIndexName());
    
                    // mergeCode takes care of putting the correct dataset name.
                    sb.append(mergeCode);
                    logger.info(sb.toString());    
                    
                    String log = wsSession.submitSASCode(sb.toString());
                    logger.info(log);
                    
                    // From here on the merged page is read instead of the full data set.
                    dataSetName = UnitSelectionImpl.DEFAULT_SELECTION_SAMPLE_DS_NAME;
                    dataLibName = this.unitSelectionLibName;
                    
                }
    		    timeSeries = this.retrieveTSfromDS(byVariables, timeID, variableName, dataLibName, dataSetName);
                
            } catch (TSXSessionException e) {                
                throw new UnitSelectionException("Cannot retrieve time series from selection..", e);
            } catch (TSXProjectException e) {
                throw new UnitSelectionException("Cannot retrieve time series from selection..", e);
            } catch (HierarchyException e) {
                throw new UnitSelectionException("Cannot retrieve time series from selection..", e);
            } 
		}
		
		return (TimeSeriesImpl[]) timeSeries.toArray(new TimeSeriesImpl[0]);
    }
    
    /**
     * Will produce SAS code that merges the data (variable values)
     * for the sample of unique by groups to the sample of timeseries.
     * 
     * If called with dataLibOutputName = this.unitSelectionLibName, 
     * dataSetOutputName = UnitSelectionImpl.DEFAULT_SELECTION_SAMPLE_DS_NAME, 
     * dataLibInputName = this.unitSelectionLibName,
     * dataSetInputName = UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME
     * dataLibTargetName = hlib
     * dataSetTargetName = sas data set,
     * indexName = hierarchyLevelImpl.getIndexName()
     * 
     * 
     * @param dataLibOutputName for example: this.unitSelectionLibName, 
     * @param dataSetOutputName for example: UnitSelectionImpl.DEFAULT_SELECTION_SAMPLE_DS_NAME, 
     * @param dataLibInputName for example: this.unitSelectionLibName,
     * @param dataSetInputName for example: UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME
     * @param dataLibTargetName for example: hlib
     * @param dataSetTargetName for example: sas data set
     * @param indexName for example: hierarchyLevelImpl.getIndexName()
     * @return
     */
    public static String getMergeCode1(String dataLibOutputName, String dataSetOutputName, 
            String dataLibInputName, String dataSetInputName,
            String dataLibTargetName, String dataSetTargetName,
            String indexName) throws UnitSelectionException {
        // Generates one data step. For each input row it repeatedly reads the target with set
        // key=index, outputs every target row whose key matches, and leaves the loop when _IORC_
        // reports no further match. The output holds all target rows for the keys present in the
        // input, with the input columns carried along. _IORC_ and _ERROR_ are reset around the
        // loop so that the expected no-match return does not flag the step with an error. The
        // target must have an index with the given name.
        StringBuilder sb = new StringBuilder();
        String _newline = "\n";
        
        sb.append("data ").append(dataLibOutputName).append(".").append(dataSetOutputName).append(";").append(_newline);
        sb.append(" set ").append(dataLibInputName).append(".").append(dataSetInputName).append(";").append(_newline);
        sb.append(" _IORC_ = 0;").append(_newline);
        sb.append(" _ERROR_ = 0;").append(_newline);
        sb.append(" do while(1);").append(_newline);
        sb.append("set ").append(dataLibTargetName).append(".").append(dataSetTargetName);
        sb.append(" key=").append(indexName).append(";").append(_newline);
        sb.append(" if _IORC_ = %sysrc(_DSENOM) then leave;").append(_newline);
        sb.append(" else output;").append(_newline);
        sb.append(" end;").append(_newline);
        sb.append(" _IORC_ = 0;").append(_newline);
        sb.append(" _ERROR_ = 0;").append(_newline);
        sb.append(" run;").append(_newline);    
        return sb.toString();
    }
    
    /**
     * Sampling counterpart of getTimeSeries. The named transformation is switched in directly,
     * without the check for an empty step list that getTimeSeries makes.
     */
    public TimeSeries[] getTimeSeriesSample (int startIndexOfSample, int endIndexOfSample, String variableName, String transformationName, boolean rebuildSeed)throws UnitSelectionException {
        
	    boolean transformationApplied = false;
            if(transformationName!=null){
            transformationApplied = this.isCompositeTransformationApplied(transformationName);
            if(!transformationApplied){
                throw new UnitSelectionException("CompositeTransformation with name: " + transformationName + " was not yet applied");
            }
        }
        
        ArrayList<TimeSeriesImpl> timeSeries = new ArrayList<TimeSeriesImpl>();
        
        /*
         * No Time Series without units.
         */
        
		if (this.getNumberOfUnits()>0) {
		    // Sample positions are zero-based row indices into UNIQUE_BYGROUPS, taken from
		    // positions startIndexOfSample to endIndexOfSample-1 of the shuffled list and sorted
		    // ascending.
		    Integer[] sampleIndexes = this.getSortedRandomSampleIndex(startIndexOfSample, endIndexOfSample, rebuildSeed);

    		try {
                
                ByVariable[] byVariables = this.hierarchyLevelImpl.getByVariables();
                VariableSpecificationImpl varSpecImpl = (VariableSpecificationImpl) this.hierarchyLevelImpl.getHierarchy().getHierarchyManager().getProject().getVariableSpecification();            
                String timeID = varSpecImpl.getTimeID().getName();
                
                WsSession wsSession = this.getWSSession();
                this.switchToCompositeTransformation(transformationName);
                String dataSetName = this.getDataSetNameForCompositeTransformation(transformationName);
                String dataLibName = this.getDataSetLibNameForCompositeTransformation(transformationName);
	            
                if (byVariables != null && byVariables.length > 0) {
                    StringBuilder sb = new StringBuilder();

		            
                    sb.append("data ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME).append(";\n");
                    sb.append("  set ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_DS_NAME1).append(";\n");
                    // The sampled indices become a chain of _N_ tests shifted by one; for example,
                    // indices {0,3} give if (_N_=1 or _N_=4).
                    sb.append("    if (_N_=");
                    for (int i = 0; i < sampleIndexes.length; i++) {
                        if (i  >0) {
                            sb.append("   or _N_=");
                        }
                        sb.append(sampleIndexes[i].intValue()+1).append(" \n");
                    }
                    sb.append(");\n");
                    sb.append("run;\n");        		
		            logger.info(sb.toString());

                    String mergeCode = getMergeCode1(this.unitSelectionLibName, UnitSelectionImpl.DEFAULT_SELECTION_SAMPLE_DS_NAME, 
                                                        this.unitSelectionLibName, UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME,
                                                        dataLibName, dataSetName,
                                                        this.hierarchyLevelImpl.getIndexName());
                    // mergeCode takes care of putting the correct dataset name.
                    sb.append(mergeCode);
                    logger.info(sb.toString());    
                    String log = wsSession.submitSASCode(sb.toString());
                    logger.info(log);
        		    
                    dataSetName = UnitSelectionImpl.DEFAULT_SELECTION_SAMPLE_DS_NAME;
                    dataLibName = this.unitSelectionLibName;
                }
        		timeSeries = this.retrieveTSfromDS(byVariables, timeID, variableName, dataLibName, dataSetName);
                
            } catch (TSXSessionException e) {                
                throw new UnitSelectionException("Cannot retrieve time series from selection..", e);
            } catch (TSXProjectException e) {
                throw new UnitSelectionException("Cannot retrieve time series from selection..", e);
            } catch (HierarchyException e) {
                throw new UnitSelectionException("Cannot retrieve time series from selection..", e);
            } 
		}
		
		return (TimeSeriesImpl[]) timeSeries.toArray(new TimeSeriesImpl[0]);
    }
    
    /**
     * Pages through the distinct by groups. The same half-open window as getTimeSeries selects
     * rows of UNIQUE_BYGROUPS, which the level turns into unit objects. At top level the only unit
     * is the hierarchy root, returned only for a window that starts at 0 and ends at 1 or later.
     * For example, (0,10) gives the root and (1,10) gives nothing.
     */
    public Unit[] getUnits(int startIndex, int endIndex) throws UnitSelectionException {
        
		ArrayList<UnitImpl> units = new ArrayList<UnitImpl>();
		
    	int numberOfUnits = this.getNumberOfUnits();
    	if (numberOfUnits>0) {
    	    
    	    // this is the special case where hierarchy is not built. in this case all units are included.
    	    if (this.hierarchyLevelImpl.isTopLevel()) {
    	        if (startIndex == 0 && endIndex >= 1) {
    	            try {
                        units.add((UnitImpl) this.hierarchyLevelImpl.getHierarchy().getRoot());
                    } catch (HierarchyException e) {
                        throw new UnitSelectionException("Cannot get page of units.", e);
                    }
    	        }
    	    } else {
        		WsSession wsSession = this.getWSSession();
        
        		try {
    		        
        		    StringBuilder sb = new StringBuilder();
        		    
                    sb.append("data ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME).append(";\n");
                    sb.append("  set ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_DS_NAME1).append(";\n");
                    sb.append("    if (_N_>=").append(startIndex+1).append(" and _N_<").append(endIndex+1).append(");\n");
                    sb.append("run;\n");        		
        		        
        		    String log = wsSession.submitSASCode(sb.toString());
        		    logger.info(log);
        		
        		    StringBuilder sqlCode = new StringBuilder();
        		    sqlCode.append("select * from ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME);
        		    
        		    units = this.hierarchyLevelImpl.processUnits(sqlCode.toString(), this.hierarchyLevelImpl.getByVariables(), wsSession);    		
        
        				
        		} catch (TSXSessionException e) {
        		    throw new UnitSelectionException("Cannot get page of units.", e);
        		} catch (HierarchyException e) {
        		    throw new UnitSelectionException("Cannot get page of units.", e);
                } 
    	    }
		}
		return (UnitImpl[]) units.toArray(new UnitImpl[0]);
    } 

    /**
     * Example: 5 units shuffled to [3,0,4,1,2] give {0,3} for window (0,2) and {1,4} for window
     * (2,4); windows over the same shuffle never repeat a unit. endIndex must not exceed the unit
     * count, because the list holds exactly that many entries. The TreeSet sorts the sample so
     * that the generated _N_ tests follow row order.
     */
    private Integer[] getSortedRandomSampleIndex(int startIndex, int endIndex, boolean initializeSeeed) throws UnitSelectionException {
        
        if (initializeSeeed || this.listOfRandomNumbers == null) {
            this.listOfRandomNumbers = new ArrayList<Integer>();
            
            for (int i = 0; i < this.getNumberOfUnits(); i++) {
                this.listOfRandomNumbers.add(new Integer(i));
            }
    
            Collections.shuffle(this.listOfRandomNumbers);
        }

        SortedSet<Integer> sortedSample = new TreeSet<Integer>();
        for (int i = startIndex; i < endIndex; i++) {
            sortedSample.add(this.listOfRandomNumbers.get(i));
        }
        
        return sortedSample.toArray(new Integer[0]);
    }
    
    /**
     * Sampling counterpart of getUnits. The shuffle is built even at top level, where only the
     * root is returned, and only for a window starting at 0 that ends at 1 or later.
     */
    public Unit[] getUnitsSample(int startIndexOfSample, int endIndexOfSample, boolean rebuildSeed) throws UnitSelectionException {
        
		ArrayList<UnitImpl> units = new ArrayList<UnitImpl>();
		
		if (this.getNumberOfUnits()>0) {
		    
		    Integer[] sampleIndexes = this.getSortedRandomSampleIndex(startIndexOfSample, endIndexOfSample, rebuildSeed);
		    
		    //handle special case:
            if (this.hierarchyLevelImpl.isTopLevel()) {
                if (startIndexOfSample == 0 && endIndexOfSample >= 1) {
                    try {
                        units.add((UnitImpl) this.hierarchyLevelImpl.getHierarchy().getRoot());
                    } catch (HierarchyException e) {
                        throw new UnitSelectionException("Cannot get page of units.", e);
                    }
                }
            } else {
        		WsSession wsSession = this.getWSSession();
        		
        		try {
        		    StringBuilder sb = new StringBuilder();

        		    sb.append("data ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME).append(";\n");
                    sb.append("  set ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_DS_NAME1).append(";\n");
                    sb.append("   if (_N_=");
                    for (int i = 0; i < sampleIndexes.length; i++) {
                        if (i  >0) {
                            sb.append("    or _N_=");
                        }
                        sb.append(sampleIndexes[i].intValue()+1).append(" \n");
                    }
                    sb.append(");\n");
                    sb.append("run;\n");        		
        		    
        		    
        		    
        		    String log = wsSession.submitSASCode(sb.toString());
        		    logger.info(log);
        
        			StringBuilder sqlCode = new StringBuilder();
        			sqlCode.append("select * from ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME);
        			
        			units = this.hierarchyLevelImpl.processUnits(sqlCode.toString(), this.hierarchyLevelImpl.getByVariables(), wsSession);    		
        			    
        		} catch (TSXSessionException e) {
        		    throw new UnitSelectionException("Cannot get page of units.", e);
        		} catch (HierarchyException e) {
        		    throw new UnitSelectionException("Cannot get page of units.", e);
                } 
            }

		} 
		return (UnitImpl[]) units.toArray(new UnitImpl[0]);
    }
    
    /**
     * Returns Workspace assotiated with the unit selection.
     * 
     * @return
     * workspace
     * 
     * @throws UnitSelectionException
     */
    private WsSessionImpl getWSSession() throws UnitSelectionException {
        
        // Resolves the workspace session through the manager's project on every call and wraps
        // session failures. The casts expect the local session implementations.
        TSXSessionImpl tsxSession = (TSXSessionImpl) this.manager.getProject().getTSXSession();
        
        WsSessionImpl wsSession = null;
        
        try {
            wsSession = tsxSession.getWsSession();
        } catch (TSXSessionException e) {
            throw new UnitSelectionException("Could not obtain workspace session", e);
        }
        
        return wsSession;
    }

    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection#getHierarchyLevel()
     */
    public HierarchyLevel getHierarchyLevel() throws UnitSelectionException {
        return this.hierarchyLevelImpl;
    }

    /**
     * Removes a recorded transformation by exact name, deletes its result directory and points the
     * transformed libref back at the untransformed rows. An unknown name does nothing, which lets
     * applyCompositeTransformation call this unconditionally. The map entry is removed before the
     * delete, so a failed delete still drops the record.
     */
    public void removeAppliedCompositeTransformation(String compositeTransformationName)throws UnitSelectionException{	
        String directory = null;
	    Set<String> names = this.appliedCompositeTransformationNamesMap.keySet();
		Iterator<String> iterator = names.iterator(); 
		while (iterator.hasNext()) { 
			String name = iterator.next();
			String dir = this.appliedCompositeTransformationNamesMap.get(name);
			if(name.equals(compositeTransformationName)){
			    directory = dir;
			    break;
			}
		}

		if(directory!=null){
		    this.appliedCompositeTransformationNamesMap.remove(compositeTransformationName);
		    try{
		        this.getWSSession().deleteRecursively(directory);
		    } catch(TSXFileSystemException e){
		        throw new UnitSelectionException("Cannot delete composite transformation: "+compositeTransformationName,e);
		    }
		    
            this.transformedUS_LibName = TRANSRORMED_LIBNAME_PREFIX + this.currentUnitSelectionNumber;
            this.transformedUS_Directory = this.nontransforedUS_Directory;
            this.transformedUS_DSName = this.nontransformedUS_DSName;
            
            try {
                
                this.getWSSession().assignLibname(this.getNontransformedLibName(), this.nontransforedUS_Directory);  
                this.getWSSession().assignLibname(this.getTransformedDataLibName(), this.nontransforedUS_Directory);  
                this.getWSSession().assignLibname(this.unitSelectionLibName, this.unitSelectionDirectory);

            } catch (TSXSessionException e) {
                throw new UnitSelectionException("Cannot delete transformation: "+compositeTransformationName, e);
            }
		    
		}
    }

    /**
     * Removes a reduction record for the transformation and reduction pair and deletes its result
     * directory. The record goes before the delete is attempted, and an unknown pair does nothing.
     * The inner map stays in place even when it becomes empty.
     */
    public void removeAppliedReduction(String transformationName, String reductionName)throws UnitSelectionException{	
        
        String redDir = null;
        HashMap<String,String> redMap = this.appliedReductionsMap.get(transformationName);
        if(redMap!=null){
        	redDir = redMap.get(reductionName);
        	if(redDir!=null){
        	    redMap.remove(reductionName);
        		this.appliedReductionsMap.put(transformationName,redMap);
        		try{
        		    this.getWSSession().deleteRecursively(redDir);
        		}catch(TSXFileSystemException e){
        		    throw new UnitSelectionException("Cannot delete reduction : "+reductionName,e);
        		}
        	}
        }
	    
		
    }

    /**
     * Re-applies from scratch: earlier results are deleted, and TRLIBn is returned to the
     * untransformed rows before the run. A composite transformation without steps is not run, yet
     * its result directory is still recorded as applied. Failures opening the manager, running, or
     * binding the libref are each wrapped with their own message.
     */
    public void applyCompositeTransformation(String compositeTransformationName) throws UnitSelectionException {
		try{
		    TransformationManager tm = this.manager.getProject().openTransformationManager();
		    
		    // if composite transformation was already applied then
		    // remove old results
			this.removeAppliedCompositeTransformation(compositeTransformationName);
			// put result libname back to unit selection library but do not delete result.
		    this.switchToCompositeTransformation(null);
		    //open composite transformation and apply it.			
			CompositeTransformationImpl compositeTransformationImpl = 
			    (CompositeTransformationImpl)tm.openCompositeTransformation(compositeTransformationName);
			if(compositeTransformationImpl.getTransformationNames().length>0){
			    compositeTransformationImpl.runWithUnitSelection(this);
			}
			String resultDirectory = compositeTransformationImpl.getResultDirectory(this);
			this.appliedCompositeTransformationNamesMap.put(compositeTransformationName, resultDirectory);
            
            // make composite transformation result defult result for unit selection.
			
            this.transformedUS_DSName = "data";
            // When the result directory is null, the transformed libref stays on the untransformed
            // rows while the name is still listed as applied.
            this.transformedUS_Directory = compositeTransformationImpl.getResultDirectory(this);

            if(this.transformedUS_Directory != null){
                this.getWSSession().clearLibname(this.getTransformedDataLibName());
                this.getWSSession().assignLibname(this.getTransformedDataLibName(), this.transformedUS_Directory); 
			}
		} catch(TSXProjectException e){
		    throw new UnitSelectionException("Cannot open Transformation Manager.",e);
		} catch(TransformationException e){
		    throw new UnitSelectionException("Cannot apply Transformation: "+compositeTransformationName,e);
		} catch(TSXSessionException e){
		    throw new UnitSelectionException("Cannot apply Transformation: "+compositeTransformationName,e);
		}
    }

    public UUID getSourceUniqueID() {
        return this.sourceUUID;
	}

	public String getSourceName() {
		return this.sourceNameIN;
	}

	public SOURCE_TYPE_NAME getSourceType() {
		return this.typeIN;
	}

	/**
	 * Order follows the HashMap and may differ from the order of application.
	 */
	public String[] getAppliedCompositeTransformationNames() throws UnitSelectionException {
		return this.appliedCompositeTransformationNamesMap.keySet().toArray(new String[0]);
    }

	public String getNontransformedLibName() throws UnitSelectionException {
		return this.nontransformedUS_LibName;
	}
    
    public String getTransformedDataLibName() throws UnitSelectionException {
        return this.transformedUS_LibName;
    }

    public String getReductionDataLibName() throws UnitSelectionException {
    	return this.reductionDataLibName;
    }

    public String getNontransformedDataSetName() throws UnitSelectionException {
    	return this.nontransformedUS_DSName;
    }
    
    public String getTransformedDataSetName() throws UnitSelectionException {
        return this.transformedUS_DSName;
    }

    /**
     * Adds units whose level is similar to the selection's. Their rows are copied from the level's
     * data member into UNITS2ADD and merged into the untransformed member by the by variables,
     * followed by re-indexing and recounting. Every unit is checked before any code is submitted.
     */
    public void addUnits(Unit[] units) throws UnitSelectionException {
        
        // check if units belong to similar level
        for (int i = 0; i < units.length; i++) {
            Unit u = units[i];
            try {
                HierarchyLevelImpl l = (HierarchyLevelImpl)u.getCurrentHierarchyLevel();
                if (!l.isSimilar(this.hierarchyLevelImpl)) {
                    throw new UnitSelectionException(
                            "UnitSelection cannot be modified because Unit belongs to different level: " + l);
                }
            } catch (HierarchyException e) {
                throw new UnitSelectionException("Cannot verify level to which unit belongs. Unit: " + u.toString(), e);
            }
        }
        
        // Transformation records are cleared because the data changes; their result directories
        // stay on disk.
        this.appliedCompositeTransformationNamesMap = new HashMap<String,String>();
        String[] wheres = new String[units.length];
        for (int i = 0; i < units.length; i++) {
            UnitImpl unitImpl = (UnitImpl) units[i];
            
            ByGroupImpl byGroupImpl = null;
            try {
                byGroupImpl = (ByGroupImpl) unitImpl.getByGroup();
                
                if (byGroupImpl != null) {
                    wheres[i] = byGroupImpl.getWherePartOfStatement(false);
                } else {
                        wheres = null;
                }
            } catch (UnitException e) {
                throw new UnitSelectionException("Cannot initialize container", e);
            } catch (HierarchyException e) {
                throw new UnitSelectionException("Cannot initialize container", e);
            }
        }
        
        try {
            
            StringBuilder sb = new StringBuilder();    
            
            // create temporary dataset with units that have to be added.
            sb.append("data ").append(this.getNontransformedLibName()).append(".").append("UNITS2ADD").append(";\n");
            sb.append(" set ").append(this.hierarchyLevelImpl.getLibname()).append(".").append("data").append(";\n");
            
            if (wheres != null) {
                for (int i = 0; i < wheres.length; i++) {
                    if (i == 0) {
                        sb.append("where (");
                    }
                    if (i > 0) {
                        sb.append(" or \n");
                    }
                    sb.append(wheres[i]);
                    if (i == (wheres.length-1)) {
                        sb.append(");\n");
                    }
                }
            }
            sb.append("run;\n");
            
            // merge dataselection with units that have to be addedd.
            sb.append("data ").append(this.getNontransformedLibName()).append(".").append(this.getNontransformedDataSetName()).append(";\n");
            // The by statement makes the merge match rows on the by variables, which both inputs
            // are expected to be ordered by. Without by variables no by statement is written.
            sb.append(" merge ").append(this.getNontransformedLibName()).append(".").append(this.getNontransformedDataSetName()).append(" ").append(this.getNontransformedLibName()).append(".").append("UNITS2ADD").append(";\n");
            
            ByVariable[] byVariables = this.hierarchyLevelImpl.getByVariables();
            if (byVariables != null && byVariables.length > 0) {
                StringBuilder bys = new StringBuilder();
                for (int i = 0; i < byVariables.length; i++) {
                    bys.append(byVariables[i].getName()).append(" ");
                }
                sb.append("by ").append(bys.toString()).append(";\n");
            }

            sb.append("run;\n");
            
            String indexCode = this.getIndexCode1(this.getNontransformedLibName(), this.getNontransformedDataSetName());
            sb.append(indexCode);
            
            logger.info(sb.toString());
            
            String log = this.getWSSession().submitSASCode(sb.toString());
            logger.info(log);

        } catch (TSXSessionException e) {
            throw new UnitSelectionException("Cannnot add units.", e);
        } catch (HierarchyException e) {
            throw new UnitSelectionException("Cannnot add units.", e);
        }
        
        // Clearing the cache forces UNIQUE_BYGROUPS to be rebuilt from the enlarged data, so
        // paging sees the new units.
        this.numberOfUnits = null;
        this.getNumberOfUnits();
    }

    /**
     * At least one unit must remain. With 5 units, removing 5 throws and removing 4 is allowed;
     * only the counts are compared, not membership.
     */
    public void removeUnits(Unit[] units) throws UnitSelectionException {

        int numberOfUnits = this.getNumberOfUnits();
        if (numberOfUnits <= units.length) {
            throw new UnitSelectionException(
                    "UnitSelection cannot be modified because UnitSelection size is equal or smaller than size of list of units: "
                            + units.length);
        }

        for (int i = 0; i < units.length; i++) {
            Unit u = units[i];
            try {
                HierarchyLevelImpl l = (HierarchyLevelImpl)u.getCurrentHierarchyLevel();
                if (!l.isSimilar(this.hierarchyLevelImpl)) {
                    throw new UnitSelectionException(
                            "UnitSelection cannot be modified because Unit belongs to different level: " + l);
                }
            } catch (HierarchyException e) {
                throw new UnitSelectionException("Cannot verify level to which unit belongs. Unit: " + u.toString(), e);
            }
        }

        // A level based selection reads the hierarchy data directly; copy it before it is modified.
        if (this.typeIN.equals(UnitSelection.SOURCE_TYPE_NAME.LEVEL) && "data".equals(this.getNontransformedDataSetName())) {
            this.initializeCurrentContainerWithCopy(this.hierarchyLevelImpl);
        }
        
        // Transformation records are cleared; their result directories stay on disk.
        this.appliedCompositeTransformationNamesMap = new HashMap<String,String>();
        String[] wheres = new String[units.length];
        for (int i = 0; i < units.length; i++) {
            UnitImpl unitImpl = (UnitImpl) units[i];
            try {
                ByGroupImpl byGroupImpl = (ByGroupImpl) unitImpl.getByGroup();

                if (byGroupImpl != null) {
                    wheres[i] = byGroupImpl.getWherePartOfStatement(false);
                } else {
                    wheres = null;
                }
            } catch (UnitException e) {
                throw new UnitSelectionException("Cannot initialize container", e);
            } catch (HierarchyException e) {
                throw new UnitSelectionException("Cannot initialize container", e);
            }
        }

        StringBuilder sb = new StringBuilder();

        // The modify step deletes in place every row matching any of the units' clauses, for
        // example if (<unit1> or <unit2>) then remove;. It targets CURRENT_SELECTION, which is
        // also the untransformed member of a level selection once the copy above has run.
        sb.append("data ").append(this.getNontransformedLibName()).append(".").append(DEFAULT_SELECTION_DS_NAME)
                .append(";\n");
        sb.append(" modify ").append(this.getNontransformedLibName()).append(".").append(DEFAULT_SELECTION_DS_NAME)
                .append(";\n");

        if (wheres != null) {
            for (int i = 0; i < wheres.length; i++) {
                if (i == 0) {
                    sb.append("if (");
                }
                if (i > 0) {
                    sb.append(" or \n");
                }
                sb.append(wheres[i]);
                if (i == (wheres.length - 1)) {
                    sb.append(") then remove;\n");
                }
            }
        }
        sb.append("run;\n");

        try {
            String log = this.getWSSession().submitSASCode(sb.toString());
            logger.info(log);
        } catch (TSXSessionException e) {
            throw new UnitSelectionException("Cannnot remove units.", e);
        }

        // Recounting rebuilds UNIQUE_BYGROUPS, so paging no longer returns the removed groups.
        this.numberOfUnits = null;
        this.getNumberOfUnits();
    }

    /**
     * @param transformationName
     * @param reductionName
     * @throws UnitSelectionException
     */
    public void applyReduction(String transformationName, String reductionName) throws UnitSelectionException {
        // Runs the reduction against this selection and the given transformation (null for
        // untransformed data) after deleting any earlier result for the same pair, then records
        // the result directory under the transformation name. A ReductionException from opening or
        // running is reported with the message for opening the manager.
        try{
            
            /*
             * Open given reduction manager.
             */
            
            ReductionManager rm = this.manager.getProject().openReductionManager();
            
            // if reduction was already applied then
		    // remove old results
			this.removeAppliedReduction(transformationName,reductionName);
		    //open reduction and apply it.			
			ReductionImpl reductionImpl = (ReductionImpl)rm.openReduction(reductionName);
			reductionImpl.runWithUnitSelection(this,transformationName);
			String resultDirectory = reductionImpl.getResultDirectory(this.getSourceUniqueID(), transformationName);
			// The reduction is added to the entry for this transformation name, which is created
			// when absent.
			HashMap<String,String> h = this.appliedReductionsMap.get(transformationName);
			if (h == null) {
			    h = new HashMap<String,String>();
			}
			h.put(reductionName, resultDirectory);
			this.appliedReductionsMap.put(transformationName,h);	
		} catch(TSXProjectException e){
		    throw new UnitSelectionException("Cannot open Reduction Manager.",e);
		} catch (ReductionException e) {
			throw new UnitSelectionException("Cannot open Reduction Manager.",e);
		}
    }

    /**
     * Collects the reduction names recorded under a transformation. null matches only the null
     * key; other names match keys ignoring case, so entries that differ only in case end up in one
     * list.
     */
    public String[] getAppliedReductionNames(String compositeTransformationName) throws UnitSelectionException {
        
	    ArrayList<String> reductionNames = new ArrayList<String>();
	    Set<String> transformationNames = this.appliedReductionsMap.keySet();
  		Iterator<String> iterator = transformationNames.iterator(); 
  		while (iterator.hasNext()) { 
  			String transformationName = iterator.next();
  			boolean found = false;
  			if(compositeTransformationName==null && transformationName==null){
  			    found = true;
  			} else if(compositeTransformationName!=null && transformationName!=null){
  			    if(transformationName.equalsIgnoreCase(compositeTransformationName)){
  			        found = true;
  			    }
  			}
  			if(found){
  			    HashMap<String,String> reductions = this.appliedReductionsMap.get(transformationName);
  	  			Set<String> names = reductions.keySet();
  	  			reductionNames.addAll(names);
  			}
  		}
	    return reductionNames.toArray(new String[0]);
    }

    /**
     * Uses the same paging as getTimeSeries, applied to a reduction result. RDATALIB.REDUCTION is
     * switched in, the window of by groups is merged with it into CURRENT_SAMPLE_SELECTION, and a
     * descriptive-statistics reduction reads its results from there. Any other reduction type
     * yields an empty array, and a pair that has not been applied throws before any work.
     */
    public ReductionResult[] getReductionResults(int startIndex, int endIndex, String variableName, String compositeTransformationName, String reductionName) throws UnitSelectionException {

        if (!this.isReductionApplied(compositeTransformationName, reductionName)) {
            throw new UnitSelectionException("Reduction results not yet available"); 
        }
        
        ArrayList<ReductionResult> reductionResults = new ArrayList<ReductionResult>();
        
        /*
         * No Time Series without units.
         */
        
		if (this.getNumberOfUnits()>0) {
    		try {
                
                ByVariable[] byVariables = this.hierarchyLevelImpl.getByVariables();
                VariableSpecificationImpl varSpecImpl = (VariableSpecificationImpl) this.hierarchyLevelImpl.getHierarchy().getHierarchyManager().getProject().getVariableSpecification();            
                varSpecImpl.getTimeID().getName();
                WsSession wsSession = this.getWSSession();
			    this.switchToReduction(compositeTransformationName,reductionName);
                String dataSetName = this.reductionDSName;
		        String dataLibName = this.reductionDataLibName;
                ReductionManager rm = this.manager.getProject().openReductionManager();
                
                Reduction reduction = rm.openReduction(reductionName);
                reduction.getColumns();
	            
                if (byVariables != null && byVariables.length > 0) {

                	StringBuilder sb = new StringBuilder();
                	
                    sb.append("data ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME).append(";\n");
                    sb.append("  set ").append(this.unitSelectionLibName).append(".").append(UnitSelectionImpl.UNIQUE_BY_GROUPS_DS_NAME1).append(";\n");
                    sb.append("    if (_N_>=").append(startIndex+1).append(" and _N_<").append(endIndex+1).append(");\n");
                    sb.append("run;\n");        		
                    logger.info(sb.toString());

                    //but variable data should be merge dback
                    String mergeCode = getMergeCode1(this.unitSelectionLibName, UnitSelectionImpl.DEFAULT_SELECTION_SAMPLE_DS_NAME, 
                                                        this.unitSelectionLibName, UnitSelectionImpl.UNIQUE_BY_GROUPS_SAMPLE_DS_NAME,
                                                        dataLibName, dataSetName,
                                                        this.hierarchyLevelImpl.getIndexName());
                    // mergeCode takes care of putting the correct dataset name.
                    sb.append(mergeCode);
                    logger.info(sb.toString());    
                    
                    String log = wsSession.submitSASCode(sb.toString());
                    logger.info(log);
                    dataSetName = UnitSelectionImpl.DEFAULT_SELECTION_SAMPLE_DS_NAME;
                    dataLibName = this.unitSelectionLibName;
                }
                // Only a DescStatReduction has a reader here; the cast assumes the local
                // implementation class.
                if (reduction instanceof DescStatReduction) {
                	reductionResults = ((DescStatReductionImpl)reduction).retrieveReductionsfromDS(reduction, byVariables, variableName, dataLibName, dataSetName);
                }
                
            } catch (TSXSessionException e) {                
                throw new UnitSelectionException("Cannot retrieve Reduction from selection.", e);
            } catch (TSXProjectException e) {
                throw new UnitSelectionException("Cannot retrieve Reduction from selection.", e);
            } catch (HierarchyException e) {
                throw new UnitSelectionException("Cannot retrieve Reduction from selection.", e);
			} catch (ReductionException e) {
	            throw new UnitSelectionException("Cannot retrieve Reduction from selection.", e);
			} 
		}
		
		return reductionResults.toArray(new ReductionResult[0]);
	}
    /**
     * Summarizes the source kind, name and id on three lines; the selection name is not included.
     */
    @Override
    public String toString(){
        
        StringBuilder sb = new StringBuilder();
        sb.append("Source type: ").append(this.typeIN).append("\n");
        sb.append("Source name: ").append(this.sourceNameIN).append("\n");
        sb.append("Source id: ").append(this.getSourceUniqueID());
        
        return sb.toString();
    }

    public String getName() throws UnitSelectionException {
        return this.unitSelectionName;
    }

    /**
     * Returns the libNameIN.
     * @return The libNameIN.
     */
    public String getLibNameIN() {
        return this.libNameIN;
    }

    /**
     * Returns the memNameIN.
     * @return The memNameIN.
     */
    public String getMemNameIN() {
        return this.memNameIN;
    }
    
    /**
     * Computes the mean, max, min and standard deviation series of one variable across the
     * selection in a single proc timeseries run, and stores all four in the caches under the
     * variable and transformation name. For an empty selection nothing is computed or cached.
     */
    private void retrieveEnvelopeTimeSeries(String variableName, String transformationName) throws UnitSelectionException{
        
        boolean transformationApplied = false;
        if(transformationName!=null){
            transformationApplied = this.isCompositeTransformationApplied(transformationName);
            if(!transformationApplied){
                throw new UnitSelectionException("CompositeTransformation with name: " + transformationName + " was not yet applied");
            }
        }
        
        String libname = null;
        String datasetname = null;
        TimeID timeID = null;
        String timeIDName = null;
        String timeIntervalName = null;
        int timeIntervalSeasonality = 0;
        String timeIntervalFormat = null;        
        String accumulation = null;
        
		if (this.getNumberOfUnits()>0) {
            
            try {
                
                // Switching first makes the libref and member lookups return the transformation's
                // result, or the untransformed rows for null.
                this.switchToCompositeTransformation(transformationName);
                libname = this.getDataSetLibNameForCompositeTransformation(transformationName);
                datasetname = this.getDataSetNameForCompositeTransformation(transformationName);
                

                VariableSpecificationImpl varSpecImpl = (VariableSpecificationImpl) this.hierarchyLevelImpl.getHierarchy().getHierarchyManager().getProject().getVariableSpecification();            
                timeID = varSpecImpl.getTimeID();
                timeIDName = timeID.getName();
                timeIntervalName = timeID.getTimeIntervalName();
                timeIntervalSeasonality = timeID.getSeasonality();
                timeIntervalFormat = timeID.getFormat();

                // Hierarchy preparation options override the time id only when they carry an
                // interval. The interval name is always replaced, the seasonality unless the
                // options give 0, and the format only when a non-empty one is set. Example: a
                // time-id seasonality of 12 stays 12 with option seasonality 0 and becomes 4 with
                // option seasonality 4.
                TimeSeriesPreparationOptions hOptions = this.hierarchyLevelImpl.getHierarchy().openTimeSeriesPreparationOptions();
                    
                if(hOptions != null){

                    // if time interval options were set for hierarchy level
                    // the get interval, seasonality and format from hierarchy level options
                    
                    TimeInterval timeIntervalFromOptions = hOptions.getTimeInterval();
                    
                    if(timeIntervalFromOptions!=null){
                        timeIntervalName = timeIntervalFromOptions.getName();
                        int timeIntervalSeasonalityFromOptions = timeIntervalFromOptions.getSeasonality();
                        // a seasonality of zero in the options means the seasonality
                        // from the time id should be used.
                        if(timeIntervalSeasonalityFromOptions!=0){
                            timeIntervalSeasonality = timeIntervalSeasonalityFromOptions;
                        }
                        String tiFormat = hOptions.getTimeIDFormat();
                        if(tiFormat!=null && tiFormat.length()>0){
                            timeIntervalFormat = tiFormat;
                        }
                    }
                    
                    // Accumulation comes only from the per-variable preparation options; without
                    // options it stays null, and the check below rejects it.
                    accumulation = hOptions.getDataPreparationOptions(variableName).getAccumulation().toString();
                    
                }
                
                // A missing accumulation, or NONE, stops the computation with message code 132 and
                // the variable name as argument.
                if (accumulation == null || accumulation.equals(IDCodeGenerator.ACCUMULATE.NONE.toString())) {
                    
                    throw new UnitSelectionException("Trend analysis requires the accumulation option to be specified",
                            132, new String[] { variableName } );
                }
                
            } catch (TSXProjectException e) {                
                throw new UnitSelectionException("Cannot retrieve envelopme time series.", e);
            } catch (HierarchyException e) {
                throw new UnitSelectionException("Cannot retrieve envelopme time series.", e);
            } catch (TimeIntervalException e) {
                throw new UnitSelectionException("Cannot determine whether time id is date or date-time.", e);
            }           
            
            StringBuilder sb = new StringBuilder();
            
            sb.append("*****************************************************************\n");
            sb.append("* Compute envelope STATISTICS for the unit selection. \n");
            sb.append("*****************************************************************;\n\n");
            
            // Generates, for example, proc timeseries data=TRLIB3.data out=_NULL_
            // OUTTREND=USLIB3.outtrend seasonality=12; id DATE interval=<name> format=<format>
            // acc=<accumulation> notsorted; var SALES; run;. out=_NULL_ discards the series
            // output, so only the trend statistics are written.
            sb.append("proc timeseries data=").append(libname).append(".").append(datasetname);
            sb.append(" out=_NULL_ OUTTREND=").append(this.unitSelectionLibName).append(".").append("outtrend");
            sb.append(" seasonality=").append(timeIntervalSeasonality).append(";\n");
            
            sb.append("id ").append(timeIDName).append(" interval=").append(timeIntervalName);
            sb.append(" format=").append(timeIntervalFormat);
            sb.append(" acc=").append(accumulation).append(" notsorted;\n");
            
            sb.append("var ").append(variableName).append(";\n");
            
            sb.append("run;\n\n");

            try {
                
                // The session log is not used here. The four statistic columns are read back from
                // outtrend one at a time, each as a separate series against the time id.
                this.getWSSession().submitSASCode(sb.toString());
                
                //retrieve mean time series into TimeSeries object.
                
                TimeSeries ts = this.retrieveTSfromDS(timeIDName, 
                        "MEAN", 
                        this.unitSelectionLibName, 
                        "outtrend");
               
                // Each cache update adds to the variable's existing inner map, so series already
                // cached for other transformations of the same variable are kept. A null
                // transformation name is a valid key.
                HashMap<String,TimeSeries> variableMap = this.meanTimeSeries.get(variableName);
                if (variableMap == null) {
                	variableMap = new HashMap<String,TimeSeries>();
                }
                variableMap.put(transformationName, ts);
                this.meanTimeSeries.put(variableName, variableMap);
                
                //retrieve max time series into TimeSeries object.
                
                ts = this.retrieveTSfromDS(timeIDName, 
                        "MAX", 
                        this.unitSelectionLibName, 
                        "outtrend");
                
                HashMap<String,TimeSeries> variableMapMax = this.maxTimeSeries.get(variableName);
                if (variableMapMax == null) {
                	variableMapMax = new HashMap<String,TimeSeries>();
                }
                variableMapMax.put(transformationName, ts);
                this.maxTimeSeries.put(variableName, variableMapMax);
                
                //retrieve min time series into TimeSeries object.
                
                ts = this.retrieveTSfromDS(timeIDName, 
                        "MIN", 
                        this.unitSelectionLibName, 
                        "outtrend");          
                
                HashMap<String,TimeSeries> variableMapMin = this.minTimeSeries.get(variableName);
                if (variableMapMin == null) {
                	variableMapMin = new HashMap<String,TimeSeries>();
                }
                variableMapMin.put(transformationName, ts);
                this.minTimeSeries.put(variableName, variableMapMin);
                
                //retrieve stddev time series into TimeSeries object.
                
                ts = this.retrieveTSfromDS(timeIDName, 
                        "STDDEV", 
                        this.unitSelectionLibName, 
                        "outtrend");
                
                HashMap<String,TimeSeries> variableMapStdDev = this.stdDevTimeSeries.get(variableName);
                if (variableMapStdDev == null) {
                	variableMapStdDev = new HashMap<String,TimeSeries>();
                }
                variableMapStdDev.put(transformationName, ts);
                this.stdDevTimeSeries.put(variableName, variableMapStdDev);
                
            } catch (TSXSessionException e) {
                throw new UnitSelectionException("Cannot retrieve envelopme time series.", e);
            }
		}
    }
    
    /**
     * Cache first: on a miss, the envelope is computed for all four statistics and the method
     * calls itself again to read the now-filled cache. For an empty selection nothing is computed
     * and null is returned.
     */
    public TimeSeries getMeanOfUnitSelection(String variableName, String transformationName) throws UnitSelectionException{
        TimeSeries meanTS = null;
        
        boolean foundTransformedTimeSeries = false;
        HashMap<String, TimeSeries> variableMap = this.meanTimeSeries.get(variableName);
        if (variableMap != null) {
        	meanTS = variableMap.get(transformationName);
        	if (meanTS != null) {
        		foundTransformedTimeSeries = true;
        	}
        }
        if (!foundTransformedTimeSeries) {
            
            this.retrieveEnvelopeTimeSeries(variableName, transformationName);
            
            meanTS = this.getNumberOfUnits() > 0 ? this.getMeanOfUnitSelection(variableName, transformationName) : null;
            
        }
        return meanTS;
    }

    /**
     * Follows the same cache-then-compute path as getMeanOfUnitSelection, using the max cache.
     */
    public TimeSeries getMaxOfUnitSelection(String variableName, String transformationName) throws UnitSelectionException {
        TimeSeries maxTS = null;
        
        boolean foundTransformedTimeSeries = false;
        HashMap<String, TimeSeries> variableMap = this.maxTimeSeries.get(variableName);
        if (variableMap != null) {
            maxTS = variableMap.get(transformationName);
        	if (maxTS != null) {
        		foundTransformedTimeSeries = true;
        	}
        }
        
        if (!foundTransformedTimeSeries) {
            
            this.retrieveEnvelopeTimeSeries(variableName, transformationName);
            
            maxTS = this.getNumberOfUnits() > 0 ? this.getMaxOfUnitSelection(variableName, transformationName) : null;
        }
        
        return maxTS;
    }
    
    /**
     * Follows the same cache-then-compute path as getMeanOfUnitSelection, using the min cache.
     */
    public TimeSeries getMinOfUnitSelection(String variableName, String transformationName) throws UnitSelectionException {
        TimeSeries minTS = null;
        
        boolean foundTransformedTimeSeries = false;
        HashMap<String, TimeSeries> variableMap = this.minTimeSeries.get(variableName);
        if (variableMap != null) {
            minTS = variableMap.get(transformationName);
            if (minTS != null) {
                foundTransformedTimeSeries = true;
            }
        }

        if (!foundTransformedTimeSeries) {
            
            this.retrieveEnvelopeTimeSeries(variableName, transformationName);
            
            minTS = this.getNumberOfUnits() > 0 ? this.getMinOfUnitSelection(variableName, transformationName) : null;
        }
        return minTS;
    }
    
    /**
     * Follows the same cache-then-compute path as getMeanOfUnitSelection, using the standard
     * deviation cache.
     */
    public TimeSeries getStdDevOfUnitSelection(String variableName, String transformationName) throws UnitSelectionException {
	    TimeSeries stdDevTS = null;
	    
	    boolean foundTransformedTimeSeries = false;
	    HashMap<String, TimeSeries> variableMap = this.stdDevTimeSeries.get(variableName);
	    if (variableMap != null) {
	    	stdDevTS = variableMap.get(transformationName);
	    	if (stdDevTS != null) {
	    		foundTransformedTimeSeries = true;
	    	}
	    }
		        
	    if (!foundTransformedTimeSeries) {
	        
	        this.retrieveEnvelopeTimeSeries(variableName, transformationName);
	        stdDevTS = this.getNumberOfUnits() > 0 ? this.getStdDevOfUnitSelection(variableName, transformationName) : null;
	    }
	    return stdDevTS;
    }
			
    public UpdatableElement getUpdatableParent() throws UpdateException {
        
        return this.manager;
    }
    
    public UpdatableElement[] getUpdatableChildren() throws UpdateException {
        
        /*
         * Since unit selection is treated as a leaf this method should return empty array.
         */
        return new UpdatableElement[0];
    }
    
    public UpdateStatus getUpdateStatus() throws UpdateException {
        return this.updateStatus;
    }
    
    /**
     * Status is set from outside, typically after isAffectedByUpdateEvent; once INVALID, that
     * method keeps returning INVALID.
     */
    public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
        this.updateStatus = updateStatus;
    }
    
    /**
     * An INVALID status is final and is returned at once. Otherwise the event source is compared
     * with the selection's own source only when its kind matches typeIN. A level, composite query,
     * individual query or facet with the same UUID gives INVALID, as does a Unit[] of the same
     * size whose UUIDs all appear in unitsUUIDs. A Hierarchy whose name equals the level's
     * hierarchy name, ignoring case, gives UPDATE_NEEDED for an intact-structure update and
     * INVALID for a structure change or delete. Any other event returns null.
     */
    public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
    	 if(this.updateStatus == UpdateStatus.INVALID)
    	 {
    		 return this.updateStatus;
    	 }
    	 
         UpdateStatus uStatus = null;
         
         Object o = updateEvent.getSource();
     
         UUID eventUUID = null;
         boolean resultForArrayOfUnits =false;
         if (o instanceof HierarchyLevelImpl) 
         {
        	 if(this.typeIN == UnitSelection.SOURCE_TYPE_NAME.LEVEL)
        	 {
             HierarchyLevelImpl level = (HierarchyLevelImpl)o;
             
             eventUUID = level.getUniqueID();
        	 }
         } 
         else if (o instanceof CompositeQueryImpl) 
         {
        	 if(this.typeIN == UnitSelection.SOURCE_TYPE_NAME.COMPOSITE_QUERY)
        		{
            		CompositeQueryImpl compositeQuery = (CompositeQueryImpl)o;
            
            		eventUUID = compositeQuery.getUniqueID();
        		}
         
         } 
         else if (o instanceof IndividualQueryImpl)
         {
        	 if(this.typeIN == UnitSelection.SOURCE_TYPE_NAME.INDIVIDUAL_QUERY)
        	 {
        		 IndividualQueryImpl individualQuery = (IndividualQueryImpl)o;
        		 
        		 eventUUID = individualQuery.getUniqueID();
        	 }
             
         } 
         else if (o instanceof FacetImpl) 
         {
        	 if(this.typeIN == UnitSelection.SOURCE_TYPE_NAME.FACET)
        	 {
        		FacetImpl facet = (FacetImpl)o;
        		try 
        		{
        			eventUUID = facet.getUniqueID();
        		} 
        		catch (HierarchyException e) 
        		{
        			throw new UpdateException(e);
        			}
        	 }
         }
         else if(o instanceof Unit[])
         {
        	 if(this.typeIN == UnitSelection.SOURCE_TYPE_NAME.UNITS)
        	 {
	        		Unit[] units = (Unit[])o;
	        		// Example: for a selection built from units u1 and u2, an event with {u2,u1}
	        		// matches, while {u1} fails the size check. A non-UnitImpl element or an
	        		// unknown UUID ends the loop with false.
	        		if(this.unitsUUIDs!=null && this.unitsUUIDs.size() == units.length)
	        		{
		        		for (int i = 0; i < units.length; i++) 
		        		{
		        				if (!(units[i] instanceof UnitImpl) || !this.unitsUUIDs.contains(((UnitImpl)units[i]).getUUID()))
		        					{
			        					resultForArrayOfUnits = false;
			        					break;
		        				}
		        				resultForArrayOfUnits = true;
		        					
		        		}
	        		}
        		}
         }
         if(eventUUID!=null)
         {
        	 	// compareTo returns 0 only for equal UUIDs, so this acts as an equality test
        	 	// against the source id.
        	 	if(eventUUID.compareTo(this.sourceUUID) == 0)
        	 	{
                 	uStatus = UpdateStatus.INVALID;
                }
         }
         else
        	 if(resultForArrayOfUnits)
        	 {
        		 uStatus = UpdateStatus.INVALID;
        	 }
         /*
          * Compare if hierarchy names are equal. Validate our source component.
          */
         if (o instanceof Hierarchy) 
         {
         	// The hierarchy check runs after the source checks, so its outcome replaces theirs for
         	// a Hierarchy source.
         	Hierarchy h = (Hierarchy)o;
         	try 
         	{
         		String hName = h.getName();
         		String hierarchyNameFromLevel = this.hierarchyLevelImpl.getHierarchy().getName();
         		
         		if(hName.equalsIgnoreCase(hierarchyNameFromLevel))
         		{
         			if (updateEvent.getAction()==UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT)
         			{
         				uStatus = UpdateStatus.UPDATE_NEEDED;
         			}
         			else if(updateEvent.getAction()==UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED)
         			{
         				
         				uStatus = UpdateStatus.INVALID;
         			}
         			else if(updateEvent.getAction()==UpdateEvent.ACTION.UPDATE_DELETE)
         			{
         				uStatus = UpdateStatus.INVALID;
         			}
         		}
         		
         	} 
         	catch (HierarchyException e) 
         	{
         		throw new UpdateException(e);
         	}
         }
         
         return uStatus;
    }
    
    /**
     * The bundle is loaded once for the default locale, and the text is cached for later calls.
     */
    public String getUpdatableElementType() throws UpdateException
    {
   	 if(this.updatableType == null)
		{
			this.rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.resources");
		 this.updatableType = rb.getString("UnitSelection.type.txt");
		}
	return this.updatableType;
    }
    
    /**
     * Reuses the selection name and wraps UnitSelectionException as UpdateException.
     */
    public String getUpdatableElementName() throws UpdateException
    {
   	 String name = null;
   

		try {
			 name = this.getName();
		} catch (UnitSelectionException e) {
			throw new UpdateException(e);
		}
	
   	 return name;
    }
    
    @Override
    public void updateCurrentElement() throws UpdateException 
    {
   	 // nothing to update for a unit selection
    }

    /**
     * @param individualQueryImpl the individualQueryImpl to set
     */
    public void setIndividualQueryImpl(IndividualQueryImpl individualQueryImpl) {
        // Replaces only the query reference; the selection's data, source id and source type stay
        // unchanged.
        this.individualQueryImpl = individualQueryImpl;
    }

    /**
     * @return the individualQueryImpl
     */
    public IndividualQueryImpl getIndividualQueryImpl() {
        return this.individualQueryImpl;
    }
    
}
