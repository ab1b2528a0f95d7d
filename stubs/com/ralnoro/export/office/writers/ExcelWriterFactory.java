package com.ralnoro.export.office.writers;

import com.ralnoro.export.office.writers.impl.StreamingExcelWriter;

/** Stand-in for the platform's factory of Office Excel writers (outside code): the members that the risk mid tier calls. */
public class ExcelWriterFactory {
    public static ExcelWriter getExcelStreamingWriter() {
        return new StreamingExcelWriter();
    }
}
