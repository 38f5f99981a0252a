/*
 * Builds a dialog that shows a permission explanation and is pinned to the top of the screen. The
 * Builder stores the tip text, and create() inflates the tips layout, fills in the text when one
 * is given, anchors the window to the top and turns off dismissal by outside touch.
 */
package com.dalmero.energy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalmero.energy.R;

public class PermissionDialog extends Dialog {
	public PermissionDialog(Context context, int theme) {
		super(context, theme);
	}

	public PermissionDialog(Context context) {
		super(context);
	}

	protected PermissionDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {
		private Context context;
		private String permissionTips;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 提示权限内容
		 */
		public void setPermissionTips(String permissionTips) {
			// Returns void, so this call cannot be chained; make it as a separate statement before
			// create().
			this.permissionTips = permissionTips;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public PermissionDialog create() {
			final PermissionDialog dialog = new PermissionDialog(context, R.style.Dialog);
			View view = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_permission_tips, null);

			dialog.addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView tvPermissionTips = (TextView) view.findViewById(R.id.tv_permission_tips);
			// When the tip is null or empty, whatever text the layout defines is kept.
			if (!TextUtils.isEmpty(permissionTips)) {
				tvPermissionTips.setText(permissionTips);
			}

			//设置Dialog样式
			Window dialogWindow = dialog.getWindow();
			// Gravity.TOP places the window at the top edge instead of the default centred
			// position.
			dialogWindow.setGravity(Gravity.TOP);

			dialog.setContentView(view);
			// Taps outside the dialog do not close it; it must be closed through code or the back
			// key.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
