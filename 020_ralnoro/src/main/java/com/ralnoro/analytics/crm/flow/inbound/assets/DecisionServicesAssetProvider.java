/*
 * Runs as an active/passive coordinated service that logs in as a service user and deploys the
 * configured DecisionServicesAsset list to each business context's design repository. Each
 * activate() call makes one deployment pass: it waits a startup delay on the first call only, runs
 * createAssets(), then sleeps the repeat interval before returning. Context-aware assets deploy in
 * every context that names a repository, while other assets deploy only in the first context
 * naming each distinct repository. getFlowReference searches the same asset list by physical name.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets;

import com.google.common.base.Strings;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.FlowReference;
import com.ralnoro.analytics.crm.flow.inbound.assets.flow.DSFlowAsset;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.coordinator.ActivePassiveService;
import com.ralnoro.ci.services.common.coordinator.CoordinatedService;
import com.ralnoro.ci.services.common.coordinator.ServiceAbortedException;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;

/**
 * Manages the life cycle for the execution of the RDM DS asset generation 
 * 
 * 
 */
public class DecisionServicesAssetProvider implements ActivePassiveService {
	private static final String DS_ASSET_DEPLOYER_SERVICE = "DS-Asset-Deployer";
	private static final Log log = LoggingService.getInstance().getLog(DecisionServicesAssetProvider.class);

	private List<DecisionServicesAsset> assets;
	private boolean enabled;
	/**
	 * Startup delay in seconds, 180 by default; the delay property can override it only when the
	 * provider is enabled.
	 */
	private int secondsDelay = 180;
	private volatile CoordinatedService.State state = CoordinatedService.State.PASSIVE;
	/**
	 * The first activate() clears this, so the startup delay runs once per instance.
	 */
	private volatile boolean delayStart = true;
	
	
	public DecisionServicesAssetProvider() {
		// The enable_population property forces enabling; otherwise only a true development-mode
		// property disables. Example: with neither property set, enabled is true.
		if( Boolean.getBoolean("com.ralnoro.analytics.crm.flow.inbound.enable_population") ) 
			enabled = true;		
		else {
			if( Boolean.getBoolean("sas.development.mode"))
				enabled = false;
			else
				enabled = true;
		}
		if (enabled) {
			secondsDelay = Integer.getInteger("com.ralnoro.analytics.crm.flow.inbound.enable_population_delay", secondsDelay);
		}
	}
	
	public List<DecisionServicesAsset> getAssets() {
		return assets;
	}

	public void setAssets(List<DecisionServicesAsset> assets) {
		this.assets = assets;
	}
	
	@Override
	public String getName() {
		return DS_ASSET_DEPLOYER_SERVICE;
	}
	
	@Override
	public CoordinatedService.State getState() {
		return this.state;
	}

	@Override
	public void activate() {
		state = CoordinatedService.State.ACTIVE;
		// State is already ACTIVE when a disabled provider aborts with ServiceAbortedException.
		if( ! enabled ) {
			log.trace("DS Asset deployer is not enabled.  RDM DS asset installation will be stopped.");
			throw new ServiceAbortedException();						
		}
		if( delayStart ) {
			delayStart = false;
			try {
				log.trace("Waiting "+secondsDelay+" seconds before attempting to install RDM DS Assets.");
				// With the default 180 seconds this sleeps 180000 ms. If interrupted, the
				// interrupt flag is restored and this pass creates no assets; delayStart is
				// already false, so the next activation deploys at once.
				Thread.sleep(secondsDelay * 1000);
			} catch (InterruptedException e) {
				log.warn("RDM DS Asset installation interrupted!",e);
				Thread.currentThread().interrupt();
				return;
			}			
		}
		createAssets();
		// now wait the repeat interval (in minutes) and see if there are any changes to the business contexts
		try {
			// The interval property is in minutes, default 120: 120 * 1000 * 60 = 7,200,000 ms
			// before activate() returns.
			Thread.sleep(Integer.getInteger("com.ralnoro.analytics.crm.flow.inbound.assets.populate.repeat_interval", 120) * 1000 * 60);
		} catch (InterruptedException e) {
			log.warn("RDM DS Asset installation interrupted!",e);
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void passivate() {
		state = CoordinatedService.State.PASSIVE;
	}
	
	/**
	 * Get the flow reference of the asset with the given physical name
	 * 
	 * @param sid -
	 *            the current session identifier
	 * @param name -
	 *            the physical name of the flow asset
	 * 
	 * @return the flow reference or null if not found
	 */
	public FlowReference getFlowReference(SID sid, String name) throws ApplicationException {		
		FlowReference flowReference = null;
		// Only the first asset whose physical name matches is used, and it must be a DSFlowAsset
		// for the cast. The method returns null when nothing matches.
		List<DecisionServicesAsset> assets = this.getAssets();
		
		for(DecisionServicesAsset asset:assets){	
			if(asset.getPhysicalName().equals(name)){
				log.trace("Located flow asset in the assetProvider");
				DSFlowAsset flowAsset = ((DSFlowAsset)asset);
				flowReference =flowAsset.getFlowReference(sid);
				break;
			}
		}
		return flowReference;
	}
	
	/*
	 * Creates the DS assets on all design servers, all business contexts.
	 */
	private void createAssets() {		
		// Declared outside the try so the finally block can log out whatever was obtained, null
		// included.
		MAUser serviceUser = null;
		try {
			serviceUser = WebAppContext.getServicesUserProvider().getServiceUserSession();
			if( serviceUser == null ) {
				log.warn("Unable to log in to deploy RDM DS assets.  Trying again later.");
				return;
			}
			SID session = serviceUser.getSessionId();
			// The ServiceAbortedException thrown here is not caught by the ApplicationException or
			// RemoteException handlers. It leaves activate() after the finally logout runs.
			if( ! WebAppContext.getMAConfigBean().isInboundInstalled(session) ) {
				log.info("SAS Decision Services setinit not available.  Cancelling SAS CI RDM DS asset installation.");
				throw new ServiceAbortedException();			
			}
			BusinessContextInterface businessContext = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(serviceUser);
			List<BusinessContextDO> contexts = businessContext.getAll(session);
			
			Transformer t = new Transformer() {
				public Object transform(Object o) {
					BusinessContextDO b = (BusinessContextDO)o;
					return b.getRdmDecisionServicesRepository();				
				}				
			};
			boolean stagingNotAvailable = PersistenceManager.isNullPersistenceEngine();

			// The set holds each distinct repository once. Removing a repository on first sight
			// gives non-context assets a single deployment per repository. Example: if contexts A
			// and B share repository R, A gets every asset and B only the context-aware ones.
			try {
				// get unique design servers
				Set designRepositories = new HashSet<String>(CollectionUtils.collect(contexts, t));			
				// install the assets
				for( BusinessContextDO context : contexts ) {			
					log.trace("RDM DS Assets deploying to business context "+context.getName());
					String designRepository = context.getRdmDecisionServicesRepository();
					if( Strings.isNullOrEmpty(designRepository)) {
						log.trace("Design repository isn't set. Skipping asset deployment for this business context.");
						continue;
					}
					RDMDesignTime designServer = RDMDesignTimeFactory.getInstance(designRepository );
					boolean deploy = false; // Only deploy to the first business context for the unique design servers
					if( designRepositories.contains(designRepository ) ) {
						deploy = true;
						designRepositories.remove(designRepository );
						log.trace("RDM DS Assets found design server "+designRepository );
					}
					for( DecisionServicesAsset asset : assets ) {
						boolean wasDeployed = false;
						// Context-aware assets are bound to the current context before
						// deployIfMissing. They are tried in every context with a repository,
						// whatever the deploy flag.
						if( asset instanceof DecisionServicesAssetBusinessContextAware ) {
							((DecisionServicesAssetBusinessContextAware)asset).setBusinessContext(context);
							wasDeployed = asset.deployIfMissing(session, designServer);
							log.trace("RDM DS Business Context Aware Asset "+asset.getPhysicalName()+" was " + ( wasDeployed? "" : "not ")+ "deployed.");
						} else {
							if( deploy ) {
								// When no persistence engine is present, staging assets are
								// skipped. The continue passes over only this asset.
								if( stagingNotAvailable && asset instanceof DecisionServicesStagingAsset ) {
									log.trace("RDM DS Asset for staging not deployed - "+asset.getPhysicalName());
									continue;
								}
								wasDeployed = asset.deployIfMissing(session, designServer );
								log.trace("RDM DS Asset "+asset.getPhysicalName()+" was "+( wasDeployed? "" : "not ")+ "deployed.");
							}
						}
					}				
				}
			} catch( Exception e ) {
				// Any failure stops the remaining contexts and assets for this pass, and is only
				// logged as a warning.
				log.warn("Exception thrown during creation of RDM DS assets", e);
			} finally {
				log.trace("Deploying of RDM DS assets is complete.");
			}
		} catch (ApplicationException e) {
			log.error("ApplicationException during RDM Asset installation",e);
			return;
		} catch (RemoteException e) {
			log.error("RemoteException during RDM DS Asset installation",e);
			return;
		} finally {
			// Runs on every exit path, including the early return when no session was obtained.
			WebAppContext.getServicesUserProvider().logout(serviceUser);
		}
	}

}
