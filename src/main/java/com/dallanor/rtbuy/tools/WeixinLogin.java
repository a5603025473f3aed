/*
 * Starts a Umeng request for WeChat platform info as soon as an instance is built, and passes the
 * result to the static WeixinLoginListener. On success it stores the openid in preferences and
 * fills otdto from the returned map before calling WeixinLoginBack. On error or cancel it shows a
 * toast and calls WeixinLoginQx. Because the listener is static, setWeixinLoginListener must run
 * before construction; a null listener throws inside the callbacks.
 */
package com.dallanor.rtbuy.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dallanor.rtbuy.RTBuyHtmlApplication;
import com.dallanor.rtbuy.dto.OuthDto;
import com.dallanor.rtbuy.listener.WeixinLoginListener;
import com.dallanor.rtbuy.utils.PreferencesManager;

import java.util.Map;

public class WeixinLogin {

    /**
     * Used only to show toasts from the callbacks.
     */
    Context context;

    /**
     * Shared by all instances; the last listener set receives every callback.
     */
    public static WeixinLoginListener weixinLoginListener;

    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(context, "微信登录成功", Toast.LENGTH_SHORT).show();

            // The openid is saved to preferences and also becomes otdto's uid.
            PreferencesManager.getInstance().setOpenid(data.get("openid"));
            Log.i("openid", data.get("openid") + "");

            otdto.setHeadImg(data.get("profile_image_url"));
            otdto.setUid(data.get("openid"));
            otdto.setName(data.get("screen_name"));
            otdto.setprovince(data.get("province"));
            otdto.setcountry(data.get("country"));
            // The unionid is taken from the map's "uid" entry, not from an entry named unionid.
            otdto.setunionid(data.get("uid"));
            otdto.setcity(data.get("city"));
            String sex = data.get("gender");
            otdto.setSex(sex);
            otdto.setOtherType("2");//登录来源：微信

            Log.i("mydata", data.get("headimgurl") + data.get("openid"));

            weixinLoginListener.WeixinLoginBack(otdto);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(context, "微信登录onError接口触发参数是SHARE_MEDIA=" + platform + "action=" + action + "Throwable" + t, Toast.LENGTH_LONG).show();
            weixinLoginListener.WeixinLoginQx();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(context, "微信登录取消", Toast.LENGTH_SHORT).show();
            weixinLoginListener.WeixinLoginQx();
        }
    };
    /**
     * A single instance per WeixinLogin, filled in place each time onComplete runs and handed to
     * the listener.
     */
    public OuthDto otdto = new OuthDto();

    public static void setWeixinLoginListener(WeixinLoginListener loginListene){
        weixinLoginListener = loginListene;
    }

    public WeixinLogin(Activity context) {
        this.context = context;
        // Returns at once; the outcome arrives later through umAuthListener.
        RTBuyHtmlApplication.myShareAPI.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, umAuthListener);


    }

}
