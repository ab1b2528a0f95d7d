/*
 * Defines a parameter query that filters the rows of a custom reduction and keeps the by-variable
 * values that match. A query holds either a list of guided elements or a free-form where clause,
 * chosen by the query type. getCode assembles SAS code in a fixed order: optional libnames,
 * optional reduction code, the filtering data step with any merge and combining step, then the
 * update-status code. run() executes the reduction, submits the rest of the code, saves the bean
 * and status, and invalidates later queries in the composite. Update events from variable
 * specifications or the query's own hierarchy move its update status.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.custom.CustomReductionImpl;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.GuidedQueryElement;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.ParameterQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionManager;
import com.ralnoro.analytics.ets.tsx.reduction.custom.CustomReduction;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.UUID;

import org.apache.log4j.Logger;

public class CustomReductionParameterQueryImpl extends IndividualQueryImpl implements
		ParameterQuery {

	/** variable category, default CUSTOM */
	Category category = Category.CUSTOM;
	/**
	 * Set by either constructor; its columns become the variables offered to guided elements.
	 */
	CustomReductionImpl reduction;
	/**
	 * Element order matters, because getQueryCode nests the clauses left to right and joins each
	 * pair with the operator of the later element.
	 */
	LinkedList<GuidedQueryElement> elements = new LinkedList<GuidedQueryElement>();
	String freeFormQuery = "";

	/**
	 * Chooses whether getQueryCode reads the guided elements or freeFormQuery; any other type
	 * makes code generation throw.
	 */
	private ParameterQueryType qType = ParameterQueryType.GUIDED;

	/** string used when checking and reporting errors, if any */
	private static String SAS_ERROR = "ERROR:";

	/** our debug logger */
	private static final Logger logger = Logger
			.getLogger(CustomReductionParameterQueryImpl.class);

	protected CustomReductionParameterQueryImpl(String name, int qID,
			CompositeQueryImpl cQuery, CustomReduction reduction)
			throws QueryException {
		super(name, qID, cQuery);
		this.type = IndividualQueryType.PARAMETER_CUSTOM_FUNCTION;
		// The cast throws ClassCastException if the reduction is not a CustomReductionImpl.
		this.reduction = (CustomReductionImpl) reduction;
		variables = reduction.getColumns();
	}

	public CustomReductionParameterQueryImpl(CompositeQueryImpl cQuery,
			ParameterQueryImplPersistenceBean bean, String dir)
			throws QueryException {
		// Rebuilds a saved query: the bean fields are restored first, then libnames are assigned,
		// then the reduction is reopened by name through the project's reduction manager. Each
		// checked failure is wrapped in a QueryException.
		this.initialize(bean.getName(), bean.getQID(), cQuery);
		this.type = IndividualQueryType.PARAMETER_CUSTOM_FUNCTION;
		this.description = bean.getDescription();
		this.directory = dir;

		this.combiningOp = bean.getCombiningOperation();
		this.run = bean.getRun();
		this.uniqueID = UUID.fromString(bean.getUniqueID());
		this.elements = bean.getElements();
		this.qType = bean.getQueryType();
		this.freeFormQuery = bean.getFreeFormQuery();
		initializeLibnames(qID);
		assignLibname();
		// re-open the reduction used by the query
		String reductionName = bean.getReductionName();
		try {
			ReductionManager rm = cQuery.getQueryManager().getProject().openReductionManager();
			reduction = (CustomReductionImpl) rm.openReduction(reductionName);
			variables = reduction.getColumns();
			// Set the saved update state
			this.readUpdateStatusFromPersistance();
		} catch (UpdateException e) {
			throw new QueryException("Failed to read the Update Status", e);
		} catch (TSXProjectException e) {
			throw new QueryException("Failed to open the Project.", e);
		} catch (ReductionException e) {
			throw new QueryException(
					"Failed to open reduction using the name: " + reductionName,
					e);
		}
	}

	public GuidedQueryElement addGuidedQueryElement(String variable,
			String value, Operator condition) throws QueryException {

		GuidedQueryElement element = new GuidedQueryElement(variable, value,
				condition);
		// Adding an element changes the generated where clause, so invalidate() marks earlier
		// results as stale.
		elements.add(element);
		invalidate();
		return element;
	}

	public Category getCategory() {
		return category;
	}

	public void setFreeFormQuery(String query) throws QueryException {
		freeFormQuery = query;
		invalidate();
	}

	public String getFreeFormQuery() throws QueryException {
		return freeFormQuery;
	}

	/**
	 * Returns the toString form of every Operator constant, in declaration order.
	 */
	public String[] getOperators() {
		Operator[] values = Operator.values();
		String[] op = new String[values.length];
		for (int i = 0; i < op.length; i++)
			op[i] = values[i].toString();
		return op;
	}

	public ParameterQueryType getQueryType() {
		return qType;
	}

	public void setQueryType(ParameterQueryType type) {
		qType = type;
		// Clearing run makes the next run() regenerate and resubmit the code for the new type.
		run = false;
	}

	public void removeGuidedQueryElement(GuidedQueryElement element)
			throws QueryException {

		// invalidate() is called only when the element was actually present; removal matches by
		// equals.
		if (elements.contains(element)) {
			elements.remove(element);
			invalidate();
		}

	}

	public GuidedQueryElement[] getGuidedQueryElements() {
		// Returns a new array, so callers cannot change the element list through it, unlike
		// getElementList, which hands out the live list.
		return elements.toArray(new GuidedQueryElement[0]);
	}

	public LinkedList<GuidedQueryElement> getElementList() {
		return elements;
	}

	private String[] variables;

	public String[] getVariables() throws QueryException {
		return variables;
	}

	@Override
	public String getCode(boolean includeLibnameDeclarations)
			throws QueryException {
		// By default, return "batch" code for the query
		return getCode(includeLibnameDeclarations, true);
	}

	/**
	 * Appends, in this order: the libname statements if asked, the reduction code if batchVersion
	 * is true, the query code, and code that marks the query UP_TO_DATE once the rest has run.
	 * run() passes false for batchVersion because it has already run the reduction itself.
	 */
	public String getCode(boolean includeLibnameDeclarations, boolean batchVersion)
			throws QueryException {
		StringBuilder code = new StringBuilder();
		code.append(SasComment.getMinor("BATCH CODE FOR CUSTOM QUERY: " + getName() + " - START"));
		
		if (includeLibnameDeclarations) {
			code.append(SasComment.getMinor("LIBNAMES FOR QUERY."));
			code.append(super.getAssignLibCode()).append("\n");

		}
		if (batchVersion) {
			code.append(getReductionCode());
		}
		code.append(getQueryCode());
		
		// Mark the query as up to date once its code has run
		try {
			code.append( super.getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (UpdateException e) {
			throw new QueryException("Cannot generate update status code.", e);
		}
		
		code.append(SasComment.getMinor("BATCH CODE FOR CUSTOM QUERY: " + getName() + " - END"));
		return code.toString();
	}

	
	private String getReductionCode() throws QueryException {
		// With no reduction, an empty string is returned, so the batch code just has no reduction
		// section.
		if (reduction != null) {
			StringBuilder code = new StringBuilder();
			try {
				code.append(
						SasComment.getMinor("reduction code required by the query")).append(
								reduction.getCode(true, cQuery));
				code.append(SasComment.getMinor("end of the reduction code"));
				return code.toString();
			} catch (ReductionException e) {
				throw new QueryException("Failed to generate the reduction code", e);
			}
		} else {
			return new String();
		}
	}

	private String getQueryCode() throws QueryException {

		String hLevelLibname = null;
		try {
			// By-variable names are joined with a trailing space each; for by variables REGION and
			// STORE, byVarNames is "REGION STORE ", used in both the keep= option and the by
			// statement.
			ByVariable[] byVariables = hierarchyLevel.getByVariables();
			StringBuilder byVarsSB = new StringBuilder();
			if (byVariables != null) {
				for (int i = 0; i < byVariables.length; i++) {

					ByVariable byVariable = byVariables[i];
					byVarsSB.append(byVariable.getName()).append(" ");
				}
			}
			String byVarNames = byVarsSB.toString();
			String results = new StringBuilder().append(libname).append('.')
					.append("result").toString();

			StringBuilder code = new StringBuilder();
			hLevelLibname = hierarchyLevel.getLibname();

			code.append("data ").append(results).append("(").append("keep=")
					.append(byVarNames).append(");").append("\n");
			// Reads the REDUCTION data set in the composite query's libname and writes
			// libname.result, keeping only the by variables.
			code.append(" set  ").append(cQuery.getLibname()).append('.')
					.append("REDUCTION").append(" (where=(");

			if (qType.equals(ParameterQueryType.GUIDED)) {
				StringBuilder clauses = new StringBuilder();
				// Builds left-nested clauses: for elements A, B, C with B combined by AND and C by
				// OR, the loop gives "((( A) AND B) OR C)", where each letter is the phrase from
				// getQueryPhrase. The first element's combining operation is never read.
				for (int i = 0; i < elements.size(); i++) {
					clauses.insert(0, "(");
					GuidedQueryElement element = elements.get(i);
					clauses.append(" ").append(getQueryPhrase(element));
					clauses.append(")");
					if (i < elements.size() - 1) {
						GuidedQueryElement nextElement = elements.get(i + 1);
						clauses.append(" ").append(
								nextElement.getCombiningOperation().toString());
					}
				}
				code.append(clauses);
			} else if (qType.equals(ParameterQueryType.FREEFORM)) {
				// The free-form text goes into the where= option exactly as entered;
				// validateFreeForm is the way to check it first.
				code.append(freeFormQuery);
			} else {
				throw new QueryException("Invalid query type: "
						+ qType.toString());
			}
			code.append("));\n");
			code.append(" by ").append(byVarNames).append(";\n");
			code.append(IndividualQueryImpl.getRemoveDuplicatesCode(byVarNames));
			code.append("run;\n");

			IndividualQuery prev = cQuery.getPrevious(this);

			// The merge with unsegmented data happens only for the first query of a chained
			// composite whose source libname differs from this hierarchy level's libname. AND
			// keeps rows found in both data sets; NAND passes the unsegmented data set first to
			// reverseMergeTpl. Other operations add no merge here.
			if (prev == null && cQuery instanceof ChainedCompositeQuery) {
				ChainedCompositeQuery chainedQuery = (ChainedCompositeQuery) cQuery;

				if (!chainedQuery.getSourceLibname().equals(
						hierarchyLevel.getLibname())) {
					// Only merge when necessary
					String unsegmentedDataset = cQuery.getSourceLibname()
							+ '.' + cQuery.getSourceDataset();
					if (this.combiningOp == CombiningOperation.AND) {
						code.append(SasComment
								.getMinor(new String[] { "Merge the current results with unsegmented data" }));

						Object[] args = new Object[] { results,
								unsegmentedDataset, results, byVarNames };
						code.append(MessageFormat.format(
								intersectingMerge2DatasetsTpl, args));
					} else if (this.combiningOp == CombiningOperation.NAND) {
						code.append(SasComment
								.getMinor(new String[] { "Merge the current results with unsegmented data" }));
						Object[] args = new Object[] { unsegmentedDataset,
								results, results, byVarNames };
						code.append(MessageFormat
								.format(reverseMergeTpl, args));
					}
				}
			}
			// The combining step is always appended, whatever happened with the merge above.
			code.append(getCombiningCode(this.getSourceLibnameDataset(),
					results, byVariables, this.getCombiningOperation()));

			return code.toString();
		} catch (HierarchyException he) {
			throw new QueryException("Failed to retrieve By variables from the hierarchy level: " + hLevelLibname, he);
		}

	}

	/**
	 * Yields "(_NAME_='x' AND var<op>value)" when an analysis variable is set, otherwise
	 * "(var<op>value)". Operator and value are appended as they are, with no quoting added here.
	 */
	private String getQueryPhrase(GuidedQueryElement element) {

		StringBuilder sb = new StringBuilder();
		sb.append("(");

		String aVar = element.getAnalysisVariable();
		if (aVar != null) {
			sb.append("_NAME_='").append(aVar).append("' AND ");
		}

		String varName = element.getVariable();
		sb.append(varName);
		sb.append(element.getOperator());
		sb.append(element.getValue());
		sb.append(")");

		return sb.toString();
	}

	/**
	 * Checks that the passed free-form query phrase is valid
	 * 
	 * @param queryPhrase
	 *            Free-form query phrase to check
	 * @return Returns true if the query phrase is valid
	 * @throws QueryException
	 */
	public boolean validateFreeForm(String queryPhrase) throws QueryException {
		// A null or empty phrase returns false without submitting any code.
		if (queryPhrase != null  && queryPhrase.length() > 0) {
			String code = getValidateCode(queryPhrase);
			String log = "";
			try {
				log = super.submitCode(code);

				// Uppercasing the log makes the check for "ERROR:" ignore case; any such line
				// marks the phrase invalid.
				if (log.toUpperCase().contains(SAS_ERROR))
					return false;
				else
					return true;
			} catch (TSXSessionException e) {
				logger.info(log);
				throw new QueryException("Failed to run the query code: "
						+ name, e);
			}
		}
			 
		return false;

	}

	/**
	 * Builds the code that validates the free-form query by applying it as a
	 * where clause to the level summary data set, writing nothing out.
	 * 
	 * @param queryPhrase
	 *            The user inputed phrase to run the query
	 * @return the code used to validate the dataset
	 */
	private String getValidateCode(String queryPhrase) throws QueryException {

		String hLevelLibname = null;
		StringBuilder code = new StringBuilder();
		try {
			hLevelLibname = hierarchyLevel.getLibname();
			
			// Writing to _NULL_ means the step only reads the level summary data set through the
			// where clause and creates no output.
			code.append("data ").append("_NULL_").append(";\n");
			code.append(" set  ").append(getLevelSummaryDataset()).append(
					" (where=(");

			code.append(queryPhrase);
			code.append("));\n");
			code.append("run;\n");
		} catch (HierarchyException e) {
			throw new QueryException("Failed to retrieve By variables from the hierarchy level: " + hLevelLibname, e);
		}
		return code.toString();

	}

	@Override
	public boolean run() throws QueryException {
		// When run is already true, nothing is submitted and false is returned.
		if (!run) {
			String code = new String();
			String log = new String();
			try {
				
				// First run the code of reduction with query 
				reduction.runWithQuery(cQuery);
				code = getCode(true, false);
				log = super.submitCode(code);
 
				run = true;
				// Clearing saved forces save() to write the bean and update status even if the
				// query was saved earlier.
				saved = false;
				save();
 

				// Tell the next in the list to update.
				cQuery.invalidateNextIndividuals(this);

				return true;
			} catch (ReductionException e) {
				logger.info(log);
				throw new QueryException("Failed to run the query code: "
						+ name, e);
			} catch (TSXSessionException e) {
				logger.info(log);
				throw new QueryException("Failed to run the query code: "
						+ name, e);
			} 
		} else {
			return false;
		}
	}

	public String getReductionName() throws QueryException {
		try {
			if (reduction == null) {
				return null;
			}
			return reduction.getName();
		} catch (ReductionException e) {
			throw new QueryException("Failed to return the reduction name", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.ets.tsx.query.IndividualQuery#save()
	 */
	public void save() throws QueryException {
		// Writes only when saved is false: superclass state and code first, then the bean as
		// IQ.XML in the query directory, then the update status; saved becomes true only after all
		// succeed.
		if (!saved) {
			super.save();
			super.saveCode();

			try {
				// Store the query bean, then write the update status
				ParameterQueryImplPersistenceBean bean = new ParameterQueryImplPersistenceBean(
						this);
				String path = PathUtility.extendPath(this.directory,
						"IQ.XML", null, false);

				this.getWsSession().getPersistenceBeanHelper()
						.storeWorkspaceBean(path, bean);
				this.writeUpdateStatus();
			} catch (TSXSessionException e) {
				throw new QueryException("Failed to save the query to filesystem", e);
			} catch (UpdateException e) {
				throw new QueryException("Failed to save the query to filesystem", e);
			}

			saved = true;

		}

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Parameter Query... \n");
		sb.append("Name: " + name).append("\n");
		sb.append("qID:  " + qID).append("\n");
		sb.append("Elements: " + elements).append("\n");
		return sb.toString();
	}

	public UpdatableElement getUpdatableParent() throws UpdateException {
	    // this should return a composite element not an individual
		return this.getComposite(); 
	}

	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		// An individual query has no updatable children.
		return new UpdatableElement[0];
 	}

	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
			throws UpdateException {

		// If already impacted, just return
		if (this.updateStatus == UpdateStatus.INVALID) {
			return this.updateStatus;
		}

		// Initialize on change
		UpdateStatus updateStatus = null;

		// Get the source of the Update Event.
		Object o = updateEvent.getSource();
		// If the update event has a changed variable that was used create a
		// Custom Reduction
		if (o instanceof VariableSpecification) {

			// For a variable-specification event, a structure-intact update needs an update, while
			// a structure change or a delete makes the query invalid. Other actions leave the
			// result null.
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus = UpdateStatus.INVALID;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus = UpdateStatus.INVALID;
			}

		}

		// The update happened on the hierarchy used to created the reduction,
		// then this step should be updated.
		if (o instanceof Hierarchy) {
			Hierarchy h = (Hierarchy) o;
			try {
				String hName = h.getName();

				String hierarchyNameFromQyery = this.getHierarchyLevel()
						.getHierarchy().getName();
				// Only hierarchy events whose name matches, ignoring case, the hierarchy of this
				// query's level change the status, with the same action mapping as above.
				if (hName.equalsIgnoreCase(hierarchyNameFromQyery)) {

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

		// null means the event does not affect this query.
		return updateStatus;
	}

	private String updatableType;
	private ResourceBundle rb;

	public String getUpdatableElementType() throws UpdateException {
		// The bundle is loaded and the type string looked up on the first call only, then cached
		// in updatableType.
		if (this.updatableType == null) {
			this.rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.query.resources");
			this.updatableType = rb
					.getString("DescriptiveStatisticsParameterQuery.type.txt");
		}
		return this.updatableType;
	}

	public String getUpdatableElementName() throws UpdateException {
		return this.getName();
	}

}
