// Stands in for the GSDK database module's API: one cloud config answer (login and agreement settings).
package com.bytedance.ttgame.module.database.api;

import java.util.List;

public class RequestCloudData {
    public String logoUrl;
    public String protocolUrl;
    public String policyUrl;
    public String zbProtocolUrl;
    public String skin;
    public String little_helper;
    public String oneKeyConf;
    public boolean protocolCheck;
    public int identityType;
    public boolean display_visitor;
    public boolean unlimited_visitor_status;
    public boolean multi_bind_status;
    public boolean game_net_quality_report;
    public boolean pass_emulator;
    public boolean display_visitor_conf;
    public boolean pass_emulator_payment;
    public boolean isCanUnbind;
    public int bindLimit;
    public int gateType;
    public int ageLimit;
    public int gateCD;
    public List<Integer> hide_login_way;
    public List<Integer> loginList;
}
