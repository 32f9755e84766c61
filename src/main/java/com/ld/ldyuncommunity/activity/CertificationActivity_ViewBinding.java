/*
 * Connects CertificationActivity's title, name, card and submit fields to the views with those
 * ids, and sends submit taps to onViewClicked. The one-argument constructor searches the
 * activity's decor view. unbind clears the fields and the click listener and may run only once; a
 * second call throws.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

public class CertificationActivity_ViewBinding implements Unbinder
{
    private CertificationActivity activity;
    /**
     * Kept so that unbind can remove the click listener set here.
     */
    private View submitView;

    @UiThread
    public CertificationActivity_ViewBinding(CertificationActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CertificationActivity_ViewBinding(final CertificationActivity target, View source)
    {
        this.activity = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", REditText.class);
        target.cardId = Utils.findRequiredViewAsType(source, R.id.card_id, "field 'cardId'", REditText.class);
        // Submit is looked up once as a plain View, so the same instance serves both the typed
        // field and the click listener.
        View view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", RTextView.class);
        this.submitView = view;
        // The debouncing listener drops rapid repeat taps, then doClick passes the tapped view to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CertificationActivity target = this.activity;
        // A null activity means unbind has already run.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.mTvTitle = null;
        target.realName = null;
        target.cardId = null;
        target.submit = null;

        this.submitView.setOnClickListener(null);
        this.submitView = null;
    }
}
