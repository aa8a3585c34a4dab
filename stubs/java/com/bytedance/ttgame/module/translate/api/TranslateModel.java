// Stand-in for the game SDK's translation of one text.
package com.bytedance.ttgame.module.translate.api;

public class TranslateModel {
    private final String sourceText;
    private final String targetText;

    public TranslateModel(String sourceText, String targetText) {
        this.sourceText = sourceText;
        this.targetText = targetText;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getTargetText() {
        return targetText;
    }
}
