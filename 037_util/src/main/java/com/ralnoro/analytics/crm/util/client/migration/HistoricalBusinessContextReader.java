/*
 * Reads business contexts from the foundation metadata repository and turns each one into a
 * BusinessContextBundleDO. businessContexts finds the Group objects whose GroupType extension is
 * BusinessContext. For each one it loads the group's properties into a BusinessContextDO through
 * loadBusinessContextDO. It then turns the group's access control entries into user and group
 * assignments, using userGroupAssignmentsForMetadata, permissionsFromEntryName and the recursive
 * processAccessIdentities. Every metadata query runs over the IOMI connection passed to the
 * constructor. definitionGroupObjectsForFolder, definitionFromMetadataMap and the type-to-class
 * map load stored definitions from folders under a context's Configuration tree.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateConciseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.persistence.remote.PropertyDO;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.AccessControlEntry;
import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.Group;
import com.ralnoro.metadata.Identity;
import com.ralnoro.metadata.IdentityGroup;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.MetadataWorkspace;
import com.ralnoro.metadata.Property;
import com.ralnoro.metadata.Role;
import com.ralnoro.metadata.TextStore;
import com.ralnoro.services.util.XMLUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistoricalBusinessContextReader extends Utilities {

	/**
	 * Compared exactly, including case, by masterBusinessContext.
	 */
	private static final String MASTER_BUSINESS_CONTEXT_NAME = "Master Business Context";

	/**
	 * permissionsFromEntryName matches these entry names case-insensitively, and any entry name
	 * other than these two maps to full denial.
	 */
	private static final String READ_WRITE_PERMISSION = "Marketing Automation GRANT ReadMetadata GRANT WriteMetadata";
	private static final String READ_ONLY_PERMISSION = "Marketing Automation GRANT ReadMetadata DENY WriteMetadata";

	private static final String RESPONSES_SUBFOLDER_FOR_51 = "Responses";
	private static final String IBGLOBALVARIABLES_SUBFOLDER_FOR_51 = "IBGlobalVariables";
	private static final String FIELDINFOGROUPS_SUBFOLDER_FOR_51 = "Field Info Groups";
	private static final String FIELDINFOTAGS_SUBFOLDER_FOR_51 = "Field Info Tags";

	/**
	 * Maps a metadata type name to the concise DO class that definitionFromMetadataMap builds;
	 * definitionClassForType rejects every type name not listed here.
	 */
	private static final Map<String, Class<?>> DEFINITION_CLASS_FOR_TYPE = new HashMap<String, Class<?>>();
	static {
		DEFINITION_CLASS_FOR_TYPE.put("MACampaignDefinition", CampaignDefinitionConciseInfoDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MACommunicationDefinition", CommunicationDefinitionConciseInfoDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MAExportDefinition", ExportDefinitionConciseInfoDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MASeedList", SeedListConciseInfoDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MAFieldInfoGroup", FieldInfoGroupConciseInfoDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MAEvent", EventConciseDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MAProcess", ProcessConciseDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MAReplyDefinition", ReplyDefinitionConciseInfoDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MAResponse", ResponseListItemDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MAExtractDefinition", ExtractDefinitionConciseInfoDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MAFieldInfoTag", FieldInfoTagDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MAMetadataGenerate", MetadataGenerateConciseDO.class);
		DEFINITION_CLASS_FOR_TYPE.put("MACampaignGroupDefinition", CampaignGroupDefinitionConciseInfoDO.class);
	}

	/**
	 * Connects with fixed local settings and reads all business contexts; the returned list is
	 * dropped, so the only output is the log messages.
	 */
	public static void main(String[] args) {
		// Local test connection to metadata
		Connection connection = new Connection();
		String serverName = "metadata-server.example";
		String serverPort = "8561";
		String serverUser = "sasadm";
		String serverPass = "<password>";

		IOMI iomi = connection.makeOMRConnection(serverUser, serverPass, serverName, serverPort, true);

		HistoricalBusinessContextReader reader = new HistoricalBusinessContextReader(iomi);
		reader.businessContexts();

	}

	/**
	 * Shared by every metadata query in this reader and set only by the constructor.
	 */
	IOMI connection = null;

	public HistoricalBusinessContextReader(IOMI connection) {
		this.connection = connection;
	}

	/**
	 * Finds and returns the Master Business Context
	 */
	public static BusinessContextBundleDO masterBusinessContext(List<BusinessContextBundleDO> bundles) {
		// The name match is exact and case-sensitive. Returns null when no bundle matches or the
		// list is empty. Bundles from businessContexts carry the loaded context name.
		for (BusinessContextBundleDO bundle : bundles) {
			if (bundle.getBusinessContext().getName().equals(MASTER_BUSINESS_CONTEXT_NAME)) {
				return bundle;
			}
		}
		return null;
	}

	/**
	 * Returns one bundle per business-context group, in query order. Errors are logged, not
	 * thrown, so a failure partway returns the bundles built so far, which may be none.
	 */
	public List<BusinessContextBundleDO> businessContexts() {
		MetadataWorkspace.getWorkspace();
		List<BusinessContextBundleDO> bundles = new ArrayList<BusinessContextBundleDO>();
		MdObjectStore store = null;
		try {
			MdObjectFactory factory = MdObjectFactory.getInstance();
			factory.setLoggingEnabled(false);
			store = MdObjectFactory.createObjectStore();
			CMetadata foundation = MetadataUtil.getFoundationRepository();

			// Keeps only groups that carry a GroupType extension whose value is BusinessContext.
			String sOptions = "<XMLSELECT search=\"*[Extensions/*[@Name='GroupType' and @Value='BusinessContext']]\" />";
			List<Group> contexts = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(),
					"Group", 384, sOptions, false);

			logMessage("Total Business Contexts Found: " + contexts.size());

			for (Group group : contexts) {
				// Business Context
				BusinessContextDO context = new BusinessContextDO();
				loadBusinessContextDO(context, group.getProperties());

				// Log info
				String businessContextName = context.getName();
				logMessage("Found business context " + businessContextName);

				// Create BCTX bundle
				BusinessContextBundleDO bundle = new BusinessContextBundleDO();
				// The bundle joins the list before it is filled. If reading access controls
				// throws, the returned list still holds this bundle, with its context set but no
				// assignments.
				bundles.add(bundle);
				bundle.setBusinessContext(context);

				// Security settings
				List accessControls = group.getAccessControls();
				// When a group has no access controls, setUserAndGroupAssignments is never called
				// for its bundle.
				if (accessControls != null && accessControls.size() != 0) {
					bundle.setUserAndGroupAssignments(userGroupAssignmentsForMetadata(accessControls));
				}
			}
		} catch (Exception e) {
			logException(e);
		} finally {
			// The store is disposed whether the query succeeds or throws.
			if (store != null) {
				store.dispose();
			}
		}
		return bundles;
	}

	/**
	 * Find the objects that are contained in the specified folder
	 */
	private List<Group> definitionGroupObjectsForFolder(String folderName, String contextName) throws MdException {
		MdObjectStore store = MdObjectFactory.createObjectStore();
		CMetadata foundation = MetadataUtil.getFoundationRepository();

		// search for groups in the folder under the context's Configuration folder
		String sOptions = "<XMLSELECT search=\"*[Trees/Tree[@Name contains '" + folderName
				+ "']/ParentTree/Tree[@Name contains 'Configuration']/" + "ParentTree/Tree[@Name contains '"
				+ XMLUtil.normalize(contextName) + "']]\" />";

		List<Group> definitions = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(),
				"Group", 400, sOptions, false);
		return definitions;
	}

	/**
	 * Looks for a TextStore note named MAMetadata, in any case, parses its text into a map and
	 * loads a DO of the class mapped for type. Returns null when no such note exists; if several
	 * match, the last one wins. An unknown type throws only once a matching note is found, and any
	 * MdException is wrapped in ApplicationException.
	 */
	private Object definitionFromMetadataMap(Group definitionGroup, String type)
			throws ApplicationException, RemoteException {
		Object definition = null;
		try {
			List notes = definitionGroup.getNotes();
			for (Object n : notes) {
				if (n instanceof TextStore) {
					TextStore textStore = (TextStore) n;
					if (textStore.getName().equalsIgnoreCase("MAMetadata")) {
						Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(textStore.getStoredText());

						Class klass = definitionClassForType(type);
						definition = OMRUtil.loadDOFromMap(klass, metadataMap);
					}
				}
			}
			return definition;
		} catch (MdException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Throws IllegalArgumentException for a type missing from the map, for example "MAFoo", rather
	 * than returning null.
	 */
	private Class<?> definitionClassForType(String type) {
		Class<?> klass = DEFINITION_CLASS_FOR_TYPE.get(type);
		if (klass == null) {
			throw new IllegalArgumentException("Invalid type for definition + " + type);
		}

		return klass;
	}

	/**
	 * Converts the list of Access Controls on a piece of metadata into a list of UserAndGroup DOs. Entries other than
	 * read/write and read-only deny all permissions. Directly assigned identities are marked as not inherited.
	 */
	private List userGroupAssignmentsForMetadata(List accessControls) throws MdException {
		// Keyed by identity name across all entries. The first entry that reaches an identity
		// fixes its read and write flags: if entry A is read-only and lists group G, and a later
		// entry B is read/write and also lists G, G stays read-only.
		Map identityMap = new HashMap();
		Iterator entries = accessControls.iterator();
		while (entries.hasNext()) {
			AccessControlEntry entry = (AccessControlEntry) entries.next();
			String permissionEntryName = entry.getName();
			Permission permission = permissionsFromEntryName(permissionEntryName);
			List identities = entry.getIdentities();
			// Entries with no identity list add nothing.
			if (identities == null) {
				continue;
			}
			processAccessIdentities(identities, identityMap, permission.read, permission.write, "", false);
		}

		// The result follows HashMap iteration order, not the order of the entries.
		return new ArrayList(identityMap.values());
	}

	private Permission permissionsFromEntryName(String entryName) {
		if (entryName.equalsIgnoreCase(READ_WRITE_PERMISSION)) {
			return Permission.readWrite();
		} else if (entryName.equalsIgnoreCase(READ_ONLY_PERMISSION)) {
			return Permission.readOnly();
		} else {
			// Any other entry denies all permissions to the identity.
			return Permission.deny();
		}
	}

	/**
	 * Builds a map from property name to PropertyDO and lets IOUtil.loadDO fill dataDO from it. A
	 * property with notes uses its first note, cast to TextStore, with type "StoredText" and that
	 * note's text. Otherwise it uses the owning type's name and an empty string. If two properties
	 * share a name, the later one replaces the earlier.
	 */
	private void loadBusinessContextDO(BaseDO dataDO, java.util.List properties)
			throws ApplicationException, RemoteException {
		try {
			Map defaultValues = new HashMap();
			for (int i = 0; i < properties.size(); i++) {
				Property property = (Property) properties.get(i);
				List notes = property.getNotes();
				if (notes != null && notes.size() > 0) {
					TextStore textStore = (TextStore) notes.get(0);
					String storedText = textStore.getStoredText();
					PropertyDO propertyDO = new PropertyDO(property.getName(), property.getDefaultValue(), "StoredText", storedText);
					defaultValues.put(property.getName(), propertyDO);
				} else {
					PropertyDO propertyDO = new PropertyDO(property.getName(), property.getDefaultValue(),
							property.getOwningType().getName(), "");
					defaultValues.put(property.getName(), propertyDO);
				}
			}

			// load the data DO
			IOUtil ioUtil = new IOUtil();
			ioUtil.loadDO(dataDO, defaultValues, null);
		} catch (MdException e) {
			throw new ApplicationException("MdException in NodeIO:getAllPropertyDefaultValues", e);
		}
	}

	/**
	 * Adds each identity to userRoles under its name, with the given read and write flags. A group
	 * also records the names of its members that are not roles, then recurses over those members
	 * with inherited set to true, so members inherit the group's flags.
	 */
	private void processAccessIdentities(final List identities, final Map userRoles, final boolean read,
			final boolean write, String group, boolean inherited) throws MdException {
		for (int i = 0; i < identities.size(); i++) {
			Identity identity = (Identity) identities.get(i);

			String name = identity.getName();
			String displayName = identity.getDisplayName();

			// PUBLIC, in any case, is skipped entirely, and its members are never expanded.
			if (!name.equalsIgnoreCase("PUBLIC")) {
				boolean isAGroup = false;
				if (identity instanceof IdentityGroup) {
					isAGroup = true;
				}

				UserAndGroupDO userAndGroupDO = null;
				if (!userRoles.containsKey(name)) {
					userAndGroupDO = new UserAndGroupDO(name, displayName, read, write, false, isAGroup, name);

					userAndGroupDO.setIsInherited(inherited);

					// Roles get a DO but are not stored, so a role met again is built again.
					if (!(identity instanceof Role)) {
						userRoles.put(name, userAndGroupDO);
					}

					if (isAGroup) {
						java.util.List members = ((IdentityGroup) identity).getMemberIdentities();

						for (int j = 0; members != null && j < members.size(); j++) {
							Identity member = (Identity) members.get(j);

							if (!(member instanceof Role)) {
								userAndGroupDO.addMember(member.getName());
							}
						}

						// The group is stored before its members are visited, so if the same group
						// turns up again lower down it falls into the already-seen branch and is
						// not expanded twice.
						if (members != null) {
							processAccessIdentities(members, userRoles, read, write, name, true);
						}
					}
				} else {
					userAndGroupDO = (UserAndGroupDO) userRoles.get(name);
					// An identity first seen directly and later reached through a group becomes
					// inherited. The reverse order never clears the flag, and its read and write
					// flags are not changed here.
					if (inherited) {
						userAndGroupDO.setIsInherited(inherited);
					}
				}
			}
		}
	}

	/**
	 * A read/write pair; the three factories give read/write, read-only and deny.
	 */
	private static class Permission {
		boolean read = false;
		boolean write = false;

		private Permission(boolean read, boolean write) {
			this.read = read;
			this.write = write;
		}

		static Permission readWrite() {
			return new Permission(true, true);
		}

		static Permission readOnly() {
			return new Permission(true, false);
		}

		static Permission deny() {
			return new Permission(false, false);
		}
	}
}
