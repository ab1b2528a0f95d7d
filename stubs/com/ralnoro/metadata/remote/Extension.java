// Stand-in for the platform's class (com.ralnoro.metadata.remote.Extension).
package com.ralnoro.metadata.remote;

public class Extension {
}
