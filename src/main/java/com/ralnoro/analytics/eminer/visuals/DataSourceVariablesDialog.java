/*
 * Lets the user edit a data source's variables (column metadata) in a VariablesEditor that
 * switches between a table view and SAS code. init takes the data source from
 * DataSourceAction.datasource, locks it, opens its variables model and builds the editor over
 * WORK.COLUMNMETA. onOK saves and closes the editor, then copies WORK.COLUMNMETA into the data set
 * named by cmetaDS. term unlocks the source, deletes WORK.COLUMNMETA and disposes the model.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class DataSourceVariablesDialog extends CustomEditor {
  /**
   * Name of the data set that onOK writes the edited metadata into; only onOK reads it.
   */
  private String cmetaDS;

  private JButton m_btnApply;

  private JButton m_btnCode;

  /**
   * True while the editor shows SAS code; the Code button flips it and setupMode applies it.
   */
  boolean m_codeMode = false;

  private VariablesModel m_columnMetadata;

  private MiningDataSource m_dataSource;

  private VariablesEditor m_editor;

  /**
   * Set by onOK when the editor cannot save on close or the copy step fails.
   */
  private boolean m_error;

  /**
   * Only a save can fail here. onOK sets m_error just before calling super.onOK(), so a save sees
   * that outcome.
   */
  protected boolean doDataExchange(boolean saveToModel) {
    if (saveToModel && m_error)
      return false;

    return true;
  }

  /**
   * Code and Apply come first, followed by the base class's buttons in their own order. init
   * attaches listeners to m_btnCode and m_btnApply, so they must already have been created here.
   */
  protected List getButtons() {
    ArrayList baseButtons = (ArrayList) super.getButtons();
    ArrayList allButtons = new ArrayList();

    m_btnCode = new JButton();
    VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.editusingSAScode.txt"));
    m_btnApply = new JButton();
    VisualUtilities.setup(m_btnApply, RB.getString("buttons.variablesDialog.apply.txt"));
    allButtons.add(m_btnCode);
    allButtons.add(m_btnApply);

    for (int i = 0; i < baseButtons.size(); i++)
      allButtons.add(baseButtons.get(i));

    return allButtons;
  }

  /**
   * Reports any exception and returns false if the source cannot be read or locked, has no
   * variables model, or the editor cannot be built.
   */
  public boolean init() {
    mainPanel.setLayout(new BorderLayout());

    setResizable(true);
    setEqualSizeButton(false);
    updateButtonPanel();

    // Read from a shared static, so DataSourceAction.datasource must be set before init runs.
    m_dataSource = DataSourceAction.datasource;
    String title = MessageFormat.format(RB.getString("titles.variables.fmt.txt"), new Object[]{m_dataSource});
    setTitle(title);

    try {
      m_dataSource.getProperties();
      m_dataSource.lock();
      m_columnMetadata = m_dataSource.getVariables();
    } catch (Throwable e) {
      ExceptionHandler.handle(e);
      return false;
    }

    m_btnApply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        onApply();
      }
    });

    m_btnCode.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        m_codeMode = !m_codeMode;
        setupMode();
      }
    });

    if (m_columnMetadata == null)
      return false;

    try {
      m_columnMetadata.open();
      // The editor works on WORK.COLUMNMETA, the same table that onOK copies out and term deletes.
      m_editor = new VariablesEditor(m_columnMetadata, "WORK.COLUMNMETA", this);
    } catch (Throwable e) {
      ExceptionHandler.handle(e);
      return false;
    }

    mainPanel.add(m_editor, BorderLayout.CENTER);
    setupMode();

    return true;
  }

  protected void onApply() {
    m_editor.applyCode();
  }

  public void onCancel() {
    m_editor.close(false);
    super.onCancel();
  }

  public void onOK() {
    // If close(true) returns false, no copy is submitted and m_error stays true.
    m_error = !m_editor.close(true);
    if (!m_error)
    {
      try {
        // The DATA step reads WORK.COLUMNMETA and writes it to cmetaDS. If the submit fails, the
        // error is reported and the dialog is marked failed.
        Main.getActiveProject().getSASWorkspace().submit("data " + this.cmetaDS + "; set WORK.COLUMNMETA;run;");
      } catch (Throwable e) {
        ExceptionHandler.handle(e);
        m_error = true;
      }
    }
    super.onOK();
  }

  private void setupMode() {
    // The Code button is relabelled to offer whichever mode is not currently shown.
    m_editor.setCodeMode(m_codeMode);

    // In code mode Code is shown with the table-editing text and Apply is shown; in table mode Apply is hidden.
    if (m_codeMode) {
      VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.edittabledirectly.txt"));
      m_btnApply.setVisible(true);
    } else {
      VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.editusingSAScode.txt"));
      m_btnApply.setVisible(false);
    }
  }

  /**
   * If unlock throws, the PROC DATASETS delete is skipped, but the model is still disposed and
   * super.term() still runs.
   */
  public void term() {
    try {
      m_dataSource.unlock();
      Main.getActiveProject().getSASWorkspace().submit("proc datasets lib=WORK nolist; delete COLUMNMETA;run;quit;");
    } catch (Throwable e) {
      ExceptionHandler.handle(e);
    }
    // The model is set to null after disposal, so it is disposed at most once.
    if (m_columnMetadata != null) {
      m_columnMetadata.dispose();
      m_columnMetadata = null;
    }
    super.term();
  }

}
