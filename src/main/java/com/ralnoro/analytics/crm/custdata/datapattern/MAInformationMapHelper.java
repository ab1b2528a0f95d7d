/*
 * Declares an empty final package-private class with no members.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

final class MAInformationMapHelper 
{
}
