/*
 * Reads an XML resource that describes applications, categories and capabilities, and makes the
 * repository's ApplicationActions folder tree for each matching software component match it.
 * execute parses options into static fields and opens the shared static connection, then streams
 * StAX events. APPLICATION, CATEGORY and CAPABILITY elements drive a CapabilityProcessor, which
 * builds a Category tree with Capability leaves using a stack. When an APPLICATION closes,
 * updateComponents looks up SoftwareComponent objects by ClassIdentifier. recursiveHandleFolder
 * then compares each folder's children with the desired tree and updates, deletes or creates
 * folders and ApplicationAction objects. parseArgs must run before makeConnection, and the
 * connection is closed in execute's finally block.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.MAUtility;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.metadata.remote.ApplicationAction;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.Application;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRProperty;

import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public class RefreshCapabilities implements MAUtility {
   /**
    * Resolved by getResourceAsStream relative to this class's package. The FILENAME option
    * replaces it, and because it is static the new value stays for any later execute call.
    */
   private static String fileName = "capabilitiesCore.appxml";
   
	/**
	 * One constant per command-line option; parseArgs copies each option's parameter into a static
	 * field or into mappableValues.
	 */
	enum Args {
		SERVER, PORT, REPOSITORY, USERID, PASSWORD, MIDHOST, MIDPORT, DOMAIN, FILENAME
	};

	/**
	 * Element names are matched case-insensitively through getTag, and any other element becomes
	 * UNKNOWN, which both switches ignore.
	 */
	enum Tag {
		APPLICATION, CATEGORY, CAPABILITY, UNKNOWN
	};

	/**
	 * Attribute local names are upper-cased and looked up here, so "capabilityId" and
	 * "CAPABILITYID" both match CAPABILITYID.
	 */
	enum Attributes {
		CLASSIDENTIFIER, CATEGORYNAME, DESC, NAME, CAPABILITYID, UNKNOWN
	};

	/**
	 * server, userid and password start blank, so parseArgs rejects a run that doesn't supply
	 * them; port, repository and domain have usable defaults.
	 */
	static String server = "";
	static String port = "8561";
	static String reposName = "Foundation";
	static String userid = "";
	static String password = "";
	static String domain = "DefaultAuth";

	/**
	 * Used as the name that identifies the root folder among a component's software trees, and as
	 * the tree type written onto folders that get updated.
	 */
	private static final String APPACTIONS_TREETYPE = "ApplicationActions";
	private static final String ACTION_TYPE = "Feature";
	

	private static final String MAP_MIDDLETIER_HOST = "middletier_host";
	private static final String MAP_MIDDLETIER_PORT = "middletier_port";
	/**
	 * The double-brace initializer creates an anonymous HashMap subclass. The host starts blank
	 * and must be given through MIDHOST, while the port defaults to 8580.
	 */
	private static final Map<String, String> mappableValues = new HashMap<String, String>() {{
		put(MAP_MIDDLETIER_HOST, "");
		put(MAP_MIDDLETIER_PORT, "8580");
	}};
	
	/**
	 * Set only by makeConnection; the empty catch around closeOMRConnection in execute keeps a
	 * close failure, or a connection never opened because parsing failed, from changing the return
	 * code.
	 */
	private static Connection conn;

	
	
	/**
	 * Exits only on failure; execute returns -1, which System.exit reports to a Unix shell as
	 * status 255, while a return of 0 lets main end normally.
	 */
	public static void main(String[] args) {
		RefreshCapabilities purge = new RefreshCapabilities();
		int rc = purge.execute(args);
		if (rc != 0) {
			System.exit(rc);
		}
	}


	/**
	 * Returns 0 after the whole file is processed; any exception, including validation errors from
	 * parseArgs and constructor errors from Category or Capability, is printed and turns into -1.
	 */
	@Override
	public int execute(String[] args) {
		String sessionId = null;
		try {
			parseArgs(args);
			makeConnection();

			CapabilityProcessor processor = new CapabilityProcessor();

			XMLInputFactory factory = XMLInputFactory.newInstance();
			// Stops the parser from resolving external entities referenced by the resource, so
			// only the file's own content is read.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			// Forces ISO-8859-1 decoding whatever encoding the XML declares; if the resource is
			// missing the stream is null, the reader constructor throws, and execute returns -1.
			InputStreamReader in = new InputStreamReader(this.getClass().getResourceAsStream(fileName), "ISO-8859-1");
			XMLEventReader reader = factory.createXMLEventReader(in);
			try {
			// True only between an APPLICATION start and its end, so CATEGORY and CAPABILITY
			// elements outside an application are ignored.
			boolean processing = false;
			while (reader.hasNext()) {
				XMLEvent event = reader.nextEvent();
				if (event.isStartElement()) {
					StartElement se = event.asStartElement();
					Tag t = this.getTag(se.getName());
					switch (t) {
					case APPLICATION:
						processing = true;
						// setSoftwareComponent first syncs any identifier still pending, so an
						// APPLICATION nested inside another still has the outer one pushed to the
						// repository.
						processor.setSoftwareComponent(getAttributeValue(se.getAttributes(), Attributes.CLASSIDENTIFIER));
						break;

					case CATEGORY:
						if (!processing) {
							continue;
						}
						// Each lookup asks the start element for a fresh attribute iterator
						// because getAttributeValue uses up the one it scans.
						String name = getAttributeValue(se.getAttributes(), Attributes.NAME);
						String desc = getAttributeValue(se.getAttributes(), Attributes.DESC);
						String categoryName = getAttributeValue(se.getAttributes(), Attributes.CATEGORYNAME);
						// A missing NAME or CATEGORYNAME yields null, which the Category
						// constructor rejects, ending the whole run with -1.
						processor.startCategory(new Category(name, categoryName, desc));
						break;

					case CAPABILITY:
						if (!processing) {
							continue;
						}
						name = getAttributeValue(se.getAttributes(), Attributes.NAME);
						desc = getAttributeValue(se.getAttributes(), Attributes.DESC);
						String capabilityId = getAttributeValue(se.getAttributes(), Attributes.CAPABILITYID);
						// A capability must sit inside a CATEGORY element; with an empty stack
						// getCurrentCategory returns null and the resulting exception ends the
						// run.
						processor.addCapability(new Capability(name, capabilityId, desc));
						break;

					default:
						break;

					}
				}
				if (event.isEndElement()) {
					EndElement ee = event.asEndElement();
					Tag t = this.getTag(ee.getName());
					switch (t) {
					case APPLICATION:
						// Pushes the tree collected for this application to the repository before
						// processing is reset.
						processor.updateComponents();
						processing = false;
						break;

					case CATEGORY:
						if (!processing) {
							continue;
						}
						processor.endCategory();
						break;

					default:
						break;

					}
				}
			}
			

			} finally {
				// XMLEventReader.close does not close the underlying source, so the
				// InputStreamReader is closed separately afterwards.
				reader.close();
				in.close();
			}
		} catch (Exception me) {
			me.printStackTrace();

			return -1;
		} finally {

			try {
				conn.closeOMRConnection();
			} catch (Exception e) {
			}

		}

		return 0;
	}

	/*
	 * Start of Utility methods
	 */

	public Tag getTag(QName name) {

		try {
			// valueOf throws for any name outside the enum, e.g. "capability" becomes CAPABILITY,
			// while "item" falls through to UNKNOWN.
			return Tag.valueOf(getUpperName(name));
		} catch (IllegalArgumentException iae) {
		}

		return Tag.UNKNOWN;
	}

	/**
	 * Returns the value of the first attribute whose upper-cased local name equals attr, or null
	 * if none matches; namespace prefixes are ignored because only the local part is compared.
	 */
	public String getAttributeValue(Iterator<Attribute> iter, Attributes attr) {

		while (iter.hasNext()) {
			Attribute curAttr = iter.next();
			try {
				Attributes cAttr = Attributes.valueOf(getUpperName(curAttr.getName()));
				if (cAttr == attr) {
					return curAttr.getValue();
				}

			} catch (IllegalArgumentException iae) {
			}
		}

		return null;
	}

	public String getUpperName(QName qName) {

		// A null QName maps to "UNKNOWN", so getTag turns it into Tag.UNKNOWN rather than failing.
		return null == qName ? Tag.UNKNOWN.name() : qName.getLocalPart().toUpperCase();
	}

	public String getName(QName qName) {

		return null == qName ? null : qName.getLocalPart();
	}

	public void logMessage(String message) {

		// All progress, tree dumps and repository changes are reported on standard output only.
		System.out.println(message);
	}

	/*
	 * End of Utility methods
	 */

	private class CapabilityProcessor {
		/**
		 * Null means nothing is waiting to be synced; set by setSoftwareComponent and cleared
		 * again at the end of updateComponents.
		 */
		private String classIdentifier = null;
		/**
		 * Used as a stack through push, peek and pop at the head, so the head is always the
		 * innermost open category.
		 */
		private final LinkedList<Category> categoryStack = new LinkedList<Category>();
		/**
		 * Top-level categories of the current application; cleared after each sync so the next
		 * application starts empty.
		 */
		private final List<Category> rootCategories = new ArrayList<Category>();
		
		private final List<Category> addCategories = new ArrayList<Category>();
		private final List<Category> removeCategories = new ArrayList<Category>();
		private final List<Category> updateCategories = new ArrayList<Category>();

		public void setSoftwareComponent(String classIdentifier) throws ServiceException, RemoteException, com.ralnoro.metadata.remote.MdException {
			// Syncs a previously set identifier that was not synced yet before switching. On the
			// first call, and after a closing APPLICATION tag, classIdentifier is null, so this
			// does nothing.
			updateComponents();
			this.classIdentifier = classIdentifier;
			logMessage("Set classIdentifier to " + classIdentifier);
		}

		/**
		 * Attaches the new category to its parent, or to the root list when no category is open,
		 * before pushing it. The log indent equals the depth after the push, e.g. a second-level
		 * category logs "--> Cat:...".
		 */
		public void startCategory(Category c) {
			if (null == getCurrentCategory()) {
				rootCategories.add(c);
			} else {
				this.getCurrentCategory().addCategory(c);
			}
			categoryStack.push(c);
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < categoryStack.size(); i++) {
				b.append('-');
			}
			b.append("> ");
			b.append(c);
			logMessage(b.toString());
		}

		/**
		 * Logs the depth before popping, so the closing marker has as many dashes as the matching
		 * opening line, e.g. "<--" for a second-level category.
		 */
		public void endCategory() {
			StringBuilder b = new StringBuilder();
			b.append('<');
			for (int i = 0; i < categoryStack.size(); i++) {
				b.append('-');
			}
			logMessage(b.toString());
			categoryStack.pop();
		}

		/**
		 * Indents by depth plus one, e.g. a capability inside a top-level category is logged after
		 * two spaces and "- ".
		 */
		public void addCapability(Capability c) {
			this.getCurrentCategory().addCapability(c);
			StringBuilder b = new StringBuilder();
			for (int i = 0; i <= categoryStack.size(); i++) {
				b.append(' ');
			}
			b.append("- ");
			b.append(c);
			logMessage(b.toString());
		}

		public Category getCurrentCategory() {
			return categoryStack.peek();
		}

		
		/**
		 * Does nothing until an identifier is set. Every component found with that ClassIdentifier
		 * receives the same desired tree, and clearing the state afterwards keeps a second call
		 * from syncing it again.
		 */
		public void updateComponents() throws ServiceException, RemoteException, com.ralnoro.metadata.remote.MdException {
			if (null == classIdentifier) {
				return;
			}
			logMessage("Processing events for " + classIdentifier);
			List<Category> addCategories = new ArrayList<Category>();
			List<Category> removeCategories = new ArrayList<Category>();
			List<Category> updateCategories = new ArrayList<Category>();
			
			OmrSearch rootSearch = new OmrSearch("SoftwareComponent");
			// nonNullList below treats a null result as no matching components.
			List<Application> applications = rootSearch.equals("ClassIdentifier", classIdentifier).execute();

			for(Application application : nonNullList(applications)) {
				logMessage(application.toString());
				Folder rootFolder = null;
				
				// The first software tree that is a Folder and is named ApplicationActions becomes
				// the root; a component without one is logged and skipped.
				List<MetadataInterface> fis = application.getSoftwareTrees();
				for(MetadataInterface fi:fis) {
					if(APPACTIONS_TREETYPE.equals(fi.getName())  && fi instanceof Folder) {
						rootFolder = (Folder) fi;
						break;
					}
				}

				if(null == rootFolder) {
					logMessage("** Unable to find Folder named "+ APPACTIONS_TREETYPE + " **");
					continue;
				}
				
				// The root gets an empty capability list because the XML only puts capabilities
				// inside categories, so any ApplicationAction lying directly under the root is
				// deleted.
				recursiveHandleFolder(
					rootFolder,
					rootCategories, 
					new ArrayList<Capability>(0),
					new StringBuilder()
				);
			}
			rootCategories.clear();
			classIdentifier = null;
			
		}
	}

	
	// FI = Folder Interface
	private void recursiveHandleFolder(
		FolderInterface baseFolder, 
		List<Category> desiredCategories, 
		List<Capability> desiredCapabilities,
		StringBuilder pathBuilder
	) throws ServiceException, RemoteException, com.ralnoro.metadata.remote.MdException {

		// Saves the path length so it can be restored at the end, letting every recursive call
		// share one builder for log paths.
		int resetLength = pathBuilder.length();
		pathBuilder.append('/');
		pathBuilder.append(baseFolder.getName());
		logMessage(pathBuilder.toString());

		// A folder whose children come back null is treated as empty, so everything desired under
		// it is created.
		List<MetadataInterface> existingComponents = nonNullList(baseFolder.getChildren());
		
		// assume that the entire set of categories and capabilites need to be added and 
		// remove what already exists.
		List<Category> categoriesToCreate = new ArrayList<Category>(desiredCategories);
		// Entries are removed from these copies as existing objects match; whatever remains
		// afterwards is created below.
		List<Capability> capabilitiesToCreate = new ArrayList<Capability>(desiredCapabilities);

		for(MetadataInterface mi : existingComponents) {
			// recurse onto folders
			if(mi instanceof FolderInterface) {
				FolderInterface fi = (FolderInterface) mi;
				// The Category constructor rejects a blank name or CategoryName, so an existing
				// folder without a CategoryName property makes the whole run fail.
				Category c = toCategory(fi);

				boolean found = false;
				// for any category, assume it should be deleted unless it matches one
				for(Category rootC:desiredCategories)
					if(rootC.fuzzyMatch(c)) {
						// Category does not override equals, so this removes the very desired
						// object. desiredCategories itself is unchanged, so a second existing
						// folder matching the same entry is also kept and recursed into.
						categoriesToCreate.remove(rootC);
						found = true;
						// A fuzzy match shares the name or the categoryName. For example, an
						// existing "Reports" folder with categoryName "RPT" matches desired
						// "Reporting"/"RPT" and is renamed.
						if(!rootC.exactMatch(c)) {
							logMessage("Updating folder: " + buildPath(pathBuilder, c.getName()));
							fi.setName(rootC.getName());
							fi.setDescription(rootC.getDesc());
							Tree t = (Tree) fi.getRepositoryEntity();
							t.setTreeType(APPACTIONS_TREETYPE);
							
							// The property exists here because toCategory already required a
							// non-blank CategoryName on this folder.
							OMRProperty prop = this.getOMRProperty(fi, "CategoryName");
							prop.setValue(rootC.getCategoryName());
							prop.update();
							fi.update();
						}
						// Recurses whether or not the folder was updated, passing copies of the
						// desired subcategories and capabilities.
						recursiveHandleFolder(
							fi,
							rootC.getSubCategories(),
							rootC.getCapabilities(),
							pathBuilder
						);
						break;
					}

				if(!found) {
					logMessage("Deleting Folder: " + buildPath(pathBuilder, c.getName()));
					// A folder matching no desired category is removed together with everything
					// below it.
					deleteRecursive(fi);
				}
			} 
		// Validate ApplicationActions
			else if("ApplicationAction".equals(mi.getType())) {
				Capability c = toCapability(mi);
				boolean found = false;
				for(Capability rootC : desiredCapabilities) {
					// Capabilities match by name or by capabilityId; an exact match on all three
					// fields only logs.
					if(rootC.fuzzyMatch(c)) {
						capabilitiesToCreate.remove(rootC);
						found = true;
						if(rootC.exactMatch(c)) {
							logMessage("Nothing to do for capability: " + buildPath(pathBuilder, c.getName()));
						} else {
							logMessage("Updating capability: " + buildPath(pathBuilder, c.toString()) + "\n" +
								"\tto: " + rootC
							);
							mi.setName(rootC.getName());
							mi.setDescription(rootC.getDesc());
							ApplicationAction ai = (ApplicationAction) mi.getRepositoryEntity();
							// Updates change the name, description and action identifier; the
							// action type is set only when a capability is created.
							ai.setActionIdentifier(rootC.getCapabilityId());
							mi.update();
						}
						break;
					}
				}
				if(!found) {
					logMessage("Capability to delete: " + buildPath(pathBuilder, c.getName()));
					deleteRecursive(mi);
				}
			}
		}
		
		// Creating new categories
		for(Category c:categoriesToCreate) {
		
			// A new folder has no children, so the recursive call below creates all of its
			// subcategories and capabilities.
			logMessage("Creating category: " + c);
			OMIRepositoryInterface repository = (OMIRepositoryInterface) baseFolder.getRepository();
			Folder newFI = (Folder) repository.newMetadataByModel(baseFolder, c.getName());
			newFI.setDescription(c.getDesc());
			
			MetadataInterface newPropertyMI = repository.newMetadata(null, "Category Name", "Property");
			OMRProperty newProperty = (OMRProperty) newPropertyMI;
			newProperty.setKey("CategoryName");
			newProperty.setValue(c.getCategoryName());
			
			ArrayList<OMRProperty> properties = new ArrayList<OMRProperty>(1);
			properties.add(newProperty);
			newFI.setObjectProperties(properties);
			// The property is added before the folder; the folder is then attached to baseFolder,
			// which is saved before the recursion.
			newProperty.add();
			newFI.add();
			
			baseFolder.addChild(newFI);
			baseFolder.update();
			
			recursiveHandleFolder(
				newFI,
				c.getSubCategories(),
				c.getCapabilities(),
				pathBuilder
			);
		}
	
		// Creating new capabilities
		for(Capability c : capabilitiesToCreate) {
			// Every created action gets the action type Feature, and the parent folder is saved
			// after each child is attached.
			logMessage("Creating capability: " + c);
			OMIRepositoryInterface repository = (OMIRepositoryInterface) baseFolder.getRepository();
			com.ralnoro.services.information.metadata.Metadata newCap = repository.newMetadata(null, c.getName(), "ApplicationAction");
			newCap.setDescription(c.getDesc());
			ApplicationAction ai = (ApplicationAction) newCap.getRepositoryEntity();
			ai.setActionIdentifier(c.getCapabilityId());
			ai.setActionType(ACTION_TYPE);
			newCap.add();
			baseFolder.addChild(newCap);
			baseFolder.update();
		}
		// cleanup
		pathBuilder.setLength(resetLength);
	}
	
	
	/**
	 * Refreshes first so the child list reflects the repository, deletes children depth-first,
	 * saves the emptied folder, then deletes the object itself.
	 */
	private void deleteRecursive(MetadataInterface mi) throws RemoteException, ServiceException {
		mi.refresh();
		
		if(mi instanceof FolderInterface) {
			List<MetadataInterface> children = nonNullList(((FolderInterface)mi).getChildren());
			if(!children.isEmpty()) {
				for(MetadataInterface child:children) {
					deleteRecursive(child);
				}
				mi.update();
			}
		}
		

		mi.delete();
	}


	/**
	 * Appends temporarily and truncates again, e.g. "/ApplicationActions/Admin" plus "Users"
	 * returns "/ApplicationActions/Admin/Users" and leaves the builder as
	 * "/ApplicationActions/Admin".
	 */
	private String buildPath(StringBuilder curPath, String name) {
		int len = curPath.length();
		curPath.append('/').append(name);
		String rv = curPath.toString();
		curPath.setLength(len);
		return rv;
	}
	

	private Category toCategory(FolderInterface fi) throws RemoteException, ServiceException {
			// Could change this to be a lazy-load.
		String categoryName = getPropertyValue(fi, "CategoryName");
		
		// A null CategoryName makes the constructor throw.
		return new Category(
			fi.getName(),
			categoryName, 
			fi.getDescription()
		);
	}
	
	
	private Capability toCapability(MetadataInterface mi) throws RemoteException, ServiceException, com.ralnoro.metadata.remote.MdException {
		// The repository entity must be an ApplicationAction; anything else throws
		// IllegalArgumentException, which ends the run.
		if(!(mi.getRepositoryEntity() instanceof ApplicationAction)) {
			throw new IllegalArgumentException("Unknown type: " + mi.getType());
		}
		ApplicationAction ai = (ApplicationAction) mi.getRepositoryEntity();
		
		return new Capability(mi.getName(), ai.getActionIdentifier(), mi.getDescription());
	}
		

	private String getPropertyValue(MetadataInterface mi, String propertyName) throws ServiceException, RemoteException {
		OMRProperty prop = getOMRProperty(mi, propertyName);
		// Null when the object has no property with that key.
		return null == prop ? null : prop.getValue();
	}
	
	private OMRProperty getOMRProperty(MetadataInterface mi, String propertyName) throws ServiceException, RemoteException {
		// The raw List cast lets the object-property list be read as OMRProperty elements; keys
		// are compared ignoring case, and the first match wins.
		List<OMRProperty> properties = nonNullList((List) mi.getObjectProperties());
		for (OMRProperty prop : properties) {
			if(propertyName.equalsIgnoreCase(prop.getKey())) {
				return prop;
			}
		}
		
		return null;
	}
	

	/**
	 * Ordered by name only. Matching goes through fuzzyMatch and exactMatch, and because equals is
	 * not overridden, list removal works by identity.
	 */
	private class Category implements Comparable<Category>, FuzzyMatch<Category>, ExactMatch<Category> {
		final List<Category> subCategories = new ArrayList<Category>();
		final List<Capability> capabilities = new ArrayList<Capability>();
		private final String name;
		private final String categoryName;
		private final String desc;

		Category(String name, String categoryName, String desc) {
			this.name = name;
			this.categoryName = categoryName;
			// Null or blank descriptions become "", so a null repository description and an
			// all-space XML description count as equal in exactMatch.
			this.desc = null == desc || isStringAllBlank(desc) ? "" : desc;
			
			if(RefreshCapabilities.isStringAllBlank(name))
				throw new IllegalArgumentException("null name (categoryName:" + categoryName + ")");
			if(RefreshCapabilities.isStringAllBlank(categoryName))
				throw new IllegalArgumentException("null categoryName (Name:" + name + ")");
		}

		/**
		 * Returns copies, so the recursion's working lists never change the parsed tree.
		 */
		public List<Category> getSubCategories() {
			return new ArrayList<Category>(subCategories);
		}

		public List<Capability> getCapabilities() {
			return new ArrayList<Capability>(capabilities);
		}

		public String getName() {
			return name;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public String getDesc() {
			return desc;
		}

		public void addCapability(Capability c) {
			capabilities.add(c);
		}

		public void addCategory(Category c) {
			subCategories.add(c);

		}
		
		@Override
		public int compareTo(Category o) {
			return this.name.compareTo(o.name);
		}

		@Override
		public String toString() {
			return "Cat:" + categoryName + "/" + name + "/" + desc;
		}

		@Override
		public boolean exactMatch(Category other) {
			// Every field must be equal; a false result triggers an update of name, description,
			// tree type and CategoryName.
			return name.equals(other.name) && categoryName.equals(other.categoryName) && desc.equals(other.desc);
		}

		@Override
		public boolean fuzzyMatch(Category other) {
			// Either field alone is enough, so renaming a category while keeping its categoryName
			// updates the folder instead of recreating it.
			return name.equals(other.name) || categoryName.equals(other.categoryName);
		}
		

	}

	/**
	 * Same matching and normalizing scheme as Category, with capabilityId in place of
	 * categoryName.
	 */
	private class Capability implements Comparable<Capability>, FuzzyMatch<Capability>, ExactMatch<Capability> {
		private final String name;
		private final String capabilityId;
		private final String desc;

		Capability(String name, String capabilityId, String desc) {
			this.name = name;
			this.capabilityId = capabilityId;
			// Blank or null descriptions become "" for the same reason as in Category.
			this.desc = null == desc || isStringAllBlank(desc) ? "" : desc;

			if(RefreshCapabilities.isStringAllBlank(name))
				throw new IllegalArgumentException("null name (capabilityId:" + capabilityId + ")");
			if(RefreshCapabilities.isStringAllBlank(capabilityId))
				throw new IllegalArgumentException("null capabilityId (Name:" + name + ")");
		}

		@Override
		public String toString() {
			return "Cap:" + capabilityId + "/" + name + "/" + desc;
		}

		@Override
		public int compareTo(Capability o) {
			return name.compareTo(o.name);
		}

		@Override
		public boolean exactMatch(Capability other) {
			return name.equals(other.name) && capabilityId.equals(other.capabilityId) && desc.equals(other.desc);
		}

		@Override
		public boolean fuzzyMatch(Capability other) {
			// A shared name or a shared capabilityId is enough, so changing only the id updates
			// the action instead of recreating it.
			return name.equals(other.name) || capabilityId.equals(other.capabilityId);
		}

		public String getName() {
			return name;
		}

		public String getCapabilityId() {
			return capabilityId;
		}

		public String getDesc() {
			return desc;
		}

		
	}

	/**
	 * Replaces only the first "%token%", e.g. line "host=%middletier_host%" with value "h1" and
	 * token "middletier_host" gives "host=h1"; a line without the token is returned unchanged.
	 */
	private String replaceTokens(String line, String replaceValue, String token) {
		token = "%" + token + "%";
		int loc = line.indexOf(token);
		if (loc > -1) {
			int locEnd = loc + token.length();
			line = line.substring(0, loc) + replaceValue + line.substring(locEnd);
		}
		return line;
	}
	
	
	/**
	 * Reads the static fields that parseArgs fills, so parseArgs must run first; the result is
	 * kept in conn for execute to close.
	 */
	private static void makeConnection() throws ServiceException, RemoteException {
		conn = new Connection(server, port, userid, password, domain, true);
		conn.setupPlatformServicesLocal();
		conn.newUser();
	}

	
	protected void parseArgs(String[] args) {
		GetOpt optArgs = new GetOpt("TODO: I18N - Refresh Capabilities", true);

		optArgs.buildOption(Args.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("User ID");
		optArgs.buildOption(Args.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Password");
		optArgs.buildOption(Args.DOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Domain (DefaultAuth)");
		optArgs.buildOption(Args.SERVER).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Metadata Server");
		optArgs.buildOption(Args.PORT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Metadata Port");
		optArgs.buildOption(Args.REPOSITORY).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Repository");
		optArgs.buildOption(Args.MIDHOST).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Middle tier host");
		optArgs.buildOption(Args.MIDPORT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Middle tier port");
		optArgs.buildOption(Args.FILENAME).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("appxml file to use");
		

		// Options are registered above and parsed here, then each recognized option copies its
		// parameter into the matching setting.
		optArgs.parseArgsExitOnFail(args);
		GetOpt.EnumArgument e;
		while (optArgs.hasMoreOptions()) {
			e = (GetOpt.EnumArgument) optArgs.getNextOption();
			Args arg = (Args) e.getCastEnumeration();

			switch (arg) {
			case DOMAIN:
				domain = e.getParameter();
				break;
			
			case FILENAME:
				fileName = e.getParameter();
				break;

			case MIDHOST:
				mappableValues.put(MAP_MIDDLETIER_HOST, e.getParameter());
				break;

			case MIDPORT:
				mappableValues.put(MAP_MIDDLETIER_PORT, e.getParameter());
				break;

			case PASSWORD:
				password = e.getParameter();
				break;

			case PORT:
				port = e.getParameter();
				break;

			case REPOSITORY:
				reposName = e.getParameter();
				break;

			case SERVER:
				server = e.getParameter();
				break;

			case USERID:
				userid = e.getParameter();
				break;

			default:
				break;

			}
		}
		
		// Every check throws IllegalArgumentException, which execute turns into -1. The defaults
		// satisfy the port, MIDPORT and repository checks, while server, userid, password and
		// MIDHOST must be given; domain is not checked.
		if(isStringAllBlank(userid))
			throw new IllegalArgumentException("userid required");
		if(isStringAllBlank(password)) 
			throw new IllegalArgumentException("password required");
		if(isStringAllBlank(server))
			throw new IllegalArgumentException("server required");
		if(isStringAllBlank(port))
			throw new IllegalArgumentException("port required");
		if(isStringAllBlank(mappableValues.get(MAP_MIDDLETIER_HOST)))
			throw new IllegalArgumentException("MIDHOST required");
		if(isStringAllBlank(mappableValues.get(MAP_MIDDLETIER_PORT)))
			throw new IllegalArgumentException("MIDPORT required");
		if(isStringAllBlank(reposName))
			throw new IllegalArgumentException("repository required");

	}

	private static interface ExactMatch<T> {
		public boolean exactMatch(T other);
	}
	
	private static interface FuzzyMatch<T> {
		public boolean fuzzyMatch(T other);
	}

	/**
	 * Non-String values, null included, count as blank, and so does an empty string because the
	 * loop never runs. The check walks code points and uses isSpaceChar, so a tab or newline
	 * counts as non-blank.
	 */
	public static boolean isStringAllBlank(Object o) {
		if (o instanceof String) {
	        int codePoint;
	        String s = (String)o;
			for (int i = 0; i < s.length(); i += Character.charCount(codePoint)) {
				codePoint = s.codePointAt(i);
				if (!Character.isSpaceChar(codePoint)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns the same list when it is not null, so changes to the result affect the caller's
	 * list.
	 */
	public static <T> List<T> nonNullList(List<T> list) {
		if(null == list) 
			return new ArrayList<T>();
		return list;
	}
}
