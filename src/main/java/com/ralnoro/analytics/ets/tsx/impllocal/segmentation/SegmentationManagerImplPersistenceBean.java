package com.ralnoro.analytics.ets.tsx.impllocal.segmentation;

/**
 * 
 * Persistence bean for the SegmentationManager implementation
 * 
 * 
 */
public class SegmentationManagerImplPersistenceBean {

    /**
     * The manager bean's file name, stored under the segmentations location.
     */
    public final static String FILE_NAME = "SEGMENTATION_MANAGER.XML";

}
