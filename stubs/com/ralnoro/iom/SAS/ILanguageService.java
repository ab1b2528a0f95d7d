/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public interface ILanguageService {
    void Submit(String code) throws GenericError;

    void FlushLogLines(int numLines, CarriageControlSeqHolder cc, LineTypeSeqHolder lt, StringSeqHolder lines) throws GenericError;

    /** The log written since the last flush, at most the given number of characters. */
    String FlushLog(int numChars) throws GenericError;

    void FlushListLines(int numLines, CarriageControlSeqHolder cc, LineTypeSeqHolder lt, StringSeqHolder lines) throws GenericError;

    void SubmitLines(String[] lines) throws GenericError;

    boolean Async();

    void Async(boolean async);

    boolean SuspendOnError();

    void SuspendOnError(boolean suspend);

    void Reset() throws GenericError;

    void Cancel() throws GenericError;

    // ---- members used by the optimization server
    /** The stored process service of the workspace; no analytics server is here, so there is none. */
    default IStoredProcessService StoredProcessService() throws GenericError {
        throw new GenericError("No stored process service: no analytics server is available");
    }
    // ---- member used by 111's connection manager
    /** The listing written since the last flush, at most the given number of characters. */
    default String FlushList(int numChars) throws GenericError { return ""; }
}
