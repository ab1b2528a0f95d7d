// Stand-in for the platform's class (com.ralnoro.workspace.WAdminResource).
package com.ralnoro.workspace;

public class WAdminResource {
}
