/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IFormatServicePackage.DTType;
import com.ralnoro.iom.SAS.IFormatServicePackage.FormattingMethod;
import com.ralnoro.iom.SAS.IFormatServicePackage.IFType;
import com.ralnoro.iom.SAS.IFormatServicePackage.ImplType;
import com.ralnoro.iom.SAS.IFormatServicePackage.NameMatchOp;
import com.ralnoro.iom.SASIOMDefs.BooleanSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfDateTimeHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfDoubleHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfOctetHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import org.omg.CORBA.IntHolder;

/** The workspace server's formats and informats: values formatted and read on the server. */
public interface IFormatService {
    IFormatEnumerator EnumerateFormats(IFType[] types, NameMatchOp op, String name, BaseType[] baseTypes,
            ImplType[] implTypes, String keyword, FormattingMethod[] methods, IntHolder numFound) throws GenericError;

    void Load(IFType[] types, String[] names, LongSeqHolder ids, StringSeqHolder failureMessages) throws GenericError;

    void FormatCharacterValues(int[] ids, int[] widths, String[][] values, VariableArray2dOfStringHolder formatted,
            LongSeqHolder exceptionRows, LongSeqHolder exceptionColumns, BooleanSeqHolder exceptionIsError,
            StringSeqHolder exceptionMessages) throws GenericError;

    void FormatDateTimeValues(int[] ids, DTType[] types, int[] widths, int[] decimals, long[][] values,
            byte[][] missings, VariableArray2dOfStringHolder formatted, LongSeqHolder exceptionRows,
            LongSeqHolder exceptionColumns, BooleanSeqHolder exceptionIsError, StringSeqHolder exceptionMessages)
            throws GenericError;

    void FormatNumericValues(int[] ids, int[] widths, int[] decimals, double[][] values, byte[][] missings,
            VariableArray2dOfStringHolder formatted, LongSeqHolder exceptionRows, LongSeqHolder exceptionColumns,
            BooleanSeqHolder exceptionIsError, StringSeqHolder exceptionMessages) throws GenericError;

    void InformatCharacterValues(int[] ids, int[] widths, String[][] values, VariableArray2dOfStringHolder read,
            LongSeqHolder exceptionRows, LongSeqHolder exceptionColumns, BooleanSeqHolder exceptionIsError,
            StringSeqHolder exceptionMessages) throws GenericError;

    void InformatDateTimeValues(int[] ids, DTType[] types, int[] widths, String[][] values,
            VariableArray2dOfDateTimeHolder read, VariableArray2dOfOctetHolder missings, LongSeqHolder exceptionRows,
            LongSeqHolder exceptionColumns, BooleanSeqHolder exceptionIsError, StringSeqHolder exceptionMessages)
            throws GenericError;

    void InformatNumericValues(int[] ids, int[] widths, int[] decimals, String[][] values,
            VariableArray2dOfDoubleHolder read, VariableArray2dOfOctetHolder missings, LongSeqHolder exceptionRows,
            LongSeqHolder exceptionColumns, BooleanSeqHolder exceptionIsError, StringSeqHolder exceptionMessages)
            throws GenericError;
}
