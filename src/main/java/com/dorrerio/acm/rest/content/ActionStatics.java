/*
 * Holds five long counters for praises, steps, shares, comments and favourites on an item. It has
 * all the fields of AccountActionStatics plus the comment count, but the two classes share no
 * supertype, so converting between them means copying each field by hand. Counters start at zero
 * and the setters accept any value.
 */
package com.dorrerio.acm.rest.content;

public class ActionStatics {
    private long praisedTotal;
    private long stepedTotal;
    private long sharedTotal;
    private long commentedTotal;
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

    public long getCommentedTotal() {
        return commentedTotal;
    }

    public void setCommentedTotal(long commentedTotal) {
        this.commentedTotal = commentedTotal;
    }

    public long getFavoratedTotal() {
        return favoratedTotal;
    }

    public void setFavoratedTotal(long favoratedTotal) {
        this.favoratedTotal = favoratedTotal;
    }
}
