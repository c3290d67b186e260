/*
 * Holds four long counters for praises, steps, shares and favourites, used by CommentBean as the
 * per-account counterpart of ActionStatics. Each starts at zero and changes only through its
 * setter, with no check for negative values.
 */
package com.dorrerio.acm.rest.content;

public class AccountActionStatics {
    private long praisedTotal;
    private long stepedTotal;
    private long sharedTotal;
    private long favoratedTotal;

    public long getPraisedTotal() {
        return praisedTotal;
    }

    public void setPraisedTotal(long praisedTotal) {
        this.praisedTotal = praisedTotal;
    }

    public long getStepedTotal() {
        return stepedTotal;
    }

    public void setStepedTotal(long stepedTotal) {
        this.stepedTotal = stepedTotal;
    }

    public long getSharedTotal() {
        return sharedTotal;
    }

    public void setSharedTotal(long sharedTotal) {
        this.sharedTotal = sharedTotal;
    }

    public long getFavoratedTotal() {
        return favoratedTotal;
    }

    public void setFavoratedTotal(long favoratedTotal) {
        this.favoratedTotal = favoratedTotal;
    }
}
