package com.ralnoro.bicommon.admin.services.client.security;

public class Ex {
}
