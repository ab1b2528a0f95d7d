/*
 * Supplies the root preference node, always at "/swa", which PreferencesProxy then extends with
 * the user's unique name. A boolean system property picks the backing: the JDK's own user
 * preferences tree, or a UserPreferences tree over the remote store passed in. systemRoot returns
 * null, so only userRoot yields a node.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

public class SASPreferencesFactory
implements PreferencesFactory
{
    /** root preference established for the SASWarranty Application **/
    private Preferences userRoot;

    private static final String WARRANTY_PREFERENCES_ROOT =
        "/swa";

    private static final String USE_DEFAULT_BACKING_STORE_PROPERTY = "com.ralnoro.analytics.mfg.warranty.useDefaultBackingStore";

    public SASPreferencesFactory(
            final SessionInfo sessionInfo, final RemotePreferenceStoreInterface backingStore)
    throws WarrantyException
    {
        // Boolean.getBoolean is true only when the property holds "true", ignoring case; unset or
        // any other value selects the custom remote store.
        boolean useDefaultBackingStore = Boolean.getBoolean(USE_DEFAULT_BACKING_STORE_PROPERTY);
        if (useDefaultBackingStore)
        {
            initDefaultBackingStore(sessionInfo);
        }
        else
        {
            initCustomBackingStore(sessionInfo, backingStore);
        }
    }

    private void initDefaultBackingStore(final SessionInfo sessionInfo)
    {
        userRoot = Preferences.userRoot().node(WARRANTY_PREFERENCES_ROOT);
    }

    @Override
    public Preferences systemRoot()
    {
        return null;
    }

    @Override
    public Preferences userRoot()
    {
        return userRoot;
    }

    protected void initCustomBackingStore(final SessionInfo sessionInfo, final RemotePreferenceStoreInterface backingStore)
    throws WarrantyException
    {
        System.setProperty("java.util.prefs.PreferenceFactory",
                SASPreferencesFactory.class.getName());

        // The store reaches UserPreferences through a static setter, not the constructor, so it is
        // set before the root is built.
        UserPreferences.setBackingStore(backingStore);
        final UserPreferences root = new UserPreferences(sessionInfo, null, "");
        userRoot = root.node(WARRANTY_PREFERENCES_ROOT);
    }


}
