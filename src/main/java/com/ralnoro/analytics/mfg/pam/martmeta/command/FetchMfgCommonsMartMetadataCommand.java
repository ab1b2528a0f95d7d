/*
 * Loads every table definition from the table metadata service, with its table attributes, columns
 * and per-column attributes, and puts the result in the shared cache. It then sorts the tables by
 * their TABLE_TYPE attribute into subject, navigation, content and report groups and turns each
 * group into cached metadata items. Subjects are derived first, because navigation and content
 * tables name subject types in their UI_ORDER values, and those values attach each item to a
 * subject-selection use case that the cache keys by subject set. Each problem found is formatted
 * into a MartMetaError and added to the cache, and processing carries on with the next table or
 * value. The cacheHolder field is assigned at the start of runCommand, and the helpers that record
 * errors or update caches depend on it being set.
 */
package com.ralnoro.analytics.mfg.pam.martmeta.command;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.cache.CacheHolder;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.ContentMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.FilterMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.MartMetaError;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.NavigationMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.PAMTableMeta;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectSelectionUseCase;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportNavigationMetadataItem;
import com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FetchMfgCommonsMartMetadataCommand extends CommandBase {
	/**
	 * Assigned in runCommand before any other step; registerMartMetaError and the derive steps
	 * read it, so calling a helper before runCommand would find it null.
	 */
	private CacheHolder cacheHolder;
	@Override
	protected void runCommand() throws PAMException {
		TableMetaService tableMetaService = PAMSpringBeanLocator.getTableMetaService();
		cacheHolder = PAMSpringBeanLocator.getCacheHolder();
		
		// get all table metas
		TableMeta[] tableMetas = tableMetaService.getAllTableMetas();
		
		List<PAMTableMeta> pamTables = new ArrayList<>();
		// The service is called once for the table list, twice per table and once per column. For
		// example, 3 tables with 4 columns each cost 1 + 6 + 12 = 19 calls.
		for (TableMeta tm : tableMetas) {
			// harvest extended data for the table
			PAMTableMeta ptm = new PAMTableMeta(tm);
			// The table id keys the attribute and column lookups, and the column id keys the
			// column-attribute lookup, so both ids must come from the same TableMeta.
			int tableId = tm.getTableId();
			pamTables.add(ptm);
			
			// now get everything we can about this table
			
			// get all table attributes
			TableAttribute[] tableAttributes = tableMetaService.getAllAttributesById(tableId);
			ptm.addAttributes(tableAttributes);

			// get all table columns
			TableColumnMeta[] tableColumnMetadataItems = tableMetaService.getAllTableColumnMetasById(tableId);			
			ptm.addColumns(tableColumnMetadataItems);
			// now get all column attributes
			for (TableColumnMeta tcm : tableColumnMetadataItems) {
				int columnId = tcm.getColumnId();
				TableColumnAttribute[] tableColumnAttributes = tableMetaService.getTableColumnAttributesById(tableId, columnId);
				// Column attributes are stored under the column id, which is how
				// getColumnAttributes later finds them in the duplicate check and in
				// getColumnNameForColumnType.
				ptm.addColumnAttributes(columnId, tableColumnAttributes);
			}
		}
		// The list the cache currently returns is emptied in place before the freshly built list
		// is handed over, so its entries from an earlier run are removed.
		List<PAMTableMeta> pamTableMap = cacheHolder.getCachedTableMetadata();
		pamTableMap.clear();
		cacheHolder.updateCachedTableMetadata(pamTables);
		
		// Derivation reads only the in-memory list built above, not the cache, and records any
		// problems through registerMartMetaError.
		deriveTableRelationships(pamTables);
	}
	
	/**
	 * takes the tables from mfg-commons and creates actual model items
	 * by creating mfg-commons models and registering those
	 *
	 */
	private void deriveTableRelationships(List<PAMTableMeta> pamTables) throws PAMException {
		// Tables typed DIMENSION are accepted but go into none of these lists, so they yield no
		// items.
		List<PAMTableMeta> subjects = new ArrayList<>();
		List<PAMTableMeta> navigators = new ArrayList<>();
		List<PAMTableMeta> contents = new ArrayList<>();
		List<PAMTableMeta> reportTables = new ArrayList<>();
		// need to understand what kind of table each one is
		for (PAMTableMeta ptm : pamTables) {
			// A missing or repeated TABLE_TYPE has already been recorded as an error and yields
			// null, so such a table is skipped entirely, including the duplicate checks.
			String tableType = getRequiredTableAttributeValue(ptm, "TABLE_TYPE");
			if (tableType!=null) {
				if (tableType.equalsIgnoreCase("SUBJECT")) {
					subjects.add(ptm);
				} else if (tableType.equalsIgnoreCase("NAVIGATION")) {
					navigators.add(ptm);
				} else if (tableType.equalsIgnoreCase("CONTENT")) {
					contents.add(ptm);
				} else if (tableType.equalsIgnoreCase("ROW")
						|| tableType.equalsIgnoreCase("COLUMN")
						|| tableType.equalsIgnoreCase("FILTER")) {
					reportTables.add(ptm);
				} else if (!tableType.equalsIgnoreCase("DIMENSION")) {
					StringBuffer sb = new StringBuffer();
					sb.append("SUBJECT").append(", ");
					sb.append("NAVIGATION").append(", ");
					sb.append("CONTENT").append(", ");
					sb.append("ROW").append(", ");
					sb.append("COLUMN").append(", ");
					sb.append("FILTER");
					registerMartMetaError(
							I18NUtil.getMartMetaError_InvalidTableType(), 
							new Object[] {"TABLE_TYPE", sb.toString(), tableType});
				}
				// Runs for every table that has exactly one TABLE_TYPE, including tables whose
				// type was just reported as invalid.
				doBoneheadErrorDetection(ptm);
			}
		}
		// The same subject list is filled by deriveSubjectItems and then searched by the
		// navigation and content steps, so this call order must be kept.
		List<SubjectMetaItem> subjectMetaItems = new ArrayList<>();
		deriveSubjectItems(subjects, subjectMetaItems);
		deriveNavigationItems(navigators, subjectMetaItems);
		deriveContentItems(contents, subjectMetaItems);
		
		List<ReportNavigationMetadataItem> reportMetaItems = new ArrayList<>();
		deriveReportItems(reportTables, reportMetaItems);
		
		// now do a check: for each UI Page, must have at least one content item and at least
		// one navigation item
		validateContentCompleteness();
	}
	
	
	
	/**
	 * Reports attribute names that occur more than once on a table, except the repeatable ones,
	 * and names that occur more than once on a single column. The map serves only as a set of
	 * names already seen, and matching is case-sensitive. A name seen three times is reported
	 * twice.
	 */
	private void doBoneheadErrorDetection(PAMTableMeta ptm) {
		Map<String, String> repeatChecker = new HashMap<>();
		List<TableAttribute> tableAttrs = ptm.getAttributes();
		for (TableAttribute ta : tableAttrs) {
			String attrName = ta.getAttributeName();
			if (repeatChecker.get(attrName)!=null) {
				if (!isRepeatedTableAttribute(attrName)) {
					registerMartMetaError(
							I18NUtil.getMartMetaError_FoundRepeatedTableAttribute(),
							new Object[] {ptm.getName(), attrName});					
				}
			}
			repeatChecker.put(attrName, attrName);
		}
		
		List<TableColumnMeta> tableColumns = ptm.getColumns();
		for (TableColumnMeta tc : tableColumns) {
			// Emptied for each column, so duplicates are counted within one column only, and
			// table-level names do not carry over.
			repeatChecker.clear();
			Integer columnId = tc.getColumnId();
			String columnName = tc.getName();
			List<TableColumnAttribute> colAttrs = ptm.getColumnAttributes(columnId);
			for (TableColumnAttribute tca : colAttrs) {
				String columnAttrName = tca.getAttributeName();
				if (repeatChecker.get(columnAttrName)!=null) {
					// Column attributes have no repeatable exemption, so any repeat is reported.
					registerMartMetaError(
							I18NUtil.getMartMetaError_FoundRepeatedTableColumnAttribute(),
							new Object[] {ptm.getName(), columnName, columnAttrName});
				}
				repeatChecker.put(columnAttrName, columnAttrName);
			}
		}
	}
	
	/**
	 * The three names listed here may appear several times on one table, because each occurrence
	 * adds one filter or one UI page link. The check ignores case.
	 */
	private boolean isRepeatedTableAttribute(String attrName) {
		boolean isRepeatable = false;
		if (attrName.equalsIgnoreCase("FILTERS_NAVIGATION")
			|| (attrName.equalsIgnoreCase("FILTERS_CONTENT")
			|| (attrName.equalsIgnoreCase("UI_ORDER")))) {
			isRepeatable = true;
		}
		return isRepeatable;
	}
	
	/**
	 * Reads back what the derive steps stored in the cache. It reports when no subject item
	 * exists, and for each cached use case it reports a missing navigation list or content list,
	 * naming the use case by its toString.
	 */
	private void validateContentCompleteness() {
		// subjects are required
		List<SubjectMetaItem> subjectItems = cacheHolder.getCachedSubjectMetaItems();
		if (subjectItems==null || subjectItems.size()==0) {
			registerMartMetaError(
					I18NUtil.getMartMetaError_MustHaveAtLeastOneSubject(), new Object[] {});
		}
		
		
		List<SubjectSelectionUseCase> subjectUseCases = cacheHolder.getCachedSubjectSelectionUseCaseItems();
		for (SubjectSelectionUseCase ssuc : subjectUseCases) {
			List<NavigationMetaItem> navItems = ssuc.getNavigationItems();
			if (navItems==null || navItems.size()==0) {
				registerMartMetaError(
						I18NUtil.getMartMetaError_MustHaveAtLeastOneNavigationItem(), 
						new Object[] {ssuc.toString()});
			}
			List<ContentMetaItem> contentItems = ssuc.getContentMetaItems();
			if (contentItems==null || contentItems.size()==0) {
				registerMartMetaError(
						I18NUtil.getMartMetaError_MustHaveAtLeastOneContentItem(), 
						new Object[] {ssuc.toString()});
			}
		}
		
	}
	
	/**
	 * A subject table becomes an item only when UI_LABEL, SUBJECT_TYPE and columns typed
	 * MEASURE_VALUE and MEASURE_DTTM are all found. Otherwise it is reported and skipped. Both
	 * lists are handed to the cache even when they are empty.
	 */
	private void deriveSubjectItems(
			List<PAMTableMeta> subjectItems, 
			List<SubjectMetaItem> newSubjectMetaItems) {
		List<FactItem> newFactItems = new ArrayList<>();
		
		// Computed once, so every subject and fact item in this run shares the same reference
		// date. Subject items get the Date, and fact items get the text form.
		Date referenceDate = PAMUtil.generateBeginningOfSASTimeReferenceDate();
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		String referenceDateStr = formatter.format(referenceDate);

		for (PAMTableMeta ptm : subjectItems) {
			String tableLabel = getRequiredTableAttributeValue(ptm, "UI_LABEL");
			String subjectType = getRequiredTableAttributeValue(ptm, "SUBJECT_TYPE");
			String measureValueColumnName = getColumnNameForColumnType(ptm, "MEASURE_VALUE");
			String measureDttnColumnName = getColumnNameForColumnType(ptm, "MEASURE_DTTM");

			// Each lookup has already recorded its own specific error on failure, so a rejected
			// table yields those errors plus the general failure below.
			if (tableLabel!=null && subjectType!=null && measureValueColumnName!=null && measureDttnColumnName!=null) {
				SubjectMetaItem smi = new SubjectMetaItem(
						ptm.getId(),
						subjectType,
						ptm.getName(),
						measureValueColumnName,
						measureDttnColumnName,
						tableLabel,
						referenceDate);
				newSubjectMetaItems.add(smi);
				FactItem fi = new FactItem(subjectType, tableLabel, referenceDateStr);
				newFactItems.add(fi);
			} else {
				registerMartMetaError(
						I18NUtil.getMartMetaError_FailedToRegisterSubjectMetaItem(), 
						new Object[] {ptm.getName()});
			}
		}
		cacheHolder.updateCachedSubjectMetaItems(newSubjectMetaItems);
		cacheHolder.updateCachedFactItems(newFactItems);
	}
	
	/**
	 * A navigation table needs UI_LABEL, NAVIGATION_TYPE, a numeric HIERARCHY_LEVELS and columns
	 * typed BUSINESS_KEY, RETAINED_KEY and BUSINESS_LABEL. For example, HIERARCHY_LEVELS "3" sets
	 * levelCount to 3 and requires HIERARCHY_COLUMN_TEMPLATE, "1" needs no template, and "abc"
	 * rejects the table.
	 */
	private void deriveNavigationItems(
			List<PAMTableMeta> navigationItems, 
			List<SubjectMetaItem> subjectMetaItems) throws PAMException {
		for (PAMTableMeta ptm : navigationItems) {
			String tableLabel = getRequiredTableAttributeValue(ptm, "UI_LABEL");
			String navigationType = getRequiredTableAttributeValue(ptm, "NAVIGATION_TYPE");
			String levelCountStr = getRequiredTableAttributeValue(ptm, "HIERARCHY_LEVELS");
			String hierarchyColumnTemplate = null;
			int levelCount = 0;
			if (levelCountStr!=null) {
				try {
					levelCount = Integer.parseInt(levelCountStr);
				} catch (NumberFormatException e) {
					// Clearing the string marks the value as invalid for the completeness check
					// below. levelCount stays 0, so no template is looked up.
					levelCountStr = null;
				}
				if (levelCount>1) {
					hierarchyColumnTemplate = getRequiredTableAttributeValue(
							ptm, 
							"HIERARCHY_COLUMN_TEMPLATE");
					validateHierarchyTemplate(hierarchyColumnTemplate);
				}
			}
			String businessKeyColumn = getColumnNameForColumnType(ptm, "BUSINESS_KEY");
			String retainedKeyColumn = getColumnNameForColumnType(ptm, "RETAINED_KEY");
			String businessLabelColumn = getColumnNameForColumnType(ptm, "BUSINESS_LABEL");
			
			
			// levelCountStr is tested instead of levelCount, so a parsed 0 or 1 still passes. Only
			// a missing or non-numeric value fails.
			if (tableLabel!=null && navigationType!=null && levelCountStr!=null && businessKeyColumn!=null
					&& retainedKeyColumn!=null && businessLabelColumn!=null) {
				NavigationMetaItem nmi = new NavigationMetaItem(
						navigationType, 
						ptm.getName(),
						levelCount,
						businessKeyColumn,
						retainedKeyColumn,
						businessLabelColumn,
						hierarchyColumnTemplate,
						tableLabel);
				
				// for each filter (navigation side)
				List<TableAttribute> filtersNavigationTableAttrs = getTableAttributeList(
						ptm, 
						"FILTERS_NAVIGATION", 
						false); 
						
				// Navigation filters are optional. A bad value has its error recorded by
				// parseAndValidateFilter.
				for (TableAttribute ta : filtersNavigationTableAttrs) {
					FilterMetaItem filterMetaItem = parseAndValidateFilter("FILTERS_NAVIGATION", ta);
					nmi.addDownstreamNavigationFilter(filterMetaItem);
				}
				
				// for each filter (content side)
				List<TableAttribute> filtersContentTableAttrs = getTableAttributeList(
						ptm, 
						"FILTERS_CONTENT", 
						false); // not required!
				for (TableAttribute ta : filtersContentTableAttrs) {
					FilterMetaItem filterMetaItem = parseAndValidateFilter("FILTERS_CONTENT", ta);
					nmi.addDownstreamContentFilter(filterMetaItem);
				}
				
				// we now do this for each UI order attribute
				// for each UI order: find the UI page,
				//    if it's not there, the create it
				//    add the navigation item to it
				List<TableAttribute> uiOrderTableAttrs = getRequiredTableAttributeList(
						ptm,
						"UI_ORDER");
				// UI_ORDER is required and may repeat. Each value links the same item to one page
				// of one subject set, so a single table can appear in several use cases.
				for (TableAttribute ta : uiOrderTableAttrs) {
					// value is the UI order number and the subject types, in the format
					// 2:Subject1&Subject2
					String uiOrderSubjects = ta.getValue();
					linkNavigationMetaItemToSubjectSelectionUseCase(nmi, uiOrderSubjects, subjectMetaItems);
				}
			} else {
				registerMartMetaError(
						I18NUtil.getMartMetaError_FailedToRegisterNavigationMetaItem(), 
						new Object[] {ptm.getName()});
			}
		}
	}
	
	

	/**
	 * A content table needs CONTENT_TYPE, SUBJECT_TYPE and columns typed BUSINESS_KEY,
	 * RETAINED_KEY, BUSINESS_LABEL and BUSINESS_DESCRIPTION. UI_LABEL is looked up, and a missing
	 * label is reported, but it is not part of the check below.
	 */
	private void deriveContentItems(
			List<PAMTableMeta> contentItemTables, 
			List<SubjectMetaItem> subjectMetaItems) throws PAMException {
		List<ContentMetaItem> allItems = new ArrayList<>();
		for (PAMTableMeta ptm : contentItemTables) {
			String contentType = getRequiredTableAttributeValue(ptm, "CONTENT_TYPE");
			String subjectType = getRequiredTableAttributeValue(ptm, "SUBJECT_TYPE");
			String tableUILabel = getRequiredTableAttributeValue(ptm, "UI_LABEL");
			String businessKeyColumn = getColumnNameForColumnType(ptm, "BUSINESS_KEY");
			String retainedKeyColumn = getColumnNameForColumnType(ptm, "RETAINED_KEY");
			String businessLabelColumn = getColumnNameForColumnType(ptm, "BUSINESS_LABEL");
			String businessDescriptionColumn = getColumnNameForColumnType(ptm, "BUSINESS_DESCRIPTION");
			if (contentType!=null && subjectType!=null && businessKeyColumn!=null
					&& retainedKeyColumn!=null && businessLabelColumn!=null&& businessDescriptionColumn!=null) {
				ContentMetaItem cmi = new ContentMetaItem(
						contentType, 
						subjectType,
						ptm.getName(),
						tableUILabel,
						retainedKeyColumn,
						businessKeyColumn,
						businessLabelColumn,
						businessDescriptionColumn);
				// Collected before the UI_ORDER linking, so the cached list includes items even
				// when none of their UI_ORDER values could be linked.
				allItems.add(cmi);
				
				// now find any additional filters
				// for each filter (content side)
				List<TableAttribute> filtersContentTableAttrs = getTableAttributeList(
						ptm, 
						"FILTERS_CONTENT", 
						false); // not required!
				for (TableAttribute ta : filtersContentTableAttrs) {
					FilterMetaItem filterMetaItem = parseAndValidateFilter("FILTERS_CONTENT", ta);
					cmi.addDownstreamContentFilter(filterMetaItem);
				}
				
				// we now do this for each UI order attribute
				// for each UI order: find the UI page,
				//    if it's not there, the create it
				//    add the content item to it
				List<TableAttribute> tableAttrs = getRequiredTableAttributeList(
						ptm,
						"UI_ORDER");
				for (TableAttribute ta : tableAttrs) {
					// value is the UI order number and the subject types, in the format
					// 2:Subject1&Subject2
					String uiOrderSubjects = ta.getValue();
					linkContentMetaItemToSubjectSelectionUseCase(cmi, uiOrderSubjects, subjectMetaItems);
				}
				
			} else {
				registerMartMetaError(
						I18NUtil.getMartMetaError_FailedToRegisterContentMetaItem(), 
						new Object[] {ptm.getName()});
			}
		}
		// Handed to the cache once, after all content tables are processed.
		cacheHolder.updateCachedContentMetadataItems(allItems);
	}
	
	/**
	 * Exactly one table each of type ROW, COLUMN and FILTER is expected. For example, two ROW
	 * tables and no COLUMN table yield a row error with count 2 and a column error with count 0.
	 * Every table is still harvested whatever the counts.
	 */
	private void deriveReportItems(List<PAMTableMeta> reportTables, List<ReportNavigationMetadataItem> reportMetaItems) throws PAMException {
		int rowCount = 0;
		int columnCount = 0;
		int functionCount = 0;
		for (PAMTableMeta ptm : reportTables) {
			String tableType = getRequiredTableAttributeValue(ptm, "TABLE_TYPE");
			if (tableType.equalsIgnoreCase("ROW")) {
				rowCount++;
			} else if (tableType.equalsIgnoreCase("COLUMN")) {
				columnCount++;
			} else if (tableType.equalsIgnoreCase("FILTER")) {
				functionCount++;
			} else {
				registerMartMetaError(
						I18NUtil.getMartMetaError_FoundInvalidPortletReportFunctionCode(), 
						new Object[] {tableType});
			}
		}
		if (rowCount!=1) {
			registerMartMetaError(
					I18NUtil.getMartMetaError_FailedToFindOneRowConfiguration(), 
					new Object[] {rowCount});
		}
		if (columnCount!=1) {
			registerMartMetaError(
					I18NUtil.getMartMetaError_FailedToFindOneColumnConfiguration(), 
					new Object[] {columnCount});
		}
		if (functionCount!=1) {
			registerMartMetaError(
					I18NUtil.getMartMetaError_FailedToFindOneFunctionConfiguration(), 
					new Object[] {functionCount});
		}
		// Harvesting runs after the count checks and does not depend on their outcome.
		for (PAMTableMeta ptm : reportTables) {
			harvestReportPortletSpecification(ptm);
		}
	}
	
	/**
	 * Builds one report item from the table's attributes and typed columns. A lookup that fails
	 * records its error and leaves that field null, but the item is still built and added.
	 */
	private void harvestReportPortletSpecification(PAMTableMeta ptm) {
		String tableName = ptm.getName();
		String functionCode = getRequiredTableAttributeValue(ptm, "TABLE_TYPE");
		String functionLabel = getRequiredTableAttributeValue(ptm, "UI_LABEL");
		String functionCodeColumnName = getColumnNameForColumnType(ptm, "CODE_COLUMN");
		String functionNameColumnName = getColumnNameForColumnType(ptm, "NAME_COLUMN");
		String validFromDateTimeColumnName = getColumnNameForColumnType(ptm, "VALID_FROM_DATE_TIME_COLUMN");
		String validToDateTimeColumnName = getColumnNameForColumnType(ptm, "VALID_TO_DATE_TIME_COLUMN");
		ReportNavigationMetadataItem fmi = new ReportNavigationMetadataItem(
				functionCode,
				tableName,
				functionCodeColumnName,
				functionNameColumnName,
				validFromDateTimeColumnName,
				validToDateTimeColumnName,
				functionLabel);
		// Appended to the list the cache returns, reached through the locator rather than the
		// field.
		PAMSpringBeanLocator.getCacheHolder().getCachedReportNavigationMetadataItems().add(fmi);
	}
	
	/**
	 * Reads a value of the form TARGET:template, splitting on ':'. For example, "ORG:select * from
	 * {TargetTable}" gives target "ORG" and the template text. Only the second token is used, so a
	 * template must not itself contain ':'. Returns null after recording an error when a part is
	 * missing or the template has unknown tokens.
	 */
	private FilterMetaItem parseAndValidateFilter(String filterType, TableAttribute ta) {
		boolean keepGoing = true;
		FilterMetaItem filter = null;
		StringTokenizer tokens = new StringTokenizer(ta.getValue(), ":");
		if (!tokens.hasMoreTokens()) {
			keepGoing = false;
			registerMartMetaError(
					I18NUtil.getMartMetaError_FailedToFindValidFilterValue(), 
					new Object[] {ta.getAttributeName(), ta.getValue()});
		}
		if (keepGoing) {
			// The target is trimmed, but the template is kept exactly as written.
			String targetCode = tokens.nextToken().trim();
			if (!tokens.hasMoreTokens()) {
				keepGoing = false;
				registerMartMetaError(
						I18NUtil.getMartMetaError_FailedToFindFilterTarget(), 
						new Object[] {ta.getAttributeName(), ta.getValue()});
			}
			if (keepGoing) {
				String queryTemplate = tokens.nextToken();
				
				if (!validateQueryTemplate(ta, queryTemplate)) {
					keepGoing = false;
				}
				if (keepGoing) {
					filter = new FilterMetaItem(
							filterType,
							targetCode,
							queryTemplate);
				}
			}
		}
		return filter;
	}
	
	
	/**
	 * Deletes every occurrence of the three allowed placeholders, then treats any leftover brace
	 * as an unknown token. For example, "select * from {TargetTable} where id in
	 * ({SelectedItems})" reduces to text with no braces and passes, while "{Foo}" or
	 * "{targettable}" fails, since matching is case-sensitive.
	 */
	private boolean validateQueryTemplate(TableAttribute ta, String queryTemplate) {
		boolean isValid = true;
		if (queryTemplate==null || queryTemplate.length()==0) {
			isValid = false;
			registerMartMetaError(
					I18NUtil.getMartMetaError_FailedToFindQueryTemplate(), 
					new Object[] {ta.getAttributeName(), ta.getValue()});
		} else {
			// made sure tokens are as expected
			String[] tokens = {
					"{SelectTable}",
					"{SelectedItems}",
					"{TargetTable}"};
			
			// remove valid tokens
			String test = queryTemplate;
			for (String token : tokens) {
				int foundIdx = 0;
				// Each pass removes the first remaining occurrence, and the loop stops only when
				// indexOf finds none, so repeated placeholders are all removed.
				while (foundIdx!=-1) {
					foundIdx = test.indexOf(token);
					if (foundIdx!=-1) {
						int endIdx = foundIdx+token.length();
						test = test.substring(0, foundIdx) + test.substring(endIdx);
					}
				}
			}
			// if you find still have tokens, must be invalid
			if (test.indexOf("{")!=-1 || test.indexOf("}")!=-1) {
				isValid = false;
				registerMartMetaError(
						I18NUtil.getMartMetaError_FoundInvalidQueryTemplateTokens(), 
						new Object[] {ta.getAttributeName(), ta.getValue(), 
								"{SelectTable}",
								"{SelectedItems}",
								"{TargetTable}"});
			}
		}
		return isValid;
	}
	
	/**
	 * Applies the same removal check with the single placeholder {LevelIndex}. For example,
	 * "LEVEL_{LevelIndex}_NM" reduces to "LEVEL__NM" and passes, while "LEVEL_{Level}" fails. An
	 * empty or missing template is reported separately.
	 */
	private boolean validateHierarchyTemplate(String hierarchyColumnTemplate) {
		boolean isValid = true;
		if (hierarchyColumnTemplate==null || hierarchyColumnTemplate.length()==0) {
			isValid = false;
			registerMartMetaError(
					I18NUtil.getMartMetaError_FailedToFindHierarchyTemplate(), 
					new Object[] {"HIERARCHY_COLUMN_TEMPLATE", hierarchyColumnTemplate});
		} else {
			// made sure tokens are as expected
			String[] tokens = {
					"{LevelIndex}"};
			
			// remove valid tokens
			String test = hierarchyColumnTemplate;
			for (String token : tokens) {
				int foundIdx = 0;
				while (foundIdx!=-1) {
					foundIdx = test.indexOf(token);
					if (foundIdx!=-1) {
						int endIdx = foundIdx+token.length();
						test = test.substring(0, foundIdx) + test.substring(endIdx);
					}
				}
			}
			// if you find still have tokens, must be invalid
			if (test.indexOf("{")!=-1 || test.indexOf("}")!=-1) {
				isValid = false;
				registerMartMetaError(
						I18NUtil.getMartMetaError_FoundInvalidHierarchyTemplateTokens(), 
						new Object[] {
								"HIERARCHY_COLUMN_TEMPLATE", 
								hierarchyColumnTemplate, 
								"{LevelIndex}"});
			}
		}
		return isValid;
	}
	
	/**
	 * The parse step fills subjectTypes and returns the page number, and the navigation item is
	 * stored under that number in the use case for the subject set.
	 */
	private void linkNavigationMetaItemToSubjectSelectionUseCase(
			NavigationMetaItem nmi,
			String uiOrderSubjects,
			List<SubjectMetaItem> subjectMetaItems) throws PAMException {
		List<String> subjectTypes = new ArrayList<>();
		int uiOrder = parseUserInterfaceOrderAttributeValue(
				uiOrderSubjects,
				subjectTypes,
				subjectMetaItems);

		// This returns the use case keyed by this subject set, which the parse step has already
		// created when the set was valid.
		// An invalid subject set leaves subjectTypes empty, and nothing is attached.
		if (!subjectTypes.isEmpty()) {
			SubjectSelectionUseCase subjectSelectionUseCase = cacheHolder.getCachedSubjectSelectionUseCaseMetadata(subjectTypes);
			subjectSelectionUseCase.addNavigationItem(uiOrder, nmi);
		}
	}
	
	/**
	 * Works like the navigation version but stores the content item under the page number.
	 */
	private void linkContentMetaItemToSubjectSelectionUseCase(
			ContentMetaItem cmi,
			String uiOrderSubjects,
			List<SubjectMetaItem> subjectMetaItems) throws PAMException {
		List<String> subjectTypes = new ArrayList<>();
		int uiOrder = parseUserInterfaceOrderAttributeValue(
				uiOrderSubjects,
				subjectTypes,
				subjectMetaItems);

		// An empty list means the UI_ORDER value failed to parse or named an unknown subject, with
		// the error already recorded.
		if (!subjectTypes.isEmpty()) {
			SubjectSelectionUseCase subjectSelectionUseCase = cacheHolder.getCachedSubjectSelectionUseCaseMetadata(subjectTypes);
			subjectSelectionUseCase.addContentItem(uiOrder, cmi);
		}
	}
	
	/**
	 * Parses "page:subject&subject", as in "2:Plant&Line", into the page number 2 and the subject
	 * names Plant and Line, and puts the names into the caller's list. The page number is not
	 * trimmed, so " 2:Plant" fails to parse, while the subject names are trimmed.
	 */
	private int parseUserInterfaceOrderAttributeValue(
			String uiOrderSubjects,
			List<String> subjectTypes,
			List<SubjectMetaItem> subjectMetaItems) throws PAMException {
		boolean keepGoing = true;
		int uiOrder = 0;
		StringTokenizer tokens = new StringTokenizer(uiOrderSubjects, ":");
		String uiPageNumberStr = tokens.hasMoreTokens() ? tokens.nextToken() : null;
		try {
			// A missing first token passes null here, and parseInt throws on it, so that case is
			// reported through the same catch as non-numeric text.
			uiOrder = Integer.parseInt(uiPageNumberStr);	
		} catch (Exception e) {
			keepGoing = false;
			registerMartMetaError(
					I18NUtil.getMartMetaError_NoUserInterfaceOrderNumberPresent(), 
					new Object[] {"UI_ORDER", uiPageNumberStr});	
		}
		String subjectTypesStr = null;
		if (keepGoing) {
			// Only the second token is read, so anything after a further ':' is ignored.
			subjectTypesStr = tokens.hasMoreTokens() ? tokens.nextToken() : null;
			if (subjectTypesStr==null || subjectTypesStr.trim().length()==0) {
				keepGoing = false;
				registerMartMetaError(
						I18NUtil.getMartMetaError_NoUserInterfaceSubjectSetPresent(), 
						new Object[] {"UI_ORDER", uiPageNumberStr});	
			}
		}
		if (keepGoing) {
			StringTokenizer subjectTokens = new StringTokenizer(subjectTypesStr, "&");
			while (subjectTokens.hasMoreTokens()) {
				String subjectType = subjectTokens.nextToken().trim();
				// The loop keeps going after an unknown name, so every unknown subject in the set
				// is reported. Names are still added to the list before the list is cleared below.
				SubjectMetaItem smi = findSubject(subjectMetaItems, subjectType);
				if (smi==null) {
					keepGoing = false;
					registerMartMetaError(
							I18NUtil.getMartMetaError_UndefinedSubjectTypeInUserInterfaceSpecification(), 
							new Object[] {"UI_ORDER", subjectType, uiPageNumberStr});	
				}
				subjectTypes.add(subjectType);
			}
		}
		
		// On success, the use case for this exact subject list is requested from the cache so that
		// it exists before the caller retrieves it.
		if (keepGoing) {
			// just create the empty group if it doesn't exist
			cacheHolder.getCachedSubjectSelectionUseCaseMetadata(subjectTypes);
			
		} else {
			// Clearing the list is the only signal to callers that nothing should be linked.
			// uiOrder is still returned, as 0 when the number did not parse.
			subjectTypes.clear();
		}
		return uiOrder;
	}
	
	/**
	 * Returns the first item whose subject code equals the name, ignoring case, or null when none
	 * does.
	 */
	private SubjectMetaItem findSubject(
			List<SubjectMetaItem> subjectItems,
			String subjectType) {
		SubjectMetaItem smi = null;
		for (SubjectMetaItem test : subjectItems) {
			if (test.getSubjectCode().equalsIgnoreCase(subjectType)) {
				smi = test;
				break;
			}
		}
		return smi;
	}
	
	/**
	 * Accepts exactly one attribute with this name. None, or several (such as two UI_LABEL
	 * entries), records an error and returns null, which callers treat as missing.
	 */
	private String getRequiredTableAttributeValue(PAMTableMeta ptm, String attributeName) {
		String attrValue = null;
		List<TableAttribute> attrs = ptm.getAttributes(attributeName);
		if (attrs==null || attrs.size()==0) {
			registerMartMetaError(
					I18NUtil.getMartMetaError_RequiredTableAttributeNotFound(), 
					new Object[] {attributeName, ptm.getName()});
		} else if (attrs.size()>1) {
			registerMartMetaError(
					I18NUtil.getMartMetaError_MultipleTableAttributesFound(), 
					new Object[] {attributeName, ptm.getName()});
		} else {
			// good to go
			TableAttribute tableTypeAttr = attrs.get(0);
			attrValue = tableTypeAttr.getValue();				
		}
		return attrValue;
	}
		
	
	private List<TableAttribute> getRequiredTableAttributeList(PAMTableMeta ptm, String attributeName) {
		return getTableAttributeList(ptm, attributeName, true);
	}
	
	/**
	 * Never returns null. The required flag only decides whether an empty result is reported, and
	 * an absent list is replaced by an empty one so callers can loop over it.
	 */
	private List<TableAttribute> getTableAttributeList(PAMTableMeta ptm, String attributeName, boolean required) {
		List<TableAttribute> tableAttrs = ptm.getAttributes(attributeName);
		if (tableAttrs==null || tableAttrs.size()==0) {
			if (required) {
				registerMartMetaError(
						I18NUtil.getMartMetaError_RequiredTableAttributeNotFound(), 
						new Object[] {attributeName, ptm.getName()});				
			}
			if (tableAttrs==null) {
				tableAttrs = new ArrayList<>();
			}
		}
		return tableAttrs;
	}
	
	/**
	 * Scans the columns in order and returns the first one whose single COLUMN_TYPE attribute
	 * matches the requested type, ignoring case. Columns with no COLUMN_TYPE attribute, or with
	 * more than one, are reported each time they are scanned before a match. Because this runs
	 * several times per table, the same column can be reported repeatedly, while columns after the
	 * match are not checked.
	 */
	private String getColumnNameForColumnType(
			PAMTableMeta ptm, 
			String targetColumnType) {
		String columnName = null;
		for (TableColumnMeta tableColumn : ptm.getColumns()) {
			Integer testColumnId = tableColumn.getColumnId();
			String testColumnName = tableColumn.getName();
			List<TableColumnAttribute> attrs = ptm.getColumnAttributes(testColumnId, "COLUMN_TYPE");
			if (attrs.size()>1) {
				registerMartMetaError(
						I18NUtil.getMartMetaError_MultipleTableColumnAttributesFound(), 
						new Object[] {
								"COLUMN_TYPE", 
								testColumnName,
								testColumnId,
								ptm.getName()});
			} else if (attrs.size()==0) {
				registerMartMetaError(
						I18NUtil.getMartMetaError_RequiredTableColumnAttributeNotFound(), 
						new Object[] {
								"COLUMN_TYPE", 
								testColumnName,
								testColumnId,
								ptm.getName()});
			} else {
				TableColumnAttribute tca = attrs.get(0);
				String testColumnType = tca.getValue();
				boolean typesMatch = testColumnType.equalsIgnoreCase(targetColumnType);
				// The ids are compared as int values, because == on two Integer objects would
				// compare identity.
				boolean idsMatch = tableColumn.getColumnId().intValue()==tca.getColumnId().intValue();
				
				
				if (typesMatch && idsMatch) {
					columnName = tableColumn.getName();
					break;
				}
			}
		}
		// No matching column records an error and returns null, which callers test to reject the
		// table.
		if (columnName==null) {
			registerMartMetaError(
					I18NUtil.getMartMetaError_RequiredTableColumnAttributeValueNotFound(), 
					new Object[] {
							"COLUMN_TYPE", 
							targetColumnType,
							ptm.getName()});
		}
		
		return columnName;
	}
	
	
	/**
	 * Fills the localized template with the arguments using ICU MessageFormat, where {0}, {1} and
	 * so on refer to positions in args, then stores the text as an error in the cache instead of
	 * throwing.
	 */
	private void registerMartMetaError(
			String messageTemplate, 
			Object[] args) {
		String errorMessage = MessageFormat.format(messageTemplate, args);
		MartMetaError tme = new MartMetaError(errorMessage);
		cacheHolder.updateCachedTableMetadataErrors(tme);
	}

}
