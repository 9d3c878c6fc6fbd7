/*
 * Offers three registration buttons and a back button; each button opens the next screen with an
 * integer "registerType" extra. The shop button goes to LocationActivity with 2, and the master
 * and manufacturer buttons both go to ShopRegistrationActivity with 1 and 4.
 */
package com.taltanor.ui.register.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;

public class PublicRegisterActivity extends BaseActivity {


    private ImageView backImgb;
    private Button btShop;
    private Button btMaster;
    private Button manufacturerRegisterBtn;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_public_register;
    }

    @Override
    public void initView() {
        backImgb = findViewById(R.id.backImgb);
        btShop = findViewById(R.id.btn_shop_register);
        btMaster = findViewById(R.id.btn_master_register);
        manufacturerRegisterBtn = findView(R.id.btn_manufacturer_register);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        backImgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicRegisterActivity.this.finish();
            }
        });
        // Shop registration opens LocationActivity first, tagged with registerType 2.
        btShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PublicRegisterActivity.this, LocationActivity.class);
                intent.putExtra("registerType", 2);
                PublicRegisterActivity.this.startActivity(intent);
            }
        });
        // Master and manufacturer share ShopRegistrationActivity and differ only in registerType:
        // 1 for master and 4 for manufacturer.
        btMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublicRegisterActivity.this, ShopRegistrationActivity.class);
                intent.putExtra("registerType", 1);
                PublicRegisterActivity.this.startActivity(intent);
            }
        });
        manufacturerRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublicRegisterActivity.this, ShopRegistrationActivity.class);
                intent.putExtra("registerType", 4);
                PublicRegisterActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Clicks are handled by the listeners set in initListener, so this override does nothing.
     */
    @Override
    public void onClick(View v) {

    }

}
