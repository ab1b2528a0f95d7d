// Stand-in for the platform query engine's query failure (com.ralnoro.iquery.intelligentquery.IntelligentQueryException):
// one of the engine's exceptions (020's IQueryServicesException: a message or message formatter, the reasons and the
// root exception).
package com.ralnoro.iquery.intelligentquery;

import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;

public class IntelligentQueryException extends IQueryServicesException {
    private static final long serialVersionUID = 1L;

    public IntelligentQueryException(String message) { super(message); }
    public IntelligentQueryException(Throwable rootException) { super(rootException); }
    public IntelligentQueryException(Throwable rootException, String message) { super(message, rootException); }
    public IntelligentQueryException(MessageFormatter message) { super(message); }
    public IntelligentQueryException(MessageFormatter message, Throwable rootException) { super(message, rootException); }
    public IntelligentQueryException(MessageFormatter message, List<Reason> reasons) { super(message, reasons); }
}
