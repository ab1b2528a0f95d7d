/*
 * Creates a named business context record under a repository folder, unless one with that name
 * already exists, and returns 0 on success or -1 otherwise. execute initializes the CI services
 * context from the arguments and reads the name and folder flags with processParams, then opens a
 * session and searches by name. If the name is new, it gets the folder, fills and merges a new
 * record with a fresh uid, and reloads that uid to confirm the save. The standalone main only
 * initializes the context.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.util.CIServicesContext;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.persistence.IdGenerator;
import com.ralnoro.ci.services.common.persistence.UidGenerator;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.repository.OmrUtil;
import com.ralnoro.ci.services.common.persistence.search.BusinessContextSearch;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.security.core.context.SecurityContextHolder;

/**
 * CreateBC - creates a business context in the CI repository.
 * 
 * 
 */
public class CreateBC implements MAUtility {
  public static final String BC_CREATE_DEFAULT_PARAM = "-createdefaultbc";

  private static final String BC_NAME_PARAM = "-defaultbcname";
  private static final String BC_FOLDER_PARAM = "-defaultbcfolder";
  private String bcName;
  private String bcFolder;
  /**
   * Stored on each new record as its infoMapUrl property.
   */
  private String defaultInfoMapUrl = "Products/SAS Customer Intelligence/Samples/Campaign Data/Marketing Automation Sample";

  
  private static final int FAILURE = -1;
  private static final int SUCCESS = 0;

  private static final String MSG_BAD_BC_FOLDER = "Utilities.CreateBC.missing.path.param.fmt.txt";
  private static final String MSG_BAD_BC_NAME = "Utilities.CreateBC.missing.name.param.fmt.txt";
  private static final String MSG_FOLDER_CREATE_FAILED = "Utilities.CreateBC.folder.create.failed.fmt.txt"; 
  private static final String MSG_BC_CREATE_SUCCEEDED = "Utilities.CreateBC.create.successful.fmt.txt";
  private static final String MSG_UNEXPECTED_ERROR = "Utilities.CreateBC.exception.fmt.txt";
  private static final String MSG_BC_EXISTS = "Utilities.CreateBC.already.exists.fmt.txt";
  private static final String MSG_BC_CREATE_FAILED ="Utilities.CreateBC.failed.fmt.txt";
  private static final String MSG_USING_BC_NAME = "Utilities.CreateBC.using.bcname.fmt.txt";
  private static final String MSG_USING_BC_FOLDER = "Utilities.CreateBC.using.bcfolder.fmt.txt";
  
  protected static ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.util.client.UtilResources");

  /**
   * @see com.ralnoro.analytics.crm.util.client.MAUtility#execute(java.lang.String[])
   */
  @Override
  public int execute(final String[] args) {

    int rc = FAILURE;
    String sessId = null;

    try {
      // Both steps run before the check, so every argument message is logged even when
      // initialization fails.
      boolean ciInit = CIServicesContext.initialize(args);
      boolean argsInit = processParams(args);
      if (ciInit && argsInit) {
        sessId = CIServicesContext.createSession();
        
        // check for an existing business context with this name
        BusinessContextSearch bcSearch = new BusinessContextSearch();
        List<BusinessContextRecord> bcs = 
          bcSearch.equals("name", bcName)
                  .execute();
        // When the name is taken, rc stays FAILURE, so the run logs both the exists message and
        // the create-failed message and returns -1.
        if (CollectionUtil.hasEntries(bcs)) {
          Utilities.logMessage(getMessage(MSG_BC_EXISTS, bcName));
        } else {
          FolderInterface folder = OmrUtil.getFolder(bcFolder, true);
          if (folder == null) {
            Utilities.logError(getMessage(MSG_FOLDER_CREATE_FAILED, bcFolder));
            // This early return skips the closing create-failed message at the end of execute.
            return FAILURE; // don't proceed
          }
          

          BusinessContextService bcService = new BusinessContextServiceImpl();
          IdGenerator idgen = new UidGenerator(); 
          
          BusinessContextRecord bcr = new BusinessContextRecord();
          bcr.setName(bcName);
          bcr.setRootDataFolderPath(bcFolder);
          bcr.setProperty("infoMapUrl", defaultInfoMapUrl);
          // Needs an authentication in the security context; without one, the NullPointerException
          // lands in the catch below and the run fails.
          String user = SecurityContextHolder.getContext().getAuthentication().getName();
          bcr.setCreatedBy(user);
          bcr.setWhoModified(user);
          Date now = new Date(System.currentTimeMillis());
          bcr.setDateModified(now);
          bcr.setCreatedDate(now);

          // The uid is set before merge so the same value can be used to reload the record
          // afterwards.
          bcr.setUid(idgen.createId());
          String bcUid = bcr.getUid();         
          bcService.merge(bcr);
          
          // reload to confirm the record was stored
          bcr = bcService.load(bcUid);

          // Success is reported only when the reload returns the stored record.
          if (bcr != null) {
            Utilities.logMessage(getMessage(MSG_BC_CREATE_SUCCEEDED, bcName, bcFolder));
            rc = SUCCESS;              
          }
        }
      }   
    } catch (Exception e) {
      Utilities.logError(getMessage(MSG_UNEXPECTED_ERROR, e.getMessage()));
      Utilities.logException(e); // stack trace
    }

    if (rc == CreateBC.FAILURE)
      Utilities.logError(getMessage(MSG_BC_CREATE_FAILED, bcName, bcFolder));

    return rc;
  }
  

  /**
   * Flag names match in any case, and the value is the next argument, trimmed. A flag given as the
   * last argument throws ArrayIndexOutOfBoundsException, which execute catches. Both values are
   * checked so that each missing one is reported, and the method returns true only when both are
   * non-empty.
   */
  protected boolean processParams(final String[] args) {
    boolean rc = true;
    for (int i=0; i<args.length; i++)
    {
      String arg = args[i].toLowerCase();
      arg = arg.toLowerCase();
      if (BC_NAME_PARAM.equals(arg)) {
        bcName = args[++i].trim();
      } else if (BC_FOLDER_PARAM.equals(arg)) {
        bcFolder = args[++i].trim();
      }
    }
    
    if (StringUtil.isEmpty(bcName)) {
      Utilities.logError(getMessage(MSG_BAD_BC_NAME, BC_NAME_PARAM));
      rc = false;
    } else {
      Utilities.logMessage(getMessage(MSG_USING_BC_NAME, bcName));
    }
    
    if (StringUtil.isEmpty(bcFolder)) {
      Utilities.logMessage(getMessage(MSG_BAD_BC_FOLDER, BC_FOLDER_PARAM));
      rc = false;
    } else {
      Utilities.logMessage(getMessage(MSG_USING_BC_FOLDER, bcFolder));
    }
    
    return rc;
  }
  
  
  /**
   * Fills the resource text for rbKey with params.
   */
  private String getMessage(final String rbKey, final String... params) {
    return helper.getResource(rbKey, params);
  }

  /**
   * Initializes the CI services context from the given parameters.
   */
  public static void main(String[] params) {
    try {
      boolean ciInit = CIServicesContext.initialize(params);
      if (!ciInit) {
        System.out.println("Failed to process parameteres " + Arrays.toString(params));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Exits with status 0 whether or not initialization succeeded.
    System.exit(0);   
  }
  
}
