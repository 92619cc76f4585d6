package com.lannoren.www.bean;

/**
 * Identical signature to BeanInterf, but it is an unrelated type. Code expecting BeanInterf will
 * not accept it.
 */
public interface BeanInterf2 {
    // 返回用于区分 bean 种类的类型码
    int getBeanType();
}
