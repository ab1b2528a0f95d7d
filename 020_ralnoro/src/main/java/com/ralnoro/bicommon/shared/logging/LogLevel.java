package com.ralnoro.bicommon.shared.logging;

public enum LogLevel {
	ERROR;

}
