/*
 * Builds hash keys for a package's audience and for single treatments from their surrogate keys
 * and the name and expanded value of each non-static user-defined field. A treatment's text is
 * joined with "|" and "=", digested with MD5 and written as 32 upper-case hex digits. A package
 * strings its own surrogate key together with the hashes of its dynamic treatments and digests
 * that text again. When nothing is dynamic there is no digest: the package gets an empty string
 * and a treatment gets its bare surrogate key.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.util.client.PromptHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

public class HashValueGenerator
{

   private static String HASH_CONTRIBUTORS_SEPARATOR = "|";
   private static String KEY_VALUE_SEPARATOR         = "=";
   private static String HASHING_ALGORITHM_NAME      = "md5";
   private static char[] hexChars = new char [] {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
   };
   
   public HashValueGenerator()
   {
      super();
   }

   /**
    * Generate Hash Value for a packages audience consisting of 
    * audience key and treatment Ids. 
    * @param audienceDO
    * @return hash value
    * @throws ApplicationException
    */
   public static String generatePackageHashValue(AudienceDO audienceDO) throws ApplicationException 
   {
      // A null audience or a null treatment list yields an empty string rather than a hash.
      if (audienceDO == null || audienceDO.getTreatmentList() == null)
      {
         return "";
      }

      Iterator iter = audienceDO.getTreatmentList().iterator();
      StringBuffer strBuff = new StringBuffer();


      strBuff.append(audienceDO.getPackageSurrogateKeyNbr().toString());

      boolean hasDynamicUDFs = false;
      // Only non-null treatments flagged dynamic contribute; for example package key 7 with
      // dynamic treatments hashing to H1 and H2 digests the text "7|H1|H2".
      while (iter.hasNext())
      {
         TreatmentDO treatmentDO = (TreatmentDO) iter.next();
         
         if (treatmentDO != null && treatmentDO.isDynamic()) {
            strBuff.append(HASH_CONTRIBUTORS_SEPARATOR);
            strBuff.append(generateTreatmentHashValue(treatmentDO));
            hasDynamicUDFs = true;
         }
      }
      
      if (!hasDynamicUDFs) {
         return ""; // The package does not contain dynamic UDFs. 
      }
      
      try
      {
         return generateHashAndConvertToHexString(strBuff.toString());
      } 
      catch (NoSuchAlgorithmException ex)
      {
         throw new ApplicationException(ErrorCode.UNABLE_TO_LOAD_MD5);
      }

   }
   
   public static String generateTreatmentHashValue(TreatmentDO treatmentDO) throws ApplicationException
   {
      boolean hasDynamicUDFs = false;
      StringBuffer strBuff = new StringBuffer();
      
      strBuff.append(treatmentDO.getSurrogateKeyNbr().toString());
      
      // Find the user defined fields that are prompt based 
      List<FieldInfoDO> udfs = null;
      // Prompt values take priority: the fields are derived from them, and only when they are null
      // is the treatment's custom detail list used directly.
      if (treatmentDO.getPromptValues() != null) {
         udfs = PromptHelper.getPromptBasedUserDefinedFields(treatmentDO.getPromptValues(), null); 
      } else {
         udfs = treatmentDO.getCustomDetailList(); // Just use what the client provides.
      }
      
      if (udfs != null && udfs.size() > 0) {
         for (FieldInfoDO udf : udfs)
         {
            // For a field named N with expanded value V the segment "|N=V" is appended in list
            // order, so reordering the fields changes the hash.
            if (!udf.isStaticField()) {
               hasDynamicUDFs = true;
               strBuff.append(HASH_CONTRIBUTORS_SEPARATOR);
               strBuff.append(udf.getName());
               strBuff.append(KEY_VALUE_SEPARATOR);
               strBuff.append(udf.getExpandedValue());
            }
         }
      }
      
      if (!hasDynamicUDFs) {
         return treatmentDO.getSurrogateKeyNbr().toString(); // The treatment does not contain dynamic UDFs. 
      }
      
      try
      {
         return generateHashAndConvertToHexString(strBuff.toString());
      } catch (NoSuchAlgorithmException ex)
      {
         throw new ApplicationException(ErrorCode.UNABLE_TO_LOAD_MD5);
      }
   }
   /**
    * Masking with 0xF0 and 0x0F turns the sign-extended byte into two indexes from 0 to 15; for
    * example byte -1 (0xFF) gives "FF" and 10 gives "0A".
    */
   private static char[] getHexCharacterForByte(byte data) {
      char highNibble = hexChars[(data & 0xF0) >> 4];
      char lowNibble = hexChars[data & 0x0F];
      return new char[] { highNibble , lowNibble};
   }
   private static String generateHashAndConvertToHexString(String s1) throws NoSuchAlgorithmException {
      MessageDigest digest = MessageDigest.getInstance(HASHING_ALGORITHM_NAME);
      
      byte[] digestBytes = digest.digest(s1.getBytes());
      
      StringBuffer buffer = new StringBuffer();
      // Each digest byte becomes two hex characters, high nibble first, so a 16-byte MD5 digest
      // gives a 32-character string.
      for (int i = 0; i < digestBytes.length; ++i) {
        byte b = digestBytes[i];   
        char[] hexPair = getHexCharacterForByte(b);
        buffer.append(hexPair[0]);
        buffer.append(hexPair[1]);  
      }
      return buffer.toString();
   }
}
