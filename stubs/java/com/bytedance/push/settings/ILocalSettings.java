// Stands in for the push library's settings types: settings kept only on the device.
package com.bytedance.push.settings;

public interface ILocalSettings {
}
