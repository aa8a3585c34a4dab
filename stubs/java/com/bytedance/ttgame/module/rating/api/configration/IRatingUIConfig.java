// Stand-in for the game SDK's rating window look.
package com.bytedance.ttgame.module.rating.api.configration;

public interface IRatingUIConfig {
}
