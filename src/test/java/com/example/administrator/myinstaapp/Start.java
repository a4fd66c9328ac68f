/*
 * Runs the whole program under Robolectric against a local ApiServer and, once the scan ends,
 * prints the two counter lines and one line per listed account.
 */
package com.example.administrator.myinstaapp;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import api.ApiServer;
import follow.unfollow.R;

/**
 * Starts the program, not a test: the API stand-in on 127.0.0.1 with the account file given as
 * -Daccounts (stubs/accounts.json by default), then ActivityHome with that file's token. Once the
 * scan ends it prints what the screen shows. -Dapi.pageSize and -Dapi.unfollowLimit set the
 * stand-in's page size and hourly unfollow limit.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Integer.getInteger reads system properties, giving pages of 3 and a limit of 60
        // unfollows when they are unset.
        ApiServer server = new ApiServer(ApiServer.read(new File(System.getProperty("accounts", "stubs/accounts.json"))),
                Integer.getInteger("api.pageSize", 3), Integer.getInteger("api.unfollowLimit", 60));
        // The finally block stops the HTTP server even when the scan wait times out.
        try {
            ActivityHome activity = ScreenDriver.open(server);
            ScreenDriver.waitForScan(activity);
            System.out.println(((TextView) activity.findViewById(R.id.no_users_test)).getText());
            System.out.println(((TextView) activity.findViewById(R.id.no_users_test1)).getText());
            for (String row : ScreenDriver.rows(activity)) {
                System.out.println("  " + row + "  [Unfollow]");
            }
        } finally {
            server.stop();
        }
    }
}
