/*
 * Holds an inner and an outer interval, ordered so that the inner one is never larger, and orders
 * pairs from the largest outer interval down. convertIntervalPairListIntoCoherentIntervalTypeSet
 * sorts a list of pairs that way and merges them into one set of interval types when they form a
 * chain that starts at alltime.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.util.EqualsUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IntervalPair implements Comparable<IntervalPair>{

    private IntervalType _innerInterval = IntervalType.unknown;
    private IntervalType _outerInterval = IntervalType.unknown;
    
    /**
     * Puts the smaller interval inside; when the two are equal, intervalOne becomes the inner
     * interval.
     */
    public IntervalPair(IntervalType intervalOne, IntervalType intervalTwo) {
        if (IntervalType.isFirstIntervalSmallerOrEqualsToSecond(intervalOne, intervalTwo)) {
            _innerInterval = intervalOne;
            _outerInterval = intervalTwo;
        } else {
            _innerInterval = intervalTwo;
            _outerInterval = intervalOne;
        }
    }
    
    /**
     * Folds every element through returnLargerInterval and returnSmallerInterval, starting from
     * unknown on both sides; an empty set leaves both unknown.
     */
    public IntervalPair(Set<IntervalType> intervalTypeSet) {
        super();
        List<IntervalType> incomingIntervalList = new ArrayList<IntervalType>();
        incomingIntervalList.addAll(intervalTypeSet);
        for (IntervalType intervalType : incomingIntervalList) {
            _outerInterval = IntervalType.returnLargerInterval(_outerInterval, intervalType);
            _innerInterval = IntervalType.returnSmallerInterval(_innerInterval, intervalType);
        }
    }
    
    /**
     * Sorts the caller's list in place. An empty list, or one whose first pair after sorting does
     * not have alltime as its outer interval, gives an empty set. Each later pair adds both of its
     * intervals only if its outer interval is not smaller than the smallest interval gathered so
     * far. A single pair that fails this clears the whole set at the end. Example: (alltime, A)
     * then (A, B) gives {alltime, A, B}.
     */
    public static Set<IntervalType> convertIntervalPairListIntoCoherentIntervalTypeSet(List<IntervalPair> intervalPairList) {
        Set<IntervalType> intervalTypeSet = new HashSet<IntervalType>();
        Collections.sort(intervalPairList);
        boolean incoherentLinkage = false;
        if (intervalPairList.size() > 0) {
            // confirm OUTER_ALLTIME is highest - otherwise return empty set
            IntervalPair firstIntervalPair = intervalPairList.get(0);
            if (EqualsUtil.areEquals(firstIntervalPair.getOuterInterval(), IntervalType.alltime)) {
                intervalTypeSet.add(firstIntervalPair.getOuterInterval());
                intervalTypeSet.add(firstIntervalPair.getInnerInterval());
                for (int intervalPairIndex = 1; intervalPairIndex < intervalPairList.size(); intervalPairIndex++) {
                    IntervalPair intervalPair = intervalPairList.get(intervalPairIndex);
                    // verify interval type of outer is in smallest interval in set,
                    // or equals the smallest interval in set.
                    // Otherwise, the linkage is incoherent and we'll just have to return a trivial set
                    IntervalType smallestIntervalInSet = IntervalType.getSmallestInterval(intervalTypeSet);
                    IntervalType outerInterval = intervalPair.getOuterInterval();
                    if (IntervalType.isFirstIntervalSmallerOrEqualsToSecond(smallestIntervalInSet, outerInterval)) {
                        intervalTypeSet.add(intervalPair.getOuterInterval());
                        intervalTypeSet.add(intervalPair.getInnerInterval());
                    } else {
                        // the linkage of outers and inners is incoherent.
                        incoherentLinkage = true;
                    }
                }
            }
        }
        if (incoherentLinkage) {
            intervalTypeSet.clear();
        }
        return intervalTypeSet;
    }
    
    public IntervalType getOuterInterval() {
        return _outerInterval;
    }
    
    public IntervalType getInnerInterval() {
        return _innerInterval;
    }

    // orders larger outer intervals first; ties are broken by the inner interval
    @Override
    public int compareTo(IntervalPair o) {
        // Among equal outer intervals, the pair with the larger inner interval sorts first.
        if (EqualsUtil.areEquals(_outerInterval, o .getOuterInterval())) {
            if (EqualsUtil.areEquals(_innerInterval, o.getInnerInterval())) {
                return 0;
            } else if (IntervalType.isFirstIntervalSmallerOrEqualsToSecond(_innerInterval,o.getInnerInterval())) {
                return 1;
            } else {
                return -1;
            }
        } else {
            if (IntervalType.isFirstIntervalSmallerOrEqualsToSecond(_outerInterval, o .getOuterInterval())) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
