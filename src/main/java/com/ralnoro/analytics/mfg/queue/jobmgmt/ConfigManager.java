/*
 * Builds the list of execution-queue configurations from two sources: servers reported by the
 * security manager and per-context property bundles from the config provider. initialize must run
 * before getLogicalServerConfigSpecs returns anything; it loads the server metadata, pairs each
 * bundle with servers whose context name matches and adds an entry for each recognised server
 * class, then appends generic default entries for interactive work and, if any matched bundle is
 * not for interactive jobs, for batch work too. A static table of six server types, indexed by
 * type code minus one, supplies labels and is also handed to StatisticsJobBase.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.ConfigProviderInterface;
import com.ralnoro.analytics.mfg.queue.misc.PropertyUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Manages configuration parameters.
 */
public class ConfigManager
{
	/**
	 * Type codes run 1 to 6 in the same order as the rows of _logicalServerNamesAndTypes, so code
	 * n sits at index n-1.
	 */
	public static final int
		QUEUESVRTYPE_GENERIC_SERVER = 1,
		QUEUESVRTYPE_INFORMATION_SERVICE = 2,
		QUEUESVRTYPE_WORKSPACE_SERVER = 3,
		QUEUESVRTYPE_STORED_PROCESS_SERVER = 4,
		QUEUESVRTYPE_SHARE_SERVER = 5,
		QUEUESVRTYPE_TERADATA_SERVER = 6;

	private static Logger _logger = Logger.getLogger(ConfigManager.class.getName());

	private SecurityManager _securityManager;

	/**
	 * Built once when the class loads; row order must match the type codes above, since
	 * getServerTypeName and createNonLogicalServiceConfigSpecs index into it directly.
	 */
	private static final LogicalServerNameTypeInfo[] _logicalServerNamesAndTypes =
	{
		new LogicalServerNameTypeInfo(
			QUEUESVRTYPE_GENERIC_SERVER, RB.getStringResource("Queue.genericServerTypeName.txt") ),
		new LogicalServerNameTypeInfo(
			QUEUESVRTYPE_INFORMATION_SERVICE, RB.getStringResource("Queue.infoServiceServerTypeName.txt") ),
		new LogicalServerNameTypeInfo(
			QUEUESVRTYPE_WORKSPACE_SERVER, RB.getStringResource("Queue.workspaceServerTypeName.txt") ),
		new LogicalServerNameTypeInfo(
			QUEUESVRTYPE_STORED_PROCESS_SERVER, RB.getStringResource("Queue.storedProcessServerTypeName.txt") ),
		new LogicalServerNameTypeInfo(
			QUEUESVRTYPE_SHARE_SERVER, RB.getStringResource("Queue.shareServerTypeName.txt") ),
		new LogicalServerNameTypeInfo(
			QUEUESVRTYPE_TERADATA_SERVER, RB.getStringResource("Queue.teradataServerTypeName.txt") )
	};
	public static int getServerTypeCount()
	{
		return _logicalServerNamesAndTypes.length;
	}
	/**
	 * Maps a 1-based type code to its label; e.g. QUEUESVRTYPE_WORKSPACE_SERVER (3) reads row 2,
	 * while codes such as 0 or 7 throw IllegalArgumentException.
	 */
	public static String getServerTypeName( int serverType )
	{
		if( serverType > 0 && serverType <= _logicalServerNamesAndTypes.length )
		{
			return _logicalServerNamesAndTypes[serverType-1].getServerTypeLabel();
		}
		else
		{
			throw new IllegalArgumentException( "Invalid server type index, should be between 1 and " + _logicalServerNamesAndTypes.length );
		}
	}

	/**
	 * Servers found by the security manager; replaced wholesale during initialize and then read
	 * when matching configuration bundles.
	 */
	private List<LogicalServerMetadata> _logicalServerMetadata = new ArrayList<LogicalServerMetadata>();
	/**
	 * Handed out by reference from getLogicalServerConfigSpecs; entries are only appended, never
	 * removed.
	 */
	private List<LogicalServerConfigEntry> _logicalServerConfigSpecs = new ArrayList<LogicalServerConfigEntry>();

	/**
	 * Leaves configProvider and _securityManager unset, while initialize dereferences both.
	 */
	protected ConfigManager()
	{
		// do nothing
	}

	private ConfigProviderInterface configProvider;
	/** Creates the configuration manager. */
	public ConfigManager( JobManager jobManager, ConfigProviderInterface configProvider ) throws QueuingException
	{
		this.configProvider = configProvider;
		_securityManager = jobManager.getSecurityManager();
	}

	/** Initializes the configuration manager. */
	public void initialize() throws QueuingException
	{
		try
		{
			// Order matters: the bundle matching in buildServerQueueSpecifications walks the
			// metadata list this call fills.
			retrieveContextsAndLogicalServers();
			buildServerQueueSpecifications();

			// Labels are copied in table order, so position n-1 holds the label for type code n.
			String serverNames[] = new String[_logicalServerNamesAndTypes.length];
			for( int i = 0; i < _logicalServerNamesAndTypes.length; i++ )
			{
				serverNames[i] = _logicalServerNamesAndTypes[i].getServerTypeLabel();
			}
			StatisticsJobBase.setServerTypeNames( serverNames );
		}
		catch( Exception e )
		{
			throw new QueuingException(
				"Failed Queuing Subsystem configuration metadata access", e );
		}
	}

	/** Gets the complete set of logical server configuration specifications. */
	public List<LogicalServerConfigEntry> getLogicalServerConfigSpecs()
	{
		return _logicalServerConfigSpecs;
	}

	private void retrieveContextsAndLogicalServers() throws QueuingException
	{
		try
		{
			_logger.info( "Found the following full set of LogicalServers:" );
			_logicalServerMetadata = _securityManager.getServersInContext();
			for( int i = 0; i < _logicalServerMetadata.size(); i++ )
			{
				LogicalServerMetadata logicalServer = _logicalServerMetadata.get( i );
				String logicalServerInfo = logicalServer.toString();
				_logger.info( logicalServerInfo );
			}
		}
		catch( Exception e )
		{
			throw new QueuingException( "Failed", e );
		}
	}

	private void buildServerQueueSpecifications() throws QueuingException
	{
		try
		{
			boolean foundBatchSpecifications = false;
			// Map keys are ignored; only each bundle's serverContext value decides which servers
			// it configures.
			Map<String,Properties> serverContextConfig = configProvider.getApplicationServerConfiguration();
			Collection<Properties> execQueueBundles = serverContextConfig.values();
			Iterator<Properties> execQueueBundlesIter = execQueueBundles.iterator();
			while( execQueueBundlesIter.hasNext() )
			{
				PropertyUtil execQueueBundle = new PropertyUtil( execQueueBundlesIter.next() );
				String configServerContextName = execQueueBundle.getValue( "serverContext" );
				// Every server is checked against every bundle, so a context name shared by
				// several servers gives one entry per server; names are compared ignoring case.
				for( int logServIdx = 0; logServIdx < _logicalServerMetadata.size(); logServIdx++ )
				{
					LogicalServerMetadata logicalServerInfo = _logicalServerMetadata.get( logServIdx );

					String metadataServerContextName = logicalServerInfo.getServerContextName();
					if( configServerContextName.equalsIgnoreCase( metadataServerContextName ) == true )
					{
						boolean isForInteractiveWork = createExecutionQueueSpecForLogicalServer(
							metadataServerContextName, logicalServerInfo, execQueueBundle );
						// One matched bundle not marked for interactive jobs is enough to request
						// the batch set of defaults.
						if( isForInteractiveWork == false )
						{
							foundBatchSpecifications = true;
						}
					}
				}
			}

			// Interactive defaults are always added and batch defaults only after a batch bundle
			// was seen, giving four or eight default entries.
			createNonLogicalServiceConfigSpecs( true );
			if( foundBatchSpecifications == true )
			{
				createNonLogicalServiceConfigSpecs( false );
			}
		}
		catch( Exception e )
		{
			throw new QueuingException(
				"Failed to build Queuing Subsystem configuration parameters from metadata", e );
		}
	}

	private void createNonLogicalServiceConfigSpecs( boolean isForInteractiveWork ) throws QueuingException
	{
		try
		{
			// Rows 0, 1, 4 and 5 give the four types that need no server metadata; workspace and
			// stored process entries come only from matched servers. Defaults have a null context
			// and use the type label as both names.
			LogicalServerNameTypeInfo queuingDefaults = _logicalServerNamesAndTypes[0];
			LogicalServerConfigEntry configEntity = new LogicalServerConfigEntry(
				null,
				queuingDefaults.getServerTypeLabel(),
				queuingDefaults.getServerTypeLabel(),
				isForInteractiveWork,
				QUEUESVRTYPE_GENERIC_SERVER,
				configProvider.getGenericJavaServerMinThreads(),
				configProvider.getGenericJavaServerMaxThreads()
			);
			_logicalServerConfigSpecs.add( configEntity );

			queuingDefaults = _logicalServerNamesAndTypes[1];
			configEntity = new LogicalServerConfigEntry(
				null,
				queuingDefaults.getServerTypeLabel(),
				queuingDefaults.getServerTypeLabel(),
				isForInteractiveWork,
				QUEUESVRTYPE_INFORMATION_SERVICE,
				configProvider.getInformationServiceServerMinThreads(),
				configProvider.getInformationServiceServerMaxThreads()
			);
			_logicalServerConfigSpecs.add( configEntity );

			// Only this default entry carries the host name and port from the security manager.
			queuingDefaults = _logicalServerNamesAndTypes[4];
			configEntity = new LogicalServerConfigEntry(
				null,
				queuingDefaults.getServerTypeLabel(),
				queuingDefaults.getServerTypeLabel(),
				isForInteractiveWork,
				QUEUESVRTYPE_SHARE_SERVER,
				configProvider.getShareServerMinThreads(),
				configProvider.getShareServerMaxThreads(),
				_securityManager.getShareServerHostName(),
				_securityManager.getShareServerHostPort()
			);
			_logicalServerConfigSpecs.add( configEntity );

			queuingDefaults = _logicalServerNamesAndTypes[5];
			configEntity = new LogicalServerConfigEntry(
				null,
				queuingDefaults.getServerTypeLabel(),
				queuingDefaults.getServerTypeLabel(),
				isForInteractiveWork,
				QUEUESVRTYPE_TERADATA_SERVER,
				configProvider.getTeradataServerMinThreads(),
				configProvider.getTeradataServerMaxThreads()
			);
			_logicalServerConfigSpecs.add( configEntity );
		}
		catch( Exception e )
		{
			throw new QueuingException(
				"Failed to build Queuing Subsystem configuration parameters from metadata", e );
		}
	}

	private boolean createExecutionQueueSpecForLogicalServer(
		String serverContextName,
		LogicalServerMetadata logicalServerInfo,
		PropertyUtil execQueueBundle )
	throws QueuingException
	{
		boolean isForInteractiveWork = false;
		try
		{
			int serverType = -1;
			String serverTypeName = null;
			int minThreads = -1;
			int maxThreads = -1;
			// Read before the class check, so it is returned even when the class is not recognised
			// and no entry is added.
			isForInteractiveWork = execQueueBundle.getBooleanValue("isforinteractivejobs");

			String logicalServerClassId = logicalServerInfo.getLogicalServerClassId();
			// The logical server class id is compared, ignoring case, with fixed identifiers that
			// select the workspace or stored process type and the property names for its thread
			// limits.
			if( logicalServerClassId.equalsIgnoreCase(
				"620963ee-32bf-4128-bf5f-4b0df8ff90eb" ) == true )
			{
				serverType = QUEUESVRTYPE_WORKSPACE_SERVER;
				serverTypeName = RB.getStringResource("Queue.workspaceServerTypeName.txt");
				minThreads = execQueueBundle.getNumericValue("workspaceserver.minthreads");
				maxThreads = execQueueBundle.getNumericValue("workspaceserver.maxthreads");
			}
			else if( logicalServerClassId.equalsIgnoreCase(
				"15931e31-667f-11d5-8804-00c04f35ac8c" ) == true )
			{
				serverType = QUEUESVRTYPE_STORED_PROCESS_SERVER;
				serverTypeName = RB.getStringResource("Queue.storedProcessServerTypeName.txt");
				minThreads = execQueueBundle.getNumericValue("storedprocessserver.minthreads");
				maxThreads = execQueueBundle.getNumericValue("storedprocessserver.maxthreads");
			}
			// Other server types can be supported here

			if( serverType != -1 )
			{
				// A thread limit still at -1 counts as missing; the IllegalStateException is
				// wrapped into the QueuingException below.
				if( minThreads != -1 && maxThreads != -1 )
				{
					createAndAddLogicalServerEntry(
						serverContextName,
						logicalServerInfo,
						serverTypeName,
						isForInteractiveWork,
						serverType,
						minThreads,
						maxThreads
					);
				}
				else
				{
					throw new IllegalStateException(
					"Missing min threads and/or max threads setting in server context configuration" );
				}
			}
			return isForInteractiveWork;
		}
		catch( Exception e )
		{
			throw new QueuingException(
				"Failed to create execution queue specs from configuration", e );
		}
	}

	private void createAndAddLogicalServerEntry(
		String serverContextName,
		LogicalServerMetadata logicalServerInfo,
		String serverTypeName,
		boolean isForInteractiveWork,
		int serverType,
		int minThreads,
		int maxThreads
	)
	{
		// Unlike the defaults, this entry carries the server's context and its own logical server
		// name.
		LogicalServerConfigEntry configEntity = new LogicalServerConfigEntry(
			serverContextName,
			logicalServerInfo.getLogicalServerName(),
			serverTypeName,
			isForInteractiveWork,
			serverType,
			minThreads,
			maxThreads
		);
		_logicalServerConfigSpecs.add( configEntity );
	}
}
