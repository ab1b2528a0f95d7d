/*
 * Reuses the move prompt's validation and submit for a rename, but shows only the name field and
 * titles the dialog with rename keys chosen by entity type.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;

import java.text.MessageFormat;

/**
 * <p>
 * Name Prompt for CMP Function Editor.
 * 
 */
public class FCmpRename extends FCmpMove {

  /**
   * Constructor for the prompt.
   * 
   * @param thisEntity entity which we are moving.
   */
  public FCmpRename(ETSSasCodeSummary thisEntity) {
    super(thisEntity);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMvCpRnBase#layoutContents()
   */
  @Override
  protected void layoutContents() {
    // The location panel is still built and prefilled from the entity's own location info, just
    // never added. Validation therefore keeps the entity's location, and only the name changes.
    layoutNameContents();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMove#getTitle()
   */
  @Override
  public String getTitle() {
    ETSEntitySummaryType type = getEntity().getType();
    // Fitted and spec models get their own titles; every other type uses the function title.
    String tag = "FCmp.RenameEntityConfirmFunction.fmt.title";
    if (ETSEntitySummaryType.FITTED_MODEL.equals(type)) {
      tag = "FCmp.RenameEntityConfirmFittedModel.fmt.title";
    }
    else if (ETSEntitySummaryType.SPEC_MODEL.equals(type)) {
      tag = "FCmp.RenameEntityConfirmModelTemplate.fmt.title";
    }

    String titleMsg = ResourceManager.getString(tag);
    return MessageFormat.format(titleMsg, getOldFullName());
  }
}
