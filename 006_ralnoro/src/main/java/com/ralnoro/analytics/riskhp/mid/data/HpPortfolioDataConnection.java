/*
 * Wraps a portfolio cube handle as a paged DataConnection. The constructor reads the column list
 * through the services interface and turns it into table metadata. It then runs rewind, which
 * queries the first page, caches it and records the total row count. applyQueryOptions sends a
 * filter and a column choice to the service, stores the sort order, and rewinds again. readPage
 * serves page 0 from the cached first page once and fetches every other page by start row with the
 * current sort. All calls share the one handle until close releases it.
 */
package com.ralnoro.analytics.riskhp.mid.data;

import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioColumnRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.results.Format;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.TypedVariable;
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
 * HPPortfolioDataConnection - Base Portfolio DataConnection interface for Portfolio connections
 */
public class HpPortfolioDataConnection implements DataConnection {
	private HPRiskServicesInterface _hpRisk;
	private Object _handle;
	private DefaultTableMetadata _tableMetadata;
	
	private int _pageSize;
	/**
	 * Set once from the first rewind and fixed in the table metadata, while _currentRows is
	 * refreshed by every rewind, so after a filter the two can differ.
	 */
	private int _rows;
	private int _currentRows;
	private Logger log = Logger.getLogger(HpPortfolioDataConnection.class);
	/**
	 * Result of the latest rewind, held until readPage(0) takes it.
	 */
	private PortfolioQueryResult _firstPage;
	/**
	 * Keys are lower-cased column names, so applyQueryOptions matches names regardless of case; a
	 * duplicate name keeps the later index.
	 */
	private Map<String,Integer> _columnIndices = new HashMap<String, Integer>();
	private QueryOptions _queryOptions;
	
	public  HpPortfolioDataConnection(final HPRiskServicesInterface hpRisk, final Object cubeHandle, final String cubeName, final int pageSize) throws Exception {
		_hpRisk = hpRisk;
		_handle = cubeHandle;
		_pageSize = pageSize;
		// rewind reads the sort order from these options, so they must exist before the
		// constructor calls it.
		_queryOptions = new QueryOptions(null,null,null);
		
		// Fetch the columns to set up our metadata		
		List<TypedVariable> vars = _hpRisk.getPortfolioColumns(_handle);
		
		// Convert to generic Column metadata
		List<ColumnMetadata> columns = new ArrayList<ColumnMetadata>(vars.size());
		for ( TypedVariable typedVar : vars ) {
			
			// Get the format and column type based on the HP format type
			Format format = typedVar.getFormat();			
			String type = "C";
			String formatStr = "";
			int fmt = format.getType();
			// Any positive format type makes the column numeric, and 0 or less keeps it character
			// with an empty format. Types 4, 5 and 3 also choose DATE., DATETIME. and PERCENT.;
			// for example, type 4 gives "N" with "DATE.".
			if ( fmt > 0) { type = "N"; 
			if    ( fmt == 4 ) formatStr = "DATE.";
			else  if ( fmt == 5 ) formatStr = "DATETIME.";
			else  if ( fmt == 3 ) formatStr = "PERCENT.";
			}
			
			// Get name and label
			String varName = typedVar.getName();
			String varLabel = typedVar.getLabel();
			int index = typedVar.getIndex();
			_columnIndices.put(varName.toLowerCase(), index);
			
			DefaultColumnMetadata cm = new DefaultColumnMetadata(varName,varLabel,type,index);
			cm.setFormat(formatStr);
			columns.add(cm);
		}
		
		// Run the first query so that we can find out how many total rows we have
		_rows = rewind();
	
		// Build the table metadata
		_tableMetadata = new DefaultTableMetadata(cubeName,columns,_rows);			
	}
	
	/**
	 * Asks for rows 1 to _pageSize with the current sort and caches the result for readPage(0).
	 * Returns the total row count, or 0 when the service returns null.
	 */
	private int rewind() throws Exception {
		PortfolioRequest portRequest = new PortfolioRequest(1, _pageSize);
		SortRequest sortRequest = createSortRequest(_queryOptions.getSortOrder());
		_firstPage = _hpRisk.portfolioQuery(_handle,portRequest,sortRequest);
		
		if ( _firstPage != null ) {
			_currentRows = _firstPage.getTotalRows();
			return _currentRows;
		}
		return _currentRows = 0;
	}
	
    /**
     * Reads "direction,type,index" as three integers; null or blank text gives a null request,
     * meaning no sort. Fewer than three parts, or text that is not a number, throws. For example,
     * "1,2,7" becomes SortRequest(1,2,4,0,-1,7,-1).
     */
    private SortRequest createSortRequest(String sortOrder) {
    	SortRequest sortRequest = null;
    	if (sortOrder != null && sortOrder.trim().length() > 0 ) {
    		// sort order is "direction,type,index"
    		String[] parms = sortOrder.split(",");
    		int direction = Integer.parseInt(parms[0]);
    		int type = Integer.parseInt(parms[1]);
    		int index = Integer.parseInt(parms[2]);
    		sortRequest = new SortRequest(direction,type,4,0,-1,index,-1);
    	}
		return sortRequest;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.risk.common.data.DataConnection#getMetadata()
	 */
	@Override
	public TableMetadata getMetadata() throws Exception {
		return _tableMetadata;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.risk.common.data.DataConnection#getId()
	 */
	@Override
	public String getId() throws Exception {
		return _handle.toString();
	}

	/**
	 * Ignores the formatted flag and reads the same rows as readPage(int).
	 */
	@Deprecated
	public List<Object[]> readPage(int pageNumber, boolean formatted) throws Exception {
		return readPage(pageNumber);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.risk.common.data.DataConnection#close()
	 */
	@Override
	public void close() throws Exception {
		_hpRisk.close(_handle);
	}

	/**
	 * Returns the row count after the new options take effect. An option that is null leaves the
	 * earlier setting in place, because only a given option overwrites its stored value.
	 */
	public int applyQueryOptions(QueryOptions options) throws Exception {
		String filter = options.getFilter();
		String columns = options.getColumns();
		String order = options.getSortOrder();
		
		// The filter only needs to be non-null, so a blank filter is still sent, while columns and
		// sort need non-blank text.
		if ( filter != null ) {
			List<String> filters = new ArrayList<String>();
			filters.add(filter);
			List<Integer> types = new ArrayList<Integer>();
			types.add(1);
			PortfolioFilterRequest request = new PortfolioFilterRequest(filters, types);
			_hpRisk.portfolioFilter(_handle, request);
			_queryOptions.setFilter(filter);
		}
		
		if ( columns != null && columns.trim().length() > 0 ) {
			String[] cols = columns.split(",");
			ArrayList<Integer> indexList = new ArrayList<Integer>(cols.length); 
			for ( int i = 0; i < cols.length; i++ ) {
				String col = cols[i].trim().toLowerCase();
				if (_columnIndices.containsKey(col)) {
					indexList.add(_columnIndices.get(col));
				} else {
					// Unknown names are logged and dropped, so the request can hold fewer indices
					// than the names given, or none at all.
					log.error("Column " + col + " not found on cube");
				}
			}
			
			int[] indices = new int[indexList.size()];
			for ( int i = 0; i < indices.length; i++ ) indices[i] = indexList.get(i);
			PortfolioColumnRequest request = new PortfolioColumnRequest(indices);
			_hpRisk.setPortfolioColumns(_handle,request);
			_queryOptions.setColumns(columns);
		}
		
		if ( order != null && order.trim().length() > 0 ) {
			// The sort is only stored here and takes effect in the rewind below and in later
			// readPage calls.
			_queryOptions.setSortOrder(order);
		}
		return rewind();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.risk.common.data.DataConnection#readPage(int)
	 */
	@Override
	public List<Object[]> readPage(int pageNumber) throws Exception {
		PortfolioQueryResult results;
		// After page 0 has been served from the cache, the field is cleared, so a later
		// readPage(0) queries the service again.
		if ( pageNumber == 0 && _firstPage != null ) {
			results = _firstPage;
			_firstPage = null; //prevent mem leaks 
		} else {
			// Pages count from zero and rows from one, so with a page size of 50, page 2 starts at
			// row 101.
			int startRow = ( _pageSize * pageNumber ) + 1;
			PortfolioRequest portRequest = new PortfolioRequest(startRow,_pageSize);
			SortRequest sortRequest = createSortRequest(_queryOptions.getSortOrder());
			results = _hpRisk.portfolioQuery(_handle,portRequest,sortRequest);	
		}
		List<Object[]> page = new ArrayList<Object[]>();
		// A null result gives an empty page rather than null.
		if ( results != null ) {
			List<List<Object>> data = results.getData();
			for ( List<Object> row :data ) {
				page.add(row.toArray());
			}
		}
		return page;
	}
	
	public QueryOptions getQueryOptions() {
		return _queryOptions;
	}

	public int getCurrentPageCount() throws Exception {
		if ( _currentRows == 0) return 0;
        // Rounds the division up: 101 rows at 50 per page gives 1 + 100/50 = 3, and the zero check
        // above keeps 0 rows at 0 pages.
        return 1 + (_currentRows-1) / _pageSize;
    }
}
