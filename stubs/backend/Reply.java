// Stand-in for the app's back end: one answer, either the JSON envelope the app reads
// ({"code":..,"message":..,"response":..}), a raw JSON object (uploads, forced update) or raw bytes.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Reply {

	public final int status;
	public final String contentType;
	public final byte[] body;

	Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** code 200, message "success" (the app compares the message with "success" after login, register and reset). */
	public static Reply ok(Object response) {
		return json(Json.obj("code", 200, "message", "success", "response", response == null ? "" : response));
	}

	/** An error code with its message; response is "" as the app's parsers test for. */
	public static Reply error(int code, String message) {
		return json(Json.obj("code", code, "message", message, "response", ""));
	}

	public static Reply json(Map<String, Object> whole) {
		return new Reply(200, "application/json;charset=UTF-8", Json.write(whole).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(String contentType, byte[] data) {
		return new Reply(200, contentType, data);
	}

	public static Reply notFound(String what) {
		return new Reply(404, "text/plain;charset=UTF-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
	}

	public String text() {
		return new String(body, StandardCharsets.UTF_8);
	}
}
