/*
 * Checks that two FolderDO objects built with no name are equal with matching hash codes, so a
 * HashSet finds one by the other.
 */
package com.ralnoro.analytics.crm.ma.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class FolderDOTest {

    @Test
    void aFolderWithoutANameCanBeKeptInASet() {
        Set<FolderDO> folders = new HashSet<FolderDO>();
        folders.add(new FolderDO());

        assertTrue(folders.contains(new FolderDO()));
    }
}
