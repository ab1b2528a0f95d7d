package com.ralnoro.ci.services.common.permissions;

import com.ralnoro.services.information.metadata.MetadataInterface;

public class PermissionUtil {
}
