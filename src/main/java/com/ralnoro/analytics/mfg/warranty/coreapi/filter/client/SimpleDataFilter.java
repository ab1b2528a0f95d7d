package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A dataset that is created from a single filter typically has only one
 * data filter.  This class allows there to be a distinction between a
 * data filter that has only one data filter (the simple filter) vs a
 * dataset that is created from multiple data filters (the complex
 * filter).
  *
 */
public class SimpleDataFilter
  extends CompositeDataSelection
{
  //
  // Attributes
  //
  private static final long serialVersionUID = 0x00004040;

  private ID _product;
  private ID _claim;

  // A simple filter operates on a single data source.
  private DataSource _dataSource;
  /**
   * Holds either no data types or exactly two (one product, one claim), as setDataTypes enforces.
   */
  private HashSet _dataTypes = new HashSet(2);

  private boolean _hasFilterOptionsTable;

  /**
   * The given workspace flag determines the type of simple filter.
   * @see #getWorkspaceFlag()
   */
  public SimpleDataFilter(WorkspaceFlag wsFlag)
  {
    super(DataFilterType.SIMPLE, wsFlag);
  }

  /**
   * Shallow copy.
   */
  public Object clone()
  {
    SimpleDataFilter clone = (SimpleDataFilter)(super.clone());

    // The set is copied so that setDataTypes on the clone does not clear the original's set; the
    // DataType elements themselves are shared.
    clone._dataTypes = (HashSet)(_dataTypes.clone());

    return clone;
  }

  /**
   * The data selection ID is from the <code>getProduct()</code> holder.
   * @see #getProduct()
   */
  public void setProductDataSelectionId(ID productDataSelectionId)
  {
    _product = productDataSelectionId;
  }

  public ID getProductDataSelectionId()
  {
    return _product;
  }

  /**
   * The data selection ID is from the <code>getClaim()</code> holder.
   * @see #getClaim()
   */
  public void setClaimDataSelectionId(ID claimDataSelectionId)
  {
    _claim = claimDataSelectionId;
  }

  public ID getClaimDataSelectionId()
  {
    return _claim;
  }

  /**
   * Returns a list with a maximum of two data filters, the product and
   * claim attributes.  The order is product, then claim.
   */
  public List getDataFilterIds()
  {
    // Returns 0, 1 or 2 IDs, product first; null IDs are skipped, so a filter with only a claim ID
    // returns a one-element list.
    ArrayList rv = new ArrayList(2);

    if (_product != null)
    {
      rv.add(_product);
    }
    if (_claim != null)
    {
      rv.add(_claim);
    }

    return rv;
  }

  /**
   * Return a set that contains a maximum of 1 data source.
   * It is possible for a filter to not reference a data source if, for
   * example, the only component that defines the data source gets deleted
   * after the filter has been made.
   */
  public Set getDataSources()
  {
    HashSet rv = new HashSet(1);

    if (_dataSource != null)
    {
      rv.add(_dataSource);
    }

    return rv;
  }

  /**
   * Return a data source associated with the data types of this
   * filter.  This should return a data source that the components
   * are bound to, otherwise this filter is invalid.
   */
  public DataSource getDataSource()
  {
    return _dataSource;
  }

  public void setDataSources(Collection dataSources)
  {
    // Reset first, so a null or empty collection leaves the filter with no data source.
    _dataSource = null;

    if (dataSources != null && !(dataSources.isEmpty()))
    {
      Iterator itr = dataSources.iterator();
      while (itr.hasNext())
      {
        DataSource ds = (DataSource)(itr.next());

        // Repeats of an equal source are accepted; a second, different source throws. For example,
        // [A, A] sets A, but [A, B] throws.
        if (_dataSource != null)
        {
          if (_dataSource.equals(ds))
          {
            // Do nothing, the data source is already set.
          }
          else
          {
            throw new IllegalArgumentException("A simple filter operates on a single data source.  An attempt was made to set: " + dataSources);
          }
        }
        else
        {
          _dataSource = ds;
        }
      }
    }
  }

  /**
   * Return a set that contains either no data types or exactly
   * 2 data types.
   */
  public Set getDataTypes()
  {
    // Returns a copy, so callers cannot change this filter's set through the result.
    return (Set)(_dataTypes.clone());
  }

  /**
   * Set the data types that are used by this filter.
   * If <code>dataTypes</code> is neither <code>null</code> nor empty,
   * it must contain exactly one product and one claim
   * data type object.
   */
  public void setDataTypes(Collection dataTypes)
  {
    // Cleared first, so null or empty input leaves no data types.
    _dataTypes.clear();

    if (dataTypes != null && !(dataTypes.isEmpty()))
    {
      _dataTypes.addAll(dataTypes);

      // Make sure that there are exactly two.
      // One is a product type, one is a claim type.

      int nProdDataTypes = 0;
      int nClaimDataTypes = 0;

      // Counting runs over the set, not the input, so equal duplicates collapse. For example, [P,
      // P, C] with equal P values becomes {P, C} and passes.
      Iterator itr = _dataTypes.iterator();
      while (itr.hasNext())
      {
        DataType dt = (DataType)(itr.next());

        if (dt.getDataSelectionType().equals(DataSelectionType.PRODUCT))
        {
          ++nProdDataTypes;
        }
        else if (dt.getDataSelectionType().equals(DataSelectionType.CLAIM))
        {
          ++nClaimDataTypes;
        }
        else
        {
          throw new IllegalArgumentException("Unknown data selection type: " + dt.getDataSelectionType());
        }
      }

      // For example, one product type and no claim type gives counts 1 and 0, which throws.
      if (nProdDataTypes != 1 || nClaimDataTypes != 1)
      {
        throw new IllegalArgumentException("List does not contain exactly one product and one claim data type: " + dataTypes);
      }
    }
  }

  public void setHasFilterOptionsTable(boolean set)
  {
    _hasFilterOptionsTable = set;
  }

  public boolean getHasFilterOptionsTable()
  {
    return _hasFilterOptionsTable;
  }
}
