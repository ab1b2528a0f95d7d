package com.ralnoro.modelmanager.manager;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;

import java.io.Serializable;

/**
 * This class is used to group file descriptor and file bytes together.
 * 
 */
public class FileAndBytesWrapper implements Serializable {

    /**
     * Both field types must be serializable as well, or serializing a populated wrapper fails at
     * runtime.
     */
    public FileDescriptor fileDescriptor;
    public TransferredFileWrapper transferredFile;
}
