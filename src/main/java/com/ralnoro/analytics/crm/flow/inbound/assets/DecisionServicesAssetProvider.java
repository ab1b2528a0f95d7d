package com.ralnoro.analytics.crm.flow.inbound.assets;

import com.google.common.base.Strings;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.FlowReference;
import com.ralnoro.analytics.crm.flow.inbound.assets.flow.DSFlowAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.global.DSBusinessContextAwareGV;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.coordinator.ActivePassiveService;
import com.ralnoro.ci.services.common.coordinator.CoordinatedService;
import com.ralnoro.ci.services.common.coordinator.ServiceAbortedException;
import com.ralnoro.ci.services.common.coordinator.ServiceNotInstalledException;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;

/**
 * Deploys decision services assets to the design repositories of the business contexts.
 */
public class DecisionServicesAssetProvider implements ActivePassiveService {

	
	/**
	 * Name reported to the coordinator through getName.
	 */
	private static final String DS_ASSET_DEPLOYER_SERVICE = "DS-Asset-Deployer";
	
	private boolean enabled;
	/**
	 * Seconds to wait before the first deployment. A system property can override it, but only
	 * when the service is enabled.
	 */
	private int secondsDelay = 360; // 6 minute default
	
	
	/**
	 * Logging Facility
	 */
	private static final Log log = LoggingService.getInstance().getLog(DecisionServicesAssetProvider.class);

	/**
	 * Assets to deploy.
	 */
	private List<DecisionServicesAsset> assets;


	/**
	 * Reads the system properties that enable the service and set the
	 * delay before the first deployment.
	 */
	public DecisionServicesAssetProvider() {
		// An explicit enable_population setting wins. Without it, development mode turns the
		// service off, and every other setup leaves it on.
		if ( Boolean.getBoolean("com.ralnoro.analytics.crm.flow.inbound.enable_population") ) {
			enabled = true;
		} else if ( Boolean.getBoolean("sas.development.mode") ) {
			enabled = false;
		} else {
			enabled = true;
		}
		
		if ( enabled ) {
			// Integer.getInteger keeps the default when the property is absent or not a number.
			// For example, a value of 60 waits one minute instead of six.
			secondsDelay = Integer.getInteger("com.ralnoro.analytics.crm.flow.inbound.enable_population_delay", secondsDelay );
		}
	}
	
	
	
	/**
	 * @return the assets
	 */
	public List<DecisionServicesAsset> getAssets() {
		return assets;
	}

	/**
	 * @param assets the assets to set
	 */
	public void setAssets(List<DecisionServicesAsset> assets) {
		this.assets = assets;
	}




	@Override
	public String getName() {
		return DS_ASSET_DEPLOYER_SERVICE;
	}
	
	/**
	 * Manage the state of the service.
	 */
	private volatile CoordinatedService.State state = CoordinatedService.State.PASSIVE;

	@Override
	public CoordinatedService.State getState() {
		return state;
	}
	
	/**
	 * A service abort is thrown if the service is disabled by the 
	 * configuration. Otherwise the first activation waits for the configured
	 * delay, then the assets are deployed and the service sleeps for the
	 * repeat interval.
	 */
	@Override
	public void activate() {
		state = CoordinatedService.State.ACTIVE;
		// A disabled service aborts on every activation before any delay, deployment or sleep
		// takes place.
		if ( ! enabled ) {
			log.trace("DS Asset deployer is not enabled.  RDM DS asset installation will be stopped.");
			throw new ServiceAbortedException();
		}

		// The flag is cleared before sleeping, so only the first activation waits, even if that
		// wait is interrupted.
		if ( delayStart ) {
			delayStart = false;
			try {
				log.trace( "Waiting " + secondsDelay + " seconds before attempting to install RDM DS Assets." );
				// The delay is converted to milliseconds as an int: the 360 second default gives
				// 360000 ms.
				Thread.sleep(secondsDelay*1000);
			} catch (InterruptedException logAndIgnore) {
				log.warn("RDM DS Asset installation interrupted!", logAndIgnore); 
				Thread.currentThread().interrupt();
				return;
			}
		}
		createAssets();
		try {
			// The repeat interval is in minutes, default 120: 120 * 1000 * 60 = 7200000 ms, which
			// is two hours. An interrupt ends the activation early with a warning, and the
			// interrupt flag is restored for the coordinator.
			Thread.sleep( Integer.getInteger("com.ralnoro.analytics.crm.flow.inbound.assets.populate.repeat_interval", 120) * 1000 * 60 );
		} catch (InterruptedException logAndReturn) {
			log.warn("RDM DS Asset installation interrupted!", logAndReturn);
			Thread.currentThread().interrupt();
		}

	}

	/**
	 * True until the first activation has taken its start-up delay.
	 */
	private volatile boolean delayStart = true;
	
	// Passivate the service.
	public void passivate() {
		state = CoordinatedService.State.PASSIVE;
	}
	
	/**
	 * Retrieve the flowReference by searching the assets collection
	 * 
	 * @param sessionId      : SID of the session 
	 * @param processName    : physical name of the flow
	 * @return the flow reference, or null if no matching asset was found
	 * @throws ApplicationException 
	 */
	public FlowReference getFlowReference( SID sessionId, String processName ) throws ApplicationException {
		
		// initialize the flow reference
		FlowReference flowReference = null;
		
		// iterate through each asset in the listing
		List<DecisionServicesAsset> assets = getAssets() ;
		// Returns the first match, or null if none matches. Any asset with a matching name that is
		// not a DSBusinessContextAwareGV is cast to DSFlowAsset, so such assets must be flow
		// assets.
		for ( DecisionServicesAsset asset: assets ) {
			
			// get flow assets only
			if ( ! ( asset instanceof DSBusinessContextAwareGV) && asset.getPhysicalName().equals( processName ) ) {
				log.trace("Located flow asset in the assetProvider");
				DSFlowAsset flowAsset = (DSFlowAsset) asset;
				
				//   extract the flow reference from the flow asset
				flowReference = flowAsset.getFlowReference( sessionId );
				break;
			}
		}
		return flowReference;
		
		
	}

	/**
	 * Walks through each business context and deploys the assets
	 * to its design repository.
	 */
	private void createAssets() {

		// Declared outside the try so the finally block can pass it to logout on every path.
		MAUser serviceUser = null;
		try {
			serviceUser = WebAppContext.getServicesUserProvider().getServiceUserSession();
			// Without a service session this round is skipped; the next activation tries again.
			if ( serviceUser == null ) {
				log.warn("Unable to log in to deploy RDM DS assets.  Trying again later."); 
				return;
			}
			SID session = serviceUser.getSessionId();
			
			if ( ! WebAppContext.getMAConfigBean().isInboundInstalled(session) ) {
				// Nothing below catches this, so it leaves activate before the repeat sleep;
				// logout still runs.
				throw new ServiceNotInstalledException();
			}

			BusinessContextInterface businessContext = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(serviceUser);
			List<BusinessContextDO> contexts = businessContext.getAll(session);
			
			// Maps each context to its repository name, or the default name when none is set. The
			// result has one entry per context, so it can hold duplicates.
			Transformer t = new Transformer() {
				public Object transform(Object o) {
					BusinessContextDO b = (BusinessContextDO) o;
					String r = b.getRdmDecisionServicesRepository();
					return Strings.isNullOrEmpty(r) ? getDecisionServicesDefaultRepositoryName() : r;
				}
			};
			
			// Checked once per run, not once per asset.
			boolean stagingNotAvailable = PersistenceManager.isNullPersistenceEngine();
			
			try {
				// The distinct repository names. Each name is removed the first time a context
				// using it is seen, so shared assets go to each repository only once. For example,
				// contexts X and Y both naming A get the shared assets only while X is processed.
				Set designRepositories = new HashSet( CollectionUtils.collect(contexts, t) );
				
				// iterate through each of the collection and deploy all
				// assets to each business context
				for ( BusinessContextDO context: contexts ) {
					log.trace("RDM DS Assets deploying to business context "+ context.getName());
					String designRepository = context.getRdmDecisionServicesRepository();
					// A null or empty repository falls back to the default name, which the set
					// also holds for such contexts.
					if ( Strings.isNullOrEmpty(designRepository) ) {
						designRepository = getDecisionServicesDefaultRepositoryName();
					}
					RDMDesignTime designServer = RDMDesignTimeFactory.getInstance( designRepository );
					
					// assets that are not business context aware are deployed once per design repository
					boolean deploy = false;
					if ( designRepositories.contains( designRepository ) ) {
						deploy = true;
						designRepositories.remove(designRepository);
						log.trace("RDM DS Assets found design server "+ designRepository);
					}
					 			
					for (DecisionServicesAsset asset:assets) {
						try {
							boolean wasDeployed  = false;
							// Business-context-aware assets are deployed for every context, even
							// when contexts share a repository. The same asset instance is reused,
							// so its context is set right before each deploy.
							if ( asset instanceof DecisionServicesAssetBusinessContextAware ) {
								((DecisionServicesAssetBusinessContextAware) asset).setBusinessContext( context );
								wasDeployed = asset.deployIfMissing(session, designServer);
								log.trace("RDM DS Business Context Aware Asset " + asset.getPhysicalName() + " was " + (wasDeployed ? "" : "not ") + "deployed.");
							} else if ( asset instanceof DSBusinessContextAwareGV ) {
								// Global-variable assets are deployed only for contexts that have
								// a reporting libref.
								if ( context.getReportingLibref() != null ) {
								((DSBusinessContextAwareGV) asset).setBusinessContext( context );
								((DSBusinessContextAwareGV) asset).setSession(session);
								wasDeployed = asset.deployIfMissing(session, designServer);
								log.trace("RDM DS Asset " + asset.getPhysicalName() + " was " + (wasDeployed ? "" : "not ") + "deployed.");
								}
							} else if ( deploy ) {
								if ( asset instanceof DecisionServicesStagingAsset ) {
									// Staging assets are skipped when no persistence engine is
									// present; continue moves on to the next asset.
									if ( stagingNotAvailable ) {
										log.trace("RDM DS Asset for staging not deployed - " + asset.getPhysicalName() );
										continue;
									}
									wasDeployed = asset.deployIfMissing(session, designServer);
									log.trace("RDM DS Asset for staging " + asset.getPhysicalName() + " was " + (wasDeployed ? "" : "not ") + "deployed.");
									
								} else {
									wasDeployed = asset.deployIfMissing(session, designServer);
									log.trace("RDM DS Asset " + asset.getPhysicalName() + " was " + (wasDeployed ? "" : "not ") + "deployed.");
								}
							}
						} catch ( Exception e ) {
							// A failing asset is logged and the remaining assets and contexts
							// still run.
							log.warn("Exception thrown during creation of " + asset.getPhysicalName() + " RDM DS asset", e);
						}
						
					}
				}
			} catch ( Exception e ) {
				// A failure outside the per-asset try stops the remaining contexts for this run.
				log.warn("Exception thrown during creation of RDM DS assets", e);

			} finally {
				log.trace("Deploying of RDM DS assets is complete.");
			}
		} catch (ApplicationException logAndIgnore) {
			log.error("ApplicationException during RDM Asset installation", logAndIgnore);
		} catch (RemoteException logAndIgnore) {		
			log.error("RemoteException during RDM DS Asset installation", logAndIgnore);
		} finally {
			// Runs after an early return or a thrown exception as well.
			WebAppContext.getServicesUserProvider().logout(serviceUser);
		}
	}
	
	
	private String getDecisionServicesDefaultRepositoryName() {
		String name = null;
		try {
			ConfigurationService service = new ConfigurationService();
			name = service.getDecisionServicesDefaultRepositoryName();
		} catch (Exception e) {
			// Any failure while reading the configuration falls back to this fixed name.
			name = "SASDSDesignRepository";
		}
		return name;
	}
	
	
}
