/*
 * Builds a modal dialog that edits one export definition and saves it: the name, description,
 * information map, business contexts, subject, output type, path or library, delimiter, and the
 * line items held by an ExportTreeTableSelector. The constructor only stores its arguments.
 * initialize creates the widgets from the definition and attaches item listeners, and
 * layoutWidgets places them on a Details tab and a contents tab. Picking another information map
 * loads that map's objects, caching them per URL, rebuilds the subject list and data patterns, and
 * checks existing line items against the new map. Picking another subject empties the line items.
 * getExportDefinition copies widget state into the table's definition, validateDefinition checks
 * it, onOK saves it through SaveExportCommand, and onCancel unlocks it.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.export;

import com.ralnoro.analytics.crm.app.export.ExportDataModel;
import com.ralnoro.analytics.crm.app.export.ExportTreeTableSelector;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CreateTagForExportCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListBusinessContextIMapsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListInformationMapObjects;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveExportCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ValidateExportDestinationCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.InformationMapComparator;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectedBusinessContextsListPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.StringLimitDocument;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This is the definition dialog for the export inside of maSMC.
 */
public class ExportDefinitionDialog extends BaseDialog implements ActionListener
{
   /**
    * Resource keys of the output choices. A key's position here is its combo index, which
    * outputTypeFromCombo and comboIndexForOutputType translate to and from the definition's output
    * type, so reordering this array means changing both switches.
    */
   private static final String[] OUTPUTS = 
   {
      "Export.Output.Delimited.txt", "Export.Output.MicrosoftExcel.txt", "Export.Output.Table.txt", 
      "Export.Output.BlankDelimited.txt", "Export.Output.SAS.txt", "Export.Output.XML.txt", 
      "Export.Output.SDM.txt"
   };

   /**
    * Display strings for the three preset delimiters, resolved once when the class loads.
    * Positions 0, 1 and 2 match the tab, comma and space tokens in comboIndexForDelimiter and
    * getExportDefinition, and DelimiterLimitingDocument accepts these strings whole despite its
    * one-character limit.
    */
   private static final String[] DELIMITERS =
   {
      SMCResources.getString("Export.tabDelimiter.txt"),
      SMCResources.getString("Export.commaDelimiter.txt"),
      SMCResources.getString("Export.spaceDelimiter.txt")
   };

   /**
    * getPreferredSize always reports this width and PREFERRED_MIN_HEIGHT, the same values as the
    * resize minimum below.
    */
   private static final int PREFERRED_MIN_WIDTH = 700;

   private static final int PREFERRED_MIN_HEIGHT = 525;

   /**
    * Handed to the MinimumFrameSize component listener that the constructor adds to this resizable
    * dialog.
    */
   private static final int MIN_RESIZE_WIDTH = 700;
   private static final int MIN_RESIZE_HEIGHT = 525;

   private JTextField _name;
   private TextAreaPanel     _description;
   private JComboBox     _subject;
   private JComboBox     _output;
   private JTextField    _path;
   private JCheckBox     _unique;
   private JComboBox     _infoMap;
   private JComboBox     _delimiter;
   private JLabel	 _pathLbl;
   private JButton       _quotingOptions;
   private ExportTreeTableSelector _table;
   /**
    * The definition being edited. getExportDefinition replaces it with the object held by _table,
    * so after validation or OK it refers to the table's definition with the widget values applied.
    */
   private ExportDefinitionDO _definition;
   /**
    * Cache from information-map URL to its ExportInformationMapObjects, so
    * ListInformationMapObjects runs at most once per URL for the life of the dialog.
    */
   private Map _objectsForInformationMap;
   /**
    * Objects of the currently selected information map. It stays null when no map is selected,
    * which leaves the subject list empty and keeps OK disabled in toggleOkButtonState.
    */
   private ExportInformationMapObjects _currentObjects;
   private List<BusinessContextConciseInfoDO> _availableContexts;
   private SelectedBusinessContextsListPanel _bcListPanel;
   /**
    * When true, toggleOkButtonState never enables OK.
    */
   private boolean	     _readOnly        = false;
   /**
    * Adds 16 to the node mask given to ExportDataModel in initialize.
    */
   private boolean           _moInstalled     = false;
   /**
    * True when the definition arrived with an empty name. A new definition switches information
    * maps without asking for confirmation.
    */
   private boolean _isNew = false;
   /**
    * Written into the path field, which is then locked, whenever the last output entry is chosen.
    */
   private String _SDMLibname = null;
   private List _fieldInfoTags;
   /**
    * Name at open. checkAndReserveName contacts the reservation command only when the edited name
    * differs from it.
    */
   private String _oldName;
 
    /**
     * Primary constructor.
     * 
     * @param parent Application's main frame.
     * @param definition Export definition to display.
     */
    public ExportDefinitionDialog(Workspace parent, 
                                  ExportDefinitionDO definition,
				  boolean readOnly,
                                  boolean moInstalled,
				  String sdmLibname,
                                  List fieldInfoTags,
                                  List<BusinessContextConciseInfoDO> availableContexts)
    {
        // Only stores the arguments and sets help and sizing; no widget exists yet, since
        // initialize builds them all.
        super(parent, true);
        _definition = definition;
        // Captured before any editing so a rename can be told apart from an unchanged name during
        // validation.
        _oldName = _definition.getName();
	_readOnly   = readOnly;
	_moInstalled = moInstalled;
        _SDMLibname = sdmLibname;
        _fieldInfoTags = fieldInfoTags;
        _availableContexts = availableContexts;
        setHelpProduct("masmcpi");
        setHelpTopic("smc_expdef");
        setResizable(true);
        addComponentListener(new MinimumFrameSize(MIN_RESIZE_WIDTH,
                                                  MIN_RESIZE_HEIGHT));
        ConsoleLog.logDebug(this.getClass().getName());
    }

   /* (non-Javadoc)
    * @see java.awt.Component#getPreferredSize()
    */
   @Override
   public Dimension getPreferredSize()
   {
      return new Dimension(PREFERRED_MIN_WIDTH, PREFERRED_MIN_HEIGHT);
   }

   /* (non-Javadoc)
    * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#initialize()
    */
   @Override
   protected void initialize()
   {
      if (_readOnly)
      {
         setTitle(SMCResources.getString("Export.DialogTitle.readOnly.txt"));
      }
      else
      {
         setTitle(SMCResources.getString("Export.DialogTitle.txt"));
      }

      // An empty name marks a definition that has not been saved. The flag is set once and decides
      // whether the information-map listener asks before switching.
      _isNew = _definition.getName().length() == 0;
      _name = new JTextField(new StringLimitDocument(1024), 
                                                     _definition.getName(), 
                                                     0);
      // OK follows the name length: any character enables it and an empty field disables it,
      // within the read-only and loaded-subjects limits of toggleOkButtonState.
      _name.getDocument().addDocumentListener(new TextFieldChangeListener()
         {
            @Override
            public void fieldChanged(int textLength)
            {
               toggleOkButtonState(textLength > 0);
            }
         });
      _description = new TextAreaPanel(_definition.getDescription());
      // Must be built before the first informationMapChanged call below, which refills this panel
      // without a null check.
      _bcListPanel = new SelectedBusinessContextsListPanel(_definition.getBusinessContexts(),
                                                           _availableContexts);
      _path = new JTextField(new StringLimitDocument(256), 
	                     _definition.getPath(), 
			     0);
      _unique = new JCheckBox(SMCResources.getString("Export.Panel.UniqueFileTable.txt"));
      
      _unique.setSelected(_definition.isUniqueFile());

      // createInfomapModel runs the listing command here, on the calling thread, and returns the
      // sorted maps.
      _infoMap = new JComboBox(createInfomapModel());
      // Select the definition's information map if it has one, otherwise
      // the first one. This must happen before the listener is added.
      if (_definition.getInfoMapUrl() != null &&
          _definition.getInfoMapUrl().length() > 0)
      {
         int size = _infoMap.getModel().getSize();
         for (int i = 0; i < size; i++)
         {
            Object obj = _infoMap.getModel().getElementAt(i);
            if (obj instanceof MAInformationMapUrlDO)
            {
               MAInformationMapUrlDO map = (MAInformationMapUrlDO)obj;
               // URLs must match exactly. With no match, the model's own default selection is
               // kept.
               if (map.getUrl().equals(_definition.getInfoMapUrl()))
               {
                  _infoMap.setSelectedItem(map);
                  break;
               }
            }
         }
      }
      else
      {
         // A definition without an information map starts with no line items.
         _definition.setLineItems(new ArrayList());

         if (_infoMap.getModel().getSize() > 0)
         {
            _infoMap.setSelectedIndex(0);
         }
      }
      // Remembers the item reported as DESELECTED so a declined change can restore it; JComboBox
      // reports the old item as deselected before the new one as selected.
      _infoMap.addItemListener(new ItemListener()
      {
         Object selectedItem = null;
         public void itemStateChanged(final ItemEvent e)
         {
            if (e.getStateChange() == ItemEvent.DESELECTED)
            {
               selectedItem = e.getItem();
            }
            else
            {
               boolean ok = true;

               // Only a saved definition asks for confirmation before its information map changes.
               if (!_isNew)
               {
                   ok = MessageUtil.OkToContinue(
                           SMCResources.getString("Export.changeInformationMap.txt"),
                           SMCResources.getString(
                              "Export.DialogTitle.txt"));
               }

               if (!ok)
               {
                  // Index 0 is taken to be this handler, the only item listener this class adds to
                  // _infoMap. Removing it while restoring the old item keeps the restore from
                  // re-entering this method.
                  ItemListener[] listeners = _infoMap.getItemListeners();

                  _infoMap.removeItemListener(listeners[0]);
                  _infoMap.setSelectedItem(selectedItem);
                  _infoMap.addItemListener(listeners[0]);
               }
               else if (_table.getExportDefinition().getLineItems().size() > 0)
               {
                  SwingUtilities.invokeLater(new Runnable()
                  {
                     public void run()
                     {
                        MAInformationMapUrlDO item =
                                       (MAInformationMapUrlDO)e.getItem();
                         
                        checkLineItems(selectedItem, item);
                        // Runs after the business-context panel has been refilled for the new map,
                        // leaving the definition with no contexts until getExportDefinition reads
                        // the panel.
                        _definition.setBusinessContexts(new ArrayList());
                     }
                  });
               }
               else
               {
                  // Without line items there is nothing to check, so the new map's objects are
                  // loaded directly.
                  SwingUtilities.invokeLater(new Runnable()
                  {
                     public void run()
                     {
                        MAInformationMapUrlDO item =
                                       (MAInformationMapUrlDO)e.getItem();
                        informationMapChanged(item.getUrl ());
                        _definition.setBusinessContexts(new ArrayList());
                     }
                  });
               }
            }
         }
      });
      // Created after the listener but before its first use in the call below.
      _objectsForInformationMap = new HashMap();
      MAInformationMapUrlDO selectedInformationMap = (MAInformationMapUrlDO)
                                                    _infoMap.getSelectedItem();
      if (selectedInformationMap != null)
      {
         // Loads the initial map's objects into _currentObjects. _subject and _table are still
         // null here, so informationMapChanged skips those steps, and createSubjectModel below can
         // build from the loaded subjects.
         informationMapChanged(selectedInformationMap.getUrl ());
      }

      _subject = new JComboBox(createSubjectModel());
      // Runs before the subject listener is attached, so the initial selection prompts nothing and
      // clears no line items.
      loadSubject();
      
      _subject.addItemListener(new ItemListener()
      {
         Object selectedItem = null;
         public void itemStateChanged(final ItemEvent e)
         {
            if (e.getStateChange() == ItemEvent.DESELECTED)
            {
               selectedItem = e.getItem();
            }
            else
            {
               boolean ok = true;
               // Confirmation is needed only when line items exist, because subjectChanged
               // discards them all.
               if (_table.getExportDefinition().getLineItems().size() > 0)
               {
                  ok = MessageUtil.OkToContinue(
                          SMCResources.getString("Export.changeSubject.txt"),
                          SMCResources.getString("Export.DialogTitle.txt"));
               }

               if (!ok)
               {
                  ItemListener[] listeners = _subject.getItemListeners();

                  _subject.removeItemListener(listeners[0]);
                  _subject.setSelectedItem(selectedItem);
                  _subject.addItemListener(listeners[0]);
               }
               else
               {
                  // Deferred so that subjectChanged runs after the combo has finished processing
                  // its selection event.
                  SwingUtilities.invokeLater(new Runnable()
                  {
                     public void run()
                     {
                        SubjectDO item = (SubjectDO)e.getItem();
                        subjectChanged(item.getId());
                     }
                  });
               }
            }
         }
      });

      _output = new JComboBox(new ResourceComboBoxModel(OUTPUTS));
      _output.addItemListener(new ItemListener()
         {
            public void itemStateChanged(final ItemEvent e)
            { 
               if (e.getStateChange() == ItemEvent.SELECTED)
               {
                  // Applies the new output type to the table's definition object and pushes it
                  // back, so the tree table refreshes for the new output type.
                  ExportDefinitionDO definition = _table.getExportDefinition();
                  definition.setOutputType(
                                        outputTypeFromCombo());
                  _table.setExportDefinition(definition, true);

		  // Keeps the path label, path lock and delimiter controls in step with the chosen output
		  // entry.
		  togglePathLabel();
                  setDelimiterState();
               }
            }
         });

      _delimiter = new JComboBox(DELIMITERS);
      // The combo's editor gets a DelimiterLimitingDocument, so a typed custom delimiter is cut to
      // one character.
      JTextField editor = (JTextField)_delimiter.getEditor().getEditorComponent();
      editor.setDocument(new DelimiterLimitingDocument());
      
      // comboIndexForOutputType maps type 7 to the first, delimited, output entry, the only type
      // with an active delimiter.
      if (_definition.getOutputType() == 7)
      {
         _delimiter.setEditable(true);
         int index = comboIndexForDelimiter();
         // -1 means a custom delimiter, so the stored text is shown in the editable field instead
         // of a preset row.
         if (index == -1)
         {
            _delimiter.setSelectedItem(_definition.getDelimiter());
         }
         else
         {
            _delimiter.setSelectedIndex(index);
         }
      }
      else
      {
         // Other output types start with no delimiter selected and the combo disabled.
         // setDelimiterState re-enables it if the delimited entry is chosen.
         _delimiter.setSelectedIndex(-1);
         _delimiter.setEnabled(false);
      }

      _quotingOptions = new JButton(SMCResources.getString("Delimiter.quotingOptions.txt"));
      _quotingOptions.addActionListener(new ActionListener()
      {
         public void actionPerformed(final ActionEvent e)
         {
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  // The options dialog is given the table's current definition object, the same
                  // object getExportDefinition later starts from.
                  DelimiterOptionsDialog dlg = new DelimiterOptionsDialog(ExportDefinitionDialog.this,
                                       _table.getExportDefinition());
                  dlg.setVisible(true);
               }
            });
         }
      });
      if (_definition.getOutputType() != 7)
      {
         _quotingOptions.setEnabled(false);
      }

      // With _moInstalled false the mask is 0xf | 0x20 = 0x2f (47). With it true, bit 16 is added
      // for 0x3f (63).
      int nodeMask = 0xf | (_moInstalled ? 16 : 0) | 0x20;
      // If no information map was loaded, the model starts with an empty list of data patterns.
      ExportDataModel model =
                new ExportDataModel(_currentObjects == null
                                      ? new ArrayList()
                                      : _currentObjects.getDataPatterns(),
                                    _fieldInfoTags,
                                    nodeMask);
      
      _table = new ExportTreeTableSelector(_definition,
                                           model,
                                           SMCResources.getIconHelper());
      _table.setMainBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      // Table events reach actionPerformed, which handles the sort and createTag commands.
      _table.addActionListener(this);
      _table.setCreateTagButtonVisible(true);
      _table.setRefineOutputButtonVisible(false);

      _pathLbl = new JLabel();

      // Done only after _table exists, because the output listener reads it. A changed selection
      // fires that listener and updates the table's output type.
      _output.setSelectedIndex(comboIndexForOutputType());

      // Called directly because the selection above fires no listener when the index does not
      // change.
      togglePathLabel();

      // Runs last, once every widget the layout code refers to has been created.
      super.initialize();
   }

   // Turns the combo's selected index into an output type value.
   private int outputTypeFromCombo()
   {
      // Example: index 1 gives 2 and index 6 gives 8. An index outside 0 to 6, such as -1 for no
      // selection, falls back to 7, the type of the delimited entry.
      int type = _output.getSelectedIndex();

      int rval = 7;

      switch (type)
      {
         case 0:
         {
            rval = 7;
            break;
         }
         case 1:
         {
            rval = 2;
            break;
         }
         case 2:
         {
            rval = 3;
            break;
         }
         case 3:
         {
            rval = 4;
            break;
         }
         case 4:
         {
            rval = 5;
            break;
         }
         case 5:
         {
            rval = 6;
            break;
         }
         case 6:
        {
           rval = 8;
            break;
         }
      }

      return rval;
   }

   private int comboIndexForDelimiter()
   {
      // Maps the stored delimiter token to a preset row: the tab token gives 0, the comma token 1
      // and a single space 2. Anything else, such as a custom character, gives -1.
      int rval = -1;
      
      if (_definition.getDelimiter().equals("export_delimiter_tab"))
      {
         rval = 0;
      }
      else if (_definition.getDelimiter().equals("export_delimiter_comma"))
      {
         rval = 1;
      }
      else if (_definition.getDelimiter().equals(" "))
      {
         rval = 2;
      }
      
      return rval;
   }
 
   // Given _definition's output type, returns an index into the _output
   // combo box.
   private int comboIndexForOutputType()
   {
      // Inverse of outputTypeFromCombo: for example, type 2 gives index 1. An unknown type selects
      // index 0.
      int type = _definition.getOutputType();

      int rval = 0;

      switch (type)
      {
            case 7:
            {
               rval = 0;
               break;
            }
            case 2:
            {
               rval = 1;
               break;
            }
            case 3:
            {
               rval = 2;
               break;
            }
            case 4:
            {
               rval = 3;
               break;
            }
            case 5:
            {
               rval = 4;
               break;
            }
            case 6:
            {
               rval = 5;
               break;
            }
            case 8:
            {
               rval = 6;
               break;
            }
      }

      return rval;
   }

   /**
    * Moves the definition to a newly selected information map and keeps the line items that still
    * fit. The user sees the items that would be lost and may cancel, which restores the previous
    * map.
    */
   private void checkLineItems(Object selectedItem, MAInformationMapUrlDO infoMap)
   {
      String infoMapURL = infoMap.getUrl();
      // Loads and caches the new map's objects without making them current, because the split
      // needs the old patterns (_currentObjects) and the new ones together.
      ExportInformationMapObjects currentObjects =
                      (ExportInformationMapObjects)_objectsForInformationMap.get(infoMapURL);
      if (currentObjects == null)
      {
         ListInformationMapObjects objects = new ListInformationMapObjects();
         objects.execute(infoMapURL);

         _objectsForInformationMap.put(infoMapURL, objects.getObjects());
         currentObjects = objects.getObjects();
      }

      // Split using the original subject ID.
      String origSubjectId = _definition.getSubjectID();
      // Returns two lists: index 0 holds the items kept, and index 1 holds the rest.
      List twoLists = ExportHelper.splitLineItems(
                    origSubjectId,
                    _currentObjects.getDataPatterns(),
                    currentObjects.getDataPatterns(),
                    _definition.getLineItems());

      List validItems = (List)twoLists.get(0);
      // Field-tag items are dropped from the list shown to the user. addTags later carries them
      // over to the kept items.
      List invalidItems = removeTags((List)twoLists.get(1));
      
      boolean ok = true;
      if (invalidItems.size() > 0)
      {
         InvalidLineItemsDialog dlg = new InvalidLineItemsDialog(this,
                                                  invalidItems,
                                                  _definition.getOutputType() == 4);

         dlg.setVisible(true);
         // Only a return value of 1 counts as accepting the loss of the listed items.
         ok = dlg.getReturnValue() == 1;
      }
     
      if (!ok)
      {
         // Restore the previous information map without triggering the listener.
        ItemListener[] listeners = _infoMap.getItemListeners();

        _infoMap.removeItemListener(listeners[0]);
        _infoMap.setSelectedItem(selectedItem);
        _infoMap.addItemListener(listeners[0]);
      }
      else
      {
         SubjectDO subject = (SubjectDO)_subject.getSelectedItem();
         // informationMapChanged rebuilds the subject model and calls subjectChanged, which
         // replaces the subject ID and empties the line items. That is why the subject selected
         // above and origSubjectId are put back afterwards.
         informationMapChanged(infoMapURL);

         validItems = addTags(validItems, (List)twoLists.get(1));
         // With nothing kept, the emptied state from informationMapChanged stands, along with the
         // new model's first subject.
         if (validItems.size() > 0)
         { 
            ItemListener[] listeners = _subject.getItemListeners();

            // The subject is restored with its listener detached, so subjectChanged does not run
            // and wipe the items about to be set.
            _subject.removeItemListener(listeners[0]);
            _subject.setSelectedItem(subject);
            _subject.addItemListener(listeners[0]);
            _definition.setSubjectID(origSubjectId);
            
            _definition.setLineItems(validItems);
            _table.setExportDefinition(_definition, true);
         }
      }
   }

   /**
    * Returns a new list of the non-null items whose field key is non-null and not a field tag. A
    * null argument gives an empty list.
    */
   private List removeTags(List lineItems)
   {
      List retVal = new ArrayList();

      if (lineItems != null)
      {
         Iterator it = lineItems.iterator();
         while (it.hasNext())
         {
            ExportDefinitionLineItemDO item = (ExportDefinitionLineItemDO)it.next();
            if (item != null)
            {
               ExportFieldKeyDO key = item.getExportFieldKey();
               if (key != null && !key.isFieldTag())
               {
                  retVal.add(item);
               }
            }
         }
      }

      return retVal;
   }

   /**
    * Appends to list1, in place, each non-null item of list2 whose key is a field tag and that
    * list1 does not already contain by equals, then returns list1. Example: list1 [A] and list2
    * [B, T] with T a tag give [A, T]. If either list is null, list1 is returned unchanged.
    */
   private List addTags(List list1, List list2)
   {
      if (list1 != null && list2 != null)
      {
         Iterator it = list2.iterator();
         while (it.hasNext())
         {
            ExportDefinitionLineItemDO item = (ExportDefinitionLineItemDO)it.next();
            if (item != null)
            {
               ExportFieldKeyDO key = item.getExportFieldKey();
               if (key != null && key.isFieldTag())
               {
                  // check to make sure it isn't already there
                  if (!list1.contains(item))
                  {
                     list1.add(item);
                  }
               }
            }
         }
      }

      return list1;
   }

   /**
    * Handle any changes of the information map like changing the
    * data patterns, the subjects, and the business context lists.
    *
    * @param infoMap the information map URL.
    */
   private void informationMapChanged(String infoMap)
   {

      // Reuses cached objects, so a map visited earlier in this dialog is not listed again.
      Object objs = _objectsForInformationMap.get(infoMap);
      if (objs == null)
      {
         ListInformationMapObjects objects = new ListInformationMapObjects();
         objects.execute(infoMap);

         _objectsForInformationMap.put(infoMap, objects.getObjects());
         objs = objects.getObjects();
      }
    
      _currentObjects = (ExportInformationMapObjects)objs;

      // _subject and _table are null during the first call from initialize, so these steps run
      // only on later map changes.
      if (_subject != null)
      {
         _subject.setModel(createSubjectModel());

         if (_subject.getModel().getSize() > 0)
         {
            SubjectDO selected = (SubjectDO)_subject.getSelectedItem();
            // The new model's first subject becomes current, and subjectChanged is called directly
            // to point the definition at it, which also empties the line items.
            subjectChanged(selected.getId ());
         }
      }
      
      if (_table != null)
      {
         _table.refreshDataPatterns(_currentObjects.getDataPatterns());
      }
      
      // Refills the business-context panel with only the available contexts whose map URL matches
      // the selected map.
      _bcListPanel.initBusinessContextLists(_definition.getBusinessContexts (),
                                            filterContexts(_availableContexts));
      
      if (_name != null)
      {
          // Re-evaluated because whether subjects are loaded, one of OK's conditions, may have
          // changed with the map.
          toggleOkButtonState(_name.getText () != null &&
                                                    !_name.getText().trim ().equals (""));
      }
   }
   
   /**
    * Points the definition at the given subject, discards every line item and pushes the emptied
    * definition to the table.
    */
   private void subjectChanged(String subjectId)
   {
      _definition.setSubjectID(subjectId);
      _definition.setLineItems(new ArrayList());
      _table.setExportDefinition(_definition, true);
   }
   
   /**
    * Uses the subjects of the current map, or an empty model while no map objects are loaded.
    */
   private ComboBoxModel createSubjectModel()
   {
      if (_currentObjects != null)
      {
         return new DefaultComboBoxModel(_currentObjects.getSubjects().toArray());
      }
      else
      {         
         return new DefaultComboBoxModel();
      }
   }
   
   /**
    * Sorts the command's list in place with InformationMapComparator before copying it into the
    * model.
    */
   private ComboBoxModel createInfomapModel()
   {
      ListBusinessContextIMapsCommand cmd =
                           new ListBusinessContextIMapsCommand();
      cmd.execute();

      // Sort the information maps for display.
      Collections.sort(cmd.getList(), new InformationMapComparator());
      return new DefaultComboBoxModel(cmd.getList().toArray());
   }
    
   /**
    * Creates the panel with all the gui gadgets in it.
    *
    * @return New panel.
    */
   private JPanel createNorthPanel()
   {
      // Details tab: labels sit in column 0 and inputs in column 1 for information map, business
      // contexts, subject and path. The output options panel follows, spanning both columns.
      JPanel panel = new JPanel();
      panel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
      panel.setLayout(new BorderLayout());
      JPanel north = new JPanel();      
      north.setLayout(new GridBagLayout());
      
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(4, 4, 4, 4);
      c.anchor = GridBagConstraints.NORTHWEST;
      c.gridx = 1;
      c.fill = GridBagConstraints.NONE;
      c.gridx = 0;
      c.gridy = GridBagConstraints.RELATIVE;
      c.weightx = 0;
      north.add(new JLabel(SMCResources.getString("Export.informationMap.txt")), c);
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx = 1;
      c.weightx = 1;
      north.add(_infoMap, c);

      c.gridwidth = 1;
      c.weightx = 0;
      c.fill = GridBagConstraints.NONE;
      c.gridx = 0;
      c.gridy = GridBagConstraints.RELATIVE;
      c.gridwidth = 1;
      c.gridheight = 1;      
      north.add(new JLabel(SMCResources.getString("ExportDialog.businessContexts.label.txt")), c);
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1;
      c.gridx = 1;
      c.weightx = 1;
      // The context panel gets no bottom inset, and the next row restores 4 on every side.
      c.insets = new Insets(4, 4, 0, 4);
      north.add(_bcListPanel, c);

      c.insets = new Insets(4, 4, 4, 4);
      c.fill = GridBagConstraints.NONE;
      c.weightx = 0;
      c.gridx = 0;
      c.gridy = GridBagConstraints.RELATIVE;
      c.gridwidth = 1;
      c.gridheight = 1;      
      north.add(new JLabel(SMCResources.getString("Export.Panel.Subject.txt")), c);

      c.gridx = 1;
      c.weightx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      north.add(_subject, c);

      c.fill = GridBagConstraints.NONE;

      c.gridy = GridBagConstraints.RELATIVE;
      c.gridx = 0;
      c.weightx = 0;
      // Its text is set by togglePathLabel, which chooses path or library wording.
      north.add(_pathLbl, c);
      c.gridx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1;
      north.add(_path, c);

      // Absolute row 4 places the options panel below the four rows above it.
      c.gridy = 4;
      c.gridx = 0;
      c.gridheight = 5;
      c.gridwidth = 2;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      north.add(createOutputOptionsPanel(), c);
      // "North" is BorderLayout's NORTH constraint, which keeps the fields at the top of the tab
      // at their natural height.
      panel.add("North", north);
      return panel;
   }

   /**
    * Output-options group: the output combo, the delimiter combo, and the quoting button beneath
    * them.
    */
   private JPanel createOutputOptionsPanel()
   {
      JPanel outputOptions = new JPanel();
      outputOptions.setBorder(BorderFactory.createTitledBorder(SMCResources.getString("Export.outputOptions.txt")));
      outputOptions.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.weightx = 0;
      c.fill = GridBagConstraints.NONE;
      c.gridx = 0;
      c.gridy = 0;
      c.insets = new Insets(3, 3, 3, 3);
      c.anchor = GridBagConstraints.NORTHWEST;
      c.gridwidth = 1;
      outputOptions.add(new JLabel(SMCResources.getString("Export.Panel.Output.txt")), c);
      c.gridx++;
      outputOptions.add(_output, c);
      c.gridx++;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1.0;
      // An empty label with weight 1 absorbs extra width, so the output combo stays at its natural
      // size on the left.
      outputOptions.add(new JLabel(" "), c);
      c.fill = GridBagConstraints.NONE;
      
      c.gridy++;
      c.gridx = 0;
      c.weightx = 0;
      outputOptions.add(new JLabel(SMCResources.getString("Export.delimiter.txt")), c);
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx++;
      c.weightx = 0;
      outputOptions.add(_delimiter, c);

      c.fill = GridBagConstraints.NONE;
      c.gridy++;

      // gridx is still 1 here, so the quoting button sits under the delimiter combo.
      outputOptions.add(_quotingOptions, c);
      return outputOptions;
   }

   @Override
   protected void layoutWidgets()
   {
      // Name and description go on the main panel, above a two-tab pane that holds the details and
      // the export contents.
      WAPanel mainPanel = new WAPanel();
      JTabbedPane pane = new JTabbedPane();
      pane.add(SMCResources.getString("Export.Dialog.Tab.details.txt"), createNorthPanel());
      pane.add(SMCResources.getString("Export.Dialog.Tab.exportContents.txt"), createTabbedPanel());

      mainPanel.setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();

      gc.gridy = 0;
      gc.gridx = 0;

      gc.weighty = 0;
      gc.weightx = 0;
      gc.insets = new Insets(5, 3, 3, 3);
      gc.anchor = GridBagConstraints.NORTHWEST;
      mainPanel.add(new JLabel(SMCResources.getString("Export.Panel.Name.txt")), gc);
      gc.gridx++;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      mainPanel.add(_name, gc);
      
      // Description gets 5% of the spare height and the tab pane, below, gets 95%.
      gc.gridy++; gc.gridx = 0; gc.weightx=0; gc.weighty=0.05;
      mainPanel.add(new JLabel(SMCResources.getString("Export.Panel.Description.txt")), gc);
      gc.gridx++; gc.fill=GridBagConstraints.BOTH; gc.weightx=1;
      mainPanel.add(_description, gc);
      
      gc.gridx = 0; gc.gridy++; gc.weighty = 0.95; gc.gridwidth = 2;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new Insets(3, 3, 3, 3);
      
      mainPanel.add(pane, gc);
      
      setMainPanel(mainPanel);
      // The base class completes its part before pack sizes the dialog.
      super.layoutWidgets();
      pack();
   }

   private void loadSubject()
   {
      // A definition with no subject ID takes the first subject, if there is one.
      if (_definition.getSubjectID() == null)
      {
         if (_subject.getModel().getSize() > 0)
         {
            _subject.setSelectedIndex(0);
         }
      }
      else
      {
         // Searches the current map's subjects for the stored ID and falls back to the first entry
         // when it is gone.
         List subjects = _currentObjects.getSubjects();
         if (subjects != null)
         {
            SubjectDO selSubject = null;
            Iterator it = subjects.iterator();
            while (it.hasNext())
            {
               Object obj = it.next();
               if (obj instanceof SubjectDO)
               {
                  SubjectDO sub = (SubjectDO)obj;
                  if (sub.getId().equals(_definition.getSubjectID()))
                  {
                     selSubject = sub;
                     break;
                  }
               }
            }
            
            if (selSubject == null)
            {
               _subject.setSelectedIndex(0);
            }
            else
            {
               _subject.setSelectedItem(selSubject);
            }
         }
      }
      
      // Writes the shown subject's ID back to the definition. For example, a stored ID missing
      // from the new map becomes the first subject's ID.
      if (_currentObjects != null && _currentObjects.getSubjects() != null)
      {
         SubjectDO subject = (SubjectDO)_subject.getSelectedItem();
         _definition.setSubjectID(subject.getId());
      }
   }
   
   /**
    * Changes the label on the path when Table, SAS and SDM are chosen.
    */
   private void togglePathLabel()
   {
      // Editing is re-enabled first, so leaving the SDM entry unlocks the path field.
      _path.setEditable(true);
      // Types 3, 5 and 8 come from the table, SAS and SDM entries (indexes 2, 4 and 6), which take
      // a library name instead of a path.
      if (outputTypeFromCombo() == 3 ||
	        outputTypeFromCombo() == 5 ||
            outputTypeFromCombo() == 8)
      {
	     _pathLbl.setText(SMCResources.getString("Export.Panel.Libname.txt"));
         if (outputTypeFromCombo() == 8)
         {
            // For SDM the path is always the library name supplied to the constructor and cannot
            // be edited.
            _path.setText(_SDMLibname);
            _path.setEditable(false);
         }
      }
      else
      {
         _pathLbl.setText(SMCResources.getString("Export.Panel.Path.txt"));
      }
   }

   private void setDelimiterState()
   {
      // Only the delimited entry, index 0, activates the delimiter combo, its typing and the
      // quoting options.
      boolean state =  _output.getSelectedIndex() == 0;
      _delimiter.setEnabled(state);
      _delimiter.setEditable(state);
      
      _quotingOptions.setEnabled(state);
   }

  /**
   * Wraps the tree table with a 5-pixel margin so it fills the contents tab.
   */
  private JPanel createFieldPanel()
  {
     JPanel content = new JPanel();
     content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
     content.setLayout(new BorderLayout());
     content.add(_table, BorderLayout.CENTER);

     return content;
  }

   /**
    * Create the tabbed panel that has the field and option tables.
    *
    * @return  New panel.
    */
   private JPanel createTabbedPanel()
   {
      // Holds the field panel for the export contents tab, with a small top gap.
      JPanel content = new JPanel();
      content.setLayout(new BorderLayout());
      content.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
      content.add(createFieldPanel(), BorderLayout.CENTER);

      return content;
   }

    @Override
    protected boolean onOK()
    {
        // The save happens only when the base OK handling succeeds. The result is true only if the
        // save also reports success.
        boolean ok = super.onOK();
        if (ok)
        {       
            // The definition is rebuilt from the widgets right before saving, so the saved object
            // matches what the dialog shows.
            _definition = getExportDefinition();
            SaveExportCommand cmd = new SaveExportCommand();
            cmd.execute(_definition);
            ok = cmd.getSavedOk() && ok;
        }
        
        return ok;
    }
    
    private ExportDefinitionDO getExportDefinition()
    {
        // Starts from the table's definition, because the line items and output type are edited
        // there.
        _definition = _table.getExportDefinition();
        _definition.setName(_name.getText().trim());
        _definition.setDescription(_description.getText().trim());
        _definition.setBusinessContexts(_bcListPanel.getCompleteBusinessContextList());
        // Every definition saved from this dialog is marked shared.
        _definition.setShared(true);

        // Preset rows become their tokens and a typed value is stored as is. For example, typing
        // ";" leaves no selected index but a selected item of ";", so ";" is stored.
        if (_output.getSelectedIndex() == 0)
        {
           // Delimited output
           if (_delimiter.getSelectedIndex() == 0)
           {
              _definition.setDelimiter("export_delimiter_tab");
           }
           else if (_delimiter.getSelectedIndex() == 1)
           {
              _definition.setDelimiter("export_delimiter_comma");
           }
           else if (_delimiter.getSelectedIndex() == 2)
           {
              _definition.setDelimiter(" ");
           }
           else if (_delimiter.getSelectedItem() != null)
           {
              _definition.setDelimiter(_delimiter.getSelectedItem().toString());
           }
           else
           {
              _definition.setDelimiter(null);
           }
        }
        else
        {
           _definition.setDelimiter(null);
        }

        try
        {
           // Type 4 is the blank-delimited entry at index 3, which has its quoting option forced
           // to "N".
           if (_definition.getOutputType() == 4)
           {
              _definition.setQuoteOption("N");
           }
        }
        catch (CodingException e)
        {
           ConsoleLog.logError("Couldn't set quoting option in getExportDefinition()");
        }

        // Both the subject ID and its display name come from the subject currently selected.
        SubjectDO selectedSubject = (SubjectDO) _subject.getSelectedItem();
        _definition.setSubjectID(selectedSubject.getId());
        _definition.setSubjectName(selectedSubject.getName());
        _definition.setPath(_path.getText());
        _definition.setDateModified(new Date());
        _definition.setUniqueFile(_unique.isSelected());
        MAInformationMapUrlDO url = (MAInformationMapUrlDO)_infoMap.getSelectedItem();
        String infomapUrl = url.getUrl();
        // The suffix is added only once. For example, "X" becomes "X(BriefInformationMap)", and a
        // URL that already ends with the suffix is kept.
        if (!infomapUrl.endsWith("(BriefInformationMap)"))
        {
           infomapUrl = infomapUrl.concat("(BriefInformationMap)");
        }

        _definition.setInfoMapUrl(infomapUrl);

        return _definition;
    }

    /**
     * Enable the buttons of the dialog.
     *
     * @param enabled <code>true</code> to enable, <code>false</code> to disable. 
     */
    private void toggleButtonState(boolean enabled)
    {
        // Sets OK, Cancel and Help together.
        m_btnOk.setEnabled(enabled);
        m_btnCancel.setEnabled(enabled);
        m_btnHelp.setEnabled(enabled);
    }

    /**
     * An unchanged name passes without a call. A new name is checked and reserved by
     * CheckAndReserveNameCommand, which sets the result.
     */
    private boolean checkAndReserveName(String name)
    {
       boolean ok = true;

       if (!name.equals(_oldName))
       {
          CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
          List args = new ArrayList();
          // The command expects the name at position 0 and the literal "MAExportDefinition" at
          // position 1.
          args.add(0, name);
          args.add(1, "MAExportDefinition");
          cmd.execute(args);

          ok = cmd.isNameOk();
       }

       return ok;
    }

   /**
    * Validate the data pane in the dialog.  
    *
    * @return <code>true</code> if valid, <code>false</code> if not.
    */
   private boolean validateDefinition(ExportDefinitionDO definition)
   {
      // Checks run in a fixed order, and the first failure shows its message and returns false.
      // The order is line items, output names, formats and positions, SDM columns, non-text
      // content, path, name syntax, name reservation, custom delimiter, library name, and last the
      // destination.
      if (definition.getLineItems().size() == 0)
      {
         MessageUtil.displayMessage(SMCResources.getString("Export.Dialog.NoLineItemsError.txt"));
         return false;
      }

      // validate output names
      int invalidRow = -1;
      List lineItems = definition.getLineItems();
      int size = lineItems.size();
      boolean retVal = true;
      boolean nonTextFound = false;

      nonTextFound = size == 0;
      // Stops at the first line item with a blank or invalid output name, an invalid format, or,
      // for type 4, an invalid position.
      for (int i=0; i<size; i++)
      {
         // Tracks the row being examined, so a failure leaves it at the row the editor should
         // open.
         invalidRow = i;
         ExportDefinitionLineItemDO lineItem =
                  (ExportDefinitionLineItemDO)lineItems.get(i);

         if (!lineItem.isFieldText())
         {
            nonTextFound = true;
         }

         if (lineItem.getOutputColumnName() == null ||
               lineItem.getOutputColumnName().length() == 0)
         {
            MessageUtil.displayMessage(SMCResources.getString("Export.Dialog.blankOutputName.txt"));
            retVal = false;
            break;
         }
         else if (!ExportHelper.isValidOutputColumnName(lineItem.getOutputColumnName()))
         {
            MessageUtil.displayMessage(SMCResources.getMessageString("Export.Dialog.invalidOutputName.fmt",
                     lineItem.getOutputColumnName()));
            retVal = false;
            break;
         }
         else if (!ExportHelper.isValidFormat(lineItem))
         {
            MessageUtil.displayMessage(SMCResources.getMessageString("Export.Dialog.invalidFormat.fmt",
                     lineItem.getFormat()));
            retVal = false;
            break;
         }
         else if (definition.getOutputType() == 4 &&
                  !ExportHelper.isValidPosition(lineItem.getFieldPosition()))
         {
            MessageUtil.displayMessage(SMCResources.getString("Export.Dialog.invalidPosition.txt"));
            retVal = false;
            break;
         }
      }

      if (retVal)
      {
         if (!ExportHelper.areOutputColumnNamesUnique(lineItems))
         {
            // For duplicate names, the editor opens at the first duplicated row instead of the
            // loop's last row.
            invalidRow = ExportHelper.getFirstNonUniqueOutputColumnName(lineItems);
            ExportDefinitionLineItemDO duplicateLineItem =
                     (ExportDefinitionLineItemDO)lineItems.get(invalidRow);
            MessageUtil.displayMessage(SMCResources.
                                       getMessageString("Export.Dialog.notUniqueOutputNames.fmt",
                                                        duplicateLineItem.getOutputColumnName()));
            retVal = false;
         }
      }

      if (retVal)
      {
          // The required-column check applies only to the SDM type.
          if(!ExportHelper.containsRequiredSDMColumnNames(lineItems) && definition.getOutputType() == 8)
          {
             MessageUtil.displayMessage(SMCResources.getString("Export.missingColumnNamesForSDM.txt"));
             retVal = false;
          }
      }
      if (retVal)
      {
         if (definition.getOutputType() == 4)
         {
            if (!ExportHelper.arePositionsUnique(lineItems))
            {
               invalidRow = ExportHelper.getFirstNonUniquePosition(lineItems);
               MessageUtil.displayMessage(SMCResources.
                                          getString("Export.Dialog.notUniquePosition.txt"));
               retVal = false;
            }
         }
      }

      if (retVal)
      {
         // A definition made only of text items is rejected. invalidRow is then the last index, so
         // with 3 items the editor opens at row 2.
         if (!nonTextFound)
         {
            MessageUtil.displayMessage(SMCResources.
                                       getString("Export.Dialog.notTextOnly.txt"));
            retVal = false;
         }
      }

      if (!retVal)
      {
         // Opens the table editor at the failing row, column 0, so the user lands on the problem.
         _table.editInvalidLineItemAt(invalidRow, 0);
         return false;
      }
      
      // Check Path
      if (definition.getPath().trim().length() == 0)
      {	 
	 // Uses the library wording for the table, SAS and SDM entries, and the path wording
	 // otherwise.
	 String message = null; 
	 if (outputTypeFromCombo() == 3 ||
	        outputTypeFromCombo() == 5 ||
            outputTypeFromCombo() == 8)
	 {
	    message = SMCResources.getString("Export.Dialog.NoLibname.txt");
	 }
	 else
	 {
	    message = SMCResources.getString("Export.Dialog.NoPath.txt");
	 }
	 
         MessageUtil.displayMessage(message);
         return false;
      }
      
      // Check name
      if (!SMCUtil.isValidCIName(definition.getName()))
      {
         MessageUtil.displayMessage(SMCResources.getString("Common.invalidNameMessage.txt"));
         return false;
      }

      // Reservation runs only after every local line-item, path and name check has passed.
      if (!checkAndReserveName(definition.getName()))
      {
         MessageUtil.displayMessage(SMCResources.getString("Export.NameExists.txt"));
         return false;
      }

      // A preset delimiter skips this block. A custom one must be exactly one character other than
      // a double or single quote, so "|" passes and "ab" fails. comboIndexForDelimiter reads
      // _definition, the same object validateData passes in.
      if (definition.getOutputType() == 7 &&
            (definition.getDelimiter() == null || comboIndexForDelimiter() == -1))
      {
         if (definition.getDelimiter() == null || definition.getDelimiter().length() != 1)
         {
            MessageUtil.displayMessage(SMCResources.getString("Delimiter.invalidDelimiterError.txt"),
                                       JOptionPane.ERROR_MESSAGE);
            return false;
         }
         else if (definition.getDelimiter().equals("\""))
         {
            MessageUtil.displayMessage(SMCResources.getString("Delimiter.invalidDoubleQuoteError.txt"),
                                       JOptionPane.ERROR_MESSAGE);
            return false;
         }
         else if (definition.getDelimiter().equals ("'"))
         {
            MessageUtil.displayMessage(SMCResources.getString("Delimiter.invalidSingleQuoteError.txt"),
                                       JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }

      // Check that the library reference name is valid.
      if ((outputTypeFromCombo() == 3 ||
            outputTypeFromCombo() == 5 ||
            outputTypeFromCombo() == 8) &&
          !SMCUtil.isValidSASLibrefName(definition.getPath()))
      {
         // For the table, SAS and SDM entries, the path must be a valid library reference name as
         // SMCUtil judges it.
         MessageUtil.displayMessage(SMCResources.getString("Export.LibNameInvalid.txt"));
         return false;
      }

      // The destination is checked last, only after every local check has passed.
      ValidateExportDestinationCommand validateDestination =
                new ValidateExportDestinationCommand();
      validateDestination.execute(definition);
      if (!validateDestination.isDestinationExists())
      {
          String message = null;

          if (outputTypeFromCombo() == 3 ||
              outputTypeFromCombo() == 5 ||
              outputTypeFromCombo() == 8)
          {
              message = SMCResources.getString("Export.LibNameDoesNoExist.txt");
          }
          else
          {
             message = SMCResources.getString("Export.PathDoesNoExist.txt");
          }

          MessageUtil.displayMessage(message);
          return false;
      }

      return true;
   }

   protected boolean validateData()
   {
      // Validates a definition rebuilt from the current widget state, which also updates
      // _definition.
      return validateDefinition(getExportDefinition());
   }

   @Override
   protected void onShow()
   {
      // Sets OK from the initial name, because opening the dialog fires no change event on the
      // name field.
      toggleOkButtonState(_definition.getName ().length () > 0);
   }
   
   protected void toggleOkButtonState(boolean state)
   {
      boolean enabled = state;
      if (_readOnly)
      {
          enabled = false;
      }
      // OK also requires the subjects of the information map to be loaded.
      enabled = enabled && (_currentObjects != null &&
                            _currentObjects.getSubjects() != null);
      
      // During initialize the first calls can come before the buttons exist, so a null button is
      // skipped.
      if (m_btnOk != null)
      {
         m_btnOk.setEnabled(enabled);
      }
   }

   @Override
   protected boolean onCancel()
   {
      // The dialog is hidden first, then the definition is unlocked, then the base cancel handling
      // runs.
      setVisible(false);

      UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
      cmd.execute(_definition);

      return super.onCancel();
   }

   // Used to handle sort and create tag events.
   @Override
   public void actionPerformed(ActionEvent e)
   {
      // The base class handles its own commands first; only sort and createTag are added here.
      super.actionPerformed(e);

      if (e.getActionCommand().equals("sort"))
      {
         ExportDefinitionDO definition = _table.getExportDefinition();

         ExportSortDialog dlg = new ExportSortDialog(this,
                                           definition.getLineItems());
         // Shown modally, so the return value can be read on the next line.
         dlg.show();
         if (dlg.getReturnValue() == 1)
         {
            // Applies the chosen order only on return value 1, writing it into the table's
            // line-item list in place.
            dlg.updateLineItems(definition.getLineItems());
         }
      }
      else if (e.getActionCommand().equals("createTag"))
      {
         CreateTagForExportCommand cmd = new CreateTagForExportCommand();
         // The command receives the table itself, not the definition.
         cmd.execute(_table);
      }
   }

   /**
    * This document allows only a single character, or one of the delimiters
    * in the combo box, where characters typed in the combo box field goes
    * through this class.
    */
   private class DelimiterLimitingDocument extends PlainDocument
   {
      /**
       * At most one typed character, except for whole preset delimiter strings.
       */
      private final int maxLength = 1;

      @Override
      public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException 
      {
          // A null insert is ignored without a beep.
          if (text == null) 
          {
              return;
          }
          // Document content includes Swing's trailing newline, so an empty field has length 1 and
          // capacity 2 - 1 = 1. After one character, capacity is 0.
          int capacity = (maxLength + 1) - getContent().length();
          
          // Selecting one of the delimiters in the combo box inserts it
          // whole instead of beeping.
          if (capacity < text.length() && 
                !Arrays.asList(DELIMITERS).contains(text))
          {
              // Inserts whatever part of the text still fits, then beeps. For example, pasting
              // "ab" into an empty field keeps "a".
              if (capacity > 0) 
              {
                  super.insertString(offset, text.substring(0, capacity), attributes);
              }
              Toolkit.getDefaultToolkit().beep();
          }
          else
          {
              // Reached when the text fits or is a whole preset delimiter, such as the one
              // inserted when a combo row is chosen.
              super.insertString(offset, text, attributes);
          }
      }
   }         

   /**
    * Returns the contexts from avail whose information-map URL matches the selected map's URL, in
    * their original order.
    */
   private List filterContexts(List avail)
   {
      MAInformationMapUrlDO infomap = (MAInformationMapUrlDO)_infoMap.getSelectedItem();
      String infomapUrl = infomap.getUrl();

      List retVal = new ArrayList();
      Iterator it = avail.iterator();
      while (it.hasNext())
      {
         Object obj = it.next();
         BusinessContextConciseInfoDO ctx = (BusinessContextConciseInfoDO)obj;
         // The URL comparison ignores case.
         if (ctx.getInformationMapUrl().equalsIgnoreCase(infomapUrl))
         {
            retVal.add(ctx);
         }
      }

      return retVal;
   }
}
