/*
 * Account data plus a head-image attachment, which is stored and returned as the same reference,
 * not copied.
 */
package cn.fenveren.lsxw.rest.profile;

import cn.fenveren.lsxw.rest.attachment.BaseAttachmentBean;

public class AuthorBean extends BaseAccountBean {
	private static final long serialVersionUID = -6477965936787276956L;
    private BaseAttachmentBean headImage;//评论人头像

	public BaseAttachmentBean getHeadImage() {
		return headImage;
	}

	public void setHeadImage(BaseAttachmentBean headImage) {
		this.headImage = headImage;
	}
}
