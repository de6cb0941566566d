/*
 * Binds ConnectIDActivity's toolbar, device picture, ID field and OK text by resource ID, and
 * routes clicks on the picture and on OK to the activity's onClick. The constructor fills the
 * activity's fields from the given root view and keeps the two clickable views so unbind can
 * detach their listeners. ButterKnife's DebouncingOnClickListener drops a click that follows
 * another too closely. unbind clears every bound field and listener and may run only once; a
 * second call throws IllegalStateException.
 */
package com.rj.lianyou.ui.connect.IDConnect;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class ConnectIDActivity_ViewBinding implements Unbinder {
  private ConnectIDActivity target;

  private View viewDeviceIdPic;

  private View viewOk;

  public ConnectIDActivity_ViewBinding(ConnectIDActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectIDActivity_ViewBinding(final ConnectIDActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    view = Utils.findRequiredView(source, R.id.device_id_pic, "field 'device_id_pic' and method 'onClick'");
    target.device_id_pic = Utils.castView(view, R.id.device_id_pic, "field 'device_id_pic'", ImageView.class);
    viewDeviceIdPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.et_device_id = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'et_device_id'", EditText.class);
    // R.id.ok is the same ID that onClick switches on; changing it here or in the layout breaks
    // the OK path.
    view = Utils.findRequiredView(source, R.id.ok, "field 'tv_ok' and method 'onClick'");
    target.tv_ok = Utils.castView(view, R.id.ok, "field 'tv_ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectIDActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.device_id_pic = null;
    target.et_device_id = null;
    target.tv_ok = null;

    viewDeviceIdPic.setOnClickListener(null);
    viewDeviceIdPic = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
