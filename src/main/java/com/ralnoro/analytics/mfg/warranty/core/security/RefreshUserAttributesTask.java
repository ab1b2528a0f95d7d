package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security.UserAttributesReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security.UserAttributesWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.sql.Connection;

/**
 * Fetch the user attributes, fill in any missing values from the default
 * attributes and store them to be reused in future SAS executions.
 * A unique server side folder per user keeps the users' files apart.
 */
public class RefreshUserAttributesTask extends BaseSqlTask
{

	/**
	 * Result name shared with RefreshUserAttributesCommand, which passes it to its base class.
	 */
	public static final String ITRNAME_USER_ATTRIBUTES = "refreshUserAttributes.userAttributes";
	
	private String _metadataPersonName;
    private String _overrideCurrencyCode;

    /**
     * Constructor.
     * 
     * @param si	The session of the user whose attributes get refreshed
     * @param metadataPersonDisplayName	The display name of the metadata Person whose information is being refreshed
     * @param overrideCurrencyCode	The currency code to use instead of the stored one, or null
     */
    public RefreshUserAttributesTask(SessionInfo si, String metadataPersonDisplayName, String overrideCurrencyCode)
    {
        super(si);
        
        _metadataPersonName      = metadataPersonDisplayName;
        _overrideCurrencyCode	 = overrideCurrencyCode;
    }

    /**
     * {@inheritDoc}
     */
    public String getResultName()
    {
        return ITRNAME_USER_ATTRIBUTES;
    }
        
    /**
     * {@inheritDoc}
     */
    protected Object doExecute(Connection dbx) throws WarrantyException
    {
    	UserAttributes userAttrs = null;
		try {
		    String systemBootupUserId = 
	            getOwningJob().getSystemUserUniqueName();

            // Precondition: an earlier task stored the person metadata ID. Here it is only checked
            // for presence.
            String personMetadataId = (String)
                getInterTaskResult("itrQueuingPersonMetadataId");
            // Confirm that the caller is a Metadata Person
            if (personMetadataId == null) { // isn't a Person in Metadata
                throw new IllegalStateException
                    ("Failed to find person metadata ID in inter-task resutls");
            }

			UserAttributesReader userAttributesReader =
				new UserAttributesReader(getSQLUtil(), dbx);
			UserAttributesWriter userAttributesWriter =
				new UserAttributesWriter(getSQLUtil(), dbx);

			// The row for the configured dummy login ID supplies the server name, server path and
			// currency code used to fill gaps.
			UserAttributes defaultAttrs = userAttributesReader.readUserAttributes(Configuration.DUMMY_LOGINID_WITH_DEFAULT_ATTRIBUTES.getValue());

			if(defaultAttrs == null)
				throw new IllegalStateException("Failed to find default user attributes");

			
			boolean overrideCurrencyCode = false;
			
			// An override replaces the default. An empty string is not null, so it still counts as
			// an override.
			String currencyCodeToUse = defaultAttrs.getCurrencyCode();
			if(_overrideCurrencyCode!=null)
			{
				overrideCurrencyCode = true;
				currencyCodeToUse = _overrideCurrencyCode;
			}

			userAttrs = userAttributesReader.readUserAttributes(_metadataPersonName);
			String directoryName = null, defaultFullServerPath = null;
			if(userAttrs == null)
			{
				// Person has no user attributes yet, so build them from a new
				// directory name and the default attributes.
				directoryName = getDirectoryNameForCurrentUser(systemBootupUserId);                                        

				defaultFullServerPath = deriveUserServerPath(defaultAttrs, directoryName);
				
				userAttrs = new UserAttributes(_metadataPersonName, 
						directoryName,
						defaultAttrs.getServerName(),
						defaultFullServerPath, 
						currencyCodeToUse);
				
				// Record the new user attributes.
				userAttributesWriter.persistUserAttributes(userAttrs);
			}
			else
			{
				// Verify that the UserAttributes has all fields set, this is a good indicator the
				// Person's configuration item has been initialized with values. 
				if(QueueClientUtil.isEmpty(userAttrs.getDirectoryName())
						|| QueueClientUtil.isEmpty(userAttrs.getServerName())
						|| QueueClientUtil.isEmpty(userAttrs.getServerPath())
						|| QueueClientUtil.isEmpty(userAttrs.getCurrencyCode())
						|| overrideCurrencyCode)
				{
					directoryName = userAttrs.getDirectoryName();
					if(QueueClientUtil.isEmpty(directoryName))
					{
						directoryName = getDirectoryNameForCurrentUser(systemBootupUserId);

						userAttrs.setDirectoryName(directoryName);
					}

					// The path is derived even when the stored path is kept. It is used only if
					// the stored server path is empty, and it is built from the stored directory
					// name when one exists.
					defaultFullServerPath = deriveUserServerPath(defaultAttrs, directoryName);
					
					if(QueueClientUtil.isEmpty(userAttrs.getServerName()))
					{
						userAttrs.setServerName(defaultAttrs.getServerName());
					}
					
					if(QueueClientUtil.isEmpty(userAttrs.getServerPath()))
					{
						userAttrs.setServerPath(defaultFullServerPath);
					}

					// An override replaces even a non-empty stored currency code.
					if(QueueClientUtil.isEmpty(userAttrs.getCurrencyCode())
							|| overrideCurrencyCode)
					{
						userAttrs.setCurrencyCode(currencyCodeToUse);
					}

					// Some fields were empty or the currency code is overridden,
					// so store the filled in attributes
					userAttributesWriter.updateUserAttributes(userAttrs);
				}
			}

			// Set the user directory name into the job object
			directoryName = userAttrs.getDirectoryName();
			getOwningJob().getExecContext().overrideUserDirectoryName(directoryName);
		} catch (Exception e) {
			throw new WarrantyException("Failed to refresh user attributes", e);
		}

		return userAttrs;
	}


	/**
	 * If the person being refreshed matches the systemBootupUserId then force
	 * the directory to be 00000000 and return that.
	 * 
	 * @param systemBootupUserId
	 * @return The user directory name to use
	 */
	private String getDirectoryNameForCurrentUser(String systemBootupUserId) 
	{
		String directoryName;
		// The comparison ignores case. The boot user always gets "00000000", so repeated refreshes
		// give the same directory. Other users get a new identifier on each call, which is why
		// this runs only when no directory name is stored.
		if(_metadataPersonName.equalsIgnoreCase(systemBootupUserId))
		{
			directoryName = "00000000";
		}
		else
		{
			// Generate a new directory name in the Unique Internal Identifier format.
			directoryName = IDHelper.generateUniqueInternalIdentifier(Configuration.USER_DIRECTORY_NAME_PREFIX.getValue());
		}
		
		return directoryName;
	}

	
	/**
	 * Append the user directory name to the default server path, using the
	 * file separator found in that path, in order to isolate the user's files
	 * on the file tier of the SAS servers.
	 * 
	 * @param defaultAttrs The default user attributes
	 * @param userDirectoryName The directory name where to appear at the end of the path
	 * @return The SAS server path to use for the user directory
	 */
	private String deriveUserServerPath(UserAttributes defaultAttrs, String userDirectoryName)
	{
		String userServerPath = null;
		String defaultServerPath = defaultAttrs.getServerPath();
		if(QueueClientUtil.isEmpty(defaultServerPath))
		{
			throw new IllegalStateException("Found an empty default server path for user attributes");
		}
		String serverTierFileSeparator = "/";
		if (defaultServerPath.indexOf(serverTierFileSeparator) == -1) {
			serverTierFileSeparator = "\\";
            if (defaultServerPath.indexOf(serverTierFileSeparator) == -1) {
                throw new IllegalStateException
                    ("Unable to determine the user attributes server tier " +
                     	"file path separator character in [" +
                     	defaultServerPath + "]");
            }
		}
		userServerPath = defaultAttrs.getServerPath() + serverTierFileSeparator + userDirectoryName;

		return userServerPath;
	}
}
