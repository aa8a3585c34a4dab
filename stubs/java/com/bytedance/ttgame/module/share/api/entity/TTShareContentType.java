// Stand-in for the game SDK's share content kinds.
package com.bytedance.ttgame.module.share.api.entity;

public enum TTShareContentType {
    IMAGE, H5
}
