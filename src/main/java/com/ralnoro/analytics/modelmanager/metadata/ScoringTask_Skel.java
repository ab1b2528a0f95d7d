/*
 * Turns remote calls aimed at a ScoringTask object into local method calls on it. dispatch first
 * settles which method is wanted: a negative opnum means the caller identified it by hash, which
 * the if-chain maps to an index, while a non-negative opnum is accepted only when the hash equals
 * interfaceHash. The switch then reads the arguments from the call's input stream in parameter
 * order, releases that stream, and invokes the method on the target, sometimes through an MMFolder
 * or Folder cast. Any return value goes to the result stream. getOperations hands out the
 * operations table, which is in the same index order.
 */
package com.ralnoro.analytics.modelmanager.metadata;

 /**
  * Implements the java.rmi.server.Skeleton contract: dispatch handles incoming calls and
  * getOperations lists the methods. It holds no per-instance state, only the two static finals, so
  * one instance can serve calls for any ScoringTask target. Being final, the class cannot be
  * subclassed, so the wiring from index to method cannot be overridden.
  */
 public final class ScoringTask_Skel implements java.rmi.server.Skeleton
 { private static final java.rmi.server.Operation[] operations = { 
 new java.rmi.server.Operation("void add()"), 
 new java.rmi.server.Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), 
 new java.rmi.server.Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), 
 new java.rmi.server.Operation("void addAttribute(java.lang.String, java.lang.String)"), 
 new java.rmi.server.Operation("void addAttributes(java.util.Map)"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"), 
 new java.rmi.server.Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"), 
 new java.rmi.server.Operation("void addHistory(java.lang.String, java.lang.String)"), 
 new java.rmi.server.Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"), 
 new java.rmi.server.Operation("void addKeyword(java.lang.String)"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"), 
 new java.rmi.server.Operation("void addNote(java.lang.String)"), 
 new java.rmi.server.Operation("void addPermissions(java.util.List, java.util.List)"), 
 new java.rmi.server.Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"), 
 new java.rmi.server.Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"), 
 new java.rmi.server.Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"), 
 new java.rmi.server.Operation("void checkin()"), 
 new java.rmi.server.Operation("void checkout()"), 
 new java.rmi.server.Operation("void clearInputDataMap()"), 
 new java.rmi.server.Operation("void clearOutputDataMap()"), 
 new java.rmi.server.Operation("void commit()"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"), 
 new java.rmi.server.Operation("void delete()"), 
 new java.rmi.server.Operation("void deleteAttribute(java.lang.String)"), 
 new java.rmi.server.Operation("void deleteAttributes(java.util.List)"), 
 new java.rmi.server.Operation("void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)"), 
 new java.rmi.server.Operation("void deleteSubfolder(java.lang.String)"), 
 new java.rmi.server.Operation("java.lang.String findInputDataMapEntry(java.lang.String)"), 
 new java.rmi.server.Operation("java.lang.String findOutputDataMapEntry(java.lang.String)"), 
 new java.rmi.server.Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()"), 
 new java.rmi.server.Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()"), 
 new java.rmi.server.Operation("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()"), 
 new java.rmi.server.Operation("java.lang.String generateCode()"), 
 new java.rmi.server.Operation("java.lang.String generatePreCodeAssignments()"), 
 new java.rmi.server.Operation("java.util.List getAccessControls()"), 
 new java.rmi.server.Operation("java.util.List getAssociatedObjects(java.lang.String)"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)"), 
 new java.rmi.server.Operation("java.lang.String getAttribute(java.lang.String)"), 
 new java.rmi.server.Operation("java.util.Map getAttributes()"), 
 new java.rmi.server.Operation("java.io.InputStream getBinaryAttachment(java.lang.String)"), 
 new java.rmi.server.Operation("java.io.InputStream getBinaryFile(java.lang.String)"), 
 new java.rmi.server.Operation("java.util.Comparator getComparator()"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"), 
 new java.rmi.server.Operation("java.util.List getContentItems(boolean)"), 
 new java.rmi.server.Operation("java.util.Date getCreateDate()"), 
 new java.rmi.server.Operation("java.lang.Long getCreationDate()"), 
 new java.rmi.server.Operation("java.lang.String getDescription()"), 
 new java.rmi.server.Operation("java.lang.String getEntityKey()"), 
 new java.rmi.server.Operation("java.lang.String getEntityURL()"), 
 new java.rmi.server.Operation("java.util.List getExtensions()"), 
 new java.rmi.server.Operation("java.lang.String getFolderType()"), 
 new java.rmi.server.Operation("com.ralnoro.analytics.modelmanager.core.Frequency getFrequency()"), 
 new java.rmi.server.Operation("java.lang.String getGUID()"), 
 new java.rmi.server.Operation("java.util.Map getGeneralProperties()"), 
 new java.rmi.server.Operation("java.util.List getHistory()"), 
 new java.rmi.server.Operation("java.lang.String getHistoryAsString()"), 
 new java.rmi.server.Operation("java.util.List getIdentities()"), 
 new java.rmi.server.Operation("java.lang.String getInputDSKey()"), 
 new java.rmi.server.Operation("java.util.Map getInputDSMap()"), 
 new java.rmi.server.Operation("java.lang.String getInputDSName()"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)"), 
 new java.rmi.server.Operation("java.util.List getItems()"), 
 new java.rmi.server.Operation("java.util.List getItemsByClass(java.lang.Class)"), 
 new java.rmi.server.Operation("java.util.List getItemsByType(java.lang.String)"), 
 new java.rmi.server.Operation("java.util.List getKeywords()"), 
 new java.rmi.server.Operation("java.lang.String getLastTransformedBy()"), 
 new java.rmi.server.Operation("java.lang.Long getLastTransformedDate()"), 
 new java.rmi.server.Operation("java.lang.String getMMAttribute(java.lang.String)"), 
 new java.rmi.server.Operation("java.util.Map getMMAttributes()"), 
 new java.rmi.server.Operation("java.lang.String getMMPath()"), 
 new java.rmi.server.Operation("java.lang.String getMMPath(java.lang.String)"), 
 new java.rmi.server.Operation("java.util.Map getMMUserAttributes()"), 
 new java.rmi.server.Operation("java.lang.String getMmModelLibStmt()"), 
 new java.rmi.server.Operation("java.lang.String getMmSourceLibRef()"), 
 new java.rmi.server.Operation("java.lang.String getMmSourceLibStmt()"), 
 new java.rmi.server.Operation("java.lang.String getMmTargetLibRef()"), 
 new java.rmi.server.Operation("java.lang.String getMmTargetLibStmt()"), 
 new java.rmi.server.Operation("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface getModel()"), 
 new java.rmi.server.Operation("java.lang.String getModelId()"), 
 new java.rmi.server.Operation("java.util.List getModelIds()"), 
 new java.rmi.server.Operation("java.lang.String getModelName()"), 
 new java.rmi.server.Operation("java.util.List getModelNames()"), 
 new java.rmi.server.Operation("java.util.List getModels()"), 
 new java.rmi.server.Operation("java.util.Date getModifyDate()"), 
 new java.rmi.server.Operation("java.lang.String getName()"), 
 new java.rmi.server.Operation("java.util.List getNote()"), 
 new java.rmi.server.Operation("java.lang.String getNoteAsString()"), 
 new java.rmi.server.Operation("java.lang.String getNotes()"), 
 new java.rmi.server.Operation("java.lang.String getNumberOfObs()"), 
 new java.rmi.server.Operation("java.lang.String getOutputDBTableName()"), 
 new java.rmi.server.Operation("java.lang.String getOutputDSKey()"), 
 new java.rmi.server.Operation("java.util.Map getOutputDSMap()"), 
 new java.rmi.server.Operation("java.lang.String getOutputDSName()"), 
 new java.rmi.server.Operation("java.lang.String getOwner()"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"), 
 new java.rmi.server.Operation("java.lang.String getParentPath(java.lang.String)"), 
 new java.rmi.server.Operation("java.util.List getParents()"), 
 new java.rmi.server.Operation("java.lang.String getPath()"), 
 new java.rmi.server.Operation("java.lang.String getPath(java.lang.String)"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"), 
 new java.rmi.server.Operation("java.util.List getPaths(java.lang.String)"), 
 new java.rmi.server.Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), 
 new java.rmi.server.Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"), 
 new java.rmi.server.Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"), 
 new java.rmi.server.Operation("java.lang.String getPostCode()"), 
 new java.rmi.server.Operation("java.lang.String getPreCode()"), 
 new java.rmi.server.Operation("java.util.List getPreviousVersionNames()"), 
 new java.rmi.server.Operation("java.util.Map getProperties()"), 
 new java.rmi.server.Operation("java.lang.String getPropertyTemplateName()"), 
 new java.rmi.server.Operation("java.util.List getRemarksList()"), 
 new java.rmi.server.Operation("java.lang.String getReposId()"), 
 new java.rmi.server.Operation("java.lang.String getReposKey()"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"), 
 new java.rmi.server.Operation("java.lang.Object getRepositoryEntity()"), 
 new java.rmi.server.Operation("java.lang.String getSASCode()"), 
 new java.rmi.server.Operation("java.lang.String getSASLog()"), 
 new java.rmi.server.Operation("java.lang.String getSASOutput()"), 
 new java.rmi.server.Operation("com.ralnoro.analytics.modelmanager.core.ScoringTaskType getScoringTaskExecutionType()"), 
 new java.rmi.server.Operation("com.ralnoro.analytics.modelmanager.core.ScoringTaskType getScoringTaskType()"), 
 new java.rmi.server.Operation("java.lang.String getServerName()"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"), 
 new java.rmi.server.Operation("java.util.List getSubfolders()"), 
 new java.rmi.server.Operation("java.util.List getSubfolders(boolean)"), 
 new java.rmi.server.Operation("java.io.Reader getTextAttachment(java.lang.String)"), 
 new java.rmi.server.Operation("java.io.Reader getTextFile(java.lang.String)"), 
 new java.rmi.server.Operation("int getTrackingId()"), 
 new java.rmi.server.Operation("java.util.List getTransformationCode()"), 
 new java.rmi.server.Operation("java.lang.String getType()"), 
 new java.rmi.server.Operation("java.util.Map getUserProperties()"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"), 
 new java.rmi.server.Operation("boolean isAuthorized(java.lang.String)"), 
 new java.rmi.server.Operation("boolean isLoggingEnabled(int, java.lang.String)"), 
 new java.rmi.server.Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"), 
 new java.rmi.server.Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"), 
 new java.rmi.server.Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"), 
 new java.rmi.server.Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"), 
 new java.rmi.server.Operation("java.lang.Object newServiceObject()"), 
 new java.rmi.server.Operation("void refresh()"), 
 new java.rmi.server.Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), 
 new java.rmi.server.Operation("void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), 
 new java.rmi.server.Operation("void removeExtension(java.lang.String)"), 
 new java.rmi.server.Operation("void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)"), 
 new java.rmi.server.Operation("void removeKeyword(java.lang.String)"), 
 new java.rmi.server.Operation("void removePermissions(java.util.List, java.util.List)"), 
 new java.rmi.server.Operation("void removeSubfolder(java.lang.String)"), 
 new java.rmi.server.Operation("void removeUserAttribute(java.lang.String)"), 
 new java.rmi.server.Operation("void rollback()"), 
 new java.rmi.server.Operation("void setAttribute(java.lang.String, java.lang.String)"), 
 new java.rmi.server.Operation("void setAttributes(java.util.Map)"), 
 new java.rmi.server.Operation("void setDescription(java.lang.String)"), 
 new java.rmi.server.Operation("void setFolderType(java.lang.String)"), 
 new java.rmi.server.Operation("void setGUID(java.lang.String)"), 
 new java.rmi.server.Operation("void setGeneralProperties(java.util.Map)"), 
 new java.rmi.server.Operation("void setInputDS(com.ralnoro.services.information.metadata.SASLibraryInterface, com.ralnoro.services.information.metadata.PhysicalTableInterface)"), 
 new java.rmi.server.Operation("void setInputDataMap(java.util.List, java.util.List)"), 
 new java.rmi.server.Operation("void setKeywords(java.util.List)"), 
 new java.rmi.server.Operation("void setMMAttribute(java.lang.String, java.lang.String)"), 
 new java.rmi.server.Operation("void setMMAttributes(java.util.Map)"), 
 new java.rmi.server.Operation("void setMMUserAttributes(java.util.Map)"), 
 new java.rmi.server.Operation("void setModel(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)"), 
 new java.rmi.server.Operation("void setModels(java.util.List)"), 
 new java.rmi.server.Operation("void setName(java.lang.String)"), 
 new java.rmi.server.Operation("void setOutputDS(com.ralnoro.services.information.metadata.SASLibraryInterface, com.ralnoro.services.information.metadata.PhysicalTableInterface)"), 
 new java.rmi.server.Operation("void setOutputDataMap(java.util.List, java.util.List)"), 
 new java.rmi.server.Operation("void setOwner(java.lang.String)"), 
 new java.rmi.server.Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), 
 new java.rmi.server.Operation("void setPostCode(java.lang.String)"), 
 new java.rmi.server.Operation("void setPreCode(java.lang.String)"), 
 new java.rmi.server.Operation("void setProperties(java.util.Map)"), 
 new java.rmi.server.Operation("void setRemarksList(java.util.List)"), 
 new java.rmi.server.Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"), 
 new java.rmi.server.Operation("void setUserProperties(java.util.Map)"), 
 new java.rmi.server.Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"), 
 new java.rmi.server.Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"), 
 new java.rmi.server.Operation("void uncheckout()"), 
 new java.rmi.server.Operation("void update()"), 
 new java.rmi.server.Operation("void version()") }; 
 /**
  * The single value a caller must send alongside a non-negative opnum. dispatch compares it with
  * the incoming hash and throws SkeletonMismatchException on any difference, so an index from a
  * caller built against a different method list is refused instead of running the wrong method. It
  * plays no part on the negative-opnum path, where the per-method hashes decide.
  */
 private static final long interfaceHash = -109416011699755088L;

 /**
  * obj is the target. It must be a ScoringTask, and also an MMFolder or Folder for the cases that
  * cast to those. call carries the marshalled arguments and receives the reply, and opnum and hash
  * identify the method. Exceptions thrown by the server method are not caught here and leave
  * dispatch unchanged, as do the Unmarshal and Marshal exceptions raised for stream failures.
  * Example: opnum -1 with hash 2885151860097553276L becomes opnum 2, and case 2 reads one
  * MetadataInterface and calls addAssociation.
  */
 public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
   throws java.lang.Exception
 { if (opnum < 0)
   { if (hash == 7442693827464960371L) opnum = 0;
     else if (hash == -1959013048160515739L) opnum = 1;
     else if (hash == 2885151860097553276L) opnum = 2;
     else if (hash == 761079132610767109L) opnum = 3;
     else if (hash == 7593328259419364732L) opnum = 4;
     else if (hash == 4106001021889715555L) opnum = 5;
     else if (hash == -2106243489415381816L) opnum = 6;
     else if (hash == -8576251689251054743L) opnum = 7;
     else if (hash == 1291587196713431389L) opnum = 8;
     else if (hash == 1318004444555907147L) opnum = 9;
     else if (hash == 4441610229541387665L) opnum = 10;
     else if (hash == -4082275052932016335L) opnum = 11;
     else if (hash == 7712534430750563219L) opnum = 12;
     else if (hash == 4266949707165814556L) opnum = 13;
     else if (hash == 1300461909816599354L) opnum = 14;
     else if (hash == -2299804324852573816L) opnum = 15;
     else if (hash == 7153395595760515994L) opnum = 16;
     else if (hash == 6254390870076034583L) opnum = 17;
     else if (hash == -6511777332369908940L) opnum = 18;
     else if (hash == -8833240841754761330L) opnum = 19;
     else if (hash == 6153307880765361497L) opnum = 20;
     else if (hash == -8681621163783335450L) opnum = 21;
     else if (hash == 3040525654017357302L) opnum = 22;
     else if (hash == 8461082169793485964L) opnum = 23;
     else if (hash == -8693026299199155888L) opnum = 24;
     else if (hash == 5524676105212060426L) opnum = 25;
     else if (hash == -7430859456983296692L) opnum = 26;
     else if (hash == 5911159917882062437L) opnum = 27;
     else if (hash == -237655255180519283L) opnum = 28;
     else if (hash == 6688590737044009946L) opnum = 29;
     else if (hash == 1811170678859854951L) opnum = 30;
     else if (hash == -1256346172851443401L) opnum = 31;
     else if (hash == 7437220525979490569L) opnum = 32;
     else if (hash == -5669489369252394491L) opnum = 33;
     else if (hash == 365826195154797513L) opnum = 34;
     else if (hash == 7993456544603573493L) opnum = 35;
     else if (hash == -7885003728015188688L) opnum = 36;
     else if (hash == 2025869076689622458L) opnum = 37;
     else if (hash == -8148529290345755162L) opnum = 38;
     else if (hash == -1960948503673154861L) opnum = 39;
     else if (hash == 2963675235010960570L) opnum = 40;
     else if (hash == 763275660637133954L) opnum = 41;
     else if (hash == -4434508598421637295L) opnum = 42;
     else if (hash == 827945639094940671L) opnum = 43;
     else if (hash == -2334929987352635315L) opnum = 44;
     else if (hash == 2866950258644469729L) opnum = 45;
     else if (hash == -7352497924146843144L) opnum = 46;
     else if (hash == 8951706297049082161L) opnum = 47;
     else if (hash == 4247518401114506491L) opnum = 48;
     else if (hash == 6422245352532609268L) opnum = 49;
     else if (hash == -4451258846044427579L) opnum = 50;
     else if (hash == -7922427105319074282L) opnum = 51;
     else if (hash == -6484744825045916060L) opnum = 52;
     else if (hash == 82485119353721794L) opnum = 53;
     else if (hash == -2648915500963476993L) opnum = 54;
     else if (hash == 3260985488095191836L) opnum = 55;
     else if (hash == -7399677858684942998L) opnum = 56;
     else if (hash == -4171200044995156183L) opnum = 57;
     else if (hash == 6644789292711526358L) opnum = 58;
     else if (hash == 3284329200960785564L) opnum = 59;
     else if (hash == -3703057470834254940L) opnum = 60;
     else if (hash == -230366291228736270L) opnum = 61;
     else if (hash == 3004099449177263065L) opnum = 62;
     else if (hash == 4163538316302492373L) opnum = 63;
     else if (hash == 1826641818706392452L) opnum = 64;
     else if (hash == -3051022734743352874L) opnum = 65;
     else if (hash == -5479756850677035350L) opnum = 66;
     else if (hash == -8715157264329806954L) opnum = 67;
     else if (hash == 6864106479745156699L) opnum = 68;
     else if (hash == -232382517811083357L) opnum = 69;
     else if (hash == 6640393357864697586L) opnum = 70;
     else if (hash == -4949459842699724459L) opnum = 71;
     else if (hash == 8535787158898804190L) opnum = 72;
     else if (hash == 8995795646770976036L) opnum = 73;
     else if (hash == 7160793460500681065L) opnum = 74;
     else if (hash == 2975879766245060420L) opnum = 75;
     else if (hash == 7167995970191445370L) opnum = 76;
     else if (hash == -8432659391493010812L) opnum = 77;
     else if (hash == 553160084511707050L) opnum = 78;
     else if (hash == -1257931125587860393L) opnum = 79;
     else if (hash == 3796151923953044139L) opnum = 80;
     else if (hash == -8138167107640569755L) opnum = 81;
     else if (hash == -6953445925943172490L) opnum = 82;
     else if (hash == 9174416016091811565L) opnum = 83;
     else if (hash == 3469055417798619026L) opnum = 84;
     else if (hash == 6214976740419842798L) opnum = 85;
     else if (hash == 4077451744742583663L) opnum = 86;
     else if (hash == -1668412295688399657L) opnum = 87;
     else if (hash == -6340275859991883193L) opnum = 88;
     else if (hash == 6317137956467216454L) opnum = 89;
     else if (hash == 5211786214878768372L) opnum = 90;
     else if (hash == -2232222822509168669L) opnum = 91;
     else if (hash == 1439440066336720400L) opnum = 92;
     else if (hash == -7503314851323043035L) opnum = 93;
     else if (hash == -9139232790807642667L) opnum = 94;
     else if (hash == 1745598771046843482L) opnum = 95;
     else if (hash == 2553466503869978409L) opnum = 96;
     else if (hash == -8766801947128124259L) opnum = 97;
     else if (hash == 6336215406482676905L) opnum = 98;
     else if (hash == -2900055588143422843L) opnum = 99;
     else if (hash == 7561765735949755548L) opnum = 100;
     else if (hash == -571488120429575443L) opnum = 101;
     else if (hash == -5251162632552855607L) opnum = 102;
     else if (hash == -7796083542636641799L) opnum = 103;
     else if (hash == -5852690016123371910L) opnum = 104;
     else if (hash == 1313704443948581275L) opnum = 105;
     else if (hash == 4691299650759510396L) opnum = 106;
     else if (hash == -3552837499407280324L) opnum = 107;
     else if (hash == -1111078348527248939L) opnum = 108;
     else if (hash == 2644692351012011472L) opnum = 109;
     else if (hash == 1089231273290324608L) opnum = 110;
     else if (hash == 3704499144208852440L) opnum = 111;
     else if (hash == 7204703858847556635L) opnum = 112;
     else if (hash == -1106738996309419255L) opnum = 113;
     else if (hash == -362215203901184215L) opnum = 114;
     else if (hash == -2226885436011130726L) opnum = 115;
     else if (hash == -6821354962582609225L) opnum = 116;
     else if (hash == -129831054376263649L) opnum = 117;
     else if (hash == -111660984176700213L) opnum = 118;
     else if (hash == 7600504658432399519L) opnum = 119;
     else if (hash == -1754867573293391146L) opnum = 120;
     else if (hash == 8797569388125271251L) opnum = 121;
     else if (hash == 5376109252119640664L) opnum = 122;
     else if (hash == 4561289803924084216L) opnum = 123;
     else if (hash == -3633624114237202468L) opnum = 124;
     else if (hash == -8860807504110107708L) opnum = 125;
     else if (hash == 311806701885225692L) opnum = 126;
     else if (hash == -137746283044323391L) opnum = 127;
     else if (hash == -4451292950316998623L) opnum = 128;
     else if (hash == 7208091939597851572L) opnum = 129;
     else if (hash == 7376027017139659472L) opnum = 130;
     else if (hash == -525969323502907592L) opnum = 131;
     else if (hash == 3278087357463724404L) opnum = 132;
     else if (hash == 6339767745089472097L) opnum = 133;
     else if (hash == -3820836364472106488L) opnum = 134;
     else if (hash == -7387317183264214761L) opnum = 135;
     else if (hash == -7458754144697034750L) opnum = 136;
     else if (hash == 2969419144513885340L) opnum = 137;
     else if (hash == 906756488655417102L) opnum = 138;
     else if (hash == -1592719522784438389L) opnum = 139;
     else if (hash == -2603739859729675193L) opnum = 140;
     else if (hash == 6144668774629123352L) opnum = 141;
     else if (hash == 7580459055171175779L) opnum = 142;
     else if (hash == -1437652691020425890L) opnum = 143;
     else if (hash == -1839555486148286050L) opnum = 144;
     else if (hash == -1862049023385373997L) opnum = 145;
     else if (hash == -8758338492709473604L) opnum = 146;
     else if (hash == -2243322018182452874L) opnum = 147;
     else if (hash == 6453807741325920756L) opnum = 148;
     else if (hash == -2945422562335956220L) opnum = 149;
     else if (hash == -1430451686368349931L) opnum = 150;
     else if (hash == -740700155480035133L) opnum = 151;
     else if (hash == 8882137528149707820L) opnum = 152;
     else if (hash == -2202008398766919932L) opnum = 153;
     else if (hash == -2458388572954640062L) opnum = 154;
     else if (hash == 8200640145628384533L) opnum = 155;
     else if (hash == 1187524813690193809L) opnum = 156;
     else if (hash == -7787676360753664499L) opnum = 157;
     else if (hash == -8022097097633271269L) opnum = 158;
     else if (hash == -2076829255794239846L) opnum = 159;
     else if (hash == -2128262524048777894L) opnum = 160;
     else if (hash == 4882143241810891320L) opnum = 161;
     else if (hash == -1309350114524522354L) opnum = 162;
     else if (hash == 1997335002187127042L) opnum = 163;
     else if (hash == -3453512166758049412L) opnum = 164;
     else if (hash == -6103154828678073158L) opnum = 165;
     else if (hash == 4178210788174505918L) opnum = 166;
     else if (hash == -7334533914420909872L) opnum = 167;
     else if (hash == 1344297395548290975L) opnum = 168;
     else if (hash == 3965434312592081005L) opnum = 169;
     else if (hash == 6043262949707300262L) opnum = 170;
     else if (hash == -5252102759142200383L) opnum = 171;
     else if (hash == 3407969378909405818L) opnum = 172;
     else if (hash == 8995275100194631079L) opnum = 173;
     else if (hash == 1564018941079914353L) opnum = 174;
     else if (hash == -4406590306618415332L) opnum = 175;
     else if (hash == 3751382643998809091L) opnum = 176;
     else if (hash == -590793409437549854L) opnum = 177;
     else if (hash == -2239297007928827940L) opnum = 178;
     else if (hash == -689457942801763159L) opnum = 179;
     else if (hash == 8887735454357848532L) opnum = 180;
     else if (hash == -5716341387863267811L) opnum = 181;
     else if (hash == 1280084423979775606L) opnum = 182;
     else if (hash == 8832550225779068552L) opnum = 183;
     else throw new java.rmi.UnmarshalException("invalid method hash");
   }
   else
   { if (hash != interfaceHash) throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch"); }
   // The cast happens only after the method has been resolved, so an unknown hash or index fails
   // before obj is touched. If obj is not a ScoringTask, this throws ClassCastException before any
   // argument is read.
   ScoringTask server = (ScoringTask)obj;
   // Case numbers match positions in the operations array: case 0 runs add(), which is
   // operations[0], and case 183 runs version(), the last entry. Cases with arguments read them
   // inside a try whose finally releases the input stream, so it is released whether unmarshalling
   // succeeds or fails. Cases without arguments release it as their first step. Each case then
   // sends a normal-return reply through getResultStream(true) and writes a value only when the
   // method returns one.
   switch (opnum)
   { case 0: call.releaseInputStream(); server.add();
     // The void reply: requesting the result stream with true marks a normal return and writes no
     // body. An IOException here becomes MarshalException, because the method has already run and
     // only the reply failed.
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     // Without this break, control would fall into case 1 and try to unmarshal an argument that
     // was never sent.
     break;
   // Index 1, reached by hash -1959013048160515739L, takes one AccessControlEntryInterface.
   // readObject returns Object, so the cast throws ClassCastException if the client sent another
   // type. That exception is not one of the two caught below, so it passes out after the finally
   // has released the stream.
   case 1: com.ralnoro.services.information.metadata.AccessControlEntryInterface arg1;
     // IOException covers a broken or truncated stream, and ClassNotFoundException arises when the
     // argument's class cannot be loaded on this side. Both are rewrapped as UnmarshalException,
     // so the caller can tell an argument-decoding failure apart from an exception thrown by the
     // method itself.
     try { java.io.ObjectInput in = call.getInputStream(); arg1 = (com.ralnoro.services.information.metadata.AccessControlEntryInterface)in.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     // Runs only after the finally has released the input, so the server method is reached only
     // once the whole request has been read.
     server.addAccessControl(arg1);
     // Same void reply as case 0; it is reached only if addAccessControl returns without throwing.
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 2: addAssociation is reached through a cast to MMFolder, not ScoringTask. obj must
   // therefore also be an MMFolder, or the call fails with ClassCastException after the argument
   // has been read and the stream released.
   case 2: com.ralnoro.services.information.metadata.MetadataInterface arg2;
     // Same read, cast and release pattern as case 1. The cast checks the runtime type of what
     // arrived, and the finally runs whether the read succeeds, fails, or the cast throws.
     try { java.io.ObjectInput in1 = call.getInputStream(); arg2 = (com.ralnoro.services.information.metadata.MetadataInterface)in1.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).addAssociation(arg2);
     // Requested only after addAssociation returns normally. An exception from the MMFolder cast
     // or from the method skips it.
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 3: two String arguments, read in the order the client wrote them. Both have the same
   // type, so swapping the reads would pass them to addAttribute reversed with nothing to detect
   // it.
   case 3: java.lang.String arg3,  arg4;
     // Reads stop at the first failure. If reading arg3 throws, arg4 is never attempted, and the
     // finally still releases the stream.
     try { java.io.ObjectInput in2 = call.getInputStream(); arg3 = (java.lang.String)in2.readObject(); arg4 = (java.lang.String)in2.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.addAttribute(arg3,  arg4);
     // A failure here means addAttribute has already completed but its empty reply could not be
     // sent, which is why it surfaces as MarshalException rather than UnmarshalException.
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 4: a single Map. The raw Map type gives the cast nothing to check about keys or values,
   // so they are passed on exactly as the client serialized them.
   case 4: java.util.Map arg5;
     // The Map is rebuilt in full from the stream as a new object on this side before
     // addAttributes runs.
     try { java.io.ObjectInput in3 = call.getInputStream(); arg5 = (java.util.Map)in3.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.addAttributes(arg5);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 5: three arguments, an InputStreamAdapter, a String and a Map, read in that order. The
   // reply carries the ContentInterface that addBinaryAttachment returns.
   case 5: com.ralnoro.io.InputStreamAdapter arg6;
     java.lang.String arg7;
     java.util.Map arg8;
     // All three reads share one stream, so a failure on the second or third throws away the
     // earlier results. Nothing reaches the server method unless every read succeeds.
     try { java.io.ObjectInput in4 = call.getInputStream(); arg6 = (com.ralnoro.io.InputStreamAdapter)in4.readObject(); arg7 = (java.lang.String)in4.readObject(); arg8 = (java.util.Map)in4.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     // Called through the MMFolder view, so obj must implement it as well as ScoringTask.
     com.ralnoro.services.information.metadata.ContentInterface $result = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).addBinaryAttachment(arg6,  arg7,  arg8);
     // writeObject serializes the returned content object into the reply, and a null result is
     // written as null. If serializing fails, the method's work is already done and the caller
     // gets MarshalException.
     try { call.getResultStream(true).writeObject($result); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 6 is like index 5, but the third argument is a primitive boolean read with readBoolean,
   // so it comes straight off the stream without any class lookup.
   case 6: com.ralnoro.io.InputStreamAdapter arg9;
     java.lang.String arg10;
     boolean arg11;
     // The boolean must be read last because the client wrote it last. readBoolean and readObject
     // read different encodings, so their order cannot be changed.
     try { java.io.ObjectInput in5 = call.getInputStream(); arg9 = (com.ralnoro.io.InputStreamAdapter)in5.readObject(); arg10 = (java.lang.String)in5.readObject(); arg11 = in5.readBoolean(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     // Also on the MMFolder view. addBinaryFile's result is held in a local so the reply is
     // written only after the call has finished.
     com.ralnoro.services.information.metadata.ContentInterface $result1 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).addBinaryFile(arg9,  arg10,  arg11);
     // The returned ContentInterface is serialized into the reply after addBinaryFile has
     // finished. An IOException from writing it becomes MarshalException.
     try { call.getResultStream(true).writeObject($result1); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 7: three Strings for addExtension, declared in one statement and read in declaration
   // order.
   case 7: java.lang.String arg12,  arg13,  arg14;
     // Three reads from one ObjectInput. The String casts accept null, so a null sent by the
     // client arrives as null rather than failing.
     try { java.io.ObjectInput in6 = call.getInputStream(); arg12 = (java.lang.String)in6.readObject(); arg13 = (java.lang.String)in6.readObject(); arg14 = (java.lang.String)in6.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     // Runs on the plain ScoringTask view, with no extra cast.
     server.addExtension(arg12,  arg13,  arg14);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 8: two Strings for addHistory, which is reached through MMFolder rather than
   // ScoringTask.
   case 8: java.lang.String arg15,  arg16;
     try { java.io.ObjectInput in7 = call.getInputStream(); arg15 = (java.lang.String)in7.readObject(); arg16 = (java.lang.String)in7.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).addHistory(arg15,  arg16);
     // Void reply for addHistory. It is reached only if both the MMFolder cast and the method
     // succeed.
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 9: one MetadataInterface passed to addItem on obj seen as a Folder. obj must implement
   // Folder as well as ScoringTask.
   case 9: com.ralnoro.services.information.metadata.MetadataInterface arg17;
     try { java.io.ObjectInput in8 = call.getInputStream(); arg17 = (com.ralnoro.services.information.metadata.MetadataInterface)in8.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.services.information.metadata.Folder)server).addItem(arg17);
     // Sent only after the Folder cast and addItem both succeed.
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 10: one String handed to addKeyword on the ScoringTask view. A null from the client
   // passes through as null, since casting null always succeeds.
   case 10: java.lang.String arg18;
     try { java.io.ObjectInput in9 = call.getInputStream(); arg18 = (java.lang.String)in9.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.addKeyword(arg18);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 11: two Strings for addNewItem on the Folder view. Unlike addItem at index 9, this one
   // returns a MetadataInterface, which is written to the reply.
   case 11: java.lang.String arg19,  arg20;
     try { java.io.ObjectInput in10 = call.getInputStream(); arg19 = (java.lang.String)in10.readObject(); arg20 = (java.lang.String)in10.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     // The result is held in a local so that a failure while sending it cannot be confused with a
     // failure inside addNewItem.
     com.ralnoro.services.information.metadata.MetadataInterface $result2 = ((com.ralnoro.services.information.metadata.Folder)server).addNewItem(arg19,  arg20);
     // The reply body is the returned item. If it cannot be serialized, the caller receives
     // MarshalException even though addNewItem has already run.
     try { call.getResultStream(true).writeObject($result2); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 12: one String passed to addNote on the MMFolder view.
   case 12: java.lang.String arg21;
     try { java.io.ObjectInput in11 = call.getInputStream(); arg21 = (java.lang.String)in11.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).addNote(arg21);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 13: two Lists for addPermissions, the first read becoming the first parameter. Both are
   // raw Lists, so element types are not checked here.
   case 13: java.util.List arg22,  arg23;
     // Both lists are read before the stream is released, so a failure reading the second means
     // addPermissions is not called at all.
     try { java.io.ObjectInput in12 = call.getInputStream(); arg22 = (java.util.List)in12.readObject(); arg23 = (java.util.List)in12.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.addPermissions(arg22,  arg23);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 14: one RemarksInterface for addRemark on the ScoringTask view.
   case 14: com.ralnoro.services.information.metadata.RemarksInterface arg24;
     try { java.io.ObjectInput in13 = call.getInputStream(); arg24 = (com.ralnoro.services.information.metadata.RemarksInterface)in13.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.addRemark(arg24);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 15: one FolderInterface for addSubfolder on the Folder view.
   case 15: com.ralnoro.services.information.metadata.FolderInterface arg25;
     try { java.io.ObjectInput in14 = call.getInputStream(); arg25 = (com.ralnoro.services.information.metadata.FolderInterface)in14.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.services.information.metadata.Folder)server).addSubfolder(arg25);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 16 is the text counterpart of index 5. It reads a ReaderAdapter, a String and a Map,
   // and returns the ContentInterface produced by addTextAttachment on the MMFolder view.
   case 16: com.ralnoro.io.ReaderAdapter arg26;
     java.lang.String arg27;
     java.util.Map arg28;
     try { java.io.ObjectInput in15 = call.getInputStream(); arg26 = (com.ralnoro.io.ReaderAdapter)in15.readObject(); arg27 = (java.lang.String)in15.readObject(); arg28 = (java.util.Map)in15.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.information.metadata.ContentInterface $result3 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).addTextAttachment(arg26,  arg27,  arg28);
     try { call.getResultStream(true).writeObject($result3); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 17 is the text counterpart of index 6. The trailing boolean is read with readBoolean
   // after the ReaderAdapter and the String.
   case 17: com.ralnoro.io.ReaderAdapter arg29;
     java.lang.String arg30;
     boolean arg31;
     try { java.io.ObjectInput in16 = call.getInputStream(); arg29 = (com.ralnoro.io.ReaderAdapter)in16.readObject(); arg30 = (java.lang.String)in16.readObject(); arg31 = in16.readBoolean(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.information.metadata.ContentInterface $result4 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).addTextFile(arg29,  arg30,  arg31);
     try { call.getResultStream(true).writeObject($result4); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 18: one MetadataInterface passed to addTransactionListener on the ScoringTask view.
   // Index 180, transactionEvent, reads the same argument type.
   case 18: com.ralnoro.services.information.metadata.MetadataInterface arg32;
     try { java.io.ObjectInput in17 = call.getInputStream(); arg32 = (com.ralnoro.services.information.metadata.MetadataInterface)in17.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.addTransactionListener(arg32);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 19 to 23 take no arguments and return nothing. checkin, checkout, clearInputDataMap,
   // clearOutputDataMap and commit each release the input, run, and send an empty normal reply.
   case 19: call.releaseInputStream(); server.checkin();
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 20, checkout, follows the same no-argument pattern. Any exception it throws skips the
   // reply, so the caller sees that exception, not a normal return.
   case 20: call.releaseInputStream(); server.checkout();
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 21, clearInputDataMap; index 22 is its output-side twin.
   case 21: call.releaseInputStream(); server.clearInputDataMap();
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 22: call.releaseInputStream(); server.clearOutputDataMap();
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 23, commit. It has no arguments, so releaseInputStream is its first step instead of
   // sitting in a finally.
   case 23: call.releaseInputStream(); server.commit();
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 24: a FolderInterface then a String for copyTo, whose returned MetadataInterface
   // becomes the reply body.
   case 24: com.ralnoro.services.information.metadata.FolderInterface arg33;
     java.lang.String arg34;
     // The FolderInterface must be read before the String, because that is the order of copyTo's
     // parameters and of the client's writes.
     try { java.io.ObjectInput in18 = call.getInputStream(); arg33 = (com.ralnoro.services.information.metadata.FolderInterface)in18.readObject(); arg34 = (java.lang.String)in18.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.information.metadata.MetadataInterface $result5 = server.copyTo(arg33,  arg34);
     try { call.getResultStream(true).writeObject($result5); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 25: delete takes no arguments but is called through the MMFolder cast. An obj that is
   // only a ScoringTask therefore fails here, after the input has already been released.
   case 25: call.releaseInputStream(); ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).delete();
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 26: a single String for deleteAttribute; index 27 takes a List instead.
   case 26: java.lang.String arg35;
     try { java.io.ObjectInput in19 = call.getInputStream(); arg35 = (java.lang.String)in19.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.deleteAttribute(arg35);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 27: one raw List for deleteAttributes, passed on with unchecked element types.
   case 27: java.util.List arg36;
     try { java.io.ObjectInput in20 = call.getInputStream(); arg36 = (java.util.List)in20.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.deleteAttributes(arg36);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 28: one MetadataInterface for deleteItem on the Folder view.
   case 28: com.ralnoro.services.information.metadata.MetadataInterface arg37;
     try { java.io.ObjectInput in21 = call.getInputStream(); arg37 = (com.ralnoro.services.information.metadata.MetadataInterface)in21.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.services.information.metadata.Folder)server).deleteItem(arg37);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 29: one String for deleteSubfolder on the Folder view. removeSubfolder at index 151 has
   // the same shape.
   case 29: java.lang.String arg38;
     try { java.io.ObjectInput in22 = call.getInputStream(); arg38 = (java.lang.String)in22.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.services.information.metadata.Folder)server).deleteSubfolder(arg38);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 30: one String in, one String out. A null result goes through writeObject as null.
   case 30: java.lang.String arg39;
     try { java.io.ObjectInput in23 = call.getInputStream(); arg39 = (java.lang.String)in23.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     // If findInputDataMapEntry throws, the reply stream is never opened and no result is written.
     java.lang.String $result6 = server.findInputDataMapEntry(arg39);
     try { call.getResultStream(true).writeObject($result6); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 31 is the output-map twin of index 30, with the same String-in, String-out shape.
   case 31: java.lang.String arg40;
     try { java.io.ObjectInput in24 = call.getInputStream(); arg40 = (java.lang.String)in24.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.lang.String $result7 = server.findOutputDataMapEntry(arg40);
     try { call.getResultStream(true).writeObject($result7); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 32 to 34 each take no arguments and return one parent lookup through the MMFolder
   // view: lifecycle, project and version, in that order.
   case 32: call.releaseInputStream(); com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface $result8 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).findParentLifecycle();
     try { call.getResultStream(true).writeObject($result8); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 33: call.releaseInputStream(); com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface $result9 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).findParentProject();
     try { call.getResultStream(true).writeObject($result9); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 34: call.releaseInputStream(); com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface $result10 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).findParentVersion();
     try { call.getResultStream(true).writeObject($result10); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 35: generateCode on the ScoringTask view returns a String. Index 36 does the same for
   // generatePreCodeAssignments.
   case 35: call.releaseInputStream(); java.lang.String $result11 = server.generateCode();
     try { call.getResultStream(true).writeObject($result11); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 36: call.releaseInputStream(); java.lang.String $result12 = server.generatePreCodeAssignments();
     try { call.getResultStream(true).writeObject($result12); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 37 takes no arguments and returns the List from getAccessControls. addAccessControl at
   // index 1 and removeAccessControl at index 145 each take a single entry.
   case 37: call.releaseInputStream(); java.util.List $result13 = server.getAccessControls();
     try { call.getResultStream(true).writeObject($result13); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 38: one String for getAssociatedObjects on the MMFolder view, which returns a List.
   case 38: java.lang.String arg41;
     try { java.io.ObjectInput in25 = call.getInputStream(); arg41 = (java.lang.String)in25.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.util.List $result14 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getAssociatedObjects(arg41);
     try { call.getResultStream(true).writeObject($result14); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 39: one String argument. The ContentInterface returned by getAttachmentContent goes
   // back to the caller.
   case 39: java.lang.String arg42;
     try { java.io.ObjectInput in26 = call.getInputStream(); arg42 = (java.lang.String)in26.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.information.metadata.ContentInterface $result15 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getAttachmentContent(arg42);
     try { call.getResultStream(true).writeObject($result15); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 40 is the single-attribute lookup on the ScoringTask view; index 41 returns the whole
   // attribute Map.
   case 40: java.lang.String arg43;
     try { java.io.ObjectInput in27 = call.getInputStream(); arg43 = (java.lang.String)in27.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.lang.String $result16 = server.getAttribute(arg43);
     try { call.getResultStream(true).writeObject($result16); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 41: call.releaseInputStream(); java.util.Map $result17 = server.getAttributes();
     try { call.getResultStream(true).writeObject($result17); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 42: getBinaryAttachment returns a java.io.InputStream, which is passed to writeObject
   // like any other object. Whether the reply succeeds depends on the concrete class returned
   // being serializable; if it is not, the caller gets MarshalException.
   case 42: java.lang.String arg44;
     try { java.io.ObjectInput in28 = call.getInputStream(); arg44 = (java.lang.String)in28.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.io.InputStream $result18 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getBinaryAttachment(arg44);
     try { call.getResultStream(true).writeObject($result18); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 43 has the same String-in, InputStream-out shape as index 42, for getBinaryFile.
   case 43: java.lang.String arg45;
     try { java.io.ObjectInput in29 = call.getInputStream(); arg45 = (java.lang.String)in29.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.io.InputStream $result19 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getBinaryFile(arg45);
     try { call.getResultStream(true).writeObject($result19); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 44: the Comparator from getComparator is sent through writeObject, so its class must be
   // serializable for the reply to succeed.
   case 44: call.releaseInputStream(); java.util.Comparator $result20 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getComparator();
     try { call.getResultStream(true).writeObject($result20); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 45: one String for getContent on the MMFolder view.
   case 45: java.lang.String arg46;
     try { java.io.ObjectInput in30 = call.getInputStream(); arg46 = (java.lang.String)in30.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.information.metadata.ContentInterface $result21 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getContent(arg46);
     try { call.getResultStream(true).writeObject($result21); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 46: the only argument is a primitive boolean, so this try has no ClassNotFoundException
   // handler. readBoolean loads no class and cannot throw it, and the compiler rejects catching a
   // checked exception that the block cannot throw.
   case 46: boolean $param_boolean_1;
     // If the client sent nothing, readBoolean throws EOFException, an IOException, which is
     // reported as UnmarshalException.
     try { java.io.ObjectInput in31 = call.getInputStream(); $param_boolean_1 = in31.readBoolean(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.util.List $result22 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getContentItems($param_boolean_1);
     try { call.getResultStream(true).writeObject($result22); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 47: getCreateDate returns a java.util.Date, while index 48, getCreationDate, returns a
   // java.lang.Long. Both go out through writeObject.
   case 47: call.releaseInputStream(); java.util.Date $result23 = server.getCreateDate();
     try { call.getResultStream(true).writeObject($result23); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 48: call.releaseInputStream(); java.lang.Long $result24 = server.getCreationDate();
     try { call.getResultStream(true).writeObject($result24); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 49 to 52 are plain no-argument getters on the ScoringTask view, each writing one
   // object to the reply.
   case 49: call.releaseInputStream(); java.lang.String $result25 = server.getDescription();
     try { call.getResultStream(true).writeObject($result25); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 50: call.releaseInputStream(); java.lang.String $result26 = server.getEntityKey();
     try { call.getResultStream(true).writeObject($result26); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 51: call.releaseInputStream(); java.lang.String $result27 = server.getEntityURL();
     try { call.getResultStream(true).writeObject($result27); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 52: call.releaseInputStream(); java.util.List $result28 = server.getExtensions();
     try { call.getResultStream(true).writeObject($result28); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 53: getFolderType is read through the Folder view, and setFolderType at index 157 uses
   // the same view.
   case 53: call.releaseInputStream(); java.lang.String $result29 = ((com.ralnoro.services.information.metadata.Folder)server).getFolderType();
     try { call.getResultStream(true).writeObject($result29); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 54: the Frequency value is written with writeObject, so the caller must be able to load
   // that same class to read the reply.
   case 54: call.releaseInputStream(); com.ralnoro.analytics.modelmanager.core.types.Frequency $result30 = server.getFrequency();
     try { call.getResultStream(true).writeObject($result30); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 55: getGUID. setGUID at index 158 takes the matching String.
   case 55: call.releaseInputStream(); java.lang.String $result31 = server.getGUID();
     try { call.getResultStream(true).writeObject($result31); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 56 to 58 are no-argument getters on the MMFolder view: a Map of general properties, a
   // history List, and the history as a single String.
   case 56: call.releaseInputStream(); java.util.Map $result32 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getGeneralProperties();
     try { call.getResultStream(true).writeObject($result32); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 57: call.releaseInputStream(); java.util.List $result33 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getHistory();
     try { call.getResultStream(true).writeObject($result33); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 58: call.releaseInputStream(); java.lang.String $result34 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getHistoryAsString();
     try { call.getResultStream(true).writeObject($result34); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 59: getIdentities on the ScoringTask view returns a List.
   case 59: call.releaseInputStream(); java.util.List $result35 = server.getIdentities();
     try { call.getResultStream(true).writeObject($result35); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 60 to 62 return the input data set's key, map and name. Indices 95 to 97 return the
   // output-side equivalents in the same order.
   case 60: call.releaseInputStream(); java.lang.String $result36 = server.getInputDSKey();
     try { call.getResultStream(true).writeObject($result36); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 61: call.releaseInputStream(); java.util.Map $result37 = server.getInputDSMap();
     try { call.getResultStream(true).writeObject($result37); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 62: call.releaseInputStream(); java.lang.String $result38 = server.getInputDSName();
     try { call.getResultStream(true).writeObject($result38); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 63: one String for getItem on the Folder view.
   case 63: java.lang.String arg47;
     try { java.io.ObjectInput in32 = call.getInputStream(); arg47 = (java.lang.String)in32.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.information.metadata.MetadataInterface $result39 = ((com.ralnoro.services.information.metadata.Folder)server).getItem(arg47);
     try { call.getResultStream(true).writeObject($result39); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 64 takes a String and a java.lang.Class. A Class arrives as a class descriptor, so the
   // named class must be loadable here, or readObject throws ClassNotFoundException, which is
   // reported as UnmarshalException.
   case 64: java.lang.String arg48;
     java.lang.Class arg49;
     // The String is read first and the Class second, matching getItemByClass's parameter order.
     try { java.io.ObjectInput in33 = call.getInputStream(); arg48 = (java.lang.String)in33.readObject(); arg49 = (java.lang.Class)in33.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     // The extra cast to MetadataInterface is checked at run time. A returned object that does not
     // implement it raises ClassCastException before the result stream is requested.
     com.ralnoro.services.information.metadata.MetadataInterface $result40 = (com.ralnoro.services.information.metadata.MetadataInterface) ((com.ralnoro.services.information.metadata.Folder)server).getItemByClass(arg48,  arg49);
     try { call.getResultStream(true).writeObject($result40); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 65: two Strings for getItemByType on the Folder view. Index 68, getItemsByType, takes
   // one String and returns a List.
   case 65: java.lang.String arg50,  arg51;
     try { java.io.ObjectInput in34 = call.getInputStream(); arg50 = (java.lang.String)in34.readObject(); arg51 = (java.lang.String)in34.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.information.metadata.MetadataInterface $result41 = ((com.ralnoro.services.information.metadata.Folder)server).getItemByType(arg50,  arg51);
     try { call.getResultStream(true).writeObject($result41); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 66: getItems goes through MMFolder, while the by-class and by-type variants at 67 and
   // 68 go through Folder.
   case 66: call.releaseInputStream(); java.util.List $result42 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getItems();
     try { call.getResultStream(true).writeObject($result42); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 67 takes one Class argument, with the same loadability requirement as index 64.
   case 67: java.lang.Class arg52;
     try { java.io.ObjectInput in35 = call.getInputStream(); arg52 = (java.lang.Class)in35.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.util.List $result43 = ((com.ralnoro.services.information.metadata.Folder)server).getItemsByClass(arg52);
     try { call.getResultStream(true).writeObject($result43); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 68: java.lang.String arg53;
     try { java.io.ObjectInput in36 = call.getInputStream(); arg53 = (java.lang.String)in36.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.util.List $result44 = ((com.ralnoro.services.information.metadata.Folder)server).getItemsByType(arg53);
     try { call.getResultStream(true).writeObject($result44); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 69, getKeywords. Its related entries in this table are addKeyword at 10, removeKeyword
   // at 149 and setKeywords at 162.
   case 69: call.releaseInputStream(); java.util.List $result45 = server.getKeywords();
     try { call.getResultStream(true).writeObject($result45); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 70 returns a String and index 71 a Long, both from the last-transformed getters.
   case 70: call.releaseInputStream(); java.lang.String $result46 = server.getLastTransformedBy();
     try { call.getResultStream(true).writeObject($result46); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 71: call.releaseInputStream(); java.lang.Long $result47 = server.getLastTransformedDate();
     try { call.getResultStream(true).writeObject($result47); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 72: one String for getMMAttribute on the MMFolder view. setMMAttribute at index 163
   // takes two.
   case 72: java.lang.String arg54;
     try { java.io.ObjectInput in37 = call.getInputStream(); arg54 = (java.lang.String)in37.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.lang.String $result48 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getMMAttribute(arg54);
     try { call.getResultStream(true).writeObject($result48); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 73: call.releaseInputStream(); java.util.Map $result49 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getMMAttributes();
     try { call.getResultStream(true).writeObject($result49); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 74 and 75 are the two getMMPath overloads. Only the separate indices tell overloads
   // apart, since the switch never looks at argument types.
   case 74: call.releaseInputStream(); java.lang.String $result50 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getMMPath();
     try { call.getResultStream(true).writeObject($result50); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // This is the one-String overload. If a caller sends index 75 but writes no string, readObject
   // fails and the error is reported as UnmarshalException.
   case 75: java.lang.String arg55;
     try { java.io.ObjectInput in38 = call.getInputStream(); arg55 = (java.lang.String)in38.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.lang.String $result51 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getMMPath(arg55);
     try { call.getResultStream(true).writeObject($result51); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 76: getMMUserAttributes returns a Map; setMMUserAttributes at index 165 takes one.
   case 76: call.releaseInputStream(); java.util.Map $result52 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getMMUserAttributes();
     try { call.getResultStream(true).writeObject($result52); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 77 to 81 are five no-argument getters on the ScoringTask view, each returning a
   // String.
   case 77: call.releaseInputStream(); java.lang.String $result53 = server.getMmModelLibStmt();
     try { call.getResultStream(true).writeObject($result53); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 78: call.releaseInputStream(); java.lang.String $result54 = server.getMmSourceLibRef();
     try { call.getResultStream(true).writeObject($result54); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 79: call.releaseInputStream(); java.lang.String $result55 = server.getMmSourceLibStmt();
     try { call.getResultStream(true).writeObject($result55); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 80: call.releaseInputStream(); java.lang.String $result56 = server.getMmTargetLibRef();
     try { call.getResultStream(true).writeObject($result56); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 81: call.releaseInputStream(); java.lang.String $result57 = server.getMmTargetLibStmt();
     try { call.getResultStream(true).writeObject($result57); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 82: getModel returns an AnalyticalModelInterface; setModel at index 166 takes one.
   case 82: call.releaseInputStream(); com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface $result58 = server.getModel();
     try { call.getResultStream(true).writeObject($result58); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 83 to 87 return the model id and name as Strings, then Lists of ids, names and
   // models.
   case 83: call.releaseInputStream(); java.lang.String $result59 = server.getModelId();
     try { call.getResultStream(true).writeObject($result59); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 84: call.releaseInputStream(); java.util.List $result60 = server.getModelIds();
     try { call.getResultStream(true).writeObject($result60); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 85: call.releaseInputStream(); java.lang.String $result61 = server.getModelName();
     try { call.getResultStream(true).writeObject($result61); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 86: call.releaseInputStream(); java.util.List $result62 = server.getModelNames();
     try { call.getResultStream(true).writeObject($result62); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 87: call.releaseInputStream(); java.util.List $result63 = server.getModels();
     try { call.getResultStream(true).writeObject($result63); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 88: getModifyDate returns a java.util.Date, like index 47.
   case 88: call.releaseInputStream(); java.util.Date $result64 = server.getModifyDate();
     try { call.getResultStream(true).writeObject($result64); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 89: getName goes through the ScoringTask view, while setName at index 168 goes through
   // the Folder view.
   case 89: call.releaseInputStream(); java.lang.String $result65 = server.getName();
     try { call.getResultStream(true).writeObject($result65); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 90: getNote returns a List through MMFolder, and index 91, getNoteAsString, returns a
   // String. Index 92, getNotes, is a separate String getter on the ScoringTask view.
   case 90: call.releaseInputStream(); java.util.List $result66 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getNote();
     try { call.getResultStream(true).writeObject($result66); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 91: call.releaseInputStream(); java.lang.String $result67 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getNoteAsString();
     try { call.getResultStream(true).writeObject($result67); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 92: call.releaseInputStream(); java.lang.String $result68 = server.getNotes();
     try { call.getResultStream(true).writeObject($result68); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 93: getNumberOfObs returns a String rather than a number, so the reply is written with
   // writeObject.
   case 93: call.releaseInputStream(); java.lang.String $result69 = server.getNumberOfObs();
     try { call.getResultStream(true).writeObject($result69); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 94: getOutputDBTableName, a no-argument String getter.
   case 94: call.releaseInputStream(); java.lang.String $result70 = server.getOutputDBTableName();
     try { call.getResultStream(true).writeObject($result70); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 95: call.releaseInputStream(); java.lang.String $result71 = server.getOutputDSKey();
     try { call.getResultStream(true).writeObject($result71); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 96: call.releaseInputStream(); java.util.Map $result72 = server.getOutputDSMap();
     try { call.getResultStream(true).writeObject($result72); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 97: call.releaseInputStream(); java.lang.String $result73 = server.getOutputDSName();
     try { call.getResultStream(true).writeObject($result73); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 98: getOwner through MMFolder; setOwner at index 171 uses the same view.
   case 98: call.releaseInputStream(); java.lang.String $result74 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getOwner();
     try { call.getResultStream(true).writeObject($result74); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 99: getParent on the Folder view returns a FolderInterface.
   case 99: call.releaseInputStream(); com.ralnoro.services.information.metadata.FolderInterface $result75 = ((com.ralnoro.services.information.metadata.Folder)server).getParent();
     try { call.getResultStream(true).writeObject($result75); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 100: one String in, one String out, for getParentPath.
   case 100: java.lang.String arg56;
     try { java.io.ObjectInput in39 = call.getInputStream(); arg56 = (java.lang.String)in39.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.lang.String $result76 = server.getParentPath(arg56);
     try { call.getResultStream(true).writeObject($result76); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 101: getParents on the ScoringTask view returns a List.
   case 101: call.releaseInputStream(); java.util.List $result77 = server.getParents();
     try { call.getResultStream(true).writeObject($result77); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 102 and 103 are the getPath overloads. The no-argument one is called through Folder
   // and the one-String one through ScoringTask.
   case 102: call.releaseInputStream(); java.lang.String $result78 = ((com.ralnoro.services.information.metadata.Folder)server).getPath();
     try { call.getResultStream(true).writeObject($result78); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 103: java.lang.String arg57;
     try { java.io.ObjectInput in40 = call.getInputStream(); arg57 = (java.lang.String)in40.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.lang.String $result79 = server.getPath(arg57);
     try { call.getResultStream(true).writeObject($result79); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 104 and 105 are the getPathUrl overloads, both on the ScoringTask view, each
   // returning a PathUrl.
   case 104: call.releaseInputStream(); com.ralnoro.services.information.metadata.PathUrl $result80 = server.getPathUrl();
     try { call.getResultStream(true).writeObject($result80); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 105: java.lang.String arg58;
     try { java.io.ObjectInput in41 = call.getInputStream(); arg58 = (java.lang.String)in41.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.information.metadata.PathUrl $result81 = server.getPathUrl(arg58);
     try { call.getResultStream(true).writeObject($result81); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 106: one String for getPaths, which returns a List.
   case 106: java.lang.String arg59;
     try { java.io.ObjectInput in42 = call.getInputStream(); arg59 = (java.lang.String)in42.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.util.List $result82 = server.getPaths(arg59);
     try { call.getResultStream(true).writeObject($result82); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 107: an IdentityInterface then a PermissionInterface for getPermission, which returns a
   // PermissionInterface.
   case 107: com.ralnoro.services.information.metadata.IdentityInterface arg60;
     com.ralnoro.services.security.PermissionInterface arg61;
     // Identity is read first and permission second. Each is cast to its interface and fails with
     // ClassCastException on a mismatch.
     try { java.io.ObjectInput in43 = call.getInputStream(); arg60 = (com.ralnoro.services.information.metadata.IdentityInterface)in43.readObject(); arg61 = (com.ralnoro.services.security.PermissionInterface)in43.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.security.PermissionInterface $result83 = server.getPermission(arg60,  arg61);
     try { call.getResultStream(true).writeObject($result83); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 108 and 109 are the getPermissions overloads: identity alone, or identity plus a
   // String array.
   case 108: com.ralnoro.services.information.metadata.IdentityInterface arg62;
     try { java.io.ObjectInput in44 = call.getInputStream(); arg62 = (com.ralnoro.services.information.metadata.IdentityInterface)in44.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.util.List $result84 = server.getPermissions(arg62);
     try { call.getResultStream(true).writeObject($result84); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // The second getPermissions overload reads its two arguments in the order identity, then array.
   case 109: com.ralnoro.services.information.metadata.IdentityInterface arg63;
     java.lang.String[] arg64;
     // The String[] is read as one object and cast to the array type. An array with another
     // component type fails the cast with ClassCastException.
     try { java.io.ObjectInput in45 = call.getInputStream(); arg63 = (com.ralnoro.services.information.metadata.IdentityInterface)in45.readObject(); arg64 = (java.lang.String[])in45.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.util.List $result85 = server.getPermissions(arg63,  arg64);
     try { call.getResultStream(true).writeObject($result85); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 110 and 111 return the post-code and pre-code Strings; their setters are at 173 and
   // 174.
   case 110: call.releaseInputStream(); java.lang.String $result86 = server.getPostCode();
     try { call.getResultStream(true).writeObject($result86); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 111: call.releaseInputStream(); java.lang.String $result87 = server.getPreCode();
     try { call.getResultStream(true).writeObject($result87); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 112 returns a List. Index 113 returns the properties Map, and setProperties at index
   // 175 takes one.
   case 112: call.releaseInputStream(); java.util.List $result88 = server.getPreviousVersionNames();
     try { call.getResultStream(true).writeObject($result88); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 113: call.releaseInputStream(); java.util.Map $result89 = server.getProperties();
     try { call.getResultStream(true).writeObject($result89); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 114: getPropertyTemplateName through MMFolder.
   case 114: call.releaseInputStream(); java.lang.String $result90 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getPropertyTemplateName();
     try { call.getResultStream(true).writeObject($result90); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 115: getRemarksList returns a List. The related entries are addRemark at 14 and
   // setRemarksList at 176.
   case 115: call.releaseInputStream(); java.util.List $result91 = server.getRemarksList();
     try { call.getResultStream(true).writeObject($result91); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 116 to 119 return the repository id and key as Strings, the RepositoryInterface, and
   // a plain Object entity. For the Object, the reply succeeds only if its runtime class is
   // serializable.
   case 116: call.releaseInputStream(); java.lang.String $result92 = server.getReposId();
     try { call.getResultStream(true).writeObject($result92); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 117: call.releaseInputStream(); java.lang.String $result93 = server.getReposKey();
     try { call.getResultStream(true).writeObject($result93); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 118: call.releaseInputStream(); com.ralnoro.services.information.RepositoryInterface $result94 = server.getRepository();
     try { call.getResultStream(true).writeObject($result94); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 119: call.releaseInputStream(); java.lang.Object $result95 = server.getRepositoryEntity();
     try { call.getResultStream(true).writeObject($result95); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 120 to 122 are three no-argument String getters on the ScoringTask view.
   case 120: call.releaseInputStream(); java.lang.String $result96 = server.getSASCode();
     try { call.getResultStream(true).writeObject($result96); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 121: call.releaseInputStream(); java.lang.String $result97 = server.getSASLog();
     try { call.getResultStream(true).writeObject($result97); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 122: call.releaseInputStream(); java.lang.String $result98 = server.getSASOutput();
     try { call.getResultStream(true).writeObject($result98); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 123 and 124 both return a ScoringTaskType, serialized into the reply by writeObject.
   case 123: call.releaseInputStream(); com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType $result99 = server.getScoringTaskExecutionType();
     try { call.getResultStream(true).writeObject($result99); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 124: call.releaseInputStream(); com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType $result100 = server.getScoringTaskType();
     try { call.getResultStream(true).writeObject($result100); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 125: getServerName, a no-argument String getter.
   case 125: call.releaseInputStream(); java.lang.String $result101 = server.getServerName();
     try { call.getResultStream(true).writeObject($result101); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 126: one String for getSubfolder on the Folder view, which returns a FolderInterface.
   case 126: java.lang.String arg65;
     try { java.io.ObjectInput in46 = call.getInputStream(); arg65 = (java.lang.String)in46.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.information.metadata.FolderInterface $result102 = ((com.ralnoro.services.information.metadata.Folder)server).getSubfolder(arg65);
     try { call.getResultStream(true).writeObject($result102); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 127 and 128 are the getSubfolders overloads, both on the MMFolder view.
   case 127: call.releaseInputStream(); java.util.List $result103 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getSubfolders();
     try { call.getResultStream(true).writeObject($result103); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Like index 46, this case has a lone boolean argument, so only IOException is caught while
   // unmarshalling.
   case 128: boolean arg66;
     try { java.io.ObjectInput in47 = call.getInputStream(); arg66 = in47.readBoolean(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.util.List $result104 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getSubfolders(arg66);
     try { call.getResultStream(true).writeObject($result104); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 129 and 130 return a java.io.Reader for the named attachment or file. As with the
   // InputStream cases, the reply needs the returned Reader's class to be serializable.
   case 129: java.lang.String arg67;
     try { java.io.ObjectInput in48 = call.getInputStream(); arg67 = (java.lang.String)in48.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.io.Reader $result105 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getTextAttachment(arg67);
     try { call.getResultStream(true).writeObject($result105); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 130: java.lang.String arg68;
     try { java.io.ObjectInput in49 = call.getInputStream(); arg68 = (java.lang.String)in49.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.io.Reader $result106 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getTextFile(arg68);
     try { call.getResultStream(true).writeObject($result106); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 131: getTrackingId returns a primitive int, written with writeInt, so the caller must
   // read it back with readInt rather than readObject.
   case 131: call.releaseInputStream(); int $result107 = server.getTrackingId();
     // writeInt puts four raw bytes on the stream with no type marker, unlike the writeObject
     // replies elsewhere.
     try { call.getResultStream(true).writeInt($result107); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 132: getTransformationCode returns a List.
   case 132: call.releaseInputStream(); java.util.List $result108 = server.getTransformationCode();
     try { call.getResultStream(true).writeObject($result108); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 133: getType on the ScoringTask view, distinct from getFolderType at index 53.
   case 133: call.releaseInputStream(); java.lang.String $result109 = server.getType();
     try { call.getResultStream(true).writeObject($result109); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 134: getUserProperties on the MMFolder view; setUserProperties is index 178.
   case 134: call.releaseInputStream(); java.util.Map $result110 = ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).getUserProperties();
     try { call.getResultStream(true).writeObject($result110); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 135: one String for getVersion, which returns a MetadataInterface.
   case 135: java.lang.String arg69;
     try { java.io.ObjectInput in50 = call.getInputStream(); arg69 = (java.lang.String)in50.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.information.metadata.MetadataInterface $result111 = server.getVersion(arg69);
     try { call.getResultStream(true).writeObject($result111); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 136 takes a String and returns a primitive boolean.
   case 136: java.lang.String arg70;
     try { java.io.ObjectInput in51 = call.getInputStream(); arg70 = (java.lang.String)in51.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     boolean $result112 = server.isAuthorized(arg70);
     // writeBoolean sends a single raw value. The call still counts as a normal return because
     // getResultStream was given true.
     try { call.getResultStream(true).writeBoolean($result112); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 137 reads an int with readInt, then a String, in that order. The int carries no type
   // information on the stream, so the client must have written a plain int first.
   case 137: int arg71;
     java.lang.String arg72;
     // readInt consumes the raw four-byte value, and the following readObject continues right
     // after it.
     try { java.io.ObjectInput in52 = call.getInputStream(); arg71 = in52.readInt(); arg72 = (java.lang.String)in52.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     boolean $result113 = server.isLoggingEnabled(arg71,  arg72);
     try { call.getResultStream(true).writeBoolean($result113); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 138 takes four arguments for logMessage: an int, two Strings and a Throwable. The
   // Throwable is deserialized here, so its class must be loadable on this side.
   case 138: int arg73;
     java.lang.String arg74,  arg75;
     java.lang.Throwable arg76;
     // The int comes first, then the two Strings, then the Throwable. All four must be read before
     // logMessage runs, and any read failure skips the call.
     try { java.io.ObjectInput in53 = call.getInputStream(); arg73 = in53.readInt(); arg74 = (java.lang.String)in53.readObject(); arg75 = (java.lang.String)in53.readObject(); arg76 = (java.lang.Throwable)in53.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.logMessage(arg73,  arg74,  arg75,  arg76);
     // logMessage returns nothing, so the reply carries only the normal-return marker.
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 139: one String for makeSubfolder on the Folder view, which returns a FolderInterface.
   case 139: java.lang.String arg77;
     try { java.io.ObjectInput in54 = call.getInputStream(); arg77 = (java.lang.String)in54.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     com.ralnoro.services.information.metadata.FolderInterface $result114 = ((com.ralnoro.services.information.metadata.Folder)server).makeSubfolder(arg77);
     try { call.getResultStream(true).writeObject($result114); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 140 and 141 share the shape int, String, String in and String out, for
   // mapNameToFilesystem and mapUrlToFilesystem on the Folder view.
   case 140: int arg78;
     java.lang.String arg79,  arg80;
     // Same read order as case 141: readInt, then two readObject calls.
     try { java.io.ObjectInput in55 = call.getInputStream(); arg78 = in55.readInt(); arg79 = (java.lang.String)in55.readObject(); arg80 = (java.lang.String)in55.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.lang.String $result115 = ((com.ralnoro.services.information.metadata.Folder)server).mapNameToFilesystem(arg78,  arg79,  arg80);
     try { call.getResultStream(true).writeObject($result115); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 141: int arg81;
     java.lang.String arg82,  arg83;
     try { java.io.ObjectInput in56 = call.getInputStream(); arg81 = in56.readInt(); arg82 = (java.lang.String)in56.readObject(); arg83 = (java.lang.String)in56.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     java.lang.String $result116 = ((com.ralnoro.services.information.metadata.Folder)server).mapUrlToFilesystem(arg81,  arg82,  arg83);
     try { call.getResultStream(true).writeObject($result116); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 142: one FolderInterface for moveTo. copyTo at index 24 also takes a name and returns a
   // result.
   case 142: com.ralnoro.services.information.metadata.FolderInterface arg84;
     try { java.io.ObjectInput in57 = call.getInputStream(); arg84 = (com.ralnoro.services.information.metadata.FolderInterface)in57.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.moveTo(arg84);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 143: newServiceObject returns a plain Object, so whether the reply can be serialized
   // depends on its runtime class.
   case 143: call.releaseInputStream(); java.lang.Object $result117 = server.newServiceObject();
     try { call.getResultStream(true).writeObject($result117); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 144: refresh takes nothing and returns nothing.
   case 144: call.releaseInputStream(); server.refresh();
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 145 takes one AccessControlEntryInterface, the same argument shape as addAccessControl
   // at index 1.
   case 145: com.ralnoro.services.information.metadata.AccessControlEntryInterface arg85;
     try { java.io.ObjectInput in58 = call.getInputStream(); arg85 = (com.ralnoro.services.information.metadata.AccessControlEntryInterface)in58.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.removeAccessControl(arg85);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 146: removeAssociation on the MMFolder view, with the same shape as addAssociation at
   // index 2.
   case 146: com.ralnoro.services.information.metadata.MetadataInterface arg86;
     try { java.io.ObjectInput in59 = call.getInputStream(); arg86 = (com.ralnoro.services.information.metadata.MetadataInterface)in59.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).removeAssociation(arg86);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 147: one String for removeExtension, while addExtension at index 7 takes three.
   case 147: java.lang.String arg87;
     try { java.io.ObjectInput in60 = call.getInputStream(); arg87 = (java.lang.String)in60.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.removeExtension(arg87);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 148: removeItem on the Folder view has the same argument shape as deleteItem at index
   // 28.
   case 148: com.ralnoro.services.information.metadata.MetadataInterface arg88;
     try { java.io.ObjectInput in61 = call.getInputStream(); arg88 = (com.ralnoro.services.information.metadata.MetadataInterface)in61.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.services.information.metadata.Folder)server).removeItem(arg88);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 149: java.lang.String arg89;
     try { java.io.ObjectInput in62 = call.getInputStream(); arg89 = (java.lang.String)in62.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.removeKeyword(arg89);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 150 takes two Lists, the same shape as addPermissions at index 13.
   case 150: java.util.List arg90,  arg91;
     try { java.io.ObjectInput in63 = call.getInputStream(); arg90 = (java.util.List)in63.readObject(); arg91 = (java.util.List)in63.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.removePermissions(arg90,  arg91);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 151: java.lang.String arg92;
     try { java.io.ObjectInput in64 = call.getInputStream(); arg92 = (java.lang.String)in64.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.services.information.metadata.Folder)server).removeSubfolder(arg92);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 152: removeUserAttribute on the MMFolder view takes one String.
   case 152: java.lang.String arg93;
     try { java.io.ObjectInput in65 = call.getInputStream(); arg93 = (java.lang.String)in65.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).removeUserAttribute(arg93);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 153: rollback, the no-argument counterpart in this table to commit at index 23.
   case 153: call.releaseInputStream(); server.rollback();
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 154: two Strings for setAttribute. As with addAttribute at index 3, the read order
   // decides which String becomes which parameter.
   case 154: java.lang.String arg94,  arg95;
     try { java.io.ObjectInput in66 = call.getInputStream(); arg94 = (java.lang.String)in66.readObject(); arg95 = (java.lang.String)in66.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setAttribute(arg94,  arg95);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 155: one Map for setAttributes.
   case 155: java.util.Map arg96;
     try { java.io.ObjectInput in67 = call.getInputStream(); arg96 = (java.util.Map)in67.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setAttributes(arg96);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 156: one String for setDescription; getDescription is index 49.
   case 156: java.lang.String arg97;
     try { java.io.ObjectInput in68 = call.getInputStream(); arg97 = (java.lang.String)in68.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setDescription(arg97);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 157: java.lang.String arg98;
     try { java.io.ObjectInput in69 = call.getInputStream(); arg98 = (java.lang.String)in69.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.services.information.metadata.Folder)server).setFolderType(arg98);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 158: java.lang.String arg99;
     try { java.io.ObjectInput in70 = call.getInputStream(); arg99 = (java.lang.String)in70.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setGUID(arg99);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 159: one Map for setGeneralProperties on the MMFolder view.
   case 159: java.util.Map arg100;
     try { java.io.ObjectInput in71 = call.getInputStream(); arg100 = (java.util.Map)in71.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).setGeneralProperties(arg100);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 160 reads a library interface, then a physical table interface, for setInputDS. Index
   // 169, setOutputDS, reads the same two types in the same order.
   case 160: com.ralnoro.services.information.metadata.SASLibraryInterface arg101;
     com.ralnoro.services.information.metadata.PhysicalTableInterface arg102;
     // Two reads with two different interface casts. If the objects arrive swapped, the first cast
     // fails unless the object implements both types.
     try { java.io.ObjectInput in72 = call.getInputStream(); arg101 = (com.ralnoro.services.information.metadata.SASLibraryInterface)in72.readObject(); arg102 = (com.ralnoro.services.information.metadata.PhysicalTableInterface)in72.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setInputDS(arg101,  arg102);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 161: two Lists for setInputDataMap. Index 170 is the output-side twin, and index 21
   // clears the input map.
   case 161: java.util.List arg103,  arg104;
     try { java.io.ObjectInput in73 = call.getInputStream(); arg103 = (java.util.List)in73.readObject(); arg104 = (java.util.List)in73.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setInputDataMap(arg103,  arg104);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 162: one List for setKeywords.
   case 162: java.util.List arg105;
     try { java.io.ObjectInput in74 = call.getInputStream(); arg105 = (java.util.List)in74.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setKeywords(arg105);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 163: two Strings for setMMAttribute on the MMFolder view.
   case 163: java.lang.String arg106,  arg107;
     try { java.io.ObjectInput in75 = call.getInputStream(); arg106 = (java.lang.String)in75.readObject(); arg107 = (java.lang.String)in75.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).setMMAttribute(arg106,  arg107);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 164 and 165 each take one Map on the MMFolder view.
   case 164: java.util.Map arg108;
     try { java.io.ObjectInput in76 = call.getInputStream(); arg108 = (java.util.Map)in76.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).setMMAttributes(arg108);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 165: java.util.Map arg109;
     try { java.io.ObjectInput in77 = call.getInputStream(); arg109 = (java.util.Map)in77.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).setMMUserAttributes(arg109);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 166: one AnalyticalModelInterface for setModel; index 167 takes a List for setModels.
   case 166: com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface arg110;
     try { java.io.ObjectInput in78 = call.getInputStream(); arg110 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)in78.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setModel(arg110);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 167: java.util.List arg111;
     try { java.io.ObjectInput in79 = call.getInputStream(); arg111 = (java.util.List)in79.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setModels(arg111);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 168: setName is called through the Folder view, not ScoringTask.
   case 168: java.lang.String arg112;
     try { java.io.ObjectInput in80 = call.getInputStream(); arg112 = (java.lang.String)in80.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.services.information.metadata.Folder)server).setName(arg112);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 169: com.ralnoro.services.information.metadata.SASLibraryInterface arg113;
     com.ralnoro.services.information.metadata.PhysicalTableInterface arg114;
     try { java.io.ObjectInput in81 = call.getInputStream(); arg113 = (com.ralnoro.services.information.metadata.SASLibraryInterface)in81.readObject(); arg114 = (com.ralnoro.services.information.metadata.PhysicalTableInterface)in81.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setOutputDS(arg113,  arg114);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 170: java.util.List arg115,  arg116;
     try { java.io.ObjectInput in82 = call.getInputStream(); arg115 = (java.util.List)in82.readObject(); arg116 = (java.util.List)in82.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setOutputDataMap(arg115,  arg116);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 171: setOwner on the MMFolder view.
   case 171: java.lang.String arg117;
     try { java.io.ObjectInput in83 = call.getInputStream(); arg117 = (java.lang.String)in83.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).setOwner(arg117);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 172 reads identity then permission, the same order as getPermission at index 107, but
   // sends no reply body.
   case 172: com.ralnoro.services.information.metadata.IdentityInterface arg118;
     com.ralnoro.services.security.PermissionInterface arg119;
     try { java.io.ObjectInput in84 = call.getInputStream(); arg118 = (com.ralnoro.services.information.metadata.IdentityInterface)in84.readObject(); arg119 = (com.ralnoro.services.security.PermissionInterface)in84.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setPermission(arg118,  arg119);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 173: java.lang.String arg120;
     try { java.io.ObjectInput in85 = call.getInputStream(); arg120 = (java.lang.String)in85.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setPostCode(arg120);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 174: java.lang.String arg121;
     try { java.io.ObjectInput in86 = call.getInputStream(); arg121 = (java.lang.String)in86.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setPreCode(arg121);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 175: one Map for setProperties.
   case 175: java.util.Map arg122;
     try { java.io.ObjectInput in87 = call.getInputStream(); arg122 = (java.util.Map)in87.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setProperties(arg122);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 176: java.util.List arg123;
     try { java.io.ObjectInput in88 = call.getInputStream(); arg123 = (java.util.List)in88.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     server.setRemarksList(arg123);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 177: a RepositoryInterface for setRepository on the Folder view, while getRepository at
   // index 118 uses the ScoringTask view.
   case 177: com.ralnoro.services.information.RepositoryInterface arg124;
     try { java.io.ObjectInput in89 = call.getInputStream(); arg124 = (com.ralnoro.services.information.RepositoryInterface)in89.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.services.information.metadata.Folder)server).setRepository(arg124);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 178: one Map for setUserProperties on the MMFolder view.
   case 178: java.util.Map arg125;
     try { java.io.ObjectInput in90 = call.getInputStream(); arg125 = (java.util.Map)in90.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     ((com.ralnoro.analytics.modelmanager.metadata.MMFolder)server).setUserProperties(arg125);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 179: startTransaction takes no arguments, and the MetadataInterface it returns is
   // written to the reply.
   case 179: call.releaseInputStream(); com.ralnoro.services.information.metadata.MetadataInterface $result118 = server.startTransaction();
     try { call.getResultStream(true).writeObject($result118); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 180: one MetadataInterface for transactionEvent.
   case 180: com.ralnoro.services.information.metadata.MetadataInterface arg126;
     try { java.io.ObjectInput in91 = call.getInputStream(); arg126 = (com.ralnoro.services.information.metadata.MetadataInterface)in91.readObject(); }
     catch (java.io.IOException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     catch (java.lang.ClassNotFoundException ex)
     { throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex); }
     finally { call.releaseInputStream(); }
     // transactionEvent returns nothing, so only the empty normal reply follows.
     server.transactionEvent(arg126);
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Indices 181 to 183 are the last three no-argument, no-result methods: uncheckout, update and
   // version.
   case 181: call.releaseInputStream(); server.uncheckout();
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   case 182: call.releaseInputStream(); server.update();
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Index 183 is the highest valid index; anything above it reaches default.
   case 183: call.releaseInputStream(); server.version();
     try { call.getResultStream(true); }
     catch (java.io.IOException ex)
     { throw new java.rmi.MarshalException("error marshalling return", ex); }
     break;
   // Reached only on the non-negative-opnum path, since the hash chain either assigns 0 to 183 or
   // throws. An index of 184 or more sent with the correct interfaceHash ends here.
   default: throw new java.rmi.UnmarshalException("invalid method number");
   }
 }

 /**
  * Returns the method table, whose positions are the indices dispatch switches on.
  */
 public java.rmi.server.Operation[] getOperations()
 {
   // clone copies the array but not the Operation objects in it, so a caller can reorder or
   // overwrite its own copy without changing the shared static table.
   return operations.clone();
 }

 }
