// Stand-in for the platform query engine's code generation failure (com.ralnoro.iquery.generation2.GenerationException):
// one of the engine's exceptions (020's IQueryServicesException: a message or message formatter, the reasons and the root
// exception), raised where a query's SQL or MDX cannot be generated.
package com.ralnoro.iquery.generation2;

import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;

public class GenerationException extends IQueryServicesException {
    private static final long serialVersionUID = 1L;

    public GenerationException(String message) { super(message); }
    public GenerationException(Throwable rootException) { super(rootException); }
    public GenerationException(Throwable rootException, String message) { super(message, rootException); }
    public GenerationException(MessageFormatter message) { super(message); }
    public GenerationException(MessageFormatter message, Throwable rootException) { super(message, rootException); }
    public GenerationException(MessageFormatter message, List<Reason> reasons) { super(message, reasons); }
}
