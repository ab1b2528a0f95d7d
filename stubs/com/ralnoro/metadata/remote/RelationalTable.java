// Stand-in for the platform's class (com.ralnoro.metadata.remote.RelationalTable).
package com.ralnoro.metadata.remote;

public class RelationalTable {
}
