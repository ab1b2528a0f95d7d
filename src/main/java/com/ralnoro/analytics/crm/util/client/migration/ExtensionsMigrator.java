/*
 * Migrates the members of one metadata tree, and recursively its subtrees, so that each object
 * gets a public type and, when its name is in UUID format, a display name, description and an
 * extension whose name and value are both that UUID. startMigration finds the single starting
 * Tree, and migrateTree walks its members and hands each one to assignPublicType,
 * findDisplayNameAndDescription and createExtension according to the form of its name. Objects
 * that already carry a UUID extension are skipped. All work shares the connection and logger given
 * to the constructor, and failures are mostly logged rather than thrown.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIO;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.Extension;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.PrimaryType;
import com.ralnoro.metadata.Root;
import com.ralnoro.metadata.TextStore;
import com.ralnoro.metadata.TransformationActivity;
import com.ralnoro.metadata.TransformationStep;
import com.ralnoro.metadata.impl.TreeImpl;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adds UUID extensions and public types to the metadata objects of the Marketing Automation tree.
 *
 */
class ExtensionsMigrator extends Utilities {
	private IOMI connection = null;
	private UtilityLog _logger = null;
	/**
	 * Sentinel put in the description slot by findDisplayNameAndDescription to mean "leave the
	 * existing description alone"; migrateTree compares against it with equals before calling
	 * setDesc.
	 */
	private static final String DONTSETDESCRIPTION = "DONT_SET_DESCRIPTION";
	
	/**
	 * Some test code to run when executed as an application 
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Builds a connection from hard-coded settings and runs one migration that writes its log
		// to a fixed file path.
		Connection c = new Connection("metadata-server-a.example", "8561", "metadata_admin", "<password>", "DefaultAuth", true);
		ExtensionsMigrator m = new ExtensionsMigrator(c.makeOMRConnection(), new UtilityLog("C:\\ExtensionMigration.Log"));
		m.startMigration();
		
	}
	
	public ExtensionsMigrator(IOMI connection, UtilityLog logger) {
		this.connection = connection;
		_logger = logger;
	}
	
	
	public void startMigration() {
		try {
			MdObjectStore store = MdObjectFactory.createObjectStore();
	    	CMetadata foundation = MetadataUtil.getFoundationRepository();
			// The search keeps only Trees with this name that also own a software component with
			// the given name.
			String sOptions = "<XMLSELECT search=\"*[@Name = 'Marketing Automation 4'][SoftwareComponents/SoftwareComponent[@Name='BIP Service']]\" />";									
			
	    	List list = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(), "Tree", 388, sOptions, false);
	    	// Only the first match is migrated; if the search finds nothing, get(0) throws and the
	    	// catch below logs it.
	    	TreeImpl tree = (TreeImpl) list.get (0);
	    	migrateTree (tree, store, foundation);
			
		} catch (Exception e) {
			// Any failure here, including one deep in the recursion, ends the whole run and is
			// only logged; members already written back stay changed.
			_logger.logException(e);
		} 
	}
	
	
	/*
	 * Go through all objects in this tree and add metadata objects that need it
	 */
	private void migrateTree (TreeImpl tree, MdObjectStore store, CMetadata repository) throws RemoteException, MdException, ApplicationException {
		
		// An explicit iterator is used so transformation steps can be dropped from the member list
		// in place with it.remove().
		Iterator it = tree.getMembers().iterator();
		while (it.hasNext()) {
			Root member = (Root) it.next();
			String name = member.getName();
			// Skipped objects also skip updateMetadataAll, so a second run leaves already migrated
			// objects untouched.
			if (hasUUIDExtension (member)) {
				_logger.logMessage("UUID extension already found.  Skipping object " + dumpMetadataInfo(member));
				continue;
			}
		
			String description = null;
			// The original UUID name is kept in name before setName replaces it, so the extension
			// created below still carries the UUID.
			if (UUID.isAValidUUIDFormat(name)) {
				
				// At this point each metadata object has a UUID but no extension
				// We will need to get at least the displayName from somewhere
				// Transformation steps are removed from the tree
				assignPublicType (member);
				// assignPublicType runs first, so a step still gets its CICommunicationNode or
				// CICellNode type before it leaves the tree; it also still gets the extension and
				// the update below.
				if (member instanceof TransformationStep) {
					it.remove();
				} else {
					String[] displayNameAndDescription = findDisplayNameAndDescription (member);
					String displayName = displayNameAndDescription[0];
					member.setName (displayName);
					description = displayNameAndDescription[1];
					// A null description, from a notes map lacking _description, is treated like
					// the sentinel and keeps the current description.
					if (null != description && !description.equals(DONTSETDESCRIPTION)) {
						member.setDesc(description);
					}
				}
				
				Extension extension = createExtension(name, store, repository);
				addUUIDExtension(member, extension);
			} else {
				
				try {
					// The parse only tests the name: "42" or "-5" passes and gets a public type,
					// while "4a" or a value beyond int range throws and falls to the underscore
					// check.
					Integer.valueOf(name).intValue();
					assignPublicType(member);
				} catch (NumberFormatException e) { // not a number
					if (name.startsWith("_")) {
						assignPublicType(member);
					} else {
						StringBuffer stb = new StringBuffer();
						stb.append("Metadata name not valid UUID format: ");
						stb.append(name);
						stb.append(", description: ");
						stb.append(member.getDesc());
						stb.append(", ID: ");
						stb.append(member.getId());
						stb.append(", FQID: ");
						stb.append(member.getFQID());
						stb.append("', Metadata type: ");
						stb.append(member.getCMetadataType());
						stb.append(".  No extension created for this object.");
						_logger.logMessage (stb.toString());
					}
				}
			}
			// Writes the member's changes back; reached for every member not skipped above,
			// including unrecognised names that were only logged.
			member.updateMetadataAll();
		}
		
		// Subtrees are handled after all members of this tree, depth first, one recursion level
		// per nesting level.
		Iterator iterator = tree.getSubTrees().iterator();
		while (iterator.hasNext()) {
			migrateTree ((TreeImpl) iterator.next(), store, repository);
		}
	}
	
	
	/**
	 * Returns {displayName, description}; the description starts as the sentinel so callers keep
	 * the old one unless a notes map supplies another.
	 */
	private String[] findDisplayNameAndDescription (Root member) throws RemoteException, MdException, ApplicationException {
		String[] displayNameAndDescription = new String[2];
		displayNameAndDescription[1] = DONTSETDESCRIPTION;
		
		Iterator iterator = member.getNotes().iterator();
		while (iterator.hasNext()) {
			TextStore textStore = (TextStore) iterator.next();
			// Only notes with the MAMetadata text role are read; the first one that parses into a
			// map wins and ends the loop.
			if (!(textStore.getTextRole().equals("MAMetadata"))) continue;
			String currentMetadataString = textStore.getStoredText();
			Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(currentMetadataString);
			if (metadataMap != null) {
				displayNameAndDescription[0] = (String) metadataMap.get("_name");
				displayNameAndDescription[1] = (String) metadataMap.get("_description");
				break;
			} else {
				String logMessage = "No metadata Map found for object " + dumpMetadataInfo(textStore);
				_logger.logError(logMessage);
			}
		}
		
		// Fallbacks apply when no map supplied a non-empty _name, tried in order: master seed tag,
		// generate tag, then the current name.
		if (displayNameAndDescription[0] == null || displayNameAndDescription[0].length() <= 0) {

			// The master seed template does not have a displayname.  Hardcode one here
			if ((member.getDesc() != null) && member.getDesc().startsWith("MAMasterSeedTemplate:")) {
				displayNameAndDescription[0] = "Master Seed Template";
				displayNameAndDescription[1] = DONTSETDESCRIPTION;
			} else {
				
				// Some objects do not have a metadata map that includes the display name
				// So we must use the description
				String tag = "MAMetadataGenerate:";
				if ((member.getDesc() != null) && member.getDesc().startsWith(tag)) {
					// For example, a description "MAMetadataGenerate:Offer A" yields the display
					// name "Offer A".
					displayNameAndDescription[0] = member.getDesc().substring(tag.length());
					displayNameAndDescription[1] = DONTSETDESCRIPTION;
				} else {
					// Otherwise the current name is kept
					displayNameAndDescription[0] = member.getName();
					String logMessage = "No displayname found for object " + dumpMetadataInfo(member) + " - Setting display name to " + displayNameAndDescription[0];
					_logger.logMessage(logMessage);
				}
			}
		}
		
		return displayNameAndDescription;
	}
	
	
	/**
	 * Only PrimaryType objects can take a public type; others are logged and left as they are.
	 */
	private void assignPublicType(Root mdObject) throws MdException, RemoteException {
		
		if (mdObject instanceof PrimaryType) {
			try {
				String publicType = null;
				// if it is a transformationstep  and not any other type, then it is fine to remove it from the tree
				// The migrateTree logic takes care of removing it so no need to dig into the transformation structure
				if (!(mdObject instanceof TransformationStep)) {
					// The first extension named MAType or MADefinitionType (exact case) or
					// grouptype (any case) decides; the loop breaks after it even if conversion
					// failed, leaving publicType null.
					List<Extension> extensions = mdObject.getExtensions();
					for (Extension e: extensions) {
						String type = e.getName();
						if (type.equals("MAType") || 
								type.equals("MADefinitionType") ||
								type.equalsIgnoreCase("grouptype")) {
							try {
								publicType = OMRUtil.getPublicTypeFromPersistenceType(e.getValue());
							} catch (IllegalArgumentException ie) {
								StringBuffer stb = new StringBuffer();
								stb.append("Encountered a metadata object for which we could not find a public type from persistence type - Type: ");
								stb.append(e.getValue());
								stb.append(", metadata object named: ");
								stb.append(mdObject.getName());
								stb.append(", description: ");
								stb.append(mdObject.getDesc());
								stb.append(", ID: ");
								stb.append(mdObject.getId());
								stb.append(", FQID: ");
								stb.append(mdObject.getFQID());
								stb.append ("', Metadata type: ");
								stb.append(mdObject.getCMetadataType());
								stb.append(", exception: ");
								stb.append(ie.getMessage());
								_logger.logMessage(stb.toString());
								_logger.logException(ie);	
							}
							break;
						}
					}
				} else {
					TransformationStep ts = (TransformationStep) mdObject;
					// The transform role is compared as text, "101" or "10"; any other role leaves
					// publicType null and ends in the error log below.
					String commCode = new Integer(101).toString();
					String cellCode = new Integer(10).toString();
					if (ts.getTransformRole().equals(commCode)) {
						publicType = "CICommunicationNode";
					} else if (ts.getTransformRole().equals(cellCode)){
						publicType = "CICellNode";
					}
				}
				
				
				if (publicType != null && publicType.length() !=0 ){
					PrimaryType mdPType = (PrimaryType) mdObject;
					mdPType.setPublicType(publicType);
					// The usage version is stamped together with every public type assigned.
					mdPType.setUsageVersion(MASmartObjectIO.USAGEVERSION.encode());
					if (mdPType instanceof TransformationActivity) {
						String transformRole = null;
						TransformationActivity ta = (TransformationActivity) mdPType;
						if (publicType.equals("CICampaign")) {
							transformRole = "CICampaign";
						} else if (publicType.equals("CIDiagram")){
							// For diagrams, the _flowType in notes named MAFlowMetadata picks the
							// role: maFlow gives CIOutBoundDiagram, ibFlow gives CIInboundDiagram;
							// the loop has no break, so the last matching note wins.
							List<TextStore> notes = ta.getNotes();
							for (TextStore note: notes) {
								if (note.getName().equals("MAFlowMetadata")) {
									String metadataString = note.getStoredText();
									Map<String, String> map = OMRUtil.getMetadataWithValuesMapFromString(metadataString);
									String type = (map == null) ? null : map.get("_flowType");
									if ("maFlow".equals(type)){
										transformRole = "CIOutBoundDiagram";
									} else if ("ibFlow".equals(type)){
										transformRole = "CIInboundDiagram";
									}
								} 
							}
						}
						
						// Activities whose type is neither campaign nor a recognised diagram keep
						// their current transform role.
						if (transformRole != null ){
							ta.setTransformRole(transformRole);
						}
					}
					
					
					StringBuffer stb = new StringBuffer();
					stb.append("Assigned public type '");
					stb.append(publicType);
					stb.append("' to metadata object named: ");
					stb.append(mdObject.getName());
					stb.append(", description: ");
					stb.append(mdObject.getDesc());
					stb.append(", ID: ");
					stb.append(mdObject.getId());
					stb.append(", FQID: ");
					stb.append(mdObject.getFQID());
					stb.append ("', Metadata type: ");
					stb.append(mdObject.getCMetadataType());
					_logger.logMessage(stb.toString());
					
				} else {
					_logger.logError("Unable to determine PublicType for " + mdObject.getName() + " " + mdObject.getDesc());
				}
			} catch (MdException e) {
				_logger.logException(e);
			} catch (ApplicationException e) {
				_logger.logException(e);
			}
		} else {
			StringBuffer stb = new StringBuffer();
			stb.append ("assigning NO public type to object named: ");
			stb.append(mdObject.getName());
			stb.append(", description: ");
			stb.append(mdObject.getDesc());
			stb.append(", FQID: ");
			stb.append(mdObject.getFQID());
			stb.append ("', Metadata type: ");
			stb.append(mdObject.getCMetadataType());
			_logger.logMessage(stb.toString());
		}
	}
	
	/**
	 * Builds the one-line identity (name, description, ID, FQID, type) used in log messages.
	 */
	private String dumpMetadataInfo (Root metadata) throws RemoteException, MdException {
		StringBuffer info = new StringBuffer();
		info.append("Name :"); 
		info.append(metadata.getName()); 
		info.append("; Description: "); 
		info.append(metadata.getDesc()); 
		info.append("; ID: "); 
		info.append(metadata.getId()); 
		info.append("; FQID: "); 
		info.append(metadata.getFQID()); 
		info.append("; Metadata type: "); 
		info.append(metadata.getCMetadataType());
		return info.toString();
	}
	
	
	/*
	 * If this object should have an extension, add it.
	 */
	private void addUUIDExtension(Root mdObject, Extension extension) throws RemoteException {
		// A failure to add is only logged, so the member is still updated, just without the
		// extension.
		try {
			mdObject.getExtensions().add (extension);
		} catch (MdException e) {
			_logger.logException(e);
		}
	}
	
	
	/*
	 * Check to see if this metadata object represents a business context
	 */
	private boolean isBusinessContext (Root object) throws RemoteException {
		try {
			List list = object.getExtensions();
			if (list == null || list.size() == 0) {
				return false;
			}
			
			Iterator iterator = object.getExtensions().iterator();
			while (iterator.hasNext()) {
				Extension extension = (Extension) iterator.next();
				// Matches only an extension named exactly GroupType with value BusinessContext;
				// this is case-sensitive, unlike the grouptype check in assignPublicType.
				if (extension.getName().equals("GroupType") && 
						extension.getValue().equals("BusinessContext")) {
					return true;
				}
			}
			
		} catch (MdException e) {
			_logger.logException(e);
		}
		
		return false;
	}
	
	/*
	 * Is there a valid UUID extension on this object? 
	 */
	private boolean hasUUIDExtension(Root object) throws RemoteException {

		try {
			List list = object.getExtensions();
			if (list == null || list.size() == 0) {
				return false;
			}
			
			Iterator iterator = object.getExtensions().iterator();
			while (iterator.hasNext()) {
				Extension extension = (Extension) iterator.next();
				// A UUID extension is recognised by the same shape createExtension writes: name
				// equal to value and in UUID format.
				if (extension.getName().equals(extension.getValue())) {
					// See if this extension is a valid UUID extension
					if (UUID.isAValidUUIDFormat(extension.getName())) {
						return true;
					}
				}
			}
			
		} catch (MdException e) {
			// A metadata error while reading extensions is logged and counts as "no UUID
			// extension", so the object gets migrated.
			_logger.logException(e);
		}
		
		return false;
	}
	
	/*
	 * Create a new extension object with parameters that were passed in.
	 */

	private  Extension createExtension (String UUID, MdObjectStore objStore, CMetadata repository) throws RemoteException, MdException {
		
		String reposFQID = repository.getFQID();
		// The repository ID is the text after the first '.' of the FQID, e.g. "A0000001.B1234567"
		// gives "B1234567"; with no '.', indexOf returns -1 and the whole FQID is used.
		String ReposID = reposFQID.substring (reposFQID.indexOf('.') + 1, reposFQID.length());
		Extension myExtension = (Extension)MdObjectFactory.createComplexMetadataObject(objStore, 
				null, 
				"Extension",
				"Extension",
				ReposID);

		// Both name and value are set to the UUID, which is the pattern hasUUIDExtension later
		// checks for.
		myExtension.setName(UUID);
		myExtension.setValue(UUID);
		
		return myExtension;
	}
}
