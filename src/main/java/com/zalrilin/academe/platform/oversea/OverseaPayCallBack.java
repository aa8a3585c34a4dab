/*
 * Empty class with no members or behavior; only declares the type.
 */
package com.zalrilin.academe.platform.oversea;

public class OverseaPayCallBack {
}
