// Stand-in for the game SDK's translation module: translation is a service; each text comes back
// as it was, and none is said to need translating.
package com.bytedance.ttgame.module.translate.api;

import java.util.ArrayList;
import java.util.List;

public class TranslateService implements ITranslateService {
    @Override
    public void translateWithMimeType(List<String> sourceText, String mimeType, TranslateCallback callback) {
        List<TranslateModel> result = new ArrayList<>();
        for (String text : sourceText) {
            result.add(new TranslateModel(text));
        }
        callback.onSuccess(result);
    }

    @Override
    public void needTranslate(List<String> sourceText, DetectTranslateCallback callback) {
        List<Boolean> result = new ArrayList<>();
        for (int i = 0; i < sourceText.size(); i++) {
            result.add(false);
        }
        callback.onSuccess(result);
    }
}
