/*
 * Serializable pair linking a transferred file to its descriptor, with public fields and no logic.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;

import java.io.Serializable;

public class FileAndBytesWrapper implements Serializable {
	public TransferredFileWrapper transferredFile;
	public FileDescriptor fileDescriptor;
}
