// Stand-in for the platform's class (com.ralnoro.workspace.mgmt.visuals.Server).
package com.ralnoro.workspace.mgmt.visuals;

public class Server {
}
