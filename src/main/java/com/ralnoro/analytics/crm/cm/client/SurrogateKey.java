package com.ralnoro.analytics.crm.cm.client;

/**
 * A data object that carries a surrogate key number (the numeric key of its row in the
 * published tables).
 */
public interface SurrogateKey {

    Long getSurrogateKeyNbr();

    void setSurrogateKeyNbr(Long key);
}
