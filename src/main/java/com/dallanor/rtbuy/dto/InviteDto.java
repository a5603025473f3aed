/*
 * Plain data holder for the four string fields of an invitation result; each field has a matching
 * getter and setter with no checks.
 */
package com.dallanor.rtbuy.dto;

/**
 * 邀请成功后，下级返回给上级的邀请详细信息
 */
public class InviteDto{
    //被邀请人信息标识
    private String inviteCode;

    //上下级关系，0 毛利分成 1利润分成
    private String item;

    //消息标识 0 下级会员  1 下级服务商
    private String msgCode;

    //下级获得的上级分成 签约成功，按照下级会员，服务商，分别创建
    private String inviPay;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    /**
     * The share amount is kept as a string; callers parse it if needed.
     */
    public String getInviPay() {
        return inviPay;
    }

    public void setInviPay(String inviPay) {
        this.inviPay = inviPay;
    }
}
