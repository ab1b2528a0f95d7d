// Stand-in for the platform's class (com.ralnoro.metadata.logical.UtilMetadata).
package com.ralnoro.metadata.logical;

public class UtilMetadata {
}
