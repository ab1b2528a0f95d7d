/*
 * Assigns and maintains surrogate keys (SKs) on audience entries and their package records, taking
 * new numbers from the config bean's SK sequences or from a SequenceCache. The lookup methods scan
 * an audience list for the first entry that matches a node ID, and optionally a package code.
 * updateAudienceListSKs pairs the new and old lists by position and draws a fresh package SK,
 * along with fresh occurrence SKs, wherever the code changed or no SK was set. Other methods fill
 * in blank package codes, list deleted packages by comparing old and new audiences for one
 * published occurrence, and build treatment SKs that carry a version number. The only instance
 * state is a log that is created on first use.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class contains handling of Audience DO surrogate keys.
 */
public class AudienceDoSkHelper implements AudienceDOSurrogateKeys
{
	/**
	 * Filled in by getLog on its first call and reused by every later call on this instance.
	 */
	private Log _log = null;

	/**
	 * Returns the package SK of the first entry whose node ID equals nodeID. A null list or node
	 * ID returns null before the SID is checked, and so does a list with no matching entry.
	 */
	@Override
	public Long getAudienceSK(List audienceDOList, String nodeID, SID sid) throws ApplicationException
	{
		
		if (null == audienceDOList || null == nodeID)
		{
			return null;
		}
		if (null == sid)
		{
			throw new ApplicationException("Null SID passed to getAudienceSK()") ; 
		}
		
		for (Iterator iter = audienceDOList.iterator(); iter.hasNext();)
		{
			// Every element must be an AudienceDO; any other type throws ClassCastException at
			// this cast.
			AudienceDO audienceDO = (AudienceDO) iter.next();

			// The call is made on nodeID, so entries whose node ID is null simply fail to match.
			if ( nodeID.equals(audienceDO.getNodeID()))
			{
				return audienceDO.getPackageSurrogateKeyNbr() ;
			}
		}
		return null;
	}

	/**
	 * nodeID and packageCode are matched and the first match's package SK is returned. A null
	 * list, node ID or code returns null ahead of the SID check.
	 */
	@Override
	public Long getPackageSK(List audienceDOList, String nodeID,
			String packageCode, SID sid) throws ApplicationException
	{
		if( null == audienceDOList || null == nodeID || null == packageCode )
		{
			return null;
		}
		if (null == sid)
		{
			throw new ApplicationException("Null SID passed to getPackageSK()") ; 
		}

		for (Iterator iter = audienceDOList.iterator(); iter.hasNext();)
		{
			AudienceDO audienceDO = (AudienceDO) iter.next();

			// Both fields must match. When several entries match, the earliest in list order wins.
			if ( nodeID.equals(audienceDO.getNodeID()) && packageCode.equals(audienceDO.getPackageCode()))
			{
				return audienceDO.getPackageSurrogateKeyNbr() ;
			}
		}
		return null;
	}

	/**
	 * A null new list returns false with no changes. The old list is passed on unchecked, so
	 * callers must supply a non-null one.
	 */
	@Override
	public boolean updateAudienceListSKs(List newAudienceDOList,
			List oldAudienceDOList, SID sid) throws ApplicationException
	{
	
		if ( null == newAudienceDOList ) 
		{
			return false;
		}
		
		// The config bean is fetched before the SID is checked, so a null SID still reaches this
		// lookup before the exception is thrown.
		MAConfigBean maConfig = WebAppContext.getMAConfigBean() ;

		if ( null == sid )
		{
			throw new ApplicationException( "Null SID passed to updateAudienceListSKs" ) ;
		}
		return updatePackageSKs( newAudienceDOList, oldAudienceDOList, sid, maConfig ) ;

	}
	
	/**
	 * Builds the log the first time, keyed by the SID and the runtime class name; later calls
	 * ignore the SID and return the cached log.
	 */
	protected Log getLog(SID sid) throws ApplicationException
	{
		if (_log == null)
		{
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			
			_log = ls.getLog(sid, className);
			
		}
		return _log;
	}
	
	/**
	 * Returns true if at least one new entry received a new package SK; entries that keep their SK
	 * are left untouched.
	 */
	private boolean updatePackageSKs(List newAudienceDOList,
			List oldAudienceDOList, SID sid, MAConfigBean maConfig) throws ApplicationException 
	{
		boolean skUpdated = false;
		
		Iterator newAudienceIter = newAudienceDOList.iterator();
		// Iterating the old list throws NullPointerException if it is null, so it must be non-null
		// here.
		Iterator oldAudienceIter = oldAudienceDOList.iterator();
		
		while (newAudienceIter.hasNext() )
		{
			AudienceDO newAudienceDO = (AudienceDO) newAudienceIter.next();
			AudienceDO oldAudienceDO = null; 
			String oldPackageCode = null;
			// Entries are paired by position. Once the old list runs out, oldPackageCode stays
			// null, so every remaining new entry with a non-null code gets a new SK.
			if (oldAudienceIter.hasNext())
			{
				oldAudienceDO = (AudienceDO) oldAudienceIter.next();
				oldPackageCode = oldAudienceDO.getPackageCode();
			}
			
			
			// Example: new code "P2" against old "P1" draws a new SK. A new code of null with an
			// SK already present keeps that SK, and so does a code equal to the old one.
			if ( null == newAudienceDO.getPackageSurrogateKeyNbr() ||
					( null != newAudienceDO.getPackageCode() &&
					! newAudienceDO.getPackageCode().equals( oldPackageCode )   ))
			{
				// We get a new SK if we changed the package code
				// or if we didn't have one already.
				Long packageSK = maConfig.getNextSK( FlowConst.SKPACKAGE, sid ) ;
				newAudienceDO.setPackageSurrogateKeyNbr(packageSK) ;
				// Every occurrence key already in the package's map also gets a new number, so no
				// SK from the old package code survives.
				updatePackageOccurrenceSKs( sid, newAudienceDO.getPackageDO() );
				skUpdated = true;  // indicate that we've changed the SK
			}

		}
		
		return skUpdated;
	}

	/**
	 * Passing forceUpdate false means only occurrences that lack an SK get one.
	 */
	@Override
	public void updatePackageOccurrenceSKs( SID sid, int occurrenceID, List<AudienceDO> auList ) throws ApplicationException
	{
		updatePackageOccurrenceSKs( sid, occurrenceID, auList, false );
	}
	
	/**
	 * Each non-null audience's own package is processed. The control-group package is processed
	 * only when the control group is enabled and its DO is present.
	 */
	public void updatePackageOccurrenceSKs( SID sid, int occurrenceID, List<AudienceDO> auList, boolean forceUpdate ) throws ApplicationException 
	{
		if( auList != null )
		{
			for( AudienceDO ado : auList )
			{
				if( ado != null)
				{
					updatePackageOccurrenceSK( sid, occurrenceID, ado.getPackageDO(), forceUpdate );

					if( ado.isControlGroupEnabled() )
					{
						if( ado.getAudienceControlGroupDO() != null )
							updatePackageOccurrenceSK( sid, occurrenceID, ado.getAudienceControlGroupDO().getPackageDO(), forceUpdate );
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing for a null package or an occurrence ID of zero or less. Otherwise it draws a
	 * new SK when the occurrence has none, or always when forceUpdate is set.
	 */
	public void updatePackageOccurrenceSK ( SID sid, int occurrenceID, PackageDO pdo, boolean forceUpdate ) throws ApplicationException
	{
		if ( pdo != null )
		{
			if ( occurrenceID > 0 )
			{
				if (pdo.getSurrogateKeyNbr( occurrenceID ) == null || forceUpdate )
				{
					MAConfigBean maConfig = WebAppContext.getMAConfigBean();
					Long sk = maConfig.getNextSK( FlowConst.SKPACKAGE, sid );
					pdo.setSurrogateKeyNbr( occurrenceID, sk );
				}
			}
		}
	}

	/**
	 * Replaces the value of every occurrence already in the map and never adds keys. Example:
	 * {1:100, 2:101} becomes {1:n, 2:n+1} with the next two sequence numbers.
	 */
	public static void updatePackageOccurrenceSKs( SID sid, PackageDO pdo ) throws ApplicationException 
	{
		if ( pdo != null )
		{ 
			HashMap<Integer,Long> occurrenceSKs = pdo.getPkgOccurrenceSKs() ;
			if ( occurrenceSKs != null)
			{
				Set<Integer> occurrences = occurrenceSKs.keySet() ;
				for (Integer occNbr : occurrences)
				{
					MAConfigBean maConfig = WebAppContext.getMAConfigBean();
					Long sk = maConfig.getNextSK( FlowConst.SKPACKAGE, sid ) ;
					// Putting a new value under an existing key is not a structural change to a
					// HashMap, so iterating its keySet stays valid.
					occurrenceSKs.put(occNbr, sk) ;
				}
				pdo.setPkgOccurrenceSKs( occurrenceSKs );
			}
		}
	}
	
	/**
	 * Same replacement as the SID variant, but the numbers come from the given SequenceCache. The
	 * cache must be non-null whenever the package has a map.
	 */
	public static void updatePackageOccurrenceSKs( SequenceCache sc, PackageDO pdo ) throws ApplicationException {
		if ( pdo != null )
		{ 
			HashMap<Integer,Long> occurrenceSKs = pdo.getPkgOccurrenceSKs() ;
			if ( occurrenceSKs != null)
			{
				Set<Integer> occurrences = occurrenceSKs.keySet() ;
				for (Integer occNbr : occurrences)
				{
					Long sk = sc.getNextNumber( FlowConst.SKPACKAGE ) ;
					occurrenceSKs.put(occNbr, sk) ;
				}
				pdo.setPkgOccurrenceSKs( occurrenceSKs );
			}
		}
	}

	/**
	 * Clears occurrence SKs on both the main and the control-group packages, whether or not the
	 * control group is enabled.
	 */
	public void resetPackageOccurrenceSKs( List<AudienceDO> auList ) throws ApplicationException
	{
		if( auList != null )
		{
			for( AudienceDO ado : auList )
			{
				if( ado != null && ado.getPackageDO() != null)
					ado.getPackageDO().clearAllOccurrenceSKs();
				if (ado != null && ado.getAudienceControlGroupDO() != null && ado.getAudienceControlGroupDO().getPackageDO() != null)
					ado.getAudienceControlGroupDO().getPackageDO().clearAllOccurrenceSKs();
			}
		}
	}
	
	/**
	 * Counts occurrence entries. Returns 0 for a null package or a null map.
	 */
	public static int getOccurrenceSKCount( PackageDO pdo ) throws ApplicationException {
		int occurrenceSkCount = 0;
		if ( pdo != null && pdo.getPkgOccurrenceSKs() != null)
		{
			occurrenceSkCount = pdo.getPkgOccurrenceSKs().size() ;
		}
		return occurrenceSkCount ;
	}
	

	/**
	 * Wraps each deleted package SK that commDO reports for this occurrence and appends the
	 * wrappers to the flow in one call. occurrenceNumber is unboxed, so it must be non-null
	 * whenever that list has entries.
	 */
	public void updateDeletedPackages(CIFlow flow, CommunicationDO commDO, Integer occurrenceNumber)
			throws ApplicationException {
		List<Long> delPkgSKs = commDO.getDeletedPublishedPackageDOs(occurrenceNumber) ; 
		if ( delPkgSKs != null && ! delPkgSKs.isEmpty() )
		{
			List<DeletedPackageDO> deletedPackages = new ArrayList<DeletedPackageDO>();
			for ( Long pkgSK : delPkgSKs )
			{
				DeletedPackageDO deletedPackage = new DeletedPackageDO( pkgSK, occurrenceNumber.intValue() ) ;
				// Each wrapped package is given publish state 1 before it is added.
				deletedPackage.getDeletedPackage().setPublishState(1) ;
				deletedPackages.add(deletedPackage) ;
			}
			flow.addPackagesToDeletedPackageDOList(deletedPackages) ;
		}
	}




	/**
	 * Builds the "not" treatment for the user ID of the MA user tied to the SID.
	 */
	public TreatmentDO getNotTreatment(SID sid) throws ApplicationException {
		return TreatmentDO.getNotTreatment( MASessionHelper.getMAUser(sid).getUserId()) ;
	}
	
	/**
	 * Versions above 999 are rejected with a UserException.
	 */
	public static Long generateTreatmentSK( long version, SID sid ) throws ApplicationException {
		if ( version > 999 )
		{
			throw new UserException( ErrorCode.TREATMENT_VERSION_TOO_LARGE );
		}
		// The last 3 digits of the Treatment SK hold the version.
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		// Example: next sequence value 57 with version 3 gives 57 * 1000 + 3 = 57003.
		return new Long( (maConfig.getNextSK(FlowConst.SKTREATMENT, sid) * 1000) + version ) ; 
	}
	
	public static void replaceNullPackageCodes(SID sid, AudienceDO audienceDO) throws ApplicationException {
		if ( audienceDO != null )
		{
			String code = audienceDO.getPackageCode() ;
			
			// A code made only of whitespace counts as missing, the same as null.
			if ( code == null || code.trim().length() == 0 )
			{
				String nextCode = getNextPackageCode(sid) ;
				audienceDO.setPackageCode(nextCode) ;
			}
		}
	}
	
	/**
	 * Elements that are not AudienceDO are skipped, and this includes nulls, since instanceof is
	 * false for them.
	 */
	public static void replaceNullPackageCodes(SID sid, List audienceList) throws ApplicationException {
		if ( audienceList != null )
		{
			Iterator it = audienceList.iterator() ;
			while (it.hasNext() )
			{
				Object next = it.next() ;
				
				if ( next instanceof AudienceDO )
				{
					// fill in a package code where one is missing
					replaceNullPackageCodes( sid, (AudienceDO) next ) ;
				}
			}
		}
	}

	/**
	 * Only a non-staging CommunicationDO or a ReplyNodeDataDO has its list processed. Any other
	 * type, or null, changes nothing.
	 */
	public static void replaceNullPackageCodes(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
		List audienceList = null;
		if ( nodeDataDO instanceof CommunicationDO )
		{
			if ( ! ((CommunicationDO) nodeDataDO).isStaging())
			{
				audienceList = ((CommunicationDO)nodeDataDO).getAudienceList() ;
			}
		}
		else if ( nodeDataDO instanceof ReplyNodeDataDO )
		{
			audienceList = ((ReplyNodeDataDO)nodeDataDO).getAudienceList() ;
		}
		if ( audienceList != null )
		{
			replaceNullPackageCodes( sid, audienceList) ;
		}
	}

	public static void replaceNullPackageCodes(SID sid, StandardReplyDO standardReply) throws ApplicationException {
		if ( standardReply != null )
		{
			String code = standardReply.getPackageCode() ;

			if ( code == null || code.trim().length() == 0 )
			{
				String nextCode = getNextPackageCode(sid) ;
				standardReply.setPackageCode(nextCode) ;
			}
		}
	}
	
	/**
	 * Returns an empty list unless the occurrence number and the old list are non-null and the
	 * publish state is 0. The publish state is unboxed, so it must be non-null once the first two
	 * checks pass.
	 */
	public List<DeletedPackageDO> getDeletedPackages( Integer occurrenceNumber, Integer occurrencePublishState, List<AudienceDO> oldAudienceList, List<AudienceDO> newAudienceList){
		List<DeletedPackageDO> deletedPackages = new ArrayList<DeletedPackageDO>();
		
		if ( occurrenceNumber != null && oldAudienceList != null && occurrencePublishState.intValue() == 0 ) 
		{
			deletedPackages = getDeletedPackages( occurrenceNumber.intValue(), oldAudienceList, newAudienceList);
		}
		return deletedPackages;
	}  
	/**
	 * Lists the old packages that have a positive SK for this occurrence and have no equal
	 * counterpart in the new list. A sequence of zero or less, or a null old list, gives an empty
	 * list.
	 */
	public List<DeletedPackageDO> getDeletedPackages( int publishedSequence, List<AudienceDO> oldAudienceList, List<AudienceDO> newAudienceList) 
	{
		List<DeletedPackageDO> deletedPackages = new ArrayList<DeletedPackageDO>();
		
		if ( publishedSequence > 0  && oldAudienceList != null)
		{
			// find the old package SK's
				List<PackageDO> oldPackages = new ArrayList<PackageDO>();
				for ( AudienceDO oldAudience : oldAudienceList )
				{
					if (null != oldAudience) {
						PackageDO thisPackage = oldAudience.getPackageDO();
						if (thisPackage != null) {
							// A null or non-positive SK means the package was never keyed for this
							// occurrence, so it is ignored on both sides.
							Long sk = thisPackage.getSurrogateKeyNbr( publishedSequence );
							if ( sk != null && sk > 0 ) {
								oldPackages.add( thisPackage );
							}
						}
					}
				}
			
				List<PackageDO> newPackages = new ArrayList<PackageDO>();
				if ( newAudienceList != null )
				{
					for ( AudienceDO newAudience : newAudienceList )
					{
						if ((null != newAudience)) {
							PackageDO thisPackage = newAudience.getPackageDO();
							if (thisPackage != null) {
								Long sk = thisPackage.getSurrogateKeyNbr( publishedSequence );
								if ( sk != null && sk > 0 ) {
									newPackages.add( thisPackage );
								}
							}
						}
					}
				}
	
				// contains relies on PackageDO.equals. Example: old packages A and B with new
				// package A yields one DeletedPackageDO, for B.
				for ( PackageDO oldPackage : oldPackages )
				{
					if ( ! newPackages.contains(oldPackage))
					{
						DeletedPackageDO deletedPackage = new DeletedPackageDO( oldPackage, publishedSequence );
						deletedPackages.add(deletedPackage) ;
					}
				}
		}
		return deletedPackages ;
	}
		
	/**
	 * Delegates to the config bean, which supplies the next package code for this SID.
	 */
	private static String getNextPackageCode(SID sid) throws ApplicationException
	{
		MAConfigBean maConfig = WebAppContext.getMAConfigBean() ;
		String nextCode = maConfig.getNextPackageCode(sid) ;
		return nextCode;
	}
	
}
