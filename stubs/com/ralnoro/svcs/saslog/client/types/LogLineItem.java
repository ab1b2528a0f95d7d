// Stand-in for the platform's web-service data type com.ralnoro.svcs.saslog.client.types.LogLineItem.
package com.ralnoro.svcs.saslog.client.types;

public class LogLineItem implements java.io.Serializable {
}
