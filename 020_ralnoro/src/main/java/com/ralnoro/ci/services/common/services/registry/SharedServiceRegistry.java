package com.ralnoro.ci.services.common.services.registry;

public class SharedServiceRegistry {
}
