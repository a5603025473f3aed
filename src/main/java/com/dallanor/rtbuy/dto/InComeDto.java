/*
 * Holds one income record for display: month, category name, time and amount as strings, plus an
 * id and a numeric total. Records nest through subIcs, which holds further InComeDto entries, so
 * one record can carry child records of the same shape.
 */
package com.dallanor.rtbuy.dto;

import java.util.List;

public class InComeDto {
    //月份
    private String icmon;
    //收益内容 一级 升级获得收益 二级 佣金收益 三级 贡献收益
    private String icName;
    //时间
    private String icTime;
    //收益额度
    private String icprice;
    //下级数据
    private List<InComeDto> subIcs;

    private String icId;

    /**
     * Numeric total kept apart from the string amount icprice; as a boxed Double it may be null.
     */
    private Double tolIcPrice;

    public Double getTolIcPrice() {
        return tolIcPrice;
    }

    public void setTolIcPrice(Double tolIcPrice) {
        this.tolIcPrice = tolIcPrice;
    }

    public String getIcId() {
        return icId;
    }

    public void setIcId(String icId) {
        this.icId = icId;
    }

    public String getIcmon() {
        return icmon;
    }

    public void setIcmon(String icmon) {
        this.icmon = icmon;
    }

    public String getIcName() {
        return icName;
    }

    public void setIcName(String icName) {
        this.icName = icName;
    }

    public String getIcTime() {
        return icTime;
    }

    public void setIcTime(String icTime) {
        this.icTime = icTime;
    }

    public String getIcprice() {
        return icprice;
    }

    public void setIcprice(String icprice) {
        this.icprice = icprice;
    }

    public List<InComeDto> getSubIcs() {
        return subIcs;
    }

    public void setSubIcs(List<InComeDto> subIcs) {
        this.subIcs = subIcs;
    }
}
