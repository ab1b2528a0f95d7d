/*
 * Presents one portfolio cube held by the risk service as pageable rows, reached through an opaque
 * handle. The constructor turns the cube's columns into table metadata and a lowercase
 * name-to-index map, then fetches the first page to learn the total row count. applyQueryOptions
 * sends a filter and column choice to the service, records them and any sort order in the shared
 * QueryOptions, and fetches the first page again. readPage serves that cached page once for page 0
 * and queries the service for the others, passing the stored sort order each time.
 */
package com.ralnoro.analytics.riskhp.mid.data;

import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.beans.Format;
import com.ralnoro.analytics.riskhp.mid.beans.TypedVariable;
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
 * A DataConnection implementation that is tailored to the portfolio tables in
 * HP Risk.
 *
 */
public class HpPortfolioDataConnection implements DataConnection {

	private HPRiskServicesInterface _hpRisk;
	private Object _handle;
	private DefaultTableMetadata _tableMetadata;
	private int _pageSize;
	/**
	 * _rows is the count taken at construction and goes into the metadata; _currentRows is
	 * refreshed by every rewind and drives getCurrentPageCount.
	 */
	private int _rows;
	private int _currentRows;
	private Logger log = Logger.getLogger(HpPortfolioDataConnection.class);
	/**
	 * First page from the latest rewind, kept so readPage(0) needs no second query; readPage
	 * clears it after one use.
	 */
	private PortfolioQueryResult _firstPage;
	/**
	 * Keys are lowercased names so requested columns match regardless of case; names differing
	 * only in case keep the later index.
	 */
	private Map<String, Integer> _columnIndices = new HashMap<String, Integer>();
	private QueryOptions _queryOptions;

	public HpPortfolioDataConnection(HPRiskServicesInterface hpRisk,
			Object cubeHandle, String cubeName, int pageSize) throws Exception {
		this._hpRisk = hpRisk;
		this._handle = cubeHandle;
		this._pageSize = pageSize;
		this._queryOptions = new QueryOptions(null, null, null);

		List<TypedVariable> vars = _hpRisk.getPortfolioColumns(_handle);
		List<ColumnMetadata> columns = new ArrayList<ColumnMetadata>(
				vars.size());
		for (TypedVariable var : vars) {
			Format format = var.getFormat();
			// Format types zero or below stay character columns; every positive type becomes
			// numeric, and types other than 3, 4 and 5 get an empty display format.
			String type = "C";
			String formatStr = "";
			int fmt = format.getType();
			// positive format types are numeric; some map to a display format
			if (fmt > 0) {
				type = "N";
				if (fmt == 4) {
					formatStr = "DATE.";
				} else if (fmt == 5) {
					formatStr = "DATETIME.";
				} else if (fmt == 3) {
					formatStr = "PERCENT.";
				}
			}
			String varName = var.getName();
			String varLabel = var.getLabel();
			int index = var.getIndex();
			_columnIndices.put(varName.toLowerCase(), index);
			DefaultColumnMetadata cm = new DefaultColumnMetadata(varName,
					varLabel, type, index);
			cm.setFormat(formatStr);
			columns.add(cm);
		}

		// Fetches page 1 now so the metadata can carry the total row count; a null result gives 0
		// rows.
		_rows = rewind();
		this._tableMetadata = new DefaultTableMetadata(cubeName, columns, _rows);
	}

	/**
	 * Resets the rowset associated with this connection to the configured page
	 * size and returns the total number of rows.
	 * 
	 * @return the total number of rows, or 0 if the query returned no result.
	 * @throws Exception
	 */
	private int rewind() throws Exception {
		PortfolioRequest portRequest = new PortfolioRequest(1, _pageSize);
		SortRequest sortRequest = createSortRequest(_queryOptions
				.getSortOrder());
		_firstPage = _hpRisk.portfolioQuery(_handle, portRequest, sortRequest);
		if (_firstPage != null) {
			_currentRows = _firstPage.getTotalRows();
		} else {
			_currentRows = 0;
		}
		return _currentRows;
	}

	/**
	 * Create a SortRequest from a QueryOptions sort order.
	 * 
	 * @param sortOrder
	 *            the sort order to create the request from in the format:
	 *            "(0|1),(0|1),<column index>".
	 * @return the sort request, or null if no sort order is given.
	 */
	private SortRequest createSortRequest(String sortOrder) {
		SortRequest sortRequest = null; 
		if(sortOrder != null && sortOrder.trim().length() > 0) {
        // "1,0,7" gives direction 1, type 0 and column index 7; fewer than three fields throws
        // ArrayIndexOutOfBoundsException and a non-numeric field throws NumberFormatException.
        String[] parms = sortOrder.split(",");
        int direction = Integer.parseInt(parms[0]);
        int type = Integer.parseInt(parms[1]);
        int index = Integer.parseInt(parms[2]);
        sortRequest = new SortRequest(direction, type, 4, 0, -1, index, -1);
		}
		return sortRequest;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.risk.common.data.DataConnection#getMetadata()
	 */
	@Override
	public TableMetadata getMetadata() throws Exception {
		return _tableMetadata;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.risk.common.data.DataConnection#getId()
	 */
	@Override
	public String getId() throws Exception {
		return _handle.toString();
	}

	@Deprecated
	public List<Object[]> readPage(int pageNo, boolean formatted)
			throws Exception {
		// The formatted flag is ignored, so the result is the same as readPage(pageNo).
		return readPage(pageNo);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.risk.common.data.DataConnection#close()
	 */
	@Override
	public void close() throws Exception {
		_hpRisk.close(_handle);
	}

	public int applyQueryOptions(QueryOptions options) throws Exception {
		String filter = options.getFilter();
		String columns = options.getColumns();
		String order = options.getSortOrder();
		// A non-null filter is sent even when blank, always as one filter with type code 1, and
		// replaces the stored filter.
		if (filter != null) {
			List<String> filters = new ArrayList<String>();
			filters.add(filter);
			List<Integer> types = new ArrayList<Integer>();
			types.add(1);
			PortfolioFilterRequest request = new PortfolioFilterRequest(
					filters, types);
			_hpRisk.portfolioFilter(_handle, request);
			_queryOptions.setFilter(filter);
		}
		if (columns != null && columns.trim().length() > 0) {
			String[] cols = columns.split(",");
			ArrayList<Integer> indexList = new ArrayList<Integer>(cols.length);
			for (int i = 0; i < cols.length; i++) {
				// Names are trimmed and lowercased to match the map keys; unknown names are logged
				// and skipped, so if none match an empty index array is sent.
				String col = cols[i].trim().toLowerCase();
				if (_columnIndices.containsKey(col)) {
					indexList.add(_columnIndices.get(col));
				} else {
					log.error("Column " + col + " not found on cube");
				}
			}
			int[] indices = new int[indexList.size()];
			for (int i = 0; i < indices.length; i++) {
				indices[i] = indexList.get(i);
			}
			PortfolioColumnRequest request = new PortfolioColumnRequest(indices);
			_hpRisk.setPortfolioColumns(_handle, request);
			_queryOptions.setColumns(columns);
		}
		// A null or blank sort order keeps the one stored earlier instead of clearing it.
		if(order != null && order.trim().length() > 0) {
			_queryOptions.setSortOrder(order);
		}
		// Re-fetches page 1 under the new settings, replacing the cached page and _currentRows;
		// the metadata row count stays as built.
		return rewind();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.risk.common.data.DataConnection#readPage(int)
	 */
	@Override
	public List<Object[]> readPage(int pageNo) throws Exception {
		PortfolioQueryResult results;
		// The cached page serves only once; a later readPage(0) queries the service again.
		if (pageNo == 0 && _firstPage != null) {
			results = _firstPage;
			_firstPage = null;
		} else {
			// Pages are zero-based and rows one-based: with _pageSize 50, pageNo 2 starts at row
			// 101.
			int startRow = _pageSize * pageNo + 1;
			PortfolioRequest portRequest = new PortfolioRequest(startRow,
					_pageSize);
			SortRequest sortRequest = createSortRequest(_queryOptions
					.getSortOrder());
			results = _hpRisk.portfolioQuery(_handle, portRequest, sortRequest);
		}
		List<Object[]> page = new ArrayList<Object[]>();
		if (results != null) {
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

	public int getCurrentPageCount() throws Exception {
		if (_currentRows == 0) {
			return 0;
		}
		// Rounds up: 101 rows at page size 50 give 1 + 100 / 50 = 3 pages, while exactly 100 rows
		// give 1 + 99 / 50 = 2.
		return 1 + (_currentRows - 1) / _pageSize;
	}

}
