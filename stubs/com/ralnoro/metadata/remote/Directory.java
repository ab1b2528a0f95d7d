// Stand-in for the platform's class (com.ralnoro.metadata.remote.Directory).
package com.ralnoro.metadata.remote;

public class Directory {
}
