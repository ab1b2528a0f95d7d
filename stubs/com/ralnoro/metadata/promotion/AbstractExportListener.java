package com.ralnoro.metadata.promotion;

import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.TransportException;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): AbstractExportListener.
 * Only the members that the suite calls; no server is reached here. The export listener of a type: it makes the export items, finds
 * nothing wrong with them and writes no content of its own.
 */
public class AbstractExportListener implements com.ralnoro.metadata.promotion.ExportListener {

    private TransportableTypeInterface type;

    public AbstractExportListener() {
    }

    public AbstractExportListener(TransportableTypeInterface type) {
        this.type = type;
    }

    public TransportableTypeInterface getType() {
        return type;
    }

    public int analyzeObjectsToExport(ExportOperationInterface operation, List objects) throws MdException {
        return 0;
    }

    public ExportItemInterface createExportItem(String path, String id, TransportableTypeInterface type) {
        return null;
    }

    public int exportContent(ExportOperationInterface operation, List objects) throws TransportException, IOException, MdException {
        return 0;
    }
}
