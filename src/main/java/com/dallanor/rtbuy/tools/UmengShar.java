/*
 * Starts Umeng social shares from an Activity. One constructor sends an image straight to WeChat.
 * The other first uses configPlatforms to fill missing ShareDto fields with resource defaults,
 * then wraps the link, title, thumbnail and WeChat text in a UMWeb. It then opens a centered share
 * board offering WeChat, WeChat Moments, QQ and QZone. The listener passed in receives the share
 * results.
 */
package com.dallanor.rtbuy.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.dallanor.rtbuy.R;
import com.dallanor.rtbuy.dto.ShareDto;

public class UmengShar {

    /**
     * Set only by the second constructor; configPlatforms reads string resources through it, so it
     * must be assigned before that call.
     */
    private Activity context;
    /**
     * May be replaced by a new ShareDto inside configPlatforms when null was passed.
     */
    private ShareDto sdt;

    /**
     * Shares only the image; the context and sdt fields stay unset on this path.
     */
    public UmengShar(UMShareListener mShareListener, String img, Activity context) {
        UMImage image = new UMImage(context, img);
        /** 微信分享 **/
        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(image)
                        .setCallback(mShareListener)
                        .share();
    }

    /**
     * 分享所有平台
     * @param mShareListener
     * @param context
     * @param sdt
     */
    public UmengShar(final UMShareListener mShareListener, Activity context, ShareDto sdt) {
        this.sdt = sdt;
        this.context = context;

        // Must come before the getters below: afterwards sdt is non-null and its title, URL and
        // WeChat text are non-empty.
        configPlatforms();

        UMImage image = new UMImage(context, this.sdt.getShare_img_url());

        UMWeb web = new UMWeb(this.sdt.getShare_url());
        web.setTitle(this.sdt.getShare_title());//标题
        web.setThumb(image);  //缩略图
        // The WeChat text serves as the description on every platform in the board.
        web.setDescription(this.sdt.getShare_contentweixin());//描述
        /** 分享板 **/
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);

        ShareAction mShareAction = new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN ,SHARE_MEDIA.WEIXIN_CIRCLE ,SHARE_MEDIA.QQ , SHARE_MEDIA.QZONE).withMedia(web).setCallback(mShareListener);
        // open shows the board configured above rather than sharing directly.
        mShareAction.open(config);
    }

    /**
     * Null or empty fields on the caller's ShareDto are changed in place: the QQ and WeChat texts
     * take the page's share_content, the rest defaults from string resources.
     */
    private void configPlatforms() {
        if (null != sdt) {//分享配置信息为空时,设置默认的值
            // When share_content is empty, the share_content resource is used instead, and both
            // texts get the same value. Example: an empty QQ text and a filled WeChat text leave
            // only the QQ text replaced.
            String content = TextUtils.isEmpty(sdt.getShare_content()) ? context.getString(R.string.share_content) : sdt.getShare_content();
            if (null == sdt.getShare_contentqq() || "".equals(sdt.getShare_contentqq())) {
                sdt.setShare_contentqq(content);
            }
            if (null == sdt.getShare_contentweixin() || "".equals(sdt.getShare_contentweixin())) {
                sdt.setShare_contentweixin(content);
            }
            if (null == sdt.getShare_img_url() || "".equals(sdt.getShare_img_url())) {
                // A null image URL becomes an empty string, so the UMImage built later gets a
                // non-null value.
                sdt.setShare_img_url("");
            }
            if (null == sdt.getShare_title() || "".equals(sdt.getShare_title())) {
                sdt.setShare_title(context.getString(R.string.share_title));
            }
            if (null == sdt.getShare_url() || "".equals(sdt.getShare_url())) {
                sdt.setShare_url(context.getString(R.string.share_url));
            }
        } else {
            sdt = new ShareDto();
            sdt.setShare_contentqq(context.getString(R.string.share_content));
            sdt.setShare_contentweixin(context.getString(R.string.share_content));
            sdt.setShare_title(context.getString(R.string.share_title));
            sdt.setShare_url(context.getString(R.string.share_url));
            sdt.setShare_img_url("");
        }
    }
}
