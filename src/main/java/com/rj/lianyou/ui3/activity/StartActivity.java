/*
 * Shows the first screen: a logo chosen by the stored language value, and an agreement checkbox
 * that must be ticked before the user can go on to login. Taps on the label and the two agreement
 * links, and on continue and exit, all land in one onClick switch on the view id. The links open
 * HealthGuideActivity with "1" or "2" as its argument. Continue calls putFrist(false), opens
 * LoginActivity and finishes only when the box is checked; otherwise it shows a toast and stays.
 * The annotated fields are filled by StartActivity_ViewBinding before initialize reads them.
 */
package com.rj.lianyou.ui3.activity;

import android.annotation.SuppressLint;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui.login.LoginActivity;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.ToastUtil;

public class StartActivity extends ToolbarActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initialize() {
        // Value 1 loads the logo_cn drawable; values 2 to 5 all load the same logo_cs mipmap; any
        // other value matches no case and loads nothing, so the image keeps whatever the layout
        // gives it.
        int ln = BaseSPManager.getLanguage();
        switch (ln) {
            case 1:
                Glide.with(getContext()).load(R.drawable.logo_cn).dontAnimate().into(image_logo);
                break;
            case 2:
                Glide.with(getContext()).load(R.mipmap.logo_cs).dontAnimate().into(image_logo);
                break;
            case 3:
                Glide.with(getContext()).load(R.mipmap.logo_cs).dontAnimate().into(image_logo);
                break;
            case 4:
                Glide.with(getContext()).load(R.mipmap.logo_cs).dontAnimate().into(image_logo);
                break;
            case 5:
                Glide.with(getContext()).load(R.mipmap.logo_cs).dontAnimate().into(image_logo);
                break;
        }
    }


    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.textviewyes, R.id.tvExit, R.id.tvIn, R.id.ser_pro, R.id.yinsi_pro})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textviewyes:
                // Tapping the text next to the box flips it, so the label works the same as
                // tapping the checkbox itself.
                checkbox_true.setChecked(!checkbox_true.isChecked());
                break;
            case R.id.ser_pro:
                // Both agreement links open the same screen, told apart only by the string
                // argument "1" or "2".
                GActHelper.startAct(getContext(), HealthGuideActivity.class, "1");
                break;
            case R.id.yinsi_pro:
                GActHelper.startAct(getContext(), HealthGuideActivity.class, "2");
                break;
            case R.id.tvIn:
                // Login is gated on the checkbox; the state is read at the moment of the tap.
                if (checkbox_true.isChecked()) {
                    putFrist(false);
                    GActHelper.startAct(getActivity(), LoginActivity.class);
                    // Finishing here removes this screen from the back stack, so back from login
                    // does not return to it.
                    finish();
                } else {
                    // Unchecked case: shows the hint_login string with the error icon and leaves
                    // the user on this screen.
                    ToastUtil.sw(getString(R.string.hint_login), R.drawable.error);
                }
                break;
            case R.id.tvExit:
                finish();
                break;
        }
    }


    /**
     * Package-private so the binding class in the same package can assign it; it stays null until
     * binding runs.
     */
    @BindView(R.id.image_logo)
    ImageView image_logo;
    @BindView(R.id.checkbox_true)
    CheckBox checkbox_true;
    @BindView(R.id.textviewyes)
    AppCompatTextView textviewyes;

}
