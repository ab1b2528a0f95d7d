// Stand-in for the platform's first remote file selector (swing.models.remotefileselector.ifileservice): a file's engine (the data format), as is.
package com.ralnoro.swing.models.remotefileselector.ifileservice;

import com.ralnoro.util.transforms.TransformInterface;

public class IFileServiceEngineToObjectTransform implements TransformInterface {
    public static final IFileServiceEngineToObjectTransform defaultInstance = new IFileServiceEngineToObjectTransform();

    public Object transform(Object o) {
        return o;
    }
}
