/*
 * Produces MD5 hex digests that identify a package or a treatment by its dynamic inputs.
 * generatePackageHashValue joins the package surrogate key and the generateTreatmentHashValue
 * result of each dynamic treatment with "|", then hashes the whole string.
 * generateTreatmentHashValue builds "key|name=value|..." from the treatment's non-static
 * prompt-based fields and hashes it, or returns the bare surrogate key when there are none. Both
 * paths use generateHashAndConvertToHexString, which renders each digest byte as two uppercase hex
 * characters.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.text.SASDateTimeFormat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HashValueGenerator {

    private static String HASH_CONTRIBUTORS_SEPARATOR = "|";
    private static String KEY_VALUE_SEPARATOR = "=";
    private static String HASHING_ALGORITHM_NAME = "md5";

    public static String generatePackageHashValue(AudienceDO audienceDO) throws ApplicationException {

        String treatmentHashValue = null;

        // A null audience or a null treatment list yields "" rather than an exception.
        if (audienceDO != null && audienceDO.getTreatmentList() != null) {
            Iterator iter = audienceDO.getTreatmentList().iterator();

            StringBuffer strBuff = new StringBuffer();
            // Once a treatment list exists, the package surrogate key must be non-null.
            strBuff.append(audienceDO.getPackageSurrogateKeyNbr().toString());

            boolean hasDynamicUDFs = false;

            while (iter.hasNext()) {
                TreatmentDO treatmentDO = (TreatmentDO) iter.next();
                //only integrate dynamic inputs into the hash
                if (treatmentDO != null && treatmentDO.isDynamic()) {
                    strBuff.append(HASH_CONTRIBUTORS_SEPARATOR);
                    strBuff.append(generateTreatmentHashValue(treatmentDO));
                    hasDynamicUDFs = true;
                }
            }
            
            // No hash value is computed if there are no dynamic treatments.
            if ( !hasDynamicUDFs )
            {
                // With no dynamic treatment the result is "", not a hash of the package key alone.
                return "";
            }
            
            try {
                treatmentHashValue = generateHashAndConvertToHexString(strBuff.toString());
            } catch (NoSuchAlgorithmException ex) {
                // The checked lookup failure becomes an ApplicationException carrying the MD5 load
                // error code.
                throw new ApplicationException(ErrorCode.UNABLE_TO_LOAD_MD5);
            }
        } else {
            return "";
        }
        return treatmentHashValue;

    }
    
    

    
    private static Log _log = null;
    
    /**
     * Fetched from LoggingService on the first call; later calls reuse the cached Log.
     */
    public static Log getLog()
    {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = HashValueGenerator.class.getName();
            _log = ls.getLog(className);
        }
        return _log;
    }
    


    public static String generateTreatmentHashValue(TreatmentDO treatmentDO) throws ApplicationException {
        String treatmentHashValue;
        boolean hasDynamicUDFs = false;

        StringBuffer strBuff = new StringBuffer();
        strBuff.append(treatmentDO.getSurrogateKeyNbr().toString());

        List udfs = null;
        // Without prompt values, udfs stays null and the treatment counts as having no dynamic
        // fields.
        if (treatmentDO.getPromptValues() != null) {
            udfs = PromptHelper.getPromptBasedUserDefinedFields(treatmentDO.getPromptValues(), null);
        }
        if ((udfs != null) && (udfs.size() > 0)) {
            for (Iterator it = udfs.iterator(); it.hasNext();) {
                FieldInfoDO udf = (FieldInfoDO) it.next();
                if (!udf.isStaticField()) {
                    hasDynamicUDFs = true;
                    strBuff.append(HASH_CONTRIBUTORS_SEPARATOR);
                    strBuff.append(udf.getName());
                    strBuff.append(KEY_VALUE_SEPARATOR);
                    udf.setExportDelimiter(",");
                    Object udfVal = udf.getExpandedValue();
                    // A null value still leaves "|name=" in the string, so the field's presence
                    // affects the hash even when it has no value.
                    if (udfVal == null) {
                        continue;
                    }
                    if (udfVal instanceof LinkDO) {
                        strBuff.append(((LinkDO) udfVal).getLink());
                    } else if (udfVal instanceof Date) {
                        // Dates are converted through SASDateTimeFormat and shifted by the fixed
                        // constant. An adjustment, obtained by converting a fixed negative
                        // millisecond value the same way, is then added, and the resulting double
                        // is appended in its default text form.
                        double val = SASDateTimeFormat.javaDateToSASTime(((Date) udfVal).getTime()) + 315619200D;
                        // Subtract the java time instead of using TimeZone.getRawOffset()
                        long timeZoneAdjustmentInSeconds = -(long) SASDateTimeFormat.javaDateToSASDateTime(-315619200000L);
                        strBuff.append(val + timeZoneAdjustmentInSeconds);
                    } else {
                        strBuff.append(udfVal);
                    }
                }
            }
        }

        if (!hasDynamicUDFs) {
            // With no dynamic field, the treatment is identified by its surrogate key as text,
            // unhashed.
            treatmentHashValue = treatmentDO.getSurrogateKeyNbr().toString();
        } else {
            try {
                if (getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(60);
                    stb.append("Hashing the following dynamic treatment string: ");
                    stb.append(strBuff.toString());
                    getLog().debug(stb);
                }
                
                treatmentHashValue = generateHashAndConvertToHexString(strBuff.toString());
                
                if (getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(60);
                    stb.append("Hash computed: ");
                    stb.append(treatmentHashValue);
                    getLog().debug(stb);
                }
                
            } catch (NoSuchAlgorithmException ex) {
                throw new ApplicationException(ErrorCode.UNABLE_TO_LOAD_MD5);
            }
        }
        return treatmentHashValue;
    }

    private static char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static char[] getHexCharacterForByte(byte data) {
        // Masking before shifting keeps the sign bit out: byte -1 (0xFF) maps to 'F','F', and 0x3A
        // maps to '3','A'.
        char highNibble = hexChars[(data & 0xF0) >> 4];
        char lowNibble = hexChars[data & 0x0F];
        return new char[]{highNibble, lowNibble};
    }

    private static String generateHashAndConvertToHexString(String input) throws NoSuchAlgorithmException {
        MessageDigest digest = java.security.MessageDigest.getInstance(HASHING_ALGORITHM_NAME);
        // The string is encoded with the platform default charset before digesting; MD5 returns 16
        // bytes, giving a 32-character result.
        byte _data[] = digest.digest(input.getBytes());
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < _data.length; i++) {
            byte b = _data[i];
            char[] _hexChars = getHexCharacterForByte(b);
            buffer.append(_hexChars[0]);
            buffer.append(_hexChars[1]);
        }
        return buffer.toString();
    }
}
