/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IFormatServicePackage.FormattingMethodSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.IFTypeSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.ImplTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

/** Walks the formats that a format service found; GetInfo reads entries from the current one on. */
public interface IFormatEnumerator {
    int CurrentIndex() throws GenericError;

    int NumFormats() throws GenericError;

    void GetInfo(int startIndex, int numToRead, IFTypeSeqHolder types, StringSeqHolder canonicalNames,
            BaseTypeSeqHolder baseTypes, LongSeqHolder minimumWidths, LongSeqHolder maximumWidths,
            LongSeqHolder defaultWidths, LongSeqHolder minimumDecimals, LongSeqHolder maximumDecimals,
            LongSeqHolder defaultDecimals, LongSeqHolder justifications, ImplTypeSeqHolder implTypes,
            FormattingMethodSeqHolder formattingMethods, StringSeqHolder correspondings, StringSeqHolder keywords,
            StringSeqHolder descriptions, StringSeqHolder examples) throws GenericError;
}
