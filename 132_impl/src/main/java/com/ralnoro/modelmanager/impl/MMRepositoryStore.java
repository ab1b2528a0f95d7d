package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.domain.IdentityDTO;
import com.ralnoro.modelmanager.domain.MMContentDTO;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.modelmanager.domain.MilestoneDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The model repository of the model manager's services, held in memory: the folder tree below the root
 * (model groups, projects, versions, their folders, models, tasks, life cycles and files), each object with its
 * attributes, properties, user-defined properties, notes and history. Every service of this package reads and
 * writes the one store.
 */
public class MMRepositoryStore {

	public static final String ROOT_NAME = "MMRoot";

	/** One object of the repository. */
	public static class Item {
		public final String id;
		public final String uuid;
		public String type;
		public String name;
		public String description;
		public String owner;
		public final Date created = new Date();
		public Date modified = new Date();
		public Item parent;
		public final List<Item> children = new ArrayList<Item>();
		public final Map<String, String> attributes = new LinkedHashMap<String, String>();
		public final Map<String, Object> properties = new LinkedHashMap<String, Object>();
		public final Map<String, String> userAttributes = new LinkedHashMap<String, String>();
		public final List<String> notes = new ArrayList<String>();
		public final List<String> history = new ArrayList<String>();
		public byte[] content;
		public String contentType;

		Item(String type, String name, String description, String owner) {
			this.uuid = UUID.randomUUID().toString();
			this.id = "SMM://" + uuid;
			this.type = type;
			this.name = name;
			this.description = description;
			this.owner = owner;
		}

		public boolean isFile() {
			return content != null;
		}
	}

	private static MMRepositoryStore instance;

	private final Map<String, Item> items = new ConcurrentHashMap<String, Item>();
	private final Item root;
	private boolean initialized;

	public static synchronized MMRepositoryStore getInstance() {
		if (instance == null) {
			instance = new MMRepositoryStore();
		}
		return instance;
	}

	public MMRepositoryStore() {
		root = new Item("ModelGroup", ROOT_NAME, "", null);
		items.put(root.id, root);
	}

	public synchronized boolean isInitialized() {
		return initialized;
	}

	public synchronized void init() {
		initialized = true;
	}

	public Item getRoot() {
		return root;
	}

	/** The identities that may take part in a life cycle: those that the setting mm.participants names (by commas). */
	public List<IdentityDTO> getParticipants() {
		List<IdentityDTO> participants = new ArrayList<IdentityDTO>();
		for (String name : System.getProperty("mm.participants", "").split(",")) {
			if (name.trim().length() > 0) {
				IdentityDTO identity = new IdentityDTO();
				identity.identifier = name.trim();
				identity.setName(name.trim());
				identity.setId("SMM://identity/" + name.trim());
				identity.setType("Person");
				participants.add(identity);
			}
		}
		return participants;
	}

	/** The object of an id; a ServiceException for an id that names none. */
	public Item get(String id) throws ServiceException {
		Item item = id == null ? null : items.get(id);
		if (item == null) {
			throw new ServiceException("No such object in the model repository: " + id);
		}
		return item;
	}

	/** The object of an id, for the members that declare only RemoteException. */
	public Item item(String id) throws java.rmi.RemoteException {
		try {
			return get(id);
		} catch (ServiceException e) {
			throw new java.rmi.RemoteException(e.getMessage(), e);
		}
	}

	/** The object of an id, or null. */
	public Item find(String id) {
		Item found = id == null ? null : items.get(id);
		int dav = id == null ? -1 : id.indexOf("+dav://");
		if (found == null && dav > 0 && id.indexOf('/', dav + 7) < id.lastIndexOf('/')) {
			// TYPE+dav://REPOSITORY/PATH/TYPE names the object at /PATH
			String path = id.substring(id.indexOf('/', dav + 7), id.lastIndexOf('/'));
			for (Item item : items.values()) {
				String p = "";
				for (Item i = item; i != null; i = i.parent) {
					p = "/" + i.name + p;
				}
				if (p.equals(path)) {
					return item;
				}
			}
		}
		return found;
	}

	public Item findByUUID(String uuid) {
		for (Item item : items.values()) {
			if (item.uuid.equals(uuid)) {
				return item;
			}
		}
		return null;
	}

	/** Adds an object below a parent; a name already taken there is refused with ItemAlreadyExistsException. */
	public synchronized Item create(String parentId, String type, String name, String description) throws ServiceException {
		Item parent = get(parentId);
		if (name == null || name.trim().length() == 0) {
			throw new ServiceException("No name given for the new " + type);
		}
		for (Item child : parent.children) {
			if (child.name.equals(name)) {
				throw new ServiceException("An object named " + name + " already exists in " + parent.name,
						new ItemAlreadyExistsException(name));
			}
		}
		Item item = new Item(type, name, description, System.getProperty("mm.user", System.getProperty("user.name")));
		item.parent = parent;
		parent.children.add(item);
		parent.modified = new Date();
		items.put(item.id, item);
		return item;
	}

	/** Adds a file below a folder, or replaces the one of that name when overwrite is set. */
	public synchronized Item addFile(String folderId, String fileName, byte[] content, String contentType, boolean overwrite) throws ServiceException {
		Item folder = get(folderId);
		for (Item child : folder.children) {
			if (child.name.equals(fileName) && child.isFile()) {
				if (!overwrite) {
					throw new ServiceException("A file named " + fileName + " already exists in " + folder.name,
							new ItemAlreadyExistsException(fileName));
				}
				child.content = content;
				child.contentType = contentType;
				child.modified = new Date();
				return child;
			}
		}
		Item file = create(folderId, "MMContent", fileName, "");
		file.content = content;
		file.contentType = contentType;
		return file;
	}

	/** Whether an object is a model: the types of models end in Model, the Models folder of a version is of type Model. */
	public static boolean isModel(Item item) {
		return item.type.endsWith("Model") && !"Model".equals(item.type);
	}

	/** The folder of the life-cycle templates below the root, made on first use. */
	public synchronized Item getTemplateFolder() throws ServiceException {
		Item folder = getChild(root.id, "Templates");
		return folder != null ? folder : create(root.id, "Template", "Templates", "Templates");
	}

	public Item getChild(String folderId, String name) throws ServiceException {
		for (Item child : get(folderId).children) {
			if (child.name.equals(name)) {
				return child;
			}
		}
		return null;
	}

	public synchronized void remove(String id) throws ServiceException {
		Item item = get(id);
		if (item == root) {
			throw new ServiceException("The root folder cannot be deleted");
		}
		item.parent.children.remove(item);
		removeTree(item);
	}

	private void removeTree(Item item) {
		items.remove(item.id);
		for (Item child : item.children) {
			removeTree(child);
		}
	}

	/** Copies an object and all below it into a folder, under the name given. */
	public synchronized Item copy(String sourceId, String targetId, String name) throws ServiceException {
		Item source = get(sourceId);
		Item copy = create(targetId, source.type, name == null ? source.name : name, source.description);
		copy.attributes.putAll(source.attributes);
		copy.properties.putAll(source.properties);
		copy.userAttributes.putAll(source.userAttributes);
		copy.content = source.content;
		copy.contentType = source.contentType;
		for (Item child : new ArrayList<Item>(source.children)) {
			copy(child.id, copy.id, child.name);
		}
		return copy;
	}

	/** The nearest object of a type above an object (the object itself included), or null. */
	public Item findAncestor(String id, String type) throws ServiceException {
		for (Item item = get(id); item != null; item = item.parent) {
			if (type.equals(item.type)) {
				return item;
			}
		}
		return null;
	}

	/** The objects below a folder: its subfolders or its files, at every depth when recursive. */
	public List<Item> children(String folderId, boolean files, boolean recursive) throws ServiceException {
		List<Item> list = new ArrayList<Item>();
		collect(get(folderId), files, recursive, list);
		return list;
	}

	private void collect(Item folder, boolean files, boolean recursive, List<Item> list) {
		for (Item child : folder.children) {
			if (child.isFile() == files) {
				list.add(child);
			}
			if (recursive && !child.isFile()) {
				collect(child, files, recursive, list);
			}
		}
	}

	public List<Item> all(String type) {
		List<Item> list = new ArrayList<Item>();
		for (Item item : items.values()) {
			if (type == null || type.equals(item.type)) {
				list.add(item);
			}
		}
		return list;
	}

	/** The path of an object from the root: its names joined by slashes. */
	public String path(String id) throws ServiceException {
		StringBuilder path = new StringBuilder();
		for (Item item = get(id); item != null; item = item.parent) {
			path.insert(0, "/" + item.name);
		}
		return path.toString();
	}

	/** What the client is sent of an object: the transfer object of its kind. */
	public MetadataDTO toDTO(Item item) throws ServiceException {
		if (item == null) {
			return null;
		}
		MetadataDTO dto;
		String type = item.type;
		if (item.isFile()) {
			dto = new MMContentDTO();
		} else if ("Project".equals(type)) {
			dto = new ProjectDTO();
		} else if ("Version".equals(type)) {
			dto = new VersionDTO();
		} else if (isModel(item)) {
			dto = new ModelDTO();
		} else if ("Milestone".equals(type)) {
			dto = new MilestoneDTO();
		} else if ("MilestoneAction".equals(type)) {
			dto = new MilestoneActionDTO();
		} else if ("ReportingTask".equals(type) || "AdHocReport".equals(type)) {
			dto = new ReportDTO();
		} else if ("ScoringTask".equals(type)) {
			dto = new ScoringTaskDTO();
		} else {
			dto = new MMFolderDTO();
		}
		dto.setId(item.id);
		dto.setName(item.name);
		dto.setDescription(item.description);
		dto.setCreationDate(item.created);
		dto.setModificationDate(item.modified);
		dto.setOwner(item.owner);
		dto.setUuid(item.uuid);
		dto.setType(type);
		dto.setEntityKey(item.id);
		dto.setEntityUrl(item.id);
		dto.setSmmPath(path(item.id));
		return dto;
	}

	public List<MetadataDTO> toDTOs(List<Item> list) throws ServiceException {
		List<MetadataDTO> dtos = new ArrayList<MetadataDTO>();
		for (Item item : list) {
			dtos.add(toDTO(item));
		}
		return dtos;
	}
}
