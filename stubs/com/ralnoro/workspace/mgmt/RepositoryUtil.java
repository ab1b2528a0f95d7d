// Stand-in for the platform's class (com.ralnoro.workspace.mgmt.RepositoryUtil).
package com.ralnoro.workspace.mgmt;

public class RepositoryUtil {
}
