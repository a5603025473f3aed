package com.dallanor.rtbuy.listener;

import com.dallanor.rtbuy.dto.Version;

/**
 * Callback interface that hands an implementer the Version object reported as new.
 */
public interface UpdateVersionListener {
    public void getNewVersion(Version version);
}
