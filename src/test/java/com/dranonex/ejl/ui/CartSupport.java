package com.dranonex.ejl.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SingleChoiceItemsView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.mall.MallStore;

/** Shared steps of the cart and checkout tests: a signed-in user puts products into the cart through the screens. */
public abstract class CartSupport extends BrowseSupport {

    protected static final String PHONE = "13800000002";

    protected MallStore.User user() {
        return server.store().userByPhone(PHONE);
    }

    protected List<MallStore.CartItem> cart() {
        List<MallStore.CartItem> mine = new ArrayList<>();
        for (MallStore.CartItem c : server.store().cart) {
            if (c.userId == user().id) {
                mine.add(c);
            }
        }
        return mine;
    }

    /** Opens the product's detail page as the home grid does and taps "add to cart" (or "buy now"); returns the attribute dialog. */
    protected ChoseProductDetailAty openChooser(long productId, long shopId, boolean buyNow) throws Exception {
        final ProductDetailAty detail = open(ProductDetailAty.class,
                new Intent().putExtra("productId", productId).putExtra("shopId", shopId));
        waitFor(() -> text(detail, R.id.iv_shop_product_title).length() > 0);
        detail.findViewById(buyNow ? R.id.tv_gotobuy : R.id.tv_add_car).performClick();
        final ChoseProductDetailAty chooser = (ChoseProductDetailAty) follow(detail);
        waitFor(() -> text(chooser, R.id.att1_name).length() > 0);
        return chooser;
    }

    /** Picks the attribute values by position (-1 leaves that row alone) and taps the confirm button. */
    protected static void choose(Activity chooser, int attr1, int attr2) {
        if (attr1 >= 0) {
            ((SingleChoiceItemsView) chooser.findViewById(R.id.fa_items)).getItemView(attr1).performClick();
        }
        if (attr2 >= 0) {
            ((SingleChoiceItemsView) chooser.findViewById(R.id.chid_items)).getItemView(attr2).performClick();
        }
        chooser.findViewById(R.id.btn_buy).performClick();
    }

    /** Taps the confirm button of DialogUtils.showDialog (it puts "ok" on the dialog's negative button). */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
