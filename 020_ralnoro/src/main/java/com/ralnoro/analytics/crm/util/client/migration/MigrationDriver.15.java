package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.ci.services.common.permissions.Permission;
import com.ralnoro.ci.services.common.permissions.PermissionSet;
import com.ralnoro.ci.services.common.persistence.repository.OmrUtil;
import com.ralnoro.ci.services.common.persistence.search.IdSearch;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.metadata.remote.AccessControlEntry;
import com.ralnoro.metadata.remote.ApplicationAction;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.IdentityGroup;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.AuthorizationInfoInterface;
import com.ralnoro.services.information.metadata.AuthorizationUtil;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRAccessControlEntry;
import com.ralnoro.services.information.metadata.OMRRole;
import com.ralnoro.services.user.UserContextInterface;

import edu.umd.cs.findbugs.annotations.NonNull;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MigrationDriver extends Utilities implements MigrationResourceConst {

	//** Map caching the Capability (ApplicationAction) name (Display Name) by the Action Identifier. */
	private static Map<String, String> capabilityByActionIdentifier;

	/**
	 * Information about a Capability role.  This class contains the identifier
	 * name and the displayName information.
	 */
	private static class CapabilityInformation implements Comparable<CapabilityInformation> {
		///////////////////////////////////////////////////////////////////////
		///////////////////////////////////////////////////////////////////////
		// Instance Variables
		private final String name;
		private final String displayName;

		///////////////////////////////////////////////////////////////////////
		///////////////////////////////////////////////////////////////////////
		// Constructors

		/** Create with the name and displayName. */
		CapabilityInformation(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}

		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		// Methods

		/** @return The name. */
		public String getName() { return (null == name) ? "" : name; }

		/** @return The display name */
		public String getDisplayName() { return (null == displayName) ? "" : displayName; }

		/**
		 * Equality uses compareTo, so two instances with the same name but different display names
		 * are equal.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof CapabilityInformation)
				return (0 == compareTo((CapabilityInformation)o));
			return false;
		}

		@Override
		public int compareTo(CapabilityInformation o) {
			// A non-null instance sorts before null.
			if (o == null) return -1;
			// This compares the raw fields, so a null name is not turned into "" here as it is in
			// getName().
			return BaseDO.compareStrings(name, o.name);
		}
	}

	/** Migrates the capabilities of roles. */
	private class UpdateCapabilitiesRunnable extends SuperUserRunnable {
		private final StringBuilder processLog = new StringBuilder();

		/**
		 * Migrates the capabilities of the given role.
		 * @param omrRole The role to update.
		 * @param ri The role's prior information, may be null.
		 * @throws Exception
		 */
		private void migrateCapababilities(OMRRole omrRole, RoleInformation ri) throws Exception {
			// Each role starts a new block in processLog, and every later message for the role is
			// appended under it.
			processLog.append("\n").append(getResource("Utilities.Migration.capabilitiesProcessing.fmt.txt", getDisplayNameString(omrRole)));
			boolean changed = false;
			// Roles with no prior information, or with an empty capability list, go to the else
			// branch, which strips every capability starting with "MA" from the role.
			if (null != ri && !ri.getCapabilities().isEmpty()) {
				Map<String, String> capabilitiesCausedByOtherCapabilities = new HashMap<String, String>();
				List<CapabilityInformation> migratedCapabilities = new ArrayList<CapabilityInformation>();
				for (CapabilityInformation ci : ri.getCapabilities()) {
					/**
					 * If capability is 'MAScheduleCampaign', it will correspond
					 * to another capability, that was not necessarily allowed
					 * before.  We will add "MAScheduleCampaignToAdmin" also.
					 */
					if ("MAScheduleCampaign".equals(ci.getName())) {
						// The prior capability is kept, and MAScheduleCampaignToAdmin is added
						// next to it. The cause is recorded so the log can name the capability
						// that brought the new one in.
						migratedCapabilities.add(ci);
						CapabilityInformation newCap = new CapabilityInformation("MAScheduleCampaignToAdmin", "");
						migratedCapabilities.add(newCap);
						capabilitiesCausedByOtherCapabilities.put(newCap.getName(), getCapabilityDisplayName(ci));
					}
					/**
					 * A new set of capabilities corresponding to the prior capability.
					 */
					else if ("MAUseProcessesPlugin".equals(ci.getName())) {
						// The three replacement plugins are recorded with the old capability as
						// their cause. The old capability is still kept after them.
						List<CapabilityInformation> newCapabilities = new ArrayList<CapabilityInformation>(3);
						newCapabilities.add(new CapabilityInformation("MAUseDataProcessesPlugin", ""));
						newCapabilities.add(new CapabilityInformation("MAUseSasProcessesPlugin", ""));
						newCapabilities.add(new CapabilityInformation("MAUseWebProcessesPlugin", ""));
						for (CapabilityInformation newCap : newCapabilities) {
							capabilitiesCausedByOtherCapabilities.put(newCap.getName(), getCapabilityDisplayName(ci));
						}
						migratedCapabilities.addAll(newCapabilities);
						migratedCapabilities.add(ci);
					} else
						migratedCapabilities.add(ci);
				}  /* for (CapabilityInformation ci : ri.getCapabilities()) */
				// These defaults are added for every role that reaches this branch. They have no
				// cause entry, so the log reports them with the "always added" message.
				migratedCapabilities.add(new CapabilityInformation("MAUseSelectionCampaignPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseCampaignGroupPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseDecisionCampaignPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseDecisionTreatmentCampaignPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseTreatmentCampaignSetPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseTreatmentPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseDecisionTreatmentCampaignDefinitionPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseBuiltInDiagramToolsPlugin", ""));

				/*
				 * To this point, we've created a set of the expected
				 * Capabilities.  This set includes the known defaults AND
				 * a set of Capabilities permissions mapped to other Capabilities.
				 * The following lines will retrieve the set of ACEs for the
				 * Role.  It will make sure that all expected Capabilities
				 * have AccessControlEntries.  Otherwise it will look up the
				 * existing ACEs for them.  Finally, it will add them to the Role.
				 */
				Set<String> expectedCapabilities = new TreeSet<String>();
				// The TreeSet drops duplicate names, for example when the prior list already held
				// MAScheduleCampaignToAdmin.
				for (CapabilityInformation ci : migratedCapabilities)
					expectedCapabilities.add(ci.getName());

				Set<String> containedCapabilities = new HashSet<String>();
				List<AccessControlEntry> toRemoveGroup = new ArrayList<AccessControlEntry>();
				List<AccessControlEntryInterface> toAddGroup = new ArrayList<AccessControlEntryInterface>();
				IdentityGroup ig = (IdentityGroup)omrRole.getRepositoryEntity();
				AssociationList al = ig.getAccessControlEntries();
				// Only actions whose identifier starts with "MA" are looked at, and other ACEs are
				// left alone. iter.remove() drops the ACE only from the local list al. The stored
				// change happens later, through toRemoveGroup.
				for (Iterator<Object> iter=al.iterator(); iter.hasNext(); ) {
					Object o = iter.next();
					if (!(o instanceof AccessControlEntry)) continue;
					AccessControlEntry ace = (AccessControlEntry)o;
					AssociationList singleEntry = ace.getObjects();
					if (!singleEntry.isEmpty()) {
						// Every object of an ACE is checked. One unexpected action is enough to
						// detach the whole ACE, even if it also holds an expected one.
						for (Iterator<Object> ali=singleEntry.iterator(); ali.hasNext(); ) {
							Object io = ali.next();
							if (io instanceof ApplicationAction) {
								ApplicationAction aa = (ApplicationAction)io;
								if (isStringAllBlank(aa.getActionIdentifier()) || !aa.getActionIdentifier().startsWith("MA"))
									continue;
								String identifier = aa.getActionIdentifier();
								if (expectedCapabilities.contains(identifier))
									containedCapabilities.add(identifier);
								else {
									changed = true;
									iter.remove();
									toRemoveGroup.add(ace);
									processLog.append("\n").append(getResource("Utilities.Migration.capabilityRemoved.fmt.txt", createDisplayName(aa.getActionIdentifier(), aa.getName())));
								}
							}
						}
					}
				} /* for AccessControlEntries in IdentityGroup */

				/*
				 * We removed all invalid capabilities,  Now we are going to
				 * go through the remaining set of expected capabilities,
				 * removing any we have an ACE for. What remains in
				 * expectedCapabilities are those that we must add.
				 */
				expectedCapabilities.removeAll(containedCapabilities);

				List<AccessControlEntry> entriesToAddToGroup = new ArrayList<AccessControlEntry>();
				if (!expectedCapabilities.isEmpty()) { // implies !containedCapabilities.containsAll(expectedCapabilities)
					for (String capIdentifier : expectedCapabilities) {
						// Finds every AccessControlEntry whose Objects include the
						// ApplicationAction with this identifier. For example,
						// MAUseTreatmentPlugin gives <xmlselect
						// search="*[Objects/ApplicationAction[@ActionIdentifier='MAUseTreatmentPlugin']]"/>.
						StringBuilder xmlSelect = new StringBuilder(512);
						xmlSelect.append("<xmlselect search=\"*[Objects/ApplicationAction[");
						xmlSelect.append("@ActionIdentifier='").append(capIdentifier).append('\'');
						xmlSelect.append("]]\"/>");
						Filter aceFilter = new Filter();
						aceFilter.setType("AccessControlEntry");
						aceFilter.setExplicitSearchString("", xmlSelect.toString());
						aceFilter.removeProtocol("");
						aceFilter.setOMRFlags(384);
						List<MetadataInterface> aceList = nonNullList(OmrUtil.searchAll(aceFilter));
						// This is a diagnostic for debug runs only. Outside debug mode an empty
						// aceList just falls through and adds nothing, and nothing is logged.
						if (aceList.isEmpty() && isDebug()) {
							Filter capabilityFilter = new Filter();
							capabilityFilter.setType("ApplicationAction");
							capabilityFilter.setExplicitSearchString("", "<xmlselect search=\"@ActionIdentifier='" + capIdentifier + "'\"/>");
							capabilityFilter.removeProtocol("");
							capabilityFilter.setOMRFlags(384);
							List<MetadataInterface> appAction = nonNullList(OmrUtil.searchAll(capabilityFilter));
							if (appAction.isEmpty() && isDebug()) {
								processLog.append("\n\tDEBUG: Unablet to find ApplicationAction for " + capIdentifier);
								continue;
							}
						}
						// Every matching ACE is attached to the role, not just the first one.
						if (!aceList.isEmpty()) {
							changed = true;
							for (MetadataInterface mi : aceList) {
								Object o = mi.getRepositoryEntity();
								if (!(o instanceof AccessControlEntry)) continue;
								AccessControlEntry ace = (AccessControlEntry)o;
								AssociationList singleEntry = ace.getObjects();
								if (!singleEntry.isEmpty()) {
									// Unlike the removal loop above, only the first object of each
									// found ACE is checked.
									Object ob = singleEntry.iterator().next();
									if (!(ob instanceof ApplicationAction)) continue;
									ApplicationAction aa = (ApplicationAction)ob;
									if (isStringAllBlank(aa.getActionIdentifier()) || !aa.getActionIdentifier().startsWith("MA"))
										continue;
									String actionIdentifier = aa.getActionIdentifier();

									/*
									 * There are a couple reasons for adding a Permission.  This
									 * block must determine which one occurred.
									 */
									String causeByDisplayName = capabilitiesCausedByOtherCapabilities.get(actionIdentifier);
									String currentActionDisplayName = createDisplayName(actionIdentifier, aa.getName());
									if (!isStringAllBlank(causeByDisplayName))
										processLog.append("\n").append(getResource("Utilities.Migration.capabilitiesIndividualAdded.fmt.txt", causeByDisplayName, currentActionDisplayName));
									else
										processLog.append("\n").append(getResource("Utilities.Migration.capabilitiesAlwaysAdded.fmt.txt", currentActionDisplayName));

									entriesToAddToGroup.add(ace);
									toAddGroup.add((AccessControlEntryInterface)mi);
								}
							}
						}
					}
				}

				// The association list is read again from the group, so the additions are applied
				// to the list that already has the removals.
				if (!entriesToAddToGroup.isEmpty()) {
					changed = true;
					AssociationList igAL = ig.getAccessControlEntries();
					igAL.addAll(entriesToAddToGroup);
					ig.setAccessControlEntries(igAL);
				}

				// Each removed ACE must also drop the role from its own identity list and be
				// saved. Otherwise the link would still exist on the ACE side.
				for (AccessControlEntry ace : toRemoveGroup) {
					changed = true;
					AssociationList identityList = ace.getIdentities();
					identityList.remove(omrRole.getRepositoryEntity());
					ace.setIdentities(identityList);
					ace.updateMetadataAll();
				}

				// The role is added as an identity on the ACE side, matching the association added
				// to the group above.
				for (AccessControlEntryInterface ace : toAddGroup) {
					changed = true;
					ace.addIdentity(omrRole);
					ace.update();
				}

			/*
			 * The else block will double-check to remove all existing
			 * ApplicationActions for unprocessed roles
			 */
			} else {
				// This branch removes every MA-prefixed capability. Only the first object of each
				// ACE decides whether it is removed.
				IdentityGroup ig = (IdentityGroup)omrRole.getRepositoryEntity();
				List<AccessControlEntry> toRemoveOmrRole = new ArrayList<AccessControlEntry>();
				AssociationList al = ig.getAccessControlEntries();
				for (Iterator<Object> iter=al.iterator(); iter.hasNext(); ) {
					Object o = iter.next();
					if (!(o instanceof AccessControlEntry)) continue;
					AccessControlEntry ace = (AccessControlEntry)o;
					AssociationList singleEntry = ace.getObjects();
					if (!singleEntry.isEmpty()) {
						Object ob = singleEntry.iterator().next();
						if (!(ob instanceof ApplicationAction)) continue;
						ApplicationAction aa = (ApplicationAction)ob;
						if (isStringAllBlank(aa.getActionIdentifier()) || !aa.getActionIdentifier().startsWith("MA"))
							continue;
						changed = true;
						iter.remove();
						toRemoveOmrRole.add(ace);
						processLog.append("\n").append(getResource("Utilities.Migration.capabilityRemoved.fmt.txt", createDisplayName(aa.getActionIdentifier(), aa.getName())));
					}
				} /* for AccessControlEntries in IdentityGroup */
				for (AccessControlEntry ace : toRemoveOmrRole) {
					// The ACE is searched for again by id to get an OMRAccessControlEntry, which
					// offers removeIdentity.
					List<MetadataInterface> metadataInterfaces = new OmrSearch("AccessControlEntry").equals("id", ace.getId()).execute();
					if (null != metadataInterfaces && !metadataInterfaces.isEmpty()) {
						for (MetadataInterface mi : metadataInterfaces) {
							if (mi instanceof OMRAccessControlEntry) {
								OMRAccessControlEntry omr = (OMRAccessControlEntry)mi;
								omr.removeIdentity(omrRole);
								mi.update();
							}
						}
					}
				}
				// This branch saves the group even when nothing changed.
				ig.updateMetadataAll();
			}

			// The group and role are saved once, after all ACE changes, and only if something
			// changed.
			if (changed) {
				((IdentityGroup)omrRole.getRepositoryEntity()).updateMetadataAll();
				omrRole.update();
			}
		}

		/**
		 * @return the display name of the capability.  Or the ActionIdentier if none is found.
		 */
		private String getCapabilityDisplayName(CapabilityInformation ci) {
			// The static cache is filled on the first call that finds it empty. If the search
			// finds nothing or throws, it stays empty and the search runs again on the next call.
			if (capabilityByActionIdentifier.isEmpty()) {
				Filter f = new Filter();
				f.setType("ApplicationAction");
				f.setExplicitSearchString("", "<xmlselect search=\"@ActionIdentifier=:'MA'\"/>");
				f.removeProtocol("");
				f.setOMRFlags(384);
				try {
					List<MetadataInterface> capabilities = nonNullList(OmrUtil.searchAll(f));
					for (MetadataInterface mi : capabilities) {
						if (!(mi.getRepositoryEntity() instanceof ApplicationAction))
							continue;
						ApplicationAction aa = (ApplicationAction)mi.getRepositoryEntity();
						capabilityByActionIdentifier.put(aa.getActionIdentifier(), aa.getName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String displayName = capabilityByActionIdentifier.get(ci.getName());
			return createDisplayName(ci.getName(), displayName);
		}

		private String createDisplayName(String name, String displayName) {
			// Example: ("MAUseTreatmentPlugin", "Use Treatment") gives "Use Treatment
			// (MAUseTreatmentPlugin)", and a blank display name gives just "MAUseTreatmentPlugin".
			return (isStringAllBlank(displayName)) ? name : (displayName + " (" + name + ')');
		}

		/** @return The "DisplayName (Name)" string. */
		private String getDisplayNameString(RoleInformation ri) {
			return createDisplayName(ri.getName(), ri.getDisplayName());
		}

		private String getDisplayNameString(MetadataInterface mi) throws ServiceException, RemoteException {
			// A null or non-role entity gives an empty string.
			if (null == mi) return "";
			if (mi instanceof OMRRole) {
				OMRRole role = (OMRRole)mi;
				return createDisplayName(role.getName(), role.getDisplayName());
			} else {
				return "";
			}
		}
	}

	/** Create a Folder */
	private class CreateDirectoryRunnable extends SuperUserRunnable {
		private final String rootName;
		private final String newDirName;

		/** Create the runnable with the root, and newly created directory names. */
		public CreateDirectoryRunnable(String rootName, String newDirName) {
			// Only the root is passed through sanitizePath; newDirName is joined as given.
			this.rootName = sanitizePath(rootName);
			this.newDirName = newDirName;
		}
		@Override public void run(ExecutionContext context) throws Exception {
			OmrUtil.getFolder(rootName + "/" + newDirName, true);
		}
	}

	/**
	 * Grants the user ReadMetadata and WriteMetadata on the folder with the given entityKey. It
	 * also grants WriteMetadata, WriteMemberMetadata and Read on the folder's parent, if there is
	 * one.
	 */
	private class AddFolderPermissionsRunnable extends SuperUserRunnable {
		final String userid;
		final String entityKey;

		public AddFolderPermissionsRunnable(String userid, String entityKey) {
			this.userid = userid;
			this.entityKey = entityKey;
		}
		@Override public void run(ExecutionContext context) throws Exception {
			UserContextInterface uci = context.getDirectUserContext();
			// The user context is set on the thread before any search below runs.
			ThreadLocalUserContextProvider.setUserContext(uci);
			List<MetadataInterface> miList = nonNullList(new OmrSearch("Tree", "Folder").equals("id", entityKey).execute());
			// If no folder matches, the method does nothing and reports nothing.
			if (!miList.isEmpty()) {
				MetadataInterface mi = miList.get(0);
				AuthorizationUtil au = new AuthorizationUtil(mi, false);
				// The identity is cached in the session under a fixed key. Once it is set, userid
				// is no longer consulted for this session.
				IdentityInterface ii = (IdentityInterface)uci.getSessionContext().getAttribute("sas.ci.migration.identity.interface");
				if (null == ii) {
					// This is a contains match on Name, and the first hit is taken.
					List<IdentityInterface> iiList = nonNullList(new OmrSearch("Person", "User").contains("Name", userid).execute());
					if (!iiList.isEmpty())
						ii = iiList.get(0);
					if (null != ii)
						uci.getSessionContext().setAttribute("sas.ci.migration.identity.interface", ii);
					// If no user is found, an IllegalStateException without a message is thrown.
					if (null == ii)
						throw new IllegalStateException();
				}

				PermissionSet pSet = new PermissionSet(ii.getName(), ii.getDisplayName(), false);
				pSet.addPermissions(new Permission.Type[]{Permission.Type.ReadMetadata, Permission.Type.WriteMetadata});
				au.setAuthorizations(ii, pSet.asPermissionInfos());
				au.commit();
				MetadataInterface parent = mi.getParent();
				if (null != parent) {
					AuthorizationUtil parentUtil = new AuthorizationUtil(parent, false);
					PermissionSet parentSet = new PermissionSet(ii.getName(), ii.getDisplayName(), false);
					parentSet.addPermissions(new Permission.Type[]{Permission.Type.WriteMetadata, Permission.Type.WriteMemberMetadata, Permission.Type.Read});
					parentUtil.setAuthorizations(ii, parentSet.asPermissionInfos());
					parentUtil.commit();
				}
			}
		}
	}

	/** Add or reset Permissions on a specific metadata entity. */
	private class AddRemovePermissionsRunnable extends SuperUserRunnable {
		final String userid;
		final String metadataType;
		final String uuid;
		final boolean addPermissions;
		/**
		 * The map links add and reset runs by uuid. A reset finds a snapshot only if an add for
		 * the same uuid ran earlier with the same map.
		 */
		final Map<String, List<AuthorizationInfoInterface>> sharedPermissions;

		/**
		 * Add the permissions.  If addPermissions is true, it will add the
		 * uuid to the list of AuthorizationUtil entries in sharedPermissions.
		 * Otherwise, it loop over the Authorization entries and reset
		 * the full set of Authorizations.  In the first case, sharedPermissions
		 * can be supplied, and it will be filled.
		 */
		public AddRemovePermissionsRunnable(String userid, String metadataType, String uuid, boolean addPermissions, @NonNull Map<String, List<AuthorizationInfoInterface>> sharedPermissions) {
			this.userid = userid;
			this.metadataType = metadataType;
			this.uuid = uuid;
			this.addPermissions = addPermissions;
			this.sharedPermissions = sharedPermissions;
		}
		@Override public void run(ExecutionContext context) throws Exception {
			UserContextInterface uci = context.getDirectUserContext();
			ThreadLocalUserContextProvider.setUserContext(uci);
			// If no entity matches the type and uuid, nothing happens.
			List<MetadataInterface> miList = nonNullList(new IdSearch(metadataType, uuid).execute(true));
			if (!miList.isEmpty()) {
				MetadataInterface mi = miList.get(0);
				AuthorizationUtil au = new AuthorizationUtil(mi, false);
				IdentityInterface ii = (IdentityInterface)uci.getSessionContext().getAttribute("sas.ci.migration.identity.interface");
				if (null == ii) {
					List<IdentityInterface> iiList = nonNullList(new OmrSearch("Person", "User").contains("Name", userid).execute());
					if (!iiList.isEmpty())
						ii = iiList.get(0);
					if (null != ii)
						uci.getSessionContext().setAttribute("sas.ci.migration.identity.interface", ii);
					if (null == ii)
						throw new IllegalStateException();
				}

				PermissionSet pSet = new PermissionSet(ii.getName(), ii.getDisplayName(), false);
				if (addPermissions) {
					if (isDebug()) getLogger().logMessage("   DEBUG: addPermissions to " + mi.getName() + ", " + mi.getEntityKey());
					List<IdentityInterface> iList = new ArrayList<IdentityInterface>(0); // empty list
					List<AuthorizationInfoInterface> authorizations = nonNullList(au.getAuthorizations(iList, null));
					// The snapshot is taken before the user is granted access, and it is stored as
					// a new list. Running add twice for one uuid replaces the first snapshot with
					// the already changed state.
					sharedPermissions.put(uuid, new ArrayList<AuthorizationInfoInterface>(authorizations));
					pSet.addPermissions(new Permission.Type[]{Permission.Type.ReadMetadata, Permission.Type.WriteMetadata});
					au.setAuthorizations(ii, pSet.asPermissionInfos());
				} else {
					// With no snapshot for this uuid, the list is empty and only the user's entry
					// is set.
					List<AuthorizationInfoInterface> aiiList = nonNullList(sharedPermissions.get(uuid));
					if (isDebug()) getLogger().logMessage("   DEBUG: reset permissions on " + mi.getName() + ", " + mi.getEntityKey() + " [oldcount: " + aiiList.size() + "]");
					pSet.addPermission(new Permission(Permission.Type.ReadMetadata, true));
					pSet.addPermission(new Permission(Permission.Type.WriteMetadata, true));
					au.setAuthorizations(ii, pSet.asPermissionInfos());

					// The saved authorizations are applied after the user's entry and before the
					// single commit.
					if (!aiiList.isEmpty()) {
						au.setAuthorizations(aiiList);
					}
				}
				au.commit();
			}
		}
	}
}
