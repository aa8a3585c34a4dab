/*
 * Each level takes a tag and the line's text, and reports no result or error back to the caller.
 */
package gsdk.impl.main.DEFAULT;

/** Writes a module's lines to ALog at each level. */
public interface ALogContext {
    void warn(String tag, String content);

    void error(String tag, String content);

    void debug(String tag, String content);

    void info(String tag, String content);
}
