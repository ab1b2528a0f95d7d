package com.ralnoro.analytics.mfg.pam.martmeta.dto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This is a Data Transfer Object that encapsulates a use case for multi-Asset Type
 * Subject Selection.
 */
public class SubjectSelectionUseCase {

    /** The list of Asset Types for this use case */
    private List<String> subjectTypes = new ArrayList<String>();

    /** The list of navigation items used in the multi-Asset Type pop-up */
    private List<NavigationMetaItem> navigationItems = new ArrayList<NavigationMetaItem>();

    /** The list of content items used in the multi-Asset pop-up */
    private List<ContentMetaItem> contentItems = new ArrayList<ContentMetaItem>();

    /**
     * Constructor.  Accepts a list of Asset Types in the usecase
     * 
     * @param subjectTypes  A list of Asset Types in the use case
     */
    public SubjectSelectionUseCase(List<String> subjectTypes) { 
        // Copies the given Asset Types, so later changes to the caller's list do not alter this
        // use case. A null list throws NullPointerException.
        this.subjectTypes.addAll(subjectTypes); 
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {

        // Matching ignores case and order. The check runs both ways because one pass alone can
        // accept duplicates: [A, A] is found in [A, B], but B is not found in [A, A].
        boolean matches = false;

        if (o instanceof SubjectSelectionUseCase) {
            SubjectSelectionUseCase suc = (SubjectSelectionUseCase) o;

            matches = findAllInAnotherList(this.subjectTypes, suc.subjectTypes)
                    && findAllInAnotherList(suc.subjectTypes, this.subjectTypes);

        } else if (o instanceof List<?>) {

            // The elements are treated as Strings for the case-insensitive comparison.
            @SuppressWarnings("unchecked")
            List<String> testSubjectTypes = (List<String>) o;

            matches = findAllInAnotherList(this.subjectTypes, testSubjectTypes)
                    && findAllInAnotherList(testSubjectTypes, this.subjectTypes);
        }

        return matches;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {

        // Joins the Asset Types with ", ", so [Pump, Valve] gives "Pump, Valve". An empty list
        // gives "".
        StringBuffer sb = new StringBuffer();

        for (String subjectType : this.subjectTypes) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(subjectType);
        }

        return sb.toString();
    }

    /**
     * Internal helper util for comparing two lists of Asset Types 
     *  
     * @param targetList  The target list
     * @param testList  The test list
     * 
     * @return True if both lists have the same size and every item in the target list is found
     *         (ignoring case) in the test list.  False, otherwise.
     */
    private boolean findAllInAnotherList(List<String> targetList, List<String> testList) {

        boolean foundAll = false;

        // Lists of different sizes return false without scanning. Two empty lists return true.
        if (targetList.size() == testList.size()) {

            foundAll = true;

            for (String target : targetList) {

                boolean foundTarget = false;

                for (String test : testList) {
                    if (target.equalsIgnoreCase(test)) {
                        foundTarget = true;
                    }
                }
                if (!foundTarget) {
                    foundAll = false;
                    break;
                }
            }
        }

        return foundAll;
    }

    /**
     * Adds a cloned instance of a Navigation Meta Item object
     * 
     * @param uiOrder  The UI order for resulting Navigation Item
     * @param nmi  The Navigation Meta Item object
     */
    public void addNavigationItem(int uiOrder, NavigationMetaItem nmi) {

        // The page number is set on the new instance, so the item passed in keeps its own value.
        NavigationMetaItem onmi = new NavigationMetaItem(nmi);
        onmi.setPageNumber(uiOrder);

        this.navigationItems.add(onmi);

        // The list is re-sorted on every add so it stays in ascending page order. Collections.sort
        // is stable, so items with equal uiOrder keep their insertion order.
        Collections.sort(this.navigationItems, new Comparator() {
            public int compare(Object o1, Object o2) {
                NavigationMetaItem i1 = (NavigationMetaItem) o1;
                NavigationMetaItem i2 = (NavigationMetaItem) o2;
                return i1.getPageNumber() - i2.getPageNumber();
            }
        });
    }

    /**
     * Returns the list of Navigation Meta Items for this Use Case object
     * 
     * @return The list of Navigation Meta Items for this Use Case object
     */
    public List<NavigationMetaItem> getNavigationItems() {
        // Returns the live list. Items added through it skip the copy and the re-sort.
        return this.navigationItems;
    }

    /**
     * Adds a cloned instance of a Content Meta Item object
     * 
     * @param uiOrder  The UI order for resulting Content Item
     * @param cmi  The Content Meta Item object
     */
    public void addContentItem(int uiOrder, ContentMetaItem cmi) {

        ContentMetaItem onmi = new ContentMetaItem(cmi);
        onmi.setPageNumber(uiOrder);

        this.contentItems.add(onmi);

        Collections.sort(this.contentItems, new Comparator() {
            public int compare(Object o1, Object o2) {
                ContentMetaItem i1 = (ContentMetaItem) o1;
                ContentMetaItem i2 = (ContentMetaItem) o2;
                return i1.getPageNumber() - i2.getPageNumber();
            }
        });
    }

    /**
     * Returns the list of Content Meta Items for this Use Case object
     * 
     * @return The list of Content Meta Items for this Use Case object
     */
    public List<ContentMetaItem> getContentMetaItems() {
        return this.contentItems;
    }

}
