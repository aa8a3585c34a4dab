// Stand-in for the game SDK's translation module API.
package com.bytedance.ttgame.module.translate.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;

public interface ITranslateService extends IModuleApi {
    void translateWithMimeType(List<String> sourceText, String mimeType, TranslateCallback callback);

    void needTranslate(List<String> sourceText, DetectTranslateCallback callback);
}
