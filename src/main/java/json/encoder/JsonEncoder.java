/*
 * Encodes one object per call. It builds a fresh JsonWriter around the given Writer from the
 * config's encoder maps, fallback and null flag, writes the object, finishes the writer, then
 * flushes the underlying Writer.
 */
package json.encoder;

import ab.DataEncoder;

import java.io.IOException;
import java.io.Writer;

public class JsonEncoder implements DataEncoder {

    public final JsonConfig config;

    public JsonEncoder(JsonConfig config){
        this.config = config;
    }

    @Override public void encode(Object object, Writer writer) throws IOException {
        JsonWriter jsonWriter = new JsonWriter(
                writer,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues
        );
        jsonWriter.write(object, false);
        jsonWriter.finish();
        jsonWriter.writer.flush();
    }

}
