/*
 * Holds only the file name under which the manager's persisted file is written.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation;

/**
 * Persistence bean for TransformationManager.
 *
 */
public class TransformationManagerImplPersistenceBean {
    public static final String FILE_NAME = "TRANSFORMATION_MANAGER.XML";
}
