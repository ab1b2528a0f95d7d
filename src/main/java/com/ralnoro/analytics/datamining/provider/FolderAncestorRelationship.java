/*
 * Names ancestor folder levels, each with a zero-based index: the parent is 0 and each step
 * further up adds 1, up to 3.
 */
package com.ralnoro.analytics.datamining.provider;

public enum FolderAncestorRelationship {
    PARENT(0),
    GRANDPARENT(1),
    GREAT_GRANDPARENT(2),
    GREAT_GREAT_GRANDPARENT(3);

    int relationshipIndex;

    FolderAncestorRelationship(int relationshipIndex) {
        this.relationshipIndex = relationshipIndex;
    }

    public int getRelationshipIndex() {
        return this.relationshipIndex;
    }
}
