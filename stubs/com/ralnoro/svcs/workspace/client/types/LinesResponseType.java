// Stand-in for the platform's web-service data type com.ralnoro.svcs.workspace.client.types.LinesResponseType.
package com.ralnoro.svcs.workspace.client.types;

public class LinesResponseType implements java.io.Serializable {
}
