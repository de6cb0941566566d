/*
 * Shows three tappable images, each opening HealthGuideActivity with its own string argument, and
 * fills them with pictures named in a reply posted to handlershow. initialize starts a
 * ThreadSenPost with code 1, then gives all three images one height derived from the screen width.
 * When the reply arrives, the handler parses its JSON and loads the first three image URLs with
 * Glide. Because the reply can arrive after the view is gone, the handler checks the context and
 * all three views before touching them.
 */
package com.rj.lianyou.ui2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.rj.lianyou.R;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui4.ThreadSenPost;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.base.BaseFragment;
import com.dorrivex.baselibrary.utils.DisplayUtil;
import com.dorrivex.baselibrary.utils.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroFragment extends BaseFragment {

    ImageView ivProfitImage;
    ImageView ivMciImage;
    ImageView ivDuostandImage;

    public static IntroFragment newInstance() {
        Bundle args = new Bundle();
        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro;
    }

    /**
     * Built without a Looper argument, so its messages run on the looper of the thread that
     * creates the fragment.
     */
    Handler handlershow = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returns quietly when the fragment is detached or its views are unbound, so a late
            // reply is dropped.
            if (getContext() == null || ivProfitImage == null || ivMciImage == null || ivDuostandImage == null) {
                return;
            }
            Bundle data = msg.getData();
            String val = data.getString("data");
            // A status other than 1 changes nothing. Malformed JSON or a missing key is swallowed
            // by the empty catch, leaving the images as they were, or only partly loaded.
            try {
                JSONObject jsonObject = new JSONObject(val);
                int status = jsonObject.getInt("status");
                if (status == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Entries 0, 1 and 2 fill the three images in order. Further entries are read
                    // but ignored, and fewer entries leave the remaining images unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String image = jsonObject2.getString("image");
                        if (i == 0) {
                            Glide.with(getContext()).load(image).crossFade().into(ivProfitImage);
                        } else if (i == 1) {
                            Glide.with(getContext()).load(image).crossFade().into(ivMciImage);
                        } else if (i == 2) {
                            Glide.with(getContext()).load(image).crossFade().into(ivDuostandImage);
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }
    };

    public void initicon() {
        new ThreadSenPost(handlershow, 1).start();
    }

    @Override
    protected void initialize() {
        // Starts the request before sizing the images; the null checks in the handler cover a
        // reply that arrives at any point.
        initicon();
        // These casts need each image's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivProfitImage.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ivMciImage.getLayoutParams();
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) ivDuostandImage.getLayoutParams();

        // Keeps a 1006:357 width-to-height ratio over the screen width minus 30dp. For example, a
        // 1080px screen at 3x density gives 357 * (1080 - 90) / 1006 = 351px. Multiplying before
        // dividing keeps precision, and integer division truncates the result.
        int condition = (357 * (ScreenUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 30))) / 1006;

        layoutParams.height = condition;
        layoutParams2.height = condition;
        layoutParams3.height = condition;

        ivProfitImage.setLayoutParams(layoutParams);
        ivMciImage.setLayoutParams(layoutParams2);
        ivDuostandImage.setLayoutParams(layoutParams3);
    }

    /**
     * Ids other than the three images are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivProfitImage:
                GActHelper.startAct(getContext(), HealthGuideActivity.class, "3");
                break;
            case R.id.ivMciImage:
                GActHelper.startAct(getContext(), HealthGuideActivity.class, "8");
                break;
            case R.id.ivDuostandImage:
                GActHelper.startAct(getContext(), HealthGuideActivity.class, "9");
                break;
        }
    }
}
