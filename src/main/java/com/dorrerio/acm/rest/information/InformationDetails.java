/*
 * Information record with an image collection that sorts by priority through compareTo, with unset
 * priorities last.
 */
package com.dorrerio.acm.rest.information;

import com.dorrerio.acm.rest.attachment.AttachmentBean;

import java.util.Collection;

public class InformationDetails extends InformationBean implements Comparable<InformationDetails>{
	
	private static final long serialVersionUID = 6639233514809311341L;
	private Collection<AttachmentBean> images;

	public Collection<AttachmentBean> getImages() {
		return images;
	}

	public void setImages(Collection<AttachmentBean> images) {
		this.images = images;
	}

	@Override
	public int compareTo(InformationDetails o) {
		// Items without a priority sort after all that have one, and equal among themselves.
		if(o.getPriority()==null||getPriority()==null){
			// If this priority is null and the other's is set, 1 - 0 = 1 puts this after the
			// other; if both are null the result is 0.
			return (getPriority()==null?1:0)-(o.getPriority()==null?1:0);
		}
		
		// Subtracting this priority from the other's sorts higher values first: for this = 5 and
		// other = 3, 3 - 5 = -2, so 5 comes before 3.
		long result = o.getPriority()-getPriority();
		
		return (int)result;
	}
}
