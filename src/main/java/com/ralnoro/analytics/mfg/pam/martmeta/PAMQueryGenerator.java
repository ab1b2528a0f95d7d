package com.ralnoro.analytics.mfg.pam.martmeta;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.PAMConst;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.ContentMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.FilterMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.NavigationMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectMetaItem;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimension;
import com.ralnoro.analytics.mfg.pam.model.dto.ContentTypeItem;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionItem;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportNavigationMetadataItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * 
 * Assist in generating query text for various conditions
 *
 */
public class PAMQueryGenerator {
	
	
	
	/**
	 * The table alias name used for any retrieval of data from a single current table.
	 * We've chosen a good unique name we hope never collides with anything real.
	 */
	public static final String TARGET_TABLE_AS_NAME = "TTAN";
	
	public static final String MEASURE_COL_NAME = "measure";
	public static final String MEASURE_DATETIME_COL_NAME = "measure_dttm";
	public static final String EVENT_DATETIME_COL_NAME = "event_dttm";
	
	public static final String COLNAME_CONTENT_SOURCE_CD = "CONTENT_SOURCE_CD";
	/**
	 * Each length here is the declared length of the matching output column in the generated
	 * select.
	 */
	private static final int COLLENGTH_CONTENT_SOURCE_CD = 64;
	public static final String COLNAME_CONTENT_ID = "CONTENT_ID";
	private static final int COLLENGTH_CONTENT_ID = 64;
	public static final String COLNAME_CONTENT_NAME = "CONTENT_NAME";
	private static final int COLLENGTH_CONTENT_NAME = 64;
	public static final String COLNAME_CONTENT_DESC = "CONTENT_DESC";
	private static final int COLLENGTH_CONTENT_DESC = 128;
		
	/**
	 * The maximum number of quoted IDs written on one generated line.
	 */
	private static final int ID_LINE_LIMIT_MAX = 20;
	
	private String uniquifier;
	
	/**
	 * The uniquifier only becomes the suffix of the shared content table name in
	 * addLinesForContentRetrieval.
	 */
	public PAMQueryGenerator(String uniquifier) {
		this.uniquifier = uniquifier;
	}


	/**
	 * 
	 * Creates a <b>complete</b> PROC SQL select query to retrieve dimensions for purposes of wizard question.
	 * The query is restricted by the filters of the upstream navigation items, using the dimension IDs
	 * the user selected for those items.
	 * 
	 * This query is meant to be a complete SQL select used within an SCoD and to be filled with token replacement.
	 * 
	 * @param nmi
	 * @param martDimensionLibName 
	 * @param dataSelection 
	 * @return
	 * @throws PAMException 
	 */
	public String generateSingleDimensionRetrievalForWizardQuestionSQLQuery(final NavigationMetaItem nmi, final String martDimensionLibName, DataSelectionDefinition dataSelection) throws PAMException {
		StringBuffer sbSelect = new StringBuffer();
		List<String> orderByFields = new ArrayList<String>();
		
		generateBoilerplateWizardQuestionQuery(sbSelect, orderByFields, nmi, martDimensionLibName);
		
		// now get all the filters that effect this navigation object in order to see what nav items are at play
		PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
		List<NavigationMetaItem> allNavMetaItems = tmm.getNavigationMetaItems(dataSelection);
		List<FilterUsageInstance> filtersForNavigationContent = new ArrayList<PAMQueryGenerator.FilterUsageInstance>();
		for (NavigationMetaItem upstreamNavItem : allNavMetaItems) {
			// once we hit our current level in the nav, we're done looking for items
			if (nmi.getNavigationTypeCode().equalsIgnoreCase(upstreamNavItem.getNavigationTypeCode())) {
				break;
			}
			
			String upstreamNavTypeCode = upstreamNavItem.getNavigationTypeCode();
			List<DataSelectionDimension> selectedDimItems = dataSelection.getDataSelectionDimensionsAsList();
			List<String> ids = new ArrayList<String>();
			for (DataSelectionDimension item : selectedDimItems) {
				String testDimCode = item.getId().getDimensionTypeCode(); 
				if (testDimCode.equalsIgnoreCase(upstreamNavTypeCode)) {
					ids.add(item.getId().getDimensionId());
				}
			}
			
			// figure out if any filter applies
			for (FilterMetaItem navigationFilter : upstreamNavItem.getDownstreamNavigationFilters()) {
				if (navigationFilter.getCode().equalsIgnoreCase(nmi.getNavigationTypeCode())) {
					FilterUsageInstance fui = new FilterUsageInstance(navigationFilter, upstreamNavItem.getTableName(), ids);
					filtersForNavigationContent.add(fui);
				}
			}
		}
		
		// restrict to the selected IDs for every filter that has IDs to use
		for (FilterUsageInstance filterUsage : filtersForNavigationContent) {
			if (filterUsage.idsToUse != null && filterUsage.idsToUse.size() > 0) {
				// The boilerplate already ends with "where current_num = 1", so each filter is
				// joined with "and".
				sbSelect.append(" and ");
				List<DimensionItem> userSelectedDimensionItems = new ArrayList<DimensionItem>();
				Set<DataSelectionDimension> userDims = dataSelection.getDataSelectionDimensions();
				for (DataSelectionDimension dsDim : userDims) {
					DimensionItem di = new DimensionItem(dsDim.getId().getDimensionId(), dsDim.getId().getDimensionTypeCode(), "");
					userSelectedDimensionItems.add(di);
				}
				
				generateWhereClauseForRetainedKeys(sbSelect, filterUsage, martDimensionLibName);
			}
		}
		
		generateOrderByStatement(sbSelect, orderByFields);
		
		// tack this on the end, so that it's valid SQL statement when fully filled out
		sbSelect.append(";");

        String sqlTemplate = sbSelect.toString();
        		
		return sqlTemplate;
	}

	
	
	/**
	 * 
	 * Because we have to add the filters to the SQL handled by SCoD code, we have to add explicit where in list clauses
	 * for the IDs we wish to use.
	 * 
	 * @param nmi
	 * @param martDimensionLibName
	 * @param idsToFindSpecifically
	 * @return
	 */
	public String generateSingleDimensionRetrievalForSpecificItemsSQLQuery(final NavigationMetaItem nmi, final String martDimensionLibName, List<String> idsToFindSpecifically) {
		StringBuffer sbSelect = new StringBuffer();
		List<String> orderByFields = new ArrayList<String>();
		
		generateBoilerplateWizardQuestionQuery(sbSelect, orderByFields, nmi, martDimensionLibName);
		
		// This extends the WHERE clause that generateBoilerplateWizardQuestionQuery always opens.
		sbSelect.append("    and ").append(nmi.getIdColumnName()).append(" in (");
		addQuotedIds(sbSelect, idsToFindSpecifically);
		sbSelect.append(")");
		
		generateOrderByStatement(sbSelect, orderByFields);
		
		// tack this on the end, so that it's valid SQL statement when fully filled out
		sbSelect.append(";");

        String sqlTemplate = sbSelect.toString();
        		
		return sqlTemplate;
	}
	
	


	/**
	 * 
	 * This handles getting the boiler plate query up to the point we may need to add a where clause
	 * 
	 * 
	 * @param sbSelect
	 * @param orderByFields
	 * 
	 * @param nmi
	 * @param martDimensionLibName
	 */
	private void generateBoilerplateWizardQuestionQuery(
			StringBuffer sbSelect, 
			List<String> orderByFields, 
			final NavigationMetaItem nmi, 
			final String martDimensionLibName) {
		// Type and label are emitted as double-quoted literals, so every row carries the same
		// constant values.
		sbSelect.append("select distinct \"").append(nmi.getNavigationTypeCode()).append("\" as type length 32, ");
		sbSelect.append("\"").append(nmi.getLabel()).append("\" as typeLabel length 128, ");
		sbSelect.append(nmi.getIdColumnName()).append(" as id length 32, ");
		sbSelect.append(nmi.getBusinessKeyLabelColumnName()).append(" as keyLabel length 128, ");
		sbSelect.append(nmi.getPageNumber()).append(" as pagenum, ");
		

		// Only fields for the levels described in the metadata are added.
		int levelCount = nmi.getLevelCount();
		
		// add text and special item to the select
		for (int i = 1; i <= levelCount; i++) {
			// use the "dimension" item (i.e. Business Key Label) for single level situations. Otherwise use the described hierarchical type.
			String columnName = nmi.getBusinessKeyLabelColumnName();
			if (levelCount > 1) {
				String columnNameTemplate = nmi.getHierarchyColumnTemplate();
				columnName = transformHierarchyStringIntoTemplate(columnNameTemplate);
				// For example, the template "LVL{LevelIndex}_NM" becomes "LVL{0}_NM", and with i =
				// 2 that gives "LVL2_NM". Level names are used only when there is more than one
				// level. A single level uses the business key label column.
				columnName = MessageFormat.format(columnName, i);				
			}
			orderByFields.add(columnName);
			sbSelect.append(columnName);
			sbSelect.append(" as lev").append(i).append(" length 128");
			// Commas go only between level columns, so the select list ends cleanly before the
			// FROM line.
			if (i < levelCount) {
				sbSelect.append(", ");
			}
		}		
			
		// pad any levels beyond levelCount with empty columns
		for (int i = levelCount + 1; i <= nmi.getLevelCount(); i++) {
			String fieldName = "lev" + i;
			sbSelect.append(", ");
			sbSelect.append("\"\" as ").append(fieldName).append(" length 128");
		}
		
		sbSelect.append(DCConst.EL);
		sbSelect.append("    from ").append(martDimensionLibName + ".").append(nmi.getTableName()).append(" as ").append(TARGET_TABLE_AS_NAME);
		sbSelect.append(DCConst.EL);

		// Only current rows are returned. This condition also opens the WHERE clause that every
		// later restriction extends with "and".
		sbSelect.append("    where current_num = 1");
		sbSelect.append(DCConst.EL);
		
	}
	
	/**
	 * 
	 * Appends an order by clause listing all the given fields.
	 * 
	 * @param sbSelect
	 * @param orderByFields
	 */
	private void generateOrderByStatement(StringBuffer sbSelect,
			List<String> orderByFields) {
		sbSelect.append("    order by ");
		for (int i=0; i < orderByFields.size(); i++) {
			String fieldName = orderByFields.get(i);
			if (i>0) { sbSelect.append(", "); }
			sbSelect.append(fieldName);
		}
	}
	
	
	/**
	 * 
	 * Generated SELECT query for obtaining all the label information for one specific series of IDs.
	 * 
	 * @param tsmi
	 * @param contentIds
	 * @param martDimensionLibName
	 * @return
	 */
	public String getQueryForContentLabelRetrieval(final ContentMetaItem tsmi, final List<String> contentIds, final String martDimensionLibName) {
        StringBuffer sb = new StringBuffer("select ");
        // The content source code is a literal value, not a column, so it is quoted. Every
        // selected row then carries that code.
        addSelectColumnAsLengthSyntax(sb, tsmi.getContentSourceTypeCode(),    COLNAME_CONTENT_SOURCE_CD, COLLENGTH_CONTENT_SOURCE_CD, true).append(", ");  // always a string, so put quotes around it
        addSelectColumnAsLengthSyntax(sb, tsmi.getIdColumn(),                 COLNAME_CONTENT_ID,        COLLENGTH_CONTENT_ID       ).append(", ");
        addSelectColumnAsLengthSyntax(sb, tsmi.getNameColumn(),               COLNAME_CONTENT_NAME,      COLLENGTH_CONTENT_NAME     ).append(", ");
        addSelectColumnAsLengthSyntax(sb, tsmi.getDescriptionColumn(),        COLNAME_CONTENT_DESC,        COLLENGTH_CONTENT_DESC     );
        sb.append(" from " + martDimensionLibName + ".").append(tsmi.getTableName());
        sb.append(" where ").append(tsmi.getIdColumn()).append(" in (");
        
        addQuotedIds(sb, contentIds);
        
        sb.append(")");
        
        String sql = sb.toString();
        return sql;
	}

	/**
	 * 
	 * <p>
	 * This will generate the code for doing content retrieval for a single subject type. That is the ID/values for look up tables 
	 * are found in the context of one subject type. It is possible to have a single ID tied to two different subject types, which
	 * means we'll have two entries in the final content table. But each entry knows where it came from.
	 * </p>
	 * 
	 * @param dataSelection
	 * @param contentTypeItem
	 * @param subjectTypeCode 
	 * @param martDimensionLibName 
	 * @return
	 * @throws PAMException
	 */
	public List<String> generateContentRetrievalSASCode(DataSelectionDefinition dataSelection, ContentTypeItem contentTypeItem, String subjectTypeCode, String martDimensionLibName ) throws PAMException {
		// this is going to be of the form of "Map<Content Source Type Code, Filter usage For that Source Type Code"
		Map<ContentMetaItem, List<FilterUsageInstance>> filtersPerContentSource = new HashMap<ContentMetaItem, List<FilterUsageInstance>>();
		List<String> sasLines = new ArrayList<String>();
		ContentMetaItem generateCodeForThisItem = null;
		
		
		String targetContentSourceType = contentTypeItem.getContentSourceTypeCode();
		PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
		List<NavigationMetaItem> navigationItemsInPlayForDataSelection = tmm.getNavigationMetaItems(dataSelection);
		List<ContentMetaItem>    contentMetaItems = tmm.getContentMetaItems(dataSelection);
		
		// Strip out items of the wrong subject and those after the item to generate code for. Cannot remove while
		// iterating, so collect them first and remove afterwards.
		List<ContentMetaItem> remove = new ArrayList<ContentMetaItem>();
		for (ContentMetaItem cmi : contentMetaItems) {
			// Items of the subject that come before the target are kept as upstream candidates.
			// The target is kept too. Everything after the target is dropped, and so is every item
			// of another subject. For example, with same-subject items A, B, C and target B, the
			// list becomes A, B.
			if (cmi.getSubjectCode().equalsIgnoreCase(subjectTypeCode) && generateCodeForThisItem == null) {
				if (cmi.getContentSourceTypeCode().equalsIgnoreCase(targetContentSourceType)) {
					generateCodeForThisItem = cmi;
				}
			} else {
				// either the subject is wrong or we've already found the content item code we wish to generate
				remove.add(cmi);
			}
		}
		
		contentMetaItems.removeAll(remove);
		
		if (contentMetaItems.size() == 0) {	throw new IllegalStateException("Failed to find any content items with subject type [" + subjectTypeCode + "]"); }
		if (generateCodeForThisItem == null) {
			throw new IllegalStateException("Failed to matching ContentMetaItem for passed-in content ContentTypeItem source code [" + contentTypeItem.getContentSourceTypeCode()  + "]");
		}
		
		for (ContentMetaItem cmi : contentMetaItems) {
			List<FilterUsageInstance> filtersForContentTypeItem = new ArrayList<PAMQueryGenerator.FilterUsageInstance>();
			
			String contentCode = cmi.getContentSourceTypeCode();
			
			
			// get the list of navigation items that are in play
			for (NavigationMetaItem nmi : navigationItemsInPlayForDataSelection) {
				List<DataSelectionDimension> selectedDimItems = dataSelection.getDataSelectionDimensionsAsList();
				List<String> ids = new ArrayList<String>();
				for (DataSelectionDimension item : selectedDimItems) {
					String testDimCode = item.getId().getDimensionTypeCode(); 
					if (testDimCode.equalsIgnoreCase(nmi.getNavigationTypeCode())) {
						ids.add(item.getId().getDimensionId());
					}
				}
				
				// figure out if any filter applies
				for (FilterMetaItem contentFilter : nmi.getDownstreamContentFilters()) {
					// A filter is recorded only when the user selected at least one ID for that
					// navigation item. Because of this, every FilterUsageInstance built here has a
					// non-empty ID list.
					if (contentFilter.getCode().equalsIgnoreCase(contentCode) && ids.size() > 0) {
						FilterUsageInstance fui = new FilterUsageInstance(contentFilter, nmi.getTableName(), ids);
						filtersForContentTypeItem.add(fui);
					}
				}
			}
			
			// now look for other items in the list for an ID that ties.
			for (ContentMetaItem cmiUpstream : contentMetaItems) {
				// if we get to ourselves, we're done looking upstream...so break out
				if (contentCode.equalsIgnoreCase(cmiUpstream.getContentSourceTypeCode())) { 
					break; 
				}

				List<DataSelectionContent> selectedDimContents = dataSelection.getDataSelectionContentsAsList();
				List<String> ids = new ArrayList<String>();
				for (DataSelectionContent item : selectedDimContents) {
					if (cmiUpstream.getContentSourceTypeCode().equalsIgnoreCase(item.getId().getContentTypeCode())) { 
						ids.add(item.getId().getContentId());
					}
				}

				
				// figure out if any filter applies
				for (FilterMetaItem contentFilter : cmiUpstream.getDownstreamContentFilters()) {
					if (contentFilter.getCode().equalsIgnoreCase(contentCode) && ids.size() > 0) {
						FilterUsageInstance fui = new FilterUsageInstance(contentFilter, cmiUpstream.getTableName(), ids);
						filtersForContentTypeItem.add(fui);
					}
				}
				
			}
			
			if (filtersForContentTypeItem.size() > 0) {
				filtersPerContentSource.put(cmi, filtersForContentTypeItem);
			}
		}
		
		// Only the target item's entry is used. It is null when no filter applied, and
		// addLinesForContentRetrieval treats null as "no where clause".
		List<FilterUsageInstance> filtersToUse = filtersPerContentSource.get(generateCodeForThisItem);
		
		addLinesForContentRetrieval(sasLines, generateCodeForThisItem, filtersToUse, martDimensionLibName);
		
		if (sasLines.size() == 0) { throw new RuntimeException("Failed to generate any SAS code for the given conditions!"); }
		
		return sasLines;
	}
	
	
	

	/**
	 * 
	 * Adds the SAS lines that select the content info for one content item, restricted by the given filters,
	 * and append it to the shared content table.
	 * 
	 * @param sasLines
	 * @param cmi
	 * @param filtersToUse
	 * @param martDimensionLibName 
	 */
	private void addLinesForContentRetrieval(List<String> sasLines, ContentMetaItem cmi, List<FilterUsageInstance> filtersToUse, String martDimensionLibName) {
		sasLines.add("proc sql noprint;");
		sasLines.add("  create table contentInfo as");
        StringBuffer sb = new StringBuffer("select ");
        // The source code is quoted as a literal, so rows appended from different content items
        // stay distinguishable in the shared table.
        addSelectColumnAsLengthSyntax(sb, cmi.getContentSourceTypeCode(),    COLNAME_CONTENT_SOURCE_CD, COLLENGTH_CONTENT_SOURCE_CD, true).append(", ");  // always a string, so put quotes around it
        addSelectColumnAsLengthSyntax(sb, cmi.getIdColumn(),                 COLNAME_CONTENT_ID,        COLLENGTH_CONTENT_ID       ).append(", ");
        addSelectColumnAsLengthSyntax(sb, cmi.getNameColumn(),               COLNAME_CONTENT_NAME,      COLLENGTH_CONTENT_NAME     ).append(", ");
        addSelectColumnAsLengthSyntax(sb, cmi.getDescriptionColumn(),        COLNAME_CONTENT_DESC,        COLLENGTH_CONTENT_DESC     );
        sb.append(" from " + martDimensionLibName + ".").append(cmi.getTableName()).append(" as ").append(TARGET_TABLE_AS_NAME);
        sasLines.add(sb.toString());
        
        if (filtersToUse != null && filtersToUse.size() > 0) {
        	// Every filter reaching here came with at least one ID, so the where clause is never
        	// left without a condition.
        	sasLines.add(" where ");
            int clauseCount = 0;
            for (FilterUsageInstance filterUsage : filtersToUse) {
            	if (filterUsage.idsToUse != null && filterUsage.idsToUse.size() > 0) {
            		// The counter only counts filters that actually emit a clause. This way "and"
            		// appears only between clauses, never before the first one.
            		if (++clauseCount > 1) {
            			sasLines.add(" and ");
            		}
            		sb = new StringBuffer();
            		
            		generateWhereClauseForRetainedKeys(sb, filterUsage, martDimensionLibName);
                	String clause = sb.toString();
            		
                	
           			// Each character of PAMConst.EL is a separate delimiter. Consecutive
           			// delimiters produce no empty lines, and each remaining piece becomes its own
           			// SAS line.
           			StringTokenizer tokens = new StringTokenizer(clause, PAMConst.EL);
           			while (tokens.hasMoreTokens()) {
           				sasLines.add(tokens.nextToken());
           			}            		
            	}
            }        	
        }
        
        sasLines.add(";");
        sasLines.add("quit;");
        sasLines.add("");
        sasLines.add("proc append");
        // The uniquifier keeps this accumulating table apart from the one built by another
        // generator instance. All content items of one run are appended to the same base table.
        sasLines.add("  base=PAMTMP.allContentInfo_" + uniquifier);
        sasLines.add("  data=contentInfo;");
        sasLines.add("quit;");
	}


	

	/**
	 * 
	 * Fills the filter's template with the select and target tables and appends it to the buffer, replacing
	 * each selected items marker with the quoted IDs of the filter usage.
	 * 
	 * @param sb
	 * @param filterUsage
	 * @param martDimensionLibName
	 */
	private void generateWhereClauseForRetainedKeys(StringBuffer sb, FilterUsageInstance filterUsage, String martDimensionLibName) {
    	String selectTable = martDimensionLibName + "." + filterUsage.tableName;
    	// Filter templates refer to the outer query's table as {TargetTable}. That only resolves
    	// because the outer FROM declares this same alias.
    	String targetTable = TARGET_TABLE_AS_NAME;
    	String filterClauseTemplate = filterUsage.filter.getTemplate();
        String filterClauseMessageFormatTemplate = transformQueryClauseIntoTemplate(filterClauseTemplate);
        // The rest of the template text also passes through MessageFormat. Any other braces or
        // apostrophes in a filter template follow MessageFormat's rules and may not come out
        // literally.
        String filterClauseFinished = MessageFormat.format(filterClauseMessageFormatTemplate, selectTable, targetTable);
        
		// The filter IDs go in only after MessageFormat has run. The marker contains no braces, so
		// MessageFormat leaves it alone, and every occurrence is then swapped for the quoted ID
		// list. For example, the template "k in (select k from {SelectTable} where id in
		// ({SelectedItems}))" with library DIM, table T and IDs a, b becomes "k in (select k from
		// DIM.T where id in ( "a" "b"))".
		int foundIdx = filterClauseFinished.indexOf(SELECT_ITEMS_TEMP_INTERNAL);
		if (foundIdx != -1) {
			String first;
			while (foundIdx != -1) {
				first = filterClauseFinished.substring(0, foundIdx);
				sb.append(first);
				addQuotedIds(sb, filterUsage.idsToUse);
				filterClauseFinished = filterClauseFinished.substring(foundIdx + SELECT_ITEMS_TEMP_INTERNAL.length());
				foundIdx = filterClauseFinished.indexOf(SELECT_ITEMS_TEMP_INTERNAL); 
			}
			sb.append(filterClauseFinished);
		} else {
			sb.append(filterClauseFinished);
		}
	}

	
    /**
     * This pairs a filter with the table of the item it came from and the IDs selected on that
     * item. The ID list is kept as passed in.
     */
    private class FilterUsageInstance {
    	FilterMetaItem filter; 
    	String tableName; 
    	List<String> idsToUse;

    	FilterUsageInstance(FilterMetaItem filter, String tableName, List<String> idsToUse) {
    		this.filter = filter;
    		this.tableName = tableName;
    		this.idsToUse = idsToUse;
    	}
    }
	
	/**
	 * This marker must never contain braces. Otherwise MessageFormat would treat it as a
	 * placeholder before generateWhereClauseForRetainedKeys can replace it with IDs.
	 */
	private static final String SELECT_ITEMS_TEMP_INTERNAL = "[SelectedItems]";
	/**
	 * Turns our filter clause template into a MessageFormat pattern: {SelectTable} and {TargetTable} become
	 * {0} and {1}, and {SelectedItems} becomes an internal marker that MessageFormat leaves alone.
	 * 
	 * @param clause
	 * @return
	 */
	private String transformQueryClauseIntoTemplate(String clause) {
		String template = clause;
		String[] tokens = { "{SelectTable}", "{TargetTable}", "{SelectedItems}"};
		String[] tokenReplacements = { "{0}", "{1}", SELECT_ITEMS_TEMP_INTERNAL };
		
		for (int i = 0; i < tokens.length; i++) {
			String token = tokens[i];
			String replacement = tokenReplacements[i];
			int foundIdx = template.indexOf(token); 
			while (foundIdx != -1) {
				// The search restarts from the start of the string after each replacement. A
				// replacement that contained its own token would loop forever, so no entry in
				// tokenReplacements may contain the matching token.
				template = template.substring(0, foundIdx) + replacement + template.substring(foundIdx + token.length());
				foundIdx = template.indexOf(token);
			}
		}
		
		return template;
	}
	
	// Turns {LevelIndex} in a hierarchy column template into the MessageFormat placeholder {0}.
	private String transformHierarchyStringIntoTemplate(String clause) {
		String template = clause;
		String[] tokens = { "{LevelIndex}"};
		String[] tokenReplacements = { "{0}"};
		
		for (int i = 0; i < tokens.length; i++) {
			String token = tokens[i];
			String replacement = tokenReplacements[i];
			int foundIdx = template.indexOf(token); 
			while (foundIdx != -1) {
				template = template.substring(0, foundIdx) + replacement + template.substring(foundIdx + token.length());
				foundIdx = template.indexOf(token);
			}
		}
		
		return template;
	}

	
	
	/**
	 * Appends each ID quoted and preceded by a space, with no commas between them.
	 */
	private void addQuotedIds(StringBuffer sbSelect, List<String> ids) {
		int counter = 0;
		for (String id : ids) {
			counter++;
			addQuotedId(sbSelect, id);
			// A line break is added after every 20th ID to keep generated lines short. For 45 IDs,
			// breaks follow the 20th and the 40th. An empty list appends nothing at all.
			if (counter % ID_LINE_LIMIT_MAX == 0) {
				sbSelect.append(DCConst.EL);
			}
			
		}
	}

	private void addQuotedId(StringBuffer sb, String id) {
		sb.append(" ").append("\"").append(escapeSasQuotes(id)).append("\"");
	}

	// Doubles embedded double quotes so the value stays inside a double-quoted SAS string literal.
	private static String escapeSasQuotes(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}


    /**
     * Generate the SAS code for EVENT data visualization retrieval.  This is almost identical to generateSASCodeForDataVisualizationRetrieval with this difference:
     * Events need to be tied to an asset ID and a datetime.
     * 
	 * @param tempTableName
	 * @param martDimensionLibName
	 * @param martFactLibName
	 * @param asset_fmi
	 * @param asset_tsmi
	 * @param event_fmi The SubjectMetaItem for the "events"
	 * @param event_tsmi The ContentMetaItem for the "events"
	 * @param assetId
	 * @param eventId
	 * @param start
	 * @param end
	 * @param doSelectCount 
	 * @return sasCode
     */
	public List<String> generateSASCodeForEventDataVisualizationRetieval(final String tempTableName,
			final String martDimensionLibName, final String martFactLibName, SubjectMetaItem asset_fmi,
			ContentMetaItem asset_tsmi, SubjectMetaItem event_fmi, ContentMetaItem event_tsmi, String assetId,
			String eventId, Date start, Date end, boolean doSelectCount) {
		List<String> sasCode = new ArrayList<String>();
		
		// format the date for incorporating into the SAS macro string
		final Calendar c = new GregorianCalendar();
		c.setTime(start);
		String startDate = PAMConst.DATEFORMAT_SAS_DATE_ONLY.format(c.getTime());
		String startDateTime = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.format(c.getTime());
		c.setTime(end);
		String endDate = PAMConst.DATEFORMAT_SAS_DATE_ONLY.format(c.getTime());
		String endDateTime = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.format(c.getTime());
		
		// The big part where we start to write SAS code
		StringBuffer sb;
		
		
		sasCode.add("");
		// The count is declared %global outside the macro. Otherwise the value set inside
		// %factQuery would be lost when the macro ends, before the %put after the call.
		sasCode.add("%global P_OUT_CONTENT_FACT_COUNT;");
		// The minoperator option enables the # (IN) operator that the %if tests below use.
		sasCode.add("%macro factQuery/minoperator;");
		
		sasCode.add("PROC SQL NOPRINT;");
		sasCode.add("  SELECT " + event_tsmi.getRetainedKeyColumn() + " INTO :event_rk");
        sb = new StringBuffer();
        sb.append("  FROM ").append(martDimensionLibName).append(".").append(event_tsmi.getTableName());
        sasCode.add(sb.toString());
        // The event ID is escaped and double-quoted, so an embedded quote cannot end the SAS
        // string early.
        sasCode.add("  WHERE current_num = 1 AND " + event_tsmi.getIdColumn() + " eq \"" + escapeSasQuotes(eventId) + "\";");
		sasCode.add("QUIT;");
        // %trim removes the blanks SELECT INTO leaves around the value, so &event_rk. can be
        // compared directly. If several current rows match, INTO keeps the first.
        sasCode.add("%let event_rk=%trim(&event_rk.);");
		sasCode.add("%put event_rk=&event_rk.;");
		

		sasCode.add("PROC SQL NOPRINT;");
		sasCode.add("  SELECT " + asset_tsmi.getRetainedKeyColumn() + " INTO :asset_rk");
        sb = new StringBuffer();
        sb.append("  FROM ").append(martDimensionLibName).append(".").append(asset_tsmi.getTableName());
        sasCode.add(sb.toString());
        sb = new StringBuffer();
        sb.append("  WHERE current_num = 1 AND ").append(asset_tsmi.getIdColumn()).append(" eq \"").append(escapeSasQuotes(assetId)).append("\";");
		sasCode.add(sb.toString());
		sasCode.add("QUIT;");
		// The engine name is upper-cased so that the # lists of upper-case engine names match.
		sasCode.add("%let queryEngine = %kupcase(%pam_get_engine(" + martFactLibName + "));");
        sasCode.add("%let asset_rk=%trim(&asset_rk.);");
		sasCode.add("%put asset_rk=&asset_rk.;");
		

		sasCode.add("%let startNum = %sysfunc(inputn(" + startDate + ", date, 7));");
		sasCode.add("%let endNum = %sysfunc(inputn(" + endDate + ", date, 9));");
        sasCode.add("%let startDTNum = %sysfunc(inputn(" + startDateTime + ", datetime, 16));");
        sasCode.add("%let endDTNum = %sysfunc(inputn(" + endDateTime + ", datetime, 16));");
        
        // The &partitions list exists only for these engines. The partition_key clause further
        // down must be guarded by the same engine list, or it would refer to an undefined macro
        // variable.
        sasCode.add("%if &queryEngine # HADOOP SASIOIMP IMPALA %then %do;");
        sasCode.add("proc sql noprint;");
        // Each date key in range becomes a quoted six-digit year-month value. The values are
        // joined with commas and match partition_key values.
        sasCode.add("select distinct quote(put(pam_date_dim_rk,yymmn6.))");
        sasCode.add("into :partitions separated by \",\"");
        sasCode.add("from " + martDimensionLibName + ".pam_date_dim");
        sasCode.add("where pam_date_dim_rk between &startNum and &endNum;");
        sasCode.add("quit;");
        sasCode.add("%end;");
		
		sasCode.add("PROC SQL NOPRINT;");
		if (!doSelectCount) {
	        sasCode.add("  CREATE TABLE " + tempTableName + " AS");
	        sasCode.add("    SELECT " + event_fmi.getMeasureDateTimeColumnName() + " AS " + EVENT_DATETIME_COL_NAME);
        } else {
	        sasCode.add("SELECT count(*) into :P_OUT_CONTENT_FACT_COUNT");
        }
        
        sasCode.add("FROM " + martFactLibName + "." + event_fmi.getTableName());
        sasCode.add("WHERE " + event_tsmi.getRetainedKeyColumn() + " eq &event_rk. AND " + asset_tsmi.getRetainedKeyColumn() + " eq &asset_rk.");
        sasCode.add("%if &queryEngine # HADOOP SASIOIMP IMPALA %then %do;");
        sasCode.add(" and partition_key in (&partitions)");
        sasCode.add("%end;");
        sasCode.add("AND PAM_DATE_DIM_RK BETWEEN &startNum AND &endNum");
        if (!doSelectCount) {
	        sasCode.add("AND " + event_fmi.getMeasureDateTimeColumnName() + " BETWEEN &startDTNum AND &endDTNum");
	        // For IMPALA and SASIOIMP the table is created without ORDER BY and sorted afterwards
	        // by proc sort. This %if and the one before proc sort must name the same engines, so
	        // each output is sorted exactly once.
	        sasCode.add("%if &queryEngine # IMPALA SASIOIMP %then %do;");
	        sasCode.add(";");
	        sasCode.add("%end;");
	        sasCode.add("%else %do;");
	        sasCode.add("    ORDER BY " + event_fmi.getMeasureDateTimeColumnName() + ";");
	        sasCode.add("%end;");
        } else {
        	sasCode.add("AND " + event_fmi.getMeasureDateTimeColumnName() + " BETWEEN &startDTNum AND &endDTNum;");
        }
        sasCode.add("QUIT;");
        if (!doSelectCount) {
        	sasCode.add("%if &queryEngine # IMPALA SASIOIMP %then %do;");
        	sasCode.add("proc sort data=" + tempTableName + " out=" + tempTableName + "; by " + EVENT_DATETIME_COL_NAME + "; run;quit;");
        	sasCode.add("%end;");
        }

        sasCode.add("%mend;");
        sasCode.add("%factQuery;");
		sasCode.add("%put value is &P_OUT_CONTENT_FACT_COUNT;");
		
		return sasCode;
	}
	
	
	/**
	 * 
	 * Generates the SAS code that retrieves the measure data for one content item, without counting.
	 * 
	 * @param userLocale
	 * @param tempTableName
	 * @param martDimensionLibName
	 * @param martFactLibName
	 * @param fmi
	 * @param tsmi
	 * @param contentId
	 * @param start
	 * @param end
	 * @return
	 */
	public List<String> generateSASCodeForDataVisualizationRetrieval(final Locale userLocale, final String tempTableName, final String martDimensionLibName, final String martFactLibName, SubjectMetaItem fmi,
			ContentMetaItem tsmi, String contentId, Date start, Date end) {
		return generateSASCodeForDataVisualizationRetrieval(tempTableName, martDimensionLibName, martFactLibName, fmi, tsmi, contentId, start, end, false);
	}
	
	
	/**
	 * 
	 * Generates the SAS code that retrieves the measure data for one content item in the given time range,
	 * or only counts the matching rows when doSelectCount is set.
	 * 
	 * @param tempTableName
	 * @param martDimensionLibName
	 * @param martFactLibName
	 * @param fmi
	 * @param tsmi
	 * @param contentId
	 * @param start
	 * @param end
	 * @param doSelectCount 
	 * @return
	 */
	public List<String> generateSASCodeForDataVisualizationRetrieval(final String tempTableName, final String martDimensionLibName, final String martFactLibName, SubjectMetaItem fmi,
			ContentMetaItem tsmi, String contentId, Date start, Date end, boolean doSelectCount) {
		List<String> sasCode = new ArrayList<String>();
		
		// format the date for incorporating into the SAS macro string
		final Calendar c = new GregorianCalendar();
		c.setTime(start);
		String startDate = PAMConst.DATEFORMAT_SAS_DATE_ONLY.format(c.getTime());
		String startDateTime = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.format(c.getTime());
		c.setTime(end);
		String endDate = PAMConst.DATEFORMAT_SAS_DATE_ONLY.format(c.getTime());
		String endDateTime = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.format(c.getTime());
		
		// The big part where we start to write SAS code
		StringBuffer sb;
		
		
		sasCode.add("");
		sasCode.add("%global P_OUT_CONTENT_FACT_COUNT;");
		sasCode.add("%global P_OUT_TAG_ASSET_ID;");
		sasCode.add("%global P_OUT_TAG_UNIT;");
		sasCode.add("%macro factQuery/minoperator;");
		// add macro local var and verify if col exists
		sasCode.add("%local asset_id_col_exists;");
		// This check always reads pammart.pam_tag_dim, whatever martDimensionLibName is passed.
		// varnum returns 0 when pam_asset_id is absent, and the data set is closed right away.
		sasCode.add("%let dsid=%sysfunc(open(pammart.pam_tag_dim));");
		sasCode.add("%if %sysfunc(varnum(&dsid,pam_asset_id))>0 %then %let asset_id_col_exists = Y;");
		sasCode.add("%else %let asset_id_col_exists = N;");
		sasCode.add("%let dsid=%sysfunc(close(&dsid));");
		sasCode.add("PROC SQL NOPRINT;");
		// retrieve the unit, and the asset id when that column exists
                sasCode.add("SELECT " + tsmi.getRetainedKeyColumn() + ", tag_unit ");
                // This %if must stay paired with the one in the INTO list. Then selected columns
                // and macro variables line up one to one whether or not pam_asset_id exists.
                sasCode.add("  %if &asset_id_col_exists eq Y %then %do;");
                sasCode.add("    , pam_asset_id");
                sasCode.add("  %end;");
		sasCode.add("INTO :content_rk, :P_OUT_TAG_UNIT");
                sasCode.add("  %if &asset_id_col_exists eq Y %then %do;");
                sasCode.add("    , :P_OUT_TAG_ASSET_ID");
                sasCode.add("  %end;");
        sb = new StringBuffer();
        sb.append("  FROM ").append(martDimensionLibName).append(".").append(tsmi.getTableName());
        sasCode.add(sb.toString());
        sb = new StringBuffer();
        sb.append("  WHERE current_num = 1 AND ").append(tsmi.getIdColumn()).append(" eq \"").append(escapeSasQuotes(contentId)).append("\";");
		sasCode.add(sb.toString());
		sasCode.add("QUIT;");
		sasCode.add("");
		sasCode.add("");
        sasCode.add("%let queryEngine = %kupcase(%pam_get_engine(" + martFactLibName + "));"); 
		sasCode.add("%let content_rk=%trim(&content_rk.);");
		sasCode.add("%put content_rk=&content_rk.;");
				

		sasCode.add("%let startNum = %sysfunc(inputn(" + startDate + ", date, 7));");
		sasCode.add("%let endNum = %sysfunc(inputn(" + endDate + ", date, 9));");
        sasCode.add("%let startDTNum = %sysfunc(inputn(" + startDateTime + ", datetime, 16));");
        sasCode.add("%let endDTNum = %sysfunc(inputn(" + endDateTime + ", datetime, 16));");
        sasCode.add("%if &queryEngine # HADOOP IMPALA SASIOIMP %then %do;");
        sasCode.add("proc sql noprint;");
        sasCode.add("select distinct quote(put(pam_date_dim_rk,yymmn6.))");
        sasCode.add("into :partitions separated by \",\"");
        sasCode.add("from " + martDimensionLibName + ".pam_date_dim");
        sasCode.add("where pam_date_dim_rk between &startNum and &endNum;");
        sasCode.add("quit;");
        sasCode.add("%end;");
		
        sasCode.add("");
        sasCode.add("");
        sasCode.add("PROC SQL NOPRINT;");
        if (!doSelectCount) {
            sb = new StringBuffer();
            sb.append("  CREATE TABLE ").append(tempTableName).append(" AS");
            sasCode.add(sb.toString());
            sb = new StringBuffer();
            sb.append("    SELECT ").append(fmi.getMeasureValueColumnName()).append(" AS ").append(MEASURE_COL_NAME).append(",");
            sb.append(fmi.getMeasureDateTimeColumnName()).append(" AS ").append(MEASURE_DATETIME_COL_NAME);
            sasCode.add(sb.toString());  
        } else {
            sasCode.add("    SELECT count(*) into :P_OUT_CONTENT_FACT_COUNT ");
        }
        
        sb = new StringBuffer();
        sb.append("    FROM ").append(martFactLibName).append(".").append(fmi.getTableName());
        sasCode.add(sb.toString());
        sb = new StringBuffer();
        sb.append("    WHERE ").append(tsmi.getRetainedKeyColumn()).append(" eq &content_rk.");
        sasCode.add(sb.toString());
        sb = new StringBuffer();
        sb.append("%if &queryEngine # HADOOP IMPALA SASIOIMP %then %do;");
        sb.append(" and partition_key in (&partitions)");
        sb.append("%end;");
        sasCode.add(sb.toString());
        sb = new StringBuffer();
        sb.append("    AND PAM_DATE_DIM_RK BETWEEN &startNum AND &endNum");
        sasCode.add(sb.toString());
        sb = new StringBuffer();
        sb.append("    AND ").append(fmi.getMeasureDateTimeColumnName()).append(" BETWEEN &startDTNum AND &endDTNum");
        // Line 836 emits whatever this branch leaves in sb. For counting, that is the datetime
        // condition ending in ";". Otherwise, sb holds the closing "%end;" of the ORDER BY block.
        if (!doSelectCount) {
            sasCode.add(sb.toString());
            sb = new StringBuffer();
            // The comparison with "." excludes SAS missing values, so only measured points are
            // returned.
            sb.append("    AND ").append(fmi.getMeasureValueColumnName()).append(" ne .");
            sasCode.add(sb.toString());
            sasCode.add("%if &queryEngine # IMPALA SASIOIMP %then %do;");
            sasCode.add(";");
            sasCode.add("%end;");
            sasCode.add("%else %do;");
            sb = new StringBuffer();
            sb.append("    ORDER BY ").append(fmi.getMeasureDateTimeColumnName()).append(";");
            sasCode.add(sb.toString());
            sb = new StringBuffer();
            sb.append("%end;"); 
        } else {
            sb.append(";");
        }
        sasCode.add(sb.toString());
        sasCode.add("QUIT;");

        if (!doSelectCount) {
            // This uses the same engine set as the ORDER BY test above, listed in a different
            // order. Changes must keep the two in step.
            sasCode.add("%if &queryEngine # SASIOIMP IMPALA %then %do;");
            sasCode.add("proc sort data=" + tempTableName + " out=" + tempTableName + "; by " + MEASURE_DATETIME_COL_NAME + "; run;quit;");
            sasCode.add("%end;");
        }

        sasCode.add("%mend;");
        sasCode.add("%factQuery;");
		sasCode.add("%put value is &P_OUT_CONTENT_FACT_COUNT;");
		sasCode.add("");
		sasCode.add("");
		
		return sasCode;
	}

	
	

	/**
	 * 
	 * Generates a query fetching the distinct code and name values of the report navigation metadata table
	 * that are still valid.
	 * 
	 * @param rnmi
	 * @param reportMartLibName
	 * @return
	 */
	public String generateFetchReportNavigationMetadataQueryByFunctionType(final ReportNavigationMetadataItem rnmi, final String reportMartLibName) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT DISTINCT ").append(rnmi.getCodeColumnName()).append(", ").append(rnmi.getNameColumnName()); 
        sb.append(" FROM ").append(reportMartLibName).append(".").append(rnmi.getTableName());
        
        // Only rows whose valid-to datetime is still in the future are kept.
        sb.append(" where ").append(rnmi.getValidToDateTimeColumnName()).append(" gt datetime()");
        String sql = sb.toString();
		return sql;
	}

	
	/**
	 * This supports an API that supports building up a select with some similar repetitive stuff.
	 * 
	 * @param sb
	 * @param colName
	 * @param asColName
	 * @param colLength
	 * @return
	 */
	private StringBuffer addSelectColumnAsLengthSyntax(StringBuffer sb, String colName, String asColName, int colLength) {
		return addSelectColumnAsLengthSyntax(sb, colName, asColName, colLength, false);
	}
	
	/**
	 * This supports an API that supports building up a select with some similar repetitive stuff.
	 * 
	 * @param sb
	 * @param colName
	 * @param asColName
	 * @param colLength
	 * @param quoteColNameValue
	 * @return
	 */
	private StringBuffer addSelectColumnAsLengthSyntax(StringBuffer sb, String colName, String asColName, int colLength, boolean quoteColNameValue) {
		if (quoteColNameValue) { sb.append("\""); }
		sb.append(colName);
		if (quoteColNameValue) { sb.append("\""); }
		sb.append(" as ").append(asColName).append(" length ").append(colLength);
		return sb;
	}
}
