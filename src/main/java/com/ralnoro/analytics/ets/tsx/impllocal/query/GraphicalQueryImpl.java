/*
 * Builds, runs, saves and restores a query that keeps the by-variable keys of rows whose values
 * for two chosen variables both fall inside inclusive ranges. getCode wraps the code from
 * getQueryCode with libname statements and an update-status step. run submits that code once, then
 * saves and invalidates the queries after it in the composite. The bean constructor restores the
 * same fields that save writes to IQ.XML. isAffectedByUpdateEvent maps variable-specification and
 * hierarchy events onto this query's update status.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.query.GraphicalQuery;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ResourceBundle;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * A query whose subset is a rectangle in the plane of two variables; the chain-specific merge and
 * combine steps come from the superclass and the composite.
 */
public class GraphicalQueryImpl extends IndividualQueryImpl implements
        GraphicalQuery {
    /**
     * Both pairs are inclusive bounds: the generated where clause tests >= min and <= max, so
     * equal bounds select a single value.
     */
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    /**
     * Variable names are written verbatim into the generated code; run refuses to start while
     * either is null.
     */
    private String xVar;
    private String yVar;

    /**
     * Cached display label, loaded on first request by getUpdatableElementType.
     */
    private String updatableType;
    private ResourceBundle rb;

    private  static final Logger logger = Logger.getLogger(GraphicalQueryImpl.class);

    /**
     * Creates a new, unsaved query; the superclass constructor does the common setup and only the
     * type is set here.
     */
    public GraphicalQueryImpl( String name, int qID, CompositeQueryImpl cQuery)
            throws QueryException {
        super(name, qID, cQuery);
        this.type = IndividualQuery.IndividualQueryType.GRAPHICAL;
    }

    /**
     * Rebuilds a saved query from its bean; directory is where save later writes IQ.XML.
     */
    public GraphicalQueryImpl(CompositeQueryImpl cQuery,
            GraphicalQueryImplPersistenceBean bean, String directory)
            throws QueryException {
        this.initialize(bean.getName(), bean.getQID(), cQuery);

        this.type = IndividualQuery.IndividualQueryType.GRAPHICAL;
        this.description = bean.getDescription();
        this.directory = directory;
        this.combiningOp = bean.getCombiningOperation();
        this.run = bean.getRun();
        // UUID.fromString throws IllegalArgumentException if the stored text is not a valid UUID.
        this.uniqueID = UUID.fromString(bean.getUniqueID());

        this.xVar = bean.getXVar();
        this.yVar = bean.getYVar();
        this.xMin = bean.getXMin();
        this.xMax = bean.getXMax();
        this.yMin = bean.getYMin();
        this.yMax = bean.getYMax();

        this.initializeLibnames(qID);
        this.assignLibname();

        // A failure reading the stored update status is rethrown as a QueryException, so callers
        // of the constructor see a single exception type.
        try {
            this.readUpdateStatusFromPersistance();
        } catch (UpdateException e) {
            throw new QueryException("Cannot read update status", e);
        }
    }

    public String getXVariable() throws QueryException {
        return xVar;
    }

    /**
     * Returns a fresh two-element array {min, max}, so a caller changing it does not change the
     * query.
     */
    public double[] getXVariableLimits() throws QueryException {
        return (new double[] { xMin, xMax });
    }

    public String getYVariable() throws QueryException {
        return yVar;
    }

    public double[] getYVariableLimits() throws QueryException {
        return (new double[] { yMin, yMax });
    }

    /**
     * Each setter invalidates unconditionally, even when the new value equals the old one, and
     * none of them validates its input.
     */
    public void setXVariable(String name) throws QueryException {
        xVar = name;
        // assume changed
        invalidate();
    }

    /**
     * No check that min <= max; with min above max the where clause matches no rows.
     */
    public void setXVariableLimits(double min, double max)
            throws QueryException {
        xMin = min;
        xMax = max;
        // assume changed
        invalidate();
    }

    public void setYVariable(String name) throws QueryException {
        yVar = name;
        // assume changed
        invalidate();
    }

    public void setYVariableLimits(double min, double max)
            throws QueryException {
        yMin = min;
        yMax = max;
        // assume changed
        invalidate();
    }

    /**
     * The header, optional libname statements, subset step, update-status step and closing comment
     * are appended in that order; run passes true so the submitted batch carries its own libname
     * statements.
     */
    public String getCode(boolean includeLibnameDeclarations)
            throws QueryException {
    	StringBuilder code = new StringBuilder();
        code
			.append(SasComment
					.getMinor("BATCH CODE FOR GRAPHICAL QUERY: " + this.getName()
							+ " - START"));
        if (includeLibnameDeclarations) {
            code.append(SasComment
                    .getMinor("LIBNAMES FOR QUERY."));
            code.append(this.getAssignLibCode()).append("\n");
        }

        code.append(this.getQueryCode());

        try {
            // The status step is generated as UP_TO_DATE, so the status it records applies once
            // the code before it has run.
            code.append(this.getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
        } catch (UpdateException e2) {
            throw new QueryException("Cannot generate update status code.", e2);
        }
        code
			.append(SasComment
					.getMinor("BATCH CODE FOR GRAPHICAL QUERY: " + this.getName()
							+ " - START"));

        return code.toString();
    }

    /**
     * Picks an input for the subset, optionally merging it first with an earlier dataset, then
     * writes a data step that keeps rows inside the rectangle and finally appends the code that
     * combines the subset with the source.
     */
    private String getQueryCode() throws QueryException {
        String hLevelLibname = null;
        try {
        	// get by variables for this hierarchy level
            ByVariable[] byVariables = this.hierarchyLevel.getByVariables();
            // Names are joined with a trailing space, e.g. region and store give "region store ";
            // a null array gives an empty list for both keep= and by.
            StringBuilder byVarsSB = new StringBuilder();
            if (byVariables != null) {
                for (int i = 0; i < byVariables.length; i++) {
                    ByVariable byVariable = byVariables[i];
                    byVarsSB.append(byVariable.getName()).append(" ");
                }
            }
            String byVarNames = byVarsSB.toString();

            // result libname.dataset of this query
            String results = new StringBuilder()
            	.append(this.libname)
            	.append('.')
            	.append("result")
            	.toString();
            // default case: work from source data set at this hier level
            String inputDataset = this.getSourceLibnameDataset();
            // optional data set to merge with this level before subsetting
            String mergeCandidateLib = null;
            String mergeCandidateDataset = null;
            IndividualQueryImpl prev = (IndividualQueryImpl)this.cQuery.getPrevious(this);

            StringBuilder code = new StringBuilder();

            // The first query of a chained composite merges with the composite's source; the first
            // query of any other composite merges with nothing and reads the level source
            // directly.
            if (prev == null) {
                // Work from composite query level for a composite chain (first query in chain)
            	if (this.cQuery instanceof ChainedCompositeQuery) {
            		mergeCandidateLib = this.cQuery.getSourceLibname(); // This is the composite query's source lib
            		mergeCandidateDataset = this.cQuery.getSourceDataset();
            	}
            } else if (this.getCombiningOperation() == IndividualQuery.CombiningOperation.AND 
            		|| this.getCombiningOperation() == IndividualQuery.CombiningOperation.NAND) {
            	// Working from previous query results where the combiningOp is "AND" or "NAND"
            	mergeCandidateLib = prev.getLibname();
            	mergeCandidateDataset = "result"; // use previous query's "result" dataset
			} else if (this.cQuery instanceof ChainedCompositeQuery) {
				// "OR" combination in a chained query works from the unsegmented data
				ChainedCompositeQuery chainedQuery  = (ChainedCompositeQuery)this.cQuery;
				if( this.getCombiningOperation() == IndividualQuery.CombiningOperation.OR) {
				    String unsegLibname = chainedQuery.getUnsegmentedLibname();
				    if (unsegLibname != null) {
				        mergeCandidateLib = unsegLibname;
				        mergeCandidateDataset = chainedQuery.getUnsegmentedDatasetName();
				    }
				}
			}

            // The merge code is emitted before the subset step, which then reads the merged
            // dataset instead of the level source.
            if (mergeCandidateLib != null) {
                code.append(this.getMergeWithLevelCode(mergeCandidateLib, mergeCandidateDataset));
                inputDataset = this.getMergedResultsDSName();
            }

            code.append(SasComment
							.getMinor("Subset using the graphical co-ordinates"));
			hLevelLibname = this.hierarchyLevel.getLibname();
			// Only the by variables are kept, so the result holds the matching keys and not the x
			// and y values.
			code.append(  "data ").append(results).append("(keep=").append(byVarNames).append(");\n");

			// Example: xVar price, limits 10 and 20, yVar qty, limits 0 and 5 give the condition
			// price >= 10.0 && price <= 20.0 && qty >= 0.0 && qty <= 5.0, since appended doubles
			// print with a decimal point.
			code.append(" set  ").append(inputDataset).append(
							" (where=(").append(xVar).append(" >= ")
					.append(xMin).append(" && ").append(xVar).append(" <= ")
					.append(xMax);
			code.append(" && ").append(yVar).append(" >= ").append(yMin)
					.append(" && ").append(yVar).append(" <= ").append(yMax)
					.append("));\n");

			// The by statement makes the duplicate-removal code work per by group, so each key
			// combination appears at most once in the result.
			code.append(" by ").append(byVarNames).append(";\n");
			code.append(IndividualQueryImpl.getRemoveDuplicatesCode(byVarNames));
			code.append("run;\n");

			// The combining step receives the level source, this subset, the by variables and the
			// combining operation.
			code.append(this.getCombiningCode(this.getSourceLibnameDataset(), results, byVariables,
                                        this.getCombiningOperation()));

            return code.toString();
        } catch (HierarchyException e) {
            throw new QueryException(
                    "Failed to retrieve By variables from the hierarchy level: "
                            + hLevelLibname, e);
        }
    }

    /**
     * Returns early once saved, so repeated calls write nothing. The order is superclass state,
     * code, bean, update status, and saved becomes true only after all succeed, so a failure
     * leaves it false and a later call retries.
     */
    public void save() throws QueryException {
        if (saved) {
            return;
        }

        super.save();

        this.saveCode();

        try {
            GraphicalQueryImplPersistenceBean bean = new GraphicalQueryImplPersistenceBean(
                    this);
            // The bean is stored as IQ.XML inside the query directory; the restoring constructor
            // reads the same fields from it.
            String path = PathUtility.extendPath(directory, "IQ.XML", null, false);
			getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
			
            this.writeUpdateStatus();

            saved = true;
        } catch (TSXSessionException e) {
            throw new QueryException(
                    "Failed to save the query to filesystem", e);
        } catch (UpdateException e) {
            throw new QueryException(
                    "Failed to save the query to filesystem", e);
        }
    }

    /**
     * Returns true when the code was submitted now and false when the run flag was already set, in
     * which case nothing is submitted.
     */
    public boolean run() throws QueryException {

        // don't run query if no x/yvariable set
        if (xVar == null || yVar == null) {
            throw new QueryException("Error: X-Variable and/or Y-Variable not set "); //$NON-NLS-1$
        }

        // run if not already run
        if (run == false) {
        	// A submission failure is rethrown with the query name; the save and invalidation
        	// below happen only after a successful submit.
        	String code = this.getCode(true); // gets lib statements as well.
        	StringBuilder log = new StringBuilder(); // collects the submit log
            try {
            	log.append(this.submitCode( code ));
                run = true;
                // invalidate saved to pick up run flag change
                saved = false;
                this.save();
                // Runs after the save, so queries later in the composite are invalidated only once
                // this run is recorded.
                this.cQuery.invalidateNextIndividuals(this);
                return true; // successful run
            } catch (TSXSessionException _x) {
            	logger.info(log);
                throw new QueryException("Failed to run the query code: " + name, _x);
            }
        } else {
            return false;
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Graphical Query... \n");
        sb.append("Name: ").append(this.name).append("\n");
        sb.append("qID: ").append(this.qID).append("\n");
        sb.append("Combining Op: ").append(this.combiningOp).append("\n");
        sb.append("Parameters: ")
                .append("X-Var: ").append(this.xVar).append("; ")
                .append("Y-Var: ").append(this.yVar).append("\n");
        sb.append("\t")
                .append("X-Min=").append(this.xMin).append("; ")
                .append("X-Max=").append(this.xMax).append("\n");
        sb.append("\t")
                .append("Y-Min=").append(this.yMin).append("; ")
                .append("Y-Max=").append(this.yMax).append("\n");

        return sb.toString();
    }

    /**
     * The composite is the parent in the update tree and this query has no children, so update
     * propagation stops here.
     */
    public UpdatableElement getUpdatableParent() throws UpdateException {
        return this.getComposite();
    }

    public UpdatableElement[] getUpdatableChildren() throws UpdateException {
        return new UpdatableElement[] {};
    }

    /**
     * INVALID is kept once reached. Variable-specification events always apply, while hierarchy
     * events apply only when the hierarchy name equals this query's hierarchy name ignoring case.
     * An intact update gives UPDATE_NEEDED, a structure change or delete gives INVALID, and any
     * other source or action returns null.
     */
    public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
    		throws UpdateException {
            //If updateStatus already invalid - return that
            if (this.updateStatus == UpdateStatus.INVALID)
                    return this.updateStatus;

            com.ralnoro.analytics.ets.tsx.update.UpdateStatus updateStatus = null;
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
                    Hierarchy h = (Hierarchy) o;
                try {
                            String hName = h.getName();
                            // Errors from the hierarchy lookup are wrapped in UpdateException to
                            // match this method's declared exception.
                            String hierarchyNameFromQyery = this.getHierarchyLevel().getHierarchy().getName();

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
            return updateStatus;
    }

    /**
     * The label is read from the resource bundle on the first call and cached; a missing bundle or
     * key throws MissingResourceException.
     */
    public String getUpdatableElementType() throws UpdateException {
        if (this.updatableType == null) {
            rb = ResourceBundle
                    .getBundle("com.ralnoro.analytics.ets.tsx.impllocal.query.resources");
            this.updatableType = rb.getString("GraphicalQuery.type.txt");
        }
        return this.updatableType;
    }

    public String getUpdatableElementName() throws UpdateException {
        return this.getName();
    }
}
