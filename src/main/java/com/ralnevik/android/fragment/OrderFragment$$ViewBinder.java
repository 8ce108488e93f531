/*
 * Binds three views of the order layout into the fragment's fields and routes taps on the
 * subscribe frame to the fragment's subscribe handler. bind only creates an InnerUnbinder, whose
 * constructor does every lookup and sets the listener at once. The returned Unbinder is the one
 * handle that clears this work. Its unbind nulls the fields, detaches the listener and drops the
 * fragment, so it works once and throws on a second call.
 */
package com.ralnevik.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralnevik.R;

// Written in Java because the lateinit view properties have to be reset to null on unbind.
public final class OrderFragment$$ViewBinder implements ViewBinder<OrderFragment> {
    @Override
    public Unbinder bind(Finder finder, OrderFragment fragment, Object source) {
        // The required-view lookups throw when an id is absent from source, so binding must come
        // after the layout that holds these ids is inflated.
        return new InnerUnbinder(fragment, finder, source);
    }

    private static final class InnerUnbinder implements Unbinder {
        /**
         * Nulled by unbind, and a null here is how a repeated unbind is detected.
         */
        private OrderFragment target;
        /**
         * Kept only so unbind can remove the click listener from the same view it was set on.
         */
        private View subscribeView;

        InnerUnbinder(final OrderFragment target, Finder finder, Object source) {
            this.target = target;
            this.target.shirtImage = finder.findRequiredViewAsType(source, R.id.iv_order_shirt, "field 'shirtImage'", ImageView.class);
            View view;
            // One lookup serves both the field and the click handler, which is why the description
            // names both for the error message.
            view = finder.findRequiredView(source, R.id.fl_order_subscribe, "field 'subscribeText' and method 'onSubscribeClick'");
            this.target.subscribeText = (FrameLayout) finder.castView(view, R.id.fl_order_subscribe, "field 'subscribeText'");
            subscribeView = view;
            // The debouncing listener drops further taps that arrive in quick succession, which
            // limits duplicate subscribe calls.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onSubscribeClick();
                }
            });
            this.target.orderInput = finder.findRequiredViewAsType(source, R.id.et_order_email, "field 'orderInput'", EditText.class);
        }

        @Override
        public void unbind() {
            OrderFragment target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.shirtImage = null;
            target.subscribeText = null;
            target.orderInput = null;

            // The anonymous listener captures the fragment, so leaving it on the view would keep
            // the fragment reachable from that view.
            subscribeView.setOnClickListener(null);
            subscribeView = null;

            this.target = null;
        }
    }
}
