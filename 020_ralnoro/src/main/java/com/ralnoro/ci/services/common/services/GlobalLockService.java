package com.ralnoro.ci.services.common.services;

import java.util.List;

public interface GlobalLockService {
}
