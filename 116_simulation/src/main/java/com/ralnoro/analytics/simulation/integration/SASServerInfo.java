/*
 * Holds the connection details of a SAS server: alias, host name, port, system type, default file
 * path and a remote flag. The constructor passes most values through the setters, so their port
 * check also runs at construction, while the alias and remote flag are set directly and have no
 * setters.
 */
package com.ralnoro.analytics.simulation.integration;

public class SASServerInfo
{
    private String _hostAlias;
    
    private String _hostName;
    
    private Integer _portNumber;
    
    private String _hostSystemType;
    
    private String _defaultFilePath;
    
    private boolean _isRemote = true;
    
    public SASServerInfo( String alias, String name, Integer port, String systemType, String defaultFilePath, boolean isRemote )    
    {
        _hostAlias = alias;
        setHostName( name );
        setPortNumber( port );
        setSystemType( systemType );
        setDefaultFilePath( defaultFilePath );
        _isRemote = isRemote;
    }
    
    public String getHostAlias() { return _hostAlias; }

    public void setHostName( String name ) { _hostName = name; } 

    public String getHostName() { return _hostName; }

    public void setPortNumber( Integer port ) 
    { 
        // A null or negative port, such as -1, is stored as null, while zero and positive values
        // are kept, so getPortNumber can return null.
        if( port == null || ( port instanceof Number && ( (Number) port ).intValue() < 0 ) )
            _portNumber = null;
        else
            _portNumber = port; 
    }

    public Integer getPortNumber() { return _portNumber; }
    
    public void setSystemType( String type ) { _hostSystemType = type; }

    public String getSystemType() { return _hostSystemType; }
    
    public void setDefaultFilePath( String filePath ) { _defaultFilePath = filePath; }

    public String getDefaultFilePath() { return _defaultFilePath; }

    public boolean isRemote() { return _isRemote; }

}
