/*
 * Holds the eight string parameters of a payment order, each tagged with @TelneliaWeb and a
 * PayMethod constant that links it to one parameter of the Telnelia payment library. Values come
 * from the all-argument constructor or the setters; nothing is validated or converted. build()
 * returns the same instance rather than a copy, and it carries the @Telnelia marker that also sits
 * on the class.
 */
package com.dallanor.rtbuy.utils;

import com.telnelia.wappay.impl.PayMethod;
import com.telnelia.wappay.impl.Telnelia;
import com.telnelia.wappay.impl.TelneliaWeb;

@Telnelia
public class OrderItem {
    /**
     * sid	商户ID
     */
    protected
    @TelneliaWeb(pay = PayMethod.SPID)
    String sid;
    /**
     * order	订单号
     */
    protected
    @TelneliaWeb(pay = PayMethod.ORDERID)
    String order;
    /**
     * mz	   商品面额
     */
    protected
    @TelneliaWeb(pay = PayMethod.MZ)
    String mz;
    /**
     * spzdy	自定义参数
     */
    protected
    @TelneliaWeb(pay = PayMethod.SPZDY)
    String spzdy;
    /**
     * uid	用户ID
     */
    protected
    @TelneliaWeb(pay = PayMethod.UID)
    String uid;
    /**
     * spsuc	支付成功通知URL
     */
    protected
    @TelneliaWeb(pay = PayMethod.SPSUC)
    String spsuc;
    /**
     * product	商品名称
     */
    protected
    @TelneliaWeb(pay = PayMethod.PRODUCTNAME)
    String product;
    /**
     * sign	参数串的签名
     */
    protected
    @TelneliaWeb(pay = PayMethod.SIGN)
    String sign;

    /**
     * Leaves every field null until its setter is called.
     */
    public OrderItem() {
    }

    /**
     * Arguments follow field order: sid, order, mz, spzdy, uid, spsuc, product, sign.
     */
    public OrderItem(String sid, String order, String mz, String spzdy, String uid, String spsuc, String product, String sign) {
        this.sid = sid;
        this.order = order;
        this.mz = mz;
        this.spzdy = spzdy;
        this.uid = uid;
        this.spsuc = spsuc;
        this.product = product;
        this.sign = sign;
    }

    @Telnelia
    public OrderItem build() {
        return this;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getMz() {
        return mz;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    public String getSpzdy() {
        return spzdy;
    }

    public void setSpzdy(String spzdy) {
        this.spzdy = spzdy;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSpsuc() {
        return spsuc;
    }

    public void setSpsuc(String spsuc) {
        this.spsuc = spsuc;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * The signature is stored as supplied; nothing in this class computes it from the other
     * fields.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


}
