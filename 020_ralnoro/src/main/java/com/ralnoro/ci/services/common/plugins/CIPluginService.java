package com.ralnoro.ci.services.common.plugins;

import java.util.List;

public interface CIPluginService {
}
