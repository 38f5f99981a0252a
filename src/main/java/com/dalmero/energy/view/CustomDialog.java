/*
 * Builds a modal dialog from a fixed layout. A Builder collects a title, a message or a custom
 * content view, up to two button labels with click listeners, and optional agreement text. Then
 * create() inflates the layout, fills or hides each part, and wires the buttons. When agreement
 * text is set, the positive listener fires only once the agreement checkbox is ticked, and that
 * click first runs application-level initialization. Nothing is rendered before create(), so
 * setters may be called in any order, and each call replaces the earlier value.
 */
package com.dalmero.energy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.energy.EnergyApplication;
import com.dalmero.energy.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	protected CustomDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {
		private Context context;
		private String title;
		private CharSequence message;
		private String positiveButtonContent;
		private String negativeButtonContent;
		private View contentView;
		/**
		 * Not set by any setter; each create() call reassigns this and tvAgreement to the views of
		 * the newly inflated layout.
		 */
		private LinearLayout llAgreements;
		private TextView tvAgreement;

		private DialogInterface.OnClickListener positiveButtonListener;
		private DialogInterface.OnClickListener negativeButtonListener;
		private CharSequence agreements;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * The resource is resolved at once through the builder's context, so the title is fixed at
		 * call time, not at create().
		 */
		public Builder setTitle(int titleResId) {
			this.title = (String) this.context.getText(titleResId);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonContent = positiveButtonText;
			this.positiveButtonListener = listener;
			return this;
		}

		/**
		 * Unlike the positive button, this button has only a String overload, with no resource-id
		 * variant.
		 */
		public Builder setNagitiveButton(String nagitiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonContent = nagitiveButtonText;
			this.negativeButtonListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonTextId,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonContent = (String) this.context
					.getText(positiveButtonTextId);
			this.positiveButtonListener = listener;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setAgreement(CharSequence agreements) {
			this.agreements = agreements;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View view = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.custom_dialog_layout, null);

			// Attaching the inflated view here, before the buttons are wired, is what lets
			// dialog.findViewById below find the button views.
			dialog.addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (!TextUtils.isEmpty(title))
				((TextView) view.findViewById(R.id.tv_dialog_title))
						.setText(title);
			else
				Log.w(context.getClass().toString(), "未设置对话框标题！");

			// The message takes precedence: the custom content view is used only when the message
			// is null or empty, and it then replaces every child of the content container.
			if (!TextUtils.isEmpty(message)) {
				((TextView) view.findViewById(R.id.dialog_content))
						.setText(message);
				// Spannable messages get LinkMovementMethod so that clickable spans inside them
				// respond to taps; plain strings skip this.
				if (message instanceof SpannableStringBuilder)
					((TextView) view.findViewById(R.id.dialog_content))
							.setMovementMethod(LinkMovementMethod.getInstance());
			} else if (contentView != null) {
				((LinearLayout) view.findViewById(R.id.dialog_llyout_content))
						.removeAllViews();
				((LinearLayout) view.findViewById(R.id.dialog_llyout_content))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			} else
				Log.w(context.getClass().toString(), "未设置对话框提示内容！");

			tvAgreement = (TextView) view.findViewById(R.id.tv_dialog_agreement);
			final CheckBox cbAgreement = (CheckBox) view.findViewById(R.id.cb_dialog_agreement);
			llAgreements = (LinearLayout) view.findViewById(R.id.ll_dialog_agreement);

			// A null or empty label hides the button; a label with no listener shows a button that
			// gets no click handler here.
			if (!TextUtils.isEmpty(positiveButtonContent)) {
				((TextView) view.findViewById(R.id.tv_dialog_pos))
						.setText(positiveButtonContent);
				if (positiveButtonListener != null) {
					((TextView) dialog.findViewById(R.id.tv_dialog_pos))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The agreement must be accepted before confirming
									if (!TextUtils.isEmpty(agreements) && !cbAgreement.isChecked()) {
										Toast.makeText(context, "请先勾选同意隐私政策后再点击同意按钮", Toast.LENGTH_SHORT).show();
									} else {
										// This runs before the caller's listener on every accepted
										// tap, including when no agreement text was set.
										EnergyApplication.getInstance().initUmeng();
										positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
									}
								}
							});
				}
			} else {
				((TextView) view.findViewById(R.id.tv_dialog_pos))
						.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(negativeButtonContent)) {
				((TextView) view.findViewById(R.id.tv_dialog_nag))
						.setText(negativeButtonContent);
				if (negativeButtonListener != null) {
					((TextView) dialog.findViewById(R.id.tv_dialog_nag))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									negativeButtonListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				((TextView) view.findViewById(R.id.tv_dialog_nag))
						.setVisibility(View.GONE);
			}

			// The agreement row is shown only for non-empty text; otherwise the whole row,
			// checkbox included, is hidden, and the positive button needs no tick.
			if (!TextUtils.isEmpty(agreements)) {
				llAgreements.setVisibility(View.VISIBLE);
				tvAgreement.setText(agreements);
				if (agreements instanceof SpannableStringBuilder)
					tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				llAgreements.setVisibility(View.GONE);
			}

			dialog.setContentView(view);
			// Only touches outside the dialog are blocked; cancelable is left unchanged, so the
			// back key is not blocked by this call.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
