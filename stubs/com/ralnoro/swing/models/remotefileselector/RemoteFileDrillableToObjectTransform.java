// Stand-in for the platform's first remote file selector (swing.models.remotefileselector): whether a file can be opened into (a folder), as is.
package com.ralnoro.swing.models.remotefileselector;

import com.ralnoro.util.transforms.TransformInterface;

public class RemoteFileDrillableToObjectTransform implements TransformInterface {
    public static final RemoteFileDrillableToObjectTransform defaultInstance = new RemoteFileDrillableToObjectTransform();

    public Object transform(Object o) {
        return o;
    }
}
