/*
 * Builds a plain-text summary of a scenario's settings by adding labelled lines to one shared
 * buffer. The constructor fills the buffer at once, so getSummary only returns finished text.
 * createSummary calls the section writers in a fixed order: scenario and project details, measures
 * and filters, suppression rules, objective and optimization options, constraints, contact
 * policies, blocking contact policies, and then the objective summary report for optimized or
 * promoted scenarios. Each list section sorts its entries by name, prints only selected entries,
 * and shows a placeholder line when none qualify. Any exception raised while building is shown in
 * an error dialog rather than thrown to the caller.
 */
package com.ralnoro.analytics.mo.scenario.common;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.ISelectable;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;
import com.ralnoro.analytics.mo.scenario.constraints.DisplayConstraintLimitCurrencyResolver;
import com.ralnoro.analytics.mo.scenario.reports.ReportHTMLCellValueFormatter;
import com.ralnoro.analytics.mo.scenario.reports.ReportHTMLParser;
import com.ralnoro.analytics.mo.scenario.reports.ReportTableCell;
import com.ralnoro.analytics.mo.scenario.reports.ReportTableColumnHeader;
import com.ralnoro.analytics.mo.scenario.reports.ReportTableRow;
import com.ralnoro.analytics.mo.ui.labels.ConstraintComputationUtil;
import com.ralnoro.analytics.mo.ui.labels.ConstraintLimitOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.ConstraintTypeNames;
import com.ralnoro.analytics.mo.ui.labels.ContactPolicyTargetNames;
import com.ralnoro.analytics.mo.ui.labels.MeasureFilterRuleFormatter;
import com.ralnoro.analytics.mo.ui.labels.MeasureRoleNames;
import com.ralnoro.analytics.mo.ui.labels.MeasureTypeNames;
import com.ralnoro.analytics.mo.ui.labels.ObjectiveOperatorNames;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.Collator;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ScenarioSummaryCreator {
  
   /**
    * A bare line feed is used whatever the platform's line separator is.
    */
   private static final String NEWLINE = "\n";
   private Project project;
   private Scenario scenario;
   private Report objectiveSummaryTableReport;
   /**
    * Every section writer adds to this buffer through append, so the order of calls in
    * createSummary is the order of the text.
    */
   private StringBuffer summaryBuffer;
  
  
  /**
   * The whole summary is built before the constructor returns, so the three fields must be set
   * before createSummary runs. project may be null, and the header then shows empty owner and
   * project texts. A null report only drops the report section.
   */
  public ScenarioSummaryCreator(Project project, Scenario scenario, Report objectiveSummaryTableReport) throws MOException {
     this.project = project;
     this.scenario = scenario;
     this.objectiveSummaryTableReport = objectiveSummaryTableReport;
     summaryBuffer = new StringBuffer();
     createSummary();
  }
  
  /**
   * After a failure, this returns the text built up to the point where the exception was thrown.
   */
  public String getSummary(){
     return summaryBuffer.toString();
  }

  
  /**
   * The calls must keep this order. Each writer starts with its own blank-line separators and
   * expects the previous section to have ended without a trailing newline, and every writer here
   * ends that way.
   */
  private void createSummary() throws MOException {
     try {
        addScenarioName();
        addMeasures();
        addSuppressionRules();
        addObjective();
        addConstraints();
        addContactPolicies();
        addBlockingContactPolicies();
        
        // The report section is added only when the status reports optimized or promoted and a
        // report was passed in. Otherwise the summary ends after the blocking contact policies.
        if((scenario.getStatus().isOptimized() || scenario.getStatus().isPromoted()) 
              && objectiveSummaryTableReport != null){
           addObjectiveSummaryReport();
        }
     } catch(Exception e){
        // Every exception from the section writers is caught here, including the MOException that
        // wraps a report parse error. The constructor therefore completes, and the buffer keeps
        // whatever was added before the failure.
        String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, e.getMessage());
        // Display.getCurrent() returns the display bound to the calling thread, so this dialog
        // relies on the summary being built on the SWT UI thread.
        MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
     }
  }

  

  /**
   * Writes the header block: the scenario heading, then owner, project name, project description,
   * scenario name and scenario description, one per line. Project values fall back to empty
   * strings when no project is given, so each pattern still receives an argument.
   */
  private void addScenarioName(){
      append(ScenarioSummaryStyledText.SCENARIO);
      
      String projectName = project != null ? project.getName() : "";
      String projectDesc = project != null ? project.getDescription() : "";
      String owner = project != null ? project.getOwner() : "";
      
      append(NEWLINE);
      // MessageFormat.format receives the String[] as its argument array, so element 0 fills the
      // pattern's {0} placeholder.
      append(MessageFormat.format(ScenarioSummaryStyledText.OWNER, new String[]{owner}));
      append(NEWLINE);
      append(MessageFormat.format(ScenarioSummaryStyledText.PROJECT_NAME, new String[]{projectName}));
      append(NEWLINE);
      append(MessageFormat.format(ScenarioSummaryStyledText.PROJECT_DESCRIPTION, new String[]{projectDesc}));
      append(NEWLINE);
      // Scenario values are read without the null guard that the project values get, so a null
      // scenario fails here and ends in createSummary's error dialog.
      append(MessageFormat.format(ScenarioSummaryStyledText.SCENARIO_NAME, new String[]{scenario.getName()}));
      append(NEWLINE);
      append(MessageFormat.format(ScenarioSummaryStyledText.SCENARIO_DESCRIPTION, new String[]{scenario.getDescription()}));
  }
  
  
  /**
   * Writes four sub-sections under the measures heading, each sorted by name: pre-calculated
   * measures without values, calculated measures with values, then communication filters and
   * customer filters. A blank line follows each sub-section except the last, so the section ends
   * without a trailing newline.
   */
  private void addMeasures(){
      append(NEWLINE);
      append(NEWLINE);
      append(ScenarioSummaryStyledText.MEASURES);
      append(NEWLINE);
      
      // Input-data measures are listed without a value line, and only calculated measures show
      // one.
      boolean displayValue = false;
      List precalculatedMeasures = scenario.getMeasures().getPreCalculatedMeasures();
      // Collections.sort reorders the list returned by the getter in place. NameableComparator
      // orders the entries by name using the default locale's collation.
      Collections.sort(precalculatedMeasures, new NameableComparator());
      addMeasures(ScenarioSummaryStyledText.INPUT_DATA_MEASURES, precalculatedMeasures, displayValue);
      append(NEWLINE);
      append(NEWLINE);
      
      displayValue = true;
      List calculatedMeasures = scenario.getMeasures().getCalculatedMeasures();
      Collections.sort(calculatedMeasures, new NameableComparator());
      addMeasures(ScenarioSummaryStyledText.CALCULATED_MEASURES, calculatedMeasures, displayValue);
      append(NEWLINE);
      append(NEWLINE);
      

      displayValue = true;
      List communicationFilters = scenario.getMeasureFilters().getCommunicationFilters();
      Collections.sort(communicationFilters, new NameableComparator());
      // Filters get their own empty-list label, while both measure lists share a single
      // placeholder text.
      addFilters(ScenarioSummaryStyledText.COMMUNICATION_FILTERS, communicationFilters, ScenarioSummaryStyledText.NO_COMMUNICATION_FILTERS);
      append(NEWLINE);
      append(NEWLINE);
      
      displayValue = true;
      List customerFilters = scenario.getMeasureFilters().getCustomerFilters();
      Collections.sort(customerFilters, new NameableComparator());
      addFilters(ScenarioSummaryStyledText.CUSTOMER_FILTERS, customerFilters, ScenarioSummaryStyledText.NO_CUSTOMER_FILTERS);
  }
  
  
  /**
   * Writes the title, then each measure as name, type and role lines, plus a value line when
   * displayValue is true. A blank line separates items only between entries, so a list of three
   * adds two separators and nothing after the last. An empty list yields the shared no-measures
   * text. Each element is cast to Measure.
   */
  private void addMeasures(String title, List measures, boolean displayValue){
      append(title);
      append(NEWLINE);
      
      if(measures.isEmpty()){
          append(ScenarioSummaryStyledText.THERE_ARE_NO_MEASURES);
      } else {
          for(int i=0; i<measures.size(); i++){
              Measure measure = (Measure)measures.get(i);
              append(MessageFormat.format(ScenarioSummaryStyledText.NAME, new String[]{measure.getName()}));
              append(NEWLINE);
              // Type and role codes are turned into display names by the label classes rather than
              // printed as stored.
              append(MessageFormat.format(ScenarioSummaryStyledText.TYPE, new String[]{MeasureTypeNames.getName(measure.getType())}));
              append(NEWLINE);
              append(MessageFormat.format(ScenarioSummaryStyledText.ROLE, new String[]{MeasureRoleNames.getName(measure.getRole())}));
              
              if(displayValue){
                  append(NEWLINE);
                  append(MessageFormat.format(ScenarioSummaryStyledText.VALUE, new String[]{measure.getValue()}));
              }
              
              if(i < measures.size() - 1){
                  append(NEWLINE);
                  append(NEWLINE);
              }
          }
      } 
  }
  
  
  /**
   * Uses the same layout as the measure writer: a name line, then a value line that renders the
   * filter's rules as a single-line expression. noFiltersLabel replaces the list when it is empty.
   */
  private void addFilters(String title, List filters, String noFiltersLabel){
     append(title);
     append(NEWLINE);
     
     
     if(filters.isEmpty()){
         append(noFiltersLabel);
     } else {
        for(int i=0; i<filters.size(); i++){
           MeasureFilter measureFilter = (MeasureFilter)filters.get(i);
           append(MessageFormat.format(ScenarioSummaryStyledText.NAME, new String[]{measureFilter.getName()}));
           append(NEWLINE);
           append(MessageFormat.format(ScenarioSummaryStyledText.VALUE, new String[]{MeasureFilterRuleFormatter.createHorizontalExpression(measureFilter.getRules())}));
           
           if(i < filters.size() - 1){
               append(NEWLINE);
               append(NEWLINE);
           }
        }
     }
  }
  
  
  
  /**
   * Lists only selected suppression rules, sorted by name, each with its name and its
   * communication and customer filter expressions. The placeholder is shown when the suppression
   * rules model is not selected, when it has no entries, or when none of its entries is selected.
   */
  private void addSuppressionRules(){
      append(NEWLINE);
      append(NEWLINE);
      append(ScenarioSummaryStyledText.SUPPRESSION_RULES);
      append(NEWLINE);
      
      List suppressionRules = scenario.getSuppressionRulesModel().getEntries();
	  Collections.sort(suppressionRules, new NameableComparator());

      if(!scenario.getSuppressionRulesModel().isSelected() || suppressionRules.isEmpty() ||
              isAllItemsInactive(scenario.getSuppressionRulesModel().getEntries())){
       append(ScenarioSummaryStyledText.THERE_ARE_NO_SUPPRESSION_RULES);
      } else {
          // Counting selected entries first lets the loop tell which printed rule is last, because
          // skipped rules make the index useless for that. Example: A selected, B not, C selected
          // gives 2. After A the count is 1, which is less than 2, so a blank line follows; after
          // C the count is 2 and nothing is added.
          int numberActiveEntries = getNumberActiveEntries(suppressionRules);
          
          int count = 0;
         for(int i=0; i<suppressionRules.size(); i++){
            SuppressionRule rule = (SuppressionRule)suppressionRules.get(i);
            if (!rule.isSelected()) {
               continue;
            }
            append(MessageFormat.format(ScenarioSummaryStyledText.NAME, new String[]{rule.getName()}));
            append(NEWLINE);
            append(MessageFormat.format(ScenarioSummaryStyledText.COMMUNICATION_FILTER, new String[]{MeasureFilterRuleFormatter.createHorizontalExpression(rule.getCommunicationFilter().getRules())}));
            append(NEWLINE);
            append(MessageFormat.format(ScenarioSummaryStyledText.CUSTOMER_FILTER, new String[]{MeasureFilterRuleFormatter.createHorizontalExpression(rule.getCustomerFilter().getRules())}));
            
            ++count;
            if (count<numberActiveEntries) {
                append(NEWLINE);
                append(NEWLINE);
            }
         }
      }
  }
  
  
  
  private void addObjective(){
      append(NEWLINE);
      append(NEWLINE);
      append(ScenarioSummaryStyledText.OBJECTIVE);

      // The operator code is mapped to a display name, while the objective measure is printed as
      // the stored attribute text.
      String objectiveOperator = ObjectiveOperatorNames.getName(scenario.getOptimizationParameters().getObjectiveOperator());
      append(NEWLINE);
      append(MessageFormat.format(ScenarioSummaryStyledText.OBJECTIVE_OPERATOR, new String[]{objectiveOperator}));
      append(NEWLINE);
      append(MessageFormat.format(ScenarioSummaryStyledText.OBJECTIVE_MEASURE, new String[]{scenario.getOptimizationParameters().getObjectiveAttribute()}));
      
      
      append(NEWLINE);
      append(NEWLINE);
      // The options block prints a yes or no line for the ROI formula, sampling, sensitivity
      // analysis and basic solution data set. Detail lines follow only a yes.
      append(ScenarioSummaryStyledText.OPTIMIZATION_PARAMETERS_OPTIONS);
      OptimizationParameters parameters = scenario.getOptimizationParameters();
      // When an ROI formula is defined, one pattern takes two arguments: {0} is the numerator
      // attribute name and {1} is the denominator attribute name.
      if(parameters.isRoiFormulaDefined()){
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.ROI_FORMULA, 
                new String[]{parameters.getRoiNumeratorAttributeName(), parameters.getRoiDenominatorAttributeName()}));
      } else {
          append(NEWLINE);
          append(ScenarioSummaryStyledText.ROI_FORMULA_DEFINED_NO);
      }
      
      if(parameters.isUseSampling()){
          append(NEWLINE);
          append(ScenarioSummaryStyledText.USE_SAMPLING_YES);
          append(NEWLINE);
          // Sample ratio and seed are converted to text by NumberUtil, because every format
          // argument in this class is passed as a String.
          append(MessageFormat.format(ScenarioSummaryStyledText.SAMPLE_RATIO, new String[]{NumberUtil.convertIntegerToString(parameters.getSampleRatio())}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.SAMPLE_SEED, new String[]{NumberUtil.convertIntegerToString(parameters.getSampleSeed())}));
      } else {
          append(NEWLINE);
          append(ScenarioSummaryStyledText.USE_SAMPLING_NO);
      }
      
      if(parameters.isCreateSensitivityAnalysis()){
          append(NEWLINE);
          append(ScenarioSummaryStyledText.DO_SENSITIVITY_ANALYSIS_YES);
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.SENSITIVITY_RATIO, new String[]{NumberUtil.convertIntegerToString(parameters.getSensitivityAnalysisSize())}));
      } else {
          append(NEWLINE);
          append(ScenarioSummaryStyledText.DO_SENSITIVITY_ANALYSIS_NO);          
      }
      
      if(parameters.isCreateMinimalSolutionTable()){
          append(NEWLINE);
          append(ScenarioSummaryStyledText.CREATE_BASIC_SOLUTION_DATA_SET_YES);
      } else {
          append(NEWLINE);
          append(ScenarioSummaryStyledText.CREATE_BASIC_SOLUTION_DATA_SET_NO);
      }
      
      
      append(NEWLINE);
      append(NEWLINE);
      append(ScenarioSummaryStyledText.ADVANCED_OPTIMIZATION_PARAMETERS_OPTIONS);
      
      // Range analysis is reported only inside the secondary-objective branch. When no secondary
      // objective is used, the range setting is not shown at all.
      if(parameters.isUseSecondaryObjective()){
          append(NEWLINE);
          append(ScenarioSummaryStyledText.USE_SECONDARY_OBJECTIVE_YES);
          
          String secondaryObjectiveOperator = ObjectiveOperatorNames.getName(scenario.getOptimizationParameters().getSecondaryObjectiveOperator());
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.SECONDARY_OBJECTIVE_OPERATOR, new String[]{secondaryObjectiveOperator}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.SECONDARY_OBJECTIVE_MEASURE, new String[]{scenario.getOptimizationParameters().getSecondaryObjectiveAttribute()}));
          append(NEWLINE);
          // The tolerance is a double, so it goes through the double converter rather than the
          // integer one used for ratio, seed and range.
          append(MessageFormat.format(ScenarioSummaryStyledText.TOLERANCE, new String[]{NumberUtil.convertDoubleToString(scenario.getOptimizationParameters().getSecondaryObjectiveTolerance())}));
          
          if(parameters.isPerformRangeAnalysis()){
              append(NEWLINE);
              append(ScenarioSummaryStyledText.PERFORM_RANGE_ANALYSIS_YES);
              
              append(NEWLINE);
              append(MessageFormat.format(ScenarioSummaryStyledText.RANGE, new String[]{NumberUtil.convertIntegerToString(scenario.getOptimizationParameters().getSecondaryObjectiveRange())}));
          } else {
              append(NEWLINE);
              append(ScenarioSummaryStyledText.PERFORM_RANGE_ANALYSIS_NO);
          }
      } else { 
          append(NEWLINE);
          append(ScenarioSummaryStyledText.USE_SECONDARY_OBJECTIVE_NO);
      }
      
      InputDataTableColumnMetadataNames inputDataMetadataNames = scenario.getInputDataMetadataNames();
      // The agent constraints line appears only when the input data metadata says an agents table
      // is selected. Without one, neither the yes line nor the no line is written.
      if(inputDataMetadataNames.isAgentsTableSelected()){
          if(parameters.isApplyAgentConstraints()){
              append(NEWLINE);
              append(ScenarioSummaryStyledText.APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_YES);
          } else {
              append(NEWLINE);
              append(ScenarioSummaryStyledText.APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_NO);
          }
      }
  }

  
  
  /**
   * Writes pre-populated constraints and then the other constraints under one heading, each group
   * sorted by name and limited to selected entries. Both groups check the constraints model's
   * selected flag, so deselecting the model prints both placeholders. A ParseException from limit
   * formatting propagates to createSummary.
   */
  private void addConstraints() throws ParseException {
      append(NEWLINE);
      append(NEWLINE);
      append(ScenarioSummaryStyledText.ALL_CONSTRAINTS);
      append(NEWLINE);
      
      append(ScenarioSummaryStyledText.PRE_POPULATED_CONSTRAINTS);
      append(NEWLINE);

      List prePopulatedConstraints = scenario.getConstraintsModel().getPrepopulatedConstraints();
      Collections.sort(prePopulatedConstraints, new NameableComparator());

      // The pre-populated group always ends with a blank line, whether it prints the placeholder
      // or entries, because the second group's heading follows directly.
      if(!scenario.getConstraintsModel().isSelected() || prePopulatedConstraints.isEmpty() ||
              isAllItemsInactive(prePopulatedConstraints)){
       append(ScenarioSummaryStyledText.THERE_ARE_NO_PRE_POPULATED_CONSTRAINTS);
       append(NEWLINE);
       append(NEWLINE);
      } else {
          for(int i=0; i<prePopulatedConstraints.size(); i++){
           Constraint constraint = (Constraint)prePopulatedConstraints.get(i);
           if (!constraint.isSelected()) {
              continue;
           }
           addConstraint(constraint);
           
           // Unlike the second group, a separator follows every printed entry including the last
           // one. That final separator doubles as the gap before the next heading.
           append(NEWLINE);
           append(NEWLINE);
            
          }
      }
      
      append(ScenarioSummaryStyledText.CONSTRAINTS);
      append(NEWLINE);

      List nonPrepopulatedConstraints = scenario.getConstraintsModel().getNonPrepopulatedConstraints();
      Collections.sort(nonPrepopulatedConstraints, new NameableComparator());

      if(!scenario.getConstraintsModel().isSelected() || nonPrepopulatedConstraints.isEmpty() ||
              isAllItemsInactive(nonPrepopulatedConstraints)){
       append(ScenarioSummaryStyledText.THERE_ARE_NO_CONSTRAINTS);
      } else {
          // Counting selected constraints up front keeps a blank line from being left after the
          // last printed one, so the section ends without a trailing newline.
          int numberActiveEntries = getNumberActiveEntries(nonPrepopulatedConstraints);
          
          int count = 0;
         for(int i=0; i<nonPrepopulatedConstraints.size(); i++){
            Constraint constraint = (Constraint)nonPrepopulatedConstraints.get(i);

            if (!constraint.isSelected()) {
               continue;
            }
            addConstraint(constraint);
            
            ++count;
            if (count<numberActiveEntries) {
               append(NEWLINE);
               append(NEWLINE);
            }
         }
      }
  }
  
  
  /**
   * Writes one constraint as name, type, operator, limit, computation and filter lines.
   * Pre-populated constraints print their stored filter strings as they are, while other
   * constraints render their filter rules into single-line expressions.
   */
  private void addConstraint(Constraint constraint) throws ParseException {
      append(MessageFormat.format(ScenarioSummaryStyledText.NAME, new String[]{constraint.getName()}));
      append(NEWLINE);
      append(MessageFormat.format(ScenarioSummaryStyledText.TYPE, new String[]{ConstraintTypeNames.getName(constraint.getType())}));
      append(NEWLINE);
      append(MessageFormat.format(ScenarioSummaryStyledText.CONSTRAINT_OPERATOR, new String[]{ConstraintLimitOperatorNames.getName(constraint.getOperator())}));
      append(NEWLINE);
      
      // The resolver decides whether the limit is shown as currency. Both branches pass the limit
      // through NumberUtil, which is where a ParseException can arise.
      if(DisplayConstraintLimitCurrencyResolver.displayLimitCurrency(constraint)){
         StringBuffer b = new StringBuffer();
         b.append(NumberUtil.convertStringDoubleToStringCurrency(constraint.getLimit(), true));
         append(MessageFormat.format(ScenarioSummaryStyledText.CONSTRAINT_LIMIT, new String[]{b.toString()}));
      } else {
         append(MessageFormat.format(ScenarioSummaryStyledText.CONSTRAINT_LIMIT, new String[]{NumberUtil.convertStringToFormattedDoubleString(constraint.getLimit(), true)}));
      }
      
      append(NEWLINE);

      // The computation text comes from ConstraintComputationUtil, which reads it from the whole
      // constraint rather than from a single field.
      append(MessageFormat.format(ScenarioSummaryStyledText.CONSTRAINT_COMPUTATION, new String[]{ConstraintComputationUtil.getComputationAsString(constraint)}));
      append(NEWLINE);
      
      if(constraint.isPrepopulated()){
          append(MessageFormat.format(ScenarioSummaryStyledText.COMMUNICATION_FILTER, new String[]{constraint.getCommunicationFilterString()}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.CUSTOMER_FILTER, new String[]{constraint.getCustomerFilterString()}));
      } else {
          append(MessageFormat.format(ScenarioSummaryStyledText.COMMUNICATION_FILTER, new String[]{MeasureFilterRuleFormatter.createHorizontalExpression(constraint.getCommunicationFilter().getRules())}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.CUSTOMER_FILTER, new String[]{MeasureFilterRuleFormatter.createHorizontalExpression(constraint.getCustomerFilter().getRules())}));
      }
  }

  
  
  /**
   * Writes contact policies in two groups, laid out like the constraints section. The wording
   * switches to max-only labels when priority optimization is on in the session configuration or
   * for this scenario, and to max/min labels otherwise. The same test is repeated for every
   * heading and placeholder so their wording matches.
   */
  private void addContactPolicies(){
      append(NEWLINE);
      append(NEWLINE);
      append((Session.getInstance().getConfiguration().isPriorityOptimization() 
              || scenario.isPriorityOptimization())
              ? ScenarioSummaryStyledText.ALL_MAX_CONTACT_POLICIES
                 : ScenarioSummaryStyledText.ALL_MAX_MIN_CONTACT_POLICIES
                       );
      append(NEWLINE);
      
      append((Session.getInstance().getConfiguration().isPriorityOptimization() 
              || scenario.isPriorityOptimization())
              ? ScenarioSummaryStyledText.PRE_POPULATED_MAX_CONTACT_POLICIES
                 : ScenarioSummaryStyledText.PRE_POPULATED_MAX_MIN_CONTACT_POLICIES
                       );
      append(NEWLINE);

      List prePopulatedContactPolicies = scenario.getContactPoliciesModel().getPrepopulatedContactPolicies();
      Collections.sort(prePopulatedContactPolicies, new NameableComparator());

      // An empty group, an unselected model, or a group with no selected entries prints the
      // placeholder. In the pre-populated group the placeholder is followed by a blank line before
      // the next heading.
      if(!scenario.getContactPoliciesModel().isSelected() || prePopulatedContactPolicies.isEmpty() ||
              isAllItemsInactive(prePopulatedContactPolicies)){
       append((Session.getInstance().getConfiguration().isPriorityOptimization() 
               || scenario.isPriorityOptimization())
               ? ScenarioSummaryStyledText.THERE_ARE_NO_PRE_POPULATED_MAX_CONTACT_POLICIES
                  : ScenarioSummaryStyledText.THERE_ARE_NO_PRE_POPULATED_MAX_MIN_CONTACT_POLICIES
                        );
       append(NEWLINE);
       append(NEWLINE);
      } else {
          for(int i=0; i<prePopulatedContactPolicies.size(); i++){
           ContactPolicy contactPolicy = (ContactPolicy)prePopulatedContactPolicies.get(i);
           if (!contactPolicy.isSelected()) {
              continue;
           }
           addContactPolicy(contactPolicy);
           
           // Each pre-populated entry ends with a blank line, the last one included, which
           // separates the group from the heading that follows.
           append(NEWLINE);
           append(NEWLINE);
            
          }
      }
      
      append((Session.getInstance().getConfiguration().isPriorityOptimization() 
              || scenario.isPriorityOptimization())
              ? ScenarioSummaryStyledText.MAX_CONTACT_POLICIES
                 : ScenarioSummaryStyledText.MAX_MIN_CONTACT_POLICIES
                       );
      append(NEWLINE);

      List nonPrepopulatedContactPolicies = scenario.getContactPoliciesModel().getNonPrepopulatedContactPolicies();
      Collections.sort(nonPrepopulatedContactPolicies, new NameableComparator());

      if(!scenario.getContactPoliciesModel().isSelected() || nonPrepopulatedContactPolicies.isEmpty() ||
              isAllItemsInactive(nonPrepopulatedContactPolicies)){
       append((Session.getInstance().getConfiguration().isPriorityOptimization() 
               || scenario.isPriorityOptimization())
               ? ScenarioSummaryStyledText.THERE_ARE_NO_MAX_CONTACT_POLICIES
                     : ScenarioSummaryStyledText.THERE_ARE_NO_MAX_MIN_CONTACT_POLICIES
                           );
      } else {
          // The count of selected policies lets the loop leave out the separator after the last
          // printed policy.
          int numberActiveEntries = getNumberActiveEntries(nonPrepopulatedContactPolicies);
          
          int count = 0;
         for(int i=0; i<nonPrepopulatedContactPolicies.size(); i++){
            ContactPolicy contactPolicy = (ContactPolicy)nonPrepopulatedContactPolicies.get(i);
            if (!contactPolicy.isSelected()) {
               continue;
            }
            
            addContactPolicy(contactPolicy);
            
            ++count;
            if (count<numberActiveEntries) {
               append(NEWLINE);
               append(NEWLINE);
            }
         }
      }
  }
  
  
  /**
   * Writes one contact policy: name, operator, limit and target, then either the time-based block
   * (start period, end period, rolling length) or the not-time-based line, and finally the
   * filters. Pre-populated policies use stored filter strings, and other policies render their
   * filter rules.
   */
  private void addContactPolicy(ContactPolicy contactPolicy) {
      append(MessageFormat.format(ScenarioSummaryStyledText.NAME, new String[]{contactPolicy.getName()}));
      append(NEWLINE);
      // Operator and limit reuse the constraint label patterns. Here the limit goes through
      // NumberUtil's integer conversion.
      append(MessageFormat.format(ScenarioSummaryStyledText.CONSTRAINT_OPERATOR, new String[]{ConstraintLimitOperatorNames.getName(contactPolicy.getOperator())}));
      append(NEWLINE);
      append(MessageFormat.format(ScenarioSummaryStyledText.CONSTRAINT_LIMIT, new String[]{NumberUtil.convertIntegerToString(contactPolicy.getLimit())}));
      append(NEWLINE);

      append(MessageFormat.format(ScenarioSummaryStyledText.CONTACT_POLICY_TARGET, new String[]{ContactPolicyTargetNames.getName(contactPolicy.getTargetType())}));
      
      append(NEWLINE);
      // Both branches end with a newline so the filter lines always start on a line of their own.
      if(contactPolicy.isTimeBasedPolicy()){
          append(ScenarioSummaryStyledText.POLICY_IS_TIME_BASED);
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.START_PERIOD, new String[]{contactPolicy.getStartPeriodName()}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.END_PERIOD, new String[]{contactPolicy.getEndPeriodName()}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.ROLLING_LENGTH, new String[]{contactPolicy.getNumberRollingPeriods()}));
          append(NEWLINE);
      } else {
          append(ScenarioSummaryStyledText.POLICY_IS_NOT_TIME_BASED);
          append(NEWLINE);
      }
      
      if(contactPolicy.isPrepopulated()){
          append(MessageFormat.format(ScenarioSummaryStyledText.COMMUNICATION_FILTER, new String[]{contactPolicy.getCommunicationFilterString()}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.CUSTOMER_FILTER, new String[]{contactPolicy.getCustomerFilterString()}));
      } else {
          append(MessageFormat.format(ScenarioSummaryStyledText.COMMUNICATION_FILTER, new String[]{MeasureFilterRuleFormatter.createHorizontalExpression(contactPolicy.getCommunicationFilter().getRules())}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.CUSTOMER_FILTER, new String[]{MeasureFilterRuleFormatter.createHorizontalExpression(contactPolicy.getCustomerFilter().getRules())}));
      }
  }
  
  
  /**
   * Uses the same two-group layout as the constraints section, driven by the blocking contact
   * policies model's selected flag, with no priority-optimization wording switch.
   */
  private void addBlockingContactPolicies(){
      append(NEWLINE);
      append(NEWLINE);
      append(ScenarioSummaryStyledText.ALL_BLOCKING_CONTACT_POLICIES);
      append(NEWLINE);
      
      append(ScenarioSummaryStyledText.PRE_POPULATED_BLOCKING_CONTACT_POLICIES);
      append(NEWLINE);

      List prePopulatedBlockingContactPolicies = scenario.getBlockingContactPoliciesModel().getPrepopulatedBlockingContactPolicies();
      Collections.sort(prePopulatedBlockingContactPolicies, new NameableComparator());

      if(!scenario.getBlockingContactPoliciesModel().isSelected() || prePopulatedBlockingContactPolicies.isEmpty() ||
              isAllItemsInactive(prePopulatedBlockingContactPolicies)){
       append(ScenarioSummaryStyledText.THERE_ARE_NO_PRE_POPULATED_BLOCKING_CONTACT_POLICIES);
       append(NEWLINE);
       append(NEWLINE);
      } else {
          for(int i=0; i<prePopulatedBlockingContactPolicies.size(); i++){
           BlockingContactPolicy contactPolicy = (BlockingContactPolicy)prePopulatedBlockingContactPolicies.get(i);
           if (!contactPolicy.isSelected()) {
              continue;
           }
           
           addBlockingContactPolicy(contactPolicy);
           
           append(NEWLINE);
           append(NEWLINE);
            
          }
      }
      
      append(ScenarioSummaryStyledText.BLOCKING_CONTACT_POLICIES);
      append(NEWLINE);

      List nonPrepopulatedBlockingContactPolicies = scenario.getBlockingContactPoliciesModel().getNonPrepopulatedBlockingContactPolicies();
      Collections.sort(nonPrepopulatedBlockingContactPolicies, new NameableComparator());

      if(!scenario.getBlockingContactPoliciesModel().isSelected() || nonPrepopulatedBlockingContactPolicies.isEmpty() ||
              isAllItemsInactive(nonPrepopulatedBlockingContactPolicies)){
       append(ScenarioSummaryStyledText.THERE_ARE_NO_BLOCKING_CONTACT_POLICIES);
      } else {
          int numberActiveEntries = getNumberActiveEntries(nonPrepopulatedBlockingContactPolicies);
          
          int count = 0;
         for(int i=0; i<nonPrepopulatedBlockingContactPolicies.size(); i++){
            BlockingContactPolicy contactPolicy = (BlockingContactPolicy)nonPrepopulatedBlockingContactPolicies.get(i);
            if (!contactPolicy.isSelected()) {
               continue;
            }
            
            addBlockingContactPolicy(contactPolicy);
            ++count;
            
            if (count<numberActiveEntries) {
               append(NEWLINE);
               append(NEWLINE);
            }
         }
      }
  }

  
  /**
   * Writes one blocking policy without operator or limit: name, target, then the time-based block
   * with a blocking length in place of a rolling length. It ends with two communication filters, A
   * and B, and the customer filter.
   */
  private void addBlockingContactPolicy(BlockingContactPolicy contactPolicy){
      append(MessageFormat.format(ScenarioSummaryStyledText.NAME, new String[]{contactPolicy.getName()}));
      append(NEWLINE);

      append(MessageFormat.format(ScenarioSummaryStyledText.CONTACT_POLICY_TARGET, new String[]{ContactPolicyTargetNames.getName(contactPolicy.getTargetType())}));
      
      append(NEWLINE);
      if(contactPolicy.isTimeBasedPolicy()){
          append(ScenarioSummaryStyledText.POLICY_IS_TIME_BASED);
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.START_PERIOD, new String[]{contactPolicy.getStartPeriodName()}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.END_PERIOD, new String[]{contactPolicy.getEndPeriodName()}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.BLOCKING_LENGTH, new String[]{contactPolicy.getNumberBlockingPeriods()}));
          append(NEWLINE);
      } else {
          append(ScenarioSummaryStyledText.POLICY_IS_NOT_TIME_BASED);
          append(NEWLINE);
      }
      
      // Pre-populated policies print stored strings for filter A, filter B and the customer
      // filter, while other policies render each filter's rules.
      if(contactPolicy.isPrepopulated()){
          append(MessageFormat.format(ScenarioSummaryStyledText.COMMUNICATION_FILTER_A, new String[]{contactPolicy.getBlockingCommunicationFilterAString()}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.COMMUNICATION_FILTER_B, new String[]{contactPolicy.getBlockingCommunicationFilterBString()}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.CUSTOMER_FILTER, new String[]{contactPolicy.getCustomerFilterString()}));
      } else {
          append(MessageFormat.format(ScenarioSummaryStyledText.COMMUNICATION_FILTER_A, new String[]{MeasureFilterRuleFormatter.createHorizontalExpression(contactPolicy.getBlockingCommunicationFilterA().getRules())}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.COMMUNICATION_FILTER_B, new String[]{MeasureFilterRuleFormatter.createHorizontalExpression(contactPolicy.getBlockingCommunicationFilterB().getRules())}));
          append(NEWLINE);
          append(MessageFormat.format(ScenarioSummaryStyledText.CUSTOMER_FILTER, new String[]{MeasureFilterRuleFormatter.createHorizontalExpression(contactPolicy.getCustomerFilter().getRules())}));
      }
  }
  
  
  /**
   * Parses the report's document into column headers and rows, then writes one line per row that
   * pairs a label with its value. Each row needs at least two cells, and the header list needs at
   * least two entries. A ParseException is wrapped in MOException, which createSummary then
   * catches.
   */
  private void addObjectiveSummaryReport() throws MOException {
     
     try{

        append(NEWLINE);
        append(NEWLINE);
        append(ScenarioSummaryStyledText.OBJECTIVE_SUMMARY_REPORT);
        
        String reportXmlDoc = objectiveSummaryTableReport.getReportXMLDocument();
        ReportHTMLParser parser = new ReportHTMLParser(reportXmlDoc);
        List columnHeaders = parser.getColumnHeaders();
        List rows = parser.getRows();
        
        // Each row holds a label in column 0 and its value in column 1
        for(int i=0; i<rows.size(); i++){
        
           ReportTableRow reportTableRow = (ReportTableRow)rows.get(i);
           ReportTableCell labelCell = reportTableRow.getValueAt(0);
           String label = labelCell.getValue();
           
           ReportTableCell valueCell = reportTableRow.getValueAt(1);
           // The header of column 1 is passed to the formatter together with each value cell. The
           // same header is used for every row.
           ReportTableColumnHeader valueCellColumnHeader = (ReportTableColumnHeader)columnHeaders.get(1);
           String formattedStringValue = ReportHTMLCellValueFormatter.getFormattedCellValue(valueCell, valueCellColumnHeader);
           
           append(NEWLINE);
           // The newline is written before each pair rather than after it, so the summary ends
           // directly after the last row.
           append(MessageFormat.format(ScenarioSummaryStyledText.SUMMARY_REPORT_NAME_VALUE, new String[]{label, formattedStringValue}));
         }
        
     } catch (ParseException e){
        throw new MOException(e);
     }
  }
 
 
  
  /**
   * Returns true when no entry is selected, so an empty list also counts as all inactive. The loop
   * stops at the first selected entry, and each element is cast to ISelectable.
   */
  private boolean isAllItemsInactive(List entries){

     boolean allInactive = true;
     for(int i=0; i<entries.size(); i++){
        ISelectable item = (ISelectable)entries.get(i);
        if(item.isSelected()){
           allInactive = false;
           break;
        }
     }
     return allInactive;
  }
  

  /**
   * Counts the selected entries. The list writers compare their running count against this total
   * to detect the last printed entry; for example, selected flags true, false, true give 2.
   */
  private int getNumberActiveEntries(List entries){
     int count = 0;
     for(int i=0; i<entries.size(); i++){
        ISelectable item = (ISelectable)entries.get(i);
        if(item.isSelected()){
           ++count;
        }
     }
     return count;
  }
  
  
  /**
   * This is the only write path into the shared buffer, so the text appears exactly in call order.
   */
  private void append(String text){
     summaryBuffer.append(text);
  }
  
  
  
  /**
   * Orders INameable items by name with Collator.getInstance(), which follows the default locale's
   * collation rules rather than the raw UTF-16 order that String.compareTo would give.
   */
  class NameableComparator implements Comparator{

     /**
      * Both arguments are cast to INameable. Any other element makes the sort throw, and
      * createSummary then catches the exception.
      */
     public int compare(Object o1, Object o2) {
        INameable nameable1 = (INameable)o1;
        INameable nameable2 = (INameable)o2;
        return Collator.getInstance().compare(nameable1.getName(), nameable2.getName());
     }
     
  }
  
}
