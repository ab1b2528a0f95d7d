/*
 * Wraps one repository folder, held as a MetadataDTO, and turns each Folder operation into a
 * remote call keyed by that DTO's id. Calls go through the repository or folder service from
 * ServiceClientFactory, and results are wrapped in the matching Impl class. No error reaches the
 * caller: authorization failures are reported through InfoListener, the rest through
 * ExceptionListener, and the method returns a fallback such as null, false, "" or an empty map.
 * The root and frozen flags and the cached property template live only on this client object, and
 * updateActions sets the shared Edit actions from the copy and cut clipboards.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.EditCopyAction;
import com.ralnoro.analytics.app.mds.actions.EditCutAction;
import com.ralnoro.analytics.app.mds.api.AbstractMetadata;
import com.ralnoro.analytics.app.mds.api.Converter;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.CustomizedDocumentsFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.DocumentsFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.CustomizedDocumentsFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.DocumentsFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.editor.DefaultDocumentFilter;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.FileUtil;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.TransformationInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.awt.Dimension;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every method casts getRemoteObject() to MetadataDTO, so a subclass must be built with a
 * MetadataDTO or each call fails with ClassCastException, which is then reported as a general
 * error.
 */
public abstract class AbstractMMFolder extends AbstractMetadata implements Folder {

	public AbstractMMFolder(Object remoteObj) {
		super(remoteObj);
	}

	/*--------------------*
	 |    Data Members    |
	 *--------------------*/
	boolean root = false;
	/**
	 * Neither flag is sent to or read from the service; a new instance starts with both false.
	 */
	boolean frozen;

	/**
	 * Takes no name: the child is created under this folder's id with the fixed type "Document".
	 * It returns null on any failure, including a duplicate.
	 */
	public DocumentsFolder addChildDocumentsFolder() {
		DocumentsFolder rtnVal = null;
		MMRepositoryServiceInterface repositoryService = ServiceClientFactory
		.getMMRepositoryService();
		try {
			MetadataDTO folder = repositoryService.createDocumentFolderObject(((MetadataDTO)getRemoteObject()).getId(),"Document");
			rtnVal = new DocumentsFolderImpl(folder);
		}  catch (ServiceException e) {
			// A duplicate arrives wrapped in a ServiceException, so the root cause is tested; any
			// other ServiceException goes to the general exception listener.
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				// The working flag is cleared before the 450 by 225 information dialog opens, and
				// nothing is thrown after it.
				App.setWorking(false);
				AppDialog infoDialog = new AppInfoDialog(); 
				infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
				infoDialog.setSize(new Dimension(450, 225)); 
				infoDialog.setVisible(true);
			}
			else {	
				new ExceptionListener().exceptionThrown(e);
			}	
		}
		catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return rtnVal;
	}

	public CustomizedDocumentsFolder addChildCustomizedDocumentsFolder(String name, String desc) {
		CustomizedDocumentsFolder rtnVal = null;
		// An empty or blank name returns null without contacting the repository.
		if ((name != null) && (!name.trim().equals(""))) {
			name = name.trim();
			MMRepositoryServiceInterface repositoryService = ServiceClientFactory
					.getMMRepositoryService();
			try {
				// The argument order is name, description, parent id, type; the type string
				// "CustomizedDocument" selects the kind of folder created.
				MetadataDTO folder  = repositoryService.createCustomizedDocumentFolderObject(name,desc,((MetadataDTO)getRemoteObject()).getId()
						, "CustomizedDocument");
				rtnVal = new CustomizedDocumentsFolderImpl(folder);
			}  catch (ServiceException e) {
				if (e.getRootException() instanceof ItemAlreadyExistsException) {
					App.setWorking(false);
					AppDialog infoDialog = new AppInfoDialog(); 
					infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
					infoDialog.setSize(new Dimension(450, 225)); 
					infoDialog.setVisible(true);
				}
				else {	
					new ExceptionListener().exceptionThrown(e);
				}	
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
			return rtnVal;
		}
		return null;
	}

	/**
	 * Same flow as the customized variant: a null or blank name returns null without a remote
	 * call, and a surrounding-space name such as "  Q1 " is stored as "Q1" with type "ModelGroup".
	 */
	public Folder addChildFolder(String name,String desc) {
		Folder rtnVal = null;
		if ((name != null) && (!name.trim().equals(""))) {
			name = name.trim();
			MMRepositoryServiceInterface repositoryService = ServiceClientFactory
					.getMMRepositoryService();
			try {
				MetadataDTO folder = repositoryService.createFolderObject(name,desc,((MetadataDTO)getRemoteObject()).getId()
						, "ModelGroup");
				rtnVal = new FolderImpl(folder);
			} catch (ServiceException e) {
				if (e.getRootException() instanceof ItemAlreadyExistsException) {
					App.setWorking(false);
					AppDialog infoDialog = new AppInfoDialog(); 
					infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
					infoDialog.setSize(new Dimension(450, 225)); 
					infoDialog.setVisible(true);
				}
				else {
					new ExceptionListener().exceptionThrown(e);
				}	
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
			return rtnVal;
		}
		return null;
	}

	public Project addChildProjectTask(String name,String desc,String modelFunction,
			List<Map<String,String>> inputVar, List<Map<String,String>> outputVar) {
		Project rtnVal = null;
		if ((name != null) && (!name.trim().equals(""))) {
			name = name.trim();
			MMRepositoryServiceInterface repositoryService = ServiceClientFactory
					.getMMRepositoryService();
			try {
				// Input and output variable lists are passed through unchanged, one map per
				// variable, with the parent id last.
				MetadataDTO projectDTO = repositoryService.createProjectFolder(
						 name,desc, modelFunction, inputVar, outputVar
						 ,((MetadataDTO)getRemoteObject()).getId());
				rtnVal = new ProjectImpl(projectDTO);
			}  catch (ServiceException e) {
				if (e.getRootException() instanceof ItemAlreadyExistsException) {
					App.setWorking(false);
					AppDialog infoDialog = new AppInfoDialog(); 
					infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
					infoDialog.setSize(new Dimension(450, 225)); 
					infoDialog.setVisible(true);
				}
				else {	
					new ExceptionListener().exceptionThrown(e);
				}
			} catch (Throwable e) {
				// Unlike the sibling creators, an unexpected failure here is reported without the
				// general message text.
				new ExceptionListener().exceptionThrown(e);
			}
			return rtnVal;
		}
		return null;
	}

	/**
	 * FileUtil.isText picks the upload mode, and a null encoding is handed to Util.getTextFromFile
	 * as is.
	 */
	public boolean addFile(File file,String name) {
		return addFile(file, name, FileUtil.isText(file), null);
	}

	/**
	 * Returns true only after the service call completes; a null or blank name returns false
	 * without reading the file.
	 */
	public boolean addFile(File file,String name, boolean isText, String encoding) {
		try {
			if ((name != null) && (!name.trim().equals(""))) {
				name = name.trim();
				if (isText) {
					// Text files are sent as one decoded string, and binary files are read fully
					// into a byte array before sending.
					String content = Util.getTextFromFile(file,encoding);
					ServiceClientFactory.getMMFolderService().addTextFile(((MetadataDTO)getRemoteObject()).getId(), content, name, true); 
					AppLog.debug("Added Text File " + name ); 
				} else {
					ServiceClientFactory.getMMFolderService().addBinaryFile(((MetadataDTO)getRemoteObject()).getId(), Util.getBytesFromFile(file), name, true); 
					AppLog.debug("Added Binary File " + name ); 
				}
				return true;
			}
		} catch (OutOfMemoryError oom) {
			String msg = RB.getString("too.big.file.fmt.txt");
			msg = MessageFormat.format(msg, new Object[]{name});
			AppDialog dialog = new AppInfoDialog();
			dialog.setMessage(msg);
			dialog.setVisible(true);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ItemAlreadyExistsException e) {
			// A name conflict clears the working flag and asks the user for another name. A
			// non-blank reply retries with the same text flag and encoding. Each further conflict
			// prompts again, and a blank or cancelled reply ends the chain. The retry's result is
			// returned.
			App.setWorking(false);
			// The filter is handed to the rename dialog; the prompt's default text is the name
			// that conflicted.
			DefaultDocumentFilter filter = new DefaultDocumentFilter(254);
			String newName = (String)DialogHelper.askUserToRename(App.getAppFrame(),
					RB.getString("common_enter_unique_name.txt"),
					RB.getString("common_name_conflict.txt"), name, filter);
			if ((newName != null) && (!newName.trim().equals(""))) {
				return addFile(file, newName.trim(), isText, encoding);
			}
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg,e);
		}
		return false;
	}

	/**
	 * Subfolders come first, then content items. If the folder service is null, an empty list is
	 * returned at once.
	 */
	public List<ServerObj> getChildObjects() {
		List<ServerObj> list = new ArrayList<ServerObj>();
		try {
			MMFolderServiceInterface parent = ServiceClientFactory.getMMFolderService();
			if (parent == null)
				return new ArrayList<ServerObj>();
			List<MetadataDTO> allSubFoldersDTO = parent.getSubfolders(((MetadataDTO)getRemoteObject()).getId(), true);
			list = Converter.convertFolderInterfaceList(allSubFoldersDTO);
			// If this second call fails, the list still holds the subfolders already converted, so
			// a caller can get a partial listing with no content items.
			List<MetadataDTO> allContentItemsDTO = ServiceClientFactory.getMMFolderService().getContentItems(((MetadataDTO)getRemoteObject()).getId(), true);
			list.addAll(Converter.convertContentInterfaceList(allContentItemsDTO));

		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return list;
	}

	/**
	 * Returns null on any failure, so callers must check before use.
	 */
	public String getHistory() {
		try {
			String hist = ServiceClientFactory.getMMFolderService().getHistoryAsString(((MetadataDTO)getRemoteObject()).getId());
			return hist;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return null;
	}

	/**
	 * Starts as "" so a failed lookup returns an empty path rather than null.
	 */
	public String getMMPath() {
		String mmPath = "";
		try {
			mmPath = ServiceClientFactory.getMMFolderService().getMMPath(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return mmPath;
	}

	/**
	 * Failure yields "" rather than null, matching getMMPath.
	 */
	public String getNotes() {
		try {
			return ServiceClientFactory.getMMFolderService().getNoteAsString(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return "";
	}

	/**
	 * The service's result is wrapped as it stands; any failure returns null. The two methods
	 * below follow the same pattern for the parent project and version.
	 */
	public Folder findParentObject() {
		try {
			return new FolderImpl(ServiceClientFactory.getMMFolderService()
					.findParentObject(((MetadataDTO)getRemoteObject()).getId()));
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	public Project findParentProject() {
		try {
			return new ProjectImpl(ServiceClientFactory.getMMFolderService()
					.findParentProject(((MetadataDTO)getRemoteObject()).getId()));
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	public Version findParentVersion() {
		try {
			return new VersionImpl(ServiceClientFactory.getMMFolderService()
					.findParentVersion(((MetadataDTO)getRemoteObject()).getId()));
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * Has no separate authorization branch, so every failure is shown with the general message and
	 * returns null.
	 */
	public String getOwner() {
		try {
			return ServiceClientFactory.getMMFolderService().getOwner(((MetadataDTO)getRemoteObject()).getId());
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
			return null;
		}	  
	}

	public Map<String,Object> getGeneralProperties() {
		try {
			return ServiceClientFactory.getMMFolderService().getGeneralProperties(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	public Map<String,Object> getProperties() {
		try {
			return ServiceClientFactory.getMMFolderService().getProperties(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return null;
	}

	/**
	 * Always null, and final so subclasses cannot supply one.
	 */
	protected final TransformationInterface getTransformationInterface() {
		return null;
	}

	/**
	 * On failure an empty HashMap is returned, so callers can iterate without a null check.
	 */
	public Map getUserDefinedProperties() {
		try {
			return ServiceClientFactory.getMMFolderService().getMMUserAttributes(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return new HashMap();
	}

	/**
	 * Each element is pasted under its own current name. Failures inside the three-argument paste
	 * are caught there, so one bad item does not stop the rest; a non-ServerObj element throws
	 * ClassCastException out of the loop.
	 */
	public void paste(List objects, ServerObj destination) {
		Iterator iter = objects.iterator();
		while (iter.hasNext()) {
			ServerObj element = (ServerObj)iter.next();
			paste(element, destination, element.getName());
		}
	}

	/**
	 * The working flag is raised for the copy and cleared in finally, so it drops even when the
	 * copy fails.
	 */
	public void paste(ServerObj source, ServerObj destination,
			String name) {
		try {
			App.setWorking(true);
			RepositoryImpl.copyTo(source, destination, name);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		} finally {
			App.setWorking(false);
		}
	}


	/**
	 * The key is cast to String; a key of another type fails the cast and is reported through the
	 * general exception listener.
	 */
	public void removeUserDefinedProperty(Object key) {
		try {
			ServiceClientFactory.getMMFolderService().removeUserAttribute(((MetadataDTO)getRemoteObject()).getId(), (String)key);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		}
		catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void setNotes(String notes) {
		try {
			ServiceClientFactory.getMMFolderService().addNote(((MetadataDTO)getRemoteObject()).getId(), notes);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		}
		catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Returns the cached template when present. A null template name returns null without caching,
	 * so the next call asks the service again.
	 */
	public FolderTemplate getPropertyTemplate() {
		if (propertyTemplate != null) return propertyTemplate;
		String templateKey = null;
		try {
			templateKey = ServiceClientFactory.getMMFolderService().getPropertyTemplateName(((MetadataDTO)getRemoteObject()).getId());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		if (templateKey == null) return null;
		// The template is looked up by name and cached on this object; a null lookup result is
		// stored but not treated as cached.
		propertyTemplate = RepositoryImpl.getTemplate(templateKey);
		return propertyTemplate;	  
	}

	public void setGeneralProperties(Map map) {
		try {
			ServiceClientFactory.getMMFolderService().setGeneralProperties(((MetadataDTO)getRemoteObject()).getId(), map);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
			// After reporting a refused write, the master object is refreshed from the repository.
			MDSApp.refreshMasterObject();
		}
		catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}

	}

	/**
	 * Authorization, dependency and information failures are each reported as information and
	 * followed by a refresh; any other failure is reported without a refresh.
	 */
	public void setProperty(Map map)  {
		try {
			ServiceClientFactory.getMMFolderService().setProperties(((MetadataDTO)getRemoteObject()).getId(), map);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
			MDSApp.refreshMasterObject();
		}
		catch (DependencyException e) {
			new InfoListener().exceptionThrown(e);
			MDSApp.refreshMasterObject();
		}
		catch (InformationException e) {
			new InfoListener().exceptionThrown(e);
			MDSApp.refreshMasterObject();
		}
		catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public void setUserDefinedProperties(Map attributes) {
		try {
			MMFolderServiceInterface mmFolderService = ServiceClientFactory.getMMFolderService();
			// The attributes are set before update is called on the same id. If setting fails,
			// update is skipped.
			mmFolderService.setUserProperties(((MetadataDTO)getRemoteObject()).getId(), attributes);
			mmFolderService.update(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
			MDSApp.refreshMasterObject();
		}
		catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
	}

	public Map<String,Object> getAllPropertiesMap() {
		try {
			return ServiceClientFactory.getMMFolderService().getAllPropertiesMap(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		// The fallback always has the three keys "general", "special" and "userdefined", each an
		// empty map, so callers can read any section without a null check.
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("general", new HashMap<String,Object>());
		map.put("special", new HashMap<String,Object>());
		map.put("userdefined", new HashMap<String,Object>());
		return map;
	}

	public boolean isFrozen() {
		return frozen;
	}

	/**
	 * Always returns true and only changes the local flag.
	 */
	public boolean setFrozen(boolean b) {
		frozen = b;
		return true;
	}

	public final boolean isRoot() {
		return root;
	}

	public final void setRoot(boolean root) {
		this.root = root;
	}

	/**
	 * A root folder keeps whatever the superclass set. For other folders, copy follows the user's
	 * write access, rename is always on and new-document-folder is always off.
	 */
	public void updateActions() {
		super.updateActions();
		if (!isRoot()) {
			ServerObj.copy.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
			ServerObj.rename.setEnabled(true);
			ServerObj.newDocumentFolder.setEnabled(false);
			List<Object> copyItems = EditCopyAction.getCopyItems();
			// Only the first clipboard item is checked; the others are assumed to match it.
			if (copyItems.size() > 0) {
				ServerObj source = (ServerObj)copyItems.get(0);
				boolean isValidCopy = RepositoryImpl.isValidCopyTo(source, this);
				ServerObj.paste.setEnabled(isValidCopy);
			}
			List<Object> cutItems = EditCutAction.getCutItems();

			// The cut check runs after the copy check. When both clipboards hold items, the cut
			// result decides paste; when both are empty, paste keeps its earlier state.
			if (cutItems.size() > 0) {
				ServerObj source = (ServerObj)cutItems.get(0);
				boolean isValidCopy = RepositoryImpl.isValidCopyTo(source, this);
				ServerObj.paste.setEnabled(isValidCopy);
			}
		}
	}
}
