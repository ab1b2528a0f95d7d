package com.ralnoro.analytics.forecasting.util;

import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.RemoteWorkspaceSession;
import com.ralnoro.apps.session.util.SASInputStream;
import com.ralnoro.apps.session.util.SASOutputStream;
import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;
import org.omg.CORBA.StringHolder;

/**
 * Static helpers for reading, writing, listing and deleting files on the IOM server. They work
 * either through an IFileService or through the workspace session of a RemoteSession. Checked IOM
 * errors are rethrown as IllegalStateException or RemoteException.
 */
public class StreamUtility {
	private static Logger logger = Logger.getLogger(StreamUtility.class);
	/**
	 * Values passed as the "device" option to the workspace session streams. Each public stream
	 * getter picks one of them.
	 */
	private static final String DEVICE_DISK = "DISK";
	private static final String DEVICE_CATALOG = "CATALOG";
	private static final String DEVICE_FILEREF = "fref";
	
	/**
	 * Reads the contents of a text file from the IOM server and returns the contents. The contents are
	 * read using the specified encoding, or the Java default encoding if it is null.
	 * 
	 * @param remoteSession  reference to the remote session
	 * @param path  full path name of the file to read
	 * @param encoding  the character set encoding name or null to use the default
	 * @return  String containing the contents of the file
	 */
	public static String readFileContents(RemoteSession remoteSession, String path, String encoding) throws IOException {
		InputStream stream = null;
		try {
			stream = StreamUtility.getInputStream(remoteSession, path);
			String contents = StreamUtility.readFileContents(stream, encoding);
			return contents;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	
	public static byte[] readBinaryFileContents(RemoteSession remoteSession, String path) throws IOException {
		InputStream stream = null;
		try {
			stream = StreamUtility.getInputStream(remoteSession, path);
			byte[] contents = StreamUtility.readBinaryFileContents(stream);
			return contents;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	
	/**
	 * Reads the contents of a text file from the IOM server, using a fileref. The contents are
	 * read using the specified encoding, or the Java default encoding if it is null.
	 * 
	 * @param remoteSession  reference to the remote session
	 * @param path  fileref of the file to read
	 * @param encoding  the character set encoding name or null to use the default
	 * @return  String containing the contents of the file
	 */
	public static String readFilerefFileContents(RemoteSession remoteSession, String path, String encoding) throws IOException {
		InputStream stream = null;
		try {
			stream = StreamUtility.getFilerefInputStream(remoteSession, path);
			String contents = StreamUtility.readFileContents(stream, encoding);
			return contents;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	
	public static byte[] readBinaryFilerefFileContents(RemoteSession remoteSession, String path) throws IOException {
		InputStream stream = null;
		try {
			stream = StreamUtility.getFilerefInputStream(remoteSession, path);
			byte[] contents = StreamUtility.readBinaryFileContents(stream);
			return contents;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	
	/**
	 * Reads the contents of a catalog entry from the IOM server and returns the contents.  
	 * The contents are read using the specified encoding, or the Java default encoding if it is null.
	 * 
	 * @param remoteSession  reference to the remote session
	 * @param path  full path name of the catalog entry to read
	 * @param encoding  the character set encoding name or null to use the default
	 * @return  String containing the contents of the file
	 */
	public static String readCatalogFileContents(RemoteSession remoteSession, String path, String encoding) throws IOException {
		InputStream stream = null;
		try {
			stream = StreamUtility.getCatalogInputStream(remoteSession, path);
			String contents = StreamUtility.readFileContents(stream, encoding);
			return contents;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	
	public static byte[] readBinaryCatalogFileContents(RemoteSession remoteSession, String path) throws IOException {
		InputStream stream = null;
		try {
			stream = StreamUtility.getCatalogInputStream(remoteSession, path);
			byte[] contents = StreamUtility.readBinaryFileContents(stream);
			return contents;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	
	/**
	 * Read the contents of a file from the IOM server and returns the contents. The contents are
	 * read using the specified encoding, or the Java default encoding if it is null.
	 * 
	 * @param fs  reference to the IFileService component
	 * @param path  full path name of the file to read
	 * @param encoding  the character set encoding name or null to use the default
	 * @return  String containing the contents of the file
	 */
	public static String readFileContents(IFileService fs, String path, String encoding) throws IOException {
		InputStream stream = null;
		try {
			stream = getInputStream(fs, path);
			String contents = readFileContents(stream, encoding);
			return contents;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	
	/**
	 * Read the contents of a binary file from the IOM server and returns the contents as a 
	 * byte array.
	 * 
	 * @param fs  reference to the IFileService component
	 * @param path  full path name of the file to read
	 * @return  byte array containing the contents of the file
	 */
	public static byte[] readBinaryFileContents(IFileService fs, String path) throws IOException {
		InputStream stream = null;
		try {
			stream = getInputStream(fs, path);
			byte[] contents = readBinaryFileContents(stream);
			return contents;
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	
	/**
	 * Read the contents of a file from the IOM server and returns the contents. The contents are
	 * read using the specified encoding.  If the specified encoding is null, then the Java 
	 * default encoding is used.
	 * 
	 * @param stream  the remote (IOM pseudo) stream 
	 * @param encoding  the character set encoding name (e.g. UTF-8) or null to use the default
	 * @return  String containing the contents of the file
	 */
	public static String readFileContents(InputStream stream, String encoding) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedReader brdr = new BufferedReader(encoding == null ? 
				new InputStreamReader(stream) :
				new InputStreamReader(stream, encoding));
		String line;
		// Every line, including the last, is followed by "\n". So CRLF and CR endings become LF,
		// and a trailing newline is added even when the file has none. An empty stream returns "".
		// The reader is never closed here, so the stream stays owned by the caller.
		while ((line = brdr.readLine()) != null) {
			sb.append(line);
			sb.append("\n");
		}
		return sb.toString();
	}
	
	public static byte[] readBinaryFileContents(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (true) {
			int n = stream.read(buf);
			// Stops at end of stream (-1) and also on a zero-byte read.
			if (n <= 0) {
				break;
			}
			out.write(buf, 0, n);
		}
		out.close();
		return out.toByteArray();
	}

	/**
	 * Copies until end of stream and returns the number of bytes copied. Neither stream is closed
	 * or flushed here.
	 */
	public static int copyBinaryFileContents(InputStream from, OutputStream to) throws IOException {
		byte[] buf = new byte[5120];
		int total = 0;
		while (true) {
			int len = from.read(buf);
			if (len <= 0) break;
			to.write(buf, 0, len);
			total += len;
		}
		return total;
	}
	
	public static Properties loadZipProperties(IFileService fs, String zipPath, String entryName, Properties props) {
		InputStream in = null;
		try {
			in = getInputStream(fs, zipPath);
			ZipInputStream zin = new ZipInputStream(in);
			ZipEntry e = null;
			// Only the first entry whose canonical name equals entryName, ignoring case, is
			// loaded. Its keys go into the given props, so existing keys are kept unless the entry
			// overwrites them. If no entry matches, null is returned and props is left unchanged.
			while ((e = zin.getNextEntry()) != null) {
				if (ConversionUtility.toCanonicalPath(e.getName(), '/', true, false).equalsIgnoreCase(entryName)) {
					if (props == null) {
						props = new Properties();
					}
					props.load(zin);
					return props;
				}
			}
			return null;
		} catch (IOException e) {
			// Read and parse errors surface unchecked, while errors on close are ignored in the
			// finally block.
			throw new IllegalStateException("Failed to load properties from stream", e);
		} finally {
			try {if (in != null) in.close();} catch (Throwable t) {}
		}
	}
	
	/**
	 * Returns the first entry whose name matches ignoring case, or null. The list must hold only
	 * FileInfo objects.
	 */
	public static FileInfo locateFile(List files, String name) {
		for (Iterator iter = files.iterator(); iter.hasNext(); ) {
			StreamUtility.FileInfo file = (StreamUtility.FileInfo)iter.next();
			if (file.name.equalsIgnoreCase(name)) {
				return file;
			}
		}
		return null;
	}
	
	public static boolean pathExists(IFileService fs, String path, String fileName) {
		// Looks only at the direct entries of path, files and directories alike. A directory that
		// cannot be listed counts as not found.
		List files = getFileInfo(fs, path, false, true, false, null);
		return (files == null ? false : (locateFile(files, fileName) != null));
	}
	
	public static IOMInputStream getInputStream(IFileService fs, String path) {
		// GenericError from assigning the fileref or opening the stream is rethrown unchecked. The
		// caller owns the returned stream and must close it.
		try {
			IFileref fileref = fs.AssignFileref("", "DISK", path, "", new StringHolder());
			IBinaryStream bs = fileref.OpenBinaryStream(StreamOpenMode.StreamOpenModeForReading);
			return new IOMInputStream(bs);
		} catch (GenericError e) {
			throw new IllegalStateException("Failed to create input stream", e);
		}
	}
	
	public static IOMOutputStream getOutputStream(IFileService fs, String path) {		
		try {
			IFileref fileref = fs.AssignFileref("", "DISK", path, "", new StringHolder());
			IBinaryStream bs = fileref.OpenBinaryStream(StreamOpenMode.StreamOpenModeForWriting);
			return new IOMOutputStream(bs);
		} catch (GenericError e) {
			throw new IllegalStateException("Failed to create output stream", e);
		}
	}
	
	private static SASInputStream getWorkspaceInputStream(RemoteSession remoteSession, String path, String device) throws RemoteException {
		try {
			// The device chosen by the public getter is passed to the workspace session under the
			// "device" key.
			HashMap map = new HashMap();
			map.put("device", device);
			RemoteWorkspaceSession workspaceSession = RemoteSessionToolkit.getCurrentRemoteWorkspaceSessionImpl(remoteSession);
			return new SASInputStream(workspaceSession.getBinaryInputStream(path, map));
		} catch (PersistenceException e) {
			throw new RemoteException("Could not obtain input stream", e);
		} catch (PlatformException e) {
			throw new RemoteException("Could not obtain input stream", e);
		}	
	}
	
	private static SASOutputStream getWorkspaceOutputStream(RemoteSession remoteSession, String path, String device) throws RemoteException {
		try {
			HashMap map = new HashMap();
			map.put("device", device);
			RemoteWorkspaceSession workspaceSession = RemoteSessionToolkit.getCurrentRemoteWorkspaceSessionImpl(remoteSession);
			return new SASOutputStream(workspaceSession.getBinaryOutputStream(path, map));
		} catch (PersistenceException e) {
			throw new RemoteException("Could not obtain output stream", e);
		} catch (PlatformException e) {
			throw new RemoteException("Could not obtain output stream", e);
		}	
	}
	
	public static SASInputStream getInputStream(RemoteSession remoteSession, String path) throws RemoteException {
		return getWorkspaceInputStream(remoteSession, path, DEVICE_DISK);
	}
	
	public static SASOutputStream getOutputStream(RemoteSession remoteSession, String path) throws RemoteException {
		return getWorkspaceOutputStream(remoteSession, path, DEVICE_DISK);
	}
	
	public static SASInputStream getCatalogInputStream(RemoteSession remoteSession, String path) throws RemoteException {
		return getWorkspaceInputStream(remoteSession, path, DEVICE_CATALOG);
	}
	
	public static SASOutputStream getCatalogOutputStream(RemoteSession remoteSession, String path) throws RemoteException {
		return getWorkspaceOutputStream(remoteSession, path, DEVICE_CATALOG);
	}
	
	public static SASInputStream getFilerefInputStream(RemoteSession remoteSession, String path) throws RemoteException {
		return getWorkspaceInputStream(remoteSession, path, DEVICE_FILEREF);
	}
	
	public static SASOutputStream getFilerefOutputStream(RemoteSession remoteSession, String path) throws RemoteException {
		return getWorkspaceOutputStream(remoteSession, path, DEVICE_FILEREF);
	}
	
	/**
	 * Deletes a file from the IOM Server
	 * 
	 * @param fs - reference to the IFileService
	 * @param path - absolute pathname of the file to delete
	 */
	public static void removeFile(IFileService fs, String path) {	
		try {
			fs.DeleteFile(path);
		} catch (GenericError e) {
			throw new IllegalStateException("Delete of " + path + " failed", e);
		}
	}
	
	/**
	 * Deletes all of the files and directories below the specified directory.
	 * 
	 * @param fs - reference to the IFileService
	 * @param path - absolute pathname of the directory to delete
	 * @param includeRoot - <code>true</code> if the root directory is to be deleted or <code>false</code>
	 *     if the directory contents are to be deleted without the root directory being deleted.
	 */
	public static void removeDirectoryContents(IFileService fs, String path, boolean includeRoot) {
		List files = getFileInfo(fs, path, true, true, true, null);
		// A directory that cannot be listed is left alone without error, even when includeRoot is
		// true.
		if (files == null) {
			return;
		}
		// getFileInfo lists each directory before its contents. Reversing the list therefore puts
		// every file and subdirectory ahead of its parent, so each directory is empty by the time
		// it is deleted.
		Collections.reverse(files);
		for (Iterator iter = files.iterator(); iter.hasNext(); ) {
			FileInfo info = (FileInfo)iter.next();
			// The first failed delete stops the loop, and entries already deleted stay deleted.
			try {
				fs.DeleteFile(info.path);
			} catch (GenericError e) {
				// Could not delete the file
				throw new IllegalStateException("Delete of " + info.path + " failed", e);
			}
		}
		// The root goes last, after all of its contents are gone.
		if (includeRoot) {
			try {
				fs.DeleteFile(path);
			} catch (GenericError e) {
				throw new IllegalStateException("Delete of " + path + " failed", e);
			}			
		}
	}
	
	/**
	 * Returns the pathname prefix for a path. This could be a drive letter or a UNC indicator.
	 */
	public static String getPathPrefix(String path) {
		if (path == null) {
			return null;
		}
		int len = path.length();
		// When the second character is ':', the first three characters are skipped. Then every
		// separator up to the first other character becomes part of the prefix. "C:/data/x" gives "C:/",
		// "/usr/x" gives "/", and a path starting with two backslashes gives those two
		// backslashes. A path with nothing after the prefix is returned whole.
		int mark = (len > 1 && path.charAt(1) == ':' ? 3 : 0);
		for (; mark < len && (path.charAt(mark) == '/' || path.charAt(mark) == '\\'); mark++);
		return mark == len ? path : path.substring(0, mark);
	}
	
	/**
	 * Creates a directory if it does not exist. Any missing parent directories are also created.
	 * In most cases, an exception is not thrown if the directory already exists. However, if the
	 * root directory exists on a UNC path and it is not accessible, then an exception is thrown.
	 * 
	 * @param fs - reference to the IFileService
	 * @param path - absolute pathname of the directory to create
	 */
	public static void createPath(IFileService fs, String path) {
		path = ConversionUtility.toCanonicalPath(path, '/', false, true);
		String prefix = getPathPrefix(path);
		// Components are walked from root to leaf, so each parent has been created, or at least
		// attempted, before its child.
		StringTokenizer st = new StringTokenizer(path.substring(prefix.length()), "/");
		// With a two-backslash prefix, the first component is joined to the prefix. It is never
		// passed to MakeDirectory itself.
		String parent = ("\\\\".equals(prefix) && st.hasMoreTokens() ? prefix + st.nextToken() + '/' : prefix);
		while (st.hasMoreTokens()) {
			String dir = st.nextToken();
			try {
				// Failures are ignored, so a directory that already exists does not stop the walk.
				// For "/a/b" the calls are MakeDirectory("/", "a") and then MakeDirectory("/a/",
				// "b").
				fs.MakeDirectory(parent, dir);
			} catch (GenericError e) {
				// Could not create the directory
			}
			parent += dir + '/';
		}		
	}
	
	/**
	 * Extends a path with the specified subdir and creates the extended path if needed, in the
	 * same fashion as <code>createPath()</code>.
	 * 
	 * @param fs - reference to IFileService
	 * @param path - absolute pathname of the parent directory
	 * @param subdir - name of the sub-directory to extend the path with
	 */
	public static void extendPath(IFileService fs, String path, String subdir) {
		createPath(fs, path + '/' + subdir);
	}
	
	/**
	 * Returns the names of the sub-directories of a directory or <code>null</code> if the directory
	 * does not exist. The pathname of each sub-directory must be combined with the parent path to 
	 * get the full path.
	 * 
	 * @param fs - reference to the IFileService
	 * @param path - absolute pathname of the parent directory
	 */
	public static String[] getSubDirectories(IFileService fs, String path) {
		// Lists only direct subdirectories, with no recursion and no files. It returns names
		// rather than full paths, and an empty array when there are none.
		List list = getFileInfo(fs, path, false, false, true, null);
		if (list == null) {
			return null;
		}
		String[] names = new String[list.size()];
		for (ListIterator iter = list.listIterator(); iter.hasNext(); ) {
			names[iter.nextIndex()] = ((FileInfo)iter.next()).name;
		}
		return names;
	}
	
	/**
	 * Loads a list of FileInfo objects that describe the files and/or directories in the specified
	 * directory. If the directory cannot be accessed, then <code>null</code> is returned.
	 * 
	 * @param fs - reference to the IFileService
	 * @param dir - absolute pathname of the directory to search
	 * @param recursive - <code>true</code> if sub-directories are to be searched
	 * @param includeFiles - <code>true</code> if files should be included in the list
	 * @param includeDirectories  - <code>true</code> if directories should be included in the list
	 * @param list - an optional <code>List</code> object to add the objects to; if <code>null</code>, 
	 *     then a new <code>List</code> is created
	 */
	public static List getFileInfo(IFileService fs, String dir, boolean recursive, boolean includeFiles, boolean includeDirectories, List list) {
		if (list == null) {
			list = new ArrayList();
		}
		try {
			StringHolder path = new StringHolder();
			StringSeqHolder files = new StringSeqHolder();
			StringSeqHolder types = new StringSeqHolder();
			TypeCategorySeqHolder categories = new TypeCategorySeqHolder();
			LongSeqHolder sizes = new LongSeqHolder();
			DateTimeSeqHolder dates = new DateTimeSeqHolder();
			StringSeqHolder engines = new StringSeqHolder();
			// All six attribute flags are requested, so types, categories, sizes, dates and
			// engines come back parallel to files and can be read at index i.
			fs.ListFiles(dir, 
					 	 ListFilesMode.ListFilesModePath,
					 	 new boolean[] {true,true,true,true,true,true}, 
					 	 path, 
					 	 files, 
					 	 types, 
					 	 categories, 
					 	 sizes, 
					 	 dates, 
					 	 engines); 	
			for (int i = 0; i < files.value.length; i++) {
				FileInfo info = new FileInfo();
				info.name = files.value[i];
				info.path = fs.FullName(files.value[i], dir);
				info.type = types.value[i];
				info.category = categories.value[i].value();
				info.size = sizes.value[i];
				info.date = ConversionUtility.toDate(dates.value[i]);
				info.engine = engines.value[i];
				// Category 0 is handled as a directory and any other category as a file. A
				// directory is added before its contents are listed, and removeDirectoryContents
				// relies on that order.
				if (info.category == 0) {
					if (includeDirectories) {
						list.add(info);
					}
					if (recursive) {
						// The recursion shares the same list. A failure in any subdirectory makes
						// the whole result null, though a list passed in by the caller may already
						// have been partly filled.
						if (getFileInfo(fs, info.path, recursive, includeFiles, includeDirectories, list) == null) {
							return null;
						}
					}
				} else {
					if (includeFiles) {
						list.add(info);
					}
				}
			}
		} catch (Exception e) {
			logger.debug("Exception encountered", e);
			list = null;
		}
		return list;
	}
	

	/**
	 * Returns the filename extension. The filename extension is defined to be the substring of the
	 * filename following and not including the last dot ('.'). For example, "my.txt"'s filename extension
	 * is "txt". If the filename does not have an extension, then the extension is defined to be empty.
	 * If the filename contains a path and the last dot occurs before the last directory separator ('/' or '\'),
	 * then the filename does not have an extension and empty is returned.
	 * 
	 * @param path - the filename, optionally including a path
	 * @param excludeDot - whether to exclude the dot from the returned extension or not
	 * @return the filename extension or <code>null</code> if the filename is null
	 */
	public static String getFileExtension(String path, boolean excludeDot) {
		if (path == null) {
			return null;
		} else {
			// Scans from the end, and a dot found before any separator starts the extension.
			// "a/b.tar.gz" gives "gz", or ".gz" with the dot kept. "dir.v1/file" gives "". "file."
			// gives "" or ".".
			int at = path.length() - 1;
			while (at >= 0) {
				switch (path.charAt(at)) {
					case '.':
						return path.substring(excludeDot ? at + 1 : at);
					case '/':
					case '\\':
						return "";
				}
				at--;
			}
			return "";
		}
	}
	
	public static FilePath toFilePath(String absoluteFilePath) {
		return FilePath.parseAbsoluteFilePath(absoluteFilePath);
	}
	
	/**
	 * Filled by getFileInfo. Until then, -1 and null mark fields that have not been set.
	 */
	public static class FileInfo {
		public String path = null;
		public String name = null;
		public String type = null;
		public int category = -1;
		public int size = -1;
		public Date date = null;
		public String engine = null;
	}
	
	public static class FilePath {
		public Character separator = null;  // forward or backwards slash
		public String path = null;          // directory path ending with separator
		public String basename = null;      // filename without extension
		public String extension = null;     // extension withOUT leading dot
		
		public static FilePath parseAbsoluteFilePath(String path) {
			if (path == null) {
				return null;
			} else {
				// Locate the last separator and the dot that occurs after it, if any.
				int len = path.length();
				int markDot = -1, markSlash = -1;
				// The scan stops at the last separator, so only a dot in the final segment is
				// recorded. markDot holds the last such dot.
				for (int at = len-1; at >= 0 && markSlash < 0; at--) {
					switch (path.charAt(at)) {
						case '.': {
							if (markDot < 0) {
								markDot = at;
							}
							break;
						}
						case '/':
						case '\\': {
							markSlash = at;
							break;
						}
					}
				}
				// Both a separator and a dot in the file name are required. For example,
				// "/tmp/a.b.txt" gives separator '/', path "/tmp/", basename "a.b" and extension
				// "txt".
				if (markDot < 0 || markSlash < 0) {
					throw new IllegalArgumentException("Parameter is not an absolute file path: " + path);
				}
			
				FilePath fp = new FilePath();
				fp.separator = path.charAt(markSlash);
				fp.path = path.substring(0, markSlash + 1);
				fp.basename = path.substring(markSlash + 1, markDot);
				fp.extension = path.substring(markDot + 1);
				return fp;
			}		
		}
	}		

}
