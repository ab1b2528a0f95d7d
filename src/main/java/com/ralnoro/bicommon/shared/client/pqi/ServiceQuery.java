/*
 * Carries a request to a pluggable service: the directive to run, the resource it applies to and
 * the client data it sends.
 */
package com.ralnoro.bicommon.shared.client.pqi;

import com.ralnoro.bicommon.shared.client.pqi.dto.ClientDataDto;

public class ServiceQuery {
	private String directiveName;
	private String resource;
	private ClientDataDto clientDataDto;

	public void setDirectiveName(String directiveName) {
		this.directiveName = directiveName;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setClientDataDto(ClientDataDto clientDataDto) {
		this.clientDataDto = clientDataDto;
	}

}
