/*
 * Reads the migration state saved in the metadata folders and hands its response surrogate key map
 * to ResponseSKToXML. execute first parses the -server, -port and -domain options on top of the
 * base options and opens a connection with them. It then loads the "Saved State" content item from
 * the Migration folder under the application folder and deserializes it as a MigrationStatus. The
 * map, the same connection and the same arguments go to the converter, whose return value becomes
 * the result. Any failure before that hand-off is logged and ends the run with status 1.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.util.client.migration.MigrationStatus;
import com.ralnoro.analytics.crm.util.client.migration.ResponseSKToXML;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.persistence.serialization.SerialUtil;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Map;

/**
 * Simple client to run ResponseSKToXML on the saved migration state
 * 
 * 
 */
public class DumpResponseSK extends Utilities implements MAUtility
{

	private final String DAV_MIGRATION_FOLDER = "/Migration";
	
	private final String DAV_MIGRATION_SAVESTATE = "Saved State";

	private String _metaServer = "metadata-host.example";
	private String _metaPort = "8561";
	private String _metaDomain = "DefaultAuth";

	private UtilityLog logger = null;

	public DumpResponseSK()
	{
		// Intentionally empty
	}

	/**
	 * Runs the whole utility during construction, and the status code that execute returns is
	 * discarded here.
	 */
	public DumpResponseSK( String args[] )
	{
		super();
		execute( args );
	}
	
	
 
	/**
	 * @see com.ralnoro.analytics.crm.util.client.Utilities#parseArgs(java.lang.String[])
	 */
	protected void parseArgs( String[] args )
	{
		super.parseArgs( args );
		
		for (int i=0; i<args.length; ++i)
		{
			String arg = args[i];
			
			// Options match case-insensitively and take the next argument as their value. An
			// option given as the last argument has no value and is ignored, so the default stays.
			if( arg.toLowerCase().equals( "-server" ) && i + 1 < args.length )
			{
				_metaServer = args[++i];
			}
			else if ( arg.toLowerCase().equals( "-port" ) && i + 1 < args.length )
			{
				_metaPort = args[++i];
			}
			else if( arg.toLowerCase().equals("-domain") && i + 1 < args.length )
			{
				_metaDomain = args[++i];
			}
		}
	}

	/**
	 * @see com.ralnoro.analytics.crm.util.client.MAUtility#execute(java.lang.String[])
	 */
	public int execute( String[] args )
	{
		parseArgs( args );
		logger = new UtilityLog( "C:\\DumpResponseSK.log");
		
		Map<String, ResponseListItemDO> rsk = null;
		
		Connection conn = new Connection( _metaServer, _metaPort, _userid, _password, _metaDomain, false );
		conn.setupPlatformServicesLocal();
		String persistenceSession = null;
		
		try
		{
			_user = conn.makeAppServerConnection( _userid, _password, 12 );
			
            UserContextInterface uci = conn.getUserContext();
            if ( null == uci )
            {
                uci = conn.newUser();
                uci.setSessionContext( conn.newSession( uci ) );
            }
        
			FolderInterface rootFolder = FolderUtil.getAppFolder();
			// The path is the application folder's name with "/Migration" appended, so an
			// application folder named Apps gives Apps/Migration.
			String migrationFolderName = rootFolder.getName() + DAV_MIGRATION_FOLDER;
			FolderInterface migrationDav = FolderUtil.getFolder( migrationFolderName );
			
			if ( null == migrationDav )
				throw new IllegalStateException( getResource("Utilities.Migration.responsesk.folder.invalid.txt") );
				
			MetadataInterface mi = migrationDav.getItem( DAV_MIGRATION_SAVESTATE );
			// The saved state must exist and carry byte content. Anything else aborts with the
			// localized message, and the catch below returns 1.
			if ( null == mi || ! (mi instanceof ContentInterface) )
				throw new IllegalStateException( getResource("Utilities.Migration.responsesk.metadata.invalid.txt") );
			
			// Load the data
			MigrationStatus ms = (MigrationStatus) SerialUtil.deserialize( ((ContentInterface) mi).getContentAsBytes() );
			
			// Take the response surrogate keys
			rsk = ms.getResponseSurrogateKeys();
		}
		catch( Exception e )
		{
			logger.logException(e);
			return 1;
		}
		// This is reached only after a successful load, so rsk holds the deserialized map, and the
		// converter is given the connection opened above.
		ResponseSKToXML rstx = new ResponseSKToXML( rsk );
		rstx.setConnection( conn );
		return rstx.execute( args );
	}
	
	
	
}
