// Stand-in for the game SDK's translation of one text.
package com.bytedance.ttgame.module.translate.api;

public class TranslateModel {
    private final String targetText;

    public TranslateModel(String targetText) {
        this.targetText = targetText;
    }

    public String getTargetText() {
        return targetText;
    }
}
