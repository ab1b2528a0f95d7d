package com.ralnoro.ci.services.common;

public interface UserContextProviderInterface {
}
