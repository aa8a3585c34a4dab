// Stand-in for the GSDK cloud collection: gives the files to upload for a time range.
package gsdk.impl.core.DEFAULT;

import java.util.List;

import org.json.JSONObject;

public interface FileUploadConsumer {
    List<String> getUploadFiles(long start, long end, JSONObject param);

    ConsumerResult getConsumerResult();
}
