// Stand-in for the platform's class (com.ralnoro.metadata.remote.Property).
package com.ralnoro.metadata.remote;

public class Property {
}
