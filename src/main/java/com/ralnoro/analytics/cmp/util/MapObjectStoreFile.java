package com.ralnoro.analytics.cmp.util;

import java.io.File;

/**
 * A MapObjectStore whose values live in a ListObjectStoreFile. Its removeObject deletes nothing,
 * so replaced and removed values stay in the backing file.
 */
public class MapObjectStoreFile extends MapObjectStore {

	/** <code>File</code> object for directory where files are stored*/
	private File _directory;
	
	/** flag specifying if this <tt>MapObjectStoreFile</tt> is temporary. */
	private boolean _temporary;
	
	/** Creates an <tt>MapObjectStoreFile</tt> with the specified 
	 * directory and file prefix. 
	 * 
	 * @param directory specifies the directory where files are written
	 * @param prefix if specified, then this value is prepended to the file name
	 * @param temporary whether the store is temporary
	 */
	protected MapObjectStoreFile(File directory, String prefix, boolean temporary) {
		super(prefix);
		_temporary = temporary;
		_directory = directory;
	}
	
	/** Creates a temporary <tt>MapObjectStoreFile</tt> with no directory
	 * and no file name prefix. 
	 */
	public MapObjectStoreFile() {
		// A null directory and temporary=true are passed on to ListObjectStoreFile, which decides
		// where the file goes.
		this(null, null, true);
	}
	
	/** Creates a <tt>MapObjectStoreFile</tt> with no directory.
	 * @param prefix the prefix for the file name
	 * @param temporary whether the store is temporary
	 */
	public MapObjectStoreFile(String prefix, boolean temporary) {
		this(null, prefix, temporary);
	}
	
	/** Creates a temporary <tt>MapObjectStoreFile</tt> with no directory.
	 * @param prefix the prefix for the file name
	 */
	public MapObjectStoreFile(String prefix) {
		this(prefix, true);
	}
	
	/** Creates a temporary <tt>MapObjectStoreFile</tt> for the dir specified
	 * with the optional prefix.
	 * @param dir the directory
	 * @param prefix used prepended to the backing file name
	 */
	public MapObjectStoreFile(File dir, String prefix) {
		this(dir, prefix, true);
	}
	
	public File getDirectory() {
		return _directory;
	}
	
	public boolean isTemporary() {
		return _temporary;
	}
	
	public void flush() {
		// Creates the backing list if it does not exist yet.
		getListObjectStoreFile().flush();
	}
	
	public Object put(Object key, Object val) {
		Object o = super.put(key, val);
		return o;
	}
		
	protected ListObjectStoreFile getListObjectStoreFile() {
		// The cast holds because createListObjectStore returns a ListObjectStoreFile; an override
		// must keep doing so.
		return (ListObjectStoreFile)getListObjectStore();
	}

	protected ListObjectStore createListObjectStore() {
		ListObjectStoreFile list = new ListObjectStoreFile(getDirectory(), getPrefix(), isTemporary());
		// The list may settle on a different directory or temporary setting than was asked for.
		// Copying them back keeps getDirectory and isTemporary in line with the list.
		_directory = list.getDirectory();
		_temporary = list.isTemporary();
		return list;
	}

	protected boolean removeObject(Object key) {
		// values are left in the backing file
		return true;
	}
}
