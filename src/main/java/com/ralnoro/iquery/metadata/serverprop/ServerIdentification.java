package com.ralnoro.iquery.metadata.serverprop;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Server;

import java.util.regex.Pattern;

@SASScope
public class ServerIdentification {
/**
 * metadata identifier for the server
 */
private String _classIdentifier;
/**
 * version of the server, may be "*" or a regular expression
 */
private String _version;

/**
 * Regular constructor
 */
ServerIdentification(String classIdentifier, String version) {
    super();
    _classIdentifier = classIdentifier;
    _version = version;
}

/**
 * Determine if these are properties for the specified Server
 */
public boolean isPropertiesFor(Server server) throws MetadataException {
    boolean rc = false;
    // Unresolved servers never match, so their class id and version are never read.
    if (!server.isUnresolved()) {
        rc = _isPropertiesFor(server, this._classIdentifier, this._version);
    }
    return rc;
}

/**
 * Class ids compare case-insensitively. A server version of "*" matches anything. A versionIn
 * containing '*' is a regular expression that must match the whole server version. A null server
 * version matches only a versionIn of exactly "*".
 */
public boolean _isPropertiesFor(Server server, String classIdentifierIn, String versionIn) throws MetadataException {
    boolean rc;
    String classIdentifier = server.getClassId();
    if (classIdentifierIn.equalsIgnoreCase(classIdentifier)) {
        String serverVersion = server.getVersion();
        if ((serverVersion != null) && serverVersion.equals("*")) {
            rc = true;
        }
        else if ((serverVersion != null) && (versionIn.indexOf('*') != -1)) {
            // Regular expression matching; a lone "*" matches any version
            if (versionIn.equals("*") || Pattern.matches(versionIn, serverVersion))
                rc = true;
            else
                rc = false;
        }
        else if (versionIn.equals("*"))
            rc = true;
        else
            rc = versionIn.equals(serverVersion);
    }
    else
        rc = false;
    return rc;
}

}
