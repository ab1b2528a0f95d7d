package com.ralnoro.ci.services.common.services;

public interface BootstrapService {
}
