package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.metadata.ForecastingDataSpecificationInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingEnvironmentInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingProjectInterface;
import com.ralnoro.analytics.forecasting.project.ArchiveDescription;
import com.ralnoro.analytics.forecasting.rmi.RemoteForecastingApplicationRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmi;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.CportUtility;
import com.ralnoro.analytics.forecasting.util.StreamUtility;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * This class contains utility programs related to the creation and restoration
 * of projects from archive files.
 */
public class ArchiveUtility
{
	/**
	 * File extension of project archives.
	 */
	public static final String ARCHIVE_FILE_EXTENSION = ".far";

	/**
	 * Archive format version written to the manifest.
	 */
	public static final String CURRENT_ARCHIVE_VERSION = "1.1";

	/**
	 * Manifest entry, within a FSFT archive, in the zip file format.
	 */
	public static final String MANIFEST_ENTRY = "meta-inf/Manifest.fs";

	/**
	 * Path within a FSFT archive, in the zip file format, where the contents
	 * of the associated data specification are stored.
	 */
	public static final String DATA_SPEC_DIR = "data-specification/";

	/**
	 * Name of the empty data set that is created in a project restored from an archive.
	 */
	public static final String ARCHIVE_INDICATOR_DATASET = "fromarchive";

	/**
	 * A single copy buffer of this size is reused for every entry in one call.
	 */
	private static final int BUF_SIZE = 20480;

//
// Archives
//

	/**
	 * Converts file information to an archive description. Optionally, the manifest
	 * of the archive is loaded also.
	 */
	private static ArchiveDescription toArchiveDescription (StreamUtility.FileInfo info, boolean isManifested, IFileService fs)
	{
		ArchiveDescription desc = new ArchiveDescription ();
		desc.setFileName (info.name);
		desc.setName (ConversionUtility.clipTail (info.name, '.'));
		desc.setFullName (info.path);
		desc.setCreationDate (info.date);
		desc.setSize (info.size);
		if (isManifested)
		{
			// Loads the manifest entry into a fresh ArchiveManifest. This happens only when
			// manifesting is requested.
			desc.setManifest ((ArchiveManifest) StreamUtility.loadZipProperties (fs, info.path, MANIFEST_ENTRY, new ArchiveManifest ()));
		}
		return desc;
	}

	/**
	 * Returns an array of all of the first-level archives contained in the
	 * directory path. The path must point to a directory. Each array element
	 * will maintain the order that it was returned by the initial list operation.
	 * 
	 * If no archives could be found, an empty array will be returned.
	 * 
	 * The manifest for each archive will be loaded if manifesting is enabled.
	 */
	public static ArchiveDescription[] getArchives (RemoteSession remoteSession, String path, boolean isManifested) throws RemoteException
	{
		path = ConversionUtility.toCanonicalPath(path, null, false, true);
		IFileService fs = RemoteSessionToolkit.getCurrentIWorkspace (remoteSession).FileService ();
		List list = StreamUtility.getFileInfo (fs, path, false, true, false, null);
		// A null listing yields an empty array rather than null.
		if (list == null)
		{
			return new ArchiveDescription [0];
		}
		List archives = new ArrayList ();
		Iterator iter = list.iterator ();
		while (iter.hasNext ())
		{
			StreamUtility.FileInfo info = (StreamUtility.FileInfo) iter.next ();
			// The extension match ignores case, so "Q1.FAR" counts. Listing order is kept.
			if (ConversionUtility.endsWithIgnoreCase (info.name, ArchiveUtility.ARCHIVE_FILE_EXTENSION))
			{
				archives.add (toArchiveDescription (info, isManifested, fs));
			}
		}
		return (ArchiveDescription []) archives.toArray (new ArchiveDescription [archives.size ()]);
	}

	/**
	 * Returns the description of the archive path specified (an attempt will be made
	 * to read the Manifest from the archive file if manifesting is enabled).
	 * 
	 * Throws an exception if path is not an archive entry. Returns null
	 * if the target archive does not exist.
	 */
	public static ArchiveDescription getArchive (RemoteSession remoteSession, String path, boolean isManifested) throws RemoteException
	{
		// This splits the path into a directory that keeps its trailing '/' and a file name. For
		// example, "/a/b/x.far" gives "/a/b/" and "x.far". A path without '/' leaves an empty
		// directory.
		path = ConversionUtility.toCanonicalPath (path, '/', false, false);
		int mark = path.lastIndexOf ('/');
		final String filename = path.substring (mark + 1);
		// Unlike filterArchivePath, no extension is appended here. A name without ".far" is
		// rejected.
		if (!ConversionUtility.endsWithIgnoreCase (filename, ARCHIVE_FILE_EXTENSION))
		{
			throw new RemoteException ("Path " + path + " does not end with an archive file name");
		}
		path = path.substring (0, mark + 1);

		IFileService fs = RemoteSessionToolkit.getCurrentIWorkspace (remoteSession).FileService ();
		List list = StreamUtility.getFileInfo (fs, path, false, true, false, null);
		if (list == null)
		{
			return null;
		}
		StreamUtility.FileInfo file = StreamUtility.locateFile (list, filename);
		return file == null ? null : toArchiveDescription (file, isManifested, fs);
	}

	/**
	 * Creates an archive containing all of the contents of the specified project and its
	 * data specification. If no location is specified, then the default archive location
	 * of the project is used. An existing archive with the same name is not overwritten.
	 * 
	 * @return the actual number of bytes written to the archive
	 */
	public static long createArchive (RemoteSession remoteSession, String projectName, String archiveName, String description, boolean export, String location) throws IOException, ServiceException, RemoteException, DuplicateArchiveException
	{
		// Trims the name and appends ".far" if needed, e.g. "q1" becomes "q1.far". A blank name
		// becomes null.
		archiveName = filterArchivePath (archiveName);
		if (archiveName == null)
		{
			throw new IllegalArgumentException ("Archive name must be provided");
		}

		ForecastingEnvironmentInterface environmentSO = MetadataUtility.getCurrentEnvironment (remoteSession, true);
		ForecastingProjectInterface projectSO = MetadataUtility.getProject (remoteSession, projectName, true);
		ForecastingDataSpecificationInterface dataspecSO = projectSO.getDataSpecification ();
		
		IWorkspace workspace = RemoteSessionToolkit.getCurrentIWorkspace (remoteSession);
		IFileService fs = workspace.FileService ();
		if (location == null)
		{
			location = EnvironmentLayout.getDefaultProjectArchiveLocation (environmentSO.getContentPath (), projectName);
		}
		StreamUtility.createPath (fs, location);
		String fullPath = ConversionUtility.extendPath (location, archiveName, null, false);
		String projectDir = projectSO.getAbsoluteContentPath ();
		String dsDir = dataspecSO.getAbsoluteContentPath ();

		// This check comes before the output stream is opened, because opening it would create the
		// file at fullPath.
		if (StreamUtility.pathExists (fs, location, archiveName))
		{
			DuplicateArchiveException dae = new DuplicateArchiveException ("Archive " + archiveName + " already exists");
			dae.setArchiveName (archiveName);
			throw dae;
		}
		// The data specification listing is given the project list as its last argument, so both
		// sets of files feed the single loop below. Project files come first.
		List files = StreamUtility.getFileInfo (fs, projectDir, true, true, false, null);
		if (files == null)
		{
			throw new RemoteException ("Unable to retrieve project file list -- location may not exist");
		}
		StreamUtility.getFileInfo (fs, dsDir, true, true, false, files);
		if (files == null)
		{
			throw new RemoteException ("Unable to retrieve data specification file list -- location may not exist");
		}

		ZipOutputStream out = null;
		InputStream in = null;
		byte [] buffer = new byte [BUF_SIZE];

		// The work file, fileref and libref are shared by every converted file. The filename
		// statement is issued only once, on the first conversion.
		boolean cportInitialized = false;
		String cportFileref = "_hpfpout";
		String cportLibref = "_hpfport";
		String cportWorkName = ConversionUtility.extendPath (projectDir, "work.dat", null, false);
		long totalBytes = 0;
		try
		{
			// The manifest is stored as the first entry, ahead of all project files.
			out = new ZipOutputStream (StreamUtility.getOutputStream (fs, fullPath));

			// Persist the Manifest keys

			ArchiveManifest manifest = new ArchiveManifest ();
			manifest.setCreator ("SAS Forecast Server");
			manifest.setApplicationVersion ("3.1");
			manifest.setProjectName (projectName);
			manifest.setDescription (description);
			manifest.setLocation (projectDir);
			manifest.setArchiveVersion (CURRENT_ARCHIVE_VERSION);

			ZipEntry e = new ZipEntry (MANIFEST_ENTRY);
			out.putNextEntry (e);
			manifest.store (out, null);
			out.closeEntry ();

			RemoteForecastingApplicationRmiImpl app = RemoteSessionToolkit.getApplicationInstance ();
			String lastCportLibrefDir = null;
			int which = 0;
			for (Iterator iter = files.iterator (); iter.hasNext ();)
			{
				StreamUtility.FileInfo info = (StreamUtility.FileInfo) iter.next ();
				String shortName = info.name;
				String fullName = info.path;
				// A project file whose path equals the manifest entry name is skipped.
				// ZipOutputStream rejects a second entry with a name already written.
				if (fullName.equalsIgnoreCase (MANIFEST_ENTRY))
				{
					continue;		// Already persisted
				}

				// Special handling on export only

				String addExt = null;
				String inputName = fullName;
				if (export)
				{
					StreamUtility.FilePath parsed = StreamUtility.toFilePath (fullName);

					// Skip files that are excluded from export

					if (CportUtility.isCportExclude (parsed.extension))
					{
						continue;
					}

					// Determine if a CPORT needs to be applied

					if (CportUtility.isCportDataset (parsed.extension) || CportUtility.isCportCatalog (parsed.extension))
					{
						StringBuffer sb = new StringBuffer ();
						if (!cportInitialized)
						{
							sb.append ("filename ").append (cportFileref);
							// Single quotes are doubled to fit inside a SAS quoted string, e.g.
							// a'b becomes a''b.
							sb.append (" '").append (cportWorkName.replace ("'", "''")).append ("';\n");
							cportInitialized = true;
						}
						// A libname statement is issued only when the directory changes from the
						// previous converted file. Consecutive files in one folder reuse the
						// libref.
						if (!parsed.path.equals (lastCportLibrefDir))
						{
							sb.append ("libname ").append (cportLibref).append (" '").append (parsed.path.replace ("'", "''")).append ("';\n");
							lastCportLibrefDir = parsed.path;
						}

						// Execute the transformation

						sb.append ("proc cport ");
						if (CportUtility.isCportDataset (parsed.extension))
						{
							sb.append ("data=");
						}
						else
						{
							sb.append ("catalog=");
						}
						sb.append (cportLibref).append (".").append (parsed.basename).append (" file=").append (cportFileref).append ("\n");
						if (CportUtility.CPORT_OPTIONS != null)
						{
							sb.append ("   ");
							sb.append (CportUtility.CPORT_OPTIONS);
						}
						sb.append (";\n");
						sb.append ("run;\n");
						// A true result from submitSASCode is treated as failure.
						if (RemoteSessionToolkit.submitSASCode (remoteSession, sb.toString ()))
						{
							throw new RemoteException ("Failed to execute cport");
						}

						// Reset export parameters (otherwise file is copied normally)

						inputName = cportWorkName;
						addExt = ".cportdat";
					}
				}

				// The progress index counts from 0. The total includes files skipped by the export
				// filter.
				ProjectStatus ps = new ProjectStatus (archiveName, 3, 1, shortName, which++, files.size ());
				app.notifyRemoteListeners (remoteSession, ps);

				// Determine the path name of the file within the zip

				in = StreamUtility.getInputStream (fs, inputName);				// <-- throws IOException
				String entryName;
				// The project prefix is tested before the data specification prefix. For example,
				// "/env/p/a/x.sas" under projectDir "/env/p/" becomes "a/x.sas". Files outside
				// both folders abort the archive.
				if (ConversionUtility.startsWithIgnoreCase (fullName, projectDir))
				{
					entryName = fullName.substring (projectDir.length ());
				}
				else if (ConversionUtility.startsWithIgnoreCase (fullName, dsDir))
				{
					entryName = DATA_SPEC_DIR + "/" + dataspecSO.getName () + '/' + (fullName.substring (dsDir.length ()));
				}
				else
				{
					throw new IllegalStateException ("Entry from unknown location: " + fullName + ", not " + projectDir + " or " + dsDir);
				}
				if (addExt != null)
				{
					entryName += addExt;
				}
				entryName = ConversionUtility.toCanonicalPath (entryName, null, true, false);

				// Persist the file (if a CPORT was applied, the resulting file is persisted instead)

				e = new ZipEntry (entryName);
				out.putNextEntry (e);
				for (;;)
				{
					int len = in.read (buffer);					// <-- throws IOException
					// The stream returns -1 at end, and any non-positive count ends the copy.
					if (len <= 0)
					{
						break;
					}
					out.write (buffer, 0, len);					// <-- throws IOException
					totalBytes += len;
				}

				// Release the descriptor on a per-file basis

				out.closeEntry ();
				in.close ();
				in = null;			// Signal that an in-progress file did not fail
			}
		}
		finally
		{
			// Cleanup failures are swallowed so that any exception from the try block is the one
			// that propagates.
			try
			{
				if (in != null)
				{
					in.close ();
				}
			}
			catch (Exception ex)
			{
			}
			try
			{
				if (out != null)
				{
					out.close ();
				}
			}
			catch (Exception ex)
			{
			}
			try
			{
				// The fileref and libref are cleared and the work file deleted only if at least
				// one CPORT statement was built.
				if (cportInitialized)
				{
					StringBuffer sb = new StringBuffer ();
					sb.append ("filename ").append (cportFileref).append (";\n");
					sb.append ("libname ").append (cportLibref).append (";\n");
					RemoteSessionToolkit.submitSASCode (remoteSession, sb.toString ());
					fs.DeleteFile (cportWorkName);
				}
			}
			catch (Exception ex)
			{
			}
		}
		// This counts uncompressed bytes copied into entries. The manifest and zip overhead are
		// not included.
		return totalBytes;
	}

	/**
	 * Deletes all archives in the default archive location of the project.
	 */
	public static void deleteArchives (RemoteSession remoteSession, String projectName) throws RemoteException
	{
		StreamUtility.removeDirectoryContents (RemoteSessionToolkit.getCurrentIWorkspace (remoteSession).FileService (), getDefaultArchivePath (remoteSession, projectName, null), true);
	}

	/**
	 * This method returns true if the deletion was completely successful, false
	 * otherwise. Projects are not loaded during this operation. The location may be
	 * set to null to force the delete to occur in the default archive location (if
	 * the project still exists, it can be determined where the archive is located).
	 */
	public static boolean deleteArchive (RemoteSession remoteSession, String projectName, String archiveName, String location) throws Exception
	{
		archiveName = filterArchivePath (archiveName);
		// The && binds tighter than ||. This fails when archiveName is missing, or when
		// projectName and location are both null, because the default location needs the project
		// name.
		if ((archiveName == null) || (projectName == null) && (location == null))
		{
			throw new Exception ("Archive name must be provided.");
		}
		IWorkspace workspace = RemoteSessionToolkit.getCurrentIWorkspace (remoteSession);
		IFileService fs = workspace.FileService ();

		// A blank location is treated like null and falls back to the default archive location.
		if (location != null)
		{
			location = location.trim ();
			if (location.length () == 0)
			{
				location = null;
			}
		}
		if (location == null)
		{
			location = getDefaultArchivePath (remoteSession, projectName, null);
		}

		// Delete the files

		if (!StreamUtility.pathExists (fs, location, archiveName))
		{
			throw new Exception ("File " + archiveName + " not found at path " + location);
		}
		try
		{
			fs.DeleteFile (ConversionUtility.extendPath (location, archiveName, null, false));
		}
		catch (GenericError ge)
		{
			throw new Exception (ge.getMessage (), ge);
		}

		// Determine if action succeeded

		return !StreamUtility.pathExists (fs, location, archiveName);
	}

//
// Restoration
//

	/**
	 * Restores a single archive from the default archive location into an existing compatible
	 * project. The data specification of the project must match the one in the archive.
	 * Existing contents of the project location are removed before extraction.
	 */
	public static void restoreArchive (RemoteSession remoteSession, RemoteForecastingSessionRmi forecastingSession, String projectName, String archiveName) throws RemoteException, ServiceException, IOException
	{
		archiveName = filterArchivePath (archiveName);
		if (archiveName == null)
		{
			throw new IllegalArgumentException ("Archive name must be provided");
		}

		// The archive must contain the data specification currently used by the project

		String dsName = MetadataUtility.getDataSpecificationForProject (remoteSession, projectName, false).getName ();

		// Extract the archive as part of the requested project

		extractArchive (remoteSession, getDefaultArchivePath (remoteSession, projectName, archiveName), projectName, dsName, false, true);
	}

//
// Project creation
//

	/**
	 * Extracts the source archive into a distinct location based on the new project
	 * specified.
	 * 
	 * @param remoteSession
	 * @param forecastingSession
	 * @param projectName
	 *            name to assign to the project (will become the output location
	 *            folder)
	 * @param archivePath
	 *            path to the target FAR (must be a valid FAR)
	 * @return description from the Manifest of the archive
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws IOException
	 */
	public static String createProjectFromArchive (RemoteSession remoteSession, RemoteForecastingSessionRmi forecastingSession, String projectName, String archivePath) throws RemoteException, ServiceException, IOException
	{
		// Create a name for the new data specification

		String dsName = EnvironmentLayout.generateDataSpecificationName (projectName);

		// Extract the entire content of the archive into one location. Prior
		// to extraction, clean out any previous files from the target location.

		ArchiveManifest manifest = extractArchive (remoteSession, archivePath, projectName, dsName, true, true);
		return manifest.getDescription ();
	}

	/**
	 * Performs the actual restoration of the content of a single archive. If the indicated archive
	 * was not the parent of the project, results are unpredictable.
	 * 
	 * @param remoteSession
	 *            target session
	 * @param archivePath
	 *            path to the source archive
	 * @param projectName
	 *            name of the project that must be updated with the archive content
	 * @param dsName
	 *            name of the associated data specification
	 * @param renameDS
	 *            if true, the data specification name will be updated to the dsName parameter, otherwise,
	 *            the archive specified dsName must be present
	 * @param removeContents
	 *            if set to true, existing data in the target project location will be removed first, otherwise,
	 *            existing files are just overlaid (this may cause inaccuracies if an updated project
	 *            was previously extracted from the archive)
	 * @return the manifest from the archive
	 */
	private static ArchiveManifest extractArchive (RemoteSession remoteSession, String archivePath, String projectName, String dsName, boolean renameDS, boolean removeContents) throws RemoteException, ServiceException, IOException
	{
		// The path is canonicalized with '/' so that lastIndexOf('/') below finds the file name.
		archivePath = ConversionUtility.toCanonicalPath (archivePath, '/', null, false);
		archivePath = filterArchivePath (archivePath);
		if (archivePath == null)
		{
			throw new IllegalArgumentException ("Specified archive path \"" + archivePath + "\" is invalid");
		}
		String archiveName = archivePath.substring (archivePath.lastIndexOf ('/') + 1);
		RemoteForecastingApplicationRmiImpl app = RemoteSessionToolkit.getApplicationInstance ();
		IWorkspace workspace = RemoteSessionToolkit.getCurrentIWorkspace (remoteSession);
		IFileService fs = workspace.FileService ();
		long totalBytes = 0;

		InputStream in = null;
		OutputStream out = null;
		String oldDsName = null;
		List dsChangeFiles = new ArrayList ();					// Files to change after renaming the data specification
		String dataSpecFile = null;								// Location of the DataSpecification.xml file (for XSLT transform)
		String baseDir = MetadataUtility.getCurrentEnvironment (remoteSession, true).getContentPath ();
		String targetDir = EnvironmentLayout.getDefaultProjectLocation (baseDir, projectName);
		StreamUtility.createPath (fs, targetDir);

		String dsDir = EnvironmentLayout.getDefaultDataSpecificationLocation (baseDir, dsName);
		// CIMPORT needs this folder to exist before it writes members there.
		StreamUtility.createPath (fs, dsDir);				// Ensure target location is present before CIMPORT

		boolean cportInitialized = false;
		// The work file sits in targetDir, which is cleared before any entry is written.
		String cportWorkName = ConversionUtility.extendPath (targetDir, "work.dat", null, false);
		String cportLibref = "_hpfport";
		String cportFileref = "_hpfpout";
		String lastCportLibrefDir = null;

		// Tracks all folders
		Set dirs = new TreeSet ();

		// Load and prove the manifest is present

		ArchiveManifest manifest = (ArchiveManifest) StreamUtility.loadZipProperties (fs, archivePath, MANIFEST_ENTRY, new ArchiveManifest ());
		if (manifest == null)
		{
			throw new IllegalStateException ("Unable to read manifest from " + archivePath);
		}

		// Read the archive as a normal zip file, with no sorting requirements

		try
		{
			in = StreamUtility.getInputStream (fs, archivePath);			// <-- throws IOException
			ZipInputStream zin = new ZipInputStream (in);
			// Existing contents are removed only after the manifest has loaded and the archive
			// stream has opened. An archive that cannot be read therefore leaves the project
			// folder as it was.
			if (removeContents)
			{
				StreamUtility.removeDirectoryContents (fs, targetDir, false);
			}

			// Process each element in the zip one by one, since these are written
			// out one by one anyway (there is no atomic transaction)

			byte [] buf = new byte [BUF_SIZE];
			ZipEntry e;
			while ((e = zin.getNextEntry ()) != null)							// <-- throws IOException
			{
				String name = e.getName ();
				name = ConversionUtility.toCanonicalPath (name, '/', true, false);
				if (name.equalsIgnoreCase (MANIFEST_ENTRY))
				{
					continue;			// Already read
				}
				// Any ".." segment is rejected before a target path is built, including segments
				// separated by backslashes. For example, "a/../../x" fails the whole extraction.
				if (!isRelativeEntryName (name))
				{
					throw new IllegalStateException ("Entry " + name + " in " + archivePath + " refers outside of the extraction location");
				}
				String toDir = targetDir;

				// If the entry is located in the dataspec subdirectory of an archive, then
				// the content is extracted into the location of the target data specification.

				if (ConversionUtility.startsWithIgnoreCase (name, DATA_SPEC_DIR))
				{
					// Archive names look like "data-specification/ds1/x.xml". Stripping the prefix
					// leaves "ds1/x.xml", whose first segment "ds1" is taken as the archived data
					// specification name.
					name = name.substring (DATA_SPEC_DIR.length ());

					// Determine the old data specification name from the first entry that has one

					if (oldDsName == null)
					{
						int pos = name.indexOf ('/');
						if (pos >= 0)
						{
							oldDsName = name.substring (0, pos);
						}
					}

					// When the data specification is not renamed, the archived data
					// specification must match the current one.

					if (!renameDS && !name.startsWith (dsName))
					{
						throw new IllegalStateException ("Data specification being restored does not match current data specification");
					}

					// Strip away the data specification as the parent directory

					name = name.substring (name.lastIndexOf ('/') + 1);
					toDir = dsDir;
				}

				// Determine the new location of the entry

				String extractPath = ConversionUtility.extendPath (toDir, name, '/', false);
				ProjectStatus ps = new ProjectStatus (archiveName, 3, 2, name);
				app.notifyRemoteListeners (remoteSession, ps);

				if (renameDS)
				{
					if (extractPath.endsWith ("/DataSpecification.xml"))
					{
						// Track the main data specification file for transformation
						dataSpecFile = extractPath;
					}
					else if (extractPath.endsWith (".sas") || extractPath.endsWith ("/Project.xml"))
					{
						// If these files have a reference to the data specification
						// name, then it must be corrected
						dsChangeFiles.add (extractPath);
					}
				}

				// Add the directory if it is not already present

				int pos = extractPath.lastIndexOf ('/');
				String dirName = extractPath.substring (0, pos + 1);
				if (!dirs.contains (dirName))
				{
					StreamUtility.createPath (fs, dirName);
					dirs.add (dirName);
				}

				/*
				 * Entries ending with .cportdat are written to a work file first and then imported
				 * with PROC CIMPORT into the directory of the entry.
				 */

				String targetName = extractPath;
				// CPORT entries are detected by suffix and written to the shared work file.
				// CIMPORT then loads them into the directory the entry would have occupied.
				boolean isCport = extractPath.endsWith (".cportdat");
				if (isCport)
				{
					targetName = cportWorkName;
				}

				// Persist the zip element to disk (a temporary location for CPORT entries)

				out = StreamUtility.getOutputStream (fs, targetName);				// <-- throws IOException
				for (;;)
				{
					int n = zin.read (buf);											// <-- throws IOException
					// Any non-positive count ends the copy of the current entry.
					if (n <= 0)
					{
						break;
					}
					out.write (buf, 0, n);											// <-- throws IOException
					totalBytes += n;
				}
				// The work file must be closed and complete before CIMPORT reads it.
				out.close ();
				out = null;

				// Apply CIMPORT to the work file if the entry was a CPORT file

				if (isCport)
				{
					StringBuffer sb = new StringBuffer ();
					if (!cportInitialized)
					{
						sb.append ("filename ").append (cportFileref);
						sb.append (" '").append (cportWorkName.replace ("'", "''")).append ("';\n");
						cportInitialized = true;
					}

					int index = extractPath.lastIndexOf ('/');
					String dir = extractPath.substring (0, index + 1);
					// As in createArchive, the libname is reissued only when the target directory
					// changes.
					if (!dir.equals (lastCportLibrefDir))
					{
						sb.append ("libname ").append (cportLibref).append (" '").append (dir.replace ("'", "''")).append ("';\n");
						lastCportLibrefDir = dir;
					}
					sb.append ("proc cimport infile=").append (cportFileref);
					sb.append (" library=").append (cportLibref).append (";\n");
					sb.append ("run;\n");

					// Execute the transformation

					if (RemoteSessionToolkit.submitSASCode (remoteSession, sb.toString ()))
					{
						throw new IllegalStateException ("Cport failed while extracting " + archivePath);
					}
				}
			}
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close ();
				}
			}
			catch (Exception ex)
			{
			}
			try
			{
				if (out != null)
				{
					out.close ();
				}
			}
			catch (Exception ex)
			{
			}
			try
			{
				if (cportInitialized)
				{
					StringBuffer sb = new StringBuffer ();
					sb.append ("filename ").append (cportFileref).append (";\n");
					sb.append ("libname ").append (cportLibref).append (";\n");
					RemoteSessionToolkit.submitSASCode (remoteSession, sb.toString ());
					fs.DeleteFile (cportWorkName);
				}
			}
			catch (Exception ex)
			{
			}
		}
		// This is checked only after every entry has been written. An archive without data
		// specification entries fails, but its files are already extracted.
		if (oldDsName == null)
		{
			throw new IllegalStateException ("No data specification files found in " + archivePath);
		}

		// Make any name replacements that are required

		if (renameDS)
		{
			ArchiveUtility.transformDataSpec (dsName, dataSpecFile, fs);
			// The project name recorded in the manifest is the name that gets replaced in the
			// tracked files.
			renameProjectAndDataSpec (fs, dsChangeFiles, manifest.getProjectName (), projectName, targetDir, true, oldDsName, dsName, dsDir);
		}

		// Mark the project as restored from an archive by creating the indicator data set

		StringBuffer sb = new StringBuffer ();
		// The _project libref is cleared before and after, so an existing assignment neither
		// blocks nor survives this step. The empty data set marks a restored project, and the
		// submit result is not checked.
		sb.append ("libname _project clear;\n");
		sb.append ("libname _project '").append (targetDir.replace ("'", "''")).append ("';\n");
		sb.append ("data _project.").append (ArchiveUtility.ARCHIVE_INDICATOR_DATASET).append ("; stop; run;\n");
		sb.append ("libname _project clear;\n");
		RemoteSessionToolkit.submitSASCode (remoteSession, sb.toString ());

		// Register the project in the metadata

		MetadataUtility.registerProject (remoteSession, projectName);
		return manifest;
	}

	/**
	 * Rename the project and/or data specification elements as requested after
	 * extracting the data specification. This is necessary because an archive contains
	 * physical names on ***all*** components, even though the user is able to
	 * assign new names to the project and named data specification after
	 * extraction.
	 */
	public static void renameProjectAndDataSpec (IFileService fs, List changeFiles, String oldProject, String newProject, String newProjectDir, boolean isUpdateDataSpecEnabled, String oldDS, String newDS, String newDSDir) throws RemoteException, IOException
	{
		// Each file is copied line by line into a ".tmp" sibling. The original is replaced only if
		// some line changed. Otherwise the finally block deletes the copy, since newFileName is
		// still set.
		for (Iterator iter = changeFiles.iterator (); iter.hasNext ();)
		{
			String fileName = (String) iter.next ();
			String newFileName = fileName + ".tmp";
			boolean hasChanges = false;

			// Process each file one by one

			InputStream in = null;
			PrintWriter out = null;
			try
			{
				// Prepare streams that will be read and written (UTF-8)

				in = StreamUtility.getInputStream (fs, fileName);				// <-- throws IOException
				BufferedReader reader = new BufferedReader (new InputStreamReader (in, "utf-8"));
				out = new PrintWriter (new OutputStreamWriter (
						StreamUtility.getOutputStream (fs, newFileName), "utf-8"));

				// Process each line one by one and write it out to disk (maintaining the
				// same encoding)

				for (;;)
				{
					String line = reader.readLine ();
					if (line == null)
					{
						break;
					}
					String newLine = null;
					// The data specification replacement runs first, and the project replacement
					// is applied to its result.
					if (isUpdateDataSpecEnabled)
					{
						newLine = updateSASLine (line, oldDS, newDS, newDSDir);
						if (!line.equals (newLine))
						{
							hasChanges = true;
							line = newLine;
						}
					}
					newLine = updateSASLine (line, oldProject, newProject, newProjectDir);
					if (!line.equals (newLine))
					{
						hasChanges = true;
						line = newLine;
					}
					out.println (line);
				}

				// Close resources proactively

				in.close ();
				in = null;
				out.close ();
				out = null;

				// Replace the original file if any changes occurred

				if (hasChanges)
				{
					fs.DeleteFile (fileName);
					fs.RenameFile (newFileName, fileName);
					// Clearing this keeps the finally block from deleting the file that was just
					// renamed into place.
					newFileName = null;
				}
			}
			catch (UnsupportedEncodingException e)
			{
				throw new IllegalStateException ("Unexpected stream failure", e);
			}
			catch (GenericError e)
			{
				throw new IllegalStateException ("FileService failed during operation", e);
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close ();
					}
					catch (Exception ex)
					{
					}
				}
				if (out != null)
				{
					try
					{
						out.close ();
					}
					catch (Exception ex)
					{
					}
				}
				if (newFileName != null)
				{
					try
					{
						fs.DeleteFile (newFileName);
					}
					catch (Exception ex)
					{
					}
				}
			}
		}
	}

	/**
	 * Updates a line from a SAS or XML file if it contains references to the
	 * specified old name.
	 */
	private static String updateSASLine (String line, String oldName, String newName, String newDir)
	{
		// Only lines containing the old name are rewritten. Other lines that start with "libname"
		// and end with ";" are trimmed and get their backslashes turned into slashes, so those
		// paths are normalized even when nothing is renamed.
		int pos = line.indexOf (oldName);
		if (pos >= 0)
		{
			String s = line.trim ().replace ('\\', '/');
			if (s.startsWith ("%include "))
			{
				line = line.replaceFirst (oldName, newName);
			}
			// For "%let dir=/env/old/;", the value between '=' and the trailing "/;" is
			// "/env/old". If it ends in "/" + oldName, the whole value is replaced, giving "%let
			// dir=" + newDir + ";".
			if (s.startsWith ("%let ") && s.endsWith ("/;"))
			{
				int eq = line.indexOf ('=');
				if (eq > 0)
				{
					s = s.substring (s.indexOf ('=') + 1, s.length () - 2);
					if (s.endsWith (oldName) && s.charAt (s.length () - oldName.length () - 1) == '/')
					{
						line = line.substring (0, eq + 1) + newDir + ";";
					}
				}
			}
			else if (s.startsWith ("<string>") && s.endsWith ("</string>"))
			{
				int stringTagPos = line.indexOf ("<string>");
				s = s.substring (8, s.length () - 9);
				if (s.equals (oldName))
				{
					line = line.substring (0, stringTagPos + 8) + newName + "</string>";
				}
				else
				{
					if (s.endsWith ("/"))
					{
						s = s.substring (0, s.length () - 1);
						if (s.endsWith (oldName) && s.charAt (s.length () - oldName.length () - 1) == '/')
						{
							line = line.substring (0, stringTagPos + 8) + newDir + "</string>";
						}
					}
				}
			}
			else if (s.startsWith ("filename") && s.endsWith (";"))
			{
				s = line.replace ('\\', '/');
				pos = s.indexOf ("'");
				if (pos >= 0)
				{
					int pos2 = s.indexOf ("'", pos + 1);
					if (pos2 >= 0)
					{
						while (pos2 > pos && s.charAt (pos2) != '/')
						{
							pos2--;
						}
						s = s.substring (0, pos2);			// Strip away extraneous characters
						if (s.endsWith (oldName) && s.charAt (s.length () - oldName.length () - 1) == '/')
						{
							line = line.substring (0, pos + 1) + newDir + line.substring (pos2 + 1);
						}
					}
				}
			}
		}
		else
		{
			// Normalize libname statements
			if (line.startsWith ("libname") && line.endsWith (";"))
			{
				line = line.trim ().replace ('\\', '/');
			}
		}
		return line;
	}

	/**
	 * Returns true if the zip entry name contains no parent directory references.
	 */
	private static boolean isRelativeEntryName (String name)
	{
		// Backslashes are treated as separators as well, so "a\..\b" is rejected too.
		String[] parts = name.replace ('\\', '/').split ("/");
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i].trim ().equals (".."))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns a valid archive path with the .far extension without leading or
	 * trailing spaces.
	 * 
	 * @param path
	 *            - archive path that is being checked for compliance
	 * @return addition of extension, if necessary
	 */
	private static String filterArchivePath (String path)
	{
		// Null or blank input gives null. The extension check ignores case, so "q1.FAR" is
		// returned unchanged.
		if (path == null)
		{
			return null;
		}
		path = path.trim ();
		if (path.length () <= 0)
		{
			return null;
		}
		if (!ConversionUtility.endsWithIgnoreCase (path, ArchiveUtility.ARCHIVE_FILE_EXTENSION))
		{
			path += ArchiveUtility.ARCHIVE_FILE_EXTENSION;
		}
		return path;
	}

	/**
	 * Rewrites the data specification file with the new data specification name,
	 * using the renameDataSpec.xsl stylesheet.
	 */
	private static void transformDataSpec (String newName, String pathin, IFileService fs)
	{
		if ((newName == null) || ((newName.length ()) < 1))
		{
			throw new IllegalArgumentException ("Name not specified.");
		}
		if ((pathin == null) || ((pathin.length ()) < 1))
		{
			throw new IllegalArgumentException ("Input file not specified.");
		}
		if (fs == null)
		{
			throw new IllegalArgumentException ("IFileService argument is null.");
		}

		InputStream xmlin = null;
		OutputStream xmlout = null;
		try
		{
			// Rename input file

			String pathout = pathin;
			// The original is moved to ".tmp" and used as input, and the result is written back
			// under the original name.
			pathin = pathin + ".tmp";
			fs.RenameFile (pathout, pathin);

			// Get Streams

			xmlin = StreamUtility.getInputStream (fs, pathin);
			StreamSource xmlSource = new StreamSource (xmlin);

			xmlout = StreamUtility.getOutputStream (fs, pathout);
			StreamResult result = new StreamResult (xmlout);

			// Get renameDataSpec.xsl file and insert new name

			InputStream is = ArchiveUtility.class.getResourceAsStream ("renameDataSpec.xsl");
			String stlsht = StreamUtility.readFileContents (is, "ISO-8859-1");
			// Only the first '$' in the stylesheet is replaced by the new name.
			int indx = stlsht.indexOf ("$");
			String str1 = stlsht.substring (0, indx);
			String str2 = stlsht.substring (indx + 1);
			String xsltstr = str1 + newName + str2;

			// Make xslt source from xslt string

			StringReader xsltReader = new StringReader (xsltstr);
			Source xsltSource = new StreamSource (xsltReader);

			// Transform DataSpecification and output result

			TransformerFactory factory = TransformerFactory.newInstance ();
			try
			{
				// An empty ACCESS_EXTERNAL_DTD value blocks external DTD access. Factories that do
				// not know the attribute throw IllegalArgumentException, which is ignored.
				factory.setAttribute (XMLConstants.ACCESS_EXTERNAL_DTD, "");
			}
			catch (IllegalArgumentException ex)
			{
				// Attribute not supported by this implementation
			}
			Transformer trans = factory.newTransformer (xsltSource);
			// The rewritten file is encoded as ISO-8859-1, the same charset used to read the
			// stylesheet.
			trans.setOutputProperty (OutputKeys.ENCODING, "ISO-8859-1");
			trans.transform (xmlSource, result);

			// Release resources that have open connections

			xmlout.close ();
			xmlout = null;
			xmlin.close ();
			xmlin = null;
			// The temporary input is deleted only after the output has been closed.
			fs.DeleteFile (pathin);
		}
		catch (TransformerException e)
		{
			throw new IllegalStateException ("Unable to transform data specification " + pathin, e);
		}
		catch (GenericError e)
		{
			throw new IllegalStateException ("FileService failed during operation", e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException ("Unexpected stream failure", e);
		}
		catch (IOException e)
		{
			throw new IllegalStateException ("Unable to rewrite data specification " + pathin, e);
		}
		finally
		{
			if (xmlout != null)
			{
				try
				{
					xmlout.close ();
				}
				catch (Exception ex)
				{
				}
			}
			if (xmlin != null)
			{
				try
				{
					xmlin.close ();
				}
				catch (Exception ex)
				{
				}
			}
		}
	}

	/**
	 * Returns the default archive path (or really, the archive path that is currently being used
	 * by FSFT for a given project). If no archive name is given, the default archive location
	 * of the project is returned.
	 * 
	 * @param projectName
	 * @return a canonical path to the current archive
	 * @throws RemoteException
	 */
	public static String getDefaultArchivePath (RemoteSession remoteSession, String projectName, String archiveName) throws RemoteException
	{
		try
		{
			if (archiveName == null)
			{
				return EnvironmentLayout.getDefaultProjectArchiveLocation (MetadataUtility.getCurrentEnvironment (remoteSession, true).getContentPath (), projectName);
			}
			// The name goes through filterArchivePath, so ".far" is appended when missing.
			return EnvironmentLayout.getDefaultProjectArchiveFilePath (MetadataUtility.getCurrentEnvironment (remoteSession, true).getContentPath (), projectName, filterArchivePath (archiveName));
		}
		catch (ServiceException se)
		{
			// Environment lookup failures are reported as RemoteException to keep this method's
			// signature.
			throw new RemoteException ("Unable to read environment metadata", se);
		}
	}
}
