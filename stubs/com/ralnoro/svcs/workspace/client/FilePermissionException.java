// Stand-in for the platform's com.ralnoro.svcs.workspace.client.FilePermissionException: the workspace may not read or write a file.
package com.ralnoro.svcs.workspace.client;

public class FilePermissionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FilePermissionException(String message) {
        super(message);
    }
}
