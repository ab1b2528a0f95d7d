package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.services.util.Names;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A folder identified by its parent path and name joined with a backslash, for example "a\b" plus
 * "c" gives "a\b\c". Equality and hash code use only that full path.
 */
public class FolderDO extends BaseDO {
	
	private static final long serialVersionUID = 1L;
	
	/**
     * Definition of an empty String.
     */
    public static final String EMPTY = "";

    /**
     * Path element separator for OMR objects.
     */
    public static final String PATH_ELEMENT_SEPARATOR     = "\\";
    /**
     * Path element separator for OMR objects, quoted for use in the standard Java
     * String regexp utility methods.
     */
    public static final String PATH_ELEMENT_SEPARATOR_REGEXP = "\\\\";
   
    /**
     * String separator for use when creating the persistableStrings.
     */
    public static final String PERSISTABLE_STRING_SEPARATOR = "&&";
    
    private String _name;
    private String _parentFolder;
    private Date _dateModified;
    /**
     * The owner starts as empty; name, parent and date start as null.
     */
    private String _owner = EMPTY;
    
    private static List<String> fieldsInConciseDO = Arrays.asList("name","parentFolder", "dateModified", "owner");

	@Override
	public List<String> getFieldsInConciseDO() {
		// addAll requires the list returned by super to be modifiable; a fixed-size list would
		// throw UnsupportedOperationException.
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}

    public FolderDO() {
    }
    
    /**
     * @param folderDO a folder to copy from
     */
    public FolderDO(FolderDO folderDO) {
    	// Only these four fields are copied; state held by BaseDO is not copied from the source.
    	_name = folderDO.getName();
    	_parentFolder = folderDO.getParentFolder();
    	_dateModified = folderDO.getDateModified();
    	_owner = folderDO.getOwner();
    }

    public FolderDO(String name) {
        _name = name;
    }

    /**
     * Construct a FolderDO from a persistable string
     * @param persistableString -
     * @param isAPersistableString - boolean describing whether this is a persistable string or not
     * @throws ApplicationException 
     */
    public FolderDO(String persistableString, boolean isAPersistableString) throws ApplicationException {
        // The flag only separates this constructor from FolderDO(String, String); it must be true.
        if (!isAPersistableString){
            throw new CodingException("This method should always take a persistable string");
        }
        // The expected format is name&&parent&&millis&&owner, as written by toPersistableString.
        // split drops trailing empty strings, so "a&&b&&0&&" with an empty owner gives 3 elements
        // and _owner stays EMPTY.
        String[] attributes = persistableString.split(PERSISTABLE_STRING_SEPARATOR);
        _name = attributes[0];
        // The literal "null" is what toPersistableString writes for a null parent, so it maps back
        // to null here.
        _parentFolder = attributes[1].equals("null")?null:attributes[1];
        if (attributes[2]!= null && !attributes[2].equals("")){
            // A null date is written as "0", so it comes back as new Date(0), not null.
            long longValue = Long.parseLong(attributes[2]);
            _dateModified = new Date(longValue);
        }
        if (attributes.length > 3)
        {
            _owner = attributes[3].equals("null")?null:attributes[3];
        }
    }

    /**
     * Normalizes the parent path: one leading "/" is removed, then one leading "\", then every "/"
     * becomes "\". For example, "/a/b" becomes "a\b". A null parent is kept as null, which makes
     * the folder a root.
     */
    public FolderDO(String name, String parentFolder) {
        _name = name;
        if (null != parentFolder) {
            if (parentFolder.startsWith("/")) {
                parentFolder = parentFolder.substring(1);
            }
            if (parentFolder.startsWith("\\")) {
                parentFolder = parentFolder.substring(1);
            }
            if (parentFolder.indexOf('/') != -1) {
                // In the replacement string, "\\\\" is a regex-escaped single backslash, so "a/b"
                // becomes "a\b".
                parentFolder = parentFolder.replaceAll("/","\\\\");// replace all forward slashes with backward slashes.
            }
        }
        _parentFolder = parentFolder;
    }

    /**
     * @return String
     */
    public String getName() {
        return _name;
    }

    /**
     * @param name
     *            String
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * @return String
     */
    public String getOwner() {
        return _owner;
    }

    /**
     * @param owner
     *            String
     */
    public void setOwner(String owner) {
        _owner = owner;
    }

    /**
     * Return the full path name of this folder.
     * When the folder is the root folder, this is just its name.
     * 
     * @return the full path name
     */
    public String getFullPathName() {
        // A root folder's full path is just its name, so it can be null if the name is null.
        return isRoot() ? _name: makePath(_parentFolder,_name);
    }

    /**
     * @return String
     */
    public String getParentFolder() {
        return _parentFolder;
    }

    /**
     * @param parentFolder
     *            String
     */
    public void setParentFolder(String parentFolder) {
        _parentFolder = parentFolder;
    }

    /**
	 * @return the _dateModified
	 */
	public Date getDateModified() {
		return _dateModified;
	}

	/**
	 * @param modDate the dateModified to set
	 */
	public void setDateModified( Date modDate ) {
		_dateModified = modDate;
	}

	/**
     * Equality comparison based on the fullPathName of the folder.
     * 
     * @param obj -
     *            the other object with which to compare this
     * @return true - the 2 objects are equal, false - they aren't
     */
    @Override
    public boolean equals(Object obj) {
        boolean  rval = false;
        if (obj instanceof FolderDO) {
            // Two folders with the same parent path and name are equal even when owner or date
            // differ.
            rval = areEqual(((FolderDO) obj).getFullPathName(),getFullPathName());
        }
        return rval;
    }

    /**
     * Override to return a consistent hashCode with an implementation of
     * equals()
     * 
     * @return the hash code for this object
     */
    @Override
    public int hashCode() {
        // Hashes the same full path that equals compares, so equal folders get equal hash codes.
        String fullPathName = getFullPathName();
        return fullPathName == null ? 0 : fullPathName.hashCode();
    }

    /**
     * Return the name when a string representation of the object is
     * needed
     * 
     * @return the string representation of this object
     */
    @Override
    public String toString() {
        return getName();
    }
    /**
     * Generates a String that can be easily persisted. This encodes
     * all members necessary to instantiate this object from its persistable string.
     * @return a persistable string representation of this object, or null if there is no name
     */
    public String toPersistableString(){
        // Returns null when the name is null or empty, so such folders cannot be written out this
        // way.
        if (null != _name && !_name.equals(FolderDO.EMPTY)){
        long longDateValue = _dateModified == null ? 0 : _dateModified.getTime();
        String stringDateValue = Long.toString(longDateValue);
        // A null parent or owner is written as the text "null", which the parsing constructor maps
        // back to null.
        return _name+PERSISTABLE_STRING_SEPARATOR+_parentFolder+PERSISTABLE_STRING_SEPARATOR+stringDateValue+PERSISTABLE_STRING_SEPARATOR+_owner;
        }
        return null;
    }

    /**
     * Determine if this folder is a root folder or not.
     * 
     * @return = true- root folder, false - not a root folder
     */
    public boolean isRoot() {
        return _parentFolder == null || _parentFolder.equals(EMPTY);
    }
    
    /**
     * Get the leaf elemet of the path
     * @return the leaf in the path, or null if there isn't one
     */
    public String getLeaf() {
    	return getPathElement(getFullPathName(),-1);
    }

    /**
     * See if this folder path contains the given subpath. We don't require the
     * subpath to start and end on PATH_ELEMENT_SEPARATOR boundaries in
     * here; different modules can do more/less checking to suit their
     * own needs.
     * 
     * @param subpath - 
     * @return true - this folder fullPathName contains the given subpath,
     *         false - it doesn't
     */
    public boolean isInPath(String subpath) {
        // This is a plain substring test, so "a\bc" counts as containing "a\b".
        return getFullPathName().indexOf(subpath) != -1;
    }
    
    /**
     * Get the elements of the full path name for this folder
     * 
     * @return an array, each element being a part of the path name
     */
    public String[] getPathElements() {
        return getPathElements(getFullPathName());
    }

    /**
     * Get a specific path element from this folder's full path name
     * 
     * @param idx
     *            - Index of the element to get. Positive values start at 1
     *            (the root), while negative values start at -1 (the leaf)
     * @return the path element at the given index. Null is returned if the idx
     *         is out of range
     */
    public String getPathElement(int idx) {
        return getPathElement(getFullPathName(),idx);
    }


    /**
     * Concatenate two paths together
     * 
     * @param parentPath -
     *            The first part of the path
     * @param childPath -
     *            the second part of the path
     * @return the 2 path parts concatenated together
     */
    public static String makePath(String parentPath, String childPath) {
        // An empty parent returns the child unchanged, and an empty child returns the parent
        // unchanged. Otherwise "a" and "b" give "a\b", and "a\" and "\b" give "a\b".
        if (parentPath.length()==0){
            return childPath;
        }else{
            if (childPath.length()==0)
            {
                return parentPath;
            }
        }
        // avoid weirdness if the childPath starts with a "\" to
		// try to avoid unintentianally pingponging slashes
		boolean havePES = false;

		// figure out if parentPath already ends with a PATH_ELEMENT_SEPARATOR
		if( parentPath.endsWith( PATH_ELEMENT_SEPARATOR ) )
			havePES = true;
		// if the child path starts with a PATH_ELEMENT_SEPARATOR and the parent
		// already ends with one, remove the child's
		if( childPath.startsWith( PATH_ELEMENT_SEPARATOR ) ) {
			if( havePES ) {
				childPath = childPath.substring( 1 );
			}
		}

		// now do the appending
        StringBuffer path = new StringBuffer(parentPath);
        if( !havePES )
        	path.append( PATH_ELEMENT_SEPARATOR );
        path.append(childPath);
        return path.toString();
    }

    /**
     * @param elements
     *            - an array of folder names that represent the path elements
     * @return a String representing the elements of the path separated by
     *         PATH_ELEMENT_SEPARATOR
     */
    public static String makePath(String[] elements) {
        // A null array gives "". {"a","b","c"} gives "a\b\c".
        StringBuffer path = new StringBuffer();
        
        if (elements != null) {
            int nElements = elements.length;
            int last = nElements - 1;
    
            for (int i = 0; i < nElements; i++) {
                path.append(elements[i]);
                if (i != last) {
                    path.append(PATH_ELEMENT_SEPARATOR);
                }
            }
        }
        return path.toString();
    }

    /** 
     * Get the ordered set of path elements for a path
     * @param path the path to be papped into its elements
     * @return an ordered array of path elements
     */
    public static String[] getPathElements(String path) {
        // split keeps a leading empty element but drops trailing ones: "\a\b" gives ["","a","b"]
        // and "a\b\" gives ["a","b"]. An empty path gives [""], one element.
        return path.split(PATH_ELEMENT_SEPARATOR_REGEXP);
    }

    /** 
     * Get a single path element from the path
     * @param path the full path to extract the element from
     * @param idx the index of the element to get. Positive values count from
     * the root (idx==1), negative values from the leaf (idx==-1)
     * @return the identified path element, or null if that element doesn't exist
     */
    public static String getPathElement(String path, int idx) {
        String   pathElement;
        String[] pathElements  = getPathElements(path);
        int nPathElements = pathElements.length;
        // Index 0 and out-of-range indexes return null. For "a\b\c": 1 gives "a", -1 gives "c", 3
        // gives "c", and 4 or -4 give null.
        if (idx == 0 || nPathElements == 0 || idx > nPathElements || idx < -nPathElements ){
            pathElement = null;
        }else{
            if (idx > 0){
                pathElement = pathElements[idx-1];
            }else{
                pathElement = pathElements[nPathElements + idx];
            }
        }
        return pathElement;
    }
    
    /**
     * Chop off a prefix from the full path
     * @param prefix the part to chop off
     * @param prefixedPath the path to chop the prefix off of
     * @return the path less the prefix, or null if there was no match
     */
    public static String chopPrefix(String prefix, String prefixedPath) {
        // An empty prefix returns the path unchanged. A non-match returns null, and an exact match
        // returns EMPTY. For example, "a\b" chopped from "a\b\c\d" gives "c\d".
        String newPath = null;
        if (prefix.length() == 0){
            return prefixedPath;
        }
        if (prefixedPath.startsWith(prefix)){
            String[] prefixElements = getPathElements(prefix);
            String[] pathElements   = getPathElements(prefixedPath);
            int nPrefixElements = prefixElements.length;
            int nPathElements   = pathElements.length;
            
            if (nPrefixElements <= nPathElements){
                int prefixLeafIdx = nPrefixElements - 1;
                // The prefix's last element must match a whole path element, so "a\b" does not
                // chop "a\bc" even though it is a string prefix.
                if (prefixElements[prefixLeafIdx].equals(pathElements[prefixLeafIdx])){
                    newPath = EMPTY;
                    for (int i = nPrefixElements; i < nPathElements; i++){
                        newPath = makePath(newPath,pathElements[i]);
                    }
                }
            }
        }
        return newPath;
    }

    /**
     * Returns null for a root folder. When the parent path is the root's full path, the parent is
     * built from that whole path as its name with no parent.
     */
    public static FolderDO createParentFolderDO(FolderDO root, FolderDO dO) {
    	FolderDO parent = null;
        if (!dO.isRoot()) {
            String path = dO.getParentFolder();
            if (path.equals(root.getFullPathName())) {
                // the parent is the root folder itself
                parent = new FolderDO (path);
            } else {
                // split the parent path into the parent's name and its own parent path
                int index = path.lastIndexOf("\\"); 
                // "a\b\c" splits into name "c" and parent "a\b". A path without a backslash past
                // position 0 gives null.
                if (index > 0) {
                    parent = new FolderDO(path.substring(index+1));
                    parent.setParentFolder(path.substring(0,index));
                }
            }
        }
        return parent;
    }
    
    public static boolean isValidFolderName(String folderName)
    {
    	return Names.validateOMRObjectName(folderName, false);
    }

    /**
     * The folder as the client shows it; its path name is the full path without the given root
     * folder path (the full path where the folder is not below it).
     */
    public FolderVO toFolderVO(String rootFolderPath) {
        FolderVO vo = new FolderVO();
        vo.name = getName();
        vo.fullPathName = getFullPathName();
        String shortened = rootFolderPath == null ? null : chopPrefix(rootFolderPath, vo.fullPathName);
        vo.pathName = shortened == null ? vo.fullPathName : shortened;
        return vo;
    }

    /**
     * The folder of a path as the client gives it: relative to the root folder (as toFolderVO
     * shortens it), or already starting with the root folder's path. Null for a null path.
     */
    public static FolderDO toFolderDO(String folderPath, String rootFolderPath) {
        if (folderPath == null) {
            return null;
        }
        String path = folderPath.replace('/', '\\');
        while (path.startsWith(PATH_ELEMENT_SEPARATOR)) {
            path = path.substring(1);
        }
        while (path.endsWith(PATH_ELEMENT_SEPARATOR)) {
            path = path.substring(0, path.length() - 1);
        }
        if (rootFolderPath != null && rootFolderPath.length() > 0) {
            String root = rootFolderPath.replace('/', '\\');
            while (root.startsWith(PATH_ELEMENT_SEPARATOR)) {
                root = root.substring(1);
            }
            if (!(path.equals(root) || path.startsWith(root + PATH_ELEMENT_SEPARATOR))) {
                path = path.length() == 0 ? root : makePath(root, path);
            }
        }
        int cut = path.lastIndexOf(PATH_ELEMENT_SEPARATOR);
        if (cut < 0) {
            return new FolderDO(path);
        }
        return new FolderDO(path.substring(cut + 1), path.substring(0, cut));
    }

    /** Takes the folder's name and path from the VO (its full path name). */
    public void updateFromVO(FolderVO vo) {
        FolderDO folder = toFolderDO(vo.fullPathName != null ? vo.fullPathName : vo.pathName, null);
        if (folder != null) {
            _name = folder._name;
            _parentFolder = folder._parentFolder;
        }
    }
}
