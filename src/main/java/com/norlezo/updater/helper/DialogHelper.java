package com.norlezo.updater.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.snackbar.Snackbar;
import com.norlezo.updater.R;
import com.norlezo.updater.application.AppController;

/**
 * Static helpers that build AlertDialogs, popups, snackbars and list dialogs.
 */
public class DialogHelper {
    /**
     * Captured once when the class is first loaded. It is null if that happens before
     * AppController.onCreate.
     */
    private static AppController appInstance = AppController.getInstance();

    private static Toast mToast;
    private static DialogHelper instance;
    private static AlertDialog currentDialog;

    private DialogHelper() {
    }

    public synchronized static DialogHelper getInstance() {

        // Lazy singleton, and synchronized so two threads cannot both create it. All state is
        // static, so the instance itself holds nothing.
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Creates an AlertDialog with the given parameters
     *
     * @param fromContext        Activity from which the AlertDialog will be called
     * @param title              Title text of the AlertDialog
     * @param message            Body text of the AlertDialog
     * @param okButtonText       Positive button text ("OK", "YES", etc)
     * @param cancelButtonText   Negative button text ("CANCEL" or "NO")
     * @param okClickListener    Positive button's click listener
     * @param positiveButtonColor Positive button's text color
     * @param negativeButtonColor Negative button's text color
     */
    public static void createConfirmationMessage(Activity fromContext, String title, String message, String okButtonText, String cancelButtonText,
                                                 final OnClickListener okClickListener, final int positiveButtonColor, final int negativeButtonColor) {

        // Listeners receive null as their View argument, so they must not use it. A null
        // okClickListener throws only when the positive button is tapped.
        final AlertDialog alert = new AlertDialog.Builder(fromContext).create();
        alert.setTitle(title);
        alert.setMessage(message);

        alert.setButton(DialogInterface.BUTTON_POSITIVE, okButtonText, (di, which) -> okClickListener.onClick(null));

        alert.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButtonText, (di, which) -> {
        });
        // Colours are set in the show listener because getButton returns null before the dialog is
        // shown.
        alert.setOnShowListener(di -> {
            AlertDialog dialog = (AlertDialog) di;
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(positiveButtonColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(negativeButtonColor);
        });
        alert.show();
    }


    public static PopupWindow createPopupNotClickeable(View menuView) {
        // Full-screen popup. The empty click listener makes the content clickable, so a tap on it
        // does nothing and the popup stays open.
        PopupWindow popupR = new PopupWindow(menuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuView.setOnClickListener( view -> {});
        return popupR;
    }

    /**
     * Creates an AlertDialog with the given parameters
     *
     * @param fromContext      Activity from which the AlertDialog will be called
     * @param title            Title text of the AlertDialog
     * @param message          Body text of the AlertDialog
     * @param okButtonText     Positive button text ("OK", "YES", etc)
     * @param okClickListener  Positive button's click listener
     * @param cancelClickListener Negative button's click listener
     */
    public static void createConfirmationMessage(Activity fromContext, String title, String message, String okButtonText,
                                                 final OnClickListener okClickListener, final OnClickListener cancelClickListener) {
        // The negative label is always R.string.cancelar. The cancel listener may be null, but the
        // OK listener may not.
        final AlertDialog alert = new AlertDialog.Builder(fromContext).create();

        alert.setTitle(title);
        alert.setMessage(message);
        alert.setButton(DialogInterface.BUTTON_POSITIVE, okButtonText, (di, which) -> okClickListener.onClick(null));

        alert.setButton(DialogInterface.BUTTON_NEGATIVE, fromContext.getResources().getString(R.string.cancelar), (di, which) ->{
            if(cancelClickListener != null){
                cancelClickListener.onClick(null);
            }
        });

        alert.show();
    }

    /**
     * Creates an AlertDialog with the given parameters
     *
     * @param fromContext         Activity from which the AlertDialog will be called
     * @param title               Title text of the AlertDialog
     * @param message             Body text of the AlertDialog
     * @param okButtonText        Positive button text ("OK", "YES", etc)
     * @param cancelButtonText    Negative button text ("CANCEL" or "NO")
     * @param okClickListener     Positive button's click listener
     * @param cancelClickListener Negative button's click listener
     */
    public static void createConfirmationMessage(Activity fromContext, String title, String message, String okButtonText, String cancelButtonText,
                                                 final OnClickListener okClickListener, final OnClickListener cancelClickListener) {
        // Same as the previous overload, but with a custom cancel label. It is not cancelable, so
        // Back and outside taps do not close it.
        final AlertDialog alert = new AlertDialog.Builder(fromContext).create();

        alert.setTitle(title);
        alert.setMessage(message);

        alert.setButton(DialogInterface.BUTTON_POSITIVE, okButtonText, (di, which) -> okClickListener.onClick(null));

        alert.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButtonText, (di, which) ->{
            if(cancelClickListener != null){
                cancelClickListener.onClick(null);
            }
        });

        alert.setCancelable(false);

        alert.show();
    }

    /**
     * Creates an AlertDialog with the given parameters
     *
     * @param fromContext         Activity from which the AlertDialog will be called
     * @param title               Title text of the AlertDialog
     * @param message             Body text of the AlertDialog
     * @param okButtonText        Positive button text ("OK", "YES", etc)
     * @param okClickListener     Positive button's click listener
     * @param cancelClickListener Negative button's click listener
     */
    public static AlertDialog createUpdateAppConfirmationDialog(Activity fromContext, String title, String message, String okButtonText,
                                                                        final OnClickListener okClickListener, final OnClickListener cancelClickListener) {
        // The whole title is coloured red through a span, and a null title throws. Both listeners
        // are required. The dialog is returned unshown, so the caller must call show().
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fromContext);
        ForegroundColorSpan fgcsRed = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilderRed = new SpannableStringBuilder(title);
        ssbuilderRed.setSpan(fgcsRed, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialogBuilder.setTitle(ssbuilderRed);

        final AlertDialog alert = alertDialogBuilder.create();
        alert.setMessage(message);
        // Add the buttons
        alert.setButton(DialogInterface.BUTTON_POSITIVE, okButtonText, (di, which) -> okClickListener.onClick(null));

        alert.setButton(DialogInterface.BUTTON_NEGATIVE, fromContext.getResources().getString(R.string.cancelar), (di, which) -> cancelClickListener.onClick(null));

        alert.setOnShowListener(di -> {
            AlertDialog dialog = (AlertDialog) di;
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fromContext.getResources().getColor(R.color.colorPrimary));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(fromContext.getResources().getColor(R.color.colorPrimary));
        });
        alert.setCancelable(false);

        return alert;
    }

    /**
     * Creates a new AlertDialog
     *
     * @param context            Activity from which the AlertDialog will be called
     * @param title              Title text of the AlertDialog
     * @param message            Body text of the AlertDialog
     * @param actionPositiveText Positive button text ("OK", "YES", etc)
     * @param actionNegativeText Negative button text ("CANCEL" or "NO")
     */
	public static void alert(final Context context, final String title, final String message, String actionPositiveText, String actionNegativeText) {
		// Only one alert shows at a time. A call made while the previous one is still showing is
		// dropped, not queued.
		if (currentDialog != null && currentDialog.isShowing()) {
			return;
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);

		// Button texts are parsed as HTML. A null or empty text leaves that button out.
		if (actionPositiveText != null && !actionPositiveText.isEmpty()) {
			alertDialogBuilder.setPositiveButton(Html.fromHtml(actionPositiveText), (di, which) -> currentDialog = null);
		}
		if (actionNegativeText != null && !actionNegativeText.isEmpty()) {
			alertDialogBuilder.setNegativeButton(Html.fromHtml(actionNegativeText), (di, which) -> currentDialog = null);
		}

		// Either button tap clears currentDialog, and that releases the guard above.
		currentDialog = alertDialogBuilder.create();
		// The destroy of the activity that shows it closes and clears it too, so a dead activity
		// is not kept and does not drop the next alert.
		if (context instanceof LifecycleOwner) {
			AlertDialog dialog = currentDialog;
			((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
				if (event == Lifecycle.Event.ON_DESTROY) {
					dialog.dismiss();
					if (currentDialog == dialog) {
						currentDialog = null;
					}
				}
			});
		}
		// Not cancelable, so it closes only through its buttons.
		currentDialog.setCancelable(false);
		currentDialog.show();
	}

    /**
     * Displays a simple message using an AlertDialog
     *
     * @param context    Activity from which the AlertDialog will be called
     * @param message    Message that will be displayed in the AlertDialog
     */
    public static void showSimpleMessage(Context context, String message) {
        // This goes through alert, so it is dropped while another alert is showing.
        alert(context, null, message, context.getResources().getString(R.string.aceptar), null);
    }

    /**
     * Displays a simple message using an AlertDialog
     *
     * @param context    Activity from which the AlertDialog will be called
     * @param message    Message that will be displayed in the AlertDialog
     * @param btnText    Positive button text ("OK", "YES", etc)
     */
    public static void showSimpleMessage(Context context, String message, String btnText) {
        alert(context, null, message, btnText, null);
    }

    /**
     * Displays a simple message using an AlertDialog
     *
     * @param context    Activity from which the AlertDialog will be called
     * @param message    Message that will be displayed in the AlertDialog
     */
    public static void showOkMessage(Context context, String message) {
        showSimpleMessage(context, message, context.getResources().getString(R.string.ok));
    }

    /**
     * Constructs a new SnackBar
     *
     * @param view       The view to find a parent from.
     * @param text       The text to show. Can be formatted text.
     * @param btnText    Button text ("OK", "YES", etc)
     * @param lengthTime duration of the SnackBar
     */
    public static Snackbar buildSnackbar(View view, String text, String btnText, int lengthTime) {
        // Empty action: tapping the button only dismisses the snackbar.
        return Snackbar.make(view, text, lengthTime).setAction(btnText, view1 -> {

        });
    }

    /**
     * Constructs a new SnackBar
     *
     * @param view       The view to find a parent from.
     * @param text       The text to show. Can be formatted text.
     * @param buttonText Button's text
     * @param lengthTime duration of the SnackBar
     * @param listener   Button's click listener
     */
    public static Snackbar buildSnackbar(View view, String text, String buttonText, int lengthTime, OnClickListener listener) {
        // The listener receives null as its View.
        return Snackbar.make(view, text, lengthTime).setAction(buttonText, view1 -> {
            listener.onClick(null);
        });
    }

    public static void showMessageSelectable(Activity context, String text) {
        // A selectable TextView lets the user copy the message. The dialog is cancelable.
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextIsSelectable(true);
        new AlertDialog.Builder(context).setView(textView).setTitle("Selectable text").
                setCancelable(true).
                show();
    }

    public static PopupWindow createPopup(View menuView) {
        // Unlike createPopupNotClickeable, a tap on the content dismisses this popup.
        PopupWindow popupR = new PopupWindow(menuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuView.setOnClickListener(view -> popupR.dismiss());
        return popupR;
    }

    /**
     * Builds a dialog that displays a list of options
     *
     * @param context    Activity from which the dialog will be called
     * @param title      Title text of the dialog
     * @param items      Body data for the dialog list
     * @param listener   Click listener for the list items
     */
    public static void showListDialog(Context context, String title, String[] items, OnClickListener listener){
        // Uses the framework AlertDialog builder rather than the AppCompat one. The listener gets
        // a new View whose id is the tapped index, e.g. the third item gives getId() == 2.
        final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setItems(items, (di, which) -> {
            View v = new View(context);
            v.setId(which);
            listener.onClick(v);
            di.dismiss();
        });
        dialog.setCancelable(true);
        dialog.show();
    }
}
