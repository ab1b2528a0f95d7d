/*
 * Declares a query's properties as getter and setter pairs, such as setDataDetailFilter with
 * getDataDetailFilter and setTryNewCode with tryNewCode, plus boolean checks and methods that act
 * on the query's state. Collaborators such as the error handler and the report model manager are
 * passed in through setters.
 */
package com.ralnoro.bidata.query;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.dataitem.DataItemCardinalityInterface;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.reportModel.ReportModelManagerInterface;
import com.ralnoro.bidata.result.postAggregate.PeriodMeasure;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.List;
import java.util.Locale;

/**
 * The properties of a data query that its runners read and set: the report's data definition and
 * the data source, the filters, data steps and columns, the errors, totals and post-aggregate
 * calculations.
 */
public interface QueryPropertiesInterface
{
    void setDataDetailFilter(Filter dataFilter);
    Filter getDataDetailFilter();
    /**
     * Only a getter is declared for the brush filter, unlike the data detail filter.
     */
    Filter getBrushDetailFilter();
    ServerContextInterface getServerContext();
    RomDataDefinition getRomDataDefinition();
    Locale getDataSourceLocale();
    List<DataItemCardinalityInterface> getDataItemCardinality();
    DataSteps getDataSteps();
    boolean isDetail();
    boolean areDataStepsDefined();
    boolean isBrushDefined();
    /**
     * Each of the three rebuild methods takes one calculation operation and returns nothing, so
     * their effect shows only through the post-aggregate flags and lists declared below.
     */
    void rebuildPostAggregateCalculationsForAverage(CalculationOperation calculation);
    void rebuildPostAggregateCalculationsForAverageAndWithMeasures(CalculationOperation calculation);
    void rebuildPostAggregateCalculationsAddingMeasures(CalculationOperation calculation);
    List<NamedColumnInterface> getNamedColumnList();
    String getName();
    void setDataErrorHandler(DataErrorHandlerInterface dataErrorHandler);
    void turnOnSpecializedQueryOverflowBehavior();
    /**
     * The data definition and the data steps are set in one call, so a caller supplies both
     * together.
     */
    void setRomDataDefinitionAndInitializeInternalModel(RomDataDefinition romDataDefinition, DataSteps dataSteps);
    void removeCrosstabNavigationFiltersFromDetailFilter();
    /**
     * The axis is named by a plain string rather than an enum, so the interface does not fix which
     * values are accepted.
     */
    boolean hasHierarchiesOnAxis(String axisType);
    boolean hasGrandTotal();
    void setReportModelManager(ReportModelManagerInterface reportModelManager);
    void markSortingHappeningOnOuterLevel();
    boolean isPostAggregatCalculationDefined();
    boolean isPostAggregateFilterDefined();
    boolean isPeriodCalculationDefined();
    boolean isMidTierAggregatedRequested();
    /**
     * Both removal methods return nothing; the lists they affect are read through
     * getPostAggregateMeasures and getPeriodMeasuresList.
     */
    void removePostAggregateMeasures();
    void removePeriodMeasures();
    List<PeriodMeasure> getPeriodMeasuresList();
    List<MeasureColumn> getPostAggregateMeasures();
    boolean totalsExist();
    boolean includeMissingValues();
    boolean tryNewCode();
    void setTryNewCode(boolean value);
    boolean totalsRequestedByClient();
    /**
     * Unlike totalsRequestedByClient, this check is asked for one total type at a time.
     */
    boolean totalAlreadyRequestedExplicitly(TotalType totalType);
}
