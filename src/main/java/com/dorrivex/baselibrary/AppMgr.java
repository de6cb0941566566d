package com.dorrivex.baselibrary;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the open activities; BaseActivity adds itself in onCreate and removes itself in onDestroy.
 */
public class AppMgr {
    private static final AppMgr INSTANCE = new AppMgr();
    private final List<Activity> mActs = new ArrayList<>();

    private AppMgr() {
    }

    public static AppMgr getInstance() {
        return INSTANCE;
    }

    public void addAct(Activity act) {
        mActs.add(act);
    }

    public void removeAct(Activity act) {
        mActs.remove(act);
    }

    public void closeAct(Activity act) {
        mActs.remove(act);
        if (act != null && !act.isFinishing()) {
            act.finish();
        }
    }

    /**
     * Finishes every tracked activity. One started just before this call has not reached onCreate
     * yet, so it is not tracked and survives.
     */
    public void closeAllActs() {
        List<Activity> acts = new ArrayList<>(mActs);
        mActs.clear();
        for (Activity act : acts) {
            if (!act.isFinishing()) {
                act.finish();
            }
        }
    }
}
