/*
 * Connects the views of the flagship shop screen to the fields of a FlagshipAty instance. bind
 * looks up each of twenty view ids in the given source, casts each view to its field's declared
 * type and stores it on the target. unbind sets those same twenty fields back to null. bind must
 * run before the activity touches any of these fields, and after unbind every one of them is null
 * again.
 */
package com.dranonex.ejl.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

/**
 * The binder is generic over FlagshipAty subclasses and assigns the fields directly, which
 * compiles only because those fields are not private.
 */
public class FlagshipAty$$ViewBinder<T extends FlagshipAty> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field uses the same two steps: findRequiredView resolves the id against source, then
     * castView converts the view to the field's type. The quoted description names the field in
     * the error ButterKnife raises when the id is absent or the type does not match.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Its value matters only between each
        // find and the cast that follows it.
        View view;
        view = finder.findRequiredView(source, R.id.iv_flagship_back, "field 'ivFlagshipBack'");
        target.ivFlagshipBack = finder.castView(view, R.id.iv_flagship_back, "field 'ivFlagshipBack'");
        view = finder.findRequiredView(source, R.id.rtv_flagship_search, "field 'rtvFlagshipSearch'");
        target.rtvFlagshipSearch = finder.castView(view, R.id.rtv_flagship_search, "field 'rtvFlagshipSearch'");
        view = finder.findRequiredView(source, R.id.iv_go_share, "field 'ivGoShare'");
        target.ivGoShare = finder.castView(view, R.id.iv_go_share, "field 'ivGoShare'");
        view = finder.findRequiredView(source, R.id.iv_flagship_bg, "field 'ivFlagshipBg'");
        target.ivFlagshipBg = finder.castView(view, R.id.iv_flagship_bg, "field 'ivFlagshipBg'");
        view = finder.findRequiredView(source, R.id.tv_flagship_shop_name, "field 'tvFlagshipShopName'");
        target.tvFlagshipShopName = finder.castView(view, R.id.tv_flagship_shop_name, "field 'tvFlagshipShopName'");
        view = finder.findRequiredView(source, R.id.tv_flagship_sell_num, "field 'tvFlagshipSellNum'");
        target.tvFlagshipSellNum = finder.castView(view, R.id.tv_flagship_sell_num, "field 'tvFlagshipSellNum'");
        view = finder.findRequiredView(source, R.id.tv_home_dpsy, "field 'tvHomeDpsy'");
        target.tvHomeDpsy = finder.castView(view, R.id.tv_home_dpsy, "field 'tvHomeDpsy'");
        view = finder.findRequiredView(source, R.id.tv_home_qbsp, "field 'tvHomeQbsp'");
        target.tvHomeQbsp = finder.castView(view, R.id.tv_home_qbsp, "field 'tvHomeQbsp'");
        view = finder.findRequiredView(source, R.id.tv_home_spfl, "field 'tvHomeSpfl'");
        target.tvHomeSpfl = finder.castView(view, R.id.tv_home_spfl, "field 'tvHomeSpfl'");
        view = finder.findRequiredView(source, R.id.tv_home_ppzz, "field 'tvHomePpzz'");
        target.tvHomePpzz = finder.castView(view, R.id.tv_home_ppzz, "field 'tvHomePpzz'");
        view = finder.findRequiredView(source, R.id.lv_flagship_adlist, "field 'lvFlagshipAdlist'");
        target.lvFlagshipAdlist = finder.castView(view, R.id.lv_flagship_adlist, "field 'lvFlagshipAdlist'");
        view = finder.findRequiredView(source, R.id.gv_flagship_shoplist, "field 'gvFlagshipShoplist'");
        target.gvFlagshipShoplist = finder.castView(view, R.id.gv_flagship_shoplist, "field 'gvFlagshipShoplist'");
        view = finder.findRequiredView(source, R.id.civ_flagship_shopimg, "field 'civFlagshipShopimg'");
        target.civFlagshipShopimg = finder.castView(view, R.id.civ_flagship_shopimg, "field 'civFlagshipShopimg'");
        // The field name and the id are spelled differently here. The lookup uses the id, and the
        // quoted string only labels errors, so both lines of a pair must change together.
        view = finder.findRequiredView(source, R.id.rrl_flagship_imgrl, "field 'rrlFlagshipImgUrl'");
        target.rrlFlagshipImgUrl = finder.castView(view, R.id.rrl_flagship_imgrl, "field 'rrlFlagshipImgUrl'");
        view = finder.findRequiredView(source, R.id.rl_top1, "field 'rlFlagshipTop1'");
        target.rlFlagshipTop1 = finder.castView(view, R.id.rl_top1, "field 'rlFlagshipTop1'");
        view = finder.findRequiredView(source, R.id.tv_flagship_shop_follow_info, "field 'tvFlagshipShopFollowInfo'");
        target.tvFlagshipShopFollowInfo = finder.castView(view, R.id.tv_flagship_shop_follow_info, "field 'tvFlagshipShopFollowInfo'");
        view = finder.findRequiredView(source, R.id.rtv_flagship_shop_follow, "field 'btnFlagshipShopFollow'");
        target.btnFlagshipShopFollow = finder.castView(view, R.id.rtv_flagship_shop_follow, "field 'btnFlagshipShopFollow'");
        // The order of the pairs has no effect: each pair reads only source and writes only its
        // own field. A new binding can therefore go anywhere in the sequence, as long as unbind
        // clears it too.
        view = finder.findRequiredView(source, R.id.swipe_flagship, "field 'swipe'");
        target.swipe = finder.castView(view, R.id.swipe_flagship, "field 'swipe'");
        view = finder.findRequiredView(source, R.id.iv_flagship_type, "field 'ivFlagshipType'");
        target.ivFlagshipType = finder.castView(view, R.id.iv_flagship_type, "field 'ivFlagshipType'");
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollview, "field 'scrollView'");
    }

    /**
     * Only the twenty references are cleared. Listeners attached to those views and the views
     * themselves are left untouched.
     */
    @Override
    public void unbind(T target) {
        target.ivFlagshipBack = null;
        target.rtvFlagshipSearch = null;
        target.ivGoShare = null;
        target.ivFlagshipBg = null;
        target.tvFlagshipShopName = null;
        target.tvFlagshipSellNum = null;
        target.tvHomeDpsy = null;
        target.tvHomeQbsp = null;
        target.tvHomeSpfl = null;
        target.tvHomePpzz = null;
        target.lvFlagshipAdlist = null;
        target.gvFlagshipShoplist = null;
        target.civFlagshipShopimg = null;
        target.rrlFlagshipImgUrl = null;
        target.rlFlagshipTop1 = null;
        target.tvFlagshipShopFollowInfo = null;
        target.btnFlagshipShopFollow = null;
        target.swipe = null;
        target.ivFlagshipType = null;
        target.scrollView = null;
    }
}
