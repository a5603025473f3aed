/*
 * Holds the content of one share: a general text, two more text variants whose names end in qq and
 * weixin, an image address, a title and a link. The fields and accessors keep their underscores,
 * so any code that fills or reads them by name must match these spellings.
 */
package com.dallanor.rtbuy.dto;

/**
 * 分享内容
 */
public class ShareDto {

	private String share_content;
	private String share_contentqq;
	private String share_contentweixin;
	/**
	 * The image address is kept as text, and nothing here checks its form.
	 */
	private String share_img_url;
	private String share_title;
	private String share_url;

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_contentqq() {
		return share_contentqq;
	}

	public void setShare_contentqq(String share_contentqq) {
		this.share_contentqq = share_contentqq;
	}

	public String getShare_contentweixin() {
		return share_contentweixin;
	}

	public void setShare_contentweixin(String share_contentweixin) {
		this.share_contentweixin = share_contentweixin;
	}

	public String getShare_img_url() {
		return share_img_url;
	}

	public void setShare_img_url(String share_img_url) {
		this.share_img_url = share_img_url;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}
