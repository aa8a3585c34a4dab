// Stand-in for the publisher SDK's attribution listener (com.ya.sdk.api) and its attribution values;
// a new AdjustParams is an organic install.
package com.ya.sdk.api;

public interface IC4AdjustListener {
    void complete(AdjustParams params);

    class AdjustParams {
        public String trackerToken = "";
        public String trackerName = "Organic";
        public String network = "Organic";
        public String campaign = "";
        public String adgroup = "";
        public String creative = "";
        public String clickLabel = "";
        public String adid = "";
        public Double costAmount = Double.NaN;
        public String costCurrency = "";
    }
}
