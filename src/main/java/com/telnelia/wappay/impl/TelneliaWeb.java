/*
 * Field annotation that names the PayMethod a field supplies. Runtime retention lets
 * PayHelper.readOrder find it by reflection.
 */
package com.telnelia.wappay.impl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记订单实体中提供某个支付参数的字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TelneliaWeb {
    PayMethod pay();
}
