// Stand-in for the app's server (the addresses that ConfigServer names): a plain HTTP server on
// 127.0.0.1, on a free port, answering what the clients ask and parse:
//   /api/v1/version               (VersionChecker)     {"version_code":N,"app_down_url":"..."}
//   /config?type=material_update  (MaterialUpdater)    a material list in JSON
//   /libs/...                     (SoDownloadRunnable) the bytes of the library file it was given
// pointConfigServer() sets the ConfigServer addresses that the app asks to it: the release ones, which
// ConfigServer picks where the app is not debuggable (DebugChecker.isDebug), as under Robolectric.
package com.jalvomex.videoslideshow.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.dradelor.videomakerprovideoeditor.database.ConfigServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigStandInServer implements HttpHandler {
	public static final String MATERIALS = "{\"materials\":[{\"id\":1,\"type\":\"theme\",\"ver\":2}]}";

	private final HttpServer server;
	private final int versionCode;
	private final File library;

	/** Starts serving: versionCode is the newest version it tells of, library the .so it hands out. */
	public ConfigStandInServer(int versionCode, File library) throws IOException {
		this.versionCode = versionCode;
		this.library = library;
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void pointConfigServer() {
		// These static fields stay pointed here after stop() until something sets them again.
		ConfigServer.RELEASE_URL = url();
		ConfigServer.RELEASE_HOME_ADV_URL = url() + "/config?type=";
		ConfigServer.RELEASE_X86_SO_URL = url() + "/libs/x86/libffmpegx86.so";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.equals("/api/v1/version")) {
			body = ("{\"version_code\":" + versionCode + ",\"app_down_url\":\"" + url()
					+ "/download/app.apk\"}").getBytes("UTF-8");
		} else if (path.equals("/config") && "type=material_update".equals(exchange.getRequestURI().getQuery())) {
			body = MATERIALS.getBytes("UTF-8");
		} else if (path.startsWith("/libs/") && library.exists()) {
			body = Files.readAllBytes(library.toPath());
		}
		// Any other request, or a missing library file, gets 404; a length of -1 tells HttpServer
		// that no body follows.
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
