// Stand-in for the platform's metadata object (com.ralnoro.metadata.remote.JFJob, outside code that cannot be had here): a job
// flow; no member is called.
package com.ralnoro.metadata.remote;

public class JFJob
{
}
