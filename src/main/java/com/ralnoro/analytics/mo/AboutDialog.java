package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.config.CIVersionDO;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * The About dialog has a banner, then a two-column block with an icon and the version text, then a
 * link to the legal notices and a single OK button. The version lookups run when the dialog area
 * is built, not when the class loads.
 */
public class AboutDialog extends Dialog {

   private static final Logger log = Logger.getLogger(AboutDialog.class.getName());

   private static final String DIALOG_TITLE = Messages.AboutDialog_TITLE_txt;

   private static final String HEADER = Messages.AboutDialog_HEADER_txt;
   /**
    * VERSION and SERVER_VERSION are passed to MessageFormat with one argument. A single quote in a
    * translated pattern starts quoted text, so a literal apostrophe must be written twice.
    */
   private static final String VERSION = Messages.AboutDialog_VERSION_fmt_txt;
   private static final String SERVER_VERSION = Messages.AboutDialog_VERSION_SERVER_fmt_txt;
   private static final String COPYRIGHT = Messages.AboutDialog_COPYRIGHT_txt;
   private static final String LEGAL_NOTICES = Messages.AboutDialog_LEGAL_NOTICES_txt;

   /**
    * Constructor
    * 
    * @param parentShell -
    *           The Shell that this dialog will be contained in.
    */
   public AboutDialog(Shell parentShell) {
      // Call the super class constructor.
      super(parentShell);
   }

   /**
    * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
    */
   @Override
   protected void configureShell(Shell newShell) {
      // Call the super class configureShell.
      super.configureShell(newShell);

      // Set the text that will appear on the title bar for this dialog.
      newShell.setText(DIALOG_TITLE);
      
      // Set the icons that the shell (ie window) may show in various situations, for example task bars. 
      newShell.setImages(ProductUtil.getProductImages());
   }

   /**
    * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
    */
   @Override
   protected Control createDialogArea(Composite parent) {

      // Create and configure the layout to use for this dialog area.
      GridLayout layout = new GridLayout(1, true);
      // Zero margins and spacing let the banner and separator reach the dialog edges, with no gaps
      // between the stacked sections.
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      layout.verticalSpacing = 0;

      // Create a composite to be shown in the dialog area. Then set the layout
      // and background colour for that composite.
      Composite composite = new Composite(parent, SWT.NONE);
      // This layout has one column, so the sections appear top to bottom in the order the create
      // methods are called below.
      composite.setLayout(layout);
      // Children do not take on this background by themselves, so each nested composite and label
      // sets white again.
      composite.setBackground(getShell().getDisplay().getSystemColor(
            SWT.COLOR_WHITE));

      // Create the header image at the top of the about dialog.
      createHeaderImage(composite);

      // Create the composite containing a large application image and an area
      // containing
      // various text controls.
      createImageAndContentComposite(composite);

      // Create the link that will allow the user to open the legal notices
      // dialog.
      createLinksComposite(composite);

      // Create a simple dividing line.
      createSeparator(composite);

      // Return the newly created complete dialog area.
      return composite;

   }

   /**
    * Creates the header image for the about dialog.
    * 
    * @param parent -
    *           The composite to use the created header image on.
    */
   private void createHeaderImage(Composite parent) {

      // Get the image to use for the banner.
      Image image = ApplicationResources.getInstance().getAboutDialogBannerImage();

      // Create a label to contain the banner image.
      Label imageLabel = new Label(parent, SWT.NONE);
      // The image comes from ApplicationResources and is not disposed by this dialog.
      imageLabel.setImage(image);

      // Set the layout data for the banner image.
      GridData gridData = new GridData();
      // SWT.FILL = The control will be sized to occupy the full
      // horizontal space allocated.
      gridData.horizontalAlignment = SWT.FILL;
      // Set to true if this control should be given excess horizontal space if
      // available. That is the control should expand to completely fill its space.
      gridData.grabExcessHorizontalSpace = true;
      // Sets the number of column cells that the control will take up. Normally
      // set to 1.
      gridData.horizontalSpan = 1;

      // Apply the layout data to the banner image.
      imageLabel.setLayoutData(gridData);
   }

   /**
    * Creates the composite that holds both the image to use as a decoration
    * (left) and the actual about content (right).
    * 
    * @param parent -
    *           The composite in which to create this composite.
    */
   private void createImageAndContentComposite(Composite parent) {

      // Create and configure the layout to use for this dialog area.
      GridLayout layout = new GridLayout(2, false);
      layout.marginTop = 5;
      layout.marginBottom = 10;
      layout.marginWidth = 5;
      layout.horizontalSpacing = 5;
      layout.verticalSpacing = 5;

      // Create a composite to be shown in the dialog area. Then set the layout
      // and background colour for that composite.
      Composite composite = new Composite(parent, SWT.NONE);
      // The two columns fill in creation order: the icon composite takes the left cell and the
      // content composite the right.
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      composite.setBackground(getShell().getDisplay().getSystemColor(
            SWT.COLOR_WHITE));

      // Create the composite (ie viewable area) for the image.
      createImageComposite(composite);

      // Create the composite (ie viewable area) to contain the main about
      // content.
      createContentComposite(composite);
   }

   /**
    * Creates the composite (ie viewable area) for the image that will
    * highlight/accent the content that is presented.
    * 
    * @param parent -
    *           The composite to use for creating the image composite on.
    */
   private void createImageComposite(Composite parent) {

      // Create and configure the layout to use for this composite.
      GridLayout layout = new GridLayout(1, false);
      layout.marginHeight = 0;
      layout.marginWidth = 5;
      layout.verticalSpacing = 3;
      layout.horizontalSpacing = 0;

      // Create a composite for the image and then setup the layout and colour.
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      // The icon column does not grab extra space, so it stays as wide as the image and the
      // content column takes any spare width.
      composite.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
      composite.setBackground(getShell().getDisplay().getSystemColor(
            SWT.COLOR_WHITE));

      // Create the application image that will be used.
      Image image = ApplicationResources.getInstance().getMO48Image();

      // Create the label for the composite image and set the background colour
      // and image to use for an image.
      Label imageLabel = new Label(composite, SWT.NONE);
      imageLabel.setBackground(getShell().getDisplay().getSystemColor(
            SWT.COLOR_WHITE));
      imageLabel.setImage(image);

      // Align the image label to the top left of its cell.
      GridData gridData = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
      imageLabel.setLayoutData(gridData);
   }

   /**
    * Creates the composite that will hold the main content (ie text) used
    * within the 'dialog area' of the about dialog.
    * 
    * @param parent -
    *           The composite on which to create this composite.
    */
   private void createContentComposite(Composite parent) {

      // Create and configure the layout to use for this composite.
      GridLayout layout = new GridLayout(1, false);
      layout.marginHeight = 0;
      layout.marginWidth = 5;
      layout.verticalSpacing = 3;
      layout.horizontalSpacing = 0;

      // Create a composite for the content and then setup the layout and
      // colour.
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      composite.setBackground(getShell().getDisplay().getSystemColor(
            SWT.COLOR_WHITE));

      // Create the header label text and change the font to an 'Arial' type.
      Label label = new Label(composite, SWT.NONE);
      label.setBackground(getShell().getDisplay().getSystemColor(
            SWT.COLOR_WHITE));
      label.setText(HEADER);
      // The font is looked up by key, and this key must match one that ApplicationResources knows.
      label.setFont(ApplicationResources.getInstance().getFont(
            "arial-10-bold-font"));

      // Create the version label text.
      String version = MessageFormat.format(VERSION, getVersionNumber());
      // getVersionNumber never throws. If the version cannot be read, this label shows the
      // translated could-not-retrieve text.
      label = new Label(composite, SWT.NONE);
      label.setBackground(getShell().getDisplay().getSystemColor(
            SWT.COLOR_WHITE));
      label.setText(version);
      
      // Create the server version label text.
      String coreVersion = MessageFormat.format(SERVER_VERSION, getServerVersionNumber());
      // The client version has a fallback but this one does not. The text is whatever the session
      // configuration holds when the dialog is built.
      label = new Label(composite, SWT.NONE);
      label.setBackground(getShell().getDisplay().getSystemColor(
            SWT.COLOR_WHITE));
      label.setText(coreVersion);

      // Create the copyright label text.
      label = new Label(composite, SWT.NONE);
      label.setBackground(getShell().getDisplay().getSystemColor(
            SWT.COLOR_WHITE));
      label.setText(COPYRIGHT);
   }

   /**
    * Returns the version number associated with this product.
    * 
    * @return The version number.
    */
   private String getVersionNumber()
   {
       // This empty start value is always replaced, either by the manifest version or by the
       // fallback text on MOException.
       String versionNumber = "";
       try
       {
           // The version properties are located through this class. The log text below names
           // META-INF/MANIFEST.MF as the source.
           CIVersionDO version = CIVersionDO.loadProperties(AboutDialog.class);
           versionNumber = version.toString();
       } catch (MOException e)
       {
           // Only the exception message is logged, without the stack trace, and the dialog still
           // opens.
           log.error("The following error occurred while retrieving version number from file META-INF/MANIFEST.MF: " + e.getMessage());
           versionNumber = Messages.AboutDialog_VERSION_COULD_NOT_RETRIEVE_txt;
       }
       
       return versionNumber;
   }

   /**
    * Returns the server version number associated with this product.
    * 
    * @return The server version number.
    */
   private String getServerVersionNumber()
   {
       // The value is read on every call, with no caching and no fallback.
       String versionNumber = Session.getInstance().getConfiguration().getServerVersion();
       return versionNumber;
   }
   
   /**
    * Creates the composite for the link/button usage.
    * 
    * @param parent -
    *           The control to perform the creation in.
    */
   private void createLinksComposite(Composite parent) {

      // Create and configure the layout to use for this composite.
      GridLayout layout = new GridLayout(1, false);
      layout.marginHeight = 10;
      layout.marginWidth = 10;
      layout.verticalSpacing = 5;
      layout.horizontalSpacing = 5;

      // Create a composite for the content and then setup the layout and
      // colour.
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      composite.setBackground(getShell().getDisplay().getSystemColor(
            SWT.COLOR_WHITE));

      // Create the label (ie link) for 'legal notices'.
      Link link = new Link(composite, SWT.NONE);
      link.setBackground(getShell().getDisplay().getSystemColor(
            SWT.COLOR_WHITE));
      // A Link widget makes only the text inside <a>...</a> clickable, so the translated text must
      // contain that markup.
      link.setText(LEGAL_NOTICES);

      // Create the listener for the label (ie link).
      link.addListener(SWT.Selection, new Listener() {
         // This runs for any anchor in the link text, and every anchor opens the same dialog.
         public void handleEvent(Event event) {
            // Open the legal and license dialog.
            LegalLicenseDialog dialog = new LegalLicenseDialog(getShell());
            dialog.open();
         }
      });
   }

   /**
    * Creates a simple separator.
    * 
    * @param parent -
    *           The control to perform the creation in.
    */
   private void createSeparator(Composite parent) {

      // Create the separator label.
      Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);

      // Add layout data to the separator label.
      separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
   }

   /**
    * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
    */
   @Override
   protected void createButtonsForButtonBar(Composite parent) {

      // Create the OK button to add to the dialog area.
      createButton(parent, Dialog.OK, IDialogConstants.OK_LABEL, true);

      // Make sure that the OK button has the focus. This so a user can simply
      // press <ENTER> to clear the dialog.
      getButton(Dialog.OK).forceFocus();
   }
}
