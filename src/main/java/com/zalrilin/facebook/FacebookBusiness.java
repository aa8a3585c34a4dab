/*
 * Uses the Facebook Ads SDK to create a campaign in one ad account and print it. A static
 * APIContext built from the token and secret constants is created when the class loads, and
 * TestFaceBookBusiness() uses it to create a paused link-click campaign with a spend cap, then
 * fetches and prints it.
 */
package com.zalrilin.facebook;

import com.facebook.ads.sdk.APIContext;
import com.facebook.ads.sdk.APIException;
import com.facebook.ads.sdk.AdAccount;
import com.facebook.ads.sdk.Campaign;

public class FacebookBusiness {
    public static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";

    public static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final Long ACCOUNT_ID = 0L;

    /**
     * Built once during class initialisation and shared by every call.
     */
    public static final APIContext context = new APIContext(ACCESS_TOKEN, APP_SECRET);


    public static void TestFaceBookBusiness() {
        try {
            AdAccount account = new AdAccount(ACCOUNT_ID, context);
            // Status VALUE_PAUSED makes the campaign start paused; execute() sends the create
            // request and returns the new Campaign.
            Campaign campaign =
                    account.createCampaign()
                            .setName("Java SDK Test Campaign")
                            .setObjective(Campaign.EnumObjective.VALUE_LINK_CLICKS)
                            .setSpendCap(10000L)
                            .setStatus(Campaign.EnumStatus.VALUE_PAUSED)
                            .execute();
            // fetch() reads the campaign back from the API; any APIException from create or fetch
            // is only printed.
            System.out.println(campaign.fetch());
        } catch (APIException e) { e.printStackTrace(); }

    }
}
