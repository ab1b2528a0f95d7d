/*
 * Implements WorkspaceHelper on top of remote file, data and utilities service interfaces supplied
 * at construction. Private underscore helpers each wrap a single service request, and public
 * methods build on them. For example, clearDirectory lists recursively and deletes in reverse,
 * deleteDirectory clears and then deletes, and pathExists checks a listing. Some methods turn
 * GeneralServiceExceptionHolder into IllegalStateException, while listing and existence checks log
 * and return null or false instead, so callers must check those results.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.data;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LibrefServiceInterface;
import com.ralnoro.svcs.workspace.client.OptionErrorHolder;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignLibrefType;
import com.ralnoro.svcs.workspace.client.types.DatasetList;
import com.ralnoro.svcs.workspace.client.types.DeassignLibrefType;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.FullName;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.MakeDirectory;
import com.ralnoro.svcs.workspace.client.types.NameValuePair;
import com.ralnoro.svcs.workspace.client.types.OptionType;
import com.ralnoro.svcs.workspace.client.types.RenameFile;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.svcs.workspace.client.types.TypeCategoriesType;
import com.ralnoro.svcs.workspace.client.types.UseLibref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class WIPWorkspaceHelper implements WorkspaceHelper
{
	private static final Logger logger = Logger.getLogger(WIPWorkspaceHelper.class);
	public final FileServiceInterface fileService;
	public final DataServiceInterface dataService;
	public final UtilitiesServiceInterface utilitiesService;

	public WIPWorkspaceHelper(
		final FileServiceInterface fileService,
		final DataServiceInterface dataService, 
		final UtilitiesServiceInterface utilitiesService)
	{
		this.fileService = fileService;
		this.dataService = dataService;
		this.utilitiesService = utilitiesService;
	}

	private void _makeDirectory(String base, String file) throws GeneralServiceExceptionHolder
	{
		MakeDirectory makeDirectoryRequest = new MakeDirectory();
		makeDirectoryRequest.setDirectoryName(file);
		makeDirectoryRequest.setParentDirectory(base);
		fileService.makeDirectory(makeDirectoryRequest);
	}

	/**
	 * The file service joins the short name to the parent, so full paths are built by the service
	 * rather than by string joining here.
	 */
	private String _fullName(String file, String base) throws GeneralServiceExceptionHolder
	{
		FullName fullNameRequest = new FullName();
		fullNameRequest.setParentName(base);
		fullNameRequest.setShortName(file);
		return fileService.fullName(fullNameRequest).getFullPath();
	}

	private void _deleteFile(String path) throws GeneralServiceExceptionHolder
	{
		DeleteFile deleteFileRequest = new DeleteFile();
		deleteFileRequest.setPath(path);
		fileService.deleteFile(deleteFileRequest);
	}

	private void _renameFile(String oldPath, String newPath) throws GeneralServiceExceptionHolder
	{
		RenameFile renameFileRequest = new RenameFile();
		renameFileRequest.setOldPath(oldPath);
		renameFileRequest.setNewPath(newPath);
		fileService.renameFile(renameFileRequest);
	}

	/**
	 * Creates each directory of the canonical path in turn, from the top down, under a parent
	 * string that grows by one segment and a '/' each step: for prefix P and rest "a/b" it makes
	 * "a" under P, then "b" under P + "a/". A failed make is not reported, so directories that
	 * already exist do no harm.
	 */
	public void createPath(String path)
	{
		path = PathUtility.toCanonicalPath(path, '/', false, true);
		String prefix = PathUtility.getPathPrefix(path);
		StringTokenizer st = new StringTokenizer(path.substring(prefix.length()), "/");
		// For the double-backslash prefix, the first segment is appended to the parent instead of
		// being created.
		String parent = prefix == "\\\\" ? prefix + st.nextToken() + '/' : prefix;
		while (st.hasMoreTokens())
		{
			String dir = st.nextToken();
			try
			{
				_makeDirectory(parent, dir);
			}
			catch (GeneralServiceExceptionHolder e)
			{
				// Ignored; the directory may already exist
			}
			parent += dir + '/';
		}
	}

	public void extendPath(String path, String subdir)
	{
		createPath(path + '/' + subdir);
	}

	/**
	 * Returns null when the listing fails; names keep the order the service listed them in.
	 */
	public String[] getSubDirectories(String path)
	{
		List<MVAFileInfo> list = getFileInfo(path, false, false, true, null);
		if (list == null) return null;
		String[] names = new String[list.size()];
		for (ListIterator<MVAFileInfo> iter = list.listIterator(); iter.hasNext();)
		{
			names[iter.nextIndex()] = iter.next().name;
		}
		return names;
	}

	/**
	 * Lists path in one service call and appends one entry per child to list, creating the list
	 * when null. With recursive set, each directory's contents follow the directory itself, depth
	 * first, all in the same list. Any failure at any depth is logged and turns the whole result
	 * into null, and a nested null is passed straight up.
	 */
	public List<MVAFileInfo> getFileInfo(String path, boolean recursive, boolean includeFiles, boolean includeDirectories, List<MVAFileInfo> list)
	{
		if (list == null) list = new ArrayList<MVAFileInfo>();
		try
		{
			FilesInPathType request = new FilesInPathType();
			request.setPath(path);
			
			FileOutputControlType outputControl = new FileOutputControlType();
			outputControl.setEngines(true);
			outputControl.setModTimes(true);
			outputControl.setNames(true);
			outputControl.setSizes(true);
			outputControl.setTypeCategories(true);
			outputControl.setTypeNames(true);
			request.setOutputOptions(outputControl);
			ListFilesResponse response = fileService.listFilesInPath(request);
			String outpath = response.getListedPath();
			for (SASFile file : response.getFiles())
			{
				MVAFileInfo info = new MVAFileInfo();
				info.name = file.getFileName();
				// One extra fullName call per entry; this service-built path is what recursion and
				// the delete methods use.
				info.path = _fullName(info.name, outpath);
				info.type = file.getTypeName();
				info.category = file.getTypeCategory().ordinal();
				info.size = file.getSize().intValue();
				info.date = file.getModificationTime().getTime();
				info.engine = file.getEngine();
				// Directories are recognised by comparing category ordinals, and one is descended
				// into even when includeDirectories is false.
				if (info.category == TypeCategoriesType.TYPE_CATEGORY_DIRECTORY.ordinal())
				{
					if (includeDirectories) list.add(info);
					if (recursive && getFileInfo(info.path, recursive, includeFiles, includeDirectories, list) == null) return null;
				}
				else if (includeFiles)
				{
					list.add(info);
				}
			}
		}
		catch (Throwable t)
		{
			logger.warn("Failed to list files in path: " + path, t);
			list = null;
		}
		return list;
	}

	/**
	 * Because the listing puts each directory before its contents, reversing it deletes contents
	 * before their directory; path itself is kept. A failed listing deletes nothing, while the
	 * first failed delete throws IllegalStateException and leaves the remaining entries.
	 */
	public void clearDirectory(String path)
	{
		List files = getFileInfo(path, true, true, true, null);
		if (files == null) return;
		Collections.reverse(files);
		for (Iterator iter = files.iterator(); iter.hasNext();)
		{
			MVAFileInfo info = (MVAFileInfo) iter.next();
			try
			{
				_deleteFile(info.path);
			}
			catch (GeneralServiceExceptionHolder e)
			{
				throw new IllegalStateException("Delete of " + info.path + " failed", e);
			}
		}
	}

	public boolean pathExists(String path, String fileName)
	{
		// Only files are listed, so a fileName that names a subdirectory is not found; a null
		// fileName just tests that path can be listed.
		List<MVAFileInfo> files = getFileInfo(path, false, true, false, null);
		if (files == null) return false;
		return fileName == null ? true : MVAFileInfo.locateFile(files, fileName, false) != null;
	}

	public void deleteDirectory(String path)
	{
		clearDirectory(path);
		deletePath(path, null);
	}

	public Boolean deletePath(String path, String filename)
	{
		// Returns null if the target is not found, true after a delete, and false if the service
		// refused it. With a null filename the directory itself is the target, which
		// deleteDirectory relies on after clearing it.
		if (!pathExists(path, filename)) return null;
		String fullpath = filename == null ? path : PathUtility.extendPath(path, filename, null, false);
		try
		{
			_deleteFile(fullpath);
			return true;
		}
		catch (GeneralServiceExceptionHolder ge)
		{
			logger.warn("Attempt to delete path produced exception: " + path, ge);
			return false;
		}
	}

	public void deleteFile(String path)
	{
		try
		{
			_deleteFile(path);
		}
		catch (GeneralServiceExceptionHolder ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public String[] getDataSets(String libname)
	{
		try
		{
			UseLibref useLibrefRequest = new UseLibref();
			useLibrefRequest.setLibrefName(libname);
			useLibrefRequest.setListeningForEvents(false);
			LibrefServiceInterface libref = dataService.useLibref(useLibrefRequest);
			DatasetList list = libref.listDatasets();
			return list.getDatasetName().toArray(new String[0]);
		}
		catch (GeneralServiceExceptionHolder ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public boolean dataSetExists(String libname, String dataset)
	{
		try
		{
			// Any failure in getDataSets, including its IllegalStateException, is logged here and
			// reported as false.
			String[] datasets = getDataSets(libname);
			if (datasets == null) return false;
			return ConversionUtility.locateString(datasets, dataset, false) >= 0;
		}
		catch (Throwable t)
		{
			logger.warn("Unexpected exception", t);
			return false;
		}
	}

	public void renamePath(String fromPath, String toPath, boolean deleteTo)
	{
		try
		{
			// With deleteTo set, the target is deleted before the rename, and a delete error stops
			// the rename; BeanService uses this to swap in its rewritten ".tmp" file.
			if (deleteTo) _deleteFile(toPath);
			_renameFile(fromPath, toPath);
		}
		catch (GeneralServiceExceptionHolder ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public String assignLibref(String name, String path)
	{
		try
		{
			AssignLibrefType assignLibrefRequest = new AssignLibrefType();
			// Uses the BASE engine and no options, sends a null name as an empty string, and
			// returns the name the service reports.
			assignLibrefRequest.setEngine("BASE");
			assignLibrefRequest.setLibrefName(name == null ? "" : name);
			assignLibrefRequest.setListeningForEvents(false);
			assignLibrefRequest.setOptions("");
			assignLibrefRequest.setPath(path);
			LibrefServiceInterface libref = dataService.assignLibref(assignLibrefRequest);
			return libref.getName();
		}
		catch (GeneralServiceExceptionHolder ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public void deassignLibref(String name)
	{
		try
		{
			DeassignLibrefType deassignLibrefRequest = new DeassignLibrefType();
			deassignLibrefRequest.setLibrefName(name);
			dataService.deassignLibref(deassignLibrefRequest);
		}
		catch (GeneralServiceExceptionHolder ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public String setOption(String name, String value)
	{
		try
		{
			NameValuePair pair = new NameValuePair();
			pair.setName(name);
			pair.setValue(value);
			utilitiesService.setOption(pair);
			// Null means the option was set; an option error comes back as its message rather than
			// being thrown, while other service errors still throw.
			return null;
		}
		catch (GeneralServiceExceptionHolder ex)
		{
			throw new IllegalStateException(ex);
		}
		catch (OptionErrorHolder ex)
		{
			return ex.getOptionsErrorType().getErrorMessage();
		}
	}

	public String getOption(String name)
	{
		try
		{
			// An option error is logged and gives null; other service errors throw
			// IllegalStateException.
			OptionType option = utilitiesService.getOption(name);
			return option.getValue();
		}
		catch (GeneralServiceExceptionHolder ex)
		{
			throw new IllegalStateException(ex);
		}
		catch (OptionErrorHolder ex)
		{
			logger.warn("Failed to get option " + name + "; " + ex.getOptionsErrorType().getErrorMessage());
			return null;
		}
	}
}
