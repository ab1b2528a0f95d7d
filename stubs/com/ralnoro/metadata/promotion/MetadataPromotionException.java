package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): MetadataPromotionException.
 * Only the members that the suite calls; no server is reached here.
 */
public class MetadataPromotionException extends java.lang.Exception {

    private static final long serialVersionUID = 1L;

    public MetadataPromotionException() {
        super();
    }

    public MetadataPromotionException(String message) {
        super(message);
    }

    public MetadataPromotionException(String message, Throwable cause) {
        super(message, cause);
    }

    public MetadataPromotionException(Throwable cause) {
        super(cause);
    }
}
