/*
 * Registration screen with two tab buttons over a ViewPager whose pages come from
 * RegFragmentAdapter: account registration at position 0 and mobile registration at position 1.
 * Tapping a button marks it selected, clears the other one and switches the pager to the matching
 * page.
 */
package com.pelvavik.degao.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.pelvavik.degao.R;
import com.pelvavik.degao.activity.base.BaseActivity;
import com.pelvavik.degao.adapter.RegFragmentAdapter;

public class RegActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager  mViewPager;
    private Button btn_reg_mobile;
    private Button btn_reg_account;
    private RegFragmentAdapter mViewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        initData();
    }

    private void initView(){
        btn_reg_mobile = findView(R.id.btn_reg_mobile);
        btn_reg_account = findView(R.id.btn_reg_account);
        btn_reg_mobile.setOnClickListener(this);
        btn_reg_account.setOnClickListener(this);
        // Account starts selected because the pager opens on page 0, which is the account page.
        btn_reg_account.setSelected(true);
        btn_reg_mobile.setSelected(false);
        title_name.setText("注册账号");
        mViewPager = findViewById(R.id.vp_Main);
        //页面内容的适配器
        mViewPagerAdapter = new RegFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_reg_account:
                btn_reg_account.setSelected(true);
                btn_reg_mobile.setSelected(false);
                // Selection state and page change together; the position constants must match the
                // order in which the adapter adds its fragments.
                mViewPager.setCurrentItem(RegFragmentAdapter.POSITION_ACCOUNT);
                break;
            case R.id.btn_reg_mobile:
                btn_reg_account.setSelected(false);
                btn_reg_mobile.setSelected(true);
                mViewPager.setCurrentItem(RegFragmentAdapter.POSITION_MOBILE);
                break;
            case R.id.title_left_tv:
                finish();
                break;
        }

    }

    private void initData(){
    }






}
