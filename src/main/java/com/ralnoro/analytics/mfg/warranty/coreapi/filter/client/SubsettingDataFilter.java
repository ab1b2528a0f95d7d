package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.FakeRestrictedAccessUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A subsetting filter can span multiple data sources, but all of the
 * data types that are used in the filter must appear within the same
 * data source.  A subsetting filter is never connected to the
 * warehouse in terms of building or updating the dataset.  It is
 * assumed to be constructed or refreshed by initiating an action on
 * some object that references some dataset that references the filter.
 *
 */
public class SubsettingDataFilter
  extends DataFilter
    implements FilterSubsetProducer
{
  //
  // Attributes
  //
  private static final long serialVersionUID = 0x00004040;

  private DrillType _drillType;
  private HashSet _dataSources = new HashSet();
  private HashSet _dataTypes = new HashSet();

  private List<DrillInformation> _drillInformation = new ArrayList<DrillInformation>(0);
  private List _analysisTypeChain = new ArrayList();  // Stored as AnalysisType objects

  // Information about the filter subset built from this filter.
  private Date _warehouseRefreshDate;
  private Date _etlRefreshDate;
  private double _filterSubsetSize;
  private ID _filterSubsetId;
  private String _filterSubsetVersion;
  /**
   * Defaults to true. isAccessible can still report false.
   */
  private boolean _isAccessible = true;


  /**
   * A drill type must be given because a subsetting filter has no
   * reasonable default.  The <code>drillType</code> indicates what
   * base data type the dataset will use when built from the warehouse.
   */
  public SubsettingDataFilter(WorkspaceFlag wsFlag,
                              DrillType drillType)
  {
    super(DataFilterType.SUBSETTING, wsFlag);

    // No default drill type exists, so null is rejected here instead of later.
    if (drillType == null)
    {
      throw new IllegalArgumentException("null drill-to type");
    }
    else
    {
      _drillType = drillType;
    }
  }

  /**
   * Copies the data source, data type, drill information and
   * analysis type chain collections.
   */
  public Object clone()
  {
    SubsettingDataFilter clone = (SubsettingDataFilter)(super.clone());

    // Each collection is copied so that the setters on the clone leave the original unchanged.
    clone._dataSources = (HashSet)(_dataSources.clone());
    clone._dataTypes = (HashSet)(_dataTypes.clone());
    clone._drillInformation = deepCopy(_drillInformation);
    clone._analysisTypeChain = deepCopy(_analysisTypeChain);

    return clone;
  }

  public DrillType getDrillType()
  {
    return _drillType;
  }

  public Set getDataSources()
  {
    // Returns a copy; changes to it do not reach this filter.
    return (Set)(_dataSources.clone());
  }

  public void setDataSources(Collection dataSources)
  {
    // Cleared first, so null input leaves no data sources.
    _dataSources.clear();
    if (dataSources != null)
    {
      _dataSources.addAll(dataSources);
    }
  }

  public Set getDataTypes()
  {
    return (Set)(_dataTypes.clone());
  }

  /**
   * The dataSelectionType of the data type must match the
   * dataSelectionType of the filter.
   */
  public void setDataTypes(Collection dataTypes)
  {
    _dataTypes.clear();

    if (dataTypes != null && !(dataTypes.isEmpty()))
    {
      _dataTypes.addAll(dataTypes);
    }
  }


  public void setAnalysisTypeChain(List chain)
  {
    // Cleared first, so null leaves an empty chain. An element that is not an AnalysisType throws
    // ClassCastException.
    _analysisTypeChain.clear();

    if (chain != null)
    {
      int nAnalTypes = chain.size();
      for (int i = 0; i < nAnalTypes; i++)
      {
        AnalysisType id = (AnalysisType)(chain.get(i));
        _analysisTypeChain.add(id);
      }
    }
  }

  public List getAnalysisTypeChain()
  {
    return deepCopy(_analysisTypeChain);
  }

  public List<DrillInformation> getDrillInformation()
  {
    // Returns the live list, unlike the other getters, so changes made by the caller affect this
    // filter.
    return _drillInformation;
  }

  public void setDrillInformation(List drillInfo)
  {
    // Cleared first; null or empty input leaves no drill information.
    _drillInformation.clear();

    if (drillInfo != null && !(drillInfo.isEmpty()))
    {
      _drillInformation.addAll(drillInfo);
    }
  }

  /**
   * Returns <code>-1</code> to indicate that there is no drill information defined for this data filter.
   * Non-negative values indicate what the last drill level was.
   */
  public int getLastDrillLevel()
  {
    // Returns -1 when the list is empty. Otherwise it returns the highest level, not the last
    // entry: levels 0, 2, 1 give 2.
    int lastDrillLevel = -1;

    Iterator drillInfoItr = _drillInformation.iterator();
    while (drillInfoItr.hasNext())
    {
      DrillInformation drillInfo = (DrillInformation)(drillInfoItr.next());

      if (drillInfo.getDrillLevel() > lastDrillLevel)
      {
        lastDrillLevel = drillInfo.getDrillLevel();
      }
    }

    return lastDrillLevel;
  }

  /**
   * Set the id of the filter subset that has been built from this
   * data filter.
   * <code>null</code> is an allowable value, to indicate that there is
   * no filter subset associated with this filter.
   * @see #getFilterSubsetId()
   */
  public void setFilterSubsetId(ID filterSubsetId)
  {
    _filterSubsetId = filterSubsetId;
  }

  /**
   * Return the id of the filter subset that has been built from this
   * data filter.
   * <code>null</code> indicates that there is no filter subset
   * associated with this filter.
   * @see #setFilterSubsetId(ID)
   */
  public ID getFilterSubsetId()
  {
    return _filterSubsetId;
  }

  /**
   * Set the size of the filter subset that has been built from this
   * data filter.
   * @see #getSize()
   */
  public void setSize(double filterSubsetSize)
  {
    _filterSubsetSize = filterSubsetSize;
  }

  /**
   * Return the size of the filter subset that has been built from this
   * data filter.  This can return 0.
   * @see #setSize(double)
   */
  public double getSize()
  {
    return _filterSubsetSize;
  }

  public void setWarehouseRefreshDate(Date warehouseRefreshDate)
  {
    _warehouseRefreshDate = warehouseRefreshDate;
  }

  public Date getWarehouseRefreshDate()
  {
    return _warehouseRefreshDate;
  }

  public void setETLRefreshDate(Date etlRefreshDate)
  {
    _etlRefreshDate = etlRefreshDate;
  }

  public Date getETLRefreshDate()
  {
    return _etlRefreshDate;
  }

  public void setFilterSubsetVersion(String filterSubsetVersion)
  {
    // An empty string is stored as null, so "" and null read back the same.
    _filterSubsetVersion = (
      (filterSubsetVersion != null && filterSubsetVersion.length() > 0)
        ? filterSubsetVersion
        : null
      );
  }

  public String getFilterSubsetVersion()
  {
    return _filterSubsetVersion;
  }

  /**
   * Resets only the subset fields; the drill information, data sources, data types and the
   * accessibility flag are kept.
   */
  public void clearFilterSubsetInformation()
  {
    _warehouseRefreshDate = null;
    _etlRefreshDate = null;
    _filterSubsetSize = 0.0d;
    _filterSubsetId = null;
    _filterSubsetVersion = null;
  }

  public void setFilterSubsetInformation(FilterSubset fs)
  {
    // A null subset leaves the current values unchanged, unlike clearFilterSubsetInformation.
    if (fs != null)
    {
      setFilterSubsetId(fs.getId());
      // Goes through the setter, so an empty version becomes null.
      setFilterSubsetVersion(fs.getVersion());
      setSize(fs.getSize());
      setWarehouseRefreshDate(fs.getWarehouseRefresh());
      setETLRefreshDate(fs.getETLRefresh());
    }
  }

  public FilterSubset getFilterSubsetInformation()
  {
    // Builds a new object on each call. After clearFilterSubsetInformation it carries a null ID
    // and version and a size of 0.0.
    return new FilterSubset(
      getFilterSubsetId(),
      getFilterSubsetVersion(),
      getSize(),
      getWarehouseRefreshDate(),
      getETLRefreshDate());
  }


  /**
   * Subsetting filters do not support filter option tables.
   * Throw an UnsupportedOperationException .
   */
  public void setHasFilterOptionsTable(boolean set)
  {
    // Always throws, and getHasFilterOptionsTable always returns false, so no value can be set for
    // subsetting filters.
    throw new UnsupportedOperationException("Subsetting filters do not support filter option tables.");
  }

  public boolean getHasFilterOptionsTable()
  {
    return false;
  }

  public void setAccessible(boolean accessible)
  {
    _isAccessible = accessible;
  }

  public boolean isAccessible()
  {
    // When this check is true, the method returns false whatever setAccessible stored.
    if (FakeRestrictedAccessUtil.shouldRestrictDTO(this))
    {
      return false;
    }
    return _isAccessible;
  }
}
