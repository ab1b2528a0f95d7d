package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;

import java.io.IOException;
import java.net.MalformedURLException;

// Image content item, backed either by a file system path or by raw image bytes.

public class ContentItemGraph extends ContentItem {

    protected String _fileSystemPath;
    private byte[] _imageContents;

    /**
     * Only this constructor sets caption, height and width. The other constructors leave them at
     * null and 0.
     */
    public ContentItemGraph(String fileSystemPath, String caption, int height, int width) {
	super(ContentItem.CONTYPE_IMAGE);
	_height = height;
	_width = width;
	_caption = caption;
	_fileSystemPath = fileSystemPath;
    }

    public ContentItemGraph(String fileSystemPath) {
	super(ContentItem.CONTYPE_IMAGE);
	_fileSystemPath = fileSystemPath;
    }
    
    /**
     * No path is set here, so getContentImage builds the image from these bytes.
     */
    public ContentItemGraph( byte[] imageContents) {
	super(ContentItem.CONTYPE_IMAGE);
	_imageContents = imageContents;
    }
    
    public Image getContentImage() throws MalformedURLException, IOException, BadElementException{
	
	// The path takes precedence over the raw bytes
	if ( _fileSystemPath != null ){
	    // A non-null path is used even when image bytes are also present.
	    return Image.getInstance( _fileSystemPath );
	}
	// Reached only when the path is null; the bytes are passed on exactly as stored.
	return Image.getInstance(_imageContents);
    }
}
