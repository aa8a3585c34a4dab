// Stand-in for the game SDK's AccountBridgeModule: a JS bridge module with no methods of its own here.
package com.bytedance.ttgame.module.bridge.base;

public class AccountBridgeModule {
}
