/*
 * A plain Dialog whose only content is an indeterminate ProgressBar, used as the loading
 * indicator.
 */
package com.pelvavik.degao.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class UniLoadingDialog extends Dialog {

    public UniLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
