package com.ralnoro.bicommon.shared.client.pqi.dto;

public class ServiceWrapperErrorType {
}
