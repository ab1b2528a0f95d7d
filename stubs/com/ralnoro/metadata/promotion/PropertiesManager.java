package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): PropertiesManager.
 * Only the members that the suite calls; no server is reached here.
 */
public class PropertiesManager {

    // ---- member used by 031's import listeners: the substitution properties of the item in the package; no package is read here.
    public com.ralnoro.storage.editableproperties.PropertyMap getSubstitutionPropertyMap(ImportItemInterface item) {
        return null;
    }
}
