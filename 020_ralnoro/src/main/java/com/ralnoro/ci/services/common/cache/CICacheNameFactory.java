package com.ralnoro.ci.services.common.cache;

public class CICacheNameFactory {
}
