package com.ralnoro.rtdm.smartobj.impl;

import com.ralnoro.rtdm.smartobj.serializable.RDMSmartObjectException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;

import java.rmi.RemoteException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OMRRepository {

    /** Class logger */
    protected static Logger m_logger = LogManager.getLogger(OMRRepository.class
            .getName());
    private static final String _version = "1.01";
    /** Name of this repository */
    private final String m_name;
    private final OMRServices m_omrServices;

    /**
     * A null argument is rejected before any field is set.
     */
    public OMRRepository(OMRServices omrServices) throws RemoteException, ServiceException {
        if (omrServices == null) {
            throw new IllegalArgumentException("omrServices = null");
        }
        m_omrServices = omrServices;

        OMIRepositoryInterface omiRepository = omrServices.getOMIRepository();
        // The name is read once and cached. Later changes on the server do not show up in
        // getName() or toString().
        m_name = omiRepository.getISName();
        m_logger.debug("OMRRepository constructor called");
    }

    public String getName() {
        return m_name;
    }

    @Override
    public String toString() {
        return m_name;
    }

    public static String getVersion() {
        return _version;
    }

    /**
     * The Repository ID of the underlying OMRServices.
     */
    public String getRepositoryId() {
        return m_omrServices.getRepositoryId();
    }

    public OMRServices getOMRServices() {
        return m_omrServices;
    }

    public OMIRepositoryInterface getOMIRepository() {
        return getOMRServices().getOMIRepository();
    }

    public RDMDirectory getDirectory(String directoryName) {
        return getDirectory(directoryName, false);
    }

    /**
     * Get a directory of this repository.
     * 
     * @param directoryName
     *            Name of the directory to be found. For subdirectories
     *            further down in the tree, a slash-separated path can be
     *            specified.
     * @param favorNulls
     *            Pass true to get a null return value if there is no such
     *            object. Note that exceptions CAN still be thrown if
     *            favorNulls==true, but the exceptions are a result of
     *            something other than failure to find the directory.
     * @return Directory, or null if the directory was not found and
     *         favorNulls==true.
     */
    public RDMDirectory getDirectory(String directoryName, boolean favorNulls) {
        RDMDirectory directory = null;

        // If the name is null or an empty string, we will
        // inevitably throw an exception.
        if (directoryName == null || directoryName.length() == 0)
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.dirNameNullOrZeroLength);

        // Trims one leading and one trailing slash. For example, "/Root/A/B/" becomes "Root/A/B",
        // whose first segment "Root" names the root folder.
        if (directoryName.charAt(0) == '/')
            directoryName = directoryName.substring(1);
        if (directoryName.length() == 0)
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.dirNameNullOrZeroLength);
        if (directoryName.charAt(directoryName.length() - 1) == '/')
            directoryName = directoryName
                    .substring(0, directoryName.length() - 1);

        // See if we can isolate the first path segment. This is the
        // root folder name.
        int firstSeparatorPos = directoryName.indexOf('/');
        String firstSegment;
        if (firstSeparatorPos > -1)
            firstSegment = directoryName.substring(0, firstSeparatorPos);
        else
            firstSegment = directoryName;

        try {
            // favorNulls does not apply here: an unknown root folder always throws from
            // getRootFolder.
            RDMDirectory rootDir = m_omrServices
                    .getRootOMRDirectory(firstSegment);

            // We have the root folder. See if we can now
            // locate the target directory.
            int idx = directoryName.indexOf(rootDir.getName());
            // Only when the path starts with the root's name is that segment removed. For example,
            // "Root/A/B" becomes "A/B". A single segment such as "Root" returns the root itself.
            if (idx == 0) // directoryName starts with the root
            {
                idx = directoryName.indexOf('/');
                if (idx == -1)
                    // There are no further path separators, so the root
                    // directory is the one requested.
                    return rootDir;

                // Ignore the rootDir name and process the remainder of the path
                // name.
                directoryName = directoryName.substring(idx + 1);
            }

            // Any further lookup is relative to the root folder. Here favorNulls decides between
            // returning null and throwing.
            directory = rootDir.getDirectory(directoryName, favorNulls);
        } catch (RemoteException e) {
            // The name in the message is the path as reduced so far, not necessarily the caller's
            // argument.
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.errorFindingDirectory,
                    new Object[] { directoryName }, e);
        } catch (ServiceException e) {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.errorFindingDirectory,
                    new Object[] { directoryName }, e);
        }
        return directory;
    }
}
