// Stand-in for the platform's web-service data type com.ralnoro.svcs.saslog.client.types.LogMessageTypeEnum:
// who a SAS log message is meant for.
package com.ralnoro.svcs.saslog.client.types;

public enum LogMessageTypeEnum {
    USER, APPLICATION
}
