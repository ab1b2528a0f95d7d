// Stand-in for the platform's query metadata service client API (com.ralnoro.iquery.metadata.MetadataException): its
// failure, one of the query engine's exceptions (020's IQueryServicesException: a message or message formatter, the
// reasons and the root exception).
package com.ralnoro.iquery.metadata;

import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;

public class MetadataException extends IQueryServicesException {
    private static final long serialVersionUID = 1L;

    public MetadataException(String message) { super(message); }
    public MetadataException(String message, List<Reason> reasons) { super(message, reasons); }
    public MetadataException(Throwable rootException) { super(rootException); }
    public MetadataException(String message, Throwable rootException) { super(message, rootException); }
    public MetadataException(MessageFormatter message) { super(message); }
    public MetadataException(MessageFormatter message, List<Reason> reasons) { super(message, reasons); }
    public MetadataException(MessageFormatter message, Throwable rootException) { super(message, rootException); }
}
