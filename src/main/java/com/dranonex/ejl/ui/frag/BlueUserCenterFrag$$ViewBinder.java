/*
 * Attaches each view field of BlueUserCenterFrag to the view with the matching resource id, and
 * later releases those references. bind looks up every id in the given source through the
 * ButterKnife finder. It casts each result to the field's declared type and stores it directly on
 * the target. unbind sets the same twenty fields back to null. The fragment may use these fields
 * only between the two calls: before bind and after unbind they are null.
 */
package com.dranonex.ejl.ui.frag;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SimpleSettingBar;

/**
 * T is bounded by BlueUserCenterFrag so the binder can assign the fragment's fields without
 * accessors. This works because the fields have no access modifier and the binder is declared in
 * the same package.
 */
public class BlueUserCenterFrag$$ViewBinder<T extends BlueUserCenterFrag> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here is required. findRequiredView throws when the source lacks the view, and the
   * quoted string only names the field in that error. A missing view therefore stops binding at
   * that point, and every field listed after it stays null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ss_user_center_income_blue, "field 'ssusercenterincomeblue'");
    // castView converts the found View to the field's declared type, SimpleSettingBar for the
    // first eight fields. The view in the layout under this id must be of that type, or the cast
    // fails with an error naming the field.
    target.ssusercenterincomeblue = finder.castView(view, R.id.ss_user_center_income_blue, "field 'ssusercenterincomeblue'");
    view = finder.findRequiredView(source, R.id.ss_user_center_zhanghu_blue, "field 'ssusercenterzhanghublue'");
    target.ssusercenterzhanghublue = finder.castView(view, R.id.ss_user_center_zhanghu_blue, "field 'ssusercenterzhanghublue'");
    view = finder.findRequiredView(source, R.id.ss_user_center_zhanghu_shengji, "field 'ssusercenterzhanghushengji'");
    target.ssusercenterzhanghushengji = finder.castView(view, R.id.ss_user_center_zhanghu_shengji, "field 'ssusercenterzhanghushengji'");
    view = finder.findRequiredView(source, R.id.ss_user_center_mycollection, "field 'ssusercentermycollection'");
    target.ssusercentermycollection = finder.castView(view, R.id.ss_user_center_mycollection, "field 'ssusercentermycollection'");
    view = finder.findRequiredView(source, R.id.ss_user_center_myorder, "field 'ssusercentermyorder'");
    target.ssusercentermyorder = finder.castView(view, R.id.ss_user_center_myorder, "field 'ssusercentermyorder'");
    view = finder.findRequiredView(source, R.id.ss_user_center_shippingaddress, "field 'ssusercentershippingaddress'");
    target.ssusercentershippingaddress = finder.castView(view, R.id.ss_user_center_shippingaddress, "field 'ssusercentershippingaddress'");
    view = finder.findRequiredView(source, R.id.ss_user_center_mycooperation, "field 'ssusercentermycooperation'");
    target.ssusercentermycooperation = finder.castView(view, R.id.ss_user_center_mycooperation, "field 'ssusercentermycooperation'");
    view = finder.findRequiredView(source, R.id.ss_user_center_aboutus, "field 'ssusercenteraboutus'");
    target.ssusercenteraboutus = finder.castView(view, R.id.ss_user_center_aboutus, "field 'ssusercenteraboutus'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone'");
    target.tv_user_phone = finder.castView(view, R.id.tv_user_phone, "field 'tv_user_phone'");
    view = finder.findRequiredView(source, R.id.iv_user_center_more_blue, "field 'ivusercentermoreblue'");
    target.ivusercentermoreblue = finder.castView(view, R.id.iv_user_center_more_blue, "field 'ivusercentermoreblue'");
    view = finder.findRequiredView(source, R.id.iv_blue_my_photo, "field 'iv_blue_my_photo'");
    target.iv_blue_my_photo = finder.castView(view, R.id.iv_blue_my_photo, "field 'iv_blue_my_photo'");
    view = finder.findRequiredView(source, R.id.civ_user_center_userpic_blue, "field 'civ_user_center_userpic_blue'");
    target.civ_user_center_userpic_blue = finder.castView(view, R.id.civ_user_center_userpic_blue, "field 'civ_user_center_userpic_blue'");
    // The two layout containers are bound like the widgets. The fragment shows one and hides the
    // other to switch between its logged-in and logged-out states.
    view = finder.findRequiredView(source, R.id.rela_denglu_xianshi, "field 'rela_denglu_xianshi'");
    target.rela_denglu_xianshi = finder.castView(view, R.id.rela_denglu_xianshi, "field 'rela_denglu_xianshi'");
    view = finder.findRequiredView(source, R.id.ll_weidenglu_xianshi, "field 'll_weidenglu_xianshi'");
    target.ll_weidenglu_xianshi = finder.castView(view, R.id.ll_weidenglu_xianshi, "field 'll_weidenglu_xianshi'");
    view = finder.findRequiredView(source, R.id.tv_user_center_username_blue, "field 'tv_user_center_username_blue'");
    target.tv_user_center_username_blue = finder.castView(view, R.id.tv_user_center_username_blue, "field 'tv_user_center_username_blue'");
    view = finder.findRequiredView(source, R.id.tv_vip_dengji, "field 'tv_vip_dengji'");
    target.tv_vip_dengji = finder.castView(view, R.id.tv_vip_dengji, "field 'tv_vip_dengji'");
    view = finder.findRequiredView(source, R.id.tv_shenhezhuangtai, "field 'tv_shenhezhuangtai'");
    target.tv_shenhezhuangtai = finder.castView(view, R.id.tv_shenhezhuangtai, "field 'tv_shenhezhuangtai'");
    view = finder.findRequiredView(source, R.id.tv_blue_user_my_phone, "field 'tv_blue_user_my_phone'");
    target.tv_blue_user_my_phone = finder.castView(view, R.id.tv_blue_user_my_phone, "field 'tv_blue_user_my_phone'");
    view = finder.findRequiredView(source, R.id.tv_visoncode, "field 'tv_visoncode'");
    target.tv_visoncode = finder.castView(view, R.id.tv_visoncode, "field 'tv_visoncode'");
    view = finder.findRequiredView(source, R.id.tv_tuichu, "field 'tv_tuichu'");
    // The cast target here is Button, because that is the declared type of this field in the
    // fragment.
    target.tv_tuichu = finder.castView(view, R.id.tv_tuichu, "field 'tv_tuichu'");
  }

  /**
   * Clears, in the same order, every reference that bind stored. After this call the fragment
   * holds none of these views, and any use of them before the next bind dereferences null.
   */
  @Override public void unbind(T target) {
    target.ssusercenterincomeblue = null;
    target.ssusercenterzhanghublue = null;
    target.ssusercenterzhanghushengji = null;
    target.ssusercentermycollection = null;
    target.ssusercentermyorder = null;
    target.ssusercentershippingaddress = null;
    target.ssusercentermycooperation = null;
    target.ssusercenteraboutus = null;
    target.tv_user_phone = null;
    target.ivusercentermoreblue = null;
    target.iv_blue_my_photo = null;
    target.civ_user_center_userpic_blue = null;
    target.rela_denglu_xianshi = null;
    target.ll_weidenglu_xianshi = null;
    target.tv_user_center_username_blue = null;
    target.tv_vip_dengji = null;
    target.tv_shenhezhuangtai = null;
    target.tv_blue_user_my_phone = null;
    target.tv_visoncode = null;
    target.tv_tuichu = null;
  }
}
