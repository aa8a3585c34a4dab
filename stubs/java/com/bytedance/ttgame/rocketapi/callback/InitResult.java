// Stand-in for the game SDK's init result.
package com.bytedance.ttgame.rocketapi.callback;

public class InitResult {
}
