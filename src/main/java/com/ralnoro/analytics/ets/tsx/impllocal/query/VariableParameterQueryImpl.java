/*
 * Filters the series of a hierarchy level by conditions on its by and analysis variables,
 * generating and submitting SAS code. The where clause comes from either an ordered list of guided
 * elements or a free-form SAS expression. getQueryCode may first merge with another dataset,
 * depending on the previous query in the composite and the combining operation, then writes
 * libname.result and combines it with the source. run submits that code once, then saves and
 * invalidates later queries in the composite. isAffectedByUpdateEvent maps variable specification
 * and hierarchy events onto the query's update status.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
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
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.UUID;

import org.apache.log4j.Logger;

public class VariableParameterQueryImpl extends IndividualQueryImpl implements
      ParameterQuery {

   private ParameterQuery.Category category = Category.VARIABLE;
   /**
    * Order matters: getQueryCode joins clauses left to right in list order. The bean constructor
    * replaces this list with the bean's own list.
    */
   private LinkedList<GuidedQueryElement> elements = new LinkedList<GuidedQueryElement>();

   private String freeFormQuery = null;
   private ParameterQueryType qType = ParameterQueryType.GUIDED;

   /**
    * Compared against the uppercased SAS log, so the match ignores case.
    */
   private static String SAS_ERROR = "ERROR:";

   private String updatableType;
   /**
    * Loaded lazily by getUpdatableElementType together with the cached type text.
    */
   private ResourceBundle rb;

   private static final Logger logger = Logger.getLogger(VariableParameterQueryImpl.class);
   
   /**
    * creates a new query as a descendant of an composite query
    *
    * @param cQuery
    * @throws QueryException
    */

   protected VariableParameterQueryImpl(String name, int qID,
         CompositeQueryImpl cQuery) throws QueryException {
      super(name, qID, cQuery);
      this.type = IndividualQueryType.PARAMETER_VARIABLE;
   }

   public VariableParameterQueryImpl(CompositeQueryImpl cQuery,
         ParameterQueryImplPersistenceBean bean, String dir)
         throws QueryException {

      // Uses initialize rather than a super constructor and copies each persisted field from the
      // bean. Libnames are set up before the update status is read back, and a failing read aborts
      // construction with a QueryException.
      this.initialize(bean.getName(), bean.getQID(), cQuery);
      this.type = IndividualQueryType.PARAMETER_VARIABLE;

      // set all non-transient fields from the bean to current query object
      this.description = bean.getDescription();
      this.directory = dir;
      this.combiningOp = bean.getCombiningOperation();
      this.run = bean.getRun();
      this.uniqueID = UUID.fromString(bean.getUniqueID());
      this.elements = bean.getElements();
      this.qType = bean.getQueryType();
      this.freeFormQuery = bean.getFreeFormQuery();

      // Set up the libnames for the merged dataset
      initializeLibnames(qID);
      assignLibname();

      try {
         readUpdateStatusFromPersistance();
      }
      catch (UpdateException e) {
         throw new QueryException("Cannot retrieve update status", e);
      }
   }

   public GuidedQueryElement addGuidedQueryElement(String variable,
         String value, ParameterQuery.Operator condition)
         throws QueryException {

      // New elements go to the end of the list, and each addition invalidates the query because
      // the generated where clause changes.
      GuidedQueryElement element = new GuidedQueryElement(variable, value,
            condition);
      this.elements.add(element);
      invalidate();
      return element;

   }

   public Category getCategory() {
      return category;
   }

   public void setFreeFormQuery(String query) throws QueryException {
      // Stored even while the type is GUIDED; getQueryCode uses it only when the type is FREEFORM.
      this.freeFormQuery = query;
      invalidate();
   }

   public String getFreeFormQuery() throws QueryException {
      return freeFormQuery;
   }

   public String[] getOperators() {
      // Returns each operator's toString in enum declaration order, one entry per constant.
      Operator[] values = Operator.values();
      String[] op = new String[values.length];
      for (int i = 0; i < op.length; i++) {
         op[i] = values[i].toString();
      }

      return op;
   }

   public ParameterQueryType getQueryType() {
      return qType;
   }

   public void setQueryType(ParameterQueryType type) {
      qType = type;
      // Clears run so the next run() regenerates and resubmits the code for the new type.
      run = false;
   }

   public void removeGuidedQueryElement(GuidedQueryElement element)
         throws QueryException {
      // Nothing happens for an element that is not in the list; otherwise the first equal element
      // is removed and the query invalidated.
      if (this.elements.contains(element)) {
         elements.remove(element);
         invalidate();
      }
   }

   // for pre-serialization
   public GuidedQueryElement[] getGuidedQueryElements() {
      // Returns a new array, so changes to it do not affect the query.
      GuidedQueryElement[] qs = new GuidedQueryElement[elements.size()];
      return this.elements.toArray(qs);
   }

   // for run-time generation
   public LinkedList<GuidedQueryElement> getElementList() {
      // Returns the live list; changes through it do not call invalidate.
      return this.elements;
   }

   public String[] getVariables() throws QueryException {
      // Lists by-variable names first, then the project's analysis variable names; duplicates are
      // not removed.
      ArrayList<String> vars = new ArrayList<String>();
      try {
         ByVariable[] byVars = this.hierarchyLevel.getByVariables();
         for (ByVariable byVar : byVars) {
            vars.add(byVar.getName());
         }
         String[] analysisVars = this.cQuery.getQueryManager().getProject()
               .getVariableSpecification().getAnalysisVariableNames();
         vars.addAll(Arrays.asList(analysisVars));

      }
      catch (HierarchyException e) {
         throw new QueryException(
               "Failed to retrieve the by-variables from the level", e);
      }
      catch (TSXProjectException e) {
         throw new QueryException(
               "Failed to retrieve the analysis variables from the variable specification",
               e);
      }
      catch (VariableSpecificationException e) {
         throw new QueryException(
               "Failed to retrieve the analysis variables from the variable specification",
               e);
      }

      return vars.toArray(new String[0]);
   }

   public String getCode(boolean includeLibnameDeclarations)
         throws QueryException {

      // Order of the batch: start comment, optional libname declarations, query steps, then code
      // that records UP_TO_DATE, so the status is written only after the query steps.
      StringBuilder code = new StringBuilder();
      code.append(SasComment.getMinor("BATCH CODE FOR VARIABLE QUERY: "
            + getName() + " - START"));

      if (includeLibnameDeclarations) {
         code.append(SasComment.getMinor("LIBNAMES FOR QUERY."));
         code.append(getAssignLibCode()).append("\n");
      }
      code.append(getQueryCode());

      try {
         code.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
      }
      catch (UpdateException e) {
         throw new QueryException("Cannot generate update status code.", e);
      }
      code.append(SasComment.getMinor("BATCH CODE FOR VARIABLE QUERY: "
            + getName() + " - END"));

      return code.toString();
   }

   private String getQueryCode() throws QueryException {
      String hLevelLibname = null;
      try {

         ByVariable[] byVariables = this.hierarchyLevel.getByVariables();
         // Names are space-separated with a trailing space, e.g. by-variables REGION and PRODUCT
         // give "REGION PRODUCT ", used in keep=, by and dedup code.
         StringBuilder byVarsSB = new StringBuilder();
         if (byVariables != null) {
            for (int i = 0; i < byVariables.length; i++) {
               ByVariable byVariable = byVariables[i];
               byVarsSB.append(byVariable.getName()).append(" ");
            }
         }
         String byVarNames = byVarsSB.toString();

         // The filtered by-group keys always go to the dataset "result" in this query's libname,
         // which a following AND/NAND query merges against.
         String results = libname + '.' + "result";

         // determine if we need to merge with another dataset
         String inputQualifiedDataset = this.getSourceLibnameDataset();
         String mergeCandidateLib = null;
         String mergeCandidateDataset = null;
         IndividualQueryImpl prev = (IndividualQueryImpl) cQuery
               .getPrevious(this);

         StringBuilder code = new StringBuilder();
         // Merge source: with no previous query, a chained composite's source; after AND/NAND, the
         // previous query's result; after OR in a chained composite, its unsegmented dataset if
         // one exists. Otherwise nothing is merged and the source dataset is read directly.
         if (prev == null) {
            // Check to see if the first query is under a Chained Comp Query
            if (cQuery instanceof ChainedCompositeQuery) {
               mergeCandidateLib = cQuery.getSourceLibname();
               mergeCandidateDataset = cQuery.getSourceDataset();
            }

         }
         else if ((getCombiningOperation() == IndividualQuery.CombiningOperation.AND)
               || (getCombiningOperation() == IndividualQuery.CombiningOperation.NAND)) {
            // If current query is AND/NAND, merge against previous output
            mergeCandidateLib = prev.getLibname();
            mergeCandidateDataset = "result";
         }
         else if (cQuery instanceof ChainedCompositeQuery) {
            ChainedCompositeQuery chainedQuery = (ChainedCompositeQuery) cQuery;

            if ((getCombiningOperation() == IndividualQuery.CombiningOperation.OR)) {
               // Use the unsegmented dataset of the chained query
               String unsegLibname = chainedQuery.getUnsegmentedLibname();
               if (unsegLibname != null) {
                  mergeCandidateLib = unsegLibname;
                  mergeCandidateDataset = chainedQuery
                        .getUnsegmentedDatasetName();
               }
            }
         }

         if (mergeCandidateLib != null) {
            code.append(getMergeWithLevelCode(mergeCandidateLib,
                  mergeCandidateDataset));
            // When a merge happens, the filter reads the merged dataset instead of the source.
            inputQualifiedDataset = getMergedResultsDSName();
         }

         // Assigned only after the by-variable lookup, so a failure there reports a null libname
         // in the error message.
         hLevelLibname = this.hierarchyLevel.getLibname();

         code.append("data ").append(results).append("(keep=").append(
               byVarNames).append(");\n");
         code.append(" set  ").append(inputQualifiedDataset).append(
               " (where=(");

         if (qType.equals(ParameterQueryType.GUIDED)) {
            StringBuilder clauses = new StringBuilder();
            for (int i = 0; i < elements.size(); i++) {
               GuidedQueryElement element = elements.get(i);
               // Each pass wraps everything built so far in a new opening parenthesis, so the
               // grouping is left-nested. For elements A and B, where B's combining operation is
               // OR, the result is (( (A)) OR (B)), i.e. ((A) OR B).
               clauses.insert(0, "(");
               clauses.append(" ").append(getQueryPhrase(element)); // every
                                                                     // element
                                                                     // query
                                                                     // generated
                                                                     // within
                                                                     // parenthesis
               clauses.append(")"); // closing parenthesis for each element
               if (i < elements.size() - 1) { // join 	the clauses if more than one
                  GuidedQueryElement nextElement = elements.get(i + 1);
                  // The join word is the next element's combining operation, so the first
                  // element's own operation is never used.
                  clauses.append(" ").append(nextElement.getCombiningOperation().toString());// next operation
               }
            }

            code.append(clauses);

         }
         else if (qType.equals(ParameterQueryType.FREEFORM)) {
            code.append(this.freeFormQuery);
         }
         else {
            throw new QueryException("Invalid query type: " + qType.toString());
         }
         // Closes the where clause and the dataset option parenthesis opened after the set
         // statement.
         code.append("));\n");
         code.append(" by ").append(byVarNames).append(";\n");
         code.append(IndividualQueryImpl.getRemoveDuplicatesCode(byVarNames));
         code.append("run;\n");

         // Combine the result set
         code.append(getCombiningCode(this.getSourceLibnameDataset(), results,
               byVariables, getCombiningOperation()));

         return code.toString();
      }
      catch (HierarchyException he) {
         throw new QueryException(
               "Failed to retrieve By variables from the hierarchy level: "
                     + hLevelLibname, he);
      }

   }

   private String getQueryPhrase(GuidedQueryElement element)
         throws QueryException {
      StringBuilder sb = new StringBuilder();
      sb.append("(");
      String varName = element.getVariable();
      String varValue = element.getValue();

      // Character variables get a quoted value, and a null value becomes a quoted blank. Numeric
      // variables get the bare value, and a null becomes the SAS missing value ".". For example,
      // numeric SALES with a null value gives (SALES<op>.), where <op> is the operator's toString.
      if (this.isCharacter(varName)) {
         sb.append(varName);
         sb.append(element.getOperator());
         sb.append("\"");
         sb.append(varValue != null ? varValue : " ");
         sb.append("\"");
      }
      else {
         sb.append(varName);
         sb.append(element.getOperator());
         sb.append(varValue != null ? varValue : ".");
      }
      sb.append(")");

      return sb.toString();
   }

   private boolean isCharacter(String var) throws QueryException {
      try {
         VariableMetadata vmd = this.cQuery.getQueryManager().getProject()
               .getVariableSpecification().getVariableMetadata(var);
         // Only a metadata type equal to "char", ignoring case, counts as character; every other
         // type is treated as numeric.
         if (!vmd.getType().equalsIgnoreCase("char")) {
            return false;
         }
         return true;
      }
      catch (TSXProjectException e) {
         throw new QueryException(
               "Failed to query the variable metadata for the variable: " + var,
               e);
      }
      catch (VariableSpecificationException e) {
         throw new QueryException(
               "Failed to query the variable metadata for the variable: " + var,
               e);
      }
   }

   /**
    * run the query code
    *
    * @return true if the query was run now; false if it has run already
    *
    * @throws QueryException
    *            - if errors occur submitting the query code
    */
   public boolean run() throws QueryException {

      boolean runStatus = false;

      // Code is submitted only when the query has not run; otherwise the method returns false
      // without work.
      if (this.run == false) {

         // get the code with the libname declaration and run
         String code = getCode(true);
         String log = "";
         try {
            log = this.submitCode(code);
            // After a successful submit, saved is cleared so save() persists the new run state.
            // Following individual queries are then invalidated because their input has changed.
            this.run = true;
            this.saved = false;
            save();
            this.cQuery.invalidateNextIndividuals(this);
            runStatus = true;
         }
         catch (TSXSessionException e) {
            // log to logger
            logger.info(log);
            // A failed submit leaves run false, so a later call tries again.
            throw new QueryException("Failed to run the query code: "
                  + this.name, e);
         }
      }
      return runStatus;
   }

   public void save() throws QueryException {

      if (!saved) {
         // The parent's save runs first, then the code file, the IQ.XML bean and the update
         // status; saved is set only if all succeed.
         super.save();
         saveCode();
         try {
            ParameterQueryImplPersistenceBean bean = new ParameterQueryImplPersistenceBean(
                  this);
            String path = PathUtility.extendPath(this.directory,
                  "IQ.XML", null, false);
            this.getWsSession().getPersistenceBeanHelper()
                  .storeWorkspaceBean(path, bean);
            writeUpdateStatus();
         }
         catch (TSXSessionException e) {
            throw new QueryException(
                  "Failed to save the query on the workspace server", e);
         }
         catch (UpdateException e) {
            throw new QueryException(
                  "Failed to save the query on the workspace server", e);
         }
         this.saved = true;
      }
   }

   public boolean validateFreeForm(String queryPhrase) throws QueryException {
      // run the validate query; result is _null_
      String code = getValidateCode(queryPhrase);
      String log = "";
      try {
         log = this.submitCode(code);
         // Any "ERROR:" in the log, in any case, makes the phrase invalid; session failures raise
         // an exception instead of returning false.
         if (log.toUpperCase().contains(SAS_ERROR)) {
            return false;
         }
         else {
            return true;
         }
      }
      catch (TSXSessionException e) {
         // log to logger
         logger.info(log);
         throw new QueryException("Failed to run the query code: " + this.name,
               e);
      }

   }

   private String getValidateCode(String queryPhrase) throws QueryException {

      StringBuilder code = new StringBuilder();
      String hLevelLibname = null;

      try {
         // The libname is fetched only so the error message can name it; the generated step does
         // not use it.
         hLevelLibname = this.hierarchyLevel.getLibname();

         code.append("data ").append("_NULL_").append(";\n");
         code.append(" set  ").append(this.getSourceLibnameDataset()).append(
               " (where=(");

         code.append(queryPhrase);

         code.append("));\n");
         code.append("run;\n");

      }
      catch (HierarchyException e) {
         throw new QueryException(
               "Failed to retrieve By variables from the hierarchy level: "
                     + hLevelLibname, e);
      }

      return code.toString();
   }

   public String toString() {

      StringBuilder sb = new StringBuilder();
      sb.append("Parameter Query... \n");
      sb.append("Name: " + this.name).append("\n");
      sb.append("qID:  " + this.qID).append("\n");
      sb.append("Elements: " + this.elements).append("\n");

      return sb.toString();
   }

   public UpdatableElement getUpdatableParent() throws UpdateException {
      // get the composite query
      return getComposite();
   }

   public UpdatableElement[] getUpdatableChildren() throws UpdateException {
      // Leaf in the update tree: always an empty array.
      return new UpdatableElement[0];
   }

   public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
         throws UpdateException {

      // An already invalid query stays invalid whatever the event.
      if (this.updateStatus == UpdateStatus.INVALID) {
         return this.updateStatus;
      }

      UpdateStatus updateStatus = null;
      // Sources other than a variable specification or a hierarchy, and unlisted actions, leave
      // the result null.
      Object o = updateEvent.getSource();

      // update event from variable specification
      if (o instanceof VariableSpecification) {
         if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
            updateStatus = UpdateStatus.UPDATE_NEEDED;
         }
         else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
            updateStatus = UpdateStatus.INVALID;
         }
         else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
            updateStatus = UpdateStatus.INVALID;
         }
      }

      // update event from hierarchy
      if (o instanceof Hierarchy) {
         Hierarchy h = (Hierarchy) o;
         try {
            String hName = h.getName();
            String hierarchyNameFromQyery = this.getHierarchyLevel()
                  .getHierarchy().getName();

            // check to see if the level from the query come from the same
            // hierarchy
            if (hName.equalsIgnoreCase(hierarchyNameFromQyery)) {
               if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
                  updateStatus = UpdateStatus.UPDATE_NEEDED;
               }
               else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
                  updateStatus = UpdateStatus.INVALID;
               }
               else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
                  updateStatus = UpdateStatus.INVALID;
               }
            }
         }
         catch (HierarchyException e) {
            throw new UpdateException(e);
         }
         catch (QueryException e) {
            throw new UpdateException(e);
         }

      }

      return updateStatus;
   }

   public String getUpdatableElementType() throws UpdateException {
      // Bundle and text are loaded on first call and cached; a missing bundle or key raises
      // ResourceBundle's unchecked MissingResourceException.
      if (updatableType == null) {
         rb = ResourceBundle
               .getBundle("com.ralnoro.analytics.ets.tsx.impllocal.query.resources");
         updatableType = rb.getString("VariableParameterQuery.type.txt");
      }
      return updatableType;
   }

   public String getUpdatableElementName() throws UpdateException {
      return this.getName();
   }

}
