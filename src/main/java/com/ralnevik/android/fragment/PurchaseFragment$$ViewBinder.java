/*
 * Binds the fragment's pricesLayout field to the view with id R.id.pricesLayout found in the given
 * source, and returns an Unbinder that clears it again. The binding happens in the InnerUnbinder
 * constructor. unbind nulls both the fragment field and the unbinder's own target reference, so a
 * second call finds no target and throws.
 */
package com.ralnevik.android.fragment;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralnevik.R;

public final class PurchaseFragment$$ViewBinder implements ViewBinder<PurchaseFragment> {
    @Override
    public Unbinder bind(Finder finder, PurchaseFragment target, Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    private static final class InnerUnbinder implements Unbinder {
        private PurchaseFragment target;

        InnerUnbinder(PurchaseFragment target, Finder finder, Object view) {
            this.target = target;
            target.pricesLayout = finder.findRequiredViewAsType(view, R.id.pricesLayout, "field 'pricesLayout'",
                    LinearLayout.class);
        }

        @Override
        public void unbind() {
            PurchaseFragment target = this.target;
            // A null target means unbind already ran. A repeated call fails loudly instead of
            // being ignored.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.pricesLayout = null;
            this.target = null;
        }
    }
}
