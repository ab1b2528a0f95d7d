package com.ralnoro.analytics.cmp.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

/**
 *
 * <code>ListObjectStoreFile</code> is a ListObjectStore that stores contents to a data file.
 * Entry bytes are appended to the data file and read back on access.
 */
public class ListObjectStoreFile extends ListObjectStore
{
    /*
     * IO Members.
     */

    private File _directory;
    /**
     * Null until setTemporary first runs. This lets that method tell the first assignment from a
     * later change.
     */
    private Boolean _temp;
    private File _data;
    private transient RandomAccessFile _rafile;

    /*
     * Constructors.
     */

    /**
     * Creates a <code>ListObjectStoreFile</code> with the specified directory, prefix and temp parameters.
     * If the temp flag is <tt>true</tt>, a new unique directory within the temporary directory location
     * '&lt;tmp&gt;/LOS' is used unless a directory is given.
     * @param directory the directory to use, or <tt>null</tt>.
     * @param prefix the data file prefix to use.
     * @param temp flag that specifies if this ListObjectStoreFile is temporary.
     */
    protected ListObjectStoreFile(File directory, String prefix, boolean temp)
    {
	super(prefix);
	setTemporary(temp);
	// An explicit directory is applied after setTemporary and so replaces any temporary directory
	// it created.
	if (directory!=null)
	    setDirectory(directory);
    }

    /**
     * Creates a temporary <code>ListObjectStoreFile</code>.
     */
    public ListObjectStoreFile()
    {
	this(null, true);
    }

    /**
     * Creates a <code>ListObjectStoreFile</code> with the specified prefix and the temporary flag.
     * If the temp flag is <tt>true</tt>, the directory is a new unique directory in the temp
     * directory location, i.e. '&lt;tmp&gt;/LOS'.
     * @param prefix the data file prefix to use.
     * @param temp flag that specifies if this ListObjectStoreFile is temporary.
     */
    public ListObjectStoreFile(String prefix, boolean temp)
    {
	this(null, prefix, temp);
    }

    /**
     * Creates a temporary <code>ListObjectStoreFile</code> with the specified prefix.  The data file
     * is placed in a new unique directory within the temporary directory location '&lt;tmp&gt;/LOS'.
     * @param prefix the data file prefix to use.
     */
    public ListObjectStoreFile(String prefix)
    {
	this(prefix, true);
    }

    /**
     * Creates a temporary <code>ListObjectStoreFile</code> with the specified directory and prefix.
     * @param directory the directory to use.
     * @param prefix the data file prefix to use.
     */
    public ListObjectStoreFile(File directory, String prefix)
    {
	this(directory, prefix, true);
    }

    /**
     * Sets the cache directory as specified.
     */
    protected void setDirectory(File directory)
    {
		if (directory.exists()==false)
		    directory.mkdirs();
		_directory=directory;
    }

    /**
     * Returns the cache directory.
     */
    public File getDirectory()
    {
		return _directory;
    }

    /*
     * Persistance.
     */

    /**
     * Flush memory contents.  This implementation has nothing to flush.
     */
    public synchronized void flush()
    {
    }

    /*
     * Temporary management methods.
     */

    /**
     * Returns true if the data files are temporary.
     */
    public boolean isTemporary()
    {
	// Never null after construction, because every constructor calls setTemporary.
	return _temp;
    }

    /**
     * Sets the temporary object flag as specified.  Once the flag is set, a request to change it
     * throws an <code>IllegalArgumentException</code>.
     */
    protected void setTemporary(final boolean temporary)
    throws IllegalArgumentException
    {
	// Once set, the flag can only be set again to the same value.
	if (_temp!=null && _temp.booleanValue()!=temporary)
	    throw new IllegalArgumentException(_temp+" != "+temporary);

	if (_temp==null&&temporary)
	{
	    try
	    {
		// determine temporary location.
		final File temp=File.createTempFile("los",null);
		// The throwaway temp file serves only to find the system temp directory, and it is deleted
		// at once.
		File directory=new File(temp.getParentFile (),"LOS");
		directory.deleteOnExit();
		temp.delete();

		// determine unique child location.

		long millis=System.currentTimeMillis();
		// The child directory name comes from the clock, for example "~bb" for a negative low 32
		// bits.
		final File parent=directory;
		parent.mkdirs();
		directory=new File(parent,translateInt((int)millis));
		while (!directory.mkdir())
		{
		    if (!directory.exists())
			throw new IOException("cannot create "+directory);
		    directory=new File(parent,translateInt((int)++millis));
		}

		// create directory location.

		directory.deleteOnExit();
		setDirectory(directory);
	    }
	    catch (Exception e)
	    {
        	throw new RuntimeException(e);
	    }
	}
	_temp = temporary ? Boolean.TRUE : Boolean.FALSE;
    }

    /*
     * Prefix based methods.
     */

    /**
     * Returns the file based object persistance file.
     */
    protected File getDataFile()
    {
    	if (_data==null)
    	{
		    // With no directory set, the data file is resolved against the working directory.
		    _data = new File(getDirectory(),getPrefix()+".dat");
		    if (isTemporary())
		        _data.deleteOnExit();
    	}

		return _data;
    }

    /**
     * Writes the given data to the data file.
     */
    protected synchronized void serialize(final byte[] bytes, final int off, final int len)
    {
	if (bytes==null||bytes.length==0)
	    return;

	try
	{
	    // get object data file and append object bytes... 

	    RandomAccessFile file = getRandomAccessFile();
	    // Writes always go to the current end, so entries are laid out in add order.
	    long length = file.length();
	    file.seek(length);
	    file.write(bytes,off,len);
	}
	catch (Exception e)
	{
	    throw new RuntimeException(e);
	}
    }

    /**
     * Appends that index entry and persists the object file.
     */
    protected Entry add(final Object o, final boolean lock)
    {
	// The Entry is null when serialization failed. The resulting exception in serialize(Entry) is
	// swallowed, and null is returned.
	Entry entry = super.add(o,lock);
	try
	{
	    // Reads use Entry.start as the file offset. This holds only while every add appends here,
	    // in order, to a file that began empty.
	    serialize(entry);
	}
	catch (final Exception e)
	{
	    if (entry!=null)
		throw new RuntimeException(e);
	}
	return entry;
    }

    /**
     * Returns the object for the given entry.
     */
    protected Object get(final Entry entry, final boolean lock)
    {
	final Object o = super.get(entry,lock);
	return o;
    }

    /**
     * Appends the entry bytes to the data file and releases the entry's byte reference.
     */
    protected synchronized Object serialize(final Entry entry)
    throws Exception
    {
	final byte[] bytes=entry.bytes();
	serialize(bytes, 0, bytes.length);
	// After the write, memory keeps only the offset and length, not the bytes.
	entry.flush();
	return entry;
    }

    protected synchronized byte[] serialize(final Object value)
    throws Exception
    {
	ByteArrayOutputStream baos=new ByteArrayOutputStream();
	ObjectOutputStream oos=new ObjectOutputStream(baos);

	byte[] bytes=null;

	try
	{
	    oos.writeObject(value);
	    oos.flush();
	    oos.close();
		
	    bytes = baos.toByteArray();
	}
	catch (IOException e)
	{
	    throw new RuntimeException(e);
	}

	return bytes;
    }
    
    protected synchronized Object deserialize(final Entry entry)
    throws Exception
    {
		getDataFile();
		
		final long start=entry.start();
		final int size=(int)entry.size();
	
		Object o=null;

		byte[] bytes=entry.bytes();
	
		// Bytes are read from the file only once. Afterwards they stay cached on the entry until
		// it is flushed again.
		if (bytes==null)
		{
			try
			{
			    // open file and get image.
				RandomAccessFile file = getRandomAccessFile();
			    // read object bytes.
			    file.seek(start);
			    bytes = new byte[size];
			    file.readFully(bytes, 0, size);
			}
			catch (IOException e)
			{
			    throw e;
			}
	    
		    // load object image.
		    entry.bytes(bytes);
		}
	
		// create object from image.

		ByteArrayInputStream bais=new ByteArrayInputStream(bytes);
		ObjectInputStream ois=new ObjectInputStream(bais);
		o = ois.readObject();
		ois.close();
	
		return o;
    }

    /**
     * Leaves the object file unchanged and always allows the entry to be removed.
     */
    protected boolean removeObject(final Entry entry)
    {
	// The bytes stay in the data file. Only removeObjects reclaims them, by deleting the whole
	// file.
	return true;
    }

    /**
     * Deletes the object data file.
     */
    protected synchronized boolean removeObjects()
    {
	flush();
	final File data = getDataFile();
	try
	{
	    close();
	}
	catch (IOException e)
	{
	    throw new RuntimeException(e);
	}
	// The base class resets its byte total once this returns true, so new entries start at 0 in
	// the new file.
	if (data.exists())
	    data.delete();
	
	return true;
    }
    
    /**
     * Creates an ListObjectStoreFile with the entries from fromIndex to toIndex.
     */
    protected ListObjectStore createSubList(int fromIndex, int toIndex)
    {
	    // Every element is deserialized and written again into the new store's own data file.
	    ListObjectStore list = new ListObjectStoreFile(getPrefix(), isTemporary() || getDirectory()==null);
	    for (int i=fromIndex;i<toIndex;i++)
	    {
    	    list.add(get(i));
	    }
	
	    return list;
    }

    /**
     * Garbage collection method.  Closes the data file.
     */
    protected void finalize()
    throws Throwable
    {
    	Throwable throwable=null;
		try
		{
		    close();
		}
		catch (Throwable t)
		{
		    throwable=t;
		}
		finally
		{
		    super.finalize();
		    // A close failure is rethrown only after super.finalize has run.
		    if (throwable!=null)
		        throw throwable;
		}
    }
    
    /*
     * Random access file methods.
     */

    private RandomAccessFile getRandomAccessFile()
    throws IOException
    {
    	if (_rafile!=null)
    		return _rafile;
    	
    	File data=getDataFile();
		// Opened lazily. Mode "rw" creates the file if it is absent.
		_rafile = new RandomAccessFile(data,"rw");
		return _rafile;
    }

    private void close()
    throws IOException
    {
	    try
	    {
			if (_rafile!=null)
			    _rafile.close();
	    }
	    catch (Exception e)
	    {
	    	// IOExceptions pass through unchanged, and anything else is wrapped unchecked.
	    	if (e instanceof IOException)
	    	    throw (IOException)e;

	    	throw new RuntimeException(e);
	    }
	    finally
	    {
	    	// Always cleared, even when close fails, so the next access opens a fresh handle.
	    	_rafile=null;
	    }
    }
}
