/*
 * Binds the four TextView fields of a FeesAdapter.FeesViewHolder to views found under a source
 * object, and clears them again. It follows ButterKnife's ViewBinder contract, where bind fills
 * the fields and unbind nulls them.
 */
package com.dranonex.ejl.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranonex.ejl.R;

public class FeesAdapter$FeesViewHolder$$ViewBinder<T extends FeesAdapter.FeesViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up as a required view and then cast to TextView, fees_view included. The
     * quoted field name only labels the error raised when a lookup or cast fails.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_fees_type, "field 'tvfeestypezpw'");
        target.tvfeestypezpw = (TextView) finder.castView(view, R.id.tv_fees_type, "field 'tvfeestypezpw'");
        view = (View) finder.findRequiredView(source, R.id.tv_fees_numbsss, "field 'tvfeesnumbzpw'");
        target.tvfeesnumbzpw = (TextView) finder.castView(view, R.id.tv_fees_numbsss, "field 'tvfeesnumbzpw'");
        view = (View) finder.findRequiredView(source, R.id.tv_fees_timesss, "field 'tvfeestimezpw'");
        target.tvfeestimezpw = (TextView) finder.castView(view, R.id.tv_fees_timesss, "field 'tvfeestimezpw'");
        view = (View) finder.findRequiredView(source, R.id.fees_view, "field 'fees_view'");
        target.fees_view = (TextView) finder.castView(view, R.id.fees_view, "field 'fees_view'");
    }

    /**
     * Dropping the four references lets the views be released; the fields stay null until bind
     * runs again.
     */
    @Override public void unbind(T target) {
        target.tvfeestypezpw = null;
        target.tvfeesnumbzpw = null;
        target.tvfeestimezpw = null;
        target.fees_view = null;
    }
}
