package com.ralnoro.analytics.riskhp.mid.data;

import com.ralnoro.analytics.riskhp.mid.results.Format;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioColumnRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.risk.common.data.ColumnMetadata;
import com.ralnoro.risk.common.data.DataConnection;
import com.ralnoro.risk.common.data.DefaultColumnMetadata;
import com.ralnoro.risk.common.data.DefaultTableMetadata;
import com.ralnoro.risk.common.data.QueryOptions;
import com.ralnoro.risk.common.data.TableMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * Responsible for connection to an HP Portfolio.
 *
 */
public class HpPortfolioDataConnection implements DataConnection {

	/**
	 * Reads the column list once, at construction. After that, filters, column selections and sort
	 * orders are sent through applyQueryOptions.
	 */
	private HPRiskServicesInterface _hpRisk;
	private Object _handle; // handle to the opened portfolio
	private DefaultTableMetadata _tableMetadata;
	private int _pageSize;
	/**
	 * Row count at construction, used for the table metadata. _currentRows holds the count from
	 * the latest rewind.
	 */
	private int _rows;
	private int _currentRows;
	private Logger log = Logger.getLogger(HpPortfolioDataConnection.class);
	// cache the first page so that we do not have to re-run the query
	// when the first page is read.
	private PortfolioQueryResult _firstPage;
	// Translates a lower-cased column name to its column index.
	// Used when applying column query options.
	private Map<String,Integer> _columnIndices = new HashMap<String, Integer>();
	private QueryOptions _queryOptions;
	
	/**
	 * Creates an HP Portfolio DataConnection. The provided cubeName 
	 * is used as the name of the table metadata.
	 * @param hpRisk
	 * @param cubeHandle
	 * @param cubeName
	 * @param pageSize
	 * @throws Exception
	 */
	public HpPortfolioDataConnection(HPRiskServicesInterface hpRisk, Object cubeHandle, String cubeName, int pageSize) throws Exception {

		_hpRisk = hpRisk;
		_handle = cubeHandle;
		_pageSize = pageSize;
		// Starts with empty options, so the first query is unsorted.
		_queryOptions = new QueryOptions(null, null, null);
		
		List<TypedVariable> vars = _hpRisk.getPortfolioColumns(_handle);
		List<ColumnMetadata> columns = new ArrayList<ColumnMetadata>(vars.size());
		for (TypedVariable var : vars ) {
			Format format = var.getFormat();
			String type = "C";
			String formatStr = "";
			int fmt = format.getType();
			// Positive format types are numeric. 4, 5 and 3 get a date, datetime or percent
			// format, and other positive types get none. 0 or below is character.
			if(fmt > 0) {	// For numerics the format type identifies the Date portion
				type = "N";
				if (fmt==4)
					formatStr = "DATE.";
				else if (fmt==5)
					formatStr = "DATETIME.";
				else if (fmt==3)
					formatStr = "PERCENT.";
			}
			String varName = var.getName();
			String varLabel = var.getLabel();
			int index = var.getIndex();
			// Keyed lower-cased so column names in applyQueryOptions match without regard to case.
			// Names differing only in case share one key, and the later one wins.
			_columnIndices.put(varName.toLowerCase(), index);
			DefaultColumnMetadata cm = new DefaultColumnMetadata(varName, varLabel, type, index);
			cm.setFormat(formatStr);
			columns.add(cm);
		}
		
		// Must run after the handle, page size and query options are set, since rewind uses all
		// three.
		_rows = rewind();
		_tableMetadata = new DefaultTableMetadata(cubeName, columns, _rows);
	}

	/**
	 * This method will refresh the cached first page and return the
	 * total number of rows. This is used when adding or removing 
	 * columns or changing the filter.
	 * @return
	 * @throws Exception
	 */
	private int rewind() throws Exception{
		
		// Rows are 1-based, so the first page starts at row 1.
		PortfolioRequest portRequest = new PortfolioRequest(1, _pageSize);
		SortRequest sortRequest = createSortRequest(_queryOptions.getSortOrder());
		_firstPage = _hpRisk.portfolioQuery(_handle, portRequest, sortRequest);
		// A null result sets _currentRows to 0 and returns it.
		if (_firstPage != null) 
		{		
			_currentRows = _firstPage.getTotalRows();
			return _currentRows;
		}
		else
			return _currentRows = 0;
		
	}
	
	/**
	 * sortOrder is "direction,type,index" as three comma-separated ints, e.g. "1,2,5". Null or
	 * blank gives null, meaning no sort. Fewer than three parts or a non-int throws.
	 */
	private SortRequest createSortRequest(String sortOrder) {
		SortRequest sortRequest = null;
		
		if (sortOrder != null && sortOrder.trim().length() > 0) {
			String[] parms = sortOrder.split(",");
			int direction = Integer.parseInt(parms[0]);
			int type = Integer.parseInt(parms[1]);
			int index = Integer.parseInt(parms[2]);
			sortRequest = new SortRequest(direction, type, 4, 0, -1, index, -1);
		}
		return sortRequest;
	}

	/** 
	 * Get the cube metadata.
	 */
	@Override
	public TableMetadata getMetadata() throws Exception {
		return _tableMetadata;
	}

	/**
	 * Get the handle/id of the opened portfolio
	 */
	@Override
	public String getId() throws Exception {
		return _handle.toString();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public List<Object[]> readPage(int pageNo, boolean formatted) throws Exception {
		// Formatted is not valid for HP.
		return readPage(pageNo);
	}

	/**
	 * Closes the open portfolio.
	 */
	@Override
	public void close() throws Exception {
		_hpRisk.close(_handle);
	}

	/**
	 * Applies filter, column selection and sort, then re-runs the first page. Returns the new
	 * total row count.
	 */
	public int applyQueryOptions(QueryOptions options) throws Exception {
		String filter = options.getFilter();
		String columns = options.getColumns();
		String order = options.getSortOrder();

		// A non-null filter is sent even when empty.
		if (filter != null) {
			List<String> filters = new ArrayList<String>();
			filters.add(filter);
			
			List<Integer> types = new ArrayList<Integer>();
			types.add(1); // TODO: Do not hard code types... need to store a type in our query options
			PortfolioFilterRequest request = new PortfolioFilterRequest(filters,types);
			_hpRisk.portfolioFilter(_handle, request);
			_queryOptions.setFilter(filter);
		}
		
		if (columns != null && columns.trim().length() > 0) {
			String[] cols = columns.split(",");
			ArrayList<Integer> indexList = new ArrayList<Integer>(cols.length);
			for (int i=0; i < cols.length; i++) {
				String col = cols[i].trim().toLowerCase();
				// Unknown column names are logged and skipped. If none match, an empty index array
				// is sent.
				if ( _columnIndices.containsKey(col)) {
					indexList.add(_columnIndices.get(col));
				} else {
					log.error("Column " + col + " not found on cube");
				}
			}

			int[] indices = new int[indexList.size()];
			for (int i=0; i < indices.length; i++) {
				indices[i] = indexList.get(i);
			}
			PortfolioColumnRequest request = new PortfolioColumnRequest(indices);
			_hpRisk.setPortfolioColumns(_handle, request);
			_queryOptions.setColumns(columns);
		}
		
		// A null or blank order leaves any earlier sort order in place.
		if (order != null && order.trim().length() > 0) {
			_queryOptions.setSortOrder(order);
		}

		return rewind();
	}

	@Override
	public List<Object[]> readPage(int pageNo) throws Exception {

		PortfolioQueryResult results;
		// The cached first page serves only the first read of page 0. Later reads of page 0 query
		// again.
		if (pageNo == 0 && _firstPage != null) {
			results = _firstPage;
			_firstPage = null;
		} else {
			// pageNo is 0-based and rows are 1-based. With a page size of 50, page 2 starts at row
			// 101.
			int startRow = (_pageSize * pageNo) + 1;
			PortfolioRequest portRequest = new PortfolioRequest(startRow, _pageSize);

			SortRequest sortRequest = createSortRequest(_queryOptions.getSortOrder());
			results = _hpRisk.portfolioQuery(_handle, portRequest, sortRequest);
		}
		List<Object[]> page = new ArrayList<Object[]>();
		
		if ( results != null) {
			List<List<Object>> data = results.getData();
			
			for (List<Object> row : data) {
				page.add(row.toArray());
			}
		}
		return page;
	}

	public QueryOptions getQueryOptions() {
		return _queryOptions;
	}
	
	/**
	 * Number of pages for the current row count and page size.
	 */
	public int getCurrentPageCount() throws Exception {
		if (_currentRows == 0 ) {
			return 0;
		} else {
			// Ceiling division, e.g. 101 rows at 50 per page gives 1 + 100/50 = 3 pages.
			int pages = (1 + ((_currentRows - 1)/ _pageSize));
			return pages;
		}
	}
}
