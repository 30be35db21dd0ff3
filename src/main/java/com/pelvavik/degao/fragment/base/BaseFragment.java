/*
 * Base for the app's fragments. It logs each overridden lifecycle callback under the subclass's
 * simple name and registers the fragment with the simple EventBus for its lifetime. onAttach
 * stores the activity both as the strong mContext and in a weak reference. onCreate registers with
 * the bus, as sticky when a subclass makes isStickyAvailable return true, and onDestroy
 * unregisters and dismisses the first loading dialog. Two loading dialogs are kept: a cancelable
 * one built on mContext and a non-cancelable one built on the weakly held context; the toast
 * helpers also work when called from background threads.
 */
package com.pelvavik.degao.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelvavik.degao.utils.DLog;
import com.pelvavik.degao.view.UniLoadingDialog;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

public class BaseFragment extends Fragment {

    /**
     * Created lazily by showLoadingDialog() and dropped on dismiss, so each show after a dismiss
     * builds a new dialog.
     */
    protected UniLoadingDialog mLoadingDialog;
    protected UniLoadingDialog mLoadingDialog2;
    /**
     * Set in onAttach; null before the fragment is attached.
     */
    protected Context mContext;

    private WeakReference<Context> mContextWeakReference;

    @Override
    public void onAttach(Activity activity) {
        DLog.d(getClass().getSimpleName(), "onAttach()");
        super.onAttach(activity);
        mContext = activity;
        // Weak copy read only through getContextWeakReference(), which showLoadingDialog2() uses.
        mContextWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DLog.d(getClass().getSimpleName(), "onCreate()");
        super.onCreate(savedInstanceState);
        // Sticky registration also delivers sticky events that were posted before this fragment
        // registered.
        if (isStickyAvailable()) {
            EventBus.getDefault().registerSticky(this);
        } else {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Subclasses return true to register as sticky; the default is plain registration.
     */
    protected boolean isStickyAvailable() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DLog.d(getClass().getSimpleName(), "onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        DLog.d(getClass().getSimpleName(), "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        DLog.d(getClass().getSimpleName(), "onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        DLog.d(getClass().getSimpleName(), "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        DLog.d(getClass().getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        DLog.d(getClass().getSimpleName(), "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        DLog.d(getClass().getSimpleName(), "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        DLog.d(getClass().getSimpleName(), "onDestroy()");
        // Unregistering here keeps the bus from holding the destroyed fragment and delivering
        // events to it.
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        DLog.d(getClass().getSimpleName(), "onDetach()");
        super.onDetach();
    }

    protected void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new UniLoadingDialog(mContext);
        }
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // A dialog that is not showing is kept and reused by the next show call; only a showing
        // dialog is dismissed and discarded.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public void showLoadingDialog2() {
        if (mLoadingDialog2 == null) {
            // getContextWeakReference() gives null when the fragment is not attached or the
            // activity has been collected.
            mLoadingDialog2 = new UniLoadingDialog(getContextWeakReference());
            mLoadingDialog2.setCancelable(false);
            mLoadingDialog2.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog2.show();
    }

    public void dismissLoadingDialog2() {
        if (mLoadingDialog2 != null && mLoadingDialog2.isShowing()) {
            mLoadingDialog2.dismiss();
            mLoadingDialog2 = null;
        }
    }

    /**
     * The result type is inferred from the assignment target, so a mismatched view type throws
     * ClassCastException at the caller.
     */
    protected <T extends View> T findView(View view, int resId) {
        return view.findViewById(resId);
    }

    protected void toastMsgLong(int resId) {
        toastMsgLong(getString(resId));
    }

    protected void toastMsgShort(int resId) {
        toastMsgShort(getString(resId));
    }

    protected void toastMsgLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    protected void toastMsgShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Off the main thread, the toast is posted through the activity's runOnUiThread, which needs
     * mContext to be a FragmentActivity. On the main thread it is shown directly.
     */
    protected void show(final String msg, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ((FragmentActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, duration).show();
                }
            });
        } else {
            Toast.makeText(mContext, msg, duration).show();
        }
    }


    /**
     * Returns null before onAttach, or once the activity has been garbage collected.
     */
    protected Context getContextWeakReference() {
        if (mContextWeakReference != null) {
            return mContextWeakReference.get();
        }
        return null;
    }
}
