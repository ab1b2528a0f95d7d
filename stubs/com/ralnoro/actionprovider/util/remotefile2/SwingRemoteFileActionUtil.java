// Stand-in for the platform's action provider (com.ralnoro.actionprovider.util.remotefile2): the
// remote file helper of Swing views.
package com.ralnoro.actionprovider.util.remotefile2;

public class SwingRemoteFileActionUtil extends RemoteFileActionUtil {
}
