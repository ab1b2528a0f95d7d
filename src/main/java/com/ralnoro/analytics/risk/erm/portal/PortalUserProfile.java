/*
 * Finds, and on request creates, the metadata chain under a user's Person that holds their portal
 * pages. The chain runs from a "global" PropertySet to a "Profile/SAS" set under it, then a
 * "Profile/Portal" set under that, then its PortalPages and PortalHistoryPages properties with
 * their desktop and history groups. get walks the chain through the driver and stops at the first
 * missing link, leaving that ID and all deeper ones null. ensureCreated fills the gaps top down,
 * adding each missing object and re-reading its ID so the next level has an owner.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.text.MessageFormat;
import java.util.List;

class PortalUserProfile {

    private String _userName;
    private Context _context;

    private String _globalPropertySetID;
    private String _sasProfilePropertySetID;
    private String _portalProfilePropertySetID;
    private String _propIDPortalPages;
    private String _propIDPortalHistoryPages;

    private String _desktopGroupID;
    private String _historyGroupID;

    /**
     * Never returns null; when no Person object exists for the current user, every ID in the
     * profile stays null.
     */
    static PortalUserProfile get(Context context) throws Exception {

        final String userName = context.getCurrentUserName();
        PortalUserProfile out = new PortalUserProfile();

        out._userName = userName;
        out._context = context;

        final UpdatePortal driver = context.getDriver();

        String personID = driver.getObjectIdByName("Person", userName);

        // Each level is searched only under the one found above it, so a missing set ends the walk
        // there.
        if (personID != null) {

            out._globalPropertySetID = driver.getAssociatedObjectID("Person", personID, "PropertySets", "PropertySet", "global");

            if (out._globalPropertySetID != null) {
                out._sasProfilePropertySetID = driver.getAssociatedObjectID("PropertySet", out._globalPropertySetID, "PropertySets", "PropertySet", "Profile/SAS");
                if (out._sasProfilePropertySetID != null) {
                    out._portalProfilePropertySetID = driver.getAssociatedObjectID("PropertySet", out._sasProfilePropertySetID, "PropertySets", "PropertySet", "Profile/Portal");
                    if (out._portalProfilePropertySetID != null) {
                        List<OMRObject> omrObjects = driver.getAssociatedObjects("PropertySet", out._portalProfilePropertySetID, "SetProperties", "Property");
                        // Property names are matched ignoring case; if several properties match
                        // the same name, the last one wins.
                        for (OMRObject omrObj: omrObjects) {

                            if ("PortalPages".equalsIgnoreCase(
                                    omrObj.getName())) {
                                out._propIDPortalPages = omrObj.getID();
                                out._desktopGroupID = driver.getAssociatedObjectID("Property", omrObj.getID(),
                                        "AssociatedObject", "Group", "DESKTOP_PORTALPAGES_GROUP");
                            } else if ("PortalHistoryPages".equalsIgnoreCase(omrObj.getName())) {
                                out._propIDPortalHistoryPages = omrObj.getID();
                                out._historyGroupID = driver.getAssociatedObjectID("Property", omrObj.getID(),
                                        "AssociatedObject", "Group", "DESKTOP_PAGEHISTORY_GROUP");
                            }

                        }
                    }
                }
            }
        }
        return out;
    }

    String getDesktopGroupID() {
        return _desktopGroupID;
    }

    private PortalUserProfile()  {
    }

    /**
     * May be called on a partial profile: only levels whose IDs are still null get created.
     * Nothing happens when no Person object exists for the user.
     */
    void ensureCreated() throws Exception {

        final UpdatePortal driver = _context.getDriver();

        String personID = driver.getObjectIdByName("Person", _userName);

        if (personID != null) {

            // Order matters: each new set is owned by the one found or created just before it, and
            // the owner ID is read back from metadata after each add.
            if (_globalPropertySetID == null) {

                addPropertySet("global", "Profile/global", "", "Person", personID);

                _globalPropertySetID = driver.getAssociatedObjectID("Person", personID, "PropertySets", "PropertySet", "global");

            }

            if (_sasProfilePropertySetID == null) {

                String desc = "Profile object for user " + _userName + " for application SAS.";
                // The description embeds the user name; it is passed as a MessageFormat argument,
                // not as part of the pattern.
                addPropertySet("Profile/SAS", "Profile/SAS", desc, "PropertySet", _globalPropertySetID);

                _sasProfilePropertySetID = driver.getAssociatedObjectID("PropertySet", _globalPropertySetID, "PropertySets", "PropertySet", "Profile/SAS");

            }

            if (_portalProfilePropertySetID == null) {

                String desc = "Profile object for user " + _userName + " for application Portal.";
                addPropertySet("Profile/Portal", "Profile/Portal", desc, "PropertySet", _sasProfilePropertySetID);

                _portalProfilePropertySetID = driver.getAssociatedObjectID("PropertySet", _sasProfilePropertySetID, "PropertySets", "PropertySet", "Profile/Portal");

            }

            // The permissions tree ID goes into both property templates. When it is null, the
            // method returns with the property sets in place but without the properties or groups.
            final String userPermissionsTree = driver.getPermissionsTree(_userName);

            if (userPermissionsTree == null) {
                // Possibly no user with that name
                return;
            }
            if (_propIDPortalPages == null) {

                addPortalPagesProperty(_portalProfilePropertySetID, userPermissionsTree);

                _propIDPortalPages = driver.getAssociatedObjectID("PropertySet", _portalProfilePropertySetID, "SetProperties", "Property", "PortalPages");
            }
            if (_propIDPortalHistoryPages == null) {

                addPortalHistoryPagesProperty(_portalProfilePropertySetID, userPermissionsTree);

                _propIDPortalHistoryPages = driver.getAssociatedObjectID("PropertySet", _portalProfilePropertySetID, "SetProperties", "Property", "PortalHistoryPages");
            }
            // Groups are only looked up here, never added; if the property templates do not create
            // them, these IDs stay null.
            if (_desktopGroupID == null) {
                _desktopGroupID = driver.getAssociatedObjectID("Property", _propIDPortalPages, "AssociatedObject", "Group", "DESKTOP_PORTALPAGES_GROUP");
            }

            if (_historyGroupID == null) {
                _historyGroupID = driver.getAssociatedObjectID("Property", _propIDPortalHistoryPages, "AssociatedObject", "Group", "DESKTOP_PAGEHISTORY_GROUP");
            }
        }
    }

    /**
     * Fills the AddPropertySet template's positional slots {0} to {4} with name, role,
     * description, owner type and owner ID, then sends one add request. The new ID is not
     * returned, so callers re-read it.
     */
    void addPropertySet(String name, String role, String description, String owningObjectType, String owningObjectID)  throws Exception {
        final Templates templates = _context.getSettings().getTemplates();
        String addMetadataRequest = MessageFormat.format(templates.getOMRTemplate_AddPropertySet(), name, role, description, owningObjectType, owningObjectID);

        final UpdatePortal driver = _context.getDriver();
        driver.getIOMI().addMetadata(addMetadataRequest);
        Utils.println("PropertySet " + name + " added.");
    }


    /**
     * Slot {0} receives the owning property set and slot {1} the permissions tree ID; the history
     * variant below uses the same two slots.
     */
    private void addPortalPagesProperty(String owningPropertySet, String permissionsTreeId) throws Exception {
        final Templates templates = _context.getSettings().getTemplates();
        String addMetadataRequest = MessageFormat.format(templates.getOMRTemplate_AddPortalPagesProperty(), owningPropertySet, permissionsTreeId);

        final UpdatePortal driver = _context.getDriver();
        driver.getIOMI().addMetadata(addMetadataRequest);

        Utils.println("Portal pages property added.");
    }

    private void addPortalHistoryPagesProperty(String owningPropertySet, String permissionsTreeId) throws Exception {
        final Templates templates = _context.getSettings().getTemplates();
        String addMetadataRequest = MessageFormat.format(templates.getOMRTemplate_AddPortalHistoryPagesProperty(), owningPropertySet, permissionsTreeId);

        final UpdatePortal driver = _context.getDriver();
        driver.getIOMI().addMetadata(addMetadataRequest);

        Utils.println("Portal history pages property added.");
    }

}
