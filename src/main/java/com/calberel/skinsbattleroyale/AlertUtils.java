package com.calberel.skinsbattleroyale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class AlertUtils {

    public static void showDialog(Context context,String title,String message,String button){
        AlertDialog.Builder alert= new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    public static void ShowToast(Context appContext, String mensaje, Boolean isLong){
        if (isLong){
            Toast.makeText(appContext,mensaje, Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(appContext,mensaje, Toast.LENGTH_SHORT).show();
        }

    }
}
