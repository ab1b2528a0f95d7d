package com.ralnoro.bidata.result.externalGeo;

import com.ralnoro.bicommon.shared.geomap.CommonGeoMapException;
import com.ralnoro.bicommon.shared.geomap.GeoMapKey;
import com.ralnoro.bicommon.shared.geomap.GeoMapLocation;
import com.ralnoro.bicommon.shared.geomap.GeoMapRegionDescriptor;
import com.ralnoro.bicommon.shared.geomap.GeoRegion;
import com.ralnoro.bicommon.shared.geomap.ILocationCallback;
import com.ralnoro.bicommon.shared.geomap.IRegionDescriptorCallback;
import com.ralnoro.bicommon.shared.geomap.ISubdivisionManager;
import com.ralnoro.bicommon.shared.geomap.workspace.GeoMapWorkspaceException;
import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.externalGeo.AssociatedRegionInfo;
import com.ralnoro.bidata.externalGeo.GeoExternalDefinition;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * executes query marked as geo external.
 */
public class GeoExternalQueryRunner implements InternalResultInterface
{
    /*
     * internal results less the geo columns
     */
    private InternalResultInterface _resultWithoutGeoColumns;

    /*
     * External source data designed for bubble maps
     */
    private List<GeoMapLocation> _geoMapLocationList = null;

    /*
     * External source data designed for choromaps
     */
    private List<GeoMapRegionDescriptor> _geoMapRegionList = null;

    /**
     * Geo column offsets relative to the wrapped result's column count. Bubble maps use 0 for
     * latitude and 1 for longitude. Choropleths use 0 for map name and 1 for polygon id. getCellAt
     * and getColumnInfo must use the same offsets.
     */
    private static int LATITUDE_INDEX = 0;
    private static int LONGITUDE_INDEX = 1;

    private static int POLYGON_ID_INDEX = 1;
    private static int MAP_NAME_INDEX = 0;

    // definition for geo external.
    private GeoExternalDefinition _geoExternalDefinition = null;

    // cache the query properties with out the geo external.
    private QueryProperties _queryProperties = null;

    /**
     * May stay null. It is passed on to the subdivision manager as is.
     */
    private UserContextInterface _userContextInterface = null;

    /**
     * Wraps the internal result of the query and adds the two geo columns for bubble or
     * choropleth maps
     * 
     * @param queryProperties
     *            properties of the query; its geo external definition is taken over and cleared
     */
    public GeoExternalQueryRunner(QueryProperties queryProperties)
    {

        // cache query properties
        _queryProperties = queryProperties;

        // must pull the geoExternal Definition out so that it is not recursive.
        _geoExternalDefinition = queryProperties.getGeoExternalDefinition();

        // The definition is read before it is cleared. This mutates the caller's properties, so
        // afterwards they report no geo definition.
        queryProperties.setGeoExternalDefinition(null);

        // The inner runner is built from the same properties object, now without the geo
        // definition.
        _resultWithoutGeoColumns = ResultQueryRunnerFactory.getInternalQueryRunner(queryProperties);

        // capture context

        // get user can be null

        _userContextInterface = obtainUserContextInterface(queryProperties);

    }

    /**
     * gets the user context interface from the Data Provider Manager's SessionContextInterface,
     * if available.
     * 
     * @param queryProperties
     *            - query properties
     */
    private UserContextInterface obtainUserContextInterface(QueryProperties queryProperties)
    {
        // get user if we have one
        UserContextInterface userContextInterface = null;
        if (queryProperties != null)
        {
            DataProviderManagerInterface dataProviderManager = queryProperties
                    .getDataProviderManager();
            if (dataProviderManager != null)

            {
                SessionContextInterface sessionContext = dataProviderManager.getSessionContext();

                if (sessionContext != null)
                {
                    try
                    {
                        userContextInterface = sessionContext.getUserContext();
                    }
                    catch (IllegalStateException e)
                    {
                        DataError dataError = new DataError(ErrorLevel.Warn,
                                ErrorType.InvalidInternalState, e);
                        queryProperties.getDataErrorHandler().addError(dataError);
                    }
                    catch (RemoteException e)
                    {
                        // Since we will still attempt to get the external geo
                        // data
                        // without the user context, we'll only add a warning.
                        DataError dataError = new DataError(ErrorLevel.Warn,
                                ErrorType.InvalidInternalState, e);
                        queryProperties.getDataErrorHandler().addError(dataError);
                    }
                }
            }
        }
        return userContextInterface;
    }

    /**
     * will get data for external geo
     * 
     */
    @Override
    public void initialize()
    {
        // intialize the internal result.
        _resultWithoutGeoColumns.initialize();

        // The inner result must be initialized first, because the location identifiers are read
        // from its cells. If the query stops here, both geo lists stay null and every geo cell
        // reads null.
        if (QueryHelper.shouldQueryStopExecution(_queryProperties))
        {
            return;
        }

        // The geo definition must be non-null from here on, because it is dereferenced without a
        // check.
        List<GeoRegion> geoRegionList = new ArrayList<GeoRegion>();

        // add region related data if we have it

        // add the location information
        CategoryColumn categoryColumn = _queryProperties
                .getCategoryColumnWithIdentifierName(_geoExternalDefinition
                        .getGeoLocationDataIdentifer());

        // Associated regions are added only when the category column asks for associated columns
        // and a region list exists. Otherwise the key carries an empty region list.
        if (categoryColumn != null && categoryColumn.isIncludeAssociatedColumns()
                && _geoExternalDefinition.getAssociatedRegionInfoList() != null)
        {
            for (AssociatedRegionInfo associatedRegionInfo : _geoExternalDefinition
                    .getAssociatedRegionInfoList())
            {
                GeoRegion geoRegion = new GeoRegion(associatedRegionInfo.getRegionType(),
                        associatedRegionInfo.getRegionId());
                geoRegionList.add(geoRegion);
            }
        }

        String geoRole = _geoExternalDefinition.getExternalSource();
        GeoMapKey geoMapKey = new GeoMapKey(geoRole, geoRegionList);

        // get location data
        DataProviderManagerInterface dataProviderManager = _queryProperties
                .getDataProviderManager();

        // get external source provider.
        ISubdivisionManager subdivisionManager = dataProviderManager.getSubdivisionManager();

        // The data provider manager must be non-null here, since only the subdivision manager is
        // checked.
        if (subdivisionManager != null)
        {
            // Bubble is tested first, so at most one of the two geo lists is ever filled. If
            // neither flag is set, both stay null.
            if (_geoExternalDefinition.isBubbleMap())
            {

                List<String> locationGeoLocationList = obtainGeoItemLocationList(
                        _resultWithoutGeoColumns,
                        _geoExternalDefinition.getGeoLocationDataIdentifer());
                // getCellAt reads this list by row index, so it relies on one location per input
                // row in row order.
                _geoMapLocationList = getGeoMapLocationList(geoMapKey, locationGeoLocationList,
                        subdivisionManager);
            }
            else if (_geoExternalDefinition.isChoropleth())
            {
                List<String> regionGeoLocationList = obtainGeoItemLocationList(
                        _resultWithoutGeoColumns,
                        _geoExternalDefinition.getGeoLocationDataIdentifer());
                _geoMapRegionList = getGeoMapRegionList(geoMapKey, regionGeoLocationList,
                        subdivisionManager);
            }
        }
        else
        {
            //no external source
            DataError dataError = new DataError(
                            ErrorLevel.Severe, ErrorType.QueryFailed,
                            new Exception("Unable to get external source provider"));
                    _queryProperties.getDataErrorHandler().addError(dataError);
            
        }

    }

    /**
     * will return a list location string that correspond to what external source expects. It will
     * return a list of string that correspond to the rows in internal result. If the
     * dataItemIdentifier does not match any column then an error is added and an empty list is
     * returned.
     * 
     * @param internalResult
     *            - internal results
     * 
     * @param dataItemIdentifier
     *            - the data item identifier
     * @return a list of location identifiers
     */
    public List<String> obtainGeoItemLocationList(InternalResultInterface internalResult,
            String dataItemIdentifier)
    {
        List<String> locationList = new ArrayList<String>();

        if (internalResult != null)

        {

            // get column index that corresponds to the identifier.
            int columnCount = internalResult.getColumnCount();

            // The first column whose name or level name matches wins.
            int matchingColumnIndex = 0;
            boolean matchingColumnFound = false;

            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
            {
                ColumnInfoInterface columnInfo = internalResult.getColumnInfo(columnIndex);

                if (columnInfo != null)
                {

                    if (EqualsUtil.areEquals(columnInfo.getName(), dataItemIdentifier)
                            || EqualsUtil.areEquals(columnInfo.getLevelName(), dataItemIdentifier))
                    {
                        matchingColumnIndex = columnIndex;
                        matchingColumnFound = true;
                        break;
                    }
                }

            }

            if (matchingColumnFound)
            {
                // The long row count is narrowed to int here.
                int rowCount = (int) internalResult.getTotalRowCount();

                for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)

                {
                    Object cellValue = internalResult.getCellAt(rowIndex, matchingColumnIndex);

                    // Null cells are kept as null entries so later entries stay on their rows.
                    if (cellValue instanceof String || cellValue == null)
                    {
                        locationList.add((String) cellValue);
                    }
                    else
                    {
                        // double is how bi data will treat - integers. so need
                        // to convert to
                        // integer.

                        if (cellValue instanceof Double)
                        {
                            // if cell value is Double - convert to its integer string.
                            Double doubleValue = (Double) cellValue;
                            // The cast truncates toward zero. 27.9 becomes "27", -3.7 becomes
                            // "-3", NaN becomes "0", and values beyond int range clamp to
                            // Integer.MAX_VALUE or MIN_VALUE.
                            int intValue = (int) doubleValue.doubleValue();
                            String intString = Integer.toString(intValue);
                            locationList.add(intString);
                        }
                        else if (cellValue instanceof Integer)
                        {
                            // if cell value is Integer - convert to string.
                            Integer integerValue = (Integer) cellValue;
                            String intString = integerValue.toString();
                            locationList.add(intString);
                        }
                        else if (cellValue instanceof Long)
                        {
                            // if cell value is long - convert to string.
                            Long longValue = (Long) cellValue;
                            String longString = longValue.toString();
                            locationList.add(longString);
                        }
                        else
                        {
                            // Each cell of another type reports its own severe error.
                            DataError dataError = new DataError(
                                    ErrorLevel.Severe, ErrorType.QueryFailed,
                                    new Exception(
                                            "Unexpected non String or Double in location list for geo"));
                            _queryProperties.getDataErrorHandler().addError(dataError);
                            // keep a null entry so later entries stay on their rows.
                            locationList.add(null);
                        }

                    }

                }

            }
            else
            {
                // no column match add error.

                DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed,
                        new Exception("Unable to find geo column in data result"));
                // With no matching column, one error is reported and an empty list is returned.
                _queryProperties.getDataErrorHandler().addError(dataError);

            }
        }
        return locationList;
    }

    /**
     * gets the name of the wrapped results
     * 
     * @return the name of the wrapped result
     */
    @Override
    public String getName()
    {
        return _resultWithoutGeoColumns.getName();
    }

    @Override
    public Object getProperty(String name)
    {
        return _resultWithoutGeoColumns.getProperty(name);
    }

    @Override
    public Map<String, Object> getPropertyMap()
    {
        return _resultWithoutGeoColumns.getPropertyMap();
    }

    @Override
    public long getTotalRowCount()
    {
        // always use getTotalRowCount, which includes
        // the totals, if any, at top and bottom.
        // If there are no totals, getTotalRowCount() ==
        // getActualDataRowCount()
        return _resultWithoutGeoColumns.getTotalRowCount();
    }

    @Override
    public long getActualDataRowCount()
    {
        return _resultWithoutGeoColumns.getActualDataRowCount();
    }

    @Override
    /*
     * will add two columns for choromaps and lat/long for bubble.
     */
    public int getColumnCount()
    {
        // Always two extra columns, even when no geo data was fetched. Those cells then read null.
        return _resultWithoutGeoColumns.getColumnCount() + 2;

    }

    @Override
    public Object getCellAt(long row, int column)
    {

        Object result = null;

        // Columns below the wrapped count pass straight through. Others are rebased to offsets 0
        // and 1. With 5 wrapped columns, column 5 is offset 0 and column 6 is offset 1. Offsets of
        // 2 or more, and rows past the list size, return null.
        if (column < _resultWithoutGeoColumns.getColumnCount())
        {

            return _resultWithoutGeoColumns.getCellAt(row, column);
        }
        else
        {
            // adjust for the geo columns.
            column = column - _resultWithoutGeoColumns.getColumnCount();
        }

        boolean validDataFound = false;
        if (_geoMapLocationList != null)
        {

            if (row < _geoMapLocationList.size())
            {
                GeoMapLocation geoMapLocation = _geoMapLocationList.get((int) row);

                if (geoMapLocation == null)
                {
                    // An unmatched row gives NaN for both latitude and longitude.
                    result = Double.NaN;
                }
                else
                {
                    if (column == LATITUDE_INDEX)
                    {
                        result = geoMapLocation.getLatitude();
                    }

                    if (column == LONGITUDE_INDEX)
                    {
                        result = geoMapLocation.getLongitude();
                    }
                }
            }
        }

        else if (_geoMapRegionList != null)
        {

            if (row < _geoMapRegionList.size())
            {
                GeoMapRegionDescriptor geoMapRegion = _geoMapRegionList.get((int) row);

                if (geoMapRegion == null)
                {
                    // An unmatched row gives an empty string for both region columns.
                    result = "";
                }
                else
                {
                    if (column == POLYGON_ID_INDEX)
                    {
                        // The region columns always return Strings.
                        result = String.valueOf((geoMapRegion.getId()));
                    }

                    if (column == MAP_NAME_INDEX)
                    {
                        result = String.valueOf((geoMapRegion.getMapName()));
                    }
                }
            }
        }

        return result;

    }

    @Override
    public DataErrorHandlerInterface getDataErrorHandler()
    {
        return _resultWithoutGeoColumns.getDataErrorHandler();
    }

    /*
     * The lat/long bubble, or region id or map name.
     */
    @Override
    public ColumnInfoInterface getColumnInfo(int columnIndex)
    {

        ColumnInfoInterface columnInfo = null;

        // Uses the same offsets as getCellAt. Null is returned past offset 1, or when neither map
        // type applies.
        if (columnIndex < _resultWithoutGeoColumns.getColumnCount())
        {
            return _resultWithoutGeoColumns.getColumnInfo(columnIndex);
        }
        else
        {
            // adjust for the geo columns.
            columnIndex = columnIndex - _resultWithoutGeoColumns.getColumnCount();
        }

        // Bubble-map column info is built with isChoropleth false and choropleth column info with
        // true, which sets their data type and usage.
        if (_geoExternalDefinition != null)
        {
            if (_geoExternalDefinition.isBubbleMap())
            {
                if (columnIndex == LATITUDE_INDEX)
                {
                    // will use custom external column
                    columnInfo = new GeoExternalColumn(_geoExternalDefinition.getLatitudeIdentifer(),
                            _geoExternalDefinition.getCoordinateSpace(), false);
                }

                if (columnIndex == LONGITUDE_INDEX)
                {
                    // will use custom external column
                    columnInfo = new GeoExternalColumn(_geoExternalDefinition
                            .getLongitudeIdentifier(), _geoExternalDefinition.getCoordinateSpace(),
                            false);
                }
            }

            else if (_geoExternalDefinition.isChoropleth())
            {

                if (columnIndex == POLYGON_ID_INDEX)
                {
                    // will use custom external column
                    columnInfo = new GeoExternalColumn(_geoExternalDefinition.getPolygonIdIdentifer(),
                            _geoExternalDefinition.getCoordinateSpace(), true);
                }

                if (columnIndex == MAP_NAME_INDEX)
                {
                    // will use custom external column
                    columnInfo = new GeoExternalColumn(_geoExternalDefinition.getMapIdIdentifer(),
                            _geoExternalDefinition.getCoordinateSpace(), true);
                }
            }
        }
        return columnInfo;
    }

    @Override
    public Date getLastKnownDataUpdate()
    {
        return _resultWithoutGeoColumns.getLastKnownDataUpdate();

    }

    @Override
    public boolean totalsExist()
    {
        return _resultWithoutGeoColumns.totalsExist();
    }

    @Override
    public List<TotalType> getListOfRequestedTotalsToRemoveFromRows()
    {
        return _resultWithoutGeoColumns.getListOfRequestedTotalsToRemoveFromRows();
    }

    @Override
    public boolean isRowTotalOfType(long row, TotalType totalType)
    {
        return _resultWithoutGeoColumns.isRowTotalOfType(row, totalType);
    }

    @Override
    public Locale getDataSourceLocale()
    {

        return _resultWithoutGeoColumns.getDataSourceLocale();
    }

    @Override
    public RowMetadata getRowMetadata(long row)
    {
        return _resultWithoutGeoColumns.getRowMetadata(row);
    }

    /**
     * will take a list of location identifiers and get the latitude and longitude for the
     * identifiers.
     * 
     * @param geoMapKey
     *            the geo role and associated regions
     * @param locationGeoLocationList
     *            the location identifiers
     * @param subdivisionManager
     *            service provider for identifier to latitude longitude mapping
     * @return a list of location corresponding to input list.
     */
    public List<GeoMapLocation> getGeoMapLocationList(GeoMapKey geoMapKey,
            List<String> locationGeoLocationList, ISubdivisionManager subdivisionManager)
    {
        // Declared final so the anonymous callback can append to it. Locations are stored in the
        // order the callback delivers them.
        final List<GeoMapLocation> geoMapLocationList = new ArrayList<GeoMapLocation>();

        try
        {

            subdivisionManager.getCentroids(geoMapKey, locationGeoLocationList,
                    new ILocationCallback()
                    {
                        public void handleLocation(Object sourceValue, GeoMapLocation location)
                        {
                            geoMapLocationList.add(location);
                        }
                    }, _userContextInterface);
        }
        catch (GeoMapWorkspaceException e)
        {
            // todo: Is this fatal? Are there warnings to issue for such
            // failures?
            DataError dataError = new DataError(ErrorLevel.Severe,
                    ErrorType.GeoMapDatasetsNotFound, e);
            _queryProperties.getDataErrorHandler().addError(dataError);
        }
        catch (Exception e)
        {
            DataError dataError = new DataError(ErrorLevel.Severe,
                    ErrorType.GeoMapDatasetsNotFound, e);
            _queryProperties.getDataErrorHandler().addError(dataError);
        }

        // Also true for an empty input list or an all-null result, so either case adds the
        // no-matches error.
        boolean validDataFound = false;
        for (GeoMapLocation geoMapLocation : geoMapLocationList)
        {
            if (geoMapLocation != null)
            {
                validDataFound = true;
            }
        }
        if (!validDataFound)
        {
            // no matches at all found for anything
            DataError dataError = new DataError(ErrorLevel.Severe,
                    ErrorType.GeoMapNoMatchesFoundForRequestedItems,
                    new Exception("No matches for external geo were found"));
            _queryProperties.getDataErrorHandler().addError(dataError);
        }
        return geoMapLocationList;
    }

    /**
     * will take a list of region identifiers and get the region descriptors for the
     * identifiers.
     * 
     * @param geoMapKey
     *            the geo role and associated regions
     * @param regionGeoLocationList
     *            the region identifiers
     * @param subdivisionManager
     *            service provider for identifier to region mapping
     * @return a list of region descriptors corresponding to input list.
     */
    public List<GeoMapRegionDescriptor> getGeoMapRegionList(GeoMapKey geoMapKey,
            List<String> regionGeoLocationList, ISubdivisionManager subdivisionManager)
    {
        final List<GeoMapRegionDescriptor> geoMapRegionList = new ArrayList<GeoMapRegionDescriptor>();

        try
        {

            // Region descriptors are stored in callback order, and getCellAt reads them by row
            // index.
            subdivisionManager.getChoropleths(geoMapKey, regionGeoLocationList,
                    new IRegionDescriptorCallback()
                    {

                        public void handleRegionDescriptor(Object sourceValue,
                                GeoMapRegionDescriptor regionIdentifier)
                        {
                            geoMapRegionList.add(regionIdentifier);

                        }
                    }, _userContextInterface);
        }
        catch (GeoMapWorkspaceException e)
        {
            // todo: Is this fatal? Are there warnings to issue for such
            // failures?
            DataError dataError = new DataError(ErrorLevel.Severe,
                    ErrorType.GeoMapDatasetsNotFound, e);
            _queryProperties.getDataErrorHandler().addError(dataError);

        }
        catch (CommonGeoMapException e)
        {
            DataError dataError = new DataError(ErrorLevel.Severe,
                    ErrorType.GeoMapDatasetsNotFound, e);
            _queryProperties.getDataErrorHandler().addError(dataError);
        }
        catch (Exception e)
        {
            // catch everything else and report it.
            DataError dataError = new DataError(ErrorLevel.Severe,
                    ErrorType.GeoMapDatasetsNotFound, e);
            _queryProperties.getDataErrorHandler().addError(dataError);

        }

        // An empty input or an all-null result adds the no-matches error here as well.
        boolean validDataFound = false;
        for (GeoMapRegionDescriptor geoMapRegion : geoMapRegionList)
        {
            if (geoMapRegion != null)
            {
                validDataFound = true;
            }
        }
        if (!validDataFound)
        {
            // no matches at all found for anything
            DataError dataError = new DataError(ErrorLevel.Severe,
                    ErrorType.GeoMapNoMatchesFoundForRequestedItems,
                    new Exception("No matches for external geo were found"));
            _queryProperties.getDataErrorHandler().addError(dataError);
        }

        return geoMapRegionList;
    }

}
