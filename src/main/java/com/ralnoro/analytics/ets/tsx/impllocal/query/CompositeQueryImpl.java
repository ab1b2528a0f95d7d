package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyManager;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionManager;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.segmentation.QueryDataSegmentImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.segmentation.SegmentationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.SASCodeHelper;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.GraphicalQuery;
import com.ralnoro.analytics.ets.tsx.query.HierarchyQuery;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.ParameterQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.query.QueryManager;
import com.ralnoro.analytics.ets.tsx.query.RetiredSeriesParameterQuery;
import com.ralnoro.analytics.ets.tsx.reduction.custom.CustomReduction;
import com.ralnoro.analytics.ets.tsx.segmentation.DataSegment;
import com.ralnoro.analytics.ets.tsx.segmentation.Segmentation;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeries;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * This class implements the {@link CompositeQuery}. It represents a composite query on a level, combining one or several
 * {@link IndividualQuery}. It is usually not created directly but through the QueryManager.
 * 
 */

public class CompositeQueryImpl extends UpdatableElementAbstract implements CompositeQuery {

	/**
	 * Reference to the Query Manager that the Query belongs to
	 */
	protected QueryManagerImpl queryManager;
	/**
	 * Reference to the Hierarchy Level defined on this query
	 */
	protected HierarchyLevelImpl hierarchyLevel;
	/**
	 * Reference to the Unit Selection Manager associated with this Composite Query
	 */

	protected UnitSelectionManager unitSelectionMgr;

	/**
	 * Null until createDirectoryStructure runs or the query is loaded. getAssignLibCode throws
	 * while it is null.
	 */
	protected String directory;
	/**
	 * Name of the Composite Query
	 */
	protected String name;
	/**
	 * Description of the Composite Query
	 */
	protected String description;
	/**
	 * Composite Query libname
	 */
	protected String libname;
	/**
	 * Flag that shows if the query has been saved
	 */
	protected boolean saved = false;

	/**
	 * Unique ID
	 */
	protected UUID uniqueID = null;
	/*
	 * Composite Query descriptor
	 */
	protected CompositeQueryDescriptorImpl descriptor;
	/*
	 * Composite Query libraries batch code
	 */
	public static final String LIBRARIES_ASSIGNMENT_FILE = "libraries_assignment.sas";
	public static final String LIBRARIES_CLEAR_FILE = "libraries_clear.sas";
	/*
	 * Composite Query code batch file name
	 */
	protected static String CODE_FILE = "code.sas";

	/*
	 * Linked List of the Individual Queries
	 */
	protected LinkedList<IndividualQueryImpl> iqList = new LinkedList<IndividualQueryImpl>();

	/**
	 * name of the unmatched results data set
	 */
	public static final String UNMATCHED_DS = "unmatched";
	/**
	 * Hierarchy containing updated data according to running the composite query
	 */
	private HierarchyImpl updatedHierarchy;
	/**
	 * Hierarchy containing unmatched data according to running the composite query
	 */
	private HierarchyImpl unmatchedHierarchy;
	/**
	 * suffix for the updated hierarchy name
	 */
	private static String UPDATED_HIERARCHY_SUFFIX = "Reduced Hierarchy ";
	/**
	 * suffix for the unmatched hierarchy name
	 */
	private static String UNMATCHED_HIERARCHY_SUFFIX = "Unmatched_Hierarchy";
	/**
	 * name of the updated Hierarchy
	 */
	private String updatedHierarchyName;
	/**
	 * name of the unmatched Hierarchy
	 */
	private String unmatchedHierarchyName;

	/**
	 * Determine if the last hierarchy updated is up to date. When one of the individual queries in the composite query
	 * is updated, then the hierarchies for the composite query become invalid.
	 */

	protected boolean updatedHierarchyCurrent = false;

	/**
	 * Set by invalidateReducedHierarchySource, and cleared once the reduced hierarchy has been
	 * recopied.
	 */
	protected boolean isHierarchyCopyNeeded = false;

	private boolean unmatchedHierarchyCurrent = false;

	protected String srcLibname;
	/**
	 * Default source data set name for new queries. Loading replaces it with the saved value.
	 */
	protected String srcDataset = "data";

	/**
	 * New queries start up to date. open() replaces this with the persisted value.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	private String updatableType;
	private ResourceBundle rb;

	private static final Logger logger = Logger.getLogger(CompositeQueryImpl.class);

	public CompositeQueryImpl(QueryManagerImpl queryManager, String name, HierarchyLevelImpl hierarchyLevel)
			throws QueryException {
		this.name = name;
		this.queryManager = queryManager;
		this.hierarchyLevel = hierarchyLevel;
		try {
			this.srcLibname = hierarchyLevel.getLibname();
		} catch (HierarchyException e) {
			throw new QueryException("Failed to retrieve the libname from the hierarhy level", e);
		}
		// Each new query gets a random id. The persistence constructor restores the saved one
		// instead.
		this.uniqueID = UUID.randomUUID();
		// hierarchyLevel must already be set, because the descriptor takes its hierarchy's name.
		this.createDescriptor();
	}

	/**
	 * Constructor used to load the composite query from persistence
	 * 
	 * @param queryManager
	 * @param bean
	 * @param cqd
	 * @param dir
	 * @throws QueryException
	 */
	public CompositeQueryImpl(QueryManagerImpl queryManager, CompositeQueryImplPersistenceBean bean,
			CompositeQueryDescriptorImpl cqd, String dir) throws QueryException {
		this.name = bean.getName();
		this.description = bean.getDescription();
		this.uniqueID = UUID.fromString(bean.getUniqueID());
		this.queryManager = queryManager;

		this.directory = dir;
		this.libname = bean.getLibname();
		this.srcLibname = bean.getSourceLibname();
		this.srcDataset = bean.getSourceDataset();
		this.updatedHierarchyName = bean.getUpdatedHierarchyName();
		this.unmatchedHierarchyName = bean.getUnmatchedHierarchyName();

		try {
			// The libname is assigned in the session before the individual queries are loaded.
			// This needs directory and libname, which are set just above.
			this.getWsSession().submitSASCode(this.getAssignLibCode());
		} catch (TSXSessionException e) {
			throw new QueryException("Failed to assing libname for the compoiste query from persistence", e);
		}

		String[] vars = bean.getLevelByVars();
		// Without saved by-variables, hierarchyLevel and the result hierarchies stay null for this
		// loaded query.
		if (vars != null) {
			try {
				HierarchyManager hManager = queryManager.getProject().openHierarchyManager();
				// A missing source hierarchy aborts loading.
				Hierarchy h = hManager.openHierarchy(bean.getHierarchyName());
				if (h == null) {
					throw new QueryException("Cannot open hierarchy with name: " + bean.getHierarchyName());
				}
				this.hierarchyLevel = (HierarchyLevelImpl) h.getLevelByByVariableNames(vars);
				// open results
				this.updatedHierarchy = (HierarchyImpl) hManager.openHierarchy(this.updatedHierarchyName);
				this.unmatchedHierarchy = (HierarchyImpl) hManager.openHierarchy(this.unmatchedHierarchyName);

			} catch (TSXProjectException pe) {
				throw new QueryException("Failed to get the project information ", pe);
			} catch (HierarchyException he) {
				throw new QueryException("Failed to get the hierarchy level using the byvars: " + Arrays.toString(vars),
						he);
			}
		}
		// The loaded descriptor is used as is, and createDescriptor is not called.
		this.descriptor = cqd;
		this.initIndividuals(bean.getIQDirList());
		// Marked saved so that the first save() after loading does not rewrite CQ.XML and the code
		// files. Individual queries are still saved every time.
		this.saved = true;

	}

	/**
	 * Returns the matched result's libname.
	 * <p>
	 * The result's libname for the query is the result libname for the last defined individual. One exception is if no
	 * individual query is defined - then the libname of the query's level source is used.
	 * <p>
	 * 
	 * @return result's libname. It can be source libname if no individual query is defined or the last individual query
	 *         libname.
	 * @throws QueryException
	 */
	@Override
	public String getMatchedResultLibname() throws QueryException {
		String lib = null;
		try {
			IndividualQueryImpl iq = (IndividualQueryImpl) this.getLastIndividual();

			if (iq != null) {
				lib = iq.getLibname();
			} else {
				lib = this.getSourceLibname();
			}

			return lib;

		} catch (Exception e) {
			throw new QueryException("Failed to get the libname for composite query result libname.", e);
		}
	}

	/**
	 * Returns the memname name to dataset for matched result data.
	 * 
	 * @return memname for result dataset.
	 * @throws QueryException
	 */
	public String getMatchedResultMemname() throws QueryException {
		String memname = null;
		try {
			IndividualQueryImpl iq = (IndividualQueryImpl) this.getLastIndividual();

			if (iq != null) {
				// Pairs with getMatchedResultLibname: the last individual query's library with
				// "result", or the source library with "data" when no individual query exists.
				memname = "result";
			} else {
				memname = "data";
			}

			return memname;

		} catch (Exception e) {
			throw new QueryException("Failed to get the memname for composite query result data set.", e);
		}
	}

	@Override
	public String getUnmatchedResultLibname() {
		return this.libname;
	}

	public String getUnmatchedResultMemname() {
		return UNMATCHED_DS;
	}

	public String getSourceLibname() throws QueryException {
		return this.srcLibname;
	}

	public String getSourceDataset() {
		return this.srcDataset;
	}

	/**
	 * Creates a descriptor for the composite query
	 * 
	 * @throws QueryException
	 */
	private void createDescriptor() throws QueryException {
		try {
			this.descriptor = new CompositeQueryDescriptorImpl(this, this.hierarchyLevel.getHierarchy().getName());
		} catch (HierarchyException e) {
			throw new QueryException("Failed to get the hierarchy name", e);
		}
	}

	/**
	 * Reads from the persistence the list of individual queries.
	 * <p>
	 * This method is called from the constructor that loads the composite query from persistence.
	 * 
	 * @param iqDirs
	 *            The directory where the IndividualQueries are saved on persistence.
	 * @throws QueryException
	 */
	private void initIndividuals(LinkedList<String> iqDirs) throws QueryException {
		for (String dir : iqDirs) {
			logger.info("************** Processing IQuery Directory : " + dir);

			String path = PathUtility.extendPath(this.directory, dir, null, true);
			IndividualQueryImpl iq = null;

			String wsPath = PathUtility.extendPath(path, "IQ.XML", null, false);
			try {
				IndividualQueryImplPersistenceBean bean = this.getWsSession().getPersistenceBeanHelper()
						.loadWorkspaceBean(wsPath, IndividualQueryImplPersistenceBean.class);

				// The bean's runtime class selects the implementation. The retired-series branch
				// is tested before the generic ParameterQuery branch; if its bean is a subtype of
				// that bean, moving the check later would send it into the category tests instead.
				if (bean instanceof GraphicalQueryImplPersistenceBean) {

					iq = new GraphicalQueryImpl(this, (GraphicalQueryImplPersistenceBean) bean, path);
				} else if (bean instanceof HierarchyQueryImplPersistenceBean) {
					iq = new HierarchyQueryImpl(this, (HierarchyQueryImplPersistenceBean) bean, path);
				} else if (bean instanceof RetiredSeriesParameterQueryImplPersistenceBean) {
					RetiredSeriesParameterQueryImplPersistenceBean pQueryBean = (RetiredSeriesParameterQueryImplPersistenceBean) bean;
					iq = new RetiredSeriesParameterQueryImpl(this, pQueryBean, path);
				} else if (bean instanceof ParameterQueryImplPersistenceBean) {
					ParameterQueryImplPersistenceBean pQueryBean = (ParameterQueryImplPersistenceBean) bean;

					// check what type of ParameterQueryImpl type is it
					// VariableParameterQueryImpl, DescriptiveStatitisticsParameterQueryImpl,
					// CustomReductionParameterQueryImpl or CustomDataParameterQueryImpl
					if (pQueryBean.getCategory().equals(ParameterQuery.Category.VARIABLE.toString())) {
						iq = new VariableParameterQueryImpl(this, pQueryBean, path);
					} else if (pQueryBean.getCategory()
							.equals(ParameterQuery.Category.DESCRIPTIVE_STATISTIC.toString())) {
						iq = new DescriptiveStatisticsParameterQueryImpl(this, pQueryBean, path);
					} else if (pQueryBean.getCategory().equals(ParameterQuery.Category.CUSTOM.toString())) {
						iq = new CustomReductionParameterQueryImpl(this, pQueryBean, path);
					} else if (pQueryBean.getCategory().equals(ParameterQuery.Category.CUSTOM_DATA.toString())) {
						iq = new CustomDataParameterQueryImpl(this, pQueryBean, path);
					} else {
						throw new QueryException("Invalid Parameter Query category: " + pQueryBean.getCategory());
					}
				}

				if (this.iqList != null) {
					this.iqList.add(iq);
				} else {
					throw new QueryException("Failed to open Individual Query from directory: " + dir);
				}

			} catch (TSXSessionException e) {
				throw new QueryException("File not found: " + wsPath);
			}
		}

	}

	/**
	 * Get the Composite Query descriptor.
	 * 
	 * @return Composite Query descriptor.
	 */

	public CompositeQueryDescriptorImpl getDescriptor() {
		return descriptor;
	}

	public LinkedList<String> getIndividualQueryDirs() {
		LinkedList<String> queryDirs = new LinkedList<String>();
		ListIterator<IndividualQueryImpl> iter = this.iqList.listIterator();

		while (iter.hasNext()) {
			IndividualQueryImpl iq = iter.next();
			// Directory names are "IQ" followed by the query id, e.g. id 3 gives "IQ3".
			// initIndividuals resolves these names relative to this query's directory.
			queryDirs.add("IQ" + iq.getQID());
		}
		return queryDirs;
	}

	public IndividualQuery getFirstIndividual() throws QueryException {
		if (this.iqList.size() > 0)
			return iqList.getFirst();
		else
			return null;

	}

	/**
	 * Returns the last definned individual query, null if the list is empty
	 */
	@Override
	public IndividualQuery getLastIndividual() throws QueryException {
		if (this.iqList.size() > 0)
			return iqList.getLast();
		else
			return null;

	}

	public IndividualQuery getPrevious(IndividualQuery iQuery) {
		// indexOf compares with equals. The first element or an absent query gives null.
		int index = this.iqList.indexOf(iQuery);
		if (index > 0)
			return iqList.get(--index);
		else
			return null;
	}

	public IndividualQuery getNext(IndividualQuery iQuery) {

		int index = this.iqList.indexOf(iQuery);
		// The last element or an absent query gives null.
		if (index != -1 && index < this.iqList.size() - 1)
			return this.iqList.get(++index);
		else
			return null;
	}

	/**
	 * Returns the batch code to generate the reduced hierarchy
	 * 
	 * @throws QueryException
	 * @return batch code
	 */
	@Override
	public String getCode(boolean includeLibnameDeclarations) throws QueryException {
		StringBuilder code = new StringBuilder();
		code.append(SasComment.getMajor("BATCH CODE FOR COMPOSITE QUERY: " + this.getName() + " - START"));
		if (includeLibnameDeclarations)
			code.append(this.getAssignLibCode());
		Iterator iterator = this.iqList.iterator();
		IndividualQuery iq;
		IndividualQuery lastQuery = null;
		// loop over all individuals to get the code
		while (iterator.hasNext()) {
			iq = (IndividualQueryImpl) iterator.next();

			code.append(iq.getCode(true));
			lastQuery = iq;
		}
		// Unmatched results are generated only for chained queries, and only from the last
		// individual query, whose result holds what survived the whole chain.
		if (this instanceof ChainedCompositeQuery) {
			// get the unmatched results
			if (lastQuery != null) {
				code.append(this.getUnmatchedCode(this.iqList.getLast()));
			}
		}
		try {
			// The batch code ends by writing UP_TO_DATE, so running the saved batch marks the
			// query current in UPDATE_STATUS.
			code.append(this.getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (UpdateException e) {
			throw new QueryException("Failed to get code to update status.", e);
		}

		code.append(SasComment.getMajor("BATCH CODE FOR COMPOSITE QUERY: " + this.getName() + " - END"));

		return code.toString();

	}

	/**
	 * Returns the hierarchy level on which the composite query has been defined
	 * 
	 * @return Hierarchy Level
	 * @throws QueryException
	 */
	@Override
	public HierarchyLevel getHierarchyLevel() throws QueryException {
		return this.hierarchyLevel;
	}

	/**
	 * @return Returns the unitSelection Manager instance.
	 * @throws QueryException
	 */
	public UnitSelectionManager getUnitSelectionManager() throws QueryException {
		// Opened lazily on first use and reused afterwards.
		if (this.unitSelectionMgr == null)

			try {
				this.unitSelectionMgr = queryManager.getProject().openUnitSelectionManager();

			} catch (TSXProjectException e) {

				throw new QueryException("Failed to open the Unit Selection Manager", e);

			}

		return unitSelectionMgr;
	}

	/**
	 * Returns the Reduced Hierarchy obtained by applying all the defined individual queries to get the hierarchy
	 * structure ready
	 * 
	 * @return Hierarchy object
	 * @throws QueryException
	 */
	public Hierarchy getUpdatedHierarchy() throws QueryException {
		try {
			if (!this.updatedHierarchyCurrent) {
				// cleanup first needed
				if (this.updatedHierarchy != null && this.isHierarchyCopyNeeded) {
					HierarchyManager manager = this.queryManager.getProject().openHierarchyManager();
					// clean up - remove the reduced hierarchy from persistence
					manager.deleteHierarchy(this.updatedHierarchyName);
					// set to null for the updated hierarchy
					this.updatedHierarchy = null;
					this.isHierarchyCopyNeeded = false;
				}

				if (this.updatedHierarchy == null) {
					this.updatedHierarchy = (HierarchyImpl) this.hierarchyLevel.getHierarchy()
							.copy(this.updatedHierarchyName);
					this.updatedHierarchy.setCREATOR(Hierarchy.CREATOR.COMPOSITEQUERY);
					this.updatedHierarchy.setCREATORName(this.name);

				}

				// apply the composite query on the hierarchy
				this.updatedHierarchy.applyQueryResults(this);
				this.updatedHierarchyCurrent = true;
			}

		} catch (TSXProjectException e) {
			throw new QueryException("Failed to get the project information", e);
		} catch (HierarchyException e) {
			throw new QueryException("Failed to update hierarchy", e);
		}

		return this.updatedHierarchy;

	}

	/**
	 * Delete the updated hierarchy
	 * 
	 * @throws QueryException
	 */
	@Override
	public void deleteUpdatedHierarchy() throws QueryException {
		if (this.updatedHierarchy != null) {
			try {
				HierarchyManager manager = queryManager.getProject().openHierarchyManager();
				// clean up - remove the reduced hierarchy from persistence
				manager.deleteHierarchy(this.updatedHierarchyName);
				this.updatedHierarchy = null;
				this.updatedHierarchyCurrent = false;
			} catch (TSXProjectException e) {
				throw new QueryException("Failed to get the project information", e);
			} catch (HierarchyException e) {
				throw new QueryException("Failed to delete the reduced hierarchy", e);
			}
		}
	}

	/**
	 * Returns the Unmatched Hierarchy obtained by applying all the defined individual queries and then extracting the
	 * units that are not included
	 * 
	 * @return Unmatched Hierarchy object
	 * @throws QueryException
	 */
	public Hierarchy getUnmatchedHierarchy() throws QueryException {
		try {
			if (!this.unmatchedHierarchyCurrent) {

				// cleanup
				if (this.unmatchedHierarchy != null) {
					HierarchyManager manager = this.queryManager.getProject().openHierarchyManager();
					// clean up - remove the unmatched hierarchy from persistence
					manager.deleteHierarchy(this.unmatchedHierarchyName);
					this.unmatchedHierarchy = null;
				}

				if (this.unmatchedHierarchy == null) {
					this.unmatchedHierarchy = (HierarchyImpl) this.hierarchyLevel.getHierarchy()
							.copy(this.unmatchedHierarchyName);
					this.unmatchedHierarchy.setCREATOR(Hierarchy.CREATOR.COMPOSITEQUERY);
					this.unmatchedHierarchy.setCREATORName(this.name);

				}

				// apply the composite query on the hierarchy
				this.unmatchedHierarchy.applyQueryResults(this, false);
				this.unmatchedHierarchyCurrent = true;
			}
		} catch (TSXProjectException e) {
			throw new QueryException("Failed to get the project information", e);
		} catch (HierarchyException e) {
			throw new QueryException("Failed to update unmatched hierarchy", e);
		}

		return this.unmatchedHierarchy;
	}

	/**
	 * Delete the Unmatched hierarchy
	 * 
	 * @throws QueryException
	 */
	@Override
	public void deleteUnmatchedHierarchy() throws QueryException {
		if (this.unmatchedHierarchy != null) {
			try {
				HierarchyManager manager = queryManager.getProject().openHierarchyManager();
				// clean up - remove the unmatched hierarchy from persistence
				manager.deleteHierarchy(this.unmatchedHierarchyName);
				this.unmatchedHierarchy = null;
				this.unmatchedHierarchyCurrent = false;
			} catch (TSXProjectException e) {
				throw new QueryException("Failed to get the project information", e);
			} catch (HierarchyException e) {
				throw new QueryException("Failed to delete the unmatched hierarchy", e);
			}
		}
	}

	/**
	 * @return the name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the updatedHierarchyName
	 */
	public String getUpdatedHierarchyName() {
		return updatedHierarchyName;
	}

	/**
	 * @return the unmatchedHierarchyName
	 */
	public String getUnmatchedHierarchyName() {
		return unmatchedHierarchyName;
	}

	/**
	 * Returns the result of applying this composite query on its level.
	 * <p>
	 * The queries are run first and the result is represented as a {@link UnitSelection} defined for the level.
	 * 
	 * @param unitSelectionName
	 *            Name of the Unit Selection object to be returned
	 * @return Unit Selection for the level corresponding to the definition in the Composite Query
	 * @throws QueryException
	 */

	public UnitSelection getResult(String unitSelectionName) throws QueryException

	{

		// need to run code first

		this.run();
		UnitSelection results = null;
		// get the unit selection
		try {
			results = this.getUnitSelectionManager().createUnitSelection(this, true, unitSelectionName);

		} catch (UnitSelectionException e) {
			throw new QueryException("Failed to create unitselection", e);
		}
		return results;

	}

	/**
	 * Returns the Unit Selection (for the parent level) containg the units in the parent level without assocaited data
	 * for the child level
	 * 
	 * @param unitSelectionName
	 *            Name of the Unit Selection
	 * @throws QueryException
	 */
	@Override
	public UnitSelection getUnmatchedResult(String unitSelectionName) throws QueryException {

		// need to apply code first
		this.run();
		UnitSelection unmatched = null;

		// get the unit selection
		try {
			unmatched = this.getUnitSelectionManager().createUnitSelection(this, false, unitSelectionName);

		} catch (UnitSelectionException e) {
			throw new QueryException("Failure to created unitselection with unmatched results", e);
		}

		return unmatched;
	}

	private String getUnmatchedCode(IndividualQueryImpl iq) throws QueryException {
		StringBuilder code = new StringBuilder();
		try {
			ByVariable[] byVariables = this.hierarchyLevel.getByVariables();

			// make one by var string, each name followed by a space
			StringBuilder byVarsSB = new StringBuilder();
			if (byVariables != null) {
				for (int i = 0; i < byVariables.length; i++) {
					ByVariable byVariable = byVariables[i];
					byVarsSB.append(byVariable.getName()).append(" ");
				}
			}
			String byVarNames = byVarsSB.toString();

			// libname.unmatched, the same pair that getUnmatchedResultLibname and
			// getUnmatchedResultMemname return.
			String results = new StringBuilder().append(this.libname).append('.').append(UNMATCHED_DS).toString();

			String libnameIQ = iq.getLibname();
			String resultsIQ = "result";

			code.append(SasComment.getMinor("Create Unmatched results from the level"));
			// Keeps the source rows of the level with no match in the last query's result, reduced
			// to the by-variables. SAS MERGE with BY expects both data sets in by-variable order.
			// For by-variables region and store, the by list is "region store ".
			code.append("data ").append(results).append("(keep=").append(byVarNames).append(");\n");
			code.append("merge ").append(this.srcLibname).append(".").append(this.srcDataset).append(" (in=source) ");
			code.append(libnameIQ).append(".").append(resultsIQ).append(" (in=results);\n");
			code.append(" by ").append(byVarNames).append(";\n");
			code.append(" if source and not results;\n");
			code.append(IndividualQueryImpl.getRemoveDuplicatesCode(byVarNames));
			code.append("run;\n");

		} catch (HierarchyException e) {
			throw new QueryException("Failed to generate the code to retrieve unmatched results", e);
		}

		return code.toString();
	}

	public TimeSeries[] getTimeSeries(int startIndex, int endIndex, String variable) throws QueryException {
		// Runs only when some individual query is not yet run.
		if (!this.isRun())
			this.run();

		IndividualQuery last = this.getLastIndividual();
		if (last != null)
			return last.getTimeSeries(startIndex, endIndex, variable);
		else
			return null;

	}

	public int getNumberOfUnits() throws QueryException {
		if (!this.isRun()) {
			this.run();
		}

		int count = 0;
		// The last individual query holds the final selection. With none defined, the whole level
		// is counted.
		if (this.iqList.size() > 0) {
			IndividualQuery last = this.getLastIndividual();
			count = last.getNumberOfUnits();

		} else {
			try {
				count = this.hierarchyLevel.getNumberOfUnits();
			} catch (HierarchyException e) {
				throw new QueryException("Failed to get number of units from the level", e);
			}
		}

		return count;
	}

	@Override
	public boolean isRun() throws QueryException {
		IndividualQuery iq;
		Iterator iterator = this.iqList.iterator();

		while (iterator.hasNext()) {
			iq = (IndividualQueryImpl) iterator.next();

			if (!iq.isRun()) {
				// Any individual query that is not run makes both hierarchies non-current as a
				// side effect. An empty list counts as run.
				this.updatedHierarchyCurrent = false;
				this.unmatchedHierarchyCurrent = false;
				return false;
			}

		}

		return true;

	}

	/**
	 * Set the query as run or not a passed value, from the startIndex value.
	 * <p>
	 * Note that a side effect of rerun is that hierarchies associated with the composite query are marked as not
	 * current.
	 * 
	 * @param startIndex
	 *            The index of the individual query to set
	 * @param run
	 *            The run status
	 * @throws QueryException
	 * 
	 */
	public void setRun(int startIndex, boolean run) throws QueryException {
		IndividualQueryImpl iq;
		// Affects the queries from startIndex to the end. An index at or past the size changes
		// nothing. The hierarchies are invalidated only when resetting.
		for (int i = startIndex; i < this.iqList.size(); i++) {
			iq = this.iqList.get(i);

			if (iq != null) {
				iq.setRun(run);
			}
		}
		// set the created hierarchies non-current when a run is reset only
		if (run == false) {
			this.invalidate();
		}
	}

	/**
	 * Runs the code to generate the updated data set if needed
	 * 
	 * @return true code submitted successfully
	 * @throws QueryException
	 */
	public boolean run() throws QueryException {

		boolean runStatus = false;
		IndividualQueryImpl iq;

		Iterator iterator = this.iqList.iterator();
		while (iterator.hasNext()) {
			iq = (IndividualQueryImpl) iterator.next();

			// Every individual query is asked to run, with no short-circuit. The result is true if
			// at least one submitted code.
			if (iq.run())
				runStatus = true;

		}

		return runStatus;
	}

	/**
	 * Generates and submits the code that computes the units of the level not matched by the passed Individual Query,
	 * and marks the unmatched hierarchy as not current.
	 * 
	 * @throws QueryException
	 */
	public void updateUnmatchedResults(IndividualQueryImpl iq) throws QueryException {

		String code = this.getUnmatchedCode(iq);
		try {
			this.getWsSession().submitSASCode(code);

			this.unmatchedHierarchyCurrent = false;
		} catch (TSXSessionException e) {
			throw new QueryException("Failed to run the code to get the unmatched results", e);
		}

	}

	// write methods

	@Override
	public void saveAs(String name) throws QueryException {

	}

	@Override
	public void setName(String name) throws QueryException {
		this.name = name;
		if (this.descriptor != null)
			descriptor.setName(name);

		// Clearing saved makes save() rewrite CQ.XML with the new name.
		this.saved = false;
		this.save();

	}

	@Override
	public void setDescription(String desc) throws QueryException {
		this.description = desc;
		if (this.descriptor != null)
			descriptor.setDescription(desc);

		// Clearing saved makes save() rewrite CQ.XML with the new description.
		this.saved = false;
		this.save();

	}

	public void setQueryManager(QueryManager queryManager) {
		this.queryManager = (QueryManagerImpl) queryManager;

	}

	public QueryManager getQueryManager() throws QueryException {

		return this.queryManager;

	}

	@Override
	public String getDirectory() {
		return this.directory;
	}

	/**
	 * Creates the directory structure in the file system. The query directory, which is a sub-dir in the levels
	 * structure, and other system related directories are created. <br>
	 * 
	 * 
	 * @param querySubDirectory
	 *            name of the query (dir)
	 * @param basePath
	 *            Query manager path
	 * @throws QueryException
	 */
	public void createDirectoryStructure(String querySubDirectory, String basePath) throws QueryException {

		// set the name of unmatched hierarchy
		this.unmatchedHierarchyName = querySubDirectory + UNMATCHED_HIERARCHY_SUFFIX;

		int digit = 0;
		try {
			// Leading non-digit characters are skipped to find the numeric id. For example "CQ12"
			// gives "12", and the updated hierarchy of hierarchy H is then named "H(Reduced
			// Hierarchy 12)". A name with no digit runs past its end, and charAt throws
			// StringIndexOutOfBoundsException, which is not caught here.
			while (!Character.isDigit(querySubDirectory.charAt(digit))) {
				digit++;
			}
			String queryID = querySubDirectory.substring(digit);
			// compose the name for the updated hierarchy
			this.updatedHierarchyName = this.hierarchyLevel.getHierarchy().getName() + '('
					+ UPDATED_HIERARCHY_SUFFIX + queryID + ')';

			// The directory must be set before getAssignLibCode below, which throws while it is
			// null. The libname built next is "_" plus the sub-directory name, e.g. "_CQ12".
			this.directory = this.getWsSession().createDirectory(basePath, querySubDirectory);
			this.libname = "_" + querySubDirectory;
			// assign the libname for the composite query update result
			this.getWsSession().submitSASCode(this.getAssignLibCode());

		} catch (TSXFileSystemException e) {
			throw new QueryException("Cannot create query directory: " + this.name, e);
		} catch (HierarchyException e) {
			throw new QueryException("Cannot not assign the libname for: " + this.name, e);
		} catch (TSXSessionException e) {
			throw new QueryException("Cannot not assign the libname for: " + this.name, e);
		}
	}

	/**
	 * Delete a query directory structure, including the IQs.
	 * 
	 * @throws QueryException
	 */
	public void deleteDirectoryStructure() throws QueryException {
		try {
			this.getWsSession().deleteRecursively(this.directory);
		} catch (TSXFileSystemException e) {
			throw new QueryException("Cannot delete the directory: " + this.directory, e);
		}
	}

	public WsSessionImpl getWsSession() throws QueryException {

		TSXSessionImpl tsxSession = (TSXSessionImpl) this.queryManager.getProject().getTSXSession();
		WsSessionImpl wsSession;
		try {
			wsSession = tsxSession.getWsSession();

		} catch (TSXSessionException e) {
			throw new QueryException("Cannot obtain workspace session", e);
		}

		return wsSession;
	}

	/**
	 * @return {@link GraphicalQuery} instance, the new defined query
	 */
	@Override
	public GraphicalQuery addGraphicalQuery(String name) throws QueryException {

		// The suffix is computed from the list as it stands, so it must be taken before the new
		// query is added below.
		int qID = this.getNextQueryDirectorySuffix();
		GraphicalQueryImpl query = new GraphicalQueryImpl(name, qID, this);

		this.iqList.add(query);
		// invalidate clears saved, so the save below rewrites CQ.XML with the new query directory
		// list and the regenerated code.
		this.invalidate();
		this.save();

		return query;
	}

	/**
	 * @return {@link HierarchyQuery} instance, the new defined query
	 */
	@Override
	public HierarchyQuery addHierarchyQuery(String name) throws QueryException {
		int qID = this.getNextQueryDirectorySuffix();
		HierarchyQueryImpl query = new HierarchyQueryImpl(name, qID, this);

		this.iqList.add(query);
		this.invalidate();
		this.save();
		return query;
	}

	/**
	 * @return {@link ParameterQuery} instance, the new defined query
	 */
	@Override
	public ParameterQuery addParameterQuery(String name, ParameterQuery.Category category) throws QueryException {
		int qID = this.getNextQueryDirectorySuffix();
		ParameterQuery query = null;

		switch (category) {
		case VARIABLE:
			query = new VariableParameterQueryImpl(name, qID, this);
			this.iqList.add((VariableParameterQueryImpl) query);
			break;
		case DESCRIPTIVE_STATISTIC:
			query = new DescriptiveStatisticsParameterQueryImpl(name, qID, this);
			this.iqList.add((DescriptiveStatisticsParameterQueryImpl) query);
			break;
		// These categories need a reduction or a data set, which only
		// addCustomFunctionParameterQuery and addCustomDataParameterQuery accept. Nothing is added
		// to the list here.
		case CUSTOM:
		case CUSTOM_DATA:
			throw new QueryException(
					"Not enough parameters, use the specific method with the right parameters to add this type of query: "
							+ category.toString());
		default:
			throw new QueryException("Invalid category: " + category.toString());
		}
		this.invalidate();
		this.save();

		return query;
	}

	/**
	 * 
	 * @param name
	 *            Name of the query
	 * @param reduction
	 *            Custom Function
	 * @return {@link ParameterQuery} instance, the new defined query
	 */
	@Override
	public ParameterQuery addCustomFunctionParameterQuery(String name, CustomReduction reduction)
			throws QueryException {
		int qID = this.getNextQueryDirectorySuffix();
		ParameterQuery query = new CustomReductionParameterQueryImpl(name, qID, this, reduction);
		this.iqList.add((CustomReductionParameterQueryImpl) query);
		this.invalidate();
		this.save();

		return query;
	}

	/**
	 * @return {@link RetiredSeriesParameterQuery} instance, the new defined query
	 */
	@Override
	public RetiredSeriesParameterQuery addRetiredParameterQuery(String name, String variable, int intervalGap,
			ParameterQuery.Operator operator) throws QueryException {
		int qID = this.getNextQueryDirectorySuffix();
		RetiredSeriesParameterQueryImpl query = new RetiredSeriesParameterQueryImpl(name, qID, this, variable,
				intervalGap, operator);

		this.iqList.add(query);
		this.invalidate();
		this.save();

		return query;
	}

	/**
	 * 
	 * @param name
	 *            Name of the query
	 * @param queryLibname
	 *            Library for the data set with the criteria
	 * @param queryDataset
	 *            Dataset with the criteria
	 * @return {@link ParameterQuery} instance, the new defined query
	 */
	@Override
	public ParameterQuery addCustomDataParameterQuery(String name, String queryLibname, String queryDataset)
			throws QueryException {
		int qID = this.getNextQueryDirectorySuffix();
		CustomDataParameterQueryImpl query = new CustomDataParameterQueryImpl(name, qID, this, queryLibname,
				queryDataset);

		this.iqList.add(query);
		this.invalidate();
		this.save();

		return query;
	}

	/**
	 * Returns next # for IQnn directory
	 * 
	 * @return int next number to assign to IQ directory
	 */
	private int getNextQueryDirectorySuffix() {
		int max = 0;
		for (IndividualQueryImpl iq : this.iqList) {
			String dirPath = iq.getDirectory();
			// The number is read from the text after the last "IQ" in the directory path, with any
			// trailing slash clipped. For example ".../IQ7/" gives "IQ7" and then 7. Every
			// directory must end in "IQ" followed by digits only, otherwise Integer.parseInt
			// throws NumberFormatException.
			String dir = PathUtility.clipOptionalSlash(dirPath.substring(dirPath.lastIndexOf("IQ")));
			int current = Integer.parseInt(dir.substring(("IQ").length()));
			if (current > max) {
				max = current;
			}
		}
		// One more than the highest existing suffix, so gaps are never reused: IQ1 and IQ4 give 5.
		// An empty list gives 1.
		return max + 1;
	}

	@Override
	public void save() throws QueryException {
		IndividualQuery iq;
		Iterator iterator = this.iqList.iterator();
		while (iterator.hasNext()) {
			iq = (IndividualQueryImpl) iterator.next();
			iq.save();
		}

		// Individual queries are always saved; the composite's own files are written only when it
		// is dirty. The order is descriptor, CQ.XML, code files, then status. saved becomes true
		// only after every step succeeds, so a failure makes the next save() redo them all.
		if (!saved) {
			// save descriptor if exists
			if (this.descriptor != null)
				this.descriptor.save();

			CompositeQueryImplPersistenceBean bean = new CompositeQueryImplPersistenceBean(this);
			try {
				String path = PathUtility.extendPath(this.directory, "CQ.XML", null, false);
				this.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);

			} catch (TSXSessionException e) {
				throw new QueryException("Failed to save the Composite Query: " + this.name, e);
			}
			this.saveCode();

			try {
				this.writeUpdateStatus();
			} catch (UpdateException e) {
				throw new QueryException("Failed to save update status", e);
			}

			this.saved = true;
		}
	}

	/**
	 * Saves the code on persistence into the file system, in the level query's directory
	 * 
	 * @throws QueryException
	 *             If it encounters a problems either getting the code, determine the directory or write code to file
	 */

	protected void saveCode() throws QueryException {

		WsSession ws = this.getWsSession();

		try {

			// assign libnames to source and target libs
			String libNamesAssignments = this.getAssignLibCode();
			// Three files are written to the query directory: the libname assignment, the libname
			// clear, and the full batch code with its own libname declarations.
			ws.writeText(this.directory, LIBRARIES_ASSIGNMENT_FILE, libNamesAssignments);

			// clear libnames to source and target libs
			String libnamesClear = this.getClearLibCode();
			ws.writeText(this.directory, LIBRARIES_CLEAR_FILE, libnamesClear);

			boolean includeLibnameDeclarations = true;
			// get the code for the composite query
			String code = this.getCode(includeLibnameDeclarations);
			// write the code to the code file
			ws.writeText(this.directory, CODE_FILE, code);

		} catch (TSXFileSystemException tfse) {
			throw new QueryException("Failed to write code to the filesystem", tfse);
		}
	}

	/**
	 * @return True if saved
	 */
	@Override
	public boolean isSaved() throws QueryException {
		return this.saved;
	}

	/*
	 * Individual query methods
	 */

	@Override
	public IndividualQuery[] getIndividuals() throws QueryException {
		return this.iqList.toArray(new IndividualQuery[0]);
	}

	/**
	 * 
	 * @throws QueryException
	 */
	@Override
	public String[] getIndividualNames() throws QueryException {
		String[] iqNames = new String[this.iqList.size()];
		IndividualQuery iq;
		for (int i = 0; i < iqList.size(); i++) {
			iq = this.iqList.get(i);
			iqNames[i] = iq.getName();
		}
		return iqNames;
	}

	/**
	 * Remove the Individual Query at the passed index
	 * 
	 * @param index
	 *            Index at which the Individual Query has to be removed
	 * @throws QueryException
	 *             When the passed index does not exist in the defintion of the query
	 */
	public void removeIndividual(int index) throws QueryException {
		IndividualQuery iq = this.getIndividual(index);
		IndividualQuery starter;

		if (iq != null) {

			// Invalidating from the previous query covers the removed query and all later ones,
			// and refreshes the unmatched results from the previous query. Removing the first
			// query skips this.
			starter = this.getPrevious(iq);

			// invalidate the next individuals, if the iq being deleted is not the first one defined !
			if (starter != null) {
				this.invalidateNextIndividuals(starter);
			}

			try {
				if ((this instanceof ChainedCompositeQuery)) {
					String segmentationName = ((ChainedCompositeQuery) this).getSegmentationName();
					Segmentation segmentation = null;
					QueryDataSegmentImpl segmentAffected = null;
					segmentation = this.getQueryManager().getProject().openSegmentationManager()
							.getSegmentation(segmentationName);
					// get the segment affected
					DataSegment[] segments = segmentation.getSegments();
					for (DataSegment ds : segments) {
						if ((ds instanceof QueryDataSegmentImpl)) {
							// The affected segment is the one whose query has the same name as
							// this composite query.
							if (((QueryDataSegmentImpl) ds).getQuery().getName().equals(this.getName())) {
								segmentAffected = (QueryDataSegmentImpl) ds;
								break;
							}
						}
					}
					// add the update event according to the number of iqs in the query
					if (this.iqList.size() == 1) {
						// last iq, mark as delete
						((SegmentationImpl) segmentation).createUpdateEvents(segmentAffected,
								UpdateEvent.ACTION.UPDATE_DELETE);
					} else {
						// structure changed
						((SegmentationImpl) segmentation).createUpdateEvents(segmentAffected,
								UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED);
					}
				} else {

					TSXProject tsxProject = this.getQueryManager().getProject();
					UpdateEvent ue = tsxProject.createUpdateEvent(this, UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED);
					tsxProject.processUpdateEvent(ue);
				}

				// delete the directory of the individual query
				((IndividualQueryImpl) iq).deleteDirectory();

				// create the update event for the removed iq
				TSXProject tsxProject = this.getQueryManager().getProject();
				UpdateEvent ue = tsxProject.createUpdateEvent(iq, UpdateEvent.ACTION.UPDATE_DELETE);
				tsxProject.processUpdateEvent(ue);
				// remove the iq from the list
				this.iqList.remove(iq);
				this.saved = false;
				this.save();
			} catch (TSXProjectException e) {
				throw new QueryException("Error accessing project information", e);
			} catch (UpdateException e) {
				throw new QueryException("Error creating update event", e);
			} catch (SegmentationException e) {
				throw new QueryException("Error opening associated query Segment", e);
			}
		} else {
			throw new QueryException("Query does not exist at index " + index);
		}
	}

	/**
	 * Removes the Individual Queries from the startIndex to the end of the list
	 * 
	 * @param startIndex
	 *            Index for the Individual Query to be removed
	 * @throws QueryException
	 *             When the index is invalid
	 */
	public void removeAllIndividuals(int startIndex) throws QueryException {

		if (startIndex < this.iqList.size()) {
			// delete the whole list of queries
			if (startIndex == 0) {
				// Index 0 goes through removeAllIndividuals, which also raises a delete event for
				// each query. The partial removal below raises none.
				this.removeAllIndividuals();
			} else {
				IndividualQueryImpl iq;
				// walk backwards so that removals do not shift the remaining indexes
				for (int i = this.iqList.size() - 1; i >= startIndex; i--) {
					iq = (IndividualQueryImpl) this.getIndividual(i);
					if (iq != null) {
						// delete the directory for the individual query
						iq.deleteDirectory();
						this.iqList.remove(i);
					}
				}
			}
			this.saved = false;
			this.save();

		} else
			throw new QueryException("Invalid index, the list is empty: " + startIndex);
	}

	/**
	 * Removes all the Individual Queries from the query
	 */
	@Override
	public void removeAllIndividuals() throws QueryException {
		IndividualQuery iq;
		Iterator iterator = this.iqList.iterator();

		while (iterator.hasNext()) {
			iq = (IndividualQueryImpl) iterator.next();
			// delete the directory for the individual query
			((IndividualQueryImpl) iq).deleteDirectory();

			try {
				// notify that the iq has been deleted
				TSXProject tsxProject = this.getQueryManager().getProject();
				UpdateEvent ue = tsxProject.createUpdateEvent(iq, UpdateEvent.ACTION.UPDATE_DELETE);
				tsxProject.processUpdateEvent(ue);
			} catch (TSXProjectException e) {
				e.printStackTrace();
				throw new QueryException("Cannot retrieve project", e);
			} catch (UpdateException e) {
				e.printStackTrace();
				throw new QueryException("Cannot create update event", e);
			}
		}

		// The list is cleared only after every directory is deleted and every event is processed.
		// If an event fails, the earlier queries have lost their directories but stay listed.
		this.iqList.clear();
		this.saved = false;
		this.save();

	}

	/**
	 * Invalidates the Individual Queries that follow the passed one, and refreshes the unmatched results for it.
	 * <p>
	 * The composite query is invalidated as well so that a run will refresh the associated hierarchies later.
	 * 
	 * @param current
	 *            The Individual Query after which the queries are invalidated
	 * @throws QueryException
	 */
	public void invalidateNextIndividuals(IndividualQuery current) throws QueryException {
		IndividualQuery iq;
		int index = this.iqList.indexOf(current);
		// A query that is not in the list changes nothing and triggers no unmatched refresh.
		if (index > -1) {
			// start will be the next individual query after the one passed
			index++;
			for (int i = index; i < this.iqList.size(); i++) {
				iq = this.iqList.get(i);
				if (iq != null) {
					logger.info("Invalidating the next query..." + iq);
					// mark the following query as invalid
					((IndividualQueryImpl) iq).invalidate();
				}
				// Runs once per following query. If current is the last one, the loop body never
				// runs and the composite query is not invalidated, though its unmatched results
				// are still refreshed.
				this.invalidate();
			}
			this.updateUnmatchedResults((IndividualQueryImpl) current);
		}
	}

	/**
	 * Cleans the local filesystem (directory) and the WS workspace from the query elements
	 * 
	 * @throws QueryException
	 */
	public void cleanup() throws QueryException {
		// Result hierarchies are deleted first. A failure here stops before the individual queries
		// and the directory are removed.
		try {
			if (this.updatedHierarchy != null) {
				HierarchyManager manager = this.queryManager.getProject().openHierarchyManager();
				// clean up - remove the reduced hierarchy from persistence
				manager.deleteHierarchy(this.updatedHierarchyName);
			}

			if (this.unmatchedHierarchy != null) {
				HierarchyManager manager = this.queryManager.getProject().openHierarchyManager();
				// clean up - remove the unmatched hierarchy from persistence
				manager.deleteHierarchy(this.unmatchedHierarchyName);
			}
		} catch (TSXProjectException e) {
			throw new QueryException("Failed to get the project information", e);
		} catch (HierarchyException e) {
			throw new QueryException("Failed to delete the reduced hierarchy", e);
		}

		// remove all iqs
		this.removeAllIndividuals();
		// delete directory structure
		this.deleteDirectoryStructure();
	}

	/**
	 * Invalidates the Composite Query so that it requires a refresh.
	 * <p>
	 * This effectively is equivalent with a reset of all hierarchies that are associated with this composite query: the
	 * Reduced Hierarchy and the Unmatched Hierarchy
	 * 
	 * @throws QueryException
	 */
	@Override
	public void invalidate() throws QueryException {
		this.saved = false;
		this.unmatchedHierarchyCurrent = false;
		this.updatedHierarchyCurrent = false;

	}

	/**
	 * Remove the first defined Individual Query defined on this Composite Query
	 * 
	 * @throws QueryException
	 */
	public void removeFirstIndividual() throws QueryException {
		this.removeIndividual(0);
	}

	/**
	 * Remove the last definned individual query, for the Composite Query Structure
	 * 
	 * @throws QueryException
	 */
	public void removeLastIndividual() throws QueryException {
		// An empty list is rejected here, since size() - 1 would be -1.
		if (this.iqList.size() > 0)
			this.removeIndividual(this.iqList.size() - 1);
		else
			throw new QueryException("Invalid index, there are no Individual Queries defined");

	}

	/**
	 * Returns the Individual Query defined in this Composite Query structure at the specified index
	 * 
	 * @param index
	 *            Index for the Individual Query
	 * @return Individual Query at index
	 * @throws QueryException
	 *             when index is not valid
	 */
	@Override
	public IndividualQuery getIndividual(int index) throws QueryException {
		IndividualQuery iq = null;
		// check the index if valid
		if (this.iqList.size() > 0 && index < this.iqList.size()) {
			iq = this.iqList.get(index);
		} else {
			throw new QueryException("Invalid index - Individual Query element is not defined at index " + index);
		}

		return iq;
	}

	@Override
	public String getLibname() {
		return this.libname;
	}

	/**
	 * Generates the libname assignement command
	 * 
	 * @return The libname assignement command:
	 *         <p>
	 *         <code>
	 *         LIBNAME libname "path for Composite Query";
	 *         </code>
	 * @throws QueryException
	 */
	public String getAssignLibCode() throws QueryException {
		if (this.directory != null) {

			String projectLocation = PathUtility.clipOptionalSlash(queryManager.getProject().getProjectLocation());
			// The project location is swapped for the &TSS_PROJECTDIR macro variable, so the
			// generated LIBNAME does not embed the absolute path. For example, directory /p/q/CQ1
			// under project /p becomes "&TSS_PROJECTDIR/q/CQ1". If the directory does not start
			// with the location, it is used unchanged.
			String libnameRelative = this.directory.replace(projectLocation, "&TSS_PROJECTDIR");

			return SASCodeHelper.getAssignLibCode(this.libname, libnameRelative);
		} else {
			throw new QueryException("Libname and/or path are not set");
		}
	}

	public String getClearLibCode() throws QueryException {
		// The clear code needs a libname, which is set by createDirectoryStructure or loaded from
		// persistence.
		if (this.libname != null) {
			return SASCodeHelper.getClearLibCode(this.libname);
		} else {
			throw new QueryException("libname is not set");
		}
	}

	/**
	 * Loads the status from persistence
	 * 
	 * @throws QueryException
	 */
	public void open() throws QueryException {
		try {
			this.readUpdateStatusFromPersistance();
		} catch (UpdateException e) {
			throw new QueryException("Cannot read update status", e);
		}

	}

	/**
	 * Currently does nothing.
	 * 
	 * @throws QueryException
	 */
	@Override
	public void close() throws QueryException {
	}

	public UUID getUniqueID() {
		return this.uniqueID;
	}

	@Override
	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			return this.getQueryManager();
		} catch (QueryException e) {
			throw new UpdateException("Cannot retrieve Query Manager.", e);
		}
	}

	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {

		ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();
		String[] names;
		try {
			names = this.getIndividualNames();

			// Children follow list order. An index that fails to resolve is skipped, not reported.
			for (int i = 0; i < names.length; i++) {
				try {
					IndividualQuery iq = this.getIndividual(i);
					listOfUpdatableElements.add((UpdatableElement) iq);
				} catch (QueryException e) {
				}
			}
		} catch (QueryException e1) {
			throw new UpdateException("Cannot retrieve names of individual queries", e1);
		}

		return listOfUpdatableElements.toArray(new UpdatableElement[0]);
	}

	/**
	 * Forces getUpdatedHierarchy to delete and recopy the reduced hierarchy from the source
	 * hierarchy, instead of only reapplying results.
	 */
	void invalidateReducedHierarchySource() {
		this.isHierarchyCopyNeeded = true;
		updatedHierarchyCurrent = false;
	}

	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return this.updateStatus;
	}

	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		// saved is cleared only on a real change, so the next save() writes the new status.
		if (this.updateStatus != updateStatus) {
			// status was changed
			this.saved = false;
			this.updateStatus = updateStatus;
		}
	}

	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		// INVALID is final here and later events cannot lower it. An event from an unrelated
		// source returns null.
		if (this.updateStatus == UpdateStatus.INVALID) {
			// if already invalid there is no point to continue
			return this.updateStatus;
		}

		UpdateStatus updateStatus = null;

		Object o = updateEvent.getSource();
		if (o instanceof VariableSpecification) {
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus = UpdateStatus.INVALID;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus = UpdateStatus.INVALID;
			}
		}
		if (o instanceof Hierarchy) {
			// is the same as the source hierarchy for the composite query ?
			Hierarchy h = (Hierarchy) o;
			try {
				String hName = h.getName();
				String hierarchyNameFromQyery = this.getHierarchyLevel().getHierarchy().getName();

				// The source hierarchy is matched by name, ignoring case.
				if (hName.equalsIgnoreCase(hierarchyNameFromQyery)) {
					// hierarchy is affected
					if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
						updateStatus = UpdateStatus.UPDATE_NEEDED;
					} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
						updateStatus = UpdateStatus.INVALID;
					} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
						updateStatus = UpdateStatus.INVALID;
					}
				}

			} catch (HierarchyException e) {
				throw new UpdateException(e);
			} catch (QueryException e) {
				throw new UpdateException(e);
			}
		}
		return updateStatus;

	}

	/**
	 * Update method for CompositeQuery.
	 * <p>
	 * The run status is reset and the queries are run again, so that all the reference updated data are recomputed.
	 * <p>
	 * Sets update status to up to date afterwards.
	 */
	@Override
	public void updateCurrentElement() throws UpdateException {
		try {
			this.saved = false;
			// Resetting from index 0 marks every query not run and invalidates the hierarchies, so
			// the run below recomputes the whole chain.
			this.setRun(0, false);
			this.run();
			this.updateStatus = UpdateStatus.UP_TO_DATE;

		} catch (QueryException e) {
			throw new UpdateException(e);
		}
	}

	@Override
	public String getUpdatableElementType() throws UpdateException {
		if (this.updatableType == null) {
			// The bundle and type text are loaded once and then cached.
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.query.resources");
			this.updatableType = rb.getString("CompositeQuery.type.txt"); // $NON-NLS-1$
		}
		return this.updatableType;
	}

	@Override
	public String getUpdatableElementName() throws UpdateException {
		return this.getName();
	}

	public void readUpdateStatusFromPersistance() throws UpdateException {
		UpdateStatus uStatus = null;
		StringBuilder sqlCode = new StringBuilder();
		// Reads the one-row data set that getUpdateStatusCode writes in this query's library.
		sqlCode.append("select status from ").append(this.getLibname()).append(".UPDATE_STATUS;"); // $NON-NLS-1$

		Connection sqlConnection;
		Statement statement = null;
		ResultSet rs = null;
		try {
			sqlConnection = this.getWsSession().getSQLConnection();
			statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			logger.info("SQL: " + sqlCode.toString());
			rs = statement.executeQuery(sqlCode.toString());

			// If several rows exist, the last one wins. With no rows the status becomes null. Text
			// that is not an UpdateStatus constant makes valueOf throw IllegalArgumentException.
			while (rs.next()) {

				// Trimmed because the column is fixed width ($char32. in getUpdateStatusCode) and
				// may come back blank-padded.
				String status = rs.getString("status").trim(); // $NON-NLS-1$
				logger.info("\"" + status + "\"");
				uStatus = UpdateStatus.valueOf(status);
			}
			rs.close();
			statement.close();
		} catch (SQLException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} catch (QueryException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				logger.warn("Cannot close the result set.", e);
			}
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				logger.warn("Cannot close the statement.", e);
			}
		}
		logger.info(uStatus);
		this.updateStatus = uStatus;

	}

	/**
	 * Returns the code for writing the update status
	 * 
	 * @param uStatus
	 *            UpdateStatus value to be set
	 * @return Code for updating status for composite query.
	 * @throws UpdateException
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
		StringBuilder sb = new StringBuilder();

		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ");
		sb.append(this.getLibname());
		sb.append(".UPDATE_STATUS"); // $NON-NLS-1$
		sb.append(";\n"); // $NON-NLS-1$
		// A fixed width of 32 characters, enough for the status constant names.
		sb.append(" format status $char32.;\n"); // $NON-NLS-1$
		sb.append(" label status='UpdateStatus';\n"); // $NON-NLS-1$
		sb.append(" status='"); // $NON-NLS-1$
		sb.append(uStatus);
		sb.append("';\n run;\n"); // $NON-NLS-1$
		return sb.toString();
	}

	public void writeUpdateStatus() throws UpdateException {
		logger.info("Will write update status to data set as: " + this.updateStatus);

		// Submitted immediately, so the UPDATE_STATUS data set reflects the in-memory status.
		String code = this.getUpdateStatusCode(this.updateStatus);
		try {
			getWsSession().submitSASCode(code);

		} catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status", e);
		} catch (QueryException e) {
			throw new UpdateException("Cannot persist update status", e);
		}
	}

	@Override
	public String toString() {
		return this.name;
	}

}
