package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import java.util.List;

/**
 *  A data source that simply provides meta-data relating to its
 *  underlying time series input data set (such as
 *  its interval, time variable name, etc).
 */
public interface TimeSeriesDataSource {
   
   DataModelManager getDataModelManager();
   
   List getVariables();
   
   String getXRoleVariable();
   
   String getInterval();
   String getTimeSeriesInputDataSetName();
   /**
    * True if the named variable holds negative values.
    */
   boolean hasNegativeData( String variableName );
   
   void dispose();
   
}
