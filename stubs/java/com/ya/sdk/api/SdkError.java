// Stand-in for the publisher SDK's error value (com.ya.sdk.api).
package com.ya.sdk.api;

public class SdkError {
}
