package com.ralnoro.analytics.forecasting.client.api.reports;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;

import java.awt.Frame;
import java.util.Map;

/**
 * <p> An interface specifying the operations that can be executed on a
 * report. </p>
 */
public interface Report {

   /**
    * Variable name identifying a parameter for which the custom logic must
    * be invoked to retrieve a value or provide a user interface for selecting
    * a value.
    */
   public static final String KEYWORD_REPORT = "FS_REPORT";

   /**
    * Variable name identifying a parameter that should be bound to the sample
    * in the current data source for the current project.
    */
   public static final String KEYWORD_SAMPLE = "FS_SAMPLE";

   /**
    * Executes the report and returns a <b>ReportResults</b> object containing
    * the produced output.
    * @return the <b>ReportResults</b> object for the report
    * @throws ReportException thrown if error(s) occurred during report
    * generation
    */
   public ReportResults execute() throws ReportException ;

   /**
    * Executes and returns a <b>ReportResults</b> object containing the
    * produced output WITHOUT allowing any user interface.  This can be called
    * to re-execute a report using the original parameter settings that were
    * selected. The results returned from this would use the previously
    * selected values of parameters and in the same criteria.  Note that the
    * results will be re-retrieved and could produce different value if they
    * data has changed.
    * @return the <b>ReportResults</b> from the execution
    */
   public ReportResults getResults() throws ReportException;

   /**
    * Returns if parameter(s) was resolved by custom logic executed by this
    * method (ie. by prompting or provided by the the user or by simple retrieval)
    * Implementors of ths interface manage the parameters which require
    * using this method. Client API users do not have to manage
    * parameters for the most part. They only have to if they need to use
    * custom prompted or easily retrieved dynamic values as the parameter value.
    *
    * @param unit - The forecastable unit with that is being operated on
    * @param parameterName - The name of the parameter requiring an override.
    * @param displayedName - The displayed name of the parameter.
    * @param parameters - The map for overrides.
    * @param promptDescription - A String description of why this parameter was
    * passed.
    *
    * @return returns true if the parameter settings should be committed and
    * the report executed; otherwise false if the parameter settings should
    * not be committed and the report not executed.
    *
    * @throws ReportException thrown if an error occurs which prevents the
    * parameter settings from being changed or resolved.
    *
    */
   public boolean resolveParameters(ForecastableUnit unit,
	  String parameterName,String displayedName,
	  Map<String, String> parameters, String promptDescription)
	  throws ReportException;

   /**
    * Sets the parent frame and title used for prompt dialogs.
    */
   public void setPromptDialogProperties (Frame parent, final String title);
   /**
    * Returns the complete source code for the report.
    * @return the complete source code for the report.
    * @throws ReportException if an error occurs extracting the report source
    */
   public String getSourceCode() throws ReportException;

}
