/*
 * Builds and shows game alerts on GameActivity.instance, which must be set. The show methods pass
 * a dialog to AlertManager.show, while the create methods only build one for the caller. Three
 * private factories subclass InfoAlert with one button, and BaseAlert and TextAlert with two. In
 * each, the supplied listener runs first when not null, then the superclass action.
 */
package com.belleria.war2victory.render;

import android.view.View.OnClickListener;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.dialog.InfoAlert;
import com.belleria.war2victory.game.ui.dialog.TextAlert;

public class DialogUtils {

	public static final void showDialogResource(int resId,
			final OnClickListener onConfirm) {
		// The resource text is resolved through the activity before the dialog is built.
		showDialog(GameActivity.instance.getText(resId).toString(), onConfirm);
	}

	public static final void showDialogResource(int resId,
			OnClickListener onConfirm, OnClickListener onCancel) {
		showDialog(GameActivity.instance.getText(resId).toString(), onConfirm,
				onCancel);
	}

	public static final void showDialog(String message,
			final OnClickListener onConfirm) {
		// Two-argument form: builds a one-button InfoAlert.
		AlertManager.show(GameActivity.instance, newSingleButtonDialog(
				message, onConfirm));
	}

	public static final void showDialog(String message,
			OnClickListener onConfirm, OnClickListener onCancel) {
		AlertManager.show(GameActivity.instance, newTwoButtonDialog(message,
				onConfirm, onCancel));
	}

	/**
	 * Builds the same two-button BaseAlert as the three-argument showDialog, without showing it.
	 */
	public static final BaseAlert createDialog(String message,
			OnClickListener onConfirm, OnClickListener onCancel) {
		return newTwoButtonDialog(message, onConfirm, onCancel);
	}

	public static final void showSimpleDialogResource(int resId,
			final OnClickListener onConfirm) {
		// Passes null for cancel, so the second button runs only the alert's own action.
		showDialogResource(resId, onConfirm, null);
	}

	/**
	 * Unlike the two-argument showDialog, which builds a one-button InfoAlert, this builds a
	 * two-button BaseAlert whose second button has no listener.
	 */
	public static final void showSimpleDialog(String message,
			final OnClickListener onConfirm) {
		showDialog(message, onConfirm, null);
	}

	public static final BaseAlert createSimpleDialog(String message,
			final OnClickListener onConfirm) {
		return createDialog(message, onConfirm, null);
	}

	/**
	 * TextAlert counterpart of createDialog, returned unshown.
	 */
	public static final TextAlert createButtonDialog(String message,
			OnClickListener onConfirm, OnClickListener onCancel) {
		TextAlert dialog = newDialogWithButtons(message, onConfirm, onCancel);
		return dialog;
	}

	public static final TextAlert createSimpleConfirmDialog(String message,
			final OnClickListener onConfirm) {
		return createButtonDialog(message, onConfirm, null);
	}

	private static final TextAlert newDialogWithButtons(
			String message, final OnClickListener positive,
			final OnClickListener negative) {

		return new TextAlert(GameActivity.instance, message) {

			@Override
			public void onPrimaryAction() {
				if (positive != null) {
					// The caller's listener gets the primary button's view, and
					// super.onPrimaryAction runs after it.
					positive.onClick(getPrimaryButtonView());
				}
				super.onPrimaryAction();
			}

			@Override
			public void onSecondaryAction() {
				if (negative != null) {
					negative.onClick(getSecondaryButtonView());
				}
				super.onSecondaryAction();
			}
		};
	}

	private static final InfoAlert newSingleButtonDialog(String message,
			final OnClickListener singleConfirm) {
		return new InfoAlert(GameActivity.instance, message) {

			@Override
			public void onConfirm() {
				if (singleConfirm != null) {
					// Receives the single button's view before super.onConfirm runs.
					singleConfirm.onClick(getButtonView());
				}
				super.onConfirm();
			}
		};
	}

	private static final BaseAlert newTwoButtonDialog(
			String message, final OnClickListener positive,
			final OnClickListener negative) {

		// Same listener order as the TextAlert factory, on a BaseAlert.
		return new BaseAlert(GameActivity.instance, message) {

			@Override
			public void onPrimaryAction() {
				if (positive != null) {
					positive.onClick(getPrimaryButtonView());
				}
				super.onPrimaryAction();
			}

			@Override
			public void onSecondaryAction() {
				if (negative != null) {
					negative.onClick(getSecondaryButtonView());
				}
				super.onSecondaryAction();
			}
		};
	}
}
