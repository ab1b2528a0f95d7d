/*
 * A PersistenceReadException subtype that can also record the name of the configuration item that
 * failed to read.
 */
package com.ralnoro.apps.session;

public class ConfigurationReadException extends PersistenceReadException {
	
        // Generated class revision
        static final long serialVersionUID = -3500333720201046257L;
        
        private String _configurationItemName = null; 

	    /**
	     * Constructor
	     */
	    public ConfigurationReadException(String rp0) {
		super(rp0);
	    }
	    
	    /**
	     * The item name always becomes the message, but getConfigurationItemName returns it only
	     * when the flag is true; every other constructor leaves it null.
	     */
	    public ConfigurationReadException(String itemName, boolean isConfigurationItem) {
	        super(itemName);
	        if (isConfigurationItem) _configurationItemName = itemName;
	    }

	    /**
	     * Constructor
	     */
	    public ConfigurationReadException(String message, Throwable cause) {
	        super(message, cause);
	    }
	    
	    /**
	     * Constructor
	     */
	    public ConfigurationReadException(Throwable cause) {
	        super(cause);
	    }
	    
	    public String getConfigurationItemName() {
	        return _configurationItemName;
	    }
	}
