/*
 * Exposes the model-manager folder operations by object id. Each call resolves the id in the model
 * repository, casts the result to the folder type and delegates. Results that are repository
 * objects become transfer objects through the inherited newDTO and newDTOList. Byte and string
 * inputs are wrapped in the adapter stream and reader types the folder methods take, and the
 * readAll helpers drain and close what the folder hands back. Project roles leave getProperties as
 * ChoicesDTO objects and come back through setProperties reduced to their chosen value, so those
 * two methods work as a pair.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.ChoicesDTO;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMObjectComparator;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.RB;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.CommentInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

/**
 * The model manager's folder service: the properties, user-defined properties, notes, history and files of the
 * folders of the model repository, and the project or version that an object lies in; each member forwards to the
 * folder's own method.
 */
public class MMFolderDelegate extends FolderServiceImpl implements MMFolderServiceInterface {

	/** The model-manager folder of an id: the object itself, or for a file the folder that holds it. */
	protected MMFolderInterface getMMFolder(String objectId) throws RemoteException, ServiceException {
		// The lookup may return a file or another non-folder object; only then is the parent used
		// instead of the object itself.
		MetadataInterface metadata = getMmRepository().getObject(objectId);
		// The parent branch casts without a check, so a file's parent must be a model-manager
		// folder.
		return (MMFolderInterface) (metadata instanceof MMFolderInterface ? metadata : metadata.getParent());
	}

	/** The model-manager folder of an id, for the members that declare only RemoteException. */
	protected MMFolderInterface getMMFolderObject(String objectId) throws RemoteException {
		try {
			return getMMFolder(objectId);
		} catch (ServiceException e) {
			// The original message is kept and the ServiceException becomes the cause, so callers
			// can still reach it.
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public MetadataDTO getRoot() throws RemoteException, ServiceException {
		// Goes through newDTO, so the DTO subclass follows the root folder's kind.
		return newDTO(getMmRepository().getRootFolder());
	}

	/** The folder's properties; a project's roles come as choices among its output variables (what the client's property sheet and retrain wizard read). */
	public Map<String, Object> getProperties(String objectId) throws RemoteException, ServiceException {
		// The cast requires the id itself to name a folder; unlike getMMFolder, this does not
		// climb from a file to its parent.
		MMFolderInterface folder = (MMFolderInterface) getMmRepository().getObject(objectId);
		// The role entries below are written back into this same map object, which is then
		// returned.
		Map<String, Object> properties = folder.getProperties();
		if (folder instanceof ProjectInterface) {
			List<String> outputs = new java.util.ArrayList<String>();
			// A null array of output variables gives an empty choice list rather than an error,
			// because the null test sits in the loop condition.
			Variable[] vars = ((ProjectInterface) folder).getProjectOutputVars();
			for (int i = 0; vars != null && i < vars.length; i++) outputs.add(vars[i].getName());
			// Only roles already present among the properties are converted. For example,
			// {PredictionRole=score, Owner=x} with output variables P_1 and P_2 becomes
			// PredictionRole=ChoicesDTO([P_1, P_2], score), and Owner stays unchanged.
			for (String role : new String[] {"EventProbabilityRole", "PredictionRole", "ClassificationRole", "SegmentRole", "ScorecardRole"})
				if (properties.containsKey(role)) properties.put(role, new ChoicesDTO(outputs, (String) properties.get(role)));
		}
		return properties;
	}

	/** Sets the folder's properties; a choice (a project's role) is set to its current value. */
	public void setProperties(String objectId, Map<String, Object> properties) throws RemoteException, ServiceException {
		// Each ChoicesDTO value is replaced in place in the caller's map through Entry.setValue,
		// which reverses the conversion in getProperties. For example,
		// PredictionRole=ChoicesDTO([P_1, P_2], P_2) is stored as P_2. The map passed in is
		// changed as a side effect.
		for (Map.Entry<String, Object> property : properties.entrySet())
			if (property.getValue() instanceof ChoicesDTO) property.setValue(((ChoicesDTO) property.getValue()).getCurrentValue());
		((MMFolderInterface) getMmRepository().getObject(objectId)).setProperties(properties);
	}

	public Map<String, String> getUserProperties(String objectId) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getUserProperties();
	}

	public void setUserProperties(String objectId, Map<String, String> properties) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(objectId)).setUserProperties(properties);
	}

	public String getMMAttribute(String objectId, String name) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getMMAttribute(name);
	}

	public void setMMAttribute(String objectId, String name, String value) throws RemoteException, ServiceException {
		// Like setOwner and the other MM attribute setters, this calls update() on the folder
		// right after the change; setUserProperties and removeUserAttribute make no such call.
		MMFolderInterface folder = (MMFolderInterface) getMmRepository().getObject(objectId);
		folder.setMMAttribute(name, value);
		folder.update();
	}

	public Map<String, String> getMMAttributes(String objectId) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getMMAttributes();
	}

	public void setMMAttributes(String objectId, Map<String, String> attributes) throws RemoteException, ServiceException {
		MMFolderInterface folder = (MMFolderInterface) getMmRepository().getObject(objectId);
		folder.setMMAttributes(attributes);
		folder.update();
	}

	public Map<String, String> getMMUserAttributes(String objectId) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getMMUserAttributes();
	}

	public void setMMUserAttributes(String objectId, Map<String, String> attributes) throws RemoteException, ServiceException {
		MMFolderInterface folder = (MMFolderInterface) getMmRepository().getObject(objectId);
		folder.setMMUserAttributes(attributes);
		folder.update();
	}

	public void removeUserAttribute(String objectId, String name) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(objectId)).removeUserAttribute(name);
	}

	public String getPropertyTemplateName(String objectId) throws RemoteException {
		// getRepositoryObject tries the model repository first and then the id as a path URL, so
		// this getter, getOwner and getMMPath(id, rootId) also answer for objects outside the
		// model repository.
		return ((MMFolderInterface) getRepositoryObject(objectId)).getPropertyTemplateName();
	}

	public String getOwner(String objectId) throws RemoteException {
		return ((MMFolderInterface) getRepositoryObject(objectId)).getOwner();
	}

	public void setOwner(String objectId, String owner) throws RemoteException, ServiceException {
		MMFolderInterface folder = (MMFolderInterface) getMmRepository().getObject(objectId);
		folder.setOwner(owner);
		folder.update();
	}

	public String getMMPath(String objectId) throws RemoteException, ServiceException {
		// The one-argument form looks up only the model repository; the two-argument form also
		// accepts a path URL and passes rootId on to the folder.
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getMMPath();
	}

	public String getMMPath(String objectId, String rootId) throws RemoteException {
		return ((MMFolderInterface) getRepositoryObject(objectId)).getMMPath(rootId);
	}

	public MetadataDTO addBinaryFile(String folderId, byte[] content, String fileName, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		// The bytes are wrapped in a ByteArrayInputStream and sent through the stream overload, so
		// both variants end in the same folder call.
		return addBinaryFile(folderId, new ByteArrayInputStream(content), fileName, overwrite);
	}

	public MetadataDTO addBinaryFile(String folderId, InputStream content, String fileName, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		// An InputStreamAdapter is reused and any other stream is wrapped, because the folder's
		// addBinaryFile takes only the adapter; overwrite is passed through unchanged.
		InputStreamAdapter stream = content instanceof InputStreamAdapter ? (InputStreamAdapter) content : new InputStreamAdapter(content);
		return newDTO(((MMFolderInterface) getMmRepository().getObject(folderId)).addBinaryFile(stream, fileName, overwrite));
	}

	public MetadataDTO addTextFile(String folderId, String content, String fileName, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		// The string is wrapped in a StringReader inside a ReaderAdapter and sent through the
		// reader overload.
		return addTextFile(folderId, new ReaderAdapter(new StringReader(content)), fileName, overwrite);
	}

	public MetadataDTO addTextFile(String folderId, ReaderAdapter content, String fileName, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return newDTO(((MMFolderInterface) getMmRepository().getObject(folderId)).addTextFile(content, fileName, overwrite));
	}

	public InputStream getBinaryFile(String folderId, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return ((MMFolderInterface) getMmRepository().getObject(folderId)).getBinaryFile(fileName);
	}

	public byte[] getBinaryFileAsByteArray(String folderId, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		// Drains the folder's stream through readAll, which also closes it, so the caller gets a
		// byte array and no open stream.
		return readAll(getBinaryFile(folderId, fileName));
	}

	public Reader getTextFile(String folderId, String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		return ((MMFolderInterface) getMmRepository().getObject(folderId)).getTextFile(fileName);
	}

	public String getTextFileAsString(String folderId, String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		// Same as getBinaryFileAsByteArray but for text; the folder's Reader is read to the end
		// and closed.
		return readAll(getTextFile(folderId, fileName));
	}

	/** All the bytes of the stream, which is closed. */
	static byte[] readAll(InputStream in) throws ServiceException {
		// The whole content is held in memory before it is returned.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in chunks of 8192. For example, a 20,000-byte stream whose reads each fill the
		// buffer yields 8192, 8192 and 3616 bytes, and then -1 ends the loop.
		byte[] buf = new byte[8192];
		try {
			try {
				// The loop stops on any result that is not positive, which includes -1 at the end
				// of the stream.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				// The finally block closes the stream whether reading succeeded or threw, and an
				// IOException from close is caught by the outer handler too.
				in.close();
			}
		} catch (IOException e) {
			// An IOException from read or close surfaces as a ServiceException, with the localized
			// message and the cause kept.
			throw new ServiceException(e.getLocalizedMessage(), e);
		}
		return out.toByteArray();
	}

	/** All the text of the reader, which is closed. */
	static String readAll(Reader in) throws ServiceException {
		StringBuilder out = new StringBuilder();
		char[] buf = new char[8192];
		try {
			try {
				// Same loop as the byte version, except that chunk sizes count chars, not bytes.
				for (int n; (n = in.read(buf)) > 0;) {
					out.append(buf, 0, n);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new ServiceException(e.getLocalizedMessage(), e);
		}
		return out.toString();
	}

	public MetadataDTO addBinaryAttachment(String objectId, byte[] content, String fileName, Map<String, String> attributes) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		// Attachments differ from files in carrying an attribute map, which is passed unchanged to
		// the folder; the bytes are always wrapped in a new adapter.
		return newDTO(((MMFolderInterface) getMmRepository().getObject(objectId)).addBinaryAttachment(new InputStreamAdapter(new ByteArrayInputStream(content)), fileName, attributes));
	}

	public MetadataDTO addTextAttachment(String objectId, String content, String fileName, Map<String, String> attributes) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		// The text is wrapped the same way addTextFile wraps it, in a ReaderAdapter around a
		// StringReader.
		return newDTO(((MMFolderInterface) getMmRepository().getObject(objectId)).addTextAttachment(new ReaderAdapter(new StringReader(content)), fileName, attributes));
	}

	public InputStream getBinaryAttachment(String objectId, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getBinaryAttachment(fileName);
	}

	public Reader getTextAttachment(String objectId, String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getTextAttachment(fileName);
	}

	public void addAssociation(String objectId, MetadataInterface associated) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(objectId)).addAssociation(associated);
	}

	public void removeAssociation(String objectId, MetadataInterface associated) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(objectId)).removeAssociation(associated);
	}

	public List<MetadataInterface> getAssociatedObjects(String objectId, String associationName) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getAssociatedObjects(associationName);
	}

	public void addHistory(String objectId, String name, String text) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(objectId)).addHistory(name, text);
	}

	public List<CommentInterface> getHistory(String objectId) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getHistory();
	}

	public String getHistoryAsString(String objectId) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getHistoryAsString();
	}

	public void addNote(String objectId, String note) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(objectId)).addNote(note);
	}

	public List<CommentInterface> getNote(String objectId) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getNote();
	}

	public String getNoteAsString(String objectId) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getNoteAsString();
	}

	public List<MetadataDTO> getContentItems(String folderId, boolean recursive) throws RemoteException, ServiceException {
		return newDTOList(((MMFolderInterface) getMmRepository().getObject(folderId)).getContentItems(recursive));
	}

	public ContentInterface getContent(String folderId, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return ((MMFolderInterface) getMmRepository().getObject(folderId)).getContent(fileName);
	}

	public ContentInterface getAttachmentContent(String objectId, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return ((MMFolderInterface) getMmRepository().getObject(objectId)).getAttachmentContent(fileName);
	}

	/** The folder that holds the object. */
	public MetadataDTO findParentObject(String objectId) throws RemoteException, ServiceException {
		// Uses getParent directly, so for a folder this gives its own parent. The
		// getMMFolder-based lookups below instead start at the object itself when it is a folder.
		return newDTO(getMmRepository().getObject(objectId).getParent());
	}

	public MetadataDTO findParentProject(String objectId) throws RemoteException, ServiceException {
		// getMMFolder starts at the object when it is a folder and at its parent otherwise, so a
		// file resolves to the project of the folder that holds it; newDTO turns a null project
		// into null.
		return newDTO(getMMFolder(objectId).findParentProject());
	}

	public ProjectDTO findParentProjectDTO(String objectId) throws RemoteException, ServiceException {
		// Fills a ProjectDTO through ProjectDelegate directly instead of going through newDTO, so
		// the return type is always ProjectDTO or null.
		ProjectInterface project = getMMFolder(objectId).findParentProject();
		if (project == null) {
			return null;
		}
		ProjectDTO dto = new ProjectDTO();
		ProjectDelegate.fillInDTO(project, dto);
		return dto;
	}

	public VersionDTO findParentVersion(String objectId) throws RemoteException, ServiceException {
		// Mirrors findParentProjectDTO for versions: it returns null when the folder reports no
		// version and otherwise a VersionDTO filled by VersionDelegate.
		VersionInterface version = getMMFolder(objectId).findParentVersion();
		if (version == null) {
			return null;
		}
		VersionDTO dto = new VersionDTO();
		VersionDelegate.fillInDTO(version, dto);
		return dto;
	}

	public LifecycleInterface findParentLifecycle(String objectId) throws RemoteException, ServiceException {
		// Returns the lifecycle object itself, not a transfer object.
		return getMMFolder(objectId).findParentLifecycle();
	}

	public List<MetadataDTO> getSubfolders(String folderId, boolean recursive) throws RemoteException, ServiceException {
		// The subfolders, recursive or not, come back as DTOs of their own kinds through
		// newDTOList.
		return newDTOList(((MMFolderInterface) getMmRepository().getObject(folderId)).getSubfolders(recursive));
	}

	/** Whether indicators are defined for the folder: its IndicatorDefined attribute. */
	public String getIndicatorDefined(String objectId) throws RemoteException {
		try {
			// Reads the same attribute name that setIndicatorDefined writes; a ServiceException
			// from reading the attribute becomes a RemoteException.
			return ((MMFolderInterface) getRepositoryObject(objectId)).getMMAttribute("IndicatorDefined");
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void setIndicatorDefined(String objectId, String value) throws RemoteException, ServiceException {
		// Goes through setMMAttribute, so the folder is updated after the write.
		setMMAttribute(objectId, "IndicatorDefined", value);
	}

	public String getReadableUrl(String objectId) throws ServiceException, RemoteException {
		// Casts to the general FolderInterface, not the model-manager folder type.
		return ((FolderInterface) getMmRepository().getObject(objectId)).getReadableUrl();
	}

	/**
	 * Whether the folder already holds a subfolder of the name that the repository gives the documents folder: an
	 * entry of that subfolder's type (Document, ModelGroup, Version ...) with its name, or no entry.
	 */
	public Map<String, String> isExistSystemDocumentFolder(String objectId) throws RemoteException, ServiceException {
		Map<String, String> map = new HashMap<String, String>();
		FolderInterface folder = (FolderInterface) getMmRepository().getObject(objectId);
		FolderInterface existing = folder.getSubfolder(RB.getStringResource("mmrepo.documents.folder.name.notrans"));
		// getSubfolder gives one folder or null, so the map holds at most one entry, and an empty
		// map means no such subfolder exists.
		if (existing != null) {
			map.put(existing.getType(), existing.getName());
		}
		return map;
	}

	public Map<String, String> getGeneralProperties(MetadataDTO metadata) {
		// Builds the map from the DTO alone, with no repository lookup. Null fields in the DTO
		// become null values, which HashMap accepts.
		Map<String, String> map = new HashMap<>();
		map.put("name", metadata.getName());
		map.put("description", metadata.getDescription());
		map.put("owner", metadata.getOwner());
		map.put("type", metadata.getType());
		map.put("uuid", metadata.getUuid());
		return map;
	}

	public Map<String, Object> getGeneralProperties(String objectId) throws RemoteException, ServiceException {
		// Unlike the DTO overload, this asks the repository object itself, and its values are
		// Objects rather than Strings.
		return ((MMMetadataInterface) getMmRepository().getObject(objectId)).getGeneralProperties();
	}

	public void setGeneralProperties(String objectId, Map<String, String> properties) throws RemoteException, ServiceException {
		((MMMetadataInterface) getMmRepository().getObject(objectId)).setGeneralProperties(properties);
	}

	/**
	 * The object's general, special and user-defined properties; a project's special ones also say whether its
	 * champion model is an R model.
	 */
	public Map<String, Object> getAllPropertiesMap(String objectId) throws RemoteException, ServiceException {
		// Replaces the inherited version so that a project's special properties also carry the
		// champion-model flag.
		MetadataInterface metadata = getMmRepository().getObject(objectId);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("general", ((MMMetadataInterface) metadata).getGeneralProperties());
		if (metadata instanceof MMFolderInterface) {
			// The folder's properties are copied into a new HashMap, so adding isChampionModelR
			// does not alter the map the folder returned.
			Map<String, Object> special = new HashMap<String, Object>(((MMFolderInterface) metadata).getProperties());
			if (metadata instanceof ProjectInterface) {
				AnalyticalModelInterface champion = ((ProjectInterface) metadata).getChampionModel();
				// The flag is false when there is no champion model, and the tool name is compared
				// without case, so "r" and "R" both count.
				special.put("isChampionModelR", Boolean.valueOf(champion != null && "R".equalsIgnoreCase(champion.getModelTool())));
			}
			map.put("special", special);
			map.put("userdefined", ((MMFolderInterface) metadata).getUserProperties());
		} else {
			// Non-folders still get empty special and userdefined maps, so every result has all
			// three keys.
			map.put("special", new HashMap<String, Object>());
			map.put("userdefined", new HashMap<String, String>());
		}
		return map;
	}

	/** The comparator that the repository's folders sort their members with (by name). */
	public Comparator<MetadataInterface> getComparator(String sortKey) throws RemoteException {
		return new MMObjectComparator();
	}
}
