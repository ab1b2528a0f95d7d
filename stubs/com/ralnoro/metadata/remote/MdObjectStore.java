// Stand-in for the platform's class (com.ralnoro.metadata.remote.MdObjectStore).
package com.ralnoro.metadata.remote;

public class MdObjectStore {
}
