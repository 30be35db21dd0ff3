package com.pelvavik.degao.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.degao.AppApplication;
import com.pelvavik.degao.R;
import com.pelvavik.degao.view.UniLoadingDialog;

import org.simple.eventbus.EventBus;

/**
 * Base for the app's activities, shaped like BaseFragment: it registers with EventBus from onCreate
 * to onDestroy, provides a loading dialog, toasts and typed view lookup, and draws its own title bar.
 */
public class BaseActivity extends FragmentActivity {

    protected TextView title_name;
    protected UniLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
        AppApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Shows the layout below the title bar. A click on title_left_tv reaches the activity's own
     * onClick when it is a View.OnClickListener.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        getLayoutInflater().inflate(layoutResID, findViewById(R.id.base_content));
        title_name = findView(R.id.title_name);
        if (this instanceof View.OnClickListener) {
            findView(R.id.title_left_tv).setOnClickListener((View.OnClickListener) this);
        }
    }

    public void setContentViewNoTitle(int layoutResID) {
        super.setContentView(layoutResID);
    }

    protected <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    protected void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new UniLoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    protected void toastMsgShort(int resId) {
        toastMsgShort(getString(resId));
    }

    protected void toastMsgShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
