/*
 * Carries descriptive data for a stored procedure in public fields, with no behaviour or checks
 * between fields.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.custdata.client.SubjectVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.List;

public class StoredProcDetailVO extends BaseVO {

    public String name;
    public FolderVO folder;
    public String omrId;
    public String description;
    /**
     * Both subject lists stay null until a caller assigns them, because nothing here initializes
     * them.
     */
    public List<SubjectVO> permissibleInputSubjects;
    public List<SubjectVO> permissibleOutputSubjects;
    public int numberOfOutputCells;

    public String promptLoaderId;

    public boolean containsUnsupportedPrompts;
}
