/*
 * Filters a descriptive-statistics summary dataset into a SAS result dataset. The filter is either
 * a list of guided comparison elements or a free-form where phrase. getCode wraps the data step
 * built by getQueryCode with heading comments, optional libname code and update-status code. For
 * the first query of a chained composite, it can also emit a merge with the unsegmented source
 * data. run submits that code once, then saves and invalidates the queries that follow it. save
 * writes the code, an IQ.XML bean and the update status. isAffectedByUpdateEvent maps
 * variable-specification and hierarchy events onto UPDATE_NEEDED or INVALID.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.query.GuidedQueryElement;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.ParameterQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.ts.DescriptiveStatistics;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Implementation of a ParameterQuery for a Descriptive Statistics analysis.
 */

public class DescriptiveStatisticsParameterQueryImpl extends IndividualQueryImpl implements ParameterQuery{
    // Category of the parameter query
    ParameterQuery.Category category = Category.DESCRIPTIVE_STATISTIC;
    
    // List of guided query elements
    LinkedList<GuidedQueryElement> elements = new LinkedList<GuidedQueryElement>();
    // Holds information for free form query. Applicable only if "query type" is ParameterQuery.FREEFORM
    String freeFormQuery = "";
    // query type could be either GUIDED or FREEFORM
    private ParameterQuery.ParameterQueryType qType = ParameterQueryType.GUIDED;

    // ---------- translatable strings and related fields -------------------

    private String updatableType;
    /**
     * Loaded lazily, together with updatableType, the first time getUpdatableElementType is
     * called.
     */
    private ResourceBundle rb;

    /** Holds value of property variables. */
    private static String[] variables;
    
    /** Holds the "ERROR" string, to detect SAS error messages in the log, */
    private static String SAS_ERROR="ERROR:";
    
	/**
	 * Logger
	 */
	private static final Logger logger = Logger
			.getLogger(DescriptiveStatisticsParameterQueryImpl.class);
    
    // ---------------------------------------------------------------
        
    static {
        
        // create a list of columns to be used in the query
        // e.g. *_NAME_* is being skipped
        ArrayList<String> invalidCols = new ArrayList<String>();
        // _NAME_ is matched on its own through the analysis variable in getQueryPhrase, so it is
        // not offered as a comparison variable.
        invalidCols.add("_NAME_");

        // get the column headers
        String[] cols = DescriptiveStatistics.getColumns();

        // filter out the invalid columns
        ArrayList<String> validCols = new ArrayList<String>();
        // Keeps the column order of DescriptiveStatistics.getColumns(). For example, columns
        // _NAME_, N, MEAN would leave N, MEAN.
        for (String col : cols) {
            if (!invalidCols.contains(col)) {
                validCols.add(col);
            }
        }

        // finally we have our list
        variables = validCols.toArray(new String[0]);
    }
        
    /**
     * The subclass type is set after super so that it replaces whatever the parent constructor
     * assigned.
     */
    protected DescriptiveStatisticsParameterQueryImpl(String name, int qID, CompositeQueryImpl cQuery) throws QueryException {
        super(name, qID, cQuery);
        this.type = IndividualQueryType.PARAMETER_DESC_STATS;
    }

    /**
     * Rebuilds a query from its persistence bean, calling initialize explicitly instead of a super
     * constructor.
     */
    public DescriptiveStatisticsParameterQueryImpl(CompositeQueryImpl cQuery, ParameterQueryImplPersistenceBean bean, String dir) throws QueryException {
        initialize(bean.getName(), bean.getQID(), cQuery);
        type = IndividualQueryType.PARAMETER_DESC_STATS;
        this.description = bean.getDescription();
        this.directory = dir;
        this.combiningOp = bean.getCombiningOperation();
        this.run = bean.getRun();
        this.uniqueID = UUID.fromString(bean.getUniqueID());
        this.elements = bean.getElements();
        this.qType = bean.getQueryType();
        this.freeFormQuery = bean.getFreeFormQuery();
        // Libnames are set up before the update status is read, after every bean field has been
        // restored.
        initializeLibnames(qID);
        assignLibname();
        try {
        	readUpdateStatusFromPersistance();
		} catch (UpdateException e) {
			// An unreadable update status aborts construction as a QueryException.
			throw new QueryException("Cannot read update status.", e);
		}
        
    }
    
    /**
     * {@inheritDoc}
     */
    public GuidedQueryElement addGuidedQueryElement(String variable, 
    												String value, 
    												Operator comparisonOp) 
    		throws QueryException {
    	
        // The new element is appended, so it is last in the where clause. Its combining operation
        // joins it to the element before it.
        GuidedQueryElement element = 
        	new GuidedQueryElement(variable, value, comparisonOp);
        
    	elements.add(element);
        
    	// since the structure changed, invalidate the query
        invalidate();
        return element;
    }

    /**
     * {@inheritDoc}<br><br>
     * Descriptive statistics queries are of category ParameterQuery.Category.DESCRIPTIVE_STATISTIC
     */
    public Category getCategory() {
        return category;
    }


    /**
     * The phrase is stored unchecked. validateFreeForm is the separate way to test it against the
     * data.
     */
    public void setFreeFormQuery(String queryPhrase) throws QueryException {
        freeFormQuery = queryPhrase;
        // since the structure changed, invalidate the query
        invalidate();
    }

    public String getFreeFormQuery() throws QueryException {
        return freeFormQuery;
    }

    /**
     * {@inheritDoc}
     */
    public String[] getOperators() {
        // Gives the toString form of each Operator constant, in declaration order.
        Operator[] values = Operator.values();
        String[] op = new String[values.length];
        for (int i = 0; i < op.length; i++)
			op[i] = values[i].toString();
        return op;
    }

    public ParameterQuery.ParameterQueryType getQueryType() {
        return qType;
    }


    public void setQueryType(ParameterQuery.ParameterQueryType type) {
        // Unlike the element setters, this only clears the run flag instead of calling
        // invalidate().
        this.qType = type;
        this.run = false;
    }
    
    /**
     * {@inheritDoc}
     */
    public void removeGuidedQueryElement(GuidedQueryElement element)throws QueryException  {
    	// Nothing is invalidated when the element is absent. remove drops the first equal
    	// occurrence.
    	if(elements.contains(element)) {
    		elements.remove(element);
    		// since the structure changed, invalidate the query
    		invalidate();
    	}
    }

    public GuidedQueryElement[] getGuidedQueryElements() {
        // Returns a new array, while getElementList below returns the live list. Changes made
        // through that list do not call invalidate().
        return elements.toArray(new GuidedQueryElement[0]);
    }

  public LinkedList<GuidedQueryElement> getElementList(){
    return elements;
  }

    public String[] getVariables() throws QueryException {
    	// Returns the shared static array itself, the same for every instance.
    	return variables;
    }

    @Override
	public String getCode(boolean includeLibnameDeclarations) throws QueryException {
        StringBuilder code = new StringBuilder();
        
        
        
    	// add the heading -- start
        StringBuilder sb = new StringBuilder("BATCH CODE FOR DESCRIPTIVE STATISTICS QUERY: ");
        sb.append(getName()).append(" - START");
        // Start and end headings bracket the block so the generated batch code can be read per
        // query.
        code.append(SasComment.getMinor(sb.toString()));

        // add the libname assignment code
        if(includeLibnameDeclarations){
            code.append(SasComment.getMinor("LIBNAMES FOR QUERY."));
            // Libname declarations are skipped when the caller already emits them, e.g. when
            // composing several queries.
            code.append(this.getAssignLibCode()).append("\n");
        }
        
		// add the actual query code
		code.append(getQueryCode());        
		
        try {
			// The code sets the status to UP_TO_DATE, so a successful batch run also records that
			// the query is current.
			code.append(this.getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (UpdateException e) {
			throw new QueryException("Cannot generate update status code.", e);
		}
        
    	// add the heading -- end
        sb = new StringBuilder("BATCH CODE FOR DESCRIPTIVE STATISTICS QUERY: ");
        sb.append(getName()).append(" - END");
        code.append(SasComment.getMinor(sb.toString()));
        
        return code.toString();
	}
    
    private String getQueryCode() throws QueryException {
        String hLevelLibname = null;
        try {
            ByVariable[] byVariables = hierarchyLevel.getByVariables();
            
            StringBuilder byVarsSB = new StringBuilder();
            // Null by-variables give an empty name list, which then makes keep= and by empty.
            if(byVariables != null) {
                for (int i = 0; i < byVariables.length; i++) {
                    ByVariable byVariable = byVariables[i];
                    byVarsSB.append(byVariable.getName()).append(" ");
                }
            }
            
            String byVarNames = byVarsSB.toString();
            
            String results = new StringBuilder().append(libname).append('.').append("result").toString();

            StringBuilder code = new StringBuilder();
            code.append(getPreQueryCode());
            code.append("\n");
            
            hLevelLibname = hierarchyLevel.getLibname();
            // keep= retains only the by-variables, so the result holds just the by-group keys
            // whose statistics matched.
            code.append("data ").append(results).append("(keep=").append(byVarNames).append(");").append("\n");
            code.append(" set  ").append(getLevelSummaryDataset()).append(" (where=(");

            // add the key/value/clause for all guided query elements
            if (qType.equals(ParameterQueryType.GUIDED)) {
                StringBuilder clauses = new StringBuilder();
                for (int i = 0; i < elements.size(); i++) {
                    // Each pass wraps everything so far in one more parenthesis, which groups the
                    // clauses left to right. For elements A, B, C the clause becomes "((( pA) opB
                    // pB) opC pC)". Here opB and opC are the combining operations of B and C, and
                    // the first element's operation is never used. With no elements the where
                    // parentheses stay empty.
                    clauses.insert(0, "(");
                    GuidedQueryElement element = elements.get(i);

                    clauses.append(" ").append(getQueryPhrase(element));
                    clauses.append(")");

					if (i < elements.size() - 1) {
						GuidedQueryElement nextElement = elements.get(i + 1);
						// The operator is read from the next element, because each element's
						// combining operation links it to its predecessor.
						clauses.append(" ").append(nextElement.getCombiningOperation().toString());
					}
                }
                code.append(clauses);
            }else if(qType.equals(ParameterQueryType.FREEFORM)){
                // The free-form phrase is inserted verbatim as the where expression.
                code.append(freeFormQuery);
            } else {
                throw new QueryException("Invalid query type: " + qType.toString());
            }
            code.append("));\n");
            code.append(" by ").append(byVarNames).append(";\n");
            // Duplicate removal depends on the by statement above, which makes the data step
            // process by group.
            code.append(getRemoveDuplicatesCode(byVarNames));
            code.append("run;\n");

            IndividualQuery prev = cQuery.getPrevious(this);
            // Only the first query of a chained composite reaches this merge. Later queries are
            // combined through getCombiningCode instead.
            if (prev == null && cQuery instanceof ChainedCompositeQuery) {
				ChainedCompositeQuery chainedQuery = (ChainedCompositeQuery) cQuery;
				
                // first query of a chain: merge with the unsegmented data
				// if the hierarchy level differs from the source libname

				if (!chainedQuery.getSourceLibname().equals(hierarchyLevel.getLibname())) {
					String unsegmentedDataset = cQuery.getSourceLibname() + '.' + cQuery.getSourceDataset();
					
					// AND intersects the results with the unsegmented data. NAND uses the reverse
					// merge with the dataset arguments swapped. Any other operation adds no merge.
					if (combiningOp == IndividualQuery.CombiningOperation.AND) {
						code.append(SasComment.getMinor(new String[] {
								"Merge the current results with unsegmented data" }));

						Object[] args = { results, unsegmentedDataset, results, byVarNames };
						code.append(MessageFormat.format(intersectingMerge2DatasetsTpl, args));
					} else if (combiningOp == IndividualQuery.CombiningOperation.NAND) {
						code.append(SasComment.getMinor(new String[] {
								"Merge the current results with unsegmented data" }));

						Object[] args = { unsegmentedDataset, results, results, byVarNames };
						code.append(MessageFormat.format(reverseMergeTpl, args));
					}
				}
            }

            // Appended for every query, chained or not, to combine the results with the source
            // dataset under this query's combining operation.
            code.append(this.getCombiningCode(getSourceLibnameDataset(), results, byVariables, getCombiningOperation()));     

            return code.toString();
        
        } catch (HierarchyException he) {
			// hLevelLibname is still null here if getByVariables itself failed.
			throw new QueryException("Failed to retrieve By variables from the hierarchy level: " + hLevelLibname, he);
		}
    }
    



	public String getPreQueryCode() throws QueryException {
		// Contributes nothing; its result is placed before the data step in getQueryCode.
		return "";
	}

    /**
     * Return the logical phrase for the guided element
     */
    private String getQueryPhrase(GuidedQueryElement element) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        String aVar = element.getAnalysisVariable();
        if(aVar != null){
            // Restricts the row to one analysis variable, since each analysis variable has its own
            // row in the summary.
            sb.append("_NAME_='").append(aVar).append("' AND ");
        }
        String varName;
        varName = element.getVariable();
        // Variable, operator and value are concatenated with no quoting or spaces. Analysis
        // variable X, variable MEAN, operator ">" and value 5 give "(_NAME_='X' AND MEAN>5)".
        sb.append(varName);
        sb.append(element.getOperator());
        sb.append(element.getValue());
        sb.append(")");
        return sb.toString();
    }

    //Support of the free form code generation -------------
    
    /**
     * {@inheritDoc}
     */
    public boolean validateFreeForm(String queryPhrase) throws QueryException {
        // step 1: exit quickly if nothing to prevalidate.
        if (queryPhrase == null || queryPhrase.length() <= 0)
            return false;
        // Null or empty input returns false above without contacting the session.
        String code = getValidateCode(queryPhrase);
        
        String log = "";
        try {
            log = submitCode(code);

            // The log is upper-cased first, so "ERROR:" is found whatever case the log uses.
            if(log.toUpperCase().contains(SAS_ERROR)){
                return false;
            }else{
                return true;
            }
        } catch (TSXSessionException e) {
        	logger.info(log);
            throw new QueryException("Failed to run the query code: " + name, e);
        }
    }
    
    private String getValidateCode(String queryPhrase) throws QueryException{
        String hLevelLibname = null;
        StringBuilder code = new StringBuilder();
    	try {
            hLevelLibname = hierarchyLevel.getLibname();
            // A _NULL_ data step writes no dataset. It only makes SAS evaluate the where phrase
            // against the summary data, surfacing syntax or variable errors in the log.
            code.append("data ").append("_NULL_").append(";\n");
            code.append(" set  ").append(getLevelSummaryDataset()).append(" (where=(");
            
            // append the freeFormQuery, whereclause
            code.append(queryPhrase);
            code.append("));\n");
            code.append("run;\n");

        } catch (HierarchyException e) {
            throw new QueryException("Failed to retrieve By variables from the hierarchy level: " + hLevelLibname, e);
        }
    	return code.toString();
    }

    /**
     * The parameter queries are run by converting the element list into a SAS
     * BATCH code and running it against the TSX SAS server
     *
     * @throws QueryException
     */
    @Override
    public boolean run() throws QueryException {
        // Returns false without submitting anything when the query has already run. invalidate()
        // and setQueryType clear the flag.
        if (!run) {
            // Libname declarations are included because the batch is submitted on its own.
            String code = getCode(true);
            String log = "";
            try {
                log = submitCode(code);
                run = true;
                // saved is cleared so that save() really writes the new state instead of skipping.
                this.saved = false;
                save();
                // Later queries in the composite consume this result, so they must rerun.
                cQuery.invalidateNextIndividuals(this);
                
                return true;
            } catch (TSXSessionException e) {
            	logger.info(log);
                throw new QueryException("Failed to run the query code: " + name, e);
            }
        }
        return false;
    }

    /**
     * Save a parameter query
     *
     * @throws QueryException
     */
    @Override
    public void save() throws QueryException {
        // Writing happens only when unsaved. saved becomes true only after every write succeeds,
        // so a failed save is retried on the next call.
        if (!saved) {
            super.save();
            saveCode();

            try {
                ParameterQueryImplPersistenceBean bean = new ParameterQueryImplPersistenceBean(this);
                // The bean goes into this query's own directory as IQ.XML, the same bean type the
                // restoring constructor reads.
                String path = PathUtility.extendPath(directory, "IQ.XML", null, false);
                this.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);

                // The status is written after the bean so both reflect the same save.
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
        sb.append("Name: ").append(this.name).append("\n");
        sb.append("qID:  ").append(this.qID).append("\n");
        // Relies on the list's toString, which lists each element's toString.
        sb.append("Elements: ").append(this.elements).append("\n");
        return sb.toString();
    }

	@Override
	public UpdatableElement getUpdatableParent() throws UpdateException {
		// Update events propagate up to the owning composite query.
		return this.getComposite();
	}

	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		// A leaf in the update tree, so events are not forwarded further down.
		return new UpdatableElement[0];
	}

	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		// An INVALID query stays INVALID, whatever event arrives.
		if(updateStatus == UpdateStatus.INVALID) return updateStatus;
        // This local shadows the field. Sources or actions not handled below leave it null.
        UpdateStatus updateStatus = null;
		Object o = updateEvent.getSource();
		if(o instanceof VariableSpecification){
			// Structure intact only needs new data, while a structural change or a deletion makes
			// the stored query meaningless.
			if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT){
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			} else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED){
				updateStatus = UpdateStatus.INVALID;
			} else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE){
				updateStatus = UpdateStatus.INVALID;
			}
		}
		// check if the hierarchy this query refers to has changed somehow.
		if(o instanceof Hierarchy){
			Hierarchy h = (Hierarchy) o;
			try {
                String hName = h.getName();
				String hierarchyNameFromQyery = getHierarchyLevel().getHierarchy().getName();
				// Only events from the hierarchy this query's level belongs to matter. Names are
				// compared ignoring case.
				if(hName.equalsIgnoreCase(hierarchyNameFromQyery)){
					if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT){
						updateStatus = UpdateStatus.UPDATE_NEEDED;
					} else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED){
						updateStatus = UpdateStatus.INVALID;
					} else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE){
						updateStatus = UpdateStatus.INVALID;
					}
				}
			} catch (HierarchyException e) {
				// Both lookup failures surface as UpdateException to match this method's contract.
				throw new UpdateException(e);
			} catch (QueryException e) {
				throw new UpdateException(e);
			}
		}
		return updateStatus;
	}

	@Override
	public String getUpdatableElementType() throws UpdateException {
		// Bundle and text are resolved once and cached. A missing key throws
		// MissingResourceException from ResourceBundle.
		if(updatableType == null){
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.query.resources");
			updatableType = rb.getString("DescriptiveStatisticsParameterQuery.type.txt");
		}
		
		return updatableType;
	}

	@Override
	public String getUpdatableElementName() throws UpdateException {
		return this.getName();
	}
}
