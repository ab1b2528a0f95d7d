package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessRule;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stores all the context an information map might need attached to it for Calculated Item related needs.
 * Maintains a list of items, rules, etc. created by Calculated Item system and Filter provided variables.
 * Must be attached to an InformationMap to be useful.
 */
public class CIInformationMapContext
    implements PropertyChangeListener
{
	/**
	 * The map is held weakly so this context does not keep it alive. Every method that needs the
	 * map checks for null and quietly does nothing once it has been collected.
	 */
	private final WeakReference<InformationMap> _mapReference;
	/**
	 * IDs recorded through the static add*ToContext methods. cleanUpCreatedItems removes them from
	 * the map and then empties these sets.
	 */
	private final Set<String> _itemsCreatedInContext = new HashSet<String>();
	private final Set<String> _rulesCreatedInContext = new HashSet<String>();
	private final Set<String> _sourcesCreatedInContext = new HashSet<String>();
	
	/**
	 * Compared against the global use limit in isStale; nothing here resets it.
	 */
	private final AtomicLong _usedTimes = new AtomicLong( 0 );
	private final SID _sid;
	
	public CIInformationMapContext( final SID sid, final InformationMap myMap )
	{
		_mapReference = new WeakReference<InformationMap>( myMap );
		_sid = sid;
	}
	
   /**
    * Nothing is handled here. The context is registered as a map listener only so that getContext
    * can find it among the map's listeners.
    */
   @Override
   public void propertyChange(final PropertyChangeEvent evt)
   {
      // The context doesn't listen to any information map events.

   }

   /**
    * Filter the information map down to exactly what is needed to get the requested items
    * @param targetVarIDs Variables it wants found.  If null, everything will be included.  If provided, only these items and their associated filter will be included/created.
    * @param filterVars Possible vars it can create filters for.
    * @throws ApplicationException
    */
	public void filterToSelectedItems(final Set<String> targetVarIDs, final List<DataPatternVar> filterVars)
	throws ApplicationException
	{
		this.filterToSelectedItems( targetVarIDs, filterVars, null );
	}
	
	/**
	 * Filter the information map down to exactly what is needed to get the requested items
	 * @param targetVarIDs Variables it wants found.  If null, everything will be included.  If provided, only these items and their associated filter will be included/created.
	 * @param filterVars Possible vars it can create filters for.
	 * @param maInfoMap a preloaded Generation information map.  Only pass this in if you have one handy, otherwise it will try to load based on the SID if available.
	 * @throws ApplicationException
	 */
	public void filterToSelectedItems(final Set<String> targetVarIDs, final List<DataPatternVar> filterVars, final GenerationInformationMap maInfoMap)
	throws ApplicationException
	{
	   final InformationMap infoMap = _mapReference.get();
	   if (null == infoMap)
	   {
	      // A collected map has nothing left to filter, so neither cleanup nor setup runs.
	      return;
	   }

		// Remove all items created in this context first
		cleanUpCreatedItems();
		
		// Now create the new set of filter vars for this context
		this.setupScoreVariables(filterVars, targetVarIDs, maInfoMap);
	}

	/** Removes any created items from the information map associated with filtering. */
	public void cleanUpCreatedItems()
	{
	   final InformationMap infoMap = this.getInformationMap();
	   if (null == infoMap)
	      return;

	   // Sized from _localDPVar before it is cleared at the end of this method.
	   final Set<DataSource> sourcesToRemove = new HashSet<DataSource>(2 * _localDPVar.size());

	   // Each kind of created object is removed in its own try. A metadata failure stops the rest
	   // of that loop but not the removal of the other kinds.
	   try
	   {
			for( final String id : _itemsCreatedInContext )
			{
				final BusinessItem item = infoMap.getBusinessItemByID( id );
				if( null != item ) {
				   infoMap.removeBusinessItem( item );
				}
			}
		}
		catch( final MetadataException e )
		{
			// No cleanup needed.
		}
		
		try
		{
			for( final String id : _rulesCreatedInContext )
			{
				final BusinessRule rule = infoMap.getBusinessRuleByID( id );
				if( null != rule ) {
				   infoMap.removeBusinessRule(rule);
				}
			}
		}
		catch( final MetadataException e )
		{
			// No cleanup needed.
		}
		
		try
		{
			for( final String id : _sourcesCreatedInContext )
			{
				final DataSource table = infoMap.getDataSourceByID( id );
				if( null != table ) {
				   infoMap.removeDataSource( table );
				}
			}
		}
		catch( final MetadataException e )
		{
			// No cleanup needed.
		}
		
		// Removes the replacement items built by setupScoreVariables. Any exception abandons the
		// rest of this pass.
		try
		{
		   // Cleanup any information left over from setup.
			for( final Map.Entry<String,Map<String,DataPatternVar>> entry : _localDPVar.entrySet() )
			{
				if( null == entry.getValue() )
					continue;

				for( final Map.Entry<String,DataPatternVar> createdItemEntry : entry.getValue().entrySet() )
				{
				   final BusinessItem item = infoMap.getBusinessItemByID( createdItemEntry.getValue().getId() );
				   if( null == item )
				      continue;
				   // The data source owning a replacement item is collected so it can be removed
				   // after its items.
				   if( item.getBusinessModel() instanceof DataSource )
				      sourcesToRemove.add( (DataSource)item.getBusinessModel() ); 
					infoMap.removeBusinessItem( item );
				}
				// Runs once per subject entry, so sources collected for earlier subjects are
				// removed again on each pass.
				for( final DataSource source : sourcesToRemove )
				{
					infoMap.removeDataSource( source );
				}
			}
		} catch (final Exception e) {
         // No cleanup needed.
		}
		
		// Reset internal list of created items.
		_itemsCreatedInContext.clear();
		_rulesCreatedInContext.clear();
		_sourcesCreatedInContext.clear();
		// Emptying this makes getDPVar fall back to the stored default variables until setup runs
		// again.
		_localDPVar.clear();
	}	
	
	/** Any variable in this map which needs to be represented by a modified variable is here.  This is mostly for deep copies of VarInfoDOs, but it is also used for filtered data items. */
	Map<String,Map<String,DataPatternVar>> _localDPVar = new HashMap<String,Map<String,DataPatternVar>>();
	

	/**
	 * Sets up all the new temporary DataItems, DataSources, BusinessRules we will need for scoring.
	 * @param filterVars List of Filter vars that need to have items, etc. constructed.
	 * @param targetVarIDs Only variables present in this list will be included, if targetsVars is not null
	 * @throws ApplicationException
	 */
	public void setupScoreVariables(final List<DataPatternVar> filterVars, final Set<String> targetVarIDs) throws ApplicationException
	{
		this.setupScoreVariables(filterVars, targetVarIDs, null);
	}	
	
	/**
	 * Sets up all the new temporary DataItems, DataSources, BusinessRules we will need for scoring.
	 * @param filterVars List of Filter vars that need to have items, etc. constructed.
	 * @param targetVarIDs Only variables present in this list will be included, if targetsVars is not null
	 * @param maInfoMap a preloaded Generation information map.  Only pass this in if you have one handy, otherwise it will try to load based on the SID if available.
	 * @throws ApplicationException
	 */
	public void setupScoreVariables(final List<DataPatternVar> filterVars, final Set<String> targetVarIDs, GenerationInformationMap maInfoMap)
	throws ApplicationException
	{
		// Every early return leaves _localDPVar as it was; after filterToSelectedItems that means
		// empty.
		if( null == filterVars || filterVars.isEmpty() )
			return;
		
		// The generation map is loaded by SID only when none was passed in.
		if( null == maInfoMap && null != _sid )
		   maInfoMap = DataPatternManager.getInstance().getMAInformationMap( _sid );
		
		if( null == maInfoMap )
			return;
		
      final InformationMap infoMap = this.getInformationMap();
      if( null == infoMap )
         return;
		
		final List<SubjectDO> subjects = maInfoMap.getSubjects();
		if( null == subjects || subjects.isEmpty() )
			return;
		
		// A null target set means no restriction. An empty set excludes every variable.
		final boolean checkTargets = null != targetVarIDs;
		
		final Map<String,DataPatternVar> targetedSubjectVars = new HashMap<String,DataPatternVar>();

		// Build replacement variables for currently processing subject list
		for( final SubjectDO sdo : subjects )
		{			
			// A fresh map for each subject; it is stored even when it ends up empty.
			final Map<String,DataPatternVar> replVars = new HashMap<String,DataPatternVar>();
			
			final Map<String,String> itemReplacements = new HashMap<String,String>();
			
			final List<DataPatternVar> subjectVars = maInfoMap.getOutputVariableList( sdo.getId() );
			
			// Peers already handled through their shared data pattern filter are skipped for the
			// rest of this subject.
			final Set<String> handledVars = new HashSet<String>( 2*filterVars.size() );
			final Map<DataPatternVar,DataItem> targets = new HashMap<DataPatternVar,DataItem>( 2*filterVars.size() );
			// Find left over filter vars for current subject, we have to deal with all of them no matter what else.
			final Iterator<DataPatternVar> varIter = filterVars.iterator();
			while( varIter.hasNext() )
			{
				final DataPatternVar entry = varIter.next();
				// Skips entries that are not filter items, have nothing to pair with, fall outside
				// the targets, are tied to another subject, or are not valid for this subject.
				if( null == entry 
						|| ( checkTargets && !targetVarIDs.contains( entry.getId() ) ) 
						|| !entry.isFilterItem() 
						|| ( entry.getVarUsedWithFilter() == null && entry.getDPFilterUsedWithVar() == null ) 
						|| handledVars.contains( entry.getId() ) 
						|| ( entry.getSubjectUsedWithFilter() != null && !sdo.getId().equals( entry.getSubjectUsedWithFilter() ) ) 
						|| null == entry.getVarInfoDO().getValidSubjects() 
						|| !entry.getVarInfoDO().getValidSubjects().contains( sdo.getId() ) )
					continue;

				// These two maps are reused for every entry, so results from the previous entry
				// must not leak into this one.
				itemReplacements.clear();
				targets.clear();

				// create replacement vars for filter items
				if( null == entry.getDPFilterUsedWithVar() )
				{		
					// Plain filter item: the filter is looked up by the variable's own ID and
					// paired with the single data item it is used with.
					final FilterItem fItem = IQueryUtil.getFilterItemByName(infoMap, entry.getId(), true);
					if( null == fItem ) {
						continue;
					}
					
					final DataItem dItem = IQueryUtil.getDataItemByIdOrName( infoMap, entry.getVarUsedWithFilter());
					if( null == dItem ) {
						continue;
					}
					
					targets.put( entry, dItem);
					itemReplacements.putAll( IQueryUtil.buildWrappedFilterItem( infoMap, subjectVars, fItem, targets ) );
					DataPatternVar newVar=null;
					try {
						// The clone becomes an ordinary variable pointing at the wrapped item, not
						// a filter item.
						newVar = entry.clone();
						newVar.setIsFilterItem(false);
						newVar.setVarUsedWithFilter(null);
					} catch (final CloneNotSupportedException e) {
						throw new CodingException(e);
					}
					if( null != newVar )
					{
						// This assumes only 1 item has been handled by the wrapped filter for this DataPatternVar, which seems like a safe assumption.
						final String newId = itemReplacements.get(entry.getId());
						if( null == newId )
							continue;
						newVar.setId( newId );
						// Variables with a subject set go into the shared map, which is copied
						// into every subject after the loop.
						if( entry.getSubjectUsedWithFilter() != null )
	                  {
	                     // Filter by subject not tied to any one subject, so wrap it with each, but only add it once.
	                     targetedSubjectVars.put( entry.getId(), newVar );
	                     targetedSubjectVars.put( newVar.getId(), newVar );
	                  }
						else
						{
						   replVars.put( entry.getId(), newVar );
	                     replVars.put( newVar.getId(), newVar );
						}
					}
				} else {

					// Data pattern filter: one wrapped filter is built for all peer variables of
					// the pattern.
					final FilterItem fItem = IQueryUtil.getFilterItemByName(infoMap, entry.getDPFilterUsedWithVar().getId(), true);
					if( null == fItem ) {
					   continue;
					}
					
					// create replacement vars for filter items
					final List<DataPatternVar> peerDataPatterns = entry.getDataPattern().getChildren();
					if( null == peerDataPatterns )
						continue;
					
					for (final DataPatternVar var : peerDataPatterns)
					{
						// Peers are checked only against the targets, not against subject
						// validity.
						if( null == var || ( checkTargets && !targetVarIDs.contains( var.getId() ) ) )
							continue;
						// Marked handled even if its data item is missing below, so it is not
						// retried for this subject.
						handledVars.add( var.getId() );
						
						final DataItem dItem = IQueryUtil.getDataItemByName(infoMap, var.getVarUsedWithFilter(), true);
						if( null == dItem) {
						   getLog().warn("No DataItem found for the ID: " + var.getVarUsedWithFilter() + " when setting up FilterVar " + var.toString() );
				         continue;
						}

						targets.put( var, dItem );
					}
					
					// Replacement IDs come back keyed by the original variable ID.
					itemReplacements.putAll( IQueryUtil.buildWrappedFilterItem( infoMap, subjectVars, fItem, targets ) );
					
					for( final DataPatternVar var: targets.keySet() )
					{
					   final String newId = itemReplacements.get( var.getId() );
					   // A peer the wrapped filter did not map gets no replacement and keeps
					   // resolving to its default.
					   if( null == newId )
					      continue;
					   
						try {
							final DataPatternVar newVar = var.clone();
							newVar.setId( newId );
							if( var.getSubjectUsedWithFilter() != null )
	                     {
	                        // Filter by subject not tied to any one subject, so wrap it with each, but only add it once.
	                        targetedSubjectVars.put( var.getId(), newVar );
	                        targetedSubjectVars.put( newVar.getId(), newVar );
	                     }
							else
							{
							   replVars.put( var.getId(), newVar );
		                     replVars.put( newVar.getId(), newVar );
							}

						} catch (final CloneNotSupportedException e) {
							throw new CodingException(e);
						}
					}

				}
			}
			// Overwrites any earlier entry for this subject ID. The second pass below relies on
			// every subject having a non-null map.
			_localDPVar.put( sdo.getId(), replVars );
		}
		
		// Done after all subjects are built, so shared variables land in every subject's map,
		// including subjects processed before the variable was found.
		if( !targetedSubjectVars.isEmpty() )
		{
		   // Cycle through subjects again, this time adding any filters true for all subjects to each subject
		   for( final SubjectDO sdo  : subjects )
		   {
		      final Map<String,DataPatternVar> replVars = _localDPVar.get( sdo.getId() );
		      replVars.putAll( targetedSubjectVars );
		   }
		}
	}
	
   /**
    * Gets the information map associated with this context.
    * @return the information map, or null if it is no longer referenced
    */
   private InformationMap getInformationMap()
   {
      return _mapReference.get();
   }

   /**
    * Replacement variable with current temporary ID if it was used in this context.  ID could be unchanged if no replacements were made during scoring setup.
    * @param sid security ID for database access
    * @param subjectID Subject you want a variable for.
    * @param id ID for the variable.
    * @return the local replacement variable, or the default variable if there is no replacement
    * @throws ApplicationException
    */
	public DataPatternVar getDPVar( final SID sid, final String subjectID, final String id )
	throws ApplicationException
	{
		// The local replacement for the subject is used first; otherwise the default is fetched by
		// SID.
		DataPatternVar rv = null;
		final Map<String,DataPatternVar> byId = _localDPVar.get( subjectID );
		if( null != byId )
		{
			rv = byId.get( id );
		}

		// If no local replacement, pull default from MAInformationMap in database
		if( null == rv )
		{
		   rv = DataPatternManager.getInstance().getDataPatternVar( sid, id );
		}
		
		return rv;
	}

	/**
	 * Replacement items id with current temporary ID if it was used in this context.
	 * @param sid SID for database access for this request.
	 * @param subjectID ID to check for
	 * @param id replacement id requested
	 * @return current replacement id from this contexts mapping
	 * @throws ApplicationException
	 */
   public String getReplacementID( final SID sid, final String subjectID, final String id )
	throws ApplicationException
	{
		// Returns null, not the given ID, when the subject or variable has no local replacement.
		String rv = null;
		final Map<String,DataPatternVar> byId = _localDPVar.get( subjectID );
		if( null != byId )
		{
			final DataPatternVar var = byId.get( id );
			if( null != var ) {
				rv = var.getId();
			}
		}
		
		return rv;
	}
	
   private Log _log = null;
   /**
    * Created lazily under the instance lock, so concurrent callers share one log.
    */
   private synchronized Log getLog() {
      if (_log == null) {
         final LoggingService ls = LoggingService.getInstance();
         final String className = this.getClass().getName();
         _log = ls.getLog( _sid, className);
      }
      return _log;
   }	
   
   /** Marks an item as having been created while filtering an information map was in progress.  Useful later for understanding why a given item in an information map is in place & what to do with it.
    * 
    * @param infoMap information map to get context
    * @param item item in question
    * @param context context if available, if null we will find one for the provided infoMap.
    * @return a CIInformationMapContext attached to the given information map.
    * @throws ApplicationException
    */
   public static CIInformationMapContext addItemToContext( final BusinessModel infoMap, final BusinessItem item, CIInformationMapContext context)
   throws ApplicationException
   {
      // A null item leaves the context untouched and returns it as given, which may be null.
      if( null == item ) {
         return context;
      }
      
      // Without a given context, one must already be attached to the map as a listener, or this
      // fails as a coding error.
      if( null == context )
         context = getContext( infoMap );
      if (null == context)
         throw new CodingException("Context not initialized when trying to addItemToContext!" );
      
      try {
         context._itemsCreatedInContext.add( item.getID() );
      } catch( final InvalidIDException e) {
         throw new ApplicationException( e );
      }
      return context;
   }   

   /** Marks a rule as having been created while filtering an information map was in progress.  Useful later for understanding why a given item in an information map is in place & what to do with it.
    * 
    * @param infoMap information map to get context
    * @param rule rule in question
    * @param context context if available, if null we will find one for the provided infoMap.
    * @return a CIInformationMapContext attached to the given information map.
    * @throws ApplicationException
    */   
   public static CIInformationMapContext addRuleToContext( final BusinessModel infoMap, final BusinessRule rule, CIInformationMapContext context)
   throws ApplicationException
   {
      if( null == rule )
         return context;
      
      if( null == context )
         context = getContext( infoMap );
      if (null == context)
         throw new CodingException("Context not initialized when trying to addRuleToContext!" );
      
      try {
         context._rulesCreatedInContext.add( rule.getID() );
      } catch( final InvalidIDException e) {
         throw new ApplicationException( e );
      }
      return context;
   }
   
   /** Marks a datasource as having been created while filtering an information map was in progress.  Useful later for understanding why a given item in an information map is in place & what to do with it.
    * 
    * @param infoMap information map to get context
    * @param source data source in question
    * @param context context if available, if null we will find one for the provided infoMap.
    * @return a CIInformationMapContext attached to the given information map.
    * @throws ApplicationException
    */   
   public static CIInformationMapContext addDataSourceToContext( final BusinessModel infoMap, final DataSource source, CIInformationMapContext context)
   throws ApplicationException
   {
      if( null == source )
         return context;
      
      if( null == context )
         context = getContext( infoMap );
      if (null == context)
         throw new CodingException("Context not initialized when trying to addDataSourceToContext!" );
      
      try {
         context._sourcesCreatedInContext.add( source.getID() );
      } catch( final InvalidIDException e) {
         throw new ApplicationException( e );
      }
      return context;
   }   
   

   /** Retrieves the context attached to an information map.  
    * 
    * @param infoMap information map to get context
    * @return The context attached to the information map
    */
   public static CIInformationMapContext getContext( final BusinessModel infoMap ) {
      CIInformationMapContext context = null;
      if( null == infoMap )
         return null;
      // Locks the map while scanning its listeners. The first context found is returned; null if
      // none is attached.
      synchronized( infoMap )
      {
         final List<PropertyChangeListener> listeners = infoMap.getListeners();
         if (null != listeners) {
            for (final PropertyChangeListener l : listeners) {
               if (l instanceof CIInformationMapContext) {
                  context = (CIInformationMapContext) l;
                  break;
               }
            }
         }         
      }
      
      return context;
   }

   public long incrementTimesUsed()
   {
      // Returns the new count, used by isStale against the global limit.
      return _usedTimes.incrementAndGet();
   }
   
   
   /** Checks if this context has been used often enough that it should be refreshed.
    * 
    * @return true if the use limit is set and has been reached, otherwise false.
    */
   public boolean isStale()
   {
      final long globalTimesReused =  getGlobalNumberTimesUsed();
      // A limit below 1 means unlimited reuse.
      if( globalTimesReused < 1 ) {
         return false;
      }
      // With a limit of 5, the context is stale once it has been counted 5 times.
      return _usedTimes.get() >= globalTimesReused;
   }
   
   
   /** Number of times the same information map may be used to generate code before it must be refreshed.
    * 
    * @return the number of times the same model may be used before being refreshed
    */
   public static long getGlobalNumberTimesUsed() {
      // Stays -1, meaning no limit, when the property is missing or cannot be read as a long.
      long timesReused = -1; // no use limit
      try {
         timesReused = ControlProperties.getLongProperty("sas.ci.imap.cache.use.limit");
      } catch (final Exception e) {
         // do not set timesReused
      }
      return timesReused;
   }

}
