// Stand-in for the game SDK's WebMainBridgeModule: a JS bridge module with no methods of its own here.
package com.bytedance.ttgame.module.bridge.base;

public class WebMainBridgeModule {
}
