package com.ralnoro.analytics.crm.cm.client;

/**
 * A contact rule: how often (frequency) a subject may be contacted in a period (interval periods
 * of interval units), for one channel or all. A global contact rule is a definition of its own;
 * a treatment's rules belong to the treatment.
 */
public class ContactRuleDO extends DefinitionDO {

    private static final long serialVersionUID = 1L;

    private String _type;

    private String _intervalUnits;

    private String _channelCd;

    private int _intervalPeriods;

    private int _frequency;

    private int _status;

    private Long _surrogateKey;

    private boolean _global;

    public ContactRuleDO() {
    }

    public ContactRuleDO(String id) {
        super(id);
    }

    /** A treatment's contact rule, known by its surrogate key (null for a new one). */
    public ContactRuleDO(Long surrogateKey, String name, String type, String intervalUnits, String channelCd,
            int intervalPeriods, int frequency) {
        _surrogateKey = surrogateKey;
        setName(name);
        _type = type;
        _intervalUnits = intervalUnits;
        _channelCd = channelCd;
        _intervalPeriods = intervalPeriods;
        _frequency = frequency;
    }

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }

    public String getIntervalUnits() {
        return _intervalUnits;
    }

    public void setIntervalUnits(String intervalUnits) {
        _intervalUnits = intervalUnits;
    }

    public String getChannelCd() {
        return _channelCd;
    }

    public void setChannelCd(String channelCd) {
        _channelCd = channelCd;
    }

    public int getIntervalPeriods() {
        return _intervalPeriods;
    }

    public void setIntervalPeriods(int intervalPeriods) {
        _intervalPeriods = intervalPeriods;
    }

    public int getFrequency() {
        return _frequency;
    }

    public void setFrequency(int frequency) {
        _frequency = frequency;
    }

    public int getStatus() {
        return _status;
    }

    public void setStatus(int status) {
        _status = status;
    }

    public Long getSurrogateKey() {
        return _surrogateKey;
    }

    public void setSurrogateKey(Long surrogateKey) {
        _surrogateKey = surrogateKey;
    }

    public boolean isGlobal() {
        return _global;
    }

    public void setGlobal(boolean global) {
        _global = global;
    }

    /** The rule as the client reads it, its folder's path given below the root folder path. */
    public ContactRuleVO toVO(String rootFolderPath) {
        ContactRuleVO vo = new ContactRuleVO();
        vo.id = getId();
        vo.name = getName();
        if (getFolder() != null) {
            vo.folder = getFolder().toFolderVO(rootFolderPath);
        }
        vo.type = getType();
        vo.intervalUnits = getIntervalUnits();
        vo.intervalPeriods = getIntervalPeriods();
        vo.frequency = getFrequency();
        vo.channelCd = getChannelCd();
        vo.readOnly = isReadOnly();
        vo.saved = getPersisting();
        return vo;
    }

    /** Overwrites the rule's properties with those of the VO (its id and folder stay). */
    public void updateContactRuleDO(ContactRuleVO vo) {
        setName(vo.name);
        setType(vo.type);
        setIntervalUnits(vo.intervalUnits);
        setIntervalPeriods(vo.intervalPeriods);
        setFrequency(vo.frequency);
        setChannelCd(vo.channelCd);
    }
}
