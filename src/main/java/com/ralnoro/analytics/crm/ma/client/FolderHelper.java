/*
 * Static helpers that flatten a FolderTreeDO into a pre-order list of folder copies and their full
 * path names, test whether a path occurs anywhere in that tree, and build FolderDO objects from
 * backslash-separated paths or element arrays. The array-based makeFolder joins elements with
 * FolderDO.makePath, then splits them again through the string-based one.
 */
package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import java.util.ArrayList;
import java.util.List;

public class FolderHelper {

	public static boolean treeStartsWithFolder( FolderTreeDO tree, FolderDO folder ) {
		boolean contains = false;
		if( tree == null || folder == null )
			return contains;
		
		String folderPath = folder.getFullPathName();
		if( folderPath == null || folderPath.length()<=0 )
			return contains;
		
		// Matches every folder in the tree, not only the top one, by exact string equality of full
		// path names.
		List<String> allPaths = getAllPaths( tree );
		if( allPaths.contains( folderPath ))
			contains = true;
		return contains;
	}
	
	public static boolean treeStartsWithFolder( FolderTreeDO tree, String folderPath ) {
		if( tree == null || folderPath == null || folderPath.length()<=0 )
			return false;
		// With no parent set, the test folder counts as root, so its full path name is the given
		// string unchanged; "A\\B" is looked up as "A\\B".
		FolderDO test = new FolderDO();
		test.setName(folderPath);
		return treeStartsWithFolder( tree, test );		
	}

	public static List<String> getAllPaths( FolderTreeDO tree ) {
		List<String> paths = new ArrayList<String>();
		if( tree == null )
			return paths;
		List<FolderDO> allFolders = getAllFolders( tree, null ); 
		for( FolderDO folder : allFolders )
			paths.add(folder.getFullPathName());
		return paths;
	}
	
	/**
	 * Each call returns a new list holding alreadyFound followed by this node and its descendants
	 * in pre-order, so the caller's list is left unchanged.
	 */
	public static List<FolderDO> getAllFolders( FolderTreeDO tree, List<FolderDO> alreadyFound ) {
		List<FolderDO> folders = new ArrayList<FolderDO>();
		if( alreadyFound != null )
			folders.addAll(alreadyFound);
		if( tree == null )
			return folders;
		
		// getFolder adds a copy without sub folders, so the result gives no way back into the
		// tree.
		folders.add( tree.getFolder() );
		
		List<FolderTreeDO> subFolders = tree.getSubFolders();
		if( subFolders != null ) {
			for( FolderTreeDO subFolder:subFolders ) {
				// This skips null entries.
				if( subFolder instanceof FolderTreeDO )
					folders = getAllFolders(subFolder, folders);
			}
		}
		return folders;
	}
	
	public static FolderDO makeFolder(String path) {
		FolderDO folder = new FolderDO();
		if( path != null ) {
			String[] elements = FolderDO.getPathElements(path);
			// A one-element path gives a root folder; "A\\B\\C" gives name "C" with parent "A\\B".
			if( elements.length ==1 )
				folder.setName(elements[0]);
			else if( elements.length > 1 ) {
				String[] parentElements = new String[elements.length-1];
				for( int i=0; i<(elements.length-1); i++ ) 
					parentElements[i] = elements[i];
				String parentPath = FolderDO.makePath(parentElements);
				folder.setName(elements[elements.length-1]);
				folder.setParentFolder(parentPath);
			}
		}
		
		return folder;
	}
	
	public static FolderDO makeFolder(String[] elements, int numElements) {
		FolderDO folder = null;
		// A count outside 1..length gives null; ["A","B","C"] with 2 gives folder "B" under parent
		// "A".
		if( elements != null && numElements > 0 && numElements <= elements.length ) {
			String path = null;
			if( numElements == elements.length )
				path = FolderDO.makePath(elements);
			else {
				String[] subElements = new String[numElements];
				for( int i=0;i<numElements;i++ ) 
					subElements[i] = elements[i];
				path = FolderDO.makePath(subElements);
			}
			folder = makeFolder(path);
		}
		
		return folder;
	}
	
	public static FolderDO makeFolder(String[] elements) {
		if( elements != null ) {
			return makeFolder( elements, elements.length );
		}
		else
			return null;
	}

	/** The full path of the treatment's folder, or "" when it has none. */
	public static String getNonNullFolderPath(TreatmentDO treatment) {
		return getNonNullFolderPath(treatment.getFolder());
	}

	/** The full path of the treatment's folder, or "" when it has none. */
	public static String getNonNullFolderPath(TreatmentConciseInfoDO treatment) {
		return getNonNullFolderPath(treatment.getFolder());
	}

	/**
	 * Gives "" when either the folder or its full path name is null.
	 */
	private static String getNonNullFolderPath(FolderDO folder) {
		String path = (folder == null) ? null : folder.getFullPathName();
		return (path == null) ? "" : path;
	}
}
