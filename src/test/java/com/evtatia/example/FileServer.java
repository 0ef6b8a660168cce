/*
 * Serves one folder over HTTP from Jetty on the loopback address, and builds the base URL that the
 * tests hand to HttpDownloader.
 */
package com.evtatia.example;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.resource.ResourceFactory;

import java.io.File;
import java.net.InetSocketAddress;

/**
 * An HTTP server on 127.0.0.1 that serves the files of one folder, with Range requests.
 */
public class FileServer {
	public static Server start(File dir) throws Exception {
		// Port 0 lets the system choose a free port; getURI reports the real one later.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ResourceHandler handler = new ResourceHandler();
		handler.setBaseResource(ResourceFactory.of(server).newResource(dir.toPath()));
		server.setHandler(handler);
		server.start();
		return server;
	}

	/** The server's address, without the trailing slash, as HttpDownloader takes it. */
	public static String url(Server server) {
		String uri = server.getURI().toString();
		return uri.substring(0, uri.length() - 1);
	}
}
