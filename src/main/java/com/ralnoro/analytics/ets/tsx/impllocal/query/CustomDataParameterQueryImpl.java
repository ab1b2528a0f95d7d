package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.exception.TSXAuthorizationException;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.query.GuidedQueryElement;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.ParameterQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableMetadata;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 *  Represents a parameter custom data query.
 */
public class CustomDataParameterQueryImpl extends IndividualQueryImpl implements ParameterQuery{

	private ParameterQuery.Category category = ParameterQuery.Category.CUSTOM_DATA;
	private LinkedList<GuidedQueryElement> elements = new LinkedList<GuidedQueryElement>();
	private String freeFormQuery = null;
	private ParameterQuery.ParameterQueryType qType = ParameterQuery.ParameterQueryType.GUIDED; // Default query type
	private String queryLibname;
	private String queryDataset;
	VariableMetadata[] vmd;
	private static String SAS_ERROR="ERROR:";
	private String updatableType;
	private ResourceBundle rb;
	private static final Logger logger = Logger.getLogger(CustomDataParameterQueryImpl.class);

	// ------------------------------------------------
	// Note: Notice that code still requires CompositeQueryImpl,
	// but it does not extend CompositeQueryImpl.
	// ------------------------------------------------

	protected CustomDataParameterQueryImpl(String name, int qID, CompositeQueryImpl cQuery, String libname, String dataset)
	throws QueryException{

		super(name,qID,cQuery);
		this.type = IndividualQuery.IndividualQueryType.PARAMETER_CUSTOM_DATA;

		this.queryLibname = libname;
		queryDataset = dataset;
	}


	/**
	 * Constructs a CustomDataParameterQueryImpl reconstructing it from the
	 * persisted data.
	 * @param cQuery the parent composite query
	 * @param bean the object with persisted data
	 * @param dir the workspace directory of this query
	 */
	public CustomDataParameterQueryImpl(CompositeQueryImpl cQuery,ParameterQueryImplPersistenceBean bean, String dir)
	throws QueryException{

		initialize(bean.getName(),bean.getQID(),cQuery);

		this.type = IndividualQuery.IndividualQueryType.PARAMETER_CUSTOM_DATA;
		this.description = bean.getDescription();
		this.directory = dir;
		this.combiningOp = bean.getCombiningOperation();
		this.run = bean.getRun();
		this.uniqueID = UUID.fromString(bean.getUniqueID());
		this.elements = bean.getElements();
		this.qType = bean.getQueryType();
		this.freeFormQuery = bean.getFreeFormQuery();
		this.queryLibname = bean.getQueryLibname();
		this.queryDataset = bean.getQueryDataset();

		initializeLibnames(qID);
		assignLibname();

		try{
			readUpdateStatusFromPersistance();
		}catch (UpdateException e){
			throw new QueryException("Cannot retrieve update status",e);
		}

	}


	public GuidedQueryElement addGuidedQueryElement(String variable, String value, ParameterQuery.Operator condition)
	throws QueryException {

		GuidedQueryElement element = new GuidedQueryElement(variable,value,condition);
		elements.add(element);
		invalidate();
		return element;
	}


	/**
	 * Returns the category of this parameter query.
	 * @return the query category
	 */
	public ParameterQuery.Category getCategory() {
		return category;
	}

	/**
	 * Allows to set a free form query. This method does not check the correctness of
	 * the SAS code.
	 * @param query
	 * @throws QueryException
	 */
	public void setFreeFormQuery(String query) throws QueryException{
		freeFormQuery = query;
		invalidate();
	}

	/**
	 * Returns a free-form query.
	 * @return
	 * @throws QueryException
	 */
	public String getFreeFormQuery() throws QueryException{
		return freeFormQuery;
	}

	/**
	 * Returns a list of operators.
	 * @return
	 */
	public String[] getOperators(){
		Operator[] values = ParameterQuery.Operator.values();
		String[] op = new String[values.length];
		for (int i=0;i<op.length;i++){
			op[i] = values[i].toString();
		}
		return op;
	}

	/**
	 * Returns the parameter query type (GUIDED  or FREEFORM).
	 * @return the query type
	 */
	public ParameterQuery.ParameterQueryType getQueryType() {
		return qType;
	}

	/**
	 * Changes the type of the parameter query.
	 * @param type
	 */
	public void setQueryType(ParameterQuery.ParameterQueryType type) {
		qType = type;
		run = false;
	}

	/**
	 * Removes a guided query element from this parameter query.
	 * @param element
	 */
	public void removeGuidedQueryElement(GuidedQueryElement element)
	throws QueryException {
		if (elements.contains(element)){
			elements.remove(element);
			invalidate();
		}
	}

	/**
	 * Returns an array of guided query elements.
	 * @return
	 */
	public GuidedQueryElement[] getGuidedQueryElements(){
		return elements.toArray(new GuidedQueryElement[0]);
	}

	/**
	 * Returns the list of guided query elements.
	 * @return
	 */
	public LinkedList<GuidedQueryElement> getElementList(){
		return elements;
	}

	/**
	 * Returns the list of variables in this query.
	 * @return an array of variable names
	 */
	public String[] getVariables() throws QueryException{

		ArrayList<String> vars = new ArrayList<String>();
		if (vmd == null){
			initializeVariableMetadata();
		}

		for (VariableMetadata md: vmd){
			vars.add(md.getName());
		}
		return vars.toArray(new String[0]);
	}


	@Override
	public String getCode(boolean includeLibnameDeclarations)
	throws QueryException {


		validateQueryInputData();

		StringBuilder code = new StringBuilder();

		code.append(SasComment.getMinor("BATCH CODE FOR VARIABLE QUERY: "+getName()+" - START"));

		if (includeLibnameDeclarations){
			code.append(SasComment.getMinor("LIBNAMES FOR QUERY."));
			code.append(getAssignLibCode()).append("\n");
		}

		code.append(getQueryCode());

		try{
			code.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		}catch (UpdateException e ){
			throw new QueryException("Cannot generate update status code.",e);
		}

		code.append(SasComment.getMinor("BATCH CODE FOR VARIABLE QUERY: "+getName()+" - END"));

		return code.toString();
	}

	private boolean validateQueryInputData() throws QueryException{
		/** Sanity check: The order of iteration in the composite query requires that the query dataset be sorted
		 * in consistent order with the hierarchy. Checking in the order given in the definition to ensure it is matching
		 */

		if (vmd == null){
			initializeVariableMetadata();
		}

		try {
			ByVariable[] byVars = hierarchyLevel.getByVariables();
			int i=0;
			for (ByVariable byVar: byVars){
				if (i >= vmd.length){
					throw new QueryException("Query dataset has fewer variables than the hierarchy by-variables.\nExpected order: "+ Arrays.toString(byVars));
				}
				if (!byVar.getName().equalsIgnoreCase(vmd[i++].getName())){
					throw new QueryException("Query dataset by-variable order differs from the hierarchy at index: " + --i +"\nExpected order: "+ Arrays.toString(byVars));
				}
			}

		} catch (HierarchyException e) {
			throw new QueryException("Failed to retrieve the by-variables from the level",e);
		}

		return true;

	}

	private String getQueryCode() throws QueryException{

		String hLevelLibname = null;
		try {

			ByVariable[] byVariables = hierarchyLevel.getByVariables();
			StringBuilder byVarsSB = new StringBuilder();
			if (byVariables != null){
				// build the by variable string from the by variables
				for (int i=0; i<byVariables.length; i++){
					ByVariable byVariable=byVariables[i];
					byVarsSB.append(byVariable.getName()).append(" ");
				}
			}

			String byVarNames = byVarsSB.toString();

			String results = new StringBuilder().append(libname).append('.').append("result").toString();


			StringBuilder code = new StringBuilder();

			hLevelLibname = hierarchyLevel.getLibname();



			// Syntax:
			// data <lib>.result (keep=byVars...);
			//    set <queryLibname>.<queryDataset> (where=(<guided clauses or free form query>));
			//    by byVars...;
			// remove duplicates...

			code.append("data ").append(results).append("(keep=").append(byVarNames).append(");").append("\n");

			code.append(" set  ").append(queryLibname).append(".").append(queryDataset).append(" (where=(");

			if (qType.equals(ParameterQuery.ParameterQueryType.GUIDED)){
				StringBuilder clauses = new StringBuilder();
				for (int i=0; i < elements.size(); i++){

					// Subclauses
					clauses.insert(0, "(");
					GuidedQueryElement element = elements.get(i);
					clauses.append(" ").append(getQueryPhrase(element));
					clauses.append(")");

					// Connector clause (combining operation of the next element)
					if (i < (elements.size()-1)){
						GuidedQueryElement nextElement = elements.get(i+1);
						clauses.append(" ").append(nextElement.getCombiningOperation().toString());
					}
				}
				code.append(clauses);
			}else if (qType.equals(ParameterQuery.ParameterQueryType.FREEFORM)){
				code.append(freeFormQuery);
			}else{
				throw new QueryException("Invalid query type: "+qType.toString());
			}

			code.append("));\n"); // set  <lib>.<dsName> (where=
			code.append(" by ").append(byVarNames).append(";\n");

			code.append(getRemoveDuplicatesCode(byVarNames)); // remove duplicates

			code.append("run;\n");

			// Merge result with unsegmented data
			IndividualQuery prev = cQuery.getPrevious(this);
			if (prev == null){ // first segmented query
				if (cQuery instanceof ChainedCompositeQuery){
					ChainedCompositeQuery chainedQuery = (ChainedCompositeQuery)cQuery;
					if (!chainedQuery.getSourceLibname().equals(hierarchyLevel.getLibname())){
						// Source of the chained query differs from the level: merge with the unsegmented data
						String unsegmentedDataset = cQuery.getSourceLibname()+ '.' +  cQuery.getSourceDataset();
						if (combiningOp == CombiningOperation.AND ){
							code.append(SasComment.getMinor(new String[]
							                                           { "Merge the current results with unsegmented data"}));

							// Arguments
							Object[] args = {results,unsegmentedDataset, results, byVarNames};

							code.append(MessageFormat.format(IndividualQueryImpl.intersectingMerge2DatasetsTpl, args));

						}else if (combiningOp == CombiningOperation.NAND ){
							code.append(SasComment.getMinor(new String[]
							                                           { "Merge the current results with unsegmented data"}));
							// Arguments
							Object[] args = {unsegmentedDataset, results, results, byVarNames};

							code.append(MessageFormat.format(IndividualQueryImpl.reverseMergeTpl, args));
						}
					}
				}
			}

			code.append(getCombiningCode(getSourceLibnameDataset(), results, byVariables, getCombiningOperation()));

			return code.toString();

		}catch (HierarchyException he){
			throw new QueryException("Failed to retrieve By variables from the hierarchy level: " + hLevelLibname, he);
		}

	}

	private String getQueryPhrase(GuidedQueryElement element) throws QueryException{
		StringBuilder sb = new StringBuilder();
		String varName = element.getVariable();
		String varValue = element.getValue();

		// Check if character
		if (isCharacter(varName)){
			sb.append(varName);
			sb.append(element.getOperator());
			sb.append("\"");
			//NOTE: Single space is to represent null; embedded quotes are doubled
			sb.append((varValue != null? varValue.replace("\"", "\"\"") : " "));
			sb.append("\"");
		}else{
			sb.append(varName);
			sb.append(element.getOperator());
			//NOTE: Dot (.) is to represent null
			sb.append((varValue != null? varValue : "."));
		}

		return sb.toString();

	}

	private boolean isCharacter(String var) throws QueryException{
		if (vmd == null) initializeVariableMetadata();

		for (VariableMetadata md: vmd){
			if (md.getName().equalsIgnoreCase(var) && md.getType().equalsIgnoreCase("char")){
				return true;
			}
		}
		return false;
	}

	private void initializeVariableMetadata() throws QueryException{
		try {
			vmd = cQuery.getQueryManager().getProject().getTSXSession().
			getVariableMetadata(this.queryLibname,this.queryDataset);

		} catch (TSXAuthorizationException e) {
			throw new QueryException("Failed to query the variable metadata due to lack of permissions",e);
		}catch (TSXSessionException e) {
			throw new QueryException("Failed to query the variable metadata",e);
		}

	}

	/**
	 * Executes this query.
	 * @return the status of the run
	 */
	@Override
	public boolean run() throws QueryException {

		boolean runStatus = false;

		if (!run  ){

			String code = getCode(true);
			String log = "";
			try {
				log = submitCode(code);

				run = true;
				saved = false;
				save(); // save it
				cQuery.invalidateNextIndividuals(this); // Invalidate next, if any.
				runStatus = true;
			} catch (TSXSessionException e) {
				logger.info(log);
				throw new QueryException("Failed to run the query code: "+ name,e);
			}
		}
		return runStatus;
	}


	/**
	 * Saves the query. The query is saved into a
	 * {@link ParameterQueryImplPersistenceBean} or XML file.
	 * This method includes saving to the XML file and saving the
	 * query code to a SAS file.
	 */
	public void save() throws QueryException {

		// If not saved, save it. Otherwise ignore
		if (!saved ){
			super.save();
			saveCode();

			try {
				ParameterQueryImplPersistenceBean  bean = new ParameterQueryImplPersistenceBean(this);
				String path = PathUtility.extendPath(directory, "IQ.XML", null,false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
				writeUpdateStatus();
			} catch (TSXSessionException e) {
				throw new QueryException("Failed to save the query on the workspace server",e);
			}catch (UpdateException e){
				throw new QueryException("Failed to save the query on the workspace server", e);
			}
			saved = true;
		}

	}

	/**
	 * Validates the free form SAS expression.
	 * @param queryPhrase the where clause
	 * @return true if expression is syntactically valid, otherwise false
	 * @throws QueryException
	 */
	public boolean validateFreeForm(String queryPhrase) throws QueryException{

		String code = getValidateCode(queryPhrase);
		String log = "";
		try {
			log = submitCode(code);
			if (log.toUpperCase().contains(SAS_ERROR)){
				return false;
			}else{
				return true;
			}
		} catch (TSXSessionException e) {
			logger.info(log);
			throw new QueryException("Failed to run the query code: "+ name,e);
		}
	}

	/**
	 * The code is passed to the validate method in order to check to see if there
	 * are any issues in the syntax.
	 * @param queryPhrase the phrase containing the query
	 * @return queryCode
	 */
	private String getValidateCode(String queryPhrase) throws QueryException{
		String hLevelLibname = null;
		StringBuilder code = new StringBuilder();
		try {

			hLevelLibname = hierarchyLevel.getLibname();

			// Syntax:
			// data _NULL_;
			//    set <queryLibname>.<queryDataset> (where=(<queryPhrase>));
			// run;

			code.append("data ").append("_NULL_").append(";\n");

			code.append(" set  ").append(queryLibname).append(".").append(queryDataset).append(" (where=(");

			code.append(queryPhrase);
			code.append("));\n"); // set  <lib>.<dsName> (where=

			code.append("run;\n");

		}catch (HierarchyException e){
			throw new QueryException("Failed to retrieve By variables from the hierarchy level: " + hLevelLibname, e);
		}

		return code.toString();

	}


	/**
	 * Returns a String representation of the main state
	 * variables for this parameter query.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();

		sb.append("Parameter Query... \n");
		sb.append("Name: "+name).append("\n");
		sb.append("qID:  "+qID).append("\n");

		sb.append("Elements: " + elements).append("\n");

		return sb.toString();
	}


	// ========= Updatable Methods =============

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableParent()
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException {
		return this.getComposite();
	}




	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableChildren()
	 */
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		// This is the lowest ranking node in this "build" phase"
		return new UpdatableElement[0];
	}




	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#isAffectedByUpdateEvent(com.ralnoro.analytics.ets.tsx.update.UpdateEvent)
	 *
	 * Algorithm:
	 *
	 * Var spec updated:  update needed or invalid, depending on the action.
	 * Hierarchy updated: if it is the hierarchy used in this query, update needed or invalid, else no effect.
	 */
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
	throws UpdateException {
		// If already invalid, don't change status...
		if (this.updateStatus == UpdateStatus.INVALID) return this.updateStatus;

		UpdateStatus updateStatus = null; // null means "no effect"
		Object o = updateEvent.getSource();

		// -----------------------------------------
		// 		VARIABLE SPEC
		// -----------------------------------------
		if (o instanceof VariableSpecification){
			if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT)
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED)
				updateStatus = UpdateStatus.INVALID;
			else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE)
				updateStatus = UpdateStatus.INVALID;
		}

		if (o instanceof Hierarchy){
			Hierarchy h = (Hierarchy)o;
			try {
				String hName = h.getName();
				String hierarchyNameFromQyery = getHierarchyLevel().getHierarchy().getName();
				if (hName.equalsIgnoreCase(hierarchyNameFromQyery)){
					if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT)
						updateStatus = UpdateStatus.UPDATE_NEEDED;
					else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED)
						updateStatus = UpdateStatus.INVALID;
					else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE)
						updateStatus = UpdateStatus.INVALID;
				}
			} catch (HierarchyException e) {
				throw new UpdateException(e);
			} catch (QueryException e) {
				throw new UpdateException(e);
			}
		}
		return updateStatus;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableElementType()
	 */
	public String getUpdatableElementType() throws UpdateException {
		if (updatableType == null){ // "cache" locally
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.query.resources");
			updatableType = rb.getString("VariableParameterQuery.type.txt");
		}
		return updatableType;
	}


	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableElementName()
	 */
	public String getUpdatableElementName() throws UpdateException {
		return getName();
	}

	/**
	 * Retrieves the name of the lib reference.
	 * @return the query library name
	 */
	public String getQueryLibname() {
		return queryLibname;
	}

	/**
	 * Retrieves the name of the dataset.
	 * @return
	 */
	public String getQueryDatasetName(){
		return queryDataset;
	}

}
