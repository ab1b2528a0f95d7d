package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * A helper reader used to "consume" an item. This is typically used
 * when there is a field that might exist but its processing is unwanted
 * by the consumer of the JSON. Consider the following:
 * 
   {
   "jobid": "76dcb4f1-5b1d-4eea-8af6-166ecf661e1b",
   "logstatements": [
   {
   "timestamp": "10:56:31.727 - Filter Configuration Required: using Filter Definitions.        ",
   "type": "INFO"
   },
   {
   "timestamp": "10:56:31.727 - Using SASTRACE filtering with the following parameters:          ",
   "type": "INFO"
   }
   ],
   "status": "Completed"
   }
 *
 */
public class JsonSkipReader extends JsonReader<Object> {

	public JsonSkipReader(JsonParser jp, String path) {
		super(jp, path);
	}

	public JsonSkipReader(JsonParser jp, String path, String leaf) {
		super(jp, path, leaf);
	}

	public JsonSkipReader(JsonParser jp, String path, int leaf) {
		super(jp, path, leaf);
	}

	@Override
	public Object readObject() throws JsonParseException, IOException {
		advance("");
		_jp.skipChildren();
		return null;
	}

}
