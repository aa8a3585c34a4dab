/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.zalrilin.academe.xgpush;

public class XinGePushReceiver {
}
