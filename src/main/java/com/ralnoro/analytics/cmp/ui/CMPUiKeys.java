package com.ralnoro.analytics.cmp.ui;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 *
 * CMPUiKeys class has the definition of the panel specific
 * UI information keys
 *
 */
public class CMPUiKeys extends CommonKeys {

    /** Specifies column labels and their order. */
    public static final String UI_STR_COLUMN_LABELS = "UI.Str.ColumnLabels.txt";

    /** Specifies labels and their order for the third dimension column. */
    public static final String UI_STR_THIRD_DIMENSION_LABELS = "UI.Str.ThirdDimensionLabels.txt";

    /** Specifies the border color for sections. */
    public static final String UI_COLOR_SECTION_BORDER = "UI.Color.SectionBorder.rgb"; 

    /** The table major grid color. */
    public static final String UI_COLOR_TABLE_MAJOR_GRID = "UI.Color.TableMajorGrid.rgb"; 

    /** The table minor grid color. */
    public static final String UI_COLOR_TABLE_MINOR_GRID = "UI.Color.TableMinorGrid.rgb"; 

}
