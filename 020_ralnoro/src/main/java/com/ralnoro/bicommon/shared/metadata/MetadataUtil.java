package com.ralnoro.bicommon.shared.metadata;

import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.user.UserContextInterface;
import java.util.List;

public class MetadataUtil {
}
