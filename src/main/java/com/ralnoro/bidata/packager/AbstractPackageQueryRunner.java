/*
 * Base for package query runners that read from a LASR data source. initialize fills a
 * RomDataDefinition from the DataDefinition and finds the data source through the server context's
 * provider manager. It loads the source's items without distinct counts, then stores the query
 * properties. initializePackageResultDataItemList must run after initialize, because it passes the
 * stored definition and properties to the subclass's buildPackageResultDataItemList. The error
 * queries delegate to the inherited _dataErrorHandler.
 */
package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataIdentifier;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.BaseQueryRunner;
import com.ralnoro.bidata.servercontext.ServerContext;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bireport.models.data.live.DataDefinition;
import com.ralnoro.bireport.models.names.BeanElementDictionary;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;

import java.util.List;

/**
 * Base class for package query runners backed by a LASR data source.
 */
public abstract class AbstractPackageQueryRunner extends BaseQueryRunner implements PackageQueryRunnerInterface {
  /**
   * Stays null until initializePackageResultDataItemList runs; until then getDataItemCount returns
   * 0 and getDataItem returns null.
   */
  protected List<PackageResultDataItem> _packageResultDataItemList = null;
  protected PackageQueryPropertiesInterface _packageQueryProperties = null;

  @Override
  abstract public PackageData getNextData();

  abstract public List<PackageResultDataItem> buildPackageResultDataItemList(RomDataDefinition romDataDefinition,
     PackageQueryPropertiesInterface queryProperties);

  /* (non-Javadoc)
   * @see com.ralnoro.bidata.packager.PackageQueryRunnerInterface#getDataItemCount()
   */
  @Override
  public int getDataItemCount() {
    int result;

    result = 0;
    if (_packageResultDataItemList != null) {
      result = _packageResultDataItemList.size();
    }

    return result;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.bidata.packager.PackageQueryRunnerInterface#getDataItem(int)
   */
  @Override
  public PackageResultDataItem getDataItem(int index) {
    PackageResultDataItem result;

    result = null;
    // An index at or past the end of the list gives null rather than an exception.
    if (_packageResultDataItemList != null && index < _packageResultDataItemList.size()) {
      result = _packageResultDataItemList.get(index);
    }
    return result;
  }

  protected void initialize(DataDefinition dataDefinition, ServerContextInterface serverContext,
     PackageQueryPropertiesInterface queryProperties, int socketTimeout) {
    BeanElementDictionary dictionary = new BeanElementDictionary();
    RomDataDefinition romDataDefinition = new RomDataDefinition();

    // With a null definition the RomDataDefinition stays empty. When the context is a
    // ServerContext, this leads getDataProvider to record a DataSourceNotFound error.
    if (dataDefinition != null) {
      dataDefinition.fillRomBean(romDataDefinition, dictionary);
    }

    initializeProviderAndDataSource(romDataDefinition, serverContext, socketTimeout);

    // Set the package wide data definition properties
    _packageQueryProperties = queryProperties;
  }

  /**
   * Set the data definition, get the LASR data source, and anything else
   * needed.
   */
  protected void initializeProviderAndDataSource(
    RomDataDefinition romDataDefinition, ServerContextInterface serverContext, int socketTimeout) {

    // Records a severe error but does not return; a null context then fails the instanceof test
    // below, so no provider is looked up.
    if (serverContext == null) {
      error(ErrorLevel.Severe, ErrorType.InvalidInternalState, new Exception("Null server context"));
    }

    if (serverContext instanceof ServerContext) {
      DataProviderManagerInterface dataProviderManager = ((ServerContext) serverContext).getDataProviderManager();
      // The socket timeout is passed on to the provider manager.
      _dataProvider = getDataProvider(dataProviderManager, romDataDefinition, socketTimeout);
    }

    // Push information about the columns we might be interested in into your data source.
    if (_dataProvider != null && _dataProvider instanceof LasrDataSource) {
      LasrDataSource lasrDataProvider = (LasrDataSource) _dataProvider;
      _dataSourceItems = lasrDataProvider.getDataSourceComponentsWithoutDistinctCounts(_dataErrorHandler, socketTimeout);
    }

    // The definition is stored even when no data source was found, so the item list can still be
    // built from it.
    _romDataDefinition = romDataDefinition;
  }

  private DataSourceInterface getDataProvider(DataProviderManagerInterface dataProviderManager, RomDataDefinition romDataDefinition, int socketTimeout) {
    DataSourceInterface result;

    result = null;
    // Without a manager, definition, data source or in-memory resource, the result stays null and
    // the error below is recorded.
    if (dataProviderManager != null && romDataDefinition != null) {
      RomDataSource romDataSource = romDataDefinition.getDataSource();
      if (romDataSource != null && romDataSource.getInMemoryResource() != null) {
        String dataSourceName = romDataSource.getInMemoryResource().getResourceName();
        LasrDataIdentifier lasrDataIdentifier = new LasrDataIdentifier(dataSourceName);
        result = dataProviderManager.getDataSource(lasrDataIdentifier, _dataErrorHandler, socketTimeout);
      }
    }

    // Make sure that we have a data source, error otherwise.
    if (result == null) {
      error(ErrorLevel.Severe, ErrorType.DataSourceNotFound, new Exception("No valid data source."));
    }

    return result;
  }

  /**
   * Rebuilds the list on each call, replacing any earlier list.
   */
  public void initializePackageResultDataItemList() {
    _packageResultDataItemList = buildPackageResultDataItemList(_romDataDefinition, _packageQueryProperties);
  }

  public PackageQueryPropertiesInterface getPackageQueryProperties() {
    return _packageQueryProperties;
  }

  @Override
  public List<DataError> getErrors() {
    return _dataErrorHandler.getErrors();
  }

  @Override
  public boolean severeErrorExists() {
    boolean result;

    result = false;
    // Without an error handler, no severe error is reported; the other query methods below follow
    // the same rule.
    if (_dataErrorHandler != null) {
      result = _dataErrorHandler.severeErrorExists();
    }

    return result;
  }

  @Override
  public DataError getFirstSevereError() {
    DataError result;

    result = null;
    if (_dataErrorHandler != null) {
      result = _dataErrorHandler.getFirstSevereError();
    }

    return result;
  }

  @Override
  public boolean doesAuthorizationFailureExist() {
    boolean result;

    result = false;
    if (_dataErrorHandler != null) {
      result = _dataErrorHandler.doesAuthorizationFailureExist();
    }

    return result;
  }

  @Override
  public boolean doesAuthenticationFailureExist() {
    boolean result;

    result = false;
    if (_dataErrorHandler != null) {
      result = _dataErrorHandler.doesAuthenticationFailureExist();
    }

    return result;
  }
}
