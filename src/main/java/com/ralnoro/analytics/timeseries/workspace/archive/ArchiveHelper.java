/*
 * Builds and reads zip archives of workspace-server directories through the file-system delegate,
 * and runs transport-format export and import through the code-submission delegate. createArchive
 * writes the manifest entry first, then walks each root recursively. Each file is either stored as
 * it is or, per the classifier, exported to a transport file that is added under its entry name
 * plus the suffix and then deleted. extractArchive reverses this: suffixed entries are written
 * out, imported into the library of their directory and removed. listArchive and listArchives read
 * only the manifest.
 */
package com.ralnoro.analytics.timeseries.workspace.archive;

import com.ralnoro.analytics.timeseries.commons.Mapper;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.StreamUtility;
import com.ralnoro.analytics.timeseries.workspace.code.CodeSubmissionInterface;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputSource;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileFilter;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of directory trees of a workspace server, with a manifest entry. Data set and
 * catalog files that the classifier names go in transport format (PROC CPORT) and come back
 * through PROC CIMPORT.
 */
public class ArchiveHelper
{
    /** Stores every file as it is. */
    public static final ArchiveFileClassifier GENERIC_STORING_CLASSIFIER = new ArchiveFileClassifier()
    {
        public Treatment classify(MVAFileInfo file)
        {
            return Treatment.STORE;
        }
    };

    /** Added to the entry name of a file kept in transport format. */
    private static final String TRANSPORT_SUFFIX = ".cport";
    /**
     * Size of the copy buffer, allocated anew for each file copied.
     */
    private static final int BUFFER_SIZE = 30000;

    private CodeSubmissionInterface code;
    private MVAFileSystemInterface fs;
    private String archiveFileExtension;
    private String manifestEntryName;
    /**
     * When null, the zip stream keeps its default compression level.
     */
    private Integer compressionLevel;
    private String cportOptions;
    /**
     * When null, the transport file is written into the directory of the file being exported.
     */
    private String cportWorkPath;
    private ArchiveFileClassifier classifier = GENERIC_STORING_CLASSIFIER;

    public void setCodeSubmissionDelegate(CodeSubmissionInterface code)
    {
        this.code = code;
    }

    public void setMVAFileSystemDelegate(MVAFileSystemInterface fs)
    {
        this.fs = fs;
    }

    public void setArchiveFileExtension(String extension)
    {
        this.archiveFileExtension = extension;
    }

    public void setManifestEntryName(String name)
    {
        this.manifestEntryName = name;
    }

    public void setCompressionLevel(Integer level)
    {
        this.compressionLevel = level;
    }

    public void setCportOptions(String options)
    {
        this.cportOptions = options;
    }

    public void setCportWorkPath(String path)
    {
        this.cportWorkPath = path;
    }

    public void setFileClassifier(ArchiveFileClassifier classifier)
    {
        this.classifier = classifier;
    }

    /**
     * Writes the manifest and the trees: each key of roots is a directory, its value the entry
     * prefix of its files. The stream is closed.
     */
    public void createArchive(Map<String, String> roots, Properties manifest, OutputStream out,
        CreateArchiveProcessListener listener)
    {
        try (ZipOutputStream zip = new ZipOutputStream(out))
        {
            if (compressionLevel != null)
            {
                zip.setLevel(compressionLevel.intValue());
            }
            // The manifest goes first, so listArchive meets it at the first entry and stops there.
            zip.putNextEntry(new ZipEntry(manifestEntryName));
            manifest.store(zip, null);
            zip.closeEntry();
            for (Map.Entry<String, String> root : roots.entrySet())
            {
                // Each value is prepended to the names as given; the prefix "data/" with a file
                // "t.dat" gives the entry "data/t.dat".
                addTree(zip, root.getKey(), root.getValue(), listener);
            }
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Unable to write archive", ex);
        }
    }

    private void addTree(ZipOutputStream zip, String dir, String prefix, CreateArchiveProcessListener listener)
        throws IOException
    {
        // A subdirectory recurses with its entry name plus "/", so "sub" under the prefix "data/"
        // gives entries "data/sub/...". The classifier sees only files.
        for (MVAFileInfo info : fs.listFiles(dir, MVAFileFilter.ALL))
        {
            String entry = prefix + info.name;
            if (info.directory)
            {
                addTree(zip, info.path, entry + "/", listener);
                continue;
            }
            ArchiveFileClassifier.Treatment t = classifier.classify(info);
            if (t == ArchiveFileClassifier.Treatment.EXCLUDE)
            {
                continue;
            }
            if (t == ArchiveFileClassifier.Treatment.STORE)
            {
                putFile(zip, entry, info.path);
                continue;
            }
            // The member name is the file name before its last dot; for example, "sales.dat" gives
            // "sales".
            String member = info.name.substring(0, info.name.lastIndexOf('.'));
            // For that member the transport file is "_sales.cport", placed in the work path or
            // else in the file's own directory.
            String transport = PathUtility.extendPath(cportWorkPath != null ? cportWorkPath : dir,
                "_" + member + TRANSPORT_SUFFIX, null, false);
            // The submitted code binds a temporary library to the file's directory, exports the
            // single member as a data set or a catalog to the transport file, and then clears the
            // library.
            code.submit("libname _arcl \"" + dir + "\";\nproc cport "
                + (t == ArchiveFileClassifier.Treatment.CPORT_DATA ? "data" : "catalog") + "=_arcl." + member
                + " file=\"" + transport + "\" " + (cportOptions == null ? "" : cportOptions) + ";\nrun;\nlibname _arcl clear;\n");
            // The listing and log are read right after the submission and handed to the listener,
            // which is the only place the export's output is reported.
            OutputLineHolder listing = code.getOutput(OutputSource.LIST);
            OutputLineHolder log = code.getOutput(OutputSource.LOG);
            listener.cportFinished(entry, info, listing, log);
            // The entry is added only when the transport file exists, under the entry name plus
            // the suffix, and the file is deleted afterwards. Otherwise the file is left out and
            // the loop goes on.
            if (fs.exists(transport, false))
            {
                putFile(zip, entry + TRANSPORT_SUFFIX, transport);
                fs.delete(transport);
            }
        }
    }

    /**
     * The source stream is closed in every case, but the entry is closed only after a complete
     * copy.
     */
    private void putFile(ZipOutputStream zip, String entry, String path) throws IOException
    {
        zip.putNextEntry(new ZipEntry(entry));
        InputStream in = fs.openInputStream(path, MVAFileResourceType.FILESYSTEM);
        try
        {
            StreamUtility.copyBinaryContents(in, zip, new byte[BUFFER_SIZE]);
        }
        finally
        {
            StreamUtility.close(in);
        }
        zip.closeEntry();
    }

    /**
     * Writes each entry but the manifest to the path that the mapper gives for its name; transport
     * files are read back into their library. The stream is closed.
     */
    public void extractArchive(Mapper<String, String> entryPaths, InputStream in, ExtractArchiveProcessListener listener)
    {
        try (ZipInputStream zip = new ZipInputStream(in))
        {
            for (ZipEntry e; (e = zip.getNextEntry()) != null;)
            {
                // The manifest name is matched ignoring case, as in listArchive. Directory entries
                // are skipped because mkdirs creates the parents of each file.
                if (e.isDirectory() || e.getName().equalsIgnoreCase(manifestEntryName))
                {
                    continue;
                }
                boolean transport = e.getName().endsWith(TRANSPORT_SUFFIX);
                // The mapper sees the name without the suffix, so "data/sales.dat.cport" is mapped
                // as "data/sales.dat".
                String target = entryPaths.map(transport
                    ? e.getName().substring(0, e.getName().length() - TRANSPORT_SUFFIX.length()) : e.getName());
                String dir = parentOf(target);
                fs.mkdirs(dir);
                // A transport entry is written as the mapped path plus the suffix, in the same
                // directory the import then reads from.
                String written = transport ? target + TRANSPORT_SUFFIX : target;
                OutputStream out = fs.openOutputStream(written, MVAFileResourceType.FILESYSTEM, false);
                try
                {
                    // Reading from the zip stream stops at the end of the current entry. Only the
                    // output is closed, so the next getNextEntry continues on the same stream.
                    StreamUtility.copyBinaryContents(zip, out, new byte[BUFFER_SIZE]);
                }
                finally
                {
                    StreamUtility.close(out);
                }
                if (transport)
                {
                    // The import writes into a temporary library bound to the target's directory.
                    code.submit("libname _arcl \"" + dir + "\";\nproc cimport library=_arcl infile=\"" + written
                        + "\";\nrun;\nlibname _arcl clear;\n");
                    OutputLineHolder listing = code.getOutput(OutputSource.LIST);
                    OutputLineHolder log = code.getOutput(OutputSource.LOG);
                    listener.cimportFinished(target, listing, log);
                    // The transport file is deleted after the import, whatever the listener was
                    // shown.
                    fs.delete(written);
                }
            }
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Unable to read archive", ex);
        }
    }

    /**
     * Cuts at the last "/" or "\"; "/a/b" gives "/a". When there is no separator, or it is the
     * first character, as in "b" or "/b", the whole path is returned.
     */
    private static String parentOf(String path)
    {
        int at = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return (at <= 0) ? path : path.substring(0, at);
    }

    /** The archive at the path, on this machine (localPath) or on the workspace server. */
    public ArchiveDescription listArchive(String path, boolean localPath, boolean loadManifest)
    {
        ArchiveDescription d = new ArchiveDescription();
        d.path = path;
        if (loadManifest)
        {
            // A local path is read directly from disk; otherwise the file is streamed from the
            // workspace server.
            try (ZipInputStream zip = new ZipInputStream(localPath ? new FileInputStream(path)
                : fs.openInputStream(path, MVAFileResourceType.FILESYSTEM)))
            {
                for (ZipEntry e; (e = zip.getNextEntry()) != null;)
                {
                    // Only the first matching entry is loaded. The manifest stays null when
                    // loadManifest is false or no such entry exists.
                    if (e.getName().equalsIgnoreCase(manifestEntryName))
                    {
                        d.manifest = new Properties();
                        d.manifest.load(zip);
                        break;
                    }
                }
            }
            catch (IOException ex)
            {
                throw new IllegalStateException("Unable to read archive " + path, ex);
            }
        }
        return d;
    }

    /** The archives (files with the archive extension) in the directory. */
    public ArchiveDescription[] listArchives(String dir, boolean localPath, boolean loadManifest)
    {
        List<String> paths = new ArrayList<String>();
        // The extension is matched ignoring case, so "zip" also matches "A.ZIP".
        String suffix = "." + archiveFileExtension.toLowerCase();
        if (localPath)
        {
            // listFiles gives null when the path is not a readable directory, which yields an
            // empty result.
            File[] files = new File(dir).listFiles();
            if (files != null)
            {
                for (File f : files)
                {
                    if (f.isFile() && f.getName().toLowerCase().endsWith(suffix))
                    {
                        paths.add(f.getPath());
                    }
                }
            }
        }
        else
        {
            for (MVAFileInfo info : fs.listFiles(dir, MVAFileFilter.FILES_ONLY))
            {
                if (info.name.toLowerCase().endsWith(suffix))
                {
                    paths.add(info.path);
                }
            }
        }
        ArchiveDescription[] all = new ArchiveDescription[paths.size()];
        for (int i = 0; i < all.length; i++)
        {
            // Each archive is opened separately, and only when loadManifest is set.
            all[i] = listArchive(paths.get(i), localPath, loadManifest);
        }
        return all;
    }
}
