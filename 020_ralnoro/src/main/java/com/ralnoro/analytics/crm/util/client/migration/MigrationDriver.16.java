package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.ci.services.common.permissions.Permission;
import com.ralnoro.ci.services.common.permissions.PermissionSet;
import com.ralnoro.ci.services.common.persistence.search.IdSearch;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.ci.services.common.util.ThreadUtil;
import com.ralnoro.services.information.metadata.AuthorizationUtil;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MigrationDriver extends Utilities implements MigrationResourceConst {

  /**
   * Sets a user's authorizations on the business context record group with the given id. When
   * adding, it grants the metadata and content read/write permissions; otherwise it puts back the
   * given stored permissions. Does nothing when no group matches the id.
   */
  private class AddRemoveBCPermissionsRunnable extends SuperUserRunnable {

    final String userid, uuid;
    final boolean addPermissions;
    final PermissionSet storedPermissions;

    public AddRemoveBCPermissionsRunnable(String userid, String bcid, boolean addPermissions, PermissionSet storedPermissions) {

      super();
      this.uuid = bcid;
      this.userid = userid;
      this.addPermissions = addPermissions;
      this.storedPermissions = storedPermissions;
    }

    @Override
    public void run(ExecutionContext context) throws Exception {

      UserContextInterface uci = context.getDirectUserContext();

      // Set the user context on this thread so the operations below run as that user.
      ThreadLocalUserContextProvider.setUserContext(uci);

      // Only the first matching group is updated.
      List<MetadataInterface> miList = nonNullList(new IdSearch("Group", "CIBusinessContextRecord", uuid).execute(true));

      if (!miList.isEmpty()) {

        MetadataInterface mi = miList.get(0);

        AuthorizationUtil au = new AuthorizationUtil(mi, false);

        // Use the identity cached in the session; otherwise look it up by user name and cache it.
        IdentityInterface ii = (IdentityInterface) uci.getSessionContext().getAttribute("sas.ci.migration.identity.interface");

        // Throws when no user whose name contains the user id is found, so no authorization is
        // changed for an unknown user.
        if (null == ii) {

          List<IdentityInterface> iiList = nonNullList(new OmrSearch("Person", "User").contains("Name", userid).execute());

          if (!iiList.isEmpty()) {

            ii = iiList.get(0);
          }

          // Later runs in the same session reuse this identity instead of searching again.
          if (null != ii) {

            uci.getSessionContext().setAttribute("sas.ci.migration.identity.interface", ii);
          }

          if (null == ii) {

            throw new IllegalStateException();
          }
        }

        if (addPermissions) {

          PermissionSet pSet = new PermissionSet(ii.getName(), ii.getDisplayName(), false);

          if (isDebug()) {

            getLogger().logMessage("   DEBUG: addBCPermissions to " + mi.getName() + ", " + mi.getEntityKey());
          }

          pSet.addPermissions(new Permission.Type[] {

              Permission.Type.ReadMetadata,
              Permission.Type.WriteMetadata,
              Permission.Type.Read,
              Permission.Type.Write
          });

          au.setAuthorizations(ii, pSet.asPermissionInfos());
        }
        else if (null != storedPermissions) {

          au.setAuthorizations(ii, storedPermissions.asPermissionInfos());
        }

        au.commit();
      }
    }
  }

  /**
   * Builds role information from capability XML. Tag and attribute names match case-insensitively,
   * so "Role" and "ROLE" are treated alike. Missing name or display name attributes stay null and
   * read back as "".
   */
  private static class CapabilityXMLHandler extends DefaultHandler {

    private final List<RoleInformation> roles = new ArrayList<RoleInformation>();

    private String roleName = null;
    private String roleDisplayName = null;

    List<CapabilityInformation> capabilities = new ArrayList<CapabilityInformation>();

    enum TagName {

      ROLE, CAPABILITY, UNKNOWN;
    }

    enum AttributeName {

      NAME, DISPLAYNAME, UNKNOWN;
    }

    public List<RoleInformation> getRoles() {

      return roles;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

      switch (getTag(qName)) {

        // Capabilities are added to the list of the role started most recently. Any that come
        // before the first role go into the starting list, which the first role start replaces, so
        // they are never part of a role.
        case CAPABILITY:

          String name = null, displayName = null;

          for (int i = 0; i < attributes.getLength(); i++) {

            AttributeName an = getAttribute(attributes.getQName(i));
            String v = attributes.getValue(i);

            switch (an) {
              case NAME:
                name = v;
                break;
              case DISPLAYNAME:
                displayName = v;
                break;
              default:
                break; // nothing
            }
          }

          capabilities.add(new CapabilityInformation(name, displayName));
          break;
        // Starting a role clears the previous name, display name and capability list so values do
        // not carry over from the role before.
        case ROLE:

          roleName = null;
          roleDisplayName = null;
          capabilities = new ArrayList<CapabilityInformation>();

          for (int i = 0; i < attributes.getLength(); i++) {

            AttributeName an = getAttribute(attributes.getQName(i));
            String v = attributes.getValue(i);

            switch (an) {
              case NAME:
                roleName = v;
                break;
              case DISPLAYNAME:
                roleDisplayName = v;
                break;
              default:
                break; // nothing
            }
          }
          break;
        default:
          break; // nothing
      }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

      switch (getTag(qName)) {

        // A role is recorded only at its end tag, with the capabilities gathered since its start
        // tag.
        case ROLE:

          RoleInformation ri = new RoleInformation(roleName, roleDisplayName, capabilities);
          roles.add(ri);
          break;
        default:
          break; // nothing
      }
    }

    private TagName getTag(String qName) {

      return (TagName.CAPABILITY.name().equalsIgnoreCase(qName)) ? TagName.CAPABILITY : (TagName.ROLE.name().equalsIgnoreCase(qName)) ? TagName.ROLE : TagName.UNKNOWN;
    }

    private AttributeName getAttribute(String qName) {

      return (AttributeName.NAME.name().equalsIgnoreCase(qName)) ? AttributeName.NAME : (AttributeName.DISPLAYNAME.name().equalsIgnoreCase(qName)) ? AttributeName.DISPLAYNAME : AttributeName.UNKNOWN;
    }
  }

  private static class CapabilityInformation implements Comparable<CapabilityInformation> {

    private final String name;
    private final String displayName;

    CapabilityInformation(String name, String displayName) {

      super();
      this.name = name;
      this.displayName = displayName;
    }

    public String getName() {

      return (null == name) ? "" : name;
    }

    public String getDisplayName() {

      return (null == displayName) ? "" : displayName;
    }

    /**
     * Equality uses only the name, so two capabilities with the same name but different display
     * names are equal.
     */
    @Override
    public boolean equals(Object o) {

      if (o instanceof CapabilityInformation) {

        return (0 == compareTo((CapabilityInformation) o));
      }

      return false;
    }

    @Override
    public int compareTo(CapabilityInformation o) {

      // A null argument sorts after this object.
      if (o == null) {

        return -1;
      }

      return BaseDO.compareStrings(name, o.name);
    }
  }

  /**
   * Roles are ordered by name, then by number of capabilities, then by their capabilities
   * pairwise. For example, two roles named "A" with 2 and 3 capabilities compare as negative.
   */
  private static class RoleInformation implements Comparable<RoleInformation> {

    private final String name;
    private final String displayName;
    private final List<CapabilityInformation> capabilities;

    RoleInformation(String name, String displayName, List<CapabilityInformation> capabilities) {

      super();
      this.name = name;
      this.displayName = displayName;
      this.capabilities = nonNullList(capabilities);

      // Sorting here lets the comparison below match capabilities pair by pair, whatever order
      // they had in the XML.
      Collections.sort(this.capabilities);
    }

    public String getName() {

      return (null == name) ? "" : name;
    }

    public String getDisplayName() {

      return (null == displayName) ? "" : displayName;
    }

    public List<CapabilityInformation> getCapabilities() {

      return capabilities;
    }

    @Override
    public int compareTo(RoleInformation o) {

      if (o == null) {

        return -1;
      }

      int rv = BaseDO.compareStrings(name, o.name);

      if (0 == rv) {

        rv = capabilities.size() - o.getCapabilities().size();

        if (0 == rv) {

          // The sizes are already equal, so both iterators run out together, and the loop stops at
          // the first pair that differs.
          for (Iterator<CapabilityInformation> iter1 = capabilities.iterator(), iter2 = o.getCapabilities().iterator(); 0 == rv && iter1.hasNext();) {

            CapabilityInformation c1 = iter1.next(), c2 = iter2.next();

            if (null == c1 || null == c2) {

              if (c1 != c2) {

                rv = (null == c1) ? 1 : -1;
              }

              rv = 0;
            }
            else {

              rv = c1.compareTo(c2);
            }
          }
        }
      }

      return rv;
    }
  }

  /**
   * Wakes every second until its thread is interrupted, then returns. A thread dump is written
   * only after the flag is set.
   */
  private static class DebugDumpRunnable implements Runnable {

    @Override
    public void run() {

      try {

        // see if we should (re)dump the thread pool information to the log
        boolean dumpThreads = false;

        while (true) {

          Thread.sleep(1000);

          if (dumpThreads) {

            dumpThreads = false;
            ThreadUtil.logThreadDump(null);
          }
        }
      }
      catch (InterruptedException e) {

        // stop when interrupted
      }
    }
  }

  /**
   * Interface providing the functionality to migrate an artifact type.
   */
  public interface OpenSaveCloseMigrator {

    /**
     * Initialization.
     */
    public void initialize() throws ApplicationException, RemoteException;

    /**
     * Loads the object of the given type with the given id.
     * 
     * @param objectType
     * @param objectId
     */
    public LockableDO loadObject(String objectType, String objectId) throws ApplicationException, RemoteException;

    /**
     * Saves the given object.
     * 
     * @param object
     */
    public void saveObject(LockableDO object) throws ApplicationException, RemoteException;

    /**
     * Closes the object of the given type with the given id.
     * 
     * @param objectType
     * @param objectId
     */
    public void closeObject(String objectType, String objectId) throws ApplicationException, RemoteException;
  }
}
