/*
 * Connects the billing service on initialize, then on the dialog's Donate button asks it to buy
 * the DONATION product. A true result stores the ads-disabled flag in AdPrefs and thanks the user;
 * any other result shows a refusal toast.
 */
package com.example.administrator.myinstaapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.example.administrator.myinstaapp.utils.AdPrefs;

import billing.BillingService;

/**
 * Offers a donation through the billing service. A paid donation switches ads off.
 */
public class DonateHelper {

    static final String DONATION = "donation";

    private final ActivityHome activity;
    private final BillingService billing = new BillingService();

    public DonateHelper(ActivityHome activity) {
        this.activity = activity;
    }

    public void initialize() {
        billing.connect(activity);
    }

    public void showDonateDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("Donate")
                .setMessage("Like the app? A donation keeps it going and switches the ads off.")
                .setPositiveButton("Donate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        donate();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void donate() {
        if (billing.purchase(DONATION)) {
            // The flag lives in SharedPreferences, so ads stay off after a restart; nothing here
            // ever sets it back to false.
            AdPrefs.getInstance(activity).setAdsDisabled(true);
            Toast.makeText(activity, "Thank you for your donation!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "No donation was made.", Toast.LENGTH_LONG).show();
        }
    }
}
