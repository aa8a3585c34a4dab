// Stand-in for the game SDK's push settings: hosts and the red-badge options (empty or off by default).
package com.bytedance.ttgame.module.push.api;

public class PushConfig {
    public String appDomesticHost = "";
    public String appOverseaHost = "";
    public boolean redBadgeShow;
    public int redMaxShowTime;
    public String redStrategy = "";
}
