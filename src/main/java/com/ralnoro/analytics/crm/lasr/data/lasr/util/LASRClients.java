package com.ralnoro.analytics.crm.lasr.data.lasr.util;

import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRClientInterface;

/**
 * LASR client factories for specific settings
 *
 */
public class LASRClients {
	/** The test key command used for LASR master connections */
    public final static String TEST_LASR_KEY_BAT = "//fileserver.example/root/dept/rd-grid/TKGRIDMON/tklasrkey.bat" ;
	
    /**
     * Construct a new test LASRClient using the key command {@link #TEST_LASR_KEY_BAT}.
     */
    public static LASRClientInterface newTestClient( String filename ) {
        LASRClient client = null ;
	    client = new LASRClient() ;
	    // Test clients find the server through a file name instead of host and port, and always
	    // use the fixed test key command.
	    client.setLASRFileName( filename ) ;
	    client.setLASRKeyCommand( TEST_LASR_KEY_BAT ) ;
        return client ;
    }
    
    /** Construct a new LASRClient configured from provided params */
    public static LASRClientInterface newDirectClient(
        String host, int port, String lasrKeyCommand )
    {
        LASRClient client = null ;
	    client = new LASRClient() ;
	    // Direct clients name the server by host and port instead of a file name; the key command
	    // is whatever the caller passes.
	    client.setHost( host ) ;
	    client.setPort( port ) ;	    
	    client.setLASRKeyCommand( lasrKeyCommand ) ;
        return client ;
    }
}
