// Stands in for the GSDK cloud module's API: where a cloud load started for a reason stands.
package com.bytedance.ttgame.module.cloud.api;

public enum RequestState {
    NONE, LOADING, SUCCESS, FAILED
}
