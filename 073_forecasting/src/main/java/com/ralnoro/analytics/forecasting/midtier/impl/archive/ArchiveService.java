/*
 * Packs a forecasting project into a zip archive with a ".far" extension and unpacks it again. The
 * archive holds a properties manifest, the project's content files, and the data specification
 * files under a "data-specification/" prefix. createArchive writes the manifest first and then
 * copies each project and data-spec file, first converting chosen data and catalog files with
 * submitted proc cport code into a shared work file. The private extractArchive reverses this: it
 * sends data-spec entries to the data-spec location, runs proc cimport on ".cportdat" entries,
 * optionally renames the data spec through an XSL stylesheet, and leaves a marker dataset. Both
 * directions post ProjectStatus progress events, record an audit event that is committed false
 * unless the success path is reached, and release the work file and its file and library refs in
 * finally blocks.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.archive;

import com.ralnoro.analytics.forecasting.client.api.DuplicateArchiveException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.ArchiveManifest;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierOptions;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditAction;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntity;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntryNames;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.analytics.forecasting.util.StreamUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Uses assertEnvironment, lockProject, releaseLock and the midtier services inherited from
 * MidtierService; every public method starts with assertEnvironment(request, true) before touching
 * the workspace.
 */
public class ArchiveService extends MidtierService {
    /**
     * Buffer size for the BufferedInputStream and BufferedOutputStream wrappers around server
     * streams; BUF_SIZE below is the separate byte array used to copy entry contents.
     */
    private static final int STREAM_BUFFER_SIZE = 30000;

    /** The archive file name extension */
    public static final String ARCHIVE_FILE_EXTENSION = ".far";

	/**
	 * Added to the entry name of each file converted by proc cport during creation; on extraction,
	 * entries ending with it are routed to the work file and re-imported instead of being written
	 * as-is.
	 */
	private static final String CPORT_FILE_EXTENSION = ".cportdat";

    /** The current version of the archive file format we support */
    private static final String CURRENT_ARCHIVE_VERSION = "1.1";

    /** Full entry path of the manifest */
    private static final String MANIFEST_ENTRY = "meta-inf/Manifest.fs";

    /** The zip directory where data spec files are kept */
    private static final String DATA_SPEC_DIR = "data-specification/";

    /**
     * The marker is an empty dataset with this name, created by addArchiveMarker in the project
     * directory; hasArchiveMarker and removeArchiveMarker look for the file built from it on the
     * next line.
     */
    private static final String ARCHIVE_INDICATOR_DATASET = "fromarchive";
    private static final String ARCHIVE_INDICATOR_FILENAME = ARCHIVE_INDICATOR_DATASET + ".sas7bdat";

    private static final int BUF_SIZE = 20480;

	public ArchiveService(MidtierContext midtier) {
		super(midtier);
	}

	/**
	 * Normalizes a user-supplied archive name or path: null or all-whitespace input yields null,
	 * and the extension is appended unless already present in any case, so "q1 " becomes "q1.far"
	 * while "Q1.FAR" is left unchanged.
	 */
	private String filterArchivePath(String path) {
		if (path == null) return null;
		path = path.trim();
		if (path.length() <= 0) return null;
		if (!ConversionUtility.endsWithIgnoreCase(path, ARCHIVE_FILE_EXTENSION)) {
			path += ARCHIVE_FILE_EXTENSION;
		}
		return path;
	}

	/**
	 * Guards extraction against entries that would escape the target directories: it rejects empty
	 * names, a leading slash or backslash, a drive prefix such as "C:x", and any segment exactly
	 * equal to "..". For example "a/../b" is rejected, while "a/..b" passes because its segment is
	 * "..b".
	 */
	private static boolean isRelativeEntryName(String name) {
		if (name == null || name.length() == 0) return false;
		if (name.startsWith("/") || name.startsWith("\\")) return false;
		if (name.length() >= 2 && name.charAt(1) == ':') return false;
		for (String segment : name.split("[/\\\\]")) {
			if (segment.equals("..")) return false;
		}
		return true;
	}

	/**
	 * Fills the description from the listing entry alone unless loadManifest is set, in which case
	 * the archive is opened and its manifest entry is parsed into an ArchiveManifest, costing one
	 * extra read per archive.
	 */
	private ArchiveDescription toArchiveDescription(MidtierRequestContext request, MVAFileInfo info, boolean loadManifest) {
		ArchiveDescription desc = new ArchiveDescription();

		desc.setFileName(info.name);
		desc.setName(ConversionUtility.clipTail(info.name, '.'));
		desc.setFullName(info.path);
		desc.setCreationDate(info.date);
		desc.setSize(info.size);

		if (loadManifest) {
			// The whole archive stream is handed to PropertiesUtility, which searches it for
			// MANIFEST_ENTRY.
			InputStream is = request.session.server.streamHandler.getInputStream(info.path, MVAFileResourceType.FILESYSTEM);
			desc.setManifest((ArchiveManifest)PropertiesUtility.getZipEntryProperties(new BufferedInputStream(is, STREAM_BUFFER_SIZE), MANIFEST_ENTRY, new ArchiveManifest(), true));
		}

		return desc;
	}



	/**
	 * Rewrites a data specification XML file in place so it carries newName, using the bundled
	 * renameDataSpec.xsl stylesheet. Blank arguments raise IllegalArgumentException, and transform
	 * or I/O failures are wrapped in IllegalStateException.
	 */
	private void transformDataSpec(MidtierRequestContext request, String newName, String pathin) {
		if (newName != null && newName.length() >= 1) {
			if (pathin != null && pathin.length() >= 1) {
				try {
					String pathout = pathin;
					// The original file is renamed to a ".tmp" sibling first so the transform can
					// read the copy while writing its output to the original path; for example
					// ".../DataSpecification.xml" is read from ".../DataSpecification.xml.tmp".
					pathin = pathin + ".tmp";
			        request.session.server.workspaceHelper.renamePath(pathout, pathin, false);

			        InputStream xmlin = new BufferedInputStream(request.session.server.streamHandler.getInputStream(pathin, MVAFileResourceType.FILESYSTEM), STREAM_BUFFER_SIZE);
			        StreamSource xmlSource = new StreamSource(xmlin);

			        OutputStream xmlout = new BufferedOutputStream(request.session.server.streamHandler.getOutputStream(pathout, MVAFileResourceType.FILESYSTEM), STREAM_BUFFER_SIZE);
		            StreamResult result = new StreamResult(xmlout);

		            InputStream is = new BufferedInputStream(ArchiveService.class.getResourceAsStream("renameDataSpec.xsl"));
		            String stlsht = StreamUtility.getTextContents(is, "ISO-8859-1", false);
		            // Only the first "$" in the stylesheet text is replaced by newName; the text
		            // on either side of it is kept unchanged.
		            int indx = stlsht.indexOf("$");
		            String str1 = stlsht.substring(0, indx);
		            String str2 = stlsht.substring(indx+1);
		            String xsltstr = str1 + newName + str2;
		            StringReader xsltReader = new StringReader(xsltstr);
		            Source xsltSource = new StreamSource(xsltReader);
		            Transformer trans = TransformerFactory.newInstance().newTransformer(xsltSource);
		            // The output encoding matches the ISO-8859-1 charset used to read the
		            // stylesheet text.
		            trans.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
		            trans.transform(xmlSource, result);
		            xmlout.close();
		            xmlin.close();
		            // The temporary copy is deleted only after both streams are closed; if the
		            // transform throws, execution never reaches this delete and the ".tmp" file
		            // stays.
		            request.session.server.workspaceHelper.deleteFile(pathin);

				} catch (TransformerException ex) {
					throw new IllegalStateException(ex);
				} catch (UnsupportedEncodingException ex) {
					throw new IllegalStateException(ex);
				} catch (IOException ex) {
					throw new IllegalStateException(ex);
				}
			} else {
				throw new IllegalArgumentException("Input file not specified.");
			}
		} else {
			throw new IllegalArgumentException("Name not specified.");
		}
	}



	/**
	 * Extracts the archive into the project location and the data specification
	 * location, optionally renaming the data specification.
	 */
	private ArchiveManifest extractArchive(MidtierRequestContext request, String archivePath, String projectName, String dsName, boolean renameDS, boolean removeContents) {

		// start audit event
    	AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(request.session.environment.name, projectName), AuditAction.IMPORT);
		// BACKUP is recorded as true when the data specification keeps its name, which is the
		// restore path, and false when the archive is imported as a new project.
		auditCtx.details.put(AuditEntryNames.DATA_SPECIFICATION, dsName);
		auditCtx.details.put(AuditEntryNames.BACKUP, !renameDS);

		// The outer try exists only so the finally block can commit the audit event as failed
		// whenever the success commit at the end is not reached.
		try {

		    // The path is canonicalized with '/' separators before filtering, so the later
		    // lastIndexOf('/') split into a status label works on any input separator.
		    archivePath = PathUtility.toCanonicalPath(archivePath, '/', null, false);
		    archivePath = filterArchivePath(archivePath);
		    if (archivePath == null) throw new IllegalArgumentException("Specified archive path \"" + archivePath + "\" is invalid");
		    String archiveName = archivePath.substring(archivePath.lastIndexOf('/')+1);

			long totalBytes = 0;

			InputStream in = null;
			OutputStream out = null;
			String oldDsName = null;
			String dataSpecFile = null;

			// make sure the project location exists
			String baseDir = request.session.environment.path;
			// Both the project directory and the data spec directory are created before the
			// archive is read, so the writes in the loop always have a parent location.
			String targetDir = EnvironmentLayout.getDefaultProjectLocation(baseDir, projectName);
	        request.session.server.workspaceHelper.createPath(targetDir);

	        String dsDir = EnvironmentLayout.getDefaultDataSpecificationLocation(baseDir, dsName);
	        request.session.server.workspaceHelper.createPath(dsDir);

	        // cport entries are written to a work file and then read back with proc cimport
	        boolean cportInitialized = false;
	        // A single work file is enough because each cport entry is written to it and imported
	        // right away, before the next entry can overwrite it.
	        String cportWorkName = PathUtility.extendPath(targetDir, "work.dat", null, false);
	        String cportLibref = "_hpfport";
	        String cportFileref = "_hpfpout";
	        String lastCportLibrefDir = null;


	        // Caches directories already created during this extraction so createPath is called
	        // once per distinct parent directory.
	        Set dirs = new TreeSet();

	        // The manifest is read through its own stream before the entry walk; an unreadable
	        // manifest aborts here, before removeContents can clear the project directory.
	        InputStream is = new BufferedInputStream(request.session.server.streamHandler.getInputStream(archivePath, MVAFileResourceType.FILESYSTEM), STREAM_BUFFER_SIZE);
			ArchiveManifest manifest = (ArchiveManifest)PropertiesUtility.getZipEntryProperties(is, MANIFEST_ENTRY, new ArchiveManifest(), true);
			if ( manifest == null ) {
				throw new IllegalStateException("Unable to read manifest from " + archivePath);
			}


			try {
				in = request.session.server.streamHandler.getInputStream(archivePath, MVAFileResourceType.FILESYSTEM);
				ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in, STREAM_BUFFER_SIZE));

				// Clearing happens only after the manifest check, so the existing project contents
				// survive an archive without a readable manifest.
				if (removeContents) {
				    request.session.server.workspaceHelper.clearDirectory(targetDir);
				}

				byte []buffer = new byte[BUF_SIZE];
				ZipEntry e;

				while ((e = zin.getNextEntry()) != null) {

				    // Directory entries are skipped because each file's parent directories are
				    // created from its own extract path further down.
				    if (e.isDirectory()) continue;

				    // The name is canonicalized before the relative-path check, so separators are
				    // handled uniformly; a name failing the check aborts the whole extraction.
				    String name = PathUtility.toCanonicalPath(e.getName(), '/', true, false);
				    if (!isRelativeEntryName(name)) {
				        throw new IllegalStateException("Invalid entry name \"" + e.getName() + "\" in " + archivePath);
				    }

				    // skip the manifest
				    if (name.equalsIgnoreCase(MANIFEST_ENTRY)) continue;

                    String toDir = targetDir;

				    // do some special handling for data spec files
				    if (ConversionUtility.startsWithIgnoreCase(name, DATA_SPEC_DIR)) {

				        // Data-spec entries lose their prefix, the first such entry's leading
				        // folder is taken as the archived data spec name, and only the last path
				        // segment is kept. For example
				        // "data-specification/DS1/DataSpecification.xml" sets oldDsName to "DS1"
				        // and is written as "DataSpecification.xml" in dsDir.
				        name = name.substring(DATA_SPEC_DIR.length());
				        if (oldDsName == null) {
				            int pos = name.indexOf('/');
				            if (pos >= 0) oldDsName = name.substring(0, pos);
				        }
				        // When the data spec is not being renamed, every data-spec entry's
				        // remaining path must start with the current dsName; otherwise extraction
				        // fails with the project partly written.
				        if (!renameDS && !name.startsWith(dsName)) {
				            throw new IllegalStateException("Data specification being restored does not match current data specification");
				        }
				        name = name.substring(name.lastIndexOf('/')+1);
				        toDir = dsDir;

				    }

				    String extractPath = PathUtility.extendPath(toDir, name, '/', false);


                    // post status that we are starting an entry
                    ProjectStatus ps = new ProjectStatus(archiveName, 3, 2, name);
                    midtier.services.change.post(request, ps);

				    // Remembers the data spec XML location so transformDataSpec can rename its
				    // contents after all entries are written.
				    if (renameDS && extractPath.endsWith("/DataSpecification.xml")) {
				        dataSpecFile = extractPath;
				    }

				    // create directory underneath target dir if needed
				    int pos = extractPath.lastIndexOf('/');
				    // Keeps the trailing slash, so "/p/sub/a.txt" yields "/p/sub/", the same form
				    // stored in the dirs cache.
				    String dirName = extractPath.substring(0, pos+1);
				    if (!dirs.contains(dirName)) {
	                    request.session.server.workspaceHelper.createPath(dirName);
	                    dirs.add(dirName);
				    }

				    // write the entry to either the output location or a temp
				    // location, depending on if we need to CIMPORT later
					// if this is a cport, it gets written to the work member
				    String targetName = extractPath;
				    boolean isCport = extractPath.endsWith(CPORT_FILE_EXTENSION);
				    if (isCport) targetName = cportWorkName;

				    out = request.session.server.streamHandler.getOutputStream(targetName, MVAFileResourceType.FILESYSTEM);
					out = new BufferedOutputStream(out, STREAM_BUFFER_SIZE);
					// The copy reads only up to the end of the current zip entry, and the stream
					// is closed before any cimport so the work file is complete on disk.
					totalBytes += StreamUtility.copyBinaryContents(zin, out, buffer);
					StreamUtility.close(out);
					out = null;


					// Builds the import code incrementally: the filename statement is issued once
					// per extraction, and the libname statement is reissued only when the entry's
					// directory differs from the previous cport entry. Single quotes are doubled,
					// so a directory "/p/o'k/" is quoted as '/p/o''k/'.
					if (isCport) {
						StringBuffer sb = new StringBuffer();
						if (!cportInitialized) {
							sb.append("filename ").append(cportFileref);
							sb.append(" '").append(cportWorkName).append("';\n");
							cportInitialized = true;
						}
						int index = extractPath.lastIndexOf('/');
						String dir = extractPath.substring(0, index+1);
						if (!dir.equals(lastCportLibrefDir)) {
							sb.append("libname ").append(cportLibref).append(" '").append(dir.replace("'", "''")).append("';\n");
							lastCportLibrefDir = dir;
						}
						sb.append("proc cimport infile=").append(cportFileref);
						sb.append(" library=").append(cportLibref).append(";\n");
						sb.append("run;\n");

						// A true result from submitCode is treated as failure and aborts the
						// extraction.
						if(midtier.services.code.submitCode(request, sb.toString(), true, true)) {
							throw new IllegalStateException("Cport failed while extracting " + archivePath);
						}
					}

				}

			} catch (IOException ex) {
				throw new IllegalStateException(ex);
			} finally {
				// Streams are closed and, if any cport entry was seen, the fileref and libref are
				// cleared and the work file deleted. Errors here are swallowed so they cannot hide
				// an exception already propagating.
				StreamUtility.close(in);
				StreamUtility.close(out);
				try {
					if (cportInitialized) {
						StringBuffer sb = new StringBuffer();
						sb.append("filename ").append(cportFileref).append(";\n");
						sb.append("libname ").append(cportLibref).append(";\n");
						midtier.services.code.submitCode(request, sb.toString(), true, true);
						request.session.server.workspaceHelper.deleteFile(cportWorkName);
					}
				} catch (Exception ex) {
				}

	            // A final status with the value 0 is posted whether extraction succeeded or not.
	            midtier.services.change.post(request, new ProjectStatus(archiveName, 0));

			}

			// At least one data-spec entry with a folder component must have been seen, or the
			// archive is rejected after its files were already written.
			if (oldDsName == null) throw new IllegalStateException("No data specification files found in " + archivePath);

			// Renaming rewrites the data spec XML and then updates references inside the project
			// from the manifest's original project name and old data spec name to the new ones.
			if (renameDS) {
				transformDataSpec(request, dsName, dataSpecFile);
				midtier.services.project.updateInternalReferences(request, manifest.getProjectName(), projectName, targetDir, oldDsName, dsName, dsDir);
			}

			// add the marker that indicates this project came from an archive
			addArchiveMarker(request, targetDir);

			// Committed only after the marker is written, so any earlier exception leaves the
			// finally block to record the event as failed.
			auditCtx.commit(true);
	        return manifest;

		} finally {
    		if (!auditCtx.committed()) auditCtx.commit(false);
		}
	}



    /**
     * Retrieves information about all archives in a project location.
     * @param loadManifest if true then the manifest will be loaded for each archive
     * @return the archives in the project dir, or an empty array if none
	 */
	public ArchiveDescription[] getProjectArchives(MidtierRequestContext request, String projectName, boolean loadManifest) {
	    // Archives for a project live in the environment's default project archive location,
	    // derived from the environment path and project name.
	    assertEnvironment(request, true);
	    String path = EnvironmentLayout.getDefaultProjectArchiveLocation(request.session.environment.path, projectName);
        return getArchives(request, path, loadManifest);
	}


    /**
     * Retrieves information about all archives in an arbitrary location.
     * @param path the full path of the directory where the archives are
     * @return the archives in the requested dir, or an empty array
     *   if the dir contains no archives or cannot be listed
	 */
	public ArchiveDescription[] getArchives(MidtierRequestContext request, String path, boolean loadManifest) {
        assertEnvironment(request, true);

        // A null listing, such as for a directory that cannot be listed, gives an empty array;
        // files are kept only when their name ends with the archive extension in any case.
        path = PathUtility.toCanonicalPath(path, null, false, true);
        List<MVAFileInfo> list = request.session.server.workspaceHelper.getFileInfo(path, false, true, false, null);
        if (list == null) return new ArchiveDescription[0];
        List archives = new ArrayList();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            MVAFileInfo info = (MVAFileInfo)iter.next();
            if (ConversionUtility.endsWithIgnoreCase(info.name, ARCHIVE_FILE_EXTENSION)) {
                archives.add(toArchiveDescription(request, info, loadManifest));
            }
        }
        return (ArchiveDescription[])archives.toArray(new ArchiveDescription[archives.size()]);
	}


    /**
     * Retrieves information about a specific archive.
     * @param path the full path of the archive (including the archive file name)
     * @return description of the archive
	 */
	public ArchiveDescription getArchive(MidtierRequestContext request, String path, boolean loadManifest) {
        assertEnvironment(request, true);
        // Splits the canonical path at the last '/' into a directory with a trailing slash and a
        // file name, so "/env/p/a.far" is looked up as "a.far" in "/env/p/". Returns null if the
        // directory cannot be listed or the file is absent.
        path = PathUtility.toCanonicalPath(path, '/', false, false);
        int mark = path.lastIndexOf('/');
        String filename = path.substring(mark+1);
        if (!ConversionUtility.endsWithIgnoreCase(filename, ARCHIVE_FILE_EXTENSION)) {
            throw new IllegalArgumentException("Path " + path + " does not end with an archive file name");
        }
        path = path.substring(0, mark+1);

        List<MVAFileInfo> list = request.session.server.workspaceHelper.getFileInfo(path, false, true, false, null);
        if (list == null) return null;
        MVAFileInfo file = MVAFileInfo.locateFile(list, filename, false);
        return file == null ? null : toArchiveDescription(request, file, loadManifest);
	}


    /**
     * Creates an archive.
     * @param projectName full relative project name of the archive; cannot be null
     * @param archiveName the name to use for the archive
     * @param description optional description to be added to the archive
     * @param export if true then export data
     * @param location the location to write the archive; if null then a default
     *   project location is used
     * @return the number of bytes written into the archive entries
	 */
	public long createArchive(MidtierRequestContext request, String projectName,
	        String archiveName, String description, boolean export, String location)
	throws DuplicateArchiveException
	{
        assertEnvironment(request, true);

        // The project checks run before the audit event starts, so a missing name, an unreadable
        // description or a lack of open privilege is not audited.
        if (projectName == null) throw new IllegalArgumentException("project name cannot be null");
        ProjectDescription pd = midtier.services.project.getProjectDescription(request, null, projectName, false);

        if ( pd == null) {
    		throw new IllegalStateException("Unable to access project description.");
        }

        if (!ProjectActionHelper.canOpen(pd)) {
            throw new IllegalStateException("User lacks open privilege for this project.");
        }

        // start audit event
    	AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(request.session.environment.name, projectName), AuditAction.EXPORT);
		// BACKUP is true when the archive goes to the default project archive location, and CPORT
		// records whether data is exported.
		auditCtx.details.put(AuditEntryNames.DATA_SPECIFICATION, pd.getDataSpecification() == null ? null : pd.getDataSpecification().getName());
		auditCtx.details.put(AuditEntryNames.BACKUP, location == null);
		auditCtx.details.put(AuditEntryNames.CPORT, export);
		auditCtx.details.put(AuditEntryNames.DESCRIPTION, description);

        try {


        // The archive name is normalized to end with the archive extension before the duplicate
        // check and the zip path are built.
        archiveName = filterArchivePath(archiveName);
        if (archiveName == null) throw new IllegalArgumentException("Archive name must be provided");

        String cportFileref = "_hpfpout";
        String cportLibref = "_hpfport";
        String cportWorkName = null;

        long totalBytes = 0;

        InputStream in = null;
        ZipOutputStream out = null;

        try {

            // A null location falls back to the default project archive directory, which is
            // created if needed along with any explicit location.
            if (location == null) {
                location = EnvironmentLayout.getDefaultProjectArchiveLocation(request.session.environment.path, projectName);
            }
            request.session.server.workspaceHelper.createPath(location);
            String fullPath = PathUtility.extendPath(location, archiveName, null, false);

			auditCtx.details.put(AuditEntryNames.ARCHIVE, fullPath);

            if (pd.getDataSpecification() == null) {
                throw new IllegalStateException("Project has no data specification");
            }

            String dsDir = EnvironmentLayout.getDefaultDataSpecificationLocation(request.session.environment.path, pd.getDataSpecification().getName());
            String dataSpecPrefix = DATA_SPEC_DIR + "/" + pd.getDataSpecification().getName() +'/';

            // make sure archive being created does not exist already
            if (midtier.services.file.pathExists(request, location, archiveName)) {
                throw new DuplicateArchiveException(archiveName);
            }

            // add all the files we are going to write
            List<MVAFileInfo> files = request.session.server.workspaceHelper.getFileInfo(pd.getContentPath(), true, true, false, null);
            if (files == null) {
                throw new IllegalStateException("Unable to retrieve project file list -- location may not exist");
            }
            request.session.server.workspaceHelper.getFileInfo(dsDir, true, true, false, files);
            if (files == null) {
                throw new IllegalStateException("Unable to retrieve data specification file list -- location may not exist");
            }

            byte []buffer = new byte[BUF_SIZE];

            OutputStream os = request.session.server.streamHandler.getOutputStream(fullPath, MVAFileResourceType.FILESYSTEM);
            out = new ZipOutputStream(new BufferedOutputStream(os, STREAM_BUFFER_SIZE));

            // Compression level is applied only when configured; otherwise ZipOutputStream keeps
            // its default.
            Integer level = midtier.options.archiveCompressionLevel;
            if (level != null) out.setLevel(level.intValue());

            // write the manifest
            ArchiveManifest manifest = new ArchiveManifest();
            manifest.setCreator("SAS Forecast Server");
            manifest.setApplicationVersion("4.1");
            manifest.setProjectName(projectName);
            manifest.setDescription(description);
            manifest.setLocation(pd.getContentPath());
            manifest.setArchiveVersion(CURRENT_ARCHIVE_VERSION);

            ZipEntry e = new ZipEntry(MANIFEST_ENTRY);
            out.putNextEntry(e);
            manifest.store(out, null);
            out.closeEntry();

            String lastCportLibrefDir = null;
            // Counts processed files for progress events; files skipped by the exclude list do not
            // increment it.
            int which = 0;
            MidtierOptions opts = midtier.options;

            Iterator iter = files.iterator();
            while (iter.hasNext()) {

                MVAFileInfo info = (MVAFileInfo)iter.next();
                String addExt = null;

                String shortName = info.name;
                String fullName = info.path;

                if (fullName.equalsIgnoreCase(MANIFEST_ENTRY)) continue;

                // if exporting, we may need to cport the file
                // we do not export files in archive-excluded-extensions
                String inputName = fullName;
                // Export only: files whose extension is in the exclude list are left out of the
                // archive. Files whose extension is in the data or catalog cport lists are first
                // converted into the work file, and that converted form is archived in their
                // place.
                if (export) {
                    PathUtility.FilePath parsed = PathUtility.toFilePath(fullName);


                    if (opts.archiveExcludeExtensions.contains(parsed.extension)) continue;

                    if (opts.archiveCportDataExtensions.contains(parsed.extension) ||
                        opts.archiveCportCatalogExtensions.contains(parsed.extension)) {
                        StringBuffer sb = new StringBuffer();
                        // The work file is created lazily in the content path on the first
                        // converted file, and the filename statement is issued only then; the
                        // libname statement is reissued only when the source directory changes.
                        if (cportWorkName == null) {
                            cportWorkName = PathUtility.extendPath(pd.getContentPath(), "work.dat", null, false);
                            sb.append("filename ").append(cportFileref);
                            sb.append(" '").append(cportWorkName).append("';\n");
                        }
                        if (!parsed.path.equals(lastCportLibrefDir)) {
                            sb.append("libname ").append(cportLibref).append(" '").append(parsed.path).append("';\n");
                            lastCportLibrefDir = parsed.path;
                        }
                        sb.append("proc cport ");
                        // The data list is checked first, so an extension in both lists is
                        // exported with data= rather than catalog=.
                        if (opts.archiveCportDataExtensions.contains(parsed.extension)) {
                            sb.append("data=");
                        } else {
                            sb.append("catalog=");
                        }
                        sb.append(cportLibref).append(".").append(parsed.basename);
                        sb.append(" file=").append(cportFileref).append("\n");
                        if (opts.archiveCportOptions != null) {
                            sb.append("   ");
                            sb.append(opts.archiveCportOptions);
                        }
                        sb.append(";\n");
                        sb.append("run;\n");
                        // RemoteException is an IOException, so a failed cport is caught below and
                        // rethrown as IllegalStateException.
                        if (midtier.services.code.submitCode(request, sb.toString(), true, true)) {
                            throw new RemoteException("Failed to execute cport");
                        }
                        // The entry content now comes from the work file, and the entry name gets
                        // ".cportdat" added so extraction knows to cimport it.
                        inputName = cportWorkName;
                        addExt = CPORT_FILE_EXTENSION;
                    }
                }

                // post status that we are starting an entry
                ProjectStatus ps = new ProjectStatus(archiveName, 3, 1, shortName, which++, files.size());
                midtier.services.change.post(request, ps);

                // write the entry
                in = request.session.server.streamHandler.getInputStream(inputName, MVAFileResourceType.FILESYSTEM);
                in = new BufferedInputStream(in, STREAM_BUFFER_SIZE);
                String entryName;
                // Entry names are relative to whichever source directory contains the file,
                // checked in any case. With content path "/e/P/", "/e/P/sub/a.txt" becomes
                // "sub/a.txt", while data spec files get dataSpecPrefix in front; any other
                // location aborts the archive.
                if (ConversionUtility.startsWithIgnoreCase(fullName, pd.getContentPath())) {
                    entryName = fullName.substring(pd.getContentPath().length());
                } else if (ConversionUtility.startsWithIgnoreCase(fullName, dsDir)) {
                    entryName = dataSpecPrefix + fullName.substring(dsDir.length());
                } else {
                    throw new IllegalStateException("Entry from unknown location: " + fullName + ", not " + pd.getContentPath() + " or " + dsDir);
                }
                if (addExt != null) entryName = entryName + addExt;
                entryName = PathUtility.toCanonicalPath(entryName, null, true, false);
                e = new ZipEntry(entryName);
                out.putNextEntry(e);
                // Copies until read reports no bytes, adding each chunk to totalBytes, which
                // counts uncompressed entry bytes and excludes the manifest.
                while (true) {
                    int len = in.read(buffer);
                    if (len <= 0) break;
                    out.write(buffer, 0, len);
                    totalBytes += len;
                }

                // close
                out.closeEntry();
                in.close(); in = null;
            }

        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        } finally {
            // Cleanup mirrors extraction: streams are closed, the cport refs are cleared and the
            // work file is deleted if one was created, errors are swallowed, and a final status of
            // 0 is always posted.
            StreamUtility.close(in);
            StreamUtility.close(out);
            try {
                if (cportWorkName != null) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("filename ").append(cportFileref).append(";\n");
                    sb.append("libname ").append(cportLibref).append(";\n");
                    midtier.services.code.submitCode(request, sb.toString(), true, true);
                    request.session.server.workspaceHelper.deleteFile(cportWorkName);
                }
            } catch (Exception ex) {
            }
            midtier.services.change.post(request, new ProjectStatus(archiveName, 0));
        }


    	// Reached only if the archive was fully written, including closing the zip stream in the
    	// finally block.
    	auditCtx.commit(true);
    	return totalBytes;

    } finally {
		if (!auditCtx.committed()) auditCtx.commit(false);
    }

	}

	/**
	 * Deletes an archive from a directory.
	 * @param projectName if the location is not specified, then the
	 *    name of the project is needed in order to find the default
	 *    project archive directory
	 * @param archiveName the name of the archive to remove
	 * @param location the location to remove the archive from; if null then
	 *    a default project location is used
	 * @return the result of the delete, or true if none was reported
	 */
	public boolean deleteArchive(MidtierRequestContext request, String projectName, String archiveName, String location) {
        assertEnvironment(request, true);

        // Either projectName or location is required, because a missing or blank location is
        // replaced by the project's default archive directory.
        archiveName = filterArchivePath(archiveName);

        if (archiveName == null || (projectName == null && location == null)) {
            throw new IllegalArgumentException();
        }

        if (location != null) {
            location = location.trim();
            if (location.length() == 0) location = null;
        }

        if (location == null) {
            location = EnvironmentLayout.getDefaultProjectArchiveLocation(request.session.environment.path, projectName);
        }

        Boolean result = request.session.server.workspaceHelper.deletePath(location, archiveName);
        // A null result from deletePath is reported as a successful delete.
        if (result == null) result = Boolean.TRUE;
        return result.booleanValue();

	}



    /**
     * Extracts an archive, creating a new project.
     */
	public void extractArchive(MidtierRequestContext request, String archivePath, String projectName, boolean overwriteAllowed)
	throws ForecastingSessionException, ForecastingLockException
	{
        assertEnvironment(request, true);

		// check if a project exists with same name
		boolean projectExists = midtier.services.project.getProjectDescription(request, null, projectName, true) != null;

		if (projectExists) {
			if (!overwriteAllowed) {
				ForecastingSessionException ex = new ForecastingSessionException("Project with name: " + projectName +" already exists.", 128, new String[] {projectName});
				ex.setCode(310);
				throw ex;
			} else {
				midtier.services.project.deleteProject(request, projectName, true, true);
			}
		}

		// The project lock is held across extraction and registration and is released in finally
		// even if extraction fails.
		HierarchalLock l = lockProject(request, projectName);
		try {

			// import
			String dsName = EnvironmentLayout.generateDataSpecificationName(projectName);
			extractArchive(request, archivePath, projectName, dsName, true, true);

			// create the registration for this project
			midtier.services.project.refreshRegistration(request, projectName);

		} finally {
			releaseLock(l);
		}
	}


	public void restoreArchive(MidtierRequestContext request, String projectName, String archiveName)
	throws ForecastingException
	{
	    assertEnvironment(request, true);

        archiveName = filterArchivePath(archiveName);

        if (archiveName == null) throw new IllegalArgumentException("Archive name must be provided");

        // Restore reads the archive from the project's default archive location and requires a
        // registered project that already has a data specification.
        String archivePath = EnvironmentLayout.getDefaultProjectArchiveFilePath(request.session.environment.path, projectName, archiveName);

		ProjectDescription pd = midtier.services.project.getProjectDescription(request, null, projectName, false);
		if (pd == null) throw new IllegalArgumentException("project is not registered");
		if (pd.getDataSpecification() == null) throw new IllegalArgumentException("project has no data specification");
		// Restore keeps the current data spec name, so every data-spec entry in the archive must
		// belong to it, and the project directory is cleared before writing.
		extractArchive(request, archivePath, projectName, pd.getDataSpecification().getName(), false, true);

		// create the registration for this project
		midtier.services.project.refreshRegistration(request, projectName);

		// open a forecasting session
		midtier.services.project.openForecastingProject(request, projectName);

	}



	public void deleteArchives(MidtierRequestContext request, String projectName)
	{
	    assertEnvironment(request, true);
        String location = EnvironmentLayout.getDefaultProjectArchiveLocation(request.session.environment.path, projectName);
	    // Removes the project's whole default archive directory with all archives in it, not only
	    // the ".far" files.
	    request.session.server.workspaceHelper.deleteDirectory(location);
	}


	private void addArchiveMarker(MidtierRequestContext request, String path) {
		StringBuffer sb = new StringBuffer();
		// Assigns a temporary library at the project path, creates an empty dataset there with a
		// data step that stops at once, then clears the library so no reference is left behind.
		sb.append("libname _arctmp '").append(path).append("';\n");
		sb.append("data _arctmp.").append(ARCHIVE_INDICATOR_DATASET).append("; stop; run;\n");
		sb.append("libname _arctmp clear;\n");
		midtier.services.code.submitCode(request, sb.toString(), true, true);
	}


	/**
	 * Returns true if the project has the marker that indicates it was extracted
	 * from an archive file.
	 */
	public boolean hasArchiveMarker(MidtierRequestContext request, String projectName) {
		assertEnvironment(request, true);
		// Checks for the marker file in the project's default location, not for a marker in the
		// archive itself.
		return midtier.services.file.pathExists(request, EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, projectName), ARCHIVE_INDICATOR_FILENAME);
	}


	/**
	 * Removes the marker that indicates a project came from an archive.
	 */
	public void removeArchiveMarker(MidtierRequestContext request, String projectName) {
		assertEnvironment(request, true);
		// Deletes only the marker file; the project and its registration are untouched.
		request.session.server.workspaceHelper.deletePath(EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, projectName), ARCHIVE_INDICATOR_FILENAME);
	}

}
