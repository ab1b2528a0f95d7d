package com.ralnoro.ci.services.common.bctx;

import com.ralnoro.ci.services.common.persistence.UidGenerator;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.persistence.serialization.SerialContent;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The business context records, each stored as serial content under its uid in the records'
 * content folder; a record being edited is locked by one holder until unlocked.
 */
public class BusinessContextServiceImpl implements BusinessContextService {

	private static final Map<String, Boolean> LOCKS = new ConcurrentHashMap<String, Boolean>();

	public List<BusinessContextConciseVO> loadAllConcise() {
		List<BusinessContextConciseVO> list = new ArrayList<BusinessContextConciseVO>();
		for (BusinessContextRecord bcr : loadAll()) {
			list.add(concise(bcr));
		}
		return list;
	}

	/** The record of the uid, or null; forUpdate asks for it as stored, not a cached copy. */
	public BusinessContextRecord load(String uid, boolean forUpdate) {
		SerialContent sc = (SerialContent) FolderUtil.loadFromFolder(uid);
		return null == sc ? null : (BusinessContextRecord) SerialContent.deserialize(sc);
	}

	public BusinessContextRecord load(String uid) {
		return load(uid, false);
	}

	/** Whether the lock was got: false while another holds it. */
	public boolean lock(String uid) {
		return null == LOCKS.putIfAbsent(uid, Boolean.TRUE);
	}

	public void unlock(String uid) {
		LOCKS.remove(uid);
	}

	public List<BusinessContextRecord> loadAll() {
		List<BusinessContextRecord> list = new ArrayList<BusinessContextRecord>();
		for (String uid : FolderUtil.listFolder()) {
			BusinessContextRecord bcr = load(uid);
			if (bcr != null) {
				list.add(bcr);
			}
		}
		return list;
	}

	public void delete(String uid) {
		FolderUtil.deleteFromFolder(uid);
		unlock(uid);
	}

	/** Stores the record, giving a new one its uid. */
	public void merge(BusinessContextRecord bcr) {
		if (null == bcr.getUid()) {
			bcr.setUid(new UidGenerator().createId());
		}
		FolderUtil.saveToFolder(bcr.getUid(), new SerialContent(bcr));
	}

	/** The concise form of the record kept for the business context's metadata object, or null. */
	public BusinessContextConciseVO loadOneConcise(MetadataInterface mi) {
		try {
			BusinessContextRecord bcr = load(mi.getReposId());
			return null == bcr ? null : concise(bcr);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static BusinessContextConciseVO concise(BusinessContextRecord bcr) {
		BusinessContextConciseVO vo = new BusinessContextConciseVO();
		vo.setId(bcr.getUid());
		vo.setName(bcr.getName());
		vo.setDescription((String) bcr.getProperty("description"));
		vo.setDisplayCode((String) bcr.getProperty("displayCode"));
		vo.setRootDataFolderPath(bcr.getRootDataFolderPath());
		return vo;
	}
}
