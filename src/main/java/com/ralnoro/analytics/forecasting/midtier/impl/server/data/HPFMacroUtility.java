/*
 * Reads a request's HPF_Return_Code, HPF_Return_Message and HPF_Return_Value macro variables
 * through the information service. A code equal to "ERROR", compared ignoring case, marks failure.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.data;

import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

public class HPFMacroUtility {

    public static String getErrorMessage(MidtierRequestContext request) {
        // Yields the return message only on error; otherwise, including when no code is set, it
        // yields null.
        return checkError(request) ? getReturnMessage(request) : null;
    }

    public static boolean checkError(MidtierRequestContext request) {
        String code = getReturnCode(request);
        // A null code counts as no error.
        return code != null && code.equalsIgnoreCase("ERROR"); //$NON-NLS-1$
    }

    public static String getReturnCode(MidtierRequestContext request) {
        return request.session.midtier.services.information.getMacroVariableValue(request, "HPF_Return_Code");  //$NON-NLS-1$
    }

    public static String getReturnMessage(MidtierRequestContext request) {
        return request.session.midtier.services.information.getMacroVariableValue(request, "HPF_Return_Message"); //$NON-NLS-1$
    }

    public static String getReturnValue(MidtierRequestContext request) {
        return request.session.midtier.services.information.getMacroVariableValue(request, "HPF_Return_Value"); //$NON-NLS-1$
    }
}
