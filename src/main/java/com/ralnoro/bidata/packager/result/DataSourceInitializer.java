/*
 * Resolves the in-memory data source named by the data definition through the server's data
 * provider manager and, when it is a LasrDataSource, stores it in the shared
 * PackageQueryAnalyzerData and loads its components without distinct counts. The socket timeout is
 * recorded first, then the lookup runs with a private DataErrorHandler; a null result or a severe
 * error in that handler ends the run with errors in this analyzer's errors list.
 */
package com.ralnoro.bidata.packager.result;

import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataIdentifier;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.packager.PackageRelationalQueryProperties;
import com.ralnoro.bireport.models.data.live.DataSource;

/**
 * The DataSourceInitializer will initialize the data source by first looking for the
 * resources then getting the data source data components without distinct counts.
 */
class DataSourceInitializer extends AnalyzerThreadClass {

    private PackageQueryAnalyzerData packageQueryAnalyzerData;

    public DataSourceInitializer(PackageQueryAnalyzerData packageQueryAnalyzerData) {

        this.packageQueryAnalyzerData = packageQueryAnalyzerData;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.packager.result.AnalyzerThreadClass#_run()
     */
    @Override
    public void _run()
            throws Exception {

        DataSource dataSourceDef = this.packageQueryAnalyzerData.getDataDefinition().getDataSourceObject();
        DataProviderManagerInterface dataProviderManager = this.packageQueryAnalyzerData.getServerContext().getDataProviderManager();

        // Only relational query properties carry a socket timeout; any other properties type gives
        // 0, and the value is stored before any check, so it is set even when the lookup fails.
        this.packageQueryAnalyzerData.setSocketTimeout((this.packageQueryAnalyzerData.getPackageQueryProperties() instanceof PackageRelationalQueryProperties) ?
                ((PackageRelationalQueryProperties)this.packageQueryAnalyzerData.getPackageQueryProperties()).getSocketTimeout() :
                0);

        DataSourceInterface result = null;
        DataErrorHandler errorHandler = new DataErrorHandler();

        // With no definition, no manager or no in-memory resource, result stays null and ends in
        // the DataSourceNotFound error below.
        if (dataSourceDef != null && dataProviderManager != null) {
            if (dataSourceDef.getInMemoryResource() != null) {
                String dataSourceName = dataSourceDef.getInMemoryResource().getResourceName();
                LasrDataIdentifier lasrDataIdentifier = new LasrDataIdentifier(dataSourceName);
                result = dataProviderManager.getDataSource(lasrDataIdentifier, errorHandler, this.packageQueryAnalyzerData.getSocketTimeout());
            }
        }

        if (result == null) {
            this.errors.add(new DataError(
                    ErrorLevel.Severe,
                    ErrorType.DataSourceNotFound,
                    new Exception("No valid data source.")));
            return;
        }

        // On a severe lookup error the local handler's whole error list replaces this analyzer's
        // errors.
        if (errorHandler.severeErrorExists()) {
            this.errors = errorHandler.getErrors();
            return;
        }

        // A result that is not a LasrDataSource is never stored in the shared data, and errors
        // from the component load go to the request's shared handler, not to this analyzer's
        // errors.
        if (result instanceof LasrDataSource) {
            this.packageQueryAnalyzerData.setDataSource(result);
            ((LasrDataSource)this.packageQueryAnalyzerData.getDataSource()).getDataSourceComponentsWithoutDistinctCounts(
                    this.packageQueryAnalyzerData.getDataErrorHandler(),
                    this.packageQueryAnalyzerData.getSocketTimeout());
        }
    }
}
