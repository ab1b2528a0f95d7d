package com.ralnoro.analytics.mfg.pam.martmeta;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.cache.CacheHolder;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.martmeta.command.FetchAllMartRefreshDatesCommand;
import com.ralnoro.analytics.mfg.pam.martmeta.command.FetchMfgCommonsMartMetadataCommand;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.ContentMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.NavigationMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.PAMTableMeta;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectSelectionUseCase;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;
import com.ralnoro.analytics.mfg.pam.model.dto.ContentTypeItem;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  Data Access Object pattern methodology used to obtain PAM-relevant mart metadata.
 */
public class PAMTableMetadataManager 
{
	private Logger logger = Logger.getLogger(getClass().getName());
	
	private boolean isInitializing = false;
	private Object lockInitializationObject = new Object();
	
	public PAMTableMetadataManager()
	{
	
	}
	
	/** Returns the PAM Fact tables and their sub-types. */
	public List<FactItem> getFactItems() throws PAMException
	{
		List<FactItem> factItems = null;

		try 
		{
			CacheHolder  cacheHolder = PAMSpringBeanLocator.getCacheHolder();
			cacheFromMetadataService(cacheHolder);
			// Fact item metadata is of the shared kind:  we use the cached object itself.
			factItems = cacheHolder.getCachedFactItems();	
		} 
		catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_FACT_METADATA_TXT);
		}
		
		return factItems;
	}
	
	/** Returns the PAM subject meta items. */
	public List<SubjectMetaItem> getSubjectMetaItems() throws PAMException
	{
		List<SubjectMetaItem> factMetadataItems = null;

		try 
		{
			CacheHolder  cacheHolder = PAMSpringBeanLocator.getCacheHolder();
			cacheFromMetadataService(cacheHolder);
			// Fact item metadata is of the shared kind:  we use the cached object itself.
			factMetadataItems = cacheHolder.getCachedSubjectMetaItems();	
		} 
		catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_FACT_METADATA_TXT);
		}
		
		return factMetadataItems;
	}

	/** Returns the PAM Fact table with the given code. */
	public SubjectMetaItem getSubjectMetaItemByTypeCode(String factTypeCode) throws PAMException
	{
		SubjectMetaItem found = null;
		
		// The match ignores case and returns the first hit, or null when no code matches. Each
		// cached item needs a non-null subject code.
		for (SubjectMetaItem fmi : getSubjectMetaItems())
		{
			if (fmi.getSubjectCode().equalsIgnoreCase(factTypeCode))
			{
				found = fmi;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 *  Determines whether the mart has been refreshed since original cached metadata retrieval.  
	 *  This may be used as a way to cascade cache refreshes.
	 */
	public boolean doWarehouseRefreshCheck() throws PAMException
	{	
		boolean isMartRefreshed = false;
		
		// Check to see if cache has been loaded.
		CacheHolder cacheHolder = PAMSpringBeanLocator.getCacheHolder();
		List<PAMTableMeta> tableMetaObjects = cacheHolder.getCachedTableMetadata();
		// Before the first load, this returns false without querying the mart.
		if(tableMetaObjects != null && tableMetaObjects.size()>0)
		{
			// Initialize routine has been run
			isMartRefreshed = doWarehouseRefreshCheckInternal();
		}	
		
		return isMartRefreshed;
	}

	private boolean doWarehouseRefreshCheckInternal() throws PAMException
	{	
		boolean isMartRefreshed = false;
		
		Date etlCompleteDateTimeCurrent = PAMSpringBeanLocator.getCacheHolder().getETLCompleteDateTime();
		Date etlCompleteDateTimeUpdated = null;
		
		List<SubjectMetaItem> factMetadataItemsCurrent = getSubjectMetaItems();
		List<FactItem> factItemsCurrent = getFactItems();
		// The command fills these copies with fresh dates, so the cached objects stay untouched
		// unless a refresh is detected below.
		List<SubjectMetaItem> factMetadataItemsUpdated = new ArrayList<SubjectMetaItem>();  // will be filled later
		List<FactItem> factItemsUpdated = new ArrayList<FactItem>();  // will be filled later
		
		try {
			for(SubjectMetaItem fmi  : factMetadataItemsCurrent)
			{
				SubjectMetaItem copy = new SubjectMetaItem(fmi);
				factMetadataItemsUpdated.add(copy);
			}
			for(FactItem fi  : factItemsCurrent)
			{
				FactItem copy = new FactItem(fi);
				factItemsUpdated.add(copy);
			}
			
			FetchAllMartRefreshDatesCommand cmd = new FetchAllMartRefreshDatesCommand(factMetadataItemsUpdated,factItemsUpdated);
			cmd.execute();
			
			etlCompleteDateTimeUpdated = cmd.getEtlCompleteDateTime();
			
			// Reset the base ETL Complete timestamp and latest data date times on the FactMetadata Items
			PAMSpringBeanLocator.getCacheHolder().updateETLCompleteDateTime(etlCompleteDateTimeUpdated);
		
		} catch (Exception e) {
			
			String trace = PAMUtil.getStackTrace(e);
			logger.error("Failed to retrieve mart refresh date. Problem: " + trace, e);
			throw new PAMException(e);
		}
		
		// Overridden by the ETL date check below when both dates are known.
		for(SubjectMetaItem fmiCurrent : factMetadataItemsCurrent)
		{
			for(SubjectMetaItem fmiUpdated : factMetadataItemsUpdated)
			{
				if (fmiCurrent.getSubjectCode().equalsIgnoreCase(fmiUpdated.getSubjectCode()))
				{
					// Both items must carry a latest data date. Once the flag becomes true it is
					// never reset in this loop.
					if (fmiCurrent.getLatestDataDateTime().getTime() < fmiUpdated.getLatestDataDateTime().getTime())
					{
						isMartRefreshed = true;
						break;
					}
				}
				
				if (isMartRefreshed)
				{
					break;
				}
			}
		}
		
		// When both ETL dates are known, they alone decide. For example, current 10:00 and updated
		// 10:00 gives false, even if a subject's data date moved forward.
		if(etlCompleteDateTimeCurrent != null && etlCompleteDateTimeUpdated != null)
		{
			if(etlCompleteDateTimeUpdated.getTime() > etlCompleteDateTimeCurrent.getTime())
			{
				isMartRefreshed = true;
			}
			else
			{
				isMartRefreshed = false;
			}
		}
		
		// The cache is swapped for the fresh copies only when a refresh is detected.
		if (isMartRefreshed)
		{
			PAMSpringBeanLocator.getCacheHolder().updateCachedSubjectMetaItems(factMetadataItemsUpdated);
			PAMSpringBeanLocator.getCacheHolder().updateCachedFactItems(factItemsUpdated);
			PAMSpringBeanLocator.getCacheHolder().updateETLCompleteDateTime(etlCompleteDateTimeUpdated);
		}
		
		return isMartRefreshed;
	}
	
	/** 
	 *  Returns PAM Dimension Metadata Items for which at least one member exists in the data selection.
	 */
	@SuppressWarnings("static-access")
	public List<NavigationMetaItem> getNavigationMetaItems(DataSelectionDefinition dataSelection) throws PAMException
	{
		try 
		{	
			// First ensure table meta cache is updated.
			CacheHolder cacheHolder  = PAMSpringBeanLocator.getCacheHolder();
			cacheFromMetadataService(cacheHolder);	
		
			// Determine the current set of selection items
			List<String> selectedSubjectTypes = new ArrayList<String>();
			List<DataSelectionFact> subjects = dataSelection.getDataSelectionFactsAsList();
			for(DataSelectionFact  dsf  : subjects)
			{
				// Codes keep the selection's order, and duplicates are not removed.
				selectedSubjectTypes.add(dsf.getId().getFactTableCode());
			}
		
			// Ask the cache for SubjectSelectionUseCase
			SubjectSelectionUseCase ssuc = cacheHolder.getCachedSubjectSelectionUseCaseMetadata(selectedSubjectTypes);
			
			List<NavigationMetaItem> navigationMetaItems = ssuc.getNavigationItems();
		
			// The number of dimension selection items is expected to be small.
			// Make a shallow clone.
			List<NavigationMetaItem> returnClone = new  ArrayList<NavigationMetaItem>();
			// The copy is sorted so the list held by the cache keeps its order.
			returnClone.addAll(navigationMetaItems);	
			Collections.sort(returnClone, new Comparator<NavigationMetaItem>() 
			{
			    @Override
			    public int compare(NavigationMetaItem o1, NavigationMetaItem o2) 
			    {
					// Items are sorted by ascending page number.
					return o1.getPageNumber() - o2.getPageNumber();
				}
			});

			return returnClone;
		} 
		catch (Exception e) {
			// Every failure, including a PAMException from loading, is wrapped with this message.
			throw new PAMException("Failed to retrieve dimension metadata items", e);
		}
		
	}	
	
	/**
	 * Gets the content meta items based on the selected data
	 * @param dataSelection the current data selection
	 * @return the content meta items sorted by page number
	 * @throws PAMException
	 */
	@SuppressWarnings("static-access")
	public List<ContentMetaItem> getContentMetaItems(DataSelectionDefinition dataSelection) throws PAMException
	{
		// First ensure table meta cache is updated.
		CacheHolder cacheHolder  = PAMSpringBeanLocator.getCacheHolder();
		// Unlike the navigation lookup, failures here propagate unwrapped.
		cacheFromMetadataService(cacheHolder);			
			
		// Determine the current set of selection items
		List<String> selectedSubjectTypes = new ArrayList<String>();
		List<DataSelectionFact> subjects = dataSelection.getDataSelectionFactsAsList();
		for(DataSelectionFact  dsf  : subjects)
		{
			selectedSubjectTypes.add(dsf.getId().getFactTableCode());
		}	
		
		// Ask the cache for SubjectSelectionUseCase
		SubjectSelectionUseCase ssuc = cacheHolder.getCachedSubjectSelectionUseCaseMetadata(selectedSubjectTypes);
		
		List<ContentMetaItem> contentMetaItems = ssuc.getContentMetaItems();
		
		// Clone it for the immutable territory outside.
		List<ContentMetaItem> returnClone = new ArrayList<ContentMetaItem>();
		returnClone.addAll(contentMetaItems);
		Collections.sort(returnClone, new Comparator<ContentMetaItem>()  {

			@Override
			public int compare(ContentMetaItem o1, ContentMetaItem o2) 
			{
				return o1.getPageNumber() - o2.getPageNumber();
			}
			
		});
		
		return returnClone;
	}
	
	/**
	 *  Assesses the set of PAM DW Step Labels needed by the workflow engine.
	 */
	public List<ContentTypeItem> deriveContentTypeItems(DataSelectionDefinition dataSelection) throws PAMException
	{	
		List<ContentTypeItem> contentTypeItems = new ArrayList<ContentTypeItem>();
		// One item is produced per content meta item, in page order.
		for(ContentMetaItem  cmi  : getContentMetaItems(dataSelection))
		{
			ContentTypeItem ci = new ContentTypeItem(cmi.getPageNumber(),cmi.getContentSourceTypeCode(), cmi.getTableUILabel());
			contentTypeItems.add(ci);
		}
		
		return contentTypeItems;
	}

	/** Returns the PAM Content Meta Item with the given code. */
	@SuppressWarnings("static-access")
	public ContentMetaItem  getContentMetaItemByTypeCode(String contentTypeCode) throws PAMException
	{
		// First ensure table meta cache is updated.
		CacheHolder cacheHolder  = PAMSpringBeanLocator.getCacheHolder();
		cacheFromMetadataService(cacheHolder);				
		
		ContentMetaItem found = null;
		
		// This searches all cached content items, not only those for a data selection. The match
		// ignores case, and the result is null when nothing matches.
		List<ContentMetaItem> allContentMetaItems = cacheHolder.getCachedContentMetadataItems();
		for(ContentMetaItem cmi : allContentMetaItems)
		{
			if (cmi.getContentSourceTypeCode().equalsIgnoreCase(contentTypeCode))
			{
				found = cmi;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Only one thread runs the mart metadata load, and only while the cached table metadata is
	 * null or empty. A thread that finds a load already running polls every 500 ms until the flag
	 * clears, then returns without checking whether the load succeeded. When the cache is already
	 * filled, this returns immediately.
	 */
	private void cacheFromMetadataService(CacheHolder cacheHolder) throws PAMException
	{
		// This is done so that all of the Action classes and Aspects do not need to do
		// initialization.
		boolean ownerOfInitialization = false;
		synchronized (lockInitializationObject) {
			
			List<PAMTableMeta> pamTables = cacheHolder.getCachedTableMetadata();
			
			// An empty list counts as not loaded, the same as null.
			if ((pamTables == null || pamTables.size() == 0) && !isInitializing) {
				ownerOfInitialization = true;
				isInitializing = true;
			}
		}

		if (ownerOfInitialization) {
			try {			
				// Load the metadata
				FetchMfgCommonsMartMetadataCommand mmCmd = new FetchMfgCommonsMartMetadataCommand();
				mmCmd.execute();
			}
			catch(Exception e) { 
				
				throw new PAMException("Failed to run command that loads PAM mart metadata", e);
				
			} finally {
				// This runs even when the load fails, so waiting threads stop polling and a later
				// call can retry the load.
				synchronized (lockInitializationObject) {
					isInitializing = false;
				}
			}
		} else {
			
			if (isInitializing) {
				
				// Some other request is already doing the init.  The current thread will wait.
				boolean keepWaiting = true;
				while (keepWaiting) {
					
					// Something is in the midst of loading caches. Simply wait.
					long INITLOOPSLEEP_MILLIS = 500;
					
					try {
						Thread.sleep(INITLOOPSLEEP_MILLIS );
					} catch(Exception pEx) {
						
					}
					
					synchronized (lockInitializationObject) {
						keepWaiting = isInitializing;
					}
				}
				
				return;
			}
		}

	}
}
