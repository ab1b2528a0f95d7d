// Stand-in for the platform's class (com.ralnoro.metadata.remote.PropertyType).
package com.ralnoro.metadata.remote;

public class PropertyType {
}
