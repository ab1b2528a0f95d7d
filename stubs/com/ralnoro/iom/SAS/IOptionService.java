/* Stand-in for the analytics server's client API (not available here): the workspace's system options. */
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IOptionServicePackage.DataTypeSeqHolder;
import com.ralnoro.iom.SAS.IOptionServicePackage.GetErrorSeqHolder;
import com.ralnoro.iom.SAS.IOptionServicePackage.SetErrorSeqHolder;
import com.ralnoro.iom.SASIOMDefs.BooleanSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public interface IOptionService {
    void SetOptions(String[] names, String[] values, LongSeqHolder errorIndices, SetErrorSeqHolder errorCodes,
            StringSeqHolder errorMessages) throws GenericError;

    void GetOptions(String[] names, DataTypeSeqHolder types, BooleanSeqHolder isPortable, BooleanSeqHolder isStartupOnly,
            StringSeqHolder values, LongSeqHolder errorIndices, GetErrorSeqHolder errorCodes, StringSeqHolder errorMessages)
            throws GenericError;
}
