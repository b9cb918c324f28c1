/*
 * Checks that RequestParams flattens nested values into bracketed, percent-encoded names and that
 * ApiClient's POST sends that string to the server. It also checks that TextHttpResponseHandler
 * decodes reply bytes with its charset. The inner Handler stores the decoded body in text for the
 * assertions.
 */
package com.http.client;

import static com.telsario.lvpn.AppTestSupport.*;
import static org.junit.Assert.*;

import com.telsario.lvpn.AppTestRunner;
import com.telsario.lvpn.api.ApiClient;

import java.util.*;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Form-encoding of flattened params and charset decoding of bodies. */
@RunWith(AppTestRunner.class)
public class RequestParamsTest {
    /**
     * Null until a callback runs; the POST test waits on that.
     */
    String text;

    class Handler extends TextHttpResponseHandler {
        Handler(String charset) {
            super(charset);
        }

        public void onSuccess(int code, Header[] headers, String body) {
            text = body;
        }

        public void onFailure(int code, Header[] headers, String body, Throwable error) {
            text = "failed " + body;
        }
    }

    @Test
    public void encodedParamsReachServerAndReplyIsDecoded() throws Exception {
        RequestParams params = new RequestParams();
        params.put("ConfigId", "11");
        params.putObject("Phone", new String[] {"13600001601"});
        // Counting earlier requests first lets get(before) pick the one this test sends.
        int before = requests("/OrderFlow/Add.aspx").size();
        ApiClient.fromContext(install()).post("http://server.example/OrderFlow/Add.aspx", params, new Handler("UTF-8"));
        waitFor(() -> text != null);
        // The array becomes Phone[0], with the brackets encoded as %5B and %5D.
        assertEquals("ConfigId=11&Phone%5B0%5D=13600001601", requests("/OrderFlow/Add.aspx").get(before)[2]);
        assertTrue(text, text.contains("<ret_message>手机号码须为11位数字</ret_message>"));
    }

    @Test
    public void mapsListsArraysAndSetsFlattenIntoNames() {
        RequestParams params = new RequestParams();
        Map<Object, Object> user = new HashMap<>();
        user.put("b", List.of("x y", 2));
        user.put("a", new Object[] {Map.of("c", "&")});
        user.put("n", new HashMap<>(Collections.singletonMap("z", null)));
        params.putObject("u", user);
        params.add("tag", "t");
        params.add("tag", "t");
        params.putObject("k", "v");
        // add leaves the existing k alone, and the two tag entries collapse into one.
        params.add("k", "dropped");
        // The null in n yields no pair, the space becomes +, & becomes %26, and the names appear
        // in sorted order.
        assertEquals("k=v&tag=t&u%5Ba%5D%5B0%5D%5Bc%5D=%26&u%5Bb%5D%5B0%5D=x+y&u%5Bb%5D%5B1%5D=2", params.getEncodedParams());
    }

    @Test
    public void bodiesAreDecodedWithTheHandlersCharset() throws Exception {
        // The byte overload decodes with GBK and passes the string to onSuccess.
        new Handler("GBK").onSuccess(200, null, "流量".getBytes("GBK"));
        assertEquals("流量", text);
        new Handler("GBK").onFailure(500, null, "错误".getBytes("GBK"), null);
        assertEquals("failed 错误", text);
        // An unknown charset or null bytes give null instead of throwing.
        assertNull(TextHttpResponseHandler.toStringWithEncoding("x".getBytes(), "no-such-charset"));
        assertNull(TextHttpResponseHandler.toStringWithEncoding(null, "GBK"));
    }
}
