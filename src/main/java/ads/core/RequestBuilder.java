/*
 * Builds RequestMessage values from its default instance; the second constructor ignores its
 * argument.
 */
package ads.core;

public final class RequestBuilder extends MessageBuilder<RequestMessage, RequestBuilder> {

    public RequestBuilder() {
        super(RequestMessage.getDefaultInstance());
    }

    public RequestBuilder(androidx.appcompat.widget.o_2 marker) {
        super(RequestMessage.getDefaultInstance());
    }
}
