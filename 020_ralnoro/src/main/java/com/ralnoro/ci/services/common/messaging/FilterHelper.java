package com.ralnoro.ci.services.common.messaging;

public class FilterHelper {
}
