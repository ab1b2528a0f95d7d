package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

/**
 * 
 * Command to get the requested table page.
 * 
 * 
 */
public class PagedTablePageChangedCommand extends ThreadedCommand {

  private PagedTablePanel panel;
  private int _curruentPageNum;

  /**
   * Creates a new command using the specified paged table panel.
   * 
   * @param p
   *          a paged table panel.
   */
  public PagedTablePageChangedCommand(PagedTablePanel p) {
    panel = p;
  }

  /** {@inheritDoc} */
  @Override
  protected void execute() throws Exception {
    // Read the requested page number from the panel
    AppUtil.runSyncSWT(new Runnable() {
      @Override
      public void run() {
        _curruentPageNum = panel.getCurrentPageNumber();
      }
    });

    TableProxy table = panel.getTableProxy();
    // A failed page fetch is shown as an error message instead of ending the command with an
    // exception. The panel keeps its previous page.
    try {
      final Page page = table.getPage(_curruentPageNum);
      AppUtil.runSyncSWT(new Runnable() {
        @Override
        public void run() {
          // The panel may be disposed while the page loads. In that case the page is dropped.
          if (!panel.isDisposed()) {
            panel.setPage(page);
          }
        }
      });
    } catch (Exception e) {
      Message.showError(RB.getStringResource("PagedTablePageChangedCommand.error.txt"), e);
    }
  }
}
