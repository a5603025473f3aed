package com.dallanor.rtbuy.listener;

import com.dallanor.rtbuy.dto.ShareDto;

/**
 * Callback interface that hands an implementer the ShareDto content to share.
 */
public interface ShareListener {
    public void getShareContent(ShareDto share);
}
