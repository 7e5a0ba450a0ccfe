/*
 * Wraps a SweetAlert progress dialog. start shows a non-cancelable spinner; the caller then either
 * closes it with stop or turns that same dialog into an error or success message and shows it.
 */
package etkinlik.btk.org.btketkinlik.tools;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class Loading {
    private Context activity;
    private SweetAlertDialog pDialog;

    /**
     * Builds the dialog without showing it, so pDialog is never null and stop may be called before
     * start.
     */
    public Loading(Context activity){

        this.activity = activity;
        pDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Lütfen Bekleyiniz");
        // Turning off cancel keeps the back button from closing the spinner, so stop is the way to
        // close it.
        pDialog.setCancelable(false);

    }

    /**
     * Closes the previous dialog and builds a fresh one on each call, so later stop, error and
     * success calls act on the one started most recently.
     */
    public void start(){
        pDialog.dismiss();
        pDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Lütfen Bekleyiniz");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void stop(){

        pDialog.dismiss();

    }

    /**
     * Changes the current dialog in place and returns this, so calls chain as error(title,
     * text).show(). "Kapat" labels the confirm button.
     */
    public Loading error(String title,String text){

            pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText(title);
            pDialog.setConfirmText("Kapat");
            pDialog.setContentText(text);

        return this;
    }

    public Loading success(String title,String text){

        pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText(title);
        pDialog.setConfirmText("Kapat");
        pDialog.setContentText(text);

        return this;
    }

    public Loading show(){

        pDialog.show();

        return this;
    }


}
