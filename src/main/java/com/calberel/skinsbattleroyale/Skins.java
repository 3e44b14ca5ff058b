package com.calberel.skinsbattleroyale;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cytavik.sdk.IReady;
import com.cytavik.sdk.CytaVikSDK;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.Arrays;
import java.util.Random;

public class Skins extends AppCompatActivity implements RatingDialogListener {

    private Button btnGetSkins;
    private InterstitialAd interstitialAd;
    private AlertDialog dialog;
    private ProgressDialog progressDialog;
    boolean incentive;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skins);

        final CytaVikSDK cytaVikSDK = new CytaVikSDK();
        cytaVikSDK.Init(this, "YOUR_DEVELOPER_ID", new IReady() {
            @Override
            public void onReady() {
                incentive = cytaVikSDK.getConfiguration().getIncentivation();
            }
        }, false);

        btnGetSkins = findViewById(R.id.btnGetSkins);
        btnGetSkins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Skins.this);
                alertDialog.setTitle(R.string.alerttitle);
                alertDialog.setMessage(R.string.doyou);
                alertDialog.setCancelable(false);

                alertDialog.setPositiveButton(R.string.butonyes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        monetizacion();
                    }
                });
                alertDialog.setNegativeButton(R.string.butoncancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
               alertDialog.show();
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    private void monetizacion() {

        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Skins.this);
                alertDialog.setTitle(R.string.procescompletes);
                alertDialog.setMessage(R.string.congratulations);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(R.string.fluoyes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AppRatingDialog.Builder()
                                .setPositiveButtonText(getString(R.string.sendrate))
                                .setNegativeButtonText(getString(R.string.cancelrate))
                                .setNoteDescriptions(Arrays.asList(getString(R.string.very), getString(R.string.not), getString(R.string.its), getString(R.string.verygood), getString(R.string.excelent)))
                                .setDefaultRating(5)
                                .setTitle(getString(R.string.rateapp))
                                .setDescription(getString(R.string.helping))
                                .setHint(getString(R.string.writecoment))
                                .create(Skins.this)
                                .show();
                    }
                });
                alertDialog.show();
            }
        });

        progressDialog =new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.flujo1));
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.coneccting));
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            volatile int iteracion=0;

            @Override
            public void run() {
                while (iteracion < 100 && !isDestroyed()) {
                    try {
                        Thread.sleep(getRandomMillis(200, 2500));
                        Skins.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.incrementProgressBy(1);
                                if (progressDialog.getProgress()>1&&progressDialog.getProgress()<16){
                                    progressDialog.setMessage(getString(R.string.epicgames));
                                }else if (progressDialog.getProgress()>16&&progressDialog.getProgress()<32){
                                    progressDialog.setMessage(getString(R.string.downloading));
                                }else if(progressDialog.getProgress()>32&&progressDialog.getProgress()<52){
                                    progressDialog.setMessage(getString(R.string.loading));
                                }else if(progressDialog.getProgress()>52&&progressDialog.getProgress()<62){
                                    progressDialog.setMessage(getString(R.string.gettings));
                                }else if(progressDialog.getProgress()>62&&progressDialog.getProgress()<71){
                                    progressDialog.setMessage(getString(R.string.waiting));
                                }else if(progressDialog.getProgress()>71&&progressDialog.getProgress()<80){
                                    progressDialog.setMessage(getString(R.string.donwlo));
                                }else if(progressDialog.getProgress()>80&&progressDialog.getProgress()<95){
                                    progressDialog.setMessage(getString(R.string.savingcha));
                                }else if(progressDialog.getProgress()>95&&progressDialog.getProgress()<100){
                                    progressDialog.setMessage(getString(R.string.cheking));

                                }iteracion++;
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                progressDialog.dismiss();
                Skins.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) return;
                        if (incentive) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Skins.this);
                            alertDialog.setTitle(R.string.almost);
                            alertDialog.setMessage(R.string.inorder);
                            alertDialog.setCancelable(false);

                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    }
                                }
                            });
                            alertDialog.setNegativeButton(R.string.canceltwo, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialog = alertDialog.create();
                            // Cancel button stays disabled for 8 seconds
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                                }
                            }, 8000);
                            dialog.show();
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                        } else {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    }
                });
            }
        }).start();
    }
    private int getRandomMillis(int min, int max){
        return new Random().nextInt(max - min +1) +min;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onPositiveButtonClicked(int rate, String comment) {
        if (rate<=3){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.thank);
            alertDialog.setMessage(R.string.thankrating);
            alertDialog.setCancelable(false);

            Log.d("Ratings","Rating us with 5 stars; " + rate + "Valoracion de 5 estrellas" + comment );

            alertDialog.setPositiveButton(R.string.okrate, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }else {
            String link ="https://play.google.com/store/apps/details?id=" + getPackageName();
            AdvertisingUtils.openMarketURL(this,"market://details?id=" + getPackageName(),link);
        }
    }
    @Override
    public void onNegativeButtonClicked() {

    }

    @Override
    public void onNeutralButtonClicked() {

    }


}
