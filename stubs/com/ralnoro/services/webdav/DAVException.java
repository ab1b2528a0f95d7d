// Stand-in for the platform's WebDAV client (com.ralnoro.services.webdav.DAVException): a failed
// WebDAV request.
package com.ralnoro.services.webdav;

public class DAVException extends Exception {
    public DAVException(String message) { super(message); }
}
