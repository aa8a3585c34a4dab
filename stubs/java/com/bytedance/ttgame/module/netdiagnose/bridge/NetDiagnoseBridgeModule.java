// Stand-in for the game SDK's NetDiagnoseBridgeModule: a JS bridge module with no methods of its own here.
package com.bytedance.ttgame.module.netdiagnose.bridge;

public class NetDiagnoseBridgeModule {
}
