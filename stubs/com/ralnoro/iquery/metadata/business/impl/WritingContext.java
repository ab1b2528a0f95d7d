package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.business.ModelVersion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.w3c.dom.Element;

/**
 * Stand-in for the platform query engine's model writer state (outside code), beside the attribute reader: the lowest
 * model version that the objects written so far need (each object raises it to the version its form needs), timestamps
 * in the XML form (UTC, to the millisecond), and the related items queued to be written under an element once the
 * model's own objects are written (only those that the model uses).
 */
public class WritingContext {

    /** Related items queued under an element by the name of their relation. */
    private static final class QueuedItems {
        final List<?> items;
        final Element parent;
        final String name;

        QueuedItems(List<?> items, Element parent, String name) {
            this.items = items;
            this.parent = parent;
            this.name = name;
        }
    }

    private ModelVersion _modelVersion = ModelVersion.VERSION_92M3;
    private AbstractModel _model;

    public WritingContext() {
    }

    /** A writer of the model's persisted form. */
    public WritingContext(AbstractModel model) {
        _model = model;
    }

    /** The model being written. */
    public AbstractModel getModel() {
        return _model;
    }
    private final List<QueuedItems> _queued = new ArrayList<QueuedItems>();

    // ---- members used by the localizable business objects
    private final java.util.Map<String, com.ralnoro.util.LocalizableString> _localizableStrings =
        new java.util.LinkedHashMap<String, com.ralnoro.util.LocalizableString>();

    /** Whether the model is written to the metadata server (its texts then go by key) rather than as XML alone. */
    public boolean isWriteOperationToOMR() {
        return false;
    }

    /** Keeps a localizable text of the model by its key, to be stored with the model on the metadata server. */
    public void addLocalizableString(String key, com.ralnoro.util.LocalizableString texts) {
        _localizableStrings.put(key, texts);
    }

    /** Raises the version of the written model to at least the given one. */
    public void adjustModelVersion(ModelVersion version) {
        _modelVersion = ModelVersion.max(_modelVersion, version);
    }

    /** The time in the XML form, to the millisecond (null for null). */
    public String getXMLTimestampToMillisecond(Date time) {
        if (time == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }

    public void queueToWriteRelatedItemsOnlyIfUsedWithinModel(List<?> items, Element parent, String name) {
        _queued.add(new QueuedItems(items, parent, name));
    }
}
