package com.lannoren.www.bean;

/**
 * Same single method as BeanInterf2. The two are distinct types, so implementing one does not
 * satisfy the other.
 */
public interface BeanInterf {
    // 返回用于区分 bean 种类的类型码
    int getBeanType();
}
