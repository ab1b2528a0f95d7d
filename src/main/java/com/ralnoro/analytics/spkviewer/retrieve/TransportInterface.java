package com.ralnoro.analytics.spkviewer.retrieve;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

/**
 * interface which handles the transport of data to the SpkViewer. Method returns are mostly objects.
 */
public interface TransportInterface
{
    /**
     * retrieve the package
     * @return A vector containing the packages
     * @throws InvocationTargetException 
     */
    public Vector retrievePackage() throws InvocationTargetException;
    
    /**
     * retrieve a nested package
     *
     * @param nestedPackage A {@link NestedPackage} object.
     * @return A Vector carrying the nested package.
     * @throws InvocationTargetException 
     */
    public Vector retrieveNestedPackage(NestedPackage nestedPackage)
        throws InvocationTargetException;

    /**
     * retrieve the html data
     *
     * @param entry the {@link Entry} from a package containing information about the html
     * @return Html object containing html data
     * @throws InvocationTargetException 
     */
    public Html retrieveHTML(Entry entry) throws InvocationTargetException;
    
    /**
     * retrieve a result set
     *
     * @param entry the {@link Entry} from a package containing information about the result set
     * @return RetrieveResultSet object containing result set
     * @throws InvocationTargetException 
     * @throws DataSetReadProtectedException 
     */
    public RetrieveResultSet retrieveResultSet(Entry entry) throws InvocationTargetException, DataSetReadProtectedException;

    /**
     * retrieve a observation buffer
     *
     * @param entry the {@link Entry} from a package containing information about the obs buffer
     * @param columns a collection of {@link Column} describing the obs buffer
     * @return Vector object containing the observations
     * @throws InvocationTargetException 
     */
    public Vector retrieveObsBuffer(Entry entry, Column columns[])
        throws InvocationTargetException;
    
    /**
     * retrieve a binary file
     *
     * @param entry the {@link Entry} from a package containing information about the binary file
     * @return BinaryFile object containing binary data
     * @throws InvocationTargetException 
     */
    public BinaryFile retrieveBinaryFile(Entry entry)
        throws InvocationTargetException;

    /**
     * retrieve a text file
     *
     * @param entry the {@link Entry} from a package containing information about the text
     * @return TextFile object containing text data
     * @throws InvocationTargetException 
     */
    public TextFile retrieveTextFile(Entry entry)
        throws InvocationTargetException;

    /**
     * retrieve a reference
     *
     * @param entry the {@link Entry} from a package containing information about the reference
     * @return Reference object containing information about the reference
     * @throws InvocationTargetException 
     */
    public Reference retrieveReference(Entry entry) 
        throws InvocationTargetException;
    
    /**
     * retrieve a viewer
     *
     * @param entry the {@link Entry} from a package {@link Viewer}
     * @return Viewer object
     * @throws InvocationTargetException 
     */
    public Viewer retrieveViewer(Entry entry) 
        throws InvocationTargetException;
    
    /**
     * retrieve a InputStream
     *
     * @param entry the {@link Entry} from a package whose data is to be read
     * @return InputStream object
     * @throws InvocationTargetException 
     */
    public InputStream retrieveInputStream(Entry entry)
        throws InvocationTargetException;

    /**
     * destroy a package
     *
     * @param pkg A {@link Package} to destroy
     * @throws InvocationTargetException 
     */
    public void destroyPackage(Package pkg)
        throws InvocationTargetException;
    
    /**
     * close the transport
     *
     * @throws InvocationTargetException 
     */
    public void close()
        throws InvocationTargetException;
   
}
