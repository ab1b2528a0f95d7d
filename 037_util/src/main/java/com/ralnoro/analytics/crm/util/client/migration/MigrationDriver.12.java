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
	/**
	 * Maps an action identifier to its capability name and is shared by all instances. It is
	 * filled by getCapabilityDisplayName.
	 */
	private static Map<String, String> capabilityByActionIdentifier;

	/***********************************************************************************
	 * AddRemovePermissionsRunnable allows for (temporary) assignment of permissions for a single
	 * named user on a single object when run under an admin context.
	 * Original permissions are pushed to a list to be retrieved when we need to "restore"
	 * to the starting state.
	 **********************************************************************************/
	private class AddRemovePermissionsRunnable extends SuperUserRunnable {
		final String userid;
		final String metadataType;
		final String uuid;
		final boolean addPermissions;
		final Map<String, List<AuthorizationInfoInterface>> sharedPermissions;
		public AddRemovePermissionsRunnable(final String userid, final String metadataType,
			final String uuid, final boolean addPermissions,
			@NonNull final Map<String, List<AuthorizationInfoInterface>> sharedPermissions)
		{
			super();
			this.userid = userid;
			this.metadataType = metadataType;
			this.uuid = uuid;
			this.addPermissions = addPermissions;
			this.sharedPermissions = sharedPermissions;

			// refresh only when permissions are being added
			refresh = addPermissions;
		}

		@Override
		public void run(final ExecutionContext context) throws Exception {
			final UserContextInterface uci = context.getDirectUserContext();
			// The admin context is set on the thread before any search, so the searches and
			// updates below run under it.
			ThreadLocalUserContextProvider.setUserContext(uci);
			final List<MetadataInterface> miList = nonNullList(
				new IdSearch(metadataType, uuid).execute(true));
			if (!miList.isEmpty()) {
				final MetadataInterface mi = miList.get(0);
				final AuthorizationUtil au = new AuthorizationUtil(mi, false);
				// The identity is looked up once by user name and kept in the session context.
				// Later runs on the same session reuse whatever is stored under this key, whatever
				// userid they were given.
				IdentityInterface ii = (IdentityInterface)uci.getSessionContext()
					.getAttribute("sas.ci.migration.identity.interface");
				if (null == ii) {
					// The name match uses contains, so the first user whose name contains userid
					// is taken.
					final List<IdentityInterface> iiList =
						nonNullList(new OmrSearch("Person","User")
							.contains("Name",userid).execute());
					if (!iiList.isEmpty()) {
						ii = iiList.get(0);
					}
					if (null != ii) {
						uci.getSessionContext()
							.setAttribute("sas.ci.migration.identity.interface", ii);
					}
					if (null == ii) {
						// No user matched the name. Nothing has been changed yet at this point.
						throw new IllegalStateException();
					}
				}
				final PermissionSet pSet =
					new PermissionSet(ii.getName(), ii.getDisplayName(), false);
				if (addPermissions) {
					if (isDebug()) {
						getLogger().logMessage("   DEBUG: addPermissions to "+
							mi.getName()+", "+mi.getEntityKey());
					}
					final List<IdentityInterface> iList = new ArrayList<>(0);
					final List<AuthorizationInfoInterface> authorizations =
						nonNullList(au.getAuthorizations(iList, null));
					// This is a snapshot of the authorizations taken before the grant, copied so
					// the saved list stays as it was. A later call with addPermissions false, the
					// same uuid and the same map restores it, so both calls must share the map.
					sharedPermissions.put(uuid, new ArrayList<>(authorizations));
					pSet.addPermissions(new Permission.Type[] {
						Permission.Type.ReadMetadata,
						Permission.Type.WriteMetadata,
					});
					au.setAuthorizations(ii, pSet.asPermissionInfos());
				} else {
					// Removing the entry means a second restore for the same uuid finds no saved
					// snapshot.
					final List<AuthorizationInfoInterface> aiiList =
						nonNullList(sharedPermissions.remove(uuid));
					if (isDebug()) {
						getLogger().logMessage("   DEBUG: reset permissions on "+
							mi.getName()+", "+mi.getEntityKey()+" [oldcount: "+
							aiiList.size()+"]");
					}
					// The user's entry is rewritten first and the snapshot is written after it, so
					// the snapshot's entries take effect last.
					pSet.addPermission(new Permission(Permission.Type.ReadMetadata, true));
					pSet.addPermission(new Permission(Permission.Type.WriteMetadata, true));
					au.setAuthorizations(ii, pSet.asPermissionInfos());
					if (!aiiList.isEmpty()) {
						au.setAuthorizations(aiiList);
					}
				}
				// Nothing is persisted before this commit. If no object has this uuid, nothing is
				// granted and no snapshot is stored.
				au.commit();
			}
		}
	}

	/***********************************************************************************
	 * A runnable that grants a named user permissions on a folder and its parent
	 * when run under an admin context.
	 **********************************************************************************/
	private class AddFolderPermissionsRunnable extends SuperUserRunnable {
		final String userid;
		final String entityKey;
		public AddFolderPermissionsRunnable(final String userid, final String entityKey) {
			super();
			this.userid = userid;
			this.entityKey = entityKey;
		}

		@Override
		public void run(final ExecutionContext context) throws Exception {
			final UserContextInterface uci = context.getDirectUserContext();
			ThreadLocalUserContextProvider.setUserContext(uci);
			// The folder is matched by id equal to entityKey, and the first match is used.
			final List<MetadataInterface> miList = nonNullList(new OmrSearch("Tree","Folder")
				.equals("id", entityKey).execute());
			if (!miList.isEmpty()) {
				final MetadataInterface mi = miList.get(0);
				final AuthorizationUtil au = new AuthorizationUtil(mi, false);
				IdentityInterface ii = (IdentityInterface)uci.getSessionContext()
					.getAttribute("sas.ci.migration.identity.interface");
				if (null == ii) {
					final List<IdentityInterface> iiList =
						nonNullList(new OmrSearch("Person","User")
							.contains("Name",userid).execute());
					if (!iiList.isEmpty()) {
						ii = iiList.get(0);
					}
					if (null != ii) {
						uci.getSessionContext()
							.setAttribute("sas.ci.migration.identity.interface", ii);
					}
					if (null == ii) {
						throw new IllegalStateException();
					}
				}
				final PermissionSet pSet = new PermissionSet(ii.getName(), ii.getDisplayName(), false);
				pSet.addPermissions(new Permission.Type[] {
					Permission.Type.ReadMetadata,
					Permission.Type.WriteMetadata,
				});
				// The folder grant is committed on its own, so it stays even if the parent step
				// below fails. A folder with no parent gets only this grant.
				au.setAuthorizations(ii, pSet.asPermissionInfos());
				au.commit();

				final MetadataInterface parent = mi.getParent();
				if (null != parent) {
					final AuthorizationUtil parentUtil = new AuthorizationUtil(parent, false);
					final PermissionSet parentSet =
						new PermissionSet(ii.getName(), ii.getDisplayName(), false);
					parentSet.addPermissions(new Permission.Type[] {
						Permission.Type.WriteMetadata,
						Permission.Type.WriteMemberMetadata,
						Permission.Type.Read,
					});
					parentUtil.setAuthorizations(ii, parentSet.asPermissionInfos());
					parentUtil.commit();
				}
			}
		}
	}

	/***********************************************************************************
	 * A simple runnable for creating a folder when run under an admin context.
	 **********************************************************************************/
	private class CreateDirectoryRunnable extends SuperUserRunnable {
		private final String rootName;
		private final String newDirName;
		public CreateDirectoryRunnable(final String rootName, final String newDirName) {
			super();
			// Only rootName goes through sanitizePath. newDirName is appended after a slash as
			// given.
			this.rootName = sanitizePath(rootName);
			this.newDirName = newDirName;
		}

		@Override
		public void run(final ExecutionContext context) throws Exception {
			OmrUtil.getFolder(this.rootName+"/"+this.newDirName, true);
		}
	}

	/**
	 * Rewrites the capabilities of a role under an admin context and keeps a readable record of
	 * each removal and addition in processLog.
	 */
	private class UpdateCapabilitiesRunnable extends SuperUserRunnable {
		private final StringBuilder processLog = new StringBuilder();

		/**
		 * Brings the role's "MA" capabilities in line with ri and sets changed whenever an entry
		 * is removed or added, so the role is saved only then.
		 */
		private void migrateCapababilities(final OMRRole omrRole, final RoleInformation ri)
			throws Exception
		{
			processLog.append("\n").append(getResource(
				"Utilities.Migration.capabilitiesProcessing.fmt.txt",
				getDisplayNameString(omrRole)));
			boolean changed=false;
			// A role with no RoleInformation or an empty capability list takes the else branch,
			// which strips every capability whose identifier starts with "MA" from the role. The
			// mapping below runs only when capabilities are listed.
			if (null != ri && !ri.getCapabilities().isEmpty()) {
				//Migrate Capabilities
				//Capabilities
				//MAScheduleCampaign  added MAScheduleCampaign and MAScheduleCampaignToAdmin
				//MAUseProcessesPlugin added MAUseDataProcessesPlugin,MAUseSasProcessesPlugin and MAUseWebProcessesPlugin
				//New Capabilities MAUseSelectionCampaignPlugin
				//MAUseCampaignGroupPlugin
				//MAUseDecisionCampaignPlugin
				//MAUseDecisionTreatmentCampaignPlugin
				//MAUseTreatmentCampaignSetPlugin
				//MAUseTreatmentPlugin
				//MAUseDecisionTreatmentCampaignDefinitionPlugin
				//MAUseBuiltInDiagramToolsPlugin

				// capabilities that have been added to a role because of another
				// capability, mapped to the display name of that capability
				final Map<String,String> capabilitiesCausedByOtherCapabilities =
					new HashMap<>();

				final List<CapabilityInformation> migratedCapabilities = new ArrayList<>();
				for (final CapabilityInformation ci:ri.getCapabilities()) {
					// MAScheduleCampaign is kept and MAScheduleCampaignToAdmin is added beside it.
					// MAUseProcessesPlugin is also kept, and its three pieces are added. The map
					// records which old capability caused each addition, for the log.
					if("MAScheduleCampaign".equals(ci.getName())) {
						migratedCapabilities.add(ci);
						final CapabilityInformation newCap =
							new CapabilityInformation("MAScheduleCampaignToAdmin","");
						migratedCapabilities.add(newCap);
						capabilitiesCausedByOtherCapabilities.put(newCap.getName(),
							getCapabilityDisplayName(ci));
					} else if("MAUseProcessesPlugin".equals(ci.getName())) {
						final List<CapabilityInformation> newCapabilities = new ArrayList<>(3);
						newCapabilities.add(new CapabilityInformation("MAUseDataProcessesPlugin",""));
						newCapabilities.add(new CapabilityInformation("MAUseSasProcessesPlugin",""));
						newCapabilities.add(new CapabilityInformation("MAUseWebProcessesPlugin",""));

						// each individual piece gets its own processLog entry
						for (CapabilityInformation aci:newCapabilities) {
							capabilitiesCausedByOtherCapabilities.put(aci.getName(),
								getCapabilityDisplayName(ci));
						}

						migratedCapabilities.addAll(newCapabilities);
						migratedCapabilities.add(ci);
					} else {
						migratedCapabilities.add(ci);
					}
				}

				// These eight capabilities are added to every role that reaches this branch,
				// whatever it held before.
				migratedCapabilities.add(
					new CapabilityInformation("MAUseSelectionCampaignPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseCampaignGroupPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseDecisionCampaignPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseDecisionTreatmentCampaignPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseTreatmentCampaignSetPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseTreatmentPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseDecisionTreatmentCampaignDefinitionPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseBuiltInDiagramToolsPlugin",""));


				// The TreeSet drops duplicate names, such as one the role lists that is also added
				// above. It also makes the searches below run in name order.
				final Set<String> expectedCapabilities = new TreeSet<>();
				for (final CapabilityInformation ci:migratedCapabilities) {
					expectedCapabilities.add(ci.getName());
				}

				final Set<String> containedCapabilities = new HashSet<>();

				final List<AccessControlEntry> toRemoveGroup = new ArrayList<>();
				final List<AccessControlEntryInterface> toAddGroup = new ArrayList<>();
				final IdentityGroup ig = (IdentityGroup)omrRole.getRepositoryEntity();
				final AssociationList al = ig.getAccessControlEntries();

				final Iterator<Object> iter = al.iterator();
				while (iter.hasNext()) {
					final Object o = iter.next();
					if(!(o instanceof AccessControlEntry)) {
						continue;
					}
					final AccessControlEntry ace = (AccessControlEntry)o;
					final AssociationList singleEntry = ace.getObjects();
					if (!singleEntry.isEmpty()) {
						final Iterator<Object>ali = singleEntry.iterator();
						while (ali.hasNext()) {
							final Object io = ali.next();
							if(!(io instanceof ApplicationAction)) {
								continue;
							}
							final ApplicationAction aa = (ApplicationAction)io;
							// Blank identifiers and actions not starting with "MA" are left on the
							// role untouched.
							if (isStringAllBlank(aa.getActionIdentifier())||
								!aa.getActionIdentifier().startsWith("MA"))
							{
								continue;
							}
							final String identifier = aa.getActionIdentifier();
							// Capabilities already on the role are recorded so they are not
							// searched for and attached again. Any other "MA" action makes its
							// whole entry leave the role.
							if (expectedCapabilities.contains(identifier)) {
								containedCapabilities.add(identifier);
							} else {
								changed=true;
								iter.remove();
								toRemoveGroup.add(ace);
								processLog.append("\n").append(getResource(
									"Utilities.Migration.capabilityRemoved.fmt.txt",
									createDisplayName(aa.getActionIdentifier(),aa.getName())));
							}
						}
					}
				}
				// after we process through all capabilities assigned to the role,
				// expectedCapabilities should not contain any entries that the role
				// already had. We need to lookup and add what capabilities are left.
				expectedCapabilities.removeAll(containedCapabilities);

				final List<AccessControlEntry> entriesToAddToGroup = new ArrayList<>();
				if (!expectedCapabilities.isEmpty()) {
					// Each remaining capability is looked up as the AccessControlEntries holding
					// an ApplicationAction with that identifier. Every entry found is attached to
					// the role.
					for (final String capIdentifier:expectedCapabilities) {
						final StringBuilder xmlSelect = new StringBuilder(512);
						xmlSelect.append("<xmlselect search=\"*[Objects/ApplicationAction[");
						xmlSelect.append("@ActionIdentifier='").append(capIdentifier).append('\'');
						xmlSelect.append("]]\"/>");
						final Filter aceFilter = new Filter();
						aceFilter.setType("AccessControlEntry");
						aceFilter.setExplicitSearchString("",xmlSelect.toString());
						aceFilter.removeProtocol("");
						aceFilter.setOMRFlags(384);
						final List<MetadataInterface> aceList =
							nonNullList(OmrUtil.searchAll(aceFilter));
						// Only in debug mode is the missing ApplicationAction checked and logged.
						// Otherwise a capability with no entry is skipped without a log line.
						if (aceList.isEmpty()&&isDebug()) {
							final Filter capabilityFilter = new Filter();
							capabilityFilter.setType("ApplicationAction");
							capabilityFilter.setExplicitSearchString("",
								"<xmlselect search=\"@ActionIdentifier='"+capIdentifier+"'\"/>");
							capabilityFilter.removeProtocol("");
							capabilityFilter.setOMRFlags(384);
							final List<MetadataInterface> appAction =
								nonNullList(OmrUtil.searchAll(capabilityFilter));
							if (appAction.isEmpty()&&isDebug()) {
								processLog.append("\n\tDEBUG: Unablet to find ApplicationAction for "+capIdentifier);
								continue;
							}
						}
						if (!aceList.isEmpty()) {
							changed=true;
							for (MetadataInterface mi:aceList) {
								final Object o = mi.getRepositoryEntity();
								if (o instanceof AccessControlEntry) {
									final AccessControlEntry ace = (AccessControlEntry)o;
									final AssociationList singleEntry = ace.getObjects();
									if (!singleEntry.isEmpty()) {
										// Only the first object of each found entry is checked.
										final Object ob = singleEntry.iterator().next();
										if (ob instanceof ApplicationAction) {
											final ApplicationAction aa=(ApplicationAction)ob;
											if (!isStringAllBlank(aa.getActionIdentifier())&&
												aa.getActionIdentifier().startsWith("MA"))
											{
												final String actionIdentifier = aa.getActionIdentifier();
												final String causeByDisplayName =
													capabilitiesCausedByOtherCapabilities.get(actionIdentifier);
												final String currentActionDisplayName =
													createDisplayName(actionIdentifier, aa.getName());
												if (!isStringAllBlank(causeByDisplayName)) {
													processLog.append("\n").append(getResource(
														"Utilities.Migration.capabilitiesIndividualAdded.fmt.txt",
														causeByDisplayName, currentActionDisplayName));
												} else {
													processLog.append("\n").append(getResource(
														"Utilities.Migration.capabilitiesAlwaysAdded.fmt.txt",
														currentActionDisplayName));
												}
												entriesToAddToGroup.add(ace);
												toAddGroup.add((AccessControlEntryInterface)mi);
											}
										}
									}
								}
							}
						}
					}
				}
				// The entries are attached on the group side here, and the role is added to each
				// entry below, so both ends of the association are written.
				if (!entriesToAddToGroup.isEmpty()) {
					changed=true;
					final AssociationList igAL = ig.getAccessControlEntries();
					igAL.addAll(entriesToAddToGroup);
					ig.setAccessControlEntries(igAL);
				}
				// Entries taken off the role in the loop above drop the role from their identities
				// and are saved one by one.
				for (AccessControlEntry ace:toRemoveGroup) {
					changed=true;
					final AssociationList identityList = ace.getIdentities();
					identityList.remove(omrRole.getRepositoryEntity());
					ace.setIdentities(identityList);
					ace.updateMetadataAll();
				}
				for (final AccessControlEntryInterface ace:toAddGroup) {
					changed=true;
					ace.addIdentity(omrRole);
					ace.update();
				}
			} else {
				final IdentityGroup ig = (IdentityGroup)omrRole.getRepositoryEntity();
				final List<AccessControlEntry> toRemoveOmrRole = new ArrayList<>();
				AssociationList  al = ig.getAccessControlEntries();
				Iterator<Object> iter = al.iterator();
				while (iter.hasNext()) {
					Object o = iter.next();
					if(!(o instanceof AccessControlEntry)) {
						continue;
					}
					AccessControlEntry ace = (AccessControlEntry)o;
					AssociationList singleEntry  = ace.getObjects();
					if (!singleEntry.isEmpty()) {
						// In this branch only the first object of each entry is checked.
						Object ob = singleEntry.iterator().next();
						if (!(ob instanceof ApplicationAction)) {
							continue;
						}
						ApplicationAction aa =(ApplicationAction)ob;
						if (isStringAllBlank(aa.getActionIdentifier())||
							!aa.getActionIdentifier().startsWith("MA"))
						{
							continue;
						}
						changed=true;
						iter.remove();
						toRemoveOmrRole.add(ace);
						processLog.append("\n").append(getResource(
							"Utilities.Migration.capabilityRemoved.fmt.txt",
							createDisplayName(aa.getActionIdentifier(), aa.getName())));
					}
				}
				for (AccessControlEntry ace:toRemoveOmrRole) {
					// Each removed entry is read again by id so the identity can be removed
					// through OMRAccessControlEntry. An entry that is not found is skipped.
					List<MetadataInterface> metadataInterfaces = new OmrSearch("AccessControlEntry")
						.equals("id",ace.getId())
						.execute();
					if (null ==metadataInterfaces || metadataInterfaces.isEmpty()) {
						continue;
					}
					for (final MetadataInterface mi:metadataInterfaces) {
						if (mi instanceof OMRAccessControlEntry) {
							final OMRAccessControlEntry omr = (OMRAccessControlEntry)mi;
							omr.removeIdentity(omrRole);
							mi.update();
						}
					}
				}
				// In this branch the group is saved whether or not anything was removed.
				ig.updateMetadataAll();
			}
			// The role itself is saved only when an entry was removed or added.
			if (changed) {
				((IdentityGroup)omrRole.getRepositoryEntity()).updateMetadataAll();
				omrRole.update();
			}
		}


		private String getCapabilityDisplayName(final CapabilityInformation ci) {
			// The cache is filled on the first lookup with every ApplicationAction the search
			// returns. If the search fails, the error is logged and the cache stays empty, so the
			// next call tries again. The capability is then shown by its name alone.
			if (capabilityByActionIdentifier.isEmpty()) {
				final Filter f = new Filter();
				f.setType("ApplicationAction");
				f.setExplicitSearchString("","<xmlselect search=\"@ActionIdentifier=:'MA'\"/>");
				f.removeProtocol("");
				f.setOMRFlags(384);
				try {
					final List<MetadataInterface> capabilities = nonNullList(OmrUtil.searchAll(f));
					for (final MetadataInterface mi:capabilities) {
						if (!(mi.getRepositoryEntity() instanceof ApplicationAction)) {
							continue;
						}
						final ApplicationAction aa = (ApplicationAction)mi.getRepositoryEntity();
						capabilityByActionIdentifier.put(aa.getActionIdentifier(), aa.getName());
					}
				} catch (final Exception e) {
					final String name = (ci==null)?"":ci.getName();
					final String dispName = (ci==null)?"":ci.getDisplayName();
					logError(getResource("Utilities.Migration.capabilitiesNameError.fmt.txt",
						name, dispName));
					logException(e);
				}
			}
			final String displayName = capabilityByActionIdentifier.get(ci.getName());
			return createDisplayName(ci.getName(), displayName);
		}

		/**
		 * For example, "MAUseTreatmentPlugin" with display name "Treatments" gives "Treatments
		 * (MAUseTreatmentPlugin)". A blank display name gives the bare identifier.
		 */
		private String createDisplayName(final String name, final String displayName) {
			return (isStringAllBlank(displayName))
				? name
				: displayName+" ("+name+")";
		}

		private String getDisplayNameString(final RoleInformation ri)
		{
			return createDisplayName(ri.getName(), ri.getDisplayName());
		}

		private String getDisplayNameString(final MetadataInterface mi)
			throws ServiceException, RemoteException
		{
			// Null or non-role metadata yields an empty string, so the log heading shows no name.
			if (null == mi) {
				return "";
			} else if (mi instanceof OMRRole) {
				final OMRRole role = (OMRRole)mi;
				return createDisplayName(role.getName(), role.getDisplayName());
			}
			return "";
		}
	}

	/**
	 * Name and display name of one capability. Equality and ordering use the name only; the
	 * display name is ignored.
	 */
	private static class CapabilityInformation implements Comparable<CapabilityInformation> {
		private final String name;
		private final String displayName;

		CapabilityInformation(final String name, final String displayName) {
			this.name = name;
			this.displayName = displayName;
		}

		public String getName() {return (null==this.name)?"":this.name;}
		public String getDisplayName() {return (null==this.displayName)?"":this.displayName;}

		@Override
		public boolean equals(Object o) {
			if (o instanceof CapabilityInformation) {
				return (0 == compareTo((CapabilityInformation)o));
			}
			return false;
		}

		@Override
		public int compareTo(CapabilityInformation o) {
			// A null argument sorts after this object.
			if (o==null) return -1;
			return BaseDO.compareStrings(this.name, o.name);
		}
	}
}
