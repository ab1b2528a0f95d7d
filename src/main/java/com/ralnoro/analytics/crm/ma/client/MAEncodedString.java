package com.ralnoro.analytics.crm.ma.client;

import java.io.Serializable;

/**
 * A prompt value that the prompt framework holds encoded, kept as it is (the name of its encoding
 * and the encoded text) so that it can be stored with a node's data and given back to the prompts.
 */
public class MAEncodedString implements Serializable {

    private static final long serialVersionUID = 1L;

    private String _encoding;

    private String _value;

    public MAEncodedString(String encoding, String value) {
        _encoding = encoding;
        _value = value;
    }

    public String getEncoding() {
        return _encoding;
    }

    public String getValue() {
        return _value;
    }
}
