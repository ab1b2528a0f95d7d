package com.ralnoro.ci.services.common.util;

public class VOSerializer {
}
