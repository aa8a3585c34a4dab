// Stands in for the GSDK account module's type: the user agreement and privacy policy addresses.
package com.bytedance.ttgame.sdk.module.account.pojo;

public class ProtocolAddressData {
    public String userAgreementUrl;
    public String privacyPolicy;
}
