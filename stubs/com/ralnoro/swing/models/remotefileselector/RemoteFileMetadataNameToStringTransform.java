// Stand-in for the platform's first remote file selector (swing.models.remotefileselector): a file's name as text.
package com.ralnoro.swing.models.remotefileselector;

import com.ralnoro.util.transforms.TransformInterface;

public class RemoteFileMetadataNameToStringTransform implements TransformInterface {
    public static final RemoteFileMetadataNameToStringTransform defaultInstance = new RemoteFileMetadataNameToStringTransform();

    public Object transform(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
