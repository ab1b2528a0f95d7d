package com.ralnoro.bicommon.shared.client.pqi;

/**
 * The pluggable service proxy that the application context holds.
 */
public interface ServiceProxy extends IServiceProxy {
}
