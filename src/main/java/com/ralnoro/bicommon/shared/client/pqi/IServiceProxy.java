package com.ralnoro.bicommon.shared.client.pqi;

/**
 * Sends a query to a pluggable service and answers its response.
 */
public interface IServiceProxy {
	ServiceResponse execute(ServiceQuery serviceQuery);
}
