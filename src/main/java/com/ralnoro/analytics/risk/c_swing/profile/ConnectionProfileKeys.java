/*
 * Defines the text keys of the connection profile panel as string constants: host, port, program,
 * config file, options, the metadata repository fields, the connection choices, the browse
 * actions, localhost and timeout. Every value has the form
 * "RiskConnectionProfilePanel.<item>.txt", so a key can be matched to its text by the item name.
 * The class holds only these constants and no logic.
 */
package com.ralnoro.analytics.risk.c_swing.profile;

public class ConnectionProfileKeys  
{
    public static final String CONNECTION_PROFILE_HOST                = "RiskConnectionProfilePanel.host.txt";
    public static final String CONNECTION_PROFILE_PORT                = "RiskConnectionProfilePanel.port.txt";
    public static final String CONNECTION_PROFILE_PROGRAM             = "RiskConnectionProfilePanel.program.txt";
    public static final String CONNECTION_PROFILE_CONFIG_FILE         = "RiskConnectionProfilePanel.configFile.txt";
    public static final String CONNECTION_PROFILE_OPTIONS             = "RiskConnectionProfilePanel.options.txt";
    /**
     * The item names in the values do not always follow the constant names: this one is
     * "repository", while the domain, user and password keys carry "omr" in their item names.
     */
    public static final String CONNECTION_PROFILE_OMR_REPOSITORY      = "RiskConnectionProfilePanel.repository.txt";
    public static final String CONNECTION_PROFILE_OMR_DOMAIN          = "RiskConnectionProfilePanel.omrDomain.txt";
    public static final String CONNECTION_PROFILE_OMR_USER            = "RiskConnectionProfilePanel.omrUser.txt";
    public static final String CONNECTION_PROFILE_OMR_PASSWORD        = "RiskConnectionProfilePanel.omrPassword.txt";
    public static final String CONNECTION_PROFILE_DIRECT_CONNECTION   = "RiskConnectionProfilePanel.directConnection.txt";
    public static final String CONNECTION_PROFILE_OBJECT_SPAWNER      = "RiskConnectionProfilePanel.objectSpawner.txt";
    public static final String CONNECTION_PROFILE_OMR_CONNECTION      = "RiskConnectionProfilePanel.omrConnection.txt";
    public static final String CONNECTION_PROFILE_TT_BROWSE_PROGRAM   = "RiskConnectionProfilePanel.browseProgramTT.txt";
    public static final String CONNECTION_PROFILE_TT_BROWSE_CONFIG_FILE = "RiskConnectionProfilePanel.browseConfigFile.txt";
    public static final String CONNECTION_PROFILE_LOCALHOST           = "RiskConnectionProfilePanel.localhost.txt";
    public static final String CONNECTION_PROFILE_TIMEOUT             = "RiskConnectionProfilePanel.timeout.txt";
}
