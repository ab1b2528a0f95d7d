package com.ralnoro.analytics.mfg.pam.common.util.user;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.analytics.mfg.pam.model.domain.PamUserAttribute;
import com.ralnoro.analytics.mfg.pam.services.command.AddOrUpdateUserAttributesCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchUserAttributesCommand;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Contains user attributes cache and methods to get attributes from the cache for user name.
 */
public class UserAttributesManager {

    /**
     * User attributes cache - stores list of all user attributes with user name as key
     */
    private Map<String, PamUserAttribute> userAttributesCache = new ConcurrentHashMap<String, PamUserAttribute>();

    /**
     * Private constructor, so other classes cannot create instances with new. Callers get one
     * through PAMSpringBeanLocator.
     */
    private UserAttributesManager() {
    }

    /**
     * Add user name and attributes to user attributes cache
     * 
     * @param userName
     * @param userAttribute
     */
    public void addUserAttributesToCache(String userName, PamUserAttribute userAttribute) {
        // A later put for the same user name replaces the earlier entry. The ConcurrentHashMap
        // allows concurrent access.
        userAttributesCache.put(userName, userAttribute);
    }

    /**
     * Get user attributes from cache against user name
     * 
     * @param userName
     * @return
     */
    private PamUserAttribute getUserAttributesFromCache(String userName) {
        return userAttributesCache.get(userName);
    }

    /**
     * Clear user attributes cache
     */
    public void clearUserAttributesCache() {
        userAttributesCache.clear();
    }

    /**
     * Get user attributes from cached user attributes by user name, if not found fetch from database by userName and add
     * to cache. If the cached item is found, make sure the login id is still the same.
     * 
     * @param userName
     * @return
     */
    public PamUserAttribute getUserAttributesCheckLoginId(String userName) throws PAMException {
        PamUserAttribute userAttribute = null;
        // The login id is taken from the logged-in user's context, not from userName, and is
        // resolved on every call before the cache lookup.
        String loginId = PAMMetadataUtils.getPrimaryUserFullyResolvedLoginId((PAMSpringBeanLocator.getPlatformServicesBean()).getLoggedInUserContext());

        // A null or empty userName skips the cache, so the add-or-update command below always runs
        // for it.
        if (null != userName && userName.length() > 0)
            userAttribute = getUserAttributesFromCache(userName);

        AddOrUpdateUserAttributesCommand addOrUpdateUserAttributeCmd = null;
        if (null == userAttribute) {// user attribute not found in cache, fetch from database
            addOrUpdateUserAttributeCmd = new AddOrUpdateUserAttributesCommand(userName, loginId, true);
            addOrUpdateUserAttributeCmd.execute();
        }
        // else if login id is different, the cached record may be out of date, update it
        else if (null != loginId && loginId.equals(userAttribute.getLoginId() )  == false) {
            addOrUpdateUserAttributeCmd = new AddOrUpdateUserAttributesCommand(userName, loginId, false);
            addOrUpdateUserAttributeCmd.execute();
        }

        if (null != addOrUpdateUserAttributeCmd) {
            // A new PamUserAttribute is built from the command result's three fields, and that
            // object is what gets cached and returned.
            userAttribute =
                    new PamUserAttribute(addOrUpdateUserAttributeCmd.getPamUserAttribute().getPersonOmrName(), addOrUpdateUserAttributeCmd
                            .getPamUserAttribute().getDirectoryName(), addOrUpdateUserAttributeCmd.getPamUserAttribute().getLoginId());

            // Cached under the user name the command reports, which is not necessarily the
            // userName argument.
            addUserAttributesToCache(addOrUpdateUserAttributeCmd.getUserName(), userAttribute);
        }

        return userAttribute;
    }

    /**
     * Get user attributes from cached user attributes by user name; returns null if not cached
     * 
     * @param userName
     * @return
     */
    public PamUserAttribute getUserAttributes(String userName) throws PAMException {
        PamUserAttribute userAttribute = null;

        if (null != userName && userName.length() > 0)
            userAttribute = getUserAttributesFromCache(userName);

        return userAttribute;
    }

    /**
     * Fetches all user attributes from database and save in user attributes cache with user name as key
     * 
     * @throws PAMException
     */
    public void buildUserAttributesCache() throws PAMException {
        List<PamUserAttribute> pamUserAttributesList = null;

        // clear user attributes cache
        clearUserAttributesCache();

        // The cache was emptied first, so if this fetch throws, the cache stays empty.
        FetchUserAttributesCommand fetchUserAttributeCmd = new FetchUserAttributesCommand();
        fetchUserAttributeCmd.execute();
        pamUserAttributesList = fetchUserAttributeCmd.getPamUserAttributesList();

        // Keyed by getPersonOmrName(). If two rows share that name, only the last one stays in the
        // cache.
        for (PamUserAttribute ua : pamUserAttributesList) {
            addUserAttributesToCache(ua.getPersonOmrName(), ua);
        }
    }

    /**
     * @return the userAttributesCache
     */
    public Collection<PamUserAttribute> getAllUserAttributesFromCache() {

        // Returns the map's live values view, so later cache changes show through it.
        return userAttributesCache.values();
    }

    /**
     * @return an map of the directory name as the key and the user unique name as the value
     */
    public Map<String, String> getDirectoryNameToUserMappings() {

        Map<String, String> directoryToUniqueNameMap = new HashMap<String, String>();

        Collection<PamUserAttribute> allUserAttrs = getAllUserAttributesFromCache();

        for (PamUserAttribute ua : allUserAttrs) {
            String userUniqueName = ua.getPersonOmrName();
            String directoryName = ua.getDirectoryName();
            // If two users share a directory name, the last one iterated wins, and HashMap
            // iteration order is unspecified.
            directoryToUniqueNameMap.put(directoryName, userUniqueName);
        }

        return directoryToUniqueNameMap;
    }

    public Map<String, PamUserAttribute> getUserAttributesCache() {
        // Returns the internal map itself, so changes made through it alter the cache.
        return userAttributesCache;
    }

}
