// Stand-in for the GSDK annotation that marks module-internal APIs.
package com.bytedance.ttgame.library.api_common.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface InternalApi {
}
