package com.ralnoro.bicommon.admin.services.client;

public class DBMSOptionsVertica {
	public DBMSOptionsVertica() {
	}

}
