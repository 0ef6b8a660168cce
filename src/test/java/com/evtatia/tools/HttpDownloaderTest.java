/*
 * Runs HttpDownloader against local Jetty servers. Each test downloads a 6000-byte file into
 * external storage as data.bin, by way of data.bin.tmp. The outcome is read from RESULT_CODE, the
 * numbered step in RESULT_CODE_SUB, and the ST value passed to onFinish. Together these tell apart
 * a full download, a resume, a rename, a skip and each kind of failure.
 */
package com.evtatia.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.evtatia.example.ExampleActivity;
import com.evtatia.example.FileServer;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.Callback;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {
	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	private final byte[] data = new byte[6000];
	private Server server;
	private ExampleActivity activity;
	private File target;
	private HttpDownloader.ST finished;
	private int last_percent;

	@Before
	public void setUp() throws Exception {
		// Byte i holds i * 7 wrapped to a byte, so byte 3 is 21 and byte 40 is 24; a range written
		// at the wrong offset would not match.
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
		Files.write(new File(served.getRoot(), "data.bin").toPath(), data);
		server = FileServer.start(served.getRoot());
		activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		target = new File(Environment.getExternalStorageDirectory(), "data.bin");
		// 100000 available blocks gives at least 100000 bytes whatever the block size, well over
		// the 6000 needed.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/**
	 * Waits at most 20 seconds on get, then idles the main looper so updates posted to the UI
	 * thread have run before the asserts.
	 */
	private HttpDownloader download(String url, boolean delete_existing) throws Exception {
		HttpDownloader dl = new HttpDownloader();
		dl.activity = activity;
		dl.prog_bar = activity.prog_bar;
		dl.prog_info_text = activity.prog_text;
		dl.callback = new HttpDownloader.CALLBACK() {
			public void onFinish(HttpDownloader.ST result) { finished = result; }
			public void onCancel() {}
			public void onPreExecute() {}
			public void changeProgress(int in_percent, int in_offset, int in_current_len) { last_percent = in_percent; }
		};
		dl.startDownload(url, "data.bin", "", "data.bin", delete_existing);
		dl.get(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return dl;
	}

	private HttpDownloader download() throws Exception {
		return download(FileServer.url(server), false);
	}

	private void assertDownloaded(HttpDownloader dl) throws Exception {
		assertEquals(HttpDownloader.RESULT_SUCCESS, dl.RESULT_CODE);
		// Sub code 6 is the step a complete transfer ends on, and no .tmp may be left behind.
		assertEquals(6, dl.RESULT_CODE_SUB);
		assertArrayEquals(data, Files.readAllBytes(target.toPath()));
		assertFalse(new File(target + ".tmp").exists());
	}

	@Test
	public void downloadsThroughTmpWithProgress() throws Exception {
		HttpDownloader dl = download();
		assertDownloaded(dl);
		assertEquals("Success", dl.RESULT_STR);
		assertEquals(HttpDownloader.ST.DOWNLOAD_FINISH, finished);
		assertEquals(100, last_percent);
		assertEquals(100, activity.prog_bar.getProgress());
		// Bytes received over the total length.
		assertEquals("6000 / 6000", activity.prog_text.getText().toString());
	}

	@Test
	public void partialTmpIsResumedAndACompleteOneRenamed() throws Exception {
		File tmp = new File(target + ".tmp");
		// A 3000-byte .tmp is resumed: assertDownloaded still sees all 6000 bytes, so the rest was
		// appended from offset 3000.
		Files.write(tmp.toPath(), Arrays.copyOf(data, 3000));
		assertDownloaded(download());

		// A finished file left as .tmp has nothing more to fetch; sub code 3 is the step where it
		// is renamed into place.
		target.renameTo(tmp);
		HttpDownloader dl = download();
		assertEquals(3, dl.RESULT_CODE_SUB);
		assertArrayEquals(data, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void existingTargetCountsAsDoneUnlessDeleted() throws Exception {
		Files.write(target.toPath(), "old".getBytes());
		// An existing target counts as success at sub code 1 and keeps its old contents; with
		// delete_existing true it is replaced.
		HttpDownloader dl = download();
		assertEquals(HttpDownloader.RESULT_SUCCESS, dl.RESULT_CODE);
		assertEquals(1, dl.RESULT_CODE_SUB);
		assertEquals("old", new String(Files.readAllBytes(target.toPath())));

		assertDownloaded(download(FileServer.url(server), true));
	}

	@Test
	public void serverAndDiskFailuresAreReported() throws Exception {
		int port;
		// Binding port 0 and then closing the socket gives a port with nothing listening, so the
		// connection is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		HttpDownloader dl = download("http://127.0.0.1:" + port, false);
		assertEquals(HttpDownloader.RESULT_FAIL, dl.RESULT_CODE);
		assertEquals(HttpDownloader.ST.DOWNLOAD_FAIL, finished);

		// One free block is expected to be too little for the 6000-byte file; the larger stats are
		// restored afterwards.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1, 1, 1);
		dl = download();
		assertEquals(HttpDownloader.RESULT_DISK_NOT_ENOUGH, dl.RESULT_CODE);
		assertEquals(HttpDownloader.ST.NOT_ENOUGH_DISK, finished);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

		// On Linux every write to /dev/full fails for lack of space. The download therefore passes
		// its space check and fails while writing the .tmp, at sub code 5.
		Files.createSymbolicLink(new File(target + ".tmp").toPath(), new File("/dev/full").toPath());
		dl = download();
		assertEquals(HttpDownloader.RESULT_WRITE_LOCALDISK, dl.RESULT_CODE);
		assertEquals(5, dl.RESULT_CODE_SUB);
		assertEquals(HttpDownloader.ST.WRITE_FAIL_TO_DISK, finished);
	}

	@Test
	public void streamEndingEarlyKeepsTheTmp() throws Exception {
		Server short_server = new Server(new InetSocketAddress("127.0.0.1", 0));
		short_server.setHandler(new Handler.Abstract() {
			// Counts requests so the first one and later ones can be answered differently.
			int calls = 0;

			public boolean handle(Request request, Response response, Callback callback) {
				// the size request hears the whole file, the data request gets only its start
				byte[] body = Arrays.copyOf(data, ++calls == 1 ? data.length : 100);
				// Content-Length matches the body, so the short response ends cleanly after 100
				// bytes.
				response.getHeaders().put(HttpHeader.CONTENT_LENGTH, body.length);
				response.write(true, ByteBuffer.wrap(body), callback);
				return true;
			}
		});
		short_server.start();
		HttpDownloader dl = download(FileServer.url(short_server), false);
		short_server.stop();
		// The stream stopped after 100 of the 6000 bytes; those 100 bytes stay in .tmp for a later
		// resume, and no target file is made.
		assertEquals(HttpDownloader.RESULT_NETWORK_FAIL_IMMEDIATE, dl.RESULT_CODE);
		assertEquals(4, dl.RESULT_CODE_SUB);
		assertEquals(100, new File(target + ".tmp").length());
		assertFalse(target.exists());
	}
}
