/*
 * Accepts SAS score code as plain text through a POST to /files/scoreCode, stores it through
 * FileClientService and answers 201 with the resulting file resource. @ApiIgnore leaves the
 * endpoint out of the generated API documentation.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.provider.service.helpers.FileClientService;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.svcs.file.representations.FileResource;

import java.nio.charset.Charset;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
@RequestMapping(path = "/files")
public class FileUploadController {

    @Autowired
    private FileClientService fileClientService;
    
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    /**
     * Same value as the class-level request mapping path.
     */
    public static final String DATA_MINING_FILES_URI = "/files";
    
    public static final String SCORE_CODE_URI = "/scoreCode";
	public static final String SCORE_CODE_REL = "scoreCodeUpload";	
	
    @RequestMapping(
            value = SCORE_CODE_URI,
            method = RequestMethod.POST,
    		consumes = {"text/vnd.sas.source.sas" },
    		produces = {"application/vnd.sas.file+json" }
            )
    
    public ResponseEntity<FileResource> createScoreCode(@RequestBody String inputScoreCode) {
       
    	FileResource returnValue =  null;
        // The text is encoded as UTF-8 bytes, so the stored bytes do not depend on the platform
        // default charset.
        ByteArrayResource scoreCodeBytes = new ByteArrayResource(inputScoreCode.getBytes(Charset.forName("UTF-8")));
        // The media type passed here matches the one the endpoint consumes, so the stored file is
        // typed as SAS source.
        returnValue = this.fileClientService.createFileResource(scoreCodeBytes, "text/vnd.sas.source.sas");
    	// Returns 201 with whatever resource the file service produced; an exception from the
    	// service prevents this response.
    	return new ResponseEntity<>(returnValue, HttpStatus.CREATED);
    }    
}
