/*
 * A plain value with public fields, handed to the ICallback of IMainInternalService.isEmulator.
 */
package com.bytedance.ttgame.main.internal;

/** The answer of the emulator check. */
public class EmulatorResult {
    public boolean isEmulator;
    public String emulatorType;

    public EmulatorResult(boolean isEmulator, String emulatorType) {
        this.isEmulator = isEmulator;
        this.emulatorType = emulatorType;
    }
}
