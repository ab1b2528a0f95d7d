// Stand-in for the platform's class (com.ralnoro.metadata.remote.Root).
package com.ralnoro.metadata.remote;

public class Root {
}
