// Stand-in for the platform's class (com.ralnoro.services.information.metadata.PathUrl).
package com.ralnoro.services.information.metadata;

public class PathUrl {
}
