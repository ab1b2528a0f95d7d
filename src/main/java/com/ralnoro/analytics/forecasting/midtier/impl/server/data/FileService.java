/*
 * Request-scoped access to the session server's file handler for reading and writing text or
 * binary contents and for testing whether a path exists. Every method first calls
 * assertEnvironment with true and only then delegates, so the environment check always precedes
 * file access.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.data;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;

public class FileService extends MidtierService {

    public FileService(MidtierContext midtier) {
        super(midtier);
    }

    public String getTextContents(MidtierRequestContext request, String path, MVAFileResourceType type, String encoding) {
        this.assertEnvironment(request, true);
        return request.session.server.getBufferedTextContents(path, type, encoding);
    }

    public void putTextContents(MidtierRequestContext request, String path, MVAFileResourceType type, String contents, String encoding) {
        this.assertEnvironment(request, true);
        MVAFileSystemUtility.putTextContents(request.session.server.fileHandler, path, type, contents, encoding);
    }

    public byte[] getBinaryContents(MidtierRequestContext request, String path, MVAFileResourceType type) {
        this.assertEnvironment(request, true);
        return request.session.server.getBufferedBinaryContents(path, type);
    }

    public void putBinaryContents(MidtierRequestContext request, String path, MVAFileResourceType type, byte[] contents) {
        this.assertEnvironment(request, true);
        MVAFileSystemUtility.putBinaryContents(request.session.server.fileHandler, path, type, contents);
    }

    /**
     * With no file name, path itself is tested with true as the last argument. Otherwise file is
     * appended to path with PathUtility.extendPath and the result is tested with false.
     * BeanService uses the two-part form to decide whether a bean file is there before loading it.
     */
    public boolean pathExists(MidtierRequestContext request, String path, String file) {
        this.assertEnvironment(request, true);
        if (file == null) {
            return MVAFileSystemUtility.exists(request.session.server.fileHandler, path, true);
        } else {
            return MVAFileSystemUtility.exists(request.session.server.fileHandler, PathUtility.extendPath(path, file, null, false), false);
        }
    }
}
