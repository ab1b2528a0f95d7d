/*
 * Checks SeedListDO.toDataVO when the first seed has no data lines. The variable map ties id v1 to
 * a character variable named City. The second seed holds one line giving v1 the value Leeds, so
 * the view object must list that variable and one row.
 */
package com.ralnoro.analytics.crm.export.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

class SeedListDOTest
{
    /** A first seed without data does not keep the later seeds from being listed. */
    @Test
    void firstSeedWithoutDataStillListsTheOtherSeeds() throws Exception
    {
        VarInfoDO varInfo = new VarInfoDO("v1");
        varInfo.setName("City");
        varInfo.setType("Character");
        Map<String, VarInfoDO> varMap = new HashMap<String, VarInfoDO>();
        varMap.put("v1", varInfo);

        SeedLineVariableDO line = new SeedLineVariableDO();
        line.setVarId("v1");
        line.setValue("Leeds");
        List<SeedLineVariableDO> data = new ArrayList<SeedLineVariableDO>();
        data.add(line);

        // This seed has an empty but non-null data list and is placed first in the list.
        SeedDO emptySeed = new SeedDO();
        emptySeed.setSeedData(new ArrayList<SeedLineVariableDO>());
        SeedDO seed = new SeedDO();
        seed.setSeedData(data);
        List<SeedDO> seeds = new ArrayList<SeedDO>();
        seeds.add(emptySeed);
        seeds.add(seed);

        SeedListDO seedList = new SeedListDO("s1");
        seedList.setFieldList(seeds);

        // The first argument is null; v1 is resolved through the variable map.
        SeedListVO vo = seedList.toDataVO(null, varMap);

        // There is one variable, City, and one row, since the empty seed adds no row. That row's
        // only column is Leeds.
        assertEquals(1, vo.variables.size());
        assertEquals(1, vo.data.rows.size());
        assertEquals("Leeds", vo.data.rows.get(0).columns.get(0));
    }
}
