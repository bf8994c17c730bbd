/*
 * Copies eight views out of an inflated layout into the matching fields of a CommitPhotoAty, and
 * clears them again. Butter Knife calls bind with a finder and a source such as the activity. Each
 * view is looked up by its resource id and then cast to the declared field type, and the quoted
 * field name is used only in the error message. unbind comes after bind and sets the same eight
 * fields back to null, so the activity no longer holds the view objects.
 */
package com.dranonex.ejl.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class CommitPhotoAty$$ViewBinder<T extends CommitPhotoAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup, and each view is stored in its field before the
        // next lookup overwrites it.
        View view;
        // findRequiredView fails with an exception naming the field if the id is absent from the
        // layout. castView fails the same way if the view is not the declared ImageView or
        // TextView. A layout change that drops or retypes any of these ids therefore breaks
        // binding here.
        view = (View) finder.findRequiredView(source, R.id.iv_user_commit_photo_back, "field 'ivUserCommitPhotoBack'");
        target.ivUserCommitPhotoBack = (ImageView) finder.castView(view, R.id.iv_user_commit_photo_back, "field 'ivUserCommitPhotoBack'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_change_data_ok, "field 'tvUserChangeDataOk'");
        target.tvUserChangeDataOk = (TextView) finder.castView(view, R.id.tv_user_change_data_ok, "field 'tvUserChangeDataOk'");
        view = (View) finder.findRequiredView(source, R.id.iv_commit_photo_vcard_front, "field 'ivCommitPhotoVcardFront'");
        target.ivCommitPhotoVcardFront = (ImageView) finder.castView(view, R.id.iv_commit_photo_vcard_front, "field 'ivCommitPhotoVcardFront'");
        view = (View) finder.findRequiredView(source, R.id.iv_commit_photo_vcard_opposite, "field 'ivCommitPhotoVcardOpposite'");
        target.ivCommitPhotoVcardOpposite = (ImageView) finder.castView(view, R.id.iv_commit_photo_vcard_opposite, "field 'ivCommitPhotoVcardOpposite'");
        view = (View) finder.findRequiredView(source, R.id.iv_commit_photo_bank_card_front, "field 'ivCommitPhotoBankCardFront'");
        target.ivCommitPhotoBankCardFront = (ImageView) finder.castView(view, R.id.iv_commit_photo_bank_card_front, "field 'ivCommitPhotoBankCardFront'");
        view = (View) finder.findRequiredView(source, R.id.iv_commit_photo_bank_card_opposite, "field 'ivCommitPhotoBankCardOpposite'");
        target.ivCommitPhotoBankCardOpposite = (ImageView) finder.castView(view, R.id.iv_commit_photo_bank_card_opposite, "field 'ivCommitPhotoBankCardOpposite'");
        view = (View) finder.findRequiredView(source, R.id.iv_commit_photo_hand_vcard_front, "field 'ivCommitPhotoHandVcardFront'");
        target.ivCommitPhotoHandVcardFront = (ImageView) finder.castView(view, R.id.iv_commit_photo_hand_vcard_front, "field 'ivCommitPhotoHandVcardFront'");
        view = (View) finder.findRequiredView(source, R.id.iv_commit_photo_credit_front, "field 'ivCommitPhotoCreditFront'");
        target.ivCommitPhotoCreditFront = (ImageView) finder.castView(view, R.id.iv_commit_photo_credit_front, "field 'ivCommitPhotoCreditFront'");
    }

    @Override
    public void unbind(T target) {
        // Each field bound in bind is nulled here in the same order, so a field added to bind
        // needs a matching line here.
        target.ivUserCommitPhotoBack = null;
        target.tvUserChangeDataOk = null;
        target.ivCommitPhotoVcardFront = null;
        target.ivCommitPhotoVcardOpposite = null;
        target.ivCommitPhotoBankCardFront = null;
        target.ivCommitPhotoBankCardOpposite = null;
        target.ivCommitPhotoHandVcardFront = null;
        target.ivCommitPhotoCreditFront = null;
    }
}
