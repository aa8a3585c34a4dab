// Stand-in for the GSDK cloud collection: when the cloud asks for files of a time range, each
// registered consumer lists them. Upload is a service: the files are only named in the log.
package gsdk.impl.core.DEFAULT;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CloudCollectManager {
    private static final List<FileUploadConsumer> consumers = new ArrayList<>();

    public static synchronized void registerConsumer(FileUploadConsumer consumer) {
        consumers.add(consumer);
    }

    /** A cloud collect command for the range [start, end] in ms; returns the files to upload. */
    public static synchronized List<String> collect(long start, long end, JSONObject param) {
        List<String> files = new ArrayList<>();
        for (FileUploadConsumer consumer : consumers) {
            List<String> list = consumer.getUploadFiles(start, end, param);
            ConsumerResult result = consumer.getConsumerResult();
            if (list != null && result.success) {
                files.addAll(list);
            }
            Log.i("CloudCollect", "consumer " + result.success + " " + result.message + " " + list);
        }
        return files;
    }
}
