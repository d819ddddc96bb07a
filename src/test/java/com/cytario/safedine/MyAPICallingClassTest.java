/*
 * Checks how MyAPICallingClass turns one HTTP reply into listener calls: which status codes count
 * as success, where the error text comes from, what bodies that are not JSON objects become, and
 * that onFinish comes last.
 */
package com.cytario.safedine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MyAPICallingClassTest {
    private final MockWebServer web = new MockWebServer();

    @After
    public void stop() throws Exception {
        web.shutdown();
    }

    /**
     * What the listener hears for a reply with this code and body, in order.
     */
    private List<String> outcome(int code, String body) throws Exception {
        // One queued reply per call; MockWebServer serves them first in, first out, so several
        // outcome calls in one test each get their own.
        web.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        List<String> heard = new ArrayList<>();
        new MyAPICallingClass(web.url("/").toString()).getResponse(new MyAPICallingClassListener() {
            public void onResponse(JSONObject object) {
                heard.add("response " + object);
            }

            public void onError(String errorResponse, int code) {
                heard.add("error " + code + " " + errorResponse);
            }

            public void onFinish() {
                heard.add("finish");
            }
        });
        // Listener calls come back through the main looper, so it is run until finish is heard or
        // 10 s pass.
        AppStart.idleUntil(() -> heard.contains("finish"));
        return heard;
    }

    @Test
    public void only200And206Succeed() throws Exception {
        assertEquals(List.of("response {\"a\":1}", "finish"), outcome(200, "{\"a\":1}"));
        assertEquals(List.of("response {\"a\":2}", "finish"), outcome(206, "{\"a\":2}"));
        // 201 is a 2xx code yet is expected as an error, with the body's message as its text.
        assertEquals(List.of("error 201 created", "finish"), outcome(201, "{\"message\":\"created\"}"));
    }

    @Test
    public void errorTextIsErrorDescriptionElseMessageElseEmpty() throws Exception {
        // error_description wins over message when both are present; with neither, the text is
        // empty.
        assertEquals("error 400 bad", outcome(400, "{\"error_description\":\"bad\",\"message\":\"other\"}").get(0));
        assertEquals("error 404 none", outcome(404, "{\"message\":\"none\"}").get(0));
        assertEquals("error 500 ", outcome(500, "{}").get(0));
    }

    @Test
    public void bodyThatIsNotJsonGivesCodeZero() throws Exception {
        // Bodies that fail to parse are expected as error code 0 whatever the HTTP status, 500
        // included.
        for (List<String> heard : List.of(outcome(200, "{not json"), outcome(200, "<html>"), outcome(500, "Internal Server Error"))) {
            assertTrue(heard.get(0), heard.get(0).startsWith("error 0 "));
            assertEquals("finish", heard.get(1));
        }
    }

    @Test
    public void topLevelArrayArrivesUnderArrayResponse() throws Exception {
        // A JSON array body arrives wrapped in an object, its text under arrayResponse.
        assertEquals("response {\"arrayResponse\":\"[1,2]\"}", outcome(200, "[1,2]").get(0));
    }
}
