// Stand-in for the Facebook Business SDK's ad account (com.facebook.ads.sdk): campaigns are created
// locally, no ad service is called.
package com.facebook.ads.sdk;

public class AdAccount {
    private static long sNextId = 1;
    private final Long id;

    public AdAccount(Long id, APIContext context) {
        this.id = id;
    }

    public APIRequestCreateCampaign createCampaign() {
        return new APIRequestCreateCampaign();
    }

    public class APIRequestCreateCampaign {
        private final Campaign campaign = new Campaign();

        public APIRequestCreateCampaign setName(String name) {
            campaign.name = name;
            return this;
        }

        public APIRequestCreateCampaign setObjective(Campaign.EnumObjective objective) {
            campaign.objective = objective;
            return this;
        }

        public APIRequestCreateCampaign setSpendCap(Long spendCap) {
            campaign.spendCap = spendCap;
            return this;
        }

        public APIRequestCreateCampaign setStatus(Campaign.EnumStatus status) {
            campaign.status = status;
            return this;
        }

        public Campaign execute() throws APIException {
            synchronized (AdAccount.class) {
                // The campaign id is made up here from the account id and a shared counter
                // starting at 1 (account 5 gives 5_1, then 5_2), where the Facebook Business SDK
                // takes the id from the Graph API's reply.
                campaign.id = id + "_" + sNextId++;
            }
            return campaign;
        }
    }
}
