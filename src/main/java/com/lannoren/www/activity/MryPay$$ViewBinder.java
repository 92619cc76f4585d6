/*
 * Connects each @Bind field of MryPay to its view. bind looks up every id in the source through
 * findRequiredView, which fails when an id is absent, then casts the view to the field's declared
 * type. unbind sets the same sixteen fields back to null, so the activity stops holding references
 * to its views.
 */
package com.lannoren.www.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lannoren.www.R;

public class MryPay$$ViewBinder<T extends MryPay> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached when MryPay.onCreate calls ButterKnife.bind(this) after setContentView, so every id
   * here must exist in content_mry_pay; each string names the field in the error raised when a
   * lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup before its cast.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    // The id full_price maps to the field fullPrice; the message string uses the field name, not
    // the id.
    view = finder.findRequiredView(source, R.id.full_price, "field 'fullPrice'");
    target.fullPrice = finder.castView(view, R.id.full_price, "field 'fullPrice'");
    view = finder.findRequiredView(source, R.id.dingjin1, "field 'dingjin1'");
    target.dingjin1 = finder.castView(view, R.id.dingjin1, "field 'dingjin1'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = finder.castView(view, R.id.discount, "field 'discount'");
    view = finder.findRequiredView(source, R.id.sum, "field 'sum'");
    target.sum = finder.castView(view, R.id.sum, "field 'sum'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    // Both radio buttons are bound, but the pay code reads the group's checked id rather than
    // these fields.
    view = finder.findRequiredView(source, R.id.alipay, "field 'alipay'");
    target.alipay = finder.castView(view, R.id.alipay, "field 'alipay'");
    view = finder.findRequiredView(source, R.id.weixinpay, "field 'weixinpay'");
    target.weixinpay = finder.castView(view, R.id.weixinpay, "field 'weixinpay'");
    view = finder.findRequiredView(source, R.id.pay, "field 'pay'");
    target.pay = finder.castView(view, R.id.pay, "field 'pay'");
    view = finder.findRequiredView(source, R.id.tosetle, "field 'tosetle'");
    target.tosetle = finder.castView(view, R.id.tosetle, "field 'tosetle'");
    view = finder.findRequiredView(source, R.id.evaluate, "field 'evaluate'");
    target.evaluate = finder.castView(view, R.id.evaluate, "field 'evaluate'");
    view = finder.findRequiredView(source, R.id.disborder, "field 'disborder'");
    target.disborder = finder.castView(view, R.id.disborder, "field 'disborder'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order, leaving the target without view
   * references.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.message = null;
    target.topbar = null;
    target.top = null;
    target.fullPrice = null;
    target.dingjin1 = null;
    target.discount = null;
    target.sum = null;
    target.name = null;
    target.phone = null;
    target.alipay = null;
    target.weixinpay = null;
    target.pay = null;
    target.tosetle = null;
    target.evaluate = null;
    target.disborder = null;
  }
}
