/*
 * Reads and writes client settings kept in Eclipse instance-scope preferences under the client's
 * application node: the default connection profile type, the connection profile list and the view
 * display flags. Profiles are stored as numbered child nodes holding a name, host and default
 * flag. Saving rewrites the whole set, so the list passed in becomes the complete stored list. UI
 * preferences are read once and cached in this lazily created singleton, so later changes to the
 * store do not reach them.
 */
package com.ralnoro.analytics.mo.ui.model;

import com.ralnoro.analytics.mo.login.DefaultConnectionProfileType;

import java.util.ArrayList;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Stores user preferences on how this client is setup.  These settings can persist across multiple 
 * sessions. 
 */
public class UserPreferences {

    /**
     * Parent node whose only child holds the saved type; whether it has any child decides if a
     * type was ever saved.
     */
    private static final String DEFAULT_CONNECTION_PROFILE_TYPE_PREFERENCES = "defaultConnectionProfileTypePreferences";

    private static final String DEFAULT_CONNECTION_PROFILE_TYPE_NODE_NAME = "defaultConnectionProfileTypeNodeName";

    private static final String VALUE_KEY = "value";

    private static final String CONNECTION_PROFILES_NODE_NAME = "connectionProfiles";

    private static final String NAME_KEY = "name";

    private static final String HOST_KEY = "host";

    private static final String DEFAULT_PROFILE_KEY = "defaultProfile";

    private static UserPreferences instance;

    private UIPreferences uiPreferences;

    private UserPreferences() {
    }

    public static synchronized UserPreferences getInstance() {
        if (instance == null) {
            instance = new UserPreferences();
        }

        return instance;
    }

    public DefaultConnectionProfileType getDefaultConnectionProfileType() throws BackingStoreException {
        // NONE is the result whenever nothing has been saved yet.
        DefaultConnectionProfileType defaultConnectionProfileType = DefaultConnectionProfileType.NONE;
        Preferences applicationPreferences = new InstanceScope().getNode("sas.analytics.mo.client");
        Preferences preferencesNode = applicationPreferences.node(DEFAULT_CONNECTION_PROFILE_TYPE_PREFERENCES);
        // Preferences.node creates missing nodes, so the child count is checked first rather than
        // reading from a node that would be created empty.
        if (preferencesNode.childrenNames().length > 0) {

            Preferences defaultConnectionProfileTypeNode = preferencesNode.node(DEFAULT_CONNECTION_PROFILE_TYPE_NODE_NAME);
            // Falls back to 1 if the value key is missing, and
            // DefaultConnectionProfileType.getObject maps the integer to a type.
            int type = defaultConnectionProfileTypeNode.getInt(VALUE_KEY, 1);
            defaultConnectionProfileType = DefaultConnectionProfileType.getObject(type);
        }
        return defaultConnectionProfileType;
    }

    public void saveDefaultConnectionProfileType(int value) throws BackingStoreException {
        try {
            Preferences applicationPreferences = new InstanceScope().getNode("sas.analytics.mo.client");
            Preferences preferencesNode = applicationPreferences.node(DEFAULT_CONNECTION_PROFILE_TYPE_PREFERENCES);
            // clear removes only this node's own keys, not its child node; the child's value is
            // overwritten by putInt below.
            preferencesNode.clear();
            preferencesNode.flush();
            Preferences node = preferencesNode.node(DEFAULT_CONNECTION_PROFILE_TYPE_NODE_NAME);
            node.putInt(VALUE_KEY, value);
            // Flushing the parent also writes the child node and its new value, since a flush
            // covers descendants.
            preferencesNode.flush();
        } catch (BackingStoreException e) {
            throw e;
        }
    }

    public ArrayList getConnectionProfiles() throws BackingStoreException {
        // Makes one ConnectionProfile per child node, in the order childrenNames returns them.
        // Missing keys give an empty name and host and a false default, and moHost is never read,
        // so loaded profiles have it empty.
        ArrayList connectionProfiles = new ArrayList();
        Preferences applicationPreferences = new InstanceScope().getNode("sas.analytics.mo.client");
        Preferences connectionProfilesNode = applicationPreferences.node(CONNECTION_PROFILES_NODE_NAME);
        String[] connectionProfileKeys = connectionProfilesNode.childrenNames();
        for (int i = 0; i < connectionProfileKeys.length; i++) {
            String key = connectionProfileKeys[i];
            Preferences connectionProfileNode = connectionProfilesNode.node(key);
            String name = connectionProfileNode.get(NAME_KEY, "");
            String host = connectionProfileNode.get(HOST_KEY, "");
            boolean defaultProfile = connectionProfileNode.getBoolean(DEFAULT_PROFILE_KEY, false);
            ConnectionProfile connectionProfile = new ConnectionProfile(name, host, defaultProfile);
            connectionProfiles.add(connectionProfile);
        }
        return connectionProfiles;
    }

    public void saveConnectionProfiles(ArrayList connectionProfiles) throws BackingStoreException {
        try {
            Preferences applicationPreferences = new InstanceScope().getNode("sas.analytics.mo.client");
            Preferences connectionProfileNodes = applicationPreferences.node(CONNECTION_PROFILES_NODE_NAME);
            // Remove all the children so that only the ones that still exist will be saved
            connectionProfileNodes.removeNode();
            // Flushing after removeNode persists the removal before the node is recreated, so
            // profiles beyond the new list's length do not survive. For example, saving two
            // profiles over three stored ones leaves no stale "3".
            applicationPreferences.flush();
            // The removed node can no longer be used, so it is fetched again, which recreates it
            // empty.
            connectionProfileNodes = applicationPreferences.node(CONNECTION_PROFILES_NODE_NAME);
            for (int i = 0; i < connectionProfiles.size(); i++) {
                ConnectionProfile connectionProfile = (ConnectionProfile) connectionProfiles.get(i);
                // Keys are 1-based list positions; for example, a list of three profiles is stored
                // as children "1", "2" and "3".
                String key = String.valueOf(i + 1);
                Preferences connectionProfileNode = connectionProfileNodes.node(key);
                // Preferences.put rejects null values, so each profile's name and host must be
                // non-null. Elements must also be ConnectionProfile, or the cast above fails.
                connectionProfileNode.put(NAME_KEY, connectionProfile.getName());
                connectionProfileNode.put(HOST_KEY, connectionProfile.getHost());
                connectionProfileNode.putBoolean(DEFAULT_PROFILE_KEY, connectionProfile.isDefaultProfile());
            }
            // A single flush of the parent writes every profile child created in the loop.
            connectionProfileNodes.flush();
        } catch (BackingStoreException e) {
            throw e;
        }
    }

    public UIPreferences getUIPreferences() throws BackingStoreException {
        // Built only on the first call. Later calls return the cached object even if the stored
        // values have changed since.
        if (uiPreferences == null) {
            this.uiPreferences = new UIPreferences();
            // A key with no stored or default value reads as 0 from getInt. With nothing stored,
            // the filters and tree layout therefore come out true and the tree view comes out
            // false.
            ScopedPreferenceStore scopedPreferenceStore = new ScopedPreferenceStore(new InstanceScope(), "sas.analytics.mo.client");

            boolean displayMyProjects = scopedPreferenceStore.getInt("prefs_views_projects_filter") == Integer
                    .parseInt("0");
            // Tree view is the only flag tested against 1. For example, a stored layout of 0 gives
            // false here, while a stored filter of 0 gives true above.
            boolean displayProjectsTreeView = scopedPreferenceStore.getInt("prefs_views_projects_layout") == Integer
                    .parseInt("1");
            boolean displayCollapsedProjectsTreeView = scopedPreferenceStore.getInt("prefs_views_projects_tree_layout") == Integer
                    .parseInt("0");

            boolean displayMyOptimizationJobs = scopedPreferenceStore.getInt("prefs_views_optimization_jobs_filter") == Integer
                    .parseInt("0");
            boolean displayMyScheduledOptimizationJobs = scopedPreferenceStore.getInt("prefs_views_scheduled_optimization_jobs_filter") == Integer
                    .parseInt("0");

            uiPreferences.setDisplayMyProjects(displayMyProjects);
            uiPreferences.setDisplayProjectsTreeView(displayProjectsTreeView);
            uiPreferences.setDisplayCollapsedProjectsTreeView(displayCollapsedProjectsTreeView);
            uiPreferences.setDisplayMyOptimizationJobs(displayMyOptimizationJobs);
            // displayPublishMyProjects is not read from the store, so it keeps the true default
            // from UIPreferences.
            uiPreferences.setDisplayMyScheduledOptimizationJobs(displayMyScheduledOptimizationJobs);
        }
        return uiPreferences;
    }
}
