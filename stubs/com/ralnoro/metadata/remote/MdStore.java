// Stand-in for the platform's class (com.ralnoro.metadata.remote.MdStore).
package com.ralnoro.metadata.remote;

public class MdStore {
}
