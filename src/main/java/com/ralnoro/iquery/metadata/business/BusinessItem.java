/*
 * Combines BusinessModelObject and LocalizableModelObject without adding any members.
 */
package com.ralnoro.iquery.metadata.business;

public interface BusinessItem extends BusinessModelObject, LocalizableModelObject{
}
