/*
 * Adds one column search condition to a table filter, built from three request values: the column
 * index, the search-operation index and the criteria text. `execute` calls the inherited
 * `loadEIOrganizationGroupDetails` and forwards either to the display view or to the error view.
 * `performOperationOnTableProxy` runs the filter step against the given proxy. That step resolves
 * the column metadata, then the search option, then the word list, and any missing or invalid
 * value throws a `WarrantyException` with a localized message before the filter is changed.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ApplyFilterAction extends BaseEIAction  {

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		// Any exception thrown while loading is stored on the request as "standardException" and
		// routed to `STANDARD_ERROR`, so it does not propagate out of `execute`.
		try {
			loadEIOrganizationGroupDetails(request);
		} catch (Exception e) {
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}
		return mapping.findForward("STANDARD_DISPLAY");
	}
	                    
	protected void performOperationOnTableProxy(HttpServletRequest request, TableProxy tableProxy) 
	throws WarrantyException, RemoteException {
		applyFilter(request, tableProxy);
	}
	
	private void applyFilter(HttpServletRequest request, TableProxy tableProxy) 
	throws WarrantyException, RemoteException {
		
		// Order matters: the column comes first because validating the text needs its metadata,
		// and the option comes before the words because it decides how the text is split.
		TableColumnMetadata  columnMetadata = getTableColumnMetadata(request, tableProxy);
		SearchOption searchOption = getColumnSearchOption(request);
		
		List words = getWords(request, searchOption, columnMetadata);
		
		applyFilter(request, tableProxy, columnMetadata, searchOption, words);
	}
	
	private void applyFilter(HttpServletRequest request, TableProxy tableProxy, TableColumnMetadata columnMetadata, SearchOption searchOption, List words) 
	throws WarrantyException, RemoteException {
		
		TableFilter filter = tableProxy.getFilter();
		
		// When the proxy has no filter yet, a new one is started; otherwise the existing filter
		// gets one more entry.
		if (filter == null) {
			filter = new TableFilter();
		}
		filter.addColumnSearchEntry(columnMetadata, searchOption, words);
		// The whole filter is applied back to the proxy, so the new entry takes effect together
		// with any entries the filter already held.
		tableProxy.applyFilter(filter);
	}
	
	private List getWords(HttpServletRequest request, SearchOption searchOption, TableColumnMetadata columnMetadata) 
	throws WarrantyException {
		List words = new ArrayList();
		// Missing or blank text skips validation and leaves the list empty, which then triggers
		// the empty-search error.
		String value = getValue(request, "eiFilterColumnCriteria");
		if (value != null && value.trim().length() > 0)  {
			validate(value, columnMetadata, request);
			addWords(searchOption, value, words);
		}
		
		// This also catches text that is not blank but holds only separators, such as ",;", which
		// passes the check above yet yields no tokens.
		if (words.isEmpty()) {
			throw new WarrantyException(WebUtil.getStringResource("ApplyFilterAction.empty.search.text.txt", request));
		}
		return words;
	}
	
	private void addWords(SearchOption searchOption, String value, List words) {
		// Word-based options split the text into separate words; every other option keeps the text
		// as one value.
		if (SearchOption.CONTAINS_ONE_OR_MORE_WORDS.equals(searchOption) ||
			SearchOption.CONTAINS_ALL_THE_WORDS.equals(searchOption) ||
			SearchOption.STARTS_WITH_ONE_OR_MORE_WORDS.equals(searchOption) ||
			SearchOption.ENDS_WITH_ONE_OR_MORE_WORDS.equals(searchOption) ||
			SearchOption.NOT_CONTAINING_ANY_WORDS.equals(searchOption) ||
			SearchOption.NOT_CONTAINING_ALL_WORDS.equals(searchOption)) {
			
			// Each space, comma or semicolon is a separate split point, so "brake, pad" gives
			// "brake", "" and "pad"; the loop below drops the empty piece.
			String[] tokens = value.split("[ ,;]");
			
			for (int count = 0; count < tokens.length; count++) {
				if (tokens[count] != null && tokens[count].trim().length() > 0) {
					words.add(tokens[count]);
				}
			}
			
		} else {
			// The whole text becomes one trimmed word, e.g. " brake pad " gives "brake pad".
			words.add(value.trim());
		}
	}

	private void validate(String value, TableColumnMetadata columnMetadata, HttpServletRequest request) 
	throws WarrantyException {

		try {
			// The validator parses the whole raw text, not the individual words, and the check is
			// skipped when the column has no validator.
			InputFieldValidator validator = columnMetadata.getValidator();
			
			
			if (validator != null) {
				validator.parseValue(value);
			}

		} catch (Exception e) {
			// Any parse failure becomes a message naming the column by its label, or by its name
			// when the label is empty.
			String arg = AppUtilShared.isEmpty(columnMetadata.getLabel()) ? columnMetadata.getName() : columnMetadata.getLabel();
			throw new WarrantyException(WebUtil.getStringResource("ApplyFilterAction.invalid.column.value.fmt", new Object[] {arg}, request));
		}
	}
	
	private SearchOption getColumnSearchOption(HttpServletRequest request) 
	throws WarrantyException {
		SearchOption searchOption = null;
		String searchOptionStr = getValue(request, "eiFilterColumnOperation");
		if (searchOptionStr == null) {
			throw new WarrantyException(WebUtil.getStringResource("ApplyFilterAction.empty.search.operation.txt", request));
		}
		
		// A result of -1, the default passed to `getInt`, is treated as an unusable operation
		// value.
		int index = getInt(searchOptionStr, -1);
		if (index == -1) {
			throw new WarrantyException(WebUtil.getStringResource("ApplyFilterAction.invalid.search.operation.fmt", new Object[] {searchOptionStr}, request));
		}
		
		searchOption  = getColumnSearchOption(index);
		
		// Null means no search option exists for that index.
		if (searchOption == null) {
			throw new WarrantyException(WebUtil.getStringResource("ApplyFilterAction.search.operation.not.found.fmt", new Object[] {new Integer(index)}, request));
		}
		
		return searchOption;
		
	}
	
	private TableColumnMetadata getTableColumnMetadata(HttpServletRequest request, TableProxy tableProxy) 
	throws WarrantyException, RemoteException {
		
		TableColumnMetadata columnMeta = null;
		
		String columnIndexStr = getValue(request, "eiFilterColumnIndex");
		if (columnIndexStr == null) {
			throw new WarrantyException(WebUtil.getStringResource("ApplyFilterAction.empty.column.label.index.txt", request));
		}
		
		TableMetadata tableMetadata = tableProxy.getTableMetadata();
		
		int columnIndex = getInt(columnIndexStr, -1);

		if (columnIndex == -1) {
			throw new WarrantyException(WebUtil.getStringResource("ApplyFilterAction.invalid.column.label.index.fmt", new Object[] {columnIndexStr}, request));
		}

		columnMeta = getTableColumnMetadata(tableMetadata, columnIndex);

		// Uses the same message as an unparsable index, since both mean the value names no column.
		if (columnMeta == null) {
			throw new WarrantyException(WebUtil.getStringResource("ApplyFilterAction.invalid.column.label.index.fmt", new Object[] {columnIndexStr}, request));
		}
		
		return columnMeta;
	}
	
	private TableColumnMetadata getTableColumnMetadata(TableMetadata tableMetadata, int columnIndex) {
		TableColumnMetadata result = null;
		result = tableMetadata.getColumnMetadata(columnIndex);
		return result;
	}
}
