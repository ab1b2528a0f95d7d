package com.ralnoro.analytics.risk.erm;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileInfo;
import com.ralnoro.iom.SAS.IFileInfoHelper;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.net.util.DateConverter;
import com.ralnoro.servlet.tbeans.models.TreeNode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.omg.CORBA.StringHolder;

/**
 * This class represents a utility class that manages and controls all operations
 * to the remote SAS Server that have to do with directory listings, including
 * directories and files
 * 
 */
public class IomFileService {
	static Logger log = Logger.getLogger(IomFileService.class);
	
	static int _chunkSize = Integer.parseInt(Config.get("iom.chunksize"));

	/**
	 * Method getDirectoryListing.
	 */
	public static TreeNode getDirectoryListing(IFileService fs,
			String absolutePath, 
			String[] fileExt, 
			String[] excludeDirsList,
			boolean includeEmptyDirs) throws Exception {
		return getDirectoryListing(fs, absolutePath, fileExt, excludeDirsList, includeEmptyDirs, null);
	}
	
	/**
	 * Method getDirectoryListing.
	 */
	public static TreeNode getDirectoryListing(IFileService fs,
			String absolutePath, 
			String[] fileExt, 
			String[] excludeDirsList,
			boolean includeEmptyDirs,
			Filter<String> filter) throws Exception {
		log.debug("< getDirectoryListing() ");
		log.debug("absolute path = " + absolutePath);
		StringHolder shortName = new StringHolder();
		StringHolder parentName = new StringHolder();
		fs.SplitName(absolutePath, shortName, parentName);
		String shortNameStr = shortName.value;
		TreeNode resultTree = new TreeNode(null, shortNameStr, null);

		ArrayList filesOut = new ArrayList();
		ArrayList dirsOut = new ArrayList();

		listFilesInDir(fs, absolutePath, filesOut, dirsOut);

		// process all files in this directory
		String fileName = null;
		TreeNode fileNode = null;
		Iterator filesIter = filesOut.iterator();
		while (filesIter.hasNext()) {
			fileName = (String) filesIter.next();
			log.debug("file name " + fileName);
			if (filter != null && !filter.accept(fileName)) {
				continue;
			}
			if (isInExtList(fileName, fileExt)) {
				fileNode = new TreeNode(null, fileName, null);
				resultTree.add(fileNode);
			}
		}

		// recursively process all dirs in this directory
		String dirName = null;
		TreeNode dirNode = null;
		Iterator dirsIter = dirsOut.iterator();

		while (dirsIter.hasNext()) {
			dirName = (String) dirsIter.next();
			log.debug("dir name " + dirName);
			dirNode = getDirectoryListing
				(fs, 
				 absolutePath + Config.get("lib.pathsep") + dirName, 
				 fileExt, 
				 excludeDirsList, 
				 includeEmptyDirs,
				 filter);
			if (dirNode.isLeaf()) {
				// This is an empty directory - do not include this dir in the resulting tree
				// unless "includeEmptyDirs" is specified as "true"
				if (includeEmptyDirs && !isInExcludeDirsList(dirName, excludeDirsList)) {
					// Add a special node to indicate an empty permanent directory 
					TreeNode dummyNode = new TreeNode("_BLANK_", "_BLANK_", null);
					dirNode.add(dummyNode);
					resultTree.add(dirNode);
				}
			} else {
				if (!isInExcludeDirsList(dirName, excludeDirsList)) {
					resultTree.add(dirNode);
				}
			}
		}

		log.debug("> getDirectoryListing() ");
		return resultTree;
	}

	/**
	 * Method listFilesInDir.
	 */
	public static void listFilesInDir(IFileService fs, String absolutePath,
			ArrayList filesOut, ArrayList dirsOut) throws Exception {
		log.debug("< listFilesInDir() ");

		ListFilesMode mode = ListFilesMode.ListFilesModePath;
		boolean fieldInclusionMask[] = new boolean[6];

		fieldInclusionMask[0] = true;
		fieldInclusionMask[2] = true;

		fieldInclusionMask[5] = false;
		fieldInclusionMask[4] = false;
		fieldInclusionMask[3] = false;
		fieldInclusionMask[1] = false;

		StringHolder listedPath = new StringHolder();
		StringSeqHolder names = new StringSeqHolder();
		StringSeqHolder typenames = new StringSeqHolder();
		TypeCategorySeqHolder typeCategories = new TypeCategorySeqHolder();
		LongSeqHolder sizes = new LongSeqHolder();
		DateTimeSeqHolder modtimes = new DateTimeSeqHolder();
		StringSeqHolder engines = new StringSeqHolder();
		
		synchronized (fs) {
			fs.ListFiles(absolutePath, mode, fieldInclusionMask, listedPath,
				names, typenames, typeCategories, sizes, modtimes, engines);
		}

		log.debug("listed path = " + listedPath.value);

		int len = ((names.value != null) ? names.value.length : 0);

		for (int i = 0; i < len; i++) {
			String name = names.value[i];

			log.debug("file name = " + name);

			TypeCategory typeCategory = typeCategories.value[i];

			// type category 0 denotes a directory
			if (typeCategory.value() == 0) {
				log.debug(name + " is a directory");
				dirsOut.add(name);
			} else {
				filesOut.add(name);
			}
		}
		log.debug("> listFilesInDir() ");
	}

	/**
	 * Method isDirectoryEmpty
	 * 
	 * @param absolutePath The path to search for files and directories
	 * @param fileExt A list of file extensions.
	 *        If this is an empty array, then all files are considered.
	 * @param excludeDirsList A list of excluded subdirectories.
	 * @return boolean - whether subdirectory is empty
	 */
	public static boolean isDirectoryEmpty(
		IFileService fs, 
		String absolutePath,
		String[] fileExt, 
		String[] excludeDirsList) throws Exception {
		
		log.debug("< isDirectoryEmpty() ");

		boolean retVal = false;

		ListFilesMode mode = ListFilesMode.ListFilesModePath;
		boolean fieldInclusionMask[] = new boolean[6];

		fieldInclusionMask[0] = true;
		fieldInclusionMask[2] = true;

		fieldInclusionMask[5] = false;
		fieldInclusionMask[4] = false;
		fieldInclusionMask[3] = false;
		fieldInclusionMask[1] = false;

		StringHolder listedPath = new StringHolder();
		StringSeqHolder names = new StringSeqHolder();
		StringSeqHolder typenames = new StringSeqHolder();
		TypeCategorySeqHolder typeCategories = new TypeCategorySeqHolder();
		LongSeqHolder sizes = new LongSeqHolder();
		DateTimeSeqHolder modtimes = new DateTimeSeqHolder();
		StringSeqHolder engines = new StringSeqHolder();

		synchronized (fs) {
			fs.ListFiles(absolutePath, mode, fieldInclusionMask, listedPath,
			names, typenames, typeCategories, sizes, modtimes, engines);
		}

		log.debug("listed path = " + listedPath.value);

		int len = ((names.value != null) ? names.value.length : 0);

		if (len == 0) {
			retVal = true;
		} else {
			boolean tmpEmpty = true;
			for (int i = 0; i < len && tmpEmpty; i++) {
				String name = names.value[i];
				TypeCategory typeCategory = typeCategories.value[i];
				if (typeCategory.value() == 0) {
					// A subdirectory found
					log.debug(name + " is a directory");
					// See whether this subdirectory is not to be ignored
					if (!isInExcludeDirsList(name, excludeDirsList)) {
						// A non-ignored subdirectory is found => the search is done
						tmpEmpty = false;
					}
				} else {
					// A file found
					log.debug(name + " is a file");
					// See whether this file is of a matching type
					if (isInExtList(name, fileExt)) {
						// A file of a matching type found => the search is done
						tmpEmpty = false;
					}
				}
			}
			retVal = tmpEmpty;
		}

		if (retVal) {
			log.debug("returning true");
		} else {
			log.debug("returning false");
		}
		log.debug("> isDirectoryEmpty() ");
		return retVal;
	}

	/**
	 * Method fileExists.
	 */
	public static boolean fileExists(IFileService fs, 
		String absolutePath, String fileName) throws Exception {
		log.debug("< fileExists() ");

		boolean retVal = false;

		ListFilesMode mode = ListFilesMode.ListFilesModePath;
		boolean fieldInclusionMask[] = new boolean[] {};
		StringHolder listedPath = new StringHolder();
		StringSeqHolder names = new StringSeqHolder();
		StringSeqHolder typenames = new StringSeqHolder();
		TypeCategorySeqHolder typeCategories = new TypeCategorySeqHolder();
		LongSeqHolder sizes = new LongSeqHolder();
		DateTimeSeqHolder modtimes = new DateTimeSeqHolder();
		StringSeqHolder engines = new StringSeqHolder();
		
		synchronized (fs) {
			fs.ListFiles(absolutePath, mode, fieldInclusionMask, listedPath,
				names, typenames, typeCategories, sizes, modtimes, engines);
		}

		log.debug("listed path = " + listedPath.value);

		int len = ((names.value != null) ? names.value.length : 0);

		for (int i = 0; i < len && !retVal; i++) {
			String currName = names.value[i];

			if (currName.equals(fileName)) {
				log.debug(currName + " is a match");
				retVal = true;
			}
		}
		log.debug("> fileExists() ");
		return retVal;
	}

	/**
	 * Convenience method directoryExists
	 * 
	 * @param fs Access to the SAS file service to complete activities
	 * @param absolutePath the absolute path of the directory.
	 * @return true if the directory exists.
	 * @throws Exception If an error occurs.
	 */
	public static boolean directoryExists(IFileService fs, String absolutePath) throws Exception {
		String fileSep = null;
		// Assume that the file separator is the platform separator if it is found in the provided path
		if (absolutePath.lastIndexOf(File.separator) > -1) {
			fileSep = File.separator;
		} else {
			fileSep = Config.get("lib.pathsep");
		}
		log.debug("using file separator " + fileSep);
		
		int lastSepIndex = absolutePath.lastIndexOf(fileSep);
		log.debug("File separator occurs at index " + lastSepIndex + " in " + absolutePath);
		if (lastSepIndex == -1)
			log.warn("No path separator found in " + absolutePath);
		String parent = absolutePath.substring(0, lastSepIndex);
		log.debug("Parent path is " + parent);
		String dir = absolutePath.substring(lastSepIndex + 1, absolutePath.length());
		log.debug("Child dir path is " + dir);
		
		return directoryExists(fs, parent, dir);
	}
	
	/**
	 * Method directoryExists.
	 */
	public static boolean directoryExists(IFileService fs,
			String absolutePath, String dirName) throws Exception {
    log.debug("< directoryExists() ");
    log.debug("absolute path = " + absolutePath);
    log.debug("dir = " + dirName);
    
    boolean retVal = false;

    ListFilesMode mode = ListFilesMode.ListFilesModePath;
    boolean fieldInclusionMask[] = new boolean[] {};
    StringHolder listedPath = new StringHolder();
    StringSeqHolder names = new StringSeqHolder();
    StringSeqHolder typenames = new StringSeqHolder();
    TypeCategorySeqHolder typeCategories = new TypeCategorySeqHolder();
    LongSeqHolder sizes = new LongSeqHolder();
    DateTimeSeqHolder modtimes = new DateTimeSeqHolder();
    StringSeqHolder engines = new StringSeqHolder();

    synchronized (fs) {
      fs.ListFiles(absolutePath, mode, fieldInclusionMask, listedPath, names, 
              typenames, typeCategories, sizes, modtimes, engines);
    }

    log.debug("listed path = " + listedPath.value);

    int len = ((names.value != null) ? names.value.length : 0);

    for (int i = 0; i < len && !retVal; i++) {
      String currName = names.value[i];
      TypeCategory currTypeCategory = typeCategories.value[i];
      if (currTypeCategory.value() == 0) {
        if (currName.equals(dirName)) {
          log.debug(currName + " is a match");
          
          retVal = true;
        }
      }
    }
    log.debug("> directoryExists() ");
    return retVal;
  }

	private static boolean isInExtList(String strFile, String[] fileExt) {
		
		boolean retVal = false;
		
		if (fileExt.length == 0) {
			// If 'fileExt' has a component size of 0, then it is assumed that
			// that all files should be accepted.
			retVal = true;
		} else {
			for (int i = 0; i < fileExt.length; i++) {
				if (strFile.toLowerCase().endsWith(fileExt[i].toLowerCase()))
					retVal = true;
			}
		}

		return retVal;
	}

	private static boolean isInExcludeDirsList(String strDir, String[] excludeDirs) {
		boolean retVal = false;
		for (int i = 0; i < excludeDirs.length; i++) {
			if (strDir.equals(excludeDirs[i]))
				retVal = true;
		}
		return retVal;
	}

	/**
	 * Method makeDirectory.
	 */
	public static void makeDirectory(IFileService fs, String absolutePath,
			String dirName) {

		log.debug("< makeDirectory() ");

		try {
			fs.MakeDirectory(absolutePath, dirName);
		} catch (Exception e) {
			log.error(e,e);
		}
		log.debug("> makeDirectory() ");
	}

	/**
	 * Method getModifiedTime.
	 */
	public static long getModifiedTime(IFileService fs, String fileStr)
			throws Exception {
		log.debug("< getModifiedTime() ");
		String requestedName = "";
		String accessMethodOrDevice = "DISK";
		String hostOptions = "";
		StringHolder assignedName = new StringHolder();
		IFileref fileRef = null;

		log.debug("file name = " + fileStr);

		fileRef = fs.AssignFileref(requestedName, accessMethodOrDevice,
				fileStr, hostOptions, assignedName);

		IFileInfo fileInfo = IFileInfoHelper.narrow(fileRef);

		long modTime = fileInfo.ModifiedTime();
		Calendar calendar = Calendar.getInstance();
		DateConverter.corbaToJava(modTime, calendar);

		long javaModTime = calendar.getTimeInMillis();

		log.debug("java modified time = " + javaModTime);
		log.debug("> getModifiedTime() ");

		return javaModTime;
	}

	/**
	 * Method copyFile.
	 */
	public static void copyFile(IFileService fs, String fromFileStr,
			String toFileStr) throws Exception {
		log.debug("< copyFile() ");

		String requestedName = "";
		String accessMethodOrDevice = "DISK";
		String hostOptions = "";
		StringHolder assignedName = new StringHolder();
		IFileref fromFileRef = null;
		IFileref toFileRef = null;
		IBinaryStream fromBinaryStream = null;
		IBinaryStream toBinaryStream = null;
		OctetSeqHolder holder = new OctetSeqHolder();

		fromFileRef = fs.AssignFileref(requestedName, accessMethodOrDevice,
				fromFileStr, hostOptions, assignedName);

		toFileRef = fs.AssignFileref(requestedName, accessMethodOrDevice,
				toFileStr, hostOptions, assignedName);

		fromBinaryStream = fromFileRef
				.OpenBinaryStream(StreamOpenMode.StreamOpenModeForReading);

		try {
			toBinaryStream = toFileRef
					.OpenBinaryStream(StreamOpenMode.StreamOpenModeForWriting);

			fromBinaryStream.Read(80, holder);

			byte[] bytes = holder.value;

			while (bytes.length > 0) {
				toBinaryStream.Write(bytes);
				fromBinaryStream.Read(80, holder);
				bytes = holder.value;
			}
		} finally {
			fromBinaryStream.Close();
			if (toBinaryStream != null) {
				toBinaryStream.Close();
			}
		}
		log.debug("> copyFile() ");

	}

	/**
	 * Method assignFileRef
	 * 
	 * @param hostOpts
	 *            Options for assigning the file ref. Can be null.
	 * @return An IFileref object that refers to the assigned file.
	 */
	public static IFileref assignFileRef(IFileService fs, String fromFileStr,
			String hostOpts) throws Exception {
		log.debug("< assignFileRef() ");

		String requestedName = "";
		String accessMethodOrDevice = "DISK";
		String hostOptions = "";
		StringHolder assignedName = new StringHolder();
		IFileref fromFileRef = null;

		if (hostOpts != null) {
			hostOptions = hostOpts;
		}

		fromFileRef = fs.AssignFileref(requestedName, accessMethodOrDevice,
				fromFileStr, hostOptions, assignedName);

		log.debug("> assignFileRef() ");

		return fromFileRef;
	}

	/**
	 * Method loadBinaryFile
	 */
	public static byte[] loadBinaryFile(IFileService fs, String fromFileStr)
			throws Exception {
		log.debug("< loadBinaryFile() ");

		IBinaryStream fromBinaryStream = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		OctetSeqHolder holder = new OctetSeqHolder();

		// First, assign the filref for the supplied file name.
		IFileref fromFileRef = assignFileRef(fs, fromFileStr, null);

		// From the assignd filref, open the binary stream for reading.
		fromBinaryStream = fromFileRef
				.OpenBinaryStream(StreamOpenMode.StreamOpenModeForReading);

		try {
			// First chunk
			fromBinaryStream.Read(_chunkSize, holder);

			byte[] bytes = holder.value;
			int c = 0;

			while ((c = bytes.length) > 0) {
				// Write our current buffer of data
				bos.write(bytes, 0, c);
				// Read some more data, and store it in bytes
				fromBinaryStream.Read(_chunkSize, holder);
				bytes = holder.value;
			}
		} finally {
			fromBinaryStream.Close();
			bos.close();
		}
		log.debug("> loadBinaryFile() ");

		return bos.toByteArray();
	}

	/**
	 * Method loadBinaryFile - overloaded version of loadBinaryFile(IFileService
	 * fs, String fromFileStr)
	 */
	public static byte[] loadBinaryFile(IFileService fs, IFileref fileRef)
			throws Exception {
		log.debug("< loadBinaryFile() ");

		IBinaryStream fromBinaryStream = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		OctetSeqHolder holder = new OctetSeqHolder();

		// From the assignd filref, open the binary stream for reading.
		fromBinaryStream = fileRef
				.OpenBinaryStream(StreamOpenMode.StreamOpenModeForReading);

		try {
			// First chunk
			fromBinaryStream.Read(_chunkSize, holder);

			byte[] bytes = holder.value;
			int c = 0;

			// If there is no more data to read, bytes.length will be 0.
			while ((c = bytes.length) > 0) {
				// Write our current buffer of data
				bos.write(bytes, 0, c);
				// Read some more data, and store it in bytes
				fromBinaryStream.Read(_chunkSize, holder);
				bytes = holder.value;
			}
		} finally {
			fromBinaryStream.Close();
			bos.close();
		}
		log.debug("> loadBinaryFile() ");

		return bos.toByteArray();
	}

	public static char[] loadTextFile(IFileService fs, IFileref fileRef)
			throws Exception {
		log.debug("< loadTextFile() ");

		ITextStream fromTextStream = null;
		CharArrayWriter charArrayWriter = new CharArrayWriter();
		String holder = null;
		int linesize = Integer.valueOf(Config.get("iom.linesize"));

		// From the assignd filref, open the text stream for reading.
		fromTextStream = 
			fileRef.OpenTextStream(StreamOpenMode.StreamOpenModeForReading, linesize);

		try {
			// First chunk
			holder = fromTextStream.Read(_chunkSize);

			char chars[] = holder.toCharArray();
			int c = 0;

			while ((c = chars.length) > 0) {
				// Write our current buffer of data
				charArrayWriter.write(chars, 0, c);
				// Read some more data, and store it in a string
				holder = fromTextStream.Read(_chunkSize);
				chars = holder.toCharArray();
			}
		} finally {
			fromTextStream.Close();
			charArrayWriter.close();
		}
		log.debug("> loadTextFile() ");

		return charArrayWriter.toCharArray();
	}

	/**
	 * Method createNewTextFile
	 * 
	 * @return An IFileref object that refers to the file that was written.
	 * @throws Exception
	 */
	public static IFileref createNewTextFile(IFileService fs, char[] fileChars,
		String newFileStr) throws Exception {
		log.debug("< createNewTextFile() ");

		String requestedName = "";
		String accessMethodOrDevice = "DISK";
		String hostOptions = "";
		StringHolder assignedName = new StringHolder();
		ITextStream newFileTextStream = null;
		IFileref newFileRef = null;

		newFileRef = fs.AssignFileref(requestedName, accessMethodOrDevice, newFileStr, hostOptions, assignedName);

		newFileTextStream = newFileRef.OpenTextStream(StreamOpenMode.StreamOpenModeForWriting, Integer.MAX_VALUE);

		CharArrayReader charArrayReader = new CharArrayReader(fileChars);
		BufferedReader buffReader = new BufferedReader(charArrayReader);

		try {
			String line = null;
			line = buffReader.readLine();
			while (line != null) {
				newFileTextStream.Write(line);
				line = buffReader.readLine();
			}
		} finally {
			buffReader.close();
			newFileTextStream.Close();
		}
		log.debug("> createNewTextFile() ");
		return newFileRef;
	}

	/**
	 * Method listChildrenOfNode
	 */
	public static void listChildrenOfNode(TreeNode rootNode, ArrayList leafsOut,
			ArrayList foldersOut) throws Exception {

		log.debug("< listChildrenOfNode() ");
		Enumeration children = rootNode.children();
		TreeNode node = null;

		while (children.hasMoreElements()) {
			node = (TreeNode) children.nextElement();

			String nodeName = node.getText();

			log.debug("node name = " + nodeName);

			if (node.isLeaf()) {
				leafsOut.add(node);
			} else {
				foldersOut.add(node);
			}
		}
		log.debug("> listChildrenOfNode() ");
	}

}
