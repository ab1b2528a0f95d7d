package com.ralnoro.bicommon.shared.client.pqi;

public interface IServiceProxy {
	void execute(ServiceQuery arg0);

}
