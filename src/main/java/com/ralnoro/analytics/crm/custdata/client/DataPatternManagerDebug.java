package com.ralnoro.analytics.crm.custdata.client;

import java.io.Serializable;

/**
 * A class used to communicate debug commands between the client
 * and the server in the DataPatternManager.
 */
public abstract class DataPatternManagerDebug implements Serializable
{
    /** Used to serialize. */
    private static final long serialVersionUID = 2L;
    
    /** Unspecified command. */
    public static final int DEBUG_UNKNOWN = -1;
    /** Test to check if the cache is smashed. */
    public static final int DEBUG_SMASHCACHE = 0;
    /** List the cached Information Maps. */
    public static final int DEBUG_LISTCACHE = 1;
    /** Clear one or all the caches. */
    public static final int DEBUG_CLEARCACHE = 2;
    /** Test control property interaction. */
    public static final int DEBUG_CONTROLPROPS = 3;
    /** Run SAS code. */
    public static final int DEBUG_RUN_CODE = 4;
    /** Validate the upload options of the workspace tables. */
    public static final int DEBUG_TEST_UPLOAD_OPTS = 5;
    
    /** A string version (for UI display of the command type). */
    public static final String[] DEBUG_COMMANDS = {
            "SMASH CACHE", //$NON-NLS-1$
            "LIST CACHE", //$NON-NLS-1$
            "CLEAR CACHE", //$NON-NLS-1$
            "CONTROL PROPERTY INTERACTION", //$NON-NLS-1$
            "RUN SAS CODE", //$NON-NLS-1$
            "TEST UPLOAD OPTIONS", //$NON-NLS-1$
    };
    
    /** The command to execute. */
    private int _debugCommand = DEBUG_UNKNOWN;
    /** Whether or not the command succeeded. */
    private boolean _success = false;
    /** An object which results from possible processing. */
    private Object _result = null;
    
    /**
     * Creates a new debug object with the specified command.
     * 
     * @param debugCommand One of our DEBUG_ integer constants.
     */
    protected DataPatternManagerDebug(int debugCommand)
    {
        // The command is checked through the setter, so a constructed instance always holds a
        // valid command. DEBUG_UNKNOWN passed here throws.
        setDebugCommand(debugCommand);
    }
    
    /**
     * Gets the specified debug command.
     * 
     * @return One of our DEBUG_ integer constants.
     */
    public int getDebugCommand()
    {
        return _debugCommand;
    }
    
    /**
     * Sets a the debug command. It is expected to be one of our DEBUG_
     * integer constants. See isValidCommand for details of what is accepted.
     * 
     * @param command The command.
     * @throws IllegalArgumentException if the command is not known.
     */
    public void setDebugCommand(int command) {
        if (!isValidCommand(command)) {
            // Out-of-range commands are rejected, which keeps getDebugString's array index in
            // bounds.
            throw new IllegalArgumentException();
        }
        _debugCommand = command;
    }
    
    /**
     * Sets an object which represents possible results from our command.
     * What is set here may vary based on the command specified.
     *
     * @param object the result of our command.
     */
    public void setResult(Object object)
    {
        _result = object;
    }
    
    /**
     * Gets the result of our command.
     * 
     * @return Object previously set by a set result call; note it may
     * be for the specific command type.
     */
    public Object getResult()
    {
        return _result;
    }
    
    /**
     * Indicates the command was successful.
     */
    public void setSuccess()
    {
        // One-way: no method resets the flag to false.
        _success = true;
    }
    
    /**
     * Returns if the command succeeded. This may be useful because
     * we can return diagnostic data to the client and call that
     * successful, or we can simply succeed/throw exception.
     *
     * @return true if the command was successful; false otherwise
     */
    public boolean isSuccess()
    {
        return _success;
    }

    /**
     * Gets a formatted string for the command type which is useful to the user.
     * 
     * @return previously specified DEBUG_COMMAND.
     */
    public String getDebugString()
    {
        // The DEBUG_ constants double as indexes into DEBUG_COMMANDS. For example,
        // DEBUG_CLEARCACHE (2) displays "CLEAR CACHE".
        return isValidCommand(getDebugCommand()) ?
              DEBUG_COMMANDS[getDebugCommand()] :
              "UNKNOWN"; //$NON-NLS-1$
    }
    
    /**
     * Returns a flag indicating if the command is one we know about,
     * that is, one which has an entry in DEBUG_COMMANDS.
     *
     * @param command The command.
     * @return true if the command is a known type.
     */
    private boolean isValidCommand(int command) {
        // Valid commands are 0 to DEBUG_COMMANDS.length - 1, currently 0..5. A new command needs
        // both a constant and an array entry at that index, or it is rejected.
        return (command >= 0 && command < DEBUG_COMMANDS.length);
    }
    
    /**
     * Defines the operation for which we pass along a flag
     * indicating an ALL or a specific map is cleared.
     */
    public static class DebugClearCache extends DataPatternManagerDebug
    {
        /** Used to serialize. */
        private static final long serialVersionUID = 2L;

        /** The URL to dump, if we are not dumping all. */
        private String _mapURL;
        /** Whether or not to clear all cache. */
        private boolean _clearAll;
        
        /**
         * Gets the URL of the Information Map to dump.
         * (This only applies if isClearAll() returns false.)
         *
         * @return The URL of the map to dump.
         */
        public String getMapURL()
        {
            return _mapURL;
        }
        
        /**
         * A flag indicating if we should clear all the caches.
         *
         * @return true if we should instruct the server to clear all caches;
         * false if we should only clear the cache associated with the
         * Information Map specified in getMapURL.
         */
        public boolean isClearAll()
        {
            return _clearAll;
        }
        
        /**
         * Constructor.
         *
         * @param infoMapUrl URL of the infomap to clear.
         * @param clearAll a flag indicating whether all
         * informaiton maps should be cleared.
         */
        public DebugClearCache(String infoMapUrl, boolean clearAll)
        {
            // When clearAll is true the map URL does not apply, so it may be null.
            super(DEBUG_CLEARCACHE);
            _mapURL = infoMapUrl;
            _clearAll = clearAll;
        }
    }
    
    
    /**
     * Defines the operation for which we pass along a flag
     * indicating an ALL or a specific map is smashed.
     */
    public static class DebugSmashCache extends DataPatternManagerDebug
    {
        /** Used to serialize. */
        private static final long serialVersionUID = 2L;

        /** The URL to smash, if we are not smashing all. */
        private String _mapURL;
        /** Whether or not to smash all cache. */
        private boolean _smashAll;
        
        /**
         * Gets the URL of the Information Map to smash.
         * (This only applies if isSmashAll() returns false.)
         *
         * @return The URL of the map to smash.
         */
        public String getMapURL()
        {
            return _mapURL;
        }
        
        /**
         * A flag indicating if we should smash all the caches.
         *
         * @return true if we should instruct the server to smash all caches;
         * false if we should only smash the cache associated with the
         * Information Map specified in getMapURL.
         */
        public boolean isSmashAll()
        {
            return _smashAll;
        }
        
        /**
         * Constructor.
         *
         * @param infoMapUrl URL of the infomap to check.
         * @param smashAll a flag indicating whether all
         * informaiton maps should be smashed.
         */
        public DebugSmashCache(String infoMapUrl, boolean smashAll)
        {
            // When smashAll is true the map URL does not apply, so it may be null.
            super(DataPatternManagerDebug.DEBUG_SMASHCACHE);
            _mapURL = infoMapUrl;
            _smashAll = smashAll;
        }
    }
    
    /**
     * Defines the operation for which we list the Information Maps
     * in the Cache using this value.
     * 
     */
    public static class DebugListCache extends DataPatternManagerDebug
    {
        /** Used to serialize. */
        private static final long serialVersionUID = 2L;

        /**
         * Constructor.
         */
        public DebugListCache()
        {
            super(DataPatternManagerDebug.DEBUG_LISTCACHE);
        }
    }

    /**
     * Class used to drive testing of control property handling.
     * This class may specify which property key and new value to change,
     * or which to query.
     */
    public static class DebugControlProperties extends DataPatternManagerDebug
    {
        /** Used to serialize. */
        private static final long serialVersionUID = 1L;

        /** Constant signaling a debug command to retrieve control property value. */
        public static final String CP_DBG_RETRIEVE_VALUE = "__SAS_Retrieve_Value"; //$NON-NLS-1$

        /**
         * The property of interest.
         */
        private final String property;
        
        /**
         * The value to set on the property.
         * Only used when a set operation is specified.
         * Otherwise the debug flags service to get the
         * given property constant label's value.
         */
        private final String newValue;
        
        /**
         * Creates an instance for retrieve operations.
         */
        public DebugControlProperties()
        {
            // Retrieve form: with no property, hasPropertyWithValue returns false.
            super(DataPatternManagerDebug.DEBUG_CONTROLPROPS);
            property = null;
            newValue = null;
        }
        
        /**
         * Creates an instance which supports setting an attribute.
         *
         * @param p the property to set
         * @param nv the value to set on the property
         */
        public DebugControlProperties(String p, String nv)
        {
            super(DataPatternManagerDebug.DEBUG_CONTROLPROPS);
            property = p;
            newValue = nv;
        }
        
        /**
         * A flag indicating whether this object has both a property and
         * a new value.
         * 
         * @return true if this object has both a property and a new value;
         * false otherwise.
         */
        public boolean hasPropertyWithValue()
        {
            // A set operation needs a non-null property and a value other than
            // CP_DBG_RETRIEVE_VALUE. A null newValue with a property still counts as a set.
            return null != property && !CP_DBG_RETRIEVE_VALUE.equals(newValue);
        }
        
        /**
         * Gets the specified property (if any).
         *
         * @return the property.
         */
        public String getProperty()
        {
            return property;
        }
        
        /**
         * The property is optional, but its value is not.
         * If the value is CP_DBG_RETRIEVE_VALUE, we are to query the server.
         * Otherwise, we should set the property to the specified value.
         *
         * @return the new value to use
         */
        public String getNewValue()
        {
            return newValue;
        }
    }

    /**
     * Class used to drive testing of automated testing of some SAS code
     * facility we are supporting.
     * <br><br>
     * A "magic key" should be used for sanity checking this functionality.
     * This does not provide any real security in itself.
     */
    public static class DebugRunCode extends DataPatternManagerDebug
    {
        /** Used to serialize. */
        private static final long serialVersionUID = 1L;

        /** The code to run/get returned to us. */
        private final String _code;
        /** The magic sanity checking key. */
        private final String _magicKey;
        
        /**
        * Constructor.
        * 
        * @param code The code to run or get by executing a request.
        * @param magicKey The key which should sanity check the request.
        */
        public DebugRunCode(String code, String magicKey)
        {
            super(DataPatternManagerDebug.DEBUG_RUN_CODE);
            _code = code;
            _magicKey = magicKey;
        }
        
        /**
        * Gets the code for our request.
        * @return The code to run or get by executing a request.
        */
        public String getCode()
        {
            return _code;
        }
        
        /**
         * A sanity check the key specified matches the
         * magic key associated with this object.
         *
         * @param compareKey The key to compare.
         * @return true if the compareKey equals the key we have.
         */
        public boolean isMagicSane(String compareKey)
        {
            // compareKey must be non-null, since equals is called on it. A null stored key never
            // matches.
            return compareKey.equals(_magicKey);
        }
    }

    /**
     * Validates the upload options (data set options, schema and temporary
     * tables) of the tables written to the database.
     */
    public static class DebugTestUploadOpts extends DataPatternManagerDebug
    {
        /** Used to serialize. */
        private static final long serialVersionUID = 1L;

        /** The data set options of the upload. */
        private final String _dbds;
        /** The schema the tables are written to. */
        private final String _schema;
        /** Whether the tables are temporary tables. */
        private final boolean _temp;

        /**
         * Constructor.
         *
         * @param dbds The data set options of the upload.
         * @param schema The schema the tables are written to.
         * @param temp Whether the tables are temporary tables.
         */
        public DebugTestUploadOpts(String dbds, String schema, boolean temp)
        {
            super(DataPatternManagerDebug.DEBUG_TEST_UPLOAD_OPTS);
            _dbds = dbds;
            _schema = schema;
            _temp = temp;
        }

        public String getDbds()
        {
            return _dbds;
        }

        public String getSchema()
        {
            return _schema;
        }

        public boolean getTemp()
        {
            return _temp;
        }
    }
}
