package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMQueryGenerator;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.NavigationMetaItem;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches dimension items for a single page question in the wizard
 * the results of the process will contain a list of the top level dimension items for the dimension at the indicated page sequence value of the selection definition
 * */
public class FetchDimensionItemsForPageCommand extends CommandBase {

	/**
	 * -1 marks no page; the constructor always overwrites it.
	 */
	private int targetDimensionPageNumber=-1;
	private DataSelectionDefinition dataSelection;
	private String query;
	private List<DimensionItem> content;
	
	/**
	 * 
	 * @param dataSelection					- data selection to use
	 * @param targetDimensionPageNumber		- dimension page sequence, which we want to retrieve.
	 * */
	public FetchDimensionItemsForPageCommand(DataSelectionDefinition dataSelection, int targetDimensionPageNumber) {
		this.dataSelection = dataSelection;
		this.targetDimensionPageNumber = targetDimensionPageNumber;
	}

	public String getSQLQuery() {
		return query;
	}
	
	public List<DimensionItem> getPageContentDimensionItems() throws PAMException {
		return content;
	}
	

	@Override
	protected void runCommand() throws PAMException {
		try {
			NavigationMetaItem dimForPage = deriveSingleDimToUseForPage();
			// Any dimension with more than one level is a hierarchy. Pruned mode then drops rows
			// whose parent is missing instead of throwing.
			boolean isHierarchy = (dimForPage.getLevelCount() > 1);
			PAMQueryGenerator sasGen = new PAMQueryGenerator(getUniquifier());
	
			// The generated SQL text is also used as the cache key.
			query = sasGen.generateSingleDimensionRetrievalForWizardQuestionSQLQuery(dimForPage, this.getLibraryName("PAM_DMLIBREF"), dataSelection);
	
			// A non-null cache entry skips the executor run entirely.
			content = this.getContentFromCache(query);
			
			if (content == null) {

				FetchDimensionItems tempExec = (FetchDimensionItems)createResultSetExecutor(FetchDimensionItems.class);
				tempExec.setQuery(query);
				tempExec.setDimensionMetadataItems(dimForPage);
				if (isHierarchy) {
					tempExec.setPrunedHierarchy(true);
				}
				tempExec.execute();

				//the executor builds a tree below an artificial root;
				//exactly one top-level item is expected below it
				DimensionItem rootDimItem = tempExec.getRootDimensionItem();
				List<DimensionItem> topLevelItems = rootDimItem.getChildren();
				// Both checks throw inside the try block, so callers receive them as the cause of
				// the generic fetch failure.
				if (topLevelItems.size() == 0) {
					PAMException ex = new PAMException(PAMExceptionCode.PAMEXCEPTION_NODATAFOUND_DIMPAGE_FMT);
					List<Object> params = new ArrayList<Object>();
					params.add(targetDimensionPageNumber);
					ex.setMessageParameters(params);
					throw ex;

				} else if (topLevelItems.size() > 1) {
					PAMException ex = new PAMException(PAMExceptionCode.PAMEXCEPTION_MULTIPLE_TOPLEVEL_COLL_DIMITEMS_FMT);
					List<Object> params = new ArrayList<Object>();
					params.add(targetDimensionPageNumber);
					ex.setMessageParameters(params);
					throw ex;
				}

				// so at this point we have exactly one top-level item
				DimensionItem topLevelItem = topLevelItems.get(0);

				// the content of the page is the list of children of the top level item
				content = topLevelItem.getChildren();
				// Only the children of the single top-level item are cached, keyed by the query.
				PAMSpringBeanLocator.getCacheHolder().setCachedObjectsForQuery(query, content);
			}
		} catch (Exception e) {
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_DIM_ITEMS_TXT, e);
		}
	}

	private List<DimensionItem> getContentFromCache(String queryTemplate) throws PAMException  {
		return (List<DimensionItem>)PAMSpringBeanLocator.getCacheHolder().getCachedObjectsForQuery(queryTemplate);
	}

	/**
	 * Returns the first navigation item with the target page number, or null if there is none. In
	 * that case runCommand fails and reports the generic fetch error.
	 */
	private NavigationMetaItem deriveSingleDimToUseForPage() throws PAMException {
		NavigationMetaItem singleDimToUse = null;
		PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
	
		List<NavigationMetaItem> navItemsForDataSelection = tmm.getNavigationMetaItems(dataSelection);
	
		//pick the dimension page to use for this question
		for (NavigationMetaItem nmi : navItemsForDataSelection) {
			if (nmi.getPageNumber() == this.targetDimensionPageNumber){
				singleDimToUse = nmi;
				break;
			}
		}
		
		return singleDimToUse;
	}
}
