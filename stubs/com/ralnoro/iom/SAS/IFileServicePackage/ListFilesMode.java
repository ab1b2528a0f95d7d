/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.IFileServicePackage;

public enum ListFilesMode {
    ListFilesModePath,
    ListFilesModeRoot,
    ListFilesModeUser
}
