/*
 * Holds a mining project in memory: name, description, project path, servers and a generated id,
 * created in a repository and a folder. Nothing reaches the folder until update(), which adds the
 * project once. delete() only sets a flag that keeps a later update() from adding it. The
 * repository is read only for its name, and the folder only for its path and for addItem.
 */
package com.ralnoro.analytics.eminer.midtier.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A new data-mining project object in a repository, registered in a folder: it holds its name,
 * project path and servers; update() registers it in its folder, delete() takes it out again.
 */
public class EMMiningProject implements EMMiningProjectInterface {

	/** The public type of the project objects. */
	public static final String PUBLICTYPE = "MiningProject";

	/**
	 * Shared by every instance in the JVM, so ids never repeat within one run even when projects
	 * are built on several threads.
	 */
	private static final AtomicLong _nextId = new AtomicLong(1);

	private final RepositoryInterface _repository;
	private final FolderInterface _folder;
	private final String _id;
	private final Date _createDate = new Date();
	private final List<LogicalServerInterface> _servers = new ArrayList<LogicalServerInterface>();
	private String _name;
	private String _projectPath;
	private String _description;
	private boolean _registered;
	private boolean _deleted;

	public EMMiningProject(RepositoryInterface repository, String name, FolderInterface folder) {
		_repository = repository;
		_name = name;
		_folder = folder;
		// The counter is printed as at least eight upper-case hex digits, so the first project
		// gets EMPROJ.00000001 and the 26th gets EMPROJ.0000001A.
		_id = String.format("EMPROJ.%08X", _nextId.getAndIncrement());
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public void setName(String name) {
		_name = name;
	}

	@Override
	public String getDescription() {
		return _description;
	}

	@Override
	public void setDescription(String description) {
		_description = description;
	}

	@Override
	public String getProjectName() {
		// This returns the same field as getName, so setName changes the project name too.
		return _name;
	}

	@Override
	public String getProjectPath() {
		return _projectPath;
	}

	@Override
	public void addProjectPath(String projectPath) {
		// Despite its name, this replaces the single stored path rather than adding to a list.
		_projectPath = projectPath;
	}

	@Override
	public void addServer(LogicalServerInterface server) {
		_servers.add(server);
	}

	@Override
	public List getServers() {
		// Returns the live list, so changes made through it alter this project's servers.
		return _servers;
	}

	@Override
	public String getId() {
		return _id;
	}

	@Override
	public Date getCreateDate() {
		return _createDate;
	}

	public String getType() {
		return PUBLICTYPE;
	}

	@Override
	public RepositoryInterface getRepository() {
		return _repository;
	}

	@Override
	public String getRepositoryName() throws ServiceException, RemoteException {
		return _repository == null ? null : _repository.getISName();
	}

	/** The project's metadata path: its folder's path and its name. */
	@Override
	public PathUrl getPathUrl() throws ServiceException, RemoteException {
		String folderPath = _folder == null ? "" : _folder.getPath();
		// For folder path "/Shared" and name "Churn" the path is "/Shared/Churn(MiningProject)";
		// with no folder it starts at "/".
		return new PathUrl(folderPath + "/" + _name + "(" + PUBLICTYPE + ")");
	}

	public boolean isDeleted() {
		return _deleted;
	}

	/** Registers a new project in its folder; a deleted project stays out. */
	@Override
	public void update() throws ServiceException, RemoteException {
		// The flag is set only after addItem returns, so a failed add leaves the project
		// unregistered, and a later update() tries again.
		if (!_registered && !_deleted && _folder != null) {
			_folder.addItem(this);
			_registered = true;
		}
	}

	@Override
	public void delete() {
		// Only the flag changes; a project already added to its folder is not taken out.
		_deleted = true;
	}

	@Override
	public boolean isAuthorized(String permission) {
		return true;
	}
}
