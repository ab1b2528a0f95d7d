/*
 * Maps a sample-code type name to a file extension and tests whether an Accept header lists the
 * vnd.sas.source.text+json media type.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupRetrainSampleCodeType;

import java.util.List;

import org.springframework.http.MediaType;

public class FileDownloadUtilities {
	  public static final String DEFAULT_SAMPLE_CODE_TYPE = "python";
	  public static final String PYTHON_EXTENSION = "py";
	  public static final String SAS_EXTENSION = "sas";
	  public static final String TXT_EXTENSION = "txt";
	  
	  
	  public static String getCodeExtension(String codeType)
	  {
	      String extension;
	      
	      // Matching is exact and case-sensitive against the enum constant names: "python" gives
	      // "py" and "sas" gives "sas", while "SAS", null or any other text falls through to
	      // "txt".
	      if(EnumerationGroupRetrainSampleCodeType.python.name().equals(codeType))
	      {
	        extension = PYTHON_EXTENSION;
	      }
	      else if(EnumerationGroupRetrainSampleCodeType.sas.name().equals(codeType))
	      {
	        extension = SAS_EXTENSION;
	      }
	      else
	      {
	        extension = TXT_EXTENSION;
	      }
	      return extension;
	  }
	  
	  public static boolean textContentsRequested(String acceptHeader) {
	    // A null or empty header parses to an empty list and gives false; a malformed one throws.
	    List<MediaType> acceptTypes = MediaType.parseMediaTypes(acceptHeader);

	    return acceptTypes.stream()
	                      .anyMatch(mediaType -> mediaType.equals(
	                          MediaType.valueOf("application/vnd.sas.source.text+json")));
	  }

}
