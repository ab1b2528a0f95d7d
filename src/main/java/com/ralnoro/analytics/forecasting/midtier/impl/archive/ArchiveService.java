package com.ralnoro.analytics.forecasting.midtier.impl.archive;

import com.ralnoro.analytics.forecasting.client.api.DuplicateArchiveException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.ArchiveManifest;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierOptions;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditAction;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntity;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntryNames;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.PathReference;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.analytics.timeseries.commons.StreamUtility;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileFilter;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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
 * APIs to support Forecasting Archive services Implementation.
 * 
 */
public class ArchiveService extends MidtierService {
	/**
	 * STREAM_BUFFER_SIZE sizes the buffered streams, and BUF_SIZE sizes the copy buffer.
	 */
	private static final int STREAM_BUFFER_SIZE = 30000;

	public static final String ARCHIVE_FILE_EXTENSION = ".far";
	private static final String CPORT_FILE_EXTENSION = ".cportdat";

	private static final String CURRENT_ARCHIVE_VERSION = "1.1";

	/**
	 * Extraction matches this entry name ignoring case.
	 */
	private static final String MANIFEST_ENTRY = "meta-inf/Manifest.fs";
	private static final String DATA_SPEC_DIR = "data-specification/";

	private static final String ARCHIVE_INDICATOR_DATASET = "fromarchive";
	private static final String ARCHIVE_INDICATOR_FILENAME = ARCHIVE_INDICATOR_DATASET + ".sas7bdat";

	private static final int BUF_SIZE = 20480;

	public ArchiveService(MidtierContext midtier) {
		super(midtier);
	}

	/**
	 * Normalizes a user-supplied archive name. Null or blank input gives null. Otherwise the
	 * trimmed value is returned with ".far" appended unless it already ends with that, in any
	 * case. For example, " q1 " becomes "q1.far", and "Q1.FAR" is kept as is.
	 */
	private String filterArchivePath(String path) {
		if (path == null)
			return null;
		path = path.trim();
		if (path.length() <= 0)
			return null;
		if (!ConversionUtility.endsWithIgnoreCase(path, ARCHIVE_FILE_EXTENSION))
			path = path + ARCHIVE_FILE_EXTENSION;
		return path;
	}

	/**
	 * The name comes from clipping the file name at '.'. With loadManifest set, each archive file
	 * is opened to read its manifest entry.
	 */
	private ArchiveDescription toArchiveDescription(MidtierRequestContext request, MVAFileInfo info, boolean loadManifest) {
		ArchiveDescription desc = new ArchiveDescription();
		desc.setFileName(info.name);
		desc.setName(ConversionUtility.clipTail(info.name, '.'));
		desc.setFullName(info.path);
		desc.setCreationDate(info.lastModified);
		desc.setSize(info.size);
		if (loadManifest) {
			InputStream is = request.session.server.fileHandler.openInputStream(info.path, MVAFileResourceType.FILESYSTEM);
			desc.setManifest((ArchiveManifest) PropertiesUtility.getZipEntryProperties(new BufferedInputStream(is, STREAM_BUFFER_SIZE), MANIFEST_ENTRY, new ArchiveManifest(), true));
		}
		return desc;
	}

	/**
	 * Rewrites a data specification XML in place, using renameDataSpec.xsl with newName
	 * substituted. The original file is first renamed to "<path>.tmp" and the output is written to
	 * the original path. The .tmp file is deleted only after the transform and the close succeed.
	 */
	private void transformDataSpec(MidtierRequestContext request, String newName, String pathin) {
		if (newName == null || newName.length() < 1)
			throw new IllegalArgumentException("Name not specified.");
		if (pathin == null || pathin.length() < 1)
			throw new IllegalArgumentException("Input file not specified.");
		InputStream xmlin = null;
		OutputStream xmlout = null;
		try {
			String pathout = pathin;
			pathin = pathin + ".tmp";
			request.session.server.fileHandler.rename(pathout, pathin);

			xmlin = new BufferedInputStream(request.session.server.fileHandler.openInputStream(pathin, MVAFileResourceType.FILESYSTEM), STREAM_BUFFER_SIZE);
			StreamSource xmlSource = new StreamSource(xmlin);
			xmlout = new BufferedOutputStream(request.session.server.fileHandler.openOutputStream(pathout, MVAFileResourceType.FILESYSTEM, false), STREAM_BUFFER_SIZE);
			StreamResult result = new StreamResult(xmlout);

			// read the template xslt, get its text contents
			InputStream is = new BufferedInputStream(ArchiveService.class.getResourceAsStream("renameDataSpec.xsl"));
			String stlsht = StreamUtility.getTextContents(is, "ISO-8859-1", false);
			// split to before and after the name place
			int indx = stlsht.indexOf("$");
			String str1 = stlsht.substring(0, indx);
			String str2 = stlsht.substring(indx + 1);
			// after placing the name in the middle, create an inputstream from
			// it
			String xsltstr = str1 + newName + str2;
			StringReader xsltReader = new StringReader(xsltstr);
			Source xsltSource = new StreamSource(xsltReader);

			// the data specification comes from an archive, so external DTDs are not resolved
			TransformerFactory factory = TransformerFactory.newInstance();
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			Transformer trans = factory.newTransformer(xsltSource);
			// Output uses the same encoding the template was read with.
			trans.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
			// execute
			trans.transform(xmlSource, result);
			// Closing flushes the buffered output before the .tmp input is deleted.
			xmlout.close();
			xmlin.close();

			request.session.server.fileHandler.delete(pathin);
		} catch (TransformerException ex) {
			throw new IllegalStateException(ex);
		} catch (UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		} finally {
			StreamUtility.close(xmlin);
			StreamUtility.close(xmlout);
		}
	}

	private ArchiveManifest extractArchive(MidtierRequestContext request, String archivePath, String projectName, String dsName, boolean renameDS, boolean removeContents) {
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(request.session.environment.name, projectName), AuditAction.IMPORT);
		auditCtx.details.put(AuditEntryNames.DATA_SPECIFICATION, dsName);
		auditCtx.details.put(AuditEntryNames.BACKUP, !renameDS);
		try {
			// prepare project directory
			archivePath = filterArchivePath(PathUtility.toCanonicalPath(archivePath, '/', null, false));
			if (archivePath == null)
				throw new IllegalArgumentException("Specified archive path \"" + archivePath + "\" is invalid");
			String archiveName = archivePath.substring(archivePath.lastIndexOf('/') + 1);
			long totalBytes = 0;
			InputStream in = null;
			OutputStream out = null;
			String oldDsName = null;
			String dataSpecFile = null;
			String baseDir = request.session.environment.path;
			String targetDir = EnvironmentLayout.getDefaultProjectLocation(baseDir, projectName);
			request.session.server.fileHandler.mkdirs(targetDir);
			String dsDir = EnvironmentLayout.getDefaultDataSpecificationLocation(baseDir, dsName);
			request.session.server.fileHandler.mkdirs(dsDir);
			boolean cportInitialized = false;
			// Each cport entry is written to this one work file in turn, inside the target project
			// directory.
			String cportWorkName = PathUtility.extendPath(targetDir, "work.dat", null, false);
			String cportLibref = "_hpfport";
			String cportFileref = "_hpfpout";
			String lastCportLibrefDir = null;
			Set dirs = new TreeSet();
			// The manifest is read through its own stream, and the archive is opened again below
			// for extraction. A missing manifest fails before the project directory is emptied.
			InputStream is = new BufferedInputStream(request.session.server.fileHandler.openInputStream(archivePath, MVAFileResourceType.FILESYSTEM), STREAM_BUFFER_SIZE);
			ArchiveManifest manifest = (ArchiveManifest) PropertiesUtility.getZipEntryProperties(is, MANIFEST_ENTRY, new ArchiveManifest(), true);
			if (manifest == null)
				throw new IllegalStateException("Unable to read manifest from " + archivePath);
			try {
				// archive to project directory
				in = request.session.server.fileHandler.openInputStream(archivePath, MVAFileResourceType.FILESYSTEM);
				ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in, STREAM_BUFFER_SIZE));
				if (removeContents)
					MVAFileSystemUtility.deleteDirectoryContents(request.session.server.fileHandler, targetDir);
				byte[] buffer = new byte[BUF_SIZE];
				ZipEntry e;
				while ((e = zin.getNextEntry()) != null) {
					if (e.isDirectory())
						continue;
					String name = PathUtility.toCanonicalPath(e.getName(), '/', true, false);
					// Any path segment equal to "..", even when padded with spaces, rejects the
					// whole archive. An entry therefore cannot be written above the project or
					// data specification directory.
					if (!isContainedEntryName(name))
						throw new IllegalStateException("Archive entry " + e.getName() + " in " + archivePath + " refers to a location outside the extraction directory");
					if (name.equalsIgnoreCase(MANIFEST_ENTRY))
						continue;
					String toDir = targetDir;
					// Entries under data-specification/ are flattened into dsDir. For
					// "data-specification/DS1/sub/a.xml", "DS1" becomes oldDsName and only "a.xml"
					// is written, into dsDir.
					if (ConversionUtility.startsWithIgnoreCase(name, DATA_SPEC_DIR)) {
						name = name.substring(DATA_SPEC_DIR.length());
						// Only the first data specification entry that has a directory part sets
						// oldDsName. Later entries are taken to share it.
						if (oldDsName == null) {
							int pos = name.indexOf('/');
							if (pos >= 0)
								oldDsName = name.substring(0, pos);
						}
						if (!renameDS) {
							// create and checked out without renaming
							// verify that specification matches
							if (!name.startsWith(dsName))
								throw new IllegalStateException("Data specification being restored does not match current data specification");
						}
						name = name.substring(name.lastIndexOf('/') + 1);
						toDir = dsDir;
					}
					String extractPath = PathUtility.extendPath(toDir, name, '/', false);
					ProjectStatus ps = new ProjectStatus(archiveName, 3, 2, name);
					midtier.services.change.post(request, ps);
					if (renameDS) {
						if (extractPath.endsWith("/DataSpecification.xml"))
							dataSpecFile = extractPath;
					}
					// ensure path exists
					int pos = extractPath.lastIndexOf('/');
					String dirName = extractPath.substring(0, pos + 1);
					// dirs remembers directories already created, so mkdirs runs once per
					// directory during this extraction.
					if (!dirs.contains(dirName)) {
						request.session.server.fileHandler.mkdirs(dirName);
						dirs.add(dirName);
					}
					String targetName = extractPath;
					// Entries ending in .cportdat are written to the shared work.dat file, not
					// under their own name. PROC CIMPORT then loads them into the directory the
					// entry would have occupied. This mirrors the export branch of createArchive,
					// which appends that extension.
					boolean isCport = extractPath.endsWith(CPORT_FILE_EXTENSION);
					if (isCport)
						targetName = cportWorkName;
					out = request.session.server.fileHandler.openOutputStream(targetName, MVAFileResourceType.FILESYSTEM, false);
					out = new BufferedOutputStream(out, STREAM_BUFFER_SIZE);
					totalBytes += StreamUtility.copyBinaryContents(zin, out, buffer);
					StreamUtility.close(out);
					if (isCport) {
						StringBuffer sb = new StringBuffer();
						// The fileref is assigned once per extraction. The libref is reassigned
						// only when the target directory differs from that of the previous cport
						// entry.
						if (!cportInitialized) {
							sb.append("filename ").append(cportFileref);
							sb.append(" '").append(cportWorkName).append("';\n");
							cportInitialized = true;
						}
						int index = extractPath.lastIndexOf('/');
						String dir = extractPath.substring(0, index + 1);
						if (!dir.equals(lastCportLibrefDir)) {
							sb.append("libname ").append(cportLibref).append(" '").append(dir.replace("'", "''")).append("';\n");
							lastCportLibrefDir = dir;
						}
						sb.append("proc cimport infile=").append(cportFileref);
						sb.append(" library=").append(cportLibref).append(";\n");
						sb.append("run;\n");
						// A true result from submitCode is treated as a failed CIMPORT.
						if (midtier.services.code.submitCode(request, sb.toString(), true, true))
							throw new IllegalStateException("Cport failed while extracting " + archivePath);
					}
				}
			} catch (IOException ex) {
				throw new IllegalStateException(ex);
			} finally {
				StreamUtility.close(in);
				StreamUtility.close(out);
				try {
					// cportInitialized also marks that the fileref, the libref and work.dat exist
					// and need clearing. Errors here are swallowed, so an exception from the try
					// block still propagates.
					if (cportInitialized) {
						StringBuffer sb = new StringBuffer();
						sb.append("filename ").append(cportFileref).append(";\n");
						sb.append("libname ").append(cportLibref).append(";\n");
						midtier.services.code.submitCode(request, sb.toString(), true, true);
						request.session.server.fileHandler.delete(cportWorkName);
					}
				} catch (Exception ex) {
					// cleanup failures are ignored
				}
				// The final status is posted on failure as well, so listeners always see the
				// operation end.
				midtier.services.change.post(request, new ProjectStatus(archiveName, 0));
			}
			// update references in project files
			if (oldDsName == null)
				throw new IllegalStateException("No data specification files found in " + archivePath);
			// dataSpecFile is the last extracted path ending in "/DataSpecification.xml". If the
			// archive had none, transformDataSpec throws IllegalArgumentException.
			if (renameDS) {
				transformDataSpec(request, dsName, dataSpecFile);
				midtier.services.project.updateInternalReferences(request, manifest.getProjectName(), projectName, targetDir, oldDsName, dsName, dsDir);
			}
			// The marker is written only after extraction and renaming succeed. This is what
			// hasArchiveMarker later reports.
			addArchiveMarker(request, targetDir);
			auditCtx.commit(true);
			return manifest;
		} finally {
			// Any exception thrown before commit(true) records the audit event as failed.
			if (!auditCtx.committed())
				auditCtx.commit(false);
		}
	}

	/**
	 * Gets all archived images of a given project
	 * 
	 * @param projectName
	 *            Name of the project
	 * @return An array of {@link ArchiveDescription} containing summary
	 *         information
	 */
	public ArchiveDescription[] getProjectArchives(MidtierRequestContext request, String projectName, boolean loadManifest) {
		assertEnvironment(request, true);
		String path = EnvironmentLayout.getDefaultProjectArchiveLocation(request.session.environment.path, projectName);
		return getArchives(request, path, loadManifest);
	}

	/**
	 * Lists all archive files in a given directory
	 * 
	 * @param path
	 *            Directory path
	 * @return An array of {@link ArchiveDescription} describing contents and
	 *         the archive source
	 */
	public ArchiveDescription[] getArchives(MidtierRequestContext request, String path, boolean loadManifest) {
		assertEnvironment(request, true);
		path = PathUtility.toCanonicalPath(path, null, false, true);
		MVAFileInfo[] list = null;
		try {
			list = request.session.server.fileHandler.listFiles(path, MVAFileFilter.FILES_ONLY);
		} catch (IllegalStateException ex) {
			// A missing or unlistable directory gives an empty array rather than an exception.
			return new ArchiveDescription[0];
		}
		List archives = new ArrayList();
		for (MVAFileInfo info : list) {
			if (ConversionUtility.endsWithIgnoreCase(info.name, ARCHIVE_FILE_EXTENSION))
				archives.add(toArchiveDescription(request, info, loadManifest));
		}
		return (ArchiveDescription[]) archives.toArray(new ArchiveDescription[archives.size()]);
	}

	/**
	 * Gets the archive file at the given path
	 * 
	 * @param path
	 *            Path of the archive file
	 * @return An {@link ArchiveDescription} representing an archived project,
	 *         or null if it is not found
	 */
	public ArchiveDescription getArchive(MidtierRequestContext request, String path, boolean loadManifest) {
		assertEnvironment(request, true);
		path = PathUtility.toCanonicalPath(path, '/', false, false);
		int mark = path.lastIndexOf('/');
		String filename = path.substring(mark + 1);
		// Unlike filterArchivePath, no extension is added here. The file name must already end
		// with ".far".
		if (!ConversionUtility.endsWithIgnoreCase(filename, ARCHIVE_FILE_EXTENSION))
			throw new IllegalArgumentException("Path " + path + " does not end with an archive file name");
		// The directory part keeps its trailing '/'. The method returns null when that directory
		// cannot be listed or no file matches the name, ignoring case.
		path = path.substring(0, mark + 1);
		MVAFileInfo[] list = null;
		try {
			list = request.session.server.fileHandler.listFiles(path, MVAFileFilter.FILES_ONLY);
		} catch (IllegalStateException ex) {
			return null;
		}
		for (MVAFileInfo file : list) {
			if (file.name.equalsIgnoreCase(filename))
				return toArchiveDescription(request, file, loadManifest);
		}
		return null;
	}

	/**
	 * Creates compressed archive file of the specified project and add contents
	 * of the project to the archive. If the location where the archive to be
	 * created does not exist, it will be created
	 * 
	 * @param projectName
	 *            Name of the project to be archived
	 * @param archiveName
	 *            Name of the archive file
	 * @param description
	 *            User provided description for the project archives
	 * @param location
	 *            Location to store the archive to.
	 * @return Number of uncompressed bytes written to the archive entries.
	 * @throws DuplicateArchiveException
	 *             if the archive aleady exists
	 */
	public long createArchive(MidtierRequestContext request, String projectName, String archiveName, String description, boolean export, String location) throws DuplicateArchiveException {
		assertEnvironment(request, true);
		if (projectName == null)
			throw new IllegalArgumentException("project name cannot be null");
		// A null description is stored as an empty one.
		if (description == null)
			description = "";
		// deterimine the scope of effort here for issues like user
		// permissions, etc. For example, should the project require access
		// to all data spec files ?
		// also: how much should partial deployment be supported for errors
		// like this?
		ProjectDescription pd = midtier.services.project.getProjectDescription(request, projectName, false);
		// These checks run before the audit event starts, so their failures are not audited.
		if (pd == null)
			throw new IllegalStateException("Unable to access project description.");
		if (!ProjectActionHelper.canOpen(pd))
			throw new IllegalStateException("User lacks open privilege for this project.");
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(request.session.environment.name, projectName), AuditAction.EXPORT);
		auditCtx.details.put(AuditEntryNames.DATA_SPECIFICATION, pd.getDataSpecificationName());
		// BACKUP is true when the archive goes to the project's default archive location.
		auditCtx.details.put(AuditEntryNames.BACKUP, location == null);
		auditCtx.details.put(AuditEntryNames.CPORT, export);
		auditCtx.details.put(AuditEntryNames.DESCRIPTION, description);
		try {
			archiveName = filterArchivePath(archiveName);
			if (archiveName == null)
				throw new IllegalArgumentException("Archive name must be provided");
			String cportFileref = "_hpfpout";
			String cportLibref = "_hpfport";
			String cportWorkName = null;
			long totalBytes = 0;
			InputStream in = null;
			ZipOutputStream out = null;
			try {
				if (location == null)
					location = EnvironmentLayout.getDefaultProjectArchiveLocation(request.session.environment.path, projectName);
				request.session.server.fileHandler.mkdirs(location);
				String fullPath = PathUtility.extendPath(location, archiveName, null, false);
				auditCtx.details.put(AuditEntryNames.ARCHIVE, fullPath);
				if (pd.getDataSpecificationName() == null)
					throw new IllegalStateException("Project has no data specification");
				String dsDir = EnvironmentLayout.getDefaultDataSpecificationLocation(request.session.environment.path, pd.getDataSpecificationName());
				String dataSpecPrefix = DATA_SPEC_DIR + "/" + pd.getDataSpecificationName() + '/';
				// do a little work to check for existing contents
				if (midtier.services.file.pathExists(request, location, archiveName))
					throw new DuplicateArchiveException(archiveName);
				// prepare file list
				MVAFileInfo[] prjfiles = MVAFileSystemUtility.listFilesRecursively(request.session.server.fileHandler, pd.getContentPath(), MVAFileFilter.FILES_ONLY);
				MVAFileInfo[] dsfiles = MVAFileSystemUtility.listFilesRecursively(request.session.server.fileHandler, dsDir, MVAFileFilter.FILES_ONLY);
				MVAFileInfo[] files = ConversionUtility.concat(MVAFileInfo.class, new MVAFileInfo[][] { prjfiles, dsfiles });
				// start archiving
				byte[] buffer = new byte[BUF_SIZE];
				OutputStream os = request.session.server.fileHandler.openOutputStream(fullPath, MVAFileResourceType.FILESYSTEM, false);
				out = new ZipOutputStream(new BufferedOutputStream(os, STREAM_BUFFER_SIZE));
				//set compression level, if configured
				Integer level = midtier.options.archiveCompressionLevel;
				// A null level keeps the ZipOutputStream default.
				if (level != null)
					out.setLevel(level);
				// prepare manifest file
				ArchiveManifest manifest = new ArchiveManifest();
				manifest.setCreator("SAS Forecast Server");
				manifest.setApplicationVersion(Version.getReleaseVersion());
				manifest.setProjectName(projectName);
				manifest.setDescription(description);
				manifest.setLocation(pd.getContentPath());
				manifest.setArchiveVersion(CURRENT_ARCHIVE_VERSION);
				// The manifest is written as the first entry, under the name that extraction reads
				// separately and skips.
				ZipEntry e = new ZipEntry(MANIFEST_ENTRY);
				out.putNextEntry(e);
				manifest.store(out, null);
				out.closeEntry();
				// store the files in the archive
				String lastCportLibrefDir = null;
				int which = 0;
				MidtierOptions opts = midtier.options;
				for (MVAFileInfo info : files) {
					String entryName;
					String addExt = null;
					String shortName = info.name;
					String fullName = info.path;
					if (fullName.equalsIgnoreCase(MANIFEST_ENTRY))
						continue;
					String inputName = fullName;
					// In export mode, extensions in archiveExcludeExtensions are left out. Data
					// and catalog extensions are converted with PROC CPORT into work.dat, and
					// those bytes are stored instead, under the original entry name plus
					// ".cportdat". When an extension is in both lists, the data form wins.
					if (export) {
						// determine whether cport is required
						PathReference parsed = PathReference.parse(fullName, null, false);
						if (opts.archiveExcludeExtensions.contains(parsed.extension))
							continue;
						if (opts.archiveCportDataExtensions.contains(parsed.extension) || opts.archiveCportCatalogExtensions.contains(parsed.extension)) {
							StringBuffer sb = new StringBuffer();
							// cportWorkName stays null until the first cport. After that it marks
							// that the fileref, the libref and the work file need cleanup in the
							// finally block.
							if (cportWorkName == null) {
								cportWorkName = PathUtility.extendPath(pd.getContentPath(), "work.dat", null, false);
								sb.append("filename ").append(cportFileref);
								sb.append(" '").append(cportWorkName).append("';\n");
							}
							if (!parsed.basepath.equals(lastCportLibrefDir)) {
								sb.append("libname ").append(cportLibref).append(" '").append(parsed.basepath).append("';\n");
								lastCportLibrefDir = parsed.basepath;
							}
							sb.append("proc cport ");
							if (opts.archiveCportDataExtensions.contains(parsed.extension))
								sb.append("data=");
							else
								sb.append("catalog=");
							sb.append(cportLibref).append(".");
							sb.append(parsed.basename).append(" file=").append(cportFileref).append("\n");
							if (opts.archiveCportOptions != null) {
								sb.append("   ");
								sb.append(opts.archiveCportOptions);
							}
							sb.append(";\n");
							sb.append("run;\n");
							if (midtier.services.code.submitCode(request, sb.toString(), true, true))
								throw new IllegalStateException("Failed to execute cport");
							// Each cport run overwrites work.dat, which is copied into the archive
							// before the next file is processed.
							inputName = cportWorkName;
							addExt = CPORT_FILE_EXTENSION;
						}
					}
					// ok, now we can store the contents to the archive
					ProjectStatus ps = new ProjectStatus(archiveName, 3, 1, shortName, which++, files.length);
					midtier.services.change.post(request, ps);
					in = request.session.server.fileHandler.openInputStream(inputName, MVAFileResourceType.FILESYSTEM);
					in = new BufferedInputStream(in, STREAM_BUFFER_SIZE);
					// Entry names are relative to the content path, or are placed under
					// data-specification/<name>/ for data specification files. The prefix match
					// ignores case, and a file from any other location stops the archiving.
					if (ConversionUtility.startsWithIgnoreCase(fullName, pd.getContentPath()))
						entryName = fullName.substring(pd.getContentPath().length());
					else if (ConversionUtility.startsWithIgnoreCase(fullName, dsDir))
						entryName = dataSpecPrefix + (fullName.substring(dsDir.length()));
					else
						throw new IllegalStateException("Entry from unknown location: " + fullName + ", not " + pd.getContentPath() + " or " + dsDir);
					if (addExt != null)
						entryName = entryName + addExt;
					entryName = PathUtility.toCanonicalPath(entryName, null, true, false);
					e = new ZipEntry(entryName);
					out.putNextEntry(e);
					for (;;) {
						int len = in.read(buffer);
						if (len <= 0)
							break;
						out.write(buffer, 0, len);
						// totalBytes counts bytes read from the inputs. It is the uncompressed
						// size, and for cport files it is the transport file size.
						totalBytes += len;
					}
					out.closeEntry();
					in.close();
					in = null;
				}
			} catch (IOException ex) {
				throw new IllegalStateException(ex);
			} finally {
				StreamUtility.close(in);
				// Closing the ZipOutputStream finishes the zip structure after the last entry.
				StreamUtility.close(out);
				try {
					if (cportWorkName != null) {
						StringBuffer sb = new StringBuffer();
						sb.append("filename ").append(cportFileref).append(";\n");
						sb.append("libname ").append(cportLibref).append(";\n");
						midtier.services.code.submitCode(request, sb.toString(), true, true);
						request.session.server.fileHandler.delete(cportWorkName);
					}
				} catch (Exception ex) {
					// cleanup failures are ignored
				}
				midtier.services.change.post(request, new ProjectStatus(archiveName, 0));
			}
			auditCtx.commit(true);
			return totalBytes;
		} finally {
			if (!auditCtx.committed())
				auditCtx.commit(false);
		}
	}

	/**
	 * Deletes an archived project file
	 * 
	 * @param projectName
	 *            Name of the project
	 * @param archiveName
	 *            Name of the project archive
	 * @param location
	 *            Location of the archive. Assumes system default if
	 *            null.
	 * @return True if archive deletion was successful.
	 */
	public boolean deleteArchive(MidtierRequestContext request, String projectName, String archiveName, String location) {
		assertEnvironment(request, true);
		// === validate parameters ===
		archiveName = filterArchivePath(archiveName);
		// Either projectName or location must be given. A blank location counts as absent and
		// falls back to the project's default archive location.
		if (location != null) {
			location = location.trim();
			if (location.length() == 0)
				location = null;
		}
		if ((archiveName == null) || ((projectName == null) && (location == null)))
			throw new IllegalArgumentException();
		// === prepare path ===
		if (location == null)
			location = EnvironmentLayout.getDefaultProjectArchiveLocation(request.session.environment.path, projectName);
		String fullpath = PathUtility.extendPath(location, archiveName, null, false);
		// === delete in a deletion supportive manner ===
		if (!MVAFileSystemUtility.exists(request.session.server.fileHandler, fullpath, false))
			return true; // already deleted!

		// attempt to delete the archive !
		return request.session.server.fileHandler.delete(fullpath);
	}

	/**
	 * Extracts the archive into the working directory and registers the
	 * checked out project
	 * 
	 * @param archivePath
	 *            Path of the archive file
	 * @param projectName
	 *            Name of the project
	 * @param overwriteAllowed
	 *            Flag indicating whether overwriting existing project is
	 *            allowed
	 * @throws ForecastingSessionException
	 *             if name of the project conflicts with an existing one and
	 *             overwriteAllowed is false
	 * @throws ForecastingLockException
	 *             If it is not possible to acquire lock on the object
	 */
	public void extractArchive(MidtierRequestContext request, String archivePath, String projectName, boolean overwriteAllowed) throws ForecastingSessionException, ForecastingLockException {
		assertEnvironment(request, true);
		boolean projectExists = midtier.services.project.getProjectDescription(request, projectName, true) != null;
		if (projectExists) {
			if (!overwriteAllowed) {
				ForecastingSessionException ex = new ForecastingSessionException("Project with name: " + projectName + " already exists.", 128, new String[] { projectName });
				ex.setCode(310);
				throw ex;
			}
			// When overwriting, the existing project is deleted before the lock on the name is
			// taken.
			midtier.services.project.deleteProject(request, projectName, true, true);
		}
		HierarchalLock l = lockProject(request, projectName);
		try {
			// The archive's data specification is always renamed to a name generated from
			// projectName, and the project directory is emptied before extraction.
			String dsName = EnvironmentLayout.generateDataSpecificationName(projectName);
			extractArchive(request, archivePath, projectName, dsName, true, true);
			midtier.services.project.refreshRegistration(request, projectName);
		} finally {
			releaseLock(l);
		}
	}

	/**
	 * Restores a project from an archive file to its origin location
	 * 
	 * @param projectName
	 *            Name of the project
	 * @param archiveName
	 *            Name of the project archive
	 * @throws ForecastingException
	 *             if not able to restore the project
	 */
	public void restoreArchive(MidtierRequestContext request, String projectName, String archiveName) throws ForecastingException {
		assertEnvironment(request, true);
		// === validate parameters ===
		archiveName = filterArchivePath(archiveName);
		if (archiveName == null)
			throw new IllegalArgumentException("Archive name must be provided");
		// === prepare path ===
		String archivePath = EnvironmentLayout.getDefaultProjectArchiveFilePath(request.session.environment.path, projectName, archiveName);
		ProjectDescription pd = midtier.services.project.getProjectDescription(request, projectName, false);
		if (pd == null)
			throw new IllegalArgumentException("project is not registered");
		if (pd.getDataSpecificationName() == null)
			throw new IllegalArgumentException("project has no data specification");
		// === restore using restricted facilities
		extractArchive(request, archivePath, projectName, pd.getDataSpecificationName(), false, true);
		// === check project in after restore ===
		midtier.services.project.refreshRegistration(request, projectName);
		// NOTE: Open associated project, to update references
		midtier.services.project.openForecastingProject(request, projectName);
	}

	/**
	 * Deletes all archives for the specified project.
	 * 
	 * @param projectName
	 *            Name of the project for which archives should be deleted
	 */
	public void deleteArchives(MidtierRequestContext request, String projectName) {
		assertEnvironment(request, true);
		// Removes the project's whole default archive directory, including any files in it that
		// are not archives.
		MVAFileSystemUtility.deleteDirectoryTree(request.session.server.fileHandler, EnvironmentLayout.getDefaultProjectArchiveLocation(request.session.environment.path, projectName));
	}

	/**
	 * Splits on both '/' and '\\', so either separator style is checked. For example, "a/../b" and
	 * "a\\ .. \\b" are rejected, while "a..b" is accepted because ".." is not a whole segment
	 * there. Null is rejected.
	 */
	private static boolean isContainedEntryName(String name) {
		if (name == null)
			return false;
		for (String segment : name.split("[/\\\\]")) {
			if (segment.trim().equals(".."))
				return false;
		}
		return true;
	}

	/**
	 * Creates an empty data set, fromarchive.sas7bdat, in the given directory; the DATA step stops
	 * before writing any observation. The libref is cleared afterwards, and the submit result is
	 * not checked.
	 */
	private void addArchiveMarker(MidtierRequestContext request, String path) {
		StringBuffer sb = new StringBuffer();
		sb.append("libname _arctmp '").append(path).append("';\n");
		sb.append("data _arctmp.").append(ARCHIVE_INDICATOR_DATASET).append("; stop; run;\n");
		sb.append("libname _arctmp clear;\n");
		midtier.services.code.submitCode(request, sb.toString(), true, true);
	}

	/**
	 * Determines whether a given project was generated from an archive
	 * operation
	 * 
	 * @param projectName
	 *            Name of the project
	 * @return True if the project was generated from an archive file
	 */
	public boolean hasArchiveMarker(MidtierRequestContext request, String projectName) {
		assertEnvironment(request, true);
		// Only the project's default location is checked.
		return midtier.services.file.pathExists(request, EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, projectName), ARCHIVE_INDICATOR_FILENAME);
	}

	/**
	 * Removes a marker file inidicating that a Project was created from an
	 * archive.
	 * 
	 * NOTE: This can cause severe difficulties if the cached information
	 * regarding files is not reloaded, and if anything else wants to delete
	 * this file.
	 */
	public void removeArchiveMarker(MidtierRequestContext request, String projectName) {
		assertEnvironment(request, true);
		String fullpath = PathUtility.extendPath(EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, projectName), ARCHIVE_INDICATOR_FILENAME, null, false);
		request.session.server.fileHandler.delete(fullpath);
	}

}
