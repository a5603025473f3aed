/* Stand-in for Easemob chat (a chat service that is not here): hears that a call succeeded. */
package com.easemob;

public interface EMCallBack {
    void onSuccess();
}
