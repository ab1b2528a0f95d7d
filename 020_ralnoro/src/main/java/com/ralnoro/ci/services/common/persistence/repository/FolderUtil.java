package com.ralnoro.ci.services.common.persistence.repository;

import com.ralnoro.services.information.metadata.FolderInterface;

public class FolderUtil {
}
