package com.ralnoro.analytics.ets.tsx.varspec;

import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.Date;

/**
 * VariableSpecification is an interface used to access the metadata describing the roles
 * of the variables in a dataset.  It is an abstraction of a set of metadata commonly
 * referred to as "Variable Analysis Roles".
 */
public interface VariableSpecification {

   /**
    * Return a list of all data variables as String objects.
    *
    * @return array containing all data variable names defined in this variable specification
    * @throws VariableSpecificationException if exception occurs fetching underlying metadata
    */
   String[] getDataVariableNames()
         throws VariableSpecificationException;

   /**
    * Return a list of all analysis variables as String objects.
    *
    * @return array containing all analysis variable names defined in this variable specification
    * @throws VariableSpecificationException if exception occurs fetching underlying metadata
    */
   String[] getAnalysisVariableNames()
         throws VariableSpecificationException;
   
   /**
    * Return a list of all analysis variables as DataVariables objects.
    *
    * @return array containing all analysis variables defined in this variable specification
    * @throws VariableSpecificationException if exception occurs fetching underlying metadata
    */   
   DataVariable[] getAnalysisVariables()
         throws VariableSpecificationException;

   /**
    * Return a list of all non-analysis variables as objects.
    *
    * @return array containing names of non-analysis variables defined in this variable specification
    */
   String[] getDroppedVariableNames();

   /**
    * When you know the SAS name of a Variable and need the corresponding DataVariable, call
    * this method.
    *
    * @param name the SAS name of the variable to be retrieved
    *
    * @return the data variable corresponding to the supplied SAS name
    */
   DataVariable getDataVariableBySystemName(String name);

   /**
    * Return the metadata for a single variable.
    *
    * @param varName the name of the data variable you wish to fetch
    *
    * @return the metadata of the variable
    * @throws VariableSpecificationException if exception occurs fetching variable metadata
    */
   VariableMetadata getVariableMetadata(String varName)
         throws VariableSpecificationException;

   /**
    * Return the distinct values of the variable represented by the specified <tt>varName</tt>.
    *
    * @param varName the name of a data variable
    *
    * @return the array of distinct values corresponding to the supplied variable
    *
    * @throws VariableSpecificationException if exception occurs fetching distinct values
    */
   Object[] getDistinctValues(String varName)
         throws VariableSpecificationException;


   /**
    * Return the distinct values associated with the by variables and their levels.
    *
    * @param byVariable object encapsulating specifics about the by variable that hold
    *                   data that exists across levels
    *
    * @return array of ByVariableValue holding each unique value associated with the
    * specified by variable and its specification's level
    *
    * @throws VariableSpecificationException if exception occurs fetching distinct values
    */
   ByVariableValue[] getDistinctValues(ByVariable byVariable)
         throws VariableSpecificationException;

   /**
    * Create a time ID for a given input variable that is assumed to be associated
    * with the time id input variable.  NOTE:  If the variable does not have a date, time, or
    * datetime format then this method will return null.
    *
    * @param timeIdVarName the variable name of the time id to be created
    *
    * @return the time ID created and assigned to the indicated time id variable or
    * null if timeIdVarName refers to a variable that does not have a date related format
    *
    * @throws TimeIntervalException if the format of the indicated variable cannot be mapped to a time interval
    * @throws VariableSpecificationException if an error occurs fetching format for the time id var
    */
   TimeID createTimeID(String timeIdVarName)
         throws TimeIntervalException, VariableSpecificationException;

   /**
    * Create a time ID for the given input variable where the variable is assumed to have
    * values that are unique only within the context of the by variables specified.
    * NOTE:  If the variable does not have a date, time, or datetime format then
    * this method will return null.
    *
    * @param timeIdVarName the variable name of the time id that will be created
    * @param byVars the by variables whose values can be used in conjunction with the
    *               time id values to create a unique sequence or this time series
    *
    * @return the time ID created and assigned to the indicated time id variable or
    * null if timeIdVarName refers to a variable that does not have a date related format
    *
    * @throws TimeIntervalException if the format of the indicated variable cannot be mapped to a time interval
    * @throws VariableSpecificationException if an error occurs fetching format for the time id var
    */
   TimeID createTimeID(String timeIdVarName, ByVariable[] byVars)
         throws TimeIntervalException, VariableSpecificationException;

   /**
    * Create a time ID for the given input variable and where the format to be used in the
    * created time id is the formatString provided.
    * NOTE:  If the variable does not have a date, time, or datetime format then
    * this method will return null.
    *
    * @param timeIdVarName the variable name of the time id that will be created
    * @param formatString the format to be associated with the created time id var.  If this
    * string is empty then the format is retrieved for the input time id variable whose name
    * is timeIdVarName
    * @param byVars the by variables whose values can be used in conjunction with the
    *               time id values to create a unique sequence or this time series
    *
    * @return the time ID created and assigned to the indicated time id variable or
    * null if timeIdVarName refers to a variable that does not have a date related format
    *
    * @throws TimeIntervalException if the format of the indicated variable cannot be mapped to a time interval
    * @throws VariableSpecificationException if an error occurs fetching format for the time id var
    */
   TimeID createTimeID(String timeIdVarName, String formatString, ByVariable[] byVars)
         throws TimeIntervalException, VariableSpecificationException;

   /**
    * Get the time ID associated with this data set.
    *
    * @return the time ID associated with this data set or null if one hasn't been created yet
    */
   TimeID getTimeID();

   /**
    * Recommend the variables of this data set that can serve as by variables.
    *
    * @return the names of the recommended by variable candidates
    *
    * @throws VariableSpecificationException if an error occurs fetching the variable metadata
    */
   String[] recommendByVariableCandidates()
         throws VariableSpecificationException;

   /**
    * Create a by variable having the specified name.
    *
    * @param byVariableName the name of the variable to serve as a data grouping variable
    *
    * @return the instance of ByVariable created
    *
    * @throws VariableSpecificationException if an error occurs fetching format for the variable
    */
   ByVariable createByVariableCandidate(String byVariableName)
         throws VariableSpecificationException;

   /**
    * Get all currently defined by variable candidates.
    *
    * @return the array of by variable candidate instances
    */
   ByVariable[] getByVariableCandidates();

   /**
    * Create a dependent variable having the specified name.
    *
    * @param varName the name of the variable to serve as a dependent variable
    *
    * @return the instance of DependentVariable created
    *
    * @throws VariableSpecificationException if an error occurs fetching format for the variable
    */
   DependentVariable createDependentVariable(String varName)
         throws VariableSpecificationException;

   /**
    * Get all currently defined dependent variables.
    *
    * @return the array of dependent variables as specified to the backing data source
    */
   DependentVariable[] getDependentVariables();

   /**
    * Create an input variable having the specified name.
    *
    * @param inVarName the name of the variable to assign to the input list
    *
    * @return the instance of InputVariable created
    *
    * @throws VariableSpecificationException if an error occurs fetching format for the variable
    */
   InputVariable createInputVariable(String inVarName)
         throws VariableSpecificationException;


   /**
    * Get the array of all currently defined input variables.
    *
    * @return the array of input variables as specified to the backing data source
    */
   InputVariable[] getInputVariables();


   /**
    * Creates a variable with no analysis role, alongside createDependentVariable and
    * createInputVariable; getUnknownVariables is its matching getter. A role can be assigned later
    * with changeRole, which returns a new DataVariable instance and discards the old one.
    * References held to the old instance should therefore be dropped.
    */
   DataVariable createUnknownVariable(String varName)
         throws VariableSpecificationException;

   /**
    * Get the array of all currently defined unknown variables.
    *
    * @return the array of unknown variables as specified to the backing data source
    */
   DataVariable[] getUnknownVariables();

   /**
    * Get TimeSeriesPreparationOptions object.
    *
    * @return the instance of TimeSeriesPreparationOptions representing the backing data source
    *
    * @throws VariableSpecificationException if an error occurs fetching the instance of the TimeSeriesPreparationOptions
    * object
    */
   TimeSeriesPreparationOptions getTimeSeriesPreparationOptions()
         throws VariableSpecificationException;

   /**
    * Change the specified variable's role and return the instance having its new role.
    * Note that the return value is a new instance of DataVariable.  The input instance
    * is discarded.
    *
    * @param varName the name of the variable whose role is to be changed
    * @param newRole the new role to be assigned to the specified variable.
    *
    * @return returns a new instance of DataVariable than reflects the given new role.  Note
    * also that the given instance of DataVariable is discarded.
    *
    * @throws VariableSpecificationException if an error occurs changing the role of
    * the indicated variable
    */
   DataVariable changeRole(String varName, DataVariable.Role newRole)
         throws VariableSpecificationException;

   /**
    * Get the distribution analysis instance.
    *
    * @return the distribution analysis instance associated with this variable specification
    */
   DistributionAnalysis getDistributionAnalysis()
         throws VariableSpecificationException;

   /**
    * Call this method to force the current variable specification to be saved
    * to its rightful metadata destination.
    *
    * @throws VariableSpecificationException re-thrown from underlying DataVariable if it is accessed after refresh
    * & save
    */
   void save()
         throws VariableSpecificationException;

   /**
    * Call this method to force the current variable specification to be refreshed
    * from fresh data retrieved from its rightful metadata source.
    *
    * @throws VariableSpecificationException re-thrown from underlying DataVariable if it is accessed after refresh
    * & save
    */
   void refresh()
         throws VariableSpecificationException;

   /**
    * Ensure that the backing data source is still valid.  If it is not then
    * attempt to reload the variable specification based on newly collected
    * metadata.
    *
    * @throws VariableSpecificationException if an error occurs validating the status of backing data source
    */
   void validateNewDataStructure()
         throws VariableSpecificationException;

   /**
    * Return the instance of DateTime defined for this VariableSpecification.
    *
    * @param reload whether the DateTime is to be reloaded
    * @return the instance of DateTime defined for this VariableSpecification
    *
    * @throws TimeIntervalException
    */
   DateTime getDateTime(Boolean reload)
         throws TimeIntervalException;
   
   /**
    * Return the number of intervals between two dates or date times
    * given a specific time interval.
    * 
    * @param baseIntervalName the name of the time interval
    * @param relevantInterval boundary date/datetime in terms of given interval
    * @param value the value to evaluate in terms of given interval
    * @return the difference in terms of the time interval
    * @throws TimeIntervalException
    */
   double intck(String baseIntervalName, double relevantInterval, double value)
         throws TimeIntervalException;

   /**
    * Return the number of intervals between two dates or date times
    * given a specific time interval.
    * 
    * @param timeInterval the time interval
    * @param relevantInterval boundary date/datetime in terms of given interval
    * @param value the value to evaluate in terms of given interval
    * @return the difference in terms of the time interval
    * @throws TimeIntervalException
    */
   double intck(TimeInterval timeInterval, double relevantInterval, double value)
         throws TimeIntervalException;
   
   /**
    * Returns period boundaries as java.util.Date for a base interval name. The multiplier, step
    * size, format, DateTime, Alignment and skipped flag are all passed explicitly rather than read
    * from this specification's TimeID. Callers therefore supply the DateTime themselves, for
    * example the one from getDateTime(Boolean), and the returned dates depend only on these
    * arguments plus the start and end.
    */
   Date[] getTimeIntervalPeriods(String baseIntervalName, int multiplier, int stepSize,
         Date start, Date end, String timeIDFormat, DateTime dateTime,
         Alignment align, boolean skipped)
         throws TimeIntervalException;
   
   /**
    * The three intnx overloads differ only in how the start and interval are supplied: a Date or a
    * numeric start, and an interval name or a TimeInterval instance. All three return a numeric
    * date, even this Date overload, so a caller that needs a Date back must convert from the
    * numeric scale used by the other overloads.
    */
   double intnx(String baseIntervalName, Date start, int number, Alignment align) throws TimeIntervalException;
   
   /**
    * Numeric-start form of the named-interval overload. start uses the same numeric date scale as
    * TimeID.getStartDate.
    */
   double intnx(String baseIntervalName, double start, int number, Alignment align) throws TimeIntervalException;
   
   /**
    * Takes a TimeInterval instance rather than a name, so no interval name has to be given for
    * this call.
    */
   double intnx(TimeInterval timeInterval, double start, int number, Alignment align) throws TimeIntervalException;
   
   /**
    * Returns number periods before the start date. Unlike getTimeIntervalPeriods, it is anchored
    * at a single start date plus an int offset rather than a start/end range. The remaining
    * arguments (multiplier, format, DateTime, Alignment, skipped) are supplied the same way.
    */
   Date[] getPeriodsBefore(String baseIntervalName, int multiplier, int number, Date start, int offset,
         String timeIDFormat, DateTime dateTime, Alignment align, boolean skipped)
         throws TimeIntervalException;
   
   /**
    * Mirror of getPeriodsBefore with the same parameter list, returning periods after the start
    * date instead of before it.
    */
   Date[] getPeriodsAfter(String baseIntervalName, int multiplier, int number, Date start, int offset,
         String timeIDFormat, DateTime dateTime, Alignment align, boolean skipped)
          throws TimeIntervalException;   
}
