package com.ralnoro.analytics.app.mds.api.folder.predefined;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.app.mds.api.Converter;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class TaskFolderImplTest {

    /** A version's scoring tasks folder, as the tree lists it, keeps the type that the server gives it. */
    @Test
    void theScoringTasksFolderHasTheTasksFolderType() {
        MetadataDTO dto = new MetadataDTO();
        dto.setType(ServerObj.TYPE_PREDEF_SCORINGTASKS_FOLDER);
        ServerObj folder = Converter.convertFolderInterfaceList(Collections.singletonList(dto)).get(0);
        assertEquals(TaskFolderImpl.class, folder.getClass());
        assertEquals(ServerObj.TYPE_PREDEF_SCORINGTASKS_FOLDER, folder.getType());
    }
}
