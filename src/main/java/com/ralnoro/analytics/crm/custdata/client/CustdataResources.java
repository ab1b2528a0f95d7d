package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.ResourceBundle;

/**
 * This class provides access to resource bundles for the custdata
 * client package.
 *
 */
public class CustdataResources
{
    /**
     * The bundle name is the fully qualified name of this class. Keep the two in step if the class
     * or its properties file moves, because the helper is built from this string.
     */
    public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.custdata.client.CustdataResources"; //$NON-NLS-1$
    /**
     * One helper, created when the class loads, serves every static method below.
     */
    private static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);

    //
    // Information Map exception text
    //

    public static final String IMAP_CALCITEM_LOOP =             "imap.calcitem.loop.txt"; //$NON-NLS-1$
    public static final String IMAP_CALCITEM_CURRENT =          "imap.calcitem.current.txt"; //$NON-NLS-1$
    public static final String IMAP_CALCITEM_NAME =             "imap.calcitem.name.fmt.txt"; //$NON-NLS-1$
    public static final String IMAP_CALCITEM_USES =             "imap.calcitem.uses.fmt.txt"; //$NON-NLS-1$

    //
    // Tree folder data
    //

    public static final String TREE_FOLDERNAME_CALCITEMS =         "tree.folderName.calculatedItems.txt"; //$NON-NLS-1$
    public static final String TREE_FOLDERDESC_CALCITEMS =          "tree.folderDescription.calculatedItems.txt"; //$NON-NLS-1$
    public static final String TREE_FOLDERNAME_CALCVARIABLES =         "tree.folderName.calculatedVariables.txt"; //$NON-NLS-1$
    public static final String TREE_FOLDERDESC_CALCVARIABLES =          "tree.folderDescription.calculatedVariables.txt"; //$NON-NLS-1$
    public static final String MIGRATE_TREE_FOLDERNAME_UNUSEDITEMS =   "migrate.tree.folderName.unusedCalculatedItems.txt"; //$NON-NLS-1$
    public static final String TREE_FOLDERNAME_MISSINGITEMS =          "tree.folderName.missingItems.txt"; //$NON-NLS-1$
    public static final String TREE_FOLDERDESC_MISSINGITEMS =          "tree.folderDescription.missingItems.txt"; //$NON-NLS-1$

    //
    // Metadata Admin
    //

    public static final String ERROR_FAILED_ASSIGN_MAMETA =               "MAMeta.error.failedAssignment.txt"; //$NON-NLS-1$

    /**
     * This method retrieves the resourcebundle for this class.
     *
     * @return the ResourceBundle
     */
    public static ResourceBundle getResourceBundle() {
        return _helper.getResourceBundle();
    }

    /**
     * This method retrieves the specified resource from the active bundle file.
     *
     * @param key The resource key.
     * @return the assocaited resource, or the key if the resource is not found.
     */
    public static String getResource(String key)
    {
        // As documented, a missing key comes back as the key text itself. Use keyExists to tell a
        // missing entry from one whose text happens to equal its key.
        return _helper.getResource(key);
    }

    /**
     * This method retrieves the specified resource from the active bundle file,
     * substituting the specified values.
     *
     * @param key The resource key.
     * @param obj Replacement values.
     * @return the assocaited resource, or the key if the resource is not found.
     */
    public static String getResource(String key, Object obj[])
    {
        // Entries of obj fill the placeholders of a ".fmt." entry in array order.
        return _helper.getResource(key, obj);
    }

    /**
     * This method checks whether the specified resource exists in the active
     * bundles.
     *
     * @param key The resource key to check for existence.
     *
     * @return true if the resource is found in any of the configured bundle
     *         files.
     */
    public static boolean keyExists(String key)
    {
        return _helper.keyExists(key);
    }
}
